/*
 * Adjusts one club-card record: it loads the card's principal and bonus balances and its
 * project/part rows from the server, lets the user edit the new balances plus each row's count and
 * expiry time, and posts the result back. doEditInit sends the load request, and its callback
 * hands the JSON to the shared handler, which fills the header fields and builds one row per item
 * in serverPartLayOutContent. saveInfo calls checkSave and then walks the same rows, reading the
 * views tagged "numberEditView" and "timeEditView" to build the save payload. The save reply comes
 * back through the same handler, which sets saveFlag and closes the screen. Every exit path
 * returns RESULT_CANCELED with an "opResult" extra of "1" or "0".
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.util.ViewFactory;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CardAdjustActivity extends BaseActivity {
	// 选择到期时间的请求码
	private static final int SELECT_TIME = 1;
	/**
	 * Declared here but not read anywhere in this class; only SELECT_TIME is used as a request
	 * code.
	 */
	private static final int SHOW_CHARGE = 3;
	/**
	 * Both network callbacks arrive off the UI thread and pass their results here as Messages
	 * whose obj names the request, so all view updates happen on the handler's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxSaveCardAdjust")) {
				Bundle data = msg.getData();
				// Any key other than "1" reaching this point is "0", because the save callback
				// drops every other key, and the server's "value" text is shown as the error.
				if (data.getString("key").equals("1")) {
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "调整成功", (Integer) 500, false,
							new DialogMethod() {
								@Override
								public void tipMethod() {
									// Runs when the timed dialog ends (500 is the duration
									// argument); it closes this screen and the static
									// DialogActivity instance together, with opResult "1" telling
									// the caller the adjustment went through.
									Intent intent = CardAdjustActivity.this.getIntent();
									intent.putExtra("opResult", "1");
									setResult(RESULT_CANCELED, intent);
									CardAdjustActivity.this.finish();
									DialogActivity.instances.finish();
								}
							});
				} else {
					Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			if (msg.obj.equals("ajaxQueryOneCardTradeRecordFeeForAdjust")) {
				Bundle data = msg.getData();
				// Failure also has to hide the loading indicator here, since the only other hide
				// call is at the end of the successful path.
				if (!"1".equals(data.getString("key"))) {
					Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(CardAdjustActivity.this);
					return;
				}
				JSONObject obj = JSONObject.fromObject(data.getString("value"));
				customerName.setText(obj.getString("customerName"));
				packageName.setText(obj.getString("packageName"));

				// Each "after" field starts as a copy of the current value, so a save with no
				// edits resends the unchanged balances.
				principalFee.setText(obj.getString("principalFee"));
				principalFeeAfter.setText(obj.getString("principalFee"));
				giveFee.setText(obj.getString("giveFee"));
				giveFeeAfter.setText(obj.getString("giveFee"));

				// serverPartArray arrives as a JSON string inside the value object and is parsed a
				// second time.
				JSONArray jjsa = JSONArray.fromObject(obj.getString("serverPartArray"));

				// With no items, a single placeholder row with a one-pixel divider is added; it
				// carries no tag, and checkSave and saveInfo pass over rows whose tag
				// isBlankObject reports blank.
				if (jjsa.size() == 0) {
					LinearLayout l0 = new LinearLayout(CardAdjustActivity.this);
					l0.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							CommonUtils.spToPx(CardAdjustActivity.this, 60)));
					l0.setOrientation(LinearLayout.VERTICAL);
					TextView tv0 = new TextView(CardAdjustActivity.this);
					LinearLayout.LayoutParams tvps0 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CardAdjustActivity.this, 60) - 1);
					tvps0.gravity = Gravity.CENTER;
					tv0.setLayoutParams(tvps0);
					tv0.setGravity(Gravity.CENTER);
					tv0.setText("没有项目和配件");

					ImageView iv5 = new ImageView(CardAdjustActivity.this);
					LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							1);
					iv5.setBackgroundResource(R.color.beijing_heng);
					iv5.setLayoutParams(lp0);

					l0.addView(tv0);
					l0.addView(iv5);

					serverPartLayOutContent.addView(l0);
				}

				for (int i = 0; i < jjsa.size(); i++) {

					JSONObject itemJsonData = jjsa.getJSONObject(i);

					LinearLayout partItemHeadLayout = UiHelper.createListLayout(getApplicationContext(),
							LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CardAdjustActivity.this, 70),
							1);
					// This plain tag is replaced at the end of the iteration by the item's id
					// string, which is the value the save loop sends back; the keyed tag under
					// R.id._type keeps the raw id object.
					partItemHeadLayout.setTag(itemJsonData);
					partItemHeadLayout.setTag(R.id._type, itemJsonData.get("id"));
					partItemHeadLayout.setBackgroundResource(R.drawable.btn_round_white_header_update);

					// 第一行 ----------
					{
						LinearLayout typeName = UiHelper.createLinearLayout(getApplicationContext(),
								LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CardAdjustActivity.this, 35),
								0);
						typeName.setGravity(Gravity.CENTER);
						typeName.setPadding(CommonUtils.spToPx(CardAdjustActivity.this, 10), 0,
								CommonUtils.spToPx(CardAdjustActivity.this, 10), 0);
						TextView typeNameDis = ViewFactory.createPaddedTextView(CardAdjustActivity.this, 0, 0);
						typeNameDis.setText(itemJsonData.get("name").toString());
						LinearLayout.LayoutParams paramsw = (LinearLayout.LayoutParams) typeNameDis.getLayoutParams();
						paramsw.weight = 1;
						typeName.addView(typeNameDis);
						partItemHeadLayout.addView(typeName);
					}

					LinearLayout l_gt_6 = UiHelper.createLinearLayout(getApplicationContext(),
							LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CardAdjustActivity.this, 35) - 1,
							0);

					l_gt_6.setPadding(CommonUtils.spToPx(CardAdjustActivity.this, 10), 0,
							CommonUtils.spToPx(CardAdjustActivity.this, 10), 0);
					// 第二行：数量 ----------
					{
						// Weight 1 here against weight 2 for the expiry block gives the count
						// column one third of the row width and the time column two thirds.
						LinearLayout dItem6 = UiHelper.createLinearLayout(getApplicationContext(), 0,
								CommonUtils.spToPx(CardAdjustActivity.this, 35) - 1, 0);
						LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) dItem6.getLayoutParams();
						itemParams.weight = 1;
						dItem6.setPadding(0, 0, CommonUtils.spToPx(CardAdjustActivity.this, 10), 0);
						TextView c6 = ViewFactory.createPaddedTextView(CardAdjustActivity.this, 0, 0);
						c6.setText("数量：");
						EditText typeDis;
						{
							typeDis = ViewFactory.createEditText(CardAdjustActivity.this, 0, 0);
							LinearLayout.LayoutParams paramsw = (LinearLayout.LayoutParams) typeDis.getLayoutParams();
							paramsw.weight = 1;
							// The count is shown as the server sent it and is edited as free text;
							// checkSave later requires a non-negative decimal.
							typeDis.setText(itemJsonData.get("number").toString());
							typeDis.setTag("numberEditView");
						}
						dItem6.addView(c6);
						dItem6.addView(typeDis);
						l_gt_6.addView(dItem6);
					}

					// 第二行：到期时间 ----------
					{
						LinearLayout dItem7 = UiHelper.createLinearLayout(getApplicationContext(), 0,
								CommonUtils.spToPx(CardAdjustActivity.this, 35) - 1, 0);
						dItem7.setPadding(CommonUtils.spToPx(CardAdjustActivity.this, 10), 0, 0, 0);
						TextView c7 = ViewFactory.createPaddedTextView(CardAdjustActivity.this, 0, 0);
						c7.setText("到期时间：");

						LinearLayout.LayoutParams paramsw = (LinearLayout.LayoutParams) dItem7.getLayoutParams();
						paramsw.weight = 2;
						TextView useTimeDis;
						{
							final TextView useTimeCurDiss;
							// The expiry is a plain TextView and is not typed into; a tap opens
							// the date-time picker, and the chosen value comes back through
							// onActivityResult.
							useTimeCurDiss = ViewFactory.createFieldTextView(CardAdjustActivity.this, 0, 0);
							LinearLayout.LayoutParams paramsw1 = (LinearLayout.LayoutParams) useTimeCurDiss
									.getLayoutParams();
							paramsw1.weight = 1;
							useTimeCurDiss.setText(itemJsonData.get("outTime").toString());
							useTimeCurDiss.setTag("timeEditView");
							useTimeDis = useTimeCurDiss;
							{

								useTimeCurDiss.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										// Only one picker can be open at a time, so remembering
										// the tapped view lets onActivityResult write the returned
										// time into the row that asked for it.
										curTimeChangeView = useTimeCurDiss;
										Intent time = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
										time.putExtra("datetime", useTimeCurDiss.getText().toString());
										// The current text and this pattern go to the picker, and
										// onActivityResult formats the returned Date with the same
										// pattern, so saved times stay in one format.
										time.putExtra("model", "yyyy-MM-dd HH:mm:ss");
										CardAdjustActivity.this.startActivityForResult(time, SELECT_TIME);
									}
								});
							}
						}
						dItem7.addView(c7);
						dItem7.addView(useTimeDis);
						l_gt_6.addView(dItem7);
					}

					partItemHeadLayout.addView(l_gt_6);

					{
						partItemHeadLayout.addView(ViewFactory.createDivider(CardAdjustActivity.this));
					}
					// A non-blank id tag marks the layout as a real item row for the checking and
					// saving loops.
					partItemHeadLayout.setTag(jjsa.getJSONObject(i).getString("id"));
					serverPartLayOutContent.addView(partItemHeadLayout);
				}

				// Reached only after every row is built, so the loading indicator stays up while
				// the list is being filled.
				PermissionChecker.hideLoading(CardAdjustActivity.this);
			}
		}
	};
	TextView customerName;
	TextView principalFee;
	TextView principalFeeAfter;
	TextView giveFee;
	TextView giveFeeAfter;
	TextView packageName;
	/**
	 * Set by a row's click listener just before the picker starts; it stays null until the first
	 * tap.
	 */
	TextView curTimeChangeView;

	Button cardSaveInfo;

	ScrollView repairScrollBase;
	ScrollView serverPartLayOut;
	LinearLayout serverPartLayOutContent;

	/**
	 * Checks run in order and stop at the first failure with a toast: the record id from the
	 * launching Intent, the two new balances, then each item row.
	 */
	public boolean checkSave() {

		// 1 检测 消费流水id
		String id = this.getIntent().getStringExtra("id");
		if (CheckUtils.isEmpty(id)) {
			Toast.makeText(this, "发生错误，请重试", Toast.LENGTH_LONG).show();
			return false;
		}

		// Text is trimmed before the check, so surrounding spaces do not fail an otherwise valid
		// amount.
		if (CheckUtils.isNonNegativeDecimal(principalFeeAfter.getText().toString().trim()) == false) {
			Toast.makeText(this, "请输入调整后本金", Toast.LENGTH_LONG).show();
			return false;
		}
		if (CheckUtils.isNonNegativeDecimal(giveFeeAfter.getText().toString().trim()) == false) {
			Toast.makeText(this, "请输入调整后赠金", Toast.LENGTH_LONG).show();
			return false;
		}

		// 检测项目和配件的内容----------------------------------------
		{
			// i counts every child, including skipped ones, so the toast's row number is the
			// child's position plus one; an error in the third child reads "第3行".
			for (int i = 0; i < serverPartLayOutContent.getChildCount(); i++) {
				LinearLayout llayout = (LinearLayout) serverPartLayOutContent.getChildAt(i);

				if (CheckUtils.isBlankObject(llayout.getTag())) {
					continue;
				}

				EditText serverPartDis_lpCount = (EditText) llayout.findViewWithTag("numberEditView");

				TextView serverPartDis_lpDate = (TextView) llayout.findViewWithTag("timeEditView");
				if (CheckUtils.isNonNegativeDecimal(serverPartDis_lpCount.getText().toString().trim()) == false) {
					Toast.makeText(this, "第" + (i + 1) + "行,请输入正确的剩余数量", Toast.LENGTH_LONG).show();
					return false;
				}
				if (CheckUtils.isEmpty(serverPartDis_lpDate.getText().toString().trim())) {
					Toast.makeText(this, "第" + (i + 1) + "行,请选择正确的到期时间", Toast.LENGTH_LONG).show();
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Must run after onCreate has bound the views and registered the handler, because the reply
	 * fills those views through the handler.
	 */
	public void doEditInit() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("id", this.getIntent().getStringExtra("id"));
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneCardTradeRecordFeeForAdjust", new ObserverCallBack() {
			@Override
			public void back(String result) {
				JSONObject dataJson = JSONObject.fromObject(result);
				// Responses whose key is neither "1" nor "0" are dropped without a message; the
				// loading indicator is hidden on the handler's thread instead.
				if (dataJson == null || !(dataJson.get("key").equals("1") || dataJson.get("key").equals("0"))) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(CardAdjustActivity.this);
						}
					});
					return;
				}
				// Key "0" is forwarded as well, so the handler can show the server's error text
				// and hide the loading indicator.
				Message msg = new Message();
				msg.obj = "ajaxQueryOneCardTradeRecordFeeForAdjust";
				Bundle data = new Bundle();
				data.putString("key", dataJson.get("key").toString());
				data.putString("value", dataJson.get("value").toString());
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}, map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 (RESULT_CANCELED) is accepted from the picker, and the returned Date
		// is read from the "time" extra.
		if (requestCode == SELECT_TIME && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			Date changeData = (Date) bundle.get("time");
			String day = DateUtil.format(changeData, "yyyy-MM-dd HH:mm:ss");
			curTimeChangeView.setText(day);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clubcardeditor_card_adjust);
		// The handler is published through a shared static so other code can post to this screen;
		// onDestroy clears it only if it still points here.
		HandlerUtils.workerHandler = handler;

		repairScrollBase = (ScrollView) this.findViewById(R.id.repair_save);
		cardSaveInfo = (Button) this.findViewById(R.id.card_save_info);
		customerName = (TextView) this.findViewById(R.id.custom_name);
		principalFee = (TextView) this.findViewById(R.id.card_save_benjinBefore);
		principalFeeAfter = (TextView) this.findViewById(R.id.card_save_after_benji);
		giveFee = (TextView) this.findViewById(R.id.card_save_zengjinBefore);
		giveFeeAfter = (TextView) this.findViewById(R.id.after_save_info);
		packageName = (TextView) this.findViewById(R.id.card_save_address);

		Point point = CommonUtils.getScreenSizeWithFallback(this);

		// 项目和配件--------
		serverPartLayOut = (ScrollView) this.findViewById(R.id.serverPartLayOut);
		serverPartLayOutContent = (LinearLayout) this.findViewById(R.id.serverPartLayOutContent);

		// The item list gets the screen height minus dpToPx(370), and the outer scroll view gets
		// the screen height minus dpToPx(110), so both size to the device rather than the layout
		// file.
		LinearLayout.LayoutParams compareLayoutParamse = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, point.y - CommonUtils.dpToPx(this.getApplicationContext(), 370));
		serverPartLayOut.setLayoutParams(compareLayoutParamse);

		{

			LinearLayout show = (LinearLayout) this.findViewById(R.id.dialog_show);

			LayoutInflater li = LayoutInflater.from(this);
			LinearLayout bt = (LinearLayout) li.inflate(R.layout.dialog_head, null);
			TextView st = (TextView) bt.findViewById(R.id.dialog_show_txt_titleinfo);

			ImageView med = (ImageView) bt.findViewById(R.id.repair_save_print);
			ImageView ibt = (ImageView) bt.findViewById(R.id.repair_save_back);
			{
				ibt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 返回前，标记是否成功
						Intent intent = CardAdjustActivity.this.getIntent();
						// The header back button reports the same opResult as the hardware back
						// key, so the caller always learns whether a save succeeded before
						// leaving.
						intent.putExtra("opResult", saveFlag ? "1" : "0");
						setResult(RESULT_CANCELED, intent);
						finish();
					}
				});
				// Clearing the image hides the print icon that the shared dialog header contains,
				// since this screen has nothing to print.
				med.setImageDrawable(null);
			}

			st.setText("卡余额调整");

			show.addView(bt, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					CommonUtils.spToPx(CardAdjustActivity.this, 50)));
		}

		LinearLayout.LayoutParams ba = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				point.y - CommonUtils.dpToPx(this.getApplicationContext(), 110));
		repairScrollBase.setLayoutParams(ba);
		{
			cardSaveInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The permission is checked on every tap rather than once at startup, and a
					// refusal stops before any validation or request.
					if (!PermissionChecker.checkLoginPermission(CardAdjustActivity.this, "ClubCardBtnAdjust")) {
						Toast.makeText(CardAdjustActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
						return;
					}
					saveInfo();
				}
			});
		}

		// Loading starts last, after the views, header and save button exist, so the reply cannot
		// reach unbound fields.
		doEditInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a handler registered later by another screen from being cleared
		// when this one is destroyed.
		if (HandlerUtils.workerHandler == handler) {
			HandlerUtils.workerHandler = null;
		}
		// 销毁前，标记是否成功
		this.setResult(RESULT_CANCELED, getIntent());
	}

	/**
	 * 标记是否已经保存
	 */
	Boolean saveFlag = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here so the result carries opResult; open dialogs are dismissed after
		// finish so none stay on screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回前，标记是否成功
			Intent intent = CardAdjustActivity.this.getIntent();
			intent.putExtra("opResult", saveFlag ? "1" : "0");
			setResult(RESULT_CANCELED, intent);
			finish();

			DialogLauncher.dismissDialogs();
		}
		// False is returned for every key, including back after it has been handled.
		return false;
	}

	public void saveInfo() {

		// -----------------------------------------------------------------
		// 1初步检测内容

		// 1.1检测是否完整
		if (checkSave() == false)
			return;

		// -----------------------------------------------------------------

		Map<String, String> params = new LinkedHashMap<String, String>();

		// The payload has the record id, the two new balances and "array", which holds the item
		// rows as a serialized JSON string rather than a nested array, matching how
		// serverPartArray arrives.
		JSONObject jsonData = new JSONObject();
		jsonData.put("id", this.getIntent().getStringExtra("id"));
		jsonData.put("principalFee", principalFeeAfter.getText().toString().trim());
		jsonData.put("giveFee", giveFeeAfter.getText().toString().trim());

		JSONArray jsonArr = new JSONArray();

		// Rows are read in display order; placeholder rows without an id tag are left out, so an
		// empty list sends "[]".
		for (int i = 0; i < serverPartLayOutContent.getChildCount(); i++) {
			LinearLayout lpLayout = (LinearLayout) serverPartLayOutContent.getChildAt(i);

			if (CheckUtils.isBlankObject(lpLayout.getTag())) {
				continue;
			}

			// JSON数据
			EditText serverPartDis_lpCount = (EditText) lpLayout.findViewWithTag("numberEditView");
			TextView serverPartDis_lpDate = (TextView) lpLayout.findViewWithTag("timeEditView");

			JSONObject partJson = new JSONObject();
			// Each entry holds the row's id, count and expiry time, such as
			// {"id":"7","number":"3","outTime":"2020-01-01 00:00:00"} for a row with id 7 and
			// count 3.
			partJson.element("id", lpLayout.getTag());
			partJson.element("number", serverPartDis_lpCount.getText().toString().trim());
			partJson.element("outTime", serverPartDis_lpDate.getText().toString().trim());
			jsonArr.add(partJson);
		}

		jsonData.put("array", jsonArr.toString());

		params.put("info", jsonData.toString());

		// Both gates come after validation and payload building, so a blocked save still runs
		// checkSave but sends nothing; when tryLock reports true the request is skipped.
		if (CheckUtils.tryLock())
			return;
		// This gate releases the lock before returning, so a blocked attempt does not stop later
		// saves.
		if (PermissionChecker.checkPageLoaded(getApplicationContext())) {
			CheckUtils.unlock();
			return;
		}
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveClubCardAdjust", new ObserverCallBack() {
			@Override
			public void back(String result) {
				// The lock is released before parsing, so it is freed even when the reply is
				// dropped because its key is neither "1" nor "0".
				CheckUtils.unlock();
				JSONObject dataJson = JSONObject.fromObject(result);
				// Unlike the load callback, a dropped save reply shows nothing and changes no
				// state, and the user stays on the screen.
				if (dataJson == null || !(dataJson.get("key").equals("1") || dataJson.get("key").equals("0"))) {
					return;
				}
				Message msg = new Message();
				msg.obj = "ajaxSaveCardAdjust";
				Bundle data = new Bundle();
				data.putString("key", dataJson.get("key").toString());
				data.putString("value", dataJson.get("value").toString());
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}, params);
	}
}
