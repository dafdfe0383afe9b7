/*
 * Shows a paged, searchable list of account records fetched from the server.
 * ajaxQueryComeGoAccount posts the page number and search text, builds row maps from the reply,
 * swaps them into comeGoAccountListMap behind the adapter, and sends the page totals to the
 * handler. The handler writes those totals into the footer and stores "curPage~totalPage" as the
 * current-page view's tag, which the previous and next buttons parse to choose their request. Each
 * search edit restarts at page 1. onCreate builds the views and the adapter before issuing the
 * first query at its end, since the reply uses both.
 */
package com.ralralia.activity;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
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
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ComeGoAccountListActivity extends BaseActivity {
	ListView comeGoAccountList;
	TextView navShowNext;
	TextView navShowPrev;
	TextView navShowCurPage;
	EditText searchEdit;
	TextView navShowTotalRecord;
	BaseAdapter comeGoAccountAdapter;
	LinearLayout footNavCon;
	private String searchStr = "";
	/**
	 * Number of the most recent query: each call to ajaxQueryComeGoAccount increments it, and
	 * replies carrying an older number are dropped. It is volatile so a callback running on
	 * another thread reads the latest value.
	 */
	private volatile int querySeq = 0;
	/**
	 * Backing list for the adapter; each map holds the eight keys copied from one array entry of a
	 * reply.
	 */
	List<Map<String, Object>> comeGoAccountListMap = new ArrayList<Map<String, Object>>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj serves as the message kind, and only the query reply's string is acted on.
			if (msg.obj.equals("ajaxQueryComeGoAccount")) {
				Bundle bundle = msg.getData();
				navShowCurPage.setText("当前第" + bundle.getString("curPage")
						+ "/" + bundle.getString("totalPage") + "页");

				// The tag carries both numbers for the paging buttons, so page 2 of 7 is stored as
				// "2~7". Until the first reply arrives the tag is null, and the buttons do
				// nothing.
				navShowCurPage.setTag(bundle.getString("curPage") + "~"
						+ bundle.getString("totalPage"));

				navShowTotalRecord.setText("共" + bundle.getString("totalRecord")
						+ "条");

				// The row list was already swapped in and notified on the UI thread. Notifying
				// here again redraws it on the thread that created this handler.
				comeGoAccountAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(ComeGoAccountListActivity.this);
			}
		}
	};

	// 准备数据
	public void ajaxQueryComeGoAccount(int curPageNumber) {
		// Every call, including each search keystroke, shows the loading view. It is hidden when
		// the latest reply has been handled, even if it fails to parse.
		PermissionChecker.showLoadingDelayed(ComeGoAccountListActivity.this);
		// Captured per call so the callback can tell whether a newer query started while this one
		// was in flight. For example, onCreate issues query 1, and typing "ab" issues queries 2
		// and 3; if query 2 answers last, it is ignored.
		final int mySeq = ++querySeq;
		Map<String, String> params = new HashMap<String, String>();
		params.put("curPage", "" + curPageNumber);
		// The server receives the page as a decimal string and the current search text, which is
		// empty when the box is empty.
		params.put("searchStr", "" + searchStr);
		AnsynHttpRequest.requestByPost(this,
				"androidCommon_ajaxGetComeGoAccounts", new ObserverCallBack() {

					@Override
					public void back(String result) {
						// Stale replies return before the try block, leaving rows and footer for
						// the newer query to set.
						if (mySeq != querySeq) {
							return;
						}
						try {
						JSONObject jsonobject = JSONObject.fromObject(result);
						if (jsonobject != null) {
							JSONObject value = jsonobject
									.getJSONObject("value");

							// The old rows are dropped only once a response has parsed, so a page
							// is replaced in full rather than appended to. The page is built apart
							// and swapped in on the UI thread with the adapter's notification, so
							// the list never lays out rows it was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							JSONArray resultArray = value
									.getJSONArray("array");
							// Copies eight fields per entry by name into a fresh map. Values keep
							// the types the parser gave them and are turned into text only in
							// getView.
							for (int i = 0; i < resultArray.size(); i++) {
								Map<String, Object> listItem = new HashMap<String, Object>();
								listItem.put("id", resultArray.getJSONObject(i)
										.get("id"));
								listItem.put("createBillTime",
										resultArray.getJSONObject(i).get(
												"createBillTime"));
								listItem.put("chargeBillType",
										resultArray.getJSONObject(i).get(
												"chargeBillType"));
								listItem.put("customerName",
										resultArray.getJSONObject(i).get(
												"customerName"));
								listItem.put("telephone",
										resultArray.getJSONObject(i).get(
												"telephone"));

								listItem.put(
										"total",
										resultArray.getJSONObject(i).get(
												"total"));

								listItem.put(
										"havePay",
										resultArray.getJSONObject(i).get(
												"havePay"));

								listItem.put(
										"noPay",
										resultArray.getJSONObject(i).get(
												"noPay"));
								rows.add(listItem);
							}
							UiHelper.swapRows(comeGoAccountListMap, rows, comeGoAccountAdapter);

							// The page counts travel as strings in a Bundle; the handler, not this
							// callback, writes them into the footer views.
							Message msg = new Message();
							msg.obj = "ajaxQueryComeGoAccount";
							Bundle data = new Bundle();
							data.putString("totalRecord",
									value.getString("totalRecord"));
							data.putString("curPage",
									value.getString("curPage"));
							data.putString("totalPage",
									value.getString("totalPage"));
							msg.setData(data);
							handler.sendMessage(msg);
						}
						} finally {
							// Posting through the handler runs the hide on the thread that owns
							// the views. Because it is posted after the footer message to the same
							// handler, it runs after the footer update.
							handler.post(new Runnable() {
								@Override
								public void run() {
									PermissionChecker.hideLoading(ComeGoAccountListActivity.this);
								}
							});
						}
					}
				}, params);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_data_list1);
		//head
		LinearLayout headLayout = (LinearLayout) findViewById(R.id.listHead);
		LinearLayout headView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.common_back_head, null);
		// Head and foot are each 50 sp tall, and the list height below subtracts both together.
		headLayout.addView(headView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils
						.spToPx(this, 50)));
		
		ImageView backImg = (ImageView) headView
				.findViewById(R.id.common_head_back);

		backImg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				ComeGoAccountListActivity.this.finish();
			}
		});
		((ImageView)headView
				.findViewById(R.id.common_head_img)).setImageDrawable(null);
		//foot
		footNavCon = (LinearLayout) findViewById(R.id.footNavCon);
		LinearLayout footView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.common_foot_nav, null);
		footNavCon.addView(footView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils
						.spToPx(this, 50)));
		//list
		comeGoAccountList = (ListView) findViewById(R.id.dataList);
		//foot
		navShowPrev = (TextView) footView.findViewById(R.id.navPrev);
		navShowNext = (TextView) footView.findViewById(R.id.navNext);
		navShowCurPage = (TextView) footView.findViewById(R.id.navCurPageC);
		navShowTotalRecord = (TextView) footView
				.findViewById(R.id.navShowTotalRecord);
		
		// 重置 dataList 高度
		Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
		int screenHeight = screenSize.y;
		// The list fills the screen minus the 50 sp head and the 50 sp foot. For example, if 100
		// sp converts to 300 px on a 1920 px tall screen, the list gets 1620 px and sits below the
		// head.
		int listHeight = screenHeight - CommonUtils
				.spToPx(this, 100);

		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, listHeight);
		listParams.addRule(RelativeLayout.BELOW, R.id.listHead);
		comeGoAccountList.setLayoutParams(listParams);

		searchEdit = (EditText) headView.findViewById(R.id.common_head_search);
		// Reset before the watcher is attached, so the first query in onCreate searches with empty
		// text.
		searchStr = "";
		searchEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Every edit, including clearing the box, restarts from page 1 with the new text;
			// replies to earlier queries still in flight are then discarded by the sequence check.
			public void afterTextChanged(Editable s) {
				searchStr = searchEdit.getText().toString();
				ajaxQueryComeGoAccount(1);
			}

		});

		comeGoAccountAdapter = new BaseAdapter() {

			// Builds a new row view on each call without reusing convertView. When the list is
			// empty or the position is past its end, it returns a 60 sp "no data" placeholder: the
			// text takes 59 and a 1 px gray line takes the rest.
			public View getView(int position, View convertView, ViewGroup parent) {
				if (comeGoAccountListMap.size() == 0
						|| (position >= comeGoAccountListMap.size())) {
					LinearLayout View = new LinearLayout(
							ComeGoAccountListActivity.this);

					AbsListView.LayoutParams viewPara = new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT,
                            CommonUtils.spToPx(
									ComeGoAccountListActivity.this, 60));
					View.setLayoutParams(viewPara);

					View.setOrientation(LinearLayout.VERTICAL);

					TextView noDataText = new TextView(
							ComeGoAccountListActivity.this);
					LinearLayout.LayoutParams txtP = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
                            CommonUtils.spToPx(
									ComeGoAccountListActivity.this, 60) - 1);
					txtP.gravity = Gravity.CENTER;
					noDataText.setLayoutParams(txtP);
					noDataText.setGravity(Gravity.CENTER);
					noDataText.setText("没有查到数据");

					ImageView ivHeng = new ImageView(
							ComeGoAccountListActivity.this);
					LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, 1);
					ivHeng.setBackgroundResource(R.color.gray12);
					ivHeng.setLayoutParams(lineP);

					View.addView(noDataText);
					View.addView(ivHeng);
					return View;
				}

				// Each shown field is read with toString, so every row map needs non-null values
				// for createBillTime, chargeBillType, customerName, total, havePay and noPay.
				Map<String, Object> rowMap = comeGoAccountListMap.get(position);

				LinearLayout linearLayout = new LinearLayout(
						ComeGoAccountListActivity.this);
				AbsListView.LayoutParams linearLayoutPara = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT,
                        CommonUtils.spToPx(
								ComeGoAccountListActivity.this, 90));
				// The row is 90 sp tall: a table row holding a 50 by 30 sp icon and a text column
				// of 90 sp minus 1, followed by a 1 px divider.
				linearLayout.setLayoutParams(linearLayoutPara);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				// The row's map is kept as the view's tag, making the record reachable from the
				// view itself.
				linearLayout.setTag(rowMap);
				linearLayout.setBackgroundResource(R.drawable.list_bg);

				TableLayout table = new TableLayout(
						ComeGoAccountListActivity.this);
				TableRow tableRow = new TableRow(ComeGoAccountListActivity.this);
				table.addView(tableRow);
				// Column 1 is the text column, so it stretches to take the width the icon leaves.
				table.setColumnStretchable(1, true);
				table.setLayoutParams(new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				ImageView ivHeader = new ImageView(
						ComeGoAccountListActivity.this);
				TableRow.LayoutParams tbIconPara = new TableRow.LayoutParams(
                        CommonUtils.spToPx(
								ComeGoAccountListActivity.this, 50),
                        CommonUtils.spToPx(
								ComeGoAccountListActivity.this, 30));
				tbIconPara.gravity = Gravity.CENTER;
				ivHeader.setLayoutParams(tbIconPara);
				ivHeader.setImageResource(R.drawable.directive);

				TextView txtCreateDate = new TextView(ComeGoAccountListActivity.this);

				LinearLayout.LayoutParams titleP = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
                        CommonUtils.spToPx(
								ComeGoAccountListActivity.this, 30));
				txtCreateDate.setLayoutParams(titleP);
				txtCreateDate.setGravity(Gravity.CENTER_VERTICAL);
				txtCreateDate.setText(rowMap.get("createBillTime").toString()
						+ " "
						+ rowMap.get("chargeBillType").toString());
				txtCreateDate.setBackgroundResource(R.color.transparent);
				txtCreateDate.setTextAppearance(getApplicationContext(),
						R.style.listTitleTxt);
				TextView customerName = new TextView(
						ComeGoAccountListActivity.this);
				LinearLayout.LayoutParams nameP = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
                        CommonUtils.spToPx(
								ComeGoAccountListActivity.this, 30));
				customerName.setLayoutParams(nameP);
				customerName.setGravity(Gravity.CENTER_VERTICAL);
				customerName.setText(rowMap.get("customerName").toString());
				customerName.setTextAppearance(getApplicationContext(),
						R.style.listTitleTxt);
				
				

				// 金额栏
				TextView feeInfo = new TextView(ComeGoAccountListActivity.this);
		 
				LinearLayout.LayoutParams fee = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
                       CommonUtils.spToPx(
								ComeGoAccountListActivity.this, 30) - 1);
				feeInfo.setLayoutParams(fee);
				feeInfo.setGravity(Gravity.CENTER_VERTICAL);
				 
				 // Shows the total, paid and owing amounts on one line, in that order, each as the
				 // server sent it.
				 feeInfo.setText("总计："+rowMap.get("total").toString() +" 已付："+rowMap.get("havePay").toString()+" 欠付："+rowMap.get("noPay").toString());
				 
			 
				feeInfo.setBackgroundResource(R.color.transparent);
				feeInfo.setTextAppearance(getApplicationContext(),
						R.style.listTitleTxt);

				LinearLayout txtArea = new LinearLayout(
						ComeGoAccountListActivity.this);
				TableRow.LayoutParams textP = new TableRow.LayoutParams(
						LayoutParams.WRAP_CONTENT,
                        CommonUtils.spToPx(
								ComeGoAccountListActivity.this, 90) - 1);
				txtArea.setLayoutParams(textP);
				txtArea.setOrientation(LinearLayout.VERTICAL);
				txtArea.addView(txtCreateDate);
				txtArea.addView(customerName);
				// Three lines stack in the text column: date with bill type, customer name, and
				// amounts. At 30 + 30 + 29 sp they fill the column's 90 minus 1 exactly.
				txtArea.addView(feeInfo);

				tableRow.addView(ivHeader);
				tableRow.addView(txtArea);

				ImageView imgLine2 = new ImageView(
						ComeGoAccountListActivity.this);
				LinearLayout.LayoutParams lineP2 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				imgLine2.setBackgroundResource(R.color.gray12);
				imgLine2.setLayoutParams(lineP2);

				linearLayout.addView(table);
				linearLayout.addView(imgLine2);

				return linearLayout;
			}

			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return position;
			}

			public int getCount() {
				// keep one row for the "no data" placeholder
				if (comeGoAccountListMap.size() == 0) {
					return 1;
				}
				return comeGoAccountListMap.size();
			}
		};

		comeGoAccountList.setAdapter(comeGoAccountAdapter);

		navShowPrev.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Returns until the first reply has set the tag.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String pageAll = navShowCurPage.getTag().toString();
				String[] pageArry = pageAll.split("~");
				int curPage = Integer.valueOf(pageArry[0]);
				int totalPageNum = Integer.valueOf(pageArry[1]);

				// Steps back one page, clamped into 1..total; tag "3~7" requests page 2, and "1~7"
				// requests page 1 again. The upper clamp runs last, so it decides the result when
				// the two bounds cross.
				curPage--;
				if (curPage <= 1) {
					curPage = 1;
				}

				if (curPage >= totalPageNum) {
					curPage = totalPageNum;
				}
				ajaxQueryComeGoAccount(curPage);

			}

		});

		navShowNext.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String pageAll = navShowCurPage.getTag().toString();
				// Unlike the previous button, this trims the tag and each part before parsing.
				String[] pageArry = pageAll.trim().split("~");
				int curPage = Integer.valueOf(pageArry[0].trim());
				int totalPageNum = Integer.valueOf(pageArry[1].trim());

				// Steps forward, clamped the same way: "6~7" requests page 7, and "7~7" requests
				// page 7 again, reloading it.
				curPage++;
				if (curPage <= 1) {
					curPage = 1;
				}
				if (curPage >= totalPageNum) {
					curPage = totalPageNum;
				}
				ajaxQueryComeGoAccount(curPage);

			}

		});
		// Initial load of page 1 with empty search text, issued after the adapter is set so the
		// reply has a list to fill.
		ajaxQueryComeGoAccount(1);
	}

}
