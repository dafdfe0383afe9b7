/*
 * Shows a searchable, paged list of items fetched by POST from the server, and hands the item the
 * user picks, or a newly added one, to HandlerUtils.workerHandler. onCreate builds the header,
 * footer and list, then asks for page 1; each search edit and each prev/next tap calls
 * ajaxQueryOtherInfo again. A response fills otherInfoListMap and posts page counters to the
 * activity's handler. The handler updates the footer labels, stores a "cur~total" tag on
 * navShowCurPage for the paging buttons to read, and refreshes the adapter. querySeq lets only the
 * newest request's response take effect.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

public class SelectOtherInfoActivity extends BaseActivity {
	LinearLayout footNavCon;
	ListView otherInfoList;
	EditText searchEdit;
	BaseAdapter otherInfoListAdapter;

	TextView navShowPrev;
	TextView navShowCurPage;
	TextView navShowNext;
	TextView navShowTotalRecord;

	/**
	 * Current filter text, copied from searchEdit on every edit and sent with every query; it
	 * starts empty, so the first request carries no filter.
	 */
	private String searchStr = "";
	/**
	 * Counts requests; each callback compares the number it captured with this value, so a
	 * response overtaken by a later request is dropped.
	 */
	private volatile int querySeq = 0;
	/**
	 * Rows backing the adapter, one map per item with keys repairAttributeId, id, no, name and
	 * price; each response replaces its whole content.
	 */
	List<Map<String, Object>> otherInfoListMap = new ArrayList<Map<String, Object>>();

	/**
	 * The handler is created with the default constructor, so it is bound to the looper of the
	 * thread that constructs the activity, and handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryOtherInfo")) {
				Bundle bundle = msg.getData();
				// The footer shows current/total page and the total count; the tag keeps the same
				// pair as "cur~total", e.g. "3~5", which the prev/next listeners split back into
				// numbers.
				navShowCurPage.setText("当前第" + bundle.getString("curPage") + "/"
						+ bundle.getString("totalPage") + "页");
				navShowCurPage.setTag(bundle.getString("curPage") + "~"
						+ bundle.getString("totalPage"));
				navShowTotalRecord.setText("共" + bundle.getString("totalRecord")
						+ "条");
				otherInfoListAdapter.notifyDataSetChanged();
			}
		};
	};

	/**
	 * Requests one page of items for the current searchStr; both parameters are sent as text, and
	 * the result arrives asynchronously in back().
	 */
	public void ajaxQueryOtherInfo(int curPage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("curPage", "" + curPage);
		params.put("searchStr", "" + this.searchStr);
		// Numbered before the request goes out; if another query starts before this reply arrives,
		// querySeq moves on and this reply is ignored. E.g. typing "a" then "ab" sends seq 1 and
		// seq 2, so a late reply to seq 1 is skipped.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this,
				"androidCommon_ajaxGetSelectOtherInfos", new ObserverCallBack() {
					@Override
					public void back(String result) {
						if (seq != querySeq) {
							return;
						}
						JSONObject obj = JSONObject.fromObject(result);
						if (obj != null) {
							JSONObject data = obj.getJSONObject("value");
							// Each response replaces the whole list. The page is built apart and
							// swapped in on the UI thread with the adapter's notification, so the
							// list never lays out rows it was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							// The reply is read as value.array for the items, and
							// value.totalRecord, value.curPage and value.totalPage for the
							// counters.
							JSONArray otherInfoArray = data.getJSONArray("array");
							for (int i = 0; i < otherInfoArray.size(); i++) {
								Map<String, Object> otherInfoMap = new HashMap<String, Object>();
								otherInfoMap.put("repairAttributeId", otherInfoArray.getJSONObject(i).get("repairAttributeId"));
								otherInfoMap.put("id", otherInfoArray.getJSONObject(i).get("id"));
								otherInfoMap.put("no", otherInfoArray.getJSONObject(i).get("no"));
								otherInfoMap.put("name", otherInfoArray.getJSONObject(i).get("name"));
								// price is stored in its string form, so the row text and the
								// bundle built on click both receive text.
								otherInfoMap.put("price", otherInfoArray.getJSONObject(i).get("price").toString());
								rows.add(otherInfoMap);
							}
							UiHelper.swapRows(otherInfoListMap, rows, otherInfoListAdapter);

							// Page counters travel in a Bundle to the activity's handler, which
							// updates the footer and refreshes the list.
							Message msg = new Message();
							msg.obj = "ajaxQueryOtherInfo";
							Bundle bundle = new Bundle();
							bundle.putString("totalRecord",
									data.getString("totalRecord"));
							bundle.putString("curPage",
									data.getString("curPage"));
							bundle.putString("totalPage",
									data.getString("totalPage"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}, params);
	}

	/**
	 * Handles only the add screen started with request code 0. When it returns result code 0 with
	 * opResult "1", the new item is passed on as if it had been picked from the list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case 0:
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					String opResult = bundle.getString("opResult");
					if (opResult != null && opResult.equals("1")) {
						// The new item's "price" (as OtherInfoAddActivity returns it) is passed on.
						returnResult(bundle.getString("id"), bundle.getString("no"), bundle.getString("name"), bundle.getString("price"));
					}
				}
				break;
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_other_info);

		LinearLayout headerContainer = (LinearLayout) super
				.findViewById(R.id.headerContainer);
		LinearLayout selectOtherInfoHeader = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.select_other_info_header, null);
		// The header is 50sp tall; with the 50sp footer, it makes up the 100sp taken off the list
		// height below.
		headerContainer.addView(selectOtherInfoHeader,
				new LayoutParams(LayoutParams.MATCH_PARENT,
						CommonUtils.spToPx(this, 50)));
		ImageView closePage = (ImageView) selectOtherInfoHeader
				.findViewById(R.id.closePage);
		closePage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SelectOtherInfoActivity.this.finish();
			}
		});
		ImageView addOtherInfo = (ImageView) selectOtherInfoHeader
				.findViewById(R.id.addOtherInfo);
		addOtherInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The add screen opens only when the permission check for "QuickModifyOtherInfo"
				// returns true; its result comes back through onActivityResult with request code
				// 0.
				if (!PermissionChecker.requirePermission(
						SelectOtherInfoActivity.this,
						"QuickModifyOtherInfo")) {
					return;
				}
				Intent intent = new Intent(SelectOtherInfoActivity.this,
						OtherInfoAddActivity.class);
				SelectOtherInfoActivity.this.startActivityForResult(
						intent, 0);
			}
		});

		footNavCon = (LinearLayout) super.findViewById(R.id.footNavCon);
		LinearLayout footNav = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.foot_nav, null);
		footNavCon.addView(footNav, new LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
		otherInfoList = (ListView) super.findViewById(R.id.otherInfoList);
		navShowPrev = (TextView) footNav.findViewById(R.id.navShowPrev);
		navShowNext = (TextView) footNav.findViewById(R.id.navShowNext);
		navShowCurPage = (TextView) footNav.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView) footNav.findViewById(R.id.navShowTotalRecord);

		Point size = CommonUtils.getScreenSizeWithFallback(this);
		// The list gets the screen height minus header and footer; e.g. on a 1920px screen where
		// 100sp converts to 300px, the list is 1620px tall.
		int otherInfoListHeight = size.y - CommonUtils.spToPx(this, 100);
		LayoutParams otherInfoListParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, otherInfoListHeight);
		// Places the list under the header inside the RelativeLayout, so the header does not cover
		// the first row.
		otherInfoListParams.addRule(RelativeLayout.BELOW, R.id.headerContainer);
		otherInfoList.setLayoutParams(otherInfoListParams);

		searchEdit = (EditText) selectOtherInfoHeader
				.findViewById(R.id.searchEdit);
		searchEdit
				.addTextChangedListener(new TextWatcher() {
					// Every edit restarts at page 1 with the new filter. Fast typing sends many
					// requests, and querySeq keeps only the last one's result.
					public void afterTextChanged(Editable s) {
						searchStr = searchEdit.getText().toString();
						ajaxQueryOtherInfo(1);
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});

		otherInfoListAdapter = new BaseAdapter() {
			// Builds a fresh view tree on each call without reusing convertView. A position inside
			// otherInfoListMap gets a data row. Any other position, which occurs only for the
			// single placeholder position when the list is empty, gets a centred message row.
			public View getView(int position, View convertView, ViewGroup parent) {
				if (otherInfoListMap.size() == 0 ? false
						: position < otherInfoListMap.size()) {
					Map<String, Object> otherInfoMap = otherInfoListMap.get(position);
					LinearLayout otherInfoCon = new LinearLayout(
							SelectOtherInfoActivity.this);
					otherInfoCon.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
									SelectOtherInfoActivity.this, 60)));
					otherInfoCon.setOrientation(LinearLayout.VERTICAL);
					// The row's data map is kept as its tag; the item click listener reads it back
					// from the clicked view.
					otherInfoCon.setTag(otherInfoMap);
					otherInfoCon.setBackgroundResource(R.drawable.tablelayoutcolor);
					TableLayout otherInfoTl = new TableLayout(
							SelectOtherInfoActivity.this);
					TableRow otherInfoTr = new TableRow(
							SelectOtherInfoActivity.this);
					otherInfoTl.addView(otherInfoTr);
					// Column 1, the no/name block, stretches so that the price column sits at the
					// right edge.
					otherInfoTl.setColumnStretchable(1, true);
					otherInfoTl
							.setLayoutParams(new TableLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
					ImageView otherInfoIcon = new ImageView(
							SelectOtherInfoActivity.this);
					TableRow.LayoutParams otherInfoIconParams = new TableRow.LayoutParams(
							CommonUtils.spToPx(SelectOtherInfoActivity.this, 50),
							CommonUtils.spToPx(SelectOtherInfoActivity.this, 30));
					otherInfoIconParams.gravity = Gravity.CENTER;
					otherInfoIcon.setLayoutParams(otherInfoIconParams);
					otherInfoIcon.setImageResource(R.drawable.pos_pay_other_service);
					LinearLayout otherInfoInfoCon = new LinearLayout(
							SelectOtherInfoActivity.this);
					// Content height is 60sp minus 1 pixel, leaving room for the 1-pixel divider
					// added below the table in the 60sp row; the no line (30sp) and the name line
					// (30sp minus 1) split that same height.
					otherInfoInfoCon.setLayoutParams(new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(
									SelectOtherInfoActivity.this, 60) - 1));
					otherInfoInfoCon.setOrientation(LinearLayout.VERTICAL);
					TextView otherInfoNo = new TextView(
							SelectOtherInfoActivity.this);
					otherInfoNo.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(
									SelectOtherInfoActivity.this, 30)));
					otherInfoNo.setGravity(Gravity.CENTER_VERTICAL);
					otherInfoNo.setText(otherInfoMap.get("no").toString());
					otherInfoNo.setTextAppearance(
							getApplicationContext(), R.style.blueText17);
					otherInfoNo.setBackgroundResource(R.color.transparent);
					TextView otherInfoName = new TextView(
							SelectOtherInfoActivity.this);
					otherInfoName.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(
									SelectOtherInfoActivity.this, 30) - 1));
					otherInfoName.setGravity(Gravity.CENTER_VERTICAL);
					otherInfoName.setText(otherInfoMap.get("name")
							.toString());
					otherInfoName.setTextAppearance(
							getApplicationContext(), R.style.blueText17);
					otherInfoName.setBackgroundResource(R.color.transparent);
					otherInfoInfoCon.addView(otherInfoNo);
					otherInfoInfoCon.addView(otherInfoName);
					TextView otherInfoPrice = new TextView(
							SelectOtherInfoActivity.this);
					TableRow.LayoutParams otherInfoPriceParams = new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(
									SelectOtherInfoActivity.this, 60) - 1);
					otherInfoPriceParams.rightMargin = CommonUtils.spToPx(SelectOtherInfoActivity.this, 10);
					otherInfoPrice.setLayoutParams(otherInfoPriceParams);
					otherInfoPrice.setGravity(Gravity.CENTER_VERTICAL);
					otherInfoPrice.setText(otherInfoMap.get("price")
							.toString());
					otherInfoPrice.setTextAppearance(
							getApplicationContext(), R.style.blueText17);
					otherInfoPrice.setBackgroundResource(R.color.transparent);
					otherInfoTr.addView(otherInfoIcon);
					otherInfoTr.addView(otherInfoInfoCon);
					otherInfoTr.addView(otherInfoPrice);
					ImageView line = new ImageView(
							SelectOtherInfoActivity.this);
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, 1);
					line.setBackgroundResource(R.color.row_horizontal);
					line.setLayoutParams(lineParams);
					otherInfoCon.addView(otherInfoTl);
					otherInfoCon.addView(line);
					return otherInfoCon;
				}
				// The placeholder row sets no tag, so a click on it gives the click listener a
				// null tag.
				LinearLayout otherInfoCon = new LinearLayout(
						SelectOtherInfoActivity.this);
				otherInfoCon.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
								SelectOtherInfoActivity.this, 60)));
				otherInfoCon.setOrientation(LinearLayout.VERTICAL);
				TextView t = new TextView(SelectOtherInfoActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, CommonUtils.spToPx(SelectOtherInfoActivity.this, 60) - 1);
				params.gravity = Gravity.CENTER;
				t.setLayoutParams(params);
				t.setGravity(Gravity.CENTER);
				t.setText("没有查到数据");
				ImageView line = new ImageView(
						SelectOtherInfoActivity.this);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				line.setBackgroundResource(R.color.row_horizontal);
				line.setLayoutParams(lineParams);
				otherInfoCon.addView(t);
				otherInfoCon.addView(line);
				return otherInfoCon;
			}

			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				// Items are found through the view tag rather than through getItem, which returns
				// only the position.
				return position;
			}

			// Returns 1 for an empty list, so the placeholder row is shown instead of a blank
			// list.
			public int getCount() {
				return otherInfoListMap.size() == 0 ? 1 : otherInfoListMap
						.size();
			}
		};

		otherInfoList.setAdapter(otherInfoListAdapter);
		otherInfoList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LinearLayout otherInfoCon = (LinearLayout) view;
				@SuppressWarnings("unchecked")
				Map<String, String> otherInfoMap = (Map<String, String>) otherInfoCon
						.getTag();
				// A click on the placeholder row reaches this check with a null tag.
				if (CheckUtils.isBlankObject(otherInfoMap)) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("repairAttributeId", otherInfoMap.get("repairAttributeId"));
				bundle.putString("id", otherInfoMap.get("id"));
				bundle.putString("no", otherInfoMap.get("no"));
				bundle.putString("name", otherInfoMap.get("name"));
				bundle.putString("price", otherInfoMap.get("price"));
				Message msg = new Message();
				msg.setData(bundle);
				msg.obj = "otherInfoClick";
				// handleMessage is called directly, so the worker handler processes the pick at
				// once on this thread instead of through its message queue. Unlike returnResult,
				// this path leaves the activity open.
				HandlerUtils.workerHandler.handleMessage(msg);
			}
		});

		navShowPrev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The tag is unset until the first response is shown, so paging does nothing
				// before then.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String totalPage = navShowCurPage.getTag().toString();
				String[] arr = totalPage.split("~");
				int curPage = Integer.valueOf(arr[0]);
				int maxPage = Integer.valueOf(arr[1]);
				// Steps back one page, never below 1 and never past maxPage; e.g. tag "3~5"
				// requests page 2, and "1~5" stays on page 1.
				curPage = curPage - 1 <= 1 ? 1 : curPage - 1;
				curPage = curPage < maxPage ? curPage : maxPage;
				ajaxQueryOtherInfo(curPage);
			}
		});
		navShowNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String totalPage = navShowCurPage.getTag().toString().trim();
				String[] arr = totalPage.split("~");
				int curPage = Integer.valueOf(arr[0].trim());
				int maxPage = Integer.valueOf(arr[1].trim());
				// Steps forward one page, capped at maxPage; e.g. "3~5" requests page 4, and "5~5"
				// asks for page 5 again.
				curPage = curPage + 1 <= 1 ? 1 : curPage + 1;
				curPage = curPage < maxPage ? curPage : maxPage;
				ajaxQueryOtherInfo(curPage);
			}
		});
		UiHelper.applyWideWindow(this);
		
		// The first load runs last, after the adapter and footer views exist, because the handler
		// uses both when the response arrives.
		ajaxQueryOtherInfo(1);
	}

	/**
	 * Sends the item to the worker handler under the same "otherInfoClick" key as a list click,
	 * but without repairAttributeId, then closes this screen once the handler returns.
	 */
	public void returnResult(String id, String no, String name, String price) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("no", no);
		bundle.putString("name", name);
		bundle.putString("price", price);
		Message msg = new Message();
		msg.setData(bundle);
		msg.obj = "otherInfoClick";
		HandlerUtils.workerHandler.handleMessage(msg);
		SelectOtherInfoActivity.this.finish();
	}
}
