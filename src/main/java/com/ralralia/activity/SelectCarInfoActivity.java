/*
 * Shows a paged, searchable list of cars fetched from the server and hands the chosen car's
 * details back to the screen that started this one. onCreate builds the header, footer and list,
 * then asks for page 1; each change to the search text, each paging tap and each resume asks again
 * through ajaxQueryCarInfo. Replies fill carInfoListMap and reach the Handler, which writes the
 * page labels and stores "curPage~totalPage" in the current-page label's tag; the paging buttons
 * and onResume read that tag back. A car is chosen by tapping a row or by adding one in a child
 * screen, and returnResult then finishes with result code 0.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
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

public class SelectCarInfoActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance of this screen; onCreate resets it to empty so a
	 * new screen starts unfiltered.
	 */
	private static String searchStr = "";
	/**
	 * Request codes passed to startActivityForResult by the two add buttons and matched in
	 * onActivityResult to tell which add screen has returned.
	 */
	private static int CAR_ADD = 0;
	private static int CAR_AND_CUSTOMER_ADD = 1;
	/**
	 * Kept in a field so the menu buttons' click handlers can dismiss the menu before they open an
	 * add screen.
	 */
	private PopupWindow addPopupWindow;
	EditText searchEdit;
	LinearLayout footNavCon;
	ListView carInfoList;
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	BaseAdapter carInfoListAdapter;
	/**
	 * Holds only the rows of the latest page; the adapter reads it directly and treats it being
	 * empty as the single-placeholder case.
	 */
	List<Map<String, Object>> carInfoListMap = new ArrayList<Map<String, Object>>();

	/**
	 * Posts the page number and current search text. The callback swaps in carInfoListMap on the
	 * UI thread and passes paging figures to the handler, which refreshes the views and hides the
	 * popup shown here.
	 */
	public void ajaxQueryCarInfo(int pageNo) {
		Map<String, String> para = new HashMap<String, String>();
		para.put("curPage", pageNo + "");
		para.put("searchStr", searchStr + "");
		// The search text is captured when the request is sent, so the reply can later be checked
		// against the text as it stands then.
		final String querySearchStr = searchStr + "";
		PermissionChecker.showPopupDelayed(this);
		AnsynHttpRequest.requestByPost(this,
				"androidCommon_ajaxGetSelectCarInfos", new ObserverCallBack() {
					@Override
					public void back(String result) {
						JSONObject data = JSONObject.fromObject(result);
						// A reply is used only if the search text has not changed since it was
						// sent. For example, typing "ab" sends a query for "a" and then one for
						// "ab"; if the "a" reply arrives last it is dropped instead of replacing
						// the "ab" results.
						if (data != null && querySearchStr.equals(searchStr + "")) {
							JSONObject jsonObj = data.getJSONObject("value");
							// The list holds only the latest page, so each reply replaces it
							// rather than appending. The page is built apart and swapped in on the
							// UI thread with the adapter's notification, so the list never lays
							// out rows it was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							JSONArray jsonArr = jsonObj.getJSONArray("array");
							for (int i = 0; i < jsonArr.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", jsonArr.getJSONObject(i).get("id"));
								map.put("plateNo", jsonArr.getJSONObject(i).get(
										"plateNo"));
								map.put("customerName", jsonArr.getJSONObject(i)
										.get("customerName"));
								map.put("fullInfo", jsonArr.getJSONObject(i)
										.get("fullInfo"));
								map.put("discount", jsonArr.getJSONObject(i).get(
										"discount"));
								map.put("discountPart", jsonArr.getJSONObject(i)
										.get("discountPart"));
								map.put("telephone", jsonArr.getJSONObject(i)
										.get("telephone"));
								map.put("carModel", jsonArr.getJSONObject(i).get(
										"carModel"));
								rows.add(map);
							}
							UiHelper.swapRows(carInfoListMap, rows, carInfoListAdapter);
							Message m = new Message();
							m.obj = "ajaxQueryCarInfo";
							Bundle b = new Bundle();
							b.putString("totalRecord",
									jsonObj.getString("totalRecord"));
							b.putString("curPage", jsonObj.getString("curPage"));
							b.putString("totalPage",
									jsonObj.getString("totalPage"));
							m.setData(b);
							// The page labels are updated in the handler, after the list has been
							// swapped in.
							SelectCarInfoActivity.this.handler.sendMessage(m);
						}
					}
				}, para);
	}

	/**
	 * Runs on the thread that created the activity, so view updates from a network reply go
	 * through here rather than from the callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only messages tagged by ajaxQueryCarInfo are handled; any other message is ignored.
			if (msg.obj.equals("ajaxQueryCarInfo")) {
				Bundle b = msg.getData();
				navShowCurPage
						.setText("当前第" + b.getString("curPage") + "/"
								+ b.getString("totalPage") + "页");
				// the tag keeps "curPage~totalPage" for the paging buttons
				navShowCurPage.setTag(b.getString("curPage") + "~"
						+ b.getString("totalPage"));
				navShowTotalRecord.setText("共" + b.getString("totalRecord")
						+ "条");
				// Tells the list to redraw once more after the labels change, and hides the popup
				// shown when the request was sent, so the popup stays up until this page has been
				// shown.
				carInfoListAdapter.notifyDataSetChanged();
				PermissionChecker.hidePopup(SelectCarInfoActivity.this);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The car-only add screen reports the new car's id under "id"; only a result code of 0
		// with opResult "1" counts as a success, and anything else leaves this screen open.
		if (requestCode == CAR_ADD && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			String opResult = bundle.getString("opResult");
			if (opResult != null && opResult.equals("1")) {
				returnResult(bundle.getString("id"), bundle.getString("plateNo"),
						bundle.getString("customerName"),
						bundle.getString("telephone"),
						bundle.getString("carModel"),
						bundle.getString("discount"),
						bundle.getString("discountPart"),
						bundle.getString("currentMiles", ""));

			}
		}
		// The customer-and-car add screen reports the car's id under "carId" rather than "id";
		// otherwise it is handled like the branch above, and currentMiles falls back to an empty
		// string when it is absent.
		if (requestCode == CAR_AND_CUSTOMER_ADD && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			String opResult = bundle.getString("opResult");
			if (opResult != null && opResult.equals("1")) {
				returnResult(bundle.getString("carId"),
						bundle.getString("plateNo"),
						bundle.getString("customerName"),
						bundle.getString("telephone"),
						bundle.getString("carModel"),
						bundle.getString("discount"),
						bundle.getString("discountPart"),
						bundle.getString("currentMiles", ""));

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_info);
		LinearLayout navNContainerView = (LinearLayout) this
				.findViewById(R.id.nav_n_container);
		LinearLayout headNavView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.head_nav, null);
		// The header bar is 50 scaled units high; the same figure is used for the footer and
		// subtracted again when the list height is worked out below.
		navNContainerView.addView(headNavView, new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this,
						50)));
		ImageView backButtonView = (ImageView) headNavView
				.findViewById(R.id.nav_back);
		backButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ImageView addButtonView = (ImageView) headNavView
				.findViewById(R.id.nav_right);
		addButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button carAdd = new Button(getApplicationContext());
				carAdd.setText("新增车辆");
				Button carAndCustomerAdd = new Button(getApplicationContext());
				carAndCustomerAdd.setText("新增客户和车辆");
				// The two buttons are shown in a menu anchored to the add icon; their click
				// handlers are attached after the menu exists so that each of them can dismiss it.
				addPopupWindow = UiHelper.showAnchoredButtonMenu(addButtonView, 50,
						SelectCarInfoActivity.this, getApplicationContext(), carAdd,
						carAndCustomerAdd);
				carAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addPopupWindow.dismiss();
						Intent carAction = new Intent(SelectCarInfoActivity.this,
								CarInfoAddActivity.class);
						startActivityForResult(carAction, CAR_ADD);
					}
				});
				carAndCustomerAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addPopupWindow.dismiss();
						Intent carAction = new Intent(SelectCarInfoActivity.this,
								CustomerAndCarAddActivity.class);
						startActivityForResult(carAction, CAR_AND_CUSTOMER_ADD);
					}
				});
			}
		});
		footNavCon = (LinearLayout) findViewById(R.id.foot_nav_container);
		LinearLayout footNav = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.foot_nav, null);
		footNavCon.addView(footNav, new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this,
						50)));
		carInfoList = (ListView) findViewById(R.id.car_info_list);
		navShowPrev = (TextView) footNav.findViewById(R.id.nav_show_prev);
		navShowNext = (TextView) footNav.findViewById(R.id.nav_show_next);
		navShowCurPage = (TextView) footNav.findViewById(R.id.nav_show_curpage);
		navShowTotalRecord = (TextView) footNav
				.findViewById(R.id.nav_show_totalRecord);
		// The list is sized to the screen height less the 50-unit header and the 50-unit footer,
		// hence 100, and is placed just below the header.
		int hight = CommonUtils.getScreenSizeWithFallback(SelectCarInfoActivity.this).y
				- CommonUtils.scaleByDpi(this, 100);
		RelativeLayout.LayoutParams carInfoListLayP = new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, hight);
		carInfoListLayP.addRule(RelativeLayout.BELOW, R.id.nav_n_container);
		carInfoList.setLayoutParams(carInfoListLayP);
		searchEdit = (EditText) headNavView.findViewById(R.id.nav_centent);
		// Clears any filter left by an earlier instance, because the field is static and outlives
		// the screen.
		searchStr = "";
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Every edit starts a new query from page 1, so a filter change never asks for a
				// page number taken from the old result set.
				searchStr = searchEdit.getText().toString();
				ajaxQueryCarInfo(1);
			}
		});
		// Rows are built fresh on each call and the recycled view is not reused; each data row
		// carries its map as a tag for the click handler.
		carInfoListAdapter = new BaseAdapter() {
			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				// When the list is empty, getCount reports one row, so position 0 lands here and
				// shows the no-data message with a divider line; the index check also covers a
				// position past the end of the list.
				if (carInfoListMap.size() == 0 || i >= carInfoListMap.size()) {
					LinearLayout rowLayoutNoData = new LinearLayout(
							SelectCarInfoActivity.this);
					rowLayoutNoData
							.setLayoutParams(new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									CommonUtils.scaleByDpi(SelectCarInfoActivity.this,
											60)));
					rowLayoutNoData.setOrientation(LinearLayout.VERTICAL);
					TextView noData = new TextView(SelectCarInfoActivity.this);
					LinearLayout.LayoutParams noDataLayP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 60) - 1);
					noDataLayP.gravity = Gravity.CENTER;
					noData.setLayoutParams(noDataLayP);
					noData.setGravity(Gravity.CENTER);
					noData.setText("没有查到数据");
					ImageView lineView0 = new ImageView(SelectCarInfoActivity.this);

					LinearLayout.LayoutParams line0P = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					lineView0.setBackgroundResource(R.color.list_item_line);
					lineView0.setLayoutParams(line0P);
					rowLayoutNoData.addView(noData);
					rowLayoutNoData.addView(lineView0);
					return rowLayoutNoData;
				}
				// A data row is 60 units high: a table row holding an icon and a two-line info
				// block, followed by a one-pixel divider.
				final Map<String, Object> map = carInfoListMap.get(i);
				LinearLayout rowLayout = new LinearLayout(SelectCarInfoActivity.this);
				rowLayout.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, CommonUtils
								.scaleByDpi(SelectCarInfoActivity.this, 60)));
				rowLayout.setOrientation(LinearLayout.VERTICAL);
				// The click handler reads the car's fields back from this tag; the placeholder row
				// sets no tag.
				rowLayout.setTag(map);

				rowLayout.setBackgroundResource(R.drawable.list_item_selector);

				TableLayout rowInnerLayout0 = new TableLayout(SelectCarInfoActivity.this);
				TableRow rowInnerLayout0_1 = new TableRow(SelectCarInfoActivity.this);
				rowInnerLayout0.addView(rowInnerLayout0_1);
				// Column 1, the info block, stretches to take whatever width is left after the
				// fixed-width car icon.
				rowInnerLayout0.setColumnStretchable(1, true);
				rowInnerLayout0.setLayoutParams(new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));

				ImageView carIcon = new ImageView(SelectCarInfoActivity.this);
				TableRow.LayoutParams carIconP = new TableRow.LayoutParams(
						CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 50),
						CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 30));
				carIconP.gravity = Gravity.CENTER;
				carIcon.setLayoutParams(carIconP);
				carIcon.setImageResource(R.drawable.navigation_car);

				LinearLayout infoCon = new LinearLayout(SelectCarInfoActivity.this);
				infoCon.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 60) - 1));
				infoCon.setOrientation(LinearLayout.VERTICAL);
				LinearLayout infoRow1 = UiHelper.createLinearLayout(
						getApplicationContext(), ViewGroup.LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 30),
						0);
				infoRow1.setGravity(Gravity.CENTER);
				TextView plateNoText = UiHelper.createTextView(
						SelectCarInfoActivity.this, 0, 0);
				plateNoText.setText(map.get("plateNo").toString());
				plateNoText.setPadding(0, 0, CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 5), 0);
				ImageView full = new ImageView(SelectCarInfoActivity.this);
				LinearLayout.LayoutParams layP = new LinearLayout.LayoutParams(
						CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 20),
						CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 14));
				layP.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				full.setLayoutParams(layP);
				full.setImageResource(R.drawable.full);
				TextView discountText = UiHelper.createMultiLineTextView(
						SelectCarInfoActivity.this, 0, 0);
				// With an empty discount the text stays blank; otherwise, for example, discount
				// "8" and discountPart "9" give "项目8折,配件9折".
				discountText.setText(!map.get("discount").equals("") ? "项目"
						+ map.get("discount").toString() + "折,配件"
						+ map.get("discountPart").toString() + "折" : "");
				LinearLayout.LayoutParams discountTextP = (LinearLayout.LayoutParams) discountText
						.getLayoutParams();
				// Weight 1 lets the discount text fill the rest of the line, and right gravity
				// pushes its text to the far end.
				discountTextP.weight = 1;
				discountText.setGravity(Gravity.RIGHT);
				infoRow1.addView(plateNoText);
				// The small "full" icon is added between the plate and the discount only when
				// fullInfo reads "false".
				if (map.get("fullInfo").toString().equals("false")) {
					infoRow1.addView(full);
				}
				infoRow1.addView(discountText);
				LinearLayout infoRow2 = UiHelper.createLinearLayout(
						getApplicationContext(), ViewGroup.LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 30) - 1,
						0);
				infoRow2.setGravity(Gravity.CENTER);
				TextView customerNameText = UiHelper.createTextView(
						SelectCarInfoActivity.this, 0, 0);
				customerNameText.setText(map.get("customerName").toString());
				customerNameText
						.setPadding(0, 0, CommonUtils.scaleByDpi(SelectCarInfoActivity.this, 5), 0);
				LinearLayout.LayoutParams customerNameTextP = (LinearLayout.LayoutParams) customerNameText
						.getLayoutParams();
				// Weight 1 lets the customer name take the free width, so the telephone number
				// sits at the right end.
				customerNameTextP.weight = 1;
				TextView telText = UiHelper.createMultiLineTextView(
						SelectCarInfoActivity.this, 0, 0);
				telText.setText(map.get("telephone").toString());
				infoRow2.addView(customerNameText);
				infoRow2.addView(telText);
				infoCon.addView(infoRow1);
				infoCon.addView(infoRow2);
				rowInnerLayout0_1.addView(carIcon);
				rowInnerLayout0_1.addView(infoCon);
				ImageView lineView2 = new ImageView(SelectCarInfoActivity.this);
				LinearLayout.LayoutParams line2P = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lineView2.setBackgroundResource(R.color.list_item_line);
				lineView2.setLayoutParams(line2P);
				rowLayout.addView(rowInnerLayout0);
				rowLayout.addView(lineView2);
				return rowLayout;

			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			// Never returns zero, so the no-data placeholder row always has a slot to be drawn in.
			@Override
			public int getCount() {
				if (carInfoListMap.size() == 0) {
					return 1;
				}
				return carInfoListMap.size();
			}

			@Override
			public Object getItem(int i) {
				// Returns the position itself rather than the row map; the click handler reads the
				// map from the row's tag instead.
				return i;
			}
		};
		carInfoList.setAdapter(carInfoListAdapter);
		carInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i,
					long l) {
				LinearLayout rowLayout = (LinearLayout) view;
				// For the placeholder row the tag is null, since only data rows set one.
				Map tagMap = (Map) rowLayout.getTag();
				if (CheckUtils.isBlankObject(tagMap)) {
					return;
				}
				// The mileage is not part of the list data, so an empty string is passed on for
				// it.
				returnResult((String) tagMap.get("id"),
						(String) tagMap.get("plateNo"),
						(String) tagMap.get("customerName"),
						(String) tagMap.get("telephone"),
						(String) tagMap.get("carModel"),
						(String) tagMap.get("discount"),
						(String) tagMap.get("discountPart"), "");

			}
		});
		// The page numbers come from the tag the Handler stored; before the first reply the tag is
		// null and the tap does nothing.
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String[] cur = navShowCurPage.getTag().toString().split("~");
				int curPage = Integer.valueOf(cur[0]);
				int totalPage = Integer.valueOf(cur[1]);
				curPage--;
				// The lower bound is applied first and the upper bound last, so the upper bound
				// wins. On page 1 of 5, 0 becomes 1; with a totalPage of 0, the 1 becomes 0 and
				// page 0 is asked for.
				if (curPage <= 1) {
					curPage = 1;
				}
				if (curPage >= totalPage) {
					curPage = totalPage;
				}
				ajaxQueryCarInfo(curPage);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Same parsing and clamping as for the previous-page button, with extra trims
				// around the tag's parts. On page 5 of 5 the step to 6 is clamped back to 5, so
				// that page is asked for again.
				String[] cur = navShowCurPage.getTag().toString().trim().split("~");
				int curPage = Integer.valueOf(cur[0].trim());
				int totalPage = Integer.valueOf(cur[1].trim());
				curPage++;
				if (curPage <= 1) {
					curPage = 1;
				}
				if (curPage >= totalPage) {
					curPage = totalPage;
				}
				ajaxQueryCarInfo(curPage);
			}
		});
		// The first query; onResume skips its own query on this first start because no page tag
		// has been stored yet.
		ajaxQueryCarInfo(1);
	}

	/**
	 * When the screen is shown again after a reply has stored a page tag, that same page is
	 * reloaded, so the rows reflect changes made in other screens.
	 */
	protected void onResume() {
		Object tag = navShowCurPage.getTag();
		if (tag != null) {
			ajaxQueryCarInfo(Integer.valueOf(tag.toString().trim().split("~")[0]
					.trim()));
		}
		super.onResume();
	}

	/**
	 * Writes the car's fields as extras onto the intent that started this screen, keeping any
	 * extras the caller had put there, and returns that intent to the caller.
	 */
	public void returnResult(String id, String plateNo, String customerName,
			String telephone, String carModel, String discount,
			String discountPart, String currentMiles) {
		Intent it = getIntent();
		it.putExtra("id", id);
		it.putExtra("plateNo", plateNo);
		it.putExtra("customerName", customerName);
		it.putExtra("telephone", telephone);
		it.putExtra("carModel", carModel);
		it.putExtra("discount", discount);
		it.putExtra("discountPart", discountPart);
		it.putExtra("currentMiles", currentMiles);
		// Result code 0 is also the code this screen expects back from its own add screens in
		// onActivityResult.
		setResult(0, it);
		finish();
	}

}
