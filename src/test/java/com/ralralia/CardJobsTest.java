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
public class CardJobsTest extends ShopTestBase {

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
        CommonChargeActivity charge = chargeScreen(open);
        charge.findViewById(R.id.common_charge_save).performClick();
        waitUntil(() -> "卡号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.table("clubCard").size());
        assertEquals(1, server.store.table("charge").size());
    }

    @Test
    public void cardListAndDetail() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 2);
        list.ajaxQueryClubCard(1);
        waitUntil(() -> textOf(list.findViewById(R.id.cardList)).contains("A001"));
        assertTrue(textOf(list.findViewById(R.id.cardList)).contains("京A11111"));
        clickText(list.findViewById(R.id.cardList), "A001");
        clickText(latestPopup(), "查看");
        ClubCardDetailActivity detail = open(ClubCardDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitUntil(() -> textOf(page).contains("A001 金额：1200.00 次数：4"));
        assertTrue(textOf(page).contains("机油"));
        waitUntil(() -> textOf(page).contains("开卡"));
        assertTrue(textOf(page).contains("扣减金额：1200.00"));
    }

    // ---- driving helpers ----

    /** Logs in, adds the customer 张三 with a car and a card type, and opens the card list from home. */
    private ClubCardListActivity cardList() {
        logIn();
        addCustomerAndCar("张三", "京A11111");
        addCardType("金卡", "10");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main.getWindow().getDecorView(), "会员卡") != null);
        clickText(main.getWindow().getDecorView(), "会员卡");
        return open(ClubCardListActivity.class);
    }

    /** Opens a card for customer with package (spinner row) and pays it in the charge screen. */
    private void openCard(ClubCardListActivity list, String customer, String cardNo, int packageRow) {
        clickText(popup(list.findViewById(R.id.moreEle)), "会员开卡");
        CardOpenActivity open = open(CardOpenActivity.class);
        pickCustomer(open, R.id.car_owner_name, customer);
        ((EditText) open.findViewById(R.id.card_no)).setText(cardNo);
        choosePackage(open, R.id.card_package_spinner, packageRow, R.id.card_actual_fee,
                server.store.find("packageClubInfo", String.valueOf(packageRow)).getString("price"));
        select(open, R.id.card_type_spinner, 1);
        open.findViewById(R.id.card_open_charge).performClick();
        charge(open);
        assertTrue(open.isFinishing());
    }

    private void addCustomerAndCar(String name, String plateNo) {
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

    private void pickCustomer(Activity screen, int field, String name) {
        screen.findViewById(field).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectCustomerActivity customers = Robolectric.buildActivity(SelectCustomerActivity.class, request).setup().get();
        clickRow((ListView) customers.findViewById(R.id.info_list), name);
        shadowOf(screen).receiveResult(request, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        waitUntil(() -> true);
    }

    private void choosePackage(Activity screen, int spinner, int row, int actualFee, String price) {
        select(screen, spinner, row);
        waitUntil(() -> ((TextView) screen.findViewById(actualFee)).getText().toString().equals(price));
    }

    /** The charge screen that caller opened, once it shows the bill. */
    private CommonChargeActivity chargeScreen(Activity caller) {
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        CommonChargeActivity charge = Robolectric.buildActivity(CommonChargeActivity.class, request).setup().get();
        waitUntil(() -> charge.findViewById(R.id.common_charge_need_pay_fee).getTag() != null);
        return charge;
    }

    /** Pays what caller's charge screen asks (all by WeChat, as it fills in) and hands the result back. */
    private void charge(Activity caller) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        CommonChargeActivity charge = Robolectric.buildActivity(CommonChargeActivity.class, request).setup().get();
        waitUntil(() -> charge.findViewById(R.id.common_charge_need_pay_fee).getTag() != null);
        int charges = server.store.table("charge").size();
        charge.findViewById(R.id.common_charge_save).performClick();
        waitUntil(() -> server.store.table("charge").size() == charges + 1);
        Intent[] tip = new Intent[1];
        waitUntil(() -> (tip[0] = nextStarted(DialogActivity.class)) != null);
        Robolectric.buildActivity(DialogActivity.class, tip[0]).setup();
        waitUntil(charge::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(charge).getResultCode(), shadowOf(charge).getResultIntent());
        waitUntil(() -> true);
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted(screen);
        assertNotNull("not started: " + screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> true);
        return activity;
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
