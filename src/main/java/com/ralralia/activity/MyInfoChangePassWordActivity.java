/*
 * Lets the user change their password: three fields are checked, each is encoded with CodecUtil,
 * and all three are posted to the server. The network callback forwards only replies whose key is
 * "1" or "0". It passes them to the handler as a "changePassWord" message, with key and value in a
 * Bundle. On success the handler shows a timed dialog that closes this screen and the activity in
 * DialogActivity.instances. Otherwise it toasts the server's message, and any other key is dropped
 * silently.
 */
package com.ralralia.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CodecUtil;
import com.ralralia.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class MyInfoChangePassWordActivity extends BaseActivity{
	
	private EditText old;
	private EditText newPd;
	private EditText newPdAgain;
	
	/**
	 * Checks the old password format, then the new password format, then that the two new entries
	 * match. The first failure shows a toast and returns false, so only one message appears per
	 * tap.
	 */
	public boolean checkInput(){
		
		String oldString = old.getText().toString();
		String newPdString = newPd.getText().toString();
		String newPdAgainString = newPdAgain.getText().toString();
		
		if(! CheckUtils.isValidPassword(oldString)){
			Toast.makeText(getApplicationContext(), "请输入6位以上用户名,由字母数字组成", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(! CheckUtils.isValidPassword(newPdString)){
			Toast.makeText(getApplicationContext(), "请输入6位以上密码,由字母数字组成", Toast.LENGTH_SHORT).show();
			return false;
		} 
		// This is an exact, case-sensitive match. Since the new password already passed the format
		// check, a matching confirmation passes it too.
		if(! newPdString.equals(newPdAgainString)){
			Toast.makeText(getApplicationContext(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		} 
		return true;
	}
	
	/**
	 * Created with the no-argument constructor, this handler is bound to the thread that builds
	 * the activity. The dialog and toast calls below therefore run on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.obj.equals("changePassWord")){
				Bundle bundle = msg.getData();
				// Given the filter in the callback, any key other than "1" here is "0", and its
				// "value" text is shown as the error.
				if(bundle.getString("key").equals("1")){
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "修改成功", 2000, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							MyInfoChangePassWordActivity.this.finish();
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
				}
				
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_change_password);
		LinearLayout parent = (LinearLayout)findViewById(R.id.parent);
		LinearLayout titleLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.nav_bar, null);
		// addView with parameters appends the bar after the layout's existing children. Its height
		// is 50 scaled by the screen density.
		parent.addView(titleLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
		
		ImageView backButton = (ImageView) titleLayout.findViewById(R.id.title_back);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				MyInfoChangePassWordActivity.this.finish();
			}
		});
		
		TextView titleText = (TextView)titleLayout.findViewById(R.id.title_title);
		titleText.setText("修改密码");
		
		ImageView ivHead = (ImageView)titleLayout.findViewById(R.id.title_head_img);
		// The nav bar's head image is cleared, so this screen shows only the back button and
		// title.
		ivHead.setImageDrawable(null);
		
		old = (EditText)findViewById(R.id.activity_acc_old_password);
		newPd = (EditText)findViewById(R.id.activity_acc_new_password);
		newPdAgain = (EditText)findViewById(R.id.activity_acc_new_password_again);
		
		Button changeButton = (Button)findViewById(R.id.activity_info_change_password_button);
		changeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				if(!checkInput()){
					return;
				}
				// All three fields, including the confirmation, are encoded and sent under these
				// parameter names.
				Map<String, String> paramMap = new HashMap<String,String>();
				paramMap.put("old", CodecUtil.encode(old.getText().toString()));
				paramMap.put("newPd", CodecUtil.encode(newPd.getText().toString()));
				paramMap.put("newPdAgain", CodecUtil.encode(newPdAgain.getText().toString()));
				
				ObserverCallBack back = new ObserverCallBack(){
					@Override
					public void back(String string){
						JSONObject jsonObject = JSONObject.fromObject(string);
						// The reply must contain "key". A "1" or "0" reply must also contain
						// "value", or the toString calls below fail.
						if (jsonObject!=null && (jsonObject.get("key").equals("1")||jsonObject.get("key").equals("0"))){
							Message message = new Message();
							message.obj = "changePassWord";
							Bundle bundle = new Bundle();
							bundle.putString("key", jsonObject.get("key").toString());
							bundle.putString("value", jsonObject.get("value").toString());
							message.setData(bundle);
							// This hands the result from the callback to the handler, where the UI
							// is updated.
							handler.sendMessage(message);
						}
					}
				};
				AnsynHttpRequest.requestByPost(MyInfoChangePassWordActivity.this, "androidCommon_ajaxChangePassWord", back, paramMap);			
				
			}
		});
		
		
	}
	
}
