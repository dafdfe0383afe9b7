/*
 * Shows one stock-check record read-only. onCreate builds the title bar, sizes the scroll area and
 * then calls doEditInit, which posts the record id from the launching intent to the server. The
 * callback stores the two price-display flags and passes the record JSON as a Message to the
 * handler. The handler fills the header fields and appends one row per part through
 * addCheckDepotPartInfo, which renumbers every row with inputFormat after each append. The handler
 * is published in HandlerUtils.workerHandler while the activity lives, and leaving by the back key
 * or cancel returns opResult built from saveFlag.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.CheckDepotPartInfo;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CheckDepotStaticActivity extends BaseActivity {
    /**
     * Starts as the intent extra, then is overwritten by the checkDepotId that the server returns
     * inside the record.
     */
    String checkDepotId = "";
    /**
     * Set by the request callback before the message reaches the handler, so both flags are ready
     * when addCheckDepotPartInfo chooses a row layout; while they stay empty the priced layout is
     * used.
     */
    String partInPriceType = "";
    String seePartInPrice = "";
    List<Map<String, Object>> depotHouseListMap = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> agentListMap = new ArrayList<Map<String, Object>>();
    String defaultDepotHouse = "";
    String defaultAgent = "";
    /**
     * Created with the activity and so bound to its main looper. It acts only on messages whose
     * obj equals "ajaxQueryOneCheckDepotStatic", reading the record JSON text from the bundle key
     * "value".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals("ajaxQueryOneCheckDepotStatic")){
                JSONObject json = JSONObject.fromObject(msg.getData().getString("value"));
                TextView createUser = (TextView) findViewById(R.id.create_user);
                createUser.setText(json.optString("agentFullName",""));
                checkDepotId = json.optString("checkDepotId","");
                // createBillTime is bound in onCreate before doEditInit starts the request, so it
                // is non-null here.
                createBillTime.setText(json.optString("createBillTime"));
                // json-lib's getJSONArray and getString throw when a key is absent, so a part
                // missing any of these fields stops the loop at that part.
                JSONArray partArray = json.getJSONArray("partArray");
                for ( int i1=0;i1<partArray.size();i1++){
                    JSONObject pJson = partArray.getJSONObject(i1);
                    // Price and quantity are parsed from their string form into BigDecimal, so
                    // "12.50" keeps its scale and prints back as "12.50"; a non-numeric string
                    // throws NumberFormatException.
                    CheckDepotPartInfo cdpi = new CheckDepotPartInfo(pJson.getString("id"),pJson.getString("depotHouseId"),
                            pJson.getString("depotHouseName"),pJson.getString("partInfoId"),
                            pJson.getString("partInfoNo"),pJson.getString("partInfoName"),
                            new BigDecimal(pJson.getString("newPrice")),new BigDecimal(pJson.getString("newNumber")));
                    addCheckDepotPartInfo(cdpi);
                }
                // The loaded toast and the spinner removal come only after every part row has been
                // added.
                NavigationUtils.showLoadedToast(getApplicationContext());
                PermissionChecker.hideLoading(CheckDepotStaticActivity.this);
            }
        }
    };
    private static final int SELECT_TIME = 1;
    LinearLayout repairScrollPartContent;
    ScrollView repairScrollBase;
    TextView createBillTime;
    Spinner agentSpinner;
    ImageView selectPart;
    TextView needPay,totalFee;

    /**
     * Mapped to opResult "1" when true and "0" when false on both exit paths.
     */
    Boolean saveFlag = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returns result code 0, so callers tell outcomes apart by the opResult extra alone.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = getIntent();
                intent.putExtra("opResult",saveFlag?"1":"0");
                setResult(0,intent);
                finish();
                DialogLauncher.dismissDialogs();
                break;
        }
        return false;
    }

    /**
     * Chooses the row layout from the flags: partInPriceType "STATIC" or seePartInPrice "false"
     * gives the static layout. For example, "STATIC" with "true" is still static, while any other
     * type with "true" gives the priced layout.
     */
    public void addCheckDepotPartInfo(CheckDepotPartInfo cdpi){
        LinearLayout partInfoItem = null;
        if(partInPriceType.equals("STATIC") || seePartInPrice.equals("false")){
            partInfoItem = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.repair_class_info_item_static, null);
        }else{
            partInfoItem = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.repair_class_info_item, null);
        }

        TextView infoNo = (TextView) partInfoItem
                .findViewById(R.id.infoNo);
        TextView infoName = (TextView) partInfoItem
                .findViewById(R.id.infoName);
        TextView depotName = (TextView) partInfoItem
                .findViewById(R.id.depot_name);
        TextView number = (TextView) partInfoItem
                .findViewById(R.id.number);
        TextView infoPrice = (TextView) partInfoItem
                .findViewById(R.id.infoPrice);

        // The row keeps its CheckDepotPartInfo as a tag so its data can be read back from the
        // view.
        partInfoItem.setTag(R.id.repaire_id_tag,cdpi);

        infoNo.setText(cdpi.getPartInfoNo());
        infoName.setText(cdpi.getPartInfoName().toString());
        depotName.setText(cdpi.getDepotHouseName().toString());
        number.setText(cdpi.getNewNumber().toString());
        // findViewById returns null when the inflated layout has no infoPrice view, so the price
        // is written only where that view exists.
        if (infoPrice != null) {
            infoPrice.setText(cdpi.getNewPrice().toString());
        }

        partInfoItem.setTag(R.id.repaire_id_tag,cdpi);

        repairScrollPartContent.addView(partInfoItem);
        // Posted rather than called directly so the scroll runs after the new row is laid out; an
        // immediate fullScroll would use the old content height.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //滚动到底部
                repairScrollBase.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // Rows are renumbered after each append, so the numbers always match child order.
        inputFormat();
    }
    public void doEditInit(){
        // A missing extra becomes an empty string before it is sent as the only request parameter.
        checkDepotId = CheckUtils.nullToEmpty(getIntent().getStringExtra("checkDepotId"));

        Map<String, String> keyValuemap = new LinkedHashMap<String, String>();
        keyValuemap.put("checkDepotId", checkDepotId);
        // The loading indicator shown here is hidden on each outcome: by the handler after rows
        // load, by the refusal runnable, or by the runnable for other keys.
        PermissionChecker.showLoadingDelayed(this);
        AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneCheckDepotStatic",
                new ObserverCallBack() {
                    public void back(String result) {
                        // The callback does no view work itself; every UI change is posted or sent
                        // to the handler.
                        JSONObject jsonObj = JSONObject.fromObject(result);
                        if (jsonObj != null) {
                            // Key "1" carries the record; key "0" carries the refusal text, which
                            // is shown. Any other key only hides the loading indicator, and no
                            // rows are drawn.
                            if ("1".equals(jsonObj.get("key")) || "0".equals(jsonObj.get("key"))) {
                                if ("0".equals(jsonObj.get("key"))) {
                                    final String text = jsonObj.get("value").toString();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            PermissionChecker.hideLoading(CheckDepotStaticActivity.this);
                                            Toast.makeText(CheckDepotStaticActivity.this, text, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    return;
                                }
                                // Both flags are read from the "value" object and must be set
                                // before sendMessage, because the handler builds rows that depend
                                // on them.
                                partInPriceType = jsonObj.getJSONObject("value").getString("partInPriceType");
                                seePartInPrice = jsonObj.getJSONObject("value").getString("seePartInPrice");
                                Message msg = new Message();
                                msg.obj = "ajaxQueryOneCheckDepotStatic";
                                Bundle bundle = new Bundle();
                                // The record is converted back to text because the Bundle carries
                                // strings; the handler parses it again.
                                bundle.putString("value", jsonObj.get("value").toString());
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionChecker.hideLoading(CheckDepotStaticActivity.this);
                                    }
                                });
                            }
                        }
                    }
                }, keyValuemap);
    }
    //给每一行写入序号
    public boolean inputFormat(){
        // Each child must be a LinearLayout containing index_flag; with three rows the labels
        // become "1", "2" and "3", and with none the loop does nothing.
        for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
            LinearLayout thisLLT = (LinearLayout) repairScrollPartContent
                    .getChildAt(i);
            TextView indexFlag = (TextView) thisLLT
                    .findViewById(R.id.index_flag);
            indexFlag.setText(String.valueOf(i + 1));
        }
        return true;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_depot_static);
        // Publishes this handler globally; onDestroy clears the global only while it still points
        // here.
        HandlerUtils.workerHandler=handler;
        repairScrollBase = (ScrollView) findViewById(R.id.repair_scroll_base);
        repairScrollPartContent = (LinearLayout) findViewById(R.id.repair_scroll_part_content);

        LinearLayout titleContent = (LinearLayout) findViewById(R.id.check_depot_top_base);
        LinearLayout titleTop = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.repair_class_title_top, null);
        ImageView cancel = (ImageView) titleTop
                .findViewById(R.id.title_top_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("opResult",saveFlag?"1":"0");
                setResult(0,intent);
                finish();
            }
        });
        // The title bar is 50 dp high, the same height subtracted from the scroll area below.
        titleContent.addView(titleTop, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.dpToPx(
                CheckDepotStaticActivity.this, 50)));
        TextView titleViewContent = (TextView) titleTop
                .findViewById(R.id.title_top_c);
        titleViewContent.setText("盘点单详情");
        ImageView ok = (ImageView) titleTop
                .findViewById(R.id.title_top_ok);
        // Removing the OK icon leaves cancel as the only title action, since this screen only
        // displays a record.
        ok.setImageDrawable(null);

        Point screenSize = CommonUtils.getScreenSizeWithFallback(CheckDepotStaticActivity.this);
        // If dpToPx gives 150 px for 50 dp on a 1920 px-tall screen, the scroll area gets 1770 px.
        int heightSize = screenSize.y - CommonUtils.dpToPx(getApplicationContext(), 50.0F);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                heightSize);
        repairScrollBase.setLayoutParams(para);

        createBillTime = (TextView)findViewById(R.id.date_time_show);
        createBillTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens with the current text so it starts at the shown time.
                Intent timeIntent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
                timeIntent.putExtra("datetime",createBillTime.getText().toString());
                startActivityForResult(timeIntent,SELECT_TIME);
            }
        });

        // Called last so every view that the handler and row builder use is already bound.
        doEditInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A handler installed later by another screen is left in place.
        if (HandlerUtils.workerHandler == handler) {
            HandlerUtils.workerHandler = null;
        }
        setResult(0, getIntent());
    }

}
