/*
 * Drives the customer and car screens end to end under Robolectric and checks both the rows the
 * test server keeps in server.store and the text the screens show. Each test logs in, opens
 * screens from the home menu or builds them directly, types into their views and presses their
 * buttons. A screen started by another is built from the intent that was started, and its result
 * is handed back by hand. Rows fetched from the store are read again after later saves, so the
 * tests rely on the store updating those same JSONObject rows in place.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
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
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.activity.CustomerListActivity;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customers and cars, driven from the home menu against the backend stand-in. */
public class CustomerJobsTest extends ShopTestBase {

    @Test
    public void addAndEditCustomer() {
        logIn();
        // The screen is reached through the home tile that carries this caption, as a user would
        // reach it, rather than being built directly.
        CustomerListActivity list = fromHome("客户信息", CustomerListActivity.class);
        clickText(popup(list.findViewById(R.id.nav_add)), "新增客户");
        // The start intent is kept so that, after saving, the add screen's result can be delivered
        // back to the list with the request that opened it.
        Intent addRequest = nextStarted(CustomerAddActivity.class);
        CustomerAddActivity add = build(CustomerAddActivity.class, addRequest);
        // Saving is not tried until the manager spinner has its options, so the form is filled
        // before it is checked.
        loaded(add, R.id.managerSpinner);
        // With the name still empty, the save is refused with a toast before anything reaches the
        // store.
        press(add.findViewById(R.id.customerAddSaveBtn));
        assertEquals("顾客名称必须填写", ShadowToast.getTextOfLatestToast());

        type(add.findViewById(R.id.customerName), "张三");
        type(add.findViewById(R.id.customerTelephone), "13812345678");
        // The province is chosen before the city. The later check only asks for a non-empty city,
        // not a particular one.
        select(add, R.id.provinceSpinner, 1);
        select(add, R.id.citySpinner, 1);
        press(add.findViewById(R.id.customerAddSaveBtn));
        // Saving is asynchronous, so the test polls until exactly one customer row exists before
        // it reads the row.
        waitUntil(() -> server.store.table("customerInfo").size() == 1);
        JSONObject saved = server.store.table("customerInfo").get(0);
        assertEquals("13812345678", saved.getString("telephone"));
        // No gender was touched on the form, yet the row holds MALE, which is what the form sends
        // by default.
        assertEquals("MALE", saved.getString("gender"));
        assertTrue(!saved.getString("city").isEmpty());
        // The success tip is let lapse before the result goes back to the list.
        tipTimesOut();
        deliver(list, addRequest, add);
        awaitText(list.findViewById(R.id.customer_list), "张三");
        clickText(list.findViewById(R.id.customer_list), "张三");
        // Clicking a row opens a popup menu; its 编辑 item reopens CustomerAddActivity with the
        // row's data for editing.
        clickText(latestPopup(), "编辑");
        CustomerAddActivity edit = open(CustomerAddActivity.class);
        EditText name = (EditText) edit.findViewById(R.id.customerName);
        // The edit form fills in asynchronously, so the test waits for the loaded name before it
        // reads any other field.
        waitUntil(() -> name.getText().toString().equals("张三"));
        // The city spinner's selected view carries the city id as its tag. Matching it to the
        // stored city shows that editing restores the saved selection.
        assertEquals(saved.getString("city"), ((Spinner) edit.findViewById(R.id.citySpinner)).getSelectedView().getTag());
        type(edit.findViewById(R.id.customerTelephone), "13800001111");
        press(edit.findViewById(R.id.customerAddSaveBtn));
        // saved is the row object fetched earlier. Its telephone changing shows the edit was
        // written into that row in place.
        waitUntil(() -> saved.getString("telephone").equals("13800001111"));
        // Editing must update the existing customer, not add a second row.
        assertEquals(1, server.store.table("customerInfo").size());
    }

    @Test
    public void customerListSearchesAndPages() {
        logIn();
        // The customer type list is built directly; only the VIP type made here is needed by the
        // search at the end.
        CustomerTypeListActivity types = Robolectric.buildActivity(CustomerTypeListActivity.class).setup().get();
        View form = popup(types.findViewById(R.id.title_action));
        // The popup form's first edit field takes the type name.
        type(edits(form)[0], "VIP客户");
        press(form.findViewById(R.id.ok));
        waitUntil(() -> server.store.table("customerType").size() == 1);
        // Eleven customers give two pages (当前第1/2页), so a page holds between six and ten rows.
        for (int i = 1; i <= 11; i++) {
            CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
            loaded(add, R.id.customerTypeSpinner);
            // Only the seventh customer gets the new type, so filtering by that type later must
            // find exactly 客户07.
            if (i == 7) {
                select(add, R.id.customerTypeSpinner, 1);
            }
            // Zero padding keeps the names unique as search text: 客户05 matches one row, whereas an
            // unpadded 客户1 would also match 客户10 and 客户11.
            type(add.findViewById(R.id.customerName), String.format("客户%02d", i));
            press(add.findViewById(R.id.customerAddSaveBtn));
            // count copies i because the lambda needs an effectively final value.
            int count = i;
            // Each save is awaited before the next form is built, so the rows arrive in numbering
            // order.
            waitUntil(() -> server.store.table("customerInfo").size() == count);
        }
        CustomerListActivity list = fromHome("客户信息", CustomerListActivity.class);
        View page = screen(list);
        awaitText(page, "当前第1/2页");
        assertTrue(textOf(page).contains("共11条"));
        press(list.findViewById(R.id.nav_show_next));
        awaitText(page, "当前第2/2页");
        assertTrue(textOf(list.findViewById(R.id.customer_list)).contains("客户11"));
        // The second page holds the last customer and none of the first, which matches ascending
        // order with a page size of at most ten.
        assertTrue(!textOf(list.findViewById(R.id.customer_list)).contains("客户01"));

        // Typing alone filters the list; no search button is pressed, and the footer drops to 共1条.
        type(list.findViewById(R.id.list_search_edit), "客户05");
        awaitText(page, "共1条");
        assertTrue(textOf(list.findViewById(R.id.customer_list)).contains("客户05"));

        // The search panel filters by customer type.
        type(list.findViewById(R.id.list_search_edit), "");
        // The list is laid out anew, as when the screen around it moves, while the reply is in
        // and its page not yet shown.
        answered();
        list.findViewById(R.id.customer_list).layout(0, 100, 1080, 5100);
        // Clearing the search has to bring all eleven rows back even after the list was laid out
        // again.
        awaitText(page, "共11条");
        press(list.findViewById(R.id.list_search));
        Dialog panel = ShadowDialog.getLatestDialog();
        Spinner type = (Spinner) panel.findViewById(R.id.customer_info_search_spinner_customer_type);
        // Two entries means the VIP type created above has loaded next to the spinner's other
        // entry.
        waitUntil(() -> type.getCount() == 2);
        select(type, 1);
        // The selected view is read as a TextView, and the search is pressed only once it shows
        // the VIP type name.
        waitUntil(() -> type.getSelectedView() != null && "VIP客户".equals(((TextView) type.getSelectedView()).getText().toString()));
        press(panel.findViewById(R.id.customer_info_search_button_search));
        awaitText(page, "共1条");
        // Only the seventh customer was saved with that type.
        assertTrue(textOf(list.findViewById(R.id.customer_list)).contains("客户07"));
    }

    @Test
    public void customerDetailShowsCarsOrdersAccountsAndRepairHistory() {
        logIn();
        // The amounts checked below, a total of 100.00 with 40.00 still owed, are those this
        // charged order leaves behind.
        RepairRegisterAddActivity order = chargedWorkOrder("赵六", "苏C00001");

        press(order.findViewById(R.id.repairHistory));
        View history = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The repair history opens as a dialog, so its text is read from the dialog window's decor
        // view.
        awaitText(history, "1 维修记录");
        assertTrue(textOf(history).contains("保养"));
        assertTrue(textOf(history), textOf(history).contains("合计：100.00"));

        CustomerListActivity list = fromHome("客户信息", CustomerListActivity.class);
        awaitText(list.findViewById(R.id.customer_list), "赵六");
        // The customer row shows the outstanding 40.00 as its running balance (往来).
        assertTrue(textOf(list.findViewById(R.id.customer_list)).contains("往来：40.00"));
        clickText(list.findViewById(R.id.customer_list), "赵六");
        clickText(latestPopup(), "查看");
        CustomerDetailActivity detail = open(CustomerDetailActivity.class);
        View tabs = screen(detail);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.tabViewpager);
        // Both the car plate and the visit count load asynchronously, so the test waits for both
        // before checking the amount.
        waitUntil(() -> textOf(tabs).contains("苏C00001") && textOf(tabs).contains("消费次数:1"));
        assertTrue(textOf(tabs).contains("40.00"));
        // Pager page 2 lists the order total and page 3 the amount still owed (欠), each loaded
        // when its page is shown.
        pager.setCurrentItem(2);
        awaitText(tabs, "￥100.00");
        pager.setCurrentItem(3);
        awaitText(tabs, "欠￥40.00");
        assertTrue(textOf(tabs).contains("维修单"));

        // The car's own detail shows the same total and debt on its pager pages 1 and 2.
        CarInfoListActivity cars = fromHome("车辆信息", CarInfoListActivity.class);
        awaitText(cars.findViewById(R.id.customerList), "苏C00001");
        clickText(cars.findViewById(R.id.customerList), "苏C00001");
        clickText(latestPopup(), "查看");
        CarDetailActivity car = open(CarDetailActivity.class);
        View carTabs = screen(car);
        ((ViewPager) car.findViewById(R.id.ciViewPager)).setCurrentItem(1);
        awaitText(carTabs, "￥100.00");
        ((ViewPager) car.findViewById(R.id.ciViewPager)).setCurrentItem(2);
        awaitText(carTabs, "欠￥40.00");
    }

    @Test
    public void addCustomerAndCarThenModifyCarFromWorkOrder() {
        logIn();
        CustomerListActivity list = fromHome("客户信息", CustomerListActivity.class);
        clickText(popup(list.findViewById(R.id.nav_add)), "新增客户和车辆");
        CustomerAndCarAddActivity add = open(CustomerAndCarAddActivity.class);
        loaded(add, R.id.managerSpinner);
        type(add.findViewById(R.id.customerName), "李四");
        type(add.findViewById(R.id.telephone), "13900001111");
        // A customer and car are saved together, so a missing plate is refused with a toast.
        press(add.findViewById(R.id.customerAddSaveBtn));
        assertEquals("车牌号码必须填写", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.plateNo), "苏A12345");
        type(add.findViewById(R.id.carModel), "大众速腾");
        press(add.findViewById(R.id.customerAddSaveBtn));
        waitUntil(() -> server.store.table("carInfo").size() == 1);
        JSONObject car = server.store.table("carInfo").get(0);
        // The car row points to its owner through customerId, which is how the two rows saved by
        // one form are linked.
        JSONObject owner = server.store.find("customerInfo", car.getString("customerId"));
        assertEquals("李四", owner.getString("customerName"));
        assertEquals("苏A12345", car.getString("plateNo"));

        // A work order picks the car and edits it in CustomerAndCarModifyActivity.
        RepairRegisterAddActivity order = fromHome("维修开单", RepairRegisterAddActivity.class);
        // Pressing the plate field opens SelectCarInfoActivity. pick runs the lambda on that
        // picker and the chosen car comes back into the order.
        press(order.findViewById(R.id.plateNo));
        pick(order, SelectCarInfoActivity.class, cars -> clickRow((ListView) cars.findViewById(R.id.car_info_list), "苏A12345"));
        // The plate view's tag holds the chosen car's id, and the edit below sends that id on as
        // carId.
        assertEquals(car.getString("id"), ((TextView) order.findViewById(R.id.plateNo)).getTag());

        press(order.findViewById(R.id.editCar));
        Intent edit = nextStarted(CustomerAndCarModifyActivity.class);
        assertEquals(car.getString("id"), edit.getStringExtra("carId"));
        CustomerAndCarModifyActivity modify = build(CustomerAndCarModifyActivity.class, edit);
        EditText plate = (EditText) modify.findViewById(R.id.ipPlateNo);
        waitUntil(() -> plate.getText().toString().equals("苏A12345"));
        type(plate, "苏A54321");
        // A non-numeric next-maintain mileage is refused with a toast before anything is sent.
        type(modify.findViewById(R.id.ipNextMaintainMiles), "abc");
        press(modify.findViewById(R.id.btnSmt));
        assertEquals("请填写正确的下次保养里程", ShadowToast.getTextOfLatestToast());
        type(modify.findViewById(R.id.ipNextMaintainMiles), "15000");
        press(modify.findViewById(R.id.btnSmt));
        // car is the row fetched before the edit, so its plate changing shows the update was
        // written in place.
        waitUntil(() -> car.getString("plateNo").equals("苏A54321"));
        assertEquals("15000", car.getString("nextMaintainMiles"));
        tip("保存成功");

        // A car removed meanwhile: its refusal is shown, and saving sends nothing.
        server.store.delete("carInfo", car.getString("id"));
        press(order.findViewById(R.id.editCar));
        CustomerAndCarModifyActivity gone = build(CustomerAndCarModifyActivity.class, nextStarted(CustomerAndCarModifyActivity.class));
        waitUntil(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        press(gone.findViewById(R.id.btnSmt));
        // settle lets pending work run, so any reply to the save would already have produced its
        // own toast before the check.
        settle();
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addCarWithBrandAndStyleThenShowIt() {
        logIn();
        CustomerListActivity customers = fromHome("客户信息", CustomerListActivity.class);
        clickText(popup(customers.findViewById(R.id.nav_add)), "新增客户和车辆");
        CustomerAndCarAddActivity owner = open(CustomerAndCarAddActivity.class);
        loaded(owner, R.id.managerSpinner);
        type(owner.findViewById(R.id.customerName), "王五");
        type(owner.findViewById(R.id.plateNo), "苏B00001");
        press(owner.findViewById(R.id.customerAddSaveBtn));
        // The owner and a first car exist before the car screens are used, so the new car has a
        // customer to attach to.
        waitUntil(() -> server.store.table("carInfo").size() == 1);

        CarInfoListActivity list = fromHome("车辆信息", CarInfoListActivity.class);
        clickText(popup(list.findViewById(R.id.headPanelRight)), "新增车辆");
        CarInfoAddActivity add = open(CarInfoAddActivity.class);
        loaded(add, R.id.manager);
        // pickCustomer chooses the owner in the customer picker; the field then shows the owner's
        // name.
        pickCustomer(add, R.id.customer_info, "王五");
        assertEquals("王五", ((TextView) add.findViewById(R.id.customer_info)).getText().toString());

        press(add.findViewById(R.id.choose_car_model));
        // The brand picker opens the style picker in turn. The inner pick finishes and returns its
        // style before the brand screen returns to the form.
        pick(add, ChooseCarBrandActivity.class, brands -> {
            waitUntil(() -> find(screen(brands), "大众") != null);
            clickText(screen(brands), "大众");
            pick(brands, ChooseCarStyleActivity.class, styles -> {
                waitUntil(() -> find(screen(styles), "大众速腾") != null);
                clickText(screen(styles), "大众速腾");
            });
        });
        // The model field is filled from the style chosen in the nested picker.
        assertEquals("大众速腾", ((EditText) add.findViewById(R.id.car_model)).getText().toString());

        type(add.findViewById(R.id.plate_no), "苏B00002");
        press(add.findViewById(R.id.car_info_add_save_btn));
        waitUntil(() -> server.store.table("carInfo").size() == 2);
        // Index 1 is the second car, the one saved from this form.
        JSONObject car = server.store.table("carInfo").get(1);
        assertEquals("b4", car.getString("brandId"));
        assertEquals("s6", car.getString("styleId"));
        // Both cars carry the first car's customerId, so the picked customer is the same owner.
        assertEquals(server.store.table("carInfo").get(0).getString("customerId"), car.getString("customerId"));

        // The list was opened before this car was saved, so page 1 is queried again to show it.
        list.ajaxQueryCustomer(1);
        awaitText(list.findViewById(R.id.customerList), "苏B00002");
        clickText(list.findViewById(R.id.customerList), "苏B00002");
        clickText(latestPopup(), "查看");
        CarDetailActivity detail = open(CarDetailActivity.class);
        awaitText(screen(detail), "大众速腾");
        assertTrue(textOf(screen(detail)).contains("王五"));

        // The list is still alive behind the detail screen, so its rows can be clicked again.
        clickText(list.findViewById(R.id.customerList), "苏B00002");
        clickText(latestPopup(), "编辑");
        CarInfoAddActivity edit = open(CarInfoAddActivity.class);
        EditText plate = (EditText) edit.findViewById(R.id.plate_no);
        waitUntil(() -> plate.getText().toString().equals("苏B00002"));
        // The first car's plate is typed in, and the save is refused because that plate is already
        // in use.
        type(plate, "苏B00001");
        press(edit.findViewById(R.id.car_info_add_save_btn));
        waitUntil(() -> "车牌号码已存在".equals(ShadowToast.getTextOfLatestToast()));
        type(plate, "苏B00003");
        press(edit.findViewById(R.id.car_info_add_save_btn));
        waitUntil(() -> car.getString("plateNo").equals("苏B00003"));
        // The edit keeps two car rows, so the refused save added nothing and the final save
        // updated the existing car.
        assertEquals(2, server.store.table("carInfo").size());
    }
}
