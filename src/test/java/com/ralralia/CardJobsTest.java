package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.activity.BasicInfoActivity;
import com.ralralia.activity.CardAdjustActivity;
import com.ralralia.activity.CardAdjustOldActivity;
import com.ralralia.activity.CardAdjustSelectRecordActivity;
import com.ralralia.activity.CardEditActivity;
import com.ralralia.activity.CardOpenActivity;
import com.ralralia.activity.CardRechargeActivity;
import com.ralralia.activity.CardTypeListActivity;
import com.ralralia.activity.ClubCardDetailActivity;
import com.ralralia.activity.ClubCardListActivity;
import com.ralralia.activity.CommonChargeActivity;
import com.ralralia.activity.CustomerAndCarAddActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.activity.SelectCustomerActivity;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: member cards, driven from the home menu against the backend stand-in. */
public class CardJobsTest extends CardDriving {

    @Test
    public void openCardAndRechargeIt() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 2);
        JSONObject card = server.store.table("clubCard").get(0);
        assertEquals("1000.00", card.getString("principalMoney"));
        assertEquals("200.00", card.getString("giveMoney"));
        assertEquals(2, server.store.table("cardServerPart").size());

        clickText(popup(list.findViewById(R.id.moreEle)), "会员续费");
        CardRechargeActivity recharge = open(CardRechargeActivity.class);
        pickCustomer(recharge, R.id.cardCustomerName, "张三");
        assertEquals("A001", ((TextView) recharge.findViewById(R.id.cardNo)).getText().toString());
        choosePackage(recharge, R.id.cardPackage, 1, R.id.cardActualFee, "300");
        recharge.findViewById(R.id.cardOpenCharge).performClick();
        charge(recharge);
        assertEquals("1300.00", card.getString("principalMoney"));
        assertEquals("250.00", card.getString("giveMoney"));
        assertEquals(3, server.store.table("cardServerPart").size());
        assertEquals(2, server.store.table("cardTradeRecordFee").size());

        list.ajaxQueryClubCard(1);
        waitUntil(() -> textOf(list.findViewById(R.id.cardList)).contains("金额：1550.00"));
        assertTrue(textOf(list.findViewById(R.id.cardList)).contains("次数：14"));
    }

    @Test
    public void secondCardWithTheSameNumberIsRefused() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 3);
        addCustomerAndCar("李四", "京B22222");
        clickText(popup(list.findViewById(R.id.moreEle)), "会员开卡");
        CardOpenActivity open = open(CardOpenActivity.class);
        pickCustomer(open, R.id.car_owner_name, "李四");
        ((EditText) open.findViewById(R.id.card_no)).setText("A001");
        choosePackage(open, R.id.card_package_spinner, 3, R.id.card_actual_fee, "1000");
        select(open, R.id.card_type_spinner, 1);
        open.findViewById(R.id.card_open_charge).performClick();
        CommonChargeActivity charge = chargeScreen(shadowOf(open).getNextStartedActivityForResult().intent);
        charge.findViewById(R.id.common_charge_save).performClick();
        waitUntil(() -> "卡号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.table("clubCard").size());
        assertEquals(1, server.store.table("charge").size());
    }

    @Test
    public void cardListAndDetail() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 2);
        rowAction(list, "A001", "查看");
        assertTrue(textOf(list.findViewById(R.id.cardList)).contains("京A11111"));
        ClubCardDetailActivity detail = open(ClubCardDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitUntil(() -> textOf(page).contains("A001 金额：1200.00 次数：4"));
        assertTrue(textOf(page).contains("机油"));
        waitUntil(() -> textOf(page).contains("开卡"));
        assertTrue(textOf(page).contains("扣减金额：1200.00"));
    }

    @Test
    public void editCard() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 3);
        rowAction(list, "A001", "编辑");
        CardEditActivity edit = open(CardEditActivity.class);
        EditText cardNo = edit.findViewById(R.id.card_no);
        waitUntil(() -> cardNo.getText().toString().equals("A001"));
        cardNo.setText(" ");
        edit.findViewById(R.id.bt_card_charge).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        cardNo.setText("A009");
        ((EditText) edit.findViewById(R.id.remark)).setText("老客户");
        edit.findViewById(R.id.bt_card_charge).performClick();
        JSONObject card = server.store.table("clubCard").get(0);
        waitUntil(() -> card.getString("cardNo").equals("A009"));
        assertEquals("老客户", card.getString("remark"));
    }

    @Test
    public void adjustCardBalanceAndCounts() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 2);
        rowAction(list, "A001", "余额调整");
        CardAdjustSelectRecordActivity records = open(CardAdjustSelectRecordActivity.class);
        waitUntil(() -> textOf(records.getWindow().getDecorView()).contains("套餐名称：保养套餐"));
        clickText(records.findViewById(R.id.serverPartLayOutContent), "调整");
        Intent request = shadowOf(records).getNextStartedActivityForResult().intent;
        CardAdjustActivity adjust = Robolectric.buildActivity(CardAdjustActivity.class, request).setup().get();
        TextView principal = adjust.findViewById(R.id.card_save_after_benji);
        waitUntil(() -> principal.getText().toString().equals("1000.00"));
        principal.setText("800");
        edits(adjust.findViewById(R.id.serverPartLayOutContent))[0].setText("1");
        adjust.findViewById(R.id.card_save_info).performClick();
        JSONObject card = server.store.table("clubCard").get(0);
        waitUntil(() -> card.getString("principalMoney").equals("800.00"));
        JSONObject item = server.store.table("cardServerPart").get(0);
        assertEquals("1", item.getString("number"));
        assertEquals("-200.00", server.store.table("clubCardMoneyChange").get(1).getString("principalFee"));

        // The card-wide adjustment of the counted items, from the record list's button.
        records.findViewById(R.id.cardSaveInfo).performClick();
        CardAdjustOldActivity old = Robolectric.buildActivity(CardAdjustOldActivity.class,
                shadowOf(records).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> edits(old.findViewById(R.id.adjust_server_part_content)).length == 2);
        edits(old.findViewById(R.id.adjust_server_part_content))[0].setText("5");
        old.findViewById(R.id.save_adjust).performClick();
        waitUntil(() -> item.getString("number").equals("5"));
        assertEquals(2, server.store.select("clubCardServerChange", c -> c.getString("billType").equals("计次调整")).size());
    }

    @Test
    public void cardTypesFromBasicInfo() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main.getWindow().getDecorView(), "更多");
        waitUntil(() -> main.findViewById(R.id.activity_more_set) != null);
        main.findViewById(R.id.activity_more_set).performClick();
        BasicInfoActivity basic = open(BasicInfoActivity.class);
        basic.findViewById(R.id.basicInfoCardType).performClick();
        CardTypeListActivity types = open(CardTypeListActivity.class);

        types.findViewById(R.id.rightIconImageView).performClick();
        View form = latestPopup();
        edits(form)[0].setText("金卡");
        edits(form)[1].setText("十元");
        form.findViewById(R.id.ok).performClick();
        assertEquals("请填写开卡费", ShadowToast.getTextOfLatestToast());
        edits(form)[1].setText("10");
        form.findViewById(R.id.ok).performClick();
        tip("保存成功");
        JSONObject type = server.store.table("cardType").get(0);

        types.ajaxQueryCardType(1);
        ListView rows = types.findViewById(R.id.cardTypeList);
        waitUntil(() -> textOf(rows).contains("金卡"));
        longPress(rows, "金卡");
        clickText(latestPopup(), "编辑");
        View change = latestPopup();
        edits(change)[0].setText("钻石卡");
        change.findViewById(R.id.ok).performClick();
        tip("保存成功");
        assertEquals("钻石卡", type.getString("name"));

        types.ajaxQueryCardType(1);
        waitUntil(() -> textOf(rows).contains("钻石卡"));
        longPress(rows, "钻石卡");
        clickText(latestPopup(), "删除");
        confirmDialog().findViewById(R.id.activity_dialog_btnOk).performClick();
        waitUntil(() -> server.store.table("cardType").isEmpty());
    }

    @Test
    public void cardItemsGoIntoTheWorkOrder() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main.getWindow().getDecorView(), "维修开单") != null);
        clickText(main.getWindow().getDecorView(), "维修开单");
        RepairRegisterAddActivity order = open(RepairRegisterAddActivity.class);
        order.findViewById(R.id.plateNo).performClick();
        Intent request = shadowOf(order).getNextStartedActivityForResult().intent;
        SelectCarInfoActivity cars = Robolectric.buildActivity(SelectCarInfoActivity.class, request).setup().get();
        clickRow((ListView) cars.findViewById(R.id.car_info_list), "京A11111");
        shadowOf(order).receiveResult(request, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        waitUntil(() -> true);

        order.findViewById(R.id.repairOpreatorUseCard).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> textOf(dialog).contains("当前卡号：A001"));
        assertTrue(textOf(dialog).contains("剩余：2"));
        clickText(dialog, "小保养工时");
        waitUntil(() -> textOf(order.findViewById(R.id.repairScrollServerContent)).contains("小保养工时"));
    }
}

/** Driving helpers of the card and account jobs: a customer with a card, charge screens, lists, popups. */
abstract class CardDriving extends ShopTestBase {


    /** Logs in, adds the customer 张三 with a car and a card type, and opens the card list from home. */
    ClubCardListActivity cardList() {
        logIn();
        addCustomerAndCar("张三", "京A11111");
        addCardType("金卡", "10");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main.getWindow().getDecorView(), "会员卡") != null);
        clickText(main.getWindow().getDecorView(), "会员卡");
        return open(ClubCardListActivity.class);
    }

    /** Opens a card for customer with package (spinner row) and pays it in the charge screen. */
    void openCard(ClubCardListActivity list, String customer, String cardNo, int packageRow) {
        openCard(list, customer, cardNo, packageRow, null);
    }

    /** The same, paying wxPay of it by WeChat (null: all of it). */
    void openCard(ClubCardListActivity list, String customer, String cardNo, int packageRow, String wxPay) {
        clickText(popup(list.findViewById(R.id.moreEle)), "会员开卡");
        CardOpenActivity open = open(CardOpenActivity.class);
        pickCustomer(open, R.id.car_owner_name, customer);
        ((EditText) open.findViewById(R.id.card_no)).setText(cardNo);
        choosePackage(open, R.id.card_package_spinner, packageRow, R.id.card_actual_fee,
                server.store.find("packageClubInfo", String.valueOf(packageRow)).getString("price"));
        select(open, R.id.card_type_spinner, 1);
        open.findViewById(R.id.card_open_charge).performClick();
        charge(open, wxPay);
        assertTrue(open.isFinishing());
    }

    void addCustomerAndCar(String name, String plateNo) {
        CustomerAndCarAddActivity add = Robolectric.buildActivity(CustomerAndCarAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.customerName)).setText(name);
        ((EditText) add.findViewById(R.id.plateNo)).setText(plateNo);
        add.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> !server.store.select("carInfo", c -> c.optString("plateNo").equals(plateNo)).isEmpty());
    }

    private void addCardType(String name, String openFee) {
        CardTypeListActivity types = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
        types.findViewById(R.id.rightIconImageView).performClick();
        View form = latestPopup();
        edits(form)[0].setText(name);
        edits(form)[1].setText(openFee);
        form.findViewById(R.id.ok).performClick();
        waitUntil(() -> !server.store.select("cardType", t -> t.optString("name").equals(name)).isEmpty());
    }

    void pickCustomer(Activity screen, int field, String name) {
        screen.findViewById(field).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectCustomerActivity customers = Robolectric.buildActivity(SelectCustomerActivity.class, request).setup().get();
        clickRow((ListView) customers.findViewById(R.id.info_list), name);
        shadowOf(screen).receiveResult(request, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        waitUntil(() -> true);
    }

    void choosePackage(Activity screen, int spinner, int row, int actualFee, String price) {
        select(screen, spinner, row);
        waitUntil(() -> ((TextView) screen.findViewById(actualFee)).getText().toString().equals(price));
    }

    /** The charge screen of request, once it shows the bill. */
    CommonChargeActivity chargeScreen(Intent request) {
        CommonChargeActivity charge = Robolectric.buildActivity(CommonChargeActivity.class, request).setup().get();
        waitUntil(() -> charge.findViewById(R.id.common_charge_need_pay_fee).getTag() != null);
        return charge;
    }

    void charge(Activity caller) {
        charge(caller, null);
    }

    /**
     * Pays caller's charge screen by WeChat, wxPay or (null) the whole bill as the screen fills it
     * in, and hands the result back to caller.
     */
    void charge(Activity caller, String wxPay) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        CommonChargeActivity charge = chargeScreen(request);
        if (wxPay != null) {
            ((TextView) charge.findViewById(R.id.common_charge_wx_pay_fee)).setText(wxPay);
        }
        int charges = server.store.table("charge").size();
        charge.findViewById(R.id.common_charge_save).performClick();
        Intent[] tip = new Intent[1];
        waitUntil(() -> (tip[0] = nextStarted(DialogActivity.class)) != null && "收费成功".equals(tip[0].getStringExtra("content")));
        assertEquals(charges + 1, server.store.table("charge").size());
        Robolectric.buildActivity(DialogActivity.class, tip[0]).setup();
        waitUntil(charge::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(charge).getResultCode(), shadowOf(charge).getResultIntent());
        waitUntil(() -> true);
    }

    /**
     * Adds name in a basic-info type list (add button addId, rows listId, reload asks the list
     * again), renames it to newName and deletes it, each step through the list's own popups.
     */
    void addRenameDelete(Activity list, int addId, int listId, Runnable reload, String table, String name, String newName) {
        list.findViewById(addId).performClick();
        View form = latestPopup();
        edits(form)[0].setText(name);
        form.findViewById(R.id.ok).performClick();
        tip("保存成功");
        assertEquals(1, server.store.table(table).size());
        JSONObject record = server.store.table(table).get(0);
        assertEquals(name, record.getString("name"));

        ListView rows = list.findViewById(listId);
        reload.run();
        waitUntil(() -> textOf(rows).contains(name));
        longPress(rows, name);
        clickText(latestPopup(), "编辑");
        View change = latestPopup();
        edits(change)[0].setText(newName);
        change.findViewById(R.id.ok).performClick();
        tip("保存成功");
        assertEquals(newName, record.getString("name"));

        reload.run();
        waitUntil(() -> textOf(rows).contains(newName));
        longPress(rows, newName);
        clickText(latestPopup(), "删除");
        confirmDialog().findViewById(R.id.activity_dialog_btnOk).performClick();
        tip("删除成功");
        assertTrue(server.store.table(table).isEmpty());
    }

    /** Starts MainActivity (logged in) and opens its tab labelled tab. */
    MainActivity mainTab(String tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main.getWindow().getDecorView(), tab);
        waitUntil(() -> true);
        return main;
    }

    /** Taps the card row showing text in the card list and then the popup's button named action. */
    static void rowAction(ClubCardListActivity list, String text, String action) {
        list.ajaxQueryClubCard(1);
        waitUntil(() -> textOf(list.findViewById(R.id.cardList)).contains(text));
        clickText(list.findViewById(R.id.cardList), text);
        clickText(latestPopup(), action);
    }

    static void longPress(ListView rows, String text) {
        View row = find(rows, text);
        while (!row.hasOnLongClickListeners()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
    }

    <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted(screen);
        assertNotNull("not started: " + screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    /** Waits for the app's timed tip showing content (the save or delete of a list has come back). */
    static void tip(String content) {
        waitUntil(() -> {
            Intent asked = nextStarted(DialogActivity.class);
            return asked != null && asked.hasExtra("time") && content.equals(asked.getStringExtra("content"));
        });
    }

    /** Sets up the next dialog with buttons (not a timed tip) that the app asks for. */
    static DialogActivity confirmDialog() {
        Intent[] asked = new Intent[1];
        waitUntil(() -> (asked[0] = nextStarted(DialogActivity.class)) != null && !asked[0].hasExtra("time"));
        return Robolectric.buildActivity(DialogActivity.class, asked[0]).setup().get();
    }

    static View popup(View anchor) {
        anchor.performClick();
        return latestPopup();
    }

    static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void select(Activity activity, int spinnerId, int position) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        waitUntil(() -> spinner.getCount() > position);
        // The real selection path (not the shadow's shortcut): the spinner lays out the chosen row
        // first and then tells its listener, as on a phone.
        spinner.setSelection(position, false);
        waitUntil(() -> spinner.getSelectedItemPosition() == position && spinner.getSelectedView() != null);
    }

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

    /** Taps the innermost view showing text, or the first ancestor of it that takes clicks. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        layOut(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static EditText[] edits(View root) {
        java.util.List<EditText> found = new java.util.ArrayList<>();
        collectEdits(root, found);
        return found.toArray(new EditText[0]);
    }

    private static void collectEdits(View view, java.util.List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectEdits(((ViewGroup) view).getChildAt(i), found);
        }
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
        layOut(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Lists only make their rows when laid out. */
    private static void layOut(View view) {
        if (view instanceof ListView) {
            view.layout(0, 0, 1080, 5000);
        }
    }
}
