/*
 * Shows a club card detail screen made of a top bar and three swipeable tabs. initviews builds the
 * fragment list and adds the bar with its back button and title. It then hands the fragments and
 * tabTitle to TabAdapter on the ViewPager and links the TabLayout to that pager, so the titles and
 * pages line up by index.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.adapter.TabAdapter;
import com.ralralia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClubCardDetailActivity extends FragmentActivity {

	/**
	 * The order must match the fragments added in initviews: info, money changes, then count
	 * changes.
	 */
	public static final String[] tabTitle = new String[] {"基本信息", "金额变动", "计次变动" };
	private TabAdapter adapter;
	private TabLayout tab;
	private ViewPager viewpager;
	
	private void initviews(){
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new ClubCardInfoFragment());
		fragments.add(new ClubCardMoneyChangeFragment());
		fragments.add(new ClubCardServerChangeFragment());
		// 实例化TabLayout并绑定ViewPager
		tab = (TabLayout)findViewById(R.id.tl);
		viewpager = (ViewPager)findViewById(R.id.vp);
		LinearLayout navigationBar = (LinearLayout) findViewById(R.id.cardDetailNavigationBar);

		LinearLayout topBar = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.manager_navigator, null);
		
		//设置TopBar的左键事件
		ImageView menu = (ImageView) topBar.findViewById(R.id.menu);
		menu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				ClubCardDetailActivity.this.finish();
			}
			
		});
		
		navigationBar.addView(topBar, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
		
		TextView title = (TextView)topBar.findViewById(R.id.title);
		title.setText("会员卡详情");
		
		ImageView editBtn = (ImageView)topBar.findViewById(R.id.edit);
		// Clearing the drawable hides the edit icon; no listener is set on it.
		editBtn.setImageDrawable(null);
		
		// ViewPager适配器
		adapter = new TabAdapter(getSupportFragmentManager(),fragments, tabTitle);
		viewpager.setAdapter(adapter);
		// Linking after setAdapter lets the TabLayout build its tabs from the adapter's page
		// titles; MODE_FIXED then spreads the three tabs across the width.
		tab.setupWithViewPager(viewpager);
		tab.setTabMode(TabLayout.MODE_FIXED);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.club_card_detail);
		// setContentView must run first, because initviews looks up views in that layout.
		initviews();	

	}

}
