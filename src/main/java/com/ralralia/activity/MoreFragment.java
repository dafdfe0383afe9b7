/*
 * Builds the "more" tab as a fragment: it inflates the layout, sizes the scroll area from the
 * screen, and wires three menu rows and a quit button. Two rows open their activities directly.
 * The basic-info row is removed when the permission check fails, and its click handler checks the
 * permission again. Quit posts a logout request, and on a "1" reply it clears the stored session
 * and tells the host activity to show the login page.
 */
package com.ralralia.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralralia.R;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.SessionPrefs;
import com.ralralia.util.PermissionChecker;

import net.sf.json.JSONObject;

public class MoreFragment extends Fragment {
	
	View moreView;
	ScrollView scrollView;
	LinearLayout mySet;
	LinearLayout rewardDetail;
	LinearLayout basicSet;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the container attaches
		// it itself.
		moreView = inflater.inflate(R.layout.activity_more,container,false);
		scrollView = (ScrollView)moreView.findViewById(R.id.title_scrollview);
		mySet = (LinearLayout)moreView.findViewById(R.id.activity_more_info);
		rewardDetail = (LinearLayout)moreView.findViewById(R.id.activity_more_reward);
		basicSet = (LinearLayout)moreView.findViewById(R.id.activity_more_set);
		
		Point screenSize = CommonUtils.getScreenSizeWithFallback(getActivity());
		
		//没有基础信息权限，则不显示基础信息项
		if (!PermissionChecker.hasPermission(getActivity(), "BasicDataMenu")){
			// The row is detached from its parent rather than hidden, so the click listener set on
			// it below never fires without the permission. This cast needs the row's parent to be
			// a LinearLayout.
			LinearLayout viewParent = (LinearLayout)basicSet.getParent();
			viewParent.removeView(basicSet);
		}
		// The height is the screen width in pixels minus 50dp. For example, a 1080 px wide screen
		// at density 3 gives 1080 - 150 = 930 px.
		LinearLayout.LayoutParams scrollviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				screenSize.x - CommonUtils.dpToPx(getActivity(), 50.0F));
		scrollView.setLayoutParams(scrollviewParams);
		
		//跳转到个人信息
		mySet.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent myInfoIntnetIntent = new Intent(getActivity(),MyInfoActivity.class);
				MoreFragment.this.startActivity(myInfoIntnetIntent);
				
			}
		});
		
		//跳转到奖励明细
		rewardDetail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Intent rewardIntent = new Intent(getActivity(),RewardDetailListActivity.class);
				MoreFragment.this.startActivity(rewardIntent);
			}
		});
		
		//跳转到基础信息
		basicSet.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// When the check returns false the click does nothing more, so BasicInfoActivity
				// is not started.
				if (!PermissionChecker.requirePermission(getActivity(), "BasicDataMenu")){
					return;
				}
				
				Intent basicInfoIntent = new Intent(getActivity(),BasicInfoActivity.class);
				MoreFragment.this.startActivity(basicInfoIntent);
			}
		});
		
		Button quitButton = (Button)moreView.findViewById(R.id.activity_more_quit);
		quitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				ObserverCallBack back = new ObserverCallBack(){		
					@Override
					public void back(String string){
					
						// The reply must carry a "key". Any value other than "1" leaves the
						// session in place and the screen unchanged.
						JSONObject jsonObject = JSONObject.fromObject(string);
						if (jsonObject != null && jsonObject.get("key").equals("1")){
							// Stored data is cleared before the host is notified, so the login
							// page appears with no saved user or credentials.
							SessionPrefs.clearUserInfo(MoreFragment.this.getActivity());
							SessionPrefs.clearCredentials(MoreFragment.this.getActivity());
							
							//通知主界面更新，显示到登陆页面
							Message message = new Message();
							// The string tag is what the host's handler receives. The cast above
							// needs the host activity to be a BaseActivity.
							message.obj = "showLogin";
							((BaseActivity)MoreFragment.this.getActivity()).aHandler.sendMessage(message);
						}
					}
				};
				// No parameters are sent. The reply reaches the callback above as a raw string.
				AnsynHttpRequest.requestByPost(MoreFragment.this.getActivity(), "androidCommon_quit", back, null);				
			}
		});
		
		
		return moreView;
	}


}
