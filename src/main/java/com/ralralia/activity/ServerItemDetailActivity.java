/*
 * Detail screen for one service item: a back-only header bar above a TabLayout bound to a
 * ViewPager holding two fragments, basic info first and usage records second. onCreate sets the
 * layout and then initviews looks up the views, builds the pager adapter and links the tabs to it.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.adapter.TabAdapter;
import com.ralralia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerItemDetailActivity extends FragmentActivity {

    private ViewPager viewpager;
    private TabLayout tab;

    private TabAdapter adapter;

    /**
     * Handed to TabAdapter together with the fragment list built in initviews, in the same order:
     * basic info, then usage records.
     */
    public static final String[] tabTitle = new String[]{"基本信息", "使用记录"};

    /**
     * Needs setContentView to have run first, as it looks up the tab, pager and header views in
     * that layout.
     */
    private void initviews() {
        List<Fragment> list = new ArrayList<Fragment>();


        list.add(new ServerItemInfoFragment());

        list.add(new ServerItemUseFragment());


        tab = (TabLayout) findViewById(R.id.tab_FindFragment_title);
        viewpager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
        LinearLayout layoutHead = (LinearLayout) findViewById(R.id.layoutHead);

        LinearLayout headBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_bar_back, null);
        ImageView navLeft = (ImageView) headBar.findViewById(R.id.navLeft);
        navLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerItemDetailActivity.this.finish();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.spToPx(ServerItemDetailActivity.this, 50));
        layoutHead.addView(headBar, params);
        TextView navTitle = (TextView) headBar.findViewById(R.id.navTitle);
        navTitle.setText("服务项目详情");
        ImageView navRight = (ImageView) headBar.findViewById(R.id.navRight);
        navRight.setImageDrawable(null);
        adapter = new TabAdapter(getSupportFragmentManager(), list, tabTitle);

        //设置Tab
        viewpager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter must be set
        // on the pager first.
        tab.setupWithViewPager(viewpager);
        // Fixed mode gives each of the two tabs an equal share of the width instead of scrolling.
        tab.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serveritem_detail);
        initviews();
    }
}
