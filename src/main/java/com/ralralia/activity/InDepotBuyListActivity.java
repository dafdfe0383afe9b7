/*
 * Shows a paged list of bills from the server and the actions a user can take on each one.
 * onCreate builds the top bar, footer, list adapter and listeners, then loads page 1 through
 * ajaxQueryCustomer, which posts the page number, search text and bill state and swaps the parsed
 * rows into carInfoListMap. The handler then updates the footer, notifies the adapter and handles
 * the results of the search dialog and of the reverse-audit, reverse-charge and delete requests.
 * The footer's page tag, of the form "current~total", is shared state: the paging buttons read it,
 * and so does each reload after an action.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

/**
 * 采购进货单查询
 * */
public class InDepotBuyListActivity extends BaseActivity{

	/**
	 * Reads carInfoListMap on every getView; it is assigned in onCreate, and that must happen
	 * before the first response calls notifyDataSetChanged on it.
	 */
	BaseAdapter carInfoAdapter;
	/**
	 * Holds the action popup most recently opened by a row click, so that each button in it can
	 * dismiss it before acting.
	 */
	PopupWindow popupWindow;
	LinearLayout footNavCon;		//底部导航条容器
	
	ListView carInfoList;		//单据列表视图
	
	TextView navShowPrev;		//底部导航条显示上一页的容器
	TextView navShowNext;		//底部导航条显示下一页的容器
	TextView navShowCurPage;	//底部导航条显示当前页的容器
	TextView navShowTotalRecord;//底部导航条显示总的记录数的容器
	
	EditText searchEdit;
	private String searchStr = "";
	private String billState = "";	//单据状态
	/**
	 * Incremented once per request, with the callback comparing the value it captured; volatile
	 * makes each write visible to any thread that reads the field.
	 */
	private volatile int querySeq = 0;
	
	//列表每一行的数据
	List<Map<String,Object>> carInfoListMap = new ArrayList<Map<String,Object>>();
	
	/**
	 * Dispatches on the string in msg.obj with equals, so every message sent here must carry a
	 * non-null obj; at most one branch matches each message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Arrives after the callback has already swapped the rows; e.g. curPage "2" and
			// totalPage "5" show "当前第2/5页" and set the tag to "2~5".
			if(msg.obj.equals("ajaxGetInDepotBuyLists")){
				Bundle bundle = msg.getData();
				String totalRecord = bundle.getString("totalRecord");
				String curPage = bundle.getString("curPage");
				String totalPage = bundle.getString("totalPage");
				//页码以 "当前页~总页数" 的形式存放在 tag 中，翻页时读取
				navShowCurPage.setText("当前第" + curPage + "/" + totalPage + "页");
				navShowCurPage.setTag(curPage + "~" + totalPage);
				navShowTotalRecord.setText("共" + totalRecord + "条");
				carInfoAdapter.notifyDataSetChanged();
				// Closes the loading popup that ajaxQueryCustomer opened; only a successful list
				// response reaches this line.
				PermissionChecker.hidePopup(InDepotBuyListActivity.this);
			}
			if(msg.obj.equals("searchBtnClick")){
				Bundle b = msg.getData();
				// A missing billState falls back to "", and the list restarts at page 1 because
				// the filter changed.
				billState = b.getString("billState","");
				ajaxQueryCustomer(1);
			}
			if(msg.obj.equals("backAuditObj")){
				Bundle b = msg.getData();
				JSONObject jsonObj = JSONObject.fromObject(b.getString("data"));
				String result = jsonObj.optString("key","");
				// The server reports success with key "1"; on success the page in the tag is
				// reloaded, and on anything else the server's "value" text is shown.
				if(result.equals("1")){
					//重新刷新
					int totalPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
					ajaxQueryCustomer(totalPage);
					Toast.makeText(getApplicationContext(), "操作成功"	, Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(getApplicationContext(), jsonObj.getString("value")	, Toast.LENGTH_LONG).show();
				}
			}
			// Same success and failure handling as the reverse-audit branch, for the
			// reverse-charge response.
			if(msg.obj.equals("backChargeObj")){
				Bundle b = msg.getData();
				JSONObject jsonObj = JSONObject.fromObject(b.getString("data"));
				String result = jsonObj.optString("key","");
				if(result.equals("1")){
					//重新刷新
					int totalPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
					ajaxQueryCustomer(totalPage);
					Toast.makeText(getApplicationContext(), "操作成功"	, Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(getApplicationContext(), jsonObj.getString("value")	, Toast.LENGTH_LONG).show();
				}
			}
			// Same handling for the delete response; after a delete, the current page is fetched
			// again rather than page 1.
			if(msg.obj.equals("deleteObj")){
				Bundle b = msg.getData();
				JSONObject jsonObj = JSONObject.fromObject(b.getString("data"));
				String result = jsonObj.optString("key","");
				if(result.equals("1")){
					//重新刷新
					int totalPage = Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim());
					ajaxQueryCustomer(totalPage);
					Toast.makeText(getApplicationContext(), "操作成功"	, Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(getApplicationContext(), jsonObj.getString("value")	, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Every list load goes through here: the initial load, search text changes, dialog searches,
	 * paging, and the refresh after an action.
	 */
	public void ajaxQueryCustomer(int curPage){
		//显示 loading 弹窗
		PermissionChecker.showPopupDelayed(this);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("curPage", curPage + "");
		params.put("searchStr", searchStr + "");
		params.put("billState", billState + "");
		String url = "androidCommon_ajaxGetInDepotBuyLists";
		// Pre-increment, then capture: with the text "a" then "ab", the requests get seq 1 and 2,
		// and if the first reply comes back after the second request was sent, querySeq is 2 and
		// that reply is dropped.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this, url, new ObserverCallBack(){
			@Override
			public void back(String result) {
				if(seq != querySeq){
					return;
				}
				JSONObject jsonObject = JSONObject.fromObject(result);
				if(jsonObject != null){
					// The response's value object must hold array, totalRecord, curPage and
					// totalPage; all four are read below.
					JSONObject object = jsonObject.getJSONObject("value");
					// The old rows are dropped only after a response arrives, so the previous page
					// stays visible while the request runs. The page is built apart and swapped in
					// on the UI thread with the adapter's notification.
					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
					JSONArray array = object.getJSONArray("array");
					// Each row copies eight fields; getView later calls toString on six of them,
					// so those six must be present in every element.
					for(int i = 0 ; i < array.size();i++){
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("id",array.getJSONObject(i).get("id"));
						map.put("createBillTime",array.getJSONObject(i).get("createBillTime"));
						map.put("providerName",array.getJSONObject(i).get("providerName"));
						map.put("sumNumber",array.getJSONObject(i).get("sumNumber"));
						map.put("totalFee",array.getJSONObject(i).get("totalFee"));
						map.put("operatorId",array.getJSONObject(i).get("operatorId"));
						map.put("auditState",array.getJSONObject(i).get("auditState"));
						map.put("chargeState",array.getJSONObject(i).get("chargeState"));
						rows.add(map);
					}
					UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);
					//将查询到来的数据通过 handler 填充到 UI 中去
					Message msg = new Message();
					msg.obj = "ajaxGetInDepotBuyLists";
					Bundle bundle = new Bundle();
					bundle.putString("totalRecord", object.getString("totalRecord"));
					bundle.putString("curPage", object.getString("curPage"));
					bundle.putString("totalPage", object.getString("totalPage"));
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		},params);
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		// Both the add and edit screens are started with request code 0, and the list reloads page
		// 1 only when the returned extras hold opResult "1".
		if(requestCode == 0 && resultCode == 0 & data != null){
			String result = data.getExtras().getString("opResult");
			if(result != null && result.equals("1")){
				//操作成功后刷新列表
				ajaxQueryCustomer(1);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The steps below find the views and create the adapter before the final
		// ajaxQueryCustomer(1), because the response path uses carInfoAdapter and navShowCurPage.
		this.setContentView(R.layout.activity_indepotbuylist);
		
		//add top bar buttons
		LinearLayout topbar = (LinearLayout)findViewById(R.id.topbar);
		LinearLayout topbarView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_inspectionlistitemtopbar, null);
		// The top bar is 50 scaled units tall, and so is the footer added below; together they
		// account for the 100 taken off the list height.
		topbar.addView(topbarView,new LayoutParams(LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
		
		final ImageView btnGoBack = (ImageView)topbarView.findViewById(R.id.btnGoBack);
		btnGoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InDepotBuyListActivity.this.finish();
			}
		});
		final ImageView btnSearch = (ImageView)topbarView.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search dialog opens on the current bill state and answers "searchBtnClick".
				Map<String,String> selValues = new LinkedHashMap<String,String>();
				selValues.put("billState", billState);
				UiHelper.showCenteredDialog(new InDepotBuySearchActivity(handler,InDepotBuyListActivity.this,InDepotBuyListActivity.this,selValues));
			}
		});
		final ImageView btnAddNew = (ImageView)topbarView.findViewById(R.id.btnAddNew);
		btnAddNew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//permission checker
				if(!PermissionChecker.requirePermission(InDepotBuyListActivity.this,
						"InDepotBuyOpenBtnSave")){

					// Nothing opens unless requirePermission returns true for the save permission.
					return ;
				}
				
				//go to the add activity
				Intent intent = new Intent(InDepotBuyListActivity.this,InDepotBuyAddActivity.class);
				// Request code 0 routes the result to onActivityResult, which refreshes the list
				// after a successful save.
				startActivityForResult(intent, 0);
			}
		});
		
		footNavCon = (LinearLayout)findViewById(R.id.footNavCon);
		LinearLayout footNavView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_footerall, null);
		footNavCon.addView(footNavView,new LayoutParams(LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
		
		carInfoList = (ListView)findViewById(R.id.indepotlist);
		navShowPrev = (TextView)footNavView.findViewById(R.id.navShowPrev);
		navShowNext = (TextView)footNavView.findViewById(R.id.navShowNext);
		navShowCurPage = (TextView)footNavView.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView)footNavView.findViewById(R.id.navShowTotalRecord);
		
		// The list is the screen height minus both bars, placed below the top bar, so the footer
		// stays visible.
		int screenHeight = CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.scaleByDpi(this, 100);
		LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight);
		rl.addRule(RelativeLayout.BELOW, R.id.topbar);
		carInfoList.setLayoutParams(rl);
		
		searchEdit = (EditText)topbarView.findViewById(R.id.searchEdit);
		searchStr = "";			//内容置空
		// Each edit triggers a new page-1 query; querySeq keeps only the reply to the latest
		// keystroke.
		searchEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				//字面量就是搜索的字符串
				searchStr = searchEdit.getText().toString();
				ajaxQueryCustomer(1);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,int arg3) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
		final InDepotBuyListActivity self = InDepotBuyListActivity.this;
		carInfoAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				// An empty list still reports one row, so getView can show the "没有查到数据"
				// placeholder instead of a blank list.
				if(carInfoListMap.size() == 0)	return 1;
				else return carInfoListMap.size();
			}
			@Override
			public Object getItem(int position) {
				return position;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@SuppressWarnings("deprecation")
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// When the list is empty, the count is 1, so position 0 falls through to the
				// placeholder branch.
				if(carInfoListMap.size() != 0 && position < carInfoListMap.size()){
					final Map<String,Object> map = carInfoListMap.get(position);
					final LinearLayout carInfoConList = UiHelper.createListLayout(getApplicationContext(),
							LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(self, 60),LinearLayout.VERTICAL);
					// The untagged map is what the click handler reads back; the keyed tags keep
					// the id and operator id on the view.
					carInfoConList.setTag(map);
					carInfoConList.setTag(R.string.key_indepotBuyId,map.get("id"));
					carInfoConList.setTag(R.string.key_operatorId,map.get("operatorId"));
					carInfoConList.setBackgroundResource(R.drawable.listitem_bg);
					
					//上下两行内容的容器
					LinearLayout carInfoList = UiHelper.createLinearLayout(getApplicationContext(), 
							LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(self, 60) - 1, LinearLayout.VERTICAL);
					carInfoList.setPadding(CommonUtils.scaleByDpi(self, 5), 0, CommonUtils.scaleByDpi(self, 5), 0);
					
					//上半部
					LinearLayout itemTop = UiHelper.createLinearLayout(getApplicationContext(), 
							LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(self, 30), LinearLayout.HORIZONTAL);
					itemTop.setGravity(Gravity.CENTER);
					TextView itemTopText1 = UiHelper.createTextView(self, 0, 0);
					itemTopText1.setText(map.get("providerName").toString());							//供货商
					// This cast assumes createTextView sets LinearLayout.LayoutParams; weight 1
					// lets the provider name take the width the date leaves.
					LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) itemTopText1.getLayoutParams();
					param1.weight = 1;
					TextView itemTopText2 = UiHelper.createMultiLineTextView(self, 0, 0);
					itemTopText2.setText(map.get("createBillTime").toString());							//单据日期
					
					//下半部
					LinearLayout itemBottom = UiHelper.createLinearLayout(getApplicationContext(),
							LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(self, 30) - 1, LinearLayout.HORIZONTAL);
					itemBottom.setGravity(Gravity.CENTER);
					TextView itemBottomText3 = UiHelper.createTextView(self, 0, 0);
					itemBottomText3.setText("数量：" + map.get("sumNumber").toString());					//数量
					LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams)itemBottomText3.getLayoutParams();
					param2.weight = 1;
					String unit = "";
					// The state words are added only for the exact strings "待审核" and "待结算"; with
					// both, the text reads " 金额：100 待审核 待结算".
					if(map.get("auditState").toString().equals("待审核")){
						unit = "待审核";
					}
					String unit2 = "";
					if(map.get("chargeState").toString().equals("待结算")){
						unit2 = " 待结算";
					}
					TextView itemBottomText4 = UiHelper.createTextView(self, 0, 0);
					itemBottomText4.setText(" 金额：" + map.get("totalFee").toString() + " " + unit + unit2);	//金额+状态
					
					itemTop.addView(itemTopText1);
					itemTop.addView(itemTopText2);
					
					itemBottom.addView(itemBottomText3);
					itemBottom.addView(itemBottomText4);
					
					carInfoList.addView(itemTop);
					carInfoList.addView(itemBottom);
					
					ImageView newItemPad = new ImageView(self);
					LinearLayout.LayoutParams newItemPadParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,1);
					newItemPad.setBackgroundResource(R.color.carNaviClr);
					newItemPad.setLayoutParams(newItemPadParams);
					carInfoConList.addView(carInfoList);
					carInfoConList.addView(newItemPad);
					//点每个列表项发生的动作
					carInfoConList.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the row's map from the tag set when the row was built, so the
							// buttons act on the row that was tapped.
							final Map<String,Object> map = (Map<String,Object>)v.getTag();
							
							final Button btnDetail = new Button(getApplicationContext());
							btnDetail.setText("查看");
							btnDetail.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									Intent intent = new Intent(InDepotBuyListActivity.this,InDepotBuyStaticActivity.class);
									intent.putExtra("inDepotBuyId", map.get("id").toString());
									startActivity(intent);
								}
							});

							//编辑按钮
							Button btnGuazhang = null;
							//edit button show
							if(PermissionChecker.hasPermission(InDepotBuyListActivity.this,"InDepotBuyOpenBtnSave")){
								btnGuazhang = new Button(getApplicationContext());
								btnGuazhang.setText("编辑");
								btnGuazhang.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
										Intent intent = new Intent(InDepotBuyListActivity.this,InDepotBuyAddActivity.class);
										intent.putExtra("inDepotBuyId", map.get("id").toString());
										startActivityForResult(intent, 0);
									}
								});
							}
							
							//反审核按钮
							Button btnBackAudit = null;
							//backcheck button show
							if(PermissionChecker.hasPermission(InDepotBuyListActivity.this,"InDepotBuyBillBtnBackCharge")){
								btnBackAudit = new Button(getApplicationContext());
								btnBackAudit.setText("反审核");
								btnBackAudit.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
										DialogLauncher.showDialog(getApplicationContext(), 
												DialogTypeEnumType.CANCEL_AND_OK,"提示", "确定要反审核该单么", "取消", "确定", false,
												new DialogMethod(){
													@Override
													public void okMethod() {
														// The confirm dialog is closed before the request is
														// sent; cancel closes it and sends nothing.
														DialogActivity.instances.finish();
														Map<String, String> params = new LinkedHashMap<String, String>();
														params.put("inDepotBuyId", map.get("id").toString());
														AnsynHttpRequest.requestByPost(InDepotBuyListActivity.this, "androidCommon_ajaxInDepotBuyBackAudit",
														new ObserverCallBack() {
															@Override
															public void back(String result) {
																// The reply is routed to the handler under
																// "backAuditObj", and that branch expects the text
																// under the bundle key "data".
																HandlerUtils.sendMessage(handler, "backAuditObj", result);
															}
														}, params);
													}
													@Override
													public void cancelMethod() {
														DialogActivity.instances.finish();
													}
												}
										);
									}
								});
							}
							
							//反结算
							//backcharge button show
							Button btnBackCharge = null;
							if(PermissionChecker.hasPermission(InDepotBuyListActivity.this,"InDepotBuyBillBtnBackCharge")){
								btnBackCharge = new Button(getApplicationContext());
								btnBackCharge.setText("反结算");
								btnBackCharge.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
										DialogLauncher.showDialog(getApplicationContext(), 
												DialogTypeEnumType.CANCEL_AND_OK,"提示", "确定要反结算该单么", "取消", "确定", false, 
												new DialogMethod(){
													@Override
													public void okMethod() {
														DialogActivity.instances.finish();
														Map<String, String> params = new LinkedHashMap<String, String>();
														params.put("inDepotBuyId", map.get("id").toString());
														AnsynHttpRequest.requestByPost(InDepotBuyListActivity.this, "androidCommon_ajaxInDepotBuyBackCharge",
														new ObserverCallBack() {
															@Override
															public void back(String result) {
																// The same routing applies to reverse charge, under
																// "backChargeObj".
																HandlerUtils.sendMessage(handler, "backChargeObj", result);
															}
														}, params);
													}
													@Override
													public void cancelMethod() {
														DialogActivity.instances.finish();
													}
												}
										);
									}
								});
							}
							
							//删除按钮
							Button btnDel = null;
							//delete button show
							if(PermissionChecker.hasPermission(InDepotBuyListActivity.this, "InDepotBuyBillBtnDelete")){
								btnDel = new Button(getApplicationContext());
								btnDel.setText("删除");
								btnDel.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
										DialogLauncher.showDialog(getApplicationContext(), 
												DialogTypeEnumType.CANCEL_AND_OK,"提示", "确定要删除该单么", "取消", "确定", false,
												new DialogMethod(){
													@Override
													public void okMethod() {
														DialogActivity.instances.finish();
														Map<String, String> params = new LinkedHashMap<String, String>();
														params.put("inDepotBuyId", map.get("id").toString());
														AnsynHttpRequest.requestByPost(InDepotBuyListActivity.this, "androidCommon_ajaxDeleteInDepotBuy",
														new ObserverCallBack() {
															@Override
															public void back(String result) {
																// The delete reply goes to the "deleteObj" branch,
																// which refreshes the current page on success.
																HandlerUtils.sendMessage(handler, "deleteObj", result);
															}
														}, params);
													}
													@Override
													public void cancelMethod() {
														DialogActivity.instances.finish();
													}
												}
										);
									}
								});
							}
							
							// Buttons the user has no permission for are passed as null, and the
							// returned popup is stored so that each button can dismiss it.
							popupWindow = UiHelper.showButtonListPopup(20, self, getApplicationContext(), btnDetail, btnGuazhang, btnBackAudit,btnBackCharge,btnDel);
						}
					});
					return carInfoConList;
				}
				else{
					LinearLayout carInfoList = new LinearLayout(self);
					// This view is the ListView's direct child, so it takes
					// AbsListView.LayoutParams at the same 60-unit height as a data row.
					carInfoList.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(self, 60)));
					carInfoList.setOrientation(LinearLayout.VERTICAL);
					
					//里面的内容
					TextView viewItem = new TextView(self);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(self, 60) - 1);
					lp.gravity = Gravity.CENTER;
					viewItem.setLayoutParams(lp);
					viewItem.setGravity(Gravity.CENTER);
					viewItem.setText("没有查到数据");
					
					ImageView newItemPad = new ImageView(self);
					LinearLayout.LayoutParams newItemPadParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,1);
					newItemPad.setBackgroundResource(R.color.carNaviClr);
					newItemPad.setLayoutParams(newItemPadParams);
					carInfoList.addView(viewItem);
					carInfoList.addView(newItemPad);					
					
					return carInfoList;
				}
			}
		};
		carInfoList.setAdapter(carInfoAdapter);
		
		//上一页
		navShowPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set only after the first successful page load, so paging does nothing
				// until then.
				if(navShowCurPage.getTag() == null)	return;
				String[] page = navShowCurPage.getTag().toString().split("~");
				int curPage = Integer.valueOf(page[0]);
				int totalPage = Integer.valueOf(page[1]);
				curPage--;
				// Prev is clamped to the range 1 to totalPage: from "1~5" it computes 0 and
				// requests page 1.
				if(curPage <= 1)	curPage = 1;
				if(curPage >= totalPage){
					curPage = totalPage;
				}
				ajaxQueryCustomer(curPage);
			}
		});
		
		//下一页
		navShowNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag() == null)	return;
				// Next trims the tag parts, and at the end it stays put: from "5~5" it computes 6
				// and requests page 5.
				String[] page = navShowCurPage.getTag().toString().trim().split("~");
				int curPage = Integer.valueOf(page[0].trim());
				int totalPage = Integer.valueOf(page[1].trim());
				curPage++;
				if(curPage <= 1)	curPage = 1;
				if(curPage >= totalPage){
					curPage = totalPage;
				}
				ajaxQueryCustomer(curPage);
			}
		});
		// The first load runs only after the adapter is attached, since the reply notifies that
		// adapter.
		ajaxQueryCustomer(1);
	}
	
	public void showDetail(String id){
		// The id is passed under "InDepotBuyId", with a capital I, unlike the "inDepotBuyId" extra
		// the row actions use.
		Intent intent = new Intent(getApplicationContext(),RepairCarCheckStaticActivity.class);
		intent.putExtra("InDepotBuyId", id);
		startActivity(intent);
	}
}
