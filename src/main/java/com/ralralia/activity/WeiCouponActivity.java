/*
 * Shows three fragment pages in a ViewPager under a fixed TabLayout strip, topped by the shared
 * back-button title bar. onCreate sets the layout before calling initviews, which must come second
 * because it looks up views from that layout.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.adapter.TabAdapter;
import com.ralralia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WeiCouponActivity extends FragmentActivity {

	private TabLayout tab;
	private ViewPager viewpager;

	/**
	 * Labels passed to TabAdapter with the fragment list. Their order must match the order in
	 * which initviews adds the fragments.
	 */
	public static final String[] tabTitle = {"优惠券","红包","抽奖"};
	private TabAdapter adapter ;

	private void initviews() {
		// The order here is the page order, so pages 0, 1 and 2 pair with the three tabTitle
		// entries.
		List<Fragment> fragmentList = new ArrayList<>();
		fragmentList.add(new WeiCouponFragment());
		fragmentList.add(new RedPackageFragment());
		fragmentList.add(new WeiLotteFragment());
		tab =(TabLayout)findViewById(R.id.tab_carinfo);
		viewpager =(ViewPager)findViewById(R.id.PTVP_carinfo);


		// 获取标题栏
		LinearLayout sampleTitle = (LinearLayout) findViewById(R.id.title_carinfo);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.spToPx(this,50));

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout title = (LinearLayout) inflater.inflate(R.layout.common_title_bar, null);

		ImageView btnBack = (ImageView) title.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			// Closes the screen without setting a result.
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sampleTitle.addView(title,lp);
		((TextView) title.findViewById(R.id.tv_title)).setText("优惠券红包抽奖");

		((ImageView)title.findViewById(R.id.btn_other)).setImageDrawable(null);

		adapter = new TabAdapter(getSupportFragmentManager(),fragmentList,tabTitle);
		viewpager.setAdapter(adapter);
		// setupWithViewPager builds the tabs from the pager's adapter, so it has to run after
		// setAdapter.
		tab.setupWithViewPager(viewpager);
		// MODE_FIXED shows all three tabs at once, sharing the strip's width, instead of
		// scrolling.
		tab.setTabMode(TabLayout.MODE_FIXED);//固定样式
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_lottery);
		initviews();
	}
}
