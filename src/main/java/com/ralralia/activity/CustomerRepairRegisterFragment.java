/*
 * Shows a customer's maintenance records as a paged list with a previous/next footer. The id comes
 * from the hosting activity's intent. onCreateView builds the list, its adapter and the footer,
 * then asks for page 1. ajaxQueryCustomer posts a request, and its callback fills
 * repairRegisterListMap with one page, then posts the paging numbers to the handler. The handler
 * writes the footer and stores the page state in a tag that the previous and next buttons read.
 * Tapping a record opens its detail screen.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 保养记录
 */
public class CustomerRepairRegisterFragment extends Fragment{
	
	View customerInfoView;
	ListView repairRegisterList;
	BaseAdapter repairRegisterListAdapter;
	/**
	 * Shared by the request callback, which replaces its contents with each page, and by the
	 * adapter, which reads it to count and build rows.
	 */
	List<Map<String, Object>> repairRegisterListMap = new ArrayList<Map<String,Object>>();
	
	
	/**
	 * Container in the fragment layout that receives the inflated paging panel.
	 */
	LinearLayout footNavCon;
	TextView navShowCurPage;//当前页
    TextView navShowNext;//下一页
    TextView navShowPrev;//上一页
    TextView navShowTotalRecord;//总记录条数
    
 
	/**
	 * 获取保养记录数据
	 * @param pageIndex
	 */
	public void ajaxQueryCustomer(int pageIndex){
		// The loading indicator shown here is hidden only in handleMessage, so it stays up until a
		// parsed response's message has been handled.
		PermissionChecker.showLoadingDelayed(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("curPage", pageIndex+"");
		// String concatenation turns a missing intent extra into the text "null" rather than a
		// null parameter.
		params.put("id", getActivity().getIntent().getStringExtra("id") + "");
		// The callback runs when the POST answers; this method returns at once, so nothing after
		// the call may rely on the new page.
		AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetCustomerRepairRegister", new ObserverCallBack() {
			@Override
			public void back(String result) {
				// The response is expected to hold a "value" object carrying "array" plus the
				// totalRecord, curPage and totalPage strings.
				JSONObject jsonObject = JSONObject.fromObject(result);
				if(jsonObject != null){
					JSONObject value = jsonObject.getJSONObject("value");
					// Each response replaces the list with one page; rows are never added to those
					// of an earlier page. The page is built apart and swapped in on the UI thread
					// with the adapter's notification, so the list never lays out rows it was not
					// told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					// Only five fields of each record are copied, and getView reads exactly these
					// keys with toString.
					JSONArray array = value.getJSONArray("array");
					for (int i = 0; i < array.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", array.getJSONObject(i).get("id"));
						map.put("plateNo", array.getJSONObject(i).get("plateNo"));
						map.put("createBillTime", array.getJSONObject(i).get("createBillTime"));
						map.put("repairType", array.getJSONObject(i).get("repairType"));
						map.put("totalFee", array.getJSONObject(i).get("totalFee"));
						rows.add(map);
					}
					UiHelper.swapRows(repairRegisterListMap, rows, repairRegisterListAdapter);
					// Only the paging numbers travel in the message; the rows have already been
					// handed to the list.
					Message message = new Message();
					message.obj = "ajaxQueryCustomer";
					Bundle params = new Bundle();
					params.putString("totalRecord", value.getString("totalRecord"));
					params.putString("curPage", value.getString("curPage"));
					params.putString("totalPage", value.getString("totalPage"));
					message.setData(params);
					// The footer text is done in handleMessage, on the thread that created the
					// handler.
					handler.sendMessage(message);
				}
			}
		}, params);
	}
	
    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle saveIntance){
    	super.onCreate(saveIntance);
    }
    
    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	customerInfoView = inflater.inflate(R.layout.activity_customer_micromessage_fragment, container, false);
    	
    	footNavCon = (LinearLayout) customerInfoView.findViewById(R.id.customerMicroFragment_footNavCon);
    	LinearLayout footNavPageControlPanel = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.footnavpagecontrol, null);
    	footNavCon.addView(footNavPageControlPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(), 50)));
    	
    	repairRegisterList = (ListView) customerInfoView.findViewById(R.id.customerMicroFragment_listview);
    	navShowPrev = (TextView) footNavPageControlPanel.findViewById(R.id.footnavpagecontrol_prev);
    	navShowNext = (TextView) footNavPageControlPanel.findViewById(R.id.footnavpagecontrol_next);
    	navShowCurPage = (TextView) footNavPageControlPanel.findViewById(R.id.footnavpagecontrol_curpage);
    	navShowTotalRecord = (TextView) footNavPageControlPanel.findViewById(R.id.footnavpagecontrol_totalRecord);
    	
    	// The list gets the screen height less 150dp for header and footer. For example, a 1920px
    	// screen at density 3 loses 450px, leaving 1470px.
    	int listViewHeight = CommonUtils.getScreenSizeWithFallback(getActivity()).y - CommonUtils.dpToPx(getActivity(), 150);
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listViewHeight);
    	repairRegisterList.setLayoutParams(lp);
    	
    	// Rows are built fresh on every call and convertView is not reused.
    	repairRegisterListAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// An empty page still reports one row, so the list shows the "no data" placeholder
				// instead of nothing.
				if(repairRegisterListMap.size() == 0){
					return 1;
				}
				return repairRegisterListMap.size();
			}

			@Override
			public Object getItem(int position) {
				// Items are identified only by position; row data is reached through the map list,
				// not through getItem.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Covers both the empty list and a position past the end, which can happen while
				// the list still holds the count reported before a replacement.
				if(repairRegisterListMap.size() == 0 || position >= repairRegisterListMap.size()){
					LinearLayout itemLayout = new LinearLayout(getActivity());
			    	AbsListView.LayoutParams itemLayoutLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(), 60));
			    	itemLayout.setLayoutParams(itemLayoutLp);
			    	itemLayout.setOrientation(LinearLayout.VERTICAL);
			    	
			    	TextView tx = new TextView(getActivity());
			    	// The text takes 60dp minus one pixel, so with the one-pixel rule below the
			    	// placeholder matches the 60dp row height.
			    	LinearLayout.LayoutParams txLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(), 60)-1);
			    	txLp.gravity = Gravity.CENTER;
			    	tx.setLayoutParams(txLp);
			    	tx.setGravity(Gravity.CENTER);
			    	tx.setText("没有查到数据");
			    	
			    	ImageView hr = new ImageView(getActivity());
	    			LinearLayout.LayoutParams hrLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
	    			hr.setBackgroundResource(R.color.customerActivity_launcher_bgColor1);
	    			hr.setLayoutParams(hrLp);
			    	
			    	itemLayout.addView(tx);
			    	itemLayout.addView(hr);
			    	
			    	return itemLayout;
				}
				
				Map<String, Object> itemMap = repairRegisterListMap.get(position);
				
				//outer layout
				LinearLayout orderLayout = UiHelper.createListLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(), 60), LinearLayout.VERTICAL);
				// The whole record map is the default tag, and the record id is kept under its own
				// key for the click handler.
				orderLayout.setTag(itemMap);
				orderLayout.setTag(R.id.customerActivity_tag_id, itemMap.get("id"));
				orderLayout.setBackgroundResource(R.drawable.customer_launcheritem_bg1);
				
				
				// As with the placeholder, 60dp minus one pixel leaves room for the one-pixel
				// divider.
				LinearLayout itemLayout = UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(), 60)-1, LinearLayout.VERTICAL);
				itemLayout.setPadding(0, 0, CommonUtils.dpToPx(getActivity(), 5), 0);
				
		    	ImageView imageView = new ImageView(getActivity());
		    	TableRow.LayoutParams imageViewLp = new TableRow.LayoutParams(CommonUtils.dpToPx(getActivity(), 50), CommonUtils.dpToPx(getActivity(), 30));
		    	imageViewLp.gravity = Gravity.CENTER;
		    	imageView.setLayoutParams(imageViewLp);
		    	imageView.setImageResource(R.drawable.repair_register_odd);
		    	
//		    	车牌号   创建时间
//		    	修理类型  费用
		    	
		    	LinearLayout layout1 = UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(), 30), LinearLayout.HORIZONTAL);
		    	layout1.setGravity(Gravity.CENTER);
		    	
		    	TextView tx1 = UiHelper.createTextView(getActivity(), 0, 0);
		    	tx1.setText(itemMap.get("plateNo").toString());
		    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tx1.getLayoutParams();
		    	// Weight 1 makes the plate number take the spare width, pushing the creation time
		    	// to the right edge; the repair type and fee row works the same way.
		    	lp.weight = 1f;
		    	
		    	TextView tx2 = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
		    	tx2.setText(itemMap.get("createBillTime").toString());
		    	
		    	LinearLayout layout2 = UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(), 30)-1, LinearLayout.HORIZONTAL);
		    	layout2.setGravity(Gravity.CENTER);
		    	
		    	TextView tx3 = UiHelper.createTextView(getActivity(), 0, 0);
		    	tx3.setText(itemMap.get("repairType").toString());
		    	lp = (LinearLayout.LayoutParams) tx3.getLayoutParams();
		    	lp.weight = 1f;
		    	
		    	ImageView imageView2 = new ImageView(getActivity());
		    	LinearLayout.LayoutParams imageView2Lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getActivity(), 13), CommonUtils.dpToPx(getActivity(), 13));
		    	imageView2Lp.rightMargin = CommonUtils.dpToPx(getActivity(), 5);
		    	imageView2.setImageResource(R.drawable.common_arrow);
		    	imageView2.setLayoutParams(imageView2Lp);
		    	
		    	
		    	TextView tx4 = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
		    	// The fee is shown with a yuan sign prefix, as sent by the server.
		    	tx4.setText("￥"+ itemMap.get("totalFee").toString());
		    	
		    	layout1.addView(tx1);
		    	layout1.addView(tx2);
		    	
		    	layout2.addView(tx3);
		    	layout2.addView(tx4);
		    	
		    	itemLayout.addView(layout1);
		    	itemLayout.addView(layout2);
		    	
		    	
		    	// One-pixel divider that completes the 60dp row.
		    	ImageView hr = new ImageView(getActivity());
    			LinearLayout.LayoutParams hrLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    			hr.setBackgroundResource(R.color.customerActivity_launcher_bgColor1);
    			hr.setLayoutParams(hrLp);
		    	
		    	orderLayout.addView(itemLayout);
		    	orderLayout.addView(hr);
		    	
		    	orderLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The detail screen receives the record id, read back from the tag set
						// above.
						Intent intent = new Intent(getActivity(), RepairRegisterStaticActivity.class);
						intent.putExtra("repairRegisterId", v.getTag(R.id.customerActivity_tag_id).toString());
						startActivity(intent);
					}
				});
				return orderLayout;
			}
		};
		repairRegisterList.setAdapter(repairRegisterListAdapter);
		
		// The tag holds "current~total" and is null until the first response has been handled, so
		// taps before then do nothing.
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag() == null){
					return;
				}
				String[] pageNumber = navShowCurPage.getTag().toString().split("~");
				int curPageNumber = Integer.valueOf(pageNumber[0]);
				int totalPageNumber = Integer.valueOf(pageNumber[1]);
				
				// The new page is clamped into 1..total. For example, tag "3~5" gives 2, and "1~5"
				// gives 0, which is raised to 1, so page 1 is reloaded.
				curPageNumber = curPageNumber-1;
				if(curPageNumber <= 1){
					curPageNumber = 1;
				}
				if(curPageNumber >= totalPageNumber){
					curPageNumber = totalPageNumber;
				}
				ajaxQueryCustomer(curPageNumber);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag() == null){
					return;
				}
				// Unlike the previous button, this one trims the tag and each part before parsing.
				String[] pageNumber = navShowCurPage.getTag().toString().trim().split("~");
				int curPageNumber = Integer.parseInt(pageNumber[0].trim());
				int totalPageNumber = Integer.parseInt(pageNumber[1].trim());
				// The same clamp applies. For example, "4~5" gives 5, while "5~5" gives 6, which
				// is cut back to 5, so the last page is requested again.
				curPageNumber = curPageNumber+1;
				if(curPageNumber <= 1){
					curPageNumber = 1;
				}
				if(curPageNumber >= totalPageNumber){
					curPageNumber = totalPageNumber;
				}
				ajaxQueryCustomer(curPageNumber);
			}
		});
		// The adapter must already be set, because the callback hands repairRegisterListAdapter to
		// swapRows.
		ajaxQueryCustomer(1);
    	return customerInfoView;
    }
    
    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment, which
     * is where this footer and adapter work run.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message message) {
    		
    		// "ajaxQueryCustomer" is the only message tag sent to this handler.
    		if(message.obj.equals("ajaxQueryCustomer")){
    			Bundle params = message.getData();
    			navShowCurPage.setText("当前第"+params.getString("curPage")+"/"+params.getString("totalPage")+"页");
    			// This tag is the paging state for the previous and next buttons, in the form
    			// "curPage~totalPage", such as "2~7".
    			navShowCurPage.setTag(params.getString("curPage")+"~"+params.getString("totalPage"));
    			navShowTotalRecord.setText("共"+params.getString("totalRecord")+"条");
    			repairRegisterListAdapter.notifyDataSetChanged();
    			// Ends the loading shown by ajaxQueryCustomer, after the footer and list have been
    			// refreshed.
    			PermissionChecker.hideLoading(getActivity());
    		}
    		
    	};
    };
}
