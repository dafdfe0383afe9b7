package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.activity.CarDetailActivity;
import com.ralralia.activity.CarInfoAddActivity;
import com.ralralia.activity.CarInfoListActivity;
import com.ralralia.activity.ChooseCarBrandActivity;
import com.ralralia.activity.ChooseCarStyleActivity;
import com.ralralia.activity.CustomerAddActivity;
import com.ralralia.activity.CustomerAndCarAddActivity;
import com.ralralia.activity.CustomerAndCarModifyActivity;
import com.ralralia.activity.CustomerDetailActivity;
import com.ralralia.activity.CustomerTypeListActivity;
import com.ralralia.activity.CommonChargeActivity;
import com.ralralia.activity.RepairTypeListActivity;
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.activity.SelectCustomerActivity;
import com.ralralia.util.DialogLauncher;
import com.ralralia.activity.CustomerListActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.MainActivity;

import net.sf.json.JSONObject;

import shop.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: customers and cars, driven from the home menu against the backend stand-in. */
public class CustomerJobsTest extends ShopTestBase {

    @Test
    public void addAndEditCustomer() {
        CustomerListActivity list = fromHome("客户信息", CustomerListActivity.class);
        clickText(popup(list.findViewById(R.id.nav_add)), "新增客户");
        Intent addRequest = nextStarted(CustomerAddActivity.class);
        CustomerAddActivity add = build(CustomerAddActivity.class, addRequest);
        loaded(add, R.id.managerSpinner);
        add.findViewById(R.id.customerAddSaveBtn).performClick();
        assertEquals("顾客名称必须填写", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.customerName)).setText("张三");
        ((EditText) add.findViewById(R.id.customerTelephone)).setText("13812345678");
        select(add, R.id.provinceSpinner, 1);
        select(add, R.id.citySpinner, 1);
        add.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("customerInfo").size() == 1);
        JSONObject saved = server.store.table("customerInfo").get(0);
        assertEquals("13812345678", saved.getString("telephone"));
        assertEquals("MALE", saved.getString("gender"));
        assertTrue(!saved.getString("city").isEmpty());
        tipTimesOut();
        deliver(list, addRequest, add);
        waitUntil(() -> textOf(list.findViewById(R.id.customer_list)).contains("张三"));
        clickText(list.findViewById(R.id.customer_list), "张三");
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        CustomerAddActivity edit = open(CustomerAddActivity.class);
        EditText name = (EditText) edit.findViewById(R.id.customerName);
        waitUntil(() -> name.getText().toString().equals("张三"));
        assertEquals(saved.getString("city"), ((Spinner) edit.findViewById(R.id.citySpinner)).getSelectedView().getTag());
        ((EditText) edit.findViewById(R.id.customerTelephone)).setText("13800001111");
        edit.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> saved.getString("telephone").equals("13800001111"));
        assertEquals(1, server.store.table("customerInfo").size());
    }

    @Test
    public void customerListSearchesAndPages() {
        logIn();
        CustomerTypeListActivity types = Robolectric.buildActivity(CustomerTypeListActivity.class).setup().get();
        types.findViewById(R.id.title_action).performClick();
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        firstEdit(form).setText("VIP客户");
        form.findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("customerType").size() == 1);
        for (int i = 1; i <= 11; i++) {
            CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
            loaded(add, R.id.customerTypeSpinner);
            if (i == 7) {
                select(add, R.id.customerTypeSpinner, 1);
            }
            ((EditText) add.findViewById(R.id.customerName)).setText(String.format("客户%02d", i));
            add.findViewById(R.id.customerAddSaveBtn).performClick();
            int count = i;
            waitUntil(() -> server.store.table("customerInfo").size() == count);
        }
        CustomerListActivity list = fromHomeAgain("客户信息", CustomerListActivity.class);
        View page = list.getWindow().getDecorView();
        waitUntil(() -> textOf(page).contains("当前第1/2页"));
        assertTrue(textOf(page).contains("共11条"));
        list.findViewById(R.id.nav_show_next).performClick();
        waitUntil(() -> textOf(page).contains("当前第2/2页"));
        assertTrue(textOf(list.findViewById(R.id.customer_list)).contains("客户11"));
        assertTrue(!textOf(list.findViewById(R.id.customer_list)).contains("客户01"));

        ((EditText) list.findViewById(R.id.list_search_edit)).setText("客户05");
        waitUntil(() -> textOf(page).contains("共1条"));
        assertTrue(textOf(list.findViewById(R.id.customer_list)).contains("客户05"));

        // The search panel filters by customer type.
        ((EditText) list.findViewById(R.id.list_search_edit)).setText("");
        waitUntil(() -> textOf(page).contains("共11条"));
        list.findViewById(R.id.list_search).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        Spinner type = (Spinner) panel.findViewById(R.id.customer_info_search_spinner_customer_type);
        waitUntil(() -> type.getCount() == 2);
        type.setSelection(1);
        waitUntil(() -> type.getSelectedView() != null && "VIP客户".equals(((TextView) type.getSelectedView()).getText().toString()));
        panel.findViewById(R.id.customer_info_search_button_search).performClick();
        waitUntil(() -> textOf(page).contains("共1条"));
        assertTrue(textOf(list.findViewById(R.id.customer_list)).contains("客户07"));
    }

    @Test
    public void customerDetailShowsCarsOrdersAccountsAndRepairHistory() {
        logIn();
        RepairRegisterAddActivity order = chargedWorkOrder(server, "赵六", "苏C00001");

        order.findViewById(R.id.repairHistory).performClick();
        View history = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> textOf(history).contains("1 维修记录"));
        assertTrue(textOf(history).contains("保养"));
        assertTrue(textOf(history), textOf(history).contains("合计：100.00"));

        CustomerListActivity list = fromHomeAgain("客户信息", CustomerListActivity.class);
        waitUntil(() -> textOf(list.findViewById(R.id.customer_list)).contains("赵六"));
        assertTrue(textOf(list.findViewById(R.id.customer_list)).contains("往来：40.00"));
        clickText(list.findViewById(R.id.customer_list), "赵六");
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "查看");
        CustomerDetailActivity detail = open(CustomerDetailActivity.class);
        View tabs = detail.getWindow().getDecorView();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.tabViewpager);
        waitUntil(() -> textOf(tabs).contains("苏C00001") && textOf(tabs).contains("消费次数:1"));
        assertTrue(textOf(tabs).contains("40.00"));
        pager.setCurrentItem(2);
        waitUntil(() -> textOf(tabs).contains("￥100.00"));
        pager.setCurrentItem(3);
        waitUntil(() -> textOf(tabs).contains("欠￥40.00"));
        assertTrue(textOf(tabs).contains("维修单"));

        CarInfoListActivity cars = fromHomeAgain("车辆信息", CarInfoListActivity.class);
        waitUntil(() -> textOf(cars.findViewById(R.id.customerList)).contains("苏C00001"));
        clickText(cars.findViewById(R.id.customerList), "苏C00001");
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "查看");
        CarDetailActivity car = open(CarDetailActivity.class);
        View carTabs = car.getWindow().getDecorView();
        ((ViewPager) car.findViewById(R.id.ciViewPager)).setCurrentItem(1);
        waitUntil(() -> textOf(carTabs).contains("￥100.00"));
        ((ViewPager) car.findViewById(R.id.ciViewPager)).setCurrentItem(2);
        waitUntil(() -> textOf(carTabs).contains("欠￥40.00"));
    }


    @Test
    public void addCustomerAndCarThenModifyCarFromWorkOrder() {
        CustomerListActivity list = fromHome("客户信息", CustomerListActivity.class);
        clickText(popup(list.findViewById(R.id.nav_add)), "新增客户和车辆");
        CustomerAndCarAddActivity add = open(CustomerAndCarAddActivity.class);
        loaded(add, R.id.managerSpinner);
        ((EditText) add.findViewById(R.id.customerName)).setText("李四");
        ((EditText) add.findViewById(R.id.telephone)).setText("13900001111");
        add.findViewById(R.id.customerAddSaveBtn).performClick();
        assertEquals("车牌号码必须填写", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.plateNo)).setText("苏A12345");
        ((EditText) add.findViewById(R.id.carModel)).setText("大众速腾");
        add.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("carInfo").size() == 1);
        JSONObject car = server.store.table("carInfo").get(0);
        JSONObject owner = server.store.find("customerInfo", car.getString("customerId"));
        assertEquals("李四", owner.getString("customerName"));
        assertEquals("苏A12345", car.getString("plateNo"));

        // A work order picks the car and edits it in CustomerAndCarModifyActivity.
        RepairRegisterAddActivity order = fromHomeAgain("维修开单", RepairRegisterAddActivity.class);
        order.findViewById(R.id.plateNo).performClick();
        Intent pick = nextStarted(SelectCarInfoActivity.class);
        SelectCarInfoActivity cars = build(SelectCarInfoActivity.class, pick);
        clickRow((ListView) cars.findViewById(R.id.car_info_list), "苏A12345");
        deliver(order, pick, cars);
        assertEquals(car.getString("id"), ((TextView) order.findViewById(R.id.plateNo)).getTag());

        order.findViewById(R.id.editCar).performClick();
        Intent edit = nextStarted(CustomerAndCarModifyActivity.class);
        assertEquals(car.getString("id"), edit.getStringExtra("carId"));
        CustomerAndCarModifyActivity modify = build(CustomerAndCarModifyActivity.class, edit);
        EditText plate = (EditText) modify.findViewById(R.id.ipPlateNo);
        waitUntil(() -> plate.getText().toString().equals("苏A12345"));
        plate.setText("苏A54321");
        ((EditText) modify.findViewById(R.id.ipNextMaintainMiles)).setText("abc");
        modify.findViewById(R.id.btnSmt).performClick();
        assertEquals("请填写正确的下次保养里程", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.ipNextMaintainMiles)).setText("15000");
        modify.findViewById(R.id.btnSmt).performClick();
        waitUntil(() -> car.getString("plateNo").equals("苏A54321"));
        assertEquals("15000", car.getString("nextMaintainMiles"));
        assertEquals("保存成功", nextStarted(DialogActivity.class).getStringExtra("content"));
    }

    @Test
    public void addCarWithBrandAndStyleThenShowIt() {
        CustomerAndCarAddActivity owner = fromHomeOpen(CustomerAndCarAddActivity.class);
        loaded(owner, R.id.managerSpinner);
        ((EditText) owner.findViewById(R.id.customerName)).setText("王五");
        ((EditText) owner.findViewById(R.id.plateNo)).setText("苏B00001");
        owner.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("carInfo").size() == 1);

        CarInfoListActivity list = fromHomeAgain("车辆信息", CarInfoListActivity.class);
        clickText(popup(list.findViewById(R.id.headPanelRight)), "新增车辆");
        CarInfoAddActivity add = open(CarInfoAddActivity.class);
        loaded(add, R.id.manager);
        add.findViewById(R.id.customer_info).performClick();
        Intent pick = nextStarted(SelectCustomerActivity.class);
        SelectCustomerActivity customers = build(SelectCustomerActivity.class, pick);
        clickRow((ListView) customers.findViewById(R.id.info_list), "王五");
        deliver(add, pick, customers);
        assertEquals("王五", ((TextView) add.findViewById(R.id.customer_info)).getText().toString());

        add.findViewById(R.id.choose_car_model).performClick();
        Intent brandPick = nextStarted(ChooseCarBrandActivity.class);
        ChooseCarBrandActivity brands = build(ChooseCarBrandActivity.class, brandPick);
        waitUntil(() -> find(brands.getWindow().getDecorView(), "大众") != null);
        clickText(brands.getWindow().getDecorView(), "大众");
        Intent stylePick = nextStarted(ChooseCarStyleActivity.class);
        ChooseCarStyleActivity styles = build(ChooseCarStyleActivity.class, stylePick);
        waitUntil(() -> find(styles.getWindow().getDecorView(), "大众速腾") != null);
        clickText(styles.getWindow().getDecorView(), "大众速腾");
        deliver(brands, stylePick, styles);
        deliver(add, brandPick, brands);
        assertEquals("大众速腾", ((EditText) add.findViewById(R.id.car_model)).getText().toString());

        ((EditText) add.findViewById(R.id.plate_no)).setText("苏B00002");
        add.findViewById(R.id.car_info_add_save_btn).performClick();
        waitUntil(() -> server.store.table("carInfo").size() == 2);
        JSONObject car = server.store.table("carInfo").get(1);
        assertEquals("b4", car.getString("brandId"));
        assertEquals("s6", car.getString("styleId"));
        assertEquals(server.store.table("carInfo").get(0).getString("customerId"), car.getString("customerId"));

        list.ajaxQueryCustomer(1);
        waitUntil(() -> textOf(list.findViewById(R.id.customerList)).contains("苏B00002"));
        clickText(list.findViewById(R.id.customerList), "苏B00002");
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "查看");
        CarDetailActivity detail = open(CarDetailActivity.class);
        waitUntil(() -> textOf(detail.getWindow().getDecorView()).contains("大众速腾"));
        assertTrue(textOf(detail.getWindow().getDecorView()).contains("王五"));

        clickText(list.findViewById(R.id.customerList), "苏B00002");
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        CarInfoAddActivity edit = open(CarInfoAddActivity.class);
        EditText plate = (EditText) edit.findViewById(R.id.plate_no);
        waitUntil(() -> plate.getText().toString().equals("苏B00002"));
        plate.setText("苏B00001");
        edit.findViewById(R.id.car_info_add_save_btn).performClick();
        waitUntil(() -> "车牌号码已存在".equals(ShadowToast.getTextOfLatestToast()));
        plate.setText("苏B00003");
        edit.findViewById(R.id.car_info_add_save_btn).performClick();
        waitUntil(() -> car.getString("plateNo").equals("苏B00003"));
        assertEquals(2, server.store.table("carInfo").size());
    }

    // ---- driving helpers ----

    /** Logs in, opens the home tab and taps its tile named text; returns the screen it opens. */
    <T extends Activity> T fromHome(String text, Class<T> screen) {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main.getWindow().getDecorView(), text) != null);
        clickText(main.getWindow().getDecorView(), text);
        return open(screen);
    }

    /**
     * A customer with a car (CustomerAndCarAddActivity), a repair type (RepairTypeListActivity) and a
     * work order of 100 for the car from the home menu (logged in already), charged with 60 paid:
     * 40 stays owed.
     */
    static RepairRegisterAddActivity chargedWorkOrder(BackendServer server, String name, String plateNo) {
        CustomerAndCarAddActivity owner = Robolectric.buildActivity(CustomerAndCarAddActivity.class).setup().get();
        loaded(owner, R.id.managerSpinner);
        ((EditText) owner.findViewById(R.id.customerName)).setText(name);
        ((EditText) owner.findViewById(R.id.telephone)).setText("13912345678");
        ((EditText) owner.findViewById(R.id.plateNo)).setText(plateNo);
        owner.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("carInfo").size() == 1);
        RepairTypeListActivity types = Robolectric.buildActivity(RepairTypeListActivity.class).setup().get();
        types.findViewById(R.id.view_recall_button).performClick();
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        firstEdit(form).setText("保养");
        form.findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("repairType").size() == 1);

        RepairRegisterAddActivity order = fromHomeAgain("维修开单", RepairRegisterAddActivity.class);
        loaded(order, R.id.repairTypeSpinner);
        order.findViewById(R.id.plateNo).performClick();
        Intent pick = nextStarted(SelectCarInfoActivity.class);
        SelectCarInfoActivity cars = build(SelectCarInfoActivity.class, pick);
        clickRow((ListView) cars.findViewById(R.id.car_info_list), plateNo);
        deliver(order, pick, cars);
        select(order, R.id.repairTypeSpinner, 1);
        select(order, R.id.workGroupSpinner, 2);
        ((EditText) order.findViewById(R.id.adjustFee)).setText("100");
        order.findViewById(R.id.repairOpreatorBaseSave).performClick();
        waitUntil(() -> order.findViewById(R.id.repairBtnBase).getTag() != null, ShadowToast::getTextOfLatestToast);
        order.findViewById(R.id.repairOpreatorChargeAdd).performClick();
        CommonChargeActivity charge = open(CommonChargeActivity.class);
        waitUntil(() -> charge.findViewById(R.id.common_charge_card_left).getTag() != null);
        for (int pay : new int[] {R.id.common_charge_pre_pay_fee, R.id.common_charge_cash_pay_fee, R.id.common_charge_trans_pay_fee,
                R.id.common_charge_pos_pay_fee, R.id.common_charge_zfb_pay_fee, R.id.common_charge_other_pay_fee, R.id.common_charge_card_pay}) {
            ((TextView) charge.findViewById(pay)).setText("0");
        }
        ((TextView) charge.findViewById(R.id.common_charge_wx_pay_fee)).setText("60");
        charge.findViewById(R.id.common_charge_save).performClick();
        JSONObject bill = server.store.table("repairRegister").get(0);
        waitUntil(() -> bill.optString("billState").equals("CHARGED"), ShadowToast::getTextOfLatestToast);

        return order;
    }

    /** Opens the home tab again (already logged in) and taps its tile named text. */
    static <T extends Activity> T fromHomeAgain(String text, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main.getWindow().getDecorView(), text) != null);
        clickText(main.getWindow().getDecorView(), text);
        return open(screen);
    }

    /** Logs in and opens the customer list's "新增客户和车辆" screen. */
    <T extends Activity> T fromHomeOpen(Class<T> screen) {
        CustomerListActivity list = fromHome("客户信息", CustomerListActivity.class);
        clickText(popup(list.findViewById(R.id.nav_add)), "新增客户和车辆");
        return open(screen);
    }

    static <T extends Activity> T build(Class<T> screen, Intent intent) {
        assertNotNull("not started: " + screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    /** Lets the timed tip the app shows (DialogActivity) run out: its callback runs as after the delay. */
    static void tipTimesOut() {
        waitUntil(() -> nextStarted(DialogActivity.class) != null);
        DialogActivity.instances = Robolectric.buildActivity(DialogActivity.class).get();
        DialogLauncher.callback.tipMethod();
        waitUntil(() -> true);
    }

    /** Hands what picker set as its result back to caller, which started it with request. */
    static void deliver(Activity caller, Intent request, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> true);
    }

    /** Taps the row of list that shows text, once the list shows it. */
    static void clickRow(ListView list, String text) {
        waitUntil(() -> textOf(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Builds the next screen the app asked to start, of type screen. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted(screen);
        assertNotNull("not started: " + screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    /** Taps anchor and returns the content of the popup it shows. */
    static View popup(View anchor) {
        anchor.performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    /** waitUntil that names what the screen said when it times out. */
    static void waitUntil(java.util.function.BooleanSupplier condition, java.util.function.Supplier<String> said) {
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; the screen said: " + said.get());
        }
    }

    /** Waits until the spinner shows the list its screen loaded from the stand-in. */
    static void loaded(Activity activity, int spinnerId) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        waitUntil(() -> spinner.getCount() > 0 && spinner.getSelectedView() != null);
    }

    static void select(Activity activity, int spinnerId, int position) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        waitUntil(() -> spinner.getCount() > position);
        spinner.setSelection(position);
        waitUntil(() -> spinner.getSelectedItemPosition() == position && spinner.getSelectedView() != null);
    }

    /** Taps the innermost view showing text, or the first ancestor of it that takes clicks. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = firstEdit(((ViewGroup) view).getChildAt(i));
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ListView) {
            ((ListView) root).layout(0, 0, 1080, 5000);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the text that root and its children show, joined by "|". */
    static String textOf(View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ListView) {
            ((ListView) view).layout(0, 0, 1080, 5000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
