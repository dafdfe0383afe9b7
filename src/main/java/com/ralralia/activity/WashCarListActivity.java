/*
 * Shows a paged list of wash-car orders fetched from the server and lets the user search, page
 * through, add and act on them. ajaxQueryCustomer posts the page, search text and bill state, then
 * fills carInfoListMap and sends the page numbers to the handler. The handler updates the footer
 * and stores "cur~total" in the page label's tag. The prev/next buttons and each successful action
 * read that tag back to choose the page to reload. Tapping a row opens a popup of permission-gated
 * actions whose server replies come back through the same handler, and a long press opens the
 * detail page.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

//洗车登记
public class WashCarListActivity extends BaseActivity {

	ListView carInfoList;
	BaseAdapter carInfoAdapter;
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	PopupWindow popupWindow;
	LinearLayout footNavCon;
	EditText searchEdit;
	/**
	 * Search text sent with every query. It is reset in onCreate and then kept equal to
	 * searchEdit's text by its text watcher.
	 */
	private String searchStr ="";
	/**
	 * Bill-state filter sent with every query. It is replaced when the handler receives a
	 * searchBtnClick message and becomes an empty string if that bundle has no billState.
	 */
	private String billState = "";
	/**
	 * Counts list queries so that only the newest reply is applied. Each call to ajaxQueryCustomer
	 * increments it and captures the new value for its own callback.
	 */
	private volatile int querySeq = 0;
	
	/**
	 * Rows of the page shown now, one map per order with eight keys copied from the reply. The
	 * adapter reads it directly, so an empty list makes the adapter show its single "no data" row.
	 */
	List<Map<String, Object>> carInfoListMap = new ArrayList<Map<String,Object>>();

	/**
	 * Dispatches on msg.obj, which holds a string key naming the event. A single message matches
	 * at most one branch, because every branch compares against a different key.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxGetWashCarLists")) {
				Bundle bundle = msg.getData();
				// With curPage "2" and totalPage "5" the label reads "当前第2/5页" and the tag becomes
				// "2~5".
				navShowCurPage.setText("当前第" + bundle.getString("curPage") + "/"+ bundle.getString("totalPage") + "页");
				navShowCurPage.setTag(bundle.getString("curPage") + "~"	+ bundle.getString("totalPage"));
				navShowTotalRecord.setText("共" + bundle.getString("totalRecord") + "条");
				carInfoAdapter.notifyDataSetChanged();
				PermissionChecker.hidePopup(WashCarListActivity.this);
			}
			// The search dialog receives this handler and the current billState. A message with
			// this key applies the new state and restarts from page 1.
			if (msg.obj.equals("searchBtnClick")) {

				Bundle bundle = msg.getData();
				billState = bundle.getString("billState", "");

				ajaxQueryCustomer(1);
			}
			// Reply to the un-complete action. Key "1" means success. Any other key shows the
			// server's "value" text and stops without reloading.
			if (msg.obj.equals("backWorkObj")) {
				String backObj = msg.getData().getString("data");
				JSONObject jsonObject = JSONObject.fromObject(backObj);
				if (!(jsonObject.optString("key", "").equals("1"))) {
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("value"), 1).show();
					return;
				} else {
					// Takes the current page from the "cur~total" tag, so "3~7" reloads page 3 and
					// the user stays where they were.
					int page = Integer.valueOf(navShowCurPage.getTag()
							.toString().trim().split("~")[0].trim());
					ajaxQueryCustomer(page);
					Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
				}
			}
			// Reply to the un-settle action, handled the same way as backWorkObj: the current page
			// is reloaded only when the key is "1".
			if (msg.obj.equals("backChargeObj")) {
				String backObj = msg.getData().getString("data");
				JSONObject jsonObject = JSONObject.fromObject(backObj);
				if (!(jsonObject.optString("key", "").equals("1"))) {
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("value"), 1).show();
					return;
				} else {
					int page = Integer.valueOf(navShowCurPage.getTag()
							.toString().trim().split("~")[0].trim());
					ajaxQueryCustomer(page);
					Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
				}
			}

			// Reply to a delete. On success the current page is reloaded, so the deleted row
			// disappears and the counts are refreshed.
			if (msg.obj.equals("deleteObj")) {
				
				String backObj = msg.getData().getString("data");
				JSONObject jsonObject = JSONObject.fromObject(backObj);
				if ((jsonObject.optString("key", "").equals("1"))) {
					int page = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
					ajaxQueryCustomer(page);
					Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), jsonObject.getString("value"), Toast.LENGTH_LONG).show();
				}
			}

		}
	};
	
	/**
	 * Loads one page of orders for the current searchStr and billState. The reply replaces
	 * carInfoListMap, and the page totals travel to the handler in a message.
	 */
	public void ajaxQueryCustomer(int curPage) {
		
		// Shows the busy popup. The only place that hides it is the handler, after a list reply
		// has been applied.
		PermissionChecker.showPopupDelayed(WashCarListActivity.this);
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("curPage", "" + curPage);
		paramsMap.put("searchStr", "" + searchStr);
		paramsMap.put("billState", ""+billState);
		
		// If the user types "a" then "ab", two queries go out with seq 1 and 2. A late reply for
		// seq 1 is dropped, so the list always matches the last request.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetWashCarLists",
				new ObserverCallBack() {
					@Override
					public void back(String response) {
						if (seq != querySeq) {
							return;
						}
						JSONObject demoJson = JSONObject.fromObject(response);
						if (demoJson != null) {
							// The "value" object carries the row array plus the totalRecord,
							// curPage and totalPage strings read below.
							JSONObject value = demoJson.getJSONObject("value");
							
							// The list is replaced, so it holds only the rows of the page just
							// returned. The page is built apart and swapped in on the UI thread
							// with the adapter's notification, so the list never lays out rows it
							// was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							JSONArray list=value.getJSONArray("array");
							// Copies each element's eight fields as raw JSON values. getView later
							// calls toString on each of them.
							for(int i=0;i<list.size();i++){

								Map<String, Object> itemInfo=new HashMap<String, Object>();
								itemInfo.put("id", list.getJSONObject(i).get("id"));
								itemInfo.put("createBillTime", list.getJSONObject(i).get("createBillTime"));
								itemInfo.put("plateNo", list.getJSONObject(i).get("plateNo"));
								itemInfo.put("carModel", list.getJSONObject(i).get("carModel"));
								itemInfo.put("customerName", list.getJSONObject(i).get("customerName"));
								itemInfo.put("needPay", list.getJSONObject(i).get("needPay"));
								itemInfo.put("operatorId", list.getJSONObject(i).get("operatorId"));
								itemInfo.put("state", list.getJSONObject(i).get("state"));
								
								rows.add(itemInfo);
							}
							UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);
											
							// The page numbers are sent as a message, so the footer views are
							// updated inside handleMessage.
							Message msg = new Message();
							msg.obj = "ajaxGetWashCarLists";
							Bundle bundle = new Bundle();
							bundle.putString("totalRecord",
									value.getString("totalRecord"));
							bundle.putString("curPage", value.getString("curPage"));
							bundle.putString("totalPage",
									value.getString("totalPage"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				},paramsMap);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both the add screen and the edit screen are started with request code 0. The list
		// reloads from page 1 only when the returned "opResult" extra is "1".
		if (requestCode ==0 && resultCode == 0 && intent != null) {
			String opResult = intent.getExtras().getString("opResult");
			if (opResult != null && opResult.equals("1")) {
				ajaxQueryCustomer(1);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_universal);
		
		LinearLayout titleCon = (LinearLayout) findViewById(R.id.common_titleCon);
		LinearLayout title = (LinearLayout) View.inflate(this, R.layout.include_title_search,null);
		// The title bar is 50 units tall on the scaleByDpi scale, which is half of the 100 units
		// subtracted for the list height below.
		titleCon.addView(title, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
		
		ImageView backBtn = (ImageView) title .findViewById(R.id.title_backCon);
		backBtn.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View v) {
						finish();
					}
		});
		ImageView addBtn = (ImageView) title.findViewById(R.id.title_addCon);
		addBtn.setOnClickListener(new OnClickListener() {						
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WashCarListActivity.this,WashCarAddActivity.class);
				// Request code 0 sends the result of this screen to onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		ImageView searchCon = (ImageView) title.findViewById(R.id.title_searchCon);
		searchCon.setOnClickListener(new OnClickListener() {						
					@Override
					public void onClick(View v) {
				
						// Passes the current billState to the search dialog, with null turned into
						// an empty string, so the dialog opens with the filter already in use.
						Map<String,String> parmas = new LinkedHashMap<String,String>();
						parmas.put("billState", CheckUtils.nullToEmpty(billState));
						
						UiHelper.showCenteredDialog(new RepairRegisterSearchActivity(handler,WashCarListActivity.this,WashCarListActivity.this,parmas));
							
					}
		});
				
		footNavCon = (LinearLayout) findViewById(R.id.footNavigationCon);
		LinearLayout navigation = (LinearLayout) View.inflate(this,R.layout.include_footer_navigation, null);
		footNavCon.addView(navigation,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
	 
		carInfoList = (ListView) findViewById(R.id.universal_containerList);
		navShowPrev = (TextView) navigation.findViewById(R.id.foot_navgac_showPrev);
		navShowNext = (TextView) navigation.findViewById(R.id.foot_navgac_showNext);
		navShowCurPage = (TextView) navigation.findViewById(R.id.foot_navgac_showPageMsg);
		navShowTotalRecord = (TextView) navigation.findViewById(R.id.foot_navgac_showTotalRecorders);
		
		Point _screenSize= CommonUtils.getScreenSizeWithFallback(this);
		// Screen height minus 100 scaled units, which are the 50-unit title bar and the 50-unit
		// footer, so the list fills the space between them.
		int itemHeight = _screenSize.y - CommonUtils.scaleByDpi(this,100);
		// 设置ListView的布局
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,itemHeight);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.common_titleCon);
		carInfoList.setLayoutParams(layoutParams);
		
		searchEdit = (EditText) title.findViewById(R.id.title_search_item);
		// Reset before the watcher is attached, so the first query sends an empty search string.
		searchStr = "";
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a fresh page-1 query. The querySeq check makes sure only the
				// reply to the last keystroke is shown.
				searchStr = searchEdit.getText().toString();
				ajaxQueryCustomer(1);
			}
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}});
			
		// Builds every row view from scratch from carInfoListMap and ignores convertView.
		carInfoAdapter = new BaseAdapter() {
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				// Returns the position rather than the row map. Click handling reads the map from
				// the view's tag instead.
				return position;
			}
			@Override
			public int getCount() {
				// Reports one item when there is no data, so the list shows a placeholder row
				// instead of being blank.
				if(carInfoListMap.size()==0){
					return 1;
				}else{
					return carInfoListMap.size();
				}
			}
			@SuppressLint("ResourceAsColor") @Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// The position check also covers a list that shrank between getCount and getView.
				if(carInfoListMap.size()==0|| position>=carInfoListMap.size()){

					LinearLayout container = new LinearLayout(WashCarListActivity.this);
					AbsListView.LayoutParams containerParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(WashCarListActivity.this, 60));
					container.setLayoutParams(containerParams);
					container.setOrientation(LinearLayout.VERTICAL);
					
					TextView msg = new TextView(WashCarListActivity.this);
					// 60 units minus 1 leaves room for the 1-pixel bottom line inside the 60-unit
					// container.
					LayoutParams msgParams = new LayoutParams(LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(WashCarListActivity.this, 60)-1);
					msgParams.gravity = Gravity.CENTER;
					msg.setLayoutParams(msgParams);				 
					msg.setGravity(Gravity.CENTER);
					msg.setText("没有查到数据");
					
					 ImageView bottomBorder = new ImageView(WashCarListActivity.this);
					 LayoutParams thinLine = new LayoutParams(LayoutParams.MATCH_PARENT,1);					 
					 bottomBorder.setBackgroundResource(R.color.repair_bar_gray);
					 bottomBorder.setLayoutParams(thinLine);
					
					 container.addView(msg);
					 container.addView(bottomBorder);
					
					 return container;
				}
				
				final Map<String,Object> itemInfo = carInfoListMap.get(position);
				
				   // 外层容器
				LinearLayout outer = UiHelper.createListLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(WashCarListActivity.this, 64),
		  				LinearLayout.VERTICAL);
		  			// The untagged setTag holds the whole row map, which the click listener reads
		  			// back. The keyed tags carry the id and the operator separately and do not
		  			// overwrite it.
		  			outer.setTag(itemInfo);
		  			outer.setTag(R.id.repair_car_id_tag, itemInfo.get("id"));
		  			outer.setTag(R.id.repair_car_op_id_tag, itemInfo.get("operatorId"));
		  			outer.setBackgroundResource(R.drawable.white_btn);
				
				 	// One pixel shorter than the outer container so the gray bottom line fits
				 	// underneath.
				 	LinearLayout content = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(WashCarListActivity.this,64)-1,
			  				LinearLayout.VERTICAL);
			  			content.setPadding(CommonUtils.scaleByDpi(WashCarListActivity.this,5), 0, CommonUtils.scaleByDpi(WashCarListActivity.this,5), 0);
		  			
		  			//第一行
		  			LinearLayout row1 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(WashCarListActivity.this,32),
		  				LinearLayout.HORIZONTAL);
		  			row1.setGravity(Gravity.CENTER);
		  	
		  			//左边车牌和车型
		  			TextView leftTxtView = UiHelper.createTextView(WashCarListActivity.this, 0,0);
		  			leftTxtView.setText(itemInfo.get("plateNo").toString()+" "+itemInfo.get("carModel").toString());
		  			LayoutParams layoutParams = (LayoutParams) leftTxtView.getLayoutParams();
		  			// A weight of 1 lets the plate and model text take all the width the date
		  			// leaves free.
		  			layoutParams.weight=1;
		  	
		  			//右边显示日期
		  			TextView rightTxtView = UiHelper.createMultiLineTextView(WashCarListActivity.this, 0, 0);
		  			rightTxtView.setText(itemInfo.get("createBillTime").toString());
		  			
		  			
		  			//第二行
		  			LinearLayout row2 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(WashCarListActivity.this,32)-1,
			  				LinearLayout.HORIZONTAL);
		  			row2.setGravity(Gravity.CENTER);
		  			//客户
		  			TextView leftTxtView1 = UiHelper.createTextView(WashCarListActivity.this,0, 0);
		  			leftTxtView1.setText(itemInfo.get("customerName").toString());
		  			LayoutParams layoutParams1 = (LayoutParams) leftTxtView1.getLayoutParams();
		  			layoutParams1.weight=1;
		  			//金额
		  			TextView rightTxtView1 = UiHelper.createTextView(WashCarListActivity.this, 0,0);
		  			// Shows the amount due followed by the order state, separated by a space.
		  			rightTxtView1.setText(" 金额："+itemInfo.get("needPay").toString()+" "+itemInfo.get("state").toString());
		  			
		  			//装载布局
		  			row1.addView(leftTxtView);
		  			row1.addView(rightTxtView);
		  			
		  			row2.addView(leftTxtView1);
		  			row2.addView(rightTxtView1);
		  			
		  			content.addView(row1);
		  			content.addView(row2);
		  		
		  			//底部线条
		  			ImageView bottomBorder = new ImageView(WashCarListActivity.this);
					LayoutParams thinLine = new LayoutParams(LayoutParams.MATCH_PARENT,1);					 
					bottomBorder.setBackgroundResource(R.color.repair_bar_gray);
					bottomBorder.setLayoutParams(thinLine);
				
					outer.addView(content);
					outer.addView(bottomBorder);
					outer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the row map from the tapped view, so each popup acts on the
							// row that was actually tapped.
							final Map<String,Object> itemInfo = (Map<String, Object>) v.getTag();
							Button check = new Button(getApplicationContext());
					        check.setText("查看");
					        check.setOnClickListener(new OnClickListener() {					
								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									
									Intent intent = new Intent(WashCarListActivity.this,WashCarStaticActivity.class);
									intent.putExtra("washCarId",itemInfo.get("id").toString());
									startActivity(intent);
								}
							});
					        
					        // Each action button stays null when the user lacks that permission,
					        // and the null is still passed to the popup helper.
					        Button edit= null;
					        if(PermissionChecker.hasPermission(WashCarListActivity.this, "WashCarOpenBtnSave")){
							        edit= new Button(getApplicationContext());
							        edit.setText("编辑");
							        edit.setOnClickListener(new OnClickListener() {					
										@Override
										public void onClick(View v) {
											popupWindow.dismiss();
											
											// A second check against the order's operatorId. If it
											// fails, the popup is already closed and nothing
											// opens.
											if (!PermissionChecker.requireTypedPermission(WashCarListActivity.this, "OtherModifyOtherPersonBill", itemInfo.get("operatorId").toString())) {
												return;
											}
											
											Intent intent = new Intent(WashCarListActivity.this,WashCarAddActivity.class);
											intent.putExtra("washCarId",itemInfo.get("id").toString());
											// Opens the add screen in edit mode by passing
											// washCarId. Request code 0 lets onActivityResult
											// reload page 1 when the edit reports "1".
											startActivityForResult(intent, 0);
									
										}
									});
					        }
					        
					        Button backWork= null;
					        if(PermissionChecker.hasPermission(WashCarListActivity.this, "WashCarBillBtnBackWork")){
							       
							        backWork = new Button(getApplicationContext());
							        backWork.setText("反完工");
							        backWork.setOnClickListener(new OnClickListener() {					
										@Override
										public void onClick(View v) {
											
											popupWindow.dismiss();
											// Asks for confirmation first. Only the OK path sends
											// the request.
											DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示",
													"确定要反完工该洗车单么", "取消", "确定", false, new DialogMethod() {
												@Override
												public void okMethod() {
													// Closes the confirm dialog before the request
													// starts. The request's reply then arrives later
													// through the handler.
													DialogActivity.instances.finish();
													Map<String,String> paramsMap = new LinkedHashMap<String, String>();
													paramsMap.put("washCarId", itemInfo.get("id").toString());
													AnsynHttpRequest.requestByPost(WashCarListActivity.this, "androidCommon_ajaxWashCarBackWorkOver", new ObserverCallBack() {
														@Override
														public void back(String response) {
															// Sends the raw reply under the backWorkObj key, so
															// handleMessage parses it and decides whether to
															// reload.
															HandlerUtils.sendMessage(handler, "backWorkObj",
																	response);
														}
													}, paramsMap);
														
												}
												@Override
												public void cancelMethod() {
													DialogActivity.instances.finish();
												}
											});
									}
								});
					        }
					        
					        Button backCharge = null;
					        if(PermissionChecker.hasPermission(WashCarListActivity.this, "WashCarBillBtnBackCharge")){
							        backCharge = new Button(getApplicationContext());
							        backCharge.setText("反结算");
							        backCharge.setOnClickListener(new OnClickListener() {					
										@Override
										public void onClick(View v) {
								
											popupWindow.dismiss();
											DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示",
													"确定要反结算该洗车单么", "取消", "确定", false, new DialogMethod() {
												@Override
												public void okMethod() {
													DialogActivity.instances.finish();
													Map<String,String> paramsMap = new LinkedHashMap<String, String>();
													paramsMap.put("washCarId", itemInfo.get("id").toString());
													// Same pattern as un-complete: the reply goes to the
													// handler under backChargeObj.
													AnsynHttpRequest.requestByPost(WashCarListActivity.this, "androidCommon_ajaxWashCarBackCharge", new ObserverCallBack() {
														@Override
														public void back(String response) {
															HandlerUtils.sendMessage(handler, "backChargeObj",
																	response);
														}
													}, paramsMap);
												}						
												@Override
												public void cancelMethod() {
													DialogActivity.instances.finish();
												}
											});
										}
									});
					        }
					        
					        Button delete = null;
					        if(PermissionChecker.hasPermission(WashCarListActivity.this, "WashCarBillBtnDelete")){
							       
							        delete = new Button(getApplicationContext());
							        delete.setText("删除");
							        delete.setOnClickListener(new OnClickListener() {					
										@Override
										public void onClick(View v) {
											popupWindow.dismiss();
											DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示",
													"确定要删除该洗车单么", "取消", "确定", false, new DialogMethod() {
												@Override
												public void okMethod() {
													DialogActivity.instances.finish();
													Map<String,String> paramsMap = new LinkedHashMap<String, String>();
													paramsMap.put("washCarId", itemInfo.get("id").toString());
													// After confirmation, posts the delete. The reply
													// goes back under deleteObj, which shows the server
													// message or reloads the current page.
													AnsynHttpRequest.requestByPost(WashCarListActivity.this, "androidCommon_ajaxDeleteWashCar", new ObserverCallBack() {
														@Override
														public void back(String response) {
															HandlerUtils.sendMessage(handler, "deleteObj",
																	response);
														}
													}, paramsMap);
												}						
												@Override
												public void cancelMethod() {
													DialogActivity.instances.finish();
												}
											});
											
										}
									});
					        }
								        
					        // A new popup is created and stored on every tap, so each button's
					        // dismiss call closes the popup that holds it.
					        popupWindow = UiHelper.showButtonListPopup(20,WashCarListActivity.this, getApplicationContext(),check,edit,backWork,backCharge,delete);
					        
						}
					});
					
					// A long press shows the wash order in its local page.
					outer.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Returning true consumes the long press, so the action popup does not
							// open as well.
							showDetail(itemInfo.get("id").toString());
							return true;
						}
					});
					return outer;
			}
		};

		// The adapter is attached before the first query, so a reply never arrives before the list
		// has an adapter to notify.
		carInfoList.setAdapter(carInfoAdapter);
		navShowPrev.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The tag is null until the first list reply has arrived, so paging does nothing
				// before then.
				if (navShowCurPage.getTag() == null) {return;}
				String[] msgSplit = navShowCurPage.getTag().toString().split("~");
				int curPage = Integer.valueOf(msgSplit[0]);
				int totalPage = Integer.valueOf(msgSplit[1]);
				// With tag "3~5" this loads page 2, and with "2~5" it loads page 1. The result is
				// then capped at totalPage, so a totalPage of 0 gives page 0.
				if ((curPage - 1) <= 1) {curPage = 1;} else {curPage -= 1;}
				curPage = curPage < totalPage ? curPage : totalPage;
				ajaxQueryCustomer(curPage);
			}
		});
		navShowNext.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {return;}
				String[] msgSplit = navShowCurPage.getTag().toString().trim().split("~");
				int curPage = Integer.valueOf(msgSplit[0].trim());
				int totalPage = Integer.valueOf(msgSplit[1].trim());
				// With tag "4~5" this loads page 5. With "5~5" it computes 6, which is capped back
				// to 5 and reloads the last page.
				if ((curPage + 1) <= 1) {curPage = 1;} else {curPage += 1;}
				curPage = curPage < totalPage ? curPage : totalPage;
				ajaxQueryCustomer(curPage);
			}
		});
				
		// The first load runs last, because its callback uses the adapter and the footer views
		// that are set up above.
		ajaxQueryCustomer(1);
			
	}
	
	/**
	 * 
	 *功能描述：显示施工详细
	 * @param washCarId
	 */
	public void showDetail(String washCarId) {
		// WebViewActivity is the screen that reads the washCarId extra and shows the wash order.
		Intent intent = new Intent(getApplicationContext(),	WebViewActivity.class);
		intent.putExtra("washCarId", washCarId);
		// Started without a result request, so returning from the detail page does not reload the
		// list.
		startActivity(intent);
	}
}
