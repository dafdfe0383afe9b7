package com.ralralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.activity.BasicInfoActivity;
import com.ralralia.activity.CustomerAndCarAddActivity;
import com.ralralia.activity.CheckDepotAddActivity;
import com.ralralia.activity.CheckDepotListActivity;
import com.ralralia.activity.CheckDepotStaticActivity;
import com.ralralia.activity.CommonChargeActivity;
import com.ralralia.activity.DepotPartInfoActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.InDepotBuyAddActivity;
import com.ralralia.activity.InDepotBuyListActivity;
import com.ralralia.activity.InDepotBuyStaticActivity;
import com.ralralia.activity.MainActivity;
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
import com.ralralia.activity.SelectProviderActivity;
import com.ralralia.activity.ServerItemAddActivity;
import com.ralralia.activity.ServerItemDetailActivity;
import com.ralralia.activity.ServerItemListActivity;
import com.ralralia.activity.ServerTypeListActivity;

import java.util.ArrayList;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issues 11 and 12: stock (purchases, sales, stock checks, stock, report); parts, service items, their types. */
public class StockJobsTest extends StockSteps {

    @Test
    public void partTypesAndSubTypesWithPinyinCode() {
        logIn();
        BasicInfoActivity basic = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        basic.findViewById(R.id.basicInfoPartType).performClick();
        PartTypeListActivity types = open(PartTypeListActivity.class);
        View popup = popup(types.findViewById(R.id.addTypeButton));
        typeName(popup, "机油");
        saved(popup.findViewById(R.id.ok));
        JSONObject type = server.store.table("partType").get(0);
        assertEquals("JY", type.getString("no"));

        types.ajaxQueryPartType();
        ListView typeList = types.findViewById(R.id.partTypeList);
        awaitText(typeList, "机油");
        clickText(typeList, "机油");
        popup = detailPopup(types);
        typeName(popup, "全合成机油");
        saved(popup.findViewById(R.id.ok));
        JSONObject detail = server.store.table("partTypeDetail").get(0);
        assertEquals("QHC", detail.getString("no"));
        assertEquals(type.getString("id"), detail.getString("typeId"));

        // A type still holding sub-types is refused; the sub-type itself goes.
        types.ajaxQueryPartTypeDetail();
        ListView detailList = types.findViewById(R.id.partTypeListDetail);
        awaitText(detailList, "全合成机油");
        longClickText(typeList, "机油");
        clickText(latestPopup(), "删除");
        confirm();
        waitUntil(() -> "该类别已被使用，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        longClickText(detailList, "全合成机油");
        clickText(latestPopup(), "删除");
        confirm();
        waitUntil(() -> server.store.table("partTypeDetail").isEmpty());
    }

    @Test
    public void serviceTypesWithPinyinCode() {
        logIn();
        BasicInfoActivity basic = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        basic.findViewById(R.id.basicInfoServerType).performClick();
        ServerTypeListActivity types = open(ServerTypeListActivity.class);
        View popup = popup(types.findViewById(R.id.top_search_img));
        popup.findViewById(R.id.ok).performClick();
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        typeName(popup, "洗车美容");
        popup.findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("serverType").size() == 1);
        assertEquals("XCM", server.store.table("serverType").get(0).getString("no"));
        types.ajaxQueryServerType(1);
        awaitText(types.findViewById(R.id.reportTableList), "洗车美容");
    }

    @Test
    public void partsAddListAndDetail() {
        logIn();
        addPartType("机油", "全合成机油");
        PartInfoListActivity list = fromHome("零配件", PartInfoListActivity.class);
        list.findViewById(R.id.btn_add).performClick();
        PartInfoAddActivity add = open(PartInfoAddActivity.class);
        ((EditText) add.findViewById(R.id.part_info_add_name_edittext)).setText("美孚一号");
        add.findViewById(R.id.part_info_add_save_btn).performClick();
        assertEquals("请填写配件编码", ShadowToast.getTextOfLatestToast());

        select(add, R.id.part_info_add_type_one_spinner, 1);
        select(add, R.id.part_info_add_type_two_spinner, 1);
        EditText no = add.findViewById(R.id.part_info_add_no_edittext);
        waitUntil(() -> no.getText().toString().equals("QHC001"));
        ((EditText) add.findViewById(R.id.part_info_add_inprice_edittext)).setText("200");
        ((EditText) add.findViewById(R.id.part_info_add_saleprice_edittext)).setText("320");
        ((EditText) add.findViewById(R.id.part_info_add_minstore_edittext)).setText("2");
        select(add, R.id.part_info_add_depot_house_spinner, 1);
        ((EditText) add.findViewById(R.id.part_info_add_begin_number_edittext)).setText("5");
        ((EditText) add.findViewById(R.id.part_info_add_begin_price_edittext)).setText("200");
        add.findViewById(R.id.part_info_add_save_btn).performClick();
        waitUntil(() -> server.store.table("partInfo").size() == 1);
        JSONObject part = server.store.table("partInfo").get(0);
        assertEquals("QHC001", part.getString("no"));
        assertEquals(5.0, stock(part.getString("id")), 0);

        list.ajaxQueryPartInfo(1);
        awaitText(list.findViewById(R.id.part_info_list), "美孚一号");
        assertTrue(textOf(list.findViewById(R.id.part_info_list)).contains("库存:5"));

        PartInfoDetailActivity detail = Robolectric.buildActivity(PartInfoDetailActivity.class,
                new Intent().putExtra("id", part.getString("id"))).setup().get();
        waitUntil(() -> textOf(detail.getWindow().getDecorView()).contains("全合成机油"));
        assertTrue(textOf(detail.getWindow().getDecorView()).contains("数量：5 成本：200.00"));
    }

    @Test
    public void serviceItemsAddListAndDetail() {
        logIn();
        addServerType("洗车");
        ServerItemListActivity list = fromHome("服务项目", ServerItemListActivity.class);
        list.findViewById(R.id.imgNavAdd).performClick();
        ServerItemAddActivity add = open(ServerItemAddActivity.class);
        select(add, R.id.serverTypeSpinner, 1);
        EditText no = add.findViewById(R.id.no);
        waitUntil(() -> no.getText().toString().equals("XC001"));
        ((EditText) add.findViewById(R.id.name)).setText("精洗");
        ((EditText) add.findViewById(R.id.workPrice)).setText("40");
        ((EditText) add.findViewById(R.id.workTime)).setText("1.5");
        ((EditText) add.findViewById(R.id.priceIn)).setText("10");
        add.findViewById(R.id.serverItemAddSaveBtn).performClick();
        waitUntil(() -> server.store.table("serverItem").size() == 1);
        JSONObject item = server.store.table("serverItem").get(0);
        assertEquals("60.00", item.getString("workFee"));

        list.ajaxQueryServerItem(1);
        awaitText(list.findViewById(R.id.serverItemList), "精洗");
        ServerItemDetailActivity detail = Robolectric.buildActivity(ServerItemDetailActivity.class,
                new Intent().putExtra("id", item.getString("id"))).setup().get();
        waitUntil(() -> textOf(detail.getWindow().getDecorView()).contains("XC001"));
        assertTrue(textOf(detail.getWindow().getDecorView()).contains("洗车"));
    }

    @Test
    public void purchaseAuditAddsStockAndTheListFiltersAndUndoes() {
        logIn();
        String partId = addPart("刹车片", "0");
        InDepotBuyAddActivity add = fromHome("采购进货", InDepotBuyAddActivity.class);
        add.findViewById(R.id.in_depot_buy_operator_base_save).performClick();
        assertEquals("请选择供货商", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.in_depot_buy_provider_name).performClick();
        pick(add, SelectProviderActivity.class, select -> clickRow(listOf(screen(select)), 0));
        add.findViewById(R.id.in_depot_part_select).performClick();
        pick(add, SelectPartInfoActivity.class, select -> clickRow(listOf(screen(select)), 0));
        ((EditText) add.findViewById(R.id.in_depot_buy_part_price)).setText("60");
        ((EditText) add.findViewById(R.id.in_depot_buy_part_number)).setText("4");
        ((TextView) add.findViewById(R.id.in_depot_buy_other_transport_fee)).setText("0");
        ((TextView) add.findViewById(R.id.in_depot_buy_other_more_fee)).setText("0");
        ((TextView) add.findViewById(R.id.in_depot_buy_operator_adjust_fee)).setText("0");
        saved(add.findViewById(R.id.in_depot_buy_operator_base_save));
        await(() -> server.store.table("inDepotBuy").size() == 1);
        JSONObject bill = server.store.table("inDepotBuy").get(0);
        assertEquals("240.00", bill.getString("needPay"));
        assertEquals(0.0, stock(partId), 0);

        add.findViewById(R.id.in_depot_buy_operator_base_audit).performClick();
        confirm();
        waitUntil(() -> "AUDIT".equals(bill.optString("auditState")));
        assertEquals(4.0, stock(partId), 0);
        InDepotBuyStaticActivity view = Robolectric.buildActivity(InDepotBuyStaticActivity.class,
                new Intent().putExtra("inDepotBuyId", bill.getString("id"))).setup().get();
        awaitText(screen(view), "已审核");

        InDepotBuyListActivity list = fromHome("采购单据", InDepotBuyListActivity.class);
        awaitText(screen(list), "华东配件供应商");
        assertTrue(textOf(screen(list)).contains("数量：4"));
        list.findViewById(R.id.btnSearch).performClick();
        searchState(R.id.search_bill_state, 1, R.id.excution_search);
        awaitText(screen(list), "没有查到数据");
        list.findViewById(R.id.btnSearch).performClick();
        searchState(R.id.search_bill_state, 2, R.id.excution_search);
        awaitText(screen(list), "华东配件供应商");

        clickText(screen(list), "华东配件供应商");
        clickText(latestPopup(), "反审核");
        confirm();
        waitUntil(() -> "WAITING".equals(bill.optString("auditState")));
        assertEquals(0.0, stock(partId), 0);
    }

    @Test
    public void saleWarnsOfShortStockChargeTakesItOutAndUndoChargeReturnsIt() {
        logIn();
        addCar("李四", "沪B55555");
        String partId = addPart("火花塞", "1");
        OutDepotSaleAddActivity add = fromHome("销售开单", OutDepotSaleAddActivity.class);
        add.findViewById(R.id.customerName).performClick();
        pick(add, SelectCustomerActivity.class, select -> clickRow(listOf(screen(select)), 0));
        add.findViewById(R.id.selectPart).performClick();
        pick(add, SelectPartInfoActivity.class, select -> clickRow(listOf(screen(select)), 0));
        ((EditText) add.findViewById(R.id.partInfoNumber)).setText("2");
        ((TextView) add.findViewById(R.id.transportFee)).setText("0");
        ((TextView) add.findViewById(R.id.adjustFee)).setText("0");
        add.findViewById(R.id.repairOpreatorChargeAdd).performClick();
        await(() -> server.store.table("outDepotSale").size() == 1);
        JSONObject sale = server.store.table("outDepotSale").get(0);
        assertEquals("160.00", sale.getString("needPay"));

        DialogActivity dialog = confirmDialog();
        assertTrue(textOf(screen(dialog)).contains("火花塞（主库房）库存1，需要2"));
        dialog.findViewById(R.id.activity_dialog_btnOk).performClick();
        CommonChargeActivity charge = open(CommonChargeActivity.class);
        chargeInCash(charge, "160.00");
        await(() -> StockSteps.charged(sale));
        assertEquals(-1.0, stock(partId), 0);

        OutDepotSaleListActivity list = fromHome("销售单据", OutDepotSaleListActivity.class);
        awaitText(screen(list), "李四");
        clickText(screen(list), "李四");
        clickText(latestPopup(), "反结算");
        confirm();
        await(() -> !StockSteps.charged(sale));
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
        waitUntil(() -> agent.getSelectedView() != null && "1".equals(agent.getSelectedView().getTag()));
        add.findViewById(R.id.repairOpreatorBaseSave).performClick();
        assertEquals("请添加配件", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.selectPart).performClick();
        pick(add, SelectPartInfoActivity.class, select -> clickRow(listOf(screen(select)), 0));
        View row = ((ViewGroup) add.findViewById(R.id.repairScrollPartContent)).getChildAt(0);
        choose(row.findViewById(R.id.depotListSpinner), 1);
        ((EditText) row.findViewById(R.id.newNumber)).setText("5");
        saved(add.findViewById(R.id.repairOpreatorBaseSave));
        await(() -> server.store.table("checkDepot").size() == 1);
        JSONObject check = server.store.table("checkDepot").get(0);
        add.findViewById(R.id.repairOpreatorBaseAudit).performClick();
        await(() -> "AUDIT".equals(check.optString("auditState")));
        assertEquals(5.0, stock(partId), 0);

        CheckDepotListActivity list = fromHome("盘点单据", CheckDepotListActivity.class);
        awaitText(screen(list), check.getString("billNo"));
        clickText(screen(list), check.getString("billNo"));
        clickText(latestPopup(), "反审核");
        confirm();
        await(() -> "WAITING".equals(check.optString("auditState")));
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
        awaitText(screen(depot), "数量：5 成本：250.00");
        assertTrue(textOf(screen(depot)).contains("空滤"));
        select(depot, R.id.depot_part_info_part_type, 1);
        Spinner details = depot.findViewById(R.id.depot_part_info_part_type_detail);
        waitUntil(() -> details.getCount() == 2);
        awaitText(screen(depot), "共1条");
    }

    @Test
    public void stockReportSumsTheMovesOfTheDay() {
        logIn();
        addPart("雨刮", "5");
        ReportDepotActivity report = Robolectric.buildActivity(ReportDepotActivity.class).setup().get();
        awaitText(screen(report), "区间入库：5");
        assertTrue(textOf(screen(report)).contains("期末数量：5"));
        assertTrue(textOf(screen(report)).contains("区间入成本：250.00"));
        assertTrue(textOf(screen(report)).contains("期初数量：0"));
    }
}

/** Driving steps shared by the stock, item and wash tests. */
abstract class StockSteps extends ShopTestBase {

    /** Logs in (if asked), opens the home tab and taps its tile named text; returns the screen it opens. */
    <T extends Activity> T fromHome(String text, Class<T> screen) {
        // What earlier steps asked to start (notes, pickers) is of no concern to this screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main.getWindow().getDecorView(), text) != null);
        clickText(main.getWindow().getDecorView(), text);
        return open(screen);
    }

    /** Builds the next screen the app asked to start, of type screen. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent[] intent = new Intent[1];
        try {
            waitUntil(() -> (intent[0] = nextStarted(screen)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not started: " + screen.getSimpleName() + "; last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
        T activity = Robolectric.buildActivity(screen, intent[0]).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    /** Builds the picker that activity started for a result, lets pick run on it and hands its answer back. */
    static <T extends Activity> void pick(Activity caller, Class<T> picker, java.util.function.Consumer<T> pick) {
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        T screen = open(picker);
        pick.accept(screen);
        waitUntil(() -> true);
        if (shadowOf(screen).getResultIntent() != null) {
            shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        waitUntil(() -> true);
    }

    /** Waits for row of list to hold data and taps it as a list item. */
    static void clickRow(ListView list, int row) {
        waitUntil(() -> list.getAdapter().getCount() > row && list.getAdapter().getView(row, null, list).getTag() != null);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @org.junit.Before
    public void phoneLikeSpinners() {
        // The app's one-request lock is static: a request of an earlier test cut off by its
        // server's stop would leave it held.
        com.ralralia.util.CheckUtils.locked = false;
        // A phone's spinner reports a selection once it has laid the chosen row out (several
        // screens read that row in their listeners); Robolectric's does so at once unless told.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @org.junit.After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Waits for condition; a timeout names the toast the screen showed last. */
    static void await(java.util.function.BooleanSupplier condition) {
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Waits until root shows text; a timeout tells what it shows. */
    static void awaitText(View root, String text) {
        try {
            waitUntil(() -> textOf(root).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + textOf(root) + "; last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Gives the request threads a moment and runs what they posted to the main looper. */
    static void settle() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> true);
    }

    /** Taps anchor and returns the content of the popup it shows. */
    static View popup(View anchor) {
        anchor.performClick();
        return latestPopup();
    }

    /** The content of the popup shown last, laid out as a phone shows it. */
    static View latestPopup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return content;
    }

    /** Types name into the first field of a type popup and leaves it, so the code field gets its pinyin code. */
    static void typeName(View popup, String name) {
        EditText edit = firstEdit(popup);
        edit.setText(name);
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
    }

    static void select(Activity activity, int spinnerId, int position) {
        choose((Spinner) activity.findViewById(spinnerId), position);
    }

    /** Picks row position of spinner once it holds it, and waits until the spinner shows it. */
    static void choose(Spinner spinner, int position) {
        waitUntil(() -> spinner.getCount() > position);
        // The rows arrive before the message that shows them: let that message run first.
        settle();
        Object tag = spinner.getAdapter().getView(position, null, spinner).getTag();
        spinner.setSelection(position);
        waitUntil(() -> spinner.getSelectedView() != null && java.util.Objects.equals(tag, spinner.getSelectedView().getTag()));
    }

    /** Adds a part type and one sub-type of it in PartTypeListActivity. */
    void addPartType(String type, String detail) {
        PartTypeListActivity types = Robolectric.buildActivity(PartTypeListActivity.class).setup().get();
        View popup = popup(types.findViewById(R.id.addTypeButton));
        typeName(popup, type);
        saved(popup.findViewById(R.id.ok));
        types.ajaxQueryPartType();
        waitUntil(() -> textOf(types.findViewById(R.id.partTypeList)).contains(type));
        clickText(types.findViewById(R.id.partTypeList), type);
        popup = detailPopup(types);
        typeName(popup, detail);
        saved(popup.findViewById(R.id.ok));
    }

    /** Opens the add-sub-type popup of PartTypeListActivity once its type spinner shows the chosen type. */
    static View detailPopup(PartTypeListActivity types) {
        types.findViewById(R.id.addDetailButton).performClick();
        waitUntil(() -> findSpinner(latestPopup()).getSelectedView() != null);
        return latestPopup();
    }

    static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Spinner spinner = findSpinner(((ViewGroup) view).getChildAt(i));
            if (spinner != null) {
                return spinner;
            }
        }
        return null;
    }

    /** Adds a part (with a type and sub-type of its own) in PartInfoAddActivity, with stock in the first depot house. */
    String addPart(String name, String stock) {
        addPartType("机油", "全合成机油");
        PartInfoAddActivity add = Robolectric.buildActivity(PartInfoAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.part_info_add_name_edittext)).setText(name);
        select(add, R.id.part_info_add_type_one_spinner, 1);
        select(add, R.id.part_info_add_type_two_spinner, 1);
        waitUntil(() -> !((EditText) add.findViewById(R.id.part_info_add_no_edittext)).getText().toString().isEmpty());
        ((EditText) add.findViewById(R.id.part_info_add_inprice_edittext)).setText("50");
        ((EditText) add.findViewById(R.id.part_info_add_saleprice_edittext)).setText("80");
        ((EditText) add.findViewById(R.id.part_info_add_minstore_edittext)).setText("1");
        select(add, R.id.part_info_add_depot_house_spinner, 1);
        ((EditText) add.findViewById(R.id.part_info_add_begin_number_edittext)).setText(stock);
        ((EditText) add.findViewById(R.id.part_info_add_begin_price_edittext)).setText("50");
        saved(add.findViewById(R.id.part_info_add_save_btn));
        return server.store.select("partInfo", p -> p.optString("name").equals(name)).get(0).getString("id");
    }

    /** The first list of a screen. */
    static ListView listOf(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView list = listOf(((ViewGroup) root).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Picks row of the search dialog's state spinner and presses its search button. */
    static void searchState(int stateSpinner, int row, int searchButton) {
        Dialog search = ShadowDialog.getLatestDialog();
        choose(search.findViewById(stateSpinner), row);
        search.findViewById(searchButton).performClick();
    }

    /** Pays the whole bill in cash on the charge screen and presses save. */
    static void chargeInCash(CommonChargeActivity charge, String amount) {
        TextView due = charge.findViewById(R.id.common_charge_need_pay_fee);
        waitUntil(() -> due.getTag() != null);
        for (int id : new int[]{R.id.common_charge_pre_pay_fee, R.id.common_charge_trans_pay_fee, R.id.common_charge_pos_pay_fee,
                R.id.common_charge_wx_pay_fee, R.id.common_charge_zfb_pay_fee, R.id.common_charge_other_pay_fee, R.id.common_charge_card_pay}) {
            ((TextView) charge.findViewById(id)).setText("0");
        }
        ((TextView) charge.findViewById(R.id.common_charge_cash_pay_fee)).setText(amount);
        charge.findViewById(R.id.common_charge_save).performClick();
    }

    static boolean charged(JSONObject bill) {
        return "CHARGED".equals(bill.optString("billState"));
    }

    /** Adds a service type in ServerTypeListActivity. */
    void addServerType(String name) {
        ServerTypeListActivity types = Robolectric.buildActivity(ServerTypeListActivity.class).setup().get();
        View popup = popup(types.findViewById(R.id.top_search_img));
        typeName(popup, name);
        saved(popup.findViewById(R.id.ok));
    }

    /** Adds a customer with one car the way CustomerAndCarAddActivity does; returns the car id. */
    String addCar(String name, String plateNo) {
        CustomerAndCarAddActivity add = Robolectric.buildActivity(CustomerAndCarAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.customerName)).setText(name);
        ((EditText) add.findViewById(R.id.plateNo)).setText(plateNo);
        saved(add.findViewById(R.id.customerAddSaveBtn));
        return server.store.select("carInfo", c -> c.optString("plateNo").equals(plateNo)).get(0).getString("id");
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

    /** Long-presses the innermost view showing text, or the first ancestor of it that takes long presses. */
    static void longClickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnLongClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ListView) {
            ((ListView) root).layout(0, 0, 1080, 5000);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        if (view instanceof ListView) {
            ((ListView) view).layout(0, 0, 1080, 5000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText edit = firstEdit(((ViewGroup) view).getChildAt(i));
            if (edit != null) {
                return edit;
            }
        }
        return null;
    }

    /** Opens the confirm dialog the app asked for last (an activity) and presses its OK button. */
    static void confirm() {
        confirmDialog().findViewById(R.id.activity_dialog_btnOk).performClick();
        waitUntil(() -> true);
    }

    /** Presses a save button and waits for the note "保存成功" that the screen shows on the answer. */
    static void saved(View button) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        button.performClick();
        try {
            note("保存成功");
        } catch (AssertionError e) {
            throw new AssertionError("not saved; last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Waits for the timed note (a dialog activity) with content that the app shows after an answer. */
    static void note(String content) {
        waitUntil(() -> {
            Intent intent;
            while ((intent = nextStarted(DialogActivity.class)) != null) {
                if (content.equals(intent.getStringExtra("content"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The next dialog with buttons the app opened (timed notes such as "保存成功" are passed over). */
    static DialogActivity confirmDialog() {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = nextStarted(DialogActivity.class)) != null) {
                if (!intent.hasExtra("time")) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(DialogActivity.class, found[0]).setup().get();
    }

    /** The stock of a part over all depot houses, as the stand-in holds it (StockArea's depotPartInfo). */
    double stock(String partInfoId) {
        double sum = 0;
        for (JSONObject row : server.store.select("depotPartInfo", r -> r.optString("partInfoId").equals(partInfoId))) {
            sum += Double.parseDouble(row.getString("number"));
        }
        return sum;
    }
}
