/*
 * Shows one income or expense record read-only. onCreate builds the title bar and binds the six
 * text fields before calling initData, which posts the id taken from the launching intent. Only a
 * response with key "1" passes its "value" JSON, as a string, through the handler, which then
 * fills each field by way of textOf. Any other response sends no message, so the fields keep the
 * text they had in the layout.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public class OtherGainPayStaticActivity extends BaseActivity {

	TextView navTitle;
	
	TextView company;
	TextView type;
	TextView subject;
	TextView fee;
	TextView time;
	TextView remark;
	
	/**
	 * Parses the "value" string again, because it crossed the handler as a Bundle string.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryOneOtherGainPayStatic")) {
				Bundle data = msg.getData();
				JSONObject valJsonObject = JSONObject.fromObject(data.getString("value"));
				company.setText(textOf(valJsonObject, "companyName"));
				fee.setText(textOf(valJsonObject, "fee"));
				remark.setText(textOf(valJsonObject, "remark"));
				type.setText(textOf(valJsonObject, "accountBillType"));
				subject.setText(textOf(valJsonObject, "subject"));
				time.setText(textOf(valJsonObject, "gainPayTime"));
			}
		}
	};

	/**
	 * Turns a missing key (opt returns null) or a JSON null into "" rather than the text "null";
	 * for example {"remark":null} gives an empty remark field.
	 */
	static String textOf(JSONObject obj, String key) {
		Object val = obj.opt(key);
		return (val == null || val instanceof JSONNull) ? "" : val.toString();
	}

	public void initData(){
		Intent intent = getIntent();
		String idStr = intent.getStringExtra("id");
		Map<String, String> map = new HashMap<String, String>();
		// Trims the id, and a missing "id" extra becomes an empty string, assuming trimOrEmpty
		// behaves as its name says.
		map.put("id", CheckUtils.trimOrEmpty(idStr));
		AnsynHttpRequest.requestByPost(this,
				"androidQueryId_ajaxQueryOneOtherGainPayStatic",
				new ObserverCallBack() {

					@Override
					public void back(String result) {
						JSONObject jsonObject = JSONObject.fromObject(result);
						if (jsonObject != null && jsonObject.get("key").equals("1")) {
							Message msg = new Message();
							msg.obj = "ajaxQueryOneOtherGainPayStatic";
							Bundle data = new Bundle();
							// The value object is sent as its JSON text because a Bundle cannot
							// carry the JSONObject itself.
							data.putString("value", jsonObject.get("value").toString());
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}
				}, map);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_gain_pay_static);

		LinearLayout rlCon = (LinearLayout) findViewById(R.id.otherGainPayStaticNavCon);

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
		
		rlCon.addView(navBar, new LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
		
		navTitle = (TextView)navBar.findViewById(R.id.navbarCenterText);
		navTitle.setText("营业外收支详情");
		
		ImageView navRightImg = (ImageView) navBar
				.findViewById(R.id.navbarRightImg);
		// Clears the right-hand nav image, so the bar shows only the back button and the title.
		navRightImg.setImageDrawable(null);
		
		company = (TextView)findViewById(R.id.company);
		type = (TextView)findViewById(R.id.type);
		subject = (TextView)findViewById(R.id.subject);
		fee = (TextView)findViewById(R.id.fee);
		time = (TextView)findViewById(R.id.time);
		remark = (TextView)findViewById(R.id.remark);
		
		// Called last because its response handler writes into the text fields bound just above.
		initData();
	}

}
