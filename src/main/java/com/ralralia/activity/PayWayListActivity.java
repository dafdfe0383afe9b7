/*
 * Shows the server's payment methods in a full-height list and sends add, edit and delete requests
 * for them. ajaxQueryPayWay fetches the rows into payWayListMap, which the adapter draws. It then
 * messages the handler to refresh the list and hide the loading indicator. The add, edit and
 * delete actions post their request and pass the raw reply to the same handler under a tag string.
 * If the reply's key is "1", the handler closes the current popup, shows a timed notice and
 * reloads the list; otherwise it toasts the reply's value. The popupWindow field holds the popup
 * opened most recently, and the edit and delete buttons dismiss it before opening their own form
 * or dialog.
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

/**
 * Lists the payment methods and lets the user add one with the navigation bar button. A long press
 * on a row edits or deletes that entry. All server replies are handed to the UI thread before any
 * view is changed.
 */
public class PayWayListActivity extends BaseActivity {
    ListView payWayList;
    BaseAdapter payWayAdapter;
    /**
     * These are the backing rows for the adapter, in server order, and each map holds the "id" and
     * "name" strings of one payment method. The query callback replaces the contents, and getCount
     * and getView read it on every redraw.
     */
    List<Map<String,Object>> payWayListMap=new ArrayList<Map<String,Object>>();
    Button button;
    TextView navShowPrev,navShowCurPage,navShowNext,navShowTotalRecord;
    EditText searchEdit;
    /**
     * This is the popup currently open: the add form, the edit form or the Edit/Delete button
     * list. The handler and each cancel button dismiss whichever one it holds, so every path that
     * opens a popup stores it here.
     */
    PopupWindow popupWindow;
    public void ajaxQueryPayWay(int currentPage) {
        // The loading indicator shown here is hidden only when the handler receives the
        // "ajaxQueryPayWay" message.
        PermissionChecker.showLoadingDelayed(this);
        Map<String, String> parameter = new HashMap<String, String>();
        AnsynHttpRequest.requestByPost(this,
                "androidBasic_ajaxGetPayWays",
                new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        JSONObject res = JSONObject.fromObject(result);
                        if (res != null) {
                            // The reply must carry a "value" array of objects with "id" and
                            // "name", and each object becomes one row map.
                            JSONArray jsonArray = res.getJSONArray("value");
                            // The list is rebuilt apart and swapped in on the UI thread with the
                            // adapter's notification, so each reload replaces the rows instead of
                            // appending to them after a save or delete.
                            final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < jsonArray.size(); i++) {

                                Map<String, Object> map = new HashMap<String, Object>();
                                // getString turns each field into a string, so a numeric id such
                                // as 3 is stored as "3". The edit and delete requests later send
                                // it back in that form.
                                map.put("id", jsonArray.getJSONObject(i).getString("id"));
                                map.put("name", jsonArray.getJSONObject(i).getString("name"));

                                rows.add(map);

                            }
                            UiHelper.swapRows(payWayListMap, rows, payWayAdapter);

                            // Hiding the loading indicator goes through the handler, which runs on
                            // the thread that built it when the activity was created.
                            Message msg = new Message();
                            // This tag string is what the handler matches, so it must stay equal
                            // to the literal checked in handleMessage.
                            msg.obj = "ajaxQueryPayWay";
                            handler.sendMessage(msg);
                        }
                    }
                }, parameter);
    }

    /**
     * Dispatches on msg.obj, a tag string. A reload message refreshes the adapter and hides the
     * indicator. Save, modify and delete messages are read from the message Bundle, which must
     * hold the server reply as a JSON string under "data".
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Each branch is a separate if, so a tag that matches none of them is ignored. msg.obj
            // must not be null, because equals is called on it.
            if (msg.obj.equals("ajaxQueryPayWay")) {
                payWayAdapter.notifyDataSetChanged();
                PermissionChecker.hideLoading(PayWayListActivity.this);
            }
            if (msg.obj.equals("saveObj") || msg.obj.equals("modifyObj")) {
                Bundle bundle = msg.getData();
                JSONObject res = JSONObject.fromObject(bundle.getString("data"));
                // The reply's "key" is compared as a string. A "1" means the save or modify
                // succeeded. Any other value sends the text under "value" to a long toast, and the
                // form stays open because popupWindow is not dismissed.
                if (res.getString("key").equals("1")) {
                    popupWindow.dismiss();
                    // The call passes 2000 as the notice's duration. Its callback reloads the list
                    // from page 1 and closes the dialog activity through that activity's static
                    // instances field.
                    DialogLauncher.showTimedDialog(PayWayListActivity.this.getApplicationContext(),"提示",
                            "保存成功", 2000, false, new DialogMethod() {
                                @Override
                                public void tipMethod() {
                                    ajaxQueryPayWay(1);
                                    DialogActivity.instances.finish();
                                }
                            });
                } else {
                    String err = res.getString("value");
                    Toast.makeText(PayWayListActivity.this.getApplicationContext(), err, Toast.LENGTH_LONG).show();
                }
            }
            // Delete replies follow the same key/value rule. Here popupWindow still holds the
            // button-list popup that was dismissed when Delete was pressed.
            if (msg.obj.equals("deleteObj")) {
                Bundle bundle = msg.getData();
                JSONObject res = JSONObject.fromObject(bundle.getString("data"));
                if (res.getString("key").equals("1")) {
                    popupWindow.dismiss();
                    DialogLauncher.showTimedDialog(PayWayListActivity.this.getApplicationContext(),"提示",
                            "删除成功", 2000, false, new DialogMethod() {
                                @Override
                                public void tipMethod() {
                                    ajaxQueryPayWay(1);
                                    DialogActivity.instances.finish();
                                }
                            });
                } else {
                    String err = res.getString("value");
                    Toast.makeText(PayWayListActivity.this.getApplicationContext(), err, Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paywaylist);
        LinearLayout layoutContainer=(LinearLayout)findViewById(R.id.layoutContainer);
        LinearLayout navigation=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.navigationbar,null);
        // The navigation bar is 50 sp high, converted to pixels. The list height set below
        // subtracts the same amount, so the two values must change together.
        layoutContainer.addView(navigation,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(this, 50)));
        ImageView back=(ImageView)navigation.findViewById(R.id.imageView_back);
        TextView title=(TextView)navigation.findViewById(R.id.textView_title);
        title.setText("支付方式");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        // Each press of the add button builds a new one-field form and stores its popup in
        // popupWindow, where the cancel button and the handler can dismiss it.
        ImageView imageView_add=(ImageView)navigation.findViewById(R.id.imageView_add);
        imageView_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout layoutPopupView = UiHelper.createVerticalLayout(getApplicationContext(),ViewGroup.LayoutParams.WRAP_CONTENT);
                final EditText nameEdit = UiHelper.createEditText(PayWayListActivity.this, getApplicationContext(), 0,0);
                nameEdit.setHint("类别名称");
                layoutPopupView.addView(nameEdit);
                popupWindow = UiHelper.showConfirmPopup(PayWayListActivity.this, getApplicationContext(), layoutPopupView,200, "新增支付方式",DialogTypeEnumType.CANCEL_AND_OK,false,new DialogMethod() {

                    @Override
                    public void okMethod() {
                        String name=nameEdit.getText().toString();
                        // An empty name stops here with a short toast and no request, and the
                        // popup stays open.
                        if (CheckUtils.isEmpty(name)){
                            Toast.makeText(PayWayListActivity.this,"请填写名称",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A LinkedHashMap keeps insertion order, so the parameters go out in the
                        // order they are put.
                        Map<String, String> parameter = new LinkedHashMap<String, String>();
                        parameter.put("name", name);

                        AnsynHttpRequest.requestByPost(PayWayListActivity.this, "androidBasic_ajaxSavePayWay", new ObserverCallBack() {
                            @Override
                            public void back(String result) {
                                // The reply is not parsed here. It goes to the handler tagged
                                // "saveObj", which shares its success and error handling with
                                // edits.
                                HandlerUtils.sendMessage(handler, "saveObj", result);
                            }
                        }, parameter);
                    }

                    @Override
                    public void cancelMethod() {
                        popupWindow.dismiss();
                    }

                });
            }
        });
        payWayList=(ListView)findViewById(R.id.listView_table);
        // The list height is the screen height minus the 50 sp bar. For example, on a 1920 px
        // screen where 50 sp converts to 150 px, the list gets 1770 px.
        int h = CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.spToPx(this, 50);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        payWayList.setLayoutParams(lp);
        // The adapter builds rows straight from payWayListMap. getItem and getItemId both return
        // the position, so each row's data travels on its view's tag instead.
        payWayAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // An empty list still shows one "no data" row
                if (payWayListMap.size() == 0) {
                    return 1;
                } else {
                    return payWayListMap.size();
                }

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
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Position is checked against the real list size. The placeholder drawn for an
                // empty list is position 0 of a count of 1, and it never indexes payWayListMap.
                if (payWayListMap.size() == 0 || position >= payWayListMap.size()) {
                    LinearLayout linearLayout = new LinearLayout(PayWayListActivity.this);
                    linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(PayWayListActivity.this, 60)));
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView noneData = new TextView(PayWayListActivity.this);
                    // The text takes 60 sp minus one pixel and the separator below takes one
                    // pixel, so the placeholder fills the same 60 sp height as a data row.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(PayWayListActivity.this, 60) - 1);
                    lp.gravity = Gravity.CENTER;
                    noneData.setLayoutParams(lp);
                    noneData.setGravity(Gravity.CENTER);
                    noneData.setText("没有查到数据");

                    ImageView imageView1 = new ImageView(PayWayListActivity.this);
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    imageView1.setBackgroundResource(R.color.listViewSplit);
                    imageView1.setLayoutParams(lp);

                    linearLayout.addView(noneData);
                    linearLayout.addView(imageView1);
                    return linearLayout;
                }

                final Map<String, Object> map = payWayListMap.get(position);

                // convertView is not used, so each call builds a new row view.
                LinearLayout linearLayout = new LinearLayout(PayWayListActivity.this);
                linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(PayWayListActivity.this, 60)));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The row's map is stored as the view's tag, and the long-press listener reads it
                // back from the view rather than from the position.
                linearLayout.setTag(map);
                linearLayout.setBackgroundResource(R.drawable.selector_listview_bg);
                TextView serial = new TextView(PayWayListActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.spToPx(PayWayListActivity.this, 50), LinearLayout.LayoutParams.WRAP_CONTENT);
                serial.setLayoutParams(layoutParams);
                serial.setGravity(Gravity.CENTER);
                // Serial numbers are one-based display counters, so position 0 shows "1". They are
                // separate from the server id.
                serial.setText((position + 1) + "");

                TextView name = new TextView(PayWayListActivity.this);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = CommonUtils.spToPx(PayWayListActivity.this, 10);
                name.setLayoutParams(layoutParams);
                name.setGravity(Gravity.CENTER_VERTICAL);
                // The map must contain a non-null "name", because calling toString on a missing
                // value would throw.
                name.setText(map.get("name").toString());


                linearLayout.addView(serial);
                linearLayout.addView(name);


                // A long press opens a popup with two buttons, Edit and Delete, and stores it in
                // popupWindow. Either button dismisses it before its own step.
                linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final Map<String, Object> map=(Map<String, Object>)v.getTag();
                        Button button1=new Button(getApplicationContext());
                        button1.setText("编辑");


                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                popupWindow.dismiss();
                                LinearLayout layoutPopupView = UiHelper.createVerticalLayout(getApplicationContext(),ViewGroup.LayoutParams.WRAP_CONTENT);
                                final EditText nameEdit = UiHelper.createEditText(PayWayListActivity.this, getApplicationContext(), 0,0);
                                // The form starts with the current name. The row's id is kept on
                                // the EditText's tag so okMethod can send it with the edited name.
                                nameEdit.setText(map.get("name").toString());
                                nameEdit.setTag(map.get("id").toString());
                                layoutPopupView.addView(nameEdit);
                                popupWindow = UiHelper.showConfirmPopup(PayWayListActivity.this, getApplicationContext(), layoutPopupView,200, "修改支付方式",DialogTypeEnumType.CANCEL_AND_OK,false,new DialogMethod() {

                                    @Override
                                    public void okMethod() {
                                        String name=nameEdit.getText().toString();
                                        if (CheckUtils.isEmpty(name)){
                                            Toast.makeText(PayWayListActivity.this,"请填写名称",Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        Map<String, String> parameter = new LinkedHashMap<String, String>();
                                        // The id is sent before the name. The reply goes to the
                                        // handler as "modifyObj" and follows the same path as a
                                        // save.
                                        parameter.put("id", nameEdit.getTag().toString());
                                        parameter.put("name", name);

                                        AnsynHttpRequest.requestByPost(PayWayListActivity.this, "androidBasic_ajaxModifyPayWay", new ObserverCallBack() {
                                            @Override
                                            public void back(String result) {
                                                HandlerUtils.sendMessage(handler, "modifyObj", result);
                                            }
                                        }, parameter);
                                    }

                                    @Override
                                    public void cancelMethod() {
                                        popupWindow.dismiss();
                                    }

                                });
                            }
                        });

                        Button button2=new Button(getApplicationContext());
                        button2.setText("删除");
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                popupWindow.dismiss();
                                // Delete asks for confirmation first. Both dialog buttons close
                                // the dialog activity through its static instances field, and only
                                // OK posts the row's id.
                                DialogLauncher.showDialog(PayWayListActivity.this.getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示",
                                        "确定要删除这条信息么", "取消", "确定", false, new DialogMethod() {

                                            @Override
                                            public void okMethod() {
                                                DialogActivity.instances.finish();

                                                Map<String, String> parameter = new LinkedHashMap<String, String>();
                                                parameter.put("id", map.get("id").toString());
                                                AnsynHttpRequest.requestByPost(PayWayListActivity.this, "androidBasic_ajaxDeletePayWay", new ObserverCallBack() {
                                                    @Override
                                                    public void back(String result) {
                                                        HandlerUtils.sendMessage(handler, "deleteObj", result);
                                                    }
                                                }, parameter);
                                            }

                                            @Override
                                            public void cancelMethod() {
                                                DialogActivity.instances.finish();
                                            }
                                        });
                            }
                        });
                        // The returned button-list popup replaces whatever popupWindow held
                        // before.
                        popupWindow=UiHelper.showButtonListPopup(20,PayWayListActivity.this,getApplicationContext(),button1,button2);

                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });

                return linearLayout;
            }
        };
        // The adapter is attached before the first query, so the placeholder row shows until rows
        // arrive. The initial call passes page 1.
        payWayList.setAdapter(payWayAdapter);
        ajaxQueryPayWay(1);

    }
}
