/*
 * Shows a paged, searchable list of outbound sale bills fetched from the server, with per-row
 * actions to view, edit, reverse settlement or delete a bill. Every load goes through
 * ajaxQueryCustomer, which posts the page number, search text and state filter, builds rows from
 * the JSON reply and passes the paging totals to the shared handler as a message. The handler
 * updates the page labels and stores "cur~total" in the current-page label's tag, which the
 * prev/next buttons and the reloads after an action read back. Text edits, the search dialog and
 * returns from add or edit restart at page 1, while back-charge and delete replies reload the
 * current page. A sequence counter discards replies from queries that a newer one has replaced.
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
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class OutDepotSaleListActivity extends BaseActivity{
	/**
	 * searchStr holds the search box text, copied on every edit and sent with each query; it
	 * starts empty, so the first load is unfiltered.
	 */
	EditText searchEdit;private String searchStr="";
	/**
	 * billState is the state filter; the handler sets it from the search message's "billState"
	 * value, it is sent as-is with each query, and it is handed back to the search dialog to
	 * preset its choice.
	 */
	private String billState="";
	/**
	 * querySeq counts list queries; each request keeps the value it raised it to, and its reply is
	 * dropped if another query started since. Example: typing two letters sends requests 1 and 2;
	 * if reply 1 arrives after request 2 began, querySeq is 2 and reply 1 is ignored. Volatile so
	 * the reply callback sees the latest count.
	 */
	private volatile int querySeq=0;
	
	/**
	 * Holds the action popup of the row tapped last; it is replaced on every row tap and each
	 * action button dismisses it before acting.
	 */
	PopupWindow popupWindow ;
	ListView carInfoList;
	LinearLayout footNavCon;
	//////////////////////////footnav//////////////////////////////
	TextView navShowPrev;//上一页
	TextView navShowNext;//下一页
	/**
	 * Paging reads this label's tag, not its text: the tag carries "curPage~totalPage" as set by
	 * the handler and stays null until the first reply arrives.
	 */
	TextView navShowCurPage;//当前页和总页数
	TextView navShowTotalRecord;//总记录数
		
	BaseAdapter carInfoAdapter;
	
	/**
	 * Backs the adapter; each entry is one bill with the eight keys copied in ajaxQueryCustomer,
	 * and the whole list is replaced on each reply.
	 */
	List<Map<String, Object>> carInfoListMap=new ArrayList<Map<String, Object>>();
	
	
	/**
	 * Dispatches on msg.obj, a string naming the event; each message sent here needs a non-null
	 * obj because equals is called on it.
	 */
	private Handler handler = new Handler(){
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			// Paging totals arrive as strings; the label shows e.g. "当前第2/5页" while the tag stores
			// "2~5" for the prev/next buttons and for the reloads after an action.
			if (msg.obj.equals("ajaxGetOutDepotSaleLists")) {

				Bundle bundle = msg.getData();
				
				navShowCurPage.setText("当前第"+ bundle.getString("curPage") + "/" + bundle.getString("totalPage")
						+ "页");
				navShowCurPage.setTag(bundle.getString("curPage") + "~"
						+ bundle.getString("totalPage"));
				navShowTotalRecord.setText("共" + bundle.getString("totalRecord")
						+ "条");
				
				// Notifies the adapter after the labels change, then closes the loading popup that
				// ajaxQueryCustomer opened with showPopupDelayed.
				carInfoAdapter.notifyDataSetChanged();
				
				PermissionChecker.hidePopup(OutDepotSaleListActivity.this);
			}
			// The search dialog is built with this handler; this branch applies the chosen state
			// filter, with a missing "billState" becoming empty, meaning no state filter, and
			// always restarts at page 1.
			if (msg.obj.equals("searchBtnClick")) {

				Bundle bundle = msg.getData();
				billState=bundle.getString("billState","");

				ajaxQueryCustomer(1);
			}
			// Back-charge reply: the server JSON carries "key" and "value"; anything but key "1"
			// shows value as the message, while success reloads the page the user is on.
			if (msg.obj.equals("backChargeObj")) {

				Bundle bundle = msg.getData();
				JSONObject jobj = JSONObject.fromObject(bundle.getString("data"));

				if (!jobj.optString("key", "").equals("1")) {
					Toast.makeText(getApplicationContext(), jobj.getString("value"), Toast.LENGTH_LONG).show();
				}else{
					
					// The current page is the tag's part before "~". Example: tag "3~7" splits to
					// "3" and "7", so page 3 is fetched again.
					int curPage=Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
					
					ajaxQueryCustomer(curPage);
					
					Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
				}
			}
			
			// Delete reply, checked the same way as back charge with the branches in the other
			// order; success reloads the current page.
			if (msg.obj.equals("deleteObj")) {

				Bundle bundle = msg.getData();
				JSONObject jobj = JSONObject.fromObject(bundle.getString("data"));

				if (jobj.optString("key", "").equals("1")) {
					int curPage=Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
					
					ajaxQueryCustomer(curPage);
					
					Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), jobj.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Loads one page of bills; the three form parameters are sent as strings, so page 2 with no
	 * search gives curPage "2", searchStr "" and billState "". The loading popup shown first is
	 * hidden by the handler branch for a list reply.
	 */
	public void ajaxQueryCustomer(int curPage)
	{
		PermissionChecker.showPopupDelayed(this);
		
		Map<String, String> parames = new HashMap<String,String>();  
        parames.put("curPage", curPage+"");  
        parames.put("searchStr", searchStr+"");
        parames.put("billState", billState+"");
		
		// Taking the sequence number before posting ties this reply to this request; any later
		// call raises querySeq and makes this reply stale.
		final int seq=++querySeq;
		AnsynHttpRequest.requestByPost(OutDepotSaleListActivity.this,
				"androidCommon_ajaxGetOutDepotSaleLists", new ObserverCallBack() {
				@SuppressWarnings("static-access")
				@Override
				public void back(String data) {
					if(seq!=querySeq){
						return;
					}
					// The reply is read as
					// {"value":{"array":[...],"totalRecord","curPage","totalPage"}}; the page
					// numbers shown come from the reply, not from the requested curPage.
					JSONObject jobj = JSONObject.fromObject(data);
				
					if (jobj != null) {
						
						JSONObject jobjOthers = jobj.getJSONObject("value");
						
						// The backing list is replaced completely on each response. The page is built
						// apart and swapped in on the UI thread with the adapter's notification, so
						// the list never lays out rows it was not told of.
						final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
						
						
						JSONArray jobjValue = jobjOthers.getJSONArray("array");
						
						for (int i = 0; i < jobjValue.size(); i++) {
							// Each row copies eight fields; getView calls toString on
							// customerName, createBillTime, sumNumber, totalFee and state, and the
							// row actions read id and operatorId, so those keys need non-null
							// values in every array item.
							Map<String, Object> tempMap=new HashMap<String,Object>();
							
							tempMap.put("id", jobjValue.getJSONObject(i).get("id"));
							tempMap.put("customerId", jobjValue.getJSONObject(i).get("customerId"));
							tempMap.put("createBillTime", jobjValue.getJSONObject(i).get("createBillTime"));
							tempMap.put("customerName", jobjValue.getJSONObject(i).get("customerName"));
							tempMap.put("sumNumber", jobjValue.getJSONObject(i).get("sumNumber"));
							tempMap.put("totalFee", jobjValue.getJSONObject(i).get("totalFee"));
							tempMap.put("operatorId", jobjValue.getJSONObject(i).get("operatorId"));
							tempMap.put("state", jobjValue.getJSONObject(i).get("state"));
							
							rows.add(tempMap);
						}
						UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);

						// The totals travel as strings in a Bundle keyed "totalRecord", "curPage"
						// and "totalPage", the names the handler reads back.
						Message message = new Message();
						
						message.obj = "ajaxGetOutDepotSaleLists";

						Bundle bundle = new Bundle();
						bundle.putString("totalRecord",
								jobjOthers.getString("totalRecord"));
						bundle.putString("curPage",
								jobjOthers.getString("curPage"));
						bundle.putString("totalPage",
								jobjOthers.getString("totalPage"));

						message.setData(bundle);

						// The other UI work (page labels, hiding the loading popup) is left to the
						// handler rather than done in this callback.
						handler.sendMessage(message);

					}
				}
			},parames);
	}
	
	/**
	 * Request code 0 is used both for adding and for editing a bill; when the child returns result
	 * code 0 with an "opResult" extra of "1", the list restarts at page 1. Any other result, or no
	 * Intent, leaves the list as it is.
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data 
            )
	{
		if(requestCode==0&&resultCode==0&&data!=null)
		{
			 String result=data.getExtras().getString("opResult");
			 if(result!=null&&result.equals("1"))
			 {
				 ajaxQueryCustomer(1); 
			 }

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.outdepotsale_list);
		
		
		RelativeLayout.LayoutParams layoutParams = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		
		/////////////////////////topnav////////////////////////////////
		LinearLayout topConf=(LinearLayout)findViewById(R.id.top_conf);
		
		LinearLayout uniqueRow = (LinearLayout) inflater.inflate(
				R.layout.topnavbar, null);
		 layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(OutDepotSaleListActivity.this,50) );
		 topConf.addView(uniqueRow, layoutParams);
		 
		ImageView navGoBack= (ImageView)uniqueRow.findViewById(R.id.tv_go_back);
		navGoBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					OutDepotSaleListActivity.this.finish();
				} });
		
		ImageView addCustomer= (ImageView)uniqueRow.findViewById(R.id.tv_add_top_add);
		addCustomer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					// Adding needs "OutDepotSaleOpenBtnSave"; when requirePermission returns false
					// the add screen is not opened.
					if(!PermissionChecker.requirePermission(OutDepotSaleListActivity.this, "OutDepotSaleOpenBtnSave")){//没有添加权限
						return;
					}
					
					Intent intent=new Intent(OutDepotSaleListActivity.this,OutDepotSaleAddActivity.class);
					// Request code 0 lets onActivityResult reload the list after a save.
					startActivityForResult(intent, 0);
				} });
		
		ImageView searchICon= (ImageView)uniqueRow.findViewById(R.id.iv_search_icon);
		
		searchICon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					// The dialog is preset with the current state filter, null turned into an
					// empty string, and gets this handler, whose "searchBtnClick" branch applies a
					// chosen filter.
					Map<String ,String> selValues=new LinkedHashMap<String, String>();
					selValues.put("billState", CheckUtils.nullToEmpty(billState));
					UiHelper.showCenteredDialog(new OutDepotSaleSearchActivity(handler,OutDepotSaleListActivity.this,OutDepotSaleListActivity.this,selValues));
				} });
		
		
		//////////////////////////////////footnav///////////////////////////////////////////////////////////////
		footNavCon=(LinearLayout)findViewById(R.id.foot_nav_con);
		
		LinearLayout uniqueRow1 = (LinearLayout) inflater.inflate(
				R.layout.footnavbar, null);
		 layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(OutDepotSaleListActivity.this,50) );
		footNavCon.addView(uniqueRow1, layoutParams);
		 
		
		carInfoList=(ListView)findViewById(R.id.car_info_list);
		
		 navShowPrev=(TextView) uniqueRow1.findViewById(R.id.tv_nav_show_prev);
		 navShowNext=(TextView) uniqueRow1.findViewById(R.id.tv_nav_show_next);
		 navShowCurPage=(TextView) uniqueRow1.findViewById(R.id.tv_nav_show_curpage);
		 navShowTotalRecord=(TextView) uniqueRow1.findViewById(R.id.tv_nav_show_totalrecord);
		
		
		// Example: on a screen 1920 px tall where 100 sp is 300 px, the list gets 1620 px, the
		// space left between the 50 sp top bar and the 50 sp foot bar.
		int height=CommonUtils.getScreenSizeWithFallback(OutDepotSaleListActivity.this).y-CommonUtils.spToPx(OutDepotSaleListActivity.this, 100);
		//获取屏幕的像素
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,height);
		 // Placing the list below top_conf keeps its first row from sitting under the top bar.
		 layoutParams.addRule(RelativeLayout.BELOW, R.id.top_conf);
		 carInfoList.setLayoutParams(layoutParams);
 
		 searchEdit=(EditText)uniqueRow.findViewById(R.id.et_search_txt); 
		 searchStr="";
		searchEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Every change, each typed or deleted character included, starts a query from
					// page 1; the querySeq check lets only the reply of the last edit reach the
					// list.
					searchStr=searchEdit.getText().toString();
					ajaxQueryCustomer(1); 

				}
			});
		
		
		// The adapter reads carInfoListMap directly and builds every row view anew, not reusing
		// the recycled view passed in.
		carInfoAdapter=new BaseAdapter() {
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the bill; rows find their bill through the view
				// tag instead.
				return position;
			}
			
			@SuppressWarnings("static-access")
			@Override
			public View getView(int position, View arg1, ViewGroup arg2) {

				// The placeholder covers the empty list, where getCount reports 1, and any
				// position past the end; it is a 60 sp row with centred text over a 1 px line.
				if(carInfoListMap.size()==0||position>=carInfoListMap.size())
				{
						LinearLayout emptyRow = new LinearLayout(OutDepotSaleListActivity.this);
						LayoutParams layoutParams=new AbsListView.LayoutParams(
								LayoutParams.MATCH_PARENT, CommonUtils.spToPx(OutDepotSaleListActivity.this,60));
						emptyRow.setLayoutParams(layoutParams); 
						emptyRow.setOrientation(LinearLayout.VERTICAL);  
						

						TextView emptyTxt = new TextView(OutDepotSaleListActivity.this);
						LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, CommonUtils.spToPx(OutDepotSaleListActivity.this,60)-1);
						layoutParams2.gravity=Gravity.CENTER;
						emptyTxt.setLayoutParams(layoutParams2); 
						emptyTxt.setGravity(Gravity.CENTER);
						emptyTxt.setText("没有查到数据");
						
						ImageView line3 = new ImageView(OutDepotSaleListActivity.this);
						LinearLayout.LayoutParams layoutParams4=new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, 1);
						line3.setBackgroundResource(R.drawable.line);
						line3.setLayoutParams(layoutParams4); 
						
						emptyRow.addView(emptyTxt);
						emptyRow.addView(line3);

					return emptyRow;
				}
				else
				{
						final Map<String, Object> map=carInfoListMap.get(position);
					
					// The row is 60 sp: two 30 sp lines, the second one pixel shorter to leave
					// room for the 1 px separator added at the end.
					LinearLayout uniqueRow1 = UiHelper.createListLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(OutDepotSaleListActivity.this,60), LinearLayout.VERTICAL);
					// The plain tag holds the whole bill map for the click listener; the keyed
					// tags add the id and operatorId separately.
					uniqueRow1.setTag(map);
					uniqueRow1.setTag(R.id.show_report_text,map.get("id"));
					uniqueRow1.setTag(R.id.show_report_text1,map.get("operatorId"));
					
					uniqueRow1.setBackgroundResource(R.drawable.text_on_click1);
					
					LinearLayout carInfoCon1= UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(OutDepotSaleListActivity.this,60)-1, LinearLayout.VERTICAL);//1 height  线
					carInfoCon1.setPadding(CommonUtils.spToPx(OutDepotSaleListActivity.this,5),
							0,
							CommonUtils.spToPx(OutDepotSaleListActivity.this,5),
							0);
					
					
					
					LinearLayout carInfoCon11= UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(OutDepotSaleListActivity.this,30), LinearLayout.HORIZONTAL);
					carInfoCon11.setGravity(Gravity.CENTER);
					TextView customerNameTv=UiHelper.createTextView(OutDepotSaleListActivity.this, 0, 0);
					// Weight 1 lets the customer name take the width the bill time leaves free on
					// the first line.
					customerNameTv.setText(map.get("customerName").toString());  
					((LinearLayout.LayoutParams) customerNameTv.getLayoutParams()).weight=1; 
					
					TextView createBillTimeTv=UiHelper.createMultiLineTextView(OutDepotSaleListActivity.this, 0, 0);
					createBillTimeTv.setText(map.get("createBillTime").toString());  
					
					
					LinearLayout carInfoCon12= UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,  CommonUtils.spToPx(OutDepotSaleListActivity.this,30)-1, LinearLayout.HORIZONTAL);//1 height  线
					carInfoCon12.setGravity(Gravity.CENTER);
					TextView sumNumberTv=UiHelper.createTextView(OutDepotSaleListActivity.this, 0, 0);
					sumNumberTv.setText("数量："+map.get("sumNumber").toString());  
					((LinearLayout.LayoutParams) sumNumberTv.getLayoutParams()).weight=1; 
					
					TextView totalFeeTv=UiHelper.createTextView(OutDepotSaleListActivity.this, 0, 0);
					// The amount line gets the suffix "待审核" only when state equals that text; any
					// other state shows nothing after the amount.
					totalFeeTv.setText(" 金额："+map.get("totalFee").toString()+" "+
					(map.get("state").toString().equals("待审核")?"待审核":""));
					
					carInfoCon11.addView(customerNameTv); 
					carInfoCon11.addView(createBillTimeTv); 
					carInfoCon12.addView(sumNumberTv); 
					carInfoCon12.addView(totalFeeTv); 
					
					carInfoCon1.addView(carInfoCon11);
					carInfoCon1.addView(carInfoCon12);
					
					
					ImageView line2 = new ImageView(OutDepotSaleListActivity.this);
					LinearLayout.LayoutParams layoutParams3=new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, 1);
					line2.setBackgroundResource(R.drawable.line);
					line2.setLayoutParams(layoutParams3); 
					
					
					uniqueRow1.addView(carInfoCon1); 
					uniqueRow1.addView(line2); 
					
					//行点击事件
					uniqueRow1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							@SuppressWarnings("unchecked")
							final Map<String, Object> rowInfoMap=(Map<String, Object>) v.getTag();
							
							Button button1 = new Button(getApplicationContext());
							// "查看" is offered on every row and opens OutDepotSaleStaticActivity
							// with the bill id.
							button1.setText("查看");
							button1.setOnClickListener(new OnClickListener() {  
								  
					            @Override  
					            public void onClick(View v) {  
					            	popupWindow.dismiss();//关闭窗口
				 
					            	Intent intent=new Intent(OutDepotSaleListActivity.this,OutDepotSaleStaticActivity.class);
					            	intent.putExtra("outDepotSaleId", rowInfoMap.get("id").toString());
										
										startActivity(intent);
					            }
					 
					        });
					        
					        // Buttons two to four stay null when the user lacks the matching
					        // permission and are passed to showButtonListPopup as null in that
					        // case.
					        Button button2 = null;
					        if(PermissionChecker.hasPermission(OutDepotSaleListActivity.this, "OutDepotSaleOpenBtnSave")){//有编辑权限
					        	 button2 = new Button(getApplicationContext());
								    button2.setText("编辑");
									    button2.setOnClickListener(new OnClickListener() {  
											  
								            @Override  
								            public void onClick(View v) {  
								            	popupWindow.dismiss();//关闭窗口
											
										// Beyond the save permission, requireTypedPermission is
										// checked under "OtherModifyOtherPersonBill" against the
										// bill's operatorId; a failing check stops the edit after
										// the popup has already closed.
										if(!PermissionChecker.requireTypedPermission(OutDepotSaleListActivity.this, "OtherModifyOtherPersonBill",rowInfoMap.get("operatorId").toString())){//没有编辑权限
											return;
										}
										
										Intent intent=new Intent(OutDepotSaleListActivity.this,OutDepotSaleAddActivity.class);
					            	intent.putExtra("outDepotSaleId", rowInfoMap.get("id").toString());
										
										// Request code 0 again, so a successful edit also reloads
										// page 1 through onActivityResult.
										startActivityForResult(intent, 0);
							            }
							 
							  });
					        }

					        Button  button3 =null;
					        if(PermissionChecker.hasPermission(OutDepotSaleListActivity.this, "OutDepotSaleBillBtnBackCharge")){//有反结算权限
					        	button3 = new Button(getApplicationContext());
					    	    button3.setText("反结算");
					    	    button3.setOnClickListener(new OnClickListener() {  
									  
							            @Override  
							            public void onClick(View v) {  
							            popupWindow.dismiss();//关闭窗口
						            	 
						            	 
						            	// A confirm dialog guards the reversal; both answers
						            	// finish the dialog through DialogActivity.instances, and
						            	// only "确定" posts the request.
						            	DialogLauncher.showDialog(
										getApplicationContext(),
										DialogTypeEnumType.CANCEL_AND_OK, "提示",
										"确定要反结算该销售单么", "取消", "确定", false,
										new DialogMethod() {

											@Override
											public void cancelMethod() {
												DialogActivity.instances.finish();
											}

											@SuppressWarnings("static-access")
											@Override
											public void okMethod() {
												DialogActivity.instances.finish();
												
												Map<String, String> parames = new LinkedHashMap<String,String>();  
						                        parames.put("outDepotSaleId", rowInfoMap.get("id").toString());  
												
												AnsynHttpRequest.requestByPost(OutDepotSaleListActivity.this,
														"androidCommon_ajaxOutDepotSaleBackCharge",
														new ObserverCallBack() {

															@Override
															public void back(
																	String data) {
																// The raw reply goes to the handler under
																// "backChargeObj", where the reload or the message
																// toast runs.
																HandlerUtils.sendMessage(handler, "backChargeObj", data);
															}

														}, parames);
											}
								        });
							            			}
							       }); 
					        }

					        Button   button4 = null;
					        if(PermissionChecker.hasPermission(OutDepotSaleListActivity.this, "OutDepotSaleBillBtnDelete")){//有删除权限
					        	button4 = new Button(getApplicationContext());
					    	    button4.setText("删除");
					    	    button4.setOnClickListener(new OnClickListener() {  
									  
							            @Override  
							            public void onClick(View v) {  
							            	popupWindow.dismiss();//关闭窗口
					 
							            	
							            	// Same confirm flow as back charge; the reply reaches
							            	// the handler as "deleteObj".
							            	DialogLauncher.showDialog(
											getApplicationContext(),
											DialogTypeEnumType.CANCEL_AND_OK, "提示",
											"确定要删除该销售单么", "取消", "确定", false,
											new DialogMethod() {

												@Override
												public void cancelMethod() {
													DialogActivity.instances.finish();
												}

												@SuppressWarnings("static-access")
												@Override
												public void okMethod() {
													DialogActivity.instances.finish();
													
													Map<String, String> parames = new LinkedHashMap<String,String>();  
							                        parames.put("outDepotSaleId", rowInfoMap.get("id").toString());  
													
													AnsynHttpRequest.requestByPost(OutDepotSaleListActivity.this,
															"androidCommon_ajaxDeleteOutDepotSale",
															new ObserverCallBack() {

																@Override
																public void back(
																		String data) {
																	HandlerUtils.sendMessage(handler, "deleteObj", data);
																}

															}, parames);
												}
									        });
							            }
							       });
					        }
					        
					        // Stored in the field so each button's click can dismiss it; the 20 is
					        // passed through to showButtonListPopup as given.
					        popupWindow=UiHelper.showButtonListPopup(20, OutDepotSaleListActivity.this,getApplicationContext(),button1, button2, button3, button4);
							

							
						}

					});
					
					
					return uniqueRow1;
				}	
			}
			
			@Override
			public int getCount() {
				// Reporting one row for an empty list makes the list show the "没有查到数据" placeholder
				// instead of staying blank.
				if(carInfoListMap.size()==0)
				{
					return 1;
				}
				else
				{
					return carInfoListMap.size();
				}
			}
		}; 
		
		carInfoList.setAdapter(carInfoAdapter);
		
		
		navShowPrev.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before the first reply the tag is null and the tap does nothing.
				if(navShowCurPage.getTag()==null){
					return;
				}
				String curPageAndTotalPageStr = navShowCurPage.getTag().toString();
				String[] pageArray = curPageAndTotalPageStr.split("~");

				int curPage = Integer.valueOf(pageArray[0]);
				int totalPage = Integer.valueOf(pageArray[1]);

				// Example: tag "3~7" gives page 2; on "1~7" the step to 0 is raised to 1, so page
				// 1 is fetched again.
				curPage -= 1;
				curPage = curPage <= 1 ? 1 : curPage;
				curPage = curPage > totalPage ? totalPage : curPage;

				ajaxQueryCustomer(curPage);
			}
		});
		
		navShowNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				String curPageAndTotalPageStr = navShowCurPage.getTag()
						.toString().trim();
				String[] pageArray = curPageAndTotalPageStr.split("~");

				int curPage = Integer.valueOf(pageArray[0].trim());
				int totalPage = Integer.valueOf(pageArray[1].trim());

				// Example: tag "3~7" gives page 4; on "7~7" the step to 8 is capped at 7, so the
				// last page is reloaded instead of going past the end.
				curPage += 1;
				curPage = curPage <= 1 ? 1 : curPage;
				curPage = curPage > totalPage ? totalPage : curPage;
				
				ajaxQueryCustomer(curPage);
			}
		});
		
		
		   // The first load runs only after the adapter and the labels exist, since the reply and
		   // its handler write to both.
		   ajaxQueryCustomer(1);  
		
		
		
	}
	
	/*显示详情*/
	public void showDetail(String id){
		// Opens RepairCarCheckStaticActivity, passing the given id under the "outDepotSaleId"
		// extra used by the other bill screens here.
		Intent carDetailIntent=new Intent(getApplicationContext(),RepairCarCheckStaticActivity.class);
		carDetailIntent.putExtra("outDepotSaleId", id);
		startActivity(carDetailIntent); 
	}
	
}
