/*
 * Shows the details of one entry, whose id arrives as the intent extra "id". onCreate binds the
 * views, builds the header, sizes the scroll area and publishes handler as
 * HandlerUtils.workerHandler, then calls doEditInit. doEditInit posts the id, and its callback
 * passes the response's key and value to handler when the key is "1" or "0". For "0" the handler
 * shows the value as a toast; otherwise it fills the fields from the value's JSON, showing either
 * the ewm image loaded by Glide or the ewm text view. onDestroy clears the shared handler
 * reference, but only while it still points at this activity's handler.
 */
package com.ralralia.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class WeiLotteStaticActivity extends BaseActivity {

	ScrollView repairScrollBase;
	TextView name;
	TextView startTime;
	TextView endTime;
	TextView remark;
	TextView ewm;
	ImageView ewmImg;
	
	/**
	 * Reacts only to messages whose obj is "ajaxQueryOneWeiLotteStatic", which doEditInit sends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxQueryOneWeiLotteStatic")){
				Bundle data = msg.getData();
				// For "0", "value" holds the refusal text, not a record.
				if("0".equals(data.getString("key"))){
					Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(WeiLotteStaticActivity.this);
					return;
				}
				JSONObject value = JSONObject.fromObject(data.getString("value"));
				// The fields are filled only when the record has a non-empty id; otherwise they
				// keep their layout values, but the loaded toast is still shown.
				if(!value.optString("id","").equals("")) {
					name.setText(value.optString("name", ""));
					startTime.setText(value.optString("startTime",""));
					endTime.setText(value.optString("endTime"));
					remark.setText(value.optString("remark"));
					String ewmStr = value.optString("ewm", "");
					// With an empty ewm, the ewm text view is shown and the image is collapsed to
					// 0x0; otherwise the image is shown and the text view is collapsed.
					if(CheckUtils.isEmpty(ewmStr)){
						ewm.setVisibility(View.VISIBLE);
						ewmImg.setLayoutParams(new LinearLayout.LayoutParams(0,0));
					}else if(!isDestroyed()){
						Glide.with(WeiLotteStaticActivity.this).load(ewmStr).into(ewmImg);
						ewmImg.setVisibility(View.VISIBLE);
						ewm.setLayoutParams(new LinearLayout.LayoutParams(0,0));
					}

				}
				// Runs after any non-"0" message, whether or not a record was shown.
				NavigationUtils.showLoadedToast(getApplicationContext());
				PermissionChecker.hideLoading(WeiLotteStaticActivity.this);
			}
		}
		
	};
	/**
	 * The id extra is set by WeiLotteFragment's row click; the delayed loading indicator is hidden
	 * by the handler or by the failure path.
	 */
	public void doEditInit(){
		String id = getIntent().getStringExtra("id");
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("id", id);
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this,
				"androidQueryId_ajaxQueryOneWeiLotteStatic", new ObserverCallBack() {
					@Override
					public void back(String result) {
						JSONObject jsonObj = JSONObject.fromObject(result);
						if (jsonObj != null) {
							// Only key "1" or "0" forwards the value; any other key hides the
							// loading indicator and shows a failure message.
							if (jsonObj.get("key").equals("1")
									|| jsonObj.get("key").equals("0")) {
								Message msg = new Message();
								msg.obj = "ajaxQueryOneWeiLotteStatic";
								Bundle data = new Bundle();
								// Both parts are stored as strings, and the handler parses value
								// again as JSON.
								data.putString("key", jsonObj.get("key").toString());
								data.putString("value", jsonObj.get("value").toString());
								msg.setData(data);
								handler.sendMessage(msg);
							} else {
								// The failure path is posted as a Runnable, so the toast and the
								// hiding of the indicator run on the handler's thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										PermissionChecker.hideLoading(WeiLotteStaticActivity.this);
										Toast.makeText(WeiLotteStaticActivity.this, "加载失败", Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}
				}, parameters);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weilottestatic);
		// Publishes this handler globally until onDestroy.
		HandlerUtils.workerHandler = handler;
		repairScrollBase = (ScrollView)findViewById(R.id.weilotte_detail_base);
		name = (TextView)findViewById(R.id.repair_register_name);
		startTime = (TextView)findViewById(R.id.repair_register_startTime);
		endTime = (TextView)findViewById(R.id.repair_register_endTime);
		remark = (TextView)findViewById(R.id.repair_register_remark);
		ewm = (TextView)findViewById(R.id.lottery_ewm);
		ewmImg = (ImageView)findViewById(R.id.lottery_ewm_image);



		LinearLayout detailHeaderDiv = (LinearLayout)findViewById(R.id.detail_header_div);
		LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.customheader, null);
		ImageView ivBack =  (ImageView)headerView.findViewById(R.id.iv_head_back);		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		detailHeaderDiv.addView(headerView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
		TextView headerTextTv = (TextView)headerView.findViewById(R.id.tv_head_name);
		headerTextTv.setText("抽奖详情");
		((ImageView)headerView.findViewById(R.id.btn_head_right)).setImageDrawable(null);
		Point size = CommonUtils.getScreenSizeWithFallback(this); 
		// The scroll area is the screen height less the 50sp header.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, size.y - CommonUtils.spToPx(getApplicationContext(), 50));
		repairScrollBase.setLayoutParams(params);
		doEditInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it is still this handler, so a handler set later by
		// another activity is kept.
		if (HandlerUtils.workerHandler == handler) {
			HandlerUtils.workerHandler = null;
		}
	}
}
