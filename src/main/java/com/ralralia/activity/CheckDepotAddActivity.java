/*
 * Edits one stock-check bill. It loads the bill named by the intent's checkDepotId, or only a bill
 * time when that id is empty, and shows an agent spinner, a bill time and one inflated row per
 * part. It lets the user save, audit or delete the bill. doEditInit posts the query, fills the
 * shared depot and agent lists, then hands the response to the main-thread handler, which fills
 * the time, adds part rows through addCheckDepotPartInfo and selects the agent. Saving runs
 * checkSave, inputFormat and a duplicate check before posting. Each server callback forwards its
 * key and value to the handler, tagged by a string in msg.obj. checkDepotId is the shared state
 * sent by every request, and saveFlag with the opResult extra tells the caller whether anything
 * changed.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.ralralia.form.CheckDepotPartInfo;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CheckDepotAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_depot_add);
		// Publishes this handler through the static HandlerUtils.workerHandler. Its partInfoClick
		// branch is the only code here that turns a newly picked part into a row, and nothing in
		// this class sends that message itself.
		HandlerUtils.workerHandler = handler;
		
		repairScrollBase = (ScrollView) findViewById(R.id.repairScrollBase);
		repairScrollPartContent = (LinearLayout) findViewById(R.id.repairScrollPartContent);
		repairOpreatorBaseSave = (Button) findViewById(R.id.repairOpreatorBaseSave);
		repairOpreatorBaseAudit = (Button) findViewById(R.id.repairOpreatorBaseAudit);
		repairOpreatorBaseDelete = (Button) findViewById(R.id.repairOpreatorBaseDelete);
		selectPart = (ImageView) findViewById(R.id.selectPart);
		selectPart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), SelectPartInfoActivity.class);
				// Request code 2 is not handled in onActivityResult, which reacts only to
				// SELECT_TIME.
				startActivityForResult(it, 2);
			}
		});
		
		agentSpinner = (Spinner) findViewById(R.id.agentSpinner);
		// The adapter reads agentListMap, which is still empty at this point; it is filled once
		// the query in doEditInit returns.
		agentSpinner.setAdapter(agentAdapter);
		
		LinearLayout rootElement = (LinearLayout)findViewById(R.id.rootElement);
		LinearLayout title = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.piece_title_bar_layout, null);
		ImageView leftImg = (ImageView)title.findViewById(R.id.leftImg);
		leftImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = getIntent();
				// opResult is "1" once saveFlag has been set by a successful save or delete, else
				// "0"; every exit path here uses result code 0.
				it.putExtra("opResult", saveFlag ? "1" : "0");
				setResult(0, it);
				finish();
			}
		});
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50));
		rootElement.addView(title, titleParams);
		TextView centerTitle = (TextView)title.findViewById(R.id.centerTitle);
		centerTitle.setText("盘点开单");
		ImageView rightImg = (ImageView)title.findViewById(R.id.rightImg);
		// The right icon gets no action on this screen, so its image is cleared.
		rightImg.setImageDrawable(null);
		
		Point point = CommonUtils.getScreenSizeWithFallback(this);
		int height = point.y;
		// The scroll area is the screen height minus 100dp. For example, if dpToPx gives 300 px
		// for 100dp, a 1920-px-high screen leaves 1620 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height - CommonUtils.dpToPx(getApplicationContext(), 100.0F));
		repairScrollBase.setLayoutParams(layoutParams);
		
		createBillTime = (TextView)findViewById(R.id.createBillTime);
		createBillTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				// The current text goes out as the datetime extra; the chosen Date comes back
				// through onActivityResult under SELECT_TIME.
				it.putExtra("datetime", createBillTime.getText().toString());
				startActivityForResult(it, SELECT_TIME);
			}
		});
		
		// Save and audit both check the CheckDepotOpenBtnSave permission, while delete checks
		// CheckDepotBillBtnDelete.
		repairOpreatorBaseSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//权限控制
				if(!PermissionChecker.checkLoginPermission(CheckDepotAddActivity.this, "CheckDepotOpenBtnSave")){
					Toast.makeText(CheckDepotAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				
				saveCheckDepot();
			}
		});
		
		repairOpreatorBaseAudit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//权限控制
				if(!PermissionChecker.checkLoginPermission(CheckDepotAddActivity.this, "CheckDepotOpenBtnSave")){
					Toast.makeText(CheckDepotAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				
				auditCheckDepot();
			}
		});

		repairOpreatorBaseDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//权限控制
				if(!PermissionChecker.checkLoginPermission(CheckDepotAddActivity.this, "CheckDepotBillBtnDelete")){
					Toast.makeText(CheckDepotAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				
				deleteCheckDepot();
			}
		});
		
		// Runs last, once every view field is assigned, because the query callback and the handler
		// write to createBillTime, the spinners and repairScrollPartContent.
		doEditInit();
	}
	
	/**
	 * These are the backing lists for the two adapters. doEditInit replaces their contents through
	 * UiHelper.swapRows.
	 */
	List<Map<String, Object>> depotHouseListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> agentListMap = new ArrayList<Map<String, Object>>();
	/**
	 * Set from the query response in the handler. defaultAgent drives the agent spinner, while
	 * part rows take their depot from their own part info.
	 */
	String defaultDepotHouse = "";
	String defaultAgent = "";
	
	/**
	 * Builds one editable row from a part info, appends it to repairScrollPartContent and
	 * renumbers all rows. The part info is kept as the row's tag so saveCheckDepot can read its
	 * fixed fields back.
	 */
	public void addCheckDepotPartInfo(final CheckDepotPartInfo oldInfo){
		LinearLayout pieceTemplate;
		// Layout a is used when the in-price type is STATIC or the price may not be seen, else
		// layout b. Before the query returns, both flags are "", so layout b is chosen.
		if(partInPriceType.equals("STATIC") || seePartInPrice.equals("false")){
			pieceTemplate = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.check_depot_add_piece_a, null);
		}
		else{
			pieceTemplate = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.check_depot_add_piece_b, null);
		}
		
		ImageView removePart = (ImageView)pieceTemplate.findViewById(R.id.removePart);
		TextView partInfoNo = (TextView)pieceTemplate.findViewById(R.id.partInfoNo);
		TextView partInfoName = (TextView)pieceTemplate.findViewById(R.id.partInfoName);
		Spinner depotListSpinner = (Spinner)pieceTemplate.findViewById(R.id.depotListSpinner);
		EditText newNumber = (EditText)pieceTemplate.findViewById(R.id.newNumber);
		// This field may be absent from the inflated row, so newPrice is null-checked here, in
		// inputFormat and in saveCheckDepot.
		EditText newPrice = (EditText)pieceTemplate.findViewById(R.id.newPrice);
		
		//将当前配件信息附加到模板的tag中
		pieceTemplate.setTag(R.id.checkDepotPartInfo, oldInfo);
		
		// This local shadows the field of the same name; each row selects the depot stored in its
		// own part info.
		String defaultDepotHouse = oldInfo.getDepotHouseId();
				
		// All rows share depotHouseAdapter, so every row's spinner lists the same depots.
		depotListSpinner.setAdapter(depotHouseAdapter);
		CommonUtils.selectSpinnerItem(depotListSpinner, defaultDepotHouse);

		partInfoNo.setText(oldInfo.getPartInfoNo());
		partInfoName.setText(oldInfo.getPartInfoName().toString());
		newNumber.setText(oldInfo.getNewNumber().toString());
		// Any focus change, gained or lost, renumbers all rows and revalidates them, showing a
		// toast for the first bad value.
		newNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
		});
		
		if(newPrice != null){
			newPrice.setText(oldInfo.getNewPrice().toString());
			newPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					inputFormat();
				}
			});
		}
		
		pieceTemplate.setTag(R.id.checkDepotPartInfo, oldInfo);

		final LinearLayout pieceTemplateFinal = pieceTemplate;
		removePart.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// Removing the row drops it from validation and saving, since both walk
				// repairScrollPartContent's children. inputFormat then closes the gap in the order
				// numbers, and returning false reports the long click as not consumed.
				repairScrollPartContent.removeView(pieceTemplateFinal);
				inputFormat();
				return false;
			}
		});

		repairScrollPartContent.addView(pieceTemplate);
		// Posted so the scroll runs after the new row has been laid out; scrolling right away
		// would use the old content height.
		handler.post(new Runnable(){
			@Override
			public void run(){
				repairScrollBase.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		inputFormat();
	}
	
	public void auditCheckDepot(){
		// Audit needs a server id, which exists only after a save or a query that returned one.
		if(CheckUtils.isEmpty(checkDepotId)){
			Toast.makeText(this, "请保存该单后，再做审核", Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("checkDepotId", CheckUtils.nullToEmpty(checkDepotId));

		//<begin转锁>
		if(CheckUtils.tryLock())return;
		// When CheckUtils.tryLock returns true, no request is sent. Otherwise the callback unlocks
		// and hides the loading view before anything else, so a discarded response still releases
		// both.
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxAuditCheckDepot", new ObserverCallBack() {
			@Override
			public void back(String paramJsonStr) {
				//<begin解锁>
	    		CheckUtils.unlock();
				PermissionChecker.hideLoading(CheckDepotAddActivity.this);
				//<end>
				
				JSONObject jsonResult = JSONObject.fromObject(paramJsonStr);
				if(jsonResult == null){
					return;
				}
				// Only keys "1" and "0" reach the handler; any other key is dropped without a
				// message.
				if(!jsonResult.get("key").equals("1") && !jsonResult.get("key").equals("0")){
					return;
				}
				// The callback hands off through handler.sendMessage. The handler was created on
				// the UI thread with the activity, so the dialog or toast runs there.
				Message msg = new Message();
				msg.obj = "ajaxAuditCheckDepot";
				Bundle data = new Bundle();
				data.putString("key", jsonResult.get("key").toString());
				data.putString("value", jsonResult.get("value").toString());
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}, param);
	}
	
	/**
	 * Checks the agent, bill time, row count and each row's depot, and stops at the first failure
	 * with a toast. The spinner tags are the ids set by the adapters, so a selected placeholder
	 * with id "" fails here.
	 */
	public boolean checkSave(){	//保存前的前置判断
		
		if(agentSpinner.getSelectedView() == null || CheckUtils.isEmpty(agentSpinner.getSelectedView().getTag().toString())){
			Toast.makeText(this, "请选择经办人", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(CheckUtils.isEmpty(createBillTime.getText().toString())){
			Toast.makeText(this, "请选择开单时间", Toast.LENGTH_LONG).show();
			return false;
		}

		int pieceNumber = repairScrollPartContent.getChildCount();
		if(pieceNumber == 0){
			Toast.makeText(this, "请添加配件", Toast.LENGTH_LONG).show();
			return false;
		}

		for(int i = 0; i < pieceNumber; i++){
			LinearLayout pieceLayout = (LinearLayout)repairScrollPartContent.getChildAt(i);

			Spinner depotListSpinner = (Spinner)pieceLayout.findViewById(R.id.depotListSpinner);
			if(depotListSpinner.getSelectedView() == null || CheckUtils.isBlankObject(depotListSpinner.getSelectedView().getTag())){
				Toast.makeText(this, "请选择库房", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}
	
	public void deleteCheckDepot(){
		// Normalizing first lets a null id count as unsaved.
		checkDepotId = CheckUtils.nullToEmpty(checkDepotId);
		if(CheckUtils.isEmpty(checkDepotId)){
			Toast.makeText(this, "该单还未保存，不能删除", Toast.LENGTH_LONG).show();
			return;
		}

		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("checkDepotId", checkDepotId);

		// This request takes no CheckUtils lock and shows no loading view, unlike save and audit.
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxDeleteCheckDepot", new ObserverCallBack() {
			@Override
			public void back(String paramJsonStr) {
				JSONObject jsonResult = JSONObject.fromObject(paramJsonStr);
				if(jsonResult == null){
					return;
				}
				if(!jsonResult.get("key").equals("1") && !jsonResult.get("key").equals("0")){
					return;
				}
				Message msg = new Message();
				msg.obj = "ajaxDeleteCheckDepot";
				Bundle data = new Bundle();
				data.putString("key", jsonResult.get("key").toString());
				data.putString("value", jsonResult.get("value").toString());
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}, param);
	}
	
	/**
	 * A missing extra becomes "", and the query is still sent. The handler then fills only the
	 * bill time unless the response carries a checkDepotId.
	 */
	public void doEditInit(){
		Intent opIntent = getIntent();
		checkDepotId = opIntent.getStringExtra("checkDepotId");
		checkDepotId = CheckUtils.nullToEmpty(checkDepotId);
			
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("checkDepotId", checkDepotId);

		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneCheckDepot", new ObserverCallBack() {
			@Override
			public void back(String paramJsonStr) {
				JSONObject jsonResult = JSONObject.fromObject(paramJsonStr);
				if(jsonResult == null){
					return;
				}
				// Any key but "1" hides the loading view and shows "value", which for "0" is the
				// refusal text, not a bill.
				if(!"1".equals(jsonResult.get("key"))){
					handler.post(new Runnable(){
						@Override
						public void run(){
							PermissionChecker.hideLoading(CheckDepotAddActivity.this);
							Toast.makeText(CheckDepotAddActivity.this, jsonResult.optString("value"), Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				
				// These two flags decide the row layout in addCheckDepotPartInfo, so they are
				// stored before the handler adds any row.
				partInPriceType = jsonResult.getJSONObject("value").getString("partInPriceType");
				seePartInPrice = jsonResult.getJSONObject("value").getString("seePartInPrice");
				
				JSONArray depotArray = jsonResult.getJSONObject("value").getJSONArray("depotHouseArray");
				// Index 0 of each list is a placeholder with id "". Both checkSave and
				// selectSpinnerItem rely on this entry. The lists are built apart and swapped in
				// on the UI thread with their adapters' notification.
				final List<Map<String, Object>> depotHouses = new ArrayList<Map<String, Object>>();
				Map<String, Object> emptyMap = new HashMap<String, Object>();
				emptyMap.put("id", "");
				emptyMap.put("name", "选择库房");
				depotHouses.add(emptyMap);
				for(int i = 0; i < depotArray.size(); i++){
					Map<String, Object> optionMap = new HashMap<String, Object>();
					optionMap.put("id", depotArray.getJSONObject(i).getString("id"));
					optionMap.put("name", depotArray.getJSONObject(i).getString("name"));
					depotHouses.add(optionMap);
				}
				
				JSONArray agentArray = jsonResult.getJSONObject("value").getJSONArray("agentArray");
				final List<Map<String, Object>> agents = new ArrayList<Map<String, Object>>();
				emptyMap = new HashMap<String, Object>();
				emptyMap.put("id", "");
				emptyMap.put("name", "选择经办人");
				agents.add(emptyMap);
				for(int i = 0; i < agentArray.size(); i++){
					Map<String, Object> optionMap = new HashMap<String, Object>();
					optionMap.put("id", agentArray.getJSONObject(i).getString("id"));
					optionMap.put("name", agentArray.getJSONObject(i).getString("name"));
					agents.add(optionMap);
				}
				UiHelper.swapRows(depotHouseListMap, depotHouses, depotHouseAdapter);
				UiHelper.swapRows(agentListMap, agents, agentAdapter);
				
				Message msg = new Message();
				msg.obj = "ajaxQueryOneCheckDepot";
				Bundle data = new Bundle();
				// The whole value object goes to the handler as a string and is parsed again there
				// on the UI thread, where the views are touched.
				data.putString("value", jsonResult.get("value").toString());
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}, param);
	}
	
	/**
	 * Returns false at the first invalid row, so saveCheckDepot stops before sending anything.
	 */
	public boolean inputFormat(){
		LinearLayout pieceLayout;
		// The first pass renumbers every row from 1 to n even when the second pass later fails.
		// For example, after removing the second of three rows, the two left read 1 and 2.
		for(int i = 0; i < repairScrollPartContent.getChildCount(); i++){
			pieceLayout = (LinearLayout)repairScrollPartContent.getChildAt(i);
			TextView partInfoOrder = (TextView)pieceLayout.findViewById(R.id.partInfoOrder);//序号
			partInfoOrder.setText(String.valueOf(i + 1));
		}
	
		for(int i = 0; i < repairScrollPartContent.getChildCount(); i++){
			pieceLayout = (LinearLayout)repairScrollPartContent.getChildAt(i);
			EditText purchasePrice = (EditText)pieceLayout.findViewById(R.id.newPrice);
			EditText number = (EditText)pieceLayout.findViewById(R.id.newNumber);
			
			// Price is checked before number, so a row with both values bad shows only the price
			// toast. Rows without a newPrice field skip the price check.
			if(purchasePrice != null && !CheckUtils.isSignedDecimal(purchasePrice.getText().toString())){
				Toast.makeText(this, "配件成本价不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			
			if(!CheckUtils.isSignedDecimal(number.getText().toString())){
				Toast.makeText(this, "配件数量不正确", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the time picker's result is handled, and only with result code 0 and non-null data.
		// The returned Date is shown in yyyy-MM-dd HH:mm form.
		if(requestCode == SELECT_TIME && resultCode == 0 && data != null){
			Date selectedTime = (Date)data.getExtras().get("time");
			String timeStr = DateUtil.format(selectedTime, "yyyy-MM-dd HH:mm");
			createBillTime.setText(timeStr);
		}
	};
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Sets result code 0 with the same intent object, so any opResult extra already put on it
    	// by back, audit or delete stays attached.
    	setResult(0, getIntent());
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the title-bar arrow and also dismisses open dialogs through
		// DialogLauncher. false is returned for every key, back included.
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent it = getIntent();
				it.putExtra("opResult", saveFlag ? "1" : "0");
				setResult(0, it);
				finish();
				DialogLauncher.dismissDialogs();
				break;
		}
		return false;
	}
	
	/**
	 * Runs checkSave, then inputFormat, builds the parameters, rejects duplicate depot and part
	 * pairs, and only then takes the lock and posts. Any early return happens before the lock is
	 * taken.
	 */
	public void saveCheckDepot(){	//开单客户端的保存
		
		if(!checkSave()){	//保存前的前置判断
			return;
		}

		if(!inputFormat()){
			return;
		}

		//基础信息
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("checkDepotId", CheckUtils.nullToEmpty(checkDepotId));
		// checkSave has already confirmed that this selected view exists and that its tag is not
		// empty.
		param.put("agentId", agentSpinner.getSelectedView().getTag().toString());
		param.put("createBillTime", createBillTime.getText().toString());

		//配件列表信息
		JSONArray partsArray = new JSONArray();
		Spinner depotListSpinner;
		TextView newPrice;
		TextView newNumber;
		JSONObject po;
		CheckDepotPartInfo oldInfo;
		for(int i = 0; i < repairScrollPartContent.getChildCount(); i++){
			//字段赋值
			LinearLayout pieceLayout = (LinearLayout)repairScrollPartContent.getChildAt(i);

			//1.可变的字段
			depotListSpinner = (Spinner)pieceLayout.findViewById(R.id.depotListSpinner);
			// This field is null when the row has no price field; the part then sends newPrice as
			// an empty string.
			newPrice = (EditText)pieceLayout.findViewById(R.id.newPrice);
			newNumber = (EditText)pieceLayout.findViewById(R.id.newNumber);
			
			//2.不可变的字段
			oldInfo = (CheckDepotPartInfo)pieceLayout.getTag(R.id.checkDepotPartInfo);
			
			//3.形成最终的参数
			po = (new JSONObject())
				.element("depotHouseId", depotListSpinner.getSelectedView().getTag().toString())
				.element("partInfoId", oldInfo.getPartInfoId())
				.element("partInfoName", oldInfo.getPartInfoName())
				.element("newPrice", newPrice == null ? "" : newPrice.getText().toString())
				.element("newNumber", newNumber.getText().toString());
			// Each entry holds depotHouseId, partInfoId, partInfoName, newPrice and newNumber. The
			// whole array is sent as one JSON string under partsInfo.
			partsArray.add(po);
		}

		param.put("partsInfo", partsArray.toString());

		//同一库房的同一配件不能重复
		JSONObject pi;
		JSONObject pj;
		// Compares each pair of rows once. A part may appear in several depots but not twice in
		// one: for rows (A,P), (B,P), (A,P), rows 1 and 3 match, the toast names P and nothing is
		// sent.
		for(int i = 0; i < partsArray.size(); i++){
			pi = partsArray.getJSONObject(i);
			for(int j = i + 1; j < partsArray.size(); j++){
				pj = partsArray.getJSONObject(j);
				if(pi.getString("depotHouseId").equals(pj.getString("depotHouseId")) && pi.getString("partInfoId").equals(pj.getString("partInfoId"))){
					Toast.makeText(this, pi.getString("partInfoName") + " 设置重复了，请删除一个", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}

		//<begin转锁>
		if(CheckUtils.tryLock())return;
		PermissionChecker.showLoadingDelayed(this);
		
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveCheckDepot", new ObserverCallBack() {
			@Override
			public void back(String paramJsonStr) {
				//<begin解锁>
	    		CheckUtils.unlock();
				PermissionChecker.hideLoading(CheckDepotAddActivity.this);
				//<end>
				
				JSONObject jsonResult = JSONObject.fromObject(paramJsonStr);
				if(jsonResult == null){
					return;
				}
				if(!jsonResult.get("key").equals("1") && !jsonResult.get("key").equals("0")){
					return;
				}
				// On success the value is the bill id, kept so later save, audit and delete
				// requests send it; the handler stores it again from the message.
				if(jsonResult.get("key").equals("1")){
					checkDepotId = jsonResult.get("value").toString();
				}
				Message msg = new Message();
				msg.obj = "ajaxSaveCheckDepot";
				Bundle data = new Bundle();
				data.putString("key", jsonResult.get("key").toString());
				data.putString("value", jsonResult.get("value").toString());
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}, param);
		//<end>
	}
	/**
	 * Request code for the date-time picker; part picking uses the literal 2.
	 */
	private static final int SELECT_TIME = 1;
	
	LinearLayout repairScrollPartContent;
	
	TextView totalFee;
	TextView needPay;

	Button repairOpreatorBaseSave;
	Button repairOpreatorBaseAudit;
	Button repairOpreatorBaseDelete;
	
	ScrollView repairScrollBase;
	
	TextView createBillTime;
	ImageView selectPart;
	Spinner agentSpinner;
	

	
	/**
	 * An empty value means the bill is not yet saved on the server, and audit and delete refuse to
	 * run while it stays empty.
	 */
	String checkDepotId = "";
	/**
	 * Both values come from the query response and choose the part-row layout.
	 */
	String partInPriceType = "";
	String seePartInPrice = "";
	
	AgentAdapter agentAdapter = new AgentAdapter();
	DepotHouseAdapter depotHouseAdapter = new DepotHouseAdapter();
	
	/**
	 * Spinner adapter over depotHouseListMap. Each item view is a TextView whose tag holds the
	 * depot id, which checkSave and saveCheckDepot read back through getSelectedView().
	 */
	private class DepotHouseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return depotHouseListMap.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the map; callers read ids from the view tags.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; a fresh TextView, 50sp high, is built on every call.
			Map<String, Object> data = depotHouseListMap.get(position);
			TextView entity = new TextView(CheckDepotAddActivity.this);
			entity.setTag(data.get("id").toString());
			entity.setText(data.get("name").toString());
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					CommonUtils.spToPx(CheckDepotAddActivity.this, 50));
			entity.setLayoutParams(layoutParams);
			entity.setGravity(Gravity.CENTER_VERTICAL);
			entity.setPadding(10, 0, 0, 0);
			entity.setTextAppearance(R.style.component_text_a_left);
			return entity;
		}
	}
	
	/**
	 * Works like DepotHouseAdapter but over agentListMap; the tag of the selected view is the
	 * agentId that saveCheckDepot sends.
	 */
	private class AgentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return agentListMap.size();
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
			Map<String, Object> data = agentListMap.get(position);
			TextView entity = new TextView(CheckDepotAddActivity.this);
			entity.setTag(data.get("id").toString());
			entity.setText(data.get("name").toString());
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					CommonUtils.spToPx(CheckDepotAddActivity.this, 50));
			entity.setLayoutParams(layoutParams);
			entity.setGravity(Gravity.CENTER_VERTICAL);
			entity.setPadding(10, 0, 0, 0);
			entity.setTextAppearance(R.style.component_text_a_left);
			return entity;
		}
	}
	
	/**
	 * Becomes true after a successful save or delete and is reported as opResult on back. Nothing
	 * in this screen resets it.
	 */
	Boolean saveFlag = false;
	
	/**
	 * Dispatches on the string in msg.obj. Each branch is an independent if, and a key other than
	 * "1" shows the server's value text as a toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxSaveCheckDepot")){
				Bundle data2Main = msg.getData();
				if(data2Main.getString("key").equals("1")){
					saveFlag = true;
					// Stores the id again on the UI thread, so later requests send it.
					checkDepotId = data2Main.getString("value");
					// The dialog callback closes only DialogActivity.instances, so after a save
					// this screen stays open for more edits.
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 300, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							DialogActivity.instances.finish();
						}
					});
				}
				else{
					Toast.makeText(getApplicationContext(), data2Main.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			
			if(msg.obj.equals("ajaxAuditCheckDepot")){
				Bundle data2Main = msg.getData();
				if(data2Main.getString("key").equals("1")){
					// After a successful audit, the callback reports opResult "1", then closes
					// both this screen and the dialog.
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "审核成功", 300, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							Intent it = getIntent();
							it.putExtra("opResult", "1");
							setResult(0, it);
							CheckDepotAddActivity.this.finish();
							DialogActivity.instances.finish();
						}
					});
				}
				else{
					Toast.makeText(getApplicationContext(), data2Main.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			
			if(msg.obj.equals("ajaxDeleteCheckDepot")){
				Bundle data2Main = msg.getData();
				if(data2Main.getString("key").equals("1")){
					// saveFlag is set as well; the dialog callback then reports opResult "1" and
					// closes this screen and the dialog.
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "删除成功", 300, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							Intent it = getIntent();
							it.putExtra("opResult", "1");
							setResult(0, it);
							CheckDepotAddActivity.this.finish();
							DialogActivity.instances.finish();
						}
					});
				}
				else{
					Toast.makeText(getApplicationContext(), data2Main.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			
			if(msg.obj.equals("partInfoClick")){
				Bundle data2Main = msg.getData();//取出携带的数据
				
				// A picked part starts with empty first three constructor arguments, where the
				// query branch passes the row id and its depotHouseId. purchasePrice and number
				// must parse as BigDecimal, or the constructor call throws NumberFormatException.
				String id = "";
				String formId = "";
				String formInfo = "";
				CheckDepotPartInfo oldInfo = new CheckDepotPartInfo(id,
						formId,	formInfo, data2Main.getString("partInfoId"),
						data2Main.getString("partInfoNo"),
						data2Main.getString("partInfoName"),
						new BigDecimal(data2Main.getString("purchasePrice")),
						new BigDecimal(data2Main.getString("number")));
				addCheckDepotPartInfo(oldInfo);
			}

			if(msg.obj.equals("ajaxQueryOneCheckDepot")){
				// The lists were swapped in on the UI thread by the callback; the adapters are
				// notified again here before any spinner selection is made.
				agentAdapter.notifyDataSetChanged();
				depotHouseAdapter.notifyDataSetChanged();

				Bundle data2Main = msg.getData();
				JSONObject queryJsonResult = JSONObject.fromObject(data2Main.getString("value"));

				//下拉框默认值
				defaultAgent = queryJsonResult.optString("agentId", "");
				defaultDepotHouse = queryJsonResult.optString("defaultDepotHouseId", "");

				// A non-empty checkDepotId marks an existing bill, so its time and part rows are
				// loaded. Otherwise only the bill time from the response is shown.
				if(!queryJsonResult.optString("checkDepotId", "").equals("")){
					checkDepotId = queryJsonResult.optString("checkDepotId", "");
					//开单信息
					createBillTime.setText(queryJsonResult.optString("createBillTime"));
					
					//配件信息
					JSONArray partArray = queryJsonResult.getJSONArray("partArray");
					// Each part becomes a row through addCheckDepotPartInfo, which uses the
					// partInPriceType and seePartInPrice values the callback stored before sending
					// this message.
					for(int i = 0; i < partArray.size(); i++){
						JSONObject json = partArray.getJSONObject(i);
						String id = json.getString("id");
						String formId = json.getString("depotHouseId");
						String formInfo = "";
						CheckDepotPartInfo oldInfo = new CheckDepotPartInfo(id,
								formId,	formInfo, json.getString("partInfoId"),
								json.getString("partInfoNo"),
								json.getString("partInfoName"),
								new BigDecimal(json.getString("newPrice")),
								new BigDecimal(json.getString("newNumber")));
						addCheckDepotPartInfo(oldInfo);
					}
				}
				else{
					createBillTime.setText(queryJsonResult.optString("createBillTime"));
				}

				CommonUtils.selectSpinnerItem(agentSpinner, defaultAgent);
				
				NavigationUtils.showLoadedToast(getApplicationContext());
				// The loading view shown in doEditInit is hidden here after a successful load.
				PermissionChecker.hideLoading(CheckDepotAddActivity.this);
			}
		};
	};
}
