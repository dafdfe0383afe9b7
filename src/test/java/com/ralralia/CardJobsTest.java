/*
 * Opens a member card with openCard and checks each card job on screen and in the store's tables:
 * clubCard, cardServerPart, charge and the change logs. Records taken with table(...).get(0) are
 * the store's live objects, so the tests wait on their fields to change instead of fetching them
 * again. Because replies arrive off the main thread, every step after a request waits on a view, a
 * field or a toast.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ralralia.activity.RepairRegisterAddActivity;
import com.ralralia.activity.SelectCarInfoActivity;
import com.ralralia.util.DialogLauncher;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member cards, driven from the home menu against the backend stand-in. */
public class CardJobsTest extends ShopTestBase {

    /**
     * Opening gives principal 1000.00, gift 200.00 and 2 items. Recharging with package 1 and 300
     * paid gives 1300.00 and 250.00, one more item and a second fee record, so the list shows 1300
     * + 250 = 1550.00.
     */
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
        // Picking the owner fills in the number of that owner's existing card, A001.
        pickCustomer(recharge, R.id.cardCustomerName, "张三");
        assertEquals("A001", ((TextView) recharge.findViewById(R.id.cardNo)).getText().toString());
        choosePackage(recharge, R.id.cardPackage, 1, R.id.cardActualFee, "300");
        press(recharge.findViewById(R.id.cardOpenCharge));
        charge(recharge);
        assertEquals("1300.00", card.getString("principalMoney"));
        assertEquals("250.00", card.getString("giveMoney"));
        assertEquals(3, server.store.table("cardServerPart").size());
        assertEquals(2, server.store.table("cardTradeRecordFee").size());

        list.ajaxQueryClubCard(1);
        awaitText(list.findViewById(R.id.cardList), "金额：1550.00");
        assertTrue(textOf(list.findViewById(R.id.cardList)).contains("次数：14"));
    }

    /**
     * A second A001 card for another owner passes the device checks but is refused by the server
     * with 卡号已存在. The store still holds one card and one charge, so the refused save adds neither.
     */
    @Test
    public void secondCardWithTheSameNumberIsRefused() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 3);
        addCar("李四", "京B22222");
        clickText(popup(list.findViewById(R.id.moreEle)), "会员开卡");
        CardOpenActivity open = open(CardOpenActivity.class);
        pickCustomer(open, R.id.car_owner_name, "李四");
        type(open.findViewById(R.id.card_no), "A001");
        choosePackage(open, R.id.card_package_spinner, 3, R.id.card_actual_fee, "1000");
        select(open, R.id.card_type_spinner, 1);
        press(open.findViewById(R.id.card_open_charge));
        // The charge screen is built from the intent the open screen started for a result, and
        // then saved.
        CommonChargeActivity charge = chargeScreen(shadowOf(open).getNextStartedActivityForResult().intent);
        press(charge.findViewById(R.id.common_charge_save));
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
        View page = screen(detail);
        // 1000 + 200 = 1200.00 is the balance, and the opening record shows the same 1200.00 as
        // its deduction.
        awaitText(page, "A001 金额：1200.00 次数：4");
        assertTrue(textOf(page).contains("机油"));
        awaitText(page, "开卡");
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
        // A card number of one space is refused as empty with 请输入卡号, and nothing is sent.
        type(cardNo, " ");
        press(edit.findViewById(R.id.bt_card_charge));
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        type(cardNo, "A009");
        type(edit.findViewById(R.id.remark), "老客户");
        press(edit.findViewById(R.id.bt_card_charge));
        JSONObject card = server.store.table("clubCard").get(0);
        waitUntil(() -> card.getString("cardNo").equals("A009"));
        assertEquals("老客户", card.getString("remark"));
    }

    /**
     * The balance goes from 1000 + 200 = 1200 to 800 + 150 = 950, and the second money change
     * holds 950 - 1200 = -250.00 as its principalFee. The first item's count is set to 1 in the
     * same save.
     */
    @Test
    public void adjustCardBalanceAndCounts() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 2);
        rowAction(list, "A001", "余额调整");
        CardAdjustSelectRecordActivity records = open(CardAdjustSelectRecordActivity.class);
        awaitText(screen(records), "套餐名称：保养套餐");
        clickText(records.findViewById(R.id.serverPartLayOutContent), "调整");
        CardAdjustActivity adjust = build(CardAdjustActivity.class, shadowOf(records).getNextStartedActivityForResult().intent);
        TextView principal = adjust.findViewById(R.id.card_save_after_benji);
        waitUntil(() -> principal.getText().toString().equals("1000.00"));
        assertEquals("200.00", text(adjust, R.id.after_save_info));
        // The new balance is typed into the screen's own fields.
        type(principal, "800");
        type(adjust.findViewById(R.id.after_save_info), "150");
        type(edits(adjust.findViewById(R.id.serverPartLayOutContent))[0], "1");
        press(adjust.findViewById(R.id.card_save_info));
        JSONObject card = server.store.table("clubCard").get(0);
        waitUntil(() -> card.getString("principalMoney").equals("800.00"));
        assertEquals("150.00", card.getString("giveMoney"));
        JSONObject item = server.store.table("cardServerPart").get(0);
        assertEquals("1", item.getString("number"));
        assertEquals("-250.00", server.store.table("clubCardMoneyChange").get(1).getString("principalFee"));

        // The card-wide adjustment of the counted items, from the record list's button.
        press(records.findViewById(R.id.cardSaveInfo));
        // The card-wide screen lists both counted items; setting the first to 5 leaves two 计次调整
        // entries in the store.
        CardAdjustOldActivity old = build(CardAdjustOldActivity.class, shadowOf(records).getNextStartedActivityForResult().intent);
        waitUntil(() -> edits(old.findViewById(R.id.adjust_server_part_content)).length == 2);
        type(edits(old.findViewById(R.id.adjust_server_part_content))[0], "5");
        press(old.findViewById(R.id.save_adjust));
        waitUntil(() -> item.getString("number").equals("5"));
        assertEquals(2, server.store.select("clubCardServerChange", c -> c.getString("billType").equals("计次调整")).size());

        // A card removed meanwhile: its records are refused with the server's text.
        rowAction(list, "A001", "余额调整");
        // The card is deleted after the press but before the record screen is built, so that
        // screen's request finds no card and shows the server's text.
        server.store.delete("clubCard", card.getString("id"));
        open(CardAdjustSelectRecordActivity.class);
        waitUntil(() -> "会员卡不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cardTypesFromBasicInfo() {
        logIn();
        press(basicInfo().findViewById(R.id.basicInfoCardType));
        CardTypeListActivity types = open(CardTypeListActivity.class);

        View form = popup(types.findViewById(R.id.rightIconImageView));
        type(edits(form)[0], "金卡");
        // The second edit is the opening fee; 十元 is refused on the device, and 10 then saves.
        type(edits(form)[1], "十元");
        press(form.findViewById(R.id.ok));
        assertEquals("请填写开卡费", ShadowToast.getTextOfLatestToast());
        type(edits(form)[1], "10");
        saved(form.findViewById(R.id.ok));
        JSONObject type = server.store.table("cardType").get(0);

        types.ajaxQueryCardType(1);
        ListView rows = types.findViewById(R.id.cardTypeList);
        awaitText(rows, "金卡");
        longClickText(rows, "金卡");
        clickText(latestPopup(), "编辑");
        View change = latestPopup();
        type(edits(change)[0], "钻石卡");
        saved(change.findViewById(R.id.ok));
        assertEquals("钻石卡", type.getString("name"));

        types.ajaxQueryCardType(1);
        awaitText(rows, "钻石卡");
        longClickText(rows, "钻石卡");
        clickText(latestPopup(), "删除");
        confirm();
        waitUntil(() -> server.store.table("cardType").isEmpty());
    }

    @Test
    public void cardItemsGoIntoTheWorkOrder() {
        ClubCardListActivity list = cardList();
        openCard(list, "张三", "A001", 2);
        RepairRegisterAddActivity order = fromHome("维修开单", RepairRegisterAddActivity.class);
        press(order.findViewById(R.id.plateNo));
        pick(order, SelectCarInfoActivity.class, cars -> clickRow((ListView) cars.findViewById(R.id.car_info_list), "京A11111"));

        press(order.findViewById(R.id.repairBtnServer));
        press(order.findViewById(R.id.repairOpreatorUseCard));
        // The card dialog shows the current card and what is left of each item; clicking an item
        // puts it into the order's service section.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        awaitText(dialog, "当前卡号：A001");
        assertTrue(textOf(dialog).contains("剩余：2"));
        clickText(dialog, "小保养工时");
        awaitText(order.findViewById(R.id.repairScrollServerContent), "小保养工时");
    }

    /** Taps the card row showing text in the card list and then the popup's button named action. */
    private static void rowAction(ClubCardListActivity list, String text, String action) {
        // Page 1 is queried again so the row reflects a card opened or changed just before.
        list.ajaxQueryClubCard(1);
        // The reply is handled, and its delayed loading popup called off, before a row is pressed.
        waitUntil(() -> !DialogLauncher.loading);
        awaitText(list.findViewById(R.id.cardList), text);
        clickText(list.findViewById(R.id.cardList), text);
        clickText(latestPopup(), action);
    }
}
