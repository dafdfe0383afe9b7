/*
 * Shows the details of one red package whose id arrives as the "id" intent extra. onCreate binds
 * the detail views, builds a title bar whose nav_save button closes the screen, sizes the scroll
 * area, stores this activity's handler in HandlerUtils.workerHandler and calls doEditInit. The
 * request callback forwards the response's key and value to the handler. The handler fills the
 * text views and then either loads the image from "ewm" with Glide or shows the ewm text view
 * instead. onDestroy clears the shared handler slot only if it still holds this activity's
 * handler.
 */
package com.ralralia.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class RedPackageStaticActivity extends BaseActivity {
    /*******************帮助**************************/
    ScrollView repairScrollBase;
    /**
     * Filled from the response in handleMessage. ewm and ewmImg take turns: whichever is not used
     * is shrunk to 0 by 0.
     */
    TextView name,fee,getValidateTime,useValidateTime,remark,ewm;
    ImageView ewmImg;
    /* Handler相关 */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj.equals("ajaxQueryOneWeiCouponStatic")) {
                Bundle b = msg.getData();
                // For "0", "value" holds the error text; otherwise it is parsed as the record.
                if ("0".equals(b.getString("key"))) {
                    Toast.makeText(getApplicationContext(), b.getString("value"), Toast.LENGTH_LONG).show();
                    PermissionChecker.hideLoading(RedPackageStaticActivity.this);
                    return;
                }
                JSONObject jsonObject = JSONObject.fromObject(b.getString("value"));
                // A record with an empty or missing id counts as not found, and the text views
                // keep what the layout gave them.
                if (!jsonObject.optString("id", "").equals("")) {
                    name.setText(jsonObject.optString("name",""));
                    fee.setText(jsonObject.optString("fee",""));
                    getValidateTime.setText(jsonObject.optString("getValidateTime",""));
                    useValidateTime.setText(jsonObject.optString("useValidateTime"));
                    remark.setText(jsonObject.optString("remark"));
                    String ewmUrl = jsonObject.optString("ewm","");
                    // With no URL the text view is shown and the image collapsed. Otherwise the
                    // image is loaded and the text collapsed. The isDestroyed check matters
                    // because Glide.with rejects a destroyed activity.
                    if(CheckUtils.isEmpty(ewmUrl)){
                        ewm.setVisibility(View.VISIBLE);
                        ewmImg.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                    }else if(!isDestroyed()){
                        Glide.with(RedPackageStaticActivity.this).load(ewmUrl).into(ewmImg);
                        ewmImg.setVisibility(View.VISIBLE);
                        ewm.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                    }
                 }
                // This runs for every key "1" response, whether or not a record was found.
                NavigationUtils.showLoadedToast(getApplicationContext());
                PermissionChecker.hideLoading(RedPackageStaticActivity.this);
            }
        }
    };

    /**
     * ajax初始化
     */
    public void doEditInit() {
        String id = getIntent().getStringExtra("id");
        Map<String, String> params =new LinkedHashMap<>();
        params.put("id",id);
        // Every handled path closes this loading indicator: the "0" branch, the end of the "1"
        // branch, and the error runnable.
        PermissionChecker.showLoadingDelayed(this);
        AnsynHttpRequest.requestByPost(
                this, "androidQueryId_ajaxQueryOneRedPackageStatic", new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        JSONObject j = JSONObject.fromObject(result);// 解析json字符串
                        if (j != null) {
                            // Only responses whose key is "1" or "0" reach the handler; any other
                            // key hides the loading indicator and shows an error.
                            if ("1".equals(j.get("key")) || "0".equals(j.get("key"))) {
                                Message msg = new Message();
                                msg.obj = "ajaxQueryOneWeiCouponStatic";
                                Bundle b = new Bundle();
                                // Both values are turned into strings so they fit in a Bundle. The
                                // "1" value is parsed again as JSON in handleMessage.
                                b.putString("key", j.get("key").toString());
                                b.putString("value", j.get("value").toString());
                                msg.setData(b);
                                handler.sendMessage(msg);
                            } else {
                                // post runs the runnable on the handler's thread, so the loading
                                // indicator and the toast are handled on the same thread as the
                                // other responses.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionChecker.hideLoading(RedPackageStaticActivity.this);
                                        Toast.makeText(RedPackageStaticActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }
                }, params);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.red_package_static);
        // HandlerUtils.workerHandler is a shared static slot that now points at this activity's
        // handler until onDestroy releases it.
        HandlerUtils.workerHandler = handler;

        repairScrollBase = findViewById(R.id.repair_scroll_base);

        name = findViewById(R.id.name);
        fee = findViewById(R.id.fee);
        getValidateTime = findViewById(R.id.get_validate_time);
        useValidateTime = findViewById(R.id.use_validate_time);
        remark = findViewById(R.id.remark);
        ewm = findViewById(R.id.ewm);
        ewmImg = findViewById(R.id.service_ewm);

        LinearLayout titleCon = findViewById(R.id.title_con);
        LinearLayout titleView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.com_head_three_button_nav, null);
        // The nav_save button closes the detail screen, and the back icon is cleared further down,
        // so this is the only control that leaves from the title bar.
        titleView.findViewById(R.id.nav_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleCon.addView(titleView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
        TextView headTitle = (TextView) titleView.findViewById(R.id.head_title);
        headTitle.setText("红包详情");
        ImageView comBack = titleView.findViewById(R.id.nav_back);
        comBack.setImageDrawable(null);

        //屏幕实际分辨率(单位像素)
        Point size = CommonUtils.getScreenSizeWithFallback(this);
        //屏幕高度
        int screenHeight = size.y;
        // Scroll area height is the screen height minus the 50 sp title bar added above, both in
        // pixels.
        screenHeight = screenHeight - CommonUtils.spToPx(getApplicationContext(), 50);
        // 计算高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT,screenHeight);
        repairScrollBase.setLayoutParams(layoutParams);

        // Called last so that every view the handler fills is already bound.
        doEditInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slot is cleared only if it still holds this handler, so a newer activity that has
        // already replaced it keeps its own.
        if (HandlerUtils.workerHandler == handler) {
            HandlerUtils.workerHandler = null;
        }
    }
}
