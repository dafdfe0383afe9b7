/*
 * Shows a charge form for one bill and sends the payment split to the server. onCreate binds every
 * view first, because doEditInit starts the load whose results the Handler writes into those
 * views. The load fills the payment-way spinner rows, then posts the form data to the Handler.
 * There it fills the customer, the amount due, the prepay balance and a default WeChat amount,
 * then runs inputFormat. inputFormat is rerun on each focus change and before saving; it checks
 * every amount and writes the remaining debt. Save sends the amounts as one JSON "info" value, and
 * the static CheckUtils.locked flag allows one charge request at a time.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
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

public class CommonPayActivity extends BaseActivity {
	ScrollView commonChargeScroll;
	TextView commonChargeCustomerName;
	TextView commonChargeCustomerFee;
	Spinner payWaySpinner;
	
	TextView commonChargePrePay;
	TextView commonChargePrePayFee;

	TextView commonChargeCashPayFee;
	TextView commonChargeTransPayFee;
	TextView commonChargePosPayFee;
	TextView commonChargeWxPayFee;
	TextView commonChargeZfbPayFee;
	TextView commonChargeOtherPayFee;
	/**
	 * Read-only result field: inputFormat writes the amount due minus all paid amounts here after
	 * each check.
	 */
	TextView commonChargeDebtFee;//挂账
	
	Button commonChargeSave;
	Button commonChargeCancel;
	
	/**
	 * The adapter reads payWayListMap, which doEditInit refills once the load succeeds; until then
	 * the spinner has no rows.
	 */
	PayWayAdapter payWayAdapter=new PayWayAdapter();
	List<Map<String, Object>> payWayListMap=new ArrayList<Map<String, Object>>();
	
	/**
	 * Runs on the main thread and tells results apart by the string placed in msg.obj, so network
	 * callbacks can update views safely.
	 */
	private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	if(msg.obj.equals("ajaxQueryOneBillAndOtherInfoCharge")){
        		String msgString=msg.getData().getString("value");
        		// The message carries the whole "value" object of the load reply; the form fields
        		// sit under its "chargeForm" key.
        		JSONObject jsonObject=JSONObject.fromObject(msgString).getJSONObject("chargeForm");
        		
        		commonChargeCustomerName.setText(jsonObject.getString("customerName"));
        		commonChargeCustomerFee.setText("应付  "+jsonObject.getString("totalFee"));
        		// The tag keeps the bare totalFee because the visible text carries a label prefix;
        		// inputFormat reads the amount from the tag, not the text.
        		commonChargeCustomerFee.setTag(jsonObject.getString("totalFee"));
        		commonChargePrePay.setText(jsonObject.getString("prePay"));
        		// The whole amount due is put on the WeChat field as the default split before
        		// inputFormat computes the debt.
        		commonChargeWxPayFee.setText(jsonObject.getString("totalFee"));
        		// payWayListMap was swapped in and notified on the UI thread before this message
        		// was sent. Notifying here again is harmless.
        		payWayAdapter.notifyDataSetChanged();
        		inputFormat();
        		com.ralralia.util.PermissionChecker.hideLoading(CommonPayActivity.this);
        	}
        	
        	if(msg.obj.equals("ajaxCommonCharge")){
        		// The loading indicator is hidden before the reply is parsed, so it goes away on
        		// both the success and failure branches.
        		com.ralralia.util.PermissionChecker.hideLoading(CommonPayActivity.this);
        		String msgString=msg.getData().getString("info");
        		JSONObject jsonObject=JSONObject.fromObject(msgString);
        		String key=jsonObject.getString("key");
        		if(key.equals("1")){//保存成功
        			DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "收费成功", 500, false, new DialogMethod() {
        				@Override
        				public void tipMethod() {
        					// The launching intent is reused to carry opResult "1" back to the
        					// caller.
        					Intent intent = getIntent();
        					intent.putExtra("opResult","1");
        					// setResult must come before finish, or the caller does not receive
        					// the result; DialogActivity's stored instance is closed too.
        					CommonPayActivity.this.setResult(0, intent);
        					
        					CommonPayActivity.this.finish();
        					DialogActivity.instances.finish();
        				}
        			});
        		}else{//失败
        			System.out.println("111111111111111111111");
        			// On a failed charge the server's "value" text is shown and the form stays
        			// open for another try.
        			Toast.makeText(getApplicationContext(), jsonObject.getString("value"), Toast.LENGTH_LONG).show();
        		}
        	}
        }
	 };
	
	 /**
	  * Returns false at the first invalid field and shows a toast naming it; later fields are not
	  * checked then. Callers use the boolean only on save, so focus-change calls serve just to
	  * warn the user and refresh the debt.
	  */
	 private boolean inputFormat(){
         String fee_f = "0";
         // Before the load reply arrives the tag is null, so the amount due counts as "0".
         if(commonChargeCustomerFee.getTag() == null){
        	 fee_f ="0";
         }else{
        	 fee_f = commonChargeCustomerFee.getTag().toString();
         }
         
         if (!CheckUtils.isNonNegativeDecimal(fee_f)) {
        	 Toast.makeText(CommonPayActivity.this, "应收金额不正确", Toast.LENGTH_LONG).show();
        	 return false;
         }
        
        String prePay = "0";
		if(commonChargePrePay.getText()!=null){
			prePay = commonChargePrePay.getText().toString();
		}
		if (!CheckUtils.isNonNegativeDecimal(prePay)) {
			Toast.makeText(CommonPayActivity.this, "预存款不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String prePayFee = commonChargePrePayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(prePayFee)) {
			Toast.makeText(CommonPayActivity.this, "预存款支付金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// A negative comparison result is treated as the balance being smaller than the amount
		// taken from it, which the toast reports.
		if (CommonUtils.compareNumbers(prePay, prePayFee)<0) {
			Toast.makeText(CommonPayActivity.this, "预存款支付金额不能超过预存款", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String cashPayFee = commonChargeCashPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(cashPayFee)) {
			Toast.makeText(CommonPayActivity.this, "现金支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String transPayFee = commonChargeTransPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(transPayFee)) {
			Toast.makeText(CommonPayActivity.this, "转账支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String posPayFee = commonChargePosPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(posPayFee)) {
			Toast.makeText(CommonPayActivity.this, "刷卡支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String wxPayFee = commonChargeWxPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(wxPayFee)) {
			Toast.makeText(CommonPayActivity.this, "微信支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String zfbPayFee = commonChargeZfbPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(zfbPayFee)) {
			Toast.makeText(CommonPayActivity.this, "支付宝支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String otherPayFee = commonChargeOtherPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(otherPayFee)) {
			Toast.makeText(CommonPayActivity.this, "其它支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// Each string here has already passed isNonNegativeDecimal, and only then is it parsed by
		// the BigDecimal constructor. The amount due goes first, followed by the seven paid
		// amounts.
		BigDecimal decimal = CommonUtils.subtractDecimals(new BigDecimal[]{
				new BigDecimal(fee_f),
				new BigDecimal(cashPayFee),
				new BigDecimal(prePayFee), 
				new BigDecimal(transPayFee),
				new BigDecimal(posPayFee),
				new BigDecimal(wxPayFee),
				new BigDecimal(zfbPayFee),
				new BigDecimal(otherPayFee)});
		// The debt is displayed before its own check, so an overpayment still shows its value in
		// the field while the method returns false.
		commonChargeDebtFee.setText(decimal.toString());
		if (!CheckUtils.isNonNegativeDecimal(decimal.toString())) {
			Toast.makeText(CommonPayActivity.this, "挂账金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Loads the bill named by the intent's billId and billType and fills the spinner and form from
	 * the reply. It runs on each onCreate and shows a delayed loading indicator that every reply
	 * branch hides.
	 */
	public void doEditInit(){
		String billId=getIntent().getStringExtra("billId");
		String billType=getIntent().getStringExtra("billType");
		
		// LinkedHashMap keeps the request parameters in insertion order.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("billId",billId);
		map.put("billType",billType);
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this,"androidQueryId_ajaxQueryOneBillAndOtherInfoCharge", new ObserverCallBack() {
			public void back(String msg) {
				JSONObject jsonObject = JSONObject.fromObject(msg);
				// A key of "1" fills the form; for "0" the server's refusal text is shown. Any other
				// key hides the loading indicator and shows an error.
				if(jsonObject!=null&&("1".equals(jsonObject.get("key"))||"0".equals(jsonObject.get("key")))){
					if("0".equals(jsonObject.get("key"))){
						final String text=jsonObject.get("value").toString();
						handler.post(new Runnable() {
							@Override
							public void run() {
								PermissionChecker.hideLoading(CommonPayActivity.this);
								Toast.makeText(CommonPayActivity.this, text, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					JSONObject valueObject=jsonObject.getJSONObject("value");
					JSONArray payWayArray=valueObject.getJSONArray("payWayArray");
					// The rows are built apart and swapped in on the UI thread with the adapter's
					// notification, so the spinner never lays out rows it was not told of.
					final List<Map<String, Object>> rows=new ArrayList<Map<String, Object>>();
					// The first row is a placeholder with an empty id, so leaving the spinner
					// unchanged sends payWay "".
					Map<String, Object> payWayAllMap=new HashMap<String, Object>();
					payWayAllMap.put("id", "");
					payWayAllMap.put("name", "选择支付方式");
					rows.add(payWayAllMap);
					for(int i=0;i<payWayArray.size();i++){
						Map<String, Object> payWayMap=new HashMap<String, Object>();
						payWayMap.put("id", payWayArray.getJSONObject(i).getString("id"));
						payWayMap.put("name", payWayArray.getJSONObject(i).getString("name"));
						rows.add(payWayMap);
					}
					UiHelper.swapRows(payWayListMap, rows, payWayAdapter);
					
					// The form data is handed to the Handler as a string so the views are only
					// touched on the main thread.
					Message mess = new Message();
	        		mess.obj ="ajaxQueryOneBillAndOtherInfoCharge"; 
	        		
	        		Bundle b = new Bundle();
	        		b.putString("value", jsonObject.get("value").toString());
	        		mess.setData(b);
	        		handler.sendMessage(mess);
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(CommonPayActivity.this);
							Toast.makeText(CommonPayActivity.this, "加载失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		},map);	
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pay);
         
        // The flag is static and shared, so it is cleared on entry in case an earlier screen left
        // it set; otherwise save would never send.
        CheckUtils.locked=false;
        
        final LinearLayout titleLayout=(LinearLayout)findViewById(R.id.titleLayout);
    	final LinearLayout view = (LinearLayout)LayoutInflater.from(CommonPayActivity.this).inflate(R.layout.common_title_layout, null);
    	ImageView backImageView=(ImageView)view.findViewById(R.id.backImageView);
    	backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	// The title bar is 50 dp tall, scaled by CommonUtils.scaleByDpi.
    	titleLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
    	((TextView)view.findViewById(R.id.commonTitle)).setText("收费");
    	((ImageView)view.findViewById(R.id.commonTitleImg)).setImageDrawable(null);
    	((ImageView)view.findViewWithTag("lineView")).setBackgroundColor(getResources().getColor(R.color.line_color));
        
        commonChargeScroll=(ScrollView)findViewById(R.id.commonChargeScroll);
        Point sizePoint= CommonUtils.getScreenSizeDp(this);
        int height=180;
    	// The scroll view fills the screen height minus 190 dp, the 180 given by height plus 10
    	// more: on a 640 dp tall screen, 640 - 180 - 10 = 450 dp is passed to scaleByDpi.
    	commonChargeScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, sizePoint.y-height-10)));
        
    	commonChargeCustomerName=(TextView)findViewById(R.id.commonChargeCustomerName);
    	commonChargeCustomerFee=(TextView)findViewById(R.id.commonChargeCustomerFee);
    			
    	commonChargePrePay=(TextView)findViewById(R.id.commonChargePrePay);
    	commonChargePrePayFee=(TextView)findViewById(R.id.commonChargePrePayFee);	
    	commonChargeCashPayFee=(TextView)findViewById(R.id.commonChargeCashPayFee);
    	commonChargeTransPayFee=(TextView)findViewById(R.id.commonChargeTransPayFee);
    	commonChargePosPayFee=(TextView)findViewById(R.id.commonChargePosPayFee);
    	commonChargeWxPayFee=(TextView)findViewById(R.id.commonChargeWxPayFee);
    	commonChargeZfbPayFee=(TextView)findViewById(R.id.commonChargeZfbPayFee);
    	commonChargeOtherPayFee=(TextView)findViewById(R.id.commonChargeOtherPayFee);
    	commonChargeDebtFee=(TextView)findViewById(R.id.commonChargeDebtFee);
    	commonChargeSave=(Button)findViewById(R.id.commonChargeSave);
    	commonChargeCancel=(Button)findViewById(R.id.commonChargeCancel);
    	payWaySpinner=(Spinner)findViewById(R.id.payWaySpinner);
    	
    	payWaySpinner.setAdapter(payWayAdapter);
    	
    	/*依次校验输入*/
        commonChargePrePayFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
        });
        commonChargeCashPayFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
        });
        commonChargeTransPayFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
        });
        commonChargePosPayFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
        });
        commonChargeWxPayFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
        });
        commonChargeZfbPayFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
        });
        commonChargeOtherPayFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
        });
        
        commonChargeCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // Validates, then builds the charge payload from the same field texts that inputFormat
        // just accepted.
        commonChargeSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!inputFormat()){
					return;
				}

				String prePayFeeString = commonChargePrePayFee.getText().toString();
				String cashPayFeeString = commonChargeCashPayFee.getText().toString();
				String transPayFeeString = commonChargeTransPayFee.getText().toString();
				String posPayFeeString = commonChargePosPayFee.getText().toString();
				String wxPayFeeString = commonChargeWxPayFee.getText().toString();
				String zfbPayFeeString = commonChargeZfbPayFee.getText().toString();
				String otherPayFeeString = commonChargeOtherPayFee.getText().toString();
				
				String billId=getIntent().getStringExtra("billId");
				String billType=getIntent().getStringExtra("billType");
				Map<String,String> chargeMap = new LinkedHashMap<String, String>();
				JSONObject chargeMapsJO=new JSONObject();
				chargeMapsJO.put("billId",billId);
				chargeMapsJO.put("billType", billType);
				chargeMapsJO.put("storePay",prePayFeeString);
				chargeMapsJO.put("cashPay",cashPayFeeString);
				chargeMapsJO.put("transPay",transPayFeeString);
				chargeMapsJO.put("posPay",posPayFeeString);
				chargeMapsJO.put("wxPay",wxPayFeeString);
				chargeMapsJO.put("zfbPay",zfbPayFeeString);
				chargeMapsJO.put("otherPay",otherPayFeeString);
				// The bill time comes from the device clock, formatted as "yyyy-MM-dd HH:mm:ss".
				chargeMapsJO.put("createBillTime", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
				// The selected row's tag is the payment-way id that getView stored; with no
				// selected view the id is sent as "".
				chargeMapsJO.put("payWay", payWaySpinner.getSelectedView() == null ? "" : payWaySpinner.getSelectedView().getTag().toString());
				chargeMap.put("info",chargeMapsJO.toString());
				PermissionChecker.showLoadingDelayed(CommonPayActivity.this);
				// A tap while a charge is still in flight returns here without a second request;
				// the lock is set just before the request goes out.
				if (CheckUtils.locked) {
					return ;
				}
				CheckUtils.locked = true;

				AnsynHttpRequest.requestByPost(CommonPayActivity.this,"androidCommon_ajaxCommonCharge", new ObserverCallBack() {
					public void back(String msg) {
						// The lock is released whatever the reply says, so a failed charge can be
						// saved again.
						CheckUtils.locked = false;

						Message mess = new Message();
						mess.obj ="ajaxCommonCharge"; 
						
						Bundle b = new Bundle();
						b.putString("info",msg);
						mess.setData(b);
						handler.sendMessage(mess);
					}
				},chargeMap);	
			}
		});
        
        doEditInit();
	}
	
	/**
	 * Serves payWayListMap to the spinner; each row's view carries the payment-way id as its tag
	 * for the save handler to read.
	 */
	private class PayWayAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return payWayListMap.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row map; row data is read from payWayListMap
			// directly.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> payWayMap=payWayListMap.get(position);
			
			TextView textView=new TextView(CommonPayActivity.this);
			// Every row map must hold non-null "id" and "name" entries, or toString throws here.
			textView.setTag(payWayMap.get("id").toString());
			textView.setText(payWayMap.get("name").toString());
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CommonPayActivity.this, 50));
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			return textView;
		}
	}
}
