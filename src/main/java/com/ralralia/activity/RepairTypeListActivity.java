/*
 * Lists repair types fetched from the server and lets the user add, rename or delete them through
 * popups. ajaxQueryRepairType posts a request, swaps the parsed rows into repairTypeListMap and
 * queues a message so the local handler refreshes the adapter and hides the loading indicator.
 * Add, edit and delete each post their own request and route the reply to the same handler under
 * "saveObj", "modifyObj" or "deleteObj". A reply whose key is "1" closes the current popup, shows
 * a two second dialog and reloads the list; any other reply is shown as a toast. popupWindow holds
 * whichever popup was opened last, and the handler dismisses that one.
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
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RepairTypeListActivity extends BaseActivity {
    /**
     * Shared between the network callback, which swaps new rows in, and the adapter, which reads
     * it by position; each row map holds string values under "id" and "name".
     */
    List<Map<String, Object>> repairTypeListMap = new ArrayList<>();
    /**
     * Holds the popup opened most recently: the add form, the long-press button list or the edit
     * form. Cancel handlers and the handler's success paths dismiss through this field.
     */
    PopupWindow popupWindow;
    BaseAdapter repairTypeAdapter;
    EditText searchEdit;
    Button button;
    ListView repairTypeList;
    /**
     * Shows a loading indicator that stays up until the handler receives "ajaxQueryRepairType".
     * The request carries an empty parameter map.
     */
    public void ajaxQueryRepairType(int currentPage){
        PermissionChecker.showLoadingDelayed(this);
        Map<String,String> params = new HashMap();
        AnsynHttpRequest.requestByPost(this,"androidBasic_ajaxGetRepairTypes",new ObserverCallBack() {
            @Override
            public void back(String response) {
                // The reply is expected to be a JSON object whose "value" is an array of objects,
                // each with "id" and "name"; getString turns each into a string before it goes
                // into the row map.
                JSONObject result = JSONObject.fromObject(response);
                if(result!=null){
                    JSONArray jsonArray = result.getJSONArray("value");
                    // The list is replaced only after a reply has been parsed, so the old rows stay
                    // visible while the request is pending. The rows are built apart and swapped in
                    // on the UI thread with the adapter's notification, so the list never lays out
                    // rows it was not told of.
                    final List<Map<String, Object>> rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", jsonArray.getJSONObject(i).getString("id"));
                        map.put("name", jsonArray.getJSONObject(i).getString("name"));
                        rows.add(map);
                    }
                    UiHelper.swapRows(repairTypeListMap, rows, repairTypeAdapter);
                    // handleMessage notifies the adapter again and hides the loading indicator.
                    // The message text is the dispatch key.
                    Message msg = new Message();
                    msg.obj = "ajaxQueryRepairType";
                    handler.sendMessage(msg);
                }
            }
        },params);
    }

    /**
     * Dispatches on the string in msg.obj. The four keys are distinct, so although the checks are
     * separate ifs, a message runs at most one branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj.equals("ajaxQueryRepairType")) {
                repairTypeAdapter.notifyDataSetChanged();
                PermissionChecker.hideLoading(RepairTypeListActivity.this);
            }
            if(msg.obj.equals("saveObj") || msg.obj.equals("modifyObj")){
                // Save and modify replies share this branch. The reply body is read back from the
                // bundle's "data" string; a "key" of "1" counts as success, and any other key
                // shows the reply's "value" as a long toast.
                JSONObject result = JSONObject.fromObject(msg.getData().getString("data"));
                String key = result.getString("key");
                if(key.equals("1")){
                    // Closes the add or edit form, which is normally what popupWindow refers to at
                    // this point, before the confirmation dialog appears.
                    popupWindow.dismiss();
                    // After 2000 ms the dialog's tipMethod reloads the list and finishes the
                    // dialog activity through its static instances reference.
                    DialogLauncher.showTimedDialog(getApplicationContext(),"提示","保存成功",2000, false, new DialogMethod() {
                        @Override
                        public void tipMethod() {
                            ajaxQueryRepairType(1);
                            DialogActivity.instances.finish();
                        }
                    });
                }else{
                    String value = result.getString("value");
                    Toast.makeText(getApplicationContext(),value,Toast.LENGTH_LONG).show();
                }
            }
            // Delete replies follow the same key rule. Here popupWindow still refers to the
            // long-press button list, because the delete confirmation opens through DialogLauncher
            // rather than through this field.
            if(msg.obj.equals("deleteObj")){
                JSONObject result = JSONObject.fromObject(msg.getData().getString("data"));
                String key = result.getString("key");
                if(key.equals("1")){
                    popupWindow.dismiss();
                    DialogLauncher.showTimedDialog(getApplicationContext(),"提示","删除成功",2000, false, new DialogMethod() {
                        @Override
                        public void tipMethod() {
                            ajaxQueryRepairType(1);
                            DialogActivity.instances.finish();
                        }
                    });
                }else{
                    String value = result.getString("value");
                    Toast.makeText(getApplicationContext(),value,Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    TextView navShowNext, navShowPrev, navShowTotalRecord, navShowCurPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_type);
        // Builds the shared single-line title bar, 50 scaled dp high: the dismiss icon closes the
        // activity and the recall icon opens the add form.
        LinearLayout titleLayout = (LinearLayout)findViewById(R.id.repair_type_title);
        LinearLayout titleNavLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_dialog_single_line, null);
        titleLayout.addView(titleNavLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(this,50)));

        ImageView imageView = (ImageView)titleNavLayout.findViewById(R.id.view_dismiss_dialog);
        TextView textView = (TextView) titleNavLayout.findViewById(R.id.title_name);
        textView.setText("维修类别");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView imageView1 = (ImageView)titleNavLayout.findViewById(R.id.view_recall_button);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add form is a vertical layout with a single name field, shown in a confirm
                // popup with cancel and OK buttons that is stored in popupWindow.
                LinearLayout userAddLayout = UiHelper.createVerticalLayout(getApplicationContext(), LinearLayout.LayoutParams.WRAP_CONTENT);
                final EditText nameEdit = UiHelper.createEditText(RepairTypeListActivity.this,getApplicationContext(), 0,0);
                nameEdit.setHint("类别名称");
                userAddLayout.addView(nameEdit);
                popupWindow = UiHelper.showConfirmPopup(RepairTypeListActivity.this, getApplicationContext(),userAddLayout, 200, "新增维修类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
                    @Override
                    public void cancelMethod() {
                        popupWindow.dismiss();
                    }

                    @Override
                    public void okMethod() {
                        String name = nameEdit.getText().toString();
                        // An empty name keeps the popup open and shows a short toast; otherwise
                        // the name is posted and the reply reaches the handler as "saveObj".
                        if (CheckUtils.isEmpty(name)) {
                            Toast.makeText(RepairTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, String> params = new LinkedHashMap();
                        params.put("name", name);
                        AnsynHttpRequest.requestByPost(RepairTypeListActivity.this,"androidBasic_ajaxSaveRepairType",
                                new ObserverCallBack() {
                                    @Override
                                    public void back(String response) {
                                        HandlerUtils.sendMessage(handler,"saveObj",response);
                                    }
                                },params);
                    }
                });
            }
        });
        repairTypeList = (ListView)findViewById(R.id.repair_type_list);
        // The list fills the y value of getScreenSizeWithFallback less 50 scaled dp, the same
        // height given to the title bar.
        int scrollViewHeight = CommonUtils.getScreenSizeWithFallback(RepairTypeListActivity.this).y - CommonUtils.scaleByDpi(RepairTypeListActivity.this,50);
        LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollViewHeight);
        repairTypeList.setLayoutParams(params);
        // Builds every row view afresh and ignores convertView. Data rows carry their map as the
        // view tag so the long-press handler can read the pressed item.
        repairTypeAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // an empty list still shows one row with the "no data" message
                if(repairTypeListMap.size() == 0){
                    return 1;
                }
                return repairTypeListMap.size();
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
                // Covers the empty list, where getCount reports 1 but position 0 has no row; the
                // position check also guards any position past the end of the list.
                if(repairTypeListMap.size()==0 || position >= repairTypeListMap.size()){
                    LinearLayout twoTextOneLineLayout = new LinearLayout(RepairTypeListActivity.this);
                    // The placeholder is 60 scaled dp tall: the message takes 60 less one pixel,
                    // and a 1 px light gray divider takes the rest.
                    twoTextOneLineLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(RepairTypeListActivity.this,60)));
                    twoTextOneLineLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView textView0 = new TextView(RepairTypeListActivity.this);
                    LinearLayout.LayoutParams textViewLp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(RepairTypeListActivity.this,60)-1);
                    textViewLp0.gravity = Gravity.CENTER;
                    textView0.setLayoutParams(textViewLp0);
                    textView0.setGravity(Gravity.CENTER);
                    textView0.setText("没有查到数据");

                    ImageView imageView = new ImageView(RepairTypeListActivity.this);
                    LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,1);
                    imageView.setBackgroundResource(R.color.light_gray);
                    imageView.setLayoutParams(imageLp);

                    twoTextOneLineLayout.addView(textView0);
                    twoTextOneLineLayout.addView(imageView);
                    return twoTextOneLineLayout;
                }
                Map<String, Object> data = repairTypeListMap.get(position);
                LinearLayout twoTextOneLineLayout = new LinearLayout(RepairTypeListActivity.this);
                twoTextOneLineLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(RepairTypeListActivity.this,60)));
                twoTextOneLineLayout.setOrientation(LinearLayout.HORIZONTAL);
                twoTextOneLineLayout.setGravity(Gravity.CENTER_VERTICAL);
                twoTextOneLineLayout.setTag(data);
                twoTextOneLineLayout.setBackgroundResource(R.drawable.list_background);
                TextView textView0 = new TextView(RepairTypeListActivity.this);
                textView0.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.scaleByDpi(RepairTypeListActivity.this,50), LinearLayout.LayoutParams.WRAP_CONTENT));
                textView0.setGravity(Gravity.CENTER);
                // Rows are numbered from 1 by position, so three types read 1, 2 and 3. The number
                // sits in a fixed 50 scaled dp column beside the name.
                textView0.setText((position+1)+"");

                TextView textView1 = new TextView(RepairTypeListActivity.this);
                LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
                textViewLp.leftMargin = CommonUtils.scaleByDpi(RepairTypeListActivity.this,10);
                textView1.setLayoutParams(textViewLp);
                textView1.setGravity(Gravity.CENTER_VERTICAL);
                textView1.setText(data.get("name").toString());
                twoTextOneLineLayout.addView(textView0);
                twoTextOneLineLayout.addView(textView1);
                // A long press opens a button list with edit and delete actions for the row whose
                // map was set as the tag.
                twoTextOneLineLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final Map<String, Object> item = (Map<String, Object>) v.getTag();
                        Button editBtn = new Button(getApplicationContext());
                        editBtn.setText("编辑");
                        editBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The button list is dismissed before popupWindow is reassigned to
                                // the edit form, since the field holds only one popup at a time.
                                popupWindow.dismiss();
                                LinearLayout userAddLayout = UiHelper.createVerticalLayout(getApplicationContext(), LinearLayout.LayoutParams.WRAP_CONTENT);
                                final EditText nameEdit = UiHelper.createEditText(RepairTypeListActivity.this,getApplicationContext(), 0,0);
                                nameEdit.setText(item.get("name").toString());
                                // The row id rides on the edit field's tag and is sent as "id"
                                // along with the new name. The LinkedHashMap keeps id before name
                                // in insertion order, and the reply is routed as "modifyObj".
                                nameEdit.setTag(item.get("id").toString());
                                userAddLayout.addView(nameEdit);
                                popupWindow = UiHelper.showConfirmPopup(RepairTypeListActivity.this, getApplicationContext(),userAddLayout, 200, "修改维修类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
                                    @Override
                                    public void cancelMethod() {
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void okMethod() {
                                        String name = nameEdit.getText().toString();
                                        if (CheckUtils.isEmpty(name)) {
                                            Toast.makeText(RepairTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Map<String, String> params = new LinkedHashMap();
                                        params.put("id", nameEdit.getTag().toString());
                                        params.put("name", name);
                                        AnsynHttpRequest.requestByPost(RepairTypeListActivity.this,"androidBasic_ajaxModifyRepairType",
                                                new ObserverCallBack() {
                                                    @Override
                                                    public void back(String response) {
                                                        HandlerUtils.sendMessage(handler,"modifyObj",response);
                                                    }
                                                },params);
                                    }
                                });
                            }
                        });
                        Button deleteBtn = new Button(getApplicationContext());
                        deleteBtn.setText("删除");
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Deletion asks for confirmation in a separate dialog. OK and
                                // cancel both finish that dialog through DialogActivity.instances,
                                // and only OK posts the id, with the reply routed as "deleteObj".
                                DialogLauncher.showDialog(getApplicationContext(),DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除这条信息么", "取消", "确定", false, new DialogMethod() {
                                    @Override
                                    public void okMethod() {
                                        DialogActivity.instances.finish();
                                        Map<String, String> params = new LinkedHashMap();
                                        params.put("id", item.get("id").toString());
                                        AnsynHttpRequest.requestByPost(RepairTypeListActivity.this,"androidBasic_ajaxDeleteRepairType",new ObserverCallBack() {
                                            @Override
                                            public void back(String response) {
                                                HandlerUtils.sendMessage(handler,"deleteObj",response);
                                            }
                                        },params);
                                    }

                                    @Override
                                    public void cancelMethod() {
                                        DialogActivity.instances.finish();
                                    }
                                });
                            }
                        });

                        // The button list popup replaces popupWindow, so the edit and delete
                        // handlers above dismiss this popup first. Returning false leaves the long
                        // press unconsumed.
                        popupWindow = UiHelper.showButtonListPopup(20, RepairTypeListActivity.this, getApplicationContext(), editBtn, deleteBtn);
                        return false;
                    }
                });

                return twoTextOneLineLayout;
            }
        };
        repairTypeList.setAdapter(repairTypeAdapter);
        // Loads the list once the adapter is attached; until the reply arrives, the list shows the
        // single no-data row.
        ajaxQueryRepairType(1);
    }
}
