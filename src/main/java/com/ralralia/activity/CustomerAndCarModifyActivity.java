/*
 * Edits one car record. onCreate builds the form and its header, then doEditInit fetches the car
 * named by the carId extra, and the handler fills the fields from the reply. The car id from that
 * reply is kept as a tag on the plate field under R.id.endAnime, and saveObj sends nothing until
 * that tag is set. The two date fields open DialogSelectDateTimeActivity with request codes 1 and
 * 2, and onActivityResult writes the chosen day back. Network replies are turned into messages for
 * the handler, so widget updates happen on the thread that created the activity.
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
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class CustomerAndCarModifyActivity extends BaseActivity{
	
	Button carInfoAddSaveBtn;
	EditText plateNo;
	EditText carModel;
	EditText carFrameNo;
	TextView insureTime;
	TextView nextMaintainTime;
	EditText nextMaintainMiles;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the insurance-date field and 2 from the next-maintenance
		// field. A result is taken only with result code 0 and non-null data, and its "time" extra
		// must be a Date, which is formatted as zero-padded year-month-day.
		if(requestCode == 1 && resultCode == 0 && data!=null){
			Bundle b =  data.getExtras();
			String selectDate = DateUtil.format((Date) b.get("time"), "yyyy-MM-dd");
			// saveObj sends the visible text; the tag keeps the same string beside it.
			insureTime.setText(selectDate);
			insureTime.setTag(selectDate);
		}
		if(requestCode == 2 && resultCode == 0 && data!=null){
			Bundle b =  data.getExtras();
			String selectDate = DateUtil.format((Date) b.get("time"), "yyyy-MM-dd");
			nextMaintainTime.setText(selectDate);
			nextMaintainTime.setTag(selectDate);
		}
	}
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_car);
		
		carInfoAddSaveBtn=(Button)findViewById(R.id.btnSmt);
		carInfoAddSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveObj();
			}
		});
		plateNo = (EditText)findViewById(R.id.ipPlateNo);
		carModel = (EditText)findViewById(R.id.ipCarModel);
		carFrameNo = (EditText)findViewById(R.id.ipCarFrameNo);
		insureTime=(TextView)findViewById(R.id.ipInsureTime);
		insureTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				// The field's current text goes to the picker as "datetime". Before the car has
				// loaded it may be empty.
				intent.putExtra("datetime", insureTime.getText().toString());
				startActivityForResult(intent, 1);
			}
		});
		nextMaintainTime=(TextView)findViewById(R.id.ipNextMaintainTime);
		nextMaintainTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				intent.putExtra("datetime", nextMaintainTime.getText().toString());
				startActivityForResult(intent, 2);
			}
		});
		nextMaintainMiles=(EditText)findViewById(R.id.ipNextMaintainMiles);
		final LinearLayout view=(LinearLayout)findViewById(R.id.headerView);
		// The header is inflated on its own and added to headerView with a height of 50 converted
		// by spToPx.
		LayoutInflater factory = LayoutInflater.from(this);
		final LinearLayout headTitleView = (LinearLayout)factory.inflate(R.layout.activity_head_form_add, null);
		ImageView headRtnBtn=(ImageView)headTitleView.findViewById(R.id.btnHeadTitleRtn);
		headRtnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon closes the activity without setting a result.
				finish();
			}
		});
		view.addView(headTitleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,CommonUtils.spToPx(this,50)));
		TextView headTile=(TextView)headTitleView.findViewById(R.id.textViewHeadTitle);
		headTile.setText("修改车辆");
		ImageView headMusicBtn=(ImageView)headTitleView.findViewById(R.id.imgHeadTitleMusic);
		// Clearing the drawable hides the music icon, so the header shows only the back icon and
		// the title.
		headMusicBtn.setImageDrawable(null);
		
		
		ScrollView scrollView=(ScrollView)findViewById(R.id.scrollView);
		Point mp =CommonUtils.getScreenSizeDp(this);
		// The screen height in dp minus 110 is converted by spToPx. For example, a 640 dp screen
		// passes 530.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(this,(mp.y-100-10)))); 
		// Loading starts only after every field has been looked up, because the handler writes
		// into all of them.
		doEditInit();
	}
	
	/**
	 * Fetches the car named by the carId extra. A reply whose key is "1" or "0" is forwarded to
	 * the handler, which hides the loading indicator shown here. Any other reply hides it and
	 * shows an error.
	 */
	public void doEditInit(){
		String id =  getIntent().getStringExtra("carId");
		Map<String,String> httpParams = new LinkedHashMap<String, String>(); 
		httpParams.put("carId", id);
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneCarInfo",  new ObserverCallBack(){
			@Override
			public void back(String result) {
				net.sf.json.JSONObject json=net.sf.json.JSONObject.fromObject(result);
				if(json!=null && ( "1".equals(json.get("key"))|| "0".equals(json.get("key")))){
					Message msg = new Message();
					msg.obj="ajaxQueryOneCarInfo";
					Bundle b = new Bundle();
					b.putString("key", json.get("key").toString());
					b.putString("value", json.get("value").toString());
					msg.setData(b);
					handler.sendMessage(msg);
				}else{
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(CustomerAndCarModifyActivity.this);
							Toast.makeText(CustomerAndCarModifyActivity.this, "加载失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			
		}, httpParams);
	}
	
	/**
	 * The Handler is built with the activity and so runs on that thread's looper. Messages are
	 * told apart by the string in msg.obj.
	 */
	private  Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("saveObj")){
				Bundle b = msg.getData(); 
				// Key "1" means saved. After an 800 ms dialog, tipMethod returns the plate number
				// with result code 0, then closes this activity and DialogActivity.instances.
				if(b.getString("key").equals("1")){
					DialogLauncher.showTimedDialog(
							getApplicationContext(),
							"提示","保存成功",800,
							false,new DialogMethod(){
						@Override
						public void tipMethod() {
							Intent intent =getIntent();//得到一个Intent对象intent
							intent.putExtra("plateNo", plateNo.getText().toString());//向intent对象中添加参数
							setResult(0,intent);//设置返回码0及上面的intent对象
							finish();//关闭该Activity
							DialogActivity.instances.finish();
						}
						
					});
				}else{
					// Any other key shows the server's value text as the message.
					Toast.makeText(
						getApplicationContext(),
						b.getString("value"),
						Toast.LENGTH_LONG).show();
				}
			}
			if(msg.obj.equals("ajaxQueryOneCarInfo")){
				// For "0", "value" holds the error text rather than a car.
				if("0".equals(msg.getData().getString("key"))){
					Toast.makeText(getApplicationContext(), msg.getData().getString("value"), Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(CustomerAndCarModifyActivity.this);
					return;
				}
				// For key "1", value holds the car as JSON. optString gives "" for a missing
				// field, so that field is cleared rather than left with old text.
				net.sf.json.JSONObject json= net.sf.json.JSONObject.fromObject(msg.getData().getString("value"));
				plateNo.setText(json.optString("plateNo",""));
				// This tag is the only place the car id is kept, and saveObj reads it back.
				plateNo.setTag(R.id.endAnime, json.optString("carId",""));
				carModel.setText(json.optString("carModel",""));
				carFrameNo.setText(json.optString("carFrameNo",""));
				insureTime.setText(json.optString("insureTime",""));
				nextMaintainTime.setText(json.optString("nextMaintainTime",""));
				nextMaintainMiles.setText(json.optString("nextMaintainMiles",""));
				// The loading indicator is hidden only after every field has been filled.
				PermissionChecker.hideLoading(CustomerAndCarModifyActivity.this);
			}
			
		}
	};
	
	public void saveObj(){
		// Without the id tag the car has not loaded, so a tap on save does nothing.
		if (plateNo.getTag(R.id.endAnime) == null) {
			return;
		}
		String id = plateNo.getTag(R.id.endAnime).toString();
		String plateNum = plateNo.getText().toString();
		String nextMileStr = nextMaintainMiles.getText().toString().trim();
		// A plate number is required. Mileage is optional, but if given it must pass isInteger, so
		// "12a" is refused while a blank value is sent as empty.
		if(CheckUtils.isEmpty(plateNum)){
			Toast.makeText(
					getApplicationContext(),
					"请填写车牌号",
					Toast.LENGTH_LONG).show();
			return;
		}else if(CheckUtils.hasText(nextMileStr)
			&& !CheckUtils.isInteger(nextMileStr)){
				Toast.makeText(
					getApplicationContext(),
					"请填写正确的下次保养里程",
					Toast.LENGTH_LONG).show();
				return;
		}else{
			
			// Every field is sent, empty ones as empty strings. The dates go as their visible
			// text.
			Map<String,String> httpParams = new HashMap<String, String>(); 
			httpParams.put("carId", CheckUtils.trimOrEmpty(id.trim()));
			httpParams.put("plateNo", CheckUtils.trimOrEmpty(plateNum.trim()));
			httpParams.put("carModel", CheckUtils.trimOrEmpty(carModel.getText().toString()));
			httpParams.put("carFrameNo", CheckUtils.trimOrEmpty(carFrameNo.getText().toString()));
			httpParams.put("insureTime", CheckUtils.trimOrEmpty(insureTime.getText().toString()));
			httpParams.put("nextMaintainTime", CheckUtils.trimOrEmpty(nextMaintainTime.getText().toString()));
			httpParams.put("nextMaintainMiles", CheckUtils.trimOrEmpty(nextMaintainMiles.getText().toString()));
			AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxModifyCarInfo",  new ObserverCallBack(){

				@Override
				public void back(String result) {
					net.sf.json.JSONObject json=net.sf.json.JSONObject.fromObject(result);
					// Only replies whose key is "1" or "0" reach the handler. Any other reply
					// produces no message and no toast.
					if(json!=null && ( json.get("key").equals("1")|| json.get("key").equals("0"))){
						Message msg = new Message();
						msg.obj="saveObj";
						Bundle b = new Bundle();
						b.putString("key", json.get("key").toString());
						b.putString("value", json.get("value").toString());
						msg.setData(b);
						handler.sendMessage(msg);
					}
				}
			}, httpParams);
		}
	}
}
