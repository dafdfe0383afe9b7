/*
 * Form for a new extra charge with a name, a code and a price. saveObj checks the fields in order,
 * posts the trimmed values, and forwards a response whose key is "1" or "0" to the handler. On "1"
 * the handler shows a two-second tip, then returns opResult "1", the server's id and the entered
 * values to the caller and closes. On "0" it shows the server's message. ajaxInit posts a query
 * with no parameters when the screen opens, and its callback only sends a tagged message.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class OtherInfoAddActivity extends BaseActivity {

	Button otherInfoAddSaveBtn;
	
	EditText name;
	EditText no;
	EditText price;

	public void ajaxInit() {
		AnsynHttpRequest.requestByPost(this,
				"androidQueryId_ajaxQueryOneOtherInfoAndOther",
				new ObserverCallBack() {

					@Override
					public void back(String result) {
						JSONObject jsonObject = JSONObject.fromObject(result);
						if (jsonObject != null) {
							Message msg = new Message();
							msg.obj = "ajaxQueryOneOtherInfoAndOther";
							handler.sendMessage(msg);
						}
					}
				}, null);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Key "1" is a successful save, with the new id in "value"; key "0" is a failure whose
			// "value" text is shown as a toast.
			if (msg.obj.equals("saveObj")) {
				final Bundle data = msg.getData();
				
				if (data.getString("key").equals("1")) {
					DialogLauncher.showTimedDialog(
							getApplicationContext(),
							"提示",
							"保存成功",
							Integer.valueOf(2000),
							false, new DialogMethod() {
								@Override
								public void tipMethod() {
									// The launching intent is reused as the result, so any extras
									// it already carried go back together with the new ones.
									Intent returnIntent = getIntent();
									returnIntent.putExtra("opResult", "1");
									returnIntent.putExtra("id", data.getString("value"));
									returnIntent.putExtra("no", CheckUtils.trimOrEmpty(no.getText().toString()));
									returnIntent.putExtra("name", CheckUtils.trimOrEmpty(name.getText().toString()));
									returnIntent.putExtra("price", CheckUtils.trimOrEmpty(price.getText().toString()));
									// RESULT_CANCELED is 0; a caller has to test the opResult
									// extra for "1" rather than expect RESULT_OK to detect a save.
									setResult(RESULT_CANCELED, returnIntent);
									finish();
									// Finishes the form first, then closes the tip dialog through
									// its static instance.
									DialogActivity.instances.finish();
								}
							});
				} else {
					Toast.makeText(getApplicationContext(),
							data.getString("value"), Toast.LENGTH_LONG)
							.show();
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_info_add);

		otherInfoAddSaveBtn = (Button)findViewById(R.id.otherInfoAddSaveBtn);
		otherInfoAddSaveBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveObj();
			}
		});
		
		name = (EditText)findViewById(R.id.name);
		no = (EditText)findViewById(R.id.no);
		price = (EditText)findViewById(R.id.price);
		
		LinearLayout rlCon = (LinearLayout) findViewById(R.id.otherInfoAddNavCon);
		LinearLayout navBar = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_title_bar, null);
		ImageView navLeftImg = (ImageView) navBar
				.findViewById(R.id.navbarLeftImg);
		navLeftImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlCon.addView(navBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.spToPx(this, 50)));

		TextView navTitle = (TextView) navBar
				.findViewById(R.id.navbarCenterText);
		navTitle.setText("新增附加费");

		ImageView navRightImg = (ImageView) navBar
				.findViewById(R.id.navbarRightImg);
		navRightImg.setImageDrawable(null);
		
		ScrollView otherInfoAddSV = (ScrollView)findViewById(R.id.otherInfoAddSV);
		Point screenSize = CommonUtils.getScreenSizeDp(this);
		// Height in dp is the screen height minus 110 for the bar and a margin, converted by
		// spToPx; for a 640 dp screen that is 530.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, screenSize.y-100-10));
		otherInfoAddSV.setLayoutParams(layoutParams);

		// Sent after all views are bound.
		ajaxInit();
	}

	public void saveObj(){
		String nameStr = name.getText().toString();
		String noStr = no.getText().toString();
		String priceStr = price.getText().toString();
		
		// Checks stop at the first failure and show one toast each: name, then code, then a price
		// that must pass isNonNegativeDecimal.
		if(CheckUtils.isEmpty(nameStr)){
			Toast.makeText(getApplicationContext(), "请填写名称", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(CheckUtils.isEmpty(noStr)){
			Toast.makeText(getApplicationContext(), "请填写编码", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(!CheckUtils.isNonNegativeDecimal(priceStr)){
			Toast.makeText(getApplicationContext(), "请填写价格", Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Trimmed values are sent, so " A1 " is posted as "A1".
		paramsMap.put("name", CheckUtils.trimOrEmpty(nameStr));
		paramsMap.put("no", CheckUtils.trimOrEmpty(noStr));
		paramsMap.put("price", CheckUtils.trimOrEmpty(priceStr));
		
		AnsynHttpRequest.requestByPost(this,
				"androidCommon_ajaxSaveOtherInfo",
				new ObserverCallBack() {

					@Override
					public void back(String result) {
						JSONObject jsonObject = JSONObject.fromObject(result);
						// A response with any key other than "1" or "0" sends no message and
						// leaves the form open with no feedback.
						if (jsonObject != null && (jsonObject.get("key").equals("1") || jsonObject.get("key").equals("0"))) {
							Message msg = new Message();
							msg.obj = "saveObj";
							Bundle data = new Bundle();
							data.putString("key", jsonObject.get("key").toString());
							data.putString("value", jsonObject.get("value").toString());
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}
				}, paramsMap);
	}
}
