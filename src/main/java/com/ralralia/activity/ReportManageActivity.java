/*
 * Shows a report of a shop's gains, payments, and repair, wash and sale counts, fees and profits
 * for a chosen time span. onCreate wires two time fields to a date-time picker activity, whose
 * results return through onActivityResult, and starts ajaxGetChainShops. The shop response fills
 * shopListMap for the spinner and messages the handler, which refreshes the adapter and posts
 * ajaxGetRepotDepot, so a report query follows each shop load; the search button runs the same
 * query on demand. The report response reaches the handler as a JSON string in the message bundle,
 * where it is written into the layout and the loading dialog is closed.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.LoadingDialog;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ReportManageActivity extends BaseActivity {

	TextView reportDepotStartTime;
	TextView reportDepotEndTime;
	Spinner shopSpinner;

	/**
	 * The adapter reads shopListMap directly, so a spinner position is also an index into this
	 * list; ajaxGetRepotDepot relies on that to turn the selection into a shop id.
	 */
	ShopAdapter shopAdapter = new ShopAdapter();
	List<Map<String, Object>> shopListMap = new ArrayList<Map<String, Object>>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 match the start and end clicks in onCreate. A result counts only
		// with result code 0 and a non-null intent whose "time" extra is a Date, which is shown at
		// minute precision; the tag gets the same string, but the query reads the text, not the
		// tag.
		if (requestCode == 1 && resultCode == 0 && data != null) {
			String dateStr = DateUtil.format((Date) data.getExtras().get("time"), "yyyy-MM-dd HH:mm");
			reportDepotStartTime.setText(dateStr);
			reportDepotStartTime.setTag(dateStr);
		}

		if (requestCode == 2 && resultCode == 0 && data != null) {
			String dateStr = DateUtil.format((Date) data.getExtras().get("time"), "yyyy-MM-dd HH:mm");
			reportDepotEndTime.setText(dateStr);
			reportDepotEndTime.setTag(dateStr);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportmanage);

		reportDepotStartTime = (TextView) findViewById(R.id.report_depot_filter_startTime);
		reportDepotEndTime = (TextView) findViewById(R.id.report_depot_filter_endTime);
		// Both fields get a value at creation, so the empty-text checks in ajaxGetRepotDepot only
		// stop a query if the text is later cleared.
		reportDepotStartTime.setText(DateUtil.format(DateUtil.truncateToMinute(new Date()), "yyyy-MM-dd HH:mm"));
		reportDepotEndTime.setText(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm"));
		reportDepotStartTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				// The current text is handed to the picker as its starting value; the result comes
				// back under request code 1.
				intent.putExtra("datetime", reportDepotStartTime.getText().toString());
				startActivityForResult(intent, 1);
			}
		});
		
		reportDepotEndTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				intent.putExtra("datetime", reportDepotEndTime.getText().toString());
				startActivityForResult(intent, 2);
			}
		});

		shopSpinner = (Spinner) findViewById(R.id.report_depot_filter_shopSpinner);
		shopSpinner.setAdapter(shopAdapter);
		
		((Button) findViewById(R.id.report_manager_search_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ajaxGetRepotDepot();
			}
		});
		// The result area fills the screen height minus 160dp.
		ScrollView reportDepotResultScrollView = (ScrollView) findViewById(R.id.report_depot_result_listScrollView);
		Point point = CommonUtils.getScreenSizeWithFallback(this);
		// point.y is in pixels, so the 160dp are converted with dpToPx before subtracting; the
		// scroll view height is the difference.
		android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (point.y - CommonUtils.dpToPx(getApplicationContext(), 160.0F)));
		reportDepotResultScrollView.setLayoutParams(ll);
		
		// No report query is started here; it follows once the shop list has arrived and the
		// handler has posted it.
		ajaxGetChainShops();
	}

	private class ShopAdapter extends BaseAdapter {

		public int getCount() {
			return shopListMap.size();
		}

		/**
		 * getItem and getItemId both return the position, so a selection is resolved through
		 * shopListMap, not through the adapter's item.
		 */
		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(final int index, View view, ViewGroup parent) {
			// Each call builds a new TextView from the map at that index. The shop id goes into
			// the tag and the name into the text, and the row height is 50 scaled by
			// CommonUtils.scaleByDpi.
			Map<String, Object> map = shopListMap.get(index);
			TextView textView = new TextView(ReportManageActivity.this);
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ReportManageActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.textSize08);
			return textView;
		}

	}

	/**
	 * Messages are told apart by the string in msg.obj, set by the two request callbacks below.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxGetChainShops")) {
				shopAdapter.notifyDataSetChanged();
				// The query is posted, not called, so it runs after this message is done, once the
				// adapter has been notified of the new shop list.
				handler.post(new Runnable() {
					public void run() {
						ajaxGetRepotDepot();
					}
				});
			}

			if (msg.obj.equals("ajaxGetRepotManage")) {
				// The bundle's "info" string is the report's "value" object re-serialized by
				// ajaxGetRepotDepot's callback.
				JSONObject jsonObject = JSONObject.fromObject(msg.getData().getString("info"));

				JSONArray gainArray = jsonObject.getJSONArray("gainArray");
				JSONArray payArray = jsonObject.getJSONArray("payArray");

				((TextView) findViewById(R.id.report_cash_total)).setText(jsonObject.getString("gainTotal"));
				((TextView) findViewById(R.id.report_pay_total)).setText(jsonObject.getString("payTotal"));

				// Both totals are parsed as BigDecimal, so a total that is not a plain number
				// string throws NumberFormatException here. The two are passed to subtractDecimals
				// with the gain first.
				BigDecimal gainBigDecimal = new BigDecimal(jsonObject.getString("gainTotal"));
				BigDecimal payBigDecimal = new BigDecimal(jsonObject.getString("payTotal"));
				((TextView) findViewById(R.id.report_manager_cashTotal)).setText(CommonUtils.subtractDecimals(new BigDecimal[]{gainBigDecimal, payBigDecimal}).toString());

				LinearLayout gainLinearLayout = (LinearLayout) findViewById(R.id.report_manager_gainTotalLinearLayout);
				// Clearing first means a repeated search replaces the rows instead of appending to
				// them.
				gainLinearLayout.removeAllViews();
				for (int i = 0; i < gainArray.size(); i++) {
					TextView textView = new TextView(getApplicationContext());
					textView.setPadding(0, 0, CommonUtils.scaleByDpi(ReportManageActivity.this, 5), 0);
					android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll.topMargin = CommonUtils.dpToPx(getApplicationContext(), 15.0F);
					textView.setLayoutParams(ll);
					textView.setTextAppearance(R.style.textSize08);
					textView.setTextColor(getResources().getColor(R.color.black));
					// Each row reads "name：cashPay" with a full-width colon, for example a name
					// and 30.00 give "name：30.00", and sits 15dp below the one above.
					textView.setText(gainArray.getJSONObject(i).getString("name") + "：" + gainArray.getJSONObject(i).getString("cashPay"));
					gainLinearLayout.addView(textView);
				}

				LinearLayout payLinearLayout = (LinearLayout) findViewById(R.id.report_manager_payTotalLinearLayout);
				// The pay list is rebuilt the same way as the gain list, from payArray.
				payLinearLayout.removeAllViews();
				for (int i = 0; i < payArray.size(); i++) {
					TextView textView = new TextView(getApplicationContext());
					textView.setPadding(0, 0, CommonUtils.scaleByDpi(ReportManageActivity.this, 5), 0);
					android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll.topMargin = CommonUtils.dpToPx(getApplicationContext(), 15.0F);
					textView.setLayoutParams(ll);
					textView.setTextAppearance(R.style.textSize08);
					textView.setTextColor(getResources().getColor(R.color.black));
					textView.setText(payArray.getJSONObject(i).getString("name") + "：" + payArray.getJSONObject(i).getString("cashPay"));
					payLinearLayout.addView(textView);
				}

				((TextView) findViewById(R.id.report_repair_count)).setText(jsonObject.getString("repairRegister_count"));
				((TextView) findViewById(R.id.report_repair_fee)).setText(jsonObject.getString("repairRegister_fee"));
				((TextView) findViewById(R.id.report_repair_profit)).setText(jsonObject.getString("repairRegister_profit"));

				((TextView) findViewById(R.id.report_wash_count)).setText(jsonObject.getString("washCar_count"));
				((TextView) findViewById(R.id.report_wash_fee)).setText(jsonObject.getString("washCar_fee"));
				((TextView) findViewById(R.id.report_wash_profit)).setText(jsonObject.getString("washCar_profit"));

				((TextView) findViewById(R.id.report_sale_count)).setText(jsonObject.getString("outDepotSale_count"));
				((TextView) findViewById(R.id.report_sale_fee)).setText(jsonObject.getString("outDepotSale_fee"));
				((TextView) findViewById(R.id.report_sale_profit)).setText(jsonObject.getString("outDepotSale_profit"));

				((TextView) findViewById(R.id.report_total_count)).setText(CommonUtils.sumDecimals(new BigDecimal[]{new BigDecimal(jsonObject.getString("repairRegister_count")), new BigDecimal(jsonObject.getString("washCar_count")), new BigDecimal(jsonObject.getString("outDepotSale_count"))}).toString());
				((TextView) findViewById(R.id.report_total_fee)).setText(CommonUtils.sumDecimals(new BigDecimal[]{new BigDecimal(jsonObject.getString("repairRegister_fee")), new BigDecimal(jsonObject.getString("washCar_fee")), new BigDecimal(jsonObject.getString("outDepotSale_fee"))}).toString());
				((TextView) findViewById(R.id.report_total_proft)).setText(CommonUtils.sumDecimals(new BigDecimal[]{new BigDecimal(jsonObject.getString("repairRegister_profit")), new BigDecimal(jsonObject.getString("washCar_profit")), new BigDecimal(jsonObject.getString("outDepotSale_profit"))}).toString());

				// This closes the dialog that ajaxGetRepotDepot opened before its request, and
				// only after every field above has been written.
				LoadingDialog.hideDialog(ReportManageActivity.this);
			}
		}
	};

	public void ajaxGetChainShops() {
		HashMap<String, String> queryMap = new HashMap<String, String>();
		// The request carries no parameters; the response's "value" array holds objects with "id"
		// and "name".
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetChainShops", new ObserverCallBack() {
			public void back(String jsonStr) {
				JSONObject jsonObject = JSONObject.fromObject(jsonStr);
				if (jsonObject != null) {
					JSONArray valueArray = jsonObject.getJSONArray("value");
					// The list is replaced so a reload does not duplicate shops. The shops are built
					// apart and swapped in on the UI thread with the adapter's notification, so the
					// spinner never lays out rows it was not told of.
					final List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < valueArray.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", valueArray.getJSONObject(i).get("id"));
						map.put("name", valueArray.getJSONObject(i).get("name"));
						shops.add(map);
					}
					UiHelper.swapRows(shopListMap, shops, shopAdapter);
					// The handler, which was created with the activity and runs on that thread,
					// notifies the adapter again and queues the report query.
					Message msg = new Message();
					msg.obj = "ajaxGetChainShops";
					handler.sendMessage(msg);
				}
			}
		}, queryMap);
	}

	public void ajaxGetRepotDepot() {
		// The query is skipped with a toast asking for a start time when its text is empty, and
		// likewise for the end time below.
		if (CheckUtils.isEmpty(reportDepotStartTime.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择开始时间", Toast.LENGTH_LONG).show();
			return;
		}

		if (CheckUtils.isEmpty(reportDepotEndTime.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择结束时间", Toast.LENGTH_LONG).show();
			return;
		}

		Map<String, String> queryMap = new HashMap<String, String>();
		// The shop id comes from shopListMap at the spinner's selected position. Before the
		// spinner lays out a new list it has no selection yet and then selects the first shop, so
		// the first shop is used; with no shops, no request is sent.
		int position = shopSpinner.getSelectedItemPosition();
		if (position == Spinner.INVALID_POSITION) {
			if (shopListMap.isEmpty()) {
				return;
			}
			position = 0;
		}
		queryMap.put("shopId", shopListMap.get(position).get("id").toString());
		// Minute-precision text is widened to seconds so the end minute counts in full: start
		// 09:30 is sent as 09:30:00 and end 10:15 as 10:15:59.
		queryMap.put("startTime", reportDepotStartTime.getText().toString() + ":00");
		queryMap.put("endTime", reportDepotEndTime.getText().toString() + ":59");

		// The dialog is hidden in the handler once the report message arrives.
		LoadingDialog.showDialog(this, "正在查询...");

		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetRepotManage", new ObserverCallBack() {
			public void back(String jsonStr) {
				JSONObject jsonObject = JSONObject.fromObject(jsonStr);
				if (jsonObject != null) {
					// Only the "value" object is passed on, as a string in the bundle, so the
					// handler parses it again on its own thread.
					JSONObject value = jsonObject.getJSONObject("value");
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("info", value.toString());
					msg.obj = "ajaxGetRepotManage";
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}, queryMap);
	}
}
