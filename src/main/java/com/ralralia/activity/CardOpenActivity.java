/*
 * Builds and submits the form for opening a membership card for a customer. On create it binds the
 * views, registers its handler in HandlerUtils and posts one request whose reply fills three
 * spinners; each spinner list starts with a placeholder row that has an empty id. That reply then
 * passes the default sales person and expiry time to the handler on the activity's thread. Picking
 * a package posts a second request whose reply also goes through the handler and fills the count
 * and fee fields. The charge button checks permission and the form, then passes the values as JSON
 * to CommonChargeActivity, whose result ends this screen with opResult "1".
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
import com.ralralia.util.UiHelper;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CardOpenActivity extends BaseActivity {
	/**
	 * Form views, bound in onCreate; several are declared as TextView but hold EditText instances,
	 * so only TextView methods are used on them.
	 */
	ScrollView repairScrollBase;
	Button cardOpenCharge;
	TextView customerName;
	TextView cardNo;
	TextView cardPassWord;
	Spinner cardPackageSpinner;
	TextView cardTimes;
	TextView cardPrincipalFee;
	TextView cardGiveFee;
	TextView cardGiveScore;
	TextView cardActualFee;
	TextView cardOutTime;
	Spinner cardTypeSpinner;
	Spinner salePersonSpinner;

	/**
	 * Each adapter reads the matching list field directly by position; once loaded, row 0 of each
	 * list is a placeholder with an empty id.
	 */
	CardPackageAdapter cardPackageAdapter = new CardPackageAdapter();
	CardTypeAdapter cardTypeAdapter = new CardTypeAdapter();
	SalePersonAdapter salePersonAdapter = new SalePersonAdapter();
	List<Map<String, Object>> cardPackageListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> cardTypeListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> salePersonListMap = new ArrayList<Map<String, Object>>();

	/**
	 * Id of the sales person to preselect; empty until the opening reply sets it in the handler,
	 * and reapplied on every SalePersonAdapter refresh.
	 */
	String defaultAgent = "";
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private static final int SELECT_TIME = 1;
	private static final int SELECT_CUSTOMER_INFO = 2;
	private static final int SHOW_CHARGE = 3;
	/**
	 * Reported to the caller as opResult "1" or "0" when the screen is left by the back key or the
	 * toolbar arrow.
	 */
	Boolean saveFlag = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK, and result code 0 is RESULT_CANCELED.
		if (keyCode == 4) {
			Intent intent = getIntent();
			intent.putExtra("opResult", saveFlag ? "1" : "0");
			setResult(0, intent);
			finish();
			DialogLauncher.dismissDialogs();
		}
		return false;
	}

	/**
	 * Checks the form top to bottom and stops at the first gap, so one tap shows at most one
	 * message. A null customer tag means no customer was picked yet, since only onActivityResult
	 * sets it. The spinner checks read the id tag of the shown row, so the placeholder row with
	 * its empty id fails just like no selection. doShowCharge depends on every one of these checks
	 * having passed.
	 */
	public boolean checkSave() {
		if (customerName.getTag() == null) {
			Toast.makeText(this, "请选择客户", Toast.LENGTH_LONG).show();
			return false;
		}
		if (CheckUtils.isEmpty(cardNo.getText().toString().trim())) {
			Toast.makeText(this, "请输入卡号", Toast.LENGTH_LONG).show();
			return false;
		}
		if (cardPackageSpinner.getSelectedView() == null || CheckUtils.isEmpty(CheckUtils.trimOrEmpty(cardPackageSpinner.getSelectedView().getTag().toString()))) {
			Toast.makeText(this, "请选择卡套餐", Toast.LENGTH_LONG).show();
			return false;
		}
		// The four amounts may be zero but must pass CheckUtils.isNonNegativeDecimal; a package
		// reply fills them, yet they stay editable.
		if (!CheckUtils.isNonNegativeDecimal(cardPrincipalFee.getText().toString().trim())) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!CheckUtils.isNonNegativeDecimal(cardGiveFee.getText().toString().trim())) {
			Toast.makeText(this, "请输入赠送金额", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!CheckUtils.isNonNegativeDecimal(cardGiveScore.getText().toString().trim())) {
			Toast.makeText(this, "请输入赠送积分", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!CheckUtils.isNonNegativeDecimal(cardActualFee.getText().toString().trim())) {
			Toast.makeText(this, "请输入实收金额", Toast.LENGTH_LONG).show();
			return false;
		}
		if (cardTypeSpinner.getSelectedView() == null || CheckUtils.isEmpty(CheckUtils.trimOrEmpty(cardTypeSpinner.getSelectedView().getTag().toString()))) {
			Toast.makeText(this, "请选择卡类型", Toast.LENGTH_LONG).show();
			return false;
		}
		if (salePersonSpinner.getSelectedView() == null || CheckUtils.isEmpty(CheckUtils.trimOrEmpty(salePersonSpinner.getSelectedView().getTag().toString()))) {
			Toast.makeText(this, "请选择销售人员", Toast.LENGTH_LONG).show();
			return false;
		}
		// Not trimmed, since only the date picker or the opening reply writes this field.
		if (CheckUtils.isEmpty(cardOutTime.getText().toString())) {
			Toast.makeText(this, "请选择计次到期时间", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Loads the spinner choices and defaults with an empty parameter map. A null reply, or a key
	 * other than "1" or "0", leaves the form unchanged.
	 */
	public void doEditInit() {
		Map<String, String> paramsMap = new LinkedHashMap<>();
		AnsynHttpRequest.requestByPost(CardOpenActivity.this, "androidQueryId_ajaxQueryCardOpen", new ObserverCallBack() {

			@Override
			public void back(String responseString) {
				JSONObject jsonObject = JSONObject.fromObject(responseString);
				if (jsonObject == null) {
					return;
				} else if (jsonObject.get("key").equals("1") || jsonObject.get("key").equals("0")) {
					// For "0", "value" holds the refusal text, which is shown instead of the lists.
					if (jsonObject.get("key").equals("0")) {
						final String refusal = jsonObject.get("value").toString();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(CardOpenActivity.this, refusal, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}

					// The lists are built apart and swapped in on the UI thread with the adapters'
					// notifications, so the spinners never lay out rows they were not told of.
					JSONArray packageArray = jsonObject.getJSONObject("value").getJSONArray("packagesArray");
					// The placeholder goes first and every server entry follows it, so spinner
					// position n shows entry n-1 of packagesArray; for example, position 1 is
					// packagesArray entry 0.
					final List<Map<String, Object>> packages = new ArrayList<Map<String, Object>>();
					Map<String, Object> map0 = new HashMap<>();
					map0.put("id", "");
					map0.put("name", "选择套餐");
					packages.add(map0);
					for (int i = 0; i < packageArray.size(); i++) {
						Map<String, Object> map = new HashMap<>();
						map.put("id", packageArray.getJSONObject(i).getString("id"));
						map.put("name", packageArray.getJSONObject(i).getString("name"));
						packages.add(map);
					}

					// Card types and sales persons are built the same way, each behind its own
					// placeholder row.
					JSONArray typeArray = jsonObject.getJSONObject("value").getJSONArray("cardTypes");
					final List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
					Map<String, Object> map01 = new HashMap<>();
					map01.put("id", "");
					map01.put("name", "选择卡类型");
					types.add(map01);
					for (int i = 0; i < typeArray.size(); i++) {
						Map<String, Object> map = new HashMap<>();
						map.put("id", typeArray.getJSONObject(i).getString("id"));
						map.put("name", typeArray.getJSONObject(i).getString("name"));
						types.add(map);
					}
					JSONArray salePersonArray = jsonObject.getJSONObject("value").getJSONArray("userArray");
					final List<Map<String, Object>> salePersons = new ArrayList<Map<String, Object>>();
					Map<String, Object> map02 = new HashMap<>();
					map02.put("id", "");
					map02.put("name", "选择销售人");
					salePersons.add(map02);
					for (int i = 0; i < salePersonArray.size(); i++) {
						Map<String, Object> map = new HashMap<>();
						map.put("id", salePersonArray.getJSONObject(i).getString("id"));
						map.put("name", salePersonArray.getJSONObject(i).getString("name"));
						salePersons.add(map);
					}
					UiHelper.swapRows(cardPackageListMap, packages, cardPackageAdapter);
					UiHelper.swapRows(cardTypeListMap, types, cardTypeAdapter);
					UiHelper.swapRows(salePersonListMap, salePersons, salePersonAdapter);
					// The adapters are notified again through the handler once the default sales
					// person is set. That handler was created with the activity, so it runs on the
					// thread that built the activity.
					Message msg = new Message();
					msg.obj = "ajaxQueryCardOpen";
					Bundle bundle = new Bundle();
					// The whole value object travels as a string, because the handler reads
					// defaultSalePersonId and cardOutTime from it.
					bundle.putString("value", jsonObject.get("value").toString());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}

			}
		}, paramsMap);
	}

	/**
	 * Requires that checkSave passed, because it reads the customer tag and the three spinners'
	 * selected views directly. The charge screen gets the customer, bill type CLUB_CARD_OPEN and
	 * the amount due as separate extras, and every form value inside the moreInfo JSON.
	 */
	public void doShowCharge() {
		Intent intent = new Intent(getApplicationContext(), CommonChargeActivity.class);
		intent.putExtra("customerId", customerName.getTag().toString());
		intent.putExtra("billType","CLUB_CARD_OPEN");
		intent.putExtra("actualFee", cardActualFee.getText().toString().trim());
		JSONObject jsonObject = new JSONObject();
		jsonObject.element("customerId", customerName.getTag().toString());
		jsonObject.element("cardNo", cardNo.getText().toString().trim());
		// The password is optional, so an empty field is sent as an empty string.
		jsonObject.element("passWord", CheckUtils.nullToEmpty(cardPassWord.getText().toString().trim()));
		jsonObject.element("packageClubInfoId", CheckUtils.trimOrEmpty(cardPackageSpinner.getSelectedView().getTag().toString()));
		jsonObject.element("principalFee", cardPrincipalFee.getText().toString().trim());
		jsonObject.element("giveFee", cardGiveFee.getText().toString().trim());
		jsonObject.element("giveScore", cardGiveScore.getText().toString().trim());
		// needPay carries the same actual fee that also goes out as the actualFee extra.
		jsonObject.element("needPay", cardActualFee.getText().toString().trim());
		jsonObject.element("cardTypeId", cardTypeSpinner.getSelectedView().getTag().toString());
		jsonObject.element("salePersonId", salePersonSpinner.getSelectedView().getTag().toString());
		// openTime is the device clock at the moment of charging, in the same pattern the expiry
		// field uses.
		jsonObject.element("openTime", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		jsonObject.element("endTime", cardOutTime.getText().toString());
		intent.putExtra("moreInfo", jsonObject.toString());
		startActivityForResult(intent, SHOW_CHARGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch acts only on result code 0 with non-null data.
		if ((requestCode == SELECT_CUSTOMER_INFO) && (resultCode == 0) && (data != null)) {
			Bundle bundle = data.getExtras();
			String id = bundle.getString("id");
			String name = bundle.getString("customerName");
			customerName.setText(name);
			// The plain tag holds the customer id that checkSave tests and doShowCharge sends; the
			// keyed tags keep the discount values beside it.
			customerName.setTag(id);
			customerName.setTag(R.id.text_discount, bundle.getString("discount"));
			customerName.setTag(R.id.text_discount_part, bundle.getString("discountPart"));
		}
		if ((requestCode == SELECT_TIME) && (resultCode == 0) && (data != null)) {
			// The picker returns a Date under "time", formatted here with the same pattern sent to
			// it as "model".
			String datetime = DateUtil.format(((Date) data.getExtras().get("time")), "yyyy-MM-dd HH:mm:ss");
			cardOutTime.setText(datetime);
		}
		if ((requestCode == SHOW_CHARGE) && (resultCode == 0) && (data != null)) {
			// A finished charge ends this screen with opResult "1" and also calls finish on the
			// activity held in DialogActivity.instances.
			Intent intent = getIntent();
			intent.putExtra("opResult", "1");
			setResult(0, intent);
			finish();
			DialogActivity.instances.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_card_open);
		// Registers this screen's handler in a shared field; onDestroy clears it only if it still
		// points here.
		HandlerUtils.workerHandler = handler;
		repairScrollBase = (ScrollView) findViewById(R.id.repair_scroll_base);
		cardOpenCharge = (Button) findViewById(R.id.card_open_charge);
		customerName = (TextView) findViewById(R.id.car_owner_name);
		customerName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), SelectCustomerActivity.class);
				CardOpenActivity.this.startActivityForResult(intent, SELECT_CUSTOMER_INFO);
			}
		});
		cardNo = (EditText) findViewById(R.id.card_no);
		cardPassWord = (EditText) findViewById(R.id.card_password);
		cardPackageSpinner = (Spinner) findViewById(R.id.card_package_spinner);
		cardPackageSpinner.setAdapter(cardPackageAdapter);
		// Every selection, the placeholder included, calls queryOnePackageInfo with the row's id
		// tag; for the placeholder that only clears the fee fields.
		cardPackageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				queryOnePackageInfo(view.getTag().toString());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cardTimes = (TextView) findViewById(R.id.card_times);
		cardPrincipalFee = (EditText) findViewById(R.id.card_principal_fee);
		cardGiveFee = (EditText) findViewById(R.id.card_give_fee);
		cardGiveScore = (EditText) findViewById(R.id.card_give_score);
		cardActualFee = (EditText) findViewById(R.id.card_actual_fee);
		cardTypeSpinner = (Spinner) findViewById(R.id.card_type_spinner);
		cardTypeSpinner.setAdapter(cardTypeAdapter);
		salePersonSpinner = (Spinner) findViewById(R.id.card_sale_person_spinner);
		salePersonSpinner.setAdapter(salePersonAdapter);
		cardOutTime = (TextView) findViewById(R.id.card_over);

		LinearLayout rl_tool = (LinearLayout) findViewById(R.id.r);
		final LinearLayout view = ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.tool_bar, null));
		((ImageView) view.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = getIntent();
				intent.putExtra("opResult", saveFlag ? "1" : "0");
				// RESULT_CANCELED is 0, the same code the back key sets, so both exits report to
				// the caller in the same way.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		rl_tool.addView(view, new RelativeLayout.LayoutParams(-1, CommonUtils.scaleByDpi(this, 50)));
		((TextView) view.findViewById(R.id.tool_title)).setText("会员开卡");
		((ImageView) view.findViewById(R.id.btn_icon)).setImageDrawable(null);
		Point size = CommonUtils.getScreenSizeWithFallback(this);
		// Fixes the scroll area to the screen height minus 110 dp converted to pixels, so its
		// height does not follow its content.
		int scrollHeight = size.y - CommonUtils.dpToPx(this.getApplicationContext(), 110.0F);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, scrollHeight);
		repairScrollBase.setLayoutParams(lp);
		cardOutTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The picker opens at the current expiry text and is told the pattern to return it
				// in.
				Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				String date = cardOutTime.getText().toString();
				intent.putExtra("datetime", date);
				intent.putExtra("model", "yyyy-MM-dd HH:mm:ss");
				CardOpenActivity.this.startActivityForResult(intent, SELECT_TIME);
			}
		});

		cardOpenCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The permission check runs on every tap, before any form validation.
				if (!PermissionChecker.checkLoginPermission(CardOpenActivity.this, "ClubCardOpenMenu")) {
					Toast.makeText(CardOpenActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				saveCardOpen();
			}
		});
		// Loading starts only after every view and adapter is bound, because the reply's handler
		// message writes to them.
		doEditInit();
	}

	/**
	 * Clears the five package fields first, so an empty id, a refused reply or a pending request
	 * never leaves the previous package's numbers on screen. An empty id, as from the placeholder
	 * row, stops here without sending a request.
	 */
	public void queryOnePackageInfo(String packageId) {
		cardTimes.setText("");
		cardPrincipalFee.setText("");
		cardGiveFee.setText("");
		cardGiveScore.setText("");
		cardActualFee.setText("");
		if (CheckUtils.isEmpty(packageId))
			return;

		Map<String, String> paramsMap = new LinkedHashMap<>();
		paramsMap.put("id", packageId);
		// When another request already holds the lock, this selection is dropped here; the earlier
		// reply sees that the selection changed and queries it again.
		if(CheckUtils.tryLock())
			return;
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(CardOpenActivity.this, "androidQueryId_ajaxQueryOnePackageClubInfo", new ObserverCallBack() {

			@Override
			public void back(String responseString) {
				// Unlocking and hiding the loader happen before parsing, so a null or unexpected
				// reply still releases both.
				CheckUtils.unlock();
				PermissionChecker.hideLoading(CardOpenActivity.this);
				JSONObject jsonObject = JSONObject.fromObject(responseString);
				if (jsonObject == null) {
					return;
				} else if (jsonObject.get("key").equals("1") || jsonObject.get("key").equals("0")) {

					// The reply goes to the handler along with the id that was queried, so the
					// handler can tell a stale reply from the current selection.
					Message msg = new Message();
					msg.obj = "ajaxQueryOnePackageClubInfo";
					Bundle bundle = new Bundle();
					bundle.putString("key", jsonObject.get("key").toString());
					bundle.putString("packageId", packageId);
					bundle.putString("value", jsonObject.get("value").toString());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}

			}
		}, paramsMap);
	}

	public void saveCardOpen() {
		if (!checkSave()) {
			return;
		}
		doShowCharge();
	}

	/**
	 * getItem and getItemId both return the position. getView builds a new row on every call and
	 * ignores the recycled view. It stores the map's id as the row's tag, which checkSave,
	 * doShowCharge and the selection listener read.
	 */
	private class CardPackageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cardPackageListMap.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			Map<String, Object> map = cardPackageListMap.get(position);
			TextView name = new TextView(CardOpenActivity.this);
			name.setTag(map.get("id").toString());
			name.setText(map.get("name").toString());
			name.setLayoutParams(new AbsListView.LayoutParams(-1, CommonUtils.scaleByDpi(CardOpenActivity.this, 50)));
			name.setGravity(Gravity.CENTER_VERTICAL);
			name.setPadding(10, 0, 0, 0);
			name.setTextAppearance(R.style.Spinner_Item);
			return name;
		}
	}

	/**
	 * Builds its rows the same way as the package adapter, over cardTypeListMap.
	 */
	private class CardTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cardTypeListMap.size();

		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			Map<String, Object> map = cardTypeListMap.get(position);
			TextView name = new TextView(CardOpenActivity.this);
			name.setTag(map.get("id").toString());
			name.setText(map.get("name").toString());
			name.setLayoutParams(new AbsListView.LayoutParams(-1, CommonUtils.scaleByDpi(CardOpenActivity.this, 50)));
			name.setGravity(Gravity.CENTER_VERTICAL);
			name.setPadding(10, 0, 0, 0);
			name.setTextAppearance(R.style.Spinner_Item);
			return name;
		}
	}

	/**
	 * Builds its rows the same way over salePersonListMap, and also preselects a row on every
	 * refresh.
	 */
	private class SalePersonAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return salePersonListMap.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			Map<String, Object> map = salePersonListMap.get(position);
			TextView name = new TextView(CardOpenActivity.this);
			name.setTag(map.get("id").toString());
			name.setText(map.get("name").toString());
			name.setLayoutParams(new AbsListView.LayoutParams(-1, CommonUtils.scaleByDpi(CardOpenActivity.this, 50)));
			name.setGravity(Gravity.CENTER_VERTICAL);
			name.setPadding(10, 0, 0, 0);
			name.setTextAppearance(R.style.Spinner_Item);
			return name;
		}

		@Override
		public void notifyDataSetChanged() {
			// The preselection runs after the base notification. A refresh before the handler sets
			// defaultAgent selects by the old value, which is empty at first. The handler's later
			// call then selects the reply's default.
			super.notifyDataSetChanged();
			// Preselect the default sales person once the list is refreshed
			CommonUtils.selectSpinnerItem(salePersonSpinner, defaultAgent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared handler only if it still points here, so a newer screen's registration
		// is kept.
		if (HandlerUtils.workerHandler == handler) HandlerUtils.workerHandler = null;
		setResult(0, getIntent());
	}

	/**
	 * Created along with the activity, so its messages run on that thread; the two reply kinds are
	 * told apart by the string in msg.obj.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryOnePackageClubInfo")) {
				// Reads the id of the row selected now. For example, a reply for package A that
				// arrives after the user moved to package B finds B's id here, discards A's
				// numbers and queries B instead.
				String current = CheckUtils.trimOrEmpty(cardPackageListMap.get(cardPackageSpinner.getSelectedItemPosition()).get("id").toString());
				if (!current.equals(msg.getData().getString("packageId"))) { queryOnePackageInfo(current); return; }
				// For "0", "value" holds the refusal text, not a package.
				if ("0".equals(msg.getData().getString("key"))) {
					Toast.makeText(getApplicationContext(), msg.getData().getString("value"), Toast.LENGTH_LONG).show();
					return;
				}
				// The field names match one to one, except that the package's price fills the
				// actual fee.
				JSONObject object = JSONObject.fromObject(msg.getData().getString("value"));
				cardTimes.setText(object.getString("cardTimes"));
				cardPrincipalFee.setText(object.getString("principalFee"));
				cardGiveFee.setText(object.getString("giveFee"));
				cardGiveScore.setText(object.getString("giveScore"));
				cardActualFee.setText(object.getString("price"));
			}
			if (msg.obj.equals("ajaxQueryCardOpen")) {
				JSONObject object = JSONObject.fromObject(msg.getData().getString("value"));
				// With optString, a missing key does not throw; when there is no default sales
				// person, defaultAgent stays empty.
				defaultAgent = object.optString("defaultSalePersonId", "");
				cardOutTime.setText(object.optString("cardOutTime"));

				// These notifications come after defaultAgent is set, so the sales person refresh
				// preselects the reply's default.
				cardPackageAdapter.notifyDataSetChanged();
				cardTypeAdapter.notifyDataSetChanged();
				salePersonAdapter.notifyDataSetChanged();
			}
		}
	};
}
