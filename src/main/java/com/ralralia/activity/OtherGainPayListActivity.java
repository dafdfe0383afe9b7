/*
 * Shows a paged, searchable list of income and expense records fetched by POST, and lets the user
 * add, view, edit or, with permission, delete a record. ajaxQueryCustomer sends the page number
 * and searchStr. Its callback swaps the rows into itemInfoListMap and passes the page counters to
 * the handler, which writes them into the footer and stores "curPage~totalPage" as
 * navShowCurPage's tag for the prev/next buttons to parse. querySeq is shared between each request
 * and its callback so that late responses are dropped. A delete goes to the server and back
 * through the handler under the "deleteObj" tag, and a successful delete, add or edit reloads page
 * 1.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.LayoutBuilder;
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

public class OtherGainPayListActivity extends BaseActivity {

	TextView navShowPrev;

	TextView navShowNext;

	/**
	 * Its tag holds "curPage~totalPage" as written by the handler; the prev/next listeners parse
	 * it, and while it is still null (no page loaded) they do nothing.
	 */
	TextView navShowCurPage;

	TextView navShowTotalRecord;

	EditText searchEdit;

	LinearLayout footNavCon;

	/**
	 * Row-action popup last shown by a row click; the view, edit and delete buttons and the
	 * delete-success path all dismiss it, and it is assigned before any of those buttons can be
	 * tapped.
	 */
	PopupWindow popupWindow;

	private PopupWindow addPopupWindow;

	/**
	 * Search text sent with every page request; replaced from the search box after each edit.
	 */
	private String searchStr = "";

	/**
	 * Bumped once per page request; a callback whose captured number no longer equals it returns
	 * early, so only the newest search or page change reaches the list, and volatile makes the
	 * latest increment visible to whichever thread runs the callback.
	 */
	private volatile int querySeq = 0;

	/**
	 * Rows of the current page, one map per record keyed by the JSON field names; the adapter
	 * reads it and swapRows replaces its contents.
	 */
	List<Map<String, Object>> itemInfoListMap = new ArrayList<Map<String, Object>>();

	BaseAdapter itemInfoAdapter;

	ListView itemInfoList;

	/**
	 * Request code for the edit screen; the add screen uses 0, and onActivityResult reloads for
	 * either.
	 */
	int CAR_EDIT = 2;

	/**
	 * Loads one page for the current searchStr. The response callback swaps the page into
	 * itemInfoListMap on the UI thread; the other views are updated in the handler under the
	 * "ajaxQueryCarInfo" tag.
	 */
	public void ajaxQueryCustomer(int curPage) {
		// The popup shown here is hidden by the handler when the ajaxQueryCarInfo message for a
		// page arrives.
		PermissionChecker.showPopupDelayed(this);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("curPage", "" + curPage);
		paramsMap.put("searchStr", "" + searchStr);
		// Example: typing two characters sends requests 1 and 2; if response 1 arrives after
		// request 2 was sent, seq 1 differs from querySeq 2 and that response is ignored.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this,
				"androidCommonTwo_ajaxGetOtherGainPayLists",
				new ObserverCallBack() {

					@Override
					public void back(String result) {
						if (seq != querySeq) {
							return;
						}
						JSONObject jsonObject = JSONObject.fromObject(result);
						if (jsonObject != null) {
							JSONObject valJsonObject = jsonObject
									.getJSONObject("value");
							// Clears the list before refilling it, so each response replaces the
							// shown page instead of adding to it. The page is built apart and
							// swapped in on the UI thread with the adapter's notification, so the
							// list never lays out rows it was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							// The "value" object carries the rows under "array" plus totalRecord,
							// curPage and totalPage, which the bundle below passes on.
							JSONArray jsonArray = valJsonObject
									.getJSONArray("array");
							// Each element is copied field by field into a map under the same key
							// names that getView reads back.
							for (int i = 0; i < jsonArray.size(); i++) {
								Map<String, Object> itemInfo = new HashMap<String, Object>();
								itemInfo.put("accountBillType",
										jsonArray.getJSONObject(i).get(
												"accountBillType"));
								itemInfo.put("subject", jsonArray
										.getJSONObject(i).get("subject"));
								itemInfo.put("otherCompany", jsonArray
										.getJSONObject(i).get("otherCompany"));
								itemInfo.put("gainMoney", jsonArray
										.getJSONObject(i).get("gainMoney"));
								itemInfo.put("payMoney", jsonArray
										.getJSONObject(i).get("payMoney"));
								itemInfo.put("gainPayTime", jsonArray
										.getJSONObject(i).get("gainPayTime"));
								itemInfo.put(
										"remark",
										jsonArray.getJSONObject(i).get("remark"));
								itemInfo.put("id",
										jsonArray.getJSONObject(i).get("id"));
								rows.add(itemInfo);
							}
							UiHelper.swapRows(itemInfoListMap, rows, itemInfoAdapter);
							// The page counters travel as strings in the bundle; the handler both
							// displays them and joins them into the pager tag.
							Message msg = new Message();
							msg.obj = "ajaxQueryCarInfo";
							Bundle data = new Bundle();
							data.putString("totalRecord",
									valJsonObject.getString("totalRecord"));
							data.putString("curPage",
									valJsonObject.getString("curPage"));
							data.putString("totalPage",
									valJsonObject.getString("totalPage"));
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}
				}, paramsMap);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the add screen and CAR_EDIT the edit screen; resultCode 0 equals
		// Activity.RESULT_CANCELED, so a back-out also matches, and only an opResult extra of "1"
		// triggers the reload.
		if ((requestCode == 0 || requestCode == CAR_EDIT) && resultCode == 0) {
			if (data != null) {
				Bundle extras = data.getExtras();
				String opResult = extras.getString("opResult");
				if (opResult != null && opResult.equals("1")) {
					ajaxQueryCustomer(1);
				}
			}
		}
	}

	/**
	 * Runs on the thread that created the activity and dispatches on the string in msg.obj: page
	 * counters under "ajaxQueryCarInfo" and the delete response under "deleteObj".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryCarInfo")) {
				Bundle data = msg.getData();
				navShowCurPage.setText("当前第" + data.getString("curPage") + "/"
						+ data.getString("totalPage") + "页");
				// Example tag: curPage 3 of totalPage 7 is stored as "3~7".
				navShowCurPage
						.setTag(data.getString("curPage") + "~" + data.getString("totalPage"));
				navShowTotalRecord
						.setText("共" + data.getString("totalRecord") + "条");
				itemInfoAdapter.notifyDataSetChanged();

				PermissionChecker.hidePopup(OtherGainPayListActivity.this);
			}
			if (msg.obj.equals("deleteObj")) {
				Bundle data = msg.getData();
				JSONObject jsonObject = JSONObject
						.fromObject(data.getString("data"));
				// Key "1" means the delete succeeded; any other key shows the server's "value"
				// text in a toast and leaves the popup state as is.
				if (jsonObject.getString("key").equals("1")) {
					popupWindow.dismiss();
					// After the 300 ms tip, tipMethod reloads page 1 so the deleted row
					// disappears, then closes the dialog screen.
					DialogLauncher.showTimedDialog(
							getApplicationContext(),
							"提示",
							"删除成功",
							Integer.valueOf(300),
							false, new DialogMethod() {
								@Override
								public void tipMethod() {
									ajaxQueryCustomer(1);
									DialogActivity.instances.finish();
								}
							});
				} else {
					Toast.makeText(getApplicationContext(),
							jsonObject.getString("value"), Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_gain_pay_list);

		LinearLayout rlCon = (LinearLayout) findViewById(R.id.rl_con);

		LinearLayout navBar = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.nav_bar, null);

		// The top bar is 50 sp high, converted to pixels; the same height is used for the footer
		// bar.
		rlCon.addView(navBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.spToPx(this, 50)));

		ImageView navLeftImg = (ImageView) navBar
				.findViewById(R.id.navbarLeftImg);
		navLeftImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView navRightImg = (ImageView) navBar
				.findViewById(R.id.navbarRightImg);
		navRightImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OtherGainPayListActivity.this,
						OtherGainPayAddActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		footNavCon = (LinearLayout) findViewById(R.id.footNavCon);
		LinearLayout footNavBar = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.foot_nav_bar_staff, null);
		footNavCon.addView(footNavBar, new LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));

		itemInfoList = (ListView) findViewById(R.id.itemInfoList);

		navShowPrev = (TextView) footNavBar.findViewById(R.id.navShowPrev);
		navShowNext = (TextView) footNavBar.findViewById(R.id.navShowNext);
		navShowCurPage = (TextView) footNavBar
				.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView) footNavBar
				.findViewById(R.id.navShowTotalRecord);

		// The list gets the screen height minus 100 sp for the two 50 sp bars; if spToPx(100)
		// gives 300, a 1920 px screen leaves 1620 px.
		Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
		LayoutParams teamMangLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, screenSize.y
						- CommonUtils.spToPx(this, 100));
		teamMangLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_con);
		itemInfoList.setLayoutParams(teamMangLayoutParams);

		searchEdit = (EditText) navBar.findViewById(R.id.search_edit);
		// Starts with an empty search, so the first load lists every record the server returns for
		// page 1.
		searchStr = "";
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Fires after every edit, so each keystroke starts a new page-1 request; querySeq
			// keeps only the last one's result.
			@Override
			public void afterTextChanged(Editable s) {
				searchStr = searchEdit.getText().toString();
				ajaxQueryCustomer(1);
			}
		});

		// getCount reports 1 for an empty page, so getView then builds a single empty placeholder
		// row instead of showing nothing.
		itemInfoAdapter = new BaseAdapter() {

			@Override
			public View getView(int index, View view, ViewGroup arg2) {
				Map<String, Object> map;
				// Also covers an index past the end, which can happen if the rows shrink before
				// the list is told of the change.
				if (itemInfoListMap.size() == 0
						|| index >= itemInfoListMap.size()) {
					view = LayoutBuilder.buildEmptyView(OtherGainPayListActivity.this);
					return view;
				} else {
					map = itemInfoListMap.get(index);
					LinearLayout ll = LayoutBuilder.buildDetailLayout(
							OtherGainPayListActivity.this, 
							CheckUtils.toStringOrEmpty(map.get("accountBillType")),
							"科目:"+CheckUtils.toStringOrEmpty(map.get("subject")), 
							CheckUtils.toStringOrEmpty(map.get("otherCompany")), 
							"",
							"收入:" + CheckUtils.toStringOrEmpty(map.get("gainMoney")) + " "
									+ "支出:"+ CheckUtils.toStringOrEmpty(map.get("payMoney")),
							" 收支时间:"+ CheckUtils.toStringOrEmpty(map.get("gainPayTime")),
							"备注:"+ CheckUtils.toStringOrEmpty(map.get("remark")),
							"");
					// The "oneLeftView" tag finds the badge that shows accountBillType; it is
					// restyled with a margin, padding and a coloured background.
					TextView oneLeftView = (TextView) ll.findViewWithTag("oneLeftView");
					
					oneLeftView.setIncludeFontPadding(false);
					oneLeftView.setTextAppearance(OtherGainPayListActivity.this, R.style.detail_leftbig);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)oneLeftView.getLayoutParams();
					layoutParams.leftMargin = 10;
					oneLeftView.setPadding(7, 3, 7, 3);
					
					// Literal-first equals also handles a null type: only the exact string 收款单
					// gets the blue shape, and any other value, including null, gets green.
					if("收款单".equals(map.get("accountBillType"))){
						oneLeftView.setBackgroundResource(R.drawable.shape_blue);
					}else{
						oneLeftView.setBackgroundResource(R.drawable.shape_green);
					}
					
					// The row map is kept as the plain tag so the click handler can read the id
					// back; the id is also stored under R.id.paramsKey.
					ll.setTag(map);
					ll.setTag(R.id.paramsKey, map.get("id"));
					ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							final Map<String, Object> itemMap = (Map<String, Object>) v
									.getTag();
							Button b1 = new Button(getApplicationContext());
							b1.setText("查看");
							b1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									showDetail(itemMap.get("id").toString());
								}
							});

							Button b2 = new Button(getApplicationContext());
							b2.setText("编辑");
							b2.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									Intent intent = new Intent(
											OtherGainPayListActivity.this,
											OtherGainPayAddActivity.class);
									intent.putExtra("id", itemMap.get("id")
											.toString());
									startActivityForResult(intent, CAR_EDIT);
								}
							});

							// Stays null when the user lacks the OtherGainPayBtnDelete permission,
							// in which case null is passed to the popup in place of a delete
							// button.
							Button b3 = null;
							if(PermissionChecker.hasPermission(OtherGainPayListActivity.this, "OtherGainPayBtnDelete")){
								b3 = new Button(getApplicationContext());
								b3.setText("删除");
								b3.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										popupWindow.dismiss();
										DialogLauncher
												.showDialog(
														getApplicationContext(),
														DialogTypeEnumType.CANCEL_AND_OK,
														"提示",
														"确定要删除这条信息么", "取消",
														"确定",
														false,
														new com.ralralia.inter.DialogMethod() {

															@Override
															public void cancelMethod() {
																DialogActivity.instances
																		.finish();
															}

															@Override
															public void okMethod() {
																// ajax删除
																Map<String, String> map = new LinkedHashMap<String, String>();
																// The delete request carries only the record id,
																// read from the row map captured at click time.
																map.put("id",
																		itemMap.get(
																				"id")
																				.toString());
																AnsynHttpRequest
																		.requestByPost(
																				OtherGainPayListActivity.this,
																				"androidCommonTwo_ajaxDeleteOtherGainPay",
																				new ObserverCallBack() {

																					@Override
																					public void back(
																							String result) {
																						// The response is forwarded unparsed under the
																						// "deleteObj" tag; the handler reads it from the
																						// "data" bundle key.
																						HandlerUtils.sendMessage(handler, "deleteObj", result);
																					}
																				},
																				map);
															}
														});
									}
								});
							}

							popupWindow = UiHelper.showButtonListPopup(
									20,
									OtherGainPayListActivity.this,
									getApplicationContext(), b1, b2, b3);
						}
					});
					return ll;
				}
				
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
				// Returns at least 1 so the empty placeholder row can be drawn.
				return itemInfoListMap.size() == 0 ? 1 : itemInfoListMap.size();
			}
		};
		itemInfoList.setAdapter(itemInfoAdapter);

		navShowPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Example: tag "3~7" gives page 2; "1~7" gives 0, which is raised to 1, so the
				// first page is simply requested again.
				String curPageTotalPage = navShowCurPage.getTag().toString();
				String[] curPageTotalPageArr = curPageTotalPage.split("~");
				int curPage = Integer.valueOf(curPageTotalPageArr[0]);
				int totalPage = Integer.valueOf(curPageTotalPageArr[1]);
				curPage = curPage - 1;
				// Clamped to at least 1 and then to at most totalPage.
				curPage = curPage <= 1 ? 1 : curPage;
				curPage = curPage < totalPage ? curPage : totalPage;
				ajaxQueryCustomer(curPage);
			}
		});

		navShowNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String curPageTotalPage = navShowCurPage.getTag().toString();
				// Trims around the numbers before parsing; example: "7~7" gives 8, which is
				// lowered to totalPage 7, so the last page reloads.
				String[] curPageTotalPageArr = curPageTotalPage.trim().split("~");
				int curPage = Integer.valueOf(curPageTotalPageArr[0].trim());
				int totalPage = Integer.valueOf(curPageTotalPageArr[1].trim());
				curPage = curPage + 1;
				curPage = curPage <= 1 ? 1 : curPage;
				curPage = curPage < totalPage ? curPage : totalPage;
				ajaxQueryCustomer(curPage);
			}
		});

		// Loads page 1 only after the adapter and pager listeners exist, because the callback and
		// handler use them.
		ajaxQueryCustomer(1);
	}

	/**
	 * Opens the read-only detail screen for the given record id.
	 */
	public void showDetail(String id) {

		Intent intent = new Intent(getApplicationContext(),
				OtherGainPayStaticActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

}
