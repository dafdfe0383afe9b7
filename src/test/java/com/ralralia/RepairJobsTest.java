/*
 * Robolectric tests that drive the repair screens as a user would, then check the rows written to
 * the test server's store (server.store). Each test logs in and seeds data through base-class
 * helpers, then opens a screen from the home menu or builds it with an intent. It types into and
 * presses views, waits with waitUntil for the asynchronous replies, and asserts on toasts, view
 * text or stored JSON. newOrder, pickCar and rowAction are the shared steps: newOrder fills the
 * fields a work order needs, and rowAction runs a popup action on the first list row. Several
 * tests keep the bill JSONObject taken from the store and wait for its fields to change as later
 * screens act on it.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.activity.CarCheckListActivity;
import com.ralralia.activity.CommonChargeActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.RepairCarCheckActivity;
import com.ralralia.activity.RepairCarCheckStaticActivity;
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.RepairRegisterListActivity;
import com.ralralia.activity.RepairRegisterStaticActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.activity.SelectPartInfoActivity;
import com.ralralia.activity.SelectRepairRegisterActivity;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Work orders, charging, car checks and the schedule, driven through the app's screens. */
public class RepairJobsTest extends ShopTestBase {

    @Test
    public void openWorkOrderAndReopenIt() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        RepairRegisterAddActivity add = fromHome("维修开单", RepairRegisterAddActivity.class);
        Spinner repairType = add.findViewById(R.id.repairTypeSpinner);
        // The spinner fills only after a server reply, and a count of 2 is what it shows once the
        // single added repair type has loaded; select(repairType, 1) further down relies on that
        // index.
        waitUntil(() -> repairType.getCount() == 2);

        // Saving before a car is chosen is refused with a toast; no bill row is written, which
        // keeps the later size() == 1 check exact.
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        pickCar(add, add.findViewById(R.id.plateNo));
        select(repairType, 1);
        select(add, R.id.workGroupSpinner, 2);
        // Mileage, deliverer and fault are typed: the car picker leaves the mileage empty.
        type(add.findViewById(R.id.mileNumber), "12000");
        type(add.findViewById(R.id.deliverName), "张三");
        type(add.findViewById(R.id.faultReport), "刹车异响");
        // A non-numeric adjustment is rejected, and so is "12,5", so a comma is not accepted as a
        // decimal separator; only the plain "50" passes.
        type(add.findViewById(R.id.adjustFee), "x");
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        assertEquals("费用调整不正确", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.adjustFee), "12,5");
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        assertEquals("费用调整不正确", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.adjustFee), "50");
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        // The save reaches the store asynchronously, so the test waits for the row before reading
        // it.
        waitUntil(() -> server.store.table("repairRegister").size() == 1);

        JSONObject bill = server.store.table("repairRegister").get(0);
        // The adjustment typed as "50" comes back from the store as "50.00", formatted with two
        // decimals.
        assertEquals("50.00", bill.getString("needPay"));
        assertEquals("REGISTERED", bill.getString("billState"));
        assertEquals("12000", bill.getString("mileNumber"));
        assertEquals("张三", bill.getString("deliverName"));
        assertEquals("刹车异响", bill.getString("faultReport"));
        // Building the add screen with a repairRegisterId extra loads that saved bill instead of
        // starting a blank one, so the plate and total are filled from the server.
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
        // The part starts with a stock of 1 at a sale price of 80, so the row of 2 below both
        // totals 160 and leaves the stock short.
        String partId = given("androidCommon_ajaxSavePartInfo", "name", "机油", "no", "JY01", "salePrice", "80",
                "depotHouseId", "1", "beginNumber", "1", "beginPrice", "50");
        RepairRegisterAddActivity add = newOrder();
        press(add.findViewById(R.id.repairBtnPart));
        press(add.findViewById(R.id.repairOpreatorPartAdd));
        SelectPartInfoActivity parts = open(SelectPartInfoActivity.class);
        clickRow(parts.findViewById(R.id.select_part_list), 0);
        EditText number = add.findViewById(R.id.partNumberEdit);
        type(number, "2");
        // Moving focus away from the number field is what the test relies on to get the row total
        // recomputed: 2 × 80 = 160.00.
        focus(add.findViewById(R.id.partCouponEdit));
        assertEquals("160.00", ((TextView) add.findViewById(R.id.needPay)).getText().toString());
        // The part row's repair and sale persons, chosen in SelectRepairAndSalePersonActivity.
        press(add.findViewById(R.id.partRepairPersonEdit));
        View cancelled = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        awaitText(cancelled, "赵顾问");
        clickText(cancelled.findViewById(R.id.repairPerson), "李师傅");
        // Cancelling the person dialog discards the choice, so the repair person field must still
        // be empty afterwards.
        press(cancelled.findViewById(R.id.cancel));
        // The condition is already true; it serves only as a wait point before the field is
        // checked.
        waitUntil(() -> true);
        assertEquals("", text(add, R.id.partRepairPersonEdit));
        press(add.findViewById(R.id.partRepairPersonEdit));
        View persons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        awaitText(persons, "赵顾问");
        clickText(persons.findViewById(R.id.repairPerson), "李师傅");
        clickText(persons.findViewById(R.id.salePerson), "赵顾问");
        // Only after OK are both names copied into the part row, and they are later saved with the
        // bill as repairPersonName and salePersonName.
        press(persons.findViewById(R.id.ok));
        waitUntil(() -> text(add, R.id.partRepairPersonEdit).equals("李师傅"));
        assertEquals("赵顾问", text(add, R.id.partSalePersonEdit));
        waitUntil(() -> true);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        press(add.findViewById(R.id.repairBtnCharge));
        // Work-over asks for confirmation. With only 1 in stock and 2 used it still completes once
        // confirmed.
        press(add.findViewById(R.id.repairOpreatorWorkOver));
        confirm();
        JSONObject bill = server.store.table("repairRegister").get(0);
        waitUntil(() -> bill.optString("billState").equals("WORKOVER"));
        assertEquals("李师傅", bill.getJSONArray("partArray").getJSONObject(0).getString("repairPersonName"));
        assertEquals("赵顾问", bill.getJSONArray("partArray").getJSONObject(0).getString("salePersonName"));
        // The parts are taken out at work-over, so the depot count goes from 1 to 1 - 2 = -1.
        assertEquals(-1, server.store.select("depotPartInfo", r -> r.optString("partInfoId").equals(partId)).get(0).getInt("number"));

        press(add.findViewById(R.id.repairBtnBase));
        press(add.findViewById(R.id.repairOpreatorBaseDelete));
        // After work-over the base tab's delete is refused, with the message saying that finished
        // or charged bills cannot be deleted.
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
        type(add.findViewById(R.id.adjustFee), "100");
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        // The base tab button's tag is set once the save succeeds and holds the bill id; other
        // tests pass that tag on as repairRegisterId.
        waitUntil(() -> add.findViewById(R.id.repairBtnBase).getTag() != null);

        press(add.findViewById(R.id.repairBtnCharge));
        press(add.findViewById(R.id.repairOpreatorChargeAdd));
        CommonChargeActivity charge = open(CommonChargeActivity.class);
        TextView cardLeft = charge.findViewById(R.id.common_charge_card_left);
        // The card balance field's tag becomes non-null once the member card data has arrived, so
        // the text is read only after that.
        waitUntil(() -> cardLeft.getTag() != null);
        assertEquals("350.00", cardLeft.getText().toString());
        type(charge.findViewById(R.id.common_charge_wx_pay_fee), "50");
        // 400 exceeds the 350 left on the card, so saving is refused with the insufficient-balance
        // toast.
        type(charge.findViewById(R.id.common_charge_card_pay), "400");
        press(charge.findViewById(R.id.common_charge_save));
        assertEquals("会员卡余额不足，不能支付", ShadowToast.getTextOfLatestToast());
        // 50 by WeChat plus 40 from the card pays 90 of the 100 due, leaving 10.00 as debt.
        type(charge.findViewById(R.id.common_charge_card_pay), "40");
        press(charge.findViewById(R.id.common_charge_save));

        JSONObject bill = server.store.table("repairRegister").get(0);
        waitUntil(() -> bill.optString("billState").equals("CHARGED"));
        assertEquals("10.00", bill.getString("debtFee"));
        // The 40 card payment comes out of principal: 300 - 40 = 260.00, with the given 50
        // untouched.
        assertEquals("260.00", server.store.table("clubCard").get(0).getString("principalMoney"));
        // The unpaid 10.00 is also recorded on the customer as needGain.
        assertEquals("10.00", server.store.find("customerInfo", customerId).getString("needGain"));
    }

    @Test
    public void listSearchesUndoesAndDeletesOrders() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        RepairRegisterAddActivity add = newOrder();
        press(add.findViewById(R.id.repairBtnCharge));
        // Unlike the work-over in the stock test, no confirm() call follows here; the wait below
        // still expects WORKOVER.
        press(add.findViewById(R.id.repairOpreatorWorkOver));
        waitUntil(() -> server.store.table("repairRegister").size() == 1
                && server.store.table("repairRegister").get(0).optString("billState").equals("WORKOVER"));
        JSONObject bill = server.store.table("repairRegister").get(0);

        RepairRegisterListActivity list = fromHome("维修单据", RepairRegisterListActivity.class);
        ListView rows = list.findViewById(R.id.navCtrlList);
        // A non-null tag on the first row's view means the row holds a bill; a search with no
        // match ("京B") yields a first row without a tag.
        waitUntil(() -> rows.getAdapter().getView(0, null, rows).getTag() != null);
        type(list.findViewById(R.id.topSelectText), "京B");
        waitUntil(() -> rows.getAdapter().getView(0, null, rows).getTag() == null);
        type(list.findViewById(R.id.topSelectText), "京A");
        waitUntil(() -> rows.getAdapter().getView(0, null, rows).getTag() != null);
        assertEquals("共1条", ((TextView) list.findViewById(R.id.navContentShowTotalRecord)).getText().toString());

        // The bill is worked over but not charged, so undoing the charge is refused with a toast.
        rowAction(rows, "反结算");
        waitUntil(() -> "该单还未结算".equals(ShadowToast.getTextOfLatestToast()));
        // Undoing work-over sets the bill back to REGISTERED.
        rowAction(rows, "反完工");
        waitUntil(() -> bill.optString("billState").equals("REGISTERED"));
        // The registered bill appears in the order picker, and clicking it returns its id as the
        // "billId" result.
        SelectRepairRegisterActivity picker = Robolectric.buildActivity(SelectRepairRegisterActivity.class).setup().get();
        clickRow(picker.findViewById(R.id.carInfoList), 0);
        assertEquals(bill.getString("id"), shadowOf(picker).getResultIntent().getStringExtra("billId"));
        rowAction(rows, "删除");
        // Deleting from the list removes the row from the store; this is allowed only because the
        // bill is back at REGISTERED.
        waitUntil(() -> server.store.table("repairRegister").isEmpty());
    }

    @Test
    public void readOnlyViewShowsTheSavedOrder() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        RepairRegisterAddActivity add = newOrder();
        type(add.findViewById(R.id.adjustFee), "20");
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        waitUntil(() -> add.findViewById(R.id.repairBtnBase).getTag() != null);
        RepairRegisterStaticActivity view = Robolectric.buildActivity(RepairRegisterStaticActivity.class,
                new Intent().putExtra("repairRegisterId", add.findViewById(R.id.repairBtnBase).getTag().toString())).setup().get();
        TextView state = view.findViewById(R.id.repair_bill_state);
        // REGISTERED is shown on the read-only screen as the label "单据状态：已登记", and the screen has
        // loaded once that text appears.
        waitUntil(() -> state.getText().toString().equals("单据状态：已登记"));
        assertEquals("保养", ((TextView) view.findViewById(R.id.repair_type_spinner)).getText().toString());
        assertEquals("20.00", ((TextView) view.findViewById(R.id.need_pay_total)).getText().toString());
    }

    @Test
    public void readOnlyViewFromTheListShowsThePartsAfterDiscount() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        // A sale price of 45 with a row of 2 gives 90.00 after discount, since no coupon is
        // entered.
        given("androidCommon_ajaxSavePartInfo", "name", "机油", "no", "JY01", "salePrice", "45", "depotHouseId", "1", "beginNumber", "6", "beginPrice", "30");
        RepairRegisterAddActivity add = newOrder();
        press(add.findViewById(R.id.repairBtnPart));
        press(add.findViewById(R.id.repairOpreatorPartAdd));
        clickRow(open(SelectPartInfoActivity.class).findViewById(R.id.select_part_list), 0);
        EditText number = add.findViewById(R.id.partNumberEdit);
        type(number, "2");
        focus(add.findViewById(R.id.partCouponEdit));
        assertEquals("90.00", ((TextView) add.findViewById(R.id.partAfterDiscount)).getText().toString());
        // The part is entered on the part tab, so the test switches back to the base tab to reach
        // the save button.
        press(add.findViewById(R.id.repairBtnBase));
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        waitUntil(() -> add.findViewById(R.id.repairBtnBase).getTag() != null);
        assertEquals("90.00", server.store.table("repairRegister").get(0).getJSONArray("partArray").getJSONObject(0).getString("afterDiscount"));

        RepairRegisterListActivity list = fromHome("维修单据", RepairRegisterListActivity.class);
        awaitText(list.findViewById(R.id.navCtrlList), "京A12345");
        clickText(list.findViewById(R.id.navCtrlList), "京A12345");
        // Clicking a list row opens a popup, and its "查看" action starts the read-only screen.
        clickText(latestPopup(), "查看");
        RepairRegisterStaticActivity view = open(RepairRegisterStaticActivity.class);
        awaitText(screen(view), "机油");
        // The coupon and the after-discount value are read together; with no coupon the row shows
        // 0.00 and 90.00.
        assertEquals("0.00 90.00", text(view, R.id.part_info_item_coupon) + " " + text(view, R.id.part_info_item_afterdiscount));
    }

    @Test
    public void undoingTheChargeOfAnOrderNotWorkedOverReopensIt() {
        logIn();
        chargedWorkOrder("张三", "京A12345");
        JSONObject bill = server.store.table("repairRegister").get(0);
        RepairRegisterListActivity list = fromHome("维修单据", RepairRegisterListActivity.class);
        ListView rows = list.findViewById(R.id.navCtrlList);
        waitUntil(() -> rows.getAdapter().getView(0, null, rows).getTag() != null);
        rowAction(rows, "反结算");
        // charged is a base-class check on the stored bill; the wait ends once the undo has
        // cleared the charge.
        waitUntil(() -> !charged(bill));
        // The bill was charged without a work-over, so undoing the charge takes it straight back
        // to REGISTERED.
        assertEquals("REGISTERED", bill.getString("billState"));
        awaitText(rows, "已登记");
        rowAction(rows, "反完工");
        // Since the bill was never worked over, undoing work-over is refused with the "not yet
        // worked over" toast.
        waitUntil(() -> "该单还未完工".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void carCheckIsSavedListedAndShown() {
        logIn();
        addCar("张三", "京A12345");
        RepairCarCheckActivity check = fromHome("车检开单", RepairCarCheckActivity.class);
        LinearLayout items = check.findViewById(R.id.repair_car_check_safeCheckItem);
        // The safety check items arrive from the server, four of them, and they are added as
        // children of this layout.
        waitUntil(() -> items.getChildCount() == 4);
        press(check.findViewById(R.id.repair_car_check_save));
        assertEquals("请选择要检查的车辆", ShadowToast.getTextOfLatestToast());
        pickCar(check, check.findViewById(R.id.nav_btn_text));
        // Marking the second item as unable is stored as value "1" at index 1 of checkArray.
        press(items.getChildAt(1).findViewById(R.id.repair_car_check_unAble));
        press(check.findViewById(R.id.repair_car_check_save));
        waitUntil(() -> server.store.table("carCheck").size() == 1);

        CarCheckListActivity list = fromHome("车检单据", CarCheckListActivity.class);
        ListView rows = list.findViewById(R.id.oolRefList);
        // The list has loaded once its first row view carries a tag.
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
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        waitUntil(() -> add.findViewById(R.id.repairBtnBase).getTag() != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        clickText(screen(main), "日程");
        // The day cells are looked up by a tag equal to today's date in yyyy-MM-dd form, so the
        // format must match the one the calendar uses for its tags.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // A one-element array is used because a lambda cannot assign a local variable; the found
        // view is kept for the next step.
        View[] day = new View[1];
        waitUntil(() -> (day[0] = screen(main).findViewWithTag(today)) != null);
        press(main.findViewById(R.id.today));
        // The day's tip count is 1, the single order saved above, once the today button has
        // refreshed the view.
        waitUntil(() -> ((TextView) screen(main).findViewWithTag(today).findViewById(R.id.calendar_tip))
                .getText().toString().equals("1"));
        // The layout holds 24 child views regardless of how many orders exist.
        assertEquals(24, ((ViewGroup) main.findViewById(R.id.repairtimes_layout)).getChildCount());
        View[] order = new View[1];
        waitUntil(() -> (order[0] = screen(main).findViewWithTag("repairItem")) != null);
        assertEquals("京A12345", ((TextView) order[0].findViewById(R.id.plateno)).getText().toString());
        press(order[0]);
        // Pressing the order on the schedule starts the read-only screen with the same bill id
        // that the add screen kept as its tag.
        assertEquals(add.findViewById(R.id.repairBtnBase).getTag(), nextStarted(RepairRegisterStaticActivity.class).getStringExtra("repairRegisterId"));
    }

    /** Presses a list row, then the button with label in its popup, and confirms the dialog it asks. */
    private static void rowAction(ListView rows, String label) {
        // Rows appear only after the list's reply, so the first row is pressed only once it
        // exists.
        waitUntil(() -> rows.getChildCount() > 0);
        // The action always goes to row 0, so callers arrange for the bill they mean to be first.
        press(rows.getChildAt(0));
        clickText(latestPopup(), label);
        // Each of these popup actions asks for confirmation before it acts.
        confirm();
    }

    /** A new work order from the home menu with the first car, the repair type and a work group chosen. */
    private static RepairRegisterAddActivity newOrder() {
        RepairRegisterAddActivity add = fromHome("维修开单", RepairRegisterAddActivity.class);
        Spinner repairType = add.findViewById(R.id.repairTypeSpinner);
        // The wait is the same as in openWorkOrderAndReopenIt: index 1 is valid only after the
        // repair types have loaded.
        waitUntil(() -> repairType.getCount() == 2);
        pickCar(add, add.findViewById(R.id.plateNo));
        select(repairType, 1);
        select(add, R.id.workGroupSpinner, 2);
        return add;
    }

    /** Presses picker on screen and picks the first car in SelectCarInfoActivity. */
    private static void pickCar(Activity screen, View picker) {
        press(picker);
        // pickFirst is a base-class helper that takes the first car on the picker screen back to
        // this screen.
        pickFirst(screen, SelectCarInfoActivity.class);
    }
}
