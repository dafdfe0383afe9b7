/*
 * Lists server items one page at a time from the server, filtered by a search box, and hands the
 * item the user picks to HandlerUtils.workerHandler. Every query goes through ajaxQueryServerItem,
 * which numbers each request so that only the reply to the latest one updates the list. The reply
 * replaces the page rows and then posts the paging numbers to the local handler. The handler fills
 * the footer and stores "cur~total" as a tag, which the prev and next buttons read. A newly added
 * item comes back through onActivityResult and is passed on the same way, after which the screen
 * closes.
 */
package com.ralralia.activity;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelectServerItemActivity extends BaseActivity {
	ListView serverItemList;
	BaseAdapter serverItemListAdapter;
	LinearLayout footNavCon; 
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	EditText searchEdit;
	/**
	 * Filter text sent with every query. The search box rewrites it before each page-1 query, so
	 * the paging buttons keep using the filter that is current.
	 */
	private String searchStr = "";
	/**
	 * Raised once per request. Each callback holds its own copy, and only the callback whose copy
	 * still matches may touch the list.
	 */
	private volatile int querySeq = 0;

	/**
	 * Rows the adapter reads. Each reply replaces them as a whole page through UiHelper.swapRows.
	 */
	List<Map<String, Object>> serverItemListMap = new ArrayList<Map<String, Object>>();

	/**
	 * Posts the page number and the current filter, then parses the reply into a new row list. The
	 * footer is updated only after the rows have been swapped, by the message sent to the handler.
	 */
	public void ajaxQueryServerItem(final int curPage) {
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("curPage", "" + curPage);
		parameterMap.put("searchStr", "" + searchStr);
		final int seq = ++querySeq;

		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetSelectServerItems", new ObserverCallBack() {

			@Override
			public void back(String paramString) {

				// For example, typing two letters starts requests 1 and 2. Once request 2 has
				// started, querySeq is 2, so the reply to request 1 returns here whenever it
				// arrives and cannot overwrite the newer page.
				if (seq != querySeq) {
					return;
				}
				JSONObject jsonObj = JSONObject.fromObject(paramString);
				if (jsonObj != null) {
					JSONObject value = jsonObj.getJSONObject("value");

					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					JSONArray listData = value.getJSONArray("array");
					for (int i = 0; i < listData.size(); i++) {
						Map<String, Object> tempServerItemMap = new HashMap<String, Object>();
						tempServerItemMap.put("repairAttributeId", listData.getJSONObject(i).get("repairAttributeId"));
						tempServerItemMap.put("id", listData.getJSONObject(i).get("id"));
						tempServerItemMap.put("no", listData.getJSONObject(i).get("no"));
						tempServerItemMap.put("name", listData.getJSONObject(i).get("name"));
						// The three work fields are stored as strings because the click handler
						// casts them to String. id, no and name keep their raw JSON values and are
						// converted by asString instead.
						tempServerItemMap.put("workPrice", listData.getJSONObject(i).get("workPrice").toString());
						tempServerItemMap.put("workTime", listData.getJSONObject(i).get("workTime").toString());
						tempServerItemMap.put("workFee", listData.getJSONObject(i).get("workFee").toString());

						rows.add(tempServerItemMap);
					}
					UiHelper.swapRows(serverItemListMap, rows, serverItemListAdapter);
					// Carries the paging numbers as strings in the Bundle. The handler reads them
					// back by these same keys.
					Message msg = new Message();
					msg.obj = "ajaxQueryServerItem";
					Bundle b = new Bundle();
					b.putString("totalRecord", value.getString("totalRecord"));
					b.putString("curPage", value.getString("curPage"));
					b.putString("totalPage", value.getString("totalPage"));
					msg.setData(b);
					handler.sendMessage(msg);
				}

			}
		}, parameterMap);
	}

	/**
	 * Handles only the message from ajaxQueryServerItem. It rewrites the page label and the total
	 * count, and refreshes the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryServerItem")) {
				Bundle bundle = msg.getData();
				navShowCurPage.setText("当前第" + bundle.getString("curPage") + "/" + bundle.getString("totalPage") + "页");
				// Stored as "cur~total", e.g. "3~5". The prev and next handlers split it on "~".
				// It stays null until the first reply arrives.
				navShowCurPage.setTag("" + bundle.getString("curPage") + "~" + bundle.getString("totalPage"));
				navShowTotalRecord.setText("共" + bundle.getString("totalRecord") + "条");
				serverItemListAdapter.notifyDataSetChanged();
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_server_item_activity);

		LinearLayout titleBarCon = (LinearLayout) findViewById(R.id.titleBarCon);
		LinearLayout titleBar = (LinearLayout) LayoutInflater.from(SelectServerItemActivity.this).inflate(R.layout.custom_title_back_pluse_share, null);
		titleBarCon.addView(titleBar, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(this, 50)));
		ImageView backBtn = (ImageView) titleBar.findViewById(R.id.navBackBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SelectServerItemActivity.this.finish();
			}
		});

		ImageView plsueBtn = (ImageView) titleBar.findViewById(R.id.navPlsueBtn);
		plsueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the named permission the plus button does nothing and the add screen
				// never opens.
				if (!PermissionChecker.requirePermission(SelectServerItemActivity.this, "QuickModifyServerItem")) {
					return;
				}
				Intent intent = new Intent(SelectServerItemActivity.this, ServerItemAddActivity.class);
				// Request code 0 is the one onActivityResult checks for.
				startActivityForResult(intent, 0);
			}
		});

		footNavCon = (LinearLayout) findViewById(R.id.footNavCon);
		LinearLayout footNav = (LinearLayout)LayoutInflater.from(SelectServerItemActivity.this).inflate(R.layout.pagination, null);
		footNavCon.addView(footNav, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));

		serverItemList = (ListView) findViewById(R.id.serverItemList);
		navShowPrev = (TextView)footNav.findViewById(R.id.navShowPrev);
		navShowNext = (TextView)footNav.findViewById(R.id.navShowNext);
		navShowCurPage = (TextView)footNav.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView)footNav.findViewById(R.id.navShowTotalRecord);
		
		Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
		// Takes 100 dp off the screen height: 50 dp for the title bar and 50 dp for the pagination
		// footer, both added above at that height.
		int listHeight = screenSize.y-CommonUtils.scaleByDpi(this, 100);
		RelativeLayout.LayoutParams serverItemListParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, listHeight);
		serverItemListParams.addRule(RelativeLayout.BELOW,R.id.titleBarCon);
		serverItemList.setLayoutParams(serverItemListParams);

		searchEdit = (EditText)titleBar.findViewById(R.id.navInfo);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including clearing the box, restarts at page 1 with the full text.
				// Replies still in flight from earlier keystrokes are discarded through querySeq.
				searchStr = searchEdit.getText().toString();
				ajaxQueryServerItem(1);
			}
		});
		serverItemListAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// An empty list still reports one row, so getView can show the "no data"
				// placeholder instead of a blank list.
				if (serverItemListMap.size() == 0) {
					return 1;
				}
				return serverItemListMap.size();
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
				// Placeholder row. It sets no tag, so a click on it gives the click handler a null
				// tag.
				if (serverItemListMap.size() == 0 || position >= serverItemListMap.size()) {
					LinearLayout serverItemViewCon = new LinearLayout(SelectServerItemActivity.this);
					AbsListView.LayoutParams serverItemViewConParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(SelectServerItemActivity.this, 60));
					serverItemViewCon.setLayoutParams(serverItemViewConParams);
					serverItemViewCon.setOrientation(LinearLayout.VERTICAL);

					TextView serverItemName = new TextView(getApplicationContext());
					// 60 dp less one pixel leaves room for the 1-pixel divider, so the row stays
					// 60 dp in total.
					LinearLayout.LayoutParams serverItemNameParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(SelectServerItemActivity.this, 60) - 1);
					serverItemNameParams.gravity = Gravity.CENTER;
					serverItemName.setLayoutParams(serverItemNameParams);
					serverItemName.setGravity(Gravity.CENTER);
					serverItemName.setText("没有查到数据");

					ImageView divider = new ImageView(getApplicationContext());
					LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
					divider.setBackgroundResource(R.color.list_divider);
					divider.setLayoutParams(dividerParams);

					serverItemViewCon.addView(serverItemName);
					serverItemViewCon.addView(divider);
					return serverItemViewCon;
				} else {
					Map thisObj = serverItemListMap.get(position);
					LinearLayout serverItemViewCon = new LinearLayout(getApplicationContext());
					AbsListView.LayoutParams serverItemViewConParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(SelectServerItemActivity.this, 60));
					serverItemViewCon.setLayoutParams(serverItemViewConParams);
					serverItemViewCon.setOrientation(LinearLayout.VERTICAL);
					// The row's data map travels on the view as its tag. This is how onItemClick
					// knows which item was tapped.
					serverItemViewCon.setTag(thisObj);
					serverItemViewCon.setBackgroundResource(R.drawable.list_item);

					TableLayout serverItem = new TableLayout(getApplicationContext());
					TableRow row = new TableRow(getApplicationContext());
					serverItem.addView(row);
					// Column 1 holds the code and name, and it takes the spare width. This pushes
					// the work fee to the right edge, 10 dp from it.
					serverItem.setColumnStretchable(1, true);
					serverItem.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

					ImageView image = new ImageView(getApplicationContext());
					TableRow.LayoutParams imageParams = new TableRow.LayoutParams(CommonUtils.scaleByDpi(SelectServerItemActivity.this, 50), CommonUtils.scaleByDpi(SelectServerItemActivity.this, 30));
					imageParams.gravity = Gravity.CENTER;
					image.setLayoutParams(imageParams);
					image.setImageResource(R.drawable.zuheshebeijiagejianshezhi);

					LinearLayout serverItemInfo = new LinearLayout(SelectServerItemActivity.this);
					serverItemInfo.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtils.scaleByDpi(SelectServerItemActivity.this, 60) - 1));
					serverItemInfo.setOrientation(LinearLayout.VERTICAL);
					TextView serverItemCode = new TextView(SelectServerItemActivity.this);
					serverItemCode.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtils.scaleByDpi(SelectServerItemActivity.this, 30)));
					serverItemCode.setGravity(Gravity.CENTER_VERTICAL);
					serverItemCode.setText(thisObj.get("no").toString());
					serverItemCode.setTextAppearance(getApplicationContext(), R.style.mainTextFont);
					serverItemCode.setBackgroundResource(R.color.white);

					TextView serverItemName = new TextView(SelectServerItemActivity.this);
					serverItemName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtils.scaleByDpi(SelectServerItemActivity.this, 30) - 1));
					serverItemName.setGravity(Gravity.CENTER_VERTICAL);
					serverItemName.setText(thisObj.get("name").toString());
					serverItemName.setBackgroundResource(R.color.white);
					serverItemName.setTextAppearance(getApplicationContext(), R.style.mainTextFont);

					serverItemInfo.addView(serverItemCode);
					serverItemInfo.addView(serverItemName);

					TextView serverItemWorkFee = new TextView(SelectServerItemActivity.this);
					TableRow.LayoutParams serverItemWorkFeeParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtils.scaleByDpi(SelectServerItemActivity.this, 60) - 1);
					serverItemWorkFeeParams.rightMargin = CommonUtils.scaleByDpi(SelectServerItemActivity.this, 10);
					serverItemWorkFee.setLayoutParams(serverItemWorkFeeParams);
					serverItemWorkFee.setGravity(Gravity.CENTER_VERTICAL);
					serverItemWorkFee.setText(thisObj.get("workFee").toString());
					serverItemWorkFee.setTextAppearance(getApplicationContext(), R.style.mainTextFont);
					serverItemWorkFee.setBackgroundResource(R.color.white);

					row.addView(image);
					row.addView(serverItemInfo);
					row.addView(serverItemWorkFee);

					ImageView divider = new ImageView(SelectServerItemActivity.this);
					LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
					divider.setBackgroundResource(R.color.list_divider);
					divider.setLayoutParams(dividerParams);

					serverItemViewCon.addView(serverItem);
					serverItemViewCon.addView(divider);
					return serverItemViewCon;
				}
			}
		};
		serverItemList.setAdapter(serverItemListAdapter);
		serverItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Reads the map set as the tag in getView. The check below returns early for the
				// untagged placeholder row.
				Map thisObj = (Map) ((LinearLayout) arg1).getTag();
				if (CheckUtils.isBlankObject(thisObj)) {
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putString("repairAttributeId", asString(thisObj.get("repairAttributeId")));
				bundle.putString("id", asString(thisObj.get("id")));
				bundle.putString("no", asString(thisObj.get("no")));
				bundle.putString("name", asString(thisObj.get("name")));
				bundle.putString("workPrice", (String) thisObj.get("workPrice"));
				bundle.putString("workTime", (String) thisObj.get("workTime"));
				bundle.putString("workFee", (String) thisObj.get("workFee"));
				Message msg = new Message();
				msg.setData(bundle);
				msg.obj = "serverItemClick";
				// handleMessage is called directly, so the worker handler runs right away on this
				// thread and is not queued. Unlike returnResult, this path leaves the screen open
				// and also sends repairAttributeId.
				HandlerUtils.workerHandler.handleMessage(msg);

			}
		});
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Before the first reply there is no paging tag, so the click is ignored.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String[] paginationTag = navShowCurPage.getTag().toString().split("~");
				int curPage = Integer.valueOf(paginationTag[0]);
				int totalPage = Integer.valueOf(paginationTag[1]);
				// Steps back one page, but never below 1. The result is then capped at totalPage.
				// For example, "3~5" asks for 2, and "1~5" reloads page 1.
				int newCurPage = curPage - 1 <= 1 ? 1 : curPage - 1;
				ajaxQueryServerItem(newCurPage < totalPage ? newCurPage : totalPage);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Trims both parts before parsing, unlike the prev handler.
				String[] paginationTag = navShowCurPage.getTag().toString().trim().split("~");
				int curPage = Integer.valueOf(paginationTag[0].trim());
				int totalPage = Integer.valueOf(paginationTag[1].trim());
				// For example, "2~5" asks for 3. On "5~5" the value 6 is capped back to 5, so the
				// last page is reloaded.
				int newCurPage = curPage + 1 <= 1 ? 1 : curPage + 1;
				ajaxQueryServerItem(newCurPage < totalPage ? newCurPage : totalPage);
			}
		});
		UiHelper.applyWideWindow(this);
		// First load: page 1 with an empty filter.
		ajaxQueryServerItem(1);
	}

	/**
	 * Sends the chosen item to the worker handler under the same message key as a list click, but
	 * without repairAttributeId. Then it closes this screen.
	 */
	public void returnResult(String id, String no, String name, String workPrice, String workTime, String workFee) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("no", no);
		bundle.putString("name", name);
		bundle.putString("workPrice", workPrice);
		bundle.putString("workTime", workTime);
		bundle.putString("workFee", workFee);
		Message msg = new Message();
		msg.setData(bundle);
		msg.obj = "serverItemClick";
		HandlerUtils.workerHandler.handleMessage(msg);

		this.finish();
	}

	/**
	 * Turns a raw JSON value into its string form. Null passes through as null.
	 */
	private static String asString(Object value) {
		return value == null ? null : value.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts only the add screen's request code 0 with result code 0 and returned data. Any
		// other result changes nothing and leaves the screen open.
		if (requestCode == 0 && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			String opResult = bundle.getString("opResult");
			if (opResult != null && opResult.equals("1")) {
				returnResult(bundle.getString("id"), bundle.getString("no"), bundle.getString("name"), bundle.getString("workPrice"), bundle.getString("workTime"), bundle.getString("workFee"));
			}
		}
		return;
	}
}
