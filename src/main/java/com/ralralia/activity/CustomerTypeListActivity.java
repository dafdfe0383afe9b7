/*
 * Shows a list of customer types loaded from the server and lets the user add, rename or delete
 * them through popups. onCreate builds the title bar, the list and its adapter, then calls
 * ajaxQueryCustomerType. Each server reply arrives in a callback that posts a Message to the
 * handler, tagged by a string in msg.obj, and the handler refreshes the list or reports the
 * result. All paths share customerTypeListMap and the single popupWindow field; each new popup
 * replaces that field, so every dismiss acts on the popup shown most recently. After a successful
 * save, rename or delete, the handler reloads the whole list.
 */
package com.ralralia.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

public class CustomerTypeListActivity extends BaseActivity {
	ListView customerTypeList;
	BaseAdapter customerTypeAdapter;
	PopupWindow popupWindow;
	/**
	 * Private and assigned only here, so every query sends an empty search string.
	 */
	private String searchStr = "";
	EditText searchEdit;
	Button button;
	TextView navShowPrev,navShowCurPage,navShowNext,navShowTotalRecord;
	/**
	 * Rows the adapter draws; each map holds the type's "id" and "name" as strings.
	 */
	List<Map<String,Object>> customerTypeListMap= new ArrayList<Map<String,Object>>();

	/**
	 * Created along with the activity, so it is bound to the main thread's looper and lets the
	 * network callbacks touch views. It dispatches on the string in msg.obj, and each tag matches
	 * at most one branch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Reply to a list load: redraw the list and hide the loading indicator that
			// ajaxQueryCustomerType showed.
			if (msg.obj.equals("ajaxQueryCustomerType")) {
				customerTypeAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(CustomerTypeListActivity.this);
			}
			// Save and rename replies share one bundle format, built in their callbacks: "key"
			// equal to "1" means success; otherwise "value" holds the server's message, which is
			// shown as a long toast.
			if (msg.obj.equals("saveObj")||msg.obj.equals("modifyObj")) {
				Bundle bundle = msg.getData();
				if (bundle.getString("key").equals("1")) {
					// Closes the edit popup first, then shows a 500 ms dialog whose tipMethod
					// reloads the list and finishes that dialog through DialogActivity.instances.
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(),
							"提示", "保存成功", 500, false, new DialogMethod() {
								@Override
								public void tipMethod() {
									ajaxQueryCustomerType(1);
									DialogActivity.instances.finish();
								}
							});
				} else {
					Toast.makeText(getApplicationContext(),
							bundle.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			// Delete replies are not unpacked in their callback: the raw reply text is read from
			// the bundle's "data" entry and parsed here.
			if (msg.obj.equals("deleteObj")) {
				Bundle bundle = msg.getData();
				JSONObject json = JSONObject.fromObject(bundle.getString("data"));
				if (json.getString("key").equals("1")) {
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(),
							"提示", "删除成功", 500, false, new DialogMethod() {
								@Override
								public void tipMethod() {
									ajaxQueryCustomerType(1);
									DialogActivity.instances.finish();
								}
							});
				} else {
					Toast.makeText(getApplicationContext(),
							json.getString("value"), Toast.LENGTH_LONG).show();
				}
			}

		}
	};

	/**
	 * Shows a delayed loading indicator and posts the search string to the list action. The
	 * callback turns the reply's "value" array into id/name maps, swaps them into
	 * customerTypeListMap and signals the handler. The type argument is not read in this method.
	 */
	public void ajaxQueryCustomerType(final int type) {
		PermissionChecker.showLoadingDelayed(this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("searchStr",searchStr+"");
		AnsynHttpRequest.requestByPost(CustomerTypeListActivity.this,
				"androidBasic_ajaxGetCustomerTypes",
				new ObserverCallBack() {
					public void back(String data) {
						JSONObject json = JSONObject.fromObject(data);
						if (json != null) {
							// The reply is expected to carry an array of objects under "value",
							// each with "id" and "name".
							JSONArray jsonArray = json.getJSONArray("value");
							// The list is cleared before refilling, so it holds only the latest
							// reply and no duplicates from earlier loads. The rows are built apart
							// and swapped in on the UI thread with the adapter's notification, so
							// the list never lays out rows it was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							for (int i = 0; i < jsonArray.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", jsonArray.getJSONObject(i)
										.getString("id"));
								map.put("name", jsonArray.getJSONObject(i).getString("name"));
								rows.add(map);
							}
							UiHelper.swapRows(customerTypeListMap, rows, customerTypeAdapter);
							// Sent after the swap so that the handler hides the loading indicator
							// only once the new rows are in place.
							Message msg = new Message();
							msg.obj = "ajaxQueryCustomerType";
							handler.sendMessage(msg);
						}
					}
				}, param);
	}

	/**
	 * Order matters: the adapter must be set before the first load, because the load's callback
	 * passes customerTypeAdapter to the swap.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_type);
		
		final LinearLayout containerLinearLayout = (LinearLayout)findViewById(R.id.container_linear_layout);
		LayoutInflater inflater=LayoutInflater.from(this);
		 // The title bar is 50 sp tall, and the list below subtracts the same 50 sp from the
		 // screen height. For example, if spToPx(50) gives 150 px on a 1920 px screen, the list
		 // gets 1770 px.
		 RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50));
		// Inflated with no parent, so its size comes from the params passed to addView below.
		LinearLayout title = (LinearLayout)inflater.inflate(R.layout.title_back_action, null);
		
		ImageView backImageView=(ImageView)title.findViewById(R.id.title_back);
		TextView titleTextView=(TextView)title.findViewById(R.id.title_text);
		titleTextView.setText("客户类别");
		containerLinearLayout.addView(title,titleLayoutParams); 
		
		backImageView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				CustomerTypeListActivity.this.finish();
			}
		});
		
		ImageView actionImageView=(ImageView)title.findViewById(R.id.title_action);
		// The action icon opens an "add" popup: a single name field in a container, with 200
		// passed as the popup size. OK with an empty name only shows a toast and leaves the popup
		// open. Otherwise the name is posted to the save action, and the reply's key and value
		// reach the handler tagged "saveObj".
		actionImageView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				
				// 新增客户类别
				final LinearLayout containerLayout = new LinearLayout(getApplicationContext());
				containerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				final EditText nameEdit = UiHelper.createEditText(CustomerTypeListActivity.this, getApplicationContext(), 0, 0);
				nameEdit.setHint("客户类别");
				containerLayout.addView(nameEdit);
				
				popupWindow = UiHelper.showConfirmPopup(CustomerTypeListActivity.this, getApplicationContext(), containerLayout, 200,"新增客户类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
					@Override public void cancelMethod() { popupWindow.dismiss(); }
					@Override public void okMethod() {
						final String name = nameEdit.getText().toString();
						
						if( CheckUtils.isEmpty(name) ){
							Toast.makeText( CustomerTypeListActivity.this , "请填写名称", Toast.LENGTH_SHORT).show();
						}
						else{
							// A LinkedHashMap sends the parameters in the order they are put.
							Map<String, String> params = new LinkedHashMap<String, String>();
							params.put("name", name);
							
							AnsynHttpRequest.requestByPost(CustomerTypeListActivity.this, "androidBasic_ajaxSaveCustomerType", new ObserverCallBack() {
								@Override public void back(String data) {
									JSONObject json = JSONObject.fromObject(data);
									Message msg = new Message();
									msg.obj = "saveObj";
									Bundle bundle = new Bundle();
									bundle.putString("key", json.get("key").toString());
									bundle.putString("value", json.get("value").toString());
									msg.setData(bundle);
									handler.sendMessage(msg);
								}
							}, params);
						}
						
					} });
				
			}
		});
		customerTypeList = (ListView)findViewById(R.id.activity_customer_type_list);
		Point mScreen = CommonUtils.getScreenSizeWithFallback(this);
		LayoutParams listViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (mScreen.y - CommonUtils.spToPx(this, 50) ));
		customerTypeList.setLayoutParams(listViewLayoutParams);
		
		
		
		// Draws a placeholder row when there is no data, and otherwise one row per map.
		customerTypeAdapter = new BaseAdapter() {
			@Override public int getCount() {
				// Reports one row even when the list is empty, so that the placeholder can be
				// drawn.
				return customerTypeListMap.size()==0?1:customerTypeListMap.size();
			}

			// Item and id are simply the position; row data comes from customerTypeListMap and the
			// view tag instead.
			@Override public Object getItem(int position) {
				return position;
			}

			@Override public long getItemId(int position) {
				return position;
			}

			@Override public View getView(int position, View convertView,
					ViewGroup parent) {

				// Covers the single placeholder row at position 0 when the list is empty, and any
				// position beyond the data.
				if (customerTypeListMap.size() == 0 || position>=customerTypeListMap.size() ) {
					// no data: show a placeholder row
					LinearLayout linearLayout = new LinearLayout(CustomerTypeListActivity.this);
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams( LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CustomerTypeListActivity.this, 60));
					linearLayout.setLayoutParams(layoutParams);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					
					TextView nanoticeTextView = new TextView(CustomerTypeListActivity.this);
					// The text gets the 60 sp row height minus 1 px, and the divider below takes
					// that 1 px. If spToPx(60) gives 180, that is 179 + 1 = 180, which fills the
					// row exactly.
					LayoutParams noticeTextParams= new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CustomerTypeListActivity.this, 60)-1);
					noticeTextParams.gravity= Gravity.CENTER;
					nanoticeTextView.setLayoutParams(noticeTextParams );
					nanoticeTextView.setGravity(Gravity.CENTER);
					nanoticeTextView.setText("没有查到数据");
					
					ImageView splitterImageView = new ImageView(CustomerTypeListActivity.this);
					LayoutParams splitterImageViewParams= new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,1);
					splitterImageView.setBackgroundResource(R.color.common_gray_b2);;
					splitterImageView.setLayoutParams(splitterImageViewParams);

					linearLayout.addView(nanoticeTextView);
					linearLayout.addView(splitterImageView);
					return linearLayout;
				}
				
				Map<String,Object> map = customerTypeListMap.get(position);
				
				// Each call builds a new row; convertView is not reused.
				LinearLayout linearLayout = new LinearLayout(CustomerTypeListActivity.this);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams( LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CustomerTypeListActivity.this, 60));
				linearLayout.setLayoutParams(layoutParams);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				// The long-click listener reads the row's data back from this tag instead of from
				// the position.
				linearLayout.setTag(map);
				linearLayout.setBackgroundResource(R.drawable.listview_item_selector);
				
				// 编号
				TextView sortTextView = new TextView(CustomerTypeListActivity.this);
				sortTextView.setLayoutParams(new LinearLayout.LayoutParams(
						CommonUtils.spToPx(CustomerTypeListActivity.this, 50), LayoutParams.WRAP_CONTENT));
				sortTextView.setGravity(Gravity.CENTER);
				// Numbers are 1-based: position 0 shows "1".
				sortTextView.setText(( position+1 )+"");
				
				
				TextView textTextView = new TextView(CustomerTypeListActivity.this);
				LayoutParams paramsTextView = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsTextView.leftMargin = CommonUtils.spToPx(CustomerTypeListActivity.this, 10);
				textTextView.setLayoutParams(paramsTextView);
				textTextView.setGravity(Gravity.CENTER_VERTICAL);
				textTextView.setText(map.get("name").toString());
				
				
				linearLayout.addView(sortTextView);
				linearLayout.addView(textTextView);
				
				// A long press opens a small popup with edit and delete buttons. It returns false,
				// so the long press is reported as not consumed.
				linearLayout.setOnLongClickListener(new OnLongClickListener() {
					@Override public boolean onLongClick(View v) {
						final Map<String,Object> tagMap = (Map<String,Object>) v.getTag();
						
						final Button modifyButton = new Button(getApplicationContext());
						modifyButton.setText("编辑");
						modifyButton.setOnClickListener(new OnClickListener() {
							@Override public void onClick(View v) {
								
								//	修改客户类别
								popupWindow.dismiss();
								final LinearLayout containerLayout = new LinearLayout(getApplicationContext());
								containerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
								
								final EditText nameEdit = UiHelper.createEditText(CustomerTypeListActivity.this, getApplicationContext(), 0, 0);
								nameEdit.setText(tagMap.get("name").toString());
								// The type's id rides on the field's tag and is read back when OK
								// builds the request.
								nameEdit.setTag( tagMap.get("id").toString() );
								containerLayout.addView(nameEdit);
								
								popupWindow = UiHelper.showConfirmPopup(CustomerTypeListActivity.this, getApplicationContext(), containerLayout, 200,"修改客户类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
									@Override public void cancelMethod() { popupWindow.dismiss(); }
									// Same checks as the add flow, but the id is sent along with
									// the new name, and the reply is tagged "modifyObj".
									@Override public void okMethod() {
										final String name = nameEdit.getText().toString();
										
										if( CheckUtils.isEmpty(name) ){
											Toast.makeText( CustomerTypeListActivity.this , "请填写名称", Toast.LENGTH_SHORT).show();
										}
										else{
											Map<String, String> params = new LinkedHashMap<String, String>();
											params.put("id",  nameEdit.getTag().toString() );
											params.put("name", name);
											
											AnsynHttpRequest.requestByPost(CustomerTypeListActivity.this, "androidBasic_ajaxModifyCustomerType", new ObserverCallBack() {
												@Override public void back(String data) {
													JSONObject json = JSONObject.fromObject(data);
													Message msg = new Message();
													msg.obj = "modifyObj";
													Bundle bundle = new Bundle();
													bundle.putString("key", json.get("key").toString());
													bundle.putString("value", json.get("value").toString());
													msg.setData(bundle);
													handler.sendMessage(msg);
												}
											}, params);
										}
									} });
								
							}
						});
						
						final Button deleteButton = new Button(getApplicationContext());
						deleteButton.setText("删除");
						deleteButton.setOnClickListener(new OnClickListener() {
							@Override public void onClick(View v) {
								
								// Closes the button menu and then asks for confirmation in a
								// dialog. Cancel only finishes that dialog. OK finishes it and
								// posts the row's id to the delete action.
								popupWindow.dismiss();
								DialogLauncher.showDialog(getApplicationContext(),
										DialogTypeEnumType.CANCEL_AND_OK, "提示","确定要删除这条信息么",
										"取消", "确定", false, new DialogMethod() {
											@Override public void cancelMethod() {
												DialogActivity.instances.finish(); }
											@Override public void okMethod() {
												DialogActivity.instances.finish();
												Map<String, String> params = new LinkedHashMap<String, String>();
												params.put("id", tagMap.get("id").toString());
												AnsynHttpRequest.requestByPost(CustomerTypeListActivity.this, "androidBasic_ajaxDeleteCustomerType", new ObserverCallBack() {
													@Override
													public void back(String data) {
														// The raw reply is handed to the handler under the
														// "deleteObj" tag.
														HandlerUtils.sendMessage(handler,
																"deleteObj", data);
													}
												}, params);
											} });
							}
						});
						
						 
						// The menu is stored in popupWindow so that the edit and delete handlers
						// above can dismiss it.
						popupWindow = UiHelper.showButtonListPopup(20, CustomerTypeListActivity.this , getApplicationContext(), modifyButton, deleteButton);
						return false;
					}
				});
				
				return linearLayout;
			}
		};
		customerTypeList.setAdapter(customerTypeAdapter);
		ajaxQueryCustomerType(1);
		
		
	}

}
