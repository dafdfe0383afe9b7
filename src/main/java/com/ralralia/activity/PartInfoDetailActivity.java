/*
 * Shows a part's detail screen as two swipeable tabs under a custom title bar. onCreate sets the
 * layout and then builds everything in initviews. initviews makes the two tab fragments, adds a
 * shared title bar whose back arrow closes the screen, and links the TabLayout to a ViewPager fed
 * by TabAdapter.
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
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.adapter.TabAdapter;
import com.ralralia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PartInfoDetailActivity extends FragmentActivity {
	private TabLayout tab;
	private ViewPager viewpager;
	private TabAdapter adapter;
	/**
	 * Tab labels by index: entry 0 labels the first fragment added in initviews and entry 1 the
	 * second, so both lists must stay in the same order.
	 */
	public static final String[] tabTitle = new String[] { "基本信息","维修使用记录" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partinfodetail);
		initviews();

	}

	private void initviews() {
		List<Fragment> fragmentList=new ArrayList<Fragment>();
		fragmentList.add(new PartInfoFragment());
		fragmentList.add(new PartInfoRepairUseFragment());
		tab=(TabLayout) findViewById(R.id.tabs);
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		LinearLayout layout=(LinearLayout) findViewById(R.id.layout);
		// The title bar is inflated without a parent, so its size comes only from the params
		// passed to addView below.
		LinearLayout titles=(LinearLayout) LayoutInflater.from(PartInfoDetailActivity.this).inflate(R.layout.common_title, null);
		ImageView back = (ImageView) titles.findViewById(R.id.partinfodetail_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The bar's height is 50 sp converted to pixels, so it scales with the user's font size
		// setting.
		android.widget.RelativeLayout.LayoutParams layoutParaps=new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(PartInfoDetailActivity.this,50));
		layout.addView(titles,layoutParaps);
		((TextView)titles.findViewById(R.id.title_txt)).setText("配件详情");
		((ImageView)titles.findViewById(R.id.title_add)).setImageDrawable(null);
		
		adapter=new TabAdapter(getSupportFragmentManager(), fragmentList, tabTitle);
		viewpager.setAdapter(adapter);
		// The adapter is set before setupWithViewPager, so the tabs are built from the adapter's
		// pages and take their labels from it; MODE_FIXED shares the width equally between the two
		// tabs.
		tab.setupWithViewPager(viewpager);
		tab.setTabMode(TabLayout.MODE_FIXED);
		
	}
}
