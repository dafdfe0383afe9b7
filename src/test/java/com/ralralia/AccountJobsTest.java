/*
 * Drives the accounting and WeChat screens through Robolectric and checks each result twice: on
 * the screen and in the server's store tables. Requests are answered off the main thread, so every
 * check that follows a request first waits with waitUntil, awaitText or tip; reading a view or
 * table before that wait could see the old state. The account and report tests read back the
 * charge that openCard leaves in the store. The other tests start from logIn alone and build what
 * they need on screen.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.activity.BasicInfoActivity;
import com.ralralia.activity.ComeGoAccountListActivity;
import com.ralralia.activity.CustomerTypeListActivity;
import com.ralralia.activity.GainPayAccountListActivity;
import com.ralralia.activity.GainPayReasonListActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.OtherGainPayAddActivity;
import com.ralralia.activity.OtherGainPayListActivity;
import com.ralralia.activity.OtherGainPayStaticActivity;
import com.ralralia.activity.PayWayListActivity;
import com.ralralia.activity.RedPackageStaticActivity;
import com.ralralia.activity.RepairTypeListActivity;
import com.ralralia.activity.ReportManageActivity;
import com.ralralia.activity.SelectOtherCompanyActivity;
import com.ralralia.activity.WeiCouponActivity;
import com.ralralia.activity.WeiCouponStaticActivity;
import com.ralralia.activity.WeiLotteStaticActivity;

import java.util.Date;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts, other income and spending, the management report, basic info; WeChat
 * coupons, lotteries and red packets. Driven from the app's tabs against the backend stand-in.
 */
public class AccountJobsTest extends ShopTestBase {

    /**
     * The card charge totals 1000.00 and 600 is paid, so 1000.00 - 600.00 = 400.00 is owed; the
     * same 400.00 must show in the list and be stored as the charge's debtFee.
     */
    @Test
    public void accountsShowTheChargeAndWhatIsOwed() {
        openCard(cardList(), "张三", "A001", 3, "600");
        MainActivity main = mainTab("经营");
        // Both account screens are opened from the same main instance, so both presses land on the
        // 经营 tab page opened above.
        press(main.findViewById(R.id.comeGoAccount));
        ComeGoAccountListActivity comeGo = open(ComeGoAccountListActivity.class);
        // The list is filled by a reply, so its whole text is read only after the owner's name
        // appears.
        awaitText(comeGo.findViewById(R.id.dataList), "张三");
        assertTrue(textOf(comeGo.findViewById(R.id.dataList)).contains("总计：1000.00 已付：600.00 欠付：400.00"));

        press(main.findViewById(R.id.gainPayAccount));
        GainPayAccountListActivity gainPay = open(GainPayAccountListActivity.class);
        // The income and spending account shows only the paid part, 600.00 under 微信, not the
        // 1000.00 total.
        awaitText(gainPay.findViewById(R.id.main_container), "会员开卡");
        assertTrue(textOf(gainPay.findViewById(R.id.main_container)).contains("微信:600.00"));
        assertEquals("400.00", server.store.table("charge").get(0).getString("debtFee"));
    }

    @Test
    public void otherIncomeIsAddedShownAndDeleted() {
        // The add screen's subject spinner needs a reason to choose, so one is created first on
        // the reason list, and the test waits until the store holds it.
        logIn();
        GainPayReasonListActivity reasons = Robolectric.buildActivity(GainPayReasonListActivity.class).setup().get();
        type(edits(popup(reasons.findViewById(R.id.top_banner_orders_main)))[0], "租金收入");
        press(latestPopup().findViewById(R.id.ok));
        waitUntil(() -> server.store.table("gainPayReason").size() == 1);

        OtherGainPayListActivity list = fromHome("营业外收支", OtherGainPayListActivity.class);
        press(list.findViewById(R.id.navbarRightImg));
        OtherGainPayAddActivity add = open(OtherGainPayAddActivity.class);
        press(add.findViewById(R.id.otherGainPayCompany));
        // The company comes back from a picker screen; clicking the 平安保险 row there returns the
        // choice to add.
        pick(add, SelectOtherCompanyActivity.class, companies -> clickRow((ListView) companies.findViewById(R.id.company_list), "平安保险"));
        // Index 1 of the type spinner is the choice that is stored as GAIN, as the check after
        // saving shows.
        select(add, R.id.otherGainPayType, 1);
        select(add, R.id.otherGainPaySubject, 1);
        // An amount that is not digits is refused on the device with a toast, and the store stays
        // empty. The same button succeeds once 500 is typed.
        type(add.findViewById(R.id.otherGainPayFee), "五百");
        press(add.findViewById(R.id.carInfoAddSaveBtn));
        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.otherGainPayFee), "500");
        press(add.findViewById(R.id.carInfoAddSaveBtn));
        waitUntil(() -> server.store.table("otherGainPay").size() == 1);
        assertEquals("GAIN", server.store.table("otherGainPay").get(0).getString("type"));

        // The list is queried again from page 1 so the new record shows. Its summary line is then
        // income 500.00 and spending 0.00.
        list.ajaxQueryCustomer(1);
        ListView rows = list.findViewById(R.id.itemInfoList);
        awaitText(rows, "收入:500.00 支出:0.00");
        clickText(rows, "平安保险");
        // Clicking a row opens a popup of actions; 查看 opens the detail screen.
        clickText(latestPopup(), "查看");
        OtherGainPayStaticActivity detail = open(OtherGainPayStaticActivity.class);
        // The detail fills in after its own request, so the subject is awaited; it names the
        // reason made at the start, and 收款单 matches the stored GAIN type.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.subject)).getText().toString().equals("租金收入"));
        assertEquals("收款单", ((TextView) detail.findViewById(R.id.type)).getText().toString());

        // The row is clicked again for a new popup, because the earlier one was used for 查看.
        clickText(rows, "平安保险");
        clickText(latestPopup(), "删除");
        confirm();
        waitUntil(() -> server.store.table("otherGainPay").isEmpty());
    }

    /**
     * The report is searched over a range that starts one day back, so the charge that openCard
     * just made falls inside it. Switching the shop spinner to index 1 then leaves nothing to sum.
     */
    @Test
    public void managementReportSumsTheShopsCharges() {
        openCard(cardList(), "张三", "A001", 3, "600");
        MainActivity main = mainTab("经营");
        press(main.findViewById(R.id.reportManage));
        ReportManageActivity report = open(ReportManageActivity.class);
        press(report.findViewById(R.id.report_depot_filter_startTime));
        // The date picker is not driven. Instead, the intent it was started with is answered with
        // a Date under "time", the extra the report reads back; 86400000 ms is 24 hours.
        Intent request = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(request, 0, new Intent().putExtra("time", new Date(System.currentTimeMillis() - 86400000L)));
        TextView gain = report.findViewById(R.id.report_cash_total);
        // The shop spinner has to be loaded before the search is pressed, because the search uses
        // the chosen shop.
        loaded(report, R.id.report_depot_filter_shopSpinner);
        press(report.findViewById(R.id.report_manager_search_btn));
        // The total is the paid 600.00, not the 1000.00 charge, and it matches the cash total
        // checked below.
        waitUntil(() -> gain.getText().toString().equals("600.00"));
        assertTrue(textOf(report.findViewById(R.id.report_manager_gainTotalLinearLayout)).contains("微信：600.00"));
        assertEquals("600.00", ((TextView) report.findViewById(R.id.report_manager_cashTotal)).getText().toString());

        // The shop at index 1 has no charges in the range, so the same search must fall to 0.00.
        select(report, R.id.report_depot_filter_shopSpinner, 1);
        press(report.findViewById(R.id.report_manager_search_btn));
        waitUntil(() -> gain.getText().toString().equals("0.00"));
    }

    /**
     * All four type lists follow the same add, edit and delete popups but use different view ids
     * and tables. Each one is therefore passed its add-button id, its row-list id, a reload that
     * queries page 1, its store table and two names.
     */
    @Test
    public void basicInfoTypeLists() {
        logIn();
        BasicInfoActivity basic = basicInfo();

        press(basic.findViewById(R.id.basicInfoCustomerType));
        CustomerTypeListActivity customerTypes = open(CustomerTypeListActivity.class);
        addRenameDelete(customerTypes, R.id.title_action, R.id.activity_customer_type_list,
                () -> customerTypes.ajaxQueryCustomerType(1), "customerType", "个人", "企业");

        press(basic.findViewById(R.id.basicInfoRepairType));
        RepairTypeListActivity repairTypes = open(RepairTypeListActivity.class);
        addRenameDelete(repairTypes, R.id.view_recall_button, R.id.repair_type_list,
                () -> repairTypes.ajaxQueryRepairType(1), "repairType", "保养", "大修");

        press(basic.findViewById(R.id.basicInfoPayWay));
        PayWayListActivity payWays = open(PayWayListActivity.class);
        addRenameDelete(payWays, R.id.imageView_add, R.id.listView_table,
                () -> payWays.ajaxQueryPayWay(1), "payWay", "现金", "挂账");

        press(basic.findViewById(R.id.basicInfoGainPayReason));
        GainPayReasonListActivity reasons = open(GainPayReasonListActivity.class);
        addRenameDelete(reasons, R.id.top_banner_orders_main, R.id.gainPayReasonList,
                () -> reasons.ajaxQueryGainPayReason(1), "gainPayReason", "房租", "水电");
    }

    /**
     * The coupon and the red packet are both awaited on the first page, while the lottery appears
     * only after the pager moves to index 2.
     */
    @Test
    public void couponsRedPacketsAndLotteriesInTheirTabs() {
        logIn();
        WeiCouponActivity wei = fromHome("优惠券", WeiCouponActivity.class);
        View page = screen(wei);
        awaitText(page, "洗车立减20元");
        assertTrue(textOf(page).contains("可使用数量：98"));
        awaitText(page, "新客红包");
        assertTrue(textOf(page).contains("使用有效期：2030-12-31"));
        ((ViewPager) wei.findViewById(R.id.PTVP_carinfo)).setCurrentItem(2);
        awaitText(page, "春节幸运大抽奖");
    }

    /**
     * Each detail screen is opened once in full, to see the name and then the QR image load. Its
     * row is then clicked again, and that second screen is destroyed before its reply through
     * leftBeforeItsReply.
     */
    @Test
    public void detailsShowTheQrImageFromTheFileServer() {
        logIn();
        WeiCouponActivity wei = Robolectric.buildActivity(WeiCouponActivity.class).setup().get();
        View page = screen(wei);
        awaitText(page, "洗车立减20元");
        clickText(page, "洗车立减20元");
        WeiCouponStaticActivity coupon = open(WeiCouponStaticActivity.class);
        waitUntil(() -> ((TextView) coupon.findViewById(R.id.name)).getText().toString().equals("洗车立减20元"));
        assertEquals("36", ((TextView) coupon.findViewById(R.id.shareNumber)).getText().toString());
        ImageView qr = coupon.findViewById(R.id.ewm);
        // The QR drawable is set later than the name, so it is awaited on its own.
        waitUntil(() -> qr.getDrawable() != null);
        clickText(page, "洗车立减20元");
        leftBeforeItsReply(WeiCouponStaticActivity.class);

        clickText(page, "新客红包");
        RedPackageStaticActivity red = open(RedPackageStaticActivity.class);
        waitUntil(() -> ((TextView) red.findViewById(R.id.name)).getText().toString().equals("新客红包"));
        waitUntil(() -> ((ImageView) red.findViewById(R.id.service_ewm)).getDrawable() != null);
        clickText(page, "新客红包");
        leftBeforeItsReply(RedPackageStaticActivity.class);

        ((ViewPager) wei.findViewById(R.id.PTVP_carinfo)).setCurrentItem(2);
        awaitText(page, "春节幸运大抽奖");
        clickText(page, "春节幸运大抽奖");
        WeiLotteStaticActivity lotte = open(WeiLotteStaticActivity.class);
        // The lottery's end time is shown to the second, in yyyy-MM-dd HH:mm:ss form.
        waitUntil(() -> ((TextView) lotte.findViewById(R.id.repair_register_endTime)).getText().toString().equals("2030-02-20 00:00:00"));
        waitUntil(() -> ((ImageView) lotte.findViewById(R.id.lottery_ewm_image)).getDrawable() != null);
        clickText(page, "春节幸运大抽奖");
        leftBeforeItsReply(WeiLotteStaticActivity.class);
    }

    /** Opens the screen that a press started and leaves it before its reply comes; the reply then finds it gone. */
    private void leftBeforeItsReply(Class<? extends Activity> screen) {
        // waitForStart returns the intent that the click started, and the screen is rebuilt from
        // it so its own request is sent.
        Intent intent = waitForStart(screen);
        // The whole create-to-destroy run holds server.store's lock, so any reply that needs that
        // lock can only be built after destroy has run.
        synchronized (server.store) {
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
        }
        // settle lets the held reply come in and be handled by the destroyed screen.
        settle();
    }

    /** Starts MainActivity (logged in) and opens its tab labelled tab. */
    private static MainActivity mainTab(String tab) {
        // The tab is found by its label text in the started screen, and main is returned so
        // callers can press views on that tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(screen(main), tab);
        waitUntil(() -> true);
        return main;
    }

    /**
     * Adds name in a basic-info type list (add button addId, rows listId, reload asks the list
     * again), renames it to newName and deletes it, each step through the list's own popups.
     */
    private void addRenameDelete(Activity list, int addId, int listId, Runnable reload, String table, String name, String newName) {
        // The first edit of the add popup is the name.
        View form = popup(list.findViewById(addId));
        type(edits(form)[0], name);
        // The store is read right after saved, so saved must not return until the save has reached
        // the store.
        saved(form.findViewById(R.id.ok));
        assertEquals(1, server.store.table(table).size());
        // record is the store's own object. The rename is checked on it without fetching again, so
        // the edit has to change this record in place.
        JSONObject record = server.store.table(table).get(0);
        assertEquals(name, record.getString("name"));

        ListView rows = list.findViewById(listId);
        // The list is queried again before the new row is looked for.
        reload.run();
        awaitText(rows, name);
        // A long press on the row opens the popup that offers 编辑 and 删除.
        longClickText(rows, name);
        clickText(latestPopup(), "编辑");
        View change = latestPopup();
        type(edits(change)[0], newName);
        saved(change.findViewById(R.id.ok));
        assertEquals(newName, record.getString("name"));

        reload.run();
        awaitText(rows, newName);
        longClickText(rows, newName);
        clickText(latestPopup(), "删除");
        confirm();
        // The store is checked only after the 删除成功 tip has shown.
        tip("删除成功");
        assertTrue(server.store.table(table).isEmpty());
    }
}
