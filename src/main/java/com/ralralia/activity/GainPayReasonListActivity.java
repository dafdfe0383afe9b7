/*
 * Shows a screen listing income and expense reasons fetched from the server, with a title bar
 * whose add button opens a popup to create a new reason. Long-pressing a row opens a two-button
 * popup for editing or deleting that reason. Each server reply comes back through an HTTP callback
 * and is passed to the handler as a tagged message. The handler then either refreshes the adapter
 * or confirms the save and reloads the list. The list data, the adapter and the current popup are
 * fields shared by all these callbacks.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout.LayoutParams;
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

public class GainPayReasonListActivity extends BaseActivity {
	ListView gainPayReasonList;
	BaseAdapter gainPayReasonAdapter;
	Button button;
	/**
	 * Holds whichever popup was opened last: the add, edit, or button-list popup. Every cancel and
	 * success path dismisses through this field, so each new popup must be stored here.
	 */
	PopupWindow popupWindow;
	//搜索框
	EditText searchEdit;
	//分页变量*******************
	TextView navShowTotalRecord;				//总共多少条记录
	TextView navShowPrev;							//上一页
	TextView navShowNext;							//下一页
	TextView navShowCurPage;					//当前第几页
	
	/**
	 * Each row map carries "id" and "name" as strings. The adapter reads this list, and each query
	 * replaces its contents.
	 */
	List<java.util.Map<String,Object>> gainPayReasonListMap = new ArrayList<java.util.Map<String, Object>>();
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gain_pay_reason_list);
		/** *********************************标题start************************************************** */
		LinearLayout repairList = (LinearLayout) this
				.findViewById(R.id.activity_or);
		// The shared navigation bar is inflated and added on top with a height of 50 dp. The same
		// 50 dp is subtracted from the list height further down.
		LinearLayout topBannerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.global_top_navigation_bar, null);
		repairList.addView(topBannerLayout, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));
		ImageView top_banner_home = (ImageView) topBannerLayout
				.findViewById(R.id.top_banner_home);
		TextView topTitle = (TextView) topBannerLayout.findViewById(R.id.activity_title);
		topTitle.setText("收支原因");
		top_banner_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView addViewButton = (ImageView)topBannerLayout.findViewById(R.id.top_banner_orders_main);
		addViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout newContentView = UiHelper.createVerticalLayout(getApplicationContext(), LayoutParams.WRAP_CONTENT);
				final EditText name = UiHelper.createEditText(GainPayReasonListActivity.this,getApplicationContext(),0,0);
				name.setHint("类别名称");
				newContentView.addView(name);
				// The EditText is captured as final so that okMethod can read the typed name when
				// the user confirms.
				popupWindow = UiHelper.showConfirmPopup(GainPayReasonListActivity.this,getApplicationContext(),newContentView,200,"新增收支原因",DialogTypeEnumType.CANCEL_AND_OK,false,new DialogMethod(){
					@Override
					public void cancelMethod() {
						popupWindow.dismiss();
					}

					@Override
					public void okMethod() {
						String nameString = name.getText().toString();
						// A blank name stops here with a toast, and the popup stays open so the
						// user can correct it.
						if(CheckUtils.isEmpty(nameString)){
							Toast.makeText(GainPayReasonListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
						}else{
							Map<String ,String> map = new LinkedHashMap<String, String>();
							map.put("name", nameString);
							AnsynHttpRequest.requestByPost(GainPayReasonListActivity.this, "androidBasic_ajaxSaveGainPayReason", new ObserverCallBack() {
								@Override
								public void back(String result) {
									// The raw reply is tagged "saveObj" so the handler can route
									// it to the save or modify branch.
									HandlerUtils.sendMessage(handler, "saveObj", result);
								}

							}, map);
						}
					}
				});
			}
		});
		/** **********************************标题end************************************************* */
		
		
		// 设置高度，目前为满屏，
		gainPayReasonList = (ListView) this
				.findViewById(R.id.gainPayReasonList);
		// The list fills the screen height minus the 50 dp title bar. For example, on a 1920 px
		// tall screen where 50 dp scales to 150 px, the list gets 1770 px.
		int withScreen = CommonUtils
				.getScreenSizeWithFallback(this).y - CommonUtils.scaleByDpi(this, 50);
		LayoutParams withScreenParms = new LayoutParams(
				LayoutParams.MATCH_PARENT, withScreen);
		gainPayReasonList.setLayoutParams(withScreenParms);
		gainPayReasonAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				//当为0 显示一条信息 没有查到数据 
				if(gainPayReasonListMap.size() == 0){
					return 1;
				}
				return gainPayReasonListMap.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The bounds check sends both the empty case and any position past the end to the
				// placeholder branch.
				if(gainPayReasonListMap.size() != 0 && position < gainPayReasonListMap.size()){
				java.util.Map<String, Object> gainPayReason = gainPayReasonListMap.get(position);
				LinearLayout linearLayout = new LinearLayout(GainPayReasonListActivity.this);// 总体布局
				AbsListView.LayoutParams linearLayoutParams = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(GainPayReasonListActivity.this, 60));
				linearLayout.setLayoutParams(linearLayoutParams);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);// 横向布局
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				// The row's own data map is stored as its tag, and the long-click listener reads
				// it back from the view.
				linearLayout.setTag(gainPayReason);
				linearLayout.setBackgroundResource(R.drawable.login_edittext_shape);

				TextView customerIndex = new TextView(GainPayReasonListActivity.this);
				LayoutParams customerIndexLayoutParams = new LayoutParams(
						CommonUtils.scaleByDpi(
								GainPayReasonListActivity.this, 50),
						LayoutParams.WRAP_CONTENT);
				customerIndex.setLayoutParams(customerIndexLayoutParams);
				customerIndex.setGravity(Gravity.CENTER);
				// The displayed index is one-based, so position 0 shows "1".
				customerIndex.setText((position + 1) + "");

				TextView customerName = new TextView(
						GainPayReasonListActivity.this);
				LayoutParams customerNameLayoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				customerNameLayoutParams.leftMargin = CommonUtils
						.scaleByDpi(GainPayReasonListActivity.this, 10);
				customerName.setLayoutParams(customerNameLayoutParams);
				customerName.setGravity(Gravity.CENTER_VERTICAL);
				customerName.setText(gainPayReason.get("name").toString());


				linearLayout.addView(customerIndex);
				linearLayout.addView(customerName);
				
				
				linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// This map supplies the id and name for both the edit and delete actions
						// below.
						final java.util.Map<String,Object> mapTag = (java.util.Map<String,Object>)v.getTag();
						
						Button modifyButton = new Button(getApplicationContext());
						modifyButton.setText("编辑");
						modifyButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The button-list popup is dismissed before popupWindow is
								// reassigned. Otherwise it would stay open with no reference left
								// to close it.
								popupWindow.dismiss();
								LinearLayout newContentView = UiHelper.createVerticalLayout(getApplicationContext(), LayoutParams.WRAP_CONTENT);
								final EditText name = UiHelper.createEditText(GainPayReasonListActivity.this,getApplicationContext(),0,0);
								name.setText(mapTag.get("name").toString());
								// The reason's id is kept as the EditText's tag, so okMethod can
								// send it along with the edited name.
								name.setTag(mapTag.get("id").toString());
								newContentView.addView(name);
								popupWindow = UiHelper.showConfirmPopup(GainPayReasonListActivity.this,getApplicationContext(),newContentView,200,"修改收支原因",DialogTypeEnumType.CANCEL_AND_OK,false,new DialogMethod(){
									@Override
									public void cancelMethod() {
										popupWindow.dismiss();
									}
									@Override
									public void okMethod() {
										String nameString = name.getText().toString();
										if(CheckUtils.isEmpty(nameString)){
											Toast.makeText(GainPayReasonListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
										}else{
											Map<String ,String> map = new LinkedHashMap<String, String>();
											// The modify request sends the id first and then the
											// new name, in the order kept by the LinkedHashMap.
											map.put("id", name.getTag().toString());
											map.put("name", nameString);
											AnsynHttpRequest.requestByPost(GainPayReasonListActivity.this, "androidBasic_ajaxModifyGainPayReason", new ObserverCallBack() {
												@Override
												public void back(String result) {
													HandlerUtils.sendMessage(handler, "modifyObj", result);
												}
											}, map);
										}
									}
								});
							}
						});
						// 删除按钮
						Button deleteTypeButton = new Button(getApplicationContext()); 
						deleteTypeButton.setText("删除");
						deleteTypeButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								//弹出提示框是否删除
								DialogLauncher.showDialog(getApplicationContext(),
										DialogTypeEnumType.CANCEL_AND_OK, "提示",
										"确定要删除这条信息么", "取消", "确定", false,
										new DialogMethod() {
											@Override
											public void cancelMethod() {
												// The confirmation dialog is closed through the
												// static DialogActivity.instances, not through the
												// popup field.
												DialogActivity.instances.finish();
											}

											@Override
											public void okMethod() {
												// The confirmation dialog is closed before the
												// request is sent, so the user no longer sees it
												// while the delete is pending.
												DialogActivity.instances.finish();
												Map<String ,String> map = new LinkedHashMap<String, String>();
												map.put("id", mapTag.get("id").toString());
												AnsynHttpRequest.requestByPost(GainPayReasonListActivity.this, "androidBasic_ajaxDeleteGainPayReason", new ObserverCallBack() {
													@Override
													public void back(String result) {
														HandlerUtils.sendMessage(handler, "deleteObj", result);
													}
												}, map);
											}
										});
							}
						});
						// The two buttons are shown together in one popup, stored in the shared
						// field so each button's handler can dismiss it.
						popupWindow = UiHelper.showButtonListPopup(20, GainPayReasonListActivity.this, getApplicationContext(), modifyButton,deleteTypeButton);
						return false;
					}
				});
				
				
				return linearLayout;
				}else{
					 // The placeholder row matches a data row's 60 dp height. It stacks a text
					 // view of 60 dp minus 1 px over a 1 px divider.
					 LinearLayout linearLayout = new LinearLayout(GainPayReasonListActivity.this); // 总体布局
					 AbsListView.LayoutParams linearLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(GainPayReasonListActivity.this, 60));
					 linearLayout.setLayoutParams(linearLayoutParams);
					 linearLayout.setOrientation(LinearLayout.VERTICAL);// 纵向布局
					 TextView textView = new TextView(GainPayReasonListActivity.this);
					 LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(GainPayReasonListActivity.this, 60)-1);
					 textViewLayoutParams.gravity = Gravity.CENTER;
					 textView.setLayoutParams(textViewLayoutParams);
					 textView.setGravity(Gravity.CENTER);
					 textView.setText("没有查到数据");
					 
					 ImageView line = new ImageView(GainPayReasonListActivity.this);
					 LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
					 line.setBackgroundResource(R.color.line);
					 line.setLayoutParams(lineLayoutParams);
					 
					 linearLayout.addView(textView);
					 linearLayout.addView(line);
					 return linearLayout;	
				}
					
			}
		};
		// The adapter is attached before the first query, so an empty list shows the placeholder
		// until results arrive.
		gainPayReasonList.setAdapter(gainPayReasonAdapter);
		
		
		//查询出全部收支原因
		ajaxQueryGainPayReason(1);
	}
	/**
	 * Each message is routed by comparing msg.obj with one of four tags. Only the save, modify and
	 * delete replies read the server JSON from the "data" entry of the message bundle.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// This tag comes from ajaxQueryGainPayReason after the rows are swapped. The adapter
			// is notified and the loading indicator started by the query is hidden.
			if(msg.obj.equals("ajaxQueryGainPayReason")){
				gainPayReasonAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(GainPayReasonListActivity.this);
			}
			
			// Save and modify share one branch, because both replies use the same "key"/"value"
			// shape and the same success dialog.
			if(msg.obj.equals("saveObj") || msg.obj.equals("modifyObj")){
				JSONObject jsonObject = JSONObject.fromObject(msg.getData().getString("data"));
					// A "key" of "1" counts as success. Any other value is treated as failure, and
					// "value" is shown as the error text.
					if(jsonObject.getString("key").equals("1")){
						popupWindow.dismiss();
						
						// After the timed dialog, tipMethod reloads the list from page 1 and
						// closes the dialog, so the new or edited name appears.
						DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 2000, false,new DialogMethod(){
							@Override
							public void tipMethod() {
								ajaxQueryGainPayReason(1);
								DialogActivity.instances.finish();
							}
						});
					}else{
						// On failure the popup stays open, so the user can change the name and try
						// again.
						Toast.makeText(getApplicationContext(), jsonObject.getString("value"), Toast.LENGTH_LONG).show();
					}
			}
			
			if(msg.obj.equals("deleteObj")){
				JSONObject jsonObject = JSONObject.fromObject(msg.getData().getString("data"));
				// A successful delete reloads page 1 the same way, which removes the deleted row
				// from the list.
				if(jsonObject.getString("key").equals("1")){
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "删除成功", 2000, false,new DialogMethod(){
						@Override
						public void tipMethod() {
							ajaxQueryGainPayReason(1);
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), jsonObject.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	/**查询收支原因*/
	public void ajaxQueryGainPayReason(final int curPageNO){
		// This is paired with hideLoading in the handler, which runs once the results are posted.
		PermissionChecker.showLoadingDelayed(GainPayReasonListActivity.this);
		// The map is sent empty, so the request carries no filter or paging parameters and fetches
		// every reason.
		Map<String,String> map = new HashMap<String, String>();
		AnsynHttpRequest.requestByPost(GainPayReasonListActivity.this, "androidBasic_ajaxGetGainPayReasons", new ObserverCallBack() {
			@Override
			public void back(String result) {
				// The reply is parsed in the callback. Its "value" array supplies one row per
				// element, each built from the element's "id" and "name".
				JSONObject jsonObject = JSONObject.fromObject(result);
				if(jsonObject != null){
					JSONArray jsonArray = jsonObject.getJSONArray("value");
					// The list is replaced wholesale. An empty array leaves it empty, so the
					// "没有查到数据" row shows. The rows are built apart and swapped in on the UI
					// thread with the adapter's notification, so the list never lays out rows it
					// was not told of.
					final List<java.util.Map<String,Object>> rows = new ArrayList<java.util.Map<String,Object>>();
					for (int i = 0; i < jsonArray.size(); i++) {
						java.util.Map<String,Object> infoMap = new HashMap<String, Object>();
						infoMap.put("id", jsonArray.getJSONObject(i).getString("id"));
						infoMap.put("name", jsonArray.getJSONObject(i).getString("name"));
						rows.add(infoMap);
					}
					UiHelper.swapRows(gainPayReasonListMap, rows, gainPayReasonAdapter);
					// The tag message is sent after swapRows, so the handler's notify and
					// hide-loading steps run once the new rows are in place.
					Message msg = new Message();
					msg.obj = "ajaxQueryGainPayReason";
					handler.sendMessage(msg);
				}
			}
		}, map);
	}
}
