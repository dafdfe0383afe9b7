/*
 * Shows a paged list of new customers filtered by a start and end date, with add, view and edit
 * actions. onCreate builds the head bar, paging bar, date pickers and list adapter, then loads
 * page 1 through ajaxQueryCustomer. Each response is parsed into row maps that are swapped into
 * carInfoListMap. The paging and date figures are posted to the handler, which writes the labels,
 * stores a "cur~total" tag on the page label and refreshes the adapter. The prev and next buttons
 * read that tag to pick a page, and onActivityResult reloads page 1 after a save or a date change.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import com.ralralia.R;
import com.ralralia.util.DateUtil;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 新客户列表界面
 */
public class NewCustomerListActivity extends BaseActivity {

    /**
     * Rows of the current page, one map per customer with the keys id, plateNo, carModel,
     * customerName, customerIntent and nextRevisitTime; the adapter reads it directly by index.
     */
    List<Map<String, Object>> carInfoListMap = new ArrayList<Map<String, Object>>();
    BaseAdapter carInfoAdapter;
    /**
     * Request code for the edit screen; its value 0 equals the add screen's code, so both results
     * go through the same branch of onActivityResult.
     */
    int CAR_EDIT = 0;
    //点击布局弹出的popupwindow
    PopupWindow popupWindow;
    EditText searchEdit;
    TextView navShowPrev;
    TextView navShowNext;
    /**
     * Besides its label, this view carries a tag of the form "cur~total", e.g. "3~7". The tag is
     * null until the first response arrives, and the paging buttons take the page numbers from it.
     */
    TextView navShowCurPage;
    LinearLayout footNavCon;
    TextView navShowTotalRecord;
    /**
     * The text of these two fields is the date filter sent with every request, so whatever they
     * show is what the next query uses.
     */
    TextView timeFrom;
    TextView timeTo;
    ListView carInfoList;


    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and may
     * touch the views; the request callback reaches it only through sendMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with this tag are handled; any other obj is ignored.
            if (msg.obj.equals("ajaxGetCarInfos_remindMaintain")) {
                Bundle b = msg.getData();
                navShowCurPage.setText("当前第" + b.getString("curPage") + "/" + b.getString("totalPage") + "页");
                // Example: curPage "3" and totalPage "7" give the label text and the tag "3~7",
                // which the prev and next buttons split.
                navShowCurPage.setTag(b.getString("curPage") + "~" + b.getString("totalPage"));
                navShowTotalRecord.setText("共" + b.getString("totalRecord") + "条");
                carInfoAdapter.notifyDataSetChanged();
                // The range echoed by the server replaces the fields, so if it returns a filled
                // range for an empty filter, later page requests send that range.
                timeFrom.setText(b.getString("startTime"));
                timeTo.setText(b.getString("endTime"));
                // Closes the loading indicator opened at the start of ajaxQueryCustomer; this is
                // reached only when a response made it through the callback to this message.
                PermissionChecker.hideLoading(NewCustomerListActivity.this);
            }
        }
    };

    /**
     * Requests one page of new customers, using the given page number and the current text of the
     * two date fields as the filter, and fills the list from the reply.
     */
    public void ajaxQueryCustomer(int pageNo){
        PermissionChecker.showLoadingDelayed(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("curPage", pageNo + "");
        // Empty text sends an empty bound, which is what a cleared date picker leaves behind.
        params.put("timeFrom", timeFrom.getText().toString());
        params.put("timeTo", timeTo.getText().toString());
        // The callback parses the reply here; all view changes apart from the row swap are left to
        // the handler.
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetNewCustomerInfoList", new ObserverCallBack() {
            @Override
            public void back(String result) {
                JSONObject jb = JSONObject.fromObject(result);
                if (jb != null) {
                    JSONObject jbs = jb.getJSONObject("value");
                    // The list is replaced, not appended to, so each response shows exactly one
                    // page. The page is built apart and swapped in on the UI thread with the
                    // adapter's notification, so the list never lays out rows it was not told of.
                    final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    // Each element becomes a map with six fixed keys; getView later calls toString
                    // on each of these values, so every key needs a value in each row.
                    JSONArray jbarray = jbs.getJSONArray("array");
                    for (int i = 0; i < jbarray.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", jbarray.getJSONObject(i).get("id"));
                        map.put("plateNo", jbarray.getJSONObject(i).get("plateNo"));
                        map.put("carModel", jbarray.getJSONObject(i).get("carModel"));
                        map.put("customerName", jbarray.getJSONObject(i).get("customerName"));
                        map.put("customerIntent", jbarray.getJSONObject(i).get("customerIntent"));
                        map.put("nextRevisitTime", jbarray.getJSONObject(i).get("nextRevisitTime"));
                        rows.add(map);
                    }
                    UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);
                    // The page labels are passed to the handler rather than touched here.
                    Message msg = new Message();
                    msg.obj = "ajaxGetCarInfos_remindMaintain";
                    Bundle b = new Bundle();
                    // These strings are copied as-is into the bundle; the handler shows them, and
                    // the paging buttons later parse curPage and totalPage back to integers.
                    b.putString("startTime", jbs.getString("startTime"));
                    b.putString("endTime", jbs.getString("endTime"));
                    b.putString("totalRecord", jbs.getString("totalRecord"));
                    b.putString("curPage", jbs.getString("curPage"));
                    b.putString("totalPage", jbs.getString("totalPage"));
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }
        }, params);
    }

    /**
     * Handles results from the add/edit screen (code 0) and from the two date pickers (codes 1 and
     * 2). Each path acts only when the result code is RESULT_CANCELED and data is present, and
     * each path that acts ends by reloading page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==0 || requestCode == CAR_EDIT) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if(data!=null){
                    // Only an opResult of "1" triggers a reload; any other value or a missing
                    // extra leaves the current page shown.
                    String opResult=data.getExtras().getString("opResult");
                    if(opResult!=null && opResult.equals("1")){
                        ajaxQueryCustomer(1);
                    }
                }
            }
        }
        if(requestCode==1){
            if(resultCode==Activity.RESULT_CANCELED){
                if(data!=null){
                    String text="";
                    Date date=(Date)data.getExtras().get("time");
                    // A null date, which the picker can return when its clear option is enabled,
                    // empties the start filter; otherwise the date is formatted as yyyy-MM-dd, the
                    // same pattern passed to the picker.
                    if(date==null){
                        text="";
                    }else{
                        text= DateUtil.format(date,"yyyy-MM-dd");
                    }
                    timeFrom.setText(text);
                    timeFrom.setTag(text);
                    // Page 1 is requested because the new range can change the number of pages.
                    ajaxQueryCustomer(1);
                }
            }
        }
        if(requestCode==2){
            if(resultCode==Activity.RESULT_CANCELED){
                if(data!=null){
                    String text="";
                    Date date=(Date)data.getExtras().get("time");
                    // As with the start date, a missing date leaves the text empty and clears the
                    // end bound.
                    if(date!=null){
                        text=DateUtil.format(date,"yyyy-MM-dd");
                    }
                    timeTo.setText(text);
                    timeTo.setTag(text);
                    ajaxQueryCustomer(1);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_customer_list);
        LinearLayout mainLayout=(LinearLayout)findViewById(R.id.customer_main_container);
        LinearLayout layout = null;
        LayoutInflater vi = LayoutInflater.from(this);
        layout = (LinearLayout) vi.inflate(R.layout.default_head_bar, null);
        // The head bar is 50sp high, converted to pixels; the paging bar below uses the same
        // height.
        mainLayout.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(NewCustomerListActivity.this, 50)));
        ((TextView) layout.findViewById(R.id.title)).setText("新客户列表");
        ((ImageView) layout.findViewById(R.id.go_back)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) layout.findViewById(R.id.head_menu)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 means onActivityResult reloads page 1 when the add screen returns
                // opResult "1".
                Intent intent = new Intent(NewCustomerListActivity.this, NewCustomerAddActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        footNavCon = (LinearLayout) findViewById(R.id.foot_nav_container);
        layout = (LinearLayout) vi.inflate(R.layout.paging_nav, null);
        footNavCon.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(NewCustomerListActivity.this, 50)));
        carInfoList = (ListView) findViewById(R.id.customerInfoList);
        navShowPrev = (TextView) layout.findViewById(R.id.nav_show_prev);
        navShowNext = (TextView) layout.findViewById(R.id.nav_show_next);
        navShowCurPage = (TextView) layout.findViewById(R.id.nav_show_cur_page);
        navShowTotalRecord = (TextView) layout.findViewById(R.id.nav_show_total_record);
        timeFrom=(TextView)findViewById(R.id.start_time);
        timeTo=(TextView)findViewById(R.id.end_time);
        timeFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the current text as its starting value, a flag allowing the date
                // to be cleared, and the yyyy-MM-dd pattern; request code 1 tells onActivityResult
                // to update the start field.
                Intent intent=new Intent(getApplicationContext(),DialogSelectDateTimeActivity.class);
                intent.putExtra("datetime",timeFrom.getText().toString());
                intent.putExtra("isShowClear",true);
                intent.putExtra("model","yyyy-MM-dd");
                startActivityForResult(intent,1);
            }
        });
        timeTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),DialogSelectDateTimeActivity.class);
                intent.putExtra("datetime",timeTo.getText().toString());
                intent.putExtra("isShowClear",true);
                intent.putExtra("model","yyyy-MM-dd");
                // Code 2 routes the result to the end field.
                startActivityForResult(intent,2);
            }
        });
        // The list gets a fixed height: the screen height minus 201sp in pixels, which leaves that
        // much room for the rest of the screen.
        int mainHei=CommonUtils.getScreenSizeWithFallback(this).y-CommonUtils.spToPx(this,201);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mainHei);
        carInfoList.setLayoutParams(params);
        carInfoAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // An empty page still reports one row so getView can show the "no data"
                // placeholder; e.g. 0 rows give a count of 1, and 5 rows give 5.
                return carInfoListMap.size() == 0 ? 1 : carInfoListMap.size();
            }
            @Override
            public Object getItem(int i) {
                return i;
            }
            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // The index check makes any position past the current rows render the placeholder
                // instead of reading beyond the list.
                if (carInfoListMap.size() == 0 || i >= carInfoListMap.size()) {
                    LinearLayout cLayout=new LinearLayout(NewCustomerListActivity.this);
                    cLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,CommonUtils.spToPx(NewCustomerListActivity.this,60)));
                    cLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView cText=new TextView(NewCustomerListActivity.this);
                    // The text height is 60sp minus 1 pixel so that, with the 1-pixel divider, the
                    // placeholder totals exactly the 60sp row height.
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.spToPx(NewCustomerListActivity.this,60)-1);
                    layoutParams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
                    cText.setLayoutParams(layoutParams);
                    cText.setGravity(Gravity.CENTER);
                    cText.setText("没有查到数据");
                    ImageView hLine=new ImageView(NewCustomerListActivity.this);
                    LinearLayout.LayoutParams hLParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
                    hLine.setBackgroundResource(R.color.divider_day_night);
                    hLine.setLayoutParams(hLParam);
                    cLayout.addView(cText);
                    cLayout.addView(hLine);
                    return cLayout;
                } else {
                    final Map<String, Object> iMap = carInfoListMap.get(i);
                    // A new row view is built on each call, and the recycled view argument is not
                    // used. The row is 90sp high, split into content of 90sp minus 1 pixel and a
                    // 1-pixel divider.
                    LinearLayout currentItem = UiHelper.createListLayout(getApplicationContext(),LayoutParams.FILL_PARENT,CommonUtils.spToPx(NewCustomerListActivity.this, 90),1);
                    currentItem.setTag(iMap);
                    // The whole row map goes in the plain tag, which the click listener reads; the
                    // id is also stored under the R.id.id key.
                    currentItem.setTag(R.id.id, iMap.get("id"));
                    currentItem.setBackgroundResource(R.drawable.abs__list_pressed_holo_light);
                    LinearLayout contLayout=UiHelper.createLinearLayout(getApplicationContext(),LayoutParams.FILL_PARENT,CommonUtils.spToPx(NewCustomerListActivity.this, 90)-1,1);
                    contLayout.setPadding(CommonUtils.spToPx(NewCustomerListActivity.this,5),0,CommonUtils.spToPx(NewCustomerListActivity.this,5),0);
                    // The content holds three 30sp lines, the last one a pixel shorter, so they
                    // add up to the content's 90sp minus 1 pixel.
                    LinearLayout fLayout=UiHelper.createLinearLayout(getApplicationContext(),LayoutParams.FILL_PARENT,CommonUtils.spToPx(NewCustomerListActivity.this, 30),0);
                    fLayout.setGravity(Gravity.CENTER);
                    TextView lt=UiHelper.createTextView(NewCustomerListActivity.this,0,0);
                    lt.setText(iMap.get("plateNo").toString());
                    // rt is given weight 1 next, so it fills the width left after the plate
                    // number, and its right gravity pushes the car model to the right edge.
                    TextView rt=UiHelper.createMultiLineTextView(NewCustomerListActivity.this,0,0);
                    rt.setText(iMap.get("carModel").toString());
                    rt.setGravity(Gravity.RIGHT);
                    ((LinearLayout.LayoutParams)rt.getLayoutParams()).weight=1;
                    LinearLayout fsLayout=UiHelper.createLinearLayout(getApplicationContext(),LayoutParams.FILL_PARENT,CommonUtils.spToPx(NewCustomerListActivity.this, 30),0);
                    fsLayout.setGravity(Gravity.CENTER);
                    TextView ltt=UiHelper.createTextView(NewCustomerListActivity.this,0,0);
                    // Weight 1 lets the name take the remaining width, which pushes the intent
                    // text to the end of the line.
                    ltt.setText(iMap.get("customerName").toString());
                    ((LinearLayout.LayoutParams)ltt.getLayoutParams()).weight=1;
                    ImageView hImg=new ImageView(getApplicationContext());
                    LinearLayout.LayoutParams hImgL=new LinearLayout.LayoutParams(CommonUtils.spToPx(NewCustomerListActivity.this,13),CommonUtils.spToPx(NewCustomerListActivity.this,13));
                    hImgL.rightMargin=CommonUtils.spToPx(NewCustomerListActivity.this,5);
                    hImg.setImageResource(R.drawable.right);
                    hImg.setLayoutParams(hImgL);
                    TextView rtt=UiHelper.createMultiLineTextView(NewCustomerListActivity.this,0,0);
                    rtt.setText("意向："+iMap.get("customerIntent").toString());
                    LinearLayout ssLayout=UiHelper.createLinearLayout(getApplicationContext(),LayoutParams.FILL_PARENT,CommonUtils.spToPx(NewCustomerListActivity.this, 30)-1,0);
                    ssLayout.setHorizontalGravity(Gravity.RIGHT);
                    TextView lttt=UiHelper.createMultiLineTextView(NewCustomerListActivity.this,0,0);
                    lttt.setText("下次回访时间："+iMap.get("nextRevisitTime").toString());
                    fLayout.addView(lt);
                    fLayout.addView(rt);
                    fsLayout.addView(ltt);
                    fsLayout.addView(rtt);
                    ssLayout.addView(lttt);
                    contLayout.addView(fLayout);
                    contLayout.addView(fsLayout);
                    contLayout.addView(ssLayout);
                    ImageView hLineImg=new ImageView(NewCustomerListActivity.this);
                    LinearLayout.LayoutParams hLineImgParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
                    hLineImg.setBackgroundResource(R.color.divider_day_night);
                    hLineImg.setLayoutParams(hLineImgParam);
                    currentItem.addView(contLayout);
                    currentItem.addView(hLineImg);

                    // Tapping a row opens a popup of buttons for that row: a view button in every
                    // case, and an edit button only when the user holds the NewCustomerInfoMenu
                    // permission.
                    currentItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the row map stored as the plain tag in getView.
                            final Map<String, Object> cMap = (Map<String, Object>) view.getTag();
                            final Button viewButton = new Button(getApplicationContext());
                            viewButton.setText("查看");
                            Button updateButton = null;
                            viewButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    showDetail(cMap.get("id").toString());

                                }
                            });
                            // Without the permission, updateButton stays null and is passed as
                            // null to the popup helper.
                            if(PermissionChecker.hasPermission(NewCustomerListActivity.this,"NewCustomerInfoMenu")){
                                updateButton = new Button(getApplicationContext());
                                updateButton.setText("编辑");
                                updateButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        Intent intent = new Intent(NewCustomerListActivity.this, NewCustomerAddActivity.class);
                                        intent.putExtra("id", cMap.get("id").toString());
                                        // Edit results come back with CAR_EDIT and are handled in
                                        // the same branch as the add screen.
                                        startActivityForResult(intent, CAR_EDIT);
                                    }
                                });
                            }

                            // The popup is stored in the field before any of its buttons can be
                            // tapped, which is why the button listeners can dismiss it through
                            // popupWindow.
                            popupWindow = UiHelper.showButtonListPopup(20,NewCustomerListActivity.this,getApplicationContext(),viewButton,updateButton);
                        }
                    });
                    return currentItem;

                }
            }
        };
        carInfoList.setAdapter(carInfoAdapter);
        navShowPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first response the tag is null, so clicks do nothing until then.
                if(navShowCurPage.getTag()==null){
                    return;
                }
                String[] nDs = navShowCurPage.getTag().toString().split("~");
                int curPage = Integer.valueOf(nDs[0]);
                int totalPage = Integer.valueOf(nDs[1]);
                // Goes back one page but never below 1 nor above totalPage; e.g. tag "3~7" gives
                // 2, and "1~7" gives 1, which requests page 1 again.
                int prevPageIndex = Math.min(curPage-1<=1?1:curPage-1, totalPage);
                ajaxQueryCustomer(prevPageIndex);

            }
        });
        navShowNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(navShowCurPage.getTag()==null){
                    return;
                }
                // Unlike the prev button, this one trims the parts before parsing them.
                String[] nDs = navShowCurPage.getTag().toString().trim().split("~");
                int curPage = Integer.valueOf(nDs[0].trim());
                int totalPage = Integer.valueOf(nDs[1].trim());
                // Goes forward one page, capped at totalPage; e.g. "3~7" gives 4, and "7~7" gives
                // 7, which reloads the last page.
                int nextPageIndex = Math.min(curPage+1<=1?1:curPage+1, totalPage);
                ajaxQueryCustomer(nextPageIndex);
            }
        });
        // The first load uses whatever text the date fields hold from the layout.
        ajaxQueryCustomer(1);
    }

    /**
     * Opens the detail screen for the given id with startActivity, so no result comes back to
     * onActivityResult and the list is not reloaded afterwards.
     */
    public void showDetail(String id){
        Intent intent = new Intent(getApplicationContext(), NewCustomerDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
