/*
 * Shows one customer partner's dividend records as a paged list, each row giving a customer name,
 * a time, a spent amount and a dividend amount. onCreate builds the header, the footer pager and
 * the list, then asks for page 1. ajaxQueryCustomer posts the partner id and page number; its
 * callback fills carInfoListMap and sends the page counters to the handler, which updates the
 * footer and refreshes the adapter. The footer's current-page view carries a "cur~total" tag that
 * the previous and next listeners parse to choose the page to request. A returning child activity
 * that reports opResult "1" reloads page 1.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class CustomerPartnerDetailActivity extends BaseActivity{

	
	LinearLayout footNavCon;
	TextView navShowPrev;
	TextView navShowNext;
	/**
	 * Besides its text, this view's tag holds the "cur~total" page state set by the handler, and
	 * it is the only place the pager reads paging state from.
	 */
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	BaseAdapter carInfoAdapter;
	ListView carInfoList;
	EditText searchEdit;
	/**
	 * Rows of the page now shown, keyed id, customerName, openFee, rewardFee and time; the adapter
	 * reads them by index and shows one placeholder row when the list is empty.
	 */
	List<Map<String, Object>> carInfoListMap =new ArrayList<Map<String, Object>>();
	
	/**
	 * Request code 0, which onActivityResult accepts together with the literal 0.
	 */
	int CAR_EDIT=0x00;
	
	/**
	 * handler接口，用于接口调用回传函数
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose obj equals this name are handled; any other message is ignored.
			if(msg.obj.equals("ajaxGetCustomerPartnerDetail")){
				Bundle bundle = msg.getData();
				navShowCurPage.setText("当前第"+bundle.getString("curPage")+"/"+bundle.getString("totalPage")+"页");
				// The tag is stored as the two server strings joined by "~", e.g. "3~5", which the
				// prev and next listeners split to get page 3 of 5.
				navShowCurPage.setTag(bundle.getString("curPage")+"~"+bundle.getString("totalPage"));
				navShowTotalRecord.setText("共"+bundle.getString("totalRecord")+"条");
				// This runs after the callback's UI-thread task has refilled carInfoListMap, so the
				// adapter redraws the new page. The loading indicator started in ajaxQueryCustomer is
				// closed here.
				carInfoAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(CustomerPartnerDetailActivity.this);
			}
		}
	};
	
	/**
	 * 动态查询分红记录列表
	 * @param curPage
	 */
	public void ajaxQueryCustomer(int curPage){
		PermissionChecker.showLoadingDelayed(this);
		Map<String,String> params=new HashMap<String,String>();
		// The partner id comes from the "id" extra of the intent that started this activity; the
		// page number is sent as a decimal string.
		params.put("customerPartnerId", getIntent().getStringExtra("id"));
		params.put("curPage", curPage+"");
		AnsynHttpRequest.requestByPost(CustomerPartnerDetailActivity.this, "androidCommon_ajaxGetCustomerPartnerDetails" , new ObserverCallBack() {
			@Override
			public void back(String result) {
				JSONObject json = JSONObject.fromObject(result);
				if(json!=null){
					// The page sits under "value": the record array under "array", plus the
					// totalRecord, curPage and totalPage counters read below.
					JSONObject data = json.getJSONObject("value");
					// The previous page's rows are dropped, so the list only ever holds one page.
					// The keys put below are the ones getView reads. The page is built apart and
					// swapped in on the UI thread with the adapter's notification, so the list
					// never lays out rows it was not told of.
					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
					JSONArray dataList = data.getJSONArray("array");
					for(int i=0;i<dataList.size();i++){
						Map<String,Object> newObj = new HashMap<String,Object>();
						newObj.put("id", dataList.getJSONObject(i).get("id"));
						newObj.put("customerName", dataList.getJSONObject(i).get("customerName"));
						newObj.put("openFee", dataList.getJSONObject(i).get("openFee"));
						newObj.put("rewardFee", dataList.getJSONObject(i).get("rewardFee"));
						// The server's createTime is kept under the key "time", which getView
						// shows at the right of the first line.
						newObj.put("time", dataList.getJSONObject(i).get("createTime"));
						rows.add(newObj);
					}
					UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);
					//发送消息到handler处理。
					Message msg = new Message();
					msg.obj="ajaxGetCustomerPartnerDetail";
					Bundle bundle = new Bundle();
					bundle.putString("totalRecord", data.getString("totalRecord"));
					bundle.putString("curPage", data.getString("curPage"));
					bundle.putString("totalPage", data.getString("totalPage"));
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}, params);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
       // Only result code 0 with a non-null intent is checked; a reload happens when that intent's
       // "opResult" extra is "1", and it always goes back to page 1.
       if((requestCode==0||requestCode==CAR_EDIT)&&resultCode==0&&intent!=null){
           String opResult = intent.getExtras().getString("opResult");
           if(opResult!=null&&opResult.equals("1")){
        	   ajaxQueryCustomer(1);
           }
       }
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_partner_detail);
		//顶部导航条
		LinearLayout headerLayout = (LinearLayout)findViewById(R.id.header);
		LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.login_header, null);
		// The header is 50sp high; together with the 50sp footer this is the 100sp taken off the
		// list height below.
		headerLayout.addView(headerView,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.spToPx(this, 50)));
		TextView navTitle = (TextView)headerView.findViewById(R.id.nav_title);
		navTitle.setText("分红记录");
		ImageView backFrom = (ImageView)headerView.findViewById(R.id.back_from);
		backFrom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		//隐藏添加按钮
		ImageView addPartner = (ImageView)headerView.findViewById(R.id.add_partner);
		addPartner.setImageDrawable(null);
		
		//列表底部参数显示与分页控制
		footNavCon = (LinearLayout)findViewById(R.id.foot_nav);
		LinearLayout headerView1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.partner_page_nav, null);
		footNavCon.addView(headerView1,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.spToPx(this,50)));
		
		//默认布局
		carInfoList = (ListView)findViewById(R.id.car_info_list);
		navShowPrev = (TextView)headerView1.findViewById(R.id.nav_show_prev); 
		navShowNext = (TextView)headerView1.findViewById(R.id.nav_show_next);
		navShowCurPage = (TextView)headerView1.findViewById(R.id.nav_show_cur_page);
		navShowTotalRecord = (TextView)headerView1.findViewById(R.id.nav_show_total_record);
		

		//设置列表高度
		Point point =CommonUtils.getScreenSizeWithFallback(this);
		// List height is the screen height less the header and footer, e.g. a 1920px screen at a
		// 3.0 scale gives 1920 − 300 = 1620px.
		int curListHeight = point.y - CommonUtils.spToPx(this, 100);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, curListHeight);
		carInfoList.setLayoutParams(linearParams);
		
		carInfoAdapter = new BaseAdapter() {
			public View getView(int index, View convertView, ViewGroup group) {
				// With an empty list getCount reports 1, so position 0 lands here and draws the
				// "no data" row; any position past the end does the same.
				if(carInfoListMap.size()==0 || index >= carInfoListMap.size()){
					LinearLayout noContentCol = new LinearLayout(CustomerPartnerDetailActivity.this);
					noContentCol.setLayoutParams(new ListView.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.spToPx(CustomerPartnerDetailActivity.this, 60)));
					noContentCol.setOrientation(LinearLayout.VERTICAL);
					TextView showNoContent = new TextView(CustomerPartnerDetailActivity.this);
					// 60sp less one pixel for the text plus the 1px divider below keeps this row
					// at the same 60sp as a data row.
					LinearLayout.LayoutParams showNoContentCon = new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.spToPx(CustomerPartnerDetailActivity.this, 60)-1);
					showNoContentCon.gravity=Gravity.CENTER;
					showNoContent.setLayoutParams(showNoContentCon);
					showNoContent.setGravity(Gravity.CENTER);
					showNoContent.setText("没有查到数据");
					ImageView listHorizontal = new ImageView(CustomerPartnerDetailActivity.this);
					LinearLayout.LayoutParams linearParams = new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1);
					listHorizontal.setBackgroundResource(R.drawable.customer_horizontal_line);
					listHorizontal.setLayoutParams(linearParams);

					noContentCol.addView(showNoContent);
					noContentCol.addView(listHorizontal);
					return noContentCol;
				}else{
					Map<String,Object> newObj = carInfoListMap.get(index);
					LinearLayout carNewCol = UiHelper.createListLayout(getApplicationContext(), LayoutParams.FILL_PARENT, CommonUtils.spToPx(CustomerPartnerDetailActivity.this, 60), LinearLayout.VERTICAL);
					// The row keeps its whole record map as its plain tag and the record id under
					// R.id.control_id, so either can be read back from the view.
					carNewCol.setTag(newObj);
					carNewCol.setTag(R.id.control_id, newObj.get("id"));
					carNewCol.setBackgroundResource(R.drawable.show_car_col);
					LinearLayout partnerDetail = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.FILL_PARENT,CommonUtils.spToPx(CustomerPartnerDetailActivity.this, 60)-1, LinearLayout.VERTICAL);
					  partnerDetail.setPadding(CommonUtils.spToPx(CustomerPartnerDetailActivity.this, 5), 0, CommonUtils.spToPx(CustomerPartnerDetailActivity.this, 5), 0);
					//人员一列信息
					LinearLayout row1 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.FILL_PARENT, CommonUtils.spToPx(CustomerPartnerDetailActivity.this,30), LinearLayout.HORIZONTAL);
					row1.setGravity(Gravity.CENTER);
					TextView customerName = UiHelper.createTextView(CustomerPartnerDetailActivity.this, 0, 0);
					customerName.setText(newObj.get("customerName").toString());
					TextView row1time = UiHelper.createMultiLineTextView(CustomerPartnerDetailActivity.this, 0, 0);
					row1time.setText(newObj.get("time").toString());
					row1time.setGravity(Gravity.RIGHT);
					LinearLayout.LayoutParams row1par = (LinearLayout.LayoutParams)row1time.getLayoutParams();
					// Weight 1 lets the time view take the width the name leaves, and its right
					// gravity puts the time at the row's right edge.
					row1par.weight=1;
					//人员二列信息
					LinearLayout row2 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.FILL_PARENT, CommonUtils.spToPx(CustomerPartnerDetailActivity.this,30), LinearLayout.HORIZONTAL);
					row2.setGravity(Gravity.CENTER);
					TextView row2openFee = UiHelper.createTextView(CustomerPartnerDetailActivity.this, 0, 0);
					row2openFee.setText("消费金额："+newObj.get("openFee").toString());
					LinearLayout.LayoutParams rows2=(LinearLayout.LayoutParams)row2openFee.getLayoutParams();
					// Here the spent amount takes the spare width, which pushes the dividend
					// amount to the right end of the second line.
					rows2.weight=1;
					TextView row2rewardFee = UiHelper.createMultiLineTextView(CustomerPartnerDetailActivity.this, 0, 0);
					row2rewardFee.setText("分红金额："+newObj.get("rewardFee").toString());
					//拼装组件
					row1.addView(customerName);
					row1.addView(row1time);
					row2.addView(row2openFee);
					row2.addView(row2rewardFee);
					partnerDetail.addView(row1);
					partnerDetail.addView(row2);
					//信息列添加到一列信息上
					ImageView listHorizontal = new ImageView(CustomerPartnerDetailActivity.this);
					LinearLayout.LayoutParams linearParams = new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1);
					listHorizontal.setBackgroundResource(R.drawable.customer_horizontal_line);
					listHorizontal.setLayoutParams(linearParams);
					carNewCol.addView(partnerDetail);
					carNewCol.addView(listHorizontal);
					return carNewCol;
				}
			}
			public long getItemId(int position) {
				return position;
			}
			public Object getItem(int position) {
				return position;
			}
			public int getCount() {
				// Returning 1 for an empty list makes room for the placeholder row drawn by
				// getView.
				return carInfoListMap.size()==0?1:carInfoListMap.size();
			}
		};
		carInfoList.setAdapter(carInfoAdapter);

		//为上一页添加监听事件
		navShowPrev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The tag is set only once the first page has come back, so a click before that
				// does nothing.
				if(navShowCurPage.getTag()==null){
					return;
				}
				String[] curPageArr=navShowCurPage.getTag().toString().split("~");
				int curPage=Integer.valueOf(curPageArr[0]);
				int totalPage=Integer.valueOf(curPageArr[1]);
				// Step back one page, cap at totalPage, then raise to at least 1. With tag "3~5" this
				// requests page 2; with "1~5" it requests page 1 again.
				curPage=curPage-1<totalPage?curPage-1:totalPage;
				curPage=curPage<=1?1:curPage;
				ajaxQueryCustomer(curPage);
			}
		});
		navShowNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				// Unlike the previous-page listener, this one trims the tag and both parts before
				// parsing them.
				String[] curPageArr=navShowCurPage.getTag().toString().trim().split("~");
				int curPage=Integer.valueOf(curPageArr[0].trim());
				int totalPage=Integer.valueOf(curPageArr[1].trim());
				// Step forward one page, cap at totalPage, then raise to at least 1. With tag "3~5"
				// this requests page 4; with "5~5" it gives 6, capped back to 5.
				curPage=curPage+1<totalPage?curPage+1:totalPage;
				curPage=curPage<=1?1:curPage;
				ajaxQueryCustomer(curPage);
			}
		});
		
		// The first load always asks for page 1; the pager works only after this reply sets the
		// tag.
		ajaxQueryCustomer(1);
    }
	
	/**
	 * 查看客户详情
	 * @param carId
	 */
	public void showDetail(String carId){
		// The record id goes out as the "id" extra, the same key this activity reads for its own
		// partner id.
		Intent intent =new Intent(getApplicationContext(),NewCustomerDetailActivity.class);
        intent.putExtra("id",carId);
		startActivity(intent);
	}
}
