/*
 * Lists repair registrations from the server one page at a time, filtered by the text in the
 * header's search box, and returns the one the user taps to the calling screen. ajaxQueryCarInfo
 * posts the page request. Its callback drops stale responses, swaps the new rows into
 * `carInfoListMap`, and messages `handler` to update the footer. The footer's page label carries a
 * "cur~total" tag, and the prev and next buttons and onResume parse it to pick the next page. A
 * tap on a row puts billId, billNo, carId and plateNo into the result and finishes.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelectRepairRegisterActivity extends BaseActivity {
	LinearLayout footNavCon;
	BaseAdapter carInfoListAdapter;
	/**
	 * Backing list read by the adapter. Callbacks replace its contents only through
	 * UiHelper.swapRows.
	 */
	List<Map<String,Object>> carInfoListMap = new ArrayList<Map<String,Object>>();
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	ListView carInfoList;
	EditText searchEdit;
	/**
	 * Static, so it survives across instances in the same process. onCreate resets it, so a new
	 * screen starts with an empty search.
	 */
	private static String searchStr = "";
	/**
	 * Each request takes the next number, and a callback applies its response only if no newer
	 * request was made since. Example: typing "a" then "ab" issues seq 1 and seq 2. If seq 1's
	 * response arrives after seq 2 was issued, it is discarded.
	 */
	private volatile int querySeq = 0;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxGetSelectRepairRegisterLists")) {
				Bundle data = msg.getData();
				navShowCurPage.setText("当前第" + data.getString("curPage") + "/" + data.getString("totalPage") + "页");
				// Tag format is "curPage~totalPage", for example "2~5". The prev and next
				// listeners and onResume split it on "~". It stays null until the first response
				// arrives.
				navShowCurPage.setTag(data.getString("curPage") + "~" + data.getString("totalPage"));
				navShowTotalRecord.setText("共" + data.getString("totalRecord") + "条");
				// carInfoListMap was swapped in and notified on the UI thread before this message
				// was sent; notifying again here is harmless.
				carInfoListAdapter.notifyDataSetChanged();
				PermissionChecker.hidePopup(SelectRepairRegisterActivity.this);
			}
		}
	};
	
	/**
	 * Sends the page number, the current static search text and a fixed `from` value. The delayed
	 * popup started here is hidden by `handler`. A stale response returns early without sending
	 * that message, so it is the newer request's response that hides the popup.
	 */
	public void ajaxQueryCarInfo(final int curPage) {
		Map<String,String> jsonMap = new HashMap<String,String>();
		jsonMap.put("curPage",curPage + "");
		jsonMap.put("searchStr",searchStr + "");
		jsonMap.put("from","carCheck");
		PermissionChecker.showPopupDelayed(this);
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this,"androidCommonTwo_ajaxGetSelectRepairRegisterLists",new ObserverCallBack(){
			@Override
			public void back(String value) {
				if(seq != querySeq){
					return;
				}
				JSONObject json = JSONObject.fromObject(value);
				if(json != null){
					JSONObject infoObj = json.getJSONObject("value");
					// The previous page is replaced only after a non-null response arrives. The
					// page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
					JSONArray arrData = infoObj.getJSONArray("array");
					for(int i=0;i<arrData.size();i++){
						Map<String,Object> m = new HashMap<String,Object>();
						m.put("billId",arrData.getJSONObject(i).get("billId"));
						m.put("billNo",arrData.getJSONObject(i).get("billNo"));
						m.put("createBillTime",arrData.getJSONObject(i).get("createBillTime"));
						m.put("carId",arrData.getJSONObject(i).get("carId"));
						m.put("plateNo",arrData.getJSONObject(i).get("plateNo"));
						m.put("customerName",arrData.getJSONObject(i).get("customerName"));
						m.put("carModel",arrData.getJSONObject(i).get("carModel"));
						m.put("repairType",arrData.getJSONObject(i).get("repairType"));
						m.put("telephone",arrData.getJSONObject(i).get("telephone"));
						m.put("operatorId",arrData.getJSONObject(i).get("operatorId"));
						m.put("customerFeeEnd",arrData.getJSONObject(i).get("customerFeeEnd"));
						m.put("state",arrData.getJSONObject(i).get("state"));
						rows.add(m);
					}
					UiHelper.swapRows(carInfoListMap, rows, carInfoListAdapter);
					Message msg = new Message();
					msg.obj = "ajaxGetSelectRepairRegisterLists";
					Bundle data = new Bundle();
					// Page counts are read as strings and go straight into the footer text and tag
					// without parsing.
					data.putString("totalRecord",infoObj.getString("totalRecord"));
					data.putString("curPage",infoObj.getString("curPage"));
					data.putString("totalPage",infoObj.getString("totalPage"));
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}, jsonMap);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_repair_register);
        
        LinearLayout headCon = (LinearLayout)this.findViewById(R.id.header_content);
        LinearLayout headNavCon = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.car_info_manager_header, null);
        headCon.addView(headNavCon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(this,50)));
    	ImageView returnCarManagerPage = (ImageView)headNavCon.findViewById(R.id.headerLeftImg);
    	returnCarManagerPage.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			SelectRepairRegisterActivity.this.finish();
    		}});  
    	ImageView rightImg = (ImageView)headNavCon.findViewById(R.id.headerRightImg);
    	rightImg.setImageBitmap(null);
    	
    	// 下导航栏
        footNavCon = (LinearLayout)this.findViewById(R.id.foot_navigation_content);
        LinearLayout footNav = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.car_info_manager_foot, null);
        footNavCon.addView(footNav, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(this,50)));
        carInfoList = (ListView)this.findViewById(R.id.carInfoList);
        navShowPrev = (TextView)footNav.findViewById(R.id.navShowPrev); 
        navShowNext = (TextView)footNav.findViewById(R.id.navShowNext); 
        navShowCurPage = (TextView)footNav.findViewById(R.id.navShowCurPage); 
        navShowTotalRecord = (TextView)footNav.findViewById(R.id.navShowTotalRecord); 
        // `w` holds the screen height (the y value). The list gets the height left after the 50dp
        // header and 50dp footer. Example: 1920 px at density 3 gives 1920 - 300 = 1620 px.
        int w=CommonUtils.getScreenSizeWithFallback(this).y;
		int screenInch = w-CommonUtils.dpToPx(this,100);
        RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenInch);
        listLp.addRule(RelativeLayout.BELOW, R.id.header_content);
        carInfoList.setLayoutParams(listLp);
        
        searchEdit = (EditText)headNavCon.findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher()
        {
         @Override
         public void onTextChanged(CharSequence s, int start, int before,int count)
         {
         }
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,int after)
         {
         }
         @Override
         public void afterTextChanged(Editable s)
         {
        	 // Every edit stores the new text and restarts from page 1. The sequence check in
        	 // ajaxQueryCarInfo drops replies to earlier keystrokes.
        	 searchStr =  searchEdit.getText().toString();
        	 ajaxQueryCarInfo(1);
         }
       });
        carInfoListAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				// An empty result still reports one item, so getView can draw the placeholder row.
				if(carInfoListMap.size() == 0){
					return 1;
				}
				return carInfoListMap.size();
			} 
			@Override
			public Object getItem(int arg0) {
				// Returns the position, not the row map. The click listener reads the map from the
				// row view's tag instead.
				return arg0;
			} 
			@Override
			public long getItemId(int arg0) {
				return arg0;
			} 
			@SuppressWarnings("deprecation")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The placeholder row sets no tag, so the click listener gets null from getTag and
				// its blank check must run before the map is used.
				if(carInfoListMap.size() == 0 || position >= carInfoListMap.size()){
					LinearLayout orderNULL = new LinearLayout(SelectRepairRegisterActivity.this);
					orderNULL.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(SelectRepairRegisterActivity.this,60)));		
					orderNULL.setOrientation(LinearLayout.VERTICAL);
					TextView txtNull = new TextView(SelectRepairRegisterActivity.this);
					LinearLayout.LayoutParams lpNULL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(SelectRepairRegisterActivity.this,60)-1);
					lpNULL.gravity = Gravity.CENTER;
					txtNull.setLayoutParams(lpNULL);
					txtNull.setGravity(Gravity.CENTER);
					txtNull.setText("没有查到数据");
					ImageView line = new ImageView(SelectRepairRegisterActivity.this);
	        
					LinearLayout.LayoutParams lineL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					line.setBackgroundResource(2131099702);
					line.setLayoutParams(lineL);
					orderNULL.addView(txtNull);
					orderNULL.addView(line);
					return orderNULL;
				}
				Map<String,Object> m = carInfoListMap.get(position);
				LinearLayout llCon = UiHelper.createListLayout(getApplicationContext(),LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(SelectRepairRegisterActivity.this,90),LinearLayout.VERTICAL);
				// The plain tag holds the whole row map, which onItemClick reads. The keyed tags
				// hold the bill id and the operator id.
				llCon.setTag(m);
				llCon.setTag(R.id.repairInfo,m.get("billId"));
				llCon.setTag(R.id.list_data_tag,m.get("operatorId"));
				llCon.setBackgroundResource(R.drawable.bg_listview_row);
				
				LinearLayout llConL = UiHelper.createLinearLayout(getApplicationContext(),LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(SelectRepairRegisterActivity.this,90) - 1,LinearLayout.VERTICAL);
				llConL.setPadding(CommonUtils.dpToPx(SelectRepairRegisterActivity.this, 5), 0, CommonUtils.dpToPx(SelectRepairRegisterActivity.this, 5), 0);
				
				LinearLayout ll1 = UiHelper.createLinearLayout(getApplicationContext(),LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(SelectRepairRegisterActivity.this,30),LinearLayout.HORIZONTAL);
				ll1.setGravity(Gravity.CENTER);
				TextView pno = UiHelper.createTextView(SelectRepairRegisterActivity.this,0,0);
				pno.setText(m.get("plateNo").toString());
				((LinearLayout.LayoutParams)pno.getLayoutParams()).weight = 1;
				TextView createTime = UiHelper.createMultiLineTextView(SelectRepairRegisterActivity.this,0,0);
				createTime.setText(m.get("createBillTime").toString());
				LinearLayout ll2 = UiHelper.createLinearLayout(getApplicationContext(),LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(SelectRepairRegisterActivity.this,30),LinearLayout.HORIZONTAL);
				ll2.setGravity(Gravity.CENTER);
				TextView carModel = UiHelper.createTextView(SelectRepairRegisterActivity.this,0,0);
				// When carModel is empty only repairType is shown, and otherwise the two are
				// joined by a space. Example: "Sedan" and "Service" give "Sedan Service", while ""
				// and "Service" give "Service".
				carModel.setText(m.get("carModel").toString() + (CheckUtils.isEmpty(m.get("carModel").toString())?m.get("repairType").toString():" " + m.get("repairType").toString()));
				((LinearLayout.LayoutParams)carModel.getLayoutParams()).weight = 1;
				TextView feeEnd = UiHelper.createMultiLineTextView(SelectRepairRegisterActivity.this,0,0);
				feeEnd.setText(" 金额：" + m.get("customerFeeEnd").toString() + " " + m.get("state").toString());
				LinearLayout ll3 = UiHelper.createLinearLayout(getApplicationContext(),LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(SelectRepairRegisterActivity.this,30)-1,LinearLayout.HORIZONTAL);
				ll3.setGravity(Gravity.CENTER); 
				TextView contactName = UiHelper.createTextView(SelectRepairRegisterActivity.this,0,0);
				contactName.setText(m.get("customerName").toString());
				((LinearLayout.LayoutParams)contactName.getLayoutParams()).weight = 1;
				TextView contactPhone = UiHelper.createTextView(SelectRepairRegisterActivity.this,0,0);
				contactPhone.setText(m.get("telephone").toString());
				
				ll1.addView(pno);
				ll1.addView(createTime);
				ll2.addView(carModel);
				ll2.addView(feeEnd);
				ll3.addView(contactName);
				ll3.addView(contactPhone);
				llConL.addView(ll1);
				llConL.addView(ll2);
				llConL.addView(ll3);
				
				ImageView line = new ImageView(SelectRepairRegisterActivity.this);
	            LinearLayout.LayoutParams lineL1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
	            line.setBackgroundResource(2131099702);
	            line.setLayoutParams(lineL1);
				
				llCon.addView(llConL);
				llCon.addView(line);
				return llCon;
			}
        };
        carInfoList.setAdapter(carInfoListAdapter);  
        carInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// The four values are cast to String, so they must arrive from the response as
				// strings.
				Map<String,Object> m = (Map<String, Object>)((LinearLayout)arg1).getTag();
				if(CheckUtils.isBlankObject(m)){
					return;	
				}
				SelectRepairRegisterActivity.this.returnResult(
						(String)m.get("billId"),
						(String)m.get("billNo"),
						(String)m.get("carId"),
						(String)m.get("plateNo")
				);
		}});
    	navShowPrev.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag() == null){
					return;
				}
				String[] tmpCurPageInfo = navShowCurPage.getTag().toString().split("~");
				int pageFlag = Integer.valueOf(tmpCurPageInfo[0]);
				int totalPageNum = Integer.valueOf(tmpCurPageInfo[1]);
				// Moves back one page, clamped to between 1 and the total. Example: the tag "1~5"
				// gives 0, which is raised to 1, so page 1 is requested again. With a total of 0,
				// the second clamp gives 0.
				pageFlag -= 1;
				pageFlag = pageFlag <= 1 ? 1 : pageFlag;
				pageFlag = pageFlag <  totalPageNum ?  pageFlag : totalPageNum;
				ajaxQueryCarInfo(pageFlag);
		}});
    	navShowNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag() == null){
					return;
				}
				String[] tmpCurPageInfo = navShowCurPage.getTag().toString().trim().split("~");
				int pageFlag = Integer.valueOf(tmpCurPageInfo[0].trim());
				int totalPageNum = Integer.valueOf(tmpCurPageInfo[1].trim());
				// Moves forward one page, clamped the same way. Example: "5~5" gives 6, which is
				// lowered to 5.
				pageFlag += 1;
				pageFlag = pageFlag <= 1 ? 1 : pageFlag;
				pageFlag = pageFlag <  totalPageNum ?  pageFlag : totalPageNum;
				ajaxQueryCarInfo(pageFlag);
		}});         
        // Clears any search left in the static field by an earlier instance before the first
        // query. The box starts empty, so the query matches what the box shows.
        searchStr = "";
        this.ajaxQueryCarInfo(1);
    }
	 
    /**
     * Re-queries the page currently shown, keeping the current search text. At the first onResume
     * the tag is still null, because only a later `handler` message sets it, so a new screen makes
     * just the request from onCreate.
     */
    @Override
    protected void onResume() {
        Object oldCurPage = navShowCurPage.getTag();
        if(oldCurPage != null){
     	   String[] tmpCurPageInto = oldCurPage.toString().trim().split("~");
        	int pageFlag = Integer.valueOf(tmpCurPageInto[0].trim());
        	ajaxQueryCarInfo(pageFlag);
        }
        super.onResume();
    }
 
    /**
     * Writes the chosen bill into the launching intent and returns it with result code 0. That is
     * the same value as Activity.RESULT_CANCELED, so a caller that checks for RESULT_OK will not
     * treat this as success, and must read the extras instead.
     */
    public void returnResult(String billId,String billNo,String carId,String plateNo){
    	Intent intent = getIntent();
    	intent.putExtra("billId",billId);
    	intent.putExtra("billNo",billNo);
    	intent.putExtra("carId",carId);
    	intent.putExtra("plateNo",plateNo);
    	setResult(0, intent);
    	this.finish();
    }
}
