/*
 * Builds the customer detail screen: a title bar whose back icon closes the activity, above four
 * tabs for basic info, owned vehicles, repair records and account entries. Each tab is a fragment
 * held in a ViewPager and linked to a TabLayout. onCreate sets the content layout before
 * initviews, because initviews looks up views from that layout.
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

public class CustomerDetailActivity extends FragmentActivity {
	private TabLayout tab;  
	private ViewPager viewpager;  
	private TabAdapter adapter;  
	/**
	 * The titles follow the same order as the fragments added in initviews, so each position pairs
	 * a title with its page.
	 */
	public static final String[] tabTitle={"基本信息", "拥有车辆","维修记录","往来账务"};  
	
	private void initviews(){  
		List<Fragment> fragments = new ArrayList<Fragment>();  
		// These fragments read the "id" extra, and the account fragment also reads "carId", from
		// this activity's intent.
		fragments.add(new CustomerInfoFragment());
		fragments.add(new CustomerCarInfoFragment());
		fragments.add(new CustomerRepairRegisterFragment());
		fragments.add(new CustomerComeGoAccountFragment());
		tab=(TabLayout) findViewById(R.id.tablayout);  
		viewpager=(ViewPager) findViewById(R.id.tabViewpager);  
		LinearLayout titleRelativeLayout=(LinearLayout)findViewById(R.id.titleRelativeLayout);
		LinearLayout topNavBar= (LinearLayout)LayoutInflater.from(CustomerDetailActivity.this).inflate(R.layout.nav_top,null);
		ImageView topImageview= (ImageView) topNavBar.findViewById(R.id.topNavBackIcon);
		topImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	titleRelativeLayout.addView(topNavBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CustomerDetailActivity.this,50)));
		TextView topTitle= (TextView)topNavBar.findViewById(R.id.topNavTitle);
		topTitle.setText("客户详情");
		((ImageView) topNavBar.findViewById(2131296306)).setImageDrawable(null);
		adapter=new TabAdapter(getSupportFragmentManager(), fragments, tabTitle);  
		viewpager.setAdapter(adapter);  
		// setupWithViewPager is called after setAdapter so that the tabs are built from the
		// adapter's pages; fixed mode spreads the four tabs across the width.
		tab.setupWithViewPager(viewpager);  //关联
		tab.setTabMode(TabLayout.MODE_FIXED);//mode固定  	
	} 	

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
			super.onCreate(savedInstanceState);  
			setContentView(R.layout.activity_customer_detail);
			initviews();  
	} 
}
