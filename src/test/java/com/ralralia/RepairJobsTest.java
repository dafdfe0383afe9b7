package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

/** Work orders, charging, car checks and the schedule (issue 9), driven through the app's screens. */
public class RepairJobsTest extends ShopTestBase {

    @Test
    public void openWorkOrderAndReopenIt() {
        logIn();
        addCar("张三", "京A12345");
        addRepairType("保养");
        RepairRegisterAddActivity add = fromHome("维修开单", RepairRegisterAddActivity.class);
        Spinner repairType = add.findViewById(R.id.repairTypeSpinner);
        waitUntil(() -> repairType.getCount() == 2);

        add.findViewById(R.id.repairOpreatorBaseSave).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        pickCar(add, add.findViewById(R.id.plateNo));
        select(repairType, 1);
        select(add, R.id.workGroupSpinner, 2);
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
        confirm();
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

        RepairRegisterListActivity list = fromHome("维修单据", RepairRegisterListActivity.class);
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
        RepairCarCheckActivity check = fromHome("车检开单", RepairCarCheckActivity.class);
        LinearLayout items = check.findViewById(R.id.repair_car_check_safeCheckItem);
        waitUntil(() -> items.getChildCount() == 4);
        check.findViewById(R.id.repair_car_check_save).performClick();
        assertEquals("请选择要检查的车辆", ShadowToast.getTextOfLatestToast());
        pickCar(check, check.findViewById(R.id.nav_btn_text));
        items.getChildAt(1).findViewById(R.id.repair_car_check_unAble).performClick();
        check.findViewById(R.id.repair_car_check_save).performClick();
        waitUntil(() -> server.store.table("carCheck").size() == 1);

        CarCheckListActivity list = fromHome("车检单据", CarCheckListActivity.class);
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
        clickText(screen(main), "日程");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        View[] day = new View[1];
        waitUntil(() -> (day[0] = screen(main).findViewWithTag(today)) != null);
        main.findViewById(R.id.today).performClick();
        waitUntil(() -> ((TextView) screen(main).findViewWithTag(today).findViewById(R.id.calendar_tip))
                .getText().toString().equals("1"));
        View[] order = new View[1];
        waitUntil(() -> (order[0] = screen(main).findViewWithTag("repairItem")) != null);
        assertEquals("京A12345", ((TextView) order[0].findViewById(R.id.plateno)).getText().toString());
        order[0].performClick();
        assertEquals(add.findViewById(R.id.repairBtnBase).getTag(), nextStarted(RepairRegisterStaticActivity.class).getStringExtra("repairRegisterId"));
    }

    /** Presses a list row, then the button with label in its popup, and confirms the dialog it asks. */
    private static void rowAction(ListView rows, String label) {
        rows.getAdapter().getView(0, null, rows).performClick();
        clickText(latestPopup(), label);
        confirm();
    }

    /** A new work order with the first car, the repair type and a work group chosen. */
    private static RepairRegisterAddActivity newOrder() {
        RepairRegisterAddActivity add = Robolectric.buildActivity(RepairRegisterAddActivity.class).setup().get();
        Spinner repairType = add.findViewById(R.id.repairTypeSpinner);
        waitUntil(() -> repairType.getCount() == 2);
        pickCar(add, add.findViewById(R.id.plateNo));
        select(repairType, 1);
        select(add, R.id.workGroupSpinner, 2);
        return add;
    }

    /** Presses picker on screen and picks the first car in SelectCarInfoActivity. */
    private static void pickCar(Activity screen, View picker) {
        picker.performClick();
        pickFirst(screen, SelectCarInfoActivity.class);
    }
}
