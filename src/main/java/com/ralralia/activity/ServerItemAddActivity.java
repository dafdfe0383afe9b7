/*
 * Screen for creating or editing a service item: a type spinner, a name with a live pinyin label,
 * a code, an hourly price, hours, a derived fee and a cost, saved through a POST request. onCreate
 * wires the views and calls initPage, whose request fills the type list and, when an id came in
 * the intent, the fields. For a new item, each spinner selection asks the server for a code. Each
 * network callback only packs its result into a Message tagged by a string in msg.obj, and the
 * shared handler applies it to the views. saveObj validates, posts, and on success returns the
 * saved values to the caller through the starting intent and finishes.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.PinyinUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ServerItemAddActivity extends BaseActivity {
    Button serverItemAddSaveBtn;
    TextView navTitle;
    Spinner serverTypeSpinner;
    EditText name, no, workPrice, workTime, priceIn;
    TextView workFee,pinYin;
    String autoCreateNo = "0";
    /**
     * Id of the item being edited; empty means add mode. initPage takes it from the intent, the
     * handler replaces it with the loaded id, the spinner listener checks it before fetching a
     * code, and saveObj sends it as "id".
     */
    String idStr = "";

    ServerTypeAdapter serverTypeAdapter = new ServerTypeAdapter();
    /**
     * Rows backing the type spinner, each a map with "id" and "name"; the adapter reads this list
     * directly, so it may only change together with a notification to the adapter.
     */
    List<Map<String, Object>> serverTypeListMap = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serveritem_add);

        serverItemAddSaveBtn = (Button) findViewById(R.id.serverItemAddSaveBtn);
        serverItemAddSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveObj();
            }
        });

        serverTypeSpinner = (Spinner) findViewById(R.id.serverTypeSpinner);
        serverTypeSpinner.setAdapter(serverTypeAdapter);
        serverTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a new item gets a server-made code on each type change; in edit mode the
                // loaded code is kept. The first selection of the placeholder row also lands here,
                // and ajaxGetServerItemNo returns early on its empty id.
                if (CheckUtils.isEmpty(idStr)) {
                    ajaxGetServerItemNo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        name = (EditText) findViewById(R.id.name);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the whole pinyin label from the full name on every change; if the
                // conversion throws, the label keeps its previous text.
                String text = ServerItemAddActivity.this.name.getText().toString();
                try {
                    ServerItemAddActivity.this.pinYin.setText(PinyinUtils.toPinyin(text, false));
                }catch (Exception e){

                }
            }
        });

        no = (EditText) findViewById(R.id.no);
        workPrice = (EditText) findViewById(R.id.workPrice);
        workTime = (EditText) findViewById(R.id.workTime);
        workFee = (TextView) findViewById(R.id.workFee);
        priceIn = (EditText) findViewById(R.id.priceIn);
        pinYin = (TextView) findViewById(R.id.pinYin);

        // The fee is recalculated only on leaving either field.
        workPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputFormat();
                }
            }
        });

        workTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputFormat();
                }
            }
        });

        LinearLayout layoutHead = (LinearLayout) findViewById(R.id.layoutHead);
        LinearLayout headBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_bar_back, null);
        ImageView navLeft = (ImageView) headBar.findViewById(R.id.navLeft);
        navLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerItemAddActivity.this.finish();
            }
        });
        // The inflated back bar gets a fixed height of 50 run through spToPx.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.spToPx(ServerItemAddActivity.this, 50));
        layoutHead.addView(headBar, params);
        navTitle = (TextView) headBar.findViewById(R.id.navTitle);
        navTitle.setText("新增服务项目");
        ImageView navRight = (ImageView) headBar.findViewById(R.id.navRight);
        navRight.setImageDrawable(null);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        Point screenSizeDp = CommonUtils.getScreenSizeDp(this);
        // The scroll area height is the screen height in dp minus 110, passed through spToPx; for
        // a 640 dp screen that is spToPx(530).
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.spToPx(this, screenSizeDp.y - 100 - 10));
        scrollView.setLayoutParams(params2);

        // Runs last, after navTitle and every field are bound, because its title change and the
        // handler's later field updates use them.
        initPage();
    }

    /**
     * Created with the activity on the main thread, so messages sent from the HTTP callbacks are
     * handled there and may touch views. Each block handles one string tag carried in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals("ajaxQueryOneServerItemAndOther")) {
                // The type list was swapped in on the UI thread by the callback. The adapter must be
                // refreshed before selectSpinnerItem, or there is no row to select.
                serverTypeAdapter.notifyDataSetChanged();

                // The message carries the whole "value" object of the query response as text.
                JSONObject data = JSONObject.fromObject(msg.getData().getString("value"));
                // A missing or empty id in the response leaves the form blank, as for a new item.
                if (!data.optString("id", "").equals("")) {
                    // idStr is set before the spinner selection so that the resulting
                    // onItemSelected sees edit mode and does not fetch a new code over the loaded
                    // one.
                    idStr = data.getString("id");
                    CommonUtils.selectSpinnerItem(serverTypeSpinner, data.getString("typeId"));
                    name.setText(data.optString("name", ""));
                    no.setText(data.optString("no", ""));
                    workPrice.setText(data.optString("workPrice", ""));
                    workTime.setText(data.optString("workTime", ""));
                    workFee.setText(data.optString("workFee", ""));
                    priceIn.setText(data.optString("priceIn", ""));
                }
                // Hidden only here, so the loading shown in initPage stays until the query message
                // is handled, whether or not an item was loaded.
                PermissionChecker.hideLoading(ServerItemAddActivity.this);
            }

            if (msg.obj.equals("ajaxGetServerItemNo")) {
                // Overwrites whatever code is in the field, including one the user typed.
                no.setText(msg.getData().getString("no"));
            }

            if (msg.obj.equals("saveObj")) {
                final Bundle bundle = msg.getData();
                // The callback forwards only keys "1" and "0"; "1" is success with the saved id in
                // "value", and any other key shows "value" as the error text.
                if (bundle.getString("key").equals("1")) {
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 300,
                            false, new DialogMethod() {
                                @Override
                                public void tipMethod() {
                                    // Closes the dialog screen held in DialogActivity.instances
                                    // before returning the result and finishing this screen.
                                    DialogActivity.instances.finish();

                                    // The result extras are added to the intent that started this
                                    // screen and handed back with setResult; success is marked by
                                    // opResult "1", while the result code passed is 0.
                                    Intent intent = getIntent();
                                    intent.putExtra("opResult", "1");
                                    intent.putExtra("id", bundle.getString("value"));
                                    intent.putExtra("no", no.getText().toString());
                                    intent.putExtra("name", name.getText().toString());
                                    intent.putExtra("workPrice", workPrice.getText().toString());
                                    intent.putExtra("workTime", workTime.getText().toString());
                                    // The fee is recomputed from the current price and hours
                                    // fields, not read from the workFee label, so it matches the
                                    // sent values even if inputFormat never ran after the last
                                    // edit.
                                    intent.putExtra("workFee", CommonUtils.multiplyDecimals(workPrice.getText(),
                                            workTime.getText()));
                                    setResult(0, intent);
                                    ServerItemAddActivity.this.finish();
                                }
                            });
                } else {
                    Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
                }


            }
        }
    };

    public void ajaxGetServerItemNo() {
        // The selected row's tag is the type id set in the adapter's getView; the placeholder row
        // gives an empty id and no request is made.
        String typeId = serverTypeSpinner.getSelectedView().getTag().toString();
        if(CheckUtils.isEmpty(typeId)){
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("typeDetail", typeId);

        // The server returns the code in "value"; it is handed to the handler, which writes it
        // into the code field.
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetServerItemNo", new ObserverCallBack() {
            @Override
            public void back(String data) {
                JSONObject jsonObject = JSONObject.fromObject(data);
                if (jsonObject != null) {
                    String value = jsonObject.getString("value");
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("no", value);
                    msg.obj = "ajaxGetServerItemNo";
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }, map);
    }

    public void initPage() {
        // A missing extra becomes empty, which means add mode; the same id, empty or not, is sent
        // with the query.
        idStr = CheckUtils.nullToEmpty(getIntent().getStringExtra("id"));
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("id", idStr);
        
        if(CheckUtils.hasText(idStr)){
        	navTitle.setText("修改服务项目");
        }
        
        PermissionChecker.showLoadingDelayed(this);

        // One request returns both the type list and, for a known id, the item's fields, all under
        // "value".
        AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneServerItemAndOther", new ObserverCallBack() {
            @SuppressLint("InflateParams")
            @Override
            public void back(String data) {
                JSONObject jsonObject = JSONObject.fromObject(data);

                if (jsonObject != null) {
                    autoCreateNo = jsonObject.getJSONObject("value").getString("autoCreateNo");

                    JSONArray serverTypeArray = jsonObject.getJSONObject("value").getJSONArray("serverTypeArray");
                    Map<String, Object> map = null;

                    // Replacing the list keeps a repeated load from duplicating entries. Position 0
                    // is always the placeholder with an empty id, which saveObj rejects. The list is
                    // built apart and swapped in on the UI thread with the adapter's notification.
                    final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    map = new HashMap<String, Object>();
                    map.put("id", "");
                    map.put("name", "请选择项目类别");
                    rows.add(map);

                    // Server types follow the placeholder in response order, so spinner position
                    // i+1 is array entry i.
                    for (int i = 0; i < serverTypeArray.size(); i++) {
                        map = new HashMap<String, Object>();
                        map.put("id", serverTypeArray.getJSONObject(i).getString("id"));
                        map.put("name", serverTypeArray.getJSONObject(i).getString("name"));
                        rows.add(map);
                    }
                    UiHelper.swapRows(serverTypeListMap, rows, serverTypeAdapter);

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // The whole "value" object is passed on as text; the handler fills the fields
                    // from it after refreshing the adapter.
                    bundle.putString("value", jsonObject.get("value").toString());
                    msg.setData(bundle);
                    msg.obj = "ajaxQueryOneServerItemAndOther";
                    handler.sendMessage(msg);
                }
            }
        }, map);
    }

    /**
     * Validates price and hours after trimming and writes the CommonUtils.multiplyDecimals result
     * for them into the fee label. On the first invalid value it toasts and returns, leaving the
     * previous fee shown.
     */
    public void inputFormat() {
        String price = CheckUtils.trimOrEmpty(workPrice.getText().toString());
        String time = CheckUtils.trimOrEmpty(workTime.getText().toString());

        if (CheckUtils.isEmpty(price) || !CheckUtils.isNonNegativeDecimal(price)) {
            Toast.makeText(getApplicationContext(), "请填写正确的工时单价", Toast.LENGTH_LONG).show();
            return;
        }

        if (CheckUtils.isEmpty(time) || !CheckUtils.isNonNegativeDecimal(time)) {
            Toast.makeText(getApplicationContext(), "请填写正确的工时", Toast.LENGTH_LONG).show();
            return;
        }

        workFee.setText(CommonUtils.multiplyDecimals(price, time).toString());
    }

    /**
     * Reads every input, then checks name, code, type, price, hours and cost in that order; the
     * first failure toasts and returns, so at most one message shows per tap.
     */
    public void saveObj() {
        String nameStr = name.getText().toString();
        String noStr = no.getText().toString();
        String priceStr = workPrice.getText().toString();
        String timeStr = workTime.getText().toString();
        String priceInStr = priceIn.getText().toString();
        View selectedView = serverTypeSpinner.getSelectedView();
        // With no selected view the type id is empty and is caught by the type check below.
        String typeId = selectedView == null ? "" : selectedView.getTag().toString();

        if (CheckUtils.isEmpty(nameStr)) {
            Toast.makeText(getApplicationContext(), "请填写项目名称", Toast.LENGTH_LONG).show();
            return;
        }

        if (CheckUtils.isEmpty(noStr)) {
            Toast.makeText(getApplicationContext(), "请填写项目编码", Toast.LENGTH_LONG).show();
            return;
        }

        if (CheckUtils.isEmpty(typeId)) {
            Toast.makeText(getApplicationContext(), "请选择项目类别", Toast.LENGTH_LONG).show();
            return;
        }

        if (CheckUtils.isEmpty(priceStr) || !CheckUtils.isNonNegativeDecimal(priceStr)) {
            Toast.makeText(getApplicationContext(), "请填写正确的工时单价", Toast.LENGTH_LONG).show();
            return;
        }

        if (CheckUtils.isEmpty(timeStr) || !CheckUtils.isNonNegativeDecimal(timeStr)) {
            Toast.makeText(getApplicationContext(), "请填写正确的工时", Toast.LENGTH_LONG).show();
            return;
        }

        if (CheckUtils.isEmpty(priceInStr) || !CheckUtils.isNonNegativeDecimal(priceInStr)) {
            Toast.makeText(getApplicationContext(), "请填写工时成本", Toast.LENGTH_LONG).show();
            return;
        }

        // Text values are trimmed before sending; idStr goes as it is, so an empty id is sent for
        // a new item.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", idStr);
        map.put("name", CheckUtils.trimOrEmpty(nameStr));
        map.put("no", CheckUtils.trimOrEmpty(noStr));
        map.put("workPrice", CheckUtils.trimOrEmpty(priceStr));
        map.put("workTime", CheckUtils.trimOrEmpty(timeStr));
        map.put("priceIn", CheckUtils.trimOrEmpty(priceInStr));
        map.put("serverType", CheckUtils.trimOrEmpty(typeId));

        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveServerItem", new ObserverCallBack() {
            @Override
            public void back(String data) {
                JSONObject jsonObject = JSONObject.fromObject(data);

                if (jsonObject != null) {
                    // Responses with any other key produce no message, so the user sees nothing
                    // for them.
                    if (jsonObject.get("key").equals("1") || jsonObject.get("key").equals("0")) {
                        Message msg = new Message();
                        msg.obj = "saveObj";
                        Bundle bundle = new Bundle();
                        bundle.putString("key", jsonObject.get("key").toString());
                        bundle.putString("value", jsonObject.get("value").toString());
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        }, map);
    }

    /**
     * Builds one TextView per row from serverTypeListMap and stores the row's type id as the
     * view's tag; the spinner's selected view is how the rest of the activity reads the chosen id.
     */
    @SuppressWarnings("rawtypes")
    private class ServerTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return serverTypeListMap.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map; row data is reached only through
            // serverTypeListMap.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Map<String, Object> map = serverTypeListMap.get(position);

            // A new view is made on every call and convertView is not reused.
            TextView item = new TextView(ServerItemAddActivity.this);
            item.setTag(map.get("id").toString());
            item.setText(map.get("name").toString());

            AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.spToPx(ServerItemAddActivity.this, 50));
            item.setLayoutParams(param);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(CommonUtils.spToPx(ServerItemAddActivity.this, 10), 0, 0, 0);
            item.setTextAppearance(R.style.middleTextStyle);

            return item;
        }
    }
}
