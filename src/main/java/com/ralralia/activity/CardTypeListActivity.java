/*
 * Shows the list of membership card types and lets the user add, edit and delete them through the
 * server. onCreate builds the title bar and list, attaches an adapter over cardTypeListMap, then
 * loads the list with ajaxQueryCardType. The add icon and each row's long press open form popups
 * that post to the server. Every response is routed to the shared handler by a string tag, and a
 * successful save, modify or delete reloads the list. The popupWindow field always holds the most
 * recently shown popup, so cancel buttons and the handler dismiss whichever one is current.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CardTypeListActivity extends BaseActivity {
    //搜索的字符串
    private String searchStr = "";


    /**
     * Filled by the adapter built in onCreate; it must be set before any response reaches the
     * handler, which calls notifyDataSetChanged on it.
     */
    ListView cardTypeList;
    BaseAdapter cardTypeAdapter;
    /**
     * Backing rows for the adapter, each a map with "id", "name" and "openFee" string values
     * copied from the server's JSON.
     */
    List<Map<String, Object>> cardTypeListMap = new ArrayList<Map<String, Object>>();

    //下面部分显示总记录数
    TextView navShowTotalRecord;
    //下面部分的后一页
    TextView navShowNext;
    //上一页
    TextView navShowPrev;
    //当前页
    TextView navShowCurPage;

    /**
     * Shared by the add form, the long-press button list and the edit form: each assignment
     * replaces the previous reference, so a later dismiss acts only on the popup shown last.
     */
    PopupWindow popupWindow;
    Button button;
    //搜索编辑框
    EditText searchEdit;

    /**
     * Handles every server result on the thread that created the activity, choosing its work by
     * the string in msg.obj. For the save, modify and delete tags, it expects the raw response
     * text in the message bundle under "data".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent from the finally block of ajaxQueryCardType once rows are in place; redraws the
            // list and ends the loading indicator started by that call.
            if (msg.obj.equals("ajaxQueryCardType")) {
                cardTypeAdapter.notifyDataSetChanged();
                PermissionChecker.hideLoading(CardTypeListActivity.this);
            }
            // Adding and editing share one path because both send the same response shape and need
            // the same follow-up.
            if (msg.obj.equals("saveObj") || msg.obj.equals("modifyObj")) {
                JSONObject json = JSONObject.fromObject(msg.getData().getString("data"));
                // A "key" of "1" marks success; any other key means "value" carries an error text
                // for the user.
                if (json.getString("key").equals("1")) {
                    popupWindow.dismiss();
                    // Closes the form first, then shows a 2000 ms notice; when that notice
                    // completes, page 1 is reloaded and the notice's activity, reached through
                    // DialogActivity.instances, is finished.
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 2000, false, new DialogMethod() {
                                @Override
                                public void tipMethod() {
                                    ajaxQueryCardType(1);
                                    DialogActivity.instances.finish();
                                }
                            }
                    );
                } else {
                    // On failure the form popup stays open so the user can correct the input and
                    // retry.
                    Toast.makeText(getApplicationContext(), json.getString("value"), Toast.LENGTH_LONG).show();
                }
            }
            // Same success and failure handling as save and modify, but with a delete notice.
            if (msg.obj.equals("deleteObj")) {
                JSONObject json = JSONObject.fromObject(msg.getData().getString("data"));
                if (json.getString("key").equals("1")) {
                    popupWindow.dismiss();
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "删除成功",2000, false, new DialogMethod() {
                                @Override
                                public void tipMethod() {
                                    ajaxQueryCardType(1);
                                    DialogActivity.instances.finish();
                                }
                            }
                    );
                } else {
                    Toast.makeText(getApplicationContext(), json.getString("value"), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * 这里是查询
     */
    public void ajaxQueryCardType(int current) {
        // Loading starts before the request so the finally block's message always has something to
        // hide.
        PermissionChecker.showLoadingDelayed(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // The request runs asynchronously; back receives the raw response text.
        AnsynHttpRequest.requestByPost(this, "androidBasic_ajaxGetCardTypes", new ObserverCallBack() {
            @Override
            public void back(String returnData) {
                // The try/finally makes sure the refresh message is sent even if parsing the
                // response throws, so the loading indicator cannot stay up.
                try {
                JSONObject json = JSONObject.fromObject(returnData);
                // Every response posts the refresh message, and that message is also what
                // hides the loading indicator.
                if (json != null) {
                    // The card types arrive as a JSON array under "value".
                    JSONArray jsarr = json.getJSONArray("value");
                    // The old rows are dropped before refilling, so the list always mirrors the
                    // latest response and never grows across reloads. The rows are built apart and
                    // swapped in on the UI thread with the adapter's notification, so the list never
                    // lays out rows it was not told of.
                    final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    // Each array element becomes one row map; only id, name and openFee are kept,
                    // all as strings.
                    for (int i = 0; i < jsarr.size(); i++) {
                        Map map = new HashMap<String, Object>();
                        map.put("id", jsarr.getJSONObject(i).getString("id"));
                        map.put("name", jsarr.getJSONObject(i).getString("name"));
                        map.put("openFee", jsarr.getJSONObject(i).getString("openFee"));
                        rows.add(map);
                    }
                    UiHelper.swapRows(cardTypeListMap, rows, cardTypeAdapter);
                }
                } finally {
                    // A fresh Message is filled in by hand here, while other requests use
                    // HandlerUtils.sendMessage; the handler only compares msg.obj, so both forms
                    // reach it.
                    Message message = new Message();
                    message.obj = "ajaxQueryCardType";
                    handler.sendMessage(message);
                }
            }
        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById can locate the container and list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_type_list);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        LinearLayout titleBarLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_bar, null);
        // The title bar is inflated on its own and added at a height of 50 scaled by screen
        // density; the list height below subtracts the same 50.
        container.addView(titleBarLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
        ImageView leftIconImageView = (ImageView) titleBarLayout.findViewById(R.id.leftIconImageView);
        TextView topTitle = (TextView) titleBarLayout.findViewById(R.id.topTitle);
        topTitle.setText("会员卡类别");
        // The left title icon acts as a back button and closes this screen.
        leftIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTypeListActivity.this.finish();
            }
        });

        //--------------------------新增
        //开始新增
        final ImageView rightIcon = (ImageView) titleBarLayout.findViewById(R.id.rightIconImageView);
        // The right title icon opens a two-field form for a new card type.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //填写内容
                LinearLayout content = UiHelper.createVerticalLayout(getApplicationContext(), ViewGroup.LayoutParams.WRAP_CONTENT);

                final EditText nameEdit = UiHelper.createEditText(CardTypeListActivity.this, getApplicationContext(), 0, 0);
                nameEdit.setHint("类别名称");

                final EditText openFeeEdit = UiHelper.createEditText(CardTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 5.0F), 0);
                openFeeEdit.setHint("开卡费");
                content.addView(nameEdit);
                content.addView(openFeeEdit);

                // The returned PopupWindow is stored so cancelMethod and the handler can close
                // this form later.
                popupWindow = UiHelper.showConfirmPopup(CardTypeListActivity.this,
                        getApplicationContext(), content, 200, "新增会员卡类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
                            @Override
                            public void cancelMethod() {
                                //点击取消，取消我的弹窗。
                                popupWindow.dismiss();
                            }

                            @Override
                            public void okMethod() {
                                String name = nameEdit.getText().toString();
                                String openFee = openFeeEdit.getText().toString();
                                // The name must be non-empty and the fee must pass
                                // isNonNegativeDecimal. On failure a toast is shown and the method
                                // returns with the form still open.
                                if (CheckUtils.isEmpty(name)) {
                                    Toast.makeText(CardTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (CheckUtils.isNonNegativeDecimal(openFee) == false) {
                                    Toast.makeText(CardTypeListActivity.this, "请填写开卡费", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A LinkedHashMap keeps the fields in insertion order, name then
                                // openFee, when the request is built.
                                Map<String, String> param = new LinkedHashMap<String, String>();
                                param.put("name", name);
                                param.put("openFee", openFee);
                                AnsynHttpRequest.requestByPost(CardTypeListActivity.this, "androidBasic_ajaxSaveCardType", new ObserverCallBack() {
                                    @Override
                                    public void back(String returnData) {
                                        // The response is forwarded unchanged to the handler under
                                        // the "saveObj" tag.
                                        HandlerUtils.sendMessage(handler, "saveObj", returnData);
                                    }
                                }, param);
                            }
                        });

            }
        });
        cardTypeList = (ListView) findViewById(R.id.cardTypeList);
        //总高度减去标题拦高度
        int totalHeight = CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.scaleByDpi(this, 50);
        LinearLayout.LayoutParams searchListViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
        cardTypeList.setLayoutParams(searchListViewLayoutParams);

        // The adapter builds new views on every getView call and never reuses convertView.
        cardTypeAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // With no rows it still reports one item so a "no data found" placeholder row
                // appears; 0 rows gives 1, 3 rows gives 3.
                if (cardTypeListMap.size() == 0) {
                    return 1;
                }
                return cardTypeListMap.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The position guard also covers the placeholder slot reported by getCount when
                // the list is empty.
                if (cardTypeListMap.size() == 0 || position >= cardTypeListMap.size()) {
                    LinearLayout emptyResultLayout = new LinearLayout(CardTypeListActivity.this);
                    emptyResultLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CardTypeListActivity.this, 60)));
                    emptyResultLayout.setOrientation(LinearLayout.VERTICAL);

                    TextView step = new TextView(CardTypeListActivity.this);
                    // The text takes 60 scaled units minus 1 px, and the 1 px divider below it
                    // fills the rest, so the placeholder matches a normal row's 60-unit height.
                    LinearLayout.LayoutParams stepParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CardTypeListActivity.this, 60) - 1);
                    stepParams.gravity = Gravity.CENTER;
                    step.setLayoutParams(stepParams);
                    step.setGravity(Gravity.CENTER);
                    step.setText("没有查到数据");
                    ImageView line = new ImageView(CardTypeListActivity.this);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    line.setBackgroundResource(R.color.listLineColor);
                    line.setLayoutParams(lineParams);

                    emptyResultLayout.addView(step);
                    emptyResultLayout.addView(line);
                    return emptyResultLayout;
                }
                // The row's map is read by position, which lines up with cardTypeListMap because
                // getCount returns its size whenever it is non-empty.
                final Map<String, Object> cardType = cardTypeListMap.get(position);
                LinearLayout mine = new LinearLayout(CardTypeListActivity.this);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        CommonUtils.scaleByDpi(CardTypeListActivity.this, 60));
                mine.setLayoutParams(params);
                mine.setOrientation(LinearLayout.HORIZONTAL);
                mine.setGravity(Gravity.CENTER_VERTICAL);
                // The row's map is stored as the view tag so the long-press listener can read back
                // which card type was pressed.
                mine.setTag(cardType);
                mine.setBackgroundResource(R.drawable.selector_list_item_bg);

                TextView position_tv = new TextView(CardTypeListActivity.this);
                position_tv.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.scaleByDpi(CardTypeListActivity.this, 50), LinearLayout.LayoutParams.WRAP_CONTENT));
                position_tv.setGravity(Gravity.CENTER);
                // The expression is evaluated left to right, so the numeric addition happens
                // before the string concatenation: position 0 shows "1", not "01".
                position_tv.setText(position + 1 + "");

                TextView car_tv = new TextView(CardTypeListActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = CommonUtils.scaleByDpi(CardTypeListActivity.this, 10);
                car_tv.setLayoutParams(layoutParams);
                car_tv.setGravity(Gravity.CENTER_VERTICAL);
                car_tv.setText(cardType.get("name").toString());
                mine.addView(position_tv);
                mine.addView(car_tv);

                // A long press opens a small popup with Edit and Delete buttons for this row's
                // card type.
                mine.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //这里要获取点击的是哪条数据
                        final Map<String, Object> cardType = (Map<String, Object>) v.getTag();
                        //这里弹出一个弹窗，然后编辑和删除
                        Button editBut = new Button(getApplicationContext());
                        editBut.setText("编辑");
                        editBut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击的时候退出之前的popup
                                popupWindow.dismiss();
                                LinearLayout content = UiHelper.createVerticalLayout(getApplicationContext(), ViewGroup.LayoutParams.WRAP_CONTENT);
                                final EditText nameEdit = UiHelper.createEditText(CardTypeListActivity.this, getApplicationContext(), 0, 0);
                                nameEdit.setText(cardType.get("name").toString());
                                // The record id is kept in the name field's tag so okMethod can
                                // send it with the changes.
                                nameEdit.setTag(cardType.get("id").toString());

                                // The edit form sets no hints; both fields start with the row's
                                // current name and fee.
                                final EditText openFeeEdit = UiHelper.createEditText(CardTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 10.0F), 0);
                                openFeeEdit.setText(cardType.get("openFee").toString());
                                content.addView(nameEdit);
                                content.addView(openFeeEdit);

                                popupWindow = UiHelper.showConfirmPopup(CardTypeListActivity.this,
                                        getApplicationContext(), content, 200, "修改会员卡类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
                                            @Override
                                            public void cancelMethod() {
                                                //点击取消，取消我的弹窗。
                                                popupWindow.dismiss();
                                            }

                                            @Override
                                            public void okMethod() {
                                                // Same checks as the add form: a non-empty name and
                                                // a fee that passes isNonNegativeDecimal.
                                                String name = nameEdit.getText().toString();
                                                String openFee = openFeeEdit.getText().toString();
                                                if (CheckUtils.isEmpty(name)) {
                                                    Toast.makeText(CardTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                if (CheckUtils.isNonNegativeDecimal(openFee) == false) {
                                                    Toast.makeText(CardTypeListActivity.this, "请填写开卡费", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // The id is put first, followed by name and openFee;
                                                // the modify endpoint receives all three.
                                                Map<String, String> params = new LinkedHashMap<String, String>();
                                                params.put("id", nameEdit.getTag().toString());
                                                params.put("name", name);
                                                params.put("openFee", openFee);
                                                AnsynHttpRequest.requestByPost(CardTypeListActivity.this, "androidBasic_ajaxModifyCardType", new ObserverCallBack() {
                                                    @Override
                                                    public void back(String returnData) {
                                                        // The response goes to the handler under
                                                        // "modifyObj", which shares the save branch.
                                                        HandlerUtils.sendMessage(handler, "modifyObj", returnData);
                                                    }
                                                }, params);

                                            }
                                        });
                            }
                        });
                        Button delBut = new Button(getApplicationContext());
                        delBut.setText("删除");
                        delBut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button popup is closed before a separate confirmation dialog
                                // asks the user to confirm the delete.
                                popupWindow.dismiss();
                                DialogLauncher.showDialog(getApplicationContext(),
                                        DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除这条信息么",
                                        "取消", "确定", false, new DialogMethod() {
                                            @Override
                                            public void cancelMethod() {
                                                // Cancelling only closes the confirmation; nothing
                                                // is sent.
                                                DialogActivity.instances.finish();
                                            }

                                            @Override
                                            public void okMethod() {
                                                // The confirmation is closed before the request is
                                                // sent, and only the record id is posted.
                                                DialogActivity.instances.finish();
                                                Map<String, String> params = new LinkedHashMap<String, String>();
                                                params.put("id", cardType.get("id").toString());
                                                AnsynHttpRequest.requestByPost(CardTypeListActivity.this, "androidBasic_ajaxDeleteCardType", new ObserverCallBack() {
                                                    @Override
                                                    public void back(String returnData) {
                                                        // The handler's "deleteObj" branch reloads page 1 on
                                                        // success or shows the server's error text.
                                                        HandlerUtils.sendMessage(handler, "deleteObj", returnData);
                                                    }
                                                }, params);

                                            }
                                        });
                            }
                        });

                        // The button-list popup is stored in the shared field so each button's
                        // click handler can dismiss it.
                        popupWindow = UiHelper.showButtonListPopup(20, CardTypeListActivity.this, getApplicationContext(), editBut, delBut);
                        // Returning false leaves the long press unconsumed by this listener.
                        return false;
                    }
                });
                return mine;
            }
        };
        // The adapter is attached before the first load so the handler's notifyDataSetChanged has
        // a list to refresh.
        cardTypeList.setAdapter(cardTypeAdapter);

        // The first load starts right away; until it returns, the empty list shows the placeholder
        // row.
        ajaxQueryCardType(1);
    }
}
