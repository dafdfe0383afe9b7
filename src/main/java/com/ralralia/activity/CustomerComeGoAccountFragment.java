/*
 * Shows one customer's account entries one page at a time: bill type, creation time, total fee and
 * debt, in a list above a footer with previous, next, page and total-count controls. onCreateView
 * builds the footer and an adapter over the shared comeGoAccountListMap, then asks for page 1.
 * Each request posts the page number with the intent's "id" and "carId" extras. The response
 * callback fills the shared list and messages the handler, which writes the counters, tags the
 * page label with "curPage~totalPage", notifies the adapter and hides the loading indicator. The
 * previous/next clicks read that tag back to choose the page to request.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CustomerComeGoAccountFragment extends Fragment{
	View customerInfoView;
	ListView comeGoAccountList;
	BaseAdapter comeGoAccountListAdapter;
	/**
	 * Rows of the page on screen, one map per entry with the keys id, chargeBillType,
	 * createBillTime, totalFee and debtFee; the adapter reads it and each response replaces it.
	 */
	List<Map<String,Object>>comeGoAccountListMap=new ArrayList<Map<String,Object>>();
	TextView navShowPrev,navShowCurPage,navShowNext,navShowTotalRecord;
	LinearLayout footNavCon;
	/**
	 * Returns at once; the page arrives later in the callback. Intent extras are joined to "" so
	 * an absent extra is sent as the text "null" rather than left out.
	 */
	public void ajaxQueryCustomer(final int curPage){
		// The indicator shown here is hidden by the handler once a page has been parsed and
		// posted.
		PermissionChecker.showLoadingDelayed(getActivity());
		Map<String,String>params=new HashMap<String,String>();
		params.put("curPage", ""+curPage);
		params.put("id", ""+getActivity().getIntent().getStringExtra("id"));
		params.put("carId", ""+getActivity().getIntent().getStringExtra("carId"));
		AnsynHttpRequest.requestByPost(getActivity(),"androidCommon_ajaxGetCustomerComeGoAccount", new ObserverCallBack() {
			@Override
			public void back(final String result) {
				// The response must hold a "value" object carrying "array", "totalRecord",
				// "curPage" and "totalPage".
				JSONObject data=JSONObject.fromObject(result);
				if(data!=null){
					JSONObject value=data.getJSONObject("value");
					// Only the current page is kept: entries from the previous page are dropped
					// before the list is refilled. The page is built apart and swapped in on the UI
					// thread with the adapter's notification, so the list never lays out rows it
					// was not told of.
					final List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();
					JSONArray array=value.getJSONArray("array");
					// Each array element becomes one row; its five fields are copied with their
					// JSON types, not converted to strings.
					for (int i = 0; i< array.size(); i++) {
						Map<String,Object>item=new HashMap<String,Object>();
						item.put("id", array.getJSONObject(i).get("id"));
						item.put("chargeBillType",array.getJSONObject(i).get("chargeBillType"));
						item.put("createBillTime", array.getJSONObject(i).get("createBillTime"));
						item.put("totalFee",array.getJSONObject(i).get("totalFee"));
						item.put("debtFee", array.getJSONObject(i).get("debtFee"));
						rows.add(item);
					}
					UiHelper.swapRows(comeGoAccountListMap, rows, comeGoAccountListAdapter);
					// Views are touched only on the main thread. The message carries the page
					// counters, and the rows travel through the shared list.
					Message msg=new Message();
					// The handler matches this tag with equals, so both strings must stay
					// identical.
					msg.obj="ajaxQueryCustomer";
					Bundle b=new Bundle();
					b.putString("totalRecord",value.getString("totalRecord"));
					b.putString("curPage",value.getString("curPage"));
					b.putString("totalPage",value.getString("totalPage"));
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		},params);
	}
	/**
	 * A Handler made with no arguments runs its messages on the looper of the thread that creates
	 * it, here the main thread that builds the fragment.
	 */
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.obj.equals("ajaxQueryCustomer")){
				Bundle b=msg.getData();
				navShowCurPage.setText("当前第"+b.getString("curPage")+"/"+b.getString("totalPage")+"页");
				// The tag, for example "3~7", is the only state the previous/next listeners read;
				// it stays null until the first page arrives, and until then both buttons do
				// nothing.
				navShowCurPage.setTag(b.getString("curPage")+"~"+b.getString("totalPage"));
				navShowTotalRecord.setText("共"+b.getString("totalRecord")+"条");
				comeGoAccountListAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(getActivity());
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		customerInfoView=inflater.inflate(R.layout.activity_customer_come_go_account, container,false);
		footNavCon=(LinearLayout)customerInfoView.findViewById(R.id.footNavCon);
		LinearLayout footNav= (LinearLayout)LayoutInflater.from(this.getActivity()).inflate(R.layout.nav_layout, null);
		// The footer is 50 sp tall, converted to pixels.
		footNavCon.addView(footNav,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(this.getActivity(), 50)));
		//listview
		comeGoAccountList=(ListView)customerInfoView.findViewById(R.id.comeGoAccountList);
		//分页导航条节点
		navShowPrev= (TextView) footNav.findViewById(R.id.navShowPrev);
		navShowNext= (TextView) footNav.findViewById(R.id.navShowNext);
		navShowCurPage= (TextView) footNav.findViewById(R.id.navShowCurPage);
		navShowTotalRecord= (TextView) footNav.findViewById(R.id.navShowTotalRecord);
		// 使listview取屏幕剩余高度
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.getScreenSizeWithFallback(this.getActivity()).y-CommonUtils.spToPx(this.getActivity(), 150));
		comeGoAccountList.setLayoutParams(params);
		comeGoAccountListAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// With no rows the count is 1, so the list shows one "no data" placeholder row
				// instead of being blank.
				if(comeGoAccountListMap.size()==0){
					return 1;
				}
				return comeGoAccountListMap.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// convertView is never reused, so every call builds a new row. The placeholder is
				// 60 sp tall: a centred message 60 sp minus 1 px tall, then a 1 px divider that
				// fills the remaining pixel.
				if(comeGoAccountListMap.size()==0||position>=comeGoAccountListMap.size()){
					LinearLayout noDataCon=new LinearLayout(getActivity());
					noDataCon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)));
					noDataCon.setOrientation(LinearLayout.VERTICAL);
					TextView noData=new TextView(getActivity());
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)-1);
					params.gravity= Gravity.CENTER;
					noData.setLayoutParams(params);
					noData.setGravity(Gravity.CENTER);
					noData.setText("没有查到数据");
					ImageView splitLine2=new ImageView(getActivity());
					LinearLayout.LayoutParams paramsSplitline2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
					splitLine2.setBackgroundResource(R.color.splitline_color);
					splitLine2.setLayoutParams(paramsSplitline2);
					noDataCon.addView(noData);
					noDataCon.addView(splitLine2);
					return noDataCon;
				}
				// A data row has the same 60 sp height: an inner block of two 30 sp lines, bill
				// type with time and then total fee with debt, followed by a 1 px divider.
				final Map<String, Object> item=comeGoAccountListMap.get(position);
				LinearLayout container=UiHelper.createListLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60), LinearLayout.VERTICAL);
				// The row carries the whole map as its plain tag and the entry id under
				// R.id.setId.
				container.setTag(item);
				container.setTag(R.id.setId,item.get("id"));
				container.setBackgroundResource(R.drawable.list_bg);
				LinearLayout containerInner=UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)-1, LinearLayout.VERTICAL);
				containerInner.setPadding(0, 0, CommonUtils.spToPx(getActivity(), 5), 0);
				ImageView icon=new ImageView(getActivity());
				TableRow.LayoutParams iconparams=new TableRow.LayoutParams(CommonUtils.spToPx(getActivity(), 50), CommonUtils.spToPx(getActivity(), 30));
				iconparams.gravity=Gravity.CENTER;
				icon.setLayoutParams(iconparams);
				icon.setImageResource(R.drawable.dingd);
				LinearLayout left=UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30), LinearLayout.HORIZONTAL);
				left.setGravity(Gravity.CENTER);
				// The cast requires createTextView to give its view LinearLayout.LayoutParams;
				// weight 1 lets the bill type take the spare width and pushes the time to the
				// right.
				TextView chargeBillType=UiHelper.createTextView(getActivity(), 0, 0);
				// toString is called on each displayed field, so every entry must carry non-null
				// chargeBillType, createBillTime, totalFee and debtFee.
				chargeBillType.setText(item.get("chargeBillType").toString());
				LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams)chargeBillType.getLayoutParams();
				leftParams.weight = 1;
				TextView createBillTime=UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				createBillTime.setText(item.get("createBillTime").toString());
				///right
				LinearLayout right=UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30)-1, LinearLayout.HORIZONTAL);
				right.setGravity(Gravity.CENTER);
				TextView payFee=UiHelper.createTextView(getActivity(), 0, 0);
				payFee.setText("￥"+item.get("totalFee").toString());
				LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams)payFee.getLayoutParams();
				rightParams.weight = 1;
				ImageView selectArrow=new ImageView(getActivity());
				LinearLayout.LayoutParams selectArrowParams = new LinearLayout.LayoutParams(CommonUtils.spToPx(getActivity(), 13), CommonUtils.spToPx(getActivity(), 13));
				selectArrowParams.rightMargin=CommonUtils.spToPx(getActivity(), 5);
				selectArrow.setImageResource(R.drawable.right_select_arrow);
				selectArrow.setLayoutParams(selectArrowParams);
				TextView needPay=UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				needPay.setText("欠￥"+item.get("debtFee").toString());
				left.addView(chargeBillType);
				left.addView(createBillTime);
				right.addView(payFee);
				right.addView(needPay);
				containerInner.addView(left);
				containerInner.addView(right);
				ImageView splitLine=new ImageView(getActivity());
				LinearLayout.LayoutParams paramsSplitline=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
				splitLine.setBackgroundResource(R.color.splitline_color);
				splitLine.setLayoutParams(paramsSplitline);
				container.addView(containerInner);
				container.addView(splitLine);
				return container;
			}
		};
		comeGoAccountList.setAdapter(comeGoAccountListAdapter);
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				// The page to request is worked out from the "curPage~totalPage" tag, not from any
				// field.
				String navShowCurPageValues=navShowCurPage.getTag().toString();
				String[]getValues=navShowCurPageValues.split("~");
				int curPage=Integer.valueOf(getValues[0]);
				int totalPage=Integer.valueOf(getValues[1]);
				// One page back, but never below 1: from "3~7" it asks for 2, and from page 1 or 2
				// it asks for 1. The next line then caps it at totalPage.
				curPage=curPage-1<=1?1:curPage-1;
				curPage=curPage<totalPage?curPage:totalPage;
				ajaxQueryCustomer(curPage);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				// Unlike the previous button, the tag and both parts are trimmed before parsing.
				String navShowCurPageValues=navShowCurPage.getTag().toString().trim();
				String[]getValues=navShowCurPageValues.split("~");
				int curPage=Integer.valueOf(getValues[0].trim());
				int totalPage=Integer.valueOf(getValues[1].trim());
				// One page forward, capped at totalPage: "3~7" asks for 4, while "7~7" asks for 8,
				// which is cut back to 7, so the last page is fetched again.
				curPage=curPage+1<=1?1:curPage+1;
				curPage=curPage<totalPage?curPage:totalPage;
				ajaxQueryCustomer(curPage);
			}
		});
		// Page 1 is requested each time the view is created, so a recreated view starts again from
		// the first page.
		ajaxQueryCustomer(1);
		return customerInfoView;
	}
}
