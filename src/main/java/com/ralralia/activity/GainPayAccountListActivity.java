/*
 * Shows a paged, searchable list of income and payment records that it fetches from the server.
 * ajaxQueryComeGoAccount posts the page number and search text. Its callback turns the returned
 * JSON array into row maps, swaps them into gainPayAccountListMap and passes the paging totals to
 * the handler. The handler updates the footer labels, stores "curPage~totalPage" as the
 * current-page label's tag and hides the loading indicator. The search box and the previous and
 * next buttons all start new queries, and a sequence counter lets only the latest query's reply
 * take effect.
 */
package com.ralralia.activity;

import android.content.Context;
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

/**
 * 收支明细账目列表
 *
 */
public class GainPayAccountListActivity extends BaseActivity {
	LinearLayout footNavCon;// 列表底部分页工具条
	ListView gainPayAccountList;// 主体区域，列表显示值
	BaseAdapter gainPayAccountAdapter;// 收支明细账目列表的适配器
	TextView navShowPrev;// 分页工具条前一页按钮
	TextView navShowNext;// 分页工具条后一页按钮
	TextView navShowCurPage;// 分页工具条当前页
	TextView navShowTotalRecord;// 分页工具条总记录数
	EditText searchEdit;// 查询输入框
	/**
	 * Search text sent with every query. It is reset to empty in onCreate and replaced by the
	 * search box content after each edit.
	 */
	private String searchStr = "";
	/**
	 * Numbers the queries: each call takes the next value and its callback keeps a copy, so a
	 * reply is used only if no later query has started since. The field is volatile, so a change
	 * made on one thread is seen by reads on another.
	 */
	private volatile int querySeq = 0;
	/**
	 * Backing data for the adapter, with one map per record keyed by the field names copied in the
	 * query callback. Its contents are replaced as a whole each time a page arrives.
	 */
	List<Map<String, Object>> gainPayAccountListMap = new ArrayList<Map<String, Object>>();

	/**
	 * 获取某一页的账目
	 * 
	 * @param curPage
	 */
	public void ajaxQueryComeGoAccount(int curPage) {
		// The loading indicator shown here is hidden only by the handler, after a reply has been
		// applied.
		PermissionChecker.showLoadingDelayed(GainPayAccountListActivity.this);
		Map<String, String> pageMap = new HashMap<String, String>();
		pageMap.put("curPage", "" + curPage);
		pageMap.put("searchStr", "" + searchStr);
		// Example: typing two characters quickly fires queries 1 and 2. If reply 1 arrives after
		// query 2 has started, seq 1 differs from querySeq 2 and the reply is dropped, so the
		// older search cannot overwrite the newer one.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(GainPayAccountListActivity.this,
				"androidCommon_ajaxGetGainPayAccounts", new ObserverCallBack() {

					@Override
					public void back(String responseBody) {
						// A stale reply returns here before any parsing, leaving the list and the
						// footer as they are.
						if (seq != querySeq) {
							return;
						}
						JSONObject jsonObject = JSONObject.fromObject(responseBody);
						if (jsonObject != null) {
							JSONObject gainPayAccountListObject = jsonObject.getJSONObject("value");
							// The page is built apart and swapped in on the UI thread with the
							// adapter's notification, so the list never lays out rows it was not
							// told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							JSONArray gainPayAccountListArray = gainPayAccountListObject
									.getJSONArray("array");
							// The row count follows the size of the server's array for this page.
							// An empty array leaves rows empty, and the adapter then shows its
							// placeholder row.
							for (int i = 0; i < gainPayAccountListArray.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", gainPayAccountListArray.getJSONObject(i).get("id"));
								map.put("createBillTime", gainPayAccountListArray
										.getJSONObject(i).get("createBillTime"));
								map.put("chargeBillType", gainPayAccountListArray
										.getJSONObject(i).get("chargeBillType"));
								map.put("customerName", gainPayAccountListArray.getJSONObject(i)
										.get("customerName"));
								map.put("total", gainPayAccountListArray.getJSONObject(i)
										.get("total"));
								map.put("discount", gainPayAccountListArray.getJSONObject(i)
										.get("discount"));
								map.put("cashPay", gainPayAccountListArray.getJSONObject(i)
										.get("cashPay"));
								map.put("transPay", gainPayAccountListArray.getJSONObject(i)
										.get("transPay"));
								map.put("posPay", gainPayAccountListArray.getJSONObject(i)
										.get("posPay"));
								map.put("wxPay", gainPayAccountListArray.getJSONObject(i)
										.get("wxPay"));
								map.put("zfbPay", gainPayAccountListArray.getJSONObject(i)
										.get("zfbPay"));
								map.put("otherPay", gainPayAccountListArray.getJSONObject(i)
										.get("otherPay"));
								map.put("couponPay", gainPayAccountListArray.getJSONObject(i)
										.get("couponPay"));
								map.put("redPackagePay", gainPayAccountListArray.getJSONObject(i)
										.get("redPackagePay"));
								map.put("clubPay", gainPayAccountListArray.getJSONObject(i)
										.get("clubPay"));
								map.put("storePay", gainPayAccountListArray.getJSONObject(i)
										.get("storePay"));
								rows.add(map);
							}
							UiHelper.swapRows(gainPayAccountListMap, rows, gainPayAccountAdapter);

							// Paging values are carried as strings in a Bundle to the handler,
							// which applies them to the footer views. The handler matches on the
							// obj string.
							Message msg = new Message();
							msg.obj = "ajaxQueryGainPayAccount";
							Bundle b = new Bundle();
							b.putString("totalRecord",
									gainPayAccountListObject.getString("totalRecord"));
							b.putString("curPage", gainPayAccountListObject.getString("curPage"));
							b.putString("totalPage",
									gainPayAccountListObject.getString("totalPage"));
							msg.setData(b);
							handler.sendMessage(msg);

						}
					}
				}, pageMap);
	}

	/**
	 * Created when the activity instance is constructed, so it is bound to the main thread's
	 * Looper and handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryGainPayAccount")) {
				Bundle bunde = msg.getData();
				navShowCurPage.setText("当前第" + bunde.getString("curPage") + "/"
						+ bunde.getString("totalPage") + "页");
				// The tag keeps the raw pair, for example "3~5". The previous and next listeners
				// split it on "~" to work out the next request. It stays null until the first page
				// arrives.
				navShowCurPage.setTag(bunde.getString("curPage") + "~"
						+ bunde.getString("totalPage"));
				navShowTotalRecord.setText("共" + bunde.getString("totalRecord") + "条");
				// Redraws the rows after the footer is updated.
				gainPayAccountAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(GainPayAccountListActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralralia_common_maincontainer);
		// 列表头部 一般不变
		LinearLayout headNavPanel = (LinearLayout) findViewById(R.id.headnav_panel);
		LinearLayout headNavCon = (LinearLayout) LayoutInflater.from(
				GainPayAccountListActivity.this).inflate(R.layout.ralralia_listheadnav, null);
		headNavPanel.addView(headNavCon, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
		ImageView goBackImageView = (ImageView) headNavCon.findViewById(R.id.top_nav_goback);
		goBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();// 返回到上一页面
			}
		});
		ImageView toIndexImageView = (ImageView) headNavCon.findViewById(R.id.top_nav_toindex);
		// Clearing the drawable leaves the header's home button blank on this screen.
		toIndexImageView.setImageDrawable(null);

		// 列表底部
		footNavCon = (LinearLayout) findViewById(R.id.footnav_panel);
		LinearLayout footNav = (LinearLayout) LayoutInflater.from(GainPayAccountListActivity.this)
				.inflate(R.layout.ralralia_listfootnav, null);
		footNavCon.addView(footNav, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
		gainPayAccountList = (ListView) findViewById(R.id.main_container);
		navShowPrev = (TextView) footNav.findViewById(R.id.pageprev);
		navShowNext = (TextView) footNav.findViewById(R.id.pagenext);
		navShowCurPage = (TextView) footNav.findViewById(R.id.pagecurpage);
		navShowTotalRecord = (TextView) footNav.findViewById(R.id.pagetotalrecord);

		Point point = CommonUtils.getScreenSizeWithFallback(GainPayAccountListActivity.this);
		// 100 sp is the 50 sp header plus the 50 sp footer, so the list takes the screen height
		// left between them.
		int headNavHeight = CommonUtils.spToPx(this, 100);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, point.y - headNavHeight);
		params.addRule(RelativeLayout.BELOW, R.id.headnav_panel);
		gainPayAccountList.setLayoutParams(params);
		// 查询的初始化工作
		searchEdit = (EditText) headNavCon.findViewById(R.id.top_nav_title);
		searchStr = "";
		TextWatcher watcher = new TextWatcher() {
			public void afterTextChanged(Editable editable) {
				// 文本框中的内容发生了变化后调用此方法
				searchStr = searchEdit.getText().toString();
				// Every edit, deletions included, restarts from page 1 with the new text. Fast
				// typing sends one request per change, and querySeq keeps only the last reply.
				ajaxQueryComeGoAccount(1);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		searchEdit.addTextChangedListener(watcher);
		// 列表适配器
		gainPayAccountAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// With no data the count is 1 rather than 0, so the list shows a single
				// placeholder row instead of staying blank.
				if (gainPayAccountListMap.size() == 0) {
					return 1;
				} else {
					return gainPayAccountListMap.size();
				}
			}

			@Override
			public Object getItem(int position) {
				// getItem and getItemId both return the position itself. getView reads records
				// from gainPayAccountListMap by position, not through these methods.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The second test returns the placeholder instead of calling get with an index
				// past the end of the data.
				if (gainPayAccountListMap.size() == 0 // 查询的时候没有查到该客户
						|| position >= gainPayAccountListMap.size()) {
					LinearLayout layout = new LinearLayout(GainPayAccountListActivity.this);
					layout.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, CommonUtils.spToPx(
									GainPayAccountListActivity.this, 60)));
					layout.setOrientation(LinearLayout.VERTICAL);

					TextView textView = new TextView(GainPayAccountListActivity.this);
					// The text gets 60 sp minus 1 pixel, so that it and the 1-pixel divider below
					// fit within the 60 sp row.
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(
									GainPayAccountListActivity.this, 60) - 1);
					lParams.gravity = Gravity.CENTER;
					textView.setLayoutParams(lParams);
					textView.setGravity(Gravity.CENTER);
					textView.setText("没有查到数据");

					ImageView grayView = new ImageView(GainPayAccountListActivity.this);
					lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							1);
					grayView.setBackgroundResource(R.color.graycolor);
					grayView.setLayoutParams(lParams);
					layout.addView(textView);
					layout.addView(grayView);
					return layout;
				}
				// A new view tree is built on each call and convertView is not used, so each row
				// shows the map at its position when it is drawn.
				final Map<String, Object> item = gainPayAccountListMap.get(position);
				final Context context = GainPayAccountListActivity.this;
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, CommonUtils.spToPx(context, 140)));
				layout.setOrientation(LinearLayout.VERTICAL);
				// The record map is attached to the row view as its tag.
				layout.setTag(item);
				layout.setBackgroundResource(R.drawable.comegoaccountlistbackgroundstyle);

				TableLayout tableLayout = new TableLayout(context);
				TableRow row = new TableRow(context);
				tableLayout.addView(row);
				// Column 1, the text container, stretches to take the width left after the 50 sp
				// icon column.
				tableLayout.setColumnStretchable(1, true);
				TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
				tableLayout.setLayoutParams(tableParams);

				ImageView icon = new ImageView(context);
				TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
						CommonUtils.spToPx(context, 50), CommonUtils.spToPx(context, 30));
				tableRowParams.gravity = Gravity.CENTER;
				icon.setLayoutParams(tableRowParams);
				icon.setImageResource(R.drawable.chargebill);

				TextView comeGoBillTime = new TextView(context);
				comeGoBillTime.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(context, 30)));
				comeGoBillTime.setGravity(Gravity.CENTER_VERTICAL);
				// Each value is printed with toString, so every key read in this method must have
				// been put into the map by the query callback.
				comeGoBillTime.setText(item.get("createBillTime").toString() + " "
						+ item.get("chargeBillType").toString());
				comeGoBillTime.setBackgroundResource(R.color.whitesmoke);
				comeGoBillTime.setTextAppearance(getApplicationContext(),
						R.style.comegoaccountlistcomegobilltime);

				TextView customerName = new TextView(context);
				customerName.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(context, 30)));
				customerName.setGravity(Gravity.CENTER_VERTICAL);
				customerName.setText(item.get("customerName").toString());

				TextView money = new TextView(context);
				money.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(context, 30) - 1));
				money.setGravity(Gravity.CENTER_VERTICAL);
				money.setText(new StringBuilder().append("总计：")
						.append(item.get("total").toString()).append(" 优惠：")
						.append(item.get("discount").toString()).toString());
				money.setBackgroundResource(R.color.whitesmoke);
				money.setTextAppearance(getApplicationContext(),
						R.style.comegoaccountlistcomegobilltime);

				TextView content = new TextView(context);
				content.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(context, 50) - 1));
				content.setGravity(Gravity.CENTER_VERTICAL);
				content.setSingleLine(false);
				content.setLineSpacing(0, 1.4f);
				content.setBackgroundColor(R.color.transparent);
				// Lists ten payment channels in a fixed order. The text is multiline, so the long
				// string can wrap inside its 50 sp area.
				content.setText(new StringBuilder().append("现金:")
						.append(item.get("cashPay").toString()).append(" 转账:")
						.append(item.get("transPay").toString()).append(" 刷卡:")
						.append(item.get("posPay").toString()).append(" 微信:")
						.append(item.get("wxPay").toString()).append(" 支付宝:")
						.append(item.get("zfbPay").toString()).append(" 优惠券:")
						.append(item.get("couponPay").toString()).append(" 红包:")
						.append(item.get("redPackagePay").toString()).append(" 会员卡付:")
						.append(item.get("clubPay").toString()).append(" 预存付:")
						.append(item.get("storePay").toString()).append(" 其它付:")
						.append(item.get("otherPay").toString()).toString());
				content.setBackgroundResource(R.color.whitesmoke);
				content.setTextAppearance(getApplicationContext(),
						R.style.comegoaccountlistcomegobilltime);

				LinearLayout rightContainer = new LinearLayout(context);
				// The height is the 140 sp row minus 1 pixel, which leaves room for the divider
				// added under the table.
				rightContainer.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, CommonUtils.spToPx(context, 140) - 1));
				rightContainer.setOrientation(LinearLayout.VERTICAL);
				rightContainer.addView(comeGoBillTime);
				rightContainer.addView(customerName);
				rightContainer.addView(money);
				rightContainer.addView(content);

				row.addView(icon);
				row.addView(rightContainer);
				ImageView grayView = new ImageView(GainPayAccountListActivity.this);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				grayView.setBackgroundResource(R.color.graycolor);
				grayView.setLayoutParams(lParams);
				layout.addView(tableLayout);
				layout.addView(grayView);
				return layout;
			}

		};
		gainPayAccountList.setAdapter(gainPayAccountAdapter);
		// 分页条，当前页，下一页，前一页
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 第一页数据尚未返回时还没有分页信息
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Example: tag "3~5" requests page 2. With "1~5", 1 - 1 = 0 is raised to 1, so
				// page 1 is requested again. The second clamp keeps the result no higher than
				// totalPage.
				String pageTag = navShowCurPage.getTag().toString();
				String[] pageTags = pageTag.split("~");
				// Integer.valueOf throws NumberFormatException if either part of the tag is not a
				// plain integer.
				int curPage = Integer.valueOf(pageTags[0]);
				int totalPage = Integer.valueOf(pageTags[1]);
				curPage = curPage - 1 <= 1 ? 1 : curPage - 1;// 不能小于第1页
				curPage = curPage < totalPage ? curPage : totalPage;// 不能大小最大页
				ajaxQueryComeGoAccount(curPage);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 第一页数据尚未返回时还没有分页信息
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Reads the same tag format as the previous-page listener, trimmed before parsing
				// so that surrounding spaces do not break the parse.
				String pageTag = navShowCurPage.getTag().toString().trim();
				String[] pageTags = pageTag.split("~");
				int curPage = Integer.valueOf(pageTags[0].trim());
				int totalPage = Integer.valueOf(pageTags[1].trim());
				// Example: tag "2~5" requests page 3. With "5~5" the step gives 6, which the next
				// line lowers back to 5, so the last page is loaded again.
				curPage = curPage + 1 <= 1 ? 1 : curPage + 1;// 不能小于第1页
				curPage = curPage < totalPage ? curPage : totalPage;// 不能大小最大页
				ajaxQueryComeGoAccount(curPage);
			}
		});
		// Loads the first page with the empty search string once the adapter and all listeners are
		// in place.
		ajaxQueryComeGoAccount(1);
	}

}
