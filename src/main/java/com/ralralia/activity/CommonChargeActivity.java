/*
 * Runs a charge form for one bill: it loads the amount due, the prepaid and card balances and the
 * pay ways from the server, lets the user split the payment across several channels, and posts the
 * split back. onCreate wires the views and calls doEditInit. That request's callback rebuilds the
 * pay-way list and messages handler, which fills the fields and runs inputFormat. Save re-runs
 * inputFormat, packs every amount plus intent extras into one JSON string and posts it under the
 * static CheckUtils.locked flag. The reply returns through handler too, which on success hands
 * opResult "1" back to the caller and closes the screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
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

/**
 * View tags carry data the save step reads: the receivable sits on the fee view's tag, the card id
 * on the card-balance view's tag, and the pay-way id on each spinner row's tag.
 */
public class CommonChargeActivity extends BaseActivity {
	
	/**
	 * Created with the field, before onCreate, so the spinner can bind to it at once while
	 * payWayListMap is still empty.
	 */
	PayWayAdapter payWayAdapter = new PayWayAdapter();
	
	ScrollView commonChargeScroll;
	TextView commonChargeCustomerName;
	TextView commonChargeCustomerFee;
	TextView commonChargePrePay;
	TextView commonChargePrePayFee;
	TextView commonChargeCashPayFee;
	TextView commonChargeTransPayFee;
	TextView commonChargePosPayFee;
	TextView commonChargeWxPayFee;
	TextView commonChargeZfbPayFee;
	TextView commonChargeOtherPayFee;
	TextView commonChargeCardLeft;
	EditText commonChargeCardPay;
	TextView commonChargeDebtFee;
	CheckBox sendMessage;
	Button commonChargeSave;
	Button commonChargeCancel;
	Spinner payWaySpinner;
	
	
	/**
	 * Rows are maps with an "id" and a "name" entry; the adapter reads both by those keys. Row 0
	 * is the placeholder that doEditInit inserts.
	 */
	List<Map<String,Object>> payWayListMap = new ArrayList<Map<String,Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_charge);
		
		// CheckUtils.locked is static, so a flag left set by an earlier screen would block saving
		// here; clearing it on create lets the first save through.
		CheckUtils.locked=false;

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.common_charge_main_layout);

		LinearLayout title = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.title_layout, null);
		
		((ImageView)title.findViewById(R.id.icon_back_white)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonChargeActivity.this.finish();
			}
		});
		// The title bar is inflated separately and added to the main layout with a height of 50
		// converted by spToPx; its back icon only finishes the activity.
		mainLayout.addView(title, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this,50)));
		((TextView) title.findViewById(R.id.tv_title)).setText("收费");
		((ImageView) title.findViewById(R.id.iv_edit)).setImageDrawable(null);
		((ImageView) title.findViewWithTag("lineView"))
				.setBackgroundColor(getResources().getColor(R.color.gray_title_text));
		
		commonChargeScroll = (ScrollView) findViewById(R.id.common_charge_scrollview);
		Point pointScroll=CommonUtils.getScreenSizeDp(this);
		// Scroll height is the screen height in dp less 220 for the fixed parts around it. A 640
		// dp screen gives 640-50-50-110-10 = 420, which spToPx converts to pixels.
		commonChargeScroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, pointScroll.y-50-50-110-10)));
		
		commonChargeCustomerName = (TextView) findViewById(R.id.common_charge_customer_name);
		commonChargeCustomerFee = (TextView) findViewById(R.id.common_charge_need_pay_fee);
		commonChargePrePay = (TextView) findViewById(R.id.common_charge_pre_pay);
		commonChargePrePayFee = (TextView) findViewById(R.id.common_charge_pre_pay_fee);
		commonChargeCashPayFee = (TextView) findViewById(R.id.common_charge_cash_pay_fee);
		commonChargeTransPayFee = (TextView) findViewById(R.id.common_charge_trans_pay_fee);
		commonChargePosPayFee = (TextView) findViewById(R.id.common_charge_pos_pay_fee);
		commonChargeWxPayFee = (TextView) findViewById(R.id.common_charge_wx_pay_fee);
		commonChargeZfbPayFee = (TextView) findViewById(R.id.common_charge_zfb_pay_fee);
		commonChargeOtherPayFee = (TextView) findViewById(R.id.common_charge_other_pay_fee);
		commonChargeCardLeft = (TextView) findViewById(R.id.common_charge_card_left);
		commonChargeCardPay = (EditText) findViewById(R.id.common_charge_card_pay);
		commonChargeDebtFee = (TextView) findViewById(R.id.common_charge_debt_fee);
		sendMessage = (CheckBox) findViewById(R.id.common_charge_send_message);
		commonChargeSave = (Button) findViewById(R.id.common_charge_save);
		commonChargeCancel = (Button) findViewById(R.id.common_charge_cancel);
		payWaySpinner = (Spinner) findViewById(R.id.common_charge_pay_way);
		payWaySpinner.setAdapter(payWayAdapter);
		
		// Every amount field re-runs inputFormat when focus changes either way, so the debt figure
		// is recomputed and a bad value is reported as soon as the user moves between fields.
		commonChargeCardPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
		});
		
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
				CommonChargeActivity.this.finish();
			}
		});
		
		commonChargeSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Validation also refreshes the debt field, so the values read below are the ones
				// just checked.
				if (!CommonChargeActivity.this.inputFormat()) {
					return;
				}
				
				String storePay = commonChargePrePayFee.getText().toString();
				String cashPay = commonChargeCashPayFee.getText().toString();
				String transPay = commonChargeTransPayFee.getText().toString();
				String posPay = commonChargePosPayFee.getText().toString();
				String wxPay = commonChargeWxPayFee.getText().toString();
				String zfbPay = commonChargeZfbPayFee.getText().toString();
				String otherPay = commonChargeOtherPayFee.getText().toString();
				// The tag holds the card id that handler set from "cardId"; it is empty until the
				// load reply has arrived.
				String cardId = commonChargeCardLeft.getTag().toString();
				String cardPay = commonChargeCardPay.getText().toString();
				// billId and billType come from the starting intent, the same extras doEditInit
				// sent when loading the bill.
				String billId = getIntent().getStringExtra("billId");
				String billType = getIntent().getStringExtra("billType");
				
				Map<String, String> map = new LinkedHashMap<String, String>();
				JSONObject info = new JSONObject();
				info.put("billId", billId);
				info.put("billType", billType);
				info.put("storePay", storePay);
				info.put("cashPay", cashPay);
				info.put("transPay", transPay);
				info.put("posPay", posPay);
				info.put("wxPay", wxPay);
				info.put("zfbPay", zfbPay);
				info.put("otherPay", otherPay);
				info.put("cardId", cardId);
				info.put("cardPay", cardPay);
				info.put("createBillTime", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
				// The selected row's tag is its pay-way id, so leaving the placeholder selected
				// sends an empty payWay.
				info.put("payWay",payWaySpinner.getSelectedView().getTag().toString());
				// needPay is the raw receivable from the tag, not the "应收" display text.
				info.put("needPay", commonChargeCustomerFee.getTag().toString());
				// The flag is sent as "yes" or as an empty string, never as a boolean.
				info.put("sendMessage", sendMessage.isChecked()?"yes":"");
				info.put("info", getIntent().getStringExtra("moreInfo"));
				// The server receives a single form field "info" whose value is the whole JSON
				// object as text.
				map.put("info", info.toString());
				PermissionChecker.showLoadingDelayed(CommonChargeActivity.this);
				
				// The lock stays set from here until the response callback clears it, so a second
				// tap while the request is pending returns without posting again.
				if (CheckUtils.locked) {
					return;
				}
				CheckUtils.locked=true;

				AnsynHttpRequest.requestByPost(CommonChargeActivity.this,
				"androidCommon_ajaxCommonCharge",
				new ObserverCallBack() {
			@Override
			public void back(String info) {
				// The lock is released before the reply is handed to handler, whatever the reply
				// holds, so a failed charge can be retried.
				CheckUtils.locked=false;
				Message msg = new Message();
				msg.obj = "ajaxCommonCharge";
				Bundle bundle = new Bundle();
				bundle.putString("info", info);
				msg.setData(bundle);
				handler.sendMessage(msg);
				
			}
		}, map);
				
			}
		});
		doEditInit();
	}
	
	// 格式输入判断
	private boolean inputFormat() {
		// The receivable comes from the tag, not the view text, because the text has a label in
		// front of the number; with no tag yet it counts as 0.
		String customerFee = commonChargeCustomerFee.getTag() == null ? "0" : commonChargeCustomerFee.getTag().toString();
		if (!CheckUtils.isNonNegativeDecimal(customerFee)) { 
			Toast.makeText(this, "应收金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		// The prepaid balance is checked first because the prepaid payment is compared against it
		// below.
		String storePrePay = commonChargePrePay.getText() == null ? "0" : commonChargePrePay.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(storePrePay)) { 
			Toast.makeText(this, "预存款不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		String storePrePayFee = commonChargePrePayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(storePrePayFee)) { 
			Toast.makeText(this, "预存款支付金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		// The prepaid payment is rejected when compareNumbers of the balance against the payment
		// is negative.
		if (CommonUtils.compareNumbers(storePrePay, storePrePayFee)<0) { 
			Toast.makeText(this, "预存款支付金额不能超过预存款", Toast.LENGTH_LONG).show();
			return false;
		}
		String cashPayFee = commonChargeCashPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(cashPayFee)) { 
			Toast.makeText(this, "现金支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		String transPayFee = commonChargeTransPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(transPayFee)) { 
			Toast.makeText(this, "转账支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		String posPayFee = commonChargePosPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(posPayFee)) {
			Toast.makeText(this, "刷卡支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		String wxPayFee = commonChargeWxPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(wxPayFee)) {
			Toast.makeText(this, "微信支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		String zfbPayFee = commonChargeZfbPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(zfbPayFee)) {
			Toast.makeText(this, "支付宝支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		String otherPayFee = commonChargeOtherPayFee.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(otherPayFee)) {
			Toast.makeText(this, "其它支付不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		// cardLeft is not checked as a decimal on its own; it goes straight into a BigDecimal
		// below.
		String cardLeft = commonChargeCardLeft.getText()==null?"0":commonChargeCardLeft.getText().toString();
		String cardPayFee = commonChargeCardPay.getText().toString();
		if (!CheckUtils.isNonNegativeDecimal(cardPayFee)) {
			Toast.makeText(this, "会员卡支付金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		// The same rule as for the prepaid balance: the card payment is rejected when
		// compareNumbers of card balance against payment is negative.
		if (CommonUtils.compareNumbers(new BigDecimal(cardLeft), new BigDecimal(cardPayFee))<0) {
			Toast.makeText(this, "会员卡余额不足，不能支付", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// The receivable is passed first, followed by the eight payment amounts: cash, prepaid,
		// card, transfer, POS, WeChat, Alipay and other.
		String debit = CommonUtils.subtractDecimals(new BigDecimal[]{new BigDecimal(customerFee), new BigDecimal(cashPayFee),
				new BigDecimal(storePrePayFee), new BigDecimal(cardPayFee),
				new BigDecimal(transPayFee),new BigDecimal(posPayFee),
				new BigDecimal(wxPayFee),new BigDecimal(zfbPayFee),
				new BigDecimal(otherPayFee)}).toString();
		// The result is shown before it is checked, so a negative figure stays visible next to the
		// error toast.
		commonChargeDebtFee.setText(debit);
		
		// A result that fails the non-negative check stops validation, which blocks saving.
		if (!CheckUtils.isNonNegativeDecimal(debit)) { 
			Toast.makeText(this, "挂账金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}
	
	// 数据回显
	public void doEditInit() {
		// All four extras go to the server unchanged; customerId and actualFee are used only for
		// this query.
		final String customerId = getIntent().getStringExtra("customerId");
		final String actualFee = getIntent().getStringExtra("actualFee");
		final String billId = getIntent().getStringExtra("billId");
		final String billType = getIntent().getStringExtra("billType");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("customerId", customerId);
		map.put("actualFee", actualFee);
		map.put("billId", billId);
		map.put("billType", billType);
		PermissionChecker.showLoadingDelayed(CommonChargeActivity.this);
		AnsynHttpRequest.requestByPost(CommonChargeActivity.this,
				"androidQueryId_ajaxQueryOneBillAndOtherInfoCharge",
				new ObserverCallBack() {
					@Override
					public void back(String info) {
						// A reply whose "key" is neither "1" nor "0" skips handler and only hides
						// the loader with a failure toast.
						JSONObject obj = JSONObject.fromObject(info);
						// Both "1" and "0" are forwarded. For "0", "value" holds the error text, which
						// the handler shows, so no pay ways are read from it.
						if (obj != null
								&& ("1".equals(obj.get("key")) || "0".equals(obj.get("key")))) {
							JSONArray payWayArray = "1".equals(obj.get("key")) ? obj.getJSONObject("value").getJSONArray("payWayArray") : new JSONArray();
							// The list is rebuilt with a placeholder at index 0, so the spinner
							// starts on an entry whose id is empty. It is built apart and swapped in
							// on the UI thread with the adapter's notification.
							final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
							Map<String,Object> payWayMap = new HashMap<String, Object>();
							payWayMap.put("id", "");
							payWayMap.put("name", "选择支付方式");
							rows.add(payWayMap);
							for (int i = 0; i < payWayArray.size(); i++) {
								payWayMap = new HashMap<String, Object>();
								payWayMap.put("id", payWayArray.getJSONObject(i).getString("id"));
								payWayMap.put("name", payWayArray.getJSONObject(i).getString("name"));
								rows.add(payWayMap);
							}
							// payWayListMap is shared with the adapter, which is why the rows are
							// collected in a separate list first.
							UiHelper.swapRows(payWayListMap, rows, payWayAdapter);
							Message msg = new Message();
							msg.obj = "ajaxQueryOneBillAndOtherInfoCharge";
							Bundle bundle = new Bundle();
							// Both entries are passed on as strings; handler parses "value" again
							// as JSON.
							bundle.putString("key", obj.get("key").toString());
							bundle.putString("value", obj.get("value").toString());
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									PermissionChecker.hideLoading(CommonChargeActivity.this);
									Toast.makeText(CommonChargeActivity.this, "加载失败", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}, map);
	}

	/**
	 * Runs on the main thread and tells the two replies apart by the string in msg.obj; both
	 * network callbacks reach the UI only through it.
	 */
	private Handler handler = new Handler() {
		// 创建消息处理器对象
		@Override
		public void handleMessage(Message msg) {
			// 在这里可以进行UI操作
			if (msg.obj.equals("ajaxQueryOneBillAndOtherInfoCharge")) {
				Bundle bundle = msg.getData();
				// On key "0", "value" is the server's message text, shown as it is.
				if ("0".equals(bundle.getString("key"))) {
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(CommonChargeActivity.this);
					return;
				}
				// The form values sit under "chargeForm"; "messageTip" is read from the top level
				// of "value".
				JSONObject value_json = JSONObject.fromObject(bundle.getString("value"));
				JSONObject json = value_json.getJSONObject("chargeForm");
				commonChargeCustomerName.setText(json.getString("customerName"));
				commonChargeCustomerFee.setText("应收  "+json.getString("totalFee"));
				// The tag keeps the bare number that inputFormat and save read.
				commonChargeCustomerFee.setTag(json.getString("totalFee"));
				commonChargePrePay.setText(json.getString("preGain"));
				commonChargeCardLeft.setText(json.getString("cardLeft"));
				// The card id is stored on the balance view so that save can send it as cardId.
				commonChargeCardLeft.setTag(json.getString("cardId"));
				// The WeChat amount starts at the full receivable, so the form opens with the
				// whole bill assigned to WeChat pay.
				commonChargeWxPayFee.setText(json.getString("totalFee"));
				// Only a "messageTip" of "yes" reveals the send-message row and ticks it;
				// otherwise the checkbox keeps its layout state.
				if (JSONObject.fromObject(bundle.getString("value")).optString("messageTip", "").equals("yes")) {
					((LinearLayout)CommonChargeActivity.this.findViewById(R.id.common_charge_send_message_layout)).setVisibility(View.VISIBLE);
					sendMessage.setChecked(true);
				}
				payWayAdapter.notifyDataSetChanged();
				// Validation runs once here so the debt field shows a value from the loaded
				// amounts right away.
				inputFormat();
				PermissionChecker.hideLoading(CommonChargeActivity.this);
			}
			if (msg.obj.equals("ajaxCommonCharge")) {
				PermissionChecker.hideLoading(CommonChargeActivity.this);
				Bundle bundle = msg.getData();
				JSONObject obj = JSONObject.fromObject(bundle.getString("info"));
				// Any key other than "1" is treated as a failure, and "value" is shown as the
				// error text.
				if (obj.getString("key").equals("1")) {
					//提示消息
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "收费成功", 300, false,new DialogMethod() {
						@Override
						public void tipMethod() {
							// The starting intent is returned as the result with opResult "1" and
							// result code 0, so the caller receives its own extras back.
							Intent intent=getIntent();
							intent.putExtra("opResult", "1");
							setResult(0, intent);
							CommonChargeActivity.this.finish();
							// DialogActivity.instances is closed too, so success also dismisses
							// that screen.
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), obj.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Spinner adapter over payWayListMap; it reads the list by position, so the list must change
	 * only on the main thread before notifyDataSetChanged.
	 */
	private class PayWayAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return payWayListMap.size();
		}

		@Override
		public Object getItem(int location) {
			// Returns the position, not the row map; callers that need the id read the view tag
			// instead.
			return location;
		}

		@Override
		public long getItemId(int location) {
			return location;
		}

		@Override
		public View getView(int location, View convertView, ViewGroup parent) {
			Map<String, Object> map = payWayListMap.get(location);
			// A new TextView is built on each call and convertView is not reused.
			TextView textView = new TextView(CommonChargeActivity.this);
			// The id stored in the tag is what save reads through getSelectedView; the placeholder
			// row's tag is an empty string.
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CommonChargeActivity.this,50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			return textView;
		}
		
	}
}
