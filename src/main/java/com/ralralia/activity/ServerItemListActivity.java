/*
 * Shows a paged, searchable list of service items fetched by POST from
 * "androidCommon_ajaxGetServerItems", and opens the add, edit and detail screens from it. onCreate
 * builds the header (back, add, search box) and the footer (previous, next, page and record
 * counters), installs the adapter and loads page 1. ajaxQueryServerItem sends curPage and
 * searchStr, drops responses that are no longer the latest, swaps in the new rows and posts a
 * message. The handler for that message updates the footer text, the "cur~total" tag that the
 * previous and next buttons parse, and curPage. A result of "1" from the add screen reloads page
 * 1, and a result of "1" from the edit screen reloads the current page.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 汽修项目
 */
public class ServerItemListActivity extends BaseActivity {
    /**
     * Page last reported by the server, or last asked for by the previous and next buttons; starts
     * at 1, and the reload after an edit uses it.
     */
    int  curPage = 1;
    ListView serverItemList;
    LinearLayout footNavCon;
    TextView navShowPrev;
    TextView navShowNext;
    TextView navShowCurPage;
    TextView navShowTotalRecord;
    BaseAdapter serverItemAdapter;
    EditText searchEdit;
    private String searchStr = "";
    /**
     * Each request takes ++querySeq, and its callback returns early unless it is still the latest.
     * If "a" and then "ab" are typed quickly, two requests go out and only the response for "ab"
     * is applied.
     */
    private volatile int querySeq=0;
    /**
     * Rows of the current page, each a map with keys id, name, workPrice, workTime and workFee;
     * the adapter reads it directly and UiHelper.swapRows replaces its contents.
     */
    List<Map<String, Object>> serverItemListMap = new ArrayList();
    /**
     * Popup of the last clicked row; its own buttons read this field to dismiss it.
     */
    PopupWindow popupWindow;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are told apart by the string in obj; any other message is ignored.
            if(msg.obj.equals("ajaxQueryServerItem")){
                Bundle bundle = msg.getData();
                navShowCurPage.setText("当前第" + bundle.getString("curPage") + "/" + bundle.getString("totalPage") + "页");
                // The tag keeps both numbers as "cur~total", for example "3~7", which the
                // navigation listeners split on "~".
                navShowCurPage.setTag(bundle.getString("curPage") + "~" + bundle.getString("totalPage"));
                // Trimmed before parsing; a value that is not a number throws
                // NumberFormatException here.
                curPage = Integer.valueOf(bundle.getString("curPage").trim());
                ServerItemListActivity.this.navShowTotalRecord.setText("共" + bundle.getString("totalRecord") + "条");
                // The list was swapped in on the UI thread before this message was sent, so the
                // adapter only needs to redraw.
                serverItemAdapter.notifyDataSetChanged();
                PermissionChecker.hidePopup(ServerItemListActivity.this);
            }
        }
    };
    /**
     * Needs serverItemAdapter and the footer views set first; onCreate creates them before its
     * first call.
     */
    public void ajaxQueryServerItem(int curPage){
        // Paired with hidePopup in the handler; a stale response returns before any message is
        // sent, so hiding is left to the newer request's message.
        PermissionChecker.showPopupDelayed(this);
        Map p = new HashMap<String, String>();
        p.put("curPage", curPage + "");
        p.put("searchStr", searchStr+"");
        // Taken before the request is sent so the callback can compare it with querySeq when the
        // reply arrives.
        final int seq=++querySeq;
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetServerItems", new ObserverCallBack() {
            @Override
            public void back(String data) {
                if(seq!=querySeq){
                    return;
                }
                JSONObject json = JSONObject.fromObject(data);
                if(json!=null){
                    // The payload sits under "value": rows under "array", and the paging numbers
                    // under totalRecord, curPage and totalPage.
                    JSONObject value = json.getJSONObject("value");
                    // Each response replaces the whole page; rows never build up across pages.
                    // The page is built apart and swapped in on the UI thread with the adapter's
                    // notification, so the list never lays out rows it was not told of.
                    final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    JSONArray array = value.getJSONArray("array");
                    // Copies the five fields of each row into a plain map, which getView later
                    // reads with toString.
                    for(int i=0;i<array.size();i++){
                        Map m = new HashMap();
                        m.put("id",array.getJSONObject(i).get("id"));
                        m.put("name",array.getJSONObject(i).get("name"));
                        m.put("workPrice",array.getJSONObject(i).get("workPrice"));
                        m.put("workTime",array.getJSONObject(i).get("workTime"));
                        m.put("workFee",array.getJSONObject(i).get("workFee"));
                        rows.add(m);
                    }
                    UiHelper.swapRows(serverItemListMap, rows, serverItemAdapter);
                    // Paging numbers are passed as strings in a Bundle, and the handler parses
                    // curPage itself.
                    Message msg = new Message();
                    msg.obj = "ajaxQueryServerItem";
                    Bundle bundle = new Bundle();
                    bundle.putString("totalRecord", value.getString("totalRecord"));
                    bundle.putString("curPage", value.getString("curPage"));
                    bundle.putString("totalPage", value.getString("totalPage"));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }, p);
    }
    /**
     * Uses request code 2, so onActivityResult reloads the current page rather than page 1 when
     * the edit reports "1".
     */
    public void editInfo(String id){
        Intent intent = new Intent(this.getApplicationContext(), ServerItemAddActivity.class);
        intent.putExtra("id", id);
        startActivityForResult(intent,2);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==0&&resultCode==0){
            if(data!=null){
                String opResult = data.getExtras().getString("opResult");
                if(opResult!=null){
                    if(opResult.equals("1")){
                        //查询第一页
                        ajaxQueryServerItem(1);
                    }
                }
            }
        }
        if(requestCode==2&&resultCode==0){
            if(data!=null){
                String opResult = data.getExtras().getString("opResult");
                if(opResult!=null){
                    if(opResult.equals("1")){
                        //重新查询当前页
                        ajaxQueryServerItem(curPage);
                    }
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_item_list);
        LinearLayout headNavCon = (LinearLayout) findViewById(R.id.headNavCon);
        final LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_nav_query_head, null);
        // The header and the footer are each 50sp high, converted with spToPx; the list height
        // below subtracts 100sp for both bars.
        headNavCon.addView(headView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this,50)));
        ImageView imgNavBack = (ImageView)headView.findViewById(R.id.imgNavBack);
        imgNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerItemListActivity.this.finish();
            }
        });
        ImageView imgNavAdd = (ImageView)headView.findViewById(R.id.imgNavAdd);
        imgNavAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ServerItemListActivity.this,ServerItemAddActivity.class);
                ServerItemListActivity.this.startActivityForResult(intent,0);
            }
        });
        footNavCon = (LinearLayout) findViewById(R.id.footNavCon);
        final LinearLayout footView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_nav_query_foot, null);
        footNavCon.addView(footView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this,50)));

        ViewGroup.LayoutParams listViewLayoutParams;
        serverItemList = (ListView) findViewById(R.id.serverItemList);
        navShowPrev = (TextView)footView.findViewById(R.id.navShowPrev);
        navShowNext = (TextView)footView.findViewById(R.id.navShowNext);
        navShowCurPage = (TextView)footView.findViewById(R.id.navShowCurPage);
        navShowTotalRecord = (TextView)footView.findViewById(R.id.navShowTotalRecord);
        // If the screen reports a height of 1920px and 100sp converts to 300px, the list gets
        // 1620px and sits between the two bars.
        Point s = CommonUtils.getScreenSizeWithFallback(this);
        listViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                s.y- CommonUtils.spToPx(this,100));
        ((RelativeLayout.LayoutParams) listViewLayoutParams).addRule(RelativeLayout.BELOW, R.id.headNavCon);
        serverItemList.setLayoutParams(listViewLayoutParams);

        searchEdit = (EditText)headView.findViewById(R.id.searchEdit);
        // Cleared so the first query lists everything.
        searchStr = "";
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                searchStr = searchEdit.getText().toString();
                ajaxQueryServerItem(1);
            }
        });

        // Builds a new row view on every call and never reuses convertView. An empty list reports
        // one item so that a single "没有查到数据" placeholder row is shown.
        serverItemAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                if(serverItemListMap.size()==0){
                    return 1;
                }else{
                    return serverItemListMap.size();
                }
            }
            @Override
            public Object getItem(int position) {
                // Returns the position, not the row map; click handling reads the map from the
                // view tag.
                return position;
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The placeholder is used for an empty list and for any position past the last
                // row.
                if(serverItemListMap.size()==0||position>serverItemListMap.size()-1){
                    LinearLayout listItem = new LinearLayout(ServerItemListActivity.this);
                    AbsListView.LayoutParams llp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  CommonUtils.spToPx(ServerItemListActivity.this,60));
                    listItem.setLayoutParams(llp);
                    listItem.setOrientation(LinearLayout.VERTICAL);
                    TextView lab = new TextView(ServerItemListActivity.this);
                    LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(ServerItemListActivity.this,60)-1);
                    lllp.gravity= Gravity.CENTER;
                    lab.setLayoutParams(lllp);
                    lab.setGravity(Gravity.CENTER);
                    lab.setText("没有查到数据");
                    ImageView split = new ImageView(ServerItemListActivity.this);
                    LinearLayout.LayoutParams splitlllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    split.setBackgroundResource(R.drawable.list_split);
                    split.setLayoutParams(splitlllp);
                    listItem.addView(lab);
                    listItem.addView(split);
                    return listItem;
                }else{
                    final Map m = serverItemListMap.get(position);
                    LinearLayout listItem = new LinearLayout(ServerItemListActivity.this);
                    AbsListView.LayoutParams itemlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  CommonUtils.spToPx(ServerItemListActivity.this,60));
                    listItem.setLayoutParams(itemlp);
                    listItem.setOrientation(LinearLayout.VERTICAL);
                    // The row map is kept on the view so the click listener can read the item
                    // without its position; the id is also stored under hasCasualServTag.
                    listItem.setTag(m);
                    listItem.setTag(R.id.hasCasualServTag,m.get("id"));
                    listItem.setBackgroundResource(R.drawable.listselecteditem);

                    TableRow tableRow = new TableRow(ServerItemListActivity.this);
                    TableLayout tableLayout = new TableLayout(ServerItemListActivity.this);
                    tableLayout.addView(tableRow);
                    // Column 1 holds the text block, so it takes the width left after the 50sp
                    // image.
                    tableLayout.setColumnStretchable(1, true);
                    tableLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                    ImageView imgView = new ImageView(ServerItemListActivity.this);
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(CommonUtils.spToPx(ServerItemListActivity.this,50), CommonUtils.spToPx(ServerItemListActivity.this,30));
                    lp.gravity = Gravity.CENTER;
                    imgView.setLayoutParams(lp);
                    imgView.setImageResource(R.drawable.brand);

                    LinearLayout infoCon = new LinearLayout(ServerItemListActivity.this);
                    TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(ServerItemListActivity.this,60)-1);
                    infoCon.setLayoutParams(lp2);
                    infoCon.setOrientation(LinearLayout.VERTICAL);
                    TextView line1 = new TextView(ServerItemListActivity.this);
                    line1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(ServerItemListActivity.this,30)));
                    line1.setGravity(Gravity.CENTER_VERTICAL);
                    // Every field is rendered with toString, so a row missing name, workPrice,
                    // workTime or workFee throws here.
                    line1.setText(m.get("name").toString());
                    line1.setBackgroundResource(R.drawable.li_bg_xml);
                    line1.setTextAppearance(getApplicationContext(), R.style.listitemtitle);
                    TextView line2 = new TextView(ServerItemListActivity.this);
                    line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    line2.setGravity(Gravity.CENTER_VERTICAL);
                    line2.setText("单价: "+m.get("workPrice").toString()+" 工时："+m.get("workTime").toString()+" 工时费："+m.get("workFee").toString());
                    line2.setBackgroundResource(R.drawable.li_bg_xml);
                    line2.setTextAppearance(getApplicationContext(), R.style.listitemtitle);
                    infoCon.addView(line1);
                    infoCon.addView(line2);
                    tableRow.addView(imgView);
                    tableRow.addView(infoCon);

                    ImageView split = new ImageView(ServerItemListActivity.this);
                    LinearLayout.LayoutParams splitlllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    split.setBackgroundResource(R.drawable.list_split);
                    split.setLayoutParams(splitlllp);

                    listItem.addView(tableLayout);
                    listItem.addView(split);
                    // Each click builds a fresh popup. "查看" is always offered; "编辑" is offered
                    // only when PermissionChecker.hasPermission grants "BasicDataServerItemItem",
                    // and otherwise null is passed in its place.
                    listItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Map item = (Map)v.getTag();
                            Button viewBtn = new Button(getApplicationContext());
                            viewBtn.setText("查看");
                            viewBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismisses through the field, which holds the popup created
                                    // by the latest row click.
                                    popupWindow.dismiss();
                                    showDetail(item.get("id").toString());
                                }
                            });

                            Button update = null;
                            if(PermissionChecker.hasPermission(ServerItemListActivity.this,"BasicDataServerItemItem")){
                                update = new Button(getApplicationContext());
                                update.setText("编辑");
                                update.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        editInfo(item.get("id").toString());
                                    }
                                });
                            }
                            // The returned popup is stored so that both buttons can close it
                            // before they open another screen.
                            popupWindow= UiHelper.showButtonListPopup(20,ServerItemListActivity.this,getApplicationContext(),viewBtn, update);
                        }
                    });
                    return listItem;
                }
            }
        };
        serverItemList.setAdapter(serverItemAdapter);
        // Reads the page from the footer tag rather than curPage, and returns while no response
        // has set the tag. With "1~5" the page goes to 0, is clamped back to 1, and page 1 is
        // reloaded.
        navShowPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(navShowCurPage.getTag()==null){
                    return;
                }
                String[] cCTP =navShowCurPage.getTag().toString().split("~");
                curPage = Integer.valueOf(cCTP[0]);
                int totalCount = Integer.valueOf(cCTP[1]);
                curPage--;
                if(curPage<=1){
                    curPage = 1;
                }
                // The upper clamp keeps the request inside the page count the server last sent.
                if(curPage>=totalCount){
                    curPage = totalCount;
                }
                ajaxQueryServerItem(curPage);
            }
        });
        // Same parsing as the previous button, with trims. With "5~5" the page goes to 6, is
        // clamped to 5, and the last page is requested again.
        navShowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(navShowCurPage.getTag()==null){
                    return;
                }
                String[] cCTP = navShowCurPage.getTag().toString().trim().split("~");
                curPage = Integer.valueOf(cCTP[0].trim());
                int totalCount = Integer.valueOf(cCTP[1].trim());
                curPage++;
                if(curPage<=1){
                    curPage = 1;
                }
                if(curPage>=totalCount){
                    curPage = totalCount;
                }
                ajaxQueryServerItem(curPage);
            }
        });
        //默认查询第1页数据
        ajaxQueryServerItem(1);
    }
    /**
     * Opens the detail screen with startActivity, so coming back from it does not reload the list.
     */
    public void showDetail(String id){
        Intent itemDetail = new Intent(getApplicationContext(),ServerItemDetailActivity.class);
        itemDetail.putExtra("id", id);
        startActivity(itemDetail);
    }
}
