/*
 * Shows one outbound sale bill loaded from the server by the "outDepotSaleId" intent extra.
 * onCreate binds the views, builds the title bar, registers the page handler in
 * HandlerUtils.workerHandler and calls doEditInit. That method posts the request with a loading
 * indicator, and its callback forwards the key and value to the handler. The handler fills the
 * header fields and adds each part row through addRepairPartInfo. Each added row calls
 * inputFormat, which renumbers the rows, recomputes every row amount and rewrites the total,
 * times, and need-pay fields. The caller gets its result through the "opResult" extra, always with
 * RESULT_CANCELED.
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
import com.ralralia.form.RepairPartInfo;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class OutDepotSaleStaticActivity extends BaseActivity {

	/**
	 * Request codes for startActivityForResult. onActivityResult branches on them.
	 */
	private static final int SELECT_TIME = 1;
	private static final int SELECT_CUSTOMER_INFO = 2;
	private static final int SHOW_CHARGE = 3;
	private static final int ADD_CUSTOMER_CAR_INFO = 98;
	// 页面元素
	ScrollView repairScrollBase;
	LinearLayout repairScrollPartContent;
	LinearLayout curSelectLinerLayOut;
	Button repairOpreatorBaseSave, repairOpreatorBaseDelete,repairOpreatorChargeAdd,repairOpreatorUseCard;
	ImageView selectPart, washCarSelectPart;
	TextView customerName,repairRegisterPlateNo;
	TextView  totalFee, transportFee, adjustFee, needPay, billState, createBillTime, debtFee,timesFee;
	String defaultAgent ="";
	/**
	 * Chooses the "opResult" value on back: true sends "1", false sends "0".
	 */
	Boolean saveFlag = false;
			
	// 向页面添加一条配件信息
	public void addRepairPartInfo(final RepairPartInfo repairPartInfo) {
		// Each row keeps the part object under tag_info and its people as JSON under tag_persons.
		LinearLayout itemRepairPartInfo = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.item_repair_part_info, null);
		TextView itemRepairPartType = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartType);
		TextView itemRepairPartPosition = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartPosition);
		TextView itemRepairPartName = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartName);
		TextView itemRepairPartUnitPrice = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartUnitPrice);
		TextView itemRepairPartNumber = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartNumber);
		TextView itemRepairPartTotalPrice = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartTotalPrice);

		TextView itemRepairPartCoupon = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartCoupon);
		TextView itemRepairPartDiscount = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartDiscount);
		TextView itemRepairPartAfterDiscount = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartAfterDiscount);

		TextView itemRepairPartRepairPersonId = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartRepairPersonId);
		TextView itemRepairPartSalePersonId = (TextView) itemRepairPartInfo
				.findViewById(R.id.itemRepairPartSalePersonId);
		itemRepairPartInfo.setTag(R.id.tag_info,
				repairPartInfo);
		// Rows tied to a card service part are marked "计次". inputFormat matches this exact text to
		// add the row into the times fee.
		if(CheckUtils.hasText(repairPartInfo.getCardServerPartId()))
			itemRepairPartType.setText("计次");			
		
		itemRepairPartPosition.setText(repairPartInfo.getDepotHouseName());
		itemRepairPartName.setText(repairPartInfo.getName());
		// Every amount getter used here must return a non-null value, because toString is called
		// on each one.
		itemRepairPartUnitPrice.setText(repairPartInfo.getSalePrice().toString());
		itemRepairPartNumber.setText(repairPartInfo.getNumber().toString());
		itemRepairPartTotalPrice.setText(repairPartInfo.getTotal().toString());
		
		itemRepairPartCoupon.setText(repairPartInfo.getCoupon().toString());
		itemRepairPartDiscount.setText(repairPartInfo.getDiscount().toString());
		itemRepairPartAfterDiscount.setText(repairPartInfo.getAfterDiscount().toString());
		
		itemRepairPartInfo.setTag(R.id.tag_info,repairPartInfo);
		//将施工人员和销售人员放到节点中
		JSONArray repairArray = new JSONArray();
		JSONArray saleArray = new JSONArray();
		// Ids and names are paired by index. Each name list must have at least as many entries as
		// its id list, or indexing past its end throws. Name lists keep trailing empties, so "a,b,"
		// gives three entries.
		String[] pIsplit = repairPartInfo.getRepairPersonId().split(",");
		String[] pNsplit = repairPartInfo.getRepairPersonName().split(",", -1);
		String[] sIsplit = repairPartInfo.getSalePersonId().split(",");
		String[] sNsplit = repairPartInfo.getSalePersonName().split(",", -1);
		// Blank ids are skipped. An empty id string splits to [""], so it produces no entries.
		for (int i = 0; i < pIsplit.length; i++) {
			if(!CheckUtils.hasText(pIsplit[i]))
				continue;
			JSONObject json = new JSONObject().element("id", pIsplit[i]);
			if(pNsplit[i] ==null)
				pNsplit[i]="";
			json.put("fullName", pNsplit[i]);
			repairArray.add(json);
		}
		
		for (int i = 0; i < sIsplit.length;i++) {
			//去除无效的数据
			if(!CheckUtils.hasText(sIsplit[i]))
				continue;
			JSONObject json = new JSONObject().element("id", sIsplit[i]);
			if(sNsplit[i] ==null)
				sNsplit[i]="";
			json.put("fullName", sNsplit[i]);
			saleArray.add(json);
		}
		// Stored shape: {"repairArray":[{"id","fullName"}...],"saleArray":[...]}.
		JSONObject json = new JSONObject().element("repairArray", repairArray).element("saleArray", saleArray);
		itemRepairPartInfo.setTag(R.id.tag_persons,json);
		itemRepairPartRepairPersonId.setText(repairPartInfo.getRepairPersonName());
		itemRepairPartSalePersonId.setText(repairPartInfo.getSalePersonName());
		
		//添加到页面
		repairScrollPartContent.addView(itemRepairPartInfo);
		// 指定到底部
		handler.post(new Runnable() {
			@Override
			public void run() {
				repairScrollBase.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		// 重新计算费用
		inputFormat();
	}

	

	public void doEditInit() {
		//获取出库销售单ID
		String outDepotSaleId = this.getIntent().getStringExtra("outDepotSaleId");
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("outDepotSaleId", outDepotSaleId);
		// Every reply path below hides this indicator again, on both success and failure.
		PermissionChecker.showLoadingDelayed(this);
		// The reply is handed to handler instead of touching views in the callback, so all view
		// updates run on the handler's thread.
		AnsynHttpRequest.requestByPost(this,
				"androidQueryId_ajaxQueryOneOutDepotSaleStatic", new ObserverCallBack() {
					@Override
					public void back(String str) {
						JSONObject json = JSONObject.fromObject(str);
						// Only keys "1" and "0" are forwarded. Any other reply hides the loading
						// indicator and shows an error.
						if (json != null&& (json.get("key").equals("1") || json.get("key").equals("0"))) {
							Message msg = new Message();
							msg.obj = "ajaxQueryOneOutDepotSaleStatic";
							Bundle bundle = new Bundle();
							bundle.putString("key", json.get("key").toString());
							bundle.putString("value", json.get("value")
									.toString());
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									PermissionChecker.hideLoading(OutDepotSaleStaticActivity.this);
									Toast.makeText(OutDepotSaleStaticActivity.this, "加载失败", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}, params);
	}

	// 监控后台服务区返回信息
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Key "1" carries the bill JSON in "value".
			if (msg.obj.equals("ajaxQueryOneOutDepotSaleStatic")) {
				// For "0", "value" holds the error text, not a bill.
				if ("0".equals(msg.getData().getString("key"))) {
					Toast.makeText(getApplicationContext(), msg.getData().getString("value"), Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(OutDepotSaleStaticActivity.this);
					return;
				}
				JSONObject data = JSONObject.fromObject(msg.getData().getString(
						"value"));

				// 有数据时填充页面
				if (!data.optString("outDepotSaleId", "").equals(""))
				{
					
					customerName.setText(data.optString("customerName", ""));
					// The plain tag holds the customer id, and tag_info holds the bill id, both on
					// the same TextView.
					customerName.setTag(data.optString("customerId", ""));
					customerName.setTag(R.id.tag_info, data.optString("outDepotSaleId", "")); //将出库销售单ID保存起来
					
					createBillTime.setText(data.optString("createBillTime"));
					
					totalFee.setText(data.optString("totalFee"));
					timesFee.setText(data.optString("timesFee"));
					// Transport fee falls back to "0". The other optString calls without a default
					// give "" when a key is absent.
					transportFee.setText(data.optString("transportFee", "0"));
					adjustFee.setText(data.optString("adjustFee"));
					needPay.setText(data.optString("needPay"));							
					billState.setText(data.optString("billState", ""));
					debtFee.setText(data.optString("debtFee", ""));
				
					// 增加配件信息
					
					JSONArray partArray = data.getJSONArray("partArray");

					for (int i = 0; i < partArray.size(); i++) {
						JSONObject att = partArray.getJSONObject(i);
						// The amount strings go through new BigDecimal, which throws
						// NumberFormatException on text that is not a number.
						addRepairPartInfo(new RepairPartInfo("", "", att.getString("urgentPartInfoId"),att.getString("cardServerPartId"), 
								att.getString("depotHouseId"), att.getString("depotHouseName"), 
								att.getString("partInfoId"), att.getString("partInfoName"),"",
								new BigDecimal(att.getString("salePrice")), new BigDecimal(att.getString("number")), 
								new BigDecimal(att.getString("coupon")),new BigDecimal(att.getString("discount")), "", 
								att.getString("repairPersonId"), att.getString("repairPersonName"), 
								att.getString("salePersonId"), att.getString("salePersonName"),
								att.getString("remark")));
					}

				}
				// 提示加载结束
				NavigationUtils.showLoadedToast(getApplicationContext());
				PermissionChecker.hideLoading(OutDepotSaleStaticActivity.this);
			}
		}
	};
	
	//各项输入内容格式校验
	public boolean inputFormat()
	{
		BigDecimal totalFeeNum = BigDecimal.ZERO;		//配件总费用
		BigDecimal countFeeNum =BigDecimal.ZERO;		//计次费用
		//重构各个配件的序号
		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
			View tmpView = repairScrollPartContent.getChildAt(i);
			TextView itemRepairPartRowNo = (TextView) tmpView
					.findViewById(R.id.itemRepairPartRowNo);
			itemRepairPartRowNo.setText(String.valueOf(i+1));
		}
		//遍历所有配件信息
		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
			View tmpView = repairScrollPartContent.getChildAt(i);
			TextView itemRepairPartType = (TextView) tmpView
					.findViewById(R.id.itemRepairPartType);
			TextView itemRepairPartUnitPrice = (TextView) tmpView
					.findViewById(R.id.itemRepairPartUnitPrice);
			TextView itemRepairPartNumber = (TextView) tmpView
					.findViewById(R.id.itemRepairPartNumber);
			TextView itemRepairPartDiscount = (TextView) tmpView
					.findViewById(R.id.itemRepairPartDiscount);
			// Despite its name, this view is the after-discount column, so the computed amount is
			// written there and not to the total-price column.
			TextView itemRepairPartTotalPrice = (TextView) tmpView
					.findViewById(R.id.itemRepairPartAfterDiscount);
			
			// 判断单价是否正确
			if(!CheckUtils.isNonNegativeDecimal(itemRepairPartUnitPrice.getText().toString()))
			{
				Toast.makeText(this, "配件单价不正确", Toast.LENGTH_LONG).show();
				return false;   
			}
			// 判断配件件数是否正确
			if(!CheckUtils.isNonNegativeDecimal(itemRepairPartNumber.getText().toString()))
			{
				Toast.makeText(this, "配件数量不正确", Toast.LENGTH_LONG).show();
				return false;  
			}
			// The row amount is the unit price, number and discount passed to multiplyDecimals. It
			// replaces the after-discount text on each run.
			BigDecimal curTotalPrice = CommonUtils.multiplyDecimals(itemRepairPartUnitPrice.getText().toString(), itemRepairPartNumber.getText().toString(),itemRepairPartDiscount.getText().toString());
			itemRepairPartTotalPrice.setText(curTotalPrice.toString());
			//判断是否为计次费用
			if(itemRepairPartType.getText().toString().equals("计次"))
				countFeeNum = CommonUtils.sumDecimals(new BigDecimal[]{countFeeNum,curTotalPrice});
			totalFeeNum = CommonUtils.sumDecimals(new BigDecimal[]{totalFeeNum,curTotalPrice});
		}		
		// Sums are rounded half up to two decimals, for example 27.005 shows as 27.01.
		totalFee.setText(totalFeeNum.setScale(2, RoundingMode.HALF_UP).toString());
		timesFee.setText(countFeeNum.setScale(2, RoundingMode.HALF_UP).toString());
		// 判断运费是否正常
    	String transfee = transportFee.getText().toString();
    	// Transport must be non-negative. The adjustment below may be signed.
    	if(!CheckUtils.isNonNegativeDecimal(transfee))
    	{
    		Toast.makeText(this, "运费不正确", Toast.LENGTH_LONG).show();
			return false;
    	}
    	// 判断费用调整是否正常
    	String adjust = adjustFee.getText().toString();
    	if(!CheckUtils.isSignedDecimal(adjust))
    	{
    		Toast.makeText(this, "费用调整不正确", Toast.LENGTH_LONG).show();
			return false;
    	}
   	 
		// Adjustment and transport are negated before being passed in. If subtractDecimals
		// subtracts the later values from the first, they are added. For example, total 100, times
		// 20, adjust -5 and transport 10 give 100-20-5+10 = 85.
		BigDecimal needPayFee = CommonUtils.subtractDecimals(new BigDecimal[]{totalFeeNum,countFeeNum,new BigDecimal(adjust).negate(),new BigDecimal(transfee).negate()});
		needPay.setText(needPayFee.setScale(2, RoundingMode.HALF_UP).toString());
		// A negative amount is still written to needPay before the warning and the false result.
		if(CommonUtils.compareNumbers(needPayFee, 0)<0){
			Toast.makeText(this, "应付金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch accepts only RESULT_CANCELED with non-null data.
		if (requestCode == SELECT_CUSTOMER_INFO && resultCode == RESULT_CANCELED
				&& data != null) {
			Bundle b = data.getExtras();
			String id = b.getString("id");
			String name = b.getString("customerName");
			
			customerName.setText(name);
			customerName.setTag(id);
		}
		if (requestCode == SELECT_TIME && resultCode == RESULT_CANCELED
				&& data != null) {
			// The "time" extra must be a Date. It is shown as yyyy-MM-dd HH:mm.
			Date date =(Date) data.getExtras().get("time");
			String strData = DateUtil.format(date, "yyyy-MM-dd HH:mm");
			createBillTime.setText(strData);
		}
		if (requestCode == SHOW_CHARGE && resultCode == RESULT_CANCELED
				&& data != null) {
			// After a charge, "1" is reported and both this page and DialogActivity.instances are
			// finished.
			Intent intent = getIntent();
			intent.putExtra("opResult", "1");
			setResult(RESULT_CANCELED, intent);
			finish();
			DialogActivity.instances.finish();
		}
	
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.out_depot_sale_static_new);
		// Registers this page's handler globally, and onDestroy clears it again.
		HandlerUtils.workerHandler = handler;

		repairScrollBase = (ScrollView) findViewById(R.id.repairScrollBase);
		repairScrollPartContent = (LinearLayout) findViewById(R.id.repairScrollPartContent);
		
		repairOpreatorBaseSave = (Button) findViewById(R.id.repairOpreatorBaseSave);
		repairOpreatorBaseDelete = (Button) findViewById(R.id.repairOpreatorBaseDelete);
		repairOpreatorChargeAdd = (Button) findViewById(R.id.repairOpreatorChargeAdd);
		repairOpreatorUseCard = (Button) findViewById(R.id.repairOpreatorUseCard);
		selectPart = (ImageView) findViewById(R.id.selectPart);
		
		
		customerName = (TextView) findViewById(R.id.customerName);
		totalFee = (TextView) findViewById(R.id.totalFee);
		transportFee = (TextView) findViewById(R.id.transportFee);
		
		timesFee = (TextView) findViewById(R.id.timesFee);
		adjustFee = (TextView) findViewById(R.id.adjustFee);
		needPay = (TextView) findViewById(R.id.needPay);
		billState = (TextView) findViewById(R.id.billState);
		debtFee = (TextView) findViewById(R.id.debtFee);

        // 设置顶部标题栏
		LinearLayout top_title_box = (LinearLayout)findViewById(R.id.top_title_box);
        // 加载标题栏布局
        LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout top_main = (LinearLayout) inflater.inflate(
				R.layout.layout_title, null);	
		 // 绘制屏幕顶部标题栏
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this,50));
		top_title_box.addView(top_main, p);
		
		//添加监听
		ImageView backBtn = (ImageView)top_main.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("opResult", saveFlag?"1":"0");
				setResult(RESULT_CANCELED, intent);
				finish();				
			}
		});

		//设置标题文本
		TextView title_text = (TextView)top_main.findViewById(R.id.title_text);
		title_text.setText("销售开单");
		
		 //设置顶部更多按钮不显示背景
        ImageView more_btn = (ImageView)top_main.findViewById(R.id.title_more_btn);
        more_btn.setImageDrawable(null); 
        
        //初始化页面高度
        Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
        // The scroll height is the screen height minus 170 dp, which is kept for the title and the
        // fee area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                screenSize.y - CommonUtils.dpToPx(getApplicationContext(), 170.0F));
		repairScrollBase.setLayoutParams(params);
		
		createBillTime =  (TextView) findViewById(R.id.createBillTime);
		
		// 查询出库销售单信息
		doEditInit();

	}	
	
	@Override
	protected void onDestroy() {
		// The check keeps a handler that another page registered later from being cleared.
		if (HandlerUtils.workerHandler == handler)
			HandlerUtils.workerHandler = null;
		super.onDestroy();
		setResult(RESULT_CANCELED, this.getIntent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports opResult, finishes the page and closes open dialogs. False is returned for
		// every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击了返回键
			Intent intent = getIntent();
			intent.putExtra("opResult", saveFlag?"1":"0");
			setResult(RESULT_CANCELED, intent);
			finish();
			DialogLauncher.dismissDialogs();
		}
		return false;
	}
	

	
	public void selectPartInfo()
	{
		Intent intent = new Intent(getApplicationContext(), SelectDepotPartInfoActivity.class); 
		// Uses the SELECT_CUSTOMER_INFO code, so the result goes through the customer branch of
		// onActivityResult. That branch reads "id" and "customerName".
		startActivityForResult(intent, SELECT_CUSTOMER_INFO);
	}
	

	
}
