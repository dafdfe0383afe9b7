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
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.activity.BasicInfoActivity;
import com.ralralia.activity.CustomerAndCarAddActivity;
import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.MainActivity;
import com.ralralia.activity.PartInfoAddActivity;
import com.ralralia.activity.PartInfoDetailActivity;
import com.ralralia.activity.PartInfoListActivity;
import com.ralralia.activity.PartTypeListActivity;
import com.ralralia.activity.ServerItemAddActivity;
import com.ralralia.activity.ServerItemDetailActivity;
import com.ralralia.activity.ServerItemListActivity;
import com.ralralia.activity.ServerTypeListActivity;

import java.util.ArrayList;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        popup.findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("partType").size() == 1);
        JSONObject type = server.store.table("partType").get(0);
        assertEquals("JY", type.getString("no"));

        types.ajaxQueryPartType();
        ListView typeList = types.findViewById(R.id.partTypeList);
        waitUntil(() -> textOf(typeList).contains("机油"));
        clickText(typeList, "机油");
        popup = detailPopup(types);
        typeName(popup, "全合成机油");
        popup.findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("partTypeDetail").size() == 1);
        JSONObject detail = server.store.table("partTypeDetail").get(0);
        assertEquals("QHC", detail.getString("no"));
        assertEquals(type.getString("id"), detail.getString("typeId"));

        // A type still holding sub-types is refused; the sub-type itself goes.
        types.ajaxQueryPartTypeDetail();
        ListView detailList = types.findViewById(R.id.partTypeListDetail);
        waitUntil(() -> textOf(detailList).contains("全合成机油"));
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
        waitUntil(() -> textOf(types.findViewById(R.id.reportTableList)).contains("洗车美容"));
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
        waitUntil(() -> textOf(list.findViewById(R.id.part_info_list)).contains("美孚一号"));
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
        waitUntil(() -> textOf(list.findViewById(R.id.serverItemList)).contains("精洗"));
        ServerItemDetailActivity detail = Robolectric.buildActivity(ServerItemDetailActivity.class,
                new Intent().putExtra("id", item.getString("id"))).setup().get();
        waitUntil(() -> textOf(detail.getWindow().getDecorView()).contains("XC001"));
        assertTrue(textOf(detail.getWindow().getDecorView()).contains("洗车"));
    }
}

/** Driving steps shared by the stock, item and wash tests. */
abstract class StockSteps extends ShopTestBase {

    /** Logs in (if asked), opens the home tab and taps its tile named text; returns the screen it opens. */
    <T extends Activity> T fromHome(String text, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> find(main.getWindow().getDecorView(), text) != null);
        clickText(main.getWindow().getDecorView(), text);
        return open(screen);
    }

    /** Builds the next screen the app asked to start, of type screen. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted(screen);
        assertNotNull("not started: " + screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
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
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        waitUntil(() -> spinner.getCount() > position);
        // The rows arrive before the message that shows them: let that message run first.
        settle();
        spinner.setSelection(position);
        waitUntil(() -> spinner.getSelectedItemPosition() == position && spinner.getSelectedView() != null);
    }

    /** Adds a part type and one sub-type of it in PartTypeListActivity. */
    void addPartType(String type, String detail) {
        PartTypeListActivity types = Robolectric.buildActivity(PartTypeListActivity.class).setup().get();
        View popup = popup(types.findViewById(R.id.addTypeButton));
        typeName(popup, type);
        popup.findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("partType").size() == 1);
        types.ajaxQueryPartType();
        waitUntil(() -> textOf(types.findViewById(R.id.partTypeList)).contains(type));
        clickText(types.findViewById(R.id.partTypeList), type);
        popup = detailPopup(types);
        typeName(popup, detail);
        popup.findViewById(R.id.ok).performClick();
        waitUntil(() -> server.store.table("partTypeDetail").size() == 1);
    }

    /**
     * Opens the add-sub-type popup of PartTypeListActivity. The popup preselects a type in a
     * spinner that shows nothing yet: a phone reports that selection only once the spinner shows,
     * Robolectric's spinner at once and without a view unless it runs the real selection.
     */
    static View detailPopup(PartTypeListActivity types) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            types.findViewById(R.id.addDetailButton).performClick();
            waitUntil(() -> findSpinner(latestPopup()).getSelectedView() != null);
            return latestPopup();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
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

    /** Adds a service type in ServerTypeListActivity. */
    void addServerType(String name) {
        ServerTypeListActivity types = Robolectric.buildActivity(ServerTypeListActivity.class).setup().get();
        View popup = popup(types.findViewById(R.id.top_search_img));
        typeName(popup, name);
        popup.findViewById(R.id.ok).performClick();
        waitUntil(() -> !server.store.select("serverType", t -> t.optString("name").equals(name)).isEmpty());
    }

    /** Adds a customer with one car the way CustomerAndCarAddActivity does; returns the car id. */
    String addCar(String name, String plateNo) {
        CustomerAndCarAddActivity add = Robolectric.buildActivity(CustomerAndCarAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.customerName)).setText(name);
        ((EditText) add.findViewById(R.id.plateNo)).setText(plateNo);
        add.findViewById(R.id.customerAddSaveBtn).performClick();
        waitUntil(() -> !server.store.select("carInfo", c -> c.optString("plateNo").equals(plateNo)).isEmpty());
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
        DialogActivity dialog = open(DialogActivity.class);
        dialog.findViewById(R.id.activity_dialog_btnOk).performClick();
        waitUntil(() -> true);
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
