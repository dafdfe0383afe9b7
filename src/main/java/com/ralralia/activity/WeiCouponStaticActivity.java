/*
 * Shows the details of one coupon, fetched by the id passed in the intent. onCreate binds the
 * views, puts this activity's handler into the shared HandlerUtils.workerHandler slot, adds a
 * header bar whose navNext button finishes the activity, sizes the scroll view, and then calls
 * doEditInit. The request's callback forwards the response to the handler, which fills the text
 * fields. For the "ewm" value the handler either loads the image into ewmImg with Glide or, when
 * the path is empty, shows the ewmTit text view and collapses the image. onDestroy clears the
 * shared handler slot only if it still holds this activity's handler.
 */
package com.ralralia.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class WeiCouponStaticActivity extends BaseActivity {
    ScrollView repairScrollBase;
    TextView       name                  ;
    TextView       fee          ;
    TextView       validateTime          ;
    TextView       useNumber       ;
    TextView       shareNumber      ;
    TextView       remark    ;
    TextView       ewm  ;
    ImageView ewmImg;

    /**
     * Fetches the coupon by id. Only responses whose "key" is "1" or "0" are forwarded to the
     * handler. Any other key hides the loading indicator and shows an error, and the views are
     * left unchanged.
     */
    public void doEditInit() {
        // The "id" extra is the one WeiCouponFragment puts in when a row is tapped.
        String  id= this.getIntent().getStringExtra("id");
        Map params = new LinkedHashMap();
        params.put("id",id );
        // Each handled outcome hides the loading indicator again: key "0", key "1" and any other
        // key.
        PermissionChecker.showLoadingDelayed(this);
        AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneWeiCouponStatic", new ObserverCallBack() {
            @Override
            public void back(String val) {
                JSONObject json = JSONObject.fromObject(val);
                if (json != null) {
                    // The key is compared with equals against strings, so it must arrive as a JSON
                    // string. A numeric 1 parses to an Integer and would fall to the error branch.
                    if ("1".equals(json.get("key"))||"0".equals(json.get("key"))) {
                        Message msg=new Message();
                        msg.obj="ajaxQueryOneWeiCouponStatic";
                        Bundle bundle=new Bundle();
                        // The value object travels as a JSON string in the Bundle and is parsed
                        // again in handleMessage. For "0" it is the error text.
                        bundle.putString("key",json.get("key").toString());
                        bundle.putString("value",json.get("value").toString());
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        // The error branch is posted to the handler so the toast and the
                        // hideLoading call run on that handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                PermissionChecker.hideLoading(WeiCouponStaticActivity.this);
                                Toast.makeText(WeiCouponStaticActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        },params);
    }
    /**
     * Created with the no-argument constructor, it runs on the looper of the thread that
     * constructs the activity. onCreate also publishes it through HandlerUtils.workerHandler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(msg.obj.equals("ajaxQueryOneWeiCouponStatic")){
                Bundle b=msg.getData();
                // With key "0", the value text is shown as a toast and the views are left
                // unchanged.
                if("0".equals(b.getString("key"))){
                    Toast.makeText(getApplicationContext(), b.getString("value"), Toast.LENGTH_LONG).show();
                    PermissionChecker.hideLoading(WeiCouponStaticActivity.this);
                    return;
                }
                // The value is parsed again from its JSON string. The fields are filled only if it
                // has a non-empty "id", but the loaded toast and hideLoading run either way.
                JSONObject post=JSONObject.fromObject(b.getString("value"));
                if(!post.optString("id","").equals("")){
                    name.setText(post.optString("name",""));
                    fee.setText(post.optString("fee",""));
                    validateTime.setText(post.optString("validateTime",""));
                    useNumber.setText(post.optString("useNumber"));
                    shareNumber.setText(post.optString("shareNumber"));
                    remark.setText(post.optString("remark"));
                    String imgPath=post.optString("ewm","");
                    // One of the two views is collapsed by giving it 0x0 LinearLayout params,
                    // which assumes its parent is a LinearLayout.
                    if(CheckUtils.isEmpty(imgPath)){
                        ewm.setVisibility(View.VISIBLE);
                        ewmImg.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                    }else if(!isDestroyed()){
                        Glide.with(WeiCouponStaticActivity.this).load(imgPath).into(ewmImg);
                        ewmImg.setVisibility(View.VISIBLE);
                        ewm.setLayoutParams(new LinearLayout.LayoutParams(0,0));
                    }

                }

                NavigationUtils.showLoadedToast(getApplicationContext());
                PermissionChecker.hideLoading(WeiCouponStaticActivity.this);
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weicouponstatic);
        // Other code can reach this handler through the static slot. onDestroy removes it so the
        // slot stops pointing at a finished activity.
        HandlerUtils.workerHandler = handler;
        repairScrollBase = (ScrollView) findViewById(R.id.repairScrollBase);
        name                   = (TextView) findViewById(R.id.name                      );
        fee           = (TextView) findViewById(R.id.fee               );
        validateTime           = (TextView) findViewById(R.id.validateTime              );
        useNumber        = (TextView) findViewById(R.id.useNumber                );
        shareNumber       = (TextView) findViewById(R.id.shareNumber               );
        remark     = (TextView) findViewById(R.id.remark                 );
        ewm   = (TextView) findViewById(R.id.ewmTit                   );
        ewmImg = (ImageView) findViewById(R.id.ewm);

        LinearLayout pop_layout = (LinearLayout) findViewById(R.id.layout_popup);

        // The header bar is inflated without a parent, then added to layout_popup with a 50 dp
        // scaled height. Its navNext button closes the activity and its navPrev image is cleared.
        LinearLayout footnav = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.header_normal, null);
        ((ImageView) footnav.findViewById(R.id.navNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pop_layout.addView(footnav, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
        ((TextView) footnav.findViewById(R.id.navTitle)).setText("优惠券详情");
        ((ImageView)footnav.findViewById(R.id.navPrev)).setImageDrawable(null);
        Point screenSize=CommonUtils.getScreenSizeWithFallback(this);
        //这里重新设置了ScrollView的高度，使它恰好充满一个屏幕
        LinearLayout.LayoutParams repairScrollBaseParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenSize.y - CommonUtils.dpToPx(getApplicationContext(),50.0F));
        repairScrollBase.setLayoutParams(repairScrollBaseParams);

        // The request is made only after every view field is bound, because the handler writes to
        // them.
        doEditInit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slot is cleared only if it still holds this handler, so a handler registered later
        // by another instance is kept.
        if (HandlerUtils.workerHandler == handler) {
            HandlerUtils.workerHandler = null;
        }
    }
}
