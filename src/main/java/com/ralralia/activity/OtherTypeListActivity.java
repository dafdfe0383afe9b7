/*
 * Shows a list of extra-fee categories loaded from the server, and lets the user add, edit and
 * delete them through popups. onCreate builds the navigation bar and the list, then calls
 * ajaxQueryOtherType to fill otherTypeListMap, which the anonymous adapter reads for every row.
 * Add, edit and delete each post a request whose callback passes the reply text to the handler
 * under a string tag. On success the handler dismisses the popup, confirms and reloads; otherwise
 * it shows the server's message. The popupWindow field is shared, so each flow overwrites it with
 * the popup it opens.
 */
package com.ralralia.activity;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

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

import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PinyinUtils;
import com.ralralia.util.StringTruncUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import com.ralralia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class OtherTypeListActivity extends BaseActivity {
    TextView navShowPrev, navShowCurPage, navShowNext, navShowTotalRecord;
	Button button;
    EditText searchEdit;
    ListView otherTypeList;
    /**
     * Created in onCreate before the first query; the handler and the reload path call
     * notifyDataSetChanged on it, so it must be set before any reply arrives.
     */
    BaseAdapter otherTypeAdapter;
    private String searchStr="";
    /**
     * Backing rows for the adapter. Each map holds "id", "name" and "no" as strings, and getView,
     * edit and delete call toString on them directly, so every row must carry all three keys.
     */
    List<Map<String, Object>> otherTypeListMap = new ArrayList<>();
	/**
	 * Holds only the most recently opened popup: the add form, the edit/delete button list or the
	 * edit form. Cancel handlers and the success paths in the handler dismiss whatever it points
	 * to at that moment.
	 */
	PopupWindow popupWindow;

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity, the
     * main thread. Network callbacks hand their results here to touch views. Messages are
     * dispatched by comparing msg.obj against fixed tag strings.
     */
    private Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
            // The query tag carries no payload; it only refreshes the list and hides the loading
            // indicator shown when the query started.
            if(msg.obj.equals("ajaxQueryOtherType")){
                otherTypeAdapter.notifyDataSetChanged();
                PermissionChecker.hideLoading(OtherTypeListActivity.this);
            }
            if(msg.obj.equals("saveObj")||msg.obj.equals("modifyObj")){
                // The reply text is read from the "data" entry of the message bundle and parsed as
                // a JSON object whose "key" is "1" on success. Any other key means failure, and
                // "value" then holds the message for the toast. The form stays open on failure so
                // the user can correct it.
                JSONObject jsonObject = JSONObject.fromObject(msg.getData().getString("data")) ;
                if(jsonObject.getString("key").equals("1")){
                    popupWindow.dismiss();
                    // The 2000 ms timed dialog gets a callback that reloads page 1 and closes the
                    // dialog through the static DialogActivity.instances reference.
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功",2000, false, new DialogMethod() {
                        @Override
                        public void tipMethod() {
                            ajaxQueryOtherType(1);
                            DialogActivity.instances.finish();
                        }
                    });
                }else{
                    Toast.makeText(getApplicationContext(), jsonObject.getString("value"), Toast.LENGTH_LONG).show();
                }
            }
            // Same shape as the save/modify branch, differing only in the success text.
            if(msg.obj.equals("deleteObj")){
                JSONObject jsonObject = JSONObject.fromObject(msg.getData().getString("data")) ;
                if(jsonObject.getString("key").equals("1")){
                    popupWindow.dismiss();
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "删除成功",2000, false, new DialogMethod() {
                        @Override
                        public void tipMethod() {
                            ajaxQueryOtherType(1);
                            DialogActivity.instances.finish();
                        }
                    });
                }else{
                    Toast.makeText(getApplicationContext(), jsonObject.getString("value"), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Shows the loading indicator, posts the list request and turns each element of the reply's
     * "value" array into a row map. The rows are handed to UiHelper.swapRows, and a tagged message
     * then tells the handler to refresh and hide the loading indicator.
     */
    public void ajaxQueryOtherType(int currentPage){
        PermissionChecker.showLoadingDelayed(OtherTypeListActivity.this);
        Map<String,String> conditions = new HashMap<String,String>();
        // The reply is expected to be a JSON object whose "value" entry is an array of objects,
        // each having id, name and no.
        AnsynHttpRequest.requestByPost(this, "androidBasic_ajaxGetOtherTypes", new ObserverCallBack() {
            @Override
            public void back(String result) {
                JSONObject jsonObject = JSONObject.fromObject(result);
                if (jsonObject!=null){
                    JSONArray array = jsonObject.getJSONArray("value");
                    // Cleared before refilling, so a reload after save, modify or delete replaces
                    // the rows instead of appending duplicates. The rows are built apart and
                    // swapped in on the UI thread with the adapter's notification.
                    final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < array.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Each field is read with getString, so ids and codes are stored as
                        // strings even if the server sends numbers.
                        map.put("id",array.getJSONObject(i).getString("id"));
                        map.put("name",array.getJSONObject(i).getString("name"));
                        map.put("no",array.getJSONObject(i).getString("no"));

                        rows.add(map);
                    }
                    UiHelper.swapRows(otherTypeListMap, rows, otherTypeAdapter);
                    // The loading indicator is hidden through the handler.
                    Message msg = new Message();
                    msg.obj = "ajaxQueryOtherType";
                    handler.sendMessage(msg);
                }
            }
        }, conditions);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the jsonListContent container for the navigation bar and the
        // jsonListCon list used below.
        setContentView(R.layout.list_with_footer_layout);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.jsonListContent);

        LinearLayout frameLayout12 = (LinearLayout) LayoutInflater.from(OtherTypeListActivity.this).inflate(R.layout.nav_layout, null);
        // The bar height is the 50 scaled by CommonUtils.scaleByDpi; the same amount is subtracted
        // from the screen height when sizing the list.
        linearLayout.addView(frameLayout12, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(OtherTypeListActivity.this,50)));

        // The view with id navBackImage works as the back control: tapping it finishes the
        // activity.
        ImageView navEditImage = (ImageView)frameLayout12.findViewById(R.id.navBackImage);
        TextView navTitle = (TextView)frameLayout12.findViewById(R.id.nav_title);
        navTitle.setText("附加费用类别");
		navEditImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
        });

        ImageView navAddImage = (ImageView)frameLayout12.findViewById(R.id.navAddImage);
        // Opens the add form: a vertical layout with a name field and a search-code field, shown
        // in a confirm popup. Its OK action validates both fields and posts them to the save
        // endpoint.
        navAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinearLayout addRight  = UiHelper.createVerticalLayout(getApplicationContext(), LinearLayout.LayoutParams.WRAP_CONTENT);
                final EditText nameEdit = UiHelper.createEditText(OtherTypeListActivity.this,getApplicationContext(),0,0);
                nameEdit.setHint("类别名称");

                final EditText codeEdit = UiHelper.createEditText(OtherTypeListActivity.this,getApplicationContext(),CommonUtils.dpToPx(getApplicationContext(),5.0F),0);
                codeEdit.setHint("搜索简码");

                // Whenever the name field gains or loses focus, the code field is overwritten with
                // the name's pinyin truncated to 3. A code typed by hand is lost on the next focus
                // change. The searchCode field outlives each call, so a BadHanyuPinyinOutputFormatCombination
                // keeps the last good code. A failure on the first change leaves it "".
                nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    String searchCode = "";
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        try {
                            searchCode = StringTruncUtils.truncate(PinyinUtils.toPinyin(nameEdit.getText().toString(),false),3);
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            // keep the previous search code
                        }
                        codeEdit.setText(searchCode);
                    }
                });

                addRight.addView(nameEdit);
                addRight.addView(codeEdit);

                // The popup is stored in popupWindow so cancel can dismiss it here and the handler
                // can dismiss it after a successful save.
                popupWindow = UiHelper.showConfirmPopup(OtherTypeListActivity.this,getApplicationContext(), addRight, 200, "新增附加费用类别", DialogTypeEnumType.CANCEL_AND_OK,false, new DialogMethod() {
                    @Override
                    public void cancelMethod() {
                        popupWindow.dismiss();
                    }
                    @Override
                    public void okMethod() {
                        final String name = nameEdit.getText().toString();
                        final String searchCode = codeEdit.getText().toString();
                        // Name is checked before code, so with both empty only the name toast
                        // appears. Returning early leaves the popup open and sends nothing.
                        if (CheckUtils.isEmpty(name)){
                            Toast.makeText(OtherTypeListActivity.this,"请填写名称",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (CheckUtils.isEmpty(searchCode)){
                            Toast.makeText(OtherTypeListActivity.this,"请填写搜索简码",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A LinkedHashMap keeps the posted parameters in insertion order: name,
                        // then no.
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("name", name);
                        params.put("no", searchCode);
                        AnsynHttpRequest.requestByPost(OtherTypeListActivity.this, "androidBasic_ajaxSaveOtherType", new ObserverCallBack() {
                            @Override
                            public void back(String result) {
                                // The raw reply is forwarded unparsed; the handler's "saveObj"
                                // branch does the parsing and success check.
                                HandlerUtils.sendMessage(handler,"saveObj",result);
                            }
                        }, params);
                    }
                });
            }
        });

        otherTypeList = (ListView)findViewById(R.id.jsonListCon);
        // The list fills the screen height minus the navigation bar. For example, if the screen
        // height is 1920 and scaleByDpi returns 150 for 50, the list gets 1770.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.getScreenSizeWithFallback(OtherTypeListActivity.this).y-
                CommonUtils.scaleByDpi(OtherTypeListActivity.this,50));
        otherTypeList.setLayoutParams(params);
        otherTypeAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // An empty list still reports one row so the placeholder can be drawn. With 0 rows
                // the count is 1; with 3 rows it is 3.
                if (otherTypeListMap.size()==0){
                    return 1;
                }
                return otherTypeListMap.size();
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
                // The placeholder branch covers the single fake row that getCount reports when the
                // list is empty; position 0 with size 0 lands here.
                if (otherTypeListMap.size()==0||position>=otherTypeListMap.size()){
                    LinearLayout orderLayout = new LinearLayout(OtherTypeListActivity.this);
                    orderLayout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(OtherTypeListActivity.this, 60)));
                    orderLayout.setOrientation(LinearLayout.VERTICAL);

                    TextView text = new TextView(OtherTypeListActivity.this);
                    // The text is one pixel shorter than the 60-unit row, so the text plus the
                    // 1-pixel divider below it fill the row exactly.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(OtherTypeListActivity.this, 60)-1);
                    layoutParams.gravity = Gravity.CENTER;
                    text.setLayoutParams(layoutParams);
                    text.setGravity(Gravity.CENTER);
                    text.setText("没有查到数据");

                    ImageView line = new ImageView(OtherTypeListActivity.this);
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundResource(R.color.infoLineColor);
                    orderLayout.addView(text);
                    orderLayout.addView(line);
                    return orderLayout;
                }
                // convertView is not reused; each call builds a fresh row layout and a new
                // long-click listener.
                final Map<String,Object> map = otherTypeListMap.get(position);
                LinearLayout orderLayout = new LinearLayout(OtherTypeListActivity.this);
                orderLayout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(OtherTypeListActivity.this, 60)));
                orderLayout.setOrientation(LinearLayout.HORIZONTAL);
                orderLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The row map is stored as the view's tag so the long-click listener reads the row
                // back from the clicked view.
                orderLayout.setTag(map);
                orderLayout.setBackgroundResource(R.drawable.itemclick);

                TextView index = new TextView(OtherTypeListActivity.this);
                index.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.scaleByDpi(OtherTypeListActivity.this,50), LinearLayout.LayoutParams.WRAP_CONTENT));
                index.setGravity(Gravity.CENTER);
                // The index shown is one-based: position 0 displays "1".
                index.setText(position+1+"");

                TextView text = new TextView(OtherTypeListActivity.this);
                LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                text_params.leftMargin = CommonUtils.scaleByDpi(OtherTypeListActivity.this,10);
                text.setLayoutParams(text_params);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setText(map.get("name").toString());
                orderLayout.addView(index);
                orderLayout.addView(text);
                orderLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The row comes from the view's tag, so the edit and delete actions below
                        // work on this row's id, name and code.
                        final Map<String, Object> rowItem = (Map<String, Object>) v.getTag();
                        final Button modify = new Button(getApplicationContext());
                        modify.setText("编辑");
                        modify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The button-list popup is dismissed first because popupWindow is
                                // about to be reassigned to the edit form. After that, the field
                                // no longer points to the button list.
                                popupWindow.dismiss();
                                LinearLayout addRight = UiHelper.createVerticalLayout(getApplicationContext(), LinearLayout.LayoutParams.WRAP_CONTENT);
                                final EditText nameEdit = UiHelper.createEditText(OtherTypeListActivity.this, getApplicationContext(), 0, 0);
                                nameEdit.setText(rowItem.get("name").toString());
                                // The row id rides along as the name field's tag and is read back
                                // when the modify request is built.
                                nameEdit.setTag(rowItem.get("id").toString());

                                final EditText codeEdit = UiHelper.createEditText(OtherTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 10.0F), 0);
                                codeEdit.setText(rowItem.get("no").toString());

                                // Same pinyin-derived code logic as the add form: the prefilled
                                // code is replaced on the first focus change of the name field.
                                nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    String searchCode = "";

                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        try {
                                            searchCode = StringTruncUtils.truncate(PinyinUtils.toPinyin(nameEdit.getText().toString(), false), 3);
                                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                                            // keep the previous search code
                                        }
                                        codeEdit.setText(searchCode);
                                    }
                                });

                                addRight.addView(nameEdit);
                                addRight.addView(codeEdit);

                                // The edit form replaces the button list in popupWindow, so a
                                // later success in the "modifyObj" branch dismisses this form.
                                popupWindow = UiHelper.showConfirmPopup(OtherTypeListActivity.this, getApplicationContext(), addRight, 200, "修改附加费用类别", DialogTypeEnumType.CANCEL_AND_OK,false, new DialogMethod() {
                                    @Override
                                    public void cancelMethod() {
                                        popupWindow.dismiss();
                                    }

                                    @Override
                                    public void okMethod() {
                                        final String name = nameEdit.getText().toString();
                                        final String searchCode = codeEdit.getText().toString();
                                        if (CheckUtils.isEmpty(name)) {
                                            Toast.makeText(OtherTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (CheckUtils.isEmpty(searchCode)) {
                                            Toast.makeText(OtherTypeListActivity.this, "请填写搜索简码", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        Map<String, String> params = new LinkedHashMap<>();
                                        // Modify posts the id first, then name and no, to the
                                        // modify endpoint; the handler treats the reply like a
                                        // save.
                                        params.put("id", nameEdit.getTag().toString());
                                        params.put("name", name);
                                        params.put("no", searchCode);
                                        AnsynHttpRequest.requestByPost(OtherTypeListActivity.this, "androidBasic_ajaxModifyOtherType", new ObserverCallBack() {
                                            @Override
                                            public void back(String result) {
                                                HandlerUtils.sendMessage(handler, "modifyObj", result);
                                            }
                                        }, params);
                                    }
                                });

                            }
                        });


                        final Button delete = new Button(getApplicationContext());
                        delete.setText("删除");
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The button list is closed before the confirmation dialog opens,
                                // so only the dialog is visible while the user decides.
                                popupWindow.dismiss();
                                DialogLauncher.showDialog(getApplicationContext(),
                                        DialogTypeEnumType.CANCEL_AND_OK,"提示", "确定要删除这条信息么",
                                        "取消","确定", false, new DialogMethod() {
                                            @Override
                                            public void cancelMethod() {
                                                DialogActivity.instances.finish();
                                            }
                                            @Override
                                            public void okMethod() {
                                                // The confirmation dialog is closed before the
                                                // request goes out. The later success dialog is
                                                // closed separately, in the handler's callback.
                                                DialogActivity.instances.finish();
                                                Map<String, String> params = new LinkedHashMap<>();
                                                // Only the row id is sent; name and code are not
                                                // needed to delete.
                                                params.put("id",rowItem.get("id").toString());

                                                AnsynHttpRequest.requestByPost(OtherTypeListActivity.this, "androidBasic_ajaxDeleteOtherType",
                                                        new ObserverCallBack() {
                                                            @Override
                                                            public void back(String result) {
                                                                HandlerUtils.sendMessage(handler, "deleteObj", result);
                                                            }
                                                        }, params);
                                            }
                                        });
                            }
                        });
                        // Both buttons go into one list popup, which becomes the current
                        // popupWindow. That is why the edit and delete handlers each start by
                        // dismissing it.
                        popupWindow = UiHelper.showButtonListPopup(20,OtherTypeListActivity.this,getApplicationContext(),modify,delete);
                        // Returning false tells Android the long press was not consumed.
                        return false;
                    }
                });
                return orderLayout;
            }
        };
        otherTypeList.setAdapter(otherTypeAdapter);
        // The first load runs only after the adapter is attached, so the handler's refresh has an
        // adapter to notify.
        ajaxQueryOtherType(1);
    }


}
