/*
 * Robolectric tests that run the car wash and car inspection screens against the in-process
 * backend. Each test adds a car and, where needed, a service item and a part, opens screens from
 * the home menu or builds them directly, and checks toasts, screen text and the server's washCar
 * and examCar records. The wash tests follow one bill through save, work over, charge and the
 * list's undo, print and delete actions, and read part stock back after each step that changes it.
 * The inspection test covers rating, audit, the refusal to delete an audited order, undo and
 * delete. addServerItem puts a service item in through its own add screen.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralralia.activity.CommonChargeActivity;
import com.ralralia.activity.ExamCarAddActivity;
import com.ralralia.activity.ExamCarListActivity;
import com.ralralia.activity.ExamCarStaticActivity;
import com.ralralia.activity.PartInfoDetailActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.activity.SelectPartInfoActivity;
import com.ralralia.activity.SelectServerItemActivity;
import com.ralralia.activity.ServerItemDetailActivity;
import com.ralralia.activity.ServerItemAddActivity;
import com.ralralia.activity.WashCarAddActivity;
import com.ralralia.activity.WashCarListActivity;
import com.ralralia.activity.WashCarStaticActivity;
import com.ralralia.activity.WebViewActivity;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Car wash orders and car inspections, driven from the home menu. */
public class WashJobsTest extends ShopTestBase {

    /**
     * Worked totals: 精洗 at 40 for 1.5 hours is 60.00, two parts come to 160.00, and the −5
     * adjustment leaves 60 + 160 − 5 = 215.00 due. Work over then takes the two parts from a stock
     * of 5, leaving 3.
     */
    @Test
    public void washOrderByPlateWithServiceAndPartWorkOverTakesStock() {
        logIn();
        addCar("王五", "京C88888");
        addServerItem("精洗", "40", "1.5");
        String partId = addPart("玻璃水", "5");
        WashCarAddActivity add = fromHome("洗车开单", WashCarAddActivity.class);
        // Saving before a car is chosen is refused with 请选择车辆.
        press(add.findViewById(R.id.wash_car_opreatorBaseSave));
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        // The camera screen reads the plate and hands it back; the plate looks the car up.
        press(add.findViewById(R.id.repair_imgbtn_takePhoto));
        // The photo button starts a screen for a result; the test takes that request and answers
        // it with result code 0 and a plateNo extra, then waits until the plate field shows the
        // returned plate.
        Intent camera = shadowOf(add).peekNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(camera, 0, new Intent().putExtra("plateNo", "京C88888"));
        awaitText(add.findViewById(R.id.washCarPlateNo), "京C88888");

        press(add.findViewById(R.id.wash_car_select_server));
        pickFirst(add, SelectServerItemActivity.class);
        press(add.findViewById(R.id.wash_car_select_part));
        pickFirst(add, SelectPartInfoActivity.class);
        // Two parts are entered. With adjustment x the save is refused, and the toast is read
        // without waiting, since the refusal comes from the device.
        type(add.findViewById(R.id.detail_partInfo_number), "2");
        type(add.findViewById(R.id.wash_car_adjust), "x");
        press(add.findViewById(R.id.wash_car_opreatorBaseSave));
        assertEquals("费用调整不正确", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.wash_car_adjust), "-5");
        saved(add.findViewById(R.id.wash_car_opreatorBaseSave));
        // The later checks read this record again after work over, so they depend on the server
        // changing it in place.
        JSONObject wash = server.store.table("washCar").get(0);
        assertEquals("215.00", wash.getString("needPay"));
        assertEquals("215.00", ((TextView) add.findViewById(R.id.wash_car_pay)).getText().toString());

        press(add.findViewById(R.id.wash_car_opreatorWorkOver));
        tip("已置为完工");
        assertEquals("WORKOVER", wash.getString("billState"));
        // Stock went from 5 to 3 after work over: the 2 used parts were taken.
        assertEquals(3.0, stock(partId), 0);

        // The part's and the service's detail screens list the order that used them.
        PartInfoDetailActivity part = Robolectric.buildActivity(PartInfoDetailActivity.class, new Intent().putExtra("id", partId)).setup().get();
        awaitText(screen(part), "京C88888");
        String itemId = server.store.table("serverItem").get(0).getString("id");
        ServerItemDetailActivity item = Robolectric.buildActivity(ServerItemDetailActivity.class, new Intent().putExtra("id", itemId)).setup().get();
        awaitText(screen(item), "京C88888");

        // The read-only view shows each row's coupon and after-discount as the order has them.
        WashCarListActivity list = fromHome("洗车单据", WashCarListActivity.class);
        awaitText(screen(list), "王五");
        clickText(screen(list), "王五");
        clickText(latestPopup(), "查看");
        WashCarStaticActivity view = open(WashCarStaticActivity.class);
        awaitText(screen(view), "精洗");
        // Both coupons are 0.00, so the after-discount figures are the full 60.00 for the service
        // and 160.00 for the two parts.
        assertEquals("0.00 60.00 0.00 160.00", text(view, R.id.youhuiQuan) + " " + text(view, R.id.afterZheKou) + " "
                + text(view, R.id.repairYouhuiQuan) + " " + text(view, R.id.repairTotalAfterZheKou));

        // Opened again for editing, the order shows its amount due.
        clickText(screen(list), "王五");
        clickText(latestPopup(), "编辑");
        WashCarAddActivity edit = open(WashCarAddActivity.class);
        awaitText(screen(edit), "精洗");
        // The edit screen shows the stored 215.00, with the −5 adjustment already in it.
        assertEquals("215.00", text(edit, R.id.wash_car_pay));
    }

    /**
     * One part, no service and adjustment 0. Work over and a cash payment of 80.00 settle the
     * bill, and stock goes from 5 to 4. The list then undoes the charge (back to WORKOVER) and the
     * work over (back to REGISTERED, with stock back at 5), shows the order, prints it with a long
     * press and deletes it.
     */
    @Test
    public void washListUndoesChargeAndWorkOverShowsAndDeletes() {
        logIn();
        addCar("王五", "京C88888");
        addServerItem("精洗", "40", "1");
        String partId = addPart("玻璃水", "5");
        // Built directly instead of from the home menu; pressing the plate field opens the car
        // picker.
        WashCarAddActivity add = Robolectric.buildActivity(WashCarAddActivity.class).setup().get();
        press(add.findViewById(R.id.washCarPlateNo));
        pickFirst(add, SelectCarInfoActivity.class);
        press(add.findViewById(R.id.wash_car_select_part));
        pickFirst(add, SelectPartInfoActivity.class);
        type(add.findViewById(R.id.wash_car_adjust), "0");
        // Work over is pressed without a save first, and the order must still appear in washCar.
        press(add.findViewById(R.id.wash_car_opreatorWorkOver));
        tip("已置为完工");
        JSONObject wash = server.store.table("washCar").get(0);
        press(add.findViewById(R.id.wash_car_opreatorChargeAdd));
        // 80.00 in cash equals the amount due for one part at 80 with adjustment 0.
        payOnly(open(CommonChargeActivity.class), R.id.common_charge_cash_pay_fee, "80.00");
        waitUntil(() -> charged(wash));
        assertEquals(4.0, stock(partId), 0);

        WashCarListActivity list = fromHome("洗车单据", WashCarListActivity.class);
        awaitText(screen(list), "已收费");
        clickText(screen(list), "王五");
        clickText(latestPopup(), "反结算");
        confirm();
        waitUntil(() -> "WORKOVER".equals(wash.getString("billState")));
        awaitText(screen(list), "已完工");
        clickText(screen(list), "王五");
        clickText(latestPopup(), "反完工");
        confirm();
        waitUntil(() -> "REGISTERED".equals(wash.getString("billState")));
        assertEquals(5.0, stock(partId), 0);

        awaitText(screen(list), "已登记");
        clickText(screen(list), "王五");
        clickText(latestPopup(), "查看");
        WashCarStaticActivity view = open(WashCarStaticActivity.class);
        awaitText(screen(view), "已登记");
        assertTrue(textOf(screen(view)).contains("玻璃水"));
        longClickText(screen(list), "王五");
        WebViewActivity page = open(WebViewActivity.class);
        // The screen hands the page the pressed order, and nothing takes its place afterwards.
        android.webkit.WebView web = page.findViewById(R.id.mWebView);
        // String.valueOf turns a null URL into "null" before the first load, so the wait keeps
        // polling instead of throwing.
        waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:showWashCar("));
        settle();
        // After settle, the last loaded URL must still be the showWashCar call carrying the plate,
        // the part, the state and the amount due.
        String shown = shadowOf(web).getLastLoadedUrl();
        for (String part : new String[]{"京C88888", "玻璃水", "已登记", wash.getString("needPay")}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }

        awaitText(screen(list), "已登记");
        clickText(screen(list), "王五");
        clickText(latestPopup(), "删除");
        confirm();
        // A REGISTERED order can be deleted, and the washCar table ends up empty.
        waitUntil(() -> server.store.table("washCar").isEmpty());
    }

    /**
     * The package at spinner position 1 has two items, so the summary later reads 好2. Saving with
     * 机油 unrated is refused, all-good rates both items, and the saved bigArray carries
     * "value":"good".
     */
    @Test
    public void carInspectionRatedSavedAuditedUndoneAndDeleted() {
        logIn();
        addCar("赵六", "粤D12345");
        ExamCarListActivity list = fromHome("查车单", ExamCarListActivity.class);
        press(list.findViewById(R.id.addPos));
        ExamCarAddActivity add = open(ExamCarAddActivity.class);
        press(add.findViewById(R.id.exam_car_plateNo));
        pickFirst(add, SelectCarInfoActivity.class);
        select(add, R.id.exam_car_package, 1);
        awaitText(add.findViewById(R.id.exam_car_content), "刹车油");
        press(add.findViewById(R.id.exam_car_save));
        assertEquals("机油 没有选择结果", ShadowToast.getTextOfLatestToast());
        press(add.findViewById(R.id.exam_car_btnAllGood));
        saved(add.findViewById(R.id.exam_car_save));
        JSONObject exam = server.store.table("examCar").get(0);
        assertTrue(exam.getString("bigArray").contains("\"value\":\"good\""));
        press(add.findViewById(R.id.exam_car_audit));
        confirm();
        waitUntil(() -> "AUDIT".equals(exam.getString("auditState")));

        // Calling the list's query for page 1 directly reloads it, so the new audit state shows.
        list.ajaxQueryCustomer(1);
        awaitText(screen(list), "已审核");
        assertTrue(textOf(screen(list)).contains("结果:好2 中0 差0"));
        ExamCarStaticActivity view = Robolectric.buildActivity(ExamCarStaticActivity.class,
                new Intent().putExtra("id", exam.getString("id"))).setup().get();
        awaitText(screen(view), "粤D12345");

        // The first delete is refused because the order is audited; 反审核 returns it to WAITING, and
        // the second delete then empties examCar.
        clickText(screen(list), "车牌:粤D12345");
        clickText(latestPopup(), "删除");
        confirm();
        waitUntil(() -> "该单已审核，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        clickText(screen(list), "车牌:粤D12345");
        clickText(latestPopup(), "反审核");
        confirm();
        waitUntil(() -> "WAITING".equals(exam.getString("auditState")));
        awaitText(screen(list), "未审核");
        clickText(screen(list), "车牌:粤D12345");
        clickText(latestPopup(), "删除");
        confirm();
        waitUntil(() -> server.store.table("examCar").isEmpty());
    }

    /** Adds a service item (with a service type of its own) in ServerItemAddActivity. */
    private void addServerItem(String name, String price, String time) {
        addServerType("洗车");
        // Position 1 of the type spinner is chosen; the number field fills in asynchronously after
        // that, so the test waits for it before typing the other fields.
        ServerItemAddActivity add = Robolectric.buildActivity(ServerItemAddActivity.class).setup().get();
        select(add, R.id.serverTypeSpinner, 1);
        waitUntil(() -> !((EditText) add.findViewById(R.id.no)).getText().toString().isEmpty());
        type(add.findViewById(R.id.name), name);
        type(add.findViewById(R.id.workPrice), price);
        type(add.findViewById(R.id.workTime), time);
        type(add.findViewById(R.id.priceIn), "0");
        saved(add.findViewById(R.id.serverItemAddSaveBtn));
    }
}
