/*
 * Shows and edits the follow-up record attached to one car: the next maintenance and insurance
 * dates, their revisit times and remarks. onCreate binds the views, links four date fields to a
 * picker activity and then calls initData. initData posts the car id from the launching intent
 * and, on a reply whose key is "1", passes the record's JSON text to the handler, which fills the
 * fields. Picked dates come back through onActivityResult under request codes 1 to 4. saveObj
 * posts the field values back, and the handler then either closes this screen with a result or
 * shows the server's message.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 车辆对应客户回访信息
 */
public class CarInfoAttachActivity extends BaseActivity {

	TextView plateNo;

	TextView telephone;

	TextView nextMaintainTime;

	TextView maintainRevisitTime;

	EditText maintainRevisitRemark;

	TextView insureTime;

	TextView insureRevisitTime;

	EditText insureRevisitRemark;

	Button customerAddSaveBtn;

	ScrollView scrollView;

	TextView navTitle;

	/**
	 * Bound to the looper of the thread that creates the activity, and dispatches on msg.obj, a
	 * string tag set by the two network callbacks; those callbacks touch no views themselves, so
	 * all field updates happen here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.obj.equals("saveObj")) {

				Bundle bundle = msg.getData();

				// saveObj forwards only keys "1" and "0", so any value other than "1" here is a
				// refusal whose text is carried in "value".
				if (bundle.getString("key").equals("1")) {

					// When the timed dialog ends, tipMethod returns the launching intent with
					// opResult "1" under result code 0, closes this screen and also finishes the
					// activity held in DialogActivity.instances.
					DialogLauncher.showTimedDialog(
							CarInfoAttachActivity.this
									.getApplicationContext(), "提示", "保存成功", 300,
							false, new DialogMethod() {

								@Override
								public void tipMethod() {

									Intent intent = getIntent();
									intent.putExtra("opResult", "1");
									CarInfoAttachActivity.this.setResult(0,
											intent);
									CarInfoAttachActivity.this.finish();

									DialogActivity.instances.finish();

								}
							});
				} else {

					Toast toast = Toast.makeText(
							CarInfoAttachActivity.this.getApplicationContext(),
							bundle.getString("value"), Toast.LENGTH_LONG);

					toast.show();
				}

			}

			if (msg.obj.equals("ajaxQueryOneCarInfoAttach")) {

				Bundle bundle = msg.getData();

				// initData stores the record as serialized JSON text, so it is parsed a second
				// time here, and each field is copied verbatim into its view.
				JSONObject json = JSONObject.fromObject(bundle.getString("value"));

				plateNo.setText(json.getString("plateNo"));

				telephone.setText(json.getString("telephone"));

				nextMaintainTime.setText(json.getString("nextMaintainTime"));

				maintainRevisitTime.setText(json.getString("maintainRevisitTime"));

				maintainRevisitRemark.setText(json.getString("maintainRevisitRemark"));

				insureTime.setText(json.getString("insureTime"));

				insureRevisitTime.setText(json.getString("insureRevisitTime"));

				insureRevisitRemark.setText(json.getString("insureRevisitRemark"));

			}

		}

	};

	/**
	 * A missing "id" extra goes out as an empty carInfoId after trimOrEmpty rather than as null.
	 * Replies that do not parse to an object with key "1" send no message, so the fields stay as
	 * the layout left them.
	 */
	public void initData() {

		Intent intent = getIntent();

		String carInfoId = intent.getStringExtra("id");

		Map<String, String> map = new HashMap<String, String>();

		map.put("carInfoId", CheckUtils.trimOrEmpty(carInfoId));

		AnsynHttpRequest.requestByPost(CarInfoAttachActivity.this,
				"androidQueryId_ajaxQueryOneCarInfoAttach",
				new ObserverCallBack() {

					@Override
					public void back(String callInfo) {

						JSONObject json = JSONObject.fromObject(callInfo);

						if (json != null
								&& json.get("key").equals("1")) {

							Message msg = new Message();

							msg.obj = "ajaxQueryOneCarInfoAttach";

							Bundle bundle = new Bundle();

							bundle.putString("value", json.get("value")
									.toString());

							msg.setData(bundle);

							handler.sendMessage(msg);

						}

					}
				}, map);

	}

	/**
	 * Receives the date picked for one of four fields. Request codes 1 and 3 keep only the date as
	 * yyyy-MM-dd, while 2 and 4 keep yyyy-MM-dd HH:mm. A result without data or with a code other
	 * than 0 is ignored, so backing out of the picker leaves the field unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1 && resultCode == 0 && data != null) {

			// The picker's "time" extra is read as a java.util.Date and formatted to the pattern
			// for this request code.
			Date date = (Date) data.getExtras().get("time");

			String nextMaintainTimeStr = DateUtil.format(date, "yyyy-MM-dd");

			nextMaintainTime.setText(nextMaintainTimeStr);

			nextMaintainTime.setTag(nextMaintainTimeStr);

		}

		if (requestCode == 2 && resultCode == 0 && data != null) {

			Date date = (Date) data.getExtras().get("time");

			String maintainRevisitTimeStr = DateUtil.format(date,
					"yyyy-MM-dd HH:mm");

			maintainRevisitTime.setText(maintainRevisitTimeStr);

			nextMaintainTime.setTag(maintainRevisitTimeStr);

		}

		if (requestCode == 3 && resultCode == 0 && data != null) {

			Date date = (Date) data.getExtras().get("time");

			String insureTimeStr = DateUtil.format(date, "yyyy-MM-dd");

			insureTime.setText(insureTimeStr);

			insureTime.setTag(insureTimeStr);

		}

		if (requestCode == 4 && resultCode == 0 && data != null) {

			Date date = (Date) data.getExtras().get("time");

			String insureRevisitTimeStr = DateUtil.format(date,
					"yyyy-MM-dd HH:mm");

			insureRevisitTime.setText(insureRevisitTimeStr);

			insureRevisitTime.setTag(insureRevisitTimeStr);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_info_attach);

		// Clears the save lock when the screen opens, so the tryLock check in saveObj starts from
		// an unlocked state.
		CheckUtils.unlock();

		plateNo = (TextView) findViewById(R.id.backview_plateNo);

		telephone = (TextView) findViewById(R.id.backview_telephone);

		nextMaintainTime = (TextView) findViewById(R.id.backview_nextMaintainTime);

		nextMaintainTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						DialogSelectDateTimeActivity.class);

				// The picker receives the current text and the same yyyy-MM-dd pattern that
				// onActivityResult applies to request code 1.
				intent.putExtra("datetime", nextMaintainTime.getText().toString());

				intent.putExtra("model", "yyyy-MM-dd");

				CarInfoAttachActivity.this.startActivityForResult(intent, 1);

			}

		});

		maintainRevisitTime = (TextView) findViewById(R.id.backview_maintainRevisitTime);

		maintainRevisitTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						DialogSelectDateTimeActivity.class);

				// No "model" extra is sent for this field, and its result under code 2 is
				// formatted with hours and minutes.
				intent.putExtra("datetime", maintainRevisitTime.getText()
						.toString());

				CarInfoAttachActivity.this.startActivityForResult(intent, 2);

			}

		});

		maintainRevisitRemark = (EditText) findViewById(R.id.backview_maintainRevisitRemark);

		insureTime = (TextView) findViewById(R.id.backview_insureTime);

		insureTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						DialogSelectDateTimeActivity.class);

				intent.putExtra("datetime", insureTime.getText().toString());

				intent.putExtra("model", "yyyy-MM-dd");

				CarInfoAttachActivity.this.startActivityForResult(intent, 3);

			}

		});

		insureRevisitTime = (TextView) findViewById(R.id.backview_insureRevisitTime);

		insureRevisitTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						DialogSelectDateTimeActivity.class);

				intent.putExtra("datetime", insureRevisitTime.getText()
						.toString());

				CarInfoAttachActivity.this.startActivityForResult(intent, 4);

			}

		});

		insureRevisitRemark = (EditText) findViewById(R.id.backview_insureRevisitRemark);

		customerAddSaveBtn = (Button) findViewById(R.id.customerAddSaveButton);

		customerAddSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				saveObj();

			}

		});

		scrollView = (ScrollView) findViewById(R.id.customerAddScrollView);

		Point screenSize2 = CommonUtils.getScreenSizeDp(this);

		// Sets the scroll area's height to the screen height in dp minus 110, converted by
		// scaleByDpi. For example, a 640 dp tall screen gives 530 dp. The -1 width fills the
		// parent.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, CommonUtils.scaleByDpi(
				this, (screenSize2.y - 100 - 10))));

		LinearLayout topContainer = (LinearLayout) findViewById(R.id.titlebarcontainer);

		LayoutInflater navFlatter = LayoutInflater.from(CarInfoAttachActivity.this);

		LinearLayout topViewNav = (LinearLayout) navFlatter.inflate(
				R.layout.title_bar_return, null);

		// The inflated title bar is added at full width (-1) and 50 dp tall.
		topContainer.addView(topViewNav, new RelativeLayout.LayoutParams(-1,
				CommonUtils.scaleByDpi(this, 50)));

		ImageView navReturn = (ImageView) topViewNav
				.findViewById(R.id.title_bar_return);

		navReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				CarInfoAttachActivity.this.finish();

			}

		});

		navTitle = (TextView) topViewNav.findViewById(R.id.title_bar_text);
		navTitle.setText("回访信息");

		ImageView rightImage = (ImageView) topViewNav
				.findViewById(R.id.title_bar_right);

		// Clearing the drawable leaves the right-hand title slot empty on this screen.
		rightImage.setImageDrawable(null);

		// initData runs last, after every field is bound, because its reply writes into those
		// views.
		initData();

	}

	/**
	 * Collects the six editable values as they currently appear and posts them with the raw "id"
	 * extra as carInfoId, without the trimming that initData applies.
	 */
	public void saveObj() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("carInfoId", getIntent().getStringExtra("id"));

		map.put("nextMaintainTime", nextMaintainTime.getText().toString());

		map.put("maintainRevisitTime", maintainRevisitTime.getText().toString());

		map.put("maintainRevisitRemark", maintainRevisitRemark.getText()
				.toString());

		map.put("insureTime", insureTime.getText().toString());

		map.put("insureRevisitTime", insureRevisitTime.getText().toString());

		map.put("insureRevisitRemark", insureRevisitRemark.getText()
				.toString());

		// When tryLock returns true, this save is dropped before any request is made. The lock is
		// cleared by unlock in onCreate and at the start of the reply callback.
		if (CheckUtils.tryLock()) {

			return;
		}

		AnsynHttpRequest.requestByPost(this,
				"androidCommon_ajaxModifyCarInfoAttach",
				new ObserverCallBack() {

					@Override
					public void back(String callInfo) {

						// Unlocking happens before parsing, so the lock is released even when the
						// reply is unusable. Replies whose key is neither "1" nor "0" are dropped
						// without any message to the user.
						CheckUtils.unlock();

						JSONObject json = JSONObject.fromObject(callInfo);

						if (json != null
								&& (json.get("key").equals("1")
										|| json.get("key").equals("0"))) {

							Message msg = new Message();

							msg.obj = "saveObj";

							Bundle bundle = new Bundle();

							bundle.putString("key", json.get("key").toString());

							bundle.putString("value", json.get("value")
									.toString());

							msg.setData(bundle);

							handler.sendMessage(msg);

						}

					}
				}, map);

	}

}
