/*
 * Shows one club card's balance-change records a page at a time, with a footer for moving to the
 * previous or next page. onCreateView builds the views, installs an adapter that reads
 * clubCardMoneyChangeListMap, and requests page 1. ajaxQueryCustomer posts the page number and the
 * host intent's "id" to the server. Its callback replaces the shared row list and sends the paging
 * numbers to handler. handler writes them as text and as a "cur~total" tag on navShowCurPage, and
 * the paging buttons read that tag back to pick the next page to request.
 */
package com.ralralia.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class ClubCardMoneyChangeFragment extends Fragment {
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
    } 
	
	/**
	 * Root of the inflated layout, returned from onCreateView.
	 */
	View customerInfoView;
	
	ListView clubCardMoneyChangeList;
	
	LinearLayout footNavCon;
	
	//分页控制
	TextView navShowPrev;
	
	TextView navShowNext;
	
	TextView navShowTotalRecord;
	
	TextView navShowCurPage;
	
	/**
	 * Reads clubCardMoneyChangeListMap directly, so it shows whatever page was last swapped in.
	 */
	BaseAdapter clubCardMoneyChangeListAdapter;
	
	/**
	 * Holds the rows of the current page only, each keyed by billType, principalFee and
	 * chargeTime.
	 */
	List<Map<String,Object>> clubCardMoneyChangeListMap = new ArrayList<Map<String,Object>>();
	
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		customerInfoView = inflater.inflate(R.layout.fragment_clubcard_moneychange,container,false);
		
		footNavCon = (LinearLayout) customerInfoView.findViewById(R.id.club_card_moneyChange_foot_nav);
		
		LayoutInflater footNavinflater=LayoutInflater.from(getActivity());
    	// Inflated without a parent, so the 50sp-high params passed to addView below are the only
    	// layout params the footer gets.
    	View view=footNavinflater.inflate(R.layout.foot_nav_show,null); 
    	
    	footNavCon.addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 50)));
		
		//金额变动list
		clubCardMoneyChangeList = (ListView) customerInfoView.findViewById(R.id.club_card_moneyChange_list);
		
		//分页控制
		navShowPrev = (TextView) view.findViewById(R.id.nav_show_prev);
		navShowNext = (TextView) view.findViewById(R.id.nav_show_next);
		navShowCurPage = (TextView) view.findViewById(R.id.nav_show_curPage);
		navShowTotalRecord = (TextView) view.findViewById(R.id.nav_show_total_record);
		  
		//适配屏幕高度
		Point point = CommonUtils.getScreenSizeWithFallback(getActivity());
		// List height is the screen height minus 150sp, which leaves room for the 50sp footer and
		// the rest of the layout; for example, a 1920px screen where 150sp maps to 450px gives a
		// 1470px list.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,point.y - CommonUtils.spToPx(getActivity(), 150));
		clubCardMoneyChangeList.setLayoutParams(lp);
				
		clubCardMoneyChangeListAdapter = new BaseAdapter() {
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				// Returns the position rather than the row map; row data is reached through the
				// list or the row view's tag.
				return position;
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// When the list is empty, getCount still reports 1, so position 0 fails this test
				// and falls through to the placeholder row.
				if((clubCardMoneyChangeListMap.size() != 0) && position<clubCardMoneyChangeListMap.size()){
					final Map<String,Object> params = clubCardMoneyChangeListMap.get(position);
				    //外框
					LinearLayout orderInfoListCon = UiHelper.createListLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60), LinearLayout.VERTICAL);
				    // The whole row map is kept as the view tag so a click handler can read it
				    // back from the view.
				    orderInfoListCon.setTag(params);
				    orderInfoListCon.setTag(2131297363, params.get("id"));
				    orderInfoListCon.setBackgroundResource(R.drawable.car_mainte_order_list_lsh);
				    //内框
				    LinearLayout orderInfoListChildCon = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60) - 1, LinearLayout.VERTICAL);
				    orderInfoListChildCon.setPadding(0, 0, CommonUtils.spToPx(getActivity(), 5), 0);
				    //icon
				    ImageView icon = new ImageView(getActivity());
				    TableRow.LayoutParams iconipm = new TableRow.LayoutParams(CommonUtils.spToPx(getActivity(), 50), CommonUtils.spToPx(getActivity(), 30));
				    iconipm.gravity = Gravity.CENTER;
				    icon.setLayoutParams(iconipm);
				    icon.setImageResource(R.drawable.wait_accept_order_icon);
				    //类型，时间
				    LinearLayout orderInfoList_one = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30), LinearLayout.HORIZONTAL);
				    orderInfoList_one.setGravity(Gravity.CENTER);
				    //类型
				    TextView orderState_cn = UiHelper.createTextView(getActivity(), 0, 0);
				    orderState_cn.setText(params.get("billType").toString());
				    LinearLayout.LayoutParams orderState_cn_ipm =(LinearLayout.LayoutParams) orderState_cn.getLayoutParams();
				    orderState_cn_ipm.weight = 1;
				    
				    //变动时间
				    TextView orderState_time = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				    orderState_time.setText(params.get("chargeTime").toString());
				    
				    //扣减金额
				    LinearLayout orderInfoList_two = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30)-1, LinearLayout.HORIZONTAL);
				    orderInfoList_two.setGravity(Gravity.CENTER);

				    //扣减金额
				    TextView orderState_cname = UiHelper.createTextView(getActivity(), 0, 0);
				    // principalFee is shown after a fixed label; toString is called on the stored
				    // value, so each row needs it present.
				    orderState_cname.setText("扣减金额：" + params.get("principalFee").toString());
				    LinearLayout.LayoutParams orderState_cname_ipm = (LinearLayout.LayoutParams) orderState_cname.getLayoutParams();
				    orderState_cname_ipm.weight = 1;
				    
				    // Children are added top to bottom: the type/time strip first, then the amount
				    // strip; inside the first strip, the type sits to the left of the time.
				    orderInfoListChildCon.addView(orderInfoList_one);
				    orderInfoListChildCon.addView(orderInfoList_two);
				    orderInfoList_one.addView(orderState_cn);
				    orderInfoList_one.addView(orderState_time);
				    orderInfoList_two.addView(orderState_cname);

				    //分割线
				    ImageView imageView = new ImageView(getActivity());
				    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
				    imageView.setBackgroundResource(R.color.gray);
				    imageView.setLayoutParams(lp);
				    
				    orderInfoListCon.addView(orderInfoListChildCon);
				    orderInfoListCon.addView(imageView);
				    
				    return orderInfoListCon;
				}else{
					
					// ListView.LayoutParams is used here because this row is handed straight to
					// the ListView; it keeps the same 60sp row height as data rows.
					LinearLayout orderInfoListCon = new LinearLayout(getActivity());
					orderInfoListCon.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(),60)));
					orderInfoListCon.setOrientation(LinearLayout.VERTICAL);
					
					TextView infoShow = new TextView(getActivity());
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(),60)-1);
					lp.gravity = Gravity.CENTER;
					infoShow.setLayoutParams(lp);
					infoShow.setGravity(Gravity.CENTER);
					infoShow.setText("没有查到数据");
					
					ImageView imageView = new ImageView(getActivity());
					LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
					imageView.setBackgroundResource(R.color.gray);
					imageView.setLayoutParams(lp2);
					
					orderInfoListCon.addView(infoShow);
				    orderInfoListCon.addView(imageView);
					
					return orderInfoListCon;
				}
			}
			
			@Override
			public int getCount() {
				// One placeholder row stands in for an empty page so the "no data" text is shown.
				if(clubCardMoneyChangeListMap.size()==0){
					return 1;
				}else{
					return clubCardMoneyChangeListMap.size();
				}
			}
		};
		clubCardMoneyChangeList.setAdapter(clubCardMoneyChangeListAdapter);
		
		navShowPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The tag is set only by handler after a response, so clicks before the first page
				// loads are ignored.
				if(navShowCurPage.getTag() == null){
					return;
				}
				// The tag has the form "cur~total", as written by handler.
				String[] pageVal = navShowCurPage.getTag().toString().split("~");
				int nowPage = Integer.valueOf(pageVal[0]);
				int totalPage = Integer.valueOf(pageVal[1]);
				
				// Steps back one page but not below 1, then not above totalPage; from 3 of 5 this
				// requests 2, and from 1 it requests 1 again.
				int nextPage = nowPage - 1>1?nowPage - 1:1;
				nextPage = nextPage<totalPage?nextPage:totalPage;
				ajaxQueryCustomer(nextPage);
			}
		});
		
		navShowNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(navShowCurPage.getTag() == null){
					return;
				}
				String[] pageVal =navShowCurPage.getTag().toString().trim().split("~");
				int nowPage = Integer.valueOf(pageVal[0].trim());
				int totalPage = Integer.valueOf(pageVal[1].trim());
				
				// Steps forward one page, capped at totalPage; from 4 of 5 this requests 5, and
				// from 5 of 5 it reloads 5.
				int nextPage = nowPage + 1>1?nowPage + 1:1;
				nextPage = nextPage<totalPage?nextPage:totalPage;
				ajaxQueryCustomer(nextPage);
				
			}
		});
		
		// The first page is loaded as soon as the view is built.
		ajaxQueryCustomer(1);
		
		return customerInfoView;		  
    }
	
	/**
	 * 查询会员卡金额变动列表
	 */
	public void ajaxQueryCustomer(int curPage){ 	
		PermissionChecker.showLoadingDelayed(getActivity());
		Map<String,String> params = new HashMap<String,String>();
		params.put("curPage", curPage+"");
		// The card id comes from the host activity's intent, so the fragment must be attached when
		// this runs.
		params.put("id", getActivity().getIntent().getStringExtra("id"));
		
		AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetClubCardMoneyChanges", new ObserverCallBack() {

			@Override
			public void back(String jsonString) {
				try {
				JSONObject all = JSONObject.fromObject(jsonString);
				if(all != null){
					JSONObject value = all.getJSONObject("value");
					// The list is replaced, not appended to, so only the requested page is shown.
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
					JSONArray array = value.getJSONArray("array");
					//更新列表数据
					for (int i = 0; i < array.size(); i++) {
						Map<String,Object> params = new HashMap<String, Object>();
						params.put("billType", array.getJSONObject(i).get("billType"));
						params.put("principalFee", array.getJSONObject(i).get("principalFee"));
						params.put("chargeTime", array.getJSONObject(i).get("chargeTime"));
						rows.add(params);
					}
					UiHelper.swapRows(clubCardMoneyChangeListMap, rows, clubCardMoneyChangeListAdapter);
					
					// Paging numbers travel to handler as strings in the message bundle, keyed by
					// name.
					Message msg = new Message();
					msg.obj = "ajaxQueryCustomer";
					Bundle bundle = new Bundle();
					bundle.putString("totalRecord", value.getString("totalRecord"));
					bundle.putString("curPage", value.getString("curPage"));
					bundle.putString("totalPage", value.getString("totalPage"));
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				} finally {
					// Placed in finally so the loading indicator is cleared even when parsing
					// throws. It is posted after the message, so it runs after handleMessage on
					// the same queue. getActivity is checked because the fragment may be detached
					// by then.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(getActivity() != null){
								PermissionChecker.hideLoading(getActivity());
							}
						}
					});
				}
			}
		}, params);
		
	}

	/**
	 * The no-argument Handler uses the looper of the thread that constructs the fragment; only
	 * messages whose obj equals "ajaxQueryCustomer" are handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxQueryCustomer")){
				
				Bundle bundle = msg.getData();
				//更新分页底部
				navShowCurPage.setText("当前第"+ bundle.getString("curPage") +"/"+ bundle.getString("totalPage") +"页");
				// Stores "cur~total", for example "2~5", which the prev and next listeners split
				// on "~".
				navShowCurPage.setTag(bundle.getString("curPage") +"~"+ bundle.getString("totalPage"));
				navShowTotalRecord.setText("共" + bundle.getString("totalRecord") +"条");
				// Redraws the list against the row list that the callback replaced.
				clubCardMoneyChangeListAdapter.notifyDataSetChanged();
				if(getActivity() != null){
					PermissionChecker.hideLoading(getActivity()); 
				}
			}
		}
	};
	
}
