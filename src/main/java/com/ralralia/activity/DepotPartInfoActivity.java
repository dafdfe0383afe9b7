/*
 * Shows a paged list of depot part stock records, filtered by three spinners (depot house, part
 * type, part type detail) and a search box, and fetches every page from the server with
 * AnsynHttpRequest POSTs. The first load fills the part list and all spinner lists. A part type
 * change reloads the detail spinner together with the list, and other filter changes, search edits
 * and paging reload only the list. Each callback builds new row lists, swaps them into the shared
 * list fields through UiHelper.swapRows, then posts a Message whose obj string picks the handler
 * branch that updates the page label, record count and totals line. The firstShow flags skip the
 * selection event a spinner raises when it is filled, and querySeq drops stale list responses.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.LayoutBuilder;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DepotPartInfoActivity extends BaseActivity{
    LinearLayout footNavCon;
    TextView navShowPrev;
    TextView navShowNext;
    TextView navShowCurPage;
    TextView navShowTotalRecord;
    EditText searchEdit;
    ListView partInfoList;
    Spinner depotHouseSpinner;
    Spinner partTypeSpinner;
    TextView depotPartInfoListTotalInfo;
    Spinner partTypeDetailSpinner;
    /**
     * True until the depot spinner's first onItemSelected. That first event only clears the flag
     * and starts no query, because the spinner raises it when it is filled, not when the user
     * picks a row.
     */
    Boolean firstShowDepot = true;
    /**
     * Same role for the part type spinner: its first selection event is skipped, and later ones
     * trigger ajaxQueryPartTypeDetails.
     */
    Boolean firstShowPartType = true;
    /**
     * Same role for the detail spinner. The ajaxGetPartTypeDetails branch of the handler also sets
     * it again before resetting the spinner.
     */
    Boolean firstShowPartTypeTwo = true;
    /**
     * Last text typed into the search box. It is sent as searchStr by the list and detail queries,
     * and afterTextChanged overwrites it on every edit.
     */
    private String searchStr = "";
    /**
     * Incremented by each ajaxQueryDepotPartInfos call, whose callback keeps its own copy. A
     * callback whose copy no longer matches returns at once, so only the newest list query updates
     * the screen.
     */
    private volatile int querySeq = 0;
    /**
     * Rows of the page on screen, read by partInfoAdapter. Each map holds partInfoNo,
     * partInfoName, depotHouseName, number, price, standard, suitArea and salePrice.
     */
    List<Map<String, Object>> partInfoListMap = new ArrayList<Map<String, Object>>();
    DepotHouseAdapter depotHouseAdapter = new DepotHouseAdapter();
    PartTypeAdapter partTypeAdapter = new PartTypeAdapter();
    PartTypeDetailAdapter partTypeDetailAdapter = new PartTypeDetailAdapter();
    /**
     * Assigned in onCreate, not here, because its anonymous class needs the activity's views. The
     * first query is started only after this assignment, since every callback passes it to
     * swapRows.
     */
    BaseAdapter partInfoAdapter;
    /**
     * Each spinner row map holds id and name. The spinner adapters tag every row view with its id
     * string, and the queries read that tag from the selected view as the filter value.
     */
    List<Map<String, Object>> depotHouseListMap = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> partTypeListMap = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> partTypeDetailListMap = new ArrayList<Map<String, Object>>();

    // 获取数据，更改界面
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Initial load branch: all three spinner lists and the part list were replaced, so
            // every adapter is notified.
            if (msg.obj.equals("ajaxGetDepotPartInfoAndOthers")) {
                depotHouseAdapter.notifyDataSetChanged();
                partTypeAdapter.notifyDataSetChanged();
                partTypeDetailAdapter.notifyDataSetChanged();

                Bundle bundle = msg.getData();
                navShowCurPage.setText("当前第"+bundle.getString("curPage")+"/"+bundle.getString("totalPage")+"页");
                // Stores the page as "cur~total", for example "2~5", which the prev and next
                // buttons split to compute the page to request.
                navShowCurPage.setTag(bundle.getString("curPage") + "~" + bundle.getString("totalPage"));
                navShowTotalRecord.setText("共"+bundle.getString("totalRecord")+"条");

                partInfoAdapter.notifyDataSetChanged();
                // The info string is the whole value object serialized, so totalNumber and
                // totalPrice are read back from it here on the UI thread.
                depotPartInfoListTotalInfo.setText(
                        "数量："+ JSONObject.fromObject(bundle.getString("info")).getString("totalNumber")
                                +" 成本："+JSONObject.fromObject(bundle.getString("info")).getString("totalPrice"));
                PermissionChecker.hidePopup(DepotPartInfoActivity.this);
            }
            if (msg.obj.equals("ajaxGetPartTypeDetails")) {
                // The flag is set back to true before the detail spinner is reset to its first
                // entry, unless the spinner already sits there and the reset raises no event.
                // Any selection event this reset raises is then swallowed instead of
                // starting another list query on top of the one that just returned.
                firstShowPartTypeTwo = partTypeDetailSpinner.getSelectedItemPosition() != 0;
                partTypeDetailSpinner.setSelection(0);
                // Notifying after setSelection makes the spinner draw the new detail list just
                // swapped in by the callback.
                partTypeDetailAdapter.notifyDataSetChanged();

                Bundle bundle = msg.getData();
                navShowCurPage.setText("当前第"+bundle.getString("curPage")+"/"+bundle.getString("totalPage")+"页");
                navShowCurPage.setTag(bundle.getString("curPage") + "~" + bundle.getString("totalPage"));
                navShowTotalRecord.setText("共"+bundle.getString("totalRecord")+"条");

                partInfoAdapter.notifyDataSetChanged();
                depotPartInfoListTotalInfo.setText(
                        "数量："+ JSONObject.fromObject(bundle.getString("info")).getString("totalNumber")
                                +" 成本："+JSONObject.fromObject(bundle.getString("info")).getString("totalPrice"));
                PermissionChecker.hidePopup(DepotPartInfoActivity.this);
            }
            // Plain list query branch: the spinner lists are unchanged, so only the part list
            // adapter is notified.
            if (msg.obj.equals("ajaxGetDepotPartInfos")) {
                Bundle bundle = msg.getData();
                navShowCurPage.setText("当前第"+bundle.getString("curPage")+"/"+bundle.getString("totalPage")+"页");
                navShowCurPage.setTag(bundle.getString("curPage") + "~" + bundle.getString("totalPage"));
                navShowTotalRecord.setText("共"+bundle.getString("totalRecord")+"条");

                partInfoAdapter.notifyDataSetChanged();
                depotPartInfoListTotalInfo.setText(
                                "数量："+ JSONObject.fromObject(bundle.getString("info")).getString("totalNumber")
                                        +" 成本："+JSONObject.fromObject(bundle.getString("info")).getString("totalPrice"));
                PermissionChecker.hidePopup(DepotPartInfoActivity.this);
            }
        }
    };

    /**
     * Sends an empty parameter map, so the curPage argument never reaches the request. The
     * response supplies the first page of parts plus the rows of the depot, part type and detail
     * spinners.
     */
    public void ajaxQueryDepotPartInfoAndOthers(final int curPage){
        // Shows the wait popup. Every handler branch hides it once its response has been applied.
        PermissionChecker.showPopupDelayed(DepotPartInfoActivity.this);

        Map<String, String> params = new HashMap<String, String>();

        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetDepotPartInfoAndOthers", new ObserverCallBack() {
            @Override
            public void back(String jsonData) {
                JSONObject jsonData_ = JSONObject.fromObject(jsonData);//转换成对象
                if (jsonData_ != null) {
                    // The value object carries the row arrays and the paging fields totalRecord,
                    // curPage and totalPage. The handler later reads totalNumber and totalPrice
                    // from it too.
                    JSONObject jsonMap = jsonData_.getJSONObject("value");

                    // The lists are built apart and swapped in on the UI thread with the adapters'
                    // notifications, so no list or spinner lays out rows it was not told of.
                    final List<Map<String, Object>> partInfos = new ArrayList<Map<String, Object>>();
                    JSONArray jsonArray = jsonMap.getJSONArray("array");//转换成JsonArray
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("partInfoNo", jsonArray.getJSONObject(i).get("partInfoNo"));
                        map.put("partInfoName", jsonArray.getJSONObject(i).get("partInfoName"));
                        map.put("depotHouseName", jsonArray.getJSONObject(i).get("depotHouseName"));
                        map.put("number", jsonArray.getJSONObject(i).get("number"));
                        map.put("price", jsonArray.getJSONObject(i).get("price"));
                        // optString with a default gives an empty string when the server leaves
                        // out these optional fields. The fields above use get and may store null.
                        map.put("standard", jsonArray.getJSONObject(i).optString("standard",""));
                        map.put("suitArea", jsonArray.getJSONObject(i).optString("suitArea",""));
                        map.put("salePrice", jsonArray.getJSONObject(i).optString("salePrice",""));
                        partInfos.add(map);
                    }

                    final List<Map<String, Object>> depotHouses = new ArrayList<Map<String, Object>>();
                    jsonArray = jsonMap.getJSONArray("depotArray");//转换成JsonArray
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Map<String, Object> map = new LinkedHashMap<String, Object>();
                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                        map.put("name", jsonArray.getJSONObject(i).getString("name"));
                        depotHouses.add(map);
                    }

                    final List<Map<String, Object>> partTypes = new ArrayList<Map<String, Object>>();
                    jsonArray = jsonMap.getJSONArray("partTypeArray");//转换成JsonArray
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Map<String, Object> map = new LinkedHashMap<String, Object>();
                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                        map.put("name", jsonArray.getJSONObject(i).getString("name"));
                        partTypes.add(map);
                    }

                    // The detail spinner starts with a single placeholder row. Its id is what
                    // partTypeDetailId sends until ajaxQueryPartTypeDetails supplies the real
                    // detail list.
                    final List<Map<String, Object>> partTypeDetails = new ArrayList<Map<String, Object>>();
                    Map<String, Object> map = new LinkedHashMap<String, Object>();
                    map.put("id", "");
                    map.put("name", "所有类别");
                    partTypeDetails.add(map);
                    // All four swaps are done before the message is sent, so the handler's
                    // notifications find the new lists already in place.
                    UiHelper.swapRows(partInfoListMap, partInfos, partInfoAdapter);
                    UiHelper.swapRows(depotHouseListMap, depotHouses, depotHouseAdapter);
                    UiHelper.swapRows(partTypeListMap, partTypes, partTypeAdapter);
                    UiHelper.swapRows(partTypeDetailListMap, partTypeDetails, partTypeDetailAdapter);

                    Message msg = new Message();
                    msg.obj = "ajaxGetDepotPartInfoAndOthers";

                    Bundle localBundle = new Bundle();
                    localBundle.putString("totalRecord", jsonMap.getString("totalRecord"));
                    localBundle.putString("curPage", jsonMap.getString("curPage"));
                    localBundle.putString("totalPage", jsonMap.getString("totalPage"));
                    // The full value object goes along as a string, because the handler needs the
                    // totals fields that are not copied out separately.
                    localBundle.putString("info", jsonMap.toString());

                    msg.setData(localBundle);

                    handler.sendMessage(msg);
                }
            }
        },params);
    }

    /**
     * Requests one page of parts for the current search text and spinner filters. Each spinner
     * must already have a selected row view, because its tag is read without a null check. This is
     * why afterTextChanged checks all three before calling.
     */
    public void ajaxQueryDepotPartInfos(final int curPage){
        PermissionChecker.showPopupDelayed(DepotPartInfoActivity.this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("searchStr", searchStr + "");
        params.put("curPage", curPage + "");
        params.put("depotHouseId", depotHouseSpinner.getSelectedView().getTag().toString());
        params.put("partTypeId", partTypeSpinner.getSelectedView().getTag().toString());
        params.put("partTypeDetailId", partTypeDetailSpinner.getSelectedView().getTag().toString());

        // Taken before the request is sent. For example, if calls 3 and 4 are in flight and call
        // 3's response arrives after call 4 was issued, 3 != 4 and that response is ignored.
        final int seq = ++querySeq;
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetDepotPartInfos", new ObserverCallBack() {
            @Override
            public void back(String jsonData) {
                if (seq != querySeq) {
                    return;
                }
                JSONObject jsonData_ = JSONObject.fromObject(jsonData);//转换成对象
                if (jsonData_ != null) {
                    JSONObject jsonMap = jsonData_.getJSONObject("value");

                    // The page is built apart and swapped in on the UI thread with the adapter's
                    // notification, so the list never lays out rows it was not told of.
                    final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    JSONArray jsonArray = jsonMap.getJSONArray("array");//转换成JsonArray
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("partInfoNo", jsonArray.getJSONObject(i).get("partInfoNo"));
                        map.put("partInfoName", jsonArray.getJSONObject(i).get("partInfoName"));
                        map.put("depotHouseName", jsonArray.getJSONObject(i).get("depotHouseName"));
                        map.put("number", jsonArray.getJSONObject(i).get("number"));
                        map.put("price", jsonArray.getJSONObject(i).get("price"));
                        map.put("standard", jsonArray.getJSONObject(i).optString("standard",""));
                        map.put("suitArea", jsonArray.getJSONObject(i).optString("suitArea",""));
                        map.put("salePrice", jsonArray.getJSONObject(i).optString("salePrice",""));
                        rows.add(map);
                    }
                    // The rows are swapped only after the staleness check above, so an older
                    // response never overwrites a newer page.
                    UiHelper.swapRows(partInfoListMap, rows, partInfoAdapter);

                    Message msg = new Message();
                    msg.obj = "ajaxGetDepotPartInfos";

                    Bundle localBundle = new Bundle();
                    localBundle.putString("totalRecord", jsonMap.getString("totalRecord"));
                    localBundle.putString("curPage", jsonMap.getString("curPage"));
                    localBundle.putString("totalPage", jsonMap.getString("totalPage"));
                    localBundle.putString("info", jsonMap.toString());

                    msg.setData(localBundle);

                    handler.sendMessage(msg);
                }
            }
        },params);
    }

    /**
     * Runs when the part type changes. It sends the search text, depot and part type but no page
     * or detail id, and gets back a new detail list along with a matching page of parts. It does
     * not take part in the querySeq check.
     */
    public void ajaxQueryPartTypeDetails() {
        PermissionChecker.showPopupDelayed(DepotPartInfoActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("searchStr", searchStr + "");
        params.put("depotHouseId", depotHouseSpinner.getSelectedView().getTag().toString());
        params.put("partTypeId", partTypeSpinner.getSelectedView().getTag().toString());

        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetPartTypeDetails", new ObserverCallBack() {
            @Override
            public void back(String jsonData) {
                // value is read straight off the parsed response. jsonMap is the object tested for
                // null before it is used.
                JSONObject jsonMap = JSONObject.fromObject(jsonData).getJSONObject("value");
                if (jsonMap != null) {

                    // The lists are built apart and swapped in on the UI thread with the adapters'
                    // notifications, so neither the list nor the spinner lays out rows it was not
                    // told of.
                    final List<Map<String, Object>> partInfos = new ArrayList<Map<String, Object>>();
                    JSONArray jsonArray = jsonMap.getJSONArray("array");//转换成JsonArray
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("partInfoNo", jsonArray.getJSONObject(i).get("partInfoNo"));
                        map.put("partInfoName", jsonArray.getJSONObject(i).get("partInfoName"));
                        map.put("depotHouseName", jsonArray.getJSONObject(i).get("depotHouseName"));
                        map.put("number", jsonArray.getJSONObject(i).get("number"));
                        map.put("price", jsonArray.getJSONObject(i).get("price"));
                        map.put("standard", jsonArray.getJSONObject(i).optString("standard",""));
                        map.put("suitArea", jsonArray.getJSONObject(i).optString("suitArea",""));
                        map.put("salePrice", jsonArray.getJSONObject(i).optString("salePrice",""));
                        partInfos.add(map);
                    }

                    final List<Map<String, Object>> partTypeDetails = new ArrayList<Map<String, Object>>();
                    // The server's detail list replaces the spinner's rows outright, including the
                    // placeholder row set by the initial load.
                    jsonArray = jsonMap.getJSONArray("partTypeDetailArray");//转换成JsonArray
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Map<String, Object> map = new LinkedHashMap<String, Object>();
                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                        map.put("name", jsonArray.getJSONObject(i).getString("name"));
                        partTypeDetails.add(map);
                    }
                    UiHelper.swapRows(partInfoListMap, partInfos, partInfoAdapter);
                    UiHelper.swapRows(partTypeDetailListMap, partTypeDetails, partTypeDetailAdapter);

                    Message msg = new Message();
                    msg.obj = "ajaxGetPartTypeDetails";

                    Bundle localBundle = new Bundle();
                    localBundle.putString("totalRecord", jsonMap.getString("totalRecord"));
                    localBundle.putString("curPage", jsonMap.getString("curPage"));
                    localBundle.putString("totalPage", jsonMap.getString("totalPage"));
                    localBundle.putString("info", jsonMap.toString());

                    msg.setData(localBundle);

                    handler.sendMessage(msg);
                }
            }
        },params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads opResult only when both codes are 0 and an Intent came back. Any other result is
        // ignored.
        if ((requestCode == 0)
                && (resultCode == 0)
                && (data != null))
        {
            //接收传过来的参数
            Bundle bundle = data.getExtras();
            String opResult = bundle.getString("opResult");
            if (opResult != null) {
                if (opResult.equals("1")) {
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depot_part_info);
        final LinearLayout layout0 = (LinearLayout) findViewById(R.id.head_layout);
        final LinearLayout layout01 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_head_layout, null);
        // The header is inflated into head_layout at 50 sp high, converted to pixels for
        // LayoutParams.
        layout0.addView(layout01, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(DepotPartInfoActivity.this, 50)));
        ImageView backButton = (ImageView) layout01.findViewById(R.id.titleBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView addButton = (ImageView) layout01.findViewById(R.id.titleAdd);
        // Clears the header's add icon, because this screen offers nothing to add.
        addButton.setImageDrawable(null);

        footNavCon = (LinearLayout) findViewById(R.id.foot_nav_con);
        LinearLayout footNavLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_foot_nav, null);
        footNavCon.addView(footNavLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(DepotPartInfoActivity.this, 50)));

        partInfoList = (ListView) findViewById(R.id.part_info_list);
        navShowPrev = (TextView) footNavLayout.findViewById(R.id.depot_part_info_nav_prev);
        navShowNext = (TextView) footNavLayout.findViewById(R.id.depot_part_info_nav_next);
        navShowCurPage = (TextView) footNavLayout.findViewById(R.id.depot_part_info_nav_curpage);
        navShowTotalRecord = (TextView) footNavLayout.findViewById(R.id.depot_part_info_nav_total_record);
        depotPartInfoListTotalInfo = (TextView) findViewById(R.id.depot_part_info_list_total_info);
        depotPartInfoListTotalInfo.setTextAppearance(getApplicationContext(), R.style.content);
        // The list gets the screen height minus 200 sp minus 1 px. For example, if 200 sp comes to
        // 600 px, a 1920 px screen gives 1319 px.
        int h = CommonUtils.getScreenSizeWithFallback(DepotPartInfoActivity.this).y - CommonUtils.spToPx(DepotPartInfoActivity.this, 200) - 1;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
        partInfoList.setLayoutParams(params);

        depotHouseSpinner = (Spinner) findViewById(R.id.depot_part_info_depot_house);
        depotHouseSpinner.setAdapter(depotHouseAdapter);
        depotHouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Depot changes reload page 1 of the list with the current filters. The fill-time
                // event is skipped through the flag.
                if (!firstShowDepot) {
                    ajaxQueryDepotPartInfos(1);
                }
                firstShowDepot = false;
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        partTypeSpinner = (Spinner) findViewById(R.id.depot_part_info_part_type);
        partTypeSpinner.setAdapter(partTypeAdapter);
        partTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // A part type change fetches a new detail list rather than only the list, because
                // the detail choices depend on the part type.
                if (!firstShowPartType) {
                    ajaxQueryPartTypeDetails();
                }
                firstShowPartType = false;
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        partTypeDetailSpinner = (Spinner) findViewById(R.id.depot_part_info_part_type_detail);
        partTypeDetailSpinner.setAdapter(partTypeDetailAdapter);
        partTypeDetailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // A detail change reloads page 1. After ajaxQueryPartTypeDetails the handler sets
                // the flag again, so the reset it causes does not come back here as a second
                // query.
                if (!firstShowPartTypeTwo) {
                    ajaxQueryDepotPartInfos(1);
                }
                firstShowPartTypeTwo = false;
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The search box lives in the inflated header layout, not in the activity's own content
        // view.
        searchEdit = (EditText) layout01.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, stores the text and, once the spinners
                // are filled, reloads page 1 with the current spinner filters.
                searchStr = searchEdit.getText().toString();
                // Before the first response fills the spinners, their selected views are null. In
                // that case the text is only stored, and it is used by the next query.
                if (depotHouseSpinner.getSelectedView() != null && partTypeSpinner.getSelectedView() != null
                        && partTypeDetailSpinner.getSelectedView() != null) {
                    ajaxQueryDepotPartInfos(1);
                }
            }
        });

        // Row adapter for the part list. It builds a detail layout from each row map, and a single
        // empty view when there are no rows.
        partInfoAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (partInfoListMap.size() == 0)
                    return LayoutBuilder.buildEmptyView(DepotPartInfoActivity.this);
                else {
                    // Guards against positions past the current list size; such a position also
                    // gets the empty view instead of an index error.
                    if (position >= partInfoListMap.size())
                        return LayoutBuilder.buildEmptyView(DepotPartInfoActivity.this);
                    Map<String, Object> map = partInfoListMap.get(position);
                    LinearLayout partInfo = LayoutBuilder.buildDetailLayout(DepotPartInfoActivity.this,
                            CheckUtils.toStringOrEmpty(map.get("partInfoNo")),"库房:" + CheckUtils.toStringOrEmpty(map.get("depotHouseName")),
                            CheckUtils.toStringOrEmpty(map.get("partInfoName")),
                            "售价:" + CheckUtils.toStringOrEmpty(map.get("salePrice")),
                            "规格:" + CheckUtils.toStringOrEmpty(map.get("standard")) , " 成本:" + CheckUtils.toStringOrEmpty(map.get("price")) + " 库存:" + CheckUtils.toStringOrEmpty(map.get("number")),
                            "适用范围:"+ CheckUtils.toStringOrEmpty(map.get("suitArea")),"");

                    // The row map becomes the view's default tag, and the map's id value is kept
                    // under the list_item_tag key.
                    partInfo.setTag(map);
                    partInfo.setTag(R.id.list_item_tag, map.get("id"));

                    return partInfo;
                }
            }
            @Override
            public Object getItem(int position) {
                return position;
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public int getCount() {
                // Reports 1 for an empty list, so getView is still called once and shows the empty
                // view.
                if (partInfoListMap.size() == 0)
                    return 1;
                return partInfoListMap.size();
            }
        };

        partInfoList.setAdapter(partInfoAdapter);
        navShowPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tag exists until the first response has set the page label, so a click before
                // then does nothing.
                if (navShowCurPage.getTag() == null)
                    return;
                String [] curPages = navShowCurPage.getTag().toString().split("~");
                int curPage = Integer.valueOf(curPages[0]);
                int totalPage = Integer.valueOf(curPages[1]);
                // Moves back one page and clamps to 1..totalPage. For example, "1~5" gives 0,
                // which is clamped to 1, and page 1 is requested again.
                curPage = curPage - 1;
                if (curPage <= 1)
                    curPage = 1;
                if (curPage >= totalPage)
                    curPage = totalPage;
                ajaxQueryDepotPartInfos(curPage);
            }
        });
        navShowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navShowCurPage.getTag() == null)
                    return;
                String [] curPages = navShowCurPage.getTag().toString().trim().split("~");
                int curPage = Integer.valueOf(curPages[0].trim());
                int totalPage = Integer.valueOf(curPages[1].trim());

                // Moves forward one page with the same clamping. For example, "4~5" requests 5,
                // and "5~5" gives 6, which is clamped to 5.
                curPage = curPage + 1;
                if (curPage <= 1)
                    curPage = 1;
                if (curPage >= totalPage)
                    curPage = totalPage;

                ajaxQueryDepotPartInfos(curPage);
            }
        });

        // The initial load also fills the spinners. Their first selection events are then skipped
        // by the firstShow flags.
        ajaxQueryDepotPartInfoAndOthers(1);
    }

    /**
     * Opens PartInfoDetailActivity and passes the given id as the "id" extra.
     */
    public void showDetail(String id){
        Intent intent = new Intent(getApplicationContext(), PartInfoDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Spinner adapter over depotHouseListMap. Each position gets a new TextView that shows the
     * name and is tagged with the id string that ajaxQueryDepotPartInfos and
     * ajaxQueryPartTypeDetails send as depotHouseId.
     */
    private class DepotHouseAdapter extends BaseAdapter {
        public View getView(int position, View v, ViewGroup p) {

            Map<String, Object> map = depotHouseListMap.get(position);
            TextView textView = new TextView(DepotPartInfoActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            // AbsListView.LayoutParams is used because the spinner lays out these views as list
            // rows, each 50 sp high.
            textView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(DepotPartInfoActivity.this, 50)));

            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(getApplicationContext(), R.style.content);
            return textView;
        }
        public int getCount() {
            return depotHouseListMap.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Same row building over partTypeListMap. The tag of the selected row is sent as partTypeId.
     */
    private class PartTypeAdapter extends BaseAdapter {
        public View getView(int position, View v, ViewGroup p) {

            Map<String, Object> map = partTypeListMap.get(position);
            TextView textView = new TextView(DepotPartInfoActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(DepotPartInfoActivity.this, 50)));

            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(getApplicationContext(), R.style.content);
            return textView;
        }
        public int getCount() {
            return partTypeListMap.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Same row building over partTypeDetailListMap. The tag of the selected row is sent as
     * partTypeDetailId, and row 0 is the one the handler resets to.
     */
    private class PartTypeDetailAdapter extends BaseAdapter {
        public View getView(int position, View v, ViewGroup p) {

            Map<String, Object> map = partTypeDetailListMap.get(position);
            TextView textView = new TextView(DepotPartInfoActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(DepotPartInfoActivity.this, 50)));

            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(getApplicationContext(), R.style.content);
            return textView;
        }
        public int getCount() {
            return partTypeDetailListMap.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
    }
}
