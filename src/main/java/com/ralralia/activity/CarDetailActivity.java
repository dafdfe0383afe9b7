/*
 * Car detail screen: a title bar with a back button, over a TabLayout tied to a ViewPager that
 * pages through three fragments for basic info, repair records and account transactions. onCreate
 * sets the layout first, because initviews looks up its views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.adapter.TabAdapter;
import com.ralralia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情页
 */
public class CarDetailActivity extends FragmentActivity {

	/**
	 * Handed to TabAdapter together with the fragment list built in initviews, in the same order
	 * as those fragments.
	 */
	public static final String []tabTitle = new String[]{"基本信息","维修记录","往来账务"};
	private TabLayout tab;
	private ViewPager viewpager;
	private TabAdapter adapter;
	private void initviews(){
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new CarInfoFragment());
		fragments.add(new CarRepairRegisterFragment());
		fragments.add(new CustomerComeGoAccountFragment());

		tab= (TabLayout) findViewById(R.id.ciTabLayout);
		viewpager = (ViewPager) findViewById(R.id.ciViewPager);
		LinearLayout titleBarContainer = (LinearLayout)this.findViewById(R.id.cidTitleBarContainer);
		LinearLayout titleBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_bar_common_edit, null);
		ImageView back = (ImageView)titleBar.findViewById(R.id.tbeMenuBack);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CarDetailActivity.this.finish();
			}
		});
		titleBarContainer.addView(titleBar, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
		TextView title = ( (TextView)titleBar.findViewById(R.id.tbeTitle));
		title.setText("车辆详情");
		ImageView editBtn= (ImageView)titleBar.findViewById(R.id.tbeEdit);
		// Clears the image of the shared title bar's edit button; no click listener is set on it
		// here.
		editBtn.setImageDrawable(null);
		
		adapter = new TabAdapter(getSupportFragmentManager(), fragments,tabTitle);
		viewpager.setAdapter(adapter);
		tab.setupWithViewPager(viewpager);
		// Fixed mode lays all three tabs across the bar at once, with no scrolling.
		tab.setTabMode(TabLayout.MODE_FIXED);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_info_detail);

		initviews();

	} 

}
