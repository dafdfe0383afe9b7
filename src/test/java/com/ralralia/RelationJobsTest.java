/*
 * Walks the partner, other fee, prospect, reservation, reminder and message screens. Each test
 * logs in, drives the screens through their views, then checks the rows written to server.store
 * and the text later shown. A picker is handled by building the activity its caller started and
 * delivering the picker's result back to the caller. Date fields go through pickDate, whose last
 * argument says whether the picker is expected to offer 清空. day gives the today-relative
 * yyyy-MM-dd strings that saved and shown dates are compared with.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.ralralia.activity.TipInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Partners, other info, prospects, reservations, reminders and messages. */
public class RelationJobsTest extends ShopTestBase {

    @Test
    public void partnerIsAddedListedAndShown() {
        logIn();
        addCustomer("钱七");
        CustomerPartnerListActivity list = fromHome("车主推广", CustomerPartnerListActivity.class);
        press(list.findViewById(R.id.nav_addinfo_bt));
        Intent addRequest = nextStarted(CustomerPartnerAddActivity.class);
        CustomerPartnerAddActivity add = build(CustomerPartnerAddActivity.class, addRequest);
        // The state spinner must have loaded before the form is filled.
        loaded(add, R.id.stateSpinner);
        pickCustomer(add, R.id.customerInfo, "钱七");
        select(add, R.id.shareWaySpinner, 1);
        select(add, R.id.stateSpinner, 1);
        press(add.findViewById(R.id.carInfoAddSaveBtn));
        // Without a phone number the save is refused with a toast.
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.telephone), "13600000001");
        press(add.findViewById(R.id.carInfoAddSaveBtn));
        waitUntil(() -> server.store.table("customerPartner").size() == 1);
        JSONObject partner = server.store.table("customerPartner").get(0);
        // The share way is stored as the chosen position, 1.
        assertEquals("1", partner.getString("shareWay"));

        tipTimesOut();
        deliver(list, addRequest, add);
        View rows = list.findViewById(R.id.customer_partner_list);
        awaitText(rows, "钱七");
        // Chosen state position 1 appears in the row as 推广中.
        assertTrue(textOf(rows).contains("推广状态：推广中"));
        clickText(rows, "钱七");
        clickText(latestPopup(), "查看");
        // A new partner's detail counts no records yet.
        awaitText(screen(open(CustomerPartnerDetailActivity.class)), "共0条");
    }

    @Test
    public void otherTypesAndOtherInfo() {
        // A user without the other-type right is refused at its tile.
        JSONObject user = server.store.table("user").get(0);
        String rights = user.getString("permission");
        user.put("permission", rights.replace("BasicDataOtherTypeItem,", ""));
        // Logging in again after the change makes the session pick up the reduced rights.
        logIn();
        press(basicInfo().findViewById(R.id.basicInfoOtherType));
        // A refused tile starts the tip screen and never starts the list.
        assertNotNull(nextStarted(TipInfoActivity.class));
        assertNull(nextStarted(OtherTypeListActivity.class));
        user.put("permission", rights);
        logIn();
        press(basicInfo().findViewById(R.id.basicInfoOtherType));
        OtherTypeListActivity types = open(OtherTypeListActivity.class);
        View form = popup(types.findViewById(R.id.navAddImage));
        typeName(form, "拖车费");
        press(form.findViewById(R.id.ok));
        waitUntil(() -> server.store.table("otherType").size() == 1);
        // Only the name was entered, so the stored type number was filled in for it.
        assertEquals("TCF", server.store.table("otherType").get(0).getString("no"));
        tipTimesOut();
        awaitText(screen(types), "拖车费");

        // A new other fee, added from a work order's picker, comes back into the order with its price.
        RepairRegisterAddActivity order = fromHome("维修开单", RepairRegisterAddActivity.class);
        // The other-items tab must be open before its add button is pressed.
        press(order.findViewById(R.id.repairBtnOther));
        press(order.findViewById(R.id.repairOpreatorOtherAdd));
        SelectOtherInfoActivity others = open(SelectOtherInfoActivity.class);
        press(others.findViewById(R.id.addOtherInfo));
        Intent request = nextStarted(OtherInfoAddActivity.class);
        OtherInfoAddActivity add = build(OtherInfoAddActivity.class, request);
        type(add.findViewById(R.id.name), "拖车");
        type(add.findViewById(R.id.no), "TC");
        press(add.findViewById(R.id.otherInfoAddSaveBtn));
        // Without a price the save is refused with a toast.
        assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.price), "30");
        press(add.findViewById(R.id.otherInfoAddSaveBtn));
        waitUntil(() -> server.store.table("otherInfo").size() == 1);
        tipTimesOut();
        // The new item goes back to the picker, which passes it on to the order, so no row is
        // clicked.
        deliver(others, request, add);
        awaitText(screen(order), "拖车");
        // The price is copied into the order, and the after-discount value equals it, 30.00.
        assertEquals("30", ((EditText) order.findViewById(R.id.priceEditText)).getText().toString());
        assertEquals("30.00", text(order, R.id.otherAfterDiscount));

        // A fresh picker finds the new item by searching its number.
        others = build(SelectOtherInfoActivity.class, new Intent());
        type(others.findViewById(R.id.searchEdit), "TC");
        awaitText(others.findViewById(R.id.otherInfoList), "拖车");

        // Other companies come from the stand-in's reference list.
        OtherGainPayAddActivity gainPay = build(OtherGainPayAddActivity.class, new Intent());
        press(gainPay.findViewById(R.id.otherGainPayCompany));
        // The row reads 单位: followed by the name, but the field receives only the name.
        pick(gainPay, SelectOtherCompanyActivity.class, companies -> clickRow((ListView) companies.findViewById(R.id.company_list), "单位:市政车队"));
        assertEquals("市政车队", ((TextView) gainPay.findViewById(R.id.otherGainPayCompany)).getText().toString());
    }

    @Test
    public void prospectWithRevisit() {
        logIn();
        NewCustomerListActivity list = fromHome("新客回访", NewCustomerListActivity.class);
        press(list.findViewById(R.id.head_menu));
        NewCustomerAddActivity add = open(NewCustomerAddActivity.class);
        // The intent spinner has to be loaded before a position is chosen in it.
        loaded(add, R.id.customer_intent);
        type(add.findViewById(R.id.customer_name), "孙八");
        press(add.findViewById(R.id.customer_add_save_btn));
        // Without a plate the save is refused with a toast.
        assertEquals("车牌号码必须填写", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.plate_no), "苏D00001");
        // Intent position 2 is shown in the list as 意向一般.
        select(add, R.id.customer_intent, 2);
        // The next-revisit date's picker shows 清空, which this caller asks for; 清空 empties the field.
        pickDate(add, add.findViewById(R.id.next_revisit_time), day(5), true);
        // Passing null presses 清空 and empties the date picked just before.
        pickDate(add, add.findViewById(R.id.next_revisit_time), null, true);
        assertEquals("", text(add, R.id.next_revisit_time));
        pickDate(add, add.findViewById(R.id.next_revisit_time), day(3), true);
        press(add.findViewById(R.id.customer_add_save_btn));
        waitUntil(() -> server.store.table("newCustomer").size() == 1);
        JSONObject prospect = server.store.table("newCustomer").get(0);
        // Only the last date picked is saved.
        assertEquals(day(3), prospect.getString("nextRevisitTime"));

        // The list was opened before the save, so page 1 is queried again.
        list.ajaxQueryCustomer(1);
        View rows = list.findViewById(R.id.customerInfoList);
        awaitText(rows, "意向：意向一般");
        clickText(rows, "孙八");
        clickText(latestPopup(), "查看");
        NewCustomerDetailActivity detail = open(NewCustomerDetailActivity.class);
        awaitText(screen(detail), "苏D00001");

        press(detail.findViewById(R.id.right_iv));
        RevisitNewCustomerAddActivity revisit = open(RevisitNewCustomerAddActivity.class);
        loaded(revisit, R.id.revisitStateSpinner);
        // Intent position 1 is set here, and after saving the prospect's own customerIntent
        // becomes 1.
        select(revisit, R.id.customerIntentSpinner, 1);
        press(revisit.findViewById(R.id.customerAddSaveBtn));
        // Without a revisit type the save is refused with a toast.
        assertEquals("请选择来回访类型", ShadowToast.getTextOfLatestToast());
        select(revisit, R.id.revisitTypeSpinner, 1);
        select(revisit, R.id.revisitStateSpinner, 1);
        type(revisit.findViewById(R.id.content), "电话回访，下周到店");
        // The revisit's next date is cleared, and the save still goes through.
        pickDate(revisit, revisit.findViewById(R.id.nextRevisitTime), null, true);
        assertEquals("", text(revisit, R.id.nextRevisitTime));
        press(revisit.findViewById(R.id.customerAddSaveBtn));
        waitUntil(() -> server.store.table("newCustomerRevisit").size() == 1);
        assertEquals("1", prospect.getString("customerIntent"));

        // A new detail screen built from the same intent reloads the data; its pager page 1 lists
        // the revisits.
        NewCustomerDetailActivity again = build(NewCustomerDetailActivity.class, detail.getIntent());
        ((ViewPager) again.findViewById(R.id.new_customer_detail_content)).setCurrentItem(1);
        awaitText(screen(again), "电话回访，下周到店");
        assertTrue(textOf(screen(again)).contains("回访"));
    }

    @Test
    public void reservationsTakeHours() {
        logIn();
        addCar("周九", "苏E00001");
        ReservationListActivity list = fromHome("预约", ReservationListActivity.class);
        // The second pass only checks that the booked hour is now full, and leaves through break
        // before saving.
        for (int i = 0; i < 2; i++) {
            press(list.findViewById(R.id.addNewBn));
            ReservationAddActivity add = open(ReservationAddActivity.class);
            loaded(add, R.id.reservationAdd_accepter);
            press(add.findViewById(R.id.reservationAdd_plateNo));
            // The car picker returns the car added for this owner.
            pick(add, SelectCarInfoActivity.class, cars -> clickRow((ListView) cars.findViewById(R.id.car_info_list), "苏E00001"));
            select(add, R.id.reservationAdd_accepter, 1);

            // The first hour of tomorrow: free the first time, taken the second.
            press(add.findViewById(R.id.reservationAdd_startTime));
            Intent when = nextStarted(DialogSelectReservationDateTimeActivity.class);
            DialogSelectReservationDateTimeActivity picker = build(DialogSelectReservationDateTimeActivity.class, when);
            assertFalse("清空 not asked for", picker.findViewById(R.id.clearButton).isShown());
            NumberPicker hour = (NumberPicker) picker.findViewById(R.id.select_hour);
            // The hour wheel's first entry starts with 09:00 once today's hours have loaded.
            waitUntil(() -> hour.getDisplayedValues()[0].startsWith("09:00"));
            // The array is kept so that a new array, compared by reference, can show that the
            // hours were reloaded.
            String[] today = hour.getDisplayedValues();
            // The day wheel, turned to tomorrow, loads that day's hours when it stops.
            turn((NumberPicker) picker.findViewById(R.id.select_day), 1);
            waitUntil(() -> hour.getDisplayedValues() != today);
            if (i == 1) {
                // After one booking the 09:00 hour of tomorrow shows 0 places left.
                assertEquals("09:00 剩余0", hour.getDisplayedValues()[0]);
                press(picker.findViewById(R.id.sureButton));
                // A full hour is refused with a toast, and the picker returns nothing.
                assertEquals("请选择其他时间段", ShadowToast.getTextOfLatestToast());
                break;
            }
            press(picker.findViewById(R.id.sureButton));
            // The picker's result goes back to the add form with the request that opened it.
            deliver(add, when, picker);
            press(add.findViewById(R.id.reservationAdd_saveBtn));
            waitUntil(() -> server.store.table("reservation").size() == 1);
        }
        JSONObject reservation = server.store.table("reservation").get(0);
        assertEquals(day(1), reservation.getString("dayInfo"));
        assertEquals("09:00", reservation.getString("hourInfo"));
        // Accepter position 1 is stored as 1, and the detail shows it as 店长.
        assertEquals("1", reservation.getString("accepter"));

        list.ajaxQueryReservation(1);
        View rows = list.findViewById(R.id.reservationList);
        awaitText(rows, "苏E00001");
        // The row joins day and hour with a space.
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
        // The insure date keeps the month and day of five days ahead but an earlier year. The list
        // below still shows day(5), so the reminder compares month and day and places the date in
        // the current year.
        addCar("吴十", "苏F00001", R.id.insureTime, "2019-" + day(5).substring(5));
        // Sixty days ahead falls outside the insure reminder, so this car must not be listed.
        addCar("郑一", "苏F00002", R.id.insureTime, "2019-" + day(60).substring(5));
        // The main screen is kept, and its reminder tiles are pressed from it more than once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main.findViewById(R.id.remindInsureItem));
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
        // The date fields are picked; this caller asks for no 清空.
        pickDate(attach, attach.findViewById(R.id.backview_nextMaintainTime), day(10), false);
        pickDate(attach, attach.findViewById(R.id.backview_insureRevisitTime), day(0), false);
        type(attach.findViewById(R.id.backview_insureRevisitRemark), "已提醒续保");
        press(attach.findViewById(R.id.customerAddSaveButton));
        // The row is selected by plate, because the two cars were added in an order that should
        // not be relied on.
        JSONObject car = server.store.select("carInfo", c -> c.getString("plateNo").equals("苏F00001")).get(0);
        // optString is used because the field may be absent before the save arrives.
        waitUntil(() -> car.optString("nextMaintainTime").equals(day(10)));
        assertEquals("已提醒续保", car.getString("insureRevisitRemark"));

        press(main.findViewById(R.id.remindMaintainItem));
        RemindMaintainActivity maintain = open(RemindMaintainActivity.class);
        View due = maintain.findViewById(R.id.contentList);
        awaitText(due, "苏F00001");
        // The next-maintain date saved from the attach screen is what puts the car on the
        // maintenance reminder.
        assertTrue(textOf(due).contains("下次保养时间：" + day(10)));

        // A part whose stock is down to its warning level (saved as PartInfoAddActivity posts it).
        given("androidCommon_ajaxSavePartInfo", "name", "机油", "no", "JY01", "salePrice", "80", "minStore", "5",
                "depotHouseId", "1", "beginNumber", "2", "beginPrice", "50");
        press(main.findViewById(R.id.remindDepotItem));
        RemindDepotActivity depot = open(RemindDepotActivity.class);
        awaitText(screen(depot), "名称:机油");
        assertTrue(textOf(screen(depot)).contains("库存:2"));
    }

    @Test
    public void messagesAreRecordedAndSharingNeedsWeChat() {
        logIn();
        // The charged order gives the customer and plate used in the message text.
        RepairRegisterAddActivity order = chargedWorkOrder("王二", "苏G00001");
        press(order.findViewById(R.id.repairBtnBase));
        clickText(popup(order.findViewById(R.id.repairOpreatorBaseMessage)), "完工消息");
        TemplateMessageSendActivity send = open(TemplateMessageSendActivity.class);
        awaitText(screen(send), "苏G00001已完工");
        press(send.findViewById(R.id.msgSendPageSendShortMessageBtn));
        waitUntil(() -> server.store.table("messageSend").size() == 1);
        JSONObject sent = server.store.table("messageSend").get(0);
        // One short message is recorded with the customer's phone and channel SMS.
        assertEquals("13912345678", sent.getString("telephone"));
        assertEquals("SMS", sent.getString("channel"));

        press(send.findViewById(R.id.msgSendPageSendWeixinMessageBtn));
        // The message send is refused with a toast.
        assertEquals("客户未关注你的公众号，不能给客户发送微信", ShadowToast.getTextOfLatestToast());
        press(send.findViewById(R.id.msgSendPageShareWeixinMessageBtn));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.shareShareWXCircle));
        // Sharing is also refused, and the store still holds only the single SMS row.
        assertEquals("手机上微信版本不支持分享到朋友圈", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("messageSend").size());
    }

    // ---- helpers ----

    private void addCustomer(String name) {
        CustomerAddActivity add = Robolectric.buildActivity(CustomerAddActivity.class).setup().get();
        loaded(add, R.id.managerSpinner);
        type(add.findViewById(R.id.customerName), name);
        // saved presses the button; the helper builds a customer with only a name and its default
        // choices.
        saved(add.findViewById(R.id.customerAddSaveBtn));
    }

    /** yyyy-MM-dd of today plus days. */
    static String day(int days) {
        // Calendar.add rolls over the month and year, so a day count past the end of the month
        // gives a date in the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // The format uses the default time zone, so the string matches the date the screens show
        // on the same machine.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
