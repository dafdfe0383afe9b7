/*
 * Shows a customer's details as two swipeable tabs: basic info and visit records. The fragments
 * are paired with tabTitle in a TabAdapter, and the TabLayout is linked to the ViewPager. The nav
 * bar's plus icon opens the revisit form for the id in this activity's intent. The result comes
 * back through onActivityResult, which sets needRefresh, exposed by getNeedRefresh.
 */
package com.ralralia.activity;

import android.content.Intent;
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

//新客户详情界面
public class NewCustomerDetailActivity extends FragmentActivity {
	private TabLayout tab;
	private ViewPager viewpager;
	private TabAdapter adapter;
	private RevisitNewCustomerFragment revisitNewCustomerFragment = new RevisitNewCustomerFragment();

	/**
	 * Order must match the fragment list built in initviews: info first, then visit records.
	 */
	public static final String[] tabTitle = { "基本信息", "来回访记录" };

	private void initviews() {
		List<Fragment> list = new ArrayList<Fragment>();

		RevisitNewCustomerFragment revisitNewCustomerFragment = new RevisitNewCustomerFragment();

		list.add(new NewCustomerInfoFragment());
		list.add(revisitNewCustomerFragment);

		tab = (TabLayout) this.findViewById(R.id.new_customer_detail_nav);

		viewpager = (ViewPager) this.findViewById(R.id.new_customer_detail_content);// 设置viewpager，切换所有页面
		// 动态加载头部
		LinearLayout bodyCon = (LinearLayout) findViewById(R.id.detailBodyCon);
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.navbar,
				null);
		// 返回监听
		ImageView backIv = (ImageView) view.findViewById(R.id.back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewCustomerDetailActivity.this.finish();
			}
		});
		// 动态添加头部
		bodyCon.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));

		TextView navTitle = (TextView) view.findViewById(R.id.nav_title);
		navTitle.setText("新客户详情");
		ImageView rightIv = (ImageView) view.findViewById(R.id.right_iv);
		// 右上角加号监听
		rightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewCustomerDetailActivity.this,
						RevisitNewCustomerAddActivity.class);
				intent.putExtra("id", getIntent().getStringExtra("id"));
				// Request code 0 is one of the two codes onActivityResult checks.
				NewCustomerDetailActivity.this.startActivityForResult(intent, 0);
			}
		});

		// Tab i shows list entry i under tabTitle[i].
		adapter = new TabAdapter(this.getSupportFragmentManager(), list,
				tabTitle);
		viewpager.setAdapter(adapter);
		tab.setupWithViewPager(viewpager);// 设置TabLayout
		tab.setTabMode(TabLayout.MODE_FIXED);
	}

	/**
	 * Becomes true only after a checked request returns opResult "1".
	 */
	public boolean needRefresh = false;

	public boolean getNeedRefresh() {
		return needRefresh;
	};

	@Override
	public void onActivityResult(int requestcode, int resultcode, Intent data) {
		// For request code 0 or 2 with result code 0, the flag is reset first. It becomes true
		// only if opResult is "1". Other results leave the previous value as it was.
		if ((resultcode == 0 && requestcode == 0)
				|| (resultcode == 0 && requestcode == 2)) {
			needRefresh = false;
			if (data != null) {
				String opResult = data.getExtras().getString("opResult");
				if (opResult != null && opResult.equals("1")) {
					needRefresh = true;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_customer_detail);
		initviews();
	}
}
