/*
 * Collects a customer, a card package, a sale person, four amounts and an expiry time for a card
 * recharge, then hands them to CommonChargeActivity as a CLUB_CARD_RECHARGE bill. onCreate binds
 * the views and calls doEditInit, whose reply fills the package and sale person lists and then
 * messages handler to set the default sale person and expiry time. Choosing a package calls
 * queryOnePackageInfo, whose reply the handler writes into the amount fields. The charge button
 * runs a permission check, checkSave and doShowCharge, and a return from the charge screen
 * finishes this one. handler stays published as HandlerUtils.workerHandler until onDestroy.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CardRechargeActivity extends BaseActivity{
	/**
	 * Request codes for startActivityForResult that onActivityResult dispatches on: SELECT_TIME
	 * for the date-time dialog, SELECT_CUSTOMER_INFO for the customer picker, SHOW_CHARGE for the
	 * charge screen.
	 */
	private static final int SELECT_TIME = 1 ;
	private static final int SELECT_CUSTOMER_INFO = 2;
	private static final int SHOW_CHARGE = 3;
	
	//处理请求返回的数据
	private Handler handler = new Handler(){
		// Created with the no-argument constructor while the activity is built, so it runs on the
		// main thread's looper and may touch views. It branches on the string in msg.obj, and both
		// branches can run only if msg.obj matches neither, so each message takes at most one.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) { 
			final String carId = CheckUtils.isBlankObject(customerName.getTag(R.id.tid))?"":customerName.getTag(R.id.tid).toString();
			final String customerId = CheckUtils.isBlankObject(customerName.getTag(R.id.oid))?"":customerName.getTag(R.id.oid).toString();
			if(msg.obj.equals("ajaxQueryOnePackageClubInfo")){
				Bundle data = msg.getData();
				// Reads the id of the row now selected in the package spinner. A reply for a
				// package that is no longer selected is dropped and the current one is queried
				// again. Example: the reply for package 7 arrives while 9 is selected, so
				// queryOnePackageInfo("9") runs and 7's amounts never show. If the placeholder is
				// selected, the id is empty, and that call only clears the fields.
				String current = CheckUtils.trimOrEmpty(cardPackageListMap.get(cardPackageSpinner.getSelectedItemPosition()).get("id").toString());
				if(!current.equals(data.getString("packageId"))){queryOnePackageInfo(current);return;}
				// For "0", "value" holds the refusal text, not a package.
				if("0".equals(data.getString("key"))){
					Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
					return;
				}
				// For key "1", value is the package JSON. Its price goes into the actual fee
				// field, and the other four fields fill the times, principal, give fee and give
				// score.
				JSONObject json = JSONObject.fromObject(data.getString("value"));
				cardTimes.setText(json.getString("cardTimes"));
				cardPrincipalFee.setText(json.getString("principalFee"));
				cardGiveFee.setText(json.getString("giveFee"));
				cardGiveScore.setText(json.getString("giveScore"));
				cardActualFee.setText(json.getString("price"));
			}
			if(msg.obj.equals("ajaxQueryCardOpen")){
				Bundle data = msg.getData();
				JSONObject json = JSONObject.fromObject(data.getString("value"));
				// defaultAgent must be set before salePersonAdapter is notified, because that
				// adapter's notifyDataSetChanged matches the spinner to it. A reply without
				// defaultSalePersonId leaves it empty.
				defaultAgent = json.optString("defaultSalePersonId","");
				cardOutTime.setText(json.optString("cardOutTime"));
				cardPackageAdapter.notifyDataSetChanged();
				salePersonAdapter.notifyDataSetChanged();
			}
			
		}
	};
	
	//界面控件
	ScrollView repairScrollBase;
	/**
	 * Holds the chosen customer, set in onActivityResult: the plain tag is the customer id and the
	 * R.id.tid tag is the club card id. A null plain tag means no customer yet, and checkSave
	 * refuses that.
	 */
	TextView customerName;
	Spinner cardPackageSpinner;
	Spinner salePersonSpinner;
	Button cardOpenCharge;
	TextView cardOutTime;
	/**
	 * Shows the card number from the customer picker. If it is empty, the customer has no card,
	 * and checkSave stops there.
	 */
	TextView cardNo;
	TextView cardTimes;
	TextView cardPrincipalFee;
	TextView cardGiveFee;
	TextView cardGiveScore;
	TextView cardActualFee;
	
	//适配器
	CardPackageAdapter cardPackageAdapter = new CardPackageAdapter();
	SalePersonAdapter salePersonAdapter = new SalePersonAdapter();
	
	//查询获取的列表
	List<Map<String, Object>> cardPackageListMap = new ArrayList<>();
	List<Map<String, Object>> cardTypeListMap = new ArrayList<>();
	List<Map<String, Object>> salePersonListMap = new ArrayList<>();
	
	// 默认值
	String defaultAgent = "";
	
	/**
	 * Starts false. The close icon and the back key report it to the caller as opResult "1" or
	 * "0".
	 */
	Boolean saveFlag = false;
	
	/**
	 * Posts the open-card query with no parameters. The refusal toast and the field updates are
	 * routed through handler instead of being done in the callback.
	 */
	@SuppressWarnings({ "unchecked" })
	public void doEditInit(){
		Map<String, String> params = new LinkedHashMap<String, String>();
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryCardOpen", new ObserverCallBack() {
			public void back(String result) {
				JSONObject json = JSONObject.fromObject(result);
				// Only a reply whose key is "1" refills the lists; for "0" the refusal text is
				// shown. Any other key leaves them as they were.
				if(json != null&&(json.get("key").equals("1")||json.get("key").equals("0"))){
					if("0".equals(json.get("key"))){
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(CardRechargeActivity.this, json.getString("value"), Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					
					JSONArray packagesArray = json.getJSONObject("value").getJSONArray("packagesArray");
					// Each list starts with a placeholder whose id is empty, at position 0.
					// checkSave reads an empty id as nothing chosen. The spinner lists are built
					// apart and swapped in on the UI thread with their adapters' notification.
					final List<Map<String, Object>> packages = new ArrayList<>();
					Map<String,Object> packageInfo = new HashMap<>();;
					packageInfo.put("id", "");
					packageInfo.put("name", "选择套餐");
					packages.add(packageInfo);
					for(int i = 0; i < packagesArray.size();i ++){
						packageInfo = new HashMap<String, Object>();
						packageInfo.put("id", packagesArray.getJSONObject(i).getString("id"));
						packageInfo.put("name", packagesArray.getJSONObject(i).getString("name"));
						packages.add(packageInfo);
					}
					
					// Card types get their own empty-id placeholder too. This list is cleared and
					// refilled in place rather than swapped like the two spinner lists.
					JSONArray cardTypesArray = json.getJSONObject("value").getJSONArray("cardTypes");
					cardTypeListMap.clear();
					Map<String,Object> typeInfo = new HashMap<>();;
					typeInfo.put("id", "");
					typeInfo.put("name", "选择卡类型");
					cardTypeListMap.add(typeInfo);
					for(int i = 0; i < cardTypesArray.size();i ++){
						typeInfo = new HashMap<String, Object>();
						typeInfo.put("id", cardTypesArray.getJSONObject(i).getString("id"));
						typeInfo.put("name", cardTypesArray.getJSONObject(i).getString("name"));
						cardTypeListMap.add(typeInfo);
					}
					
					JSONArray userArray = json.getJSONObject("value").getJSONArray("userArray");
					final List<Map<String, Object>> salePersons = new ArrayList<>();
					Map<String,Object> userInfo = new HashMap<>();;
					userInfo.put("id", "");
					userInfo.put("name", "选择销售人");
					salePersons.add(userInfo);
					for(int i = 0; i < userArray.size();i ++){
						userInfo = new HashMap<String, Object>();
						userInfo.put("id", userArray.getJSONObject(i).getString("id"));
						userInfo.put("name", userArray.getJSONObject(i).getString("name"));
						salePersons.add(userInfo);
					}
					UiHelper.swapRows(cardPackageListMap, packages, cardPackageAdapter);
					UiHelper.swapRows(salePersonListMap, salePersons, salePersonAdapter);
					
					// The whole value object goes along, and the handler reads only
					// defaultSalePersonId and cardOutTime from it before renotifying both
					// adapters.
					Message msg = new Message();
		        	msg.obj = "ajaxQueryCardOpen";
		        	Bundle bundle = new Bundle();
		        	bundle.putString("value", json.get("value").toString());
		        	msg.setData(bundle);
		        	handler.sendMessage(msg);
				}
			}
		}, params);
	}
	
	@SuppressWarnings({ "unchecked" })
	public void queryOnePackageInfo(String packageId){
		cardTimes.setText("");
		cardPrincipalFee.setText("");
		cardGiveFee.setText("");
		cardGiveScore.setText("");
		cardActualFee.setText("");
		if(CheckUtils.isEmpty(packageId))return;
		
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", packageId);
		if(CheckUtils.tryLock())return;
		PermissionChecker.showLoadingDelayed(this);//显示加载动画
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOnePackageClubInfo", new ObserverCallBack() {
			public void back(String result) {
				CheckUtils.unlock();
				PermissionChecker.hideLoading(CardRechargeActivity.this);
				JSONObject json = JSONObject.fromObject(result);
				if(json != null&&(json.get("key").equals("1")||json.get("key").equals("0"))){
					Message msg = new Message();
		        	msg.obj = "ajaxQueryOnePackageClubInfo";
		        	Bundle bundle = new Bundle();
		        	bundle.putString("key", json.get("key").toString());
		        	// The requested id travels with the reply so the handler can compare it with
		        	// the selection at arrival time.
		        	bundle.putString("packageId", packageId);
		        	bundle.putString("value", json.get("value").toString());
		        	msg.setData(bundle);
		        	handler.sendMessage(msg);
				}
			}
		}, params);
	}
	
	/**
	 * Builds a new TextView for every row and ignores convertView. Each row's id is stored as the
	 * view tag, and checkSave, doShowCharge and the selection listener read the chosen package
	 * from that tag.
	 */
	private class CardPackageAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return cardPackageListMap.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row map. The handler looks up the row by
			// indexing cardPackageListMap directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = cardPackageListMap.get(position);
			TextView tv = new TextView(CardRechargeActivity.this);
			tv.setTag(map.get("id").toString());
			tv.setText(map.get("name").toString());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CardRechargeActivity.this,50)); 
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.black3);
			return tv;
		}

	}
	
	/**
	 * Same row views as the package adapter, with ids as tags, read by checkSave and doShowCharge.
	 */
	private class SalePersonAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return salePersonListMap.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = salePersonListMap.get(position);
			TextView tv = new TextView(CardRechargeActivity.this);
			tv.setTag(map.get("id").toString());
			tv.setText(map.get("name").toString());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CardRechargeActivity.this,50)); 
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.black3);
			return tv;
		}
		
		/**
		 * Runs after every data change, including the swap in doEditInit and the renotify that
		 * follows setting defaultAgent, so the spinner is matched against the newest default each
		 * time.
		 */
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(salePersonSpinner, defaultAgent);
		}

	}
	
	/**
	 * Checks in a fixed order and stops at the first failure with one toast: customer, card
	 * number, package, principal, give fee, give score, actual fee, sale person, expiry time.
	 * Returns true only when all pass.
	 */
	public boolean checkSave(){		
		if(customerName.getTag()==null){
			Toast.makeText(this, "请选择客户", Toast.LENGTH_LONG).show();
			return false;
		}
		String cardNofff = cardNo.getText().toString().trim();
		if(CheckUtils.isEmpty(cardNofff)){
			Toast.makeText(this, "该客户没有会员卡，请先做开卡操作", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// getSelectedView is null while the spinner has no rows, for example before doEditInit's
		// reply, and that counts as empty. The placeholder's empty tag also counts as nothing
		// chosen.
		String packageId = cardPackageSpinner.getSelectedView() == null ? "" : CheckUtils.trimOrEmpty( cardPackageSpinner.getSelectedView().getTag().toString());
		if(CheckUtils.isEmpty(packageId)){
			Toast.makeText(this, "请选择卡套餐", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// The four amount fields come prefilled from the package reply, but they are EditTexts, so
		// a user edit is what gets checked here.
		if(!CheckUtils.isNonNegativeDecimal( cardPrincipalFee.getText().toString().trim())){
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(!CheckUtils.isNonNegativeDecimal( cardGiveFee.getText().toString().trim())){
			Toast.makeText(this, "请输入赠送金额", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(!CheckUtils.isNonNegativeDecimal( cardGiveScore.getText().toString().trim())){
			Toast.makeText(this, "请输入赠送积分", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(!CheckUtils.isNonNegativeDecimal( cardActualFee.getText().toString().trim())){
			Toast.makeText(this, "请输入实收金额", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String salePersonId = salePersonSpinner.getSelectedView() == null ? "" : CheckUtils.trimOrEmpty( salePersonSpinner.getSelectedView().getTag().toString())  ; 
		if(CheckUtils.isEmpty(salePersonId)){
			Toast.makeText(this, "请选择销售人员", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(CheckUtils.isEmpty(cardOutTime.getText().toString())){
			Toast.makeText(this, "请选择计次到期时间", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Validation gates the charge screen; nothing is sent to the server from this activity.
	 */
	public void saveCardOpen(){
		if(!checkSave())return;
		doShowCharge();
	}
	
	/**
	 * Relies on checkSave having passed, because it reads both spinners' selected views and the
	 * customer tag without null checks. The customer id and actual fee go as plain extras and the
	 * rest as a JSON string in moreInfo. chargeTime is the current time in the same yyyy-MM-dd
	 * HH:mm:ss pattern as endTime.
	 */
	public void doShowCharge(){
		Intent i = new Intent(getApplicationContext(),CommonChargeActivity.class);
		i.putExtra("customerId", customerName.getTag().toString());
		i.putExtra("billType", "CLUB_CARD_RECHARGE");
		i.putExtra("actualFee", cardActualFee.getText().toString().trim());
		JSONObject moreInfo = new JSONObject();
		moreInfo.element("customerId", customerName.getTag().toString());
		moreInfo.element("cardId", customerName.getTag(R.id.tid).toString());
		moreInfo.element("packageClubInfoId", CheckUtils.trimOrEmpty(cardPackageSpinner.getSelectedView().getTag().toString()));
		moreInfo.element("principalFee", cardPrincipalFee.getText().toString().trim());
		moreInfo.element("giveFee", cardGiveFee.getText().toString().trim());
		moreInfo.element("giveScore", cardGiveScore.getText().toString().trim());
		moreInfo.element("needPay", cardActualFee.getText().toString().trim());
		moreInfo.element("salePersonId", salePersonSpinner.getSelectedView().getTag().toString());
		moreInfo.element("chargeTime",DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		moreInfo.element("endTime", cardOutTime.getText().toString());
		i.putExtra("moreInfo",moreInfo.toString());
		startActivityForResult(i, SHOW_CHARGE);
		return;
	}
	
	/**
	 * All three branches act only on RESULT_CANCELED with non-null data; any other result is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(requestCode ==SELECT_CUSTOMER_INFO&& resultCode == RESULT_CANCELED && data != null) {
			Bundle extras = data.getExtras();
			String id = extras.getString("id");
			String name = extras.getString("customerName");
			customerName.setText(name);
			customerName.setTag(id);
			// The card id is stored under R.id.tid and read later as cardId in moreInfo. The card
			// number is only shown and checked by checkSave.
			customerName.setTag(R.id.tid,extras.getString("clubCardId"));
			cardNo.setText(extras.getString("clubCardNo"));
		}
		
		if(requestCode == SELECT_TIME && resultCode == RESULT_CANCELED && data != null) {
			// Expects a Date under "time" and writes it back in the pattern passed to the dialog.
			Date sdt = (Date) data.getExtras().get("time");
			String stimeL = DateUtil.format(sdt, "yyyy-MM-dd HH:mm:ss");
			cardOutTime.setText(stimeL);
		}
		
		// A return from the charge screen reports opResult "1" to this activity's caller, then
		// finishes this activity and DialogActivity.instances.
		if(requestCode ==SHOW_CHARGE&& resultCode == RESULT_CANCELED && data != null) {
			Intent i = getIntent();
        	i.putExtra("opResult", "1");
        	setResult(RESULT_CANCELED, i);
        	CardRechargeActivity.this.finish();
        	DialogActivity.instances.finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardrecharge);
		// Publishes handler for other code. onDestroy clears it only if it still points here, so a
		// handler published by a later screen is left alone.
		HandlerUtils.workerHandler = handler;
		repairScrollBase = (ScrollView)findViewById(R.id.cardRenewContent);
		cardOpenCharge = (Button)findViewById(R.id.cardOpenCharge);
		customerName = (TextView)findViewById(R.id.cardCustomerName);
		customerName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),SelectCustomerActivity.class);
				startActivityForResult(i,SELECT_CUSTOMER_INFO);
			}
		});
		cardNo = (TextView)findViewById(R.id.cardNo);
		cardPackageSpinner = (Spinner)findViewById(R.id.cardPackage);
		cardPackageSpinner.setAdapter(cardPackageAdapter);
		cardPackageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinners fire this for their initial selection too, so the placeholder at
				// position 0 clears the amount fields without a request.
				queryOnePackageInfo(view.getTag().toString());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cardTimes = (TextView)findViewById(R.id.cardTimes);
		// Bound as EditText though declared TextView, so these amounts stay editable after the
		// package reply fills them.
		cardPrincipalFee = (EditText)findViewById(R.id.cardPrincipalFee);
		cardGiveFee = (EditText)findViewById(R.id.cardGiveFee);
		cardGiveScore = (EditText)findViewById(R.id.cardGiveScore);
		cardActualFee = (EditText)findViewById(R.id.cardActualFee);
		salePersonSpinner = (Spinner)findViewById(R.id.cardSalePerson);
		salePersonSpinner.setAdapter(salePersonAdapter);
		cardOutTime = (TextView)findViewById(R.id.cardOutTime);
		
		LinearLayout titleLayout = (LinearLayout)this.findViewById(R.id.repaircreatetitle);
		LinearLayout titleWidget  = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.maintenancetitle, null);
		ImageView failImage = (ImageView)titleWidget.findViewById(R.id.betitlefail);
		failImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = getIntent();
	        	// The close icon reports saveFlag the same way the back key does.
	        	i.putExtra("opResult", saveFlag ?"1":"0");
	        	setResult(RESULT_CANCELED, i);
	        	CardRechargeActivity.this.finish();
			}
		});
		titleLayout.addView(titleWidget, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this,50)));
		TextView titleName = (TextView)titleWidget.findViewById(R.id.betitlename);
		titleName.setText("会员续费");
		ImageView successImage = (ImageView)titleWidget.findViewById(R.id.betitlesuccess);
		// Clearing the success icon leaves close as the only title action.
		successImage.setImageDrawable(null);
		
		Point size = CommonUtils.getScreenSizeWithFallback(this);
		// Gives the scroll area the screen height less 110 dp. Example: on a 1920-pixel screen
		// where 110 dp is 330 pixels, it is 1590 pixels high.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,size.y-CommonUtils.dpToPx(getApplicationContext(), 110.0F));
		repairScrollBase.setLayoutParams(params);

		cardOutTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),DialogSelectDateTimeActivity.class);
				// Passes the current expiry text and the pattern, so the dialog opens at the
				// present value and returns a Date formatted the same way.
				i.putExtra("datetime",cardOutTime.getText().toString());
				i.putExtra("model","yyyy-MM-dd HH:mm:ss");
				CardRechargeActivity.this.startActivityForResult(i,SELECT_TIME);
			}
		});
	
		cardOpenCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The permission is checked on every tap, before any validation.
				if(!PermissionChecker.checkLoginPermission(CardRechargeActivity.this, "ClubCardRechargeMenu"))
				{Toast.makeText(CardRechargeActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();return;}
				
				saveCardOpen();
			}
		});
		
		// Called last, after views and adapters are bound, because its reply touches cardOutTime
		// and both adapters.
		doEditInit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Compared before clearing, so only this activity's own registration is removed.
		if(HandlerUtils.workerHandler == handler)HandlerUtils.workerHandler = null;
		setResult(RESULT_CANCELED, getIntent());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports opResult, finishes and dismisses DialogLauncher's dialogs. Every key, back
		// included, returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = getIntent();
        	i.putExtra("opResult", saveFlag?"1":"0");
        	setResult(RESULT_CANCELED, i);
        	CardRechargeActivity.this.finish();
        	DialogLauncher.dismissDialogs();
		}
		return false;
	}
}
