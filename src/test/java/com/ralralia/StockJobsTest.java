/*
 * Exercises the stock and catalogue screens end to end: each test logs in, fills and saves forms
 * through the UI, then checks the rows in server.store tables and the figures returned by
 * stock(partId). A JSONObject row taken from server.store is read again after later actions and
 * shows their effect, as when a purchase bill's needPay goes from 240.00 to 252.00 or its
 * auditState changes. Replies are awaited with waitUntil and awaitText. List screens are refreshed
 * by calling their ajaxQuery methods directly before their text is read. The second argument of
 * addPart is the part's starting stock, as the stock checks after each addPart call show.
 */
package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralralia.activity.BasicInfoActivity;
import com.ralralia.activity.CheckDepotAddActivity;
import com.ralralia.activity.CheckDepotListActivity;
import com.ralralia.activity.CheckDepotStaticActivity;
import com.ralralia.activity.CommonChargeActivity;
import com.ralralia.activity.DepotPartInfoActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.InDepotBuyAddActivity;
import com.ralralia.activity.InDepotBuyListActivity;
import com.ralralia.activity.InDepotBuyStaticActivity;
import com.ralralia.activity.OutDepotSaleAddActivity;
import com.ralralia.activity.OutDepotSaleListActivity;
import com.ralralia.activity.OutDepotSaleStaticActivity;
import com.ralralia.activity.PartInfoAddActivity;
import com.ralralia.activity.PartInfoDetailActivity;
import com.ralralia.activity.PartInfoListActivity;
import com.ralralia.activity.PartTypeListActivity;
import com.ralralia.activity.ReportDepotActivity;
import com.ralralia.activity.SelectCustomerActivity;
import com.ralralia.activity.SelectPartInfoActivity;
import com.ralralia.activity.ServerItemAddActivity;
import com.ralralia.activity.ServerItemDetailActivity;
import com.ralralia.activity.ServerItemListActivity;
import com.ralralia.activity.ServerTypeListActivity;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stock (purchases, sales, stock checks, stock, report); parts, service items, their types. */
public class StockJobsTest extends ShopTestBase {

    @Test
    public void partTypesAndSubTypesWithPinyinCode() {
        logIn();
        BasicInfoActivity basic = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        press(basic.findViewById(R.id.basicInfoPartType));
        PartTypeListActivity types = open(PartTypeListActivity.class);
        // A sub-type asks for its type first, also while there is no type yet.
        View first = popup(types.findViewById(R.id.addDetailButton));
        typeName(first, "全合成机油");
        press(first.findViewById(R.id.ok));
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        press(first.findViewById(R.id.cancel));
        // The list's "+" shows an image a user can see and press.
        assertNotNull(((ImageView) types.findViewById(R.id.addTypeButton)).getDrawable());
        View popup = popup(types.findViewById(R.id.addTypeButton));
        typeName(popup, "机油");
        saved(popup.findViewById(R.id.ok));
        JSONObject type = server.store.table("partType").get(0);
        // The code is made from the pinyin initials of the name: 机油 (ji you) gives JY.
        assertEquals("JY", type.getString("no"));

        types.ajaxQueryPartType();
        ListView typeList = types.findViewById(R.id.partTypeList);
        awaitText(typeList, "机油");
        clickText(typeList, "机油");
        popup = detailPopup(types);
        typeName(popup, "全合成机油");
        saved(popup.findViewById(R.id.ok));
        JSONObject detail = server.store.table("partTypeDetail").get(0);
        // The code keeps only three initials: 全合成机油 gives QHC, not QHCJY.
        assertEquals("QHC", detail.getString("no"));
        // The sub-type points to its type through typeId.
        assertEquals(type.getString("id"), detail.getString("typeId"));

        // A type still holding sub-types is refused; the sub-type itself goes.
        types.ajaxQueryPartTypeDetail();
        ListView detailList = types.findViewById(R.id.partTypeListDetail);
        awaitText(detailList, "全合成机油");
        longClickText(typeList, "机油");
        clickText(latestPopup(), "删除");
        confirm();
        // A type that still has a sub-type is refused with a toast and stays in the table.
        waitUntil(() -> "该类别已被使用，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        longClickText(detailList, "全合成机油");
        clickText(latestPopup(), "删除");
        confirm();
        // Deleting the sub-type itself removes its row.
        waitUntil(() -> server.store.table("partTypeDetail").isEmpty());
    }

    @Test
    public void serviceTypesWithPinyinCode() {
        logIn();
        BasicInfoActivity basic = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        press(basic.findViewById(R.id.basicInfoServerType));
        ServerTypeListActivity types = open(ServerTypeListActivity.class);
        // On this screen the top_search_img view opens the add popup.
        View popup = popup(types.findViewById(R.id.top_search_img));
        press(popup.findViewById(R.id.ok));
        // Saving with an empty name is refused before anything is sent.
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        typeName(popup, "洗车美容");
        press(popup.findViewById(R.id.ok));
        waitUntil(() -> server.store.table("serverType").size() == 1);
        // 洗车美容 also yields three initials, XCM.
        assertEquals("XCM", server.store.table("serverType").get(0).getString("no"));
        types.ajaxQueryServerType(1);
        awaitText(types.findViewById(R.id.reportTableList), "洗车美容");
    }

    @Test
    public void partsAddListAndDetail() {
        logIn();
        addPartType("机油", "全合成机油");
        PartInfoListActivity list = fromHome("零配件", PartInfoListActivity.class);
        press(list.findViewById(R.id.btn_add));
        PartInfoAddActivity add = open(PartInfoAddActivity.class);
        type(add.findViewById(R.id.part_info_add_name_edittext), "美孚一号");
        press(add.findViewById(R.id.part_info_add_save_btn));
        // A name alone is not enough; saving asks for the part code first.
        assertEquals("请填写配件编码", ShadowToast.getTextOfLatestToast());

        select(add, R.id.part_info_add_type_one_spinner, 1);
        select(add, R.id.part_info_add_type_two_spinner, 1);
        EditText no = add.findViewById(R.id.part_info_add_no_edittext);
        // Choosing the sub-type fills the code with that sub-type's code QHC plus the serial 001
        // for its first part.
        waitUntil(() -> no.getText().toString().equals("QHC001"));
        type(add.findViewById(R.id.part_info_add_inprice_edittext), "200");
        type(add.findViewById(R.id.part_info_add_saleprice_edittext), "320");
        type(add.findViewById(R.id.part_info_add_minstore_edittext), "2");
        select(add, R.id.part_info_add_depot_house_spinner, 1);
        type(add.findViewById(R.id.part_info_add_begin_number_edittext), "5");
        // Five units at 200 as starting stock, which stock(partId) reports as 5.
        type(add.findViewById(R.id.part_info_add_begin_price_edittext), "200");
        press(add.findViewById(R.id.part_info_add_save_btn));
        waitUntil(() -> server.store.table("partInfo").size() == 1);
        JSONObject part = server.store.table("partInfo").get(0);
        assertEquals("QHC001", part.getString("no"));
        assertEquals(5.0, stock(part.getString("id")), 0);

        list.ajaxQueryPartInfo(1);
        awaitText(list.findViewById(R.id.part_info_list), "美孚一号");
        assertTrue(textOf(list.findViewById(R.id.part_info_list)).contains("库存:5"));

        clickText(list.findViewById(R.id.part_info_list), "美孚一号");
        clickText(latestPopup(), "查看");
        PartInfoDetailActivity detail = open(PartInfoDetailActivity.class);
        awaitText(screen(detail), "全合成机油");
        // The detail shows the starting quantity 5 and the cost 200.00 typed as the starting
        // price.
        assertTrue(textOf(screen(detail)).contains("数量：5 成本：200.00"));
        // The 简码 is the one the add screen made from the name, in the detail and in the edit screen.
        assertEquals("MFYH", text(detail, R.id.partinfodetail_pinyin));
        clickText(list.findViewById(R.id.part_info_list), "美孚一号");
        clickText(latestPopup(), "编辑");
        PartInfoAddActivity edit = open(PartInfoAddActivity.class);
        waitUntil(() -> text(edit, R.id.part_info_add_name_edittext).equals("美孚一号"));
        assertEquals("MFYH", text(edit, R.id.part_info_add_name_pinyin_textview));
    }

    @Test
    public void serviceItemsAddListAndDetail() {
        logIn();
        addServerType("洗车");
        ServerItemListActivity list = fromHome("服务项目", ServerItemListActivity.class);
        press(list.findViewById(R.id.imgNavAdd));
        ServerItemAddActivity add = open(ServerItemAddActivity.class);
        select(add, R.id.serverTypeSpinner, 1);
        EditText no = add.findViewById(R.id.no);
        // The item code is the type's initials XC plus the serial 001.
        waitUntil(() -> no.getText().toString().equals("XC001"));
        type(add.findViewById(R.id.name), "精洗");
        type(add.findViewById(R.id.workPrice), "40");
        type(add.findViewById(R.id.workTime), "1.5");
        type(add.findViewById(R.id.priceIn), "10");
        press(add.findViewById(R.id.serverItemAddSaveBtn));
        waitUntil(() -> server.store.table("serverItem").size() == 1);
        JSONObject item = server.store.table("serverItem").get(0);
        // 60.00 equals workPrice 40 times workTime 1.5; priceIn 10 plays no part in it.
        assertEquals("60.00", item.getString("workFee"));

        list.ajaxQueryServerItem(1);
        awaitText(list.findViewById(R.id.serverItemList), "精洗");
        ServerItemDetailActivity detail = Robolectric.buildActivity(ServerItemDetailActivity.class,
                new Intent().putExtra("id", item.getString("id"))).setup().get();
        awaitText(screen(detail), "XC001");
        assertTrue(textOf(screen(detail)).contains("洗车"));
    }

    @Test
    public void purchaseAuditAddsStockAndTheListFiltersAndUndoes() {
        logIn();
        String partId = addPart("刹车片", "0");
        InDepotBuyAddActivity add = fromHome("采购进货", InDepotBuyAddActivity.class);
        press(add.findViewById(R.id.in_depot_buy_operator_base_save));
        // A bill without a supplier is refused on the screen.
        assertEquals("请选择供货商", ShadowToast.getTextOfLatestToast());
        savePurchase(add);
        waitUntil(() -> server.store.table("inDepotBuy").size() == 1);
        JSONObject bill = server.store.table("inDepotBuy").get(0);
        assertEquals("240.00", bill.getString("needPay"));
        // Saving a purchase does not touch stock; only the audit does.
        assertEquals(0.0, stock(partId), 0);
        // Fees typed into the screen's own fields go into the bill.
        type(add.findViewById(R.id.in_depot_buy_other_transport_fee), "10");
        type(add.findViewById(R.id.in_depot_buy_other_more_fee), "5");
        type(add.findViewById(R.id.in_depot_buy_operator_adjust_fee), "-3");
        saved(add.findViewById(R.id.in_depot_buy_operator_base_save));
        // Saving again updates the same bill instead of adding a second one.
        assertEquals(1, server.store.table("inDepotBuy").size());
        // 240 plus transport 10 plus other fee 5 plus adjustment -3 gives 252.00, both on the
        // server and on the screen.
        assertEquals("252.00", bill.getString("needPay"));
        assertEquals("252.00", text(add, R.id.in_depot_buy_other_need_pay));

        press(add.findViewById(R.id.in_depot_buy_operator_base_audit));
        confirm();
        waitUntil(() -> "AUDIT".equals(bill.optString("auditState")));
        // The audit adds the four units bought, from 0 to 4.
        assertEquals(4.0, stock(partId), 0);
        InDepotBuyStaticActivity view = Robolectric.buildActivity(InDepotBuyStaticActivity.class,
                new Intent().putExtra("inDepotBuyId", bill.getString("id"))).setup().get();
        awaitText(screen(view), "已审核");

        InDepotBuyListActivity list = fromHome("采购单据", InDepotBuyListActivity.class);
        awaitText(screen(list), "华东配件供应商");
        assertTrue(textOf(screen(list)).contains("数量：4"));
        press(list.findViewById(R.id.btnSearch));
        searchState(R.id.search_bill_state, 1, R.id.excution_search);
        // Row 1 of the state spinner finds nothing for this audited bill, and row 2 finds it
        // again.
        awaitText(screen(list), "没有查到数据");
        press(list.findViewById(R.id.btnSearch));
        searchState(R.id.search_bill_state, 2, R.id.excution_search);
        awaitText(screen(list), "华东配件供应商");

        clickText(screen(list), "华东配件供应商");
        clickText(latestPopup(), "反审核");
        confirm();
        waitUntil(() -> "WAITING".equals(bill.optString("auditState")));
        // Undoing the audit puts the bill back to WAITING and takes the four units out again.
        assertEquals(0.0, stock(partId), 0);
    }

    @Test
    public void saleWarnsOfShortStockChargeTakesItOutAndUndoChargeReturnsIt() {
        logIn();
        addCar("李四", "沪B55555");
        String partId = addPart("火花塞", "1");
        OutDepotSaleAddActivity add = fromHome("销售开单", OutDepotSaleAddActivity.class);
        press(add.findViewById(R.id.customerName));
        pickFirst(add, SelectCustomerActivity.class);
        press(add.findViewById(R.id.selectPart));
        pickFirst(add, SelectPartInfoActivity.class);
        type(add.findViewById(R.id.partInfoNumber), "2");
        type(add.findViewById(R.id.transportFee), "10");
        type(add.findViewById(R.id.adjustFee), "-5");
        press(add.findViewById(R.id.repairOpreatorChargeAdd));
        waitUntil(() -> server.store.table("outDepotSale").size() == 1);
        JSONObject sale = server.store.table("outDepotSale").get(0);
        // Two parts plus transport 10 and adjustment -5 come to 165.00, so the parts account for
        // 160.
        assertEquals("165.00", sale.getString("needPay"));
        // The transport fee is stored as typed, without decimals.
        assertEquals("10", sale.getString("transportFee"));
        assertEquals("165.00", text(add, R.id.needPay));

        DialogActivity dialog = confirmDialog();
        // With one unit in stock and two needed, the app warns before charging; pressing OK goes
        // on to the charge screen.
        assertTrue(textOf(screen(dialog)).contains("火花塞（主库房）库存1，需要2"));
        press(dialog.findViewById(R.id.activity_dialog_btnOk));
        CommonChargeActivity charge = open(CommonChargeActivity.class);
        payOnly(charge, R.id.common_charge_cash_pay_fee, "165.00");
        waitUntil(() -> charged(sale));
        // Charging takes out both units even though only one was in stock, leaving -1.
        assertEquals(-1.0, stock(partId), 0);

        OutDepotSaleListActivity list = fromHome("销售单据", OutDepotSaleListActivity.class);
        awaitText(screen(list), "李四");
        clickText(screen(list), "李四");
        clickText(latestPopup(), "反结算");
        confirm();
        waitUntil(() -> !charged(sale));
        // Undoing the charge returns the two units, back to 1.
        assertEquals(1.0, stock(partId), 0);
        OutDepotSaleStaticActivity view = Robolectric.buildActivity(OutDepotSaleStaticActivity.class,
                new Intent().putExtra("outDepotSaleId", sale.getString("id"))).setup().get();
        awaitText(screen(view), "待结算");
    }

    @Test
    public void stockCheckAuditSetsCountedStockAndUndoAuditRestoresIt() {
        logIn();
        String partId = addPart("机滤", "3");
        CheckDepotAddActivity add = fromHome("盘点开单", CheckDepotAddActivity.class);
        Spinner agent = add.findViewById(R.id.agentSpinner);
        // Before saving, the test waits until the agent spinner has loaded and selected the entry
        // tagged "1".
        waitUntil(() -> agent.getSelectedView() != null && "1".equals(agent.getSelectedView().getTag()));
        press(add.findViewById(R.id.repairOpreatorBaseSave));
        // A stock check with no parts is refused.
        assertEquals("请添加配件", ShadowToast.getTextOfLatestToast());
        press(add.findViewById(R.id.selectPart));
        pickFirst(add, SelectPartInfoActivity.class);
        // Each picked part adds a row to this container, and the first row is the one just picked.
        View row = ((ViewGroup) add.findViewById(R.id.repairScrollPartContent)).getChildAt(0);
        select((Spinner) row.findViewById(R.id.depotListSpinner), 1);
        type(row.findViewById(R.id.newNumber), "5");
        saved(add.findViewById(R.id.repairOpreatorBaseSave));
        waitUntil(() -> server.store.table("checkDepot").size() == 1);
        JSONObject check = server.store.table("checkDepot").get(0);
        press(add.findViewById(R.id.repairOpreatorBaseAudit));
        waitUntil(() -> "AUDIT".equals(check.optString("auditState")));
        // The audit sets stock to the counted 5 rather than adding 5 to the 3 already there.
        assertEquals(5.0, stock(partId), 0);

        CheckDepotListActivity list = fromHome("盘点单据", CheckDepotListActivity.class);
        awaitText(screen(list), check.getString("billNo"));
        clickText(screen(list), check.getString("billNo"));
        clickText(latestPopup(), "反审核");
        confirm();
        waitUntil(() -> "WAITING".equals(check.optString("auditState")));
        // Undoing the audit restores the 3 units held before the check.
        assertEquals(3.0, stock(partId), 0);
        CheckDepotStaticActivity view = Robolectric.buildActivity(CheckDepotStaticActivity.class,
                new Intent().putExtra("checkDepotId", check.getString("id"))).setup().get();
        awaitText(screen(view), "机滤");
    }

    @Test
    public void stockByPartAndPartTypeWithTotals() {
        logIn();
        addPart("空滤", "5");
        DepotPartInfoActivity depot = fromHome("库房数据", DepotPartInfoActivity.class);
        // The five starting units show with a total cost of 250.00.
        awaitText(screen(depot), "数量：5 成本：250.00");
        assertTrue(textOf(screen(depot)).contains("空滤"));
        select(depot, R.id.depot_part_info_part_type, 1);
        Spinner details = depot.findViewById(R.id.depot_part_info_part_type_detail);
        // Choosing the first part type loads its sub-types into the second spinner, which then
        // holds two entries.
        waitUntil(() -> details.getCount() == 2);
        awaitText(screen(depot), "共1条");
    }

    @Test
    public void stockReportSumsTheMovesOfTheDay() {
        logIn();
        addPart("雨刮", "5");
        ReportDepotActivity report = Robolectric.buildActivity(ReportDepotActivity.class).setup().get();
        // The starting stock added today counts as a receipt in the period, so the period starts
        // at 0 and ends at 5 with a cost of 250.00.
        awaitText(screen(report), "区间入库：5");
        assertTrue(textOf(screen(report)).contains("期末数量：5"));
        assertTrue(textOf(screen(report)).contains("区间入成本：250.00"));
        assertTrue(textOf(screen(report)).contains("期初数量：0"));
    }

    /** Picks row of the search dialog's state spinner and presses its search button. */
    private static void searchState(int stateSpinner, int row, int searchButton) {
        // The latest dialog is the search dialog that the list's search button just opened.
        Dialog search = ShadowDialog.getLatestDialog();
        select((Spinner) search.findViewById(stateSpinner), row);
        press(search.findViewById(searchButton));
    }
}
