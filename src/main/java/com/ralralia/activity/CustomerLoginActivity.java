/*
 * Handles a login screen: onCreate wires the views and preferences, the login button runs
 * loginPro, and the server's reply decides whether to save the session or show an error. loginPro
 * checks the inputs, shows a loading dialog, and posts the name, the encoded password and an empty
 * clientId. The reply callback keeps the loading dialog up for at least two seconds, measured from
 * the static lastTime. On success it stores the user info and credentials through SessionPrefs and
 * sends "showMain" to aHandler. Back navigation returns to MainActivity.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CodecUtil;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.SessionPrefs;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.HashMap;
import java.util.Map;

public class CustomerLoginActivity extends BaseActivity{
	
	
	EditText userName,passWord;
	CheckBox agreeProtocol;
	
	
	/**
	 * Checks run in a fixed order: a non-blank name, then a password accepted by
	 * CheckUtils.isValidPassword, then the agreement box. The first check that fails shows its
	 * toast and nothing is sent. agreeProtocol is only assigned at the end of onCreate, so this
	 * must not run before onCreate has finished.
	 */
	private void loginPro() {
		System.out.println("a");
		final String userNameToServer  = userName.getText().toString();
		String userPassword = passWord.getText().toString();
		if(userNameToServer.trim().length() == 0){
			Toast.makeText(getApplicationContext(), "请输入正确的用户名",Toast.LENGTH_LONG).show();
			return;
		}
		if(!CheckUtils.isValidPassword(userPassword)){
			Toast.makeText(getApplicationContext(), "请输入正确的密码",Toast.LENGTH_LONG).show();
			return;
		}


		if (!agreeProtocol.isChecked()) {
			Toast.makeText(getApplicationContext(), "请先同意用户协议和隐私政策",Toast.LENGTH_LONG).show();
			return;
		}
		
		DialogLauncher.showLoading(getApplicationContext(), "正在登陆...");
		// Marks when the loading dialog appeared, so the callback can work out how long it has
		// been visible.
		lastTime = System.currentTimeMillis();
		
		
		Map<String, String> requestMap = new HashMap<String, String>();
		
		requestMap.put("userName", userNameToServer);
		// 对输入的密码编码后提交
		requestMap.put("passWord", CodecUtil.encode(userPassword));
		
		requestMap.put("clientId", "");
		
		AnsynHttpRequest.requestByPost(CustomerLoginActivity.this,"androidCommon_login", new ObserverCallBack() {
			@Override
			public void back(String value) {
				
				// 登陆提示至少显示2秒
				if(System.currentTimeMillis() -lastTime<2000){
					 try {
						Thread.sleep(2000-(System.currentTimeMillis() -lastTime));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				DialogLauncher.dismissDialogs();
				final Message msg = new Message();
				net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(value);
				// A "key" of "1" means success; any other key shows the server's "value" text in
				// an OK dialog.
				if(json.get("key").equals("1")){
					
					AnsynHttpRequest.HAVE_LOGIN_COUNT = 0;
					
					// 保存用户信息
					SessionPrefs.saveUserInfo(CustomerLoginActivity.this, json.getJSONObject("value"));
					// 保存用户名和密码
					SessionPrefs.saveCredentials(CustomerLoginActivity.this, CustomerLoginActivity.this.userName.getText().toString().trim(),
							CodecUtil.encode(CustomerLoginActivity.this.passWord.getText().toString().trim()));
					msg.obj = "showMain";
					aHandler.sendMessage(msg);
				} else{
					DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.OK, "提示", json.getString("value"), null, null, false, null);
				}
			}
		}, requestMap);
	}

	/**
	 * Static, so all instances share it; it is written just before each login request.
	 */
	public static long lastTime = 0;
	
	@Override
	public void onBackPressed(){
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_login);
		
		LinearLayout mContentLayout = (LinearLayout) findViewById(R.id.customer_central_layout);
		LinearLayout navBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_bar_layout, null);
		// The nav bar is added in code with a height of 50 scaled by CommonUtils.scaleByDpi.
		mContentLayout.addView(navBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(this, 50)));
		
		ImageView closeBtn = (ImageView)navBar.findViewById(R.id.nav_cancel_img);
		closeBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CustomerLoginActivity.this.onBackPressed();
			}
		});
		
		userName = (EditText)findViewById(R.id.clientId);
		passWord = (EditText)findViewById(R.id.clientPassword);
		
		TextView navTitle = (TextView)navBar.findViewById(R.id.nav_title);
		navTitle.setText("登陆");
		
		ImageView rightImg = (ImageView)navBar.findViewById(R.id.nav_right_img);
		rightImg.setImageDrawable(null);
		
		Button loginBtn = (Button)findViewById(R.id.client_id_login_btn);
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginPro();
			}
		});
		
		final CheckBox autoLogin = (CheckBox) findViewById(R.id.clientAutoLogin);
		// The checkbox starts from the stored auto-login flag, and each toggle writes the new
		// state straight back to SessionPrefs.
		autoLogin.setChecked(SessionPrefs.isAutoLogin(this));
		autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					 SessionPrefs.setAutoLogin(CustomerLoginActivity.this, true);
				}else{
				 SessionPrefs.setAutoLogin(CustomerLoginActivity.this, false);
				}
			}
		});

		agreeProtocol = (CheckBox) findViewById(R.id.agreeProtocol);
	}

	/**
	 * Both methods open WebViewZhengCheActivity and differ only in the "type" extra. This class
	 * does not handle the request code 0 they use.
	 */
	public void showXieYi(View v){
		Intent intent=new Intent(this,WebViewZhengCheActivity.class);
		intent.putExtra("type", "xieyi");
		startActivityForResult(intent, 0);
	}
	public void showZhengChe(View v){
		Intent intent=new Intent(this,WebViewZhengCheActivity.class);
		intent.putExtra("type", "zhengche");
		startActivityForResult(intent, 0);
	}
}
