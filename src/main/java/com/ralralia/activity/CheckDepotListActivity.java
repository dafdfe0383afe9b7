/*
 * Shows a paged, searchable list of check-depot bills loaded from the server, with per-row
 * actions. onCreate builds the header, footer and list, then loads page 1. ajaxQueryCustomer posts
 * the page number, search text and bill state, copies the reply into row maps and sends the paging
 * totals to the handler. The handler updates the footer and stores a "cur~total" tag, which the
 * prev/next buttons and the post-action reloads parse. Tapping a row opens a popup with view,
 * edit, un-audit and delete actions; edit, un-audit and delete appear only with the matching
 * permission, and un-audit and delete are confirmed, posted, and their replies routed through the
 * handler.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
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

public class CheckDepotListActivity extends BaseActivity {
	ListView carInfoList;
	BaseAdapter carInfoAdapter;
	TextView navShowPrev, navShowNext, navShowCurPage, navShowTotalRecord;
	EditText searchEdit;
	/**
	 * Current search-box text, sent with every query; it is refreshed on each edit just before the
	 * reload.
	 */
	private String searchStr="";
	/**
	 * Sent with every query and empty until a "searchBtnClick" handler message sets it.
	 */
	private String billState="";
	/**
	 * Counts queries so that only the reply to the newest one is applied. It is volatile so the
	 * reply callback reads the latest value whatever thread it runs on.
	 */
	private volatile int querySeq = 0;
	LinearLayout footNavCon;
	/**
	 * The action popup from the most recent row tap; every action button dismisses it before doing
	 * its work.
	 */
	PopupWindow popupWindow;
	/**
	 * Rows of the current page, each map holding id, billNo, createBillTime, agent and auditState;
	 * replaced as a whole on each reply.
	 */
	List<Map<String,Object>> carInfoListMap = new ArrayList<Map<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427372);
		// header begin
		LinearLayout headerContainer = (LinearLayout) findViewById(R.id.headerContainer);
		LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(2131427486, null);
		headerContainer.addView(headerView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
		ImageView windowsTopPanelLeftImage = (ImageView) headerView.findViewById(R.id.windowsTopPanelLeftImage);
		windowsTopPanelLeftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView windowsTopPanelRightImage = (ImageView) headerView.findViewById(R.id.windowsTopPanelRightImage);
		windowsTopPanelRightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 lets onActivityResult reload page 1 when the add screen reports a
				// save.
				Intent intent = new Intent(CheckDepotListActivity.this,CheckDepotAddActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// header end
		// footerview begin
		footNavCon=(LinearLayout) findViewById(R.id.footNavCon);
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(this).inflate(2131427485, null);
		footNavCon.addView(footerView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
		// footerview end
		carInfoList = (ListView) findViewById(R.id.carInfoList);
		navShowPrev = (TextView) footerView.findViewById(R.id.navShowPrev);
		navShowNext = (TextView) footerView.findViewById(R.id.navShowNext);
		navShowCurPage = (TextView) footerView.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView) footerView.findViewById(R.id.navShowTotalRecord);
		Point point = CommonUtils.getScreenSizeWithFallback(this);
		// List height is screen height minus the header and footer, each added with a scaled
		// height of 50, hence 100; e.g. a 1920-pixel screen with scaleByDpi(100)=300 gives 1620.
		android.widget.RelativeLayout.LayoutParams param1 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, point.y - CommonUtils.scaleByDpi(this, 100));
		param1.addRule(RelativeLayout.BELOW, R.id.headerContainer);
		carInfoList.setLayoutParams(param1);
		searchEdit = (EditText) headerView.findViewById(R.id.searchEdit);
		
		searchStr="";
		searchEdit.addTextChangedListener(new TextWatcher() {
            public void  onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void  afterTextChanged(Editable s) {
            	// Every edit reloads from page 1 with the new text, so fast typing issues several
            	// queries; querySeq keeps only the last reply.
            	searchStr=searchEdit.getText().toString();
            	ajaxQueryCustomer(1);
            }
        });
		carInfoAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// An empty page or an out-of-range position yields one "no data found" row instead
				// of a bill row.
				if (carInfoListMap.size() == 0||position >= carInfoListMap.size()) {
					LinearLayout empty = new LinearLayout(CheckDepotListActivity.this);
					empty.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CheckDepotListActivity.this, 60)));
					empty.setOrientation(LinearLayout.VERTICAL);
					TextView item = new TextView(CheckDepotListActivity.this);
					// 60 minus 1 leaves room for the 1-high split line, so the placeholder matches
					// the 60-high bill rows.
					LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CheckDepotListActivity.this, 60)-1);
					lp4.gravity = Gravity.CENTER;
					item.setLayoutParams(lp4);
					item.setGravity(Gravity.CENTER);
					item.setText("没有查到数据");
					ImageView splitLine3 = new ImageView(CheckDepotListActivity.this);
					android.widget.LinearLayout.LayoutParams splitLineParam3 = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
					splitLine3.setBackgroundResource(2131099702);
					splitLine3.setLayoutParams(splitLineParam3);
					empty.addView(item);
					empty.addView(splitLine3);
					return empty;
				} 
				final Map<String, Object> customerInfo = carInfoListMap.get(position);
				LinearLayout itemLayout = UiHelper.createListLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CheckDepotListActivity.this, 60), LinearLayout.VERTICAL);
				// The row map goes in the plain tag for the click listener; the id is also stored
				// under a keyed tag.
				itemLayout.setTag(customerInfo);
				itemLayout.setTag(2131297363, customerInfo.get("id"));
				itemLayout.setBackgroundResource(2131230898);
				// Inner content is 60 minus 1 high; the remaining unit is the split line added
				// below it, and its two sub-rows are 30 and 30 minus 1.
				LinearLayout linearLayout = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CheckDepotListActivity.this, 60)-1, 1);
				linearLayout.setPadding(CommonUtils.scaleByDpi(CheckDepotListActivity.this, 5), 0, CommonUtils.scaleByDpi(CheckDepotListActivity.this, 5), 0);
				// --1
				LinearLayout linearLayout1 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CheckDepotListActivity.this, 30), 0);
				linearLayout1.setGravity(Gravity.CENTER);
				TextView t1 = UiHelper.createTextView(CheckDepotListActivity.this,0, 0);
				t1.setText(customerInfo.get("billNo").toString());
				android.widget.LinearLayout.LayoutParams lps1 = (LinearLayout.LayoutParams)t1.getLayoutParams();
				// Weight 1 lets the bill number take the spare width and pushes the creation time
				// to the right.
				lps1.weight = 1;
				TextView t2 = UiHelper.createMultiLineTextView(CheckDepotListActivity.this, 0, 0);
				t2.setText(customerInfo.get("createBillTime").toString());
				linearLayout1.addView(t1);
				linearLayout1.addView(t2);
				
				// --2
				LinearLayout linearLayout2 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CheckDepotListActivity.this, 30)-1, 0);
				linearLayout2.setGravity(Gravity.CENTER);
				TextView t3 = UiHelper.createTextView(CheckDepotListActivity.this,0, 0);
				t3.setText("经办人："+customerInfo.get("agent").toString());
				android.widget.LinearLayout.LayoutParams lps2 = (LinearLayout.LayoutParams)t3.getLayoutParams();
				lps2.weight = 1;
				TextView t4 = UiHelper.createTextView(CheckDepotListActivity.this,0, 0);
				t4.setText(customerInfo.get("auditState").toString());
				linearLayout2.addView(t3);
				linearLayout2.addView(t4);
				// --total
				linearLayout.addView(linearLayout1);
				linearLayout.addView(linearLayout2);
				ImageView splitLine = new ImageView(CheckDepotListActivity.this);
				android.widget.LinearLayout.LayoutParams splitLineParam = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				splitLine.setBackgroundResource(2131099702);
				splitLine.setLayoutParams(splitLineParam);
				itemLayout.addView(linearLayout);
				itemLayout.addView(splitLine);
				itemLayout.setOnClickListener(new OnClickListener() {
					 @Override
					 public void onClick(View view) {
					  // The map is read back from the tapped view's tag and held final so the
					  // nested button listeners can capture it.
					  final Map<String,Object> customerInfo=(Map<String, Object>) view.getTag();
					  
					  final Button btnDetail=new Button(getApplicationContext());
					  btnDetail.setText("查看");
					  btnDetail.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							Intent intent = new Intent(CheckDepotListActivity.this,CheckDepotStaticActivity.class);
							intent.putExtra("checkDepotId", customerInfo.get("id").toString());
							CheckDepotListActivity.this.startActivity(intent);
						}
					});
					  // Edit, un-audit and delete buttons are built only when the user has the
					  // named permission; otherwise they stay null.
					  Button btnEdit=null;
					  if(PermissionChecker.hasPermission(CheckDepotListActivity.this, "CheckDepotOpenBtnSave")){

						   btnEdit=new Button(getApplicationContext());
						   btnEdit.setText("编辑");
						   btnEdit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								// Edit reuses the add screen with the bill id and request code 0,
								// so a save there also reloads page 1.
								Intent intent = new Intent(CheckDepotListActivity.this,CheckDepotAddActivity.class);
								intent.putExtra("checkDepotId", customerInfo.get("id").toString());
								CheckDepotListActivity.this.startActivityForResult(intent, 0);
							}
						});
					  }
					  
					  Button btnBackAudit=null;
					  if(PermissionChecker.hasPermission(CheckDepotListActivity.this, "CheckDepotBillBtnBackAudit")){

						  btnBackAudit=new Button(getApplicationContext());
						  btnBackAudit.setText("反审核");
						  btnBackAudit.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									popupWindow.dismiss();
									// The request is posted only from okMethod; both dialog
									// branches close the dialog through DialogActivity.instances
									// first.
									DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要反审核该单么", "取消", "确定",false, new DialogMethod() {
										// ok
										@Override
										public void okMethod() {
											DialogActivity.instances.finish();
											Map<String, String> paramMap = new LinkedHashMap<String, String>();
											paramMap.put("checkDepotId",customerInfo.get("id").toString());
											AnsynHttpRequest.requestByPost(CheckDepotListActivity.this,"androidCommon_ajaxBackAuditCheckDepot",new ObserverCallBack() {
												@Override
												public void back(String data) {
													// The raw reply is handed to the handler under
													// "backAuditObj", so parsing, toasts and the reload
													// run on the handler's thread.
													HandlerUtils.sendMessage(handler, "backAuditObj", data);
												}
											},paramMap);
										}
										@Override
										public void cancelMethod() {
											DialogActivity.instances.finish();
										}
									});
								}
							});}
					  
					  Button btnDelete=null;
					  if(PermissionChecker.hasPermission(CheckDepotListActivity.this, "CheckDepotBillBtnDelete")){
							   btnDelete=new Button(getApplicationContext());
							   btnDelete.setText("删除");
							   btnDelete.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									popupWindow.dismiss();
									DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除该单么", "取消", "确定",false, new DialogMethod() {
										// ok
										@Override
										public void okMethod() {
											DialogActivity.instances.finish();
											Map<String, String> paramMap = new LinkedHashMap<String, String>();
											paramMap.put("checkDepotId",customerInfo.get("id").toString());
											AnsynHttpRequest.requestByPost(CheckDepotListActivity.this,"androidCommon_ajaxDeleteCheckDepot",new ObserverCallBack() {
												@Override
												public void back(String data) {
													// Same path as un-audit, under the "deleteObj" key.
													HandlerUtils.sendMessage(handler, "deleteObj", data);
												}
											},paramMap);
										}
										@Override
										public void cancelMethod() {
											DialogActivity.instances.finish();
										}
									});
								}
							});
						  }
					  // All four buttons are passed as they are, including any null ones left by
					  // missing permissions; the result replaces the shared popupWindow field.
					  popupWindow=UiHelper.showButtonListPopup(20, CheckDepotListActivity.this, getApplicationContext(), btnDetail, btnEdit, btnBackAudit, btnDelete);
					 }
			  });
				return itemLayout;
			}

			@Override
			public int getCount() {
				// Reports one row when empty so getView can draw the placeholder.
				if (carInfoListMap.size() == 0) {
					return 1;
				}
				return carInfoListMap.size();
			}

			// Returns the position itself, not the row map; nothing here reads items through the
			// adapter.
			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}
		};
		carInfoList.setAdapter(carInfoAdapter);
		navShowPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is only set after the first page reply is handled, so taps before then
				// do nothing.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Example: tag "3~5" gives 3-1=2, then 2<5 keeps 2; from "1~5", 0<=1 clamps to 1.
				String[] strArr=navShowCurPage.getTag().toString().split("~");
				int curPage = Integer.valueOf(strArr[0]);
				int totalPage=Integer.valueOf(strArr[1]);
				if ((curPage - 1) <= 1) {
					curPage = 1;
				} else {
					curPage = curPage - 1;
				}
				if (curPage < totalPage) {
					curPage =curPage;
				} else {
					curPage = totalPage;
				}
				ajaxQueryCustomer(curPage);
			}
		});
		navShowNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Example: tag "4~5" gives 5, which is not below 5 and so is set to totalPage 5;
				// from "5~5", 6 is clamped back to 5, so the same page is re-queried.
				String[] strArr=navShowCurPage.getTag().toString().trim().split("~");
				int curPage = Integer.valueOf(strArr[0].trim());
				int totalPage=Integer.valueOf(strArr[1].trim());
				if ((curPage + 1) <= 1) {
					curPage = 1;
				} else {
					curPage = curPage + 1;
				}
				if (curPage < totalPage) {
					curPage = curPage;
				} else {
					curPage = totalPage;
				}
				ajaxQueryCustomer(curPage);
			}
		});
		// First load, with empty search text and bill state.
		ajaxQueryCustomer(1);
	}
	
	public void ajaxQueryCustomer(int curPage) {
		// Shown for each query and hidden once the newest reply has been handled, even when
		// parsing it throws.
		PermissionChecker.showPopupDelayed(this);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("curPage", curPage + "");
		paramMap.put("searchStr", searchStr + "");
		paramMap.put("billState", billState + "");
		// Each call claims a new number; the callback compares it with querySeq once the reply
		// arrives.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(CheckDepotListActivity.this,"androidCommon_ajaxGetCheckDepotLists",new ObserverCallBack() {
			@Override
			public void back(String data) {
				// An older reply is dropped without touching the rows or the popup; the newer
				// query's reply hides the popup.
				if (seq != querySeq) {
					return;
				}
				try {
				JSONObject jsonObj = JSONObject.fromObject(data);
				if (jsonObj != null) {
					JSONObject valueJsonObj = jsonObj.getJSONObject("value");
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
					JSONArray arraylist = valueJsonObj.getJSONArray("array");
					// Only these five fields are copied per entry; the adapter calls toString on
					// each of them.
					for (int i = 0; i < arraylist.size(); i++) {
						 Map<String,Object> item=new HashMap<String,Object>();
				    	 item.put("id", arraylist.getJSONObject(i).get("id"));
				    	 item.put("billNo", arraylist.getJSONObject(i).get("billNo"));
				    	 item.put("createBillTime", arraylist.getJSONObject(i).get("createBillTime"));
				    	 item.put("agent", arraylist.getJSONObject(i).get("agent"));
				    	 item.put("auditState", arraylist.getJSONObject(i).get("auditState"));
				    	 rows.add(item);
					}
					UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);
					// Paging totals go to the handler as strings so the footer labels and the nav
					// tag are set on the handler's thread.
					Message message = new Message();
					message.obj = "ajaxGetCheckDepotLists";
					Bundle bundle = new Bundle();
					String totalRecord = valueJsonObj.getString("totalRecord");
					String curPage = valueJsonObj.getString("curPage");
					String totalPage = valueJsonObj.getString("totalPage");
					bundle.putString("totalRecord", totalRecord);
					bundle.putString("curPage", curPage);
					bundle.putString("totalPage", totalPage);
					message.setData(bundle);
					handler.sendMessage(message);
				}
				} finally {
					// Posted in finally so the popup is hidden even when the reply is not valid
					// JSON or lacks "value" or "array".
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hidePopup(CheckDepotListActivity.this);
						}
					});
				}
			}
		},paramMap);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads page 1 only for request code 0 with result code 0 and an "opResult" extra equal
		// to "1"; other returns leave the list as it is.
		if (requestCode == 0 && resultCode == 0) {
			if (data != null) {
				String opResult = data.getExtras().getString("opResult");
				if (opResult != null && opResult.equals("1")) {
					ajaxQueryCustomer(1);
				}
			}
		}
	}
	/**
	 * Created without a looper, so it is bound to the thread that constructs the activity; every
	 * message branch matches on msg.obj as a string key.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs after the rows were swapped in; it writes the labels, stores the nav tag and
			// notifies the adapter again.
			if (msg.obj.equals("ajaxGetCheckDepotLists")) {
				Bundle bundle = msg.getData();
				navShowCurPage.setText("当前第" + bundle.getString("curPage") + "/" + bundle.getString("totalPage") + "页");
				// Stored as "cur~total", e.g. "2~7"; prev, next and the post-action reloads all
				// split this on "~".
				navShowCurPage.setTag(bundle.getString("curPage")+"~"+bundle.getString("totalPage"));
				navShowTotalRecord.setText("共" + bundle.getString("totalRecord") + "条");
				carInfoAdapter.notifyDataSetChanged();
				PermissionChecker.hidePopup(CheckDepotListActivity.this);
			}
			// Sets the bill-state filter from the bundle, defaulting to empty, and restarts at
			// page 1.
			if (msg.obj.equals("searchBtnClick")) {
				Bundle bundle=msg.getData();
				billState=bundle.getString("billState", "");
				ajaxQueryCustomer(1);
			}
			if (msg.obj.equals("backAuditObj")) {
				Bundle bundle=msg.getData();
				String data=bundle.getString("data");
				
				JSONObject json=JSONObject.fromObject(data);
				// A reply whose "key" is not "1" is treated as a failure: its "value" text is
				// shown and nothing is reloaded.
				if(!json.optString("key", "").equals("1")){
					Toast.makeText(getApplicationContext(),json.getString("value") , Toast.LENGTH_LONG).show();
					return;
				}
				// On success the current page is reloaded from the nav tag's first part, so the
				// list reflects the un-audit.
				int curPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
				ajaxQueryCustomer(curPage);
				Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
			}
			if (msg.obj.equals("deleteObj")) {
				Bundle bundle=msg.getData();
				String data=bundle.getString("data");
				
				JSONObject json=JSONObject.fromObject(data);
				if(!json.optString("key", "").equals("1")){
					Toast.makeText(getApplicationContext(),json.getString("value") , Toast.LENGTH_LONG).show();
					return;
				}
				// Same reload as un-audit; if the deleted row was the last one on its page, the
				// server's reply decides which page is shown.
				int curPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
				ajaxQueryCustomer(curPage);
				Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 查看详情
	 * @param checkDepotId
	 */
	public void showDetail(String checkDepotId){
		// Opens RepairCarCheckStaticActivity with the given id under the same "checkDepotId" extra
		// that the row actions use.
		Intent intent =new Intent(getApplicationContext(), RepairCarCheckStaticActivity.class);
		intent.putExtra("checkDepotId", checkDepotId);
		startActivity(intent);
	}
}
