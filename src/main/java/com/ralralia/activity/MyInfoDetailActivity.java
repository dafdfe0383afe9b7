/*
 * Fetches the user's profile from the server and shows five fields. ajaxGetMyInfoDetail posts the
 * request. On a "1" reply, the callback turns the "value" object into a string and sends it to the
 * handler under "info", tagged "ajaxGetMyInfoDetail". The handler parses it again and sets the
 * text of each view. onCreate finds all five TextViews before it starts the fetch, because the
 * handler writes to them.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;

import net.sf.json.JSONObject;

public class MyInfoDetailActivity extends BaseActivity{
	private TextView fullName;
	private TextView telephone;
	private TextView gender;
	private TextView type;
	private TextView shopName;
	
	/**
	 * Created with the no-argument constructor, this handler runs on the thread that builds the
	 * activity. That is where the setText calls below are made.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.obj.equals("ajaxGetMyInfoDetail")){
				Bundle bundle = msg.getData();
				
				// json-lib's getString throws when a key is missing. All five keys must therefore
				// be present in the profile object.
				JSONObject jsonObject = JSONObject.fromObject(bundle.getString("info"));
				fullName.setText(jsonObject.getString("fullName"));
				gender.setText(jsonObject.getString("gender"));
				type.setText(jsonObject.getString("type"));
				telephone.setText(jsonObject.getString("telephone"));
				shopName.setText(jsonObject.getString("shopName"));
				
			}
		}
	};
	
	public void ajaxGetMyInfoDetail(){
		
		ObserverCallBack back = new ObserverCallBack(){		
			@Override
			public void back(String string){
				JSONObject jsonObject = JSONObject.fromObject(string);
				// Any other key is ignored, so the fields keep the text from the layout.
				if(jsonObject.getString("key").equals("1")){
					JSONObject value = jsonObject.getJSONObject("value");
					
					Message message = new Message();
					Bundle bundle = new Bundle();
					// The profile travels as a JSON string because the Bundle holds only the
					// string form. The handler parses it back.
					bundle.putString("info", value.toString());
					message.setData(bundle);
					message.obj = "ajaxGetMyInfoDetail";
					handler.sendMessage(message);
					
				}
			}
		};
		
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetMyInfoDetail", back, null);					
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_my_info_detail);
		
		LinearLayout parent = (LinearLayout)findViewById(R.id.activity_more_my_info_detail_content);
		LinearLayout titleLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.nav_bar, null);
		// The nav bar is appended after the layout's existing children, with a height of 50 scaled
		// by the screen density.
		parent.addView(titleLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
		
		ImageView backButton = (ImageView) titleLayout.findViewById(R.id.title_back);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				MyInfoDetailActivity.this.finish();
			}
		});
		
		TextView titleText = (TextView)titleLayout.findViewById(R.id.title_title);
		titleText.setText("个人资料");
		
		ImageView ivHead = (ImageView)titleLayout.findViewById(R.id.title_head_img);
		ivHead.setImageDrawable(null);
		
		fullName = (TextView)findViewById(R.id.activity_more_my_info_detail_name);
		telephone = (TextView)findViewById(R.id.activity_more_my_info_detail_telephone);
		gender = (TextView)findViewById(R.id.activity_more_my_info_detail_sex);
		type = (TextView)findViewById(R.id.activity_more_my_info_detail_identity);
		shopName = (TextView)findViewById(R.id.activity_more_my_info_detail_shop_name);
		// The fetch starts only after all five views are assigned, so a reply can never reach a
		// null field.
		ajaxGetMyInfoDetail();
	
	}
}
