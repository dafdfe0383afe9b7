/*
 * Lists customers one page at a time, with a text search, a customer-type filter and prev/next
 * paging. Each query goes through ajaxQueryCustomer, which tags the request with a sequence number
 * so that replies to superseded queries are dropped. An accepted reply swaps the rows into
 * customerListMap and posts the paging counts to the handler, which updates the footer, stores
 * "cur~total" in the page label's tag and hides the loading dialog. The paging buttons parse that
 * tag to pick the next page. The filter dialog reports back through the same handler, and a
 * successful add or edit screen result reloads page 1.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.LoadingDialog;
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

public class CustomerListActivity extends BaseActivity {
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	LinearLayout footNavCon;
	ListView customerList;
	BaseAdapter customerListAdapter;
	PopupWindow popupWindow;
	private PopupWindow addPopupWindow;
	EditText searchEdit;
	private String searchStr = "";
	/**
	 * Incremented by each query. A reply is processed only if its captured number still equals
	 * this value. For example, typing "a" then "ab" issues requests 1 and 2, and if reply 1
	 * arrives after request 2 was made, it is ignored.
	 */
	private volatile int querySeq = 0;
	String customerType;
	List<Map<String, Object>> customerListMap = new ArrayList<Map<String, Object>>();
	
	/**
	 * Request code for the edit screen. Both add screens use 0, and onActivityResult accepts both
	 * codes.
	 */
	private int CUSTOMER_EDIT = 1;	

	/**
	 * Handles two kinds of message: a finished page load, which refreshes the footer and list, and
	 * the filter dialog's search, which stores the type and reloads from page 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryCustomer")) {
				Bundle data = msg.getData();
				navShowCurPage.setText("当前第" + data.getString("curPage") + "/" + data.getString("totalPage") + "页");
				// The tag "cur~total", for example "2~5", is the only paging state. The prev and
				// next buttons split it on "~".
				navShowCurPage.setTag(data.getString("curPage") + "~" + data.getString("totalPage"));
				navShowTotalRecord.setText("共" + data.getString("totalRecord") + "条");
				customerListAdapter.notifyDataSetChanged();
				LoadingDialog.hideDialog(CustomerListActivity.this);
			}
			// This arrives through a direct handleMessage call from the filter dialog, so it runs
			// at once on the click's thread.
			if (msg.obj.equals("searchBtnClick")) {
				Bundle data = msg.getData();
				customerType = data.getString("customerType", "");
				ajaxQueryCustomer(1);
			}
		}
	};

	/**
	 * The loading dialog shown here is hidden only in the handler. That only happens after a reply
	 * passes the sequence check and parses to a non-null object.
	 */
	public void ajaxQueryCustomer(int curPage) {
		LoadingDialog.showDialog(this, "加载中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("curPage", curPage + "");
		params.put("searchStr", searchStr + "");
		params.put("customerType", customerType);
		// The sequence number is taken before the request is sent, so any query started later
		// makes this one's reply stale.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetCustomerInfos", new ObserverCallBack() {
			@Override
			public void back(String json) {
				if (seq != querySeq) {
					return;
				}
				JSONObject jsonObject = JSONObject.fromObject(json);
				if (jsonObject != null) {
					jsonObject = jsonObject.getJSONObject("value");
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					JSONArray array = jsonObject.getJSONArray("array");
					for (int i = 0; i < array.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("id", array.getJSONObject(i).get("id"));
						map.put("name", array.getJSONObject(i).get("customerName"));
						map.put("gender", array.getJSONObject(i).get("gender"));
						map.put("telephone", array.getJSONObject(i).get("telephone"));
						map.put("plateNo", array.getJSONObject(i).get("plateNo"));
						map.put("clubCardNo", array.getJSONObject(i).get("clubCardNo"));
						map.put("comeGoLeft", array.getJSONObject(i).get("comeGoLeft"));
						rows.add(map);
					}
					UiHelper.swapRows(customerListMap, rows, customerListAdapter);
					Message m = new Message();
					m.obj = "ajaxQueryCustomer";
					Bundle data = new Bundle();
					// The three counts go to the handler as strings, which is how the footer text
					// and the "cur~total" tag are built.
					data.putString("totalRecord", jsonObject.getString("totalRecord"));
					data.putString("curPage", jsonObject.getString("curPage"));
					data.putString("totalPage", jsonObject.getString("totalPage"));
					m.setData(data);
					handler.sendMessage(m);
				}
			}
		}, params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Reloads page 1 only when the result code is 0 and the returned extras carry opResult
    	// "1". Any other result leaves the list as it is.
    	if(requestCode == 0 || requestCode == CUSTOMER_EDIT) {
        	switch (resultCode) {
			case 0:
				if(data !=null){
					String result = data.getExtras().getString("opResult");
					if(result!=null && result.equals("1")){
						this.ajaxQueryCustomer(1);
					}	
				}
				break;
			default:
				break;
			}
    	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_customer_list);

		LinearLayout titleLayer = (LinearLayout) findViewById(R.id.customer_list_title);
		LinearLayout layer = (LinearLayout) (LayoutInflater.from(this).inflate(R.layout.base_nav_layer, null));
		titleLayer.addView(layer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));

		ImageView imageView = (ImageView) layer.findViewById(R.id.nav_back);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}

		});
		imageView = (ImageView) layer.findViewById(R.id.nav_add);
		// The icon is held as a final local so the popup can be anchored to it from inside the
		// listener.
		final ImageView addIcon = imageView;
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Button button = new Button(getApplicationContext());
				button.setText("新增客户");
				Button buttonAndCar = new Button(getApplicationContext());
				buttonAndCar.setText("新增客户和车辆");
				// The popup is kept in a field so each menu button can dismiss it before starting
				// its add screen with request code 0.
				addPopupWindow = UiHelper.showAnchoredButtonMenu(addIcon, 50, CustomerListActivity.this,
						getApplicationContext(), button, buttonAndCar);
				button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addPopupWindow.dismiss();
						Intent intent = new Intent(CustomerListActivity.this, CustomerAddActivity.class);
						CustomerListActivity.this.startActivityForResult(intent, 0);
					}
				});
				buttonAndCar.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addPopupWindow.dismiss();
						Intent intent = new Intent(CustomerListActivity.this, CustomerAndCarAddActivity.class);
						CustomerListActivity.this.startActivityForResult(intent, 0);
					}
				});
			}
		});
		imageView = (ImageView) layer.findViewById(R.id.list_search);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String,String> params = new LinkedHashMap<String,String>();
				// A null type becomes "", so the dialog's reselection always has a string to
				// match.
				params.put("customerType", CheckUtils.nullToEmpty(customerType));
				UiHelper.showCenteredDialog(new CustomerInfoSearchActivity(handler,CustomerListActivity.this,CustomerListActivity.this,params));
			}
		});

		footNavCon = (LinearLayout) findViewById(R.id.customer_list_layer_bottom);
		LinearLayout footLayer = (LinearLayout) (LayoutInflater.from(this).inflate(R.layout.base_foot_nav, null));
		footNavCon.addView(footLayer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));

		customerList = (ListView) findViewById(R.id.customer_list);
		navShowPrev = (TextView) footLayer.findViewById(R.id.nav_show_prev);
		navShowNext = (TextView) footLayer.findViewById(R.id.nav_show_next);
		navShowCurPage = (TextView) footLayer.findViewById(R.id.nav_show_curpage);
		navShowTotalRecord = (TextView) footLayer.findViewById(R.id.nav_show_totalRecord);

		// The list height is the screen height minus 100 scaled units. That matches the 50-unit
		// title layer and the 50-unit footer, and the list is placed below the title.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.scaleByDpi(this, 100));
		lp.addRule(RelativeLayout.BELOW, R.id.customer_list_title);
		customerList.setLayoutParams(lp);

		searchEdit = (EditText) layer.findViewById(R.id.list_search_edit);
		searchStr = "";
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit issues a new page-1 query with the full current text. The sequence
				// check keeps only the last reply.
				searchStr = searchEdit.getText().toString();
				ajaxQueryCustomer(1);
			}
		});
		customerListAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View view, ViewGroup paramViewGroup) {
				// This branch serves the single placeholder row that getCount reports for an empty
				// list, showing "没有查到数据" with a divider.
				if (customerListMap.size() == 0 || position >= customerListMap.size()) {
					LinearLayout layer = new LinearLayout(CustomerListActivity.this);
					AbsListView.LayoutParams param = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
							CommonUtils.scaleByDpi(CustomerListActivity.this, 60));
					layer.setLayoutParams(param);
					layer.setOrientation(LinearLayout.VERTICAL);

					TextView nameView = new TextView(CustomerListActivity.this);
					LinearLayout.LayoutParams _param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							CommonUtils.scaleByDpi(CustomerListActivity.this, 60) - 1);
					_param.gravity = Gravity.CENTER;
					nameView.setLayoutParams(_param);
					nameView.setGravity(Gravity.CENTER);
					nameView.setText("没有查到数据");
					ImageView splitLine = new ImageView(CustomerListActivity.this);
					LinearLayout.LayoutParams _param1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
					splitLine.setBackgroundResource(R.color.border);
					splitLine.setLayoutParams(_param1);
					layer.addView(nameView);
					layer.addView(splitLine);
					return layer;
				}
				Map<String, Object> map = customerListMap.get(position);

				LinearLayout tr = UiHelper.createListLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(CustomerListActivity.this, 60), LinearLayout.VERTICAL);
				// The whole map is the plain tag that the click listener reads back, and the id is
				// also stored under R.id.item_id.
				tr.setTag(map);
				tr.setTag(R.id.item_id, map.get("id"));
				tr.setBackgroundResource(R.drawable.find_menu_sel);

				LinearLayout layer = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(CustomerListActivity.this, 60) - 1, LinearLayout.VERTICAL);
				layer.setPadding(CommonUtils.scaleByDpi(CustomerListActivity.this, 5), 0,
						CommonUtils.scaleByDpi(CustomerListActivity.this, 5), 0);

				ImageView icon = new ImageView(CustomerListActivity.this);
				TableRow.LayoutParams params = new TableRow.LayoutParams(
						CommonUtils.scaleByDpi(CustomerListActivity.this, 50),
						CommonUtils.scaleByDpi(CustomerListActivity.this, 30));
				params.gravity = Gravity.CENTER;
				icon.setLayoutParams(params);

				icon.setImageResource(R.drawable.cus_head_icon);

				LinearLayout _layer = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(CustomerListActivity.this, 30), LinearLayout.HORIZONTAL);
				_layer.setGravity(Gravity.CENTER);

				TextView nameView = UiHelper.createTextView(CustomerListActivity.this, 0, 0);
				nameView.setText(map.get("name").toString());
				((LinearLayout.LayoutParams) nameView.getLayoutParams()).weight = 1;

				TextView plateNoView = UiHelper.createMultiLineTextView(CustomerListActivity.this, 0, 0);
				plateNoView.setText(map.get("plateNo").toString());

				LinearLayout __layer = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(CustomerListActivity.this, 30) - 1, LinearLayout.HORIZONTAL);

				__layer.setGravity(Gravity.CENTER);

				TextView telephoneView = UiHelper.createTextView(CustomerListActivity.this, 0, 0);
				telephoneView.setText(map.get("telephone").toString());
				((LinearLayout.LayoutParams) telephoneView.getLayoutParams()).weight = 1;
				ImageView clubCardIcon = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(
						CommonUtils.scaleByDpi(CustomerListActivity.this, 13),
						CommonUtils.scaleByDpi(CustomerListActivity.this, 13));
				_params.rightMargin = CommonUtils.scaleByDpi(CustomerListActivity.this, 5);
				clubCardIcon.setImageResource(R.drawable.vip_icon);
				clubCardIcon.setLayoutParams(_params);

				TextView comeGoInfoView = UiHelper.createMultiLineTextView(CustomerListActivity.this, 0, 0);
				comeGoInfoView.setText("往来：" + map.get("comeGoLeft").toString());

				_layer.addView(nameView);
				_layer.addView(plateNoView);

				__layer.addView(telephoneView);

				// The card icon is added only when clubCardNo has text, so rows without a card
				// show the phone number and the contact record side by side.
				if (CheckUtils.hasText(map.get("clubCardNo").toString())) {
					__layer.addView(clubCardIcon);
				}

				__layer.addView(comeGoInfoView);

				layer.addView(_layer);
				layer.addView(__layer);

				ImageView splitLine = new ImageView(CustomerListActivity.this);
				LinearLayout.LayoutParams _param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				splitLine.setBackgroundResource(R.color.border);
				splitLine.setLayoutParams(_param);

				tr.addView(layer);
				tr.addView(splitLine);

				tr.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View currentView) {
						// The map is taken from the clicked view's tag rather than by position, so
						// the popup acts on the row that was actually tapped.
						final Map<String, Object> map = (Map<String, Object>) currentView.getTag();
						Button button = new Button(getApplicationContext());
						button.setText("查看");
						button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								showDetail(map.get("id").toString());
							}
						});

						// Without the CustomerInfoBtnModify permission this stays null and is
						// passed to the popup as null. Only the view button is built with a
						// listener.
						Button modifyButton = null;
						if (PermissionChecker.hasPermission(CustomerListActivity.this,"CustomerInfoBtnModify")) {
							modifyButton = new Button(getApplicationContext());
							modifyButton.setText("编辑");
							modifyButton.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									Intent intent = new Intent(CustomerListActivity.this, CustomerAddActivity.class);
									intent.putExtra("id",map.get("id").toString());
									CustomerListActivity.this.startActivityForResult(intent, CUSTOMER_EDIT);
								}
							});
						}
						// The popup is stored in a field so the button handlers can dismiss it
						// before acting.
						popupWindow = UiHelper.showButtonListPopup(20, CustomerListActivity.this, getApplicationContext(),
								button, modifyButton);
					}
				});
				return tr;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				// Reports 1 when there are no rows, so the placeholder row appears instead of an
				// empty list.
				return customerListMap.size() == 0 ? 1 : customerListMap.size();
			}
		};
		customerList.setAdapter(customerListAdapter);
		navShowPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// The tag is null until the first page reply has been handled, so paging taps
				// before that do nothing.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String tag = navShowCurPage.getTag().toString();
				int curPage = Integer.valueOf(tag.split("~")[0]);
				int totalPage = Integer.valueOf(tag.split("~")[1]);
				// The page is capped at totalPage, then raised to at least 1. For example, "3~5"
				// requests 2, "1~5" gives 0 and then 1, and "7~5" gives 5.
				curPage = curPage - 1 < totalPage ? curPage - 1 : totalPage;
				curPage = curPage <= 1 ? 1 : curPage;
				ajaxQueryCustomer(curPage);
			}
		});
		navShowNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Both parts are trimmed before parsing. The parse fails if the server's curPage
				// or totalPage is not a plain integer.
				String tag = navShowCurPage.getTag().toString().trim();
				int curPage = Integer.valueOf(tag.split("~")[0].trim());
				int totalPage = Integer.valueOf(tag.split("~")[1].trim());
				// Capped at totalPage first, then raised to at least 1. For example, tag "5~5" stays at 5,
				// and tag "2~5" requests 3.
				curPage = curPage + 1 < totalPage ? curPage + 1 : totalPage;
				curPage = curPage <= 1 ? 1 : curPage;
				ajaxQueryCustomer(curPage);
			}
		});

		// The first load runs after the adapter and buttons are wired, with an empty search string
		// and a null type.
		ajaxQueryCustomer(1);
	}

	/**
	 * The detail screen is started without a request code, so returning from it does not refresh
	 * the list.
	 */
	public void showDetail(String id) {
		Intent intent = new Intent(getApplicationContext(), CustomerDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}
}
