package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Issues 14 and 15: accounts, other income and spending, the management report, basic info; WeChat
 * coupons, lotteries and red packets. Driven from the app's tabs against the backend stand-in.
 */
public class AccountJobsTest extends CardDriving {

    @Test
    public void accountsShowTheChargeAndWhatIsOwed() {
        openCard(cardList(), "张三", "A001", 3, "600");
        MainActivity main = mainTab("经营");
        main.findViewById(R.id.comeGoAccount).performClick();
        ComeGoAccountListActivity comeGo = open(ComeGoAccountListActivity.class);
        waitUntil(() -> textOf(comeGo.findViewById(R.id.dataList)).contains("张三"));
        assertTrue(textOf(comeGo.findViewById(R.id.dataList)).contains("总计：1000.00 已付：600.00 欠付：400.00"));

        main.findViewById(R.id.gainPayAccount).performClick();
        GainPayAccountListActivity gainPay = open(GainPayAccountListActivity.class);
        waitUntil(() -> textOf(gainPay.findViewById(R.id.main_container)).contains("会员开卡"));
        assertTrue(textOf(gainPay.findViewById(R.id.main_container)).contains("微信:600.00"));
        assertEquals("400.00", server.store.table("charge").get(0).getString("debtFee"));
    }

    @Test
    public void otherIncomeIsAddedShownAndDeleted() {
        logIn();
        GainPayReasonListActivity reasons = Robolectric.buildActivity(GainPayReasonListActivity.class).setup().get();
        reasons.findViewById(R.id.top_banner_orders_main).performClick();
        edits(latestPopup())[0].setText("租金收入");
        latestPopup().findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("gainPayReason").size() == 1);

        MainActivity main = mainTab("首页");
        waitUntil(() -> find(main.getWindow().getDecorView(), "营业外收支") != null);
        clickText(main.getWindow().getDecorView(), "营业外收支");
        OtherGainPayListActivity list = open(OtherGainPayListActivity.class);
        list.findViewById(R.id.navbarRightImg).performClick();
        OtherGainPayAddActivity add = open(OtherGainPayAddActivity.class);
        add.findViewById(R.id.otherGainPayCompany).performClick();
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectOtherCompanyActivity companies = Robolectric.buildActivity(SelectOtherCompanyActivity.class, request).setup().get();
        clickRow((ListView) companies.findViewById(R.id.company_list), "平安保险");
        shadowOf(add).receiveResult(request, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        select(add, R.id.otherGainPayType, 1);
        select(add, R.id.otherGainPaySubject, 1);
        ((EditText) add.findViewById(R.id.otherGainPayFee)).setText("五百");
        add.findViewById(R.id.carInfoAddSaveBtn).performClick();
        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.otherGainPayFee)).setText("500");
        add.findViewById(R.id.carInfoAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("otherGainPay").size() == 1);
        assertEquals("GAIN", server.store.table("otherGainPay").get(0).getString("type"));

        list.ajaxQueryCustomer(1);
        ListView rows = list.findViewById(R.id.itemInfoList);
        waitUntil(() -> textOf(rows).contains("收入:500.00 支出:0.00"));
        clickText(rows, "平安保险");
        clickText(latestPopup(), "查看");
        OtherGainPayStaticActivity detail = open(OtherGainPayStaticActivity.class);
        waitUntil(() -> ((TextView) detail.findViewById(R.id.subject)).getText().toString().equals("租金收入"));
        assertEquals("收款单", ((TextView) detail.findViewById(R.id.type)).getText().toString());

        clickText(rows, "平安保险");
        clickText(latestPopup(), "删除");
        confirmDialog().findViewById(R.id.activity_dialog_btnOk).performClick();
        waitUntil(() -> server.store.table("otherGainPay").isEmpty());
    }

    @Test
    public void managementReportSumsTheShopsCharges() {
        openCard(cardList(), "张三", "A001", 3, "600");
        MainActivity main = mainTab("经营");
        main.findViewById(R.id.reportManage).performClick();
        ReportManageActivity report = open(ReportManageActivity.class);
        report.findViewById(R.id.report_depot_filter_startTime).performClick();
        Intent request = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(request, 0, new Intent().putExtra("time", new Date(System.currentTimeMillis() - 86400000L)));
        TextView gain = report.findViewById(R.id.report_cash_total);
        report.findViewById(R.id.report_manager_search_btn).performClick();
        waitUntil(() -> gain.getText().toString().equals("600.00"));
        assertTrue(textOf(report.findViewById(R.id.report_manager_gainTotalLinearLayout)).contains("微信：600.00"));
        assertEquals("600.00", ((TextView) report.findViewById(R.id.report_manager_cashTotal)).getText().toString());

        select(report, R.id.report_depot_filter_shopSpinner, 1);
        report.findViewById(R.id.report_manager_search_btn).performClick();
        waitUntil(() -> gain.getText().toString().equals("0.00"));
    }

    @Test
    public void basicInfoTypeLists() {
        logIn();
        MainActivity main = mainTab("更多");
        main.findViewById(R.id.activity_more_set).performClick();
        BasicInfoActivity basic = open(BasicInfoActivity.class);

        basic.findViewById(R.id.basicInfoCustomerType).performClick();
        CustomerTypeListActivity customerTypes = open(CustomerTypeListActivity.class);
        addRenameDelete(customerTypes, R.id.title_action, R.id.activity_customer_type_list,
                () -> customerTypes.ajaxQueryCustomerType(1), "customerType", "个人", "企业");

        basic.findViewById(R.id.basicInfoRepairType).performClick();
        RepairTypeListActivity repairTypes = open(RepairTypeListActivity.class);
        addRenameDelete(repairTypes, R.id.view_recall_button, R.id.repair_type_list,
                () -> repairTypes.ajaxQueryRepairType(1), "repairType", "保养", "大修");

        basic.findViewById(R.id.basicInfoPayWay).performClick();
        PayWayListActivity payWays = open(PayWayListActivity.class);
        addRenameDelete(payWays, R.id.imageView_add, R.id.listView_table,
                () -> payWays.ajaxQueryPayWay(1), "payWay", "现金", "挂账");

        basic.findViewById(R.id.basicInfoGainPayReason).performClick();
        GainPayReasonListActivity reasons = open(GainPayReasonListActivity.class);
        addRenameDelete(reasons, R.id.top_banner_orders_main, R.id.gainPayReasonList,
                () -> reasons.ajaxQueryGainPayReason(1), "gainPayReason", "房租", "水电");
    }

    @Test
    public void couponsRedPacketsAndLotteriesInTheirTabs() {
        logIn();
        MainActivity main = mainTab("首页");
        waitUntil(() -> find(main.getWindow().getDecorView(), "优惠券") != null);
        clickText(main.getWindow().getDecorView(), "优惠券");
        WeiCouponActivity wei = open(WeiCouponActivity.class);
        View page = wei.getWindow().getDecorView();
        waitUntil(() -> textOf(page).contains("洗车立减20元"));
        assertTrue(textOf(page).contains("可使用数量：98"));
        waitUntil(() -> textOf(page).contains("新客红包"));
        assertTrue(textOf(page).contains("使用有效期：2030-12-31"));
        ((ViewPager) wei.findViewById(R.id.PTVP_carinfo)).setCurrentItem(2);
        waitUntil(() -> textOf(page).contains("春节幸运大抽奖"));
    }

    @Test
    public void detailsShowTheQrImageFromTheFileServer() {
        logIn();
        WeiCouponActivity wei = Robolectric.buildActivity(WeiCouponActivity.class).setup().get();
        View page = wei.getWindow().getDecorView();
        waitUntil(() -> textOf(page).contains("洗车立减20元"));
        clickText(page, "洗车立减20元");
        WeiCouponStaticActivity coupon = open(WeiCouponStaticActivity.class);
        waitUntil(() -> ((TextView) coupon.findViewById(R.id.name)).getText().toString().equals("洗车立减20元"));
        assertEquals("36", ((TextView) coupon.findViewById(R.id.shareNumber)).getText().toString());
        ImageView qr = coupon.findViewById(R.id.ewm);
        waitUntil(() -> qr.getDrawable() != null);

        clickText(page, "新客红包");
        RedPackageStaticActivity red = open(RedPackageStaticActivity.class);
        waitUntil(() -> ((TextView) red.findViewById(R.id.name)).getText().toString().equals("新客红包"));
        waitUntil(() -> ((ImageView) red.findViewById(R.id.service_ewm)).getDrawable() != null);

        ((ViewPager) wei.findViewById(R.id.PTVP_carinfo)).setCurrentItem(2);
        waitUntil(() -> textOf(page).contains("春节幸运大抽奖"));
        clickText(page, "春节幸运大抽奖");
        WeiLotteStaticActivity lotte = open(WeiLotteStaticActivity.class);
        waitUntil(() -> ((TextView) lotte.findViewById(R.id.repair_register_endTime)).getText().toString().equals("2030-02-20 00:00:00"));
        waitUntil(() -> ((ImageView) lotte.findViewById(R.id.lottery_ewm_image)).getDrawable() != null);
    }
}
