/*
 * Loads one club card named by the "cardId" intent extra into an edit form and posts the edited
 * fields back. doEditInit fetches the card, puts card-type rows into the spinner's adapter, then
 * passes the card data to the handler, which fills the fields and sets defaultCardType. The
 * adapter's notifyDataSetChanged override then selects that type in the spinner. Saving runs from
 * the button through a permission check, checkSave and a lock to a POST, and the handler reports
 * the outcome. Back navigation returns "opResult" as "1" after a successful save and as "0"
 * otherwise.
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
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CardEditActivity extends BaseActivity {
	ScrollView repairScrollBase;
	EditText cardNo;
	EditText cardPassWord;
	EditText cardRemark;
	Spinner cardTypeSpinner;
	Button cardOpenCharge;
	/**
	 * Reads its rows from cardTypeListMap and, on every data change, selects defaultCardType in
	 * cardTypeSpinner.
	 */
	CardTypeAdapter cardTypeAdapter = new CardTypeAdapter();
	/**
	 * Card-type id to select in the spinner; it stays empty until the card query reaches the
	 * handler.
	 */
	String defaultCardType = "";
	TextView customerName;
	/**
	 * Each row holds an "id" and a "name" string; once loaded, row 0 is the placeholder with an
	 * empty id.
	 */
	List<Map<String, Object>> cardTypeListMap = new ArrayList<Map<String, Object>>();
	private static final int SELECT_CUSTOMER_INFO = 2;
	private static final int SHOW_CHARGE = 3;
	/**
	 * Becomes true only after the server accepts a save; both back paths turn it into "opResult"
	 * "1" or "0".
	 */
	Boolean saveFlag = false;
	/**
	 * Sorts messages by the string in msg.obj, so every message sent here must carry a non-null
	 * obj. Both request callbacks send their results here to update the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 判断此条Message的来源，很显然这是从worker来的
			if (msg.obj.equals("ajaxSaveClubCardEdit")) {
				Bundle bd = msg.getData();
				// Key "1" means the save succeeded; the other key that reaches here is "0", whose
				// value text is shown as a toast.
				if (bd.getString("key").equals("1")) {
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(),
							"提示", "修改成功", 500, false, new DialogMethod() {
								@Override
								public void tipMethod() {
									// Returns "opResult" "1" with result code 0 so the caller
									// knows the card changed, then closes this screen.
									Intent intent = getIntent();
									intent.putExtra("opResult", "1");
									setResult(0, intent);
									finish();
									DialogActivity.instances.finish();
								}
							});

				} else {
					Toast.makeText(getApplicationContext(),
							bd.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			if (msg.obj.equals("ajaxQueryCardEdit")) {
				Bundle data = msg.getData();
				JSONObject jsonObj = JSONObject.fromObject(data
						.getString("value"));
				// The customer id goes into the view's tag, which checkSave and saveCardOpen read
				// as the chosen customer.
				customerName.setTag(jsonObj.optString("customerId"));
				customerName.setText(jsonObj.optString("customerName"));
				cardNo.setText(jsonObj.optString("cardNo"));
				cardPassWord.setText(jsonObj.optString("cardPassWord"));
				// Must be set before the notify call below, because the adapter's override selects
				// this id.
				defaultCardType = jsonObj.optString("cardTypeId");
				cardRemark.setText(jsonObj.optString("remark"));
				cardTypeAdapter.notifyDataSetChanged();
				// On success the loading indicator is hidden only here, after the fields are
				// filled.
				PermissionChecker.hideLoading(CardEditActivity.this);
			}
		}
	};

	/**
	 * Checks run in order and stop at the first failure: a customer tag, a non-blank card number,
	 * then a selected row with a non-empty id. For example, if the placeholder row is still
	 * selected, its tag is "" and the user sees the card-type toast.
	 */
	public boolean checkSave() {
		// 检验开卡
		if (customerName.getTag() == null) {
			Toast.makeText(this, "请选择客户", Toast.LENGTH_LONG).show();
			return false;
		}
		if (CheckUtils.isEmpty(cardNo.getText().toString().trim())) {
			Toast.makeText(this, "请输入卡号", Toast.LENGTH_LONG).show();
			return false;
		}
		// getSelectedView is null before the spinner has laid out any row.
		if (cardTypeSpinner.getSelectedView() == null
				|| CheckUtils.isEmpty(CheckUtils.trimOrEmpty(cardTypeSpinner
				.getSelectedView().getTag().toString()))) {
			Toast.makeText(this, "请选择卡类型", Toast.LENGTH_LONG).show();
			return false;
		}

		return true;

	}

	/**
	 * Loads the card for editing. The loading indicator stays up until the handler fills the form
	 * or an error toast is posted.
	 */
	public void doEditInit() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("cardId", getIntent().getStringExtra("cardId"));
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this,
				"androidQueryId_ajaxQueryOneClubCardForEdit",
				new ObserverCallBack() {

					@Override
					public void back(String result) {
						JSONObject jsonObj = JSONObject.fromObject(result);
						// Key "1" fills the form; key "0" carries the refusal text, which is shown.
						// Any other key hides the loading indicator and shows an error.
						if (jsonObj != null
								&& ("1".equals(jsonObj.get("key")) || "0".equals(jsonObj
										.get("key")))) {
							// The refusal text must be read now, because the Runnable runs later
							// on the UI thread.
							if ("0".equals(jsonObj.get("key"))) {
								final String text = jsonObj.get("value").toString();
								handler.post(new Runnable() {
									@Override
									public void run() {
										PermissionChecker.hideLoading(CardEditActivity.this);
										Toast.makeText(CardEditActivity.this, text, Toast.LENGTH_LONG).show();
									}
								});
								return;
							}
							// Throws if "value" is not an object, so a key "1" reply must carry
							// both the card fields and "cardTypes".
							JSONObject ValueObj = jsonObj
									.getJSONObject("value");
							JSONArray cardTypes = ValueObj
									.getJSONArray("cardTypes");
							// Index 0 is always a placeholder with an empty id; checkSave treats
							// an empty selected tag as no card type chosen. The rows are built
							// apart and swapped in on the UI thread with the adapter's
							// notification, so the spinner never lays out rows it was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", "");
							map.put("name", "选择卡类型");
							rows.add(map);
							for (int i = 0; i < cardTypes.size(); i++) {
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("id",
										cardTypes.getJSONObject(i).getString(
												"id"));
								map1.put("name",
										cardTypes.getJSONObject(i).getString(
												"name"));
								rows.add(map1);
							}
							UiHelper.swapRows(cardTypeListMap, rows, cardTypeAdapter);

							// 进行页面数据同步
							Message msg = new Message();
							msg.obj = "ajaxQueryCardEdit";

							Bundle bd = new Bundle();
							// The whole value object is sent as a string, and the handler parses
							// it again to fill the fields.
							bd.putString("value", jsonObj.get("value")
									.toString());
							msg.setData(bd);
							handler.sendMessage(msg);
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									PermissionChecker.hideLoading(CardEditActivity.this);
									Toast.makeText(CardEditActivity.this, "加载失败", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}, map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A customer chosen in SelectCustomerActivity replaces the loaded one. The id goes in the
		// plain tag that checkSave reads, and the two discount extras go in keyed tags.
		if (requestCode == SELECT_CUSTOMER_INFO && resultCode == 0
				&& data != null) {
			Bundle extras = data.getExtras();
			String customerId = extras.getString("id");
			String customerName_Str = extras.getString("customerName");
			customerName.setText(customerName_Str);
			customerName.setTag(customerId);
			customerName.setTag(R.id.tag_first, extras.getString("discount"));
			customerName.setTag(R.id.tag_secound,
					extras.getString("discountPart"));

		}
		// A returned result here closes this screen with "opResult" "1", the same as a successful
		// save.
		if (requestCode == SHOW_CHARGE && resultCode == 0 && data != null) {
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
		setContentView(R.layout.activity_cardedit_info);

		// Registers this handler in a static field; onDestroy clears it only if it is still this
		// handler.
		HandlerUtils.workerHandler = handler;
		repairScrollBase = (ScrollView) findViewById(R.id.card_scrollbase);
		cardOpenCharge = (Button) findViewById(R.id.bt_card_charge);
		customerName = (TextView) findViewById(R.id.customer_name);
		customerName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SelectCustomerActivity.class);
				startActivityForResult(intent, SELECT_CUSTOMER_INFO);
			}
		});
		cardNo = (EditText) findViewById(R.id.card_no);
		cardPassWord = (EditText) findViewById(R.id.card_passWord);
		cardRemark = (EditText) findViewById(R.id.remark);

		cardTypeSpinner = (Spinner) findViewById(R.id.card_type);
		cardTypeSpinner.setAdapter(cardTypeAdapter);

		LinearLayout execTopLayout = (LinearLayout) findViewById(R.id.cardEdit_top);
		LinearLayout topSubLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(com.ralralia.R.layout.activity_repair_top,
						null);
		
		ImageView back=(ImageView)topSubLayout.findViewById(R.id.menu_back_btn);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("opResult", saveFlag ? "1" : "0");
				setResult(0, intent);
				finish();
			}
		});
		
		execTopLayout.addView(topSubLayout,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils
						.scaleByDpi(this, 50)));
		TextView titleName = (TextView) topSubLayout
				.findViewById(R.id.menu_title_tv);
		titleName.setText("编辑会员卡");

		ImageView btnAdd = (ImageView) topSubLayout
				.findViewById(R.id.menu_add_btn);
		btnAdd.setImageDrawable(null);
		// The scroll area is the screen height minus 110 dp. For example, on a 1920 px screen at
		// density 3, 110 dp is 330 px, which leaves 1590 px.
		Point sizePoint = CommonUtils.getScreenSizeWithFallback(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				sizePoint.y
						- CommonUtils.dpToPx(getApplicationContext(), 110.0F));
		repairScrollBase.setLayoutParams(layoutParams);

		cardOpenCharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs the "ClubCardBtnModify" login permission; without it only a toast
				// is shown.
				if (!PermissionChecker.checkLoginPermission(CardEditActivity.this,
						"ClubCardBtnModify")) {
					Toast.makeText(CardEditActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
				} else {
					saveCardOpen();
				}
			}
		});
		// 初始化数据
		doEditInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a handler registered later by another screen from being cleared
		// here.
		if (HandlerUtils.workerHandler == handler) {
			HandlerUtils.workerHandler = null;
		}
		setResult(0, getIntent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Returning false leaves the event unconsumed.
		if (keyCode == 4) {
			Intent intent = getIntent();
			intent.putExtra("opResult", saveFlag ? "1" : "0");
			setResult(0, intent);
			finish();
			DialogLauncher.dismissDialogs();
		}
		return false;
	}

	public void saveCardOpen() {
		if (!checkSave()) {
			return;
		}
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("cardId", getIntent().getStringExtra("cardId"));
		// checkSave has already confirmed that this tag is non-null.
		map.put("customerId", customerName.getTag().toString().trim());
		map.put("cardNo", cardNo.getText().toString().trim());
		map.put("cardPassWord", cardPassWord.getText().toString().trim());
		map.put("remark", cardRemark.getText().toString().trim());
		// The selected view's tag is the row id set in getView.
		map.put("cardTypeId",
				CheckUtils.trimOrEmpty(cardTypeSpinner.getSelectedView()
						.getTag().toString()));
		// When tryLock returns true, the save is dropped before any request is sent.
		if (CheckUtils.tryLock()) {
			return;
		}
		// This early return releases the lock itself, because no callback will run to release it.
		if (PermissionChecker.checkPageLoaded(getApplicationContext())) {
			CheckUtils.unlock();
			return;
		}
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveClubCardEdit",
				new ObserverCallBack() {

					@Override
					public void back(String result) {
						// The lock is released first, so a reply that fails the checks below
						// cannot leave it held.
						CheckUtils.unlock();
						JSONObject jsonObj = JSONObject.fromObject(result);
						// Replies whose key is neither "1" nor "0" send no message, so the user
						// sees nothing.
						if (jsonObj != null
								&& (jsonObj.get("key").equals("1") || jsonObj
										.get("key").equals("0"))) {

							// 进行页面数据同步
							Message msg = new Message();
							msg.obj = "ajaxSaveClubCardEdit";
							Bundle bd = new Bundle();
							bd.putString("key", jsonObj.get("key").toString());
							bd.putString("value", jsonObj.get("value")
									.toString());
							msg.setData(bd);
							handler.sendMessage(msg);
						}
					}
				}, map);

	}

	/**
	 * Supplies the spinner with one row per cardTypeListMap entry.
	 */
	private class CardTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cardTypeListMap.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row map, so callers read row data from the view's tag
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = cardTypeListMap.get(position);
			// A new TextView is built on every call and convertView is ignored. The tag holds the
			// row id that checkSave and saveCardOpen read back.
			TextView typeText = new TextView(CardEditActivity.this);
			typeText.setTag(map.get("id").toString());
			typeText.setText(map.get("name").toString());
			typeText.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, CommonUtils
							.scaleByDpi(CardEditActivity.this, 50)));
			typeText.setGravity(Gravity.CENTER_VERTICAL);
			typeText.setPadding(10, 0, 0, 0);

			return typeText;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils
					.selectSpinnerItem(cardTypeSpinner, defaultCardType);

		}
	}

}
