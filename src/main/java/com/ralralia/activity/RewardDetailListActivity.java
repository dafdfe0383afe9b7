/*
 * Shows a paged, searchable list of reward detail records for one month, fetched from the server
 * with the action androidCommon_ajaxGetRewardDetails. Every query goes through
 * ajaxQueryComeGoAccount, which posts the page number, the search text and the month shown in the
 * month view. The page buttons, the search box, the search button, the month picker result and
 * onCreate all call it. The response callback builds the new rows and swaps them into
 * rewardDetailListMap, then posts a message so the Handler updates the page counters, the total
 * and the loading indicator. A sequence counter lets only the newest request's response take
 * effect.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class RewardDetailListActivity extends BaseActivity {
	
	LinearLayout footNavCon;
	ListView rewardDetailList;
	BaseAdapter rewardDetailAdapter;
	/**
	 * navShowCurPage also carries the tag "curPage~totalPage", which the prev and next listeners
	 * parse; it stays null until the first response arrives.
	 */
	TextView month,navShowPrev,navShowNext,navShowCurPage,navShowTotalRecord;
	TextView total;
	EditText searchEdit;
	/**
	 * Search text sent with each query; the search box's watcher updates it on every edit.
	 */
	private String searchStr="";
	/**
	 * Incremented for each request; a response whose captured number no longer matches is dropped,
	 * so an older reply arriving late cannot overwrite a newer page.
	 */
	private volatile int querySeq=0;
	
	/**
	 * Rows of the current page, each a map of the seven fields copied from the response; the
	 * adapter reads it directly, and an empty list shows one placeholder row.
	 */
	List<Map<String,Object>> rewardDetailListMap=new ArrayList<Map<String,Object>>();
	
	/**
	 * Created on the thread that builds the activity, so messages are handled on the main thread,
	 * where the views may be touched.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only messages tagged with this string are handled; the Bundle carries the paging
			// numbers as strings taken from the JSON response.
			if(msg.obj.equals("ajaxQueryRewardDetail")){
				Bundle data=msg.getData();
				navShowCurPage.setText("当前第"+data.getString("curPage")+"/"+data.getString("totalPage")+"页");
				// Stored as, for example, "3~5", the form the prev and next listeners split apart.
				navShowCurPage.setTag(data.getString("curPage")+"~"+data.getString("totalPage"));
				navShowTotalRecord.setText("共"+data.getString("totalRecord")+"条");
				rewardDetailAdapter.notifyDataSetChanged();
				// The total view shows the top-level singleWorkFee of the response, not a single
				// row's value.
				total.setText(data.getString("singleWorkFee"));
				
				
				// Pairs with showLoadingDelayed at the start of each query.
				PermissionChecker.hideLoading(RewardDetailListActivity.this);
			}
		}
	};
	
	
	
	/**
	 * Sends one page query, with pages counted from 1. The month is read from the month view's
	 * text, so callers set that text first, as onActivityResult does.
	 */
	public void ajaxQueryComeGoAccount(  
			int curPage){
		
		PermissionChecker.showLoadingDelayed(RewardDetailListActivity.this);
		Map<String, String>  map=new HashMap<String, String>();
		map.put("curPage", curPage+"");
		map.put("searchStr", searchStr+"");
		map.put("month",month.getText().toString());
		
		// Captured per request and compared in the callback; for example, typing two characters
		// fires requests 1 and 2, and if reply 1 arrives after reply 2 it is ignored because
		// querySeq is already 2.
		final int seq=++querySeq;
		AnsynHttpRequest.requestByPost(RewardDetailListActivity.this,
				"androidCommon_ajaxGetRewardDetails", new ObserverCallBack() {
					@Override
					public void back(String result) {
						if(seq!=querySeq){
							return;
						}
						JSONObject jsonObject_result = JSONObject.fromObject(result);
						if(jsonObject_result!=null){
							// The payload sits under "value": an "array" of rows plus totalRecord,
							// curPage, totalPage and singleWorkFee.
							JSONObject jsonObject=jsonObject_result.getJSONObject("value");
							// The page is built apart and swapped in on the UI thread with the
							// adapter's notification, so the list never lays out rows it was not
							// told of.
							final List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();
							JSONArray array=jsonObject.getJSONArray("array");
							for(int i=0;i<array.size();i++){
								Map<String,Object>  map=new HashMap<String,Object>();
								map.put("id",array.getJSONObject(i).get("id"));
								map.put("plateNo",array.getJSONObject(i).get("plateNo"));
								map.put("createTime",array.getJSONObject(i).get("createTime"));
								map.put("name",array.getJSONObject(i).get("name"));
								map.put("fullName",array.getJSONObject(i).get("fullName"));
								map.put("singleWorkTime",array.getJSONObject(i).get("singleWorkTime"));
								map.put("singleWorkFee",array.getJSONObject(i).get("singleWorkFee"));
								rows.add(map);
							}							
							UiHelper.swapRows(rewardDetailListMap, rows, rewardDetailAdapter);
							
							// Paging numbers and the total go through the Handler so that the
							// views are updated on the main thread.
							Message msg=new Message();
							msg.obj="ajaxQueryRewardDetail";
							Bundle bundle=new Bundle();
							bundle.putString("totalRecord",jsonObject.getString("totalRecord"));
							bundle.putString("curPage",jsonObject.getString("curPage"));
							bundle.putString("totalPage",jsonObject.getString("totalPage"));
							bundle.putString("singleWorkFee", jsonObject.getString("singleWorkFee"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}, map);
		
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
		// Request code 1 is the one the month view's click listener uses when it opens the date
		// picker.
		switch (requestCode) {  
		case 1:  
			if (resultCode == 0) { 
				if(intent!=null){
					// The picker returns a Date under "time"; it is cut to year and month,
					// matching the format set in onCreate, and the list restarts at page 1.
					String time=DateUtil.format((Date) intent.getExtras().get("time"), "yyyy-MM");
					month.setText(time);
					month.setTag(time);
					ajaxQueryComeGoAccount(1);
				}
			}  
			break;  
		} 
	}  
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_detail_list);
		
		LinearLayout topNavCon= (LinearLayout)findViewById(R.id.navCon);
		LinearLayout topNav=(LinearLayout)LayoutInflater.from(RewardDetailListActivity.this).inflate(R.layout.subtab_nav,null);
		// The inflated top bar spans the full width and is 50dp tall.
		topNavCon.addView(topNav,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(this, 50))); 
		ImageView backBtn= (ImageView)topNav.findViewById(R.id.subTab_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RewardDetailListActivity.this.finish();
			}
		});
		
		month=(TextView)findViewById(R.id.month); 
		// Defaults to the current month, so the first query at the end of onCreate covers it.
		month.setText(DateUtil.format(new Date(), "yyyy-MM"));
		footNavCon=(LinearLayout)findViewById(R.id.footNavCon);
		LinearLayout navBar=(LinearLayout)LayoutInflater.from(RewardDetailListActivity.this).inflate(R.layout.page_nav_bar,null);
		footNavCon.addView(navBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 50)));
		rewardDetailList=(ListView)findViewById(R.id.rewardDetailList);	
		navShowPrev=(TextView)navBar.findViewById(R.id.navShowPrev);
		navShowNext=(TextView)navBar.findViewById(R.id.navShowNext);
		navShowCurPage=(TextView)navBar.findViewById(R.id.navShowCurPage);
		navShowTotalRecord=(TextView)navBar.findViewById(R.id.navShowTotalRecord);
		//设置listview的高度
		int display_height = CommonUtils.getScreenSizeWithFallback(this).y;
		display_height -= CommonUtils.dpToPx(this, 200);
		// The list gets the screen height minus 200dp for the bars and summary, minus 2 more
		// pixels. For example, a 1920-pixel screen at density 3 gives 1920 - 600 - 2 = 1318
		// pixels. The width of -1 is MATCH_PARENT.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1,display_height-2);
		rewardDetailList.setLayoutParams(params);	
		
		
		total=(TextView)findViewById(R.id.total);
		month=(TextView)findViewById(R.id.month);
		month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),  
						DialogSelectDateTimeActivity.class);
				// The picker gets the current month text and the yyyy-MM pattern; its result comes
				// back through onActivityResult with request code 1.
				intent.putExtra("datetime", month.getText().toString());
				intent.putExtra("model", "yyyy-MM");
				startActivityForResult(intent, 1);
			}
		});
		
		
		/* 查询 */
		Button searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts at page 1 with the search text the watcher has already stored.
				ajaxQueryComeGoAccount(1);
			}
		});

		searchEdit=(EditText)topNav.findViewById(R.id.searchEdit);
		searchStr="";
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit triggers a new query from page 1, and querySeq keeps only the last
				// reply.
				searchStr=searchEdit.getText().toString();
				ajaxQueryComeGoAccount(1);
			}

		});
		
		
		// Builds a fresh row view on every call and does not reuse convertView.
		rewardDetailAdapter =new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// An empty list, or a position past its end, yields a 60dp row reading "no data
				// found" above a 1-pixel divider.
				if(rewardDetailListMap.size()==0 || position>=rewardDetailListMap.size()){
					LinearLayout space_view=new LinearLayout(RewardDetailListActivity.this);
					AbsListView.LayoutParams space_view_params=new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(RewardDetailListActivity.this, 60));
					space_view.setLayoutParams(space_view_params);
					space_view.setOrientation(LinearLayout.VERTICAL);
					
					TextView space_view_text=new TextView(RewardDetailListActivity.this);
					LinearLayout.LayoutParams space_view_text_layout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(RewardDetailListActivity.this, 60)-1);
					space_view_text_layout.gravity=Gravity.CENTER;
					space_view_text.setLayoutParams(space_view_text_layout);
					space_view_text.setGravity(Gravity.CENTER);
					space_view_text.setText("没有查到数据");
					
					ImageView divide_line = new ImageView(RewardDetailListActivity.this);
					LinearLayout.LayoutParams parms3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					divide_line.setBackgroundResource(R.color.white_gray);
					divide_line.setLayoutParams(parms3);
					
					space_view.addView(space_view_text);
					space_view.addView(divide_line);
					
					return space_view;
				}
				final Map<String,Object> itemMap=rewardDetailListMap.get(position);
				
				// Each real row is 90dp tall: a container 1 pixel shorter holds three lines of
				// about 30dp, followed by a 1-pixel divider.
				LinearLayout view=UiHelper.createListLayout(getApplicationContext(),-1,CommonUtils.dpToPx(RewardDetailListActivity.this, 90),1);
				// The whole row map is the default tag, and the record id is stored under R.id.id.
				view.setTag(itemMap);
			    view.setTag(R.id.id,itemMap.get("id"));
				view.setBackgroundResource(R.drawable.mm_listitem);
				
				
				LinearLayout lay2 = UiHelper.createLinearLayout(getApplicationContext(), -1, CommonUtils.dpToPx(RewardDetailListActivity.this, 90)-1, 1);
				lay2.setPadding(CommonUtils.dpToPx(RewardDetailListActivity.this, 5), 0,
						CommonUtils.dpToPx(RewardDetailListActivity.this, 5), 0);
				
				LinearLayout lay4 = UiHelper.createLinearLayout(getApplicationContext(), -1, CommonUtils.dpToPx(RewardDetailListActivity.this, 30), 0);
				lay4.setGravity(Gravity.CENTER);
				TextView plateNo = UiHelper.createTextView(RewardDetailListActivity.this, 
						0, 0);
				plateNo.setText(itemMap.get("plateNo").toString());
				LinearLayout.LayoutParams plateNoParams=(LinearLayout.LayoutParams)plateNo.getLayoutParams();
				// Weight 1 makes the plate number take the line's leftover width beside the time
				// text.
				plateNoParams.weight=1;
				
				TextView createTime = UiHelper.createMultiLineTextView(RewardDetailListActivity.this, 
						0, 0);
				createTime.setText("提成时间："+itemMap.get("createTime").toString());
				
				LinearLayout lay6 = UiHelper.createLinearLayout(getApplicationContext(), -1, CommonUtils.dpToPx(RewardDetailListActivity.this, 30), 0);
				lay6.setGravity(Gravity.CENTER);
				TextView name = UiHelper.createTextView(RewardDetailListActivity.this, 
						0, 0);
				name.setText(itemMap.get("name").toString());
				LinearLayout.LayoutParams nameParams=(LinearLayout.LayoutParams)name.getLayoutParams();
				nameParams.weight=1;
				
				LinearLayout lay5 = UiHelper.createLinearLayout(getApplicationContext(), -1, CommonUtils.dpToPx(RewardDetailListActivity.this, 30)-1, 0);
				lay5.setGravity(Gravity.CENTER);
				TextView userName = UiHelper.createTextView(RewardDetailListActivity.this, 
						0, 0);
				userName.setText(itemMap.get("fullName").toString());
				LinearLayout.LayoutParams userNameParams=(LinearLayout.LayoutParams)userName.getLayoutParams();
				userNameParams.weight=1;
				
				TextView fee = UiHelper.createTextView(RewardDetailListActivity.this, 
						0, 0);
				// Work hours and fee share the third line with the full name.
				fee.setText("提成工时："+itemMap.get("singleWorkTime").toString() +" 提成金额："+itemMap.get("singleWorkFee").toString());
				
				lay4.addView(plateNo);//车牌号
				lay4.addView(createTime);//提成时间
				
				lay6.addView(name);
				
				
				lay5.addView(userName);
				lay5.addView(fee);//提成工时与金额

				
				lay2.addView(lay4);
				lay2.addView(lay6);
			
				lay2.addView(lay5);
				
				ImageView divide_line = new ImageView(RewardDetailListActivity.this);
				LinearLayout.LayoutParams parms3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				divide_line.setBackgroundResource(R.color.white_gray);
				divide_line.setLayoutParams(parms3);
					
				view.addView(lay2);
				view.addView(divide_line);
				
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				// Item and id are both just the position; rows are read from rewardDetailListMap
				// directly.
				return position;
			}
		
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				// An empty page still reports one item, so the placeholder row is shown.
				if(rewardDetailListMap.size()==0){
					return 1;
				}
				else{
					return rewardDetailListMap.size();
				}
			}
		};
		rewardDetailList.setAdapter(rewardDetailAdapter);
		
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set only after the first response, so clicks before then do nothing.
				if(navShowCurPage.getTag()==null){
					return;
				}
				String[] s=navShowCurPage.getTag().toString().split("~");
				int curPage=Integer.valueOf(s[0]);
				int totalPage=Integer.valueOf(s[1]);
				curPage--;
				// Clamp to the range 1..totalPage; the lower bound is applied last, so it wins.
				// For example, the tag "3~5" gives page 2 and "1~5" stays at 1. If totalPage is 0,
				// the page becomes 1.
				curPage= curPage<totalPage?curPage:totalPage;
				curPage= curPage<=1?1:curPage;
				ajaxQueryComeGoAccount(curPage);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				// Next mirrors prev with curPage plus one and the same clamping, trimming spaces
				// first; for example, "3~5" goes to page 4, and "5~5" asks for page 5 again.
				String[] s=navShowCurPage.getTag().toString().trim().split("~");
				int curPage=Integer.valueOf(s[0].trim());
				int totalPage=Integer.valueOf(s[1].trim());
				curPage++;
				curPage= curPage<totalPage?curPage:totalPage;
				curPage= curPage<=1?1:curPage;
				ajaxQueryComeGoAccount(curPage);
			}
		});
		
		// Loads page 1 of the current month with empty search text.
		ajaxQueryComeGoAccount(1);
		
	}
}
