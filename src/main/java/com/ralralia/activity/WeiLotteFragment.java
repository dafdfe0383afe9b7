/*
 * Shows one page at a time of a list fetched by POST for the carId in the host activity's intent,
 * with a footer for moving between pages and a record count. ajaxQueryCustomer sends the request.
 * Its callback turns the "value" object's array into maps and hands them to UiHelper.swapRows,
 * then sends the page totals to handler. The handler refreshes the footer labels and the adapter,
 * and stores "curPage~totalPage" as the current-page view's tag. The previous and next listeners
 * read that tag back to choose the page to request, so paging does nothing until a first response
 * has arrived. onCreateView builds the views and the adapter, then asks for page 1.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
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

@SuppressWarnings("deprecation")
public class WeiLotteFragment extends Fragment {

	View customerInfoView;
	ListView weiCouponList;
	BaseAdapter weiCouponListAdapter;
	/**
	 * Backing rows for the adapter; each response replaces the whole content rather than appending
	 * to it.
	 */
	List<Map<String, Object>> repairRegisterListMap = new ArrayList<Map<String, Object>>();
	//底部分页栏
	LinearLayout footNavCon;
	//上一页
	TextView navShowPrev;
	//下一页
	TextView  navShowNext;
	//当前页
	TextView  navShowCurPage;
	//总记录数
	TextView  navShowTotalRecord;

	/**
	 * Reacts only to messages whose obj is the string "ajaxQueryCustomer", which the request
	 * callback sends after the rows are swapped in.
	 */
	private Handler handler = new Handler() {// 主线程
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxQueryCustomer")){
				Bundle data = msg.getData();
				navShowCurPage.setText("当前第" + data.getString("curPage") + "/" + data.getString("totalPage") + "页");
				// Stores the page pair as text, e.g. "3~7", for the paging listeners to split on
				// "~"; until this runs the tag stays null.
				navShowCurPage.setTag(data.getString("curPage")+"~"+data.getString("totalPage"));
				navShowTotalRecord.setText("共" + data.getString("totalRecord") + "条");
				weiCouponListAdapter.notifyDataSetChanged();
				// Closes the popup that ajaxQueryCustomer opened before sending the request.
				PermissionChecker.hidePopup(getActivity());
			}
		}
		
	};
	/**
	 * Posts the page number as a decimal string (page 2 becomes "2") together with the host
	 * intent's carId; the callback fills the rows and notifies the handler.
	 */
	public void ajaxQueryCustomer(int reqCurPage){
		PermissionChecker.showPopupDelayed(getActivity());
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("curPage", reqCurPage + "");
		parameters.put("carId", getActivity().getIntent().getStringExtra("carId"));
		AnsynHttpRequest.requestByPost(getActivity(),
				"androidCommon_ajaxGetWeiLotteList", new ObserverCallBack() {
					@Override
					public void back(String result) {
						JSONObject jsonObj = JSONObject.fromObject(result);
						if (jsonObj != null) {
							jsonObj = jsonObj.getJSONObject("value");
							// Cleared before filling so the list holds only the page just
							// returned. The page is built apart and swapped in on the UI thread
							// with the adapter's notification, so the list never lays out rows it
							// was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							// Each element must carry id, name, startTime and endTime, because
							// getView calls toString on name, startTime and endTime, and the click
							// listener calls it on id.
							JSONArray array = jsonObj.getJSONArray("array");
							for(int i=0;i<array.size();i++){
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", array.getJSONObject(i).get("id"));
								map.put("name", array.getJSONObject(i).get("name"));
								map.put("startTime", array.getJSONObject(i).get("startTime"));
								map.put("endTime", array.getJSONObject(i).get("endTime"));
								rows.add(map);
							}
							UiHelper.swapRows(repairRegisterListMap, rows, weiCouponListAdapter);
							Message msg = new Message();
							msg.obj = "ajaxQueryCustomer";
							Bundle data = new Bundle();
							// The totals travel as strings and are shown without parsing; only the
							// tag text is later parsed back to int.
							data.putString("totalRecord", jsonObj.getString("totalRecord"));
							data.putString("curPage", jsonObj.getString("curPage"));
							data.putString("totalPage", jsonObj.getString("totalPage"));
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}
				}, parameters);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		customerInfoView = inflater.inflate(
				R.layout.weilotte_show, container,
				 false);
		footNavCon = (LinearLayout)customerInfoView.findViewById(R.id.foot_nav_con);
		LinearLayout footNavLayout= (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.pagenav, null);
		// The footer bar gets a fixed 50sp height inside its container.
		footNavCon.addView(footNavLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
						getActivity(), 50)));
		weiCouponList = (ListView)customerInfoView.findViewById(R.id.weicoupon_list);
		navShowPrev = (TextView)footNavLayout.findViewById(R.id.nav_show_prev);
		navShowNext = (TextView)footNavLayout.findViewById(R.id.nav_show_next);
		navShowCurPage = (TextView)footNavLayout.findViewById(R.id.nav_show_curpage);
		navShowTotalRecord = (TextView)footNavLayout.findViewById(R.id.nav_show_totalrecord);
		Point size = CommonUtils.getScreenSizeWithFallback(getActivity()); 
		// The list gets a fixed height of the screen height less 150sp rather than filling the
		// remaining space.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, size.y - CommonUtils.spToPx(getActivity(), 150));
		weiCouponList.setLayoutParams(params);
		weiCouponListAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// An empty list still reports one row so a placeholder can be shown: 0 rows gives
				// a count of 1, and 5 rows gives 5.
				if(repairRegisterListMap.size() == 0){
					return 1;
				}else{
					return repairRegisterListMap.size();
				}
			}
			@Override
			public Object getItem(int position) {
				// Returns the position, not the row map; a row's data is reached through the tags
				// set on its view.
				return position;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The placeholder branch also covers positions beyond the list, which can occur
				// while the count and the rows disagree.
				if(repairRegisterListMap.size() == 0 || position >= repairRegisterListMap.size()){
					LinearLayout linearLayout = new LinearLayout(getActivity());
					linearLayout.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)));
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					TextView entityTv = new TextView(getActivity());
					// The text is 60sp minus one pixel so that the text and the 1px divider below
					// it fill the 60sp row exactly.
					LinearLayout.LayoutParams minTextLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60) -1);
					minTextLayout.gravity = Gravity.CENTER;
					entityTv.setLayoutParams(minTextLayout);
					entityTv.setGravity(Gravity.CENTER);
					entityTv.setText("没有查到数据");
					ImageView ivNavDividerEntry = new ImageView(getActivity());
					LinearLayout.LayoutParams navDividerEntryParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
					ivNavDividerEntry.setBackgroundResource(R.color.common_line_bg);
					ivNavDividerEntry.setLayoutParams(navDividerEntryParams);
					linearLayout.addView(entityTv);
					linearLayout.addView(ivNavDividerEntry);
					return linearLayout;
				}else{
					// convertView is ignored, so every call builds a new row view.
					Map<String, Object> map =repairRegisterListMap.get(position);
					LinearLayout linearLayout = UiHelper.createListLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60), 1);
					// The whole map goes under the default tag, and the id under tag_cus_id, which
					// the click listener reads.
					linearLayout.setTag(map);
					linearLayout.setTag(R.id.tag_cus_id, map.get("id"));
					linearLayout.setBackgroundResource(R.drawable.list_item);
					LinearLayout minLayout = UiHelper.createLinearLayout(
							getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60) - 1, 1);
					minLayout.setPadding(0, 0, CommonUtils.spToPx(getActivity(), 5), 0);
					ImageView ivRepair = new ImageView(getActivity());
					TableRow.LayoutParams ivRepairParams = new TableRow.LayoutParams(CommonUtils.spToPx(getActivity(), 50), CommonUtils.spToPx(getActivity(), 30));
					ivRepairParams.gravity = Gravity.CENTER;
					ivRepair.setLayoutParams(ivRepairParams);
					ivRepair.setImageResource(R.drawable.zk_icon);
					LinearLayout nameAddrLayout = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT,
							CommonUtils.spToPx(getActivity(),30), 0);
					nameAddrLayout.setGravity(Gravity.CENTER);
					TextView lshTv = UiHelper.createTextView(getActivity(), 0, 0);
					lshTv.setText(map.get("name").toString());
					((LinearLayout.LayoutParams)lshTv.getLayoutParams()).weight = 1;
					// Left without text; it only shares the name line with the weighted name view.
					TextView blankTv = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
					LinearLayout carNoJgLayout = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT,
							CommonUtils.spToPx(getActivity(), 30)-1, 0);
					carNoJgLayout.setGravity(Gravity.CENTER);
					TextView repairTypeTv = UiHelper.createTextView(getActivity(), 0, 0);
					repairTypeTv.setText("开始:"+map.get("startTime").toString());
					((LinearLayout.LayoutParams)repairTypeTv.getLayoutParams()).weight = 1;
					TextView lJgTv =  UiHelper.createMultiLineTextView(getActivity(), 0, 0);
					lJgTv.setText("结束:"+map.get("endTime").toString());
					nameAddrLayout.addView(lshTv);
					nameAddrLayout.addView(blankTv);
					carNoJgLayout.addView(repairTypeTv);
					carNoJgLayout.addView(lJgTv);
					minLayout.addView(nameAddrLayout);
					minLayout.addView(carNoJgLayout);
					ImageView ivNavDivider = new ImageView(getActivity());
					android.widget.LinearLayout.LayoutParams navDividerParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
					ivNavDivider.setBackgroundResource(R.color.common_line_bg);
					ivNavDivider.setLayoutParams(navDividerParams);
					linearLayout.addView(minLayout);
					linearLayout.addView(ivNavDivider);
					linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), WeiLotteStaticActivity.class);
							// Sends the id as the string extra "id", which WeiLotteStaticActivity
							// reads in doEditInit.
							intent.putExtra("id", v.getTag(R.id.tag_cus_id).toString());
							startActivity(intent);
						}
					});
					return linearLayout;
				}
			}
			
		};
		weiCouponList.setAdapter(weiCouponListAdapter);
		navShowPrev.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A null tag means no page has loaded yet, so the click is ignored.
				if(navShowCurPage.getTag()==null){
					return;
				}
				// For a tag of "3~7", curPage is 3, totalPage is 7, and page 2 is requested.
				String curPageTotalPage = navShowCurPage.getTag().toString();
				String[] strings = curPageTotalPage.split("~");
				int curPage = Integer.valueOf(strings[0]);//当前页
				int totalPage = Integer.valueOf(strings[1]);//总页
				// The result is clamped to totalPage first and to 1 second; from page 1 this gives
				// 0, then 1, so page 1 is requested again.
				int reqCurPage = curPage-1;
				if(reqCurPage>=totalPage){
					reqCurPage = totalPage;
				}
				// Because this check runs last, a totalPage of 0 produces a request for page 1.
				if(reqCurPage<=1){
					reqCurPage = 1;
				}
				ajaxQueryCustomer(reqCurPage);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				String curPageTotalPage = navShowCurPage.getTag().toString();
				// Unlike the previous-page listener, this one trims the whole text and each part
				// before parsing.
				curPageTotalPage = curPageTotalPage.trim();
				String[] strings = curPageTotalPage.split("~");
				int curPage = Integer.valueOf(strings[0].trim());//当前页
				int totalPage = Integer.valueOf(strings[1].trim());//总页
				// For "3~7" this requests 4; for "7~7" the 8 is clamped to 7, so the last page is
				// fetched again; for "1~0" the 2 becomes 0, then 1.
				int reqCurPage = curPage+1;
				if(reqCurPage>=totalPage){
					reqCurPage = totalPage;
				}
				if(reqCurPage<=1){
					reqCurPage = 1;
				}
				ajaxQueryCustomer(reqCurPage);
			}
		});
		// Runs on every view creation, so a recreated view starts again at page 1.
		ajaxQueryCustomer(1);
		return customerInfoView;
	}
}
