/*
 * Runs the screen for opening or editing a single car-wash bill. On start it loads the depot and
 * work-group option lists and, if a bill id was passed in, the stored bill, then lets the user
 * pick a car (from a plate photo, a list, or by adding a customer or car) and add service and part
 * rows. inputFormat recomputes every row and the fee summary after each change. Save, work-over,
 * delete and the plate lookup each send a POST whose callback posts a string-keyed Message to the
 * shared handler, which updates the UI. The untagged tag on washCarPlateNo holds the saved bill
 * id, and later steps depend on it.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.form.RepairPartInfo;
import com.ralralia.form.ServerItem;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class WashCarAddActivity extends BaseActivity {
	
	/**
	 * Carries the bill's key state in view tags. The untagged tag is the saved bill id (null or
	 * empty until a save or a load of an existing bill), and the keyed tags carId, carDiscount and
	 * carPartDiscount hold the car id and the two discount ratios that new rows start from.
	 */
	TextView washCarPlateNo;
	/**
	 * Free-text plate label sent as plateNo on save; checkSave refuses an empty value, and every
	 * car pick copies the chosen plate into it.
	 */
	TextView washCarPlateNoTwo;
	ImageView takePhoto;
	Spinner workGroupSpinner;
	Spinner depotHouseSpinner;
	
	/**
	 * Each adapter reads its list field on every call. depotHouseAdapter is shared by the spinner
	 * in every part row, so one notify refreshes all of them.
	 */
	DepotHouseAdapter depotHouseAdapter = new DepotHouseAdapter();
	WorkGroupAdapter workGroupAdapter = new WorkGroupAdapter();
	
	/**
	 * Each entry is a map with "id" and "name". Entry 0 is the placeholder with id "". doEditInit
	 * swaps the whole contents through UiHelper.swapRows rather than editing entries.
	 */
	List<Map<String,Object>> depotHouseListMap = new ArrayList<Map<String,Object>>();
	List<Map<String,Object>> workGroupListMap = new ArrayList<Map<String,Object>>();
	/**
	 * Filled from the load response. New part rows start in defaultDepotHouse, and
	 * defaultWorkGroup is selected in the work-group spinner once loading ends.
	 */
	String defaultDepotHouse = "";
	String defaultWorkGroup = "";
	
	TextView serverFee;
	TextView partFee;
	TextView totalFee;
	EditText adjustFee;
	TextView timesFee;
	TextView needPay;
	String washCarId = "";
	/**
	 * Set true after a successful save, work-over, delete or message send, and reported to the
	 * caller as opResult "1" (otherwise "0") when the screen is left by the back button or back
	 * key.
	 */
	Boolean saveFlag = false;
	
	LinearLayout repairScrollServerContent;
	LinearLayout repairScrollPartContent;
	ScrollView washCarScroll;
	/**
	 * Row (service or part) whose repair or sale person field was tapped last. The
	 * selectRepairAndSalePerson message writes names and the person JSON into this row, so it must
	 * be set before the person dialog opens.
	 */
	LinearLayout curSelectLinerLayOut;
	
	TextView createBillTime;
	
	Button repairOpreatorBaseSave;
	Button repairOpreatorBaseDelete;
	Button repairOpreatorUseCard;
	Button repairOpreatorBaseImage;
	Button repairOpreatorChargeAdd;
	Button repairOpreatorWorkOver;
	Button repairOpreatorMessage;
	/**
	 * Holds only the latest popup, so the button handlers built with it can dismiss it; each new
	 * popup replaces the reference.
	 */
	PopupWindow popupWindow;
	
	ImageView washCarSelectServer;
	ImageView washCarSelectPart;
	
	/**
	 * Request codes for child screens. The literals 1 (date picker), 2 (service or part picker)
	 * and 3 (charge screen) are also used below, and SELECT_CAR shares the value 0 with no other
	 * code.
	 */
	private static final int TAKE_PHOTO = 99;
	private static final int ADD_CUSTOMER_OR_CAR_INFO = 98;
	private static final int ADD_CAR_INFO = 88;
	private static final int SELECT_CAR = 0;
	private File tempFile;
	private Uri photoUri;
    private String photoPath;

	/**
	 * Child screens report back with RESULT_CANCELED (0) plus data, so resultCode 0 with non-null
	 * data is the accepted path here. The ifs are not chained with else, but the request codes
	 * differ, so at most one branch runs. Request code 2 has no branch; rows are added only
	 * through the handler's serverItemClick and partInfoClick cases.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Points the shared HandlerUtils.workerHandler field at this screen's handler again, as
		// onCreate and handleMessage also do.
		HandlerUtils.workerHandler = handler;
		if(requestCode==TAKE_PHOTO){
			if(resultCode == 0 && data!=null){
				Bundle bundle = data.getExtras();
                // The recognized plate is only looked up on the server here; the car is filled in
                // later by the checkPlateNo case of the handler.
                checkPlateNo(bundle.getString("plateNo"));
			}
		}if(requestCode==ADD_CUSTOMER_OR_CAR_INFO){
			if(resultCode == 0 && data!=null){
				Bundle bundle = data.getExtras();
				String opResult = bundle.getString("opResult");
				// Only opResult "1" copies the new car into the tags; any other value leaves the
				// current car as it was.
				if(opResult.equals("1")){
					washCarPlateNo.setText(bundle.getString("plateNo"));
					washCarPlateNo.setTag(R.id.carId, bundle.getString("carId"));
					washCarPlateNo.setTag(R.id.carDiscount, bundle.getString("discount"));
					washCarPlateNo.setTag(R.id.carPartDiscount, bundle.getString("discountPart"));
					washCarPlateNoTwo.setText(bundle.getString("plateNo"));
				}
			}
		}if(requestCode==ADD_CAR_INFO){
			if(resultCode == 0 && data!=null){
				Bundle bundle = data.getExtras();
				String id = bundle.getString("id");
				String plateNo = bundle.getString("plateNo");
				washCarPlateNo.setText(plateNo);
				// Same three keyed tags as the other car branches; the discounts set here are the
				// ones new rows read in handleMessage.
				washCarPlateNo.setTag(R.id.carId,id);
				washCarPlateNo.setTag(R.id.carDiscount,bundle.getString("discount"));
				washCarPlateNo.setTag(R.id.carPartDiscount, bundle.getString("discountPart"));
				washCarPlateNoTwo.setText(plateNo);
			}
		}if(requestCode==SELECT_CAR){
			if(resultCode == 0 && data!=null){
				Bundle bundle = data.getExtras();
				String id = bundle.getString("id");
				String plateNo = bundle.getString("plateNo");
				washCarPlateNo.setText(plateNo);
				washCarPlateNo.setTag(R.id.carId,id);
				washCarPlateNo.setTag(R.id.carDiscount,bundle.getString("discount"));
				washCarPlateNo.setTag(R.id.carPartDiscount, bundle.getString("discountPart"));
				washCarPlateNoTwo.setText(plateNo);
			}
		}if(requestCode==1){
			if(resultCode == 0 && data!=null){
				
				Bundle bundle = data.getExtras();
				
				// The picker returns a Date under "time". It is formatted to "yyyy-MM-dd HH:mm",
				// and that same text is stored as both the label and its tag.
				Date dateTime = (Date)bundle.get("time");
				
				String dateTimeStr = DateUtil.format(dateTime, "yyyy-MM-dd HH:mm");
				createBillTime.setText(dateTimeStr);
				createBillTime.setTag(dateTimeStr);
			}
		}if(requestCode==3){
			if(resultCode == 0 && data!=null){
				// Returning from the charge screen also closes this screen, always reporting
				// opResult "1" to its caller.
				Intent intent = getIntent();
				intent.putExtra("opResult", "1");
				setResult(Activity.RESULT_CANCELED,intent);
				finish();
			}
		}
	}
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_car_info);
		// Set before any request is sent, so messages routed through HandlerUtils reach this
		// activity from the start.
		HandlerUtils.workerHandler = handler;
		// 初始化界面组件
		washCarPlateNo = (TextView) findViewById(R.id.washCarPlateNo);
		washCarPlateNoTwo = (TextView) findViewById(R.id.washCarPlateNo2);
		takePhoto = (ImageView) findViewById(R.id.repair_imgbtn_takePhoto);
		workGroupSpinner = (Spinner) findViewById(R.id.workGroupSpinner);
		// The spinner starts empty; rows appear only after doEditInit swaps in the loaded list.
		workGroupSpinner.setAdapter(workGroupAdapter);
		serverFee = (TextView) findViewById(R.id.wash_car_serverFee);
		partFee = (TextView) findViewById(R.id.wash_car_partFee);
		totalFee = (TextView) findViewById(R.id.wash_car_totalFee);
		adjustFee = (EditText) findViewById(R.id.wash_car_adjust);
		timesFee = (TextView) findViewById(R.id.wash_car_times);
		needPay = (TextView) findViewById(R.id.wash_car_pay);
		washCarScroll = (ScrollView) findViewById(R.id.wash_car_scroll);
		repairScrollServerContent = (LinearLayout)findViewById(R.id.repair_server_scroll_content);
		repairScrollPartContent = (LinearLayout)findViewById(R.id.repair_part_scroll_content);
		repairOpreatorBaseSave = (Button) findViewById(R.id.wash_car_opreatorBaseSave);
		repairOpreatorBaseDelete = (Button) findViewById(R.id.wash_car_opreatorBaseDelete);
		repairOpreatorUseCard = (Button) findViewById(R.id.wash_car_used_card);
		repairOpreatorBaseImage = (Button) findViewById(R.id.wash_car_opreatorBaseImage);
		//图片
		repairOpreatorBaseImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image button is gated by the same permission key as save,
				// "WashCarOpenBtnSave".
				if (!PermissionChecker.checkLoginPermission(WashCarAddActivity.this, "WashCarOpenBtnSave")) {
					Toast.makeText(WashCarAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				
				showWashImage();
			}
		});
		
		repairOpreatorWorkOver = (Button) findViewById(R.id.wash_car_opreatorWorkOver);
		repairOpreatorMessage = (Button) findViewById(R.id.wash_car_opreatorMessage);
		repairOpreatorChargeAdd = (Button) findViewById(R.id.wash_car_opreatorChargeAdd);
		
		//显示推送消息
		repairOpreatorMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bill id is read when the popup opens, so a bill saved while the popup is
				// shown is still treated as unsaved by these buttons.
				final String repairId = CheckUtils.toStringOrEmpty(washCarPlateNo.getTag());
				Map<String, String> btn = (Map<String, String>) v.getTag();
				Button workOver = new Button(getApplicationContext());
				workOver.setText("完工消息");
				workOver.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if(CheckUtils.isEmpty(repairId)){
							Toast.makeText(WashCarAddActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
							return;
						}
						// Each of the three buttons opens TemplateMessageSendActivity with the
						// bill id, differing only in the "type" extra.
						Intent intent = new Intent(WashCarAddActivity.this,TemplateMessageSendActivity.class);
						intent.putExtra("type", "WASH_WORKOVER_MESSAGE");
						intent.putExtra("id", repairId);
						startActivity(intent);
					}
				});
				
				Button charge = new Button(getApplicationContext());
				charge.setText("结算消息");
				charge.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if(CheckUtils.isEmpty(repairId)){
							Toast.makeText(WashCarAddActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent(WashCarAddActivity.this,TemplateMessageSendActivity.class);
						intent.putExtra("type", "WASH_CHARGE_MESSAGE");
						intent.putExtra("id", repairId);
						startActivity(intent);
					}
				});
				Button detail = new Button(getApplicationContext());
				detail.setText("洗车单详情");
				detail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if(CheckUtils.isEmpty(repairId)){
							Toast.makeText(WashCarAddActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent(WashCarAddActivity.this,TemplateMessageSendActivity.class);
						//单据详情
						intent.putExtra("type", "BILL_DETAIL_MESSAGE_WASH");
						intent.putExtra("id", repairId);
						startActivity(intent);
					}
				});
				// Shows the three buttons in one popup; the reference is kept so each button can
				// dismiss it first.
				popupWindow = UiHelper.showButtonListPopup(20, WashCarAddActivity.this, getApplicationContext(),workOver,charge,detail);
			}
		});
		
		createBillTime = (TextView) findViewById(R.id.repair_ca);
		createBillTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				// The current label text is passed in so the picker can start from the present
				// value; the result comes back under request code 1.
				intent.putExtra("datetime", createBillTime.getText().toString());
				startActivityForResult(intent, 1);
			}
		});
		
		//选择项目
		washCarSelectServer = (ImageView) findViewById(R.id.wash_car_select_server);
		//选择配件
		washCarSelectPart = (ImageView) findViewById(R.id.wash_car_select_part);
		//选择项目OnClick
		washCarSelectServer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),SelectServerItemActivity.class);
				// The service and part pickers share request code 2, so their results cannot be
				// told apart by code in onActivityResult.
				startActivityForResult(intent, 2);
			}
		});
		//选择配件OnClick
		washCarSelectPart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SelectPartInfoActivity.class);
				startActivityForResult(intent, 2);
			}
		});
		//调整费用OnFocusChangeListener
		adjustFee.setOnFocusChangeListener(new OnFocusChangeListener() {	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on both gaining and losing focus because hasFocus is not checked, so the
				// summary is revalidated whenever the user enters or leaves the adjust field.
				inputFormat();
			}
		});
		
		// 车牌识别事件
		takePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),CameraForPlateQuickActivity.class);
				// The plate camera returns under TAKE_PHOTO; a recognized plate triggers
				// checkPlateNo.
				startActivityForResult(intent,TAKE_PHOTO);
			}
		});
		
		// 选择车辆事件
		washCarPlateNo = (TextView) findViewById(R.id.washCarPlateNo);
		// Tapping the plate opens the car list; its result arrives under SELECT_CAR.
		washCarPlateNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SelectCarInfoActivity.class);
				startActivityForResult(intent, SELECT_CAR);
			}
		});
		
		LinearLayout body = (LinearLayout)findViewById(R.id.wash_car_body);
		
		LinearLayout topBar = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.photo_title_bar,null);
		ImageView ibtn = (ImageView) topBar.findViewById(R.id.title_left_imagebtn);
		// 返回按钮：带回是否已保存并关闭界面
		ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the launching Intent so the caller receives opResult together with the
				// extras it sent.
				Intent intent = getIntent();
				intent.putExtra("opResult", saveFlag?"1":"0");
				setResult(Activity.RESULT_CANCELED,intent);
				finish();
			}
		});
		
		// Bar height is 50 sp converted to pixels through CommonUtils.spToPx.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(this, 50));
		body.addView(topBar,params);
		TextView topBarTitle = (TextView)topBar.findViewById(R.id.maintain_base_operator);
		topBarTitle.setText("洗车开单");

		ImageView reSizeImageView = (ImageView)topBar.findViewById(R.id.title_right_imagebtn);
		// Clears the right icon of the shared title-bar layout, which this screen does not use.
		reSizeImageView.setImageDrawable(null);
		
		Point p = CommonUtils.getScreenSizeWithFallback(this);
		// Scroll height is the screen height minus 461 dp. For example, a 1920 px tall screen at
		// density 3 gives 1920 − 1383 = 537 px for the rows.
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, p.y - CommonUtils.dpToPx(getApplicationContext(), 461.0F));
		washCarScroll.setLayoutParams(scrollParams);
		
		// 刷卡
		repairOpreatorUseCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Card items are tied to a car, so a car must be chosen first; only the carId tag
				// is checked, not a saved bill.
				if(washCarPlateNo.getTag(R.id.carId)==null){
					Toast.makeText(WashCarAddActivity.this, "请先选择车辆", Toast.LENGTH_LONG).show();
					return;
				}
				
				// The card dialog is given this screen's handler and the car id with mode
				// "CAR_ID"; the handler's cardServerPartClick case turns a chosen item into a row.
				SelectCardServerPartActivity card = new SelectCardServerPartActivity(handler,WashCarAddActivity.this,WashCarAddActivity.this
						,washCarPlateNo.getTag(R.id.carId).toString(),"CAR_ID");
				UiHelper.showCenteredDialog(card);
			}
		});
		
		repairOpreatorBaseSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PermissionChecker.checkLoginPermission(WashCarAddActivity.this, "WashCarOpenBtnSave")) {
					Toast.makeText(WashCarAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				// The string passed here is the msg.obj of the reply, so "saveWashCar" only shows
				// the saved dialog.
				saveWashCar("saveWashCar");
			}
		});
		
	// 完工
	repairOpreatorWorkOver.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!PermissionChecker.checkLoginPermission(WashCarAddActivity.this, "WashCarOpenBtnWorkOver")) {
				Toast.makeText(WashCarAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Work-over first saves the bill; the "saveWashCar_workOver" reply then starts the
			// depot check, and only after that is work-over requested.
			saveWashCar("saveWashCar_workOver");
		}
	});
		
		// 结算
		repairOpreatorChargeAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PermissionChecker.checkLoginPermission(WashCarAddActivity.this, "WashCarOpenBtnCharge")) {
					Toast.makeText(WashCarAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				// The untagged tag is set only by a successful save or by loading an existing
				// bill, so a new bill must be saved before settlement.
				if (washCarPlateNo.getTag() == null) {
					Toast.makeText(WashCarAddActivity.this, "请先保存该单，然后操作", Toast.LENGTH_LONG).show();
					return;
				}
				
				Intent bundle = new Intent(getApplicationContext(), CommonChargeActivity.class);
				
				bundle.putExtra("billId", washCarPlateNo.getTag().toString());
				bundle.putExtra("billType", "WASH_CAR");
				// On return under request code 3, onActivityResult closes this screen as well.
				startActivityForResult(bundle, 3);
			}
		});
		
		// 删除单据
		repairOpreatorBaseDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PermissionChecker.checkLoginPermission(WashCarAddActivity.this, "WashCarBillBtnDelete")) {
					Toast.makeText(WashCarAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				deleteWashCar();
			}
		});
		
		// Called last so all views and listeners exist before the load reply reaches the handler.
		doEditInit();
	}
	
	//检查车牌
	public void checkPlateNo(String plateNo){
		// LinkedHashMap keeps form fields in insertion order for the POST.
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("plateNo", plateNo);
		
		AnsynHttpRequest.requestByPost(WashCarAddActivity.this,"androidQueryId_ajaxQueryOneCarInfoByPlateNo",
		new ObserverCallBack() {
			@Override
			public void back(String jsonStr) {
				// Forwards the raw body; the checkPlateNo case reads it from the bundle key
				// "data".
				HandlerUtils.sendMessage(handler, "checkPlateNo", jsonStr);
			}
		},p);
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and every case
	 * below runs on the UI thread. Each case is a separate if on the string in msg.obj, and every
	 * reply from this screen's requests passes through here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HandlerUtils.workerHandler = handler;
			// Both discounts fall back to "1" when the tag is missing or blank, so rows from a car
			// without a discount get a zero coupon.
			String discount = CheckUtils.isBlankObject(washCarPlateNo.getTag(R.id.carDiscount))?"1":washCarPlateNo.getTag(R.id.carDiscount).toString();
			String discountPart = CheckUtils.isBlankObject(washCarPlateNo.getTag(R.id.carPartDiscount))?"1":washCarPlateNo.getTag(R.id.carPartDiscount).toString();
			
			if(msg.obj.equals("cardServerPartClick")){
				//发现刷卡项目和配件点击开始
				JSONObject json = JSONObject.fromObject(msg.getData().getString("info"));
				
				// A card service row keeps cardServerPartId, which marks it "计次". Its coupon is
				// workFee × (1 − discount); for a fee of 100 and discount 0.9 that is 100 × 0.1 =
				// 10, and reCul is then called on the item.
				if(json.getString("serverPartType").equals("SERVER_ITEM")){
					ServerItem serverItem = new ServerItem("",json.getString("cardServerPartId"),
							json.getString("serverItemId"),json.getString("name"),new BigDecimal(json.getString("itemPrice")),
							new BigDecimal(json.getString("itemNumber")),BigDecimal.ZERO,new BigDecimal(discount),
							"","","","","");
					serverItem.setCoupon(CommonUtils.multiplyDecimals(new Object[]{serverItem.getWorkFee(),CommonUtils.subtractDecimals(new BigDecimal[]{BigDecimal.ONE,serverItem.getDiscount()})}));
					serverItem.reCul();
					addServerItem(serverItem);
				}
				if(json.getString("serverPartType").equals("PART_INFO")){
					// A card part row always has quantity one and starts in defaultDepotHouse; its
					// coupon is total × (1 − part discount).
					RepairPartInfo repairInfo = new RepairPartInfo("","","",json.getString("cardServerPartId"),defaultDepotHouse,
							null,json.getString("partInfoId"),json.getString("name"),"",CheckUtils.toBigDecimal(json.getString("itemPrice")),BigDecimal.ONE,
							BigDecimal.ZERO,new BigDecimal(discountPart),"","","","","","");
					repairInfo.setCoupon(CommonUtils.multiplyDecimals(new Object[]{repairInfo.getTotal(),CommonUtils.subtractDecimals(new BigDecimal[]{BigDecimal.ONE,repairInfo.getDiscount()})}));
					repairInfo.reCul();
					addRepairPartInfo(repairInfo);
				}
				
				// Renumbers rows and refreshes all totals now that a row was added.
				inputFormat();
			}
			
			//车牌查不出车辆弹出处理窗口
			if(msg.obj.equals("checkPlateNo")){
				final JSONObject result = JSONObject.fromObject(msg.getData().getString("data"));
				// Key "0" means no car has this plate; "value" then holds the plate, which is
				// passed to whichever add screen the user picks.
				if(result.getString("key").equals("0")){
					Button customerB= new Button(getApplicationContext());
					customerB.setText("新增客户和车辆");
					customerB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							Intent intent = new Intent(getApplicationContext(), CustomerAndCarAddActivity.class);
							intent.putExtra("plateNo", result.getString("value"));
							startActivityForResult(intent, ADD_CUSTOMER_OR_CAR_INFO);
						}
					});
					Button carB= new Button(getApplicationContext());
					carB.setText("新增车辆");
					carB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							Intent intent = new Intent(getApplicationContext(), CarInfoAddActivity.class);
							intent.putExtra("plateNo", result.getString("value"));
							startActivityForResult(intent, ADD_CAR_INFO);
						}
					});
					popupWindow = UiHelper.showButtonListPopup(20, WashCarAddActivity.this, getApplicationContext(),customerB,carB);
				}else{
					// Otherwise "value" is the car object; its id and discounts go into the tags
					// and the car detail screen is opened.
					JSONObject ent = result.getJSONObject("value");
					// 获取车辆数据
					washCarPlateNo.setText(ent.getString("plateNo"));
					washCarPlateNo.setTag(R.id.carId, ent.getString("id"));
					washCarPlateNo.setTag(R.id.carDiscount, ent.getString("discount"));
					washCarPlateNo.setTag(R.id.carPartDiscount, ent.getString("discountPart"));
					washCarPlateNoTwo.setText(ent.getString("plateNo"));
					NavigationUtils.openCarDetail(WashCarAddActivity.this,ent.getString("id"));
				} 
			}
			
			//发送完工微信消息
			if(msg.obj.equals("ajaxSendWeiXinMessage")){
				String data =msg.getData().getString("data");
				// A blank body is reported as a generic error before any JSON parsing.
				if(CheckUtils.isEmpty(data)){
					Toast.makeText(getApplicationContext(), "发生错误，请重试", Toast.LENGTH_LONG).show();
					return;
				}
				
				JSONObject result =JSONObject.fromObject(data);
				
				if(result.getString("key").equals("1")){
					saveFlag = true;
					// Shows a 500 ms notice; tipMethod finishes DialogActivity.instances.
					DialogLauncher.showTimedDialog(getApplicationContext(),"提示", "发送成功", 500, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), result.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			
			//保存成功后执行
			if(msg.obj.equals("saveWashCar")){
				Bundle bundle = msg.getData();
				// The bill id was already stored on the plate view by the save callback before
				// this message was sent.
				if(bundle.getString("key").equals("1")){
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(),"提示", "保存成功", 1000, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();	
				}
			}
			//完工计算执行前执行
			if(msg.obj.equals("ajaxWashCarWorkOver_checkDepot")){
				String data =msg.getData().getString("value");
				
				// "-1" means the bill is not saved. Any other value is a JSON array of text lines;
				// an empty array goes straight to work-over, otherwise the lines are shown joined
				// with newlines and "继续完工" proceeds anyway.
				if(data.equals("-1")){
					Toast.makeText(getApplicationContext(), "请先保存该单", Toast.LENGTH_LONG).show();
				}else{
					JSONArray nameArray = JSONArray.fromObject(data);
					if(nameArray.size()==0){
						do_saveWashCar_workOver();
					}else{
						StringBuilder sb = new StringBuilder();
						for(int i=0;i<nameArray.size();i++){
							sb.append(nameArray.getString(i)+"\n");
						}
						DialogLauncher.showConfirmDialog(getApplication(),DialogTypeEnumType.CANCEL_AND_OK, "提示",sb.toString(), "取消", "继续完工", true,new DialogMethod() {
							@Override
							public void okMethod() {
								do_saveWashCar_workOver();
								DialogActivity.instances.finish();
							}
						});
					}
				}
			}
			
			//完工计算后执行
			if(msg.obj.equals("saveWashCar_workOver")){
				Bundle bundle = msg.getData();
				if(bundle.getString("key").equals("1")){
					saveFlag = true;
					// Only after the save succeeds does the depot check run, so work-over always
					// uses the saved state of the bill.
					saveWashCar_workOver();
				}else{
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();	
				}
			}
			
			//完工后执行
			if(msg.obj.equals("workOver")){
				Bundle bundle = msg.getData();
				// Key "1" confirms work-over; any other key shows the text the server returned in
				// value.
				if(bundle.getString("key").equals("1")){
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(),"提示", "已置为完工", 1000, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();	
				}
			}
			
			//删除单据成功后执行
			if(msg.obj.equals("deleteWashCar")){
				Bundle bundle = msg.getData();
				if(bundle.getString("key").equals("1")){
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(),"提示", "删除成功", 1000, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							// After a delete, the screen closes itself and reports opResult "1" so
							// the caller can refresh.
							Intent intent = getIntent();
							intent.putExtra("opResult", "1");
							setResult(Activity.RESULT_CANCELED,intent);
							finish();
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();	
				}
			}
			
			//自动计算服务项目时间和费用
			if(msg.obj.equals("serverItemClick")){
				// Service picker result: price and time come from the bundle, the coupon is
				// workFee × (1 − car discount), and the row has no cardServerPartId, so it is not
				// "计次".
				Bundle bundle = msg.getData();
				ServerItem serverItem = new ServerItem("",
						"",bundle.getString("id"),bundle.getString("name"),new BigDecimal(bundle.getString("workPrice")),
						new BigDecimal(bundle.getString("workTime")),BigDecimal.ZERO,new BigDecimal(discount),"","","","","");
				serverItem.setCoupon(CommonUtils.multiplyDecimals(new Object[]{serverItem.getWorkFee(),CommonUtils.subtractDecimals(new BigDecimal[]{BigDecimal.ONE,serverItem.getDiscount()})}));
				serverItem.reCul();
				addServerItem(serverItem);
				
				inputFormat();
			}
			
			//自动计算配件时间和费用
			if(msg.obj.equals("partInfoClick")){
				Bundle bundle = msg.getData();
				// Part picker result: the sale price is parsed with CheckUtils.toBigDecimal, the
				// quantity is one and the depot is defaultDepotHouse.
				RepairPartInfo repairInfo = new RepairPartInfo("","","","",defaultDepotHouse,
						null,bundle.getString("partInfoId"),bundle.getString("partInfoName"),"",CheckUtils.toBigDecimal(bundle.getString("salePrice")),BigDecimal.ONE,
						BigDecimal.ZERO,new BigDecimal(discountPart),"","","","","","");
				repairInfo.setCoupon(CommonUtils.multiplyDecimals(new Object[]{repairInfo.getTotal(),CommonUtils.subtractDecimals(new BigDecimal[]{BigDecimal.ONE,repairInfo.getDiscount()})}));
				repairInfo.reCul();
				addRepairPartInfo(repairInfo);
				
				inputFormat();
			}
			
			if(msg.obj.equals("selectRepairAndSalePerson")){
				Bundle bundle = msg.getData();
				LinearLayout dialog_rsp = curSelectLinerLayOut;
				// Does nothing when no row has been chosen for person selection.
				if(dialog_rsp!=null){
					EditText view_rp = (EditText)dialog_rsp.findViewWithTag("repairPerson");
					EditText view_sp = (EditText)dialog_rsp.findViewWithTag("salePerson");
					//设置维修人显示
					JSONArray repairArray = JSONArray.fromObject(bundle.getString("repairArray"));
					// Names are joined with commas and the last comma is cut off; for names A and
					// B the text goes "A,B," then "A,B". An empty array leaves the field blank.
					String str="";
					for(int i=0;i<repairArray.size();i++){
						JSONObject json_repair = repairArray.getJSONObject(i);
						str += json_repair.getString("fullName")+",";
					}
					if(str.length()>0){
						str=str.substring(0, str.length()-1);
					}
					view_rp.setText(str);
					
					//设置销售人显示
					JSONArray saleArray = JSONArray.fromObject(bundle.getString("saleArray"));
					String str2="";
					for(int i=0;i<saleArray.size();i++){
						JSONObject json_sale = saleArray.getJSONObject(i);
						str2 += json_sale.getString("fullName")+",";
					}
					if(str2.length()>0){
						str2=str2.substring(0, str2.length()-1);
					}
					view_sp.setText(str2);
					
					// The two arrays are stored together on the row's carDiscount tag;
					// getRepairIds reads them back on save, and showSelectRepairAndSalePerson
					// passes them when the dialog reopens.
					JSONObject json = new JSONObject();
					json.element("repairArray", repairArray);
					json.element("saleArray", saleArray);
					curSelectLinerLayOut.setTag(R.id.carDiscount, json);
				}
			}
			
			//初始化界面
			if (msg.obj.equals("ajaxQueryOneWashCarAndOtherInfo")) {
				// Key "0" ends loading with the server's error text; the lists were already
				// replaced with placeholder-only ones.
				if ("0".equals(msg.getData().getString("key"))) {
					Toast.makeText(getApplicationContext(), msg.getData().getString("value"), Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(WashCarAddActivity.this);
					return;
				}
				//快速展示options
				workGroupAdapter.notifyDataSetChanged();
				
				JSONObject result = JSONObject.fromObject(msg.getData().getString("value"));
				defaultDepotHouse = result.optString("defaultDepotHouseId", "");
				defaultWorkGroup = result.optString("workGroupId", "");
				
				// Discount tags are set for both new and existing bills, defaulting to "1" when
				// the response has none.
				washCarPlateNo.setTag(R.id.carDiscount, result.optString("discount", "1"));
				washCarPlateNo.setTag(R.id.carPartDiscount,result.optString("discountPart", "1"));
				
				// A non-empty washCarId in the response means an existing bill; otherwise only the
				// bill time is filled in.
				if (!result.optString("washCarId","").equals("")) {
					washCarPlateNo.setText(result.optString("plateNo", ""));
					// Storing the bill id enables later updates, delete, charge, images and
					// messages for this bill.
					washCarPlateNo.setTag(result.optString("washCarId", ""));
					washCarPlateNo.setTag(R.id.carId, result.optString("carInfoId", ""));
					washCarPlateNoTwo.setText(result.optString("plateNoTwo", ""));
					createBillTime.setText(result.optString("createBillTime", ""));
					
					adjustFee.setText(result.optString("adjustFee", "0.00"));
					
					// Stored rows keep their saved coupon and discount instead of being recomputed
					// from the car's discount.
					JSONArray serverArray = result.getJSONArray("serverArray");
					for (int i = 0; i < serverArray.size(); i++) {
						JSONObject service = serverArray.getJSONObject(i);
						addServerItem(new ServerItem("",service.getString("cardServerPartId"),
														service.getString("serverItemId"),
														service.getString("serverItemName"), 
														new BigDecimal(service.getString("workPrice")),
														new BigDecimal(service.getString("workTime")),
														new BigDecimal(service.getString("coupon")),
														new BigDecimal(service.getString("discount")),
														service.getString("repairPersonId"),
														service.getString("repairPersonName"),
														service.getString("salePersonId"),
														service.getString("salePersonName"),
														service.getString("remark")));
					}
					
					JSONArray partArray = result.getJSONArray("partArray");
					for (int i = 0; i < partArray.size(); i++) {
						JSONObject part = partArray.getJSONObject(i);
						addRepairPartInfo(new RepairPartInfo("", "",part.getString("urgentPartInfoId"),
																part.getString("cardServerPartId"),
																part.getString("depotHouseId"),
																null,
																part.getString("partInfoId"),
																part.getString("partInfoName"),
														        "",
																new BigDecimal(part.getString("salePrice")),
																new BigDecimal(part.getString("number")),
																new BigDecimal(part.getString("coupon")),
																new BigDecimal(part.getString("discount")),
																"",
																part.getString("repairPersonId"),
																part.getString("repairPersonName"),
																part.getString("salePersonId"),
																part.getString("salePersonName"),
																part.getString("remark")));
					}
					// Recomputes numbering and totals once, after all stored rows are added.
					inputFormat();
				}else{
					createBillTime.setText(result.optString("createBillTime", ""));
				}
				
				NavigationUtils.showLoadedToast(getApplicationContext());
				
				//workGroup Spinner
				CommonUtils.selectSpinnerItem(workGroupSpinner, defaultWorkGroup);
				PermissionChecker.hideLoading(WashCarAddActivity.this);
			}
		}
	};
	
	/**
	 * 为联系人对话框界面添加数据
	 */
	public void showSelectRepairAndSalePerson(){
		// Passes the chosen row's person JSON so the dialog can show the current picks; replies
		// come back as selectRepairAndSalePerson.
		SelectRepairAndSalePersonActivity rsp = new SelectRepairAndSalePersonActivity(handler,this,this,
				(JSONObject)curSelectLinerLayOut.getTag(R.id.carDiscount));
		UiHelper.showCenteredDialog(rsp);
	}
	/**
	 * 打开洗车单图片界面
	 */
	public void showWashImage(){
		final String washCarId = CheckUtils.toStringOrEmpty(washCarPlateNo.getTag());
		
		// Images belong to a saved bill, so an empty id stops here with a notice.
		if(CheckUtils.isEmpty(washCarId)){
			Toast.makeText(WashCarAddActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(getApplicationContext(), RepairImageActivity.class);
		intent.putExtra("washCarId",washCarId);
		startActivity(intent);
	}
	
	/**
	 * Reads the bill id passed by the caller; without one the request still loads the option lists
	 * and default values for a new bill.
	 */
	public void doEditInit() {
		String washCarId = getIntent().getStringExtra("washCarId");
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("washCarId", washCarId);
		// The loading indicator is hidden either by the handler's load case or by the failure
		// runnable below.
		PermissionChecker.showLoadingDelayed(this);
		
		AnsynHttpRequest.requestByPost(WashCarAddActivity.this,"androidQueryId_ajaxQueryOneWashCarAndOtherInfo",
		new ObserverCallBack() {
			@Override
			public void back(String jsonStr) {
				JSONObject result = JSONObject.fromObject(jsonStr);
				//判断返回的结果（正确或错误）
				if(result!=null && 
						("1".equals(result.get("key")) 
						|| "0".equals(result.get("key")))){
					// For "0", "value" holds the error text, which the handler shows, so no lists
					// are read from it.
					boolean ok = "1".equals(result.get("key"));
					//depotHouseSpinner
					JSONArray depotHouseArray = ok ? result.getJSONObject("value").getJSONArray("depotHouseArray") : new JSONArray();
					// Both lists are rebuilt on each load and swapped in on the UI thread with their
					// adapters' notifications. Entry 0 is a placeholder with id "", so a blank tag
					// on the selected view means nothing was chosen, and checkSave relies on this.
					final List<Map<String,Object>> depotHouses = new ArrayList<Map<String,Object>>();
					
					Map<String,Object> depotHouse = new HashMap<String,Object>();
					depotHouse.put("id", "");
					depotHouse.put("name", "选择库房");
					depotHouses.add(depotHouse);
					for(int i=0;i<depotHouseArray.size();i++){
						Map<String, Object> map = new HashMap<String,Object>();	 
				        map.put("id", depotHouseArray.getJSONObject(i).getString("id"));
			            map.put("name", depotHouseArray.getJSONObject(i).getString("name"));
			            depotHouses.add(map);
					}
					
					//workGroupSpinner
					JSONArray workGroupArray = ok ? result.getJSONObject("value").getJSONArray("workGroupArray") : new JSONArray();
					final List<Map<String,Object>> workGroups = new ArrayList<Map<String,Object>>();
					
					Map<String,Object> workGroup = new HashMap<String,Object>();
					workGroup.put("id", "");
					workGroup.put("name", "请选择负责班组");
					workGroups.add(workGroup);
					for(int i=0;i<workGroupArray.size();i++){
						Map<String, Object> map = new HashMap<String,Object>();	 
				        map.put("id", workGroupArray.getJSONObject(i).getString("id"));
			            map.put("name", workGroupArray.getJSONObject(i).getString("name"));
			            workGroups.add(map);
					}
					// Both lists are replaced before the message is sent, so the handler's
					// notifyDataSetChanged sees the new rows.
					UiHelper.swapRows(depotHouseListMap, depotHouses, depotHouseAdapter);
					UiHelper.swapRows(workGroupListMap, workGroups, workGroupAdapter);
					
					// Key and value are forwarded as strings; for key "1" the value is the JSON
					// object that the handler parses again.
					Message msg = new Message();
					msg.obj="ajaxQueryOneWashCarAndOtherInfo";
					Bundle b = new Bundle();
					b.putString("key", result.get("key").toString());
					b.putString("value", result.get("value").toString());
					msg.setData(b);
					handler.sendMessage(msg);
				} else {
					// Posted to the handler so the indicator and toast are handled on the UI
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(WashCarAddActivity.this);
							Toast.makeText(WashCarAddActivity.this, "加载失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		},p);
	}
	// 删除洗车单据
	public void deleteWashCar() {
		// Only a saved bill can be deleted; the id comes from the plate view's untagged tag.
		final String washCarId = CheckUtils.toStringOrEmpty(washCarPlateNo.getTag());
		
		if(CheckUtils.isEmpty(washCarId)){
			Toast.makeText(WashCarAddActivity.this, "该单还未保存，不能删除", Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("washCarId", washCarId);

		// Delete sends no lock, and replies with a key other than "1" or "0" are dropped without
		// notice.
		AnsynHttpRequest.requestByPost(WashCarAddActivity.this,"androidCommon_ajaxDeleteWashCar",
		new ObserverCallBack() {
			@Override
			public void back(String jsonStr) {
				JSONObject result = JSONObject.fromObject(jsonStr);
				if(result!=null && 
						(result.get("key").equals("1") 
						|| result.get("key").equals("0"))){
					Message msg = new Message();
					msg.obj="deleteWashCar";
					Bundle b = new Bundle();
					b.putString("key",result.get("key").toString());
					b.putString("value",result.get("value").toString());
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		},p);
	}
	
	/**
	 * Final work-over request, reached only after the depot check returns an empty list or the
	 * user confirms.
	 */
	public void do_saveWashCar_workOver(){
		final String washCarId = CheckUtils.toStringOrEmpty(washCarPlateNo.getTag());
		
		if(CheckUtils.isEmpty(washCarId)){
			Toast.makeText(WashCarAddActivity.this, "该单还未保存，不能置完工", Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("washCarId", washCarId);

		// A true result from tryLock stops here before any request is sent; the callback calls
		// unlock.
		if(CheckUtils.tryLock()){
			return;
		}
		
		AnsynHttpRequest.requestByPost(WashCarAddActivity.this,"androidCommon_ajaxWashCarWorkOver",
		new ObserverCallBack() {
			@Override
			public void back(String jsonStr) {
				// Unlocks before parsing, so the lock is released even when the reply is then
				// dropped.
				CheckUtils.unlock();
				JSONObject result = JSONObject.fromObject(jsonStr);
				if(result!=null && 
						(result.get("key").equals("1") 
								|| result.get("key").equals("0"))){
					Message msg = new Message();
					msg.obj="workOver";
					Bundle b = new Bundle();
					b.putString("key",result.get("key").toString());
					b.putString("value",result.get("value").toString());
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		},p);
	}
	
	//获得联系人Ids并格式化
	public String[] getRepairIds(LinearLayout detail_repairInfo){
		String repairPersonId = "";
		String repairPersonName = "";
		String salePersonId = "";
		String salePersonName = "";
		
		Object jsonO = detail_repairInfo.getTag(R.id.carDiscount);
		if (jsonO!=null) {
			JSONArray repair = JSONObject.fromObject(jsonO).getJSONArray("repairArray");
			String  reId = "";
			String rename = "";
			for(int y=0;y<repair.size();y++){
				reId += repair.getJSONObject(y).getString("id")+",";
				rename += repair.getJSONObject(y).getString("fullName")+",";
			}
			repairPersonId = reId.equals("")?"":reId.substring(0, reId.length()-1);
			repairPersonName = rename.equals("")?"":rename.substring(0, rename.length()-1);
			
			JSONArray sale = JSONObject.fromObject(jsonO).getJSONArray("saleArray");
			String  saId = "";
			String saName = "";
			for(int y=0;y<sale.size();y++){
				saId += sale.getJSONObject(y).getString("id")+",";
				saName += sale.getJSONObject(y).getString("fullName")+",";
			}
			salePersonId = saId.equals("")?"":saId.substring(0, saId.length()-1);
			salePersonName = saName.equals("")?"":saName.substring(0, saName.length()-1);
		}
			
		return new String[]{repairPersonId,repairPersonName,salePersonId,salePersonName};
	}
	
	/**
	 * Validates every row and the adjustment, writes row numbers, row totals and the fee summary,
	 * and returns false at the first bad value with a toast. Rows before the bad one have already
	 * been updated on screen by then. saveWashCar refuses to send when it returns false.
	 */
	public boolean inputFormat(){
		//Scrollview
		for (int i = 0; i < repairScrollServerContent.getChildCount(); i++) {
			LinearLayout view_serverItem = (LinearLayout) repairScrollServerContent.getChildAt(i);
			((TextView) view_serverItem.findViewById(R.id.detail_serverItem_number)).setText(i + 1 + "");
		}
		
		BigDecimal serverFeeValue = BigDecimal.ZERO;
		// 计次金额（项目和配件合计）
		BigDecimal serverTimesValue = BigDecimal.ZERO;
		for (int i = 0; i < repairScrollServerContent.getChildCount(); i++) {
			LinearLayout view_serverItem = (LinearLayout) repairScrollServerContent.getChildAt(i);
			
			TextView itemType = (TextView) view_serverItem.findViewById(R.id.detail_serverItem_type);
			EditText workNum = (EditText) view_serverItem.findViewById(R.id.detail_serverItem_workNum);
			EditText workFee = (EditText) view_serverItem.findViewById(R.id.detail_serverItem_workFee);
			TextView server_total = (TextView) view_serverItem.findViewById(R.id.detail_serverItem_workTotal);
			EditText workCoupon = (EditText) view_serverItem.findViewById(R.id.detail_serverItem_workCoupon);
			EditText workDiscount = (EditText) view_serverItem.findViewById(R.id.detail_serverItem_workDiscount);
			TextView server_afterDiscount = (TextView) view_serverItem.findViewById(R.id.detail_serverItem_afterDiscount);
			
			// Checks run in order: price, quantity, coupon, coupon not above total, discount; the
			// first failure ends the whole method.
			if (!CheckUtils.isNonNegativeDecimal(workFee.getText().toString())) {
				Toast.makeText(WashCarAddActivity.this, "项目单价不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			
			if (!CheckUtils.isNonNegativeDecimal(workNum.getText().toString())) {
				Toast.makeText(WashCarAddActivity.this, "项目工时不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			
			// Row total is price × quantity, for example 30 × 1.5 = 45.0.
			BigDecimal total = CommonUtils.multiplyDecimals(workFee.getText(),workNum.getText());
			server_total.setText(total.toString());
			
			if (!CheckUtils.isNonNegativeDecimal(workCoupon.getText().toString())) {
				Toast.makeText(WashCarAddActivity.this, "优惠金额不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			// A coupon larger than the row total is rejected, so a row's after-discount value is
			// never negative.
			if (CommonUtils.compareNumbers(total, workCoupon.getText()) < 0) {
				Toast.makeText(WashCarAddActivity.this, "优惠金额不能超过应收金额", Toast.LENGTH_LONG).show();
				return false;
			}
			
			// The discount must be within 0 to 1, but the amount below is total − coupon; the
			// discount only drives the coupon through couponOrDiscountChange.
			if (!CheckUtils.isDiscountRatio(workDiscount.getText().toString())) {
				Toast.makeText(WashCarAddActivity.this, "折扣范围不正确，正确的范围为0到1", Toast.LENGTH_LONG).show();
				return false;
			}
			
			BigDecimal afterDiscountValue = CommonUtils.subtractDecimals(new BigDecimal[]{total, new BigDecimal(workCoupon.getText().toString())});
			server_afterDiscount.setText(afterDiscountValue.toString());
			
			// Rows marked "计次" (card items) are added to the counted sum as well as to the service
			// fee.
			if (itemType.getText().toString().equals("计次")) {
				serverTimesValue = CommonUtils.sumDecimals(new BigDecimal[]{serverTimesValue, afterDiscountValue});
			}
			
			serverFeeValue = CommonUtils.sumDecimals(new BigDecimal[]{serverFeeValue, afterDiscountValue});
		}
		// Sums are shown rounded half up to two decimal places.
		serverFee.setText(serverFeeValue.setScale(2, RoundingMode.HALF_UP).toString());
		
		//配件
		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
			LinearLayout view_partInfo = (LinearLayout) repairScrollPartContent.getChildAt(i);
			((TextView) view_partInfo.findViewById(R.id.detail_partInfo_no)).setText(i + 1 + "");
		}
		BigDecimal partFeeValue = BigDecimal.ZERO;
		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
			LinearLayout view_partInfo = (LinearLayout) repairScrollPartContent.getChildAt(i);
			
			TextView itemType = (TextView) view_partInfo.findViewById(R.id.detail_partInfo_type);
			// Here workNum holds the sale price and workFee the quantity; the product is the same
			// either way.
			EditText workNum = (EditText) view_partInfo.findViewById(R.id.detail_partInfo_salePrice);
			EditText workFee = (EditText) view_partInfo.findViewById(R.id.detail_partInfo_number);
			TextView server_total = (TextView) view_partInfo.findViewById(R.id.detail_partInfo_total);
			EditText workCoupon = (EditText) view_partInfo.findViewById(R.id.detail_partInfo_coupon);
			EditText workDiscount = (EditText) view_partInfo.findViewById(R.id.detail_partInfo_discount);
			TextView server_afterDiscount = (TextView) view_partInfo.findViewById(R.id.detail_partInfo_afterDiscount);
			
			if (!CheckUtils.isNonNegativeDecimal(workNum.getText().toString())) {
				Toast.makeText(WashCarAddActivity.this, "配件单价不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			
			if (!CheckUtils.isNonNegativeDecimal(workFee.getText().toString())) {
				Toast.makeText(WashCarAddActivity.this, "配件数量不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			
			BigDecimal total = CommonUtils.multiplyDecimals(workNum.getText(),workFee.getText());
			server_total.setText(total.toString());
			
			if (!CheckUtils.isNonNegativeDecimal(workCoupon.getText().toString())) {
				Toast.makeText(WashCarAddActivity.this, "优惠金额不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			if (CommonUtils.compareNumbers(total, workCoupon.getText()) < 0) {
				Toast.makeText(WashCarAddActivity.this, "优惠金额不能超过应收金额", Toast.LENGTH_LONG).show();
				return false;
			}
			
			
			if (!CheckUtils.isDiscountRatio(workDiscount.getText().toString())) {
				Toast.makeText(WashCarAddActivity.this, "折扣范围不正确，正确的范围为0到1", Toast.LENGTH_LONG).show();
				return false;
			}
			
			BigDecimal afterDiscountValue = CommonUtils.subtractDecimals(new BigDecimal[]{total, new BigDecimal(workCoupon.getText().toString())});
			server_afterDiscount.setText(afterDiscountValue.toString());
			
			if (itemType.getText().toString().equals("计次")) {
				serverTimesValue = CommonUtils.sumDecimals(new BigDecimal[]{serverTimesValue,afterDiscountValue});
			}
			
			partFeeValue = CommonUtils.sumDecimals(new BigDecimal[]{partFeeValue, afterDiscountValue});
		}
		partFee.setText(partFeeValue.setScale(2, RoundingMode.HALF_UP).toString());
		
		// The grand total adds the unrounded service and part sums, so it can differ by a cent
		// from adding the two rounded labels.
		BigDecimal total = CommonUtils.sumDecimals(new BigDecimal[]{serverFeeValue, partFeeValue});
		totalFee.setText(total.setScale(2, RoundingMode.HALF_UP).toString());
		timesFee.setText(serverTimesValue.setScale(2, RoundingMode.HALF_UP).toString());
		
		String adjust = adjustFee.getText().toString();
		// The adjustment may be negative, unlike the row amounts.
		if (!CheckUtils.isSignedDecimal(adjust)) {
			Toast.makeText(WashCarAddActivity.this, "费用调整不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// Payable is total − counted − (−adjust), that is total − counted + adjust. With service
		// 27, parts 20 of which 20 are counted, and adjust −2, that gives 47 − 20 − 2 = 25.
		BigDecimal pay = CommonUtils.subtractDecimals(new BigDecimal[]{total,serverTimesValue,new BigDecimal(adjust).negate()});
		needPay.setText(pay.setScale(2, RoundingMode.HALF_UP).toString());
		// A negative payable is shown first and then rejected.
		if (CommonUtils.compareNumbers(pay, Integer.valueOf(0)) < 0) {
			Toast.makeText(WashCarAddActivity.this, "应付金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	//保存单据
	public void saveWashCar(final String action) {
		// checkSave runs before inputFormat so missing car, time, group or depot are reported
		// before any amount errors.
		if (!checkSave()) {
			return;
		}
		
		if(!inputFormat()) 
			return;
		
		Map<String, String> p = new LinkedHashMap<String, String>();
		
		// Empty for a new bill; after the first successful save it carries the id, so later saves
		// go to the same bill.
		p.put("washCarId", CheckUtils.toStringOrEmpty(washCarPlateNo.getTag()));
		// checkSave has already ensured the carId tag is set.
		p.put("carId", washCarPlateNo.getTag(R.id.carId).toString());
		p.put("plateNo", washCarPlateNoTwo.getText().toString());
		// The work-group id is the tag of the selected spinner view, which checkSave has ensured
		// is non-blank.
		p.put("workGroupId", workGroupSpinner.getSelectedView().getTag().toString());
		p.put("createBillTime", createBillTime.getText().toString());
		p.put("adjustFee", adjustFee.getText().toString());
		//缴费项目相关
		JSONArray arr_server = new JSONArray();
		//遍历缴费项目控件，封装数据到集合
		for (int i = 0; i < repairScrollServerContent.getChildCount(); i++) {
			LinearLayout detail_serverInfo = (LinearLayout) repairScrollServerContent.getChildAt(i);
			//项目名称
			EditText serverItemName = (EditText) detail_serverInfo.findViewById(R.id.detail_serverItem_name);
			//工时单价
			EditText workFee = (EditText) detail_serverInfo.findViewById(R.id.detail_serverItem_workFee);
			//工时数量
			EditText workNum = (EditText) detail_serverInfo.findViewById(R.id.detail_serverItem_workNum);
			//优惠折扣
			EditText workDiscount = (EditText) detail_serverInfo.findViewById(R.id.detail_serverItem_workDiscount);
			//缴费项目备注
			EditText content = (EditText) detail_serverInfo.findViewById(R.id.work_content);
			//维修录ID,名称，销售录ID 名称
			String[] allPerson = getRepairIds(detail_serverInfo);
			
			// id and cardServerPartId come from the row's model tag; the other fields come from
			// the edited text.
			arr_server.add(new JSONObject()
				.element("id", ((ServerItem)detail_serverInfo.getTag(R.id.carId)).getId())
			.element("cardServerPartId", ((ServerItem)detail_serverInfo.getTag(R.id.carId)).getCardServerPartId())
			.element("serverItemName", serverItemName.getText().toString())
			.element("workPrice", workFee.getText().toString())
			.element("workTime", workNum.getText().toString())
			.element("discount", workDiscount.getText().toString())
			.element("repairPersonId", allPerson[0])
			.element("repairPersonName", allPerson[1])
			.element("salePersonId", allPerson[2])
			.element("salePersonName", allPerson[3])
			.element("remark", CheckUtils.toStringOrEmpty(content.getText())));
		}
		p.put("serverArray", arr_server.toString());
		
		JSONArray arr_part = new JSONArray();
		//遍历配件项目，封装到集合
		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
			LinearLayout detail_partInfo = (LinearLayout) repairScrollPartContent.getChildAt(i);
			//出库库房
			Spinner depotHouseId = (Spinner) detail_partInfo.findViewById(R.id.detail_partInfo_depotHouse);
			//配件名称
			EditText partInfoName = (EditText) detail_partInfo.findViewById(R.id.detail_partInfo_name);
			//配件单价
			EditText salePrice = (EditText) detail_partInfo.findViewById(R.id.detail_partInfo_salePrice);
			//配件数量
			EditText number = (EditText) detail_partInfo.findViewById(R.id.detail_partInfo_number);
			//配件优惠折扣
			EditText discount = (EditText) detail_partInfo.findViewById(R.id.detail_partInfo_discount);
			//维修备注
			EditText content = (EditText) detail_partInfo.findViewById(R.id.part_content);
			//负责维修人和销售人相关字段 
			String[] allPerson = getRepairIds(detail_partInfo);
			
			// The model gives the ids the user cannot edit: urgentPartInfoId, cardServerPartId and
			// partInfoId.
			RepairPartInfo partInfo = (RepairPartInfo) detail_partInfo.getTag(R.id.carId);
			
			arr_part.add(new JSONObject()
			.element("urgentPartInfoId", partInfo.getUrgentPartInfoId())
			.element("cardServerPartId", partInfo.getCardServerPartId())
			.element("depotHouseId", depotHouseId.getSelectedView().getTag().toString())
			.element("partInfoId", partInfo.getPartInfoId())
			.element("partInfoName", partInfoName.getText().toString())
			.element("price", salePrice.getText().toString())
			.element("number", number.getText().toString())
			.element("discount", discount.getText().toString())
			.element("repairPersonId", allPerson[0])
			.element("repairPersonName", allPerson[1])
			.element("salePersonId", allPerson[2])
			.element("salePersonName", allPerson[3])
			.element("remark", CheckUtils.toStringOrEmpty(content.getText())));
		}
		p.put("partArray", arr_part.toString());
		
		// Everything is built and validated before the lock, so a failed check never takes it.
		if(CheckUtils.tryLock())
			return;
		
		AnsynHttpRequest.requestByPost(WashCarAddActivity.this,"androidCommon_ajaxSaveWashCar",
		new ObserverCallBack() {
			@Override
			public void back(String jsonStr) {
				CheckUtils.unlock();
				JSONObject result = JSONObject.fromObject(jsonStr);
				if(result!=null && 
						(result.get("key").equals("1") 
								|| result.get("key").equals("0"))){
					// On success "value" is the bill id; storing it right away lets the work-over
					// step that follows find it.
					if(result.get("key").equals("1")){
						washCarPlateNo.setTag(result.get("value").toString());
					}
					Message msg = new Message();
					// The action passed in becomes the message key, choosing between the plain
					// saved dialog and the work-over chain.
					msg.obj=action;
					Bundle b = new Bundle();
					b.putString("key",result.get("key").toString());
					b.putString("value",result.get("value").toString());
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		},p);
	}
	
	//完工前检查配件库房
	public void saveWashCar_workOver() {
		final String repairId = CheckUtils.toStringOrEmpty(washCarPlateNo.getTag());
		
		if(CheckUtils.isEmpty(repairId)){
			Toast.makeText(WashCarAddActivity.this, "该单还未保存，不能置完工", Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("washCarId", repairId);

		// Shares the same lock as save and work-over, released in the callback.
		if(CheckUtils.tryLock()){
			return;
		}
		
		AnsynHttpRequest.requestByPost(WashCarAddActivity.this,"androidCommon_ajaxWashCarWorkOver_checkDepot",
		new ObserverCallBack() {
			@Override
			public void back(String jsonStr) {
				CheckUtils.unlock();
				JSONObject result = JSONObject.fromObject(jsonStr);
				if(result!=null && 
						(result.get("key").equals("1") 
						|| result.get("key").equals("0"))){
					Message msg = new Message();
					msg.obj="ajaxWashCarWorkOver_checkDepot";
					Bundle b = new Bundle();
					b.putString("key",result.get("key").toString());
					b.putString("value",result.get("value").toString());
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		},p);
	}
	
	/**
	 * Sets the result again on destroy with the launching Intent, which still holds any opResult
	 * put there earlier.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(RESULT_CANCELED,getIntent());
	}
	
	/**
	 * Back key reports opResult, finishes and dismisses open dialogs; the method returns false for
	 * every key, including back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("opResult", saveFlag?"1":"0");
			setResult(RESULT_CANCELED,intent);
			finish();
			DialogLauncher.dismissDialogs();
		}
		return false;
	}
	
	/**
	 * Checks in order car, plate label, bill time, work group and each part row's depot, showing a
	 * toast for the first one missing.
	 */
	public boolean checkSave(){
		//车辆验证
		if(washCarPlateNo.getTag(R.id.carId)==null){
			Toast.makeText(this, "请选择车辆", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(CheckUtils.isEmpty(washCarPlateNoTwo.getText().toString())){
			Toast.makeText(this, "请填写车牌标记", Toast.LENGTH_LONG).show();
			return false;
		}
		//服务时间验证
		if(CheckUtils.isEmpty(createBillTime.getText().toString())){
			Toast.makeText(this, "请选择开单时间", Toast.LENGTH_LONG).show();
			return false;
		}
		
		//负责班组验证
		if (workGroupSpinner.getSelectedView() == null || CheckUtils.isBlankObject(workGroupSpinner.getSelectedView().getTag())) {
			Toast.makeText(this, "请选择负责班组", Toast.LENGTH_LONG).show();
			return false;
		}
		
		for(int i=0;i<repairScrollPartContent.getChildCount();i++){
			LinearLayout view_partInfo = (LinearLayout) repairScrollPartContent.getChildAt(i);
			Spinner depotHouseId = (Spinner) view_partInfo.findViewById(R.id.detail_partInfo_depotHouse);
			// Every part row needs a real depot; the placeholder's blank tag fails this check.
			if (depotHouseId.getSelectedView() == null || CheckUtils.isBlankObject(depotHouseId.getSelectedView().getTag())) {
				Toast.makeText(this, "请选择配件出库库房", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}
	//添加缴费项目显示	
	public void addServerItem(final ServerItem serverItem){
		final LinearLayout serverItem_detail = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.repair_server_item,null);
		//缴费项目“计次”标识
		TextView detail_serverItem_type = (TextView)serverItem_detail.findViewById(R.id.detail_serverItem_type);
		//缴费项目名称
		final EditText detail_serverItem_name = (EditText)serverItem_detail.findViewById(R.id.detail_serverItem_name);
		//缴费项目单价
		final EditText detail_serverItem_workFee = (EditText)serverItem_detail.findViewById(R.id.detail_serverItem_workFee);
		//缴费项目工时
		final EditText detail_serverItem_workNum = (EditText)serverItem_detail.findViewById(R.id.detail_serverItem_workNum);
		//缴费项目工时费
		final TextView detail_serverItem_workTotal = (TextView)serverItem_detail.findViewById(R.id.detail_serverItem_workTotal);
		//缴费项目优惠金额
		final EditText detail_serverItem_workCoupon = (EditText)serverItem_detail.findViewById(R.id.detail_serverItem_workCoupon);
		//缴费项目优惠折扣
		final EditText detail_serverItem_workDiscount = (EditText)serverItem_detail.findViewById(R.id.detail_serverItem_workDiscount);
		//缴费项目优惠后费用
		final TextView detail_serverItem_afterDiscount = (TextView)serverItem_detail.findViewById(R.id.detail_serverItem_afterDiscount);
		//缴费项目负责维修人
		final EditText detail_repairItem_repairPerson = (EditText)serverItem_detail.findViewById(R.id.detail_repairItem_repairPerson);
		//缴费项目负责销售人
		final EditText detail_repairItem_salePerson = (EditText)serverItem_detail.findViewById(R.id.detail_repairItem_salePerson);
		//组装项目备注内容
		final EditText detail_repair_content = (EditText)serverItem_detail.findViewById(R.id.work_content);
		//删除服务项目
		final ImageView btn_delete = (ImageView)serverItem_detail.findViewById(R.id.wash_server_deleteBtn);
		
		serverItem_detail.setTag(R.id.carId, serverItem);
		
		// Only items that carry a cardServerPartId are labeled "计次", which makes inputFormat add
		// them to the counted sum.
		if (CheckUtils.hasText(serverItem.getCardServerPartId())) {
			detail_serverItem_type.setText("计次");
		}
		
		detail_serverItem_name.setText(serverItem.getName());
		detail_serverItem_workNum.setText(serverItem.getWorkTime().toString());
		detail_serverItem_workFee.setText(serverItem.getWorkPrice().toString());
		detail_serverItem_workTotal.setText(serverItem.getWorkFee().toString());
		detail_serverItem_workCoupon.setText(serverItem.getCoupon().toString());
		detail_serverItem_workDiscount.setText(serverItem.getDiscount().toString());
		detail_serverItem_afterDiscount.setText(serverItem.getAfterDiscount().toString());
		
		JSONArray arr_repair = new JSONArray();
		JSONArray arr_sale = new JSONArray();
		// Ids and names are comma-joined strings split in parallel; an empty string splits to one
		// blank element, which hasText skips, leaving an empty array.
		String[] repairPersonIds = serverItem.getRepairPersonId().split(",");
		String[] repairPersonNames = serverItem.getRepairPersonName().split(",");
		
		String[] salePersonIds = serverItem.getSalePersonId().split(",");
		String[] salePersonNames = serverItem.getSalePersonName().split(",");
		for(int i=0;i<repairPersonIds.length;i++){
			if(CheckUtils.hasText(repairPersonIds[i])){
				arr_repair.add(new JSONObject().element("id", repairPersonIds[i]).element("fullName", repairPersonNames[i]==null?"":repairPersonNames[i]));
			}
		}
		
		for(int i=0;i<salePersonIds.length;i++){
			if(CheckUtils.hasText(salePersonIds[i])){
				arr_sale.add(new JSONObject().element("id", salePersonIds[i]).element("fullName", salePersonNames[i]==null?"":salePersonNames[i]));
			}
		}
		
        serverItem_detail.setTag(R.id.carDiscount, new JSONObject().element("repairArray", arr_repair).element("saleArray", arr_sale));
		
		detail_repairItem_repairPerson.setText(serverItem.getRepairPersonName());
		detail_repairItem_salePerson.setText(serverItem.getSalePersonName());
		detail_repair_content.setText(serverItem.getRemark());
		
		// Long press removes the row and recomputes; returning false means the press is not
		// reported as consumed.
		btn_delete.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				repairScrollServerContent.removeView(serverItem_detail);
				inputFormat();
				return false;
			}
		});
		
		// Editing price, quantity or discount recomputes the coupon from the discount, while
		// editing the coupon recomputes the discount. The listeners fire on both gaining and
		// losing focus.
		OnFocusChangeListener onFocus = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				couponOrDiscountChange("server", "discount", detail_serverItem_workFee, detail_serverItem_workNum, detail_serverItem_workCoupon, detail_serverItem_workDiscount);
			}
		};
		detail_serverItem_workFee.setOnFocusChangeListener(onFocus);
		detail_serverItem_workNum.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				couponOrDiscountChange("server", "discount", detail_serverItem_workFee, detail_serverItem_workNum, detail_serverItem_workCoupon, detail_serverItem_workDiscount);
			}
		});
		detail_serverItem_workCoupon.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				couponOrDiscountChange("server", "coupon", detail_serverItem_workFee, detail_serverItem_workNum, detail_serverItem_workCoupon, detail_serverItem_workDiscount);
			}
		});
		detail_serverItem_workDiscount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				couponOrDiscountChange("server", "discount", detail_serverItem_workFee, detail_serverItem_workNum, detail_serverItem_workCoupon, detail_serverItem_workDiscount);
			}
		});
		//负责维修Person
		detail_repairItem_repairPerson.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records which row the person dialog is for before opening it.
				curSelectLinerLayOut = serverItem_detail;
				showSelectRepairAndSalePerson();
			}
		});
		//销售Person
		detail_repairItem_salePerson.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				curSelectLinerLayOut = serverItem_detail;
				showSelectRepairAndSalePerson();
			}
		});
		
		// Rows are appended, so the display order and the numbers from inputFormat follow the
		// order of adding.
		repairScrollServerContent.addView(serverItem_detail);
		
		// Posted rather than called directly so the scroll runs on a later pass of the message
		// loop, after the new row is measured.
		handler.post(new Runnable() {
			@Override
			public void run() {
				washCarScroll.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
	
	//添加零配件项目	
	public void addRepairPartInfo(final RepairPartInfo partInfo){
		final LinearLayout partInfo_detail = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.repair_part_item,null);
		
		//零配件项目“计次”标识
		TextView detail_partInfo_type = (TextView)partInfo_detail.findViewById(R.id.detail_partInfo_type);
		//配件出库库房
		final Spinner detail_partInfo_depotHouse = (Spinner)partInfo_detail.findViewById(R.id.detail_partInfo_depotHouse);
		//配件名称
		final EditText detail_partInfo_name = (EditText)partInfo_detail.findViewById(R.id.detail_partInfo_name);
		//配件单价
		final EditText detail_partInfo_salePrice = (EditText)partInfo_detail.findViewById(R.id.detail_partInfo_salePrice);
		//配件数量
		final EditText detail_partInfo_number = (EditText)partInfo_detail.findViewById(R.id.detail_partInfo_number);
		//配件总价
		final TextView detail_partInfo_total = (TextView)partInfo_detail.findViewById(R.id.detail_partInfo_total);
		//配件优惠金额
		final EditText detail_partInfo_coupon = (EditText)partInfo_detail.findViewById(R.id.detail_partInfo_coupon);
		//配件优惠折扣
		final EditText detail_partInfo_discount = (EditText)partInfo_detail.findViewById(R.id.detail_partInfo_discount);
		//配件优惠后费用
		final TextView detail_partInfo_afterDiscount = (TextView)partInfo_detail.findViewById(R.id.detail_partInfo_afterDiscount);
		//配件负责维修人
		final EditText detail_partItem_repairPerson = (EditText)partInfo_detail.findViewById(R.id.detail_partItem_repairPerson);
		//配件负责销售人
		EditText detail_partItem_salePerson = (EditText)partInfo_detail.findViewById(R.id.detail_partItem_salePerson);
		//配件备注内容
		final EditText detail_part_content = (EditText)partInfo_detail.findViewById(R.id.part_content);
		//删除配件项目
		final ImageView btn_delete = (ImageView)partInfo_detail.findViewById(R.id.wash_part_deleteBtn);
		
		partInfo_detail.setTag(R.id.carId, partInfo);
		
		if (CheckUtils.hasText(partInfo.getCardServerPartId())) {
			detail_partInfo_type.setText("计次");
		}
		
		// All part rows share one adapter; each row selects its own depot id through
		// CommonUtils.selectSpinnerItem.
		detail_partInfo_depotHouse.setAdapter(depotHouseAdapter);
		CommonUtils.selectSpinnerItem(detail_partInfo_depotHouse, partInfo.getDepotHouseId());
		//设置配件名称
		detail_partInfo_name.setText(partInfo.getName());
		//设置配件单价
		detail_partInfo_salePrice.setText(partInfo.getSalePrice().toString());
		//设置配件数量
		detail_partInfo_number.setText(partInfo.getNumber().toString());
		//设置配件总价
		detail_partInfo_total.setText(partInfo.getTotal().toString());
		//设置配件优惠金额
		detail_partInfo_coupon.setText(partInfo.getCoupon().toString());
		//设置配件优惠折扣	
		detail_partInfo_discount.setText(partInfo.getDiscount().toString());
		//设置配件优惠后费用
		detail_partInfo_afterDiscount.setText(partInfo.getAfterDiscount().toString());
		//设置配件负责维修人 ，包含ID跟Name。
		partInfo_detail.setTag(R.id.carId, partInfo);
		JSONArray arr_repair = new JSONArray();
		JSONArray arr_sale = new JSONArray();
		String[] repairPersonIds = partInfo.getRepairPersonId().split(",");
		String[] repairPersonNames = partInfo.getRepairPersonName().split(",");
		
		String[] salePersonIds = partInfo.getSalePersonId().split(",");
		String[] salePersonNames = partInfo.getSalePersonName().split(",");
		for(int i=0;i<repairPersonIds.length;i++){
			if(CheckUtils.hasText(repairPersonIds[i])){
				arr_repair.add(new JSONObject().element("id", repairPersonIds[i]).element("fullName", repairPersonNames[i]==null?"":repairPersonNames[i]));
			}
		}
		
		for(int i=0;i<salePersonIds.length;i++){
			if(CheckUtils.hasText(salePersonIds[i])){
				arr_sale.add(new JSONObject().element("id", salePersonIds[i]).element("fullName", salePersonNames[i]==null?"":salePersonNames[i]));
			}
		}
		
		// Stored in the same shape as the server rows, so getRepairIds and the person dialog work
		// on both kinds.
		partInfo_detail.setTag(R.id.carDiscount, new JSONObject().element("repairArray", arr_repair).element("saleArray", arr_sale));
		detail_partItem_repairPerson.setText(partInfo.getRepairPersonName());
		detail_partItem_salePerson.setText(partInfo.getSalePersonName());
		//设置配件负责备注
		detail_part_content.setText(partInfo.getRemark());
		
		btn_delete.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				repairScrollPartContent.removeView(partInfo_detail);
				inputFormat();
				return false;
			}
		});
		
		OnFocusChangeListener onFocus = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				couponOrDiscountChange("part", "discount", detail_partInfo_salePrice, detail_partInfo_number, detail_partInfo_coupon, detail_partInfo_discount);
			}
		};
		detail_partInfo_salePrice.setOnFocusChangeListener(onFocus);
		// Price, quantity and discount share one listener that recomputes the coupon from the
		// discount.
		detail_partInfo_number.setOnFocusChangeListener(onFocus);
		detail_partInfo_coupon.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				couponOrDiscountChange("part", "coupon", detail_partInfo_salePrice, detail_partInfo_number, detail_partInfo_coupon, detail_partInfo_discount);
			}
		});
		detail_partInfo_discount.setOnFocusChangeListener(onFocus);
		
		detail_partItem_repairPerson.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				curSelectLinerLayOut = partInfo_detail;
				showSelectRepairAndSalePerson();
			}
		});
		
		detail_partItem_salePerson.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				curSelectLinerLayOut = partInfo_detail;
				showSelectRepairAndSalePerson();
			}
		});
			
		this.repairScrollPartContent.addView(partInfo_detail);
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				washCarScroll.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
	
	/**
	 * Keeps coupon and discount consistent for one row and then recomputes everything. type picks
	 * the wording of the error and editType chooses which field is derived. An invalid price,
	 * quantity, coupon or discount stops with a toast before any field is changed.
	 */
	public void couponOrDiscountChange(String type,String editType,EditText priceE,EditText numberE,EditText couponE,EditText discountE){
		if (!CheckUtils.isNonNegativeDecimal(priceE.getText().toString())) {
			if (type.equals("server")) {
				Toast.makeText(getApplicationContext(), "工时单价不正确", Toast.LENGTH_LONG).show();
				return;
			}
			if (type.equals("part")) {
				Toast.makeText(getApplicationContext(), "配件单价不正确", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		if (!CheckUtils.isNonNegativeDecimal(numberE.getText().toString())) {
			if (type.equals("server")) {
				Toast.makeText(getApplicationContext(), "工时数量不正确", Toast.LENGTH_LONG).show();
				return;
			}
			if (type.equals("part")) {
				Toast.makeText(getApplicationContext(), "配件数量不正确", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		// Row total before any reduction, for example 25 × 2 = 50.
		BigDecimal total = CommonUtils.multiplyDecimals(priceE.getText(),numberE.getText());
		
		if (editType.equals("coupon")) {
			if (!CheckUtils.isNonNegativeDecimal(couponE.getText().toString())) {
				Toast.makeText(getApplicationContext(), "优惠金额不正确", Toast.LENGTH_LONG).show();
				return;
			}
			
			BigDecimal discount = null;
			// A zero total gives a discount of 1 instead of dividing by zero.
			if (total.compareTo(BigDecimal.ZERO) == 0) {
				discount = BigDecimal.ONE;
			} else {
				// discount = 1 − coupon / total; a coupon of 10 on a total of 50 gives 1 − 0.2 =
				// 0.8.
				discount = CommonUtils.subtractDecimals(new BigDecimal[]{BigDecimal.ONE,CommonUtils.divideDecimals(new Object[]{couponE.getText().toString(),total})});
			}
			discountE.setText(discount.toString());
		}
		
		if (editType.equals("discount")) {
			if(!CheckUtils.isDiscountRatio(discountE.getText().toString())) {
				Toast.makeText(getApplicationContext(), "折扣不正确", Toast.LENGTH_LONG).show();
				return;
			}
			// coupon = total − total × discount; a discount of 0.9 on a total of 50 gives 50 − 45
			// = 5.
			BigDecimal coupon = CommonUtils.subtractDecimals(new BigDecimal[]{total,CommonUtils.multiplyDecimals(total,discountE.getText())});
			couponE.setText(coupon.toString());
		}
		
		// Always rechecks the whole bill, which also shows any coupon larger than the total.
		inputFormat();
	}
	
	/**
	 * Spinner adapter over depotHouseListMap. getView builds a new TextView on every call,
	 * ignoring convertView, and tags it with the entry's id; getItem returns only the position, so
	 * callers read the id from the view's tag.
	 */
	private class DepotHouseAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return depotHouseListMap.size();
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
			Map<String, Object> map = depotHouseListMap.get(position);
			TextView textView = new TextView(WashCarAddActivity.this);
			// checkSave and saveWashCar read this tag from the selected view to get the depot id.
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(WashCarAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10,0,0,0);
			textView.setTextAppearance(R.style.wiget_frame_text_normal);
			return textView;
		}
	}
	
	/**
	 * Same pattern as DepotHouseAdapter over workGroupListMap; the tag holds the work-group id
	 * sent as workGroupId.
	 */
	private class WorkGroupAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return workGroupListMap.size();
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
			
			Map<String, Object> map = workGroupListMap.get(position);
			TextView textView = new TextView(WashCarAddActivity.this);
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(WashCarAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10,0,0,0);
			textView.setTextAppearance(R.style.wiget_frame_text_normal);
			return textView;
		}
	}
}
