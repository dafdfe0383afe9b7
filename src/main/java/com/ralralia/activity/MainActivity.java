/*
 * Hosts the main screen: a frame showing one fragment at a time and a bottom row of up to four
 * tabs that swap it. onCreate creates the four fragments once and always adds the home and more
 * tabs. It adds the RiCheng and business tabs only when PermissionChecker grants their
 * permissions, then shows the home fragment and starts a version check. setMainImage keeps the tab
 * icons in step with the shown fragment. getTopActivity handles back: from another tab it returns
 * to home, and from home it needs two presses within two seconds to exit.
 */
package com.ralralia.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;

import java.util.List;

public class MainActivity extends BaseActivity {
	FrameLayout main_frame;
	/**
	 * Static so other code can reach the current main screen; onDestroy clears it only while it
	 * still refers to this instance.
	 */
	public static  Context context;
	ImageView mainHome;
	ImageView mainRiCheng;
	ImageView mainBusiness;
	ImageView mainMy;

	/**
	 * Time of the last back press on home that showed the exit hint; starting at zero makes the
	 * first press always show it.
	 */
	private long exitTime = 0;

	MainOneFragment mainOneFragment;
	RiChengFragment riChengFragment;
	MoreFragment moreFragment;
	BusinessFragment businessFragment;
	
	/**
	 * 双击退出
	 * @param keyCode
	 * @param event
     */
	public boolean getTopActivity(int keyCode,KeyEvent event) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; its top activity decides whether the double-press logic
		// applies or the key goes straight to the superclass.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			String cn = runningTaskInfos.get(0).topActivity.getClassName();
			if (cn.equals("com.ralralia.activity.MainActivity")) {
				if (getFragmentManager().findFragmentById(R.id.main_frame).getClass().getName().equals("com.ralralia.activity.MainOneFragment") == true) {
					// Example: a press at 10000 ms shows the hint and records it; a second press
					// at 11500 ms is within 2000 ms and goes to super.onKeyDown, while one at
					// 12500 ms shows the hint again.
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						Toast.makeText(getApplicationContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					} else {
						super.onKeyDown(keyCode, event);
					}
				} else {
					// From any other tab, back swaps in the home fragment and highlights tab 1
					// instead of leaving.
					getFragmentManager().beginTransaction().replace(R.id.main_frame, mainOneFragment).commit();
					setMainImage(1);
				}
				// Every branch returns true, so the back key is always reported as handled by this
				// activity.
				return true;
			} else {
				super.onKeyDown(keyCode, event);
				return true;
			}
		} else {
			super.onKeyDown(keyCode, event);
			return true;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		context = this;

		main_frame = (FrameLayout) findViewById(R.id.main_frame);

		mainOneFragment = new MainOneFragment();
		riChengFragment = new RiChengFragment();
		moreFragment = new MoreFragment();
		businessFragment = new BusinessFragment();
		
		TableRow tableRow = (TableRow) findViewById(R.id.main_bottom);
		
		LinearLayout tabMainItem = UiHelper.createTabItem(this, R.drawable.ic_main_home, "首页");
		mainHome = (ImageView) tabMainItem.findViewWithTag("image");
		tableRow.addView(tabMainItem);
		
		
		LinearLayout tabRiChengItem = UiHelper.createTabItem(this, R.drawable.ic_main_rc, "日程");
		mainRiCheng = (ImageView) tabRiChengItem.findViewWithTag("image");
		// The image view is looked up even when the tab is not added, so setMainImage can update
		// all four icons whatever the permissions.
		if(PermissionChecker.hasPermission(this, "RepairRegisterOpenMenu")){
			tableRow.addView(tabRiChengItem);
		}
		LinearLayout tabBusinessItem = UiHelper.createTabItem(this, R.drawable.ic_main_business, "经营");
		mainBusiness = (ImageView) tabBusinessItem.findViewWithTag("image");
		if(PermissionChecker.hasPermission(this, "ChargeMgr")){
			tableRow.addView(tabBusinessItem);
		}
		LinearLayout tabMoreItem = UiHelper.createTabItem(this, R.drawable.ic_main_more, "更多");
		mainMy = (ImageView) tabMoreItem.findViewWithTag("image");
		tableRow.addView(tabMoreItem);

		tabMainItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMainImage(1);

				// isAdded stops a fragment from being replaced with itself when its tab is tapped
				// again, while the icon is still refreshed.
				if(!mainOneFragment.isAdded()){
					getFragmentManager().beginTransaction().replace(R.id.main_frame, mainOneFragment).commit();
				}
			}
		});

		//判断是否选中，加载
		tabRiChengItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMainImage(2);

				if(!riChengFragment.isAdded()){
					getFragmentManager().beginTransaction().replace(R.id.main_frame, riChengFragment).commit();
				}
			}
		});

		tabBusinessItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMainImage(3);

				if(!businessFragment.isAdded()){
					getFragmentManager().beginTransaction().replace(R.id.main_frame, businessFragment).commit();
				}
			}
		});

		tabMoreItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMainImage(4);

				if(!moreFragment.isAdded()){
					getFragmentManager().beginTransaction().replace(R.id.main_frame, moreFragment).commit();
				}
			}
		});

		RelativeLayout.LayoutParams params = null;
		
		CommonUtils.getScreenSizeWithFallback(this);
		// The frame's height is the real screen height plus 200 pixels.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.getRealScreenSize(context).y+200);
		main_frame.setLayoutParams(params);
		
		setMainImage(1);//默认进入加载第一个
		getFragmentManager().beginTransaction().replace(R.id.main_frame, mainOneFragment).commit();

		//版本检测
		AppUpdater.checkVersion(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			return getTopActivity(keyCode,event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	
	/**
	 * Resets all four icons and then highlights the one for index 1 to 4 (home, RiCheng, business,
	 * more); any other index leaves none highlighted.
	 */
	public void setMainImage(int index){
		mainHome.setImageResource(R.drawable.ic_main_home);
		mainRiCheng.setImageResource(R.drawable.ic_main_rc);
		mainBusiness.setImageResource(R.drawable.ic_main_business);
		mainMy.setImageResource(R.drawable.ic_main_more);
		
		if(index==1){
			mainHome.setImageResource(R.drawable.ic_main_home_current);
		}
		
		if(index==2){
			mainRiCheng.setImageResource(R.drawable.ic_main_rc_current);
		}
		
		if(index==3){
			mainBusiness.setImageResource(R.drawable.ic_main_business_current);
		}
		
		if(index==4){
			mainMy.setImageResource(R.drawable.ic_main_more_current);
		}
	}
}
