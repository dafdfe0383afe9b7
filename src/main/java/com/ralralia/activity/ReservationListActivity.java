/*
 * Shows a paged, searchable list of reservations loaded from the server, and opens the add, detail
 * and edit screens from it. onCreate builds the header, footer and list, wires the search box and
 * page buttons, then requests page 1. Every load goes through ajaxQueryReservation: its callback
 * fills reservationListMap and posts a message, and the handler then writes the footer text and a
 * "cur~total" tag that the page buttons parse back. A request counter makes only the newest reply
 * count. Returning from add or edit with opResult "1" reloads the list.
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
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ReservationListActivity extends BaseActivity {
	TextView navShowPrev;
    TextView navShowNext;
    TextView navShowCurPage;
    TextView navShowTotalRecord;
    LinearLayout footNavCon;
    ListView reservationList;
    /**
     * Holds the popup from the most recent row tap; its two buttons dismiss it through this field
     * before they navigate.
     */
    PopupWindow popupWindow;
    BaseAdapter reservationAdapter ;
	EditText searchEdit;
	/**
	 * Sent as the searchStr request parameter. It starts empty and is replaced with the whole
	 * search box text on every edit.
	 */
	private String searchStr = "";
	/**
	 * Last page requested. Both the page buttons and ajaxQueryReservation set it, and a return
	 * from the edit screen reloads this page.
	 */
	int curPage = 1;
	/**
	 * Raised once per request. It is volatile so that a callback running on another thread reads
	 * the latest count.
	 */
	private volatile int querySeq = 0;
	/**
	 * Backing list for the adapter. Its contents are replaced through UiHelper.swapRows, while the
	 * list object itself stays the same.
	 */
	List<Map<String,Object>>reservationListMap = new ArrayList<Map<String,Object>>();
	/**
	 * The request callback swaps the new page into the list on the UI thread with the adapter's
	 * notification, then posts a message here, which updates the footer and hides the popup.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message message) {
			// Only messages tagged with this string are handled. The request callback uses the
			// same string as message.obj.
			if(message.obj.equals("ajaxQueryReservation"))
	    	{
				// 更新分页信息并刷新列表
				Bundle data = message.getData();
				navShowCurPage.setText("当前第"+data.getString("curPage")+"/"+data.getString("totalPage")+"页");
				// Stores the page state as, for example, "3~5". The prev and next listeners split
				// on "~", so the two values must stay in this order with this separator.
				navShowCurPage.setTag(data.getString("curPage")+"~"+data.getString("totalPage"));
				navShowTotalRecord.setText("共"+data.getString("totalRecord")+"条");
	    		
				reservationAdapter.notifyDataSetChanged();
				// Closes the indicator that ajaxQueryReservation opened with showPopupDelayed.
				PermissionChecker.hidePopup(ReservationListActivity.this);
	    	}
		};
	}; 
	/**
	 * Shared entry point for every reload, whether from a search, a page button or a returning
	 * activity. It records the page, shows the indicator, posts the request and installs a
	 * callback that ignores any reply except the newest.
	 */
	public void ajaxQueryReservation(int curPage)
	{
		// Stored before the request goes out, so curPage reflects the page asked for even if the
		// reply never arrives.
		this.curPage = curPage;
		PermissionChecker.showPopupDelayed(ReservationListActivity.this);
        Map<String,String> params = new HashMap<String,String>();
        // Concatenating with "" turns both values into strings for the String map.
        params.put("curPage", ""+curPage);
        params.put("searchStr", ""+this.searchStr);
        String servletMethodName = "androidCommon_ajaxGetReservations";
        // The callback captures this number. For example, typing "ab" sends request 1 and then
        // request 2. The reply to request 1 sees querySeq equal to 2 and is dropped, whichever
        // reply arrives first.
        final int seq = ++querySeq;
        ObserverCallBack reservationObsCallBack = new ObserverCallBack()
        {
			@Override
			public void back(String result)
			{
				// A stale reply returns before it touches the list or sends a message, so it
				// cannot overwrite newer rows or page numbers.
				if(seq != querySeq)
				{
					return;
				}
				JSONObject resultJson = JSONObject.fromObject(result);
				if(resultJson!=null)
				{
					// The "value" object carries the row array plus the totalRecord, curPage and
					// totalPage strings that the footer uses.
					JSONObject jsonObject =  resultJson.getJSONObject("value");
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
					JSONArray jsonArr = jsonObject.getJSONArray("array");
					for (int i = 0; i < jsonArr.size(); i++) 
					{
						// Copies the eight fields that getView and the click handlers read.
						// getView calls toString on seven of them, and the click handlers read
						// "id".
						Map<String,Object> vehicleTypeMap= new HashMap<String,Object>();
						vehicleTypeMap.put("id", jsonArr.getJSONObject(i).get("id"));
						vehicleTypeMap.put("customerName", jsonArr.getJSONObject(i).get("customerName"));
						vehicleTypeMap.put("telephone", jsonArr.getJSONObject(i).get("telephone"));
						vehicleTypeMap.put("startTime", jsonArr.getJSONObject(i).get("startTime"));
						vehicleTypeMap.put("reservationInfo", jsonArr.getJSONObject(i).get("reservationInfo"));
						vehicleTypeMap.put("plateNo", jsonArr.getJSONObject(i).get("plateNo"));
						vehicleTypeMap.put("carModel", jsonArr.getJSONObject(i).get("carModel"));
						vehicleTypeMap.put("state", jsonArr.getJSONObject(i).get("state"));
						
						rows.add(vehicleTypeMap);
					}
					// The footer message is sent only after the swap, so the handler's
					// notifyDataSetChanged follows the new rows.
					UiHelper.swapRows(reservationListMap, rows, reservationAdapter);
					Message message = new Message();
					message.obj = "ajaxQueryReservation";
					Bundle message_data = new Bundle();
					message_data.putString("totalRecord", jsonObject.getString("totalRecord"));
					message_data.putString("curPage", jsonObject.getString("curPage"));
					message_data.putString("totalPage", jsonObject.getString("totalPage"));
					message.setData(message_data );
					// Moves the footer update off the callback and onto the handler.
					handler.sendMessage(message);	
				}
			}
        };
        // Sends the request to the named servlet method with the page and search parameters. Only
        // the callback above handles the result.
        AnsynHttpRequest.requestByPost(ReservationListActivity.this, servletMethodName, reservationObsCallBack, params);				
	}
	
	/**
	 * Request code 2 tells onActivityResult to reload the current page, so the user stays on the
	 * same page after an edit.
	 */
	public void editInfo(String reservationId)
	{
		Intent intent = new Intent(getApplicationContext(),ReservationAddActivity.class);
		intent.putExtra("reservationId", reservationId);
		startActivityForResult(intent,2);
	}
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	    	// Code 0 comes from the add button. A successful add reloads page 1.
	    	if(requestCode == 0&&resultCode==0 && data!=null)
	    	{
	    		String opResult = data.getExtras().getString("opResult");
	    		if(opResult!=null && opResult.equals("1"))
	    		{
	    			ajaxQueryReservation(1);
	    		}
	    	}
			// Code 2 comes from editInfo. A successful edit reloads this.curPage.
			if(requestCode == 2&&resultCode==0 && data!=null)
			{
				String opResult = data.getExtras().getString("opResult");
				if(opResult!=null && opResult.equals("1"))
				{
					ajaxQueryReservation(this.curPage);
				}
			}
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_list);
		
		
		LinearLayout header = (LinearLayout)this.findViewById(R.id.head);
		final LinearLayout header_inner = (LinearLayout)LayoutInflater.from(this)
				   .inflate(R.layout.activity_list_header, null);
		// The header is added at 50 scaled units. The footer below is added the same way, and that
		// is where the 100 subtracted from the list height comes from.
		header.addView(header_inner,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));
		
			
		
		ImageView homeBn = (ImageView)header_inner.findViewById(R.id.homeBn);
		homeBn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ReservationListActivity.this.finish();
			}		   
     	});
		
		ImageView addNewBn = (ImageView)header_inner.findViewById(R.id.addNewBn);
		addNewBn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservationListActivity.this,ReservationAddActivity.class);
				startActivityForResult(intent,0);
			}		   
     	});
		//FooterNav Para
		footNavCon = (LinearLayout)this.findViewById(R.id.footNavCon);
		final LinearLayout footNavCon_inner = (LinearLayout)LayoutInflater.from(this)
				   .inflate(R.layout.activity_footnav, null);
		
		footNavCon.addView(footNavCon_inner,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));

		
		reservationList = (ListView)this.findViewById(R.id.reservationList);
		navShowPrev = (TextView)footNavCon_inner.findViewById(R.id.navShowPrev);
		navShowNext = (TextView)footNavCon_inner.findViewById(R.id.navShowNext);
		navShowCurPage = (TextView)footNavCon_inner.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView)footNavCon_inner.findViewById(R.id.navShowTotalRecord);
	
		// Screen height minus the 100 scaled units used by the header and footer. This fixes the
		// list height so that it fits between the two bars.
		int bodyHeight = CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.scaleByDpi(this, 100);
		
		RelativeLayout.LayoutParams  layoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, bodyHeight);
		// Places the list under the header view.
		layoutParams.addRule( RelativeLayout.BELOW,R.id.head);
		reservationList.setLayoutParams(layoutParams);
		
		this.searchEdit = (EditText)header_inner.findViewById(R.id.searchEdit);
		this.searchStr = "";
		this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            	// Reads the full current text rather than the Editable passed in. Every keystroke
            	// therefore triggers a new page-1 query, and the sequence check drops any reply
            	// that has been superseded.
            	ReservationListActivity.this.searchStr = ReservationListActivity.this.searchEdit.getText().toString();
        		
        		ajaxQueryReservation(1);
            }
        });
		
		
		reservationAdapter = new BaseAdapter(){
			@Override
            public int getCount() {
				// With no rows the count is 1, so getView draws a single "no data" placeholder
				// instead of an empty list.
				if(ReservationListActivity.this.reservationListMap.size()==0)
				{
					return 1;
				}
				else
				{
					return ReservationListActivity.this.reservationListMap.size();
				}
            }
			@Override
            public Object getItem(int index) {
                // Returns the position rather than the row map. Row data travels on the view tag
                // instead.
                return index;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int index, View convertView, ViewGroup parent) {
        		// Covers the placeholder case and any index past the current rows.
        		if(ReservationListActivity.this.reservationListMap.size()==0 || index>=ReservationListActivity.this.reservationListMap.size())
        		{
       				LinearLayout view = new LinearLayout(ReservationListActivity.this);
    		        LayoutParams layoutParams = new  AbsListView.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(ReservationListActivity.this, 60));
    				view.setLayoutParams(layoutParams);
    				view.setOrientation(LinearLayout.VERTICAL);
    				TextView textView = new TextView(ReservationListActivity.this);
    				// The text takes 60 scaled units minus 1 pixel, and the 1-pixel divider below
    				// makes up the full 60-unit row.
    				LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(ReservationListActivity.this, 60)-1);
    				textLayoutParams.gravity = Gravity.CENTER;
    				textView.setLayoutParams(textLayoutParams);
    				textView.setGravity(Gravity.CENTER);
    				textView.setText("没有查到数据");
    				
    				final ImageView divider = new ImageView(ReservationListActivity.this);
    				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
    				divider.setBackgroundResource(R.color.theme_line);
    				divider.setLayoutParams(lineParams);
    				
    				view.addView(textView);
    				view.addView(divider);
    				return view;
        		}
        		else
        		{
        			// Each call builds a fresh row. convertView is not reused.
        			Map<String,Object> listItem =ReservationListActivity.this.reservationListMap.get(index);
      		
   			        //Create Line
   			        LinearLayout newLine = UiHelper.createListLayout(ReservationListActivity.this.getApplicationContext(), ViewGroup.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(ReservationListActivity.this, 96),LinearLayout.VERTICAL);
   			        // The click listener reads this tag back as the row's map. The keyed tag
   			        // stores the id alone.
   			        newLine.setTag(listItem);
   			        newLine.setTag(R.id.uuid,listItem.get("id"));
   			        newLine.setBackgroundResource(R.drawable.border);
   			        
				    // 96 scaled units minus 1 pixel, leaving room for the 1-pixel divider added
				    // after it.
				    LinearLayout leftContainer = UiHelper.createLinearLayout(ReservationListActivity.this.getApplicationContext(), ViewGroup.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(ReservationListActivity.this, 96)-1,LinearLayout.VERTICAL);
				    leftContainer.setPadding(CommonUtils.scaleByDpi(ReservationListActivity.this, 5), 0,CommonUtils.scaleByDpi(ReservationListActivity.this, 5), 0);
		     
	    		    LinearLayout LineCarInfo = UiHelper.createLinearLayout(ReservationListActivity.this.getApplicationContext(), ViewGroup.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(ReservationListActivity.this, 32),LinearLayout.HORIZONTAL);
	    		    LineCarInfo.setGravity(Gravity.CENTER);
	    		 		
				    TextView carInfo00 =  UiHelper.createTextView(ReservationListActivity.this, 0, 0);
		     		carInfo00.setText(listItem.get("plateNo").toString());
		     		
		     		TextView carInfo = UiHelper.createMultiLineTextView(ReservationListActivity.this, 0, 0);
		     		carInfo.setText(listItem.get("carModel").toString());
		     		carInfo.setGravity(Gravity.RIGHT);
		     		LinearLayout.LayoutParams layoutParamsCarInfo = (LinearLayout.LayoutParams)carInfo.getLayoutParams();
		     		// Weight 1 lets the car model take the space left beside the plate number.
		     		layoutParamsCarInfo.weight = 1;
		     		
				    LinearLayout LineCarInfo1 = UiHelper.createLinearLayout(ReservationListActivity.this.getApplicationContext(), ViewGroup.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(ReservationListActivity.this, 32),LinearLayout.HORIZONTAL);
	    		    LineCarInfo.setGravity(Gravity.CENTER);
	    		    TextView carInfo10 =  UiHelper.createTextView(ReservationListActivity.this, 0, 0);
	    		    carInfo10.setText(listItem.get("reservationInfo").toString());
	    		    LinearLayout.LayoutParams layoutParamsCarInfo1 = (LinearLayout.LayoutParams)carInfo10.getLayoutParams();
		     		layoutParamsCarInfo1.weight = 1;
		     		
		     		TextView carInfo11 = UiHelper.createMultiLineTextView(ReservationListActivity.this, 0, 0);
		     		carInfo11.setText(listItem.get("startTime").toString());
	     		
		     		// The third line is 1 pixel shorter, keeping the three 32-unit lines within
		     		// the container's 96-minus-1 height.
		     		LinearLayout LineCarInfo2 = UiHelper.createLinearLayout(ReservationListActivity.this.getApplicationContext(), ViewGroup.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(ReservationListActivity.this, 32)-1,LinearLayout.HORIZONTAL);
			    	LineCarInfo2.setGravity(Gravity.CENTER);
			    	
			    	
				    TextView carInfo20 =  UiHelper.createTextView(ReservationListActivity.this, 0, 0);
				    carInfo20.setText(listItem.get("customerName").toString());
				    LinearLayout.LayoutParams layoutParamsCarInfo2 = (LinearLayout.LayoutParams)carInfo20.getLayoutParams();
			    	layoutParamsCarInfo2.weight = 1;
					
		     		TextView carInfo21 = UiHelper.createTextView(ReservationListActivity.this, 0, 0);
		     		carInfo21.setText(listItem.get("telephone").toString());
		     		
		     		LineCarInfo.addView(carInfo00);
					LineCarInfo.addView(carInfo);
					
					LineCarInfo1.addView(carInfo10);
					LineCarInfo1.addView(carInfo11);
					
					LineCarInfo2.addView(carInfo20);
					LineCarInfo2.addView(carInfo21);
					
					leftContainer.addView(LineCarInfo);
					leftContainer.addView(LineCarInfo1);
					leftContainer.addView(LineCarInfo2);
					
					ImageView divider = new ImageView(ReservationListActivity.this);
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
					divider.setBackgroundResource(R.color.theme_line);
					divider.setLayoutParams(lineParams);
								       
	       		    newLine.addView(leftContainer);	
	       		 	newLine.addView(divider);	
	       		 	
	       		 	newLine.setOnClickListener(new OnClickListener(){
			        	@Override
			        	public void onClick(View view) {
			        		// Takes the map from the view's tag, so each tap uses the data of the
			        		// row that was tapped.
			        		final Map<String,Object> itemData = (Map<String,Object>)view.getTag();
			        		final Button queryBn = new Button(ReservationListActivity.this.getApplicationContext());
			        		queryBn.setText("查看");
			        		queryBn.setOnClickListener(new OnClickListener(){
					        	@Override
					        	public void onClick(View view) {
					        		ReservationListActivity.this.popupWindow.dismiss();
					        		showDetail(itemData.get("id").toString());
	    	        		    }		   
					        });
			        		
			        		final Button editBn = new Button(ReservationListActivity.this.getApplicationContext());
			        		editBn.setText("编辑");
			        		editBn.setOnClickListener(new OnClickListener(){
					        	@Override
					        	public void onClick(View view) {
					        		ReservationListActivity.this.popupWindow.dismiss();
					        		editInfo(itemData.get("id").toString());
	    	        		 }		   
					        });   
			        		
			        		
			        		// Shows both buttons in a popup and keeps the returned window, so each
			        		// button's handler can dismiss it.
			        		popupWindow = UiHelper.showButtonListPopup(20, ReservationListActivity.this,ReservationListActivity.this.getApplicationContext(),  queryBn, editBn);	
	    	        		 
			        	}		   
			        });     
	       		 	return newLine;
        		}
            	
            }
        };
        reservationList.setAdapter(reservationAdapter);
	
        navShowPrev.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View view) {
        		// A null tag means no page has loaded yet, so there is nothing to page from.
        		if(navShowCurPage.getTag()==null)
        		{
        			return;
        		}
        		// For example, a tag of "3~5" gives page 2. A tag of "1~5" gives 0, which the
        		// lower clamp raises to 1.
        		String [] pageArray = navShowCurPage.getTag().toString().split("~");
	    		curPage = Integer.valueOf(pageArray[0]);
	    		int totalPage = Integer.valueOf(pageArray[1]);
	    	
	    		curPage--;
	    		 
	    		if(curPage >=totalPage)
	    		{
	    			curPage =totalPage;
	    		}
	    		if (curPage<=1)
	    		{
	    			curPage =1;
	    		}
        		//动态录入当前页数
        		ajaxQueryReservation(curPage);
        		
        		
        	}		   
        });   
        
        navShowNext.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View view) {
        		if(navShowCurPage.getTag()==null)
        		{
        			return;
        		}
        		// The pieces are trimmed before parsing. For example, "5~5" gives 6, which the
        		// upper clamp brings back to 5.
        		String [] pageArray = navShowCurPage.getTag().toString().trim().split("~");
	    		curPage = Integer.valueOf(pageArray[0].trim());
	    		int totalPage = Integer.valueOf(pageArray[1].trim());
	    		curPage++;
	    		 
	    		if(curPage >=totalPage)
	    		{
	    			curPage =totalPage;
	    		}
	    		// This check runs after the upper clamp. With a tag of "1~0", the page becomes 2,
	    		// is clamped to 0, and is then raised to 1, so a request never asks for a page
	    		// below 1.
	    		if (curPage<=1)
	    		{
	    			curPage =1;
	    		}
        		//动态录入当前页数
        		ajaxQueryReservation(curPage);
        	}		   
        });   
		// Runs the first load once the adapter, the footer views and the listeners all exist,
		// because the handler writes to those views.
		ajaxQueryReservation(1);
		
	}
	public void showDetail(String reservationId)
    {
	    Intent intent = new Intent(getApplicationContext(),ReservationDetailActivity.class);
	    intent.putExtra("reservationId", reservationId);
	    // Started without a request code, so returning from the detail screen does not reload the
	    // list.
	    startActivity(intent);
    }
}
