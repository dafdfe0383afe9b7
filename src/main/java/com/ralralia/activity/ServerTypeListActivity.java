/*
 * Shows the server's list of service item categories and lets the user add, edit and delete them
 * through popups. onCreate builds the top bar and the list adapter, then calls
 * ajaxQueryServerType, whose HTTP callback refills serverTypeListMap and posts a message so
 * handler refreshes the list. The add and edit forms post a name and search code, and delete asks
 * for confirmation before posting the id. Each reply reaches handler under a string tag, and on
 * success the list is queried again. The one popupWindow field is shared by every popup, so each
 * flow reassigns it and handler dismisses whichever was shown last.
 */
package com.ralralia.activity;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import android.graphics.Point;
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
import com.ralralia.util.PinyinUtils;
import com.ralralia.util.StringTruncUtils;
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

public class ServerTypeListActivity extends BaseActivity {

	ListView serverTypeList;
	BaseAdapter serverTypeAdapter;
	EditText searchEdit;
	Button button;
	/**
	 * Holds the most recently shown popup: the add form, the edit/delete button list or the edit
	 * form. Cancel handlers and the success branches in handler dismiss it through this field.
	 */
	PopupWindow popupWindow;

	private String searchStr = "";

	/**
	 * Backing rows for the adapter, one map per category with "id", "name" and "no" stored as
	 * strings from the server reply.
	 */
	List<Map<String, Object>> serverTypeListMap = new ArrayList<Map<String, Object>>();

	TextView navShowPrev;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	TextView navShowNext;


	/**
	 * Routes work by the string tag in msg.obj. For the save, modify and delete tags, the message
	 * bundle carries the server's JSON reply as a string under "data".
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			
			if(obj.equals("ajaxQueryServerType")){
				serverTypeAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(ServerTypeListActivity.this);
			}
			// Save and modify replies are handled alike, since both only report success or an
			// error text.
			if(obj.equals("saveObj") || obj.equals("modifyObj")){
				Bundle data = msg.getData();
				JSONObject dataObj = JSONObject.fromObject(data.getString("data"));
				
				// A key of "1" means success. The open form is dismissed, and when the timed
				// dialog ends it reloads page 1 and finishes the dialog activity. Any other key
				// shows the reply's "value" text as a long toast.
				if(dataObj.getString("key").equals("1")){
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 2000, false, new DialogMethod(){
						public void tipMethod(){
							ajaxQueryServerType(1);
							DialogActivity.instances.finish();
						}
					});
					
				} else {
					Toast.makeText(getApplicationContext(), dataObj.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			
			if(obj.equals("deleteObj")){
				Bundle data = msg.getData();
				JSONObject dataObj = JSONObject.fromObject(data.getString("data"));
				
				// Same success rule as save and modify, with a delete message instead.
				if(dataObj.getString("key").equals("1")){
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "删除成功", 2000, false, new DialogMethod(){
						public void tipMethod(){
							ajaxQueryServerType(1);
							DialogActivity.instances.finish();
						}
					});
					
				} else {
					Toast.makeText(getApplicationContext(), dataObj.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Shows a delayed loading indicator, then posts an empty parameter map to the server-types
	 * endpoint. The callback turns each element of the reply's "value" array into a new row map
	 * and hands the rows to UiHelper.swapRows. It then posts the "ajaxQueryServerType" tag so
	 * handler notifies the adapter and hides the indicator.
	 */
	public void ajaxQueryServerType(final int curPage){
		PermissionChecker.showLoadingDelayed(this);
		HashMap<String, String> params = new HashMap<String, String>();

		AnsynHttpRequest.requestByPost(this, "androidBasic_ajaxGetServerTypes", new ObserverCallBack() {
			@Override
			public void back(String ret) {
				
				JSONObject result = JSONObject.fromObject(ret);
				if(result != null){
					JSONArray queryServerTypeArray = result.getJSONArray("value");
					
					// The list is replaced, so repeated queries replace rows instead of adding to
					// them. The rows are built apart and swapped in on the UI thread with the
					// adapter's notification, so the list never lays out rows it was not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					
					for(int i = 0; i < queryServerTypeArray.size(); i++){
						
						Map<String, Object> singleMap = new HashMap<String, Object>();
						
						// Each field is read with getString, so the row maps hold strings, which
						// later toString calls rely on.
						singleMap.put("id", queryServerTypeArray.getJSONObject(i).getString("id"));
						singleMap.put("name", queryServerTypeArray.getJSONObject(i).getString("name"));
						singleMap.put("no", queryServerTypeArray.getJSONObject(i).getString("no"));
						
						rows.add(singleMap);
					}
					UiHelper.swapRows(serverTypeListMap, rows, serverTypeAdapter);
					Message msg = new Message();
					msg.obj = "ajaxQueryServerType";
					handler.sendMessage(msg);
				}
			}

		}, params);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_server_type_list);
		
		
		LinearLayout topLayout = (LinearLayout) findViewById(R.id.emp_info_container);
		// 顶部导航栏
		LinearLayout infoLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.topnav_layout, null);
		// The top bar's height is 50 scaled by CommonUtils.scaleByDpi, and the list height below
		// subtracts the same value.
		RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				CommonUtils.scaleByDpi(this, 50));
		topLayout.addView(infoLayout, infoLayoutParams);

		ImageView topLeftImage = (ImageView) infoLayout.findViewById(R.id.top_back_img);
		TextView infoText = (TextView) infoLayout.findViewById(R.id.topnav_current_activity);
		infoText.setText("服务项目类别");
		topLeftImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The top_search_img view opens the add-category form, not a search.
		ImageView topAddImage = (ImageView) infoLayout.findViewById(R.id.top_search_img);
		topAddImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout showConfirmLayout = UiHelper.createVerticalLayout(getApplicationContext(), LinearLayout.LayoutParams.WRAP_CONTENT);
				final EditText typeNameEt = UiHelper.createEditText(ServerTypeListActivity.this, getApplicationContext(), 0, 0);
				typeNameEt.setHint("类别名称");
				final EditText typeAnnexNumberEt = UiHelper.createEditText(ServerTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 5f), 0);
				typeAnnexNumberEt.setHint("搜索简码");
				
				// 焦点变化时根据名称生成简码
				typeNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener(){
					// Holds the last code that converted without error. If conversion throws BadHanyuPinyinOutputFormatCombination,
					// the field is still set to the previous value, which starts as "".
					String pinyin = "";
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// This runs on both gaining and losing focus, so entering or leaving the
						// name field overwrites the search code, including one typed by hand.
						try {
							pinyin = StringTruncUtils.truncate(PinyinUtils.toPinyin(typeNameEt.getText().toString(), false),3);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							
						}
						typeAnnexNumberEt.setText(pinyin);
					}
				});
				
				showConfirmLayout.addView(typeNameEt);
				showConfirmLayout.addView(typeAnnexNumberEt);
				
				
				// The form is stored in popupWindow so that cancelMethod and handler can dismiss
				// it. The values 200 and false are passed through to showConfirmPopup unchanged.
				popupWindow = UiHelper.showConfirmPopup(ServerTypeListActivity.this, getApplicationContext(), showConfirmLayout, 200, "新增服务项目类别",
						DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
							public void okMethod() {
								
								String typeName = typeNameEt.getText().toString();
								String typeAnnexNumber = typeAnnexNumberEt.getText().toString();
								
								// Either empty field shows a short toast and returns before any
								// request, leaving the form open for correction.
								if(CheckUtils.isEmpty(typeName)){
									Toast.makeText(ServerTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
									return;
								}
								
								if(CheckUtils.isEmpty(typeAnnexNumber)){
									Toast.makeText(ServerTypeListActivity.this, "请填写搜索简码", Toast.LENGTH_SHORT).show();
									return;
								}
								
								// A LinkedHashMap keeps the parameters in insertion order: name,
								// then no.
								Map<String, String> params = new LinkedHashMap<String, String>();
								params.put("name", typeName);
								params.put("no", typeAnnexNumber);
								
								AnsynHttpRequest.requestByPost(ServerTypeListActivity.this
										, "androidBasic_ajaxSaveServerType", new ObserverCallBack() {
									@Override
									public void back(String classResult) {
										// The raw reply goes to handler under "saveObj", where a
										// key of "1" counts as success.
										HandlerUtils.sendMessage(handler, "saveObj", classResult);
									}
								}, params);
							}
							public void cancelMethod() {
								popupWindow.dismiss();
							}
						});
			}
		});

		serverTypeList = (ListView) findViewById(R.id.reportTableList);

		
		Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
		int screenHeight = screenSize.y;
		
		
		// The list fills the screen height minus the top bar. For example, with a 1280 px screen
		// and a bar that scales to 100 px, the list gets 1180 px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenHeight - CommonUtils.scaleByDpi(this, 50));
		serverTypeList.setLayoutParams(ll);

		serverTypeAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// Reports one row when the list is empty so getView can draw the "no data"
				// placeholder. With 3 categories it reports 3.
				if(serverTypeListMap.size() == 0){
					return 1;
				}
				return serverTypeListMap.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself rather than the row map, so callers needing the data
				// use serverTypeListMap or the row's tag.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(final int position, View v, ViewGroup p) {
				
				// Every call builds a fresh row and never reuses v. An empty list at position 0,
				// or any position past the list's end, yields the placeholder.
				if(serverTypeListMap.size() == 0 || position >= serverTypeListMap.size()){
					String[] titles = {"没有查到数据"};
					
					LinearLayout row = new LinearLayout(ServerTypeListActivity.this);
					row.setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(ServerTypeListActivity.this, 60)));
					row.setOrientation(LinearLayout.VERTICAL);
					
					TextView tv = new TextView(ServerTypeListActivity.this);
					// The text is 1 less than the 60-unit row height so the 1-pixel divider added
					// below it fills the rest.
					LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(ServerTypeListActivity.this, 60) - 1);
					tvParam.gravity = Gravity.CENTER;
					tv.setLayoutParams(tvParam);
					tv.setGravity(Gravity.CENTER);
					tv.setText(titles[0]);
					
					ImageView line1 = new ImageView(ServerTypeListActivity.this);
					LinearLayout.LayoutParams line1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
					line1.setBackgroundResource(R.color.headerBgColor);
					line1.setLayoutParams(line1Param);
					
					row.addView(tv);
					row.addView(line1);
					
					return row;
				}
				
				Map<String, Object> m = serverTypeListMap.get(position);
				
				LinearLayout row = new LinearLayout(ServerTypeListActivity.this);
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(ServerTypeListActivity.this, 60)));
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				// The row's map is kept as its tag so the long-click handler reads that row's data
				// from the view it receives.
				row.setTag(m);
				row.setBackgroundResource(R.drawable.backgroundlistrow);

				// 序号
				TextView tv0 = new TextView(ServerTypeListActivity.this);
				tv0.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.scaleByDpi(ServerTypeListActivity.this, 50), LinearLayout.LayoutParams.WRAP_CONTENT));
				tv0.setGravity(Gravity.CENTER);
				// Shows a 1-based ordinal: position 0 displays "1".
				tv0.setText((position + 1) + "");
				
				TextView tv1 = new TextView(ServerTypeListActivity.this);
				LinearLayout.LayoutParams tv1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv1Param.leftMargin = CommonUtils.scaleByDpi(ServerTypeListActivity.this, 10);
				tv1.setLayoutParams(tv1Param);
				tv1.setGravity(Gravity.CENTER_VERTICAL);
				tv1.setText(m.get("name").toString());
				
				row.addView(tv0);
				row.addView(tv1);

				// 长按弹出编辑/删除
				row.setOnLongClickListener(new View.OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) {
						final Map<String, Object> m = (Map<String, Object>) v.getTag();
						Button modifyButton = new Button(getApplicationContext());
						modifyButton.setText("编辑");
						modifyButton.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// Closes the edit/delete button popup before popupWindow is
								// reassigned to the edit form.
								popupWindow.dismiss();
								LinearLayout showConfirmLayout = UiHelper.createVerticalLayout(getApplicationContext(), LinearLayout.LayoutParams.WRAP_CONTENT);
								final EditText typeNameEt = UiHelper.createEditText(ServerTypeListActivity.this, getApplicationContext(), 0, 0);
								typeNameEt.setText(m.get("name").toString());
								// The category id rides on the name field's tag so okMethod can
								// send it without holding the map.
								typeNameEt.setTag(m.get("id").toString());
								
								final EditText typeAnnexNumberEt = UiHelper.createEditText(ServerTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 10f), 0);
								typeAnnexNumberEt.setText(m.get("no").toString());
								
								typeNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener(){
									// The same focus rule as the add form applies: the code field
									// is rewritten from the name on every focus change, and "" is
									// kept if no conversion has yet succeeded.
									String pinyin = "";
									@Override
									public void onFocusChange(View v, boolean hasFocus) {
										try {
											pinyin = StringTruncUtils.truncate(PinyinUtils.toPinyin(typeNameEt.getText().toString(), false),3);
										} catch (BadHanyuPinyinOutputFormatCombination e) {
											
										}
										typeAnnexNumberEt.setText(pinyin);
									}
								});
								
								showConfirmLayout.addView(typeNameEt);
								showConfirmLayout.addView(typeAnnexNumberEt);
								
								popupWindow = UiHelper.showConfirmPopup(ServerTypeListActivity.this, getApplicationContext(), showConfirmLayout, 200, "修改服务项目类别",
										DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
											public void okMethod() {
												String typeName = typeNameEt.getText().toString();
												String typeAnnexNumber = typeAnnexNumberEt.getText().toString();
												
												// The same empty-field checks as the add form apply,
												// and nothing is sent while either field is blank.
												if(CheckUtils.isEmpty(typeName)){
													Toast.makeText(ServerTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
													return;
												}
												
												if(CheckUtils.isEmpty(typeAnnexNumber)){
													Toast.makeText(ServerTypeListActivity.this, "请填写搜索简码", Toast.LENGTH_SHORT).show();
													return;
												}
												
												Map<String, String> params = new LinkedHashMap<String, String>();
												// The id comes first, so the request order is id,
												// name, no.
												params.put("id", typeNameEt.getTag().toString());
												params.put("name", typeName);
												params.put("no", typeAnnexNumber);
												
												AnsynHttpRequest.requestByPost(ServerTypeListActivity.this
														, "androidBasic_ajaxModifyServerType", new ObserverCallBack() {
													@Override
													public void back(String classResult) {
														HandlerUtils.sendMessage(handler, "modifyObj", classResult);
													}
												}, params);
											}
											public void cancelMethod() {
												popupWindow.dismiss();
											}
										});
							}
						});
						
						Button deleteButton = new Button(getApplicationContext());
						deleteButton.setText("删除");
						deleteButton.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// The button popup is closed before the confirmation dialog opens.
								// On a successful delete, handler calls dismiss on this same field
								// again.
								popupWindow.dismiss();
								DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除这条信息么", "取消", "确定", false, new DialogMethod(){
									@Override
									public void cancelMethod() {
										DialogActivity.instances.finish();
									}
									
									// Closes the confirmation dialog first, then posts only the
									// id. The reply goes to handler under "deleteObj".
									public void okMethod(){
										DialogActivity.instances.finish();
										Map<String, String> params = new LinkedHashMap<String, String>();
										params.put("id", m.get("id").toString());
										
										AnsynHttpRequest.requestByPost(ServerTypeListActivity.this, "androidBasic_ajaxDeleteServerType", new ObserverCallBack() {
											@Override
											public void back(String classResult) {
												HandlerUtils.sendMessage(handler, "deleteObj", classResult);
											}
										}, params);
									}
								});
							}
						});
						
						// Shows both buttons in a popup kept in popupWindow, which each button's
						// click handler dismisses first. The value 20 is passed through unchanged.
						popupWindow = UiHelper.showButtonListPopup(20, ServerTypeListActivity.this, getApplicationContext(), modifyButton, deleteButton);
						// Returning false reports the long press as not consumed.
						return false;
					}
				});

				return row;
			}
		};

		serverTypeList.setAdapter(serverTypeAdapter);
		// Loads the list once the adapter is attached, so the refresh message finds a non-null
		// adapter to notify.
		ajaxQueryServerType(1);

	}
}
