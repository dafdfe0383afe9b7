/*
 * Lets the user pick a car brand from a list grouped by initial letter, then a style in
 * ChooseCarStyleActivity, and passes the choice back to its caller. onCreate builds the title bar,
 * sizes the scroll area and calls ajaxQueryCustomer. That method's callback copies each letter
 * group into carInfoListMap and signals the handler. The handler draws a header row for each
 * letter followed by a row for each brand, recording each header's vertical offset in topMap so
 * scrollTop can jump to a letter. Tapping a brand starts the style picker, and onActivityResult
 * forwards brandId, styleId and styleName with opResult "1" before finishing.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ChooseCarBrandActivity extends BaseActivity {
    LinearLayout carBrandList;
    ScrollView chooseCarModelScroll;
    BaseAdapter carInfoAdapter;
    /**
     * Maps a letter to the pixel offset of its header row inside carBrandList; the handler fills
     * it and scrollTop reads it.
     */
    Map<String, Integer> topMap = new HashMap<String, Integer>();
    /**
     * One entry per letter group, holding "ziMu" (the letter text) and "array" (that letter's
     * brands as a JSONArray); the callback writes it and the handler reads it.
     */
    List<Map<String, Object>> carInfoListMap = new ArrayList<Map<String, Object>>();
    TextView brandCharA, brandCharB, brandCharC, brandCharD, brandCharF, brandCharG, brandCharH, brandCharI, brandCharK,
            brandCharL, brandCharM, brandCharN, brandCharO, brandCharP, brandCharQ, brandCharR, brandCharS, brandCharT,
            brandCharW, brandCharX, brandCharY, brandCharZ;
    String customerType;
    TextView navShowPrev, navShowCurPage, navShowNext, navShowTotalRecord;
    LinearLayout footNavCon;
    EditText searchEdit;

    int CAR_EDIT = 2;
    /**
     * Request code passed to the style picker and checked in onActivityResult.
     */
    int CHOOSE_CAR_STYLE = 3;

    /**
     * Posts with an empty parameter map. The response must hold a "value" object whose "array"
     * lists the letter groups; json-lib getters throw if any of these keys is missing.
     */
    public void ajaxQueryCustomer() {
        DialogLauncher.showLoading(getApplicationContext(), "加载中...");
        HashMap<String, String> keyValuemap = new HashMap<String, String>();
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetCarBrands", new ObserverCallBack() {
            public void back(String result) {
                JSONObject resultob = JSONObject.fromObject(result);
                JSONObject accessory = resultob.getJSONObject("value");

                JSONArray carInfoList = null;
                // Cleared before refilling, so the handler sees only the groups from this
                // response.
                carInfoListMap.clear();
                carInfoList = accessory.getJSONArray("array");
                accessory.getString("type");
                for (int i = 0; i < carInfoList.size(); i++) {
                    Map<String, Object> infoListMap = new HashMap<String, Object>();
                    infoListMap.put("ziMu", carInfoList.getJSONObject(i).getString("ziMu"));
                    infoListMap.put("array", carInfoList.getJSONObject(i).getJSONArray("array"));
                    carInfoListMap.add(infoListMap);
                }
                Message msg = new Message();
                msg.obj = "ajaxGetCarBrands";
                Bundle b = new Bundle();
                b.putString("type", "type");
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }, keyValuemap);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals("ajaxGetCarBrands")) {
                // The loading indicator is hidden before drawing starts.
                PermissionChecker.hideLoading(ChooseCarBrandActivity.this);
                // Running pixel offset of the next row in carBrandList. It is advanced by one 60
                // dp row height for every header and every brand, so the offsets assume each row
                // is exactly that tall.
                int topTmp = 0;
                for (int i = 0; i < carInfoListMap.size(); i++) {
                    Map<String, Object> carListMap = carInfoListMap.get(i);
                    LinearLayout carInfoItem;
                    carInfoItem = UiHelper.createListLayout(getApplicationContext(),
                            RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(ChooseCarBrandActivity.this, 60), 1);
                    carInfoItem.setTag(carListMap);

                    carInfoItem.setTag(R.id.repaire_id_tag, carListMap.get("id"));
                    carInfoItem.setBackgroundResource(R.drawable.selector_list_item_white);
                    TextView ziMu;
                    ziMu = UiHelper.createTextView(ChooseCarBrandActivity.this, 0, 0);
                    LinearLayout.LayoutParams pm = null;
                    pm = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(ChooseCarBrandActivity.this, 60) - 1);
                    ziMu.setPadding(CommonUtils.dpToPx(ChooseCarBrandActivity.this, 10), 0, 0, 0);
                    ziMu.setText(carListMap.get("ziMu").toString());
                    ziMu.setBackgroundResource(R.color.ZiMumclass);
                    ziMu.setLayoutParams(pm);
                    ziMu.setTextSize(20);
                    ziMu.setTypeface(Typeface.DEFAULT_BOLD);

                    ImageView bottomLine1 = new ImageView(ChooseCarBrandActivity.this);
                    LinearLayout.LayoutParams pameLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                    bottomLine1.setBackgroundResource(R.color.divider_color);
                    bottomLine1.setLayoutParams(pameLayout);

                    carInfoItem.addView(ziMu);
                    carInfoItem.addView(bottomLine1);
                    // The header offset is stored before topTmp advances. If 60 dp is 180 px,
                    // header A is at 0; with three brands under A, header B is at (1 + 3) × 180 =
                    // 720.
                    topMap.put(carListMap.get("ziMu").toString(), topTmp);
                    topTmp += CommonUtils.dpToPx(ChooseCarBrandActivity.this, 60);
                    carBrandList.addView(carInfoItem);
                    //该字母下的品牌
                    JSONArray childArray = (JSONArray) carListMap.get("array");
                    for (int k = 0; k < childArray.size(); k++) {
                        JSONObject child = childArray.getJSONObject(k);
                        LinearLayout carInfoItemChild;
                        carInfoItemChild = UiHelper.createListLayout(getApplicationContext(),
                                RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(ChooseCarBrandActivity.this, 60), 1);
                        carInfoItemChild.setTag(carListMap);

                        // The brand id is kept as a tag so the shared click listener can read it
                        // from the tapped view.
                        carInfoItemChild.setTag(R.id.repaire_id_tag, child.getString("id"));
                        carInfoItemChild.setBackgroundResource(R.drawable.selector_list_item_white);
                        TextView brandName;
                        brandName = UiHelper.createTextView(ChooseCarBrandActivity.this, 0, 0);
                        LinearLayout.LayoutParams plt = null;
                        plt = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(ChooseCarBrandActivity.this, 60) - 1);

                        brandName.setPadding(CommonUtils.dpToPx(ChooseCarBrandActivity.this, 10), 0, 0, 0);
                        brandName.setText(child.getString("name"));
                        brandName.setLayoutParams(plt);

                        ImageView bottomLine2 = new ImageView(ChooseCarBrandActivity.this);
                        LinearLayout.LayoutParams pamLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                        bottomLine2.setBackgroundResource(R.color.divider_color);
                        bottomLine2.setLayoutParams(pamLayout);

                        carInfoItemChild.addView(brandName);
                        carInfoItemChild.addView(bottomLine2);
                        carInfoItemChild.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ChooseCarBrandActivity.this, ChooseCarStyleActivity.class);
                                // Reads the id from the clicked view, so each row sends its own
                                // brand id.
                                intent.putExtra("brandId", v.getTag(R.id.repaire_id_tag).toString());
                                startActivityForResult(intent, CHOOSE_CAR_STYLE);
                            }
                        });
                        topTmp += CommonUtils.dpToPx(ChooseCarBrandActivity.this, 60);
                        carBrandList.addView(carInfoItemChild);
                    }
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_CANCELED reply that carries data is forwarded; when data is null this
        // screen stays open.
        if (requestCode == CHOOSE_CAR_STYLE && resultCode == RESULT_CANCELED && data != null) {
            Bundle b = data.getExtras();
            String brandId = b.getString("brandId");
            String styleId = b.getString("styleId");
            String styleName = b.getString("styleName");
            Intent intent = getIntent();
            // Result code 0 is used for every outcome, so the caller relies on opResult ("1" here)
            // to see that a choice was made.
            intent.putExtra("opResult", "1");//0:取消;1:保存
            intent.putExtra("brandId", brandId);
            intent.putExtra("styleId", styleId);
            intent.putExtra("styleName", styleName);
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_car_brand);
        LinearLayout titleContent = (LinearLayout) findViewById(R.id.top_base_ll);
        LinearLayout titleTop = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.repair_class_title_top, null);
        titleContent.addView(titleTop, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(this, 50)));

        ImageView cancel = (ImageView) titleTop
                .findViewById(R.id.title_top_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting a result, so the caller receives no opResult extra.
                finish();
            }
        });

        ImageView ok = (ImageView) titleTop
                .findViewById(R.id.title_top_ok);
        ok.setImageDrawable(null);

        TextView titleViewContent = (TextView) titleTop
                .findViewById(R.id.title_top_c);
        titleViewContent.setText("选择品牌");

        chooseCarModelScroll = (ScrollView) findViewById(R.id.choose_car_model_scroll);
        carBrandList = (LinearLayout) findViewById(R.id.car_brand_list);

        Point screenSize = CommonUtils.getScreenSizeWithFallback(ChooseCarBrandActivity.this);
        // The scroll area is the screen height minus the 50 dp title bar, and the BELOW rule
        // places it under that bar.
        int heightSize = screenSize.y - CommonUtils.dpToPx(this, 50);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                heightSize);
        para.addRule(RelativeLayout.BELOW, R.id.top_base_ll);
        chooseCarModelScroll.setLayoutParams(para);
        brandCharA = (TextView) findViewById(R.id.brand_char_a);
        brandCharB = (TextView) findViewById(R.id.brand_char_b);
        brandCharC = (TextView) findViewById(R.id.brand_char_c);
        brandCharD = (TextView) findViewById(R.id.brand_char_d);
        brandCharF = (TextView) findViewById(R.id.brand_char_f);
        brandCharG = (TextView) findViewById(R.id.brand_char_g);
        brandCharH = (TextView) findViewById(R.id.brand_char_h);
        brandCharI = (TextView) findViewById(R.id.brand_char_i);
        brandCharG = (TextView) findViewById(R.id.brand_char_j);
        brandCharK = (TextView) findViewById(R.id.brand_char_k);
        brandCharL = (TextView) findViewById(R.id.brand_char_l);
        brandCharM = (TextView) findViewById(R.id.brand_char_m);
        brandCharN = (TextView) findViewById(R.id.brand_char_n);
        brandCharO = (TextView) findViewById(R.id.brand_char_o);
        brandCharP = (TextView) findViewById(R.id.brand_char_p);
        brandCharQ = (TextView) findViewById(R.id.brand_char_q);
        brandCharR = (TextView) findViewById(R.id.brand_char_r);
        brandCharS = (TextView) findViewById(R.id.brand_char_s);
        brandCharT = (TextView) findViewById(R.id.brand_char_t);
        brandCharW = (TextView) findViewById(R.id.brand_char_w);
        brandCharX = (TextView) findViewById(R.id.brand_char_x);
        brandCharY = (TextView) findViewById(R.id.brand_char_y);
        brandCharZ = (TextView) findViewById(R.id.brand_char_z);

        // Loads the brands after all views are bound, because the handler adds rows to
        // carBrandList.
        ajaxQueryCustomer();
    }

    public void scrollTop(View view) {
        // The view must be a TextView whose text is exactly a letter key used in topMap.
        String ziMu = ((TextView) view).getText().toString();
        // A letter with no header, for example one absent from the response or tapped before
        // loading finishes, is ignored; tapping "B" in the example above scrolls to 720.
        if (this.topMap.get(ziMu) != null) {
            chooseCarModelScroll.scrollTo(0, this.topMap.get(ziMu));
        }
    }

}
