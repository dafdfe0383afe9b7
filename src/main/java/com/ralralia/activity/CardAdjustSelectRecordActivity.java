/*
 * Shows a card's customer, balance, score and counted-item totals, plus one row per recharge
 * record loaded from the server, each with a button that opens a per-record adjustment screen.
 * doEditInit sends the query, and its asynchronous callback passes the reply to the shared handler
 * as a Message whose obj is "ajaxQueryCardTradeRecordFees". The handler then fills the header
 * fields and rebuilds the record list. When a child screen opened under SELECT_INFO reports
 * opResult "1", saveFlag is set and the list reloads; leaving the screen returns opResult "1" or
 * "0" from saveFlag with result code 0. saveInfo posts edited numbers and expiry times, and its
 * reply goes through the same handler as "ajaxSaveCardAdjust".
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.ViewFactory;
import com.ralralia.util.PermissionChecker;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CardAdjustSelectRecordActivity extends BaseActivity {
    ScrollView repairScrollBase;
    Button cardSaveInfo;
    TextView customerName;
    TextView cardMoney;
    TextView cardScore;
    TextView serverNumber;
    TextView partNumber;
    TextView cardNo;
    ScrollView serverPartLayOut;
    LinearLayout serverPartLayOutContent;
    Button curTimeChangeView;
    /**
     * Starts false, so the saveFlag ? "1" : "0" unboxing on exit cannot meet null; it turns true
     * after a child screen reports success or a save succeeds, and stays true for the life of the
     * screen.
     */
    Boolean saveFlag=false;
    /** Request code for CardAdjustActivity */
    private static final int SELECT_INFO = 1;

    /**
     * Walks every child of serverPartLayOutContent and checks only rows whose plain tag is not
     * blank, so the untagged "no records" placeholder is skipped. Each checked row must hold views
     * tagged "numberEditView" and "timeEditView". The first row whose number is not a non-negative
     * decimal, or whose time is empty, shows a toast and returns false. The row number is the
     * child index plus one and counts skipped rows too, so a failure on the third child reads
     * "第3行".
     */
    public boolean checkSave()
    {
        for (int i = 0, layLen = serverPartLayOutContent.getChildCount(); i < layLen; i++)
        {
            LinearLayout layer = (LinearLayout) serverPartLayOutContent.getChildAt(i);
            if(CheckUtils.isBlankObject(layer.getTag()))
                continue;
            EditText numberEditView = layer.findViewWithTag("numberEditView");
            TextView timeEditView = layer.findViewWithTag("timeEditView");
            if (!CheckUtils.isNonNegativeDecimal(numberEditView.getText().toString().trim()))
            {
                Toast.makeText(this, "第"+(i+1)+"行,请输入正确的剩余数量",Toast.LENGTH_LONG).show();
                return false;
            }
            if(CheckUtils.isEmpty(timeEditView.getText().toString().trim()))
            {
                Toast.makeText(this, "第"+(i+1)+"行,请选择正确的到期时间",Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }
    public void doEditInit()
    {
        // The only parameter is the cardId extra this screen was started with; the same extra is
        // forwarded to CardAdjustOldActivity and saveInfo.
        Map<String,String> map=new LinkedHashMap<String, String>();
        map.put("cardId", this.getIntent().getStringExtra("cardId"));
        // The loading indicator is hidden on each outcome path: the failure branch below, the key
        // "0" branch in the handler, and the end of the list rebuild.
        PermissionChecker.showLoadingDelayed(this);
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxQueryCardTradeRecordFees", new ObserverCallBack() {            public void back(String result) {
                JSONObject jsonObject = JSONObject.fromObject(result);
                // Only key "1" or "0" is forwarded; any other response hides the loading
                // indicator and shows an error.
                if(jsonObject!=null&&("1".equals(jsonObject.get("key"))||"0".equals(jsonObject.get("key"))))
                {
                    // obj is the routing string that handleMessage compares against; key and value
                    // travel as strings in the Bundle, and the handler parses value again when it
                    // needs an object.
                    Message m = new Message();
                    m.obj = "ajaxQueryCardTradeRecordFees";
                    Bundle data = new Bundle();
                    data.putString("key", jsonObject.get("key").toString());
                    data.putString("value",jsonObject.get("value").toString());
                    m.setData(data);
                    handler.sendMessage(m);
                } else {
                    // Posting to the handler keeps the hide and toast on the thread the handler
                    // belongs to, as the success path does through sendMessage.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PermissionChecker.hideLoading(CardAdjustSelectRecordActivity.this);
                            Toast.makeText(CardAdjustSelectRecordActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }, map);
    }
    /**
     * Only results for SELECT_INFO with result code 0 are handled; both child screens are started
     * with that request code. If the result carries opResult "1", the flag is set and the card is
     * queried again, so the totals and rows show the adjustment.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_INFO) {
            if (resultCode == 0)
            {
                if (data != null) {
                    Bundle b = data.getExtras();
                    String opResult = b.getString("opResult");
                    if(opResult!=null&&opResult.equals("1"))
                    {
                        saveFlag=true;
                        this.doEditInit();
                    }
                }
            }
        }
    }
    /**
     * The Handler is created in a field initializer, so it is bound to the thread that builds the
     * activity. It is also published as HandlerUtils.workerHandler in onCreate. Messages are
     * routed by comparing msg.obj with two fixed strings, so obj must be non-null on every message
     * that reaches this handler.
     */
    private Handler handler= new Handler()
    {
        public void handleMessage(Message msg) {
            if(msg.obj.equals("ajaxSaveCardAdjust"))
            {
                Bundle data = msg.getData();
                // Key "1" is success; the only other key forwarded to this branch is "0", whose
                // value is shown as the server's message.
                if(data.getString("key").equals("1"))
                {
                    saveFlag=true;
                    // When showTimedDialog runs its callback, the screen returns opResult "1" with
                    // result code 0. It then finishes itself and the activity held in
                    // DialogActivity.instances.
                    DialogLauncher.showTimedDialog(getApplicationContext(),"提示","调整成功",500, false, new DialogMethod() {
                        public void tipMethod() {
                            Intent intent = getIntent();
                            intent.putExtra("opResult","1");
                            setResult(0, intent);
                            finish();
                            DialogActivity.instances.finish();
                        }
                    });
                }
                else
                    Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
            }
            if(msg.obj.equals("ajaxQueryCardTradeRecordFees"))
            {
                Bundle data = msg.getData();
                // For "0", "value" holds the error text; otherwise it is parsed as an object.
                if("0".equals(data.getString("key")))
                {
                    Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
                    PermissionChecker.hideLoading(CardAdjustSelectRecordActivity.this);
                    return;
                }
                // value is a JSON object with the header fields. Its recordArray field is read as
                // a string and parsed a second time into the row array.
                JSONObject jsonObject = JSONObject.fromObject(data.getString("value"));
                customerName.setText(jsonObject.getString("customerName"));
                cardNo.setText(jsonObject.getString("cardNo"));
                cardMoney.setText(jsonObject.getString("money"));
                cardScore.setText(jsonObject.getString("score"));
                serverNumber.setText(jsonObject.getString("serverNumber"));
                partNumber.setText(jsonObject.getString("partNumber"));
                // Clearing first makes a reload after a child result replace the rows instead of
                // appending a second copy.
                serverPartLayOutContent.removeAllViews();
                JSONArray array = JSONArray.fromObject(jsonObject.getString("recordArray"));
                // The placeholder has no tag, which is what makes checkSave and saveInfo pass over
                // it. Its text is 60 minus 1 tall so that the 1-high line image below fits in the
                // 60-high container.
                if (array.size() == 0)
                {
                    LinearLayout line=new LinearLayout(CardAdjustSelectRecordActivity.this);
                    line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,60)));
                    line.setOrientation(LinearLayout.VERTICAL);
                    TextView tv=new TextView(CardAdjustSelectRecordActivity.this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,60)-1);
                    layoutParams.gravity= Gravity.CENTER;
                    tv.setLayoutParams(layoutParams);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("没有充值记录");
                    ImageView iv=new ImageView(CardAdjustSelectRecordActivity.this);
                    LinearLayout.LayoutParams param_5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                    iv.setBackgroundResource(R.drawable.dia_bg_line);
                    iv.setLayoutParams(param_5);
                    line.addView(tv);
                    line.addView(iv);
                    serverPartLayOutContent.addView(line);
                }
                for (int i = 0; i < array.size(); i++)
                {
                    JSONObject obj = array.getJSONObject(i);
                    // Each record row is 70 tall: a 35-high name line and a 35 minus 1 high
                    // time-and-button line are stacked inside it, followed by a divider.
                    LinearLayout layer = UiHelper.createListLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this, 70),LinearLayout.VERTICAL);
                    // The plain tag holds the whole record object, which marks this as a data row
                    // for checkSave and saveInfo. The keyed tag under tcCardManageFeesId holds
                    // just the record's id.
                    layer.setTag(obj);
                    layer.setTag(R.id.tcCardManageFeesId,obj.get("id"));
                    layer.setBackgroundResource(R.color.payment_bg_line);
                    LinearLayout layerBtn = UiHelper.createLinearLayout(getApplicationContext(),LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,35),LinearLayout.HORIZONTAL);
                    layerBtn.setGravity(Gravity.CENTER);
                    layerBtn.setPadding(CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,10),0,CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,10),0);
                    TextView tv=ViewFactory.createPaddedTextView(CardAdjustSelectRecordActivity.this, 0, 0);
                    tv.setText("套餐名称："+obj.get("packageName").toString());
                    ((LinearLayout.LayoutParams)tv.getLayoutParams()).weight = 1;
                    layerBtn.addView(tv);
                    LinearLayout layerBtn_1 = UiHelper.createLinearLayout(getApplicationContext(),LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,35)-1,LinearLayout.HORIZONTAL);
                    layerBtn_1.setPadding(CommonUtils.spToPx(CardAdjustSelectRecordActivity.this, 10), 0, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this, 10), 0);
                    // A width of 0 with weight 1 gives the time text whatever width the
                    // wrap-content button column beside it leaves.
                    LinearLayout layerBtn_1_1 = UiHelper.createLinearLayout(getApplicationContext(),0, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,35)-1,LinearLayout.HORIZONTAL);
                    ((LinearLayout.LayoutParams)layerBtn_1_1.getLayoutParams()).weight = 1;
                    layerBtn_1_1.setPadding(0, 0, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this, 10), 0);
                    TextView timeView = ViewFactory.createPaddedTextView(CardAdjustSelectRecordActivity.this, 0, 0);
                    timeView.setText("充值时间："+obj.getString("createTime"));
                    layerBtn_1_1.addView(timeView);
                    LinearLayout layerBtn_1_2 = UiHelper.createLinearLayout(getApplicationContext(),LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,35)-1,LinearLayout.HORIZONTAL);
                    layerBtn_1_2.setPadding(CommonUtils.spToPx(CardAdjustSelectRecordActivity.this,10),0,0,0);
                    final Button button = UiHelper.createButton(CardAdjustSelectRecordActivity.this, 60, 28, "调整");
                    // The record id is stored on the button as a string and read back in the click
                    // listener. This way each listener sends its own row's id, not the last value
                    // of the loop.
                    button.setTag(obj.getString("id"));

                    layerBtn_1_2.addView(button);
                    button.setOnClickListener(new OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            // The per-record screen receives the id, and its result comes back
                            // through onActivityResult under SELECT_INFO.
                            Intent intent = new Intent(getApplicationContext(),CardAdjustActivity.class);
                            intent.putExtra("id",button.getTag().toString());
                            startActivityForResult(intent, SELECT_INFO);
                        }
                    });
                    layerBtn_1.addView(layerBtn_1_1);
                    layerBtn_1.addView(layerBtn_1_2);
                    layer.addView(layerBtn);
                    layer.addView(layerBtn_1);
                    layer.addView(ViewFactory.createDivider(CardAdjustSelectRecordActivity.this));
                    serverPartLayOutContent.addView(layer);
                }
                PermissionChecker.hideLoading(CardAdjustSelectRecordActivity.this);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_adjust_fill_main);
        // Registering here lets other code reach this screen's handler; onDestroy clears the
        // shared field only while it still points at this handler.
        HandlerUtils.workerHandler=handler;
        //界面初始化
        repairScrollBase = (ScrollView) findViewById(R.id.repairScrollBase);
        cardSaveInfo=(Button)findViewById(R.id.cardSaveInfo);
        // The card-wide adjustment of the counted items (CardAdjustOldActivity) opens from this
        // button; its result comes back under SELECT_INFO like CardAdjustActivity's.
        cardSaveInfo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CardAdjustOldActivity.class);
                intent.putExtra("cardId", getIntent().getStringExtra("cardId"));
                startActivityForResult(intent, SELECT_INFO);
            }
        });
        customerName=(TextView)findViewById(R.id.customerName);
        cardMoney=(TextView)findViewById(R.id.cardMoney);
        cardScore=(TextView)findViewById(R.id.cardScore);
        serverNumber=(TextView)findViewById(R.id.serverNumber);
        partNumber=(TextView)findViewById(R.id.partNumber);
        cardNo=(TextView)findViewById(R.id.cardNo);
        //初始化充值项目ScrollView
        Point point=CommonUtils.getScreenSizeWithFallback(CardAdjustSelectRecordActivity.this);
        serverPartLayOut = (ScrollView) findViewById(R.id.serverPartLayOut);
        serverPartLayOutContent=(LinearLayout) findViewById(R.id.serverPartLayOutContent);
        // The record list is sized to the screen height minus 320 dp, and the outer scroll view
        // below to the screen minus 60 dp. For example, on a 1920-pixel-high screen where dpToPx
        // scales by 3, the list gets 1920 − 960 = 960 pixels.
        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, point.y - CommonUtils.dpToPx(getApplicationContext(), 320f));
        serverPartLayOut.setLayoutParams(params_1);
        //标题栏
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.dialog_title_layout);
        LinearLayout baseInfoTitle = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_title_layout, null);
        ImageView backBtn = (ImageView)baseInfoTitle.findViewById(R.id.backBtn);
        // The title bar's back icon returns the same opResult the back key does, so the caller
        // learns whether anything was adjusted.
        backBtn.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("opResult", saveFlag?"1":"0");
                setResult(0, intent);
                finish();
            }
        });
        titleLayout.addView(baseInfoTitle, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(this,50)));
        TextView title = (TextView)baseInfoTitle.findViewById(R.id.title);
        title.setText("选择一次记录进行调整");
        //隐藏服务
        ImageView serverTitle = (ImageView)baseInfoTitle.findViewById(R.id.serverClick);
        serverTitle.setImageDrawable(null);
        //初始化内容的填充框
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, point.y-CommonUtils.dpToPx(getApplicationContext(), 60f));
        repairScrollBase.setLayoutParams(params);
        // The first load happens only after every view field is bound, because the handler writes
        // into all of them.
        doEditInit();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (HandlerUtils.workerHandler == handler) HandlerUtils.workerHandler = null;
        setResult(0, getIntent());
    }
    /**
     * The back key returns opResult from saveFlag, as the back icon does, and also closes open
     * dialogs through DialogLauncher. The method returns false for every key, the back key
     * included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = getIntent();
            intent.putExtra("opResult",saveFlag?"1":"0");
            setResult(0, intent);
            finish();
            DialogLauncher.dismissDialogs();
        }
        return false;
    }
    /**
     * Stops at the first invalid row, then builds {"cardId": …, "array": "…"}. array is the row
     * list serialized to a string before it is stored, so the server gets a JSON string nested
     * inside the object sent as the single "info" field. Each row element carries the row's tag as
     * id, plus the trimmed number and expiry time.
     */
    public void saveInfo()
    {
        if (!checkSave())
            return;
        Map<String,String> map=new LinkedHashMap<String,String>();
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("cardId",this.getIntent().getStringExtra("cardId"));
        JSONArray jsonArray=new JSONArray();
        for (int i = 0, layLen = serverPartLayOutContent.getChildCount(); i < layLen; i++)
        {
            LinearLayout layer = (LinearLayout) serverPartLayOutContent.getChildAt(i);
            if(CheckUtils.isBlankObject(layer.getTag()))
                continue;
            EditText numberEditView = layer.findViewWithTag("numberEditView");
            TextView timeEditView = layer.findViewWithTag("timeEditView");
            JSONObject remarkObj=new JSONObject().element("id", layer.getTag())
                    .element("number",numberEditView.getText().toString().trim())
                    .element("outTime",timeEditView.getText().toString().trim());
            jsonArray.add(remarkObj);
        }
        jsonObject.put("array",jsonArray.toString());
        map.put("info",jsonObject.toString());
        // A true result from tryLock ends the save without a request. After this point, the
        // checkPageLoaded branch and the response callback each release the lock, so one
        // submission is in flight at a time.
        if(CheckUtils.tryLock())
            return;
        if(PermissionChecker.checkPageLoaded(getApplicationContext()))
        {
            CheckUtils.unlock();
            return;
        }
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveClubCardAdjust", new ObserverCallBack() {
            public void back(String result) {
                // Unlocking before parsing frees the lock for any response, even one that fails to
                // parse.
                CheckUtils.unlock();
                JSONObject jsonObject = JSONObject.fromObject(result);
                // Only keys "1" and "0" reach the handler; any other reply is dropped here without
                // a toast, unlike the query in doEditInit.
                if(jsonObject!=null&&(jsonObject.get("key").equals("1")||jsonObject.get("key").equals("0")))
                {
                    Message m = new Message();
                    m.obj = "ajaxSaveCardAdjust";
                    Bundle data = new Bundle();
                    data.putString("key", jsonObject.get("key").toString());
                    data.putString("value",jsonObject.get("value").toString());
                    m.setData(data);
                    handler.sendMessage(m);
                }
            }
        }, map);
    }
}
