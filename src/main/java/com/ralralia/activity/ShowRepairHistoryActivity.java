/*
 * Shows a dialog listing one car's repair history one page at a time, with a header bar, a
 * scrolling list and a previous/next footer. The page number and car id are posted to the
 * "androidCommon_ajaxQueryRepairHistory" endpoint. The callback copies the page fields from the
 * reply into a Message for the dialog's own Handler. That handler updates the footer labels and
 * rebuilds the list through showContent. The footer label's tag holds the page state as
 * "current~total", and the previous/next listeners read it to compute the page they request next.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ShowRepairHistoryActivity extends Dialog 
{
	Handler parentHandler;
	Context context;
	Activity activity;
	String carId;

	
	/**
	 * Title label in the inflated header bar; onCreate sets its text to the repair-record caption.
	 */
	TextView searchEdit;

	List<Map<String, Object>> partInfoListMap = new ArrayList<Map<String, Object>>();
	BaseAdapter partInfoListAdapter;
	
	ScrollView partInfoScroll;

	LinearLayout footNavCon;
	TextView navShowPrev;
	TextView navShowNext;
	/**
	 * Besides showing the page text, its tag is the only stored copy of the current and total
	 * page, shared between the handler and both paging listeners.
	 */
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	
	/**
	 * Only stores its arguments; views are looked up and the first request is sent later, in
	 * onCreate.
	 */
	public ShowRepairHistoryActivity(Handler parentHandlerTemp,Context context,Activity activity,String carId) 
	{
		super(context);
		
		this.activity = activity;
		this.context = context;
		this.parentHandler = parentHandlerTemp;
		this.carId = carId;
	}

	/**
	 * The page is sent as a decimal string. carId is concatenated with "", so a null id is sent as
	 * the text "null".
	 */
	public void ajaxQueryRepairHistory(int page)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("curPage", ""+page);
		map.put("carId", ""+carId);
		AnsynHttpRequest.requestByPost(activity,
				"androidCommon_ajaxQueryRepairHistory", new ObserverCallBack() 
				{

					@Override
					public void back(String result) 
					{
						// The reply is expected to wrap the paging data in a "value" object
						// holding "array", "totalRecord", "curPage" and "totalPage"; each is
						// forwarded as a string.
						JSONObject jsonObject = JSONObject.fromObject(result);
						if(jsonObject!=null)
						{
							jsonObject = jsonObject.getJSONObject("value");

							Message msg = new Message();
							// The string in obj is the key handleMessage uses to recognise this
							// reply.
							msg.obj = "ajaxQueryRepairHistory";
							
							Bundle data = new Bundle();
							data.putString("array", jsonObject.getString("array"));
							data.putString("totalRecord", jsonObject.getString("totalRecord"));
							data.putString("curPage", jsonObject.getString("curPage"));
							data.putString("totalPage", jsonObject.getString("totalPage"));
						    msg.setData(data);
						    // Widgets are not touched here; the data goes through the handler, so
						    // the UI work runs on the thread that built the handler.
						    handler.sendMessage(msg);		
						}
					}
				}, map);
	}	
	
	/**
	 * Built while the dialog is being constructed, so the no-argument Handler uses that thread's
	 * Looper. Views are used without null checks, so a message must not arrive before onCreate has
	 * assigned them.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.obj.equals("ajaxQueryRepairHistory"))
			{
				Bundle data = msg.getData();
				
				navShowCurPage.setText("当前第"+data.getString("curPage")+"/"+data.getString("totalPage")+"页");			
				// Sets the tag in "cur~total" form, for example "3~5", which the paging listeners
				// later split back into numbers.
				navShowCurPage.setTag(data.getString("curPage")+"~"+data.getString("totalPage"));
				
				navShowTotalRecord.setText("共"+data.getString("totalRecord")+"条");				
				
				ShowRepairHistoryActivity.this.showContent(data.getString("array"));
			}
		}				
	};	
	
	public Handler getHandler()
	{
		return handler;
	}
	
	/** Called when the dialog is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.search_part);

		LinearLayout mainLayout = (LinearLayout)this.findViewById(R.id.showContent);
		
		LinearLayout entryBarDialog =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_mini, null);	
		// The header is given a fixed height of 50 scaled dp.
		mainLayout.addView(entryBarDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(activity,50)));
		
		ImageView partHomeButton = (ImageView) entryBarDialog.findViewById(R.id.headerHomeButtomMini);
		partHomeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				ShowRepairHistoryActivity.this.dismiss();
			}
		});
		
		ImageView editIncoming = (ImageView) entryBarDialog.findViewById(R.id.headerRightImage);
		editIncoming.setImageResource(R.drawable.add);
		editIncoming.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The right header icon opens the car detail screen for the same carId and leaves
				// this dialog open.
				NavigationUtils.openCarDetail(activity, carId);
				
			}
		});
		
		footNavCon = (LinearLayout)this.findViewById(R.id.footerNav);
		LinearLayout footNavView =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.foot_nav, null);	
		// The footer is also 50 scaled dp tall, matching the 100 dp taken off the scroll height
		// below.
		footNavCon.addView(footNavView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(activity,50)));
		
		partInfoScroll = (ScrollView)this.findViewById(R.id.searchPartParamScroll);
		partInfoList = (LinearLayout)this.findViewById(R.id.partInfolist);
	
		
		navShowPrev = (TextView)footNavView.findViewById(R.id.navShowPrev);
		navShowNext =(TextView)footNavView.findViewById(R.id.navShowNext);
		navShowCurPage =(TextView)footNavView.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView)footNavView.findViewById(R.id.navShowTotalRecord);
			
		
		// Screen height minus header and footer. For example, on a 1920-pixel-high screen where
		// scaleByDpi(activity,100) returns 300, the scroll area is 1620 pixels.
		int scrollHeight = CommonUtils.getScreenSizeWithFallback(activity).y - CommonUtils.scaleByDpi(activity,100);
		android.widget.RelativeLayout.LayoutParams  params  = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, scrollHeight);
		// Places the scroll area under the header container, so it sits between header and footer.
		params.addRule(RelativeLayout.BELOW, R.id.showContent);
		partInfoScroll.setLayoutParams(params);
		
		searchEdit = (TextView)entryBarDialog.findViewById(R.id.searchKeyEdit);
		
		searchEdit.setText("维修记录");
		
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The tag stays null until the first reply arrives, so taps before then do
				// nothing.
				if(navShowCurPage.getTag() == null)
				{
					return;
				}
				String[] pageInfo = navShowCurPage.getTag().toString().split("~");
				
				int curPage = Integer.valueOf(pageInfo[0]);
				int totalPage = Integer.valueOf(pageInfo[1]);
	
				// Steps back one page and clamps to 1..totalPage. With the tag "1~5", 0 becomes 1;
				// with "3~5" the result is 2. The upper clamp runs last, so it wins when totalPage
				// is below 1.
				curPage -= 1;
				curPage= curPage > 1 ? curPage:1;	
				curPage = curPage < totalPage?curPage:totalPage;

				ajaxQueryRepairHistory(curPage);
			}
		});
		
		navShowNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{				
				if(navShowCurPage.getTag() == null)
				{
					return;
				}
				// Same parsing as the previous button, but each part is trimmed before it is
				// parsed.
				String[] pageInfo = navShowCurPage.getTag().toString().trim().split("~");
				int curPage = Integer.valueOf(pageInfo[0].trim());
				int totalPage = Integer.valueOf(pageInfo[1].trim());
		
				// Steps forward and clamps the same way. With "5~5", 6 is clamped to 5, so page 5
				// is fetched again; with "2~5" the request is for page 3.
				curPage += 1;
				curPage= curPage > 1 ? curPage:1;	
				curPage = curPage < totalPage?curPage:totalPage;
				
				ajaxQueryRepairHistory(curPage);
			}
		});	
		
		ajaxQueryRepairHistory(1);//默认第一页
	}
	
	/**
	 * Assigned in onCreate; showContent depends on it, and is only reached through replies to
	 * requests that onCreate or its listeners start.
	 */
	LinearLayout partInfoList;
	public void showContent(String content) 
	{
		// Clears the previous page first, so each reply replaces the list instead of adding to it.
		partInfoList.removeAllViews();
		
	
		JSONArray jsonArray = JSONArray.fromObject(content);
		
		// An empty page shows the empty-state view; the loop below then adds nothing.
		if(jsonArray.size() == 0)
		{
			partInfoList.addView(UiHelper.createEmptyView(activity));
		}	
		
		// Each record adds a caption row, a two-row summary block and one row per service and per
		// part. All of these are added straight to partInfoList, in that order.
		for(int index=0;index<jsonArray.size();index++)
		{
			JSONObject jsonObject = jsonArray.getJSONObject(index);
			
			TextView headerInfo = UiHelper.createRowTextView(context, activity);
			headerInfo.setText(""+jsonObject.getString("curIndex")+" 维修记录");
			partInfoList.addView(headerInfo);
			
			JSONArray serverInfo = jsonObject.getJSONArray("serverArray");
			
			// The summary block is 100 dp tall, holding two 50 dp horizontal rows: date with
			// repair type, then mileage with total fee.
			LinearLayout partInfoEntry = UiHelper.createLinearLayout(context,LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(activity,100),LinearLayout.VERTICAL);
			
			LinearLayout leftPartLayout = UiHelper.createLinearLayout(context,LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(activity,50),LinearLayout.HORIZONTAL);
			LinearLayout rightLayout = UiHelper.createLinearLayout(context,LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(activity,50),LinearLayout.HORIZONTAL);
			
			TextView leftPartLayoutInfo = UiHelper.createMultiLineTextView(activity,0,0);
			LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams )leftPartLayoutInfo.getLayoutParams();
			// A weight of 1 lets the left text take the spare width, which pushes the repair type
			// to the right edge.
			params.weight = 1;
			leftPartLayoutInfo.setText(jsonObject.getString("createBillTime"));//进厂日期
			
			TextView jiesuanInfo = UiHelper.createMultiLineTextView(activity,0,0);
			LinearLayout.LayoutParams jiesuanparams = (LinearLayout.LayoutParams )jiesuanInfo.getLayoutParams();
			jiesuanparams.rightMargin = CommonUtils.scaleByDpi(activity,5);

			jiesuanInfo.setText(jsonObject.getString("repairType"));//维修类型
			
			leftPartLayout.addView(leftPartLayoutInfo);
			leftPartLayout.addView(jiesuanInfo);
			
			TextView rightPartLayoutInfo = UiHelper.createMultiLineTextView(activity,0,0);
			LinearLayout.LayoutParams  rightPartLayoutInfoParams = (LinearLayout.LayoutParams )rightPartLayoutInfo.getLayoutParams();
			rightPartLayoutInfoParams.weight = 1;
			rightPartLayoutInfo.setText("进厂里程："+jsonObject.getString("mileNumber"));//进厂里程
			
			TextView orderTotal = UiHelper.createMultiLineTextView(activity,0,0);
			LinearLayout.LayoutParams totalparams = (LinearLayout.LayoutParams )orderTotal.getLayoutParams();
			totalparams.rightMargin = CommonUtils.scaleByDpi(activity,5);

			orderTotal.setText("合计："+jsonObject.getString("totalFee"));//合计
			
			rightLayout.addView(rightPartLayoutInfo);
			rightLayout.addView(orderTotal);
			
			partInfoEntry.addView(leftPartLayout);
			partInfoEntry.addView(rightLayout);			

			// The divider sits inside the summary block, after its two rows and before the service
			// rows.
			partInfoEntry.addView(UiHelper.createDivider(context));
			
			partInfoList.addView(partInfoEntry);
			
			// One row per service item: the name fills the width and the discounted price,
			// prefixed with the yuan sign, sits on the right.
			for(int i=0;i<serverInfo.size();i++)
			{
				LinearLayout  serverItemDetail = UiHelper.createLinearLayout(context, LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(activity,50),LinearLayout.HORIZONTAL);
				 
				TextView  serverItemName = UiHelper.createMultiLineTextView(activity,0,0);

				LinearLayout.LayoutParams serverItemNameParams = (LinearLayout.LayoutParams)serverItemName.getLayoutParams();
				serverItemNameParams.weight = 1;
				
				serverItemName.setLayoutParams(serverItemNameParams);
				serverItemName.setText(serverInfo.getJSONObject(i).getString("serverItemName"));
				
				TextView serverItemPrice = UiHelper.createMultiLineTextView(activity,0,0);
				LinearLayout.LayoutParams serverParmas = (LinearLayout.LayoutParams)serverItemPrice.getLayoutParams();
				// The value 10 is used as-is, not scaled by scaleByDpi like the other margins
				// here.
				serverParmas.rightMargin = 10;
				
				serverItemPrice.setLayoutParams(serverParmas);
				serverItemPrice.setText("￥"+serverInfo.getJSONObject(i).getString("afterDiscount"));

				serverItemDetail.addView(serverItemName);
				serverItemDetail.addView(serverItemPrice);
				
				partInfoList.addView(serverItemDetail);
			}
			
			// The part rows follow all the service rows of the same record, and each adds a
			// quantity column between name and price.
			JSONArray partInfo =  jsonObject.getJSONArray("partArray");
			
			for(int i=0;i<partInfo.size();i++)
			{
				LinearLayout  serverItemDetail = UiHelper.createLinearLayout(context, LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(activity,50),LinearLayout.HORIZONTAL);
				 
				TextView  serverItemName = UiHelper.createMultiLineTextView(activity,0,0);

				LinearLayout.LayoutParams serverItemNameParams = (LinearLayout.LayoutParams)serverItemName.getLayoutParams();
				serverItemNameParams.weight = 1;
				
				serverItemName.setLayoutParams(serverItemNameParams);
				serverItemName.setText(partInfo.getJSONObject(i).getString("partInfoName"));
				
				
				TextView serverItemCount = UiHelper.createMultiLineTextView(activity,0,0);
				
				LinearLayout.LayoutParams serverCountParmas = (LinearLayout.LayoutParams)serverItemCount.getLayoutParams();
				serverItemNameParams.weight = 1;
				
				serverItemCount.setLayoutParams(serverCountParmas);
				// The quantity is shown as the raw "number" string from the reply, with no unit
				// added.
				serverItemCount.setText(partInfo.getJSONObject(i).getString("number"));
				
				TextView serverItemPrice = UiHelper.createMultiLineTextView(activity,0,0);
				LinearLayout.LayoutParams serverParmas = (LinearLayout.LayoutParams)serverItemPrice.getLayoutParams();
				serverParmas.rightMargin = 10;
				
				serverItemPrice.setLayoutParams(serverParmas);
				serverItemPrice.setText("￥"+partInfo.getJSONObject(i).getString("afterDiscount"));

				serverItemDetail.addView(serverItemName);
				serverItemDetail.addView(serverItemCount);
				
				serverItemDetail.addView(serverItemPrice);
								
				partInfoList.addView(serverItemDetail);
			}			
		}	
	}
}
