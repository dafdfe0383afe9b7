/*
 * Displays one bill read-only, with provider, fees, states and a list of part rows, loaded from
 * the server by the id in the launching intent. onCreate binds the views, publishes the page
 * handler to HandlerUtils.workerHandler, sizes the scroll area and calls doEditInit. The request
 * callback forwards only keys "1" and "0" as a message, and handleMessage then either shows the
 * refusal text or fills the fields and adds one row per part through addRepairPartInfo. Every
 * added row triggers inputFormat, which renumbers all rows. Closing by the title button or back
 * key returns opResult to the caller, and onDestroy drops queued messages and the shared handler
 * reference.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.InDepotBuyForm;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class InDepotBuyStaticActivity extends BaseActivity{
	/**
	 * Request codes for startActivityForResult, dispatched on in onActivityResult; in this class
	 * only SELECT_CUSTOMER_INFO is started, by selectPartInfo.
	 */
	private static final int SELECT_TIME = 1;
	private static final int SHOW_CHARGE = 3;

	String defaultAgent = "";
	/**
	 * Reported to the caller as opResult "1" or "0" when the screen is closed from the title bar
	 * or the back key.
	 */
	Boolean saveFlag = false;
	private static final int SELECT_CUSTOMER_INFO = 2;
	private static final int ADD_CUSTOMER_CAR_INFO = 98;
	ScrollView repairScrollBase;
	/**
	 * Holds one inflated row per part in the order added; inputFormat derives row numbers from
	 * this child order.
	 */
	LinearLayout repairScrollPartContent;
	Button repairOpreatorBaseSave;
	Button repairOpreatorBaseDelete;
	Button repairOpreatorChargeAdd;
	Button repairOpreatorUseCard;
	TextView repairRegisterPlateNo;
	
	ImageView selectPart;
	ImageView washCarSelectPart;
	LinearLayout curSelectLinerLayOut;
	
	TextView providerName;
	TextView createBillTime;
	TextView totalFee;
	TextView timesFee;
	TextView transportFee;
	TextView otherFee;
	TextView adjustFee;
	TextView needPay;
	TextView billState;
	TextView chargeState;
	TextView debtFee;
	
	/**
	 * 页面消息处理器
	 * */
	private Handler handler = new Handler(){
		// The handler is built in a field initializer on the main thread, so its messages run
		// there; only the action "ajaxQueryOneInDepotBuyStatic" is handled and any other is
		// ignored.
		@Override
		public void handleMessage(Message msg) {
			
			String action = msg.obj.toString();
			// 获取到初始化数据
			if(action.equals("ajaxQueryOneInDepotBuyStatic")){
				String jsonString = msg.getData().getString("value");
				// For "0", "value" holds the refusal text, not a bill.
				if("0".equals(msg.getData().getString("key"))){
					Toast.makeText(getApplicationContext(), jsonString, Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(InDepotBuyStaticActivity.this);
					return;
				}
				// Key "1" reaches this point, so value is parsed as the bill's JSON object.
				JSONObject valueMap = JSONObject.fromObject(jsonString);
				
				// A missing or empty inDepotBuyId leaves every field blank, but control still
				// falls through to the loaded toast and hides the loading indicator.
				if(!valueMap.optString("inDepotBuyId", "").equals("")){

					providerName.setText(valueMap.optString("providerName", ""));
					providerName.setTag(valueMap.optString("providerId", ""));
					// The default tag keeps providerId, which onActivityResult replaces when a
					// customer is picked, while the view_index tag keeps the bill id apart from
					// it.
					providerName.setTag(R.id.view_index, valueMap.optString("inDepotBuyId", ""));
					createBillTime.setText(valueMap.optString("createBillTime"));
					totalFee.setText(valueMap.optString("sumFee"));
					// Transport and other fees fall back to "0" when absent; the other fields use
					// the defaults shown in each call.
					transportFee.setText(valueMap.optString("transportFee", "0"));
					otherFee.setText(valueMap.optString("otherFee", "0"));
					adjustFee.setText(valueMap.optString("adjustFee"));
					needPay.setText(valueMap.optString("needPay"));
					billState.setText(valueMap.optString("auditState", ""));
					chargeState.setText(valueMap.optString("chargeState", ""));
					debtFee.setText(valueMap.optString("debtFee", ""));
					
					// getJSONArray requires partArray whenever the bill id is present, and
					// getString requires each element to carry depotHouseId, depotHouseName,
					// partInfoId, partInfoName, price and number.
					JSONArray partAccountInfoArray = (JSONArray) valueMap.getJSONArray("partArray");
					for (int i=0;i<partAccountInfoArray.size();i++) {
						
						JSONObject tempMap = partAccountInfoArray.getJSONObject(i);
						// Price and number go to BigDecimal from their string form, so a price of
						// "12.50" keeps its two decimals exactly instead of passing through a
						// double.
						InDepotBuyForm partAccountBillForm = new InDepotBuyForm("", tempMap.getString("depotHouseId"), tempMap.getString("depotHouseName"), tempMap.getString("partInfoId"), tempMap.getString("partInfoName"), new BigDecimal(tempMap.getString("price")), new BigDecimal(tempMap.getString("number")));
						addRepairPartInfo(partAccountBillForm);
					}
				}
				
				NavigationUtils.showLoadedToast(getApplicationContext());
				PermissionChecker.hideLoading(InDepotBuyStaticActivity.this);
			}
		}
	};
	
	/**
	 * 添加维修配件信息
	 * */
	public void addRepairPartInfo(InDepotBuyForm partAccountBillForm){
		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(InDepotBuyStaticActivity.this);
		// Each call inflates a fresh row, and the form is stored on it under view_index so the
		// part can be read back from the view.
		LinearLayout linerlayout = (LinearLayout)inflater.inflate(R.layout.insert_inspot_buy_many_list_model, null);
		
		TextView partNo = (TextView) linerlayout.findViewById(R.id.part_no);
		TextView partHouseName = (TextView) linerlayout.findViewById(R.id.part_house_name);
		TextView partName = (TextView) linerlayout.findViewById(R.id.part_name);
		TextView partPrice = (TextView) linerlayout.findViewById(R.id.part_price);
		TextView partAmount = (TextView) linerlayout.findViewById(R.id.part_amount);
		TextView partTotal = (TextView) linerlayout.findViewById(R.id.part_total);

		//将配件信息绑定至行布局中
		linerlayout.setTag(R.id.view_index, partAccountBillForm);
		
		partHouseName.setText(partAccountBillForm.getDepotHouseName());
		partName.setText(partAccountBillForm.getName());
		partPrice.setText("单价:" + partAccountBillForm.getPrice().toString());
		partAmount.setText("数量:" + partAccountBillForm.getNumber().toString());
		partTotal.setText("合计:" + partAccountBillForm.getTotal().toString());

		repairScrollPartContent.addView(linerlayout);
		
		// The scroll is posted rather than run now, so it executes after the new row has been
		// added and laid out, and the scroll view can reach the true bottom.
		handler.post(new Runnable() {
            public void run() {
            	repairScrollBase.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
		
		// Renumbering after every insert keeps the labels in order; with three rows already
		// present, the new fourth row is labelled 4.
		this.inputFormat();
	}
	
	/**
	 * 查询入库单信息
	 * */
	public void doEditInit(){
		// The bill id comes from the launching intent's "inDepotBuyId" extra and is the only
		// request parameter.
		String ids = getIntent().getStringExtra("inDepotBuyId");
		
		// 调用查询接口
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("inDepotBuyId", ids);
		
		// The indicator is hidden on each path: by either branch of handleMessage, or by the
		// runnable posted when the key is rejected.
		PermissionChecker.showLoadingDelayed(InDepotBuyStaticActivity.this);
		// 发送ajax从服务器查询数据
		AnsynHttpRequest.requestByPost(InDepotBuyStaticActivity.this, "androidQueryId_ajaxQueryOneInDepotBuyStatic", new ObserverCallBack() {
			public void back(String message) {
				JSONObject jsonObject = (JSONObject) JSONObject.fromObject(message);
				// Only key "1" or "0" is passed on. Any other key returns here, so the handler
				// never runs; the loading indicator is hidden on the handler's thread instead.
				if(jsonObject == null || !(jsonObject.get("key").equals("1") || jsonObject.get("key").equals("0"))){
					handler.post(new Runnable() {
						public void run() {
							PermissionChecker.hideLoading(InDepotBuyStaticActivity.this);
						}
					});
					return;
				}
				
				// 通知页面处理返回数据
				Message msgOne = new Message();
				msgOne.obj  = "ajaxQueryOneInDepotBuyStatic";
				Bundle bundleOne = new Bundle();
				// Key and value are both stringified into the bundle, so handleMessage can compare
				// key with "0" and parse value itself.
				bundleOne.putString("key", jsonObject.get("key").toString());
				bundleOne.putString("value", jsonObject.get("value").toString());
				msgOne.setData(bundleOne);
				handler.sendMessage(msgOne);
			}
		}, params);
	}
	
	/**
	 * 按照顺序格式化录入的表单信息
	 * */
	public boolean inputFormat(){
		// Every child of repairScrollPartContent must be a LinearLayout containing part_list_id,
		// since each is cast and looked up without checks.
		for (int i=0;i<repairScrollPartContent.getChildCount();i++) {
			LinearLayout linerInfo = (LinearLayout)repairScrollPartContent.getChildAt(i);
			TextView billMoveListId = (TextView)linerInfo.findViewById(R.id.part_list_id);
			// i+1 is evaluated before the string concatenation, so the first row reads "1", not
			// "01".
			billMoveListId.setText(i+1+"");
		}
		
		// Always returns true; the result carries no validation outcome.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are matched on code 0, the same code this screen returns with; a null data
		// intent is ignored for every request code.
		if (requestCode==SELECT_CUSTOMER_INFO && resultCode==0 && data!=null) {
			Bundle bundle = data.getExtras();
			String id = bundle.getString("id");
			String customerName = bundle.getString("customerName");
			
			providerName.setText(customerName);
			providerName.setTag(id);
		}
		
		if (requestCode==SELECT_TIME && resultCode==0 && data!=null) {
			// The picker returns a Date under "time", shown here as year-month-day hour:minute.
			Date selectTime = (Date)data.getExtras().get("time");
			String timeString = DateUtil.format(selectTime, "yyyy-MM-dd HH:mm");
			
			createBillTime.setText(timeString);
		}
		
		// A completed charge closes this screen with opResult "1" and also finishes the instance
		// held in DialogActivity.instances.
		if (requestCode==SHOW_CHARGE && resultCode==0 && data!=null) {
			Intent intent = getIntent();
			intent.putExtra("opResult", "1");
			setResult(0, intent);
			this.finish();
			
			DialogActivity.instances.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_inspot_buy_page);
		
		// This shared static slot lets other code post to this page's handler; onDestroy clears it
		// only if it still points here.
		HandlerUtils.workerHandler = handler;
		
		//主体滚动区域
		repairScrollBase = (ScrollView) findViewById(R.id.inspot_buy_scroll_base);
		//配件列表
		repairScrollPartContent = (LinearLayout) findViewById(R.id.inspot_buy_scroll_part_content);
		//保存按键
		repairOpreatorBaseSave = (Button) findViewById(R.id.inspot_buy_oprator_base_save);
		//删除单据按键
		repairOpreatorBaseDelete = (Button) findViewById(R.id.inspot_buy_oprator_base_delete);
		//结算单据按键
		repairOpreatorChargeAdd = (Button) findViewById(R.id.inspot_buy_oprator_charge_add);
		//使用卡券
		repairOpreatorUseCard = (Button) findViewById(R.id.inspot_buy_oprator_use_card);
		selectPart = (ImageView) findViewById(R.id.select_part);
		
		providerName =  (TextView)findViewById(R.id.inspot_buy_provider_name);
		totalFee =  (TextView)findViewById(R.id.inspot_buy_total_fee);
		transportFee =  (TextView)findViewById(R.id.inspot_buy_transport_fee);
		otherFee =  (TextView)findViewById(R.id.inspot_buy_other_fee);
		adjustFee =  (TextView)findViewById(R.id.inspot_buy_adjust_fee);
		needPay =  (TextView)findViewById(R.id.inspot_buy_need_pay);
		billState =  (TextView)findViewById(R.id.inspot_buy_bill_state);	
		chargeState =  (TextView)findViewById(R.id.inspot_buy_charge_state);
		debtFee =  (TextView)findViewById(R.id.inspot_buy_debt_fee);
		
		//设置标题栏
		LinearLayout base_title = (LinearLayout)findViewById(R.id.inspot_buy_title);
		//设置顶部标题
		LayoutInflater inflater = LayoutInflater.from(this);
		final LinearLayout title = (LinearLayout)inflater.inflate(R.layout.base_title, null);
		ImageView closeBtn = (ImageView)title.findViewById(R.id.base_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = getIntent();
			intent.putExtra("opResult", saveFlag?"1":"0");
			setResult(0, intent);
			InDepotBuyStaticActivity.this.finish();
		}
		});
		base_title.addView(title,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this,50)));
		TextView repairRegisterTitle = (TextView)title.findViewById(R.id.base_title_name);
		repairRegisterTitle.setText("采购入库");
		ImageView saveBtn = (ImageView)title.findViewById(R.id.base_save);
		saveBtn.setImageDrawable(null);
		
		Point realSize = CommonUtils.getScreenSizeWithFallback(InDepotBuyStaticActivity.this);
		// The scroll area's height is the screen's y extent minus what dpToPx returns for 170; if
		// that is 510 on a 1920-pixel-tall screen, the area gets 1410 pixels.
		int bodyHeight = realSize.y - CommonUtils.dpToPx(getApplicationContext(),170.0F);
		LinearLayout.LayoutParams forParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bodyHeight);
		repairScrollBase.setLayoutParams(forParams);
		
		createBillTime = (TextView)findViewById(R.id.inspot_buy_create_time);
		// Loading starts last, after every view the handler writes to has been found, including
		// createBillTime just above.
		doEditInit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.setResult(0, this.getIntent());
		// Passing null drops every message and runnable already queued on this handler, so a
		// queued reply is not applied to this screen's views after teardown.
		handler.removeCallbacksAndMessages(null);
		// The identity check keeps a newer page that has already installed its own handler from
		// losing it.
		if(HandlerUtils.workerHandler == handler){
			HandlerUtils.workerHandler = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with opResult, as the title close button does, and also
		// dismisses dialogs through DialogLauncher; the method returns false for every key.
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			Intent intent = getIntent();
			intent.putExtra("opResult", saveFlag?"1":"0");
			setResult(0, intent);
			this.finish();
			
			DialogLauncher.dismissDialogs();
		}
		
		return false;
	}
	
	/**
	 * 选择配件信息
	 * */
	public void selectPartInfo(){
		// Opens part selection under SELECT_CUSTOMER_INFO, so its result goes to the first branch
		// of onActivityResult, which sets providerName's text and tag.
		startActivityForResult(new Intent(getApplicationContext(),SelectDepotPartInfoActivity.class), SELECT_CUSTOMER_INFO);
	}
	
}
