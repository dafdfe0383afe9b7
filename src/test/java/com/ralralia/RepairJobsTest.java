package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.activity.CarCheckListActivity;
import com.ralralia.activity.CommonChargeActivity;
import com.ralralia.activity.CustomerAndCarAddActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.RepairCarCheckActivity;
import com.ralralia.activity.RepairCarCheckStaticActivity;
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.RepairRegisterListActivity;
import com.ralralia.activity.RepairRegisterStaticActivity;
import com.ralralia.activity.RepairTypeListActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.activity.SelectPartInfoActivity;
import com.ralralia.activity.SelectRepairRegisterActivity;

import java.util.ArrayList;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Work orders, charging, car checks and the schedule (issue 9), driven through the app's screens. */
public class RepairJobsTest extends ShopTestBase {

    /** Lets the requests still on their way (the home screen's update check) end before the stand-in stops. */
    @After
    public void letRequestsEnd() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void openWorkOrderAndReopenIt() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        RepairRegisterAddActivity add = openFromHome("维修开单", RepairRegisterAddActivity.class);
        Spinner repairType = add.findViewById(R.id.repairTypeSpinner);
        waitUntil(() -> repairType.getCount() == 2);

        add.findViewById(R.id.repairOpreatorBaseSave).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        pickCar(add, add.findViewById(R.id.plateNo));
        repairType.setSelection(1);
        ((Spinner) add.findViewById(R.id.workGroupSpinner)).setSelection(2);
        waitUntil(() -> true);
        ((EditText) add.findViewById(R.id.adjustFee)).setText("x");
        add.findViewById(R.id.repairOpreatorBaseSave).performClick();
        assertEquals("费用调整不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.adjustFee)).setText("50");
        add.findViewById(R.id.repairOpreatorBaseSave).performClick();
        waitUntil(() -> server.store.table("repairRegister").size() == 1);

        JSONObject bill = server.store.table("repairRegister").get(0);
        assertEquals("50.00", bill.getString("needPay"));
        assertEquals("REGISTERED", bill.getString("billState"));
        RepairRegisterAddActivity again = Robolectric.buildActivity(RepairRegisterAddActivity.class,
                new Intent().putExtra("repairRegisterId", bill.getString("id"))).setup().get();
        waitUntil(() -> ((TextView) again.findViewById(R.id.plateNo)).getText().toString().equals("京A12345"));
        assertEquals("50.00", ((TextView) again.findViewById(R.id.needPay)).getText().toString());
    }


    @Test
    public void workOverWarnsOfShortStockAndTakesPartsOut() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        String partId = given("androidCommon_ajaxSavePartInfo", "name", "机油", "no", "JY01", "salePrice", "80",
                "depotHouseId", "1", "beginNumber", "1", "beginPrice", "50");
        RepairRegisterAddActivity add = newOrder();
        add.findViewById(R.id.repairBtnPart).performClick();
        add.findViewById(R.id.repairOpreatorPartAdd).performClick();
        SelectPartInfoActivity parts = open(SelectPartInfoActivity.class);
        clickRow(parts.findViewById(R.id.select_part_list), 0);
        EditText number = add.findViewById(R.id.partNumberEdit);
        number.setText("2");
        number.getOnFocusChangeListener().onFocusChange(number, false);
        assertEquals("160.00", ((TextView) add.findViewById(R.id.needPay)).getText().toString());
        waitUntil(() -> true);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        add.findViewById(R.id.repairOpreatorWorkOver).performClick();
        DialogActivity warning = openWhenStarted(DialogActivity.class);
        warning.findViewById(R.id.activity_dialog_btnOk).performClick();
        JSONObject bill = server.store.table("repairRegister").get(0);
        waitUntil(() -> bill.optString("billState").equals("WORKOVER"));
        assertEquals(-1, server.store.select("depotPartInfo", r -> r.optString("partInfoId").equals(partId)).get(0).getInt("number"));

        add.findViewById(R.id.repairOpreatorBaseDelete).performClick();
        waitUntil(() -> "该单已完工或已结算，不能删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chargeByPayWayAndMemberCard() {
        logIn();
        String customerId = server.store.find("carInfo", addCar("张三", "京A12345")).getString("customerId");
        addRepairType("保养");
        // The customer's member card, opened through the card screens' charge (package 1 of the seed).
        given("androidCommon_ajaxCommonCharge", "info", new JSONObject().element("billType", "CLUB_CARD_OPEN")
                .element("needPay", "300").element("cashPay", "300").element("info", new JSONObject().element("customerId", customerId)
                        .element("cardNo", "K001").element("packageClubInfoId", "1").element("principalFee", "300").element("giveFee", "50")
                        .element("giveScore", "30").element("needPay", "300").element("cardTypeId", "").element("salePersonId", "3")).toString());
        RepairRegisterAddActivity add = newOrder();
        ((EditText) add.findViewById(R.id.adjustFee)).setText("100");
        add.findViewById(R.id.repairOpreatorBaseSave).performClick();
        waitUntil(() -> add.findViewById(R.id.repairBtnBase).getTag() != null);

        add.findViewById(R.id.repairOpreatorChargeAdd).performClick();
        CommonChargeActivity charge = open(CommonChargeActivity.class);
        TextView cardLeft = charge.findViewById(R.id.common_charge_card_left);
        waitUntil(() -> cardLeft.getTag() != null);
        assertEquals("350.00", cardLeft.getText().toString());
        ((TextView) charge.findViewById(R.id.common_charge_wx_pay_fee)).setText("50");
        ((EditText) charge.findViewById(R.id.common_charge_card_pay)).setText("400");
        charge.findViewById(R.id.common_charge_save).performClick();
        assertEquals("会员卡余额不足，不能支付", ShadowToast.getTextOfLatestToast());
        ((EditText) charge.findViewById(R.id.common_charge_card_pay)).setText("40");
        charge.findViewById(R.id.common_charge_save).performClick();

        JSONObject bill = server.store.table("repairRegister").get(0);
        waitUntil(() -> bill.optString("billState").equals("CHARGED"));
        assertEquals("10.00", bill.getString("debtFee"));
        assertEquals("260.00", server.store.table("clubCard").get(0).getString("principalMoney"));
        assertEquals("10.00", server.store.find("customerInfo", customerId).getString("needGain"));
    }

    @Test
    public void listSearchesUndoesAndDeletesOrders() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        RepairRegisterAddActivity add = newOrder();
        add.findViewById(R.id.repairOpreatorWorkOver).performClick();
        waitUntil(() -> server.store.table("repairRegister").size() == 1
                && server.store.table("repairRegister").get(0).optString("billState").equals("WORKOVER"));
        JSONObject bill = server.store.table("repairRegister").get(0);

        RepairRegisterListActivity list = openFromHome("维修单据", RepairRegisterListActivity.class);
        ListView rows = list.findViewById(R.id.navCtrlList);
        waitUntil(() -> rows.getAdapter().getView(0, null, rows).getTag() != null);
        ((EditText) list.findViewById(R.id.topSelectText)).setText("京B");
        waitUntil(() -> rows.getAdapter().getView(0, null, rows).getTag() == null);
        ((EditText) list.findViewById(R.id.topSelectText)).setText("京A");
        waitUntil(() -> rows.getAdapter().getView(0, null, rows).getTag() != null);
        assertEquals("共1条", ((TextView) list.findViewById(R.id.navContentShowTotalRecord)).getText().toString());

        rowAction(rows, "反结算");
        waitUntil(() -> "该单还未结算".equals(ShadowToast.getTextOfLatestToast()));
        rowAction(rows, "反完工");
        waitUntil(() -> bill.optString("billState").equals("REGISTERED"));
        SelectRepairRegisterActivity picker = Robolectric.buildActivity(SelectRepairRegisterActivity.class).setup().get();
        clickRow(picker.findViewById(R.id.carInfoList), 0);
        assertEquals(bill.getString("id"), shadowOf(picker).getResultIntent().getStringExtra("billId"));
        rowAction(rows, "删除");
        waitUntil(() -> server.store.table("repairRegister").isEmpty());
    }

    @Test
    public void readOnlyViewShowsTheSavedOrder() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        RepairRegisterAddActivity add = newOrder();
        ((EditText) add.findViewById(R.id.adjustFee)).setText("20");
        add.findViewById(R.id.repairOpreatorBaseSave).performClick();
        waitUntil(() -> add.findViewById(R.id.repairBtnBase).getTag() != null);
        RepairRegisterStaticActivity view = Robolectric.buildActivity(RepairRegisterStaticActivity.class,
                new Intent().putExtra("repairRegisterId", add.findViewById(R.id.repairBtnBase).getTag().toString())).setup().get();
        TextView state = view.findViewById(R.id.repair_bill_state);
        waitUntil(() -> state.getText().toString().equals("单据状态：已登记"));
        assertEquals("保养", ((TextView) view.findViewById(R.id.repair_type_spinner)).getText().toString());
        assertEquals("20.00", ((TextView) view.findViewById(R.id.need_pay_total)).getText().toString());
    }

    @Test
    public void carCheckIsSavedListedAndShown() {
        logIn();
        addCar("张三", "京A12345");
        RepairCarCheckActivity check = openFromHome("车检开单", RepairCarCheckActivity.class);
        LinearLayout items = check.findViewById(R.id.repair_car_check_safeCheckItem);
        waitUntil(() -> items.getChildCount() == 4);
        check.findViewById(R.id.repair_car_check_save).performClick();
        assertEquals("请选择要检查的车辆", ShadowToast.getTextOfLatestToast());
        pickCar(check, check.findViewById(R.id.nav_btn_text));
        items.getChildAt(1).findViewById(R.id.repair_car_check_unAble).performClick();
        check.findViewById(R.id.repair_car_check_save).performClick();
        waitUntil(() -> server.store.table("carCheck").size() == 1);

        CarCheckListActivity list = openFromHome("车检单据", CarCheckListActivity.class);
        ListView rows = list.findViewById(R.id.oolRefList);
        waitUntil(() -> rows.getAdapter().getView(0, null, rows).getTag() != null);
        RepairCarCheckStaticActivity view = Robolectric.buildActivity(RepairCarCheckStaticActivity.class,
                new Intent().putExtra("id", server.store.table("carCheck").get(0).getString("id"))).setup().get();
        waitUntil(() -> ((TextView) view.findViewById(R.id.repairCarCheckPlateNo)).getText().toString().equals("京A12345"));
        assertEquals("1", server.store.table("carCheck").get(0).getJSONArray("checkArray").getJSONObject(1).getString("value"));
    }

    @Test
    public void scheduleCountsAndListsTheDaysOrders() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        RepairRegisterAddActivity add = newOrder();
        add.findViewById(R.id.repairOpreatorBaseSave).performClick();
        waitUntil(() -> add.findViewById(R.id.repairBtnBase).getTag() != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        clickText(main.getWindow().getDecorView(), "日程");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        View[] day = new View[1];
        waitUntil(() -> (day[0] = main.getWindow().getDecorView().findViewWithTag(today)) != null);
        main.findViewById(R.id.today).performClick();
        waitUntil(() -> ((TextView) main.getWindow().getDecorView().findViewWithTag(today).findViewById(R.id.calendar_tip))
                .getText().toString().equals("1"));
        View[] order = new View[1];
        waitUntil(() -> (order[0] = main.getWindow().getDecorView().findViewWithTag("repairItem")) != null);
        assertEquals("京A12345", ((TextView) order[0].findViewById(R.id.plateno)).getText().toString());
        order[0].performClick();
        assertEquals(add.findViewById(R.id.repairBtnBase).getTag(), nextStarted(RepairRegisterStaticActivity.class).getStringExtra("repairRegisterId"));
    }

    // ------------------------------------------------------------------ driving helpers

    /** Presses a list row, then the button with label in its popup, and confirms the dialog it asks. */
    private void rowAction(ListView rows, String label) {
        rows.getAdapter().getView(0, null, rows).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(popup.getContentView(), label);
        open(DialogActivity.class).findViewById(R.id.activity_dialog_btnOk).performClick();
    }

    /** Clicks the view showing text (or the nearest parent that takes clicks). */
    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
    }

    /** A new work order with the first car, the repair type and a work group chosen. */
    private RepairRegisterAddActivity newOrder() {
        RepairRegisterAddActivity add = Robolectric.buildActivity(RepairRegisterAddActivity.class).setup().get();
        Spinner repairType = add.findViewById(R.id.repairTypeSpinner);
        waitUntil(() -> repairType.getCount() == 2);
        pickCar(add, add.findViewById(R.id.plateNo));
        repairType.setSelection(1);
        ((Spinner) add.findViewById(R.id.workGroupSpinner)).setSelection(2);
        waitUntil(() -> true);
        return add;
    }

    /** Posts method to the stand-in as the shop account (reference data no short test path makes). */
    private String given(String method, String... pairs) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        try {
            return String.valueOf(server.call(method, params, server.store.find("user", "1")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps row of a list screen once its rows have come. */
    private static void clickRow(ListView list, int row) {
        waitUntil(() -> list.getAdapter().getCount() > row && list.getAdapter().getView(row, null, list).getTag() != null);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Adds a customer with one car the way CustomerAndCarAddActivity does; returns the car id. */
    private String addCar(String name, String plateNo) {
        CustomerAndCarAddActivity add = Robolectric.buildActivity(CustomerAndCarAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.customerName)).setText(name);
        ((EditText) add.findViewById(R.id.plateNo)).setText(plateNo);
        add.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> !server.store.select("carInfo", c -> c.optString("plateNo").equals(plateNo)).isEmpty());
        return server.store.select("carInfo", c -> c.optString("plateNo").equals(plateNo)).get(0).getString("id");
    }

    /** Adds a repair type in the basic-info list RepairTypeListActivity. */
    private void addRepairType(String name) {
        RepairTypeListActivity list = Robolectric.buildActivity(RepairTypeListActivity.class).setup().get();
        list.findViewById(R.id.view_recall_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        firstEdit(popup.getContentView()).setText(name);
        popup.getContentView().findViewById(R.id.ok).performClick();
        waitUntil(() -> !server.store.select("repairType", t -> t.optString("name").equals(name)).isEmpty());
    }

    /** Starts MainActivity, presses the home menu entry with label and opens the screen it starts. */
    private <T extends Activity> T openFromHome(String label, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        clickText(main.getWindow().getDecorView(), label);
        return open(screen);
    }

    /** Waits until the app asks for a screen of type, then sets it up. */
    private static <T extends Activity> T openWhenStarted(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(screen)) != null);
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Sets up the screen of type that the app asked to start last. */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted(screen);
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Presses picker on screen, picks the first car in SelectCarInfoActivity and hands it back. */
    private void pickCar(Activity screen, View picker) {
        picker.performClick();
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        SelectCarInfoActivity select = open(SelectCarInfoActivity.class);
        clickRow(select.findViewById(R.id.car_info_list), 0);
        shadowOf(screen).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static EditText firstEdit(View view) {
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
}
