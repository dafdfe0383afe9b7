/*
 * Shows one car's repair registrations as a paged list, with a footer of previous/next controls.
 * ajaxQueryCustomer posts the page number and the carId from the host activity's intent. Its
 * callback turns the reply's "array" into row maps, swaps them into repairRegisterListMap and
 * sends the paging figures to handler. The handler writes the footer labels, stores
 * "curPage~totalPage" as the tag of navShowCurPage, refreshes the adapter and hides the loading
 * hint. The footer buttons read that tag to choose the page to request, and tapping a row opens
 * its detail screen.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class CarRepairRegisterFragment extends Fragment{
	/**
	 * Root view inflated in onCreateView and returned to the host.
	 */
	View customerInfoView;
	
	LinearLayout footNavCon;
	ListView repairRegisterList;
	BaseAdapter repairRegisterListAdapter;
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	
	/**
	 * Backing data for the adapter; each map holds the id, plateNo, createBillTime, repairType and
	 * totalFee of one registration.
	 */
	List<Map<String,Object>> repairRegisterListMap = new ArrayList<Map<String,Object>>();
	
	/**
	 * Requests one page counted from 1. The reply must be shaped as
	 * {"value":{"array":[...],"totalRecord","curPage","totalPage"}}, and the footer shows the
	 * figures from the reply, not the curPage passed in.
	 */
	public void ajaxQueryCustomer(int curPage){
		PermissionChecker.showLoadingDelayed(getActivity());//显示正在加载的提示
		//构建数据参数
		Map<String,String> params = new HashMap<String, String>();
		params.put("curPage",curPage+"");
		// carId comes from the hosting activity's intent, so the fragment must be attached to an
		// activity that was started with that extra.
		params.put("carId",getActivity().getIntent().getStringExtra("carId"));
		//发送请求
		AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetCarRepairRegister", new ObserverCallBack() {
			@Override
			public void back(String data) {
				JSONObject object = JSONObject.fromObject(data);
				if (object == null) {
					return;
				}
				
				JSONObject value = object.getJSONObject("value");
				// The page is built apart and swapped in on the UI thread with the adapter's
				// notification, so the list never lays out rows it was not told of.
				final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
				JSONArray tmpArray = value.getJSONArray("array");
				for(int i=0;i<tmpArray.size();i++){
					Map<String,Object> tmpMap = new HashMap<String, Object>();
					// Only these five fields are copied from each entry; getView reads every one
					// of them back with toString.
					tmpMap.put("id",tmpArray.getJSONObject(i).get("id"));
					tmpMap.put("plateNo",tmpArray.getJSONObject(i).get("plateNo"));
					tmpMap.put("createBillTime",tmpArray.getJSONObject(i).get("createBillTime"));
					tmpMap.put("repairType",tmpArray.getJSONObject(i).get("repairType"));
					tmpMap.put("totalFee",tmpArray.getJSONObject(i).get("totalFee"));
					rows.add(tmpMap);
				}
				//先清空数据
				UiHelper.swapRows(repairRegisterListMap, rows, repairRegisterListAdapter);
				// The paging strings travel in the Bundle, while msg.obj carries the string the
				// handler matches to recognise this reply.
				Message msg = new Message();
				msg.obj = "ajaxQueryCustomer";
				Bundle bundle = new Bundle();
				bundle.putString("totalRecord", value.getString("totalRecord"));
				bundle.putString("curPage", value.getString("curPage"));
				bundle.putString("totalPage", value.getString("totalPage"));
				msg.setData(bundle);
				handler.sendMessage(msg);
				
			}
		}, params);
	}
	
	/**
	 * Built with no looper argument, so it runs on the looper of the thread that constructs the
	 * fragment; footer updates and the adapter refresh happen there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryCustomer")) {
				Bundle tmpBundle =  msg.getData();
				navShowCurPage.setText("当前第"+tmpBundle.getString("curPage")+"/"+tmpBundle.getString("totalPage")+"页");
				// The tag "curPage~totalPage", e.g. "3~5", is the only paging state. The prev and
				// next listeners split it on "~" and do nothing until the first reply has set it.
				navShowCurPage.setTag((tmpBundle.getString("curPage")+"~"+tmpBundle.getString("totalPage")));
				navShowTotalRecord.setText("共"+tmpBundle.getString("totalRecord")+"条");
				//重新更新数据
				repairRegisterListAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(getActivity());//隐藏正在加载的提示
			}
		}
	};
	
	/**
	 * Only calls super; all views are built in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		customerInfoView = inflater.inflate(R.layout.repair_register_list, container,false);
		
		footNavCon = (LinearLayout)customerInfoView.findViewById(R.id.footNavCon);
		LinearLayout footNav = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.foot_nav_list, null);
		// The footer row is 50 converted through spToPx, so it scales with the same factor as the
		// rows.
		footNavCon.addView(footNav,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 50)));
		
		repairRegisterList = (ListView) customerInfoView.findViewById(R.id.repairRegisterList);
		navShowPrev = (TextView) footNav.findViewById(R.id.navShowPrev);
		navShowNext = (TextView) footNav.findViewById(R.id.navShowNext);
		navShowCurPage = (TextView) footNav.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView) footNav.findViewById(R.id.navShowTotalRecord);
		
		//列表的高度动态计算
		int maxListHeight = CommonUtils.getScreenSizeWithFallback(getActivity()).y-
				CommonUtils.spToPx(getActivity(), 150);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  maxListHeight);
		repairRegisterList.setLayoutParams(layoutParams);
		
		//构建维修登记列表
		//构建数据
		repairRegisterListAdapter = new BaseAdapter() {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// With no data getCount reports 1, so position 0 lands here and shows the "没有查到数据"
				// placeholder instead of reading an empty list. The position check also covers any
				// position past the data.
				if (repairRegisterListMap.size() == 0 || position >= repairRegisterListMap.size()) {
					LinearLayout tmpLayout = new LinearLayout(getActivity());
					tmpLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)));
					tmpLayout.setOrientation(LinearLayout.VERTICAL);
					
					TextView tNotMoreData = new TextView(getActivity());
					// The text is 1 px shorter than the 60-high row so that it and the 1-px
					// bottomLine together fill the row.
					LinearLayout.LayoutParams lpNotMoreData = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)-1);
					lpNotMoreData.gravity = Gravity.CENTER;
					tNotMoreData.setLayoutParams(lpNotMoreData);
					tNotMoreData.setGravity(Gravity.CENTER);
					tNotMoreData.setText("没有查到数据");
					
					ImageView bottomLine = new ImageView(getActivity());
					LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);   
					bottomLine.setBackgroundResource(R.color.line_color);
					bottomLine.setLayoutParams(linLayoutParam);
					
					tmpLayout.addView(tNotMoreData);
					tmpLayout.addView(bottomLine);
					
					return tmpLayout;
				}
				
				Map<String,Object> lineData = repairRegisterListMap.get(position);
				
				// Every call builds a new row tree; convertView is not read.
				LinearLayout layout = UiHelper.createListLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60), LinearLayout.VERTICAL);
				// Both the whole map and the record id are attached; the click listener reads only
				// the id, through R.id.attachTag.
				layout.setTag(lineData);
				layout.setTag(R.id.attachTag,lineData.get("id"));
				layout.setBackgroundResource(R.drawable.list_drawable);
				
				// The content is one pixel shorter than the row so that the divider added below it
				// fits.
				LinearLayout layoutContent = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)-1, LinearLayout.VERTICAL); 
				layoutContent.setPadding(0, 0, CommonUtils.spToPx(getActivity(), 5), 0);
				
				ImageView icon = new ImageView(getActivity());
				TableRow.LayoutParams iconLayoutParam = new TableRow.LayoutParams(CommonUtils.spToPx(getActivity(), 50), CommonUtils.spToPx(getActivity(), 30));
				iconLayoutParam.gravity = Gravity.CENTER;
				icon.setLayoutParams(iconLayoutParam);
				icon.setImageResource(R.drawable.recomman_user);
				
				LinearLayout layoutRow1 = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30), LinearLayout.HORIZONTAL);
				layoutRow1.setGravity(Gravity.CENTER);
				
				TextView tPlateNo = UiHelper.createTextView(getActivity(), 0, 0);
				tPlateNo.setText(lineData.get("plateNo").toString());
				((LinearLayout.LayoutParams) tPlateNo.getLayoutParams()).weight = 1.0f;   
				
				TextView tCreateBillTime = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				tCreateBillTime.setText(lineData.get("createBillTime").toString());
				
				LinearLayout layoutRow2 = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30)-1, LinearLayout.HORIZONTAL);
				layoutRow2.setGravity(Gravity.CENTER);
				
				TextView tRepairType = UiHelper.createTextView(getActivity(), 0, 0);
				tRepairType.setText(lineData.get("repairType").toString());
				((LinearLayout.LayoutParams) tRepairType.getLayoutParams()).weight = 1.0f;   
				
				ImageView iconRight = new ImageView(getActivity());
				LinearLayout.LayoutParams iconRightLayoutParam = new LinearLayout.LayoutParams(CommonUtils.spToPx(getActivity(), 13), CommonUtils.spToPx(getActivity(), 13));
				iconRightLayoutParam.rightMargin = CommonUtils.spToPx(getActivity(), 5);
				iconRight.setImageResource(R.drawable.arrow_btn);
				iconRight.setLayoutParams(iconRightLayoutParam);
				
				TextView tTotalFee = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				tTotalFee.setText("\uffe5"+lineData.get("totalFee").toString());
				
				layoutRow1.addView(tPlateNo);
				layoutRow1.addView(tCreateBillTime);
				
				layoutRow2.addView(tRepairType);
				layoutRow2.addView(tTotalFee);
				
				layoutContent.addView(layoutRow1);
				layoutContent.addView(layoutRow2);
				
				ImageView bottomLine = new ImageView(getActivity());
				LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);   
				bottomLine.setBackgroundResource(R.color.line_color);
				bottomLine.setLayoutParams(linLayoutParam);
				
				
				layout.addView(layoutContent);
				layout.addView(bottomLine);
				
				/** 查看维修登记详情 **/
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),RepairRegisterStaticActivity.class);
						// v is the row that was clicked, so its tag carries that row's id into the
						// detail activity as "repairRegisterId".
						intent.putExtra("repairRegisterId",v.getTag(R.id.attachTag).toString());
						startActivity(intent);
					}
				});
				
				return layout;
			}
			
			@Override
			public long getItemId(int position) {
				// Item ids and items are plain positions; nothing reads the row maps through
				// getItem.
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				// The count is never 0, so the placeholder row can show when the data is empty.
				return (repairRegisterListMap.size()==0)?1:repairRegisterListMap.size();
			}
		};
		
		repairRegisterList.setAdapter(repairRegisterListAdapter);
		
		/** 绑定导航的事件 **/
		navShowPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String[] pageInfo = navShowCurPage.getTag().toString().split("~");
				int curPage = Integer.valueOf(pageInfo[0]);
				int totalPage = Integer.valueOf(pageInfo[1]);
				// Steps back one page with a floor of 1, then caps at totalPage. "3~5" requests 2,
				// "1~5" and "2~5" both request 1, and "1~0" is capped down to 0.
				curPage = (curPage-1) > 1?(curPage-1):1;
				curPage = curPage < totalPage?curPage:totalPage;
				ajaxQueryCustomer(curPage);
			}
		});
		
		navShowNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// This listener trims the tag and both parts before parsing; the previous-page
				// listener does not.
				String[] pageInfo = navShowCurPage.getTag().toString().trim().split("~");
				int curPage = Integer.valueOf(pageInfo[0].trim());
				int totalPage = Integer.valueOf(pageInfo[1].trim());
				// Steps forward one page, capped at totalPage. "4~5" requests 5, and "5~5"
				// computes 6 and then requests page 5 again.
				curPage = (curPage+1) > 1?(curPage+1):1;
				curPage = curPage < totalPage?curPage:totalPage;
				ajaxQueryCustomer(curPage);
			}
		});
		
		
		// Called after the adapter, list and footer views exist, because the handler writes to
		// them when the reply arrives.
		ajaxQueryCustomer(1);//查询数据
		
		return customerInfoView;
	}
}
