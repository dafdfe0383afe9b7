/*
 * Shows a paged list of repair registrations loaded from the server, with a search box, a
 * bill-state filter dialog and previous/next paging in a footer. ajaxQueryCustomer posts the page
 * number, search text and filter. Its callback builds one map per row, hands the rows and the
 * adapter to UiHelper.swapRows, then posts the paging numbers to the handler, which rewrites the
 * footer labels. The same handler receives the filter dialog's choice and the replies to the
 * reverse-completion, reverse-settlement and delete requests, told apart by the string in msg.obj.
 * The handler re-reads the current page from a "cur~total" tag on the page label and reloads it,
 * and querySeq lets only the newest query's reply change the list.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Search text, filter and paging position all live in fields and views of this activity, so every
 * path that reloads data goes through ajaxQueryCustomer and reads them from here.
 */
public class RepairRegisterListActivity extends BaseActivity {
    EditText searchEdit;
    LinearLayout footNavCon;
    TextView navShowPrev;
    TextView navShowNext;
    TextView navShowCurPage;
    TextView navShowTotalRecord;
    /**
     * Text of the search box, sent as the searchStr parameter; it starts empty, so the first load
     * is unfiltered.
     */
    private String searchStr = "";
    /**
     * Bill-state filter chosen in the filter dialog; a reply bundle without the key resets it to
     * empty.
     */
    private String billState = "";
    /**
     * Bumped once per query and captured by that query's callback; volatile so a write on one
     * thread is seen by a read on another.
     */
    private volatile int querySeq = 0;
    ListView carInfoList;
    BaseAdapter carInfoAdapter;
    PopupWindow popupWindow;
    /**
     * Backing rows read by the adapter; each map holds the ten fields copied from one element of
     * the server's array.
     */
    List<Map<String, Object>> carInfoListMap = new ArrayList<Map<String, Object>>();

    /**
     * Created in a field initializer, which runs on the main thread for an activity, so this
     * no-argument Handler handles messages on the main looper; each if compares msg.obj with one
     * key, and a message matches at most one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals("ajaxGetRepairRegisterLists")) {
                Bundle bun = msg.getData();

                // Paging values arrive as strings and go straight into the labels and the tag;
                // curPage "3" with totalPage "7" gives the tag "3~7", which the paging buttons and
                // the action branches below split on "~".
                navShowCurPage.setText("当前第" + bun.getString("curPage") + "/" + bun.getString("totalPage") + "页");
                navShowCurPage.setTag(bun.getString("curPage") + "~" + bun.getString("totalPage"));
                navShowTotalRecord.setText("共" + bun.getString("totalRecord") + "条");

                // The callback had carInfoListMap swapped in on the UI thread before sending this
                // message. Notifying here updates the list from the handler's thread.
                carInfoAdapter.notifyDataSetChanged();

                PermissionChecker.hidePopup(RepairRegisterListActivity.this);
            }

            // Sent by the filter dialog; the new filter can yield fewer pages, so the query
            // restarts at page 1 rather than the current page.
            if (msg.obj.equals("searchBtnClick")) {
                Bundle bun = msg.getData();
                billState = bun.getString("billState", "");
                ajaxQueryCustomer(1);
            }

            if (msg.obj.equals("backWorkObj")) {
                Bundle bun = msg.getData();
                // Reply of the reverse-completion request; key "1" means success, any other key
                // shows the server's value text and leaves the list as it is.
                JSONObject jsonObj = JSONObject.fromObject(bun.getString("data"));

                if (!jsonObj.optString("key", "").equals("1")) {
                    Toast.makeText(getApplicationContext(), jsonObj
                            .getString("value"), Toast.LENGTH_LONG).show();
                    return;
                }

                // Reloads the page the user is on so the changed row shows its new state; with tag
                // "3~7" this requests page 3.
                int curPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
                ajaxQueryCustomer(curPage);
                Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
            }

            if (msg.obj.equals("backChargeObj")) {
                Bundle bun = msg.getData();
                // Same success rule as the reverse-completion branch: key "1" reloads the current
                // page, anything else shows the server's message.
                JSONObject jsonObj = JSONObject.fromObject(bun.getString("data"));

                if (!jsonObj.optString("key", "").equals("1")) {
                    Toast.makeText(getApplicationContext(), jsonObj
                            .getString("value"), Toast.LENGTH_LONG).show();
                    return;
                }

                int curPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
                ajaxQueryCustomer(curPage);
                Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
            }

            if (msg.obj.equals("deleteObj")) {
                Bundle bun = msg.getData();
                // Delete reply, with the branches in the opposite order: on key "1" the current
                // page is reloaded so the removed row disappears, otherwise the server's message
                // is shown.
                JSONObject jsonObj = JSONObject.fromObject(bun.getString("data"));

                if (jsonObj.optString("key", "").equals("1")) {
                    int curPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
                    ajaxQueryCustomer(curPage);
                    Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getApplicationContext(), jsonObj
                            .getString("value"), Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    /**
     * Requests one page with the current searchStr and billState; callers pass 1 after the search
     * or filter changes and the tagged page after a row action.
     */
    public void ajaxQueryCustomer(int curPage) {
        PermissionChecker.showPopupDelayed(this);


        // All parameters are sent as strings, so the page number is concatenated with an empty
        // string.
        Map<String, String> param = new HashMap<String, String>();
        param.put("curPage", curPage + "");
        param.put("searchStr", searchStr + "");
        param.put("billState", billState + "");

        // The sequence number is taken before the request leaves; when typing "a" then "b" fires
        // queries 1 and 2 and the reply to 1 arrives last, its callback sees 1 != 2 and drops it,
        // so an older search never overwrites a newer one.
        final int seq = ++querySeq;
        AnsynHttpRequest.requestByPost(this,
                "androidCommon_ajaxGetRepairRegisterLists", new ObserverCallBack() {
                    @Override
                    public void back(String body) {
                        if (seq != querySeq) {
                            return;
                        }
                        JSONObject obj = JSONObject.fromObject(body);
                        if (obj != null) {
                            // The reply is expected to hold a value object with the row array plus
                            // totalRecord, curPage and totalPage.
                            JSONObject value = obj.getJSONObject("value");
                            // Cleared before refilling so that only the rows of the requested page
                            // remain. The page is built apart and swapped in on the UI thread with
                            // the adapter's notification, so the list never lays out rows it was
                            // not told of.
                            final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                            JSONArray array = value.getJSONArray("array");
                            // Each element is copied field by field into a fresh map under the
                            // same keys, so getView can read them by name later.
                            for (int i = 0; i < array.size(); i++) {
                                Map<String, Object> m1 = new HashMap<String, Object>();
                                m1.put("id", array.getJSONObject(i).get("id"));
                                m1.put("createBillTime", array.getJSONObject(i).get("createBillTime"));
                                m1.put("plateNo", array.getJSONObject(i).get("plateNo"));
                                m1.put("customerName", array.getJSONObject(i).get("customerName"));
                                m1.put("carModel", array.getJSONObject(i).get("carModel"));
                                m1.put("repairType", array.getJSONObject(i).get("repairType"));
                                m1.put("telephone", array.getJSONObject(i).get("telephone"));
                                m1.put("operatorId", array.getJSONObject(i).get("operatorId"));
                                m1.put("customerFeeEnd", array.getJSONObject(i).get("customerFeeEnd"));
                                m1.put("state", array.getJSONObject(i).get("state"));
                                rows.add(m1);
                            }
                            // Runs before the paging message is sent, so the footer labels are
                            // updated after the new rows are handed over.
                            UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);
                            Message msg = new Message();
                            msg.obj = "ajaxGetRepairRegisterLists";

                            Bundle bun = new Bundle();
                            bun.putString("totalRecord", value.getString("totalRecord"));
                            bun.putString("curPage", value.getString("curPage"));
                            bun.putString("totalPage", value.getString("totalPage"));
                            msg.setData(bun);

                            // Passes the paging numbers to the handler, where the labels and the
                            // page tag are set on the main thread.
                            handler.sendMessage(msg);
                        }
                    }
                }, param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0 && resultCode == 0 && intent != null) {
            Bundle _b = intent.getExtras();
            String opResult = _b.getString("opResult");
            if (opResult != null && opResult.equals("1")) {
                ajaxQueryCustomer(1);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared navigation layout supplies a top container, a list and a footer container;
        // the title bar and footer are inflated separately and added into them.
        setContentView(R.layout.layout_nav_list);

        LinearLayout top = (LinearLayout) findViewById(R.id.navCtrlLayoutTop);

        LinearLayout mainTitle = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_inforane_state, null);
        // The title bar is given a fixed 50dp height, which the list height below accounts for.
        top.addView(mainTitle, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                CommonUtils.dpToPx(this, 50)));

        //返回按钮
        ((ImageView) mainTitle.findViewById(R.id.topBack)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //添加按钮
        ((ImageView) mainTitle.findViewById(R.id.topAdd)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // RepairRegisterOpenBtnSave
                if (!PermissionChecker.requirePermission(RepairRegisterListActivity.this, "RepairRegisterOpenBtnSave")) {
                    return;
                }

                Intent in = new Intent(RepairRegisterListActivity.this, RepairRegisterAddActivity.class);
                // Request code 0 ties the result back to onActivityResult, which reloads on
                // success.
                RepairRegisterListActivity.this.startActivityForResult(in, 0);

            }
        });

        //筛选按钮
        ((ImageView) mainTitle.findViewById(R.id.topSort)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current filter is passed in so the dialog can show it; nullToEmpty keeps the
                // value a non-null string.
                Map<String, String> m1 = new LinkedHashMap<String, String>();
                m1.put("billState", CheckUtils.nullToEmpty(billState));

                // The dialog gets the handler so it can post "searchBtnClick" with its chosen
                // billState back to this activity.
                UiHelper.showCenteredDialog(new RepairRegisterSearchActivity(handler,
                        RepairRegisterListActivity.this,
                        RepairRegisterListActivity.this, m1));
            }
        });


        footNavCon = (LinearLayout) findViewById(R.id.navCtrlLayoutFootNav);
        LinearLayout footNav = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_foot_nav, null);
        footNavCon.addView(footNav, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                CommonUtils.dpToPx(this, 50)));

        carInfoList = (ListView) findViewById(R.id.navCtrlList);

        navShowPrev = (TextView) footNav.findViewById(R.id.navContentShowPrev);
        navShowNext = (TextView) footNav.findViewById(R.id.navContentShowNext);
        navShowCurPage = (TextView) footNav.findViewById(R.id.navContentShowCurPage);
        navShowTotalRecord = (TextView) footNav.findViewById(R.id.navContentShowTotalRecord);

        // The list height is the screen height minus 100dp, covering the 50dp title bar and the
        // 50dp footer; on a 1920px screen at 3x density 100dp is 300px, leaving 1620px.
        int screenHeight = CommonUtils.getScreenSizeWithFallback(this).y;
        int titleTam = CommonUtils.dpToPx(this, 100);
        RelativeLayout.LayoutParams cl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                screenHeight - titleTam);
        // Placed below the title container so the list starts under the title bar.
        cl.addRule(RelativeLayout.BELOW, R.id.navCtrlLayoutTop);
        carInfoList.setLayoutParams(cl);

        searchEdit = (EditText) mainTitle.findViewById(R.id.topSelectText);
        searchStr = "";
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the search text starts a new query from page 1; quick typing sends
                // several requests and querySeq lets only the last one's reply apply.
                searchStr = searchEdit.getText().toString();
                ajaxQueryCustomer(1);
            }
        });

        carInfoAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // An empty list still reports one item so the placeholder row with the no-data
                // text is shown.
                if (carInfoListMap.size() == 0) {
                    return 1;
                } else {
                    return carInfoListMap.size();
                }
            }

            @Override
            public Object getItem(int position) {
                // Returns the position, not the row; click handling reads the row map from the
                // view's tag instead.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Positions outside the row list fall through to the placeholder, which is the
                // only case when the list is empty and getCount returned 1.
                if (carInfoListMap.size() != 0 && position < carInfoListMap.size()) {
                    Map<String, Object> card = carInfoListMap.get(position);

                    // Each row is a fresh view built from the row map; convertView is not reused.
                    LinearLayout rowItemLayout = UiHelper.createListLayout(
                            getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,
                                CommonUtils.dpToPx(RepairRegisterListActivity.this, 96), LinearLayout.VERTICAL);
                    // The whole row map is stored as the default tag, and the click handler reads
                    // it back; the id and operatorId are also stored under keyed tags.
                    rowItemLayout.setTag(card);
                    rowItemLayout.setTag(2131297363, card.get("id"));
                    rowItemLayout.setTag(R.id.tag_4, card.get("operatorId"));
                    rowItemLayout.setBackgroundResource(R.drawable.list_item_background_selector);

                    // The column is 96dp minus 1px high, leaving exactly 1px for the separator
                    // line added below it in the 96dp row.
                    LinearLayout columnLayout = UiHelper.createLinearLayout(
                            getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,
                                CommonUtils.dpToPx(RepairRegisterListActivity.this, 96) - 1, LinearLayout.VERTICAL);
                    columnLayout.setPadding(CommonUtils.dpToPx(RepairRegisterListActivity.this, 5), 0,
                            CommonUtils.dpToPx(RepairRegisterListActivity.this, 5), 0);

                    // Three sub-rows of 32dp, 32dp and 32dp minus 1px fill the 96dp-minus-1px
                    // column exactly.
                    LinearLayout rowTopLayout = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,
                            CommonUtils.dpToPx(RepairRegisterListActivity.this, 32), LinearLayout.HORIZONTAL);
                    rowTopLayout.setGravity(Gravity.CENTER);
                    TextView carNumberText = UiHelper.createTextView(RepairRegisterListActivity.this, 0, 0);
                    carNumberText.setText(card.get("plateNo").toString());
                    ((LinearLayout.LayoutParams) carNumberText.getLayoutParams()).weight = 1;

                    TextView createTimeText = UiHelper.createMultiLineTextView(RepairRegisterListActivity.this, 0, 0);
                    createTimeText.setText(card.get("createBillTime").toString());


                    LinearLayout rowCenterLayout = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,
                            CommonUtils.dpToPx(RepairRegisterListActivity.this, 32), LinearLayout.HORIZONTAL);
                    rowCenterLayout.setGravity(Gravity.CENTER);


                    TextView carModelText = UiHelper.createTextView(RepairRegisterListActivity.this, 0, 0);
                    // Car model and repair type are joined with a space only when the model is not
                    // empty: "Sedan" and "Paint" give "Sedan Paint", an empty model and "Paint"
                    // give "Paint".
                    carModelText.setText(card.get("carModel").toString() + (CheckUtils.isEmpty(card.get("carModel").toString()) ?
                            card.get("repairType").toString() : (" " + card.get("repairType").toString())));
                    ((LinearLayout.LayoutParams) carModelText.getLayoutParams()).weight = 1;

                    TextView stateText = UiHelper.createMultiLineTextView(RepairRegisterListActivity.this, 0, 0);
                    // Shows the amount label with customerFeeEnd, followed by the state text.
                    stateText.setText(" 金额：" + card.get("customerFeeEnd").toString() + " " + card.get("state").toString());

                    LinearLayout rowBottomLayout = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,
                            CommonUtils.dpToPx(RepairRegisterListActivity.this, 32) - 1, LinearLayout.HORIZONTAL);
                    rowBottomLayout.setGravity(Gravity.CENTER);

                    TextView customerNameText = UiHelper.createTextView(RepairRegisterListActivity.this, 0, 0);
                    customerNameText.setText(card.get("customerName").toString());
                    ((LinearLayout.LayoutParams) customerNameText.getLayoutParams()).weight = 1;

                    TextView telephoneText = UiHelper.createTextView(RepairRegisterListActivity.this, 0, 0);
                    telephoneText.setText(card.get("telephone").toString());


                    rowTopLayout.addView(carNumberText);
                    rowTopLayout.addView(createTimeText);

                    rowCenterLayout.addView(carModelText);
                    rowCenterLayout.addView(stateText);


                    rowBottomLayout.addView(customerNameText);
                    rowBottomLayout.addView(telephoneText);


                    columnLayout.addView(rowTopLayout);
                    columnLayout.addView(rowCenterLayout);
                    columnLayout.addView(rowBottomLayout);

                    ImageView line = new ImageView(RepairRegisterListActivity.this);
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                    line.setBackgroundResource(R.color.line_separator);
                    line.setLayoutParams(lineLayoutParams);

                    rowItemLayout.addView(columnLayout);
                    rowItemLayout.addView(line);

                    // The action buttons are built on every click, so the permission checks
                    // reflect the state at the moment the popup opens.
                    rowItemLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The map read here is the one tagged onto this row when the view was
                            // built.
                            final Map<String, Object> result = (Map<String, Object>) v.getTag();

                            // The view button is always created, so the popup has at least one
                            // action.
                            final Button btn1 = new Button(getApplicationContext());
                            btn1.setText("查看");
                            //详细信息
                            btn1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // popupWindow holds the popup shown last by this listener;
                                    // each action closes it before doing anything else.
                                    popupWindow.dismiss();

                                    Intent intent = new Intent(RepairRegisterListActivity.this, RepairRegisterStaticActivity.class);
                                    // The detail screen receives only the row id and loads the
                                    // rest by itself.
                                    intent.putExtra("repairRegisterId", result.get("id").toString());
                                    startActivity(intent);
                                }
                            });


                            // btn2 to btn5 stay null when the permission is missing. They are then
                            // passed to showButtonListPopup as null.
                            Button btn2 = null;
                            // RepairRegisterOpenBtnSave
                            if (PermissionChecker.hasPermission(RepairRegisterListActivity.this, "RepairRegisterOpenBtnSave")) {
                                btn2 = new Button(getApplicationContext());
                                btn2.setText("编辑");
                                //编辑
                                btn2.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        popupWindow.dismiss();

                                        // A second check runs at click time with the row's
                                        // operatorId; when it returns false the edit screen does
                                        // not open.
                                        if (!PermissionChecker.requireTypedPermission(RepairRegisterListActivity.this, "OtherModifyOtherPersonBill", result.get("operatorId").toString())) {
                                            return;
                                        }

                                        Intent intent = new Intent(RepairRegisterListActivity.this, RepairRegisterAddActivity.class);
                                        intent.putExtra("repairRegisterId", result.get("id").toString());
                                        // Request code 0 makes a successful save reload the list
                                        // through onActivityResult.
                                        startActivityForResult(intent, 0);
                                    }
                                });
                            }

                            //反完工   RepairRegisterBillBtnBackWork
                            Button btn3 = null;
                            if (PermissionChecker.hasPermission(RepairRegisterListActivity.this, "RepairRegisterBillBtnBackWork")) {
                                btn3 = new Button(getApplicationContext());
                                btn3.setText("反完工");

                                btn3.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();

                                        // Asks for confirmation first; both answers close the
                                        // dialog activity, and only the OK answer sends the
                                        // request.
                                        DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK,
                                                "提示",
                                                "确定要反完工该维修单么", "取消",
                                                "确定", false, new DialogMethod() {
                                                    @Override
                                                    public void cancelMethod() {
                                                        DialogActivity.instances.finish();
                                                    }

                                                    @Override
                                                    public void okMethod() {
                                                        DialogActivity.instances.finish();
                                                        Map<String, String> param = new LinkedHashMap<String, String>();
                                                        // Only the row id is sent; the server does the state
                                                        // change.
                                                        param.put("repairRegisterId", result.get("id").toString());
                                                        AnsynHttpRequest.requestByPost(RepairRegisterListActivity.this,
                                                                "androidCommon_ajaxRepairRegisterBackWorkOver",
                                                                new ObserverCallBack() {
                                                                    @Override
                                                                    public void back(String body) {
                                                                        // The reply body is forwarded under the key
                                                                        // "backWorkObj", whose handler branch checks key "1"
                                                                        // and reloads the current page.
                                                                        HandlerUtils.sendMessage(handler, "backWorkObj", body);
                                                                    }
                                                                }, param);
                                                    }
                                                });
                                    }
                                });
                            }


                            //反结算   RepairRegisterBillBtnBackCharge
                            Button btn4 = null;
                            if (PermissionChecker.hasPermission(RepairRegisterListActivity.this, "RepairRegisterBillBtnBackCharge")) {
                                btn4 = new Button(getApplicationContext());
                                btn4.setText("反结算");
                                btn4.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();

                                        // Same confirmation flow as reverse completion, here for
                                        // the reverse-settlement request.
                                        DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK,
                                                "提示",
                                                "确定要反结算该维修单么", "取消",
                                                "确定", false, new DialogMethod() {
                                                    @Override
                                                    public void cancelMethod() {
                                                        DialogActivity.instances.finish();
                                                    }

                                                    @Override
                                                    public void okMethod() {
                                                        DialogActivity.instances.finish();
                                                        Map<String, String> param = new LinkedHashMap<String, String>();
                                                        param.put("repairRegisterId", result.get("id").toString());
                                                        AnsynHttpRequest.requestByPost(RepairRegisterListActivity.this,
                                                                "androidCommon_ajaxRepairRegisterBackCharge",
                                                                new ObserverCallBack() {
                                                                    @Override
                                                                    public void back(String body) {
                                                                        // Forwarded under "backChargeObj", handled by the
                                                                        // same success rule as the other actions.
                                                                        HandlerUtils.sendMessage(handler, "backChargeObj", body);
                                                                    }
                                                                }, param);
                                                    }
                                                });
                                    }
                                });
                            }


                            //删除单据  RepairRegisterBillBtnDelete
                            Button btn5 = null;
                            if (PermissionChecker.hasPermission(RepairRegisterListActivity.this, "RepairRegisterBillBtnDelete")) {
                                btn5 = new Button(getApplicationContext());
                                btn5.setText("删除");
                                btn5.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();

                                        // Delete also requires confirmation before any request is
                                        // sent.
                                        DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK,
                                                "提示",
                                                "确定要删除这条信息么", "取消",
                                                "确定", false, new DialogMethod() {
                                                    @Override
                                                    public void cancelMethod() {
                                                        DialogActivity.instances.finish();
                                                    }

                                                    @Override
                                                    public void okMethod() {

                                                        DialogActivity.instances.finish();
                                                        //删除
                                                        Map<String, String> param = new LinkedHashMap<String, String>();
                                                        param.put("repairRegisterId", result.get("id").toString());


                                                        AnsynHttpRequest.requestByPost(RepairRegisterListActivity.this,
                                                                "androidCommon_ajaxDeleteRepairRegister",
                                                                new ObserverCallBack() {
                                                                    @Override
                                                                    public void back(String body) {
                                                                        // Forwarded under "deleteObj"; on success the
                                                                        // handler reloads the current page, which drops the
                                                                        // deleted row.
                                                                        HandlerUtils.sendMessage(handler, "deleteObj", body);
                                                                    }
                                                                }, param);
                                                    }
                                                });
                                    }
                                });
                            }


                            // The buttons are passed in a fixed order: view, edit, reverse
                            // completion, reverse settlement, delete. The returned popup is kept
                            // in the field so each button can dismiss it.
                            popupWindow = UiHelper.showButtonListPopup(20,
                                    RepairRegisterListActivity.this, getApplicationContext(), btn1, btn2, btn3, btn4, btn5);


                        }
                    });

                    return rowItemLayout;
                } else {
                    // Placeholder row of 60dp: a 60dp-minus-1px text view plus a 1px separator,
                    // matching how the data rows leave room for their line.
                    LinearLayout defaultV = new LinearLayout(RepairRegisterListActivity.this);
                    defaultV.setLayoutParams(new AbsListView.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(RepairRegisterListActivity.this, 60)));
                    defaultV.setOrientation(LinearLayout.VERTICAL);

                    TextView defaultT = new TextView(RepairRegisterListActivity.this);
                    LinearLayout.LayoutParams defaultTl = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(RepairRegisterListActivity.this, 60) - 1);
                    defaultTl.gravity = Gravity.CENTER;
                    defaultT.setLayoutParams(defaultTl);
                    defaultT.setGravity(Gravity.CENTER);
                    defaultT.setText("没有查到数据");

                    ImageView line = new ImageView(RepairRegisterListActivity.this);
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                    line.setBackgroundResource(R.color.line_separator);
                    line.setLayoutParams(lineLayoutParams);

                    defaultV.addView(defaultT);
                    defaultV.addView(line);

                    return defaultV;
                }
            }
        };
        // Set after the adapter is built; the first query's reply fills it.
        carInfoList.setAdapter(carInfoAdapter);


        //上一页
        navShowPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is set only when a page reply arrives, so a click before the first load
                // finishes does nothing.
                if (navShowCurPage.getTag() == null) {
                    return;
                }
                String[] tagArray = navShowCurPage.getTag().toString().split("~");

                // Steps back one page and clamps into 1..totalPage: tag "1~5" gives 0, clamped to
                // 1; tag "3~5" gives 2.
                int curPageNow = Integer.valueOf(tagArray[0]) - 1;
                int totalPage = Integer.valueOf(tagArray[1]);
                curPageNow = curPageNow <= 1 ? 1 : curPageNow;
                curPageNow = curPageNow < totalPage ? curPageNow : totalPage;

                ajaxQueryCustomer(curPageNow);
            }
        });

        //下一页
        navShowNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same guard as the previous-page button: no tag means no page has loaded yet.
                if (navShowCurPage.getTag() == null) {
                    return;
                }
                String[] tagArray = navShowCurPage.getTag().toString().trim().split("~");
                // Steps forward one page and clamps to the last page: tag "5~5" gives 6, clamped
                // to 5, so the last page is reloaded; tag "2~5" gives 3.
                int curPageNow = Integer.valueOf(tagArray[0].trim()) + 1;
                int totalPage = Integer.valueOf(tagArray[1].trim());
                curPageNow = curPageNow <= 1 ? 1 : curPageNow;
                curPageNow = curPageNow < totalPage ? curPageNow : totalPage;

                ajaxQueryCustomer(curPageNow);
            }
        });

        // First load starts at page 1 with empty search text and an empty filter.
        ajaxQueryCustomer(1);
    }


    /*
     * 显示详细信息
     */
    public void showDetail(String washCarId) {
        // Opens the car check detail screen with the given id passed as the washCarId extra.
        Intent intent = new Intent(getApplicationContext(), RepairCarCheckStaticActivity.class);
        intent.putExtra("washCarId", washCarId);
        startActivity(intent);
    }
}
