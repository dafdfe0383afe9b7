/*
 * Shows an inventory report for a chosen shop and time range: it loads the chain's shops into a
 * spinner, then posts the shop id and the two times to the report endpoint and writes the returned
 * totals into a column of labeled text views. Both network replies come back through callbacks
 * that pass their results to one Handler as Messages whose obj string names the step, and the
 * Handler does the view updates. onCreate starts the chain by loading shops, and once they arrive
 * the report is queried automatically; the submit button queries it again. The two time fields are
 * filled from a date-time picker activity whose results return through onActivityResult under
 * request codes 1 and 2.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 报表:库存
 */
public class ReportDepotActivity extends BaseActivity {
	/**
	 * Both fields hold text in yyyy-MM-dd HH:mm form, set by onCreate or onActivityResult. Their
	 * text, not the tag set alongside it, is what ajaxGetRepotDepot sends as the range.
	 */
	TextView reportDepotStartTime;
	TextView reportDepotEndTime;
	Spinner shopSpinner;
	/**
	 * The adapter draws its rows from shopListMap, where each entry holds an "id" and a "name". A
	 * spinner position is also an index into this list, which is how ajaxGetRepotDepot finds the
	 * shop id.
	 */
	ShopAdapter shopAdapter = new ShopAdapter();
	List<Map<String, Object>> shopListMap = new ArrayList<Map<String, Object>>();

	// 刷新数据
	private Handler handler = new Handler() {
		// Dispatches on the step name in msg.obj. Each message carries one of the two names, so at
		// most one branch runs per message.
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxGetChainShops")) {
				shopAdapter.notifyDataSetChanged();

				// Posting instead of calling directly lets this message finish first, so the
				// report request runs in a later turn of the loop, after the adapter change. This
				// is the only automatic report query, made once per shop load.
				handler.post(new Runnable() {
					public void run() {
						ajaxGetRepotDepot();
					}
				});
			}

			if (msg.obj.equals("ajaxGetRepotDepot")) {
				// The reply's value object arrives as a string in the bundle and is parsed again
				// here. Its total object supplies every figure below, each shown as a string after
				// a label.
				String infoStr = msg.getData().getString("info");
				JSONObject json = JSONObject.fromObject(infoStr);
				JSONObject total = json.getJSONObject("total");
				@SuppressWarnings("unused")
				JSONArray array = json.getJSONArray("array");

				// Quantities come first: opening quantity, quantity in and out during the range,
				// their difference, and closing quantity. The price_* keys that follow give the
				// matching costs in the same order.
				TextView tvNumberBegin = (TextView) findViewById(R.id.report_depot_scroll_number_begin);
				tvNumberBegin.setText("期初数量：" + total.getString("number_begin"));

				TextView tvNumberMiddleIn = (TextView) findViewById(R.id.report_depot_scroll_number_middle_in);
				tvNumberMiddleIn.setText("区间入库：" + total.getString("number_middle_in"));

				TextView tvNumberMiddleOut = (TextView) findViewById(R.id.report_depot_scroll_number_middle_out);
				tvNumberMiddleOut.setText("区间出库：" + total.getString("number_middle_out"));

				TextView tvNumberMiddleDis = (TextView) findViewById(R.id.report_depot_scroll_number_middle_dis);
				tvNumberMiddleDis.setText("出入库差：" + total.getString("number_middle_dis"));

				TextView tvNumberEnd = (TextView) findViewById(R.id.report_depot_scroll_number_end);
				tvNumberEnd.setText("期末数量：" + total.getString("number_end"));

				TextView tvPriceBegin = (TextView) findViewById(R.id.report_depot_scroll_price_begin);
				tvPriceBegin.setText("期初成本：" + total.getString("price_begin"));

				TextView tvPriceMiddleIn = (TextView) findViewById(R.id.report_depot_scroll_price_middle_in);
				tvPriceMiddleIn.setText("区间入成本：" + total.getString("price_middle_in"));

				TextView tvPriceMiddleOut = (TextView) findViewById(R.id.report_depot_scroll_price_middle_out);
				tvPriceMiddleOut.setText("区间出成本：" + total.getString("price_middle_out"));

				TextView tvPriceMiddleDis = (TextView) findViewById(R.id.report_depot_scroll_price_middle_dis);
				tvPriceMiddleDis.setText("出入差：" + total.getString("price_middle_dis"));

				TextView tvPriceEnd = (TextView) findViewById(R.id.report_depot_scroll_price_end);
				tvPriceEnd.setText("期末成本：" + total.getString("price_end"));

				// Breakdown by document type. The number_* keys give quantities, and from
				// total_inDepotBuy on, the total_* keys give the cost for the same types in the
				// same order.
				TextView tvNumberInDepotBuy = (TextView) findViewById(R.id.report_depot_scroll_number_in_depot_buy);
				tvNumberInDepotBuy.setText("采购进货数：" + total.getString("number_inDepotBuy"));

				TextView tvNumberOutDepotBuy = (TextView) findViewById(R.id.report_depot_scroll_number_out_depot_buy);
				tvNumberOutDepotBuy.setText("采购退货数："
						+ total.getString("number_outDepotBuy"));

				TextView tvNumberOutDepotSale = (TextView) findViewById(R.id.report_depot_scroll_number_out_depot_sale);
				tvNumberOutDepotSale.setText("销售出库数："
						+ total.getString("number_outDepotSale"));

				TextView tvNumberInDepotSale = (TextView) findViewById(R.id.report_depot_scroll_number_in_depot_sale);
				tvNumberInDepotSale.setText("销售退货数："
						+ total.getString("number_inDepotSale"));

				TextView tvNumberRepairRegister = (TextView) findViewById(R.id.report_depot_scroll_number_repair_register);
				tvNumberRepairRegister.setText("维修领料出库数："
						+ total.getString("number_repairRegister"));

				TextView tvNumberCheckDepotIn = (TextView) findViewById(R.id.report_depot_scroll_number_check_depot_in);
				tvNumberCheckDepotIn.setText("盘点入库数："
						+ total.getString("number_checkDepot_in"));

				TextView tvNumberCheckDepotOut = (TextView) findViewById(R.id.report_depot_scroll_number_check_depot_out);
				tvNumberCheckDepotOut.setText("盘点出库数："
						+ total.getString("number_checkDepot_out"));

				TextView tvNumberWashCar = (TextView) findViewById(R.id.report_depot_scroll_number_wash_car);
				tvNumberWashCar.setText("洗车出库数："
						+ total.getString("number_washCar"));

				TextView tvNumberPartTake = (TextView) findViewById(R.id.report_depot_scroll_number_part_take);
				tvNumberPartTake.setText("配件领用出库数："
						+ total.getString("number_partTake"));

				TextView tvNumberAllotDepotIn = (TextView) findViewById(R.id.report_depot_scroll_number_allot_depot_in);
				tvNumberAllotDepotIn.setText("调拨入库数："
						+ total.getString("number_allotDepot_in"));

				TextView tvNumberAllotDepotOut = (TextView) findViewById(R.id.report_depot_scroll_number_allot_depot_out);
				tvNumberAllotDepotOut.setText("调拨出库数："
						+ total.getString("number_allotDepot_out"));

				TextView tvTotalInDepotBuy = (TextView) findViewById(R.id.report_depot_scroll_total_in_depot_buy);
				tvTotalInDepotBuy.setText("采购进货成本："
						+ total.getString("total_inDepotBuy"));

				TextView tvTotalOutDepotBuy = (TextView) findViewById(R.id.report_depot_scroll_total_out_depot_buy);
				tvTotalOutDepotBuy.setText("采购退货成本："
						+ total.getString("total_outDepotBuy"));

				TextView tvTotalOutDepotSale = (TextView) findViewById(R.id.report_depot_scroll_total_out_depot_sale);
				tvTotalOutDepotSale.setText("销售出库成本："
						+ total.getString("total_outDepotSale"));

				TextView tvTotalInDepotSale = (TextView) findViewById(R.id.report_depot_scroll_total_in_depot_sale);
				tvTotalInDepotSale.setText("销售退货成本："
						+ total.getString("total_inDepotSale"));

				TextView tvTotalRepairRegister = (TextView) findViewById(R.id.report_depot_scroll_total_repair_register);
				tvTotalRepairRegister.setText("维修领料出库成本："
						+ total.getString("total_repairRegister"));

				TextView tvTotalCheckDepotIn = (TextView) findViewById(R.id.report_depot_scroll_total_check_depot_in);
				tvTotalCheckDepotIn.setText("盘点入库成本："
						+ total.getString("total_checkDepot_in"));

				TextView tvTotalCheckDepotOut = (TextView) findViewById(R.id.report_depot_scroll_total_check_depot_out);
				tvTotalCheckDepotOut.setText("盘点出库成本："
						+ total.getString("total_checkDepot_out"));

				TextView tvTotalWashCar = (TextView) findViewById(R.id.report_depot_scroll_total_wash_car);
				tvTotalWashCar.setText("洗车出库成本："
						+ total.getString("total_washCar"));

				TextView tvTotalPartTake = (TextView) findViewById(R.id.report_depot_scroll_total_part_take);
				tvTotalPartTake.setText("配件领用出库成本："
						+ total.getString("total_partTake"));

				TextView tvTotalAllotDepotIn = (TextView) findViewById(R.id.report_depot_scroll_total_allot_depot_in);
				tvTotalAllotDepotIn.setText("调拨入库成本："
						+ total.getString("total_allotDepot_in"));

				TextView tvTotalAllotDepotOut = (TextView) findViewById(R.id.report_depot_scroll_total_allot_depot_out);
				tvTotalAllotDepotOut.setText("调拨出库成本："
						+ total.getString("total_allotDepot_out"));

				// The loading dialog opened by ajaxGetRepotDepot is closed here, after all labels
				// are filled.
				LoadingDialog.hideDialog(ReportDepotActivity.this);
			}

		};
	};

	/**
	 * 初始化门店列表
	 */
	public void ajaxGetChainShops() {
		Map<String, String> param = new HashMap<String, String>();
		// Sends an empty parameter map. The callback's string argument is parsed as JSON, and its
		// value array holds objects with id and name.
		AnsynHttpRequest.requestByPost(ReportDepotActivity.this,
				"androidCommon_ajaxGetChainShops", new ObserverCallBack() {
					@Override
					public void back(String interfacename) {
						JSONObject json = JSONObject.fromObject(interfacename);
						if (json != null) {
							JSONArray array = json.getJSONArray("value");
							// The list is replaced, so loading the shops again replaces the
							// entries instead of adding duplicates. The shops are built apart and
							// swapped in on the UI thread with the adapter's notification, so the
							// spinner never lays out rows it was not told of.
							final List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();

							// An empty array leaves no shops, and in that case ajaxGetRepotDepot
							// returns without sending a request.
							for (int i = 0; i < array.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", array.getJSONObject(i).get("id"));
								map.put("name",
										array.getJSONObject(i).get("name"));
								shops.add(map);
							}
							UiHelper.swapRows(shopListMap, shops, shopAdapter);

							// The handler notifies the adapter again and then queues the report
							// request. It runs on the thread that created it, which is the
							// activity's.
							Message msg = new Message();
							msg.obj = "ajaxGetChainShops";
							handler.sendMessage(msg);
						}
					}
				}, param);
	}

	/**
	 * 获取进销存
	 */
	public void ajaxGetRepotDepot() {
		// If either time is empty, the query stops with a long toast naming the missing field,
		// before any dialog is shown.
		if (CheckUtils
				.isEmpty(reportDepotStartTime.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择开始时间",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (CheckUtils.isEmpty(reportDepotEndTime.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择结束时间",
					Toast.LENGTH_LONG).show();
			return;
		}
		Map<String, String> param = new HashMap<String, String>();
		// The shop id comes from shopListMap at the spinner's selected position. Before the
		// spinner lays out a new list it has no selection yet, and it will then select the first
		// shop, so the first shop is used. With no shops, no request is sent.
		int position = shopSpinner.getSelectedItemPosition();
		if (position == Spinner.INVALID_POSITION) {
			if (shopListMap.isEmpty()) {
				return;
			}
			position = 0;
		}
		param.put("shopId", shopListMap.get(position).get("id").toString());
		// Picked times carry only hours and minutes, so seconds are appended to cover whole
		// minutes. A start of 08:30 is sent as 08:30:00 and an end of 17:45 as 17:45:59, which
		// keeps the end minute inside the range.
		param.put("startTime", reportDepotStartTime.getText()
				.toString() + ":00");
		param.put("endTime", reportDepotEndTime.getText().toString()
				+ ":59");

		// The dialog opens before the request and is closed by the handler's report branch.
		LoadingDialog.showDialog(ReportDepotActivity.this, "正在查询...");
		AnsynHttpRequest.requestByPost(ReportDepotActivity.this,
				"androidCommon_ajaxGetRepotDepot", new ObserverCallBack() {
					@Override
					public void back(String interfacename) {
						// The value object is serialized into the message bundle so that the
						// handler, not this callback, touches the views.
						JSONObject json = JSONObject.fromObject(interfacename);
						if (json != null) {
							JSONObject value = json.getJSONObject("value");
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("info", value.toString());
							msg.obj = "ajaxGetRepotDepot";
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}, param);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 belongs to the start field and 2 to the end field, matching the codes
		// passed to startActivityForResult in onCreate. Only result code 0 with a non-null intent
		// is applied, and the Date under the time extra is formatted to minute precision.
		if (requestCode == 1 && resultCode == 0 && data != null) {

			Date date = (Date) data.getExtras().get("time");
			String str = DateUtil.format(date, "yyyy-MM-dd HH:mm");

			reportDepotStartTime.setText(str);
			reportDepotStartTime.setTag(str);
		}
		if (requestCode == 2 && resultCode == 0 && data != null) {
			Date date = (Date) data.getExtras().get("time");
			String str = DateUtil.format(date, "yyyy-MM-dd HH:mm");

			reportDepotEndTime.setText(str);
			reportDepotEndTime.setTag(str);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_depot);

		reportDepotStartTime = (TextView) findViewById(R.id.report_depot_start_time);
		reportDepotEndTime = (TextView) findViewById(R.id.report_depot_end_time);

		// The default range runs from DateUtil.roundDate of now to the current minute. Both use
		// the same pattern that picker results produce and that the query's seconds suffixes
		// assume.
		reportDepotStartTime.setText(DateUtil.format(
				DateUtil.roundDate(new Date()), "yyyy-MM-dd HH:mm"));
		reportDepotEndTime.setText(DateUtil.format(new Date(),
				"yyyy-MM-dd HH:mm"));

		reportDepotStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each picker opens with its field's current text as the datetime extra. Its
				// result returns to onActivityResult under that field's request code.
				Intent intent = new Intent(getApplicationContext(),
						DialogSelectDateTimeActivity.class);
				intent.putExtra("datetime",
						reportDepotStartTime.getText().toString());
				startActivityForResult(intent, 1);
			}
		});
		reportDepotEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						DialogSelectDateTimeActivity.class);
				intent.putExtra("datetime", reportDepotEndTime.getText()
						.toString());
				startActivityForResult(intent, 2);
			}
		});

		// The adapter is set before ajaxGetChainShops runs, so the notification from the shop
		// reply reaches a spinner that is already bound.
		shopSpinner = (Spinner) findViewById(R.id.report_shop_name);
		shopSpinner.setAdapter(shopAdapter);

		Button submit = (Button) findViewById(R.id.report_depot_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ajaxGetRepotDepot();
			}
		});

		// The report scroll view gets a fixed height: the screen height minus 160 sp in pixels,
		// leaving that room for the rest of the layout. For example, with a 1920-pixel screen and
		// spToPx returning 480, the view is 1440 pixels tall.
		ScrollView sv = (ScrollView) findViewById(R.id.report_depot_scroll);
		Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
		sv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				screenSize.y - CommonUtils.spToPx(getApplicationContext(), 160)));

		// Called last because its reply leads to ajaxGetRepotDepot, which reads the time fields
		// and spinner assigned above.
		ajaxGetChainShops();
	}

	/**
	 * 门店列表适配器
	 */
	private class ShopAdapter extends BaseAdapter {
		public int getCount() {
			return shopListMap.size();
		}

		/**
		 * Both getItem and getItemId return the position rather than the shop. Code that needs the
		 * shop looks it up in shopListMap by position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new TextView is built on every call, and convertView is not reused. Each row is 50 sp
		 * high, padded 10 pixels on the left, carries the shop id as its tag and shows the shop
		 * name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = shopListMap.get(position);

			TextView tv = new TextView(ReportDepotActivity.this);
			tv.setTag(map.get("id").toString());
			tv.setText(map.get("name").toString());
			tv.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
							ReportDepotActivity.this, 50)));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.textTitleBarStyle);

			return tv;
		}
	}
}
