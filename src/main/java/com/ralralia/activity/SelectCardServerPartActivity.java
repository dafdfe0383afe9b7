/*
 * Shows a dialog that pairs a paged, searchable list of club cards with a panel of the service
 * parts already counted on one card. onCreate builds the header, the footer navigation and both
 * panes, then fires two POST requests: the first page of cards, and the parts for the id and type
 * given to the constructor. Both network callbacks pass their results to the private handler as
 * Messages marked by a string in obj, and that handler rewrites the page label and the part panel.
 * Tapping a card re-queries its parts with type CARD_ID, and tapping a part row forwards that
 * part's JSON to the parent handler. The static search text and the cur~total tag on the page
 * label are the state that searching and paging read between requests.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.util.CheckUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelectCardServerPartActivity extends Dialog {

	Activity activity;
	Context context;
	ListView serverItemList;
	BaseAdapter serverItemListAdapter;
	/**
	 * Backing rows for the card list; the adapter reads it directly, and ajaxQueryServerItem
	 * replaces its contents with each page it receives.
	 */
	List<Map<String, Object>> serverItemListMap = new ArrayList<Map<String, Object>>();
	LinearLayout footNavCon;

	Handler parentHandler;
	/**
	 * Passed unchanged as the request parameters for the first parts query; a later card tap sends
	 * that card's id with type CARD_ID instead.
	 */
	String customerOrCarOrCardId;
	String type;

	LinearLayout cardServerPartContent;
	TextView cardServerPartCurUse;
	ScrollView cardServerPartScroll;
	TextView navShowPrev, navShowNext;

	/**
	 * This field is static, so every instance of this dialog shares one search string. The
	 * constructor clears it, so the first card query of a new dialog is unfiltered.
	 */
	private static String searchStr = "";
	/**
	 * Counts card-page requests so a callback can tell whether it belongs to the latest one;
	 * volatile makes each increment visible to whichever thread runs the callback.
	 */
	private volatile int querySeq = 0;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	EditText searchEdit;

	/**
	 * Only stores references here; no views exist until onCreate runs, so nothing may touch the
	 * view fields before the dialog is shown.
	 */
	public SelectCardServerPartActivity(Handler parentHandler,
			Context context, Activity activity, String customerOrCarOrCardId,
			String type) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.parentHandler = parentHandler;
		this.customerOrCarOrCardId = customerOrCarOrCardId;
		this.type = type;
		SelectCardServerPartActivity.searchStr = "";
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2131427450);
		LinearLayout header = (LinearLayout) this.findViewById(2131297251);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this.activity, 50));
		LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(2131427486, null);
		header.addView(headerLayout, linearParams);
		ImageView headerClose = (ImageView) headerLayout
				.findViewById(2131297224);
		// Closing simply dismisses; no message is sent to the parent handler.
		headerClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCardServerPartActivity.this.dismiss();
			}
		});
		((ImageView) headerLayout.findViewById(2131296306))
				.setImageDrawable(null);

		// 底部菜单
		footNavCon = (LinearLayout) this.findViewById(2131296456);
		LinearLayout footNavLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(2131427485, null);
		footNavCon.addView(footNavLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				CommonUtils.scaleByDpi(activity, 50)));

		cardServerPartContent = (LinearLayout) this
				.findViewById(2131296454);
		cardServerPartScroll = (ScrollView) this
				.findViewById(2131296458);
		serverItemList = (ListView) this
				.findViewById(2131296457);
		navShowPrev = (TextView) footNavLayout.findViewById(2131296832);
		navShowNext = (TextView) footNavLayout.findViewById(2131296831);
		navShowCurPage = (TextView) footNavLayout
				.findViewById(2131296830);
		navShowTotalRecord = (TextView) footNavLayout
				.findViewById(2131296833);

		// The list and the scroll pane get the same height, half of what is left after the scaled
		// 150 units; if the screen is 1920 pixels tall and the scaled value is 450, each gets
		// (1920 - 450) / 2 = 735.
		int height = (CommonUtils.getScreenSizeWithFallback(activity).y - CommonUtils
				.scaleByDpi(activity, 150)) / 2;
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		serverItemList.setLayoutParams(mLayoutParams);

		LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		cardServerPartScroll.setLayoutParams(sLayoutParams);
		cardServerPartCurUse = (TextView) this
				.findViewById(2131296455);

		// 搜索
		searchEdit = (EditText) headerLayout.findViewById(2131297242);
		// afterTextChanged fires on every edit, so each keystroke stores the full text and
		// requests page 1 again; querySeq drops the replies to all but the last request.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				SelectCardServerPartActivity.searchStr = searchEdit.getText()
						.toString();
				ajaxQueryServerItem(1);
			}
		});

		// Each getView call builds a new row and ignores convertView, so a row never carries state
		// over from an earlier position.
		serverItemListAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// When there are no cards it reports one row, so the list shows a single
				// placeholder instead of being empty.
				if (serverItemListMap.size() == 0) {
					return 1;
				} else {
					return serverItemListMap.size();
				}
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
				// The placeholder row sets no tag, so a tap on it reaches the item listener with a
				// null map.
				if (serverItemListMap.size() == 0
						|| position >= serverItemListMap.size()) {
					LinearLayout layout = new LinearLayout(context);
					layout.setLayoutParams(new AbsListView.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							CommonUtils
									.scaleByDpi(
											SelectCardServerPartActivity.this.activity,
											60)));
					layout.setOrientation(LinearLayout.VERTICAL);
					TextView view = new TextView(context);
					LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							CommonUtils
									.scaleByDpi(
											SelectCardServerPartActivity.this.activity,
											60) - 1);
					textLayoutParams.gravity = 0x11;
					view.setLayoutParams(textLayoutParams);
					view.setGravity(0x11);
					view.setText("没有查到数据");

					ImageView diver = new ImageView(context);
					LinearLayout.LayoutParams diverLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1);
					diver.setBackgroundResource(2131099702);
					diver.setLayoutParams(diverLayoutParams);

					layout.addView(view);
					layout.addView(diver);
					return layout;
				} else {
					Map<String, Object> map = serverItemListMap.get(position);
					LinearLayout layout = new LinearLayout(context);
					layout.setLayoutParams(new AbsListView.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							CommonUtils
									.scaleByDpi(
											SelectCardServerPartActivity.this.activity,
											60)));
					layout.setOrientation(LinearLayout.VERTICAL);
					// The card map is stored as the tag so the item listener can read the card id
					// back from the tapped view.
					layout.setTag(map);
					layout.setBackgroundResource(2131230898);

					TableLayout table = new TableLayout(context);
					TableRow tablerow = new TableRow(context);
					table.addView(tablerow);
					// Column 1 is the middle column holding card number and customer name; it
					// stretches to fill the width between the icon and the right-hand cell.
					table.setColumnStretchable(1, true);
					table.setLayoutParams(new TableLayout.LayoutParams(
							TableLayout.LayoutParams.FILL_PARENT,
							TableLayout.LayoutParams.WRAP_CONTENT));

					ImageView imageView = new ImageView(context);
					TableRow.LayoutParams iLayoutParams = new TableRow.LayoutParams(
							CommonUtils
									.scaleByDpi(
											SelectCardServerPartActivity.this.activity,
											50),
							CommonUtils
									.scaleByDpi(
											SelectCardServerPartActivity.this.activity,
											30));
					iLayoutParams.gravity = 0x11;
					imageView.setLayoutParams(iLayoutParams);
					imageView.setImageResource(2131230905);

					LinearLayout col2Layout = new LinearLayout(context);
					col2Layout.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							CommonUtils
									.scaleByDpi(
											SelectCardServerPartActivity.this.activity,
											60) - 1));
					col2Layout.setOrientation(LinearLayout.VERTICAL);

					TextView cardNo = new TextView(context);
					cardNo.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							CommonUtils
									.scaleByDpi(
											SelectCardServerPartActivity.this.activity,
											30)));
					cardNo.setGravity(Gravity.CENTER_VERTICAL);
					// toString is called on the stored values directly, so each card in the
					// response must carry both cardNo and customerName.
					cardNo.setText(map.get("cardNo").toString());
					cardNo.setBackgroundResource(2131099725);

					TextView customerName = new TextView(context);
					customerName
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									CommonUtils
											.scaleByDpi(
													SelectCardServerPartActivity.this.activity,
													30) - 1));
					customerName.setGravity(Gravity.CENTER_VERTICAL);
					customerName.setText(map.get("customerName").toString());
					customerName
							.setBackgroundResource(2131099725);

					col2Layout.addView(cardNo);
					col2Layout.addView(customerName);

					TextView col3 = new TextView(context);
					TableRow.LayoutParams col3RowLayoutParams = new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							CommonUtils
									.scaleByDpi(
											SelectCardServerPartActivity.this.activity,
											60) - 1);
					col3RowLayoutParams.rightMargin = CommonUtils
							.scaleByDpi(
									SelectCardServerPartActivity.this.activity,
									10);
					col3.setLayoutParams(col3RowLayoutParams);
					col3.setGravity(Gravity.CENTER_VERTICAL);
					col3.setBackgroundResource(2131099725);

					tablerow.addView(imageView);
					tablerow.addView(col2Layout);
					tablerow.addView(col3);

					ImageView diver = new ImageView(context);
					LinearLayout.LayoutParams diverLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1);
					diver.setBackgroundResource(2131099702);
					diver.setLayoutParams(diverLayoutParams);

					layout.addView(table);
					layout.addView(diver);
					return layout;
				}
			}
		};
		serverItemList.setAdapter(serverItemListAdapter);
		serverItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The cast relies on every row, card or placeholder, being built as a LinearLayout
				// by getView.
				LinearLayout linearLayout = (LinearLayout) v;
				Map<String, Object> map = (Map<String, Object>) linearLayout
						.getTag();
				if (CheckUtils.isBlankObject(map)) {
					return;
				}
				// Loads the parts of the tapped card; the reply replaces whatever parts the panel
				// is showing.
				ajaxQueryCardServerParts((String) map.get("id"), "CARD_ID");
			}
		});
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set only when a card page has arrived, so paging does nothing until
				// the first reply.
				if (SelectCardServerPartActivity.this.navShowCurPage.getTag() == null) {
					return;
				}
				String[] pageNums = SelectCardServerPartActivity.this.navShowCurPage
						.getTag().toString().split("~");
				// The tag has the form cur~total; Integer.valueOf throws if either part is not a
				// number.
				int curpage = Integer.valueOf(pageNums[0]);
				int totalpage = Integer.valueOf(pageNums[1]);
				int prevpage = curpage - 1;
				// Clamps the target to 1..total: with tag 3~5 it requests 2, with 1~5 it computes
				// 0 and requests 1. With a total of 0, the second line turns 1 into 0.
				prevpage = prevpage <= 1 ? 1 : prevpage;
				prevpage = prevpage >= totalpage ? totalpage : prevpage;
				ajaxQueryServerItem(prevpage);
			}
		});

		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SelectCardServerPartActivity.this.navShowCurPage.getTag() == null) {
					return;
				}
				String[] pageNums = SelectCardServerPartActivity.this.navShowCurPage
						.getTag().toString().trim().split("~");
				// Same parsing as the previous-page handler, but each part is trimmed before
				// conversion.
				int curpage = Integer.valueOf(pageNums[0].trim());
				int totalpage = Integer.valueOf(pageNums[1].trim());
				int nextpage = curpage + 1;
				nextpage = nextpage <= 1 ? 1 : nextpage;
				// With tag 5~5 the target 6 is clamped back to 5, so the current page is requested
				// again rather than one past the end.
				nextpage = nextpage >= totalpage ? totalpage : nextpage;
				ajaxQueryServerItem(nextpage);
			}
		});

		// Two independent requests; their replies may arrive in either order, since each updates
		// its own pane.
		ajaxQueryServerItem(1);
		ajaxQueryCardServerParts(customerOrCarOrCardId, type);
	}

	/**
	 * 增加一条记次
	 */
	@SuppressWarnings("deprecation")
	public void addCardServerPart(JSONObject jsonObject) {
		// The row is sized with AbsListView params although it is added to a LinearLayout, not a
		// list.
		LinearLayout layout = new LinearLayout(this.context);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, CommonUtils
						.scaleByDpi(this.activity, 60)));
		layout.setOrientation(LinearLayout.VERTICAL);
		// The part's JSON travels as the view tag, so the click listener needs no index or outer
		// state to find it.
		layout.setTag(jsonObject);
		layout.setBackgroundResource(2131230898);

		LinearLayout csContent = UiHelper.createVerticalLayout(this.context,
				CommonUtils.scaleByDpi(this.activity, 60) - 1);
		csContent.setOrientation(LinearLayout.HORIZONTAL);
		csContent.setGravity(Gravity.CENTER_VERTICAL);

		TextView name = UiHelper.createMultiLineTextView(this.activity, 0, 0);
		((LinearLayout.LayoutParams) name.getLayoutParams()).weight = 1;
		name.setText(jsonObject.get("name").toString());
		TextView number = UiHelper.createMultiLineTextView(this.activity, 0, 0);
		number.setText("剩余：" + jsonObject.get("number").toString());

		csContent.addView(name);
		csContent.addView(number);

		ImageView diver = new ImageView(this.context);
		LinearLayout.LayoutParams diverLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		diver.setBackgroundResource(2131099702);
		diver.setLayoutParams(diverLayoutParams);

		layout.addView(csContent);
		layout.addView(diver);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The part must carry a serverPartType string; getString is called on it before
				// either branch runs.
				JSONObject sp = (JSONObject) view.getTag();
				Bundle data = new Bundle();
				if (sp.getString("serverPartType").equals("SERVER_ITEM")) { // 服务项，交给父级处理
					data.putString("info", sp.toString());
					Message msg = new Message();
					msg.setData(data);
					msg.obj = "cardServerPartClick";
					// handleMessage is called directly, so the parent runs it at once on the
					// click's thread instead of through its message queue.
					SelectCardServerPartActivity.this.parentHandler
							.handleMessage(msg);
				} else { // 其他情况交给父级处理
					data.putString("info", sp.toString());
					Message msg = new Message();
					msg.setData(data);
					msg.obj = "cardServerPartClick";
					SelectCardServerPartActivity.this.parentHandler
							.handleMessage(msg);
				}
			}
		});
		// Rows are appended; the handler clears the panel before adding a new card's parts, so
		// they do not pile up.
		this.cardServerPartContent.addView(layout);
	}

	/**
	 * 获取某卡已有的计次
	 */
	@SuppressWarnings("deprecation")
	public void ajaxQueryCardServerParts(String customerOrCarOrCardId,
			String type) {
		// Both values go to the server as given; the response is not checked against them.
		Map<String, String> mm = new HashMap<String, String>();
		mm.put("customerOrCarOrCardId", customerOrCarOrCardId);
		mm.put("type", type);
		AnsynHttpRequest
				.requestByPost(this.activity,
						"androidCommon_ajaxQueryCardServerParts",
						new ObserverCallBack() {
							@Override
							public void back(String response) {
								// The raw key and value strings are forwarded, and the handler
								// decides whether value is data or an error text.
								JSONObject jsonObject = JSONObject
										.fromObject(response);
								if (jsonObject != null) {
									Message msg = new Message();
									msg.obj = "ajaxQueryCardServerParts";
									Bundle data = new Bundle();
									data.putString("key",
											jsonObject.getString("key"));
									data.putString("value",
											jsonObject.getString("value"));
									msg.setData(data);
									SelectCardServerPartActivity.this.handler
											.sendMessage(msg);
								}
							}
						}, mm);
	}

	/**
	 * 分页获取会员卡
	 */
	@SuppressWarnings("deprecation")
	public void ajaxQueryServerItem(int curpage) {
		Map<String, String> mm = new HashMap<String, String>();
		mm.put("curPage", curpage + "");
		mm.put("searchStr", SelectCardServerPartActivity.searchStr + "");
		// Each call takes the next number; if typing a and then ab sends requests 1 and 2, a late
		// reply to 1 fails the check below and is ignored.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this.activity,
				"androidCommon_ajaxGetClubCards", new ObserverCallBack() {
					@Override
					public void back(String response) {
						// Stale replies return before touching the list, so an older search never
						// overwrites a newer one.
						if (seq != SelectCardServerPartActivity.this.querySeq) {
							return;
						}
						JSONObject jsonObject = JSONObject.fromObject(response);
						if (jsonObject != null) {
							// The list is cleared and refilled with this page only, so
							// serverItemListMap never holds more than one page of cards. The
							// page is built apart and swapped in on the UI thread with the
							// adapter's notification, so the list never lays out rows it was
							// not told of.
							JSONObject v = jsonObject.getJSONObject("value");
							final List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
							JSONArray array = v.getJSONArray("array");
							for (int i = 0; i < array.size(); i++) {
								Map<String, Object> smap = new HashMap<String, Object>();
								smap.put("id", array.getJSONObject(i).get("id"));
								smap.put("cardNo",
										array.getJSONObject(i).get("cardNo"));
								smap.put("customerName",
										array.getJSONObject(i).get(
												"customerName"));
								cards.add(smap);
							}
							UiHelper.swapRows(SelectCardServerPartActivity.this.serverItemListMap, cards,
									SelectCardServerPartActivity.this.serverItemListAdapter);
							// Only the page numbers go through the handler; the card rows were
							// already swapped in above.
							Message msg = new Message();
							msg.obj = "ajaxGetClubCards";
							Bundle data = new Bundle();
							data.putString("totalRecord",
									v.getString("totalRecord"));
							data.putString("curPage", v.getString("curPage"));
							data.putString("totalPage", v.getString("totalPage"));
							msg.setData(data);
							SelectCardServerPartActivity.this.handler
									.sendMessage(msg);
						}
					}
				}, mm);
	}

	/**
	 * 事件处理
	 */
	private Handler handler = new Handler() {
		// The handler is built with the no-argument Handler constructor, so it runs on the looper
		// of the thread that creates the dialog; both checks below are separate, and a message
		// matching neither is ignored.
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxGetClubCards")) { // 获取会员卡
				Bundle data = msg.getData();
				SelectCardServerPartActivity.this.navShowCurPage.setText("当前第"
						+ data.getString("curPage") + "/"
						+ data.getString("totalPage") + "页");
				// The cur~total tag set here is the only source the previous and next buttons
				// parse.
				SelectCardServerPartActivity.this.navShowCurPage
						.setTag(data.getString("curPage") + "~"
								+ data.getString("totalPage"));
				SelectCardServerPartActivity.this.navShowTotalRecord
						.setText("共" + data.getString("totalRecord") + "条");
				// Redraws the card list again after the page label changes.
				SelectCardServerPartActivity.this.serverItemListAdapter
						.notifyDataSetChanged();
			}
			if (msg.obj.equals("ajaxQueryCardServerParts")) { // 获取某卡已有计次
				Bundle data = msg.getData();
				String key = data.getString("key");
				// Key 1 means value holds the parts JSON; any other key treats value as a message
				// and shows it in a toast.
				if (key.equals("1")) {
					JSONObject jsonObject = JSONObject
							.fromObject(data.getString("value"));
					JSONArray array = jsonObject.getJSONArray("array");
					// Clearing first makes the panel show only the most recent card's parts.
					SelectCardServerPartActivity.this.cardServerPartContent
							.removeAllViews();
					SelectCardServerPartActivity.this.cardServerPartCurUse
							.setText("当前卡号：" + jsonObject.getString("cardNo"));
					for (int i = 0; i < array.size(); i++) {
						addCardServerPart(array.getJSONObject(i));
					}
					// An empty array gets a single no-data row so the panel still shows something
					// beneath the card number.
					if (array.size() == 0) {
						LinearLayout layout = new LinearLayout(
								SelectCardServerPartActivity.this.context);
						layout.setLayoutParams(new AbsListView.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								CommonUtils
										.scaleByDpi(
												SelectCardServerPartActivity.this.activity,
												60)));
						layout.setOrientation(LinearLayout.VERTICAL);
						TextView view = new TextView(
								SelectCardServerPartActivity.this.context);
						LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								CommonUtils
										.scaleByDpi(
												SelectCardServerPartActivity.this.activity,
												60) - 1);
						textLayoutParams.gravity = 0x11;
						view.setLayoutParams(textLayoutParams);
						view.setGravity(0x11);
						view.setText("没有计次信息");
						ImageView diver = new ImageView(
								SelectCardServerPartActivity.this.context);
						LinearLayout.LayoutParams diverLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, 1);
						diver.setBackgroundResource(2131099702);
						diver.setLayoutParams(diverLayoutParams);
						layout.addView(view);
						layout.addView(diver);
						SelectCardServerPartActivity.this.cardServerPartContent
								.addView(layout);
					}
				} else {
					// On failure the panel keeps its previous rows and card number; only the toast
					// reports the problem.
					Toast.makeText(SelectCardServerPartActivity.this.context,
							data.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
		}
	};
}
