package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralralia.activity.CarInfoAttachActivity;
import com.ralralia.activity.CustomerAddActivity;
import com.ralralia.activity.CustomerPartnerAddActivity;
import com.ralralia.activity.CustomerPartnerDetailActivity;
import com.ralralia.activity.CustomerPartnerListActivity;
import com.ralralia.activity.DialogSelectReservationDateTimeActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.NewCustomerAddActivity;
import com.ralralia.activity.NewCustomerDetailActivity;
import com.ralralia.activity.NewCustomerListActivity;
import com.ralralia.activity.OtherGainPayAddActivity;
import com.ralralia.activity.OtherInfoAddActivity;
import com.ralralia.activity.OtherTypeListActivity;
import com.ralralia.activity.RemindDepotActivity;
import com.ralralia.activity.RemindInsureActivity;
import com.ralralia.activity.RemindMaintainActivity;
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.ReservationAddActivity;
import com.ralralia.activity.ReservationDetailActivity;
import com.ralralia.activity.ReservationListActivity;
import com.ralralia.activity.RevisitNewCustomerAddActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.activity.SelectOtherCompanyActivity;
import com.ralralia.activity.SelectOtherInfoActivity;
import com.ralralia.activity.TemplateMessageSendActivity;
import com.ralralia.view.SelectReservationDateTimeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: partners, other info, prospects, reservations, reminders and messages. */
public class RelationJobsTest extends ShopTestBase {

    @Test
    public void partnerIsAddedListedAndShown() {
        logIn();
        addCustomer("钱七");
        CustomerPartnerListActivity list = fromHome("车主推广", CustomerPartnerListActivity.class);
        list.findViewById(R.id.nav_addinfo_bt).performClick();
        Intent addRequest = nextStarted(CustomerPartnerAddActivity.class);
        CustomerPartnerAddActivity add = build(CustomerPartnerAddActivity.class, addRequest);
        loaded(add, R.id.stateSpinner);
        pickCustomer(add, R.id.customerInfo, "钱七");
        select(add, R.id.shareWaySpinner, 1);
        select(add, R.id.stateSpinner, 1);
        add.findViewById(R.id.carInfoAddSaveBtn).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.telephone)).setText("13600000001");
        add.findViewById(R.id.carInfoAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("customerPartner").size() == 1);
        JSONObject partner = server.store.table("customerPartner").get(0);
        assertEquals("1", partner.getString("shareWay"));

        tipTimesOut();
        deliver(list, addRequest, add);
        View rows = list.findViewById(R.id.customer_partner_list);
        awaitText(rows, "钱七");
        assertTrue(textOf(rows).contains("推广状态：推广中"));
        clickText(rows, "钱七");
        clickText(latestPopup(), "查看");
        awaitText(screen(open(CustomerPartnerDetailActivity.class)), "共0条");
    }

    @Test
    public void otherTypesAndOtherInfo() {
        logIn();
        basicInfo().findViewById(R.id.basicInfoOtherType).performClick();
        OtherTypeListActivity types = open(OtherTypeListActivity.class);
        View form = popup(types.findViewById(R.id.navAddImage));
        typeName(form, "拖车费");
        form.findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("otherType").size() == 1);
        assertEquals("TCF", server.store.table("otherType").get(0).getString("no"));
        tipTimesOut();
        awaitText(screen(types), "拖车费");

        // A new other fee, added from a work order's picker, comes back into the order with its price.
        RepairRegisterAddActivity order = fromHome("维修开单", RepairRegisterAddActivity.class);
        order.findViewById(R.id.repairOpreatorOtherAdd).performClick();
        SelectOtherInfoActivity others = open(SelectOtherInfoActivity.class);
        others.findViewById(R.id.addOtherInfo).performClick();
        Intent request = nextStarted(OtherInfoAddActivity.class);
        OtherInfoAddActivity add = build(OtherInfoAddActivity.class, request);
        ((EditText) add.findViewById(R.id.name)).setText("拖车");
        ((EditText) add.findViewById(R.id.no)).setText("TC");
        add.findViewById(R.id.otherInfoAddSaveBtn).performClick();
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.price)).setText("30");
        add.findViewById(R.id.otherInfoAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("otherInfo").size() == 1);
        tipTimesOut();
        deliver(others, request, add);
        awaitText(screen(order), "拖车");
        assertEquals("30", ((EditText) order.findViewById(R.id.priceEditText)).getText().toString());

        others = build(SelectOtherInfoActivity.class, new Intent());
        ((EditText) others.findViewById(R.id.searchEdit)).setText("TC");
        awaitText(others.findViewById(R.id.otherInfoList), "拖车");

        // Other companies come from the stand-in's reference list.
        OtherGainPayAddActivity gainPay = build(OtherGainPayAddActivity.class, new Intent());
        gainPay.findViewById(R.id.otherGainPayCompany).performClick();
        pick(gainPay, SelectOtherCompanyActivity.class, companies -> clickRow((ListView) companies.findViewById(R.id.company_list), "单位:市政车队"));
        assertEquals("市政车队", ((TextView) gainPay.findViewById(R.id.otherGainPayCompany)).getText().toString());
    }

    @Test
    public void prospectWithRevisit() {
        logIn();
        NewCustomerListActivity list = fromHome("新客回访", NewCustomerListActivity.class);
        list.findViewById(R.id.head_menu).performClick();
        NewCustomerAddActivity add = open(NewCustomerAddActivity.class);
        loaded(add, R.id.customer_intent);
        ((EditText) add.findViewById(R.id.customer_name)).setText("孙八");
        add.findViewById(R.id.customer_add_save_btn).performClick();
        assertEquals("车牌号码必须填写", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.plate_no)).setText("苏D00001");
        select(add, R.id.customer_intent, 2);
        add.findViewById(R.id.customer_add_save_btn).performClick();
        waitUntil(() -> server.store.table("newCustomer").size() == 1);
        JSONObject prospect = server.store.table("newCustomer").get(0);

        list.ajaxQueryCustomer(1);
        View rows = list.findViewById(R.id.customerInfoList);
        awaitText(rows, "意向：意向一般");
        clickText(rows, "孙八");
        clickText(latestPopup(), "查看");
        NewCustomerDetailActivity detail = open(NewCustomerDetailActivity.class);
        awaitText(screen(detail), "苏D00001");

        detail.findViewById(R.id.right_iv).performClick();
        RevisitNewCustomerAddActivity revisit = open(RevisitNewCustomerAddActivity.class);
        loaded(revisit, R.id.revisitStateSpinner);
        select(revisit, R.id.customerIntentSpinner, 1);
        revisit.findViewById(R.id.customerAddSaveBtn).performClick();
        assertEquals("请选择来回访类型", ShadowToast.getTextOfLatestToast());
        select(revisit, R.id.revisitTypeSpinner, 1);
        select(revisit, R.id.revisitStateSpinner, 1);
        ((EditText) revisit.findViewById(R.id.content)).setText("电话回访，下周到店");
        revisit.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("newCustomerRevisit").size() == 1);
        assertEquals("1", prospect.getString("customerIntent"));

        NewCustomerDetailActivity again = build(NewCustomerDetailActivity.class, detail.getIntent());
        ((ViewPager) again.findViewById(R.id.new_customer_detail_content)).setCurrentItem(1);
        awaitText(screen(again), "电话回访，下周到店");
        assertTrue(textOf(screen(again)).contains("回访"));
    }

    @Test
    public void reservationsTakeHours() {
        logIn();
        addCar("周九", "苏E00001", R.id.insureTime, "");
        ReservationListActivity list = fromHome("预约", ReservationListActivity.class);
        for (int i = 0; i < 2; i++) {
            list.findViewById(R.id.addNewBn).performClick();
            ReservationAddActivity add = open(ReservationAddActivity.class);
            loaded(add, R.id.reservationAdd_accepter);
            add.findViewById(R.id.reservationAdd_plateNo).performClick();
            pick(add, SelectCarInfoActivity.class, cars -> clickRow((ListView) cars.findViewById(R.id.car_info_list), "苏E00001"));
            select(add, R.id.reservationAdd_accepter, 1);

            // The first hour of tomorrow: free the first time, taken the second.
            add.findViewById(R.id.reservationAdd_startTime).performClick();
            Intent when = nextStarted(DialogSelectReservationDateTimeActivity.class);
            DialogSelectReservationDateTimeActivity picker = build(DialogSelectReservationDateTimeActivity.class, when);
            SelectReservationDateTimeView hours = (SelectReservationDateTimeView) picker.findViewById(R.id.selectDateTimeView);
            NumberPicker hour = (NumberPicker) picker.findViewById(R.id.select_hour);
            waitUntil(() -> hour.getDisplayedValues()[0].startsWith("09:00"));
            String[] today = hour.getDisplayedValues();
            ((NumberPicker) picker.findViewById(R.id.select_day)).setValue(1);
            hours.ajaxGetHours();
            waitUntil(() -> hour.getDisplayedValues() != today);
            if (i == 1) {
                assertEquals("09:00 剩余0", hour.getDisplayedValues()[0]);
                picker.findViewById(R.id.sureButton).performClick();
                assertEquals("请选择其他时间段", ShadowToast.getTextOfLatestToast());
                break;
            }
            picker.findViewById(R.id.sureButton).performClick();
            deliver(add, when, picker);
            add.findViewById(R.id.reservationAdd_saveBtn).performClick();
            waitUntil(() -> server.store.table("reservation").size() == 1);
        }
        JSONObject reservation = server.store.table("reservation").get(0);
        assertEquals(day(1), reservation.getString("dayInfo"));
        assertEquals("09:00", reservation.getString("hourInfo"));
        assertEquals("1", reservation.getString("accepter"));

        list.ajaxQueryReservation(1);
        View rows = list.findViewById(R.id.reservationList);
        awaitText(rows, "苏E00001");
        assertTrue(textOf(rows).contains(day(1) + " 09:00"));
        clickText(rows, "苏E00001");
        clickText(latestPopup(), "查看");
        ReservationDetailActivity detail = open(ReservationDetailActivity.class);
        TextView receiver = (TextView) detail.findViewById(R.id.receiver);
        waitUntil(() -> receiver.getText().toString().equals("店长"));
        assertEquals("苏E00001", ((TextView) detail.findViewById(R.id.licensePlateNo)).getText().toString());
    }

    @Test
    public void remindersPickDueCarsAndAttachSavesRevisits() {
        logIn();
        addCar("吴十", "苏F00001", R.id.insureTime, "2019-" + day(5).substring(5));
        addCar("郑一", "苏F00002", R.id.insureTime, "2019-" + day(60).substring(5));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.remindInsureItem).performClick();
        RemindInsureActivity insure = open(RemindInsureActivity.class);
        View rows = insure.findViewById(R.id.carinfo_list);
        awaitText(rows, "苏F00001");
        assertTrue(!textOf(rows).contains("苏F00002"));
        assertTrue(textOf(rows).contains(day(5)));

        clickText(rows, "苏F00001");
        clickText(latestPopup(), "修改车辆信息");
        CarInfoAttachActivity attach = open(CarInfoAttachActivity.class);
        TextView plate = (TextView) attach.findViewById(R.id.backview_plateNo);
        waitUntil(() -> plate.getText().toString().equals("苏F00001"));
        ((TextView) attach.findViewById(R.id.backview_nextMaintainTime)).setText(day(10));
        ((TextView) attach.findViewById(R.id.backview_insureRevisitTime)).setText(day(0));
        ((TextView) attach.findViewById(R.id.backview_insureRevisitRemark)).setText("已提醒续保");
        attach.findViewById(R.id.customerAddSaveButton).performClick();
        JSONObject car = server.store.select("carInfo", c -> c.getString("plateNo").equals("苏F00001")).get(0);
        waitUntil(() -> car.optString("nextMaintainTime").equals(day(10)));
        assertEquals("已提醒续保", car.getString("insureRevisitRemark"));

        main.findViewById(R.id.remindMaintainItem).performClick();
        RemindMaintainActivity maintain = open(RemindMaintainActivity.class);
        View due = maintain.findViewById(R.id.contentList);
        awaitText(due, "苏F00001");
        assertTrue(textOf(due).contains("下次保养时间：" + day(10)));

        // A part whose stock is down to its warning level (saved as PartInfoAddActivity posts it).
        given("androidCommon_ajaxSavePartInfo", "name", "机油", "no", "JY01", "salePrice", "80", "minStore", "5",
                "depotHouseId", "1", "beginNumber", "2", "beginPrice", "50");
        main.findViewById(R.id.remindDepotItem).performClick();
        RemindDepotActivity depot = open(RemindDepotActivity.class);
        awaitText(screen(depot), "名称:机油");
        assertTrue(textOf(screen(depot)).contains("库存:2"));
    }

    @Test
    public void messagesAreRecordedAndSharingNeedsWeChat() {
        logIn();
        RepairRegisterAddActivity order = chargedWorkOrder("王二", "苏G00001");
        clickText(popup(order.findViewById(R.id.repairOpreatorBaseMessage)), "完工消息");
        TemplateMessageSendActivity send = open(TemplateMessageSendActivity.class);
        awaitText(screen(send), "苏G00001已完工");
        send.findViewById(R.id.msgSendPageSendShortMessageBtn).performClick();
        waitUntil(() -> server.store.table("messageSend").size() == 1);
        JSONObject sent = server.store.table("messageSend").get(0);
        assertEquals("13912345678", sent.getString("telephone"));
        assertEquals("SMS", sent.getString("channel"));

        send.findViewById(R.id.msgSendPageSendWeixinMessageBtn).performClick();
        assertEquals("客户未关注你的公众号，不能给客户发送微信", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.msgSendPageShareWeixinMessageBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareShareWXCircle).performClick();
        assertEquals("手机上微信版本不支持分享到朋友圈", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("messageSend").size());
    }

    // ---- helpers ----

    private void addCustomer(String name) {
        CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
        loaded(add, R.id.managerSpinner);
        ((EditText) add.findViewById(R.id.customerName)).setText(name);
        saved(add.findViewById(R.id.customerAddSaveBtn));
    }

    /** yyyy-MM-dd of today plus days. */
    static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
