/*
 * Shows a paged, searchable list of car inspection records fetched by POST from the server action
 * androidCommon_ajaxGetCarChecks. Every load goes through ajaxQueryCustomer: at start-up, on each
 * search-box edit, from the prev/next footer buttons, and when the editor returns. Its callback
 * builds the new page, and it posts the paging totals to the handler, which updates the footer and
 * refreshes the adapter. The adapter draws carInfoListMap as two-line rows, or a single
 * placeholder row when it is empty. Tapping a row opens a popup to view the record or, with
 * permission, edit it. The footer page TextView's tag carries the current and total page from the
 * handler to the paging buttons.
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

public class CarCheckListActivity extends BaseActivity{
	TextView navShowPrev,navShowNext,navShowCurPage,navShowTotalRecord;
	ListView carInfoList;
	LinearLayout footNavCon;
	EditText searchEdit;
	PopupWindow popupWindow;
	@SuppressWarnings("unchecked")
	@Override
	public void  onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode==0 && resultCode==0 && data!=null) {
			
			String opResult=data.getExtras().getString("opResult");
			if(opResult!=null&&opResult.equals("1")){
				ajaxQueryCustomer(1);
			}
		}
	}
	/**
	 * Assigned in onCreate before the first query is sent, since both the response callback and
	 * the handler use it.
	 */
	BaseAdapter carInfoAdapter;
	/**
	 * Sent as the searchStr parameter of every query and replaced on each edit of the search box.
	 */
	private String searchStr="";
	/**
	 * Bumped once per request. Each callback keeps the value current when its request was sent, so
	 * only the reply to the newest request is applied.
	 */
	private volatile int querySeq=0;
	/**
	 * Rows on the current page, each a map with keys id, plateNo, customerName, telephone and
	 * createTime. The adapter reads them by position.
	 */
	List<Map<String,Object>> carInfoListMap =new ArrayList<Map<String,Object>>();
	/**
	 * Built with the no-argument constructor while the activity is constructed, so its messages
	 * are handled on the UI thread, where the footer views may be touched.
	 */
	private  Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only "ajaxQueryCarCheck" messages are handled. carInfoListMap has already been
			// refilled on the UI thread before this message is handled, so the notify below sees
			// the new rows.
			if(msg.obj.equals("ajaxQueryCarCheck")){
				Bundle bundle = msg.getData();
				navShowCurPage.setText("当前第"+bundle.getString("curPage")+"/"+bundle.getString("totalPage")+"页");
				// "curPage~totalPage", read back by the prev/next buttons
				navShowCurPage.setTag(bundle.getString("curPage")+"~"+bundle.getString("totalPage"));
				navShowTotalRecord.setText("共"+bundle.getString("totalRecord")+"条");
				carInfoAdapter.notifyDataSetChanged();
				PermissionChecker.hidePopup(CarCheckListActivity.this);
			}
		}

	};
	@SuppressWarnings("unchecked")
	
	public void ajaxQueryCustomer(int curPage){
		PermissionChecker.showPopupDelayed(this);
		Map<String,String> params = new HashMap<String, String>();
		params.put("curPage", curPage+"");
		params.put("searchStr", searchStr+"");
		// Example: the initial load gets seq 1. If two quick edits then send seq 2 and 3, a late
		// reply to seq 2 finds querySeq at 3 and returns at once.
		final int seq=++querySeq;
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetCarChecks", new ObserverCallBack(){

			@Override
			public void back(String data) {
				if(seq!=querySeq){
					return;
				}
				// The reply is a JSON object whose "value" holds the row "array" plus totalRecord,
				// curPage and totalPage.
				JSONObject jsObject =JSONObject.fromObject(data);
				if(jsObject!=null){
					
					JSONObject value = jsObject.getJSONObject("value");
					// The old rows are replaced by the new ones, so each query shows one page only.
					// An empty array leaves the list empty and the adapter shows its "no data" row.
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String,Object>> checks = new ArrayList<Map<String,Object>>();
					JSONArray  rows = value.getJSONArray("array");
					for(int i=0;i<rows.size();i++){

						Map<String,Object> curmap = new HashMap<String,Object>();
						curmap.put("id", (rows.getJSONObject(i).get("id")));
						curmap.put("plateNo", (rows.getJSONObject(i).get("plateNo")));
						curmap.put("customerName", rows.getJSONObject(i).get("customerName"));
						curmap.put("telephone", rows.getJSONObject(i).get("telephone"));
						curmap.put("createTime", rows.getJSONObject(i).get("createTime"));
						checks.add(curmap);
					}
					UiHelper.swapRows(carInfoListMap, checks, carInfoAdapter);
					
					// The paging totals go to the handler as strings, and the handler both shows
					// them and stores them in the page tag.
					Message msg = new Message();
					msg.obj="ajaxQueryCarCheck";
					Bundle bundle=new Bundle();
					bundle.putString("totalRecord", value.getString("totalRecord"));
					bundle.putString("curPage", value.getString("curPage"));
					bundle.putString("totalPage", value.getString("totalPage"));
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		},params);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.activity_offices_list_container);
		
		LinearLayout titleBarContainer = (LinearLayout)this.findViewById(R.id.oltitleBar);
		LinearLayout titleBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_bar_common_search_add, null);
		// Title bar fixed at 50dp high, scaled for screen density.
		titleBarContainer.addView(titleBar, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
		ImageView backBtn = (ImageView)titleBar.findViewById(R.id.tbcsBackBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CarCheckListActivity.this.finish();
			}
		});
		
		ImageView addBtn=(ImageView)titleBar.findViewById(R.id.tbcsAddBtn);
		addBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent  = new Intent(CarCheckListActivity.this,RepairCarCheckActivity.class);
				// Request code 0 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 0);

			}

		});
		
		footNavCon = (LinearLayout)this.findViewById(R.id.oolFootBar);
		LinearLayout footBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.foot_bar_nav, null);
		footNavCon.addView(footBar, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
        
		carInfoList = (ListView)this.findViewById(R.id.oolRefList);
		navShowPrev=(TextView)footBar.findViewById(R.id.navShowPrev);
		navShowNext=(TextView)footBar.findViewById(R.id.nabShowNext);
		navShowCurPage=(TextView)footBar.findViewById(R.id.navShowCurPage);
		navShowTotalRecord=(TextView)footBar.findViewById(R.id.navShowTotalRecord);
		
		Point screenPoint = CommonUtils.getScreenSizeWithFallback(this);
		// The list fills the screen minus 100dp, which leaves room for the 50dp title bar and the
		// 50dp foot bar. For example, if scaleByDpi(100) is 300px on a 1920px-tall screen, the
		// list gets 1620px.
		int refListHeight = screenPoint.y-CommonUtils.scaleByDpi(this, 100);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,refListHeight); 
		layoutParams.addRule(RelativeLayout.BELOW, R.id.oltitleBar);
		carInfoList.setLayoutParams(layoutParams);
		
		searchEdit = (EditText)titleBar.findViewById(R.id.tbcsSearchEdit);
		// Reset before the watcher is attached, so the first load runs unfiltered.
		searchStr="";
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every single edit reloads from page 1. Typing three letters sends three
				// requests, and querySeq keeps only the last reply.
				searchStr=searchEdit.getText().toString();
				ajaxQueryCustomer(1);
			}
		});
		
		carInfoAdapter = new BaseAdapter() {
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				// An empty page still reports one item, so getView is asked for the "no data" row.
				if(carInfoListMap.size()==0){
					return 1;
				}
				return carInfoListMap.size();
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Placeholder row: a 60dp container holding a text line that is 60dp minus 1px,
				// then a 1px divider.
				if(carInfoListMap.size()==0 ||position >= carInfoListMap.size()){
					LinearLayout container = new  LinearLayout(CarCheckListActivity.this);
					container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(CarCheckListActivity.this,60)));
					container.setOrientation(LinearLayout.VERTICAL);
			
					TextView emtySign = new TextView(CarCheckListActivity.this);
					LinearLayout.LayoutParams emptySignLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(CarCheckListActivity.this, 60)-1);
					emptySignLp.gravity=Gravity.CENTER;
					emtySign.setLayoutParams(emptySignLp);
					emtySign.setGravity(Gravity.CENTER);
					emtySign.setText("没有查到数据");
					
					ImageView line = new ImageView(CarCheckListActivity.this);
					LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
					line.setBackgroundResource(R.color.accent_material_light);
			        line.setLayoutParams(lineLp);
					container.addView(emtySign);
					container.addView(line);
					return container;
				}
				
				final  Map<String,Object> rowMap= carInfoListMap.get(position);

				LinearLayout rowContainer = UiHelper.createListLayout(CarCheckListActivity.this.getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CarCheckListActivity.this,60), LinearLayout.VERTICAL);

				// The untagged tag holds the whole row map, which the click listener reads back.
				// The keyed tag LatestSelectedRow holds only the record id.
				rowContainer.setTag(rowMap);
				rowContainer.setTag(R.id.LatestSelectedRow, rowMap.get("id"));

				rowContainer.setBackgroundResource(R.drawable.lst_common_item_bg);

				// One pixel shorter than the row, so the 1px divider below fits. The 30dp name row
				// and the 30dp-minus-1px phone row together fill it exactly.
				LinearLayout rowDataContainer = UiHelper.createLinearLayout(CarCheckListActivity.this.getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CarCheckListActivity.this,60)-1, LinearLayout.VERTICAL);

				rowDataContainer.setPadding(CommonUtils.scaleByDpi(CarCheckListActivity.this, 5), 0, CommonUtils.scaleByDpi(CarCheckListActivity.this, 5), 0);

				LinearLayout nameRow = UiHelper.createLinearLayout(CarCheckListActivity.this.getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CarCheckListActivity.this, 30), LinearLayout.HORIZONTAL);
				nameRow.setGravity(Gravity.CENTER);
		        TextView plateNoTv = UiHelper.createTextView(CarCheckListActivity.this, 0, 0);
		        plateNoTv.setText(rowMap.get("plateNo").toString());
				LinearLayout.LayoutParams plateNoTvLp=(android.widget.LinearLayout.LayoutParams) plateNoTv.getLayoutParams();
				// Weight 1 gives the plate number the spare width of the name row, and the owner
				// name follows it.
				plateNoTvLp.weight=1;
		
		        TextView plateOwner = UiHelper.createMultiLineTextView(CarCheckListActivity.this, 0, 0);
		        plateOwner.setText(rowMap.get("customerName").toString());
		        
		        
				LinearLayout phoneRow = UiHelper.createLinearLayout(CarCheckListActivity.this.getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CarCheckListActivity.this, 30)-1, LinearLayout.HORIZONTAL);
				phoneRow.setGravity(Gravity.CENTER);
		        TextView phoneTd= UiHelper.createTextView(CarCheckListActivity.this, 0, 0);
		        phoneTd.setText(rowMap.get("telephone").toString());
		
				LinearLayout.LayoutParams contentLp=(android.widget.LinearLayout.LayoutParams) phoneTd.getLayoutParams();
				contentLp.weight=1;
				
		
		        TextView componentTd = UiHelper.createTextView(CarCheckListActivity.this, 0, 0);
		        componentTd.setText(" 车检时间："+rowMap.get("createTime").toString());
			        
		        nameRow.addView(plateNoTv);

		        nameRow.addView(plateOwner);
		        phoneRow.addView(phoneTd);
		        phoneRow.addView(componentTd);
		        
				rowDataContainer.addView(nameRow);
				rowDataContainer.addView(phoneRow);
				
				ImageView line = new ImageView(CarCheckListActivity.this);
				LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
				line.setBackgroundResource(R.color.accent_material_light);
		        line.setLayoutParams(lineLp);
		        
				rowContainer.addView(rowDataContainer);
				rowContainer.addView(line);
	
				rowContainer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// This is the row map stored by setTag on this same row.
						final  Map<String,Object> map = (Map<String,Object>)v.getTag();
						
						Button view = new Button(getApplicationContext());
						view.setText("查看");
						view.setOnClickListener(new OnClickListener() {
		
							@Override
							public void onClick(View v) {
								
								// popupWindow is the popup opened by this tap further down, so it
								// is closed before the detail screen starts.
								popupWindow.dismiss();
								showDetail(map.get("id").toString());

							}
		
						});	
						
						Button btnEdit = null;
						// The edit button is built only when the user holds the "RepairCheckMenu"
						// permission. Otherwise btnEdit stays null when it is passed to the popup.
						if(PermissionChecker.hasPermission(CarCheckListActivity.this,"RepairCheckMenu")){
							btnEdit  = new Button(getApplicationContext());
							btnEdit.setText("编辑");
							btnEdit.setOnClickListener(new OnClickListener() {
			
								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									Intent intent  = new Intent(getApplicationContext(),RepairCarCheckActivity.class);
									intent.putExtra("id", map.get("id").toString());

									startActivityForResult(intent, 0);
									
								}
			
							});	
						}
						// Kept in a field so the popup's own buttons can dismiss it.
						popupWindow = UiHelper.showButtonListPopup( 20,CarCheckListActivity.this, getApplicationContext(), view,btnEdit);
					}
				});
				
				return rowContainer;
			}
			
		};
		carInfoList.setAdapter(carInfoAdapter);
		navShowPrev.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Before the first reply arrives, the page tag is unset and the button does
				// nothing.
				if(navShowCurPage.getTag()==null){
					return;
				}
				String tag=navShowCurPage.getTag().toString();
				String[] data= tag.split("~");
				int curPage=Integer.valueOf(data[0]);
				int totalPage=Integer.valueOf(data[1]);

				// Example: tag "3~5" gives 2, so page 2 is requested. On page 1 the value 0 is
				// clamped up to 1, which reloads page 1.
				int pre  = curPage -1;
				if(pre <= 1){
					
					  pre=1;
				}
				if(pre >= totalPage){
					pre = totalPage;
				}
				ajaxQueryCustomer(pre);
			}
		});
		
		navShowNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(navShowCurPage.getTag()==null){
					return;
				}
				String tag=navShowCurPage.getTag().toString().trim();
				String[] data= tag.split("~");
				int curPage=Integer.valueOf(data[0].trim());
				int totalPage=Integer.valueOf(data[1].trim());

				// Example: tag "5~5" gives 6, which is clamped to 5, so the last page is simply
				// reloaded.
				int next  = curPage + 1;
				if(next <= 1){
					
					next=1;
				}
				if(next >= totalPage){
					next = totalPage;
				}
				ajaxQueryCustomer(next);
			}
		});
		// Initial load of page 1, made after the adapter and the footer listeners exist.
		ajaxQueryCustomer(1);
	}
	/**
	 * Opens RepairCarCheckStaticActivity with the record id as extra "id". It uses startActivity
	 * rather than startActivityForResult, so returning from it does not reload the list.
	 */
	public void showDetail(String checkId){
		Intent intent  = new Intent(getApplicationContext(),RepairCarCheckStaticActivity.class);
		intent.putExtra("id", checkId);

		startActivity(intent);
	}

}
