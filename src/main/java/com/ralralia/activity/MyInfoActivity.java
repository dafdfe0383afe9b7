/*
 * Shows the user's name and phone from the private "ralraLia" preferences and links to the
 * profile-detail and change-password screens. onCreate must load the preferences and find the
 * three TextViews before it calls ajaxGetMyInfo, which reads all of them. When no "id" is stored,
 * a request is posted, but its callback ignores the reply.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

public class MyInfoActivity extends BaseActivity{
	
	TableLayout myInfo;
	TableLayout changePassWord;
	
	TextView fullName;
	TextView telephone;
	TextView headName;
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	
	
	
	
	/**
	 * Fills the header and both rows from cached values only. A missing key shows the placeholder
	 * label passed as the default.
	 */
	public void ajaxGetMyInfo(){
		String id = preferences.getString("id", "");
		
		String name = preferences.getString("fullName", "姓名");
		String phone = preferences.getString("telephone", "手机号码");
		
		headName.setText(name);
		fullName.setText(name);
		telephone.setText(phone);

		// An empty id is also the default when the key is absent, so both cases trigger the
		// request. Because the callback is empty, the text set above stays as it is.
		if (id.equals("")){
			ObserverCallBack callBack = new ObserverCallBack(){
				@Override
				public void back(String string){
				}
			};
			AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetMyInfo", callBack, null);
		}	
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_my_info);

		
		// This must be set before ajaxGetMyInfo runs at the end of onCreate, or the reads there
		// would hit a null field.
		preferences = getSharedPreferences("ralraLia",Activity.MODE_PRIVATE);
		editor = preferences.edit();
		
		fullName = (TextView)findViewById(R.id.activity_more_my_info_username);
		telephone = (TextView)findViewById(R.id.activity_more_my_info_telephone);
		headName = (TextView)findViewById(R.id.activity_more_my_info_headname);
		
		myInfo = (TableLayout)findViewById(R.id.my_info_my_info);
		myInfo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				Intent intent = new Intent(getApplicationContext(),MyInfoDetailActivity.class);
				startActivity(intent); 
			
			}
		});
		changePassWord = (TableLayout)findViewById(R.id.my_info_change_password);
		changePassWord.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				Intent intent = new Intent(getApplicationContext(),MyInfoChangePassWordActivity.class);
				startActivity(intent); 

			}
		});
		
		
		// Called last, after every view it writes to has been found.
		ajaxGetMyInfo();
		
	}
	
}
