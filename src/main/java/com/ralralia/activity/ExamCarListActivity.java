/*
 * Shows a searchable, paged list of car check records fetched from the server, one page at a time,
 * with view, edit, reverse-audit and delete actions on each row. onCreate builds the top bar, the
 * footer pager and the list, then loads page 1. ajaxQueryCustomer posts the page number and search
 * text; on reply it replaces the rows and passes the paging figures to the handler. The handler
 * writes the footer and stores the current and total page in the page label's tag as "cur~total".
 * The pager buttons and the reloads after an action read that tag back, so no paging happens until
 * the first reply has arrived.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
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

//查车登记列表
public class ExamCarListActivity extends BaseActivity {

    LinearLayout footNavCon;
    ListView pageInfoList;
    /**
     * Text the latest query was sent with. afterTextChanged updates it before each reload, and the
     * reply callback in ajaxQueryCustomer compares against it to drop results that belong to an
     * older search.
     */
    private String searchStr = "";
    private String billState = "";
    /**
     * Rows of the page on display, one map per record, keyed by the nine server field names. The
     * adapter reads this list directly. It stays empty until the first reply, and while empty
     * getCount reports a single placeholder row.
     */
    List<Map<String, Object>> pageInfoListMap = new ArrayList<Map<String, Object>>();
    /**
     * Popup of the most recently tapped row. Each of its buttons dismisses it through this field
     * before acting. A new tap replaces it, so the field holds the popup whose button is being
     * pressed.
     */
    PopupWindow popupWindow;
    BaseAdapter pageInfoAdapter;
    EditText searchEdit;
    /**
     * navShowCurPage also holds pager state: the handler sets its tag to "cur~total", and the tag
     * is null until the first list reply.
     */
    TextView navShowNext,navShowPrev,navShowCurPage,navShowTotalRecord;

    /**
     * Loads one page of records for the current search text. Callers pass 1 after a search, add or
     * edit, and the current page after a delete or reverse audit. The reply arrives in back, and
     * the footer and list refresh later through the handler, whose list branch also hides the
     * loading popup shown here.
     */
    public void ajaxQueryCustomer(int page)
    {
        PermissionChecker.showPopupDelayed(this);
        Map<String,String> params=new HashMap<String, String>();
        // The page number is sent as a decimal string, for example 3 becomes "3".
        params.put("curPage", "" + page);
        params.put("searchStr", "" + searchStr);
        // Snapshot of the search text this request was sent with. Every keystroke sends a request,
        // so replies can arrive out of order. Example: typing "ab" sends requests for "a" and then
        // "ab"; once searchStr is "ab", a reply for "a" is discarded whenever it arrives.
        final String querySearchStr = searchStr;
        AnsynHttpRequest.requestByPost(ExamCarListActivity.this, "androidCommonTwo_ajaxGetExamCarLists" , new ObserverCallBack() {
            @Override
            public void back(String msg) {
                if (!querySearchStr.equals(searchStr)) {
                    return;
                }
                // The reply must be an object whose value member holds the page: an array of
                // records plus totalRecord, curPage and totalPage.
                JSONObject jsonObject = JSONObject.fromObject(msg);
                if (jsonObject != null) {
                    JSONObject dataObj = jsonObject.getJSONObject("value");
                    // Each response replaces the list, so only one page is held at a time. The page
                    // is built apart and swapped in on the UI thread with the adapter's
                    // notification, so the list never lays out rows it was not told of.
                    final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    JSONArray array = dataObj.getJSONArray("array");
                    // Only these nine fields are copied. getView and the row actions call methods
                    // on each of them directly, so every record needs every key.
                    for (int i = 0; i < array.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", array.getJSONObject(i).get("id"));
                        map.put("createBillTime", array.getJSONObject(i).get("createBillTime"));
                        map.put("plateNo", array.getJSONObject(i).get("plateNo"));
                        map.put("customerName", array.getJSONObject(i).get("customerName"));
                        map.put("agentName", array.getJSONObject(i).get("agentName"));
                        map.put("registerNo", array.getJSONObject(i).get("registerNo"));
                        map.put("goodNumber", array.getJSONObject(i).get("goodNumber"));
                        map.put("auditState", array.getJSONObject(i).get("auditState"));
                        map.put("auditStateText", array.getJSONObject(i).get("auditStateText"));
                        rows.add(map);
                    }
                    UiHelper.swapRows(pageInfoListMap, rows, pageInfoAdapter);
                    // The paging figures go to the handler as strings. The handler builds the
                    // footer text and the "cur~total" tag from them, so curPage and totalPage must
                    // be plain integers for the pager buttons to parse later.
                    Message msg2Hand = new Message();
                    msg2Hand.obj = "ajaxGetExamCarLists";
                    Bundle data = new Bundle();
                    data.putString("totalRecord", dataObj.getString("totalRecord"));
                    data.putString("curPage", dataObj.getString("curPage"));
                    data.putString("totalPage", dataObj.getString("totalPage"));
                    msg2Hand.setData(data);
                    handler.sendMessage(msg2Hand);
                }
            }
        },params);
    }


    /**
     * Both startActivityForResult calls here use request code 0, which the first parameter is
     * matched against; the second parameter is the result code set by the child screen. The list
     * reloads from page 1 only when that code is 0 and the returned extras carry opResult "1". Any
     * other outcome leaves the list unchanged.
     */
    @Override
    public void onActivityResult(int resultCode, int resultField, Intent picReturnedData) {
        switch (resultCode) {
            case 0:
                //新增或编辑页面返回后刷新列表
                if (resultField == 0 && picReturnedData != null) {
                    Bundle mBundle = picReturnedData.getExtras();
                    String opResult = mBundle.getString("opResult");
                    if (opResult != null && opResult.equals("1")) {
                        ajaxQueryCustomer(1);
                    }
                }
                break;
        }
    }
    /**
     * Builds the screen in order: top bar, footer pager, list sizing, search watcher, adapter and
     * pager buttons, then the first load. The adapter must exist before any reply can arrive, and
     * the first query is sent only after it is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_list);//加载整个页面
        //定义标题固定在顶上
        LinearLayout mtopNavcon = (LinearLayout) findViewById(R.id.topNavcon);//取得上面浮动区域的布局
        LinearLayout topView = (LinearLayout) LayoutInflater.from(ExamCarListActivity.this).
                inflate(R.layout.nav_top_two, null);
        // The top bar is 50dp scaled by scaleByDpi. The list height computed below subtracts this
        // bar and the footer of the same height.
        mtopNavcon.addView(topView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.scaleByDpi(this, 50)));
        ImageView userImg = (ImageView)topView.findViewById(R.id.user);
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user icon in the top bar closes this screen.
                finish();
            }
        });
        ImageView addPos = (ImageView)topView.findViewById(R.id.addPos);//增加按钮
        addPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//v代表了触发的那控件
                Intent intent = new Intent(ExamCarListActivity.this,
                        ExamCarAddActivity.class);//点击后跳转到ExamCarAddActivity页面
                // Request code 0 routes the add screen's result to onActivityResult, which reloads
                // page 1 when the add succeeded.
                startActivityForResult(intent, 0);
            }
        });

        //定义footer
        footNavCon = (LinearLayout) findViewById(R.id.footNavCon);
        LinearLayout footView = (LinearLayout) LayoutInflater.from(ExamCarListActivity.this).
                inflate(R.layout.nav_foot, null);
        footNavCon.addView(footView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.scaleByDpi(ExamCarListActivity.this,50)));
        pageInfoList = (ListView)findViewById(R.id.pageInfoList);
        navShowPrev = (TextView)footView.findViewById(R.id.navShowPrev);
        navShowNext = (TextView)footView.findViewById(R.id.navShowNext);
        navShowCurPage = (TextView)footView.findViewById(R.id.pageNumber);
        navShowTotalRecord = (TextView)footView.findViewById(R.id.totalRecordNumber);
        Point point = CommonUtils.getScreenSizeWithFallback(this);
        // List height is the screen height minus 100dp, the two 50dp bars. Example: on a
        // 1920px-tall screen where scaleByDpi turns 100 into 300, the list gets 1620px.
        int a = point.y - CommonUtils.scaleByDpi(this,100);
        RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, a);
        // Placing the list below topNavcon keeps it from sliding under the top bar.
        pageParams.addRule(RelativeLayout.BELOW, R.id.topNavcon);
        pageInfoList.setLayoutParams(pageParams);
        searchEdit = (EditText)topView.findViewById(R.id.search);
        // Starting with empty search text makes the first load return the unfiltered list.
        searchStr = "";
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including clearing the field, restarts at page 1 with the new text;
                // the filtering itself is done by the server.
                searchStr = searchEdit.getText().toString();
                ajaxQueryCustomer(1);
            }
        });


        // Builds every row's views afresh on each call and never reuses convertView. An empty list
        // is shown as one placeholder row with a message rather than as a blank list.
        pageInfoAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Returning 1 while the list is empty makes getView draw the placeholder row.
                if (pageInfoListMap.size() == 0) {
                    return 1;
                } else {
                    return pageInfoListMap.size();
                }
            }
            @Override
            public Object getItem(int position) {
                // getItem returns the position, not the record; click handlers read the record
                // from the row view's tag instead.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Placeholder row: 60dp tall, with a centered message in 60dp minus 1px above a
                // 1px gray divider.
                if (pageInfoListMap.size() == 0 || position >= pageInfoListMap.size()) {
                    LinearLayout itemView = new LinearLayout(ExamCarListActivity.this);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            CommonUtils.scaleByDpi(ExamCarListActivity.this,60));
                    itemView.setLayoutParams(layoutParams);
                    itemView.setOrientation(LinearLayout.VERTICAL);
                    TextView textView = new TextView(ExamCarListActivity.this);
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            CommonUtils.scaleByDpi(ExamCarListActivity.this, 60) - 1);
                    textParams.gravity = Gravity.CENTER;
                    textView.setLayoutParams(textParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("没有查到数据");
                    ImageView imageView = new ImageView(ExamCarListActivity.this);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    imageView.setBackgroundResource(R.color.light_gray);
                    imageView.setLayoutParams(imageParams);
                    itemView.addView(textView);
                    itemView.addView(imageView);
                    return itemView;
                }
                Map<String, Object> obj = pageInfoListMap.get(position);
                LinearLayout itemView = UiHelper.createListLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtils.scaleByDpi(ExamCarListActivity.this,90), 1);
                // The record map goes into the unkeyed tag, where the click listener reads it back
                // to get the id for its actions.
                itemView.setTag(obj);
                itemView.setTag(2131297363, obj.get("id"));
                itemView.setBackgroundResource(R.drawable.selector_list_item_one);
                // The content area is 90dp minus 1px, so with the 1px divider it fills the row.
                // Example: if scaleByDpi gives 270 for 90 and 90 for 30, the three lines take 90 +
                // 90 + 89 = 269, which is 270 - 1.
                final LinearLayout linearLayout = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtils.scaleByDpi(ExamCarListActivity.this,90) - 1, 1);
                linearLayout.setPadding(CommonUtils.scaleByDpi(ExamCarListActivity.this,5), 0, CommonUtils.scaleByDpi(ExamCarListActivity.this,5), 0);
                //第1行
                LinearLayout rowInCar = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ExamCarListActivity.this,30), 0);
                rowInCar.setGravity(Gravity.CENTER);
                TextView plateNo = UiHelper.createTextView(ExamCarListActivity.this, 0, 0);//（上下文，宽，高）
                plateNo.setText("车牌:" + obj.get("plateNo").toString());// 车牌号
                LinearLayout.LayoutParams tempPlateNo = (LinearLayout.LayoutParams) plateNo.getLayoutParams();
                // Weight 1 lets the plate label take the width left over after the time and state
                // labels.
                tempPlateNo.weight = 1;
                TextView createBillTime = UiHelper.createMultiLineTextView(ExamCarListActivity.this, 0, 0);
                createBillTime.setText("时间:" + obj.get("createBillTime").toString());//登记时间
                TextView auditState = UiHelper.createMultiLineTextView(ExamCarListActivity.this, 0, 0);
                auditState.setText(obj.get("auditStateText").toString());//审核状态
                auditState.setIncludeFontPadding(false);
                auditState.setTextAppearance(ExamCarListActivity.this, R.style.style_text_size_eight_two);//style里面可查看相关配置属性
                LinearLayout.LayoutParams tempParams=(LinearLayout.LayoutParams)auditState.getLayoutParams();
                tempParams.leftMargin=10;
                tempParams.rightMargin=10;
                auditState.setPadding(5,2,5,2);
                // Only the exact state AUDIT gets the red rim; any other state shows the green
                // rim.
                if (obj.get("auditState").equals("AUDIT")) {
                    auditState.setBackgroundResource(R.drawable.rim_red);//背景加上边框红色
                } else {
                    auditState.setBackgroundResource(R.drawable.rim_green);//背景加上边框绿色
                }
                rowInCar.addView(plateNo);//把元素加到布局中
                rowInCar.addView(createBillTime);
                rowInCar.addView(auditState);

            //第2行
                LinearLayout rowTwo = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ExamCarListActivity.this,30), 0);
                rowTwo.setGravity(Gravity.CENTER);
                TextView customerName = UiHelper.createTextView(ExamCarListActivity.this, 0, 0);
                customerName.setText("客户:" + obj.get("customerName").toString());//客户
                LinearLayout.LayoutParams tempCustomerName = (LinearLayout.LayoutParams) customerName.getLayoutParams();
                // The customer label takes the free width, pushing the register number to the
                // right end of the second line.
                tempCustomerName.weight = 1;
                TextView registerNo = UiHelper.createMultiLineTextView(ExamCarListActivity.this, 0, 0);
                registerNo.setText("维修单号:" + obj.get("registerNo").toString());
                rowTwo.addView(customerName);
                rowTwo.addView(registerNo);
                //第3行
                LinearLayout rowThree = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(ExamCarListActivity.this,30)-1, 0);
                rowThree.setGravity(Gravity.CENTER);
                TextView agentName = UiHelper.createTextView(ExamCarListActivity.this, 0, 0);
                agentName.setText("查车人:" + obj.get("agentName").toString());
                LinearLayout.LayoutParams tempAgentName = (LinearLayout.LayoutParams) agentName.getLayoutParams();
                // The agent label takes the free width, pushing the result to the right end of the
                // third line.
                tempAgentName.weight = 1;
                TextView goodNumber = UiHelper.createTextView(ExamCarListActivity.this, 0, 0);
                goodNumber.setText("结果:"+obj.get("goodNumber").toString());

                rowThree.addView(agentName);
                rowThree.addView(goodNumber);

                linearLayout.addView(rowInCar);
                linearLayout.addView(rowTwo);
                linearLayout.addView(rowThree);
                ImageView imageView = new ImageView(ExamCarListActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                imageView.setBackgroundResource(R.color.light_gray);
                imageView.setLayoutParams(layoutParams);
                itemView.addView(linearLayout);
                itemView.addView(imageView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record comes from the tag of the tapped row, so each popup acts on
                        // the row it was opened from.
                        final Map<String, Object> data = (Map<String, Object>) v.getTag();//点击后触发
                        Button show = new Button(getApplicationContext());
                        show.setText("查看");
                        show.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                Intent intent = new Intent(ExamCarListActivity.this, ExamCarStaticActivity.class);

                                intent.putExtra("id", data.get("id").toString());
                             startActivity(intent);//启动Activity
                            }
                        });

                        Button edit = new Button(getApplicationContext());
                        edit.setText("编辑");
                        edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                Intent intent = new Intent(ExamCarListActivity.this, ExamCarAddActivity.class);//启动Activity
                                intent.putExtra("id", data.get("id").toString());
                                // Edit reuses the add screen, passing the id and request code 0,
                                // so a saved edit reloads page 1 just as an add does.
                                startActivityForResult(intent, 0);
                            }
                        });

                        // Reverse audit and delete are built only for users holding the
                        // ExamCarBtnDelete permission. Without it, both buttons stay null and are
                        // passed to the popup as null.
                        Button audit = null;
                        //反审核按钮也按删除权限判断
                        if (PermissionChecker.hasPermission(ExamCarListActivity.this,
                                "ExamCarBtnDelete")) {
                            audit = new Button(getApplicationContext());
                            audit.setText("反审核");
                            audit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK,
                                            "提示", "确定要反审核么", "取消", "确定", false,
                                            new DialogMethod() {
                                                @Override
                                                public void okMethod() {
                                                    // The confirm dialog is closed through
                                                    // DialogActivity's static instance before the
                                                    // request is sent. The reply is posted to the
                                                    // handler under backAuditObjExamCar, and the handler
                                                    // reads its body from the data key of the bundle.
                                                    DialogActivity.instances.finish();
                                                    Map<String, String> params = new LinkedHashMap<String, String>();
                                                    params.put("id", data.get("id").toString());
                                                    AnsynHttpRequest.requestByPost(ExamCarListActivity.this, "androidCommonTwo_backAuditObjExamCar", new ObserverCallBack() {
                                                        @Override
                                                        public void back(String msg) {
                                                            HandlerUtils.sendMessage(handler, "backAuditObjExamCar", msg);
                                                        }
                                                    }, params);
                                                }

                                                @Override
                                                public void cancelMethod() {
                                                    DialogActivity.instances.finish();
                                                }
                                            });
                                }
                            });
                        }

                        Button delete = null;
                        //判断用户角色是否拥有删除权限
                        if (PermissionChecker.hasPermission(ExamCarListActivity.this,
                                "ExamCarBtnDelete")) {
                            delete = new Button(getApplicationContext());
                            delete.setText("删除");
                            delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK,
                                            "提示", "确定要删除这条信息么", "取消", "确定", false,
                                            new DialogMethod() {
                                                @Override
                                                public void okMethod() {
                                                    // Same sequence as reverse audit: close the dialog,
                                                    // post the id, and route the reply to the handler,
                                                    // this time under deleteObj.
                                                    DialogActivity.instances.finish();
                                                    Map<String, String> params = new LinkedHashMap<String, String>();
                                                    params.put("id", data.get("id").toString());
                                                    AnsynHttpRequest.requestByPost(ExamCarListActivity.this, "androidCommonTwo_ajaxDeleteExamCar", new ObserverCallBack() {
                                                        @Override
                                                        public void back(String msg) {
                                                            HandlerUtils.sendMessage(handler, "deleteObj", msg);
                                                        }
                                                    }, params);
                                                }

                                                @Override
                                                public void cancelMethod() {
                                                    DialogActivity.instances.finish();
                                                }
                                            });
                                }
                            });
                        }
                        // showButtonListPopup receives all four buttons, the last two possibly
                        // null. Its return value replaces popupWindow, which the buttons'
                        // listeners dismiss.
                        popupWindow = UiHelper.showButtonListPopup(20,
                                ExamCarListActivity.this, getApplicationContext(), show, edit, audit, delete);
                    }
                });
                return itemView;
            }
        };
        pageInfoList.setAdapter(pageInfoAdapter);
        navShowPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first list reply sets the tag; until then a tap does nothing.
                if (navShowCurPage.getTag() == null) {
                    return;
                }
                // Example: tag "3~5" gives page 2. Tag "1~5" gives 0, which is raised to 1, so
                // page 1 is reloaded.
                String[] page = navShowCurPage.getTag().toString().split("~");
                int curPage = Integer.valueOf(page[0]);
                int totalPage = Integer.valueOf(page[1]);
                curPage -= 1;
                if (curPage <= 1) {
                    curPage = 1;
                }
                // A page that is not below the total is pulled back to the total, so the last page
                // is requested instead.
                if (curPage < totalPage) {
                    ajaxQueryCustomer(curPage);
                } else {
                    curPage = totalPage;
                    ajaxQueryCustomer(curPage);
                }
            }
        });
        navShowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navShowCurPage.getTag() == null) {
                    return;
                }
                // Example: tag "4~5" steps to 5, which is not below 5 and stays 5. Tag "5~5" steps
                // to 6 and is pulled back to 5, reloading the last page.
                String[] page = navShowCurPage.getTag().toString().trim().split("~");
                int curPage = Integer.valueOf(page[0].trim());
                int totalPage = Integer.valueOf(page[1].trim());
                curPage += 1;//下一页
                if (curPage <= 1) {
                    curPage = 1;
                }
                if (curPage < totalPage) {
                    ajaxQueryCustomer(curPage);
                } else {
                    curPage = totalPage;
                    ajaxQueryCustomer(curPage);
                }
            }
        });


        ajaxQueryCustomer(1);
    }

    /**
     * 显示详细信息
     * @param id
     */
    public void showDetail(String id) {
        Intent intent = new Intent(getApplicationContext(),
                RepairCarCheckStaticActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it runs on the
     * looper of the thread that builds the activity, which for an activity is the main thread.
     * Every view update after a network reply goes through it. Messages are told apart by the
     * string in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals("ajaxGetExamCarLists")) {
                Bundle data = msg.getData();
                navShowCurPage.setText("当前第" + data.getString("curPage")  + "/" + data.getString("totalPage") + "页");
                // The "cur~total" tag written here is the only source of paging state for the
                // pager buttons and for the reloads after an action.
                navShowCurPage.setTag(data.getString("curPage") + "~" +  data.getString("totalPage"));
                navShowTotalRecord.setText("共" + data.getString("totalRecord") + "条");
                // The list is refreshed after the footer, so both show the new page. Then the
                // loading popup shown by ajaxQueryCustomer is hidden.
                pageInfoAdapter.notifyDataSetChanged();
                PermissionChecker.hidePopup(ExamCarListActivity.this);
            }

            //反审核
            if(msg.obj.equals("backAuditObjExamCar")){
                JSONObject obj = JSONObject.fromObject(msg.getData().getString("data"));
                // Success means key "1". A missing key counts as failure through the empty
                // default, and the failure toast shows the server's value text.
                if(!obj.optString("key", "").equals("1")){
                    Toast.makeText(getApplicationContext(), obj.getString("value"),
                            Toast.LENGTH_LONG).show();
                }else{
                    // The current page is read back from the footer tag, so the user stays on the
                    // same page after the change.
                    int curPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
                    ajaxQueryCustomer(curPage);
                    Toast.makeText(getApplicationContext(), "操作成功",
                            Toast.LENGTH_LONG).show();
                }
            }
            //删除操作
            if(msg.obj.equals("deleteObj")){
                JSONObject obj = JSONObject.fromObject(msg.getData().getString("data"));
                // Same success rule as reverse audit; a successful delete reloads the current page
                // from the footer tag and confirms with a toast.
                if(obj.optString("key", "").equals("1")){
                    int curPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
                    ajaxQueryCustomer(curPage);
                    Toast.makeText(getApplicationContext(), "操作成功",
                            Toast.LENGTH_LONG).show();
                } else{
                    Toast.makeText(getApplicationContext(), obj.getString("value"),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    };

}
