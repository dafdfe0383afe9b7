/*
 * Shows a dialog where the user picks a customer type filter and hands the choice back to the
 * screen that opened it. In onCreate the title bar, scroll view and buttons are built, and the
 * spinner is bound to an adapter that reads customerTypeListMap. The type list is requested last.
 * The server callback rebuilds that list and then posts a message to this dialog's handler, which
 * refreshes the spinner and reselects the type id passed in through params. The search button
 * reads the selected row's tag as the type id, passes it to the parent handler as
 * "searchBtnClick", and closes the dialog.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CustomerInfoSearchActivity extends Dialog {
	Context context;
	Activity activity;
	/**
	 * The adapter reads customerTypeListMap directly, so each entry must hold non-null "id" and
	 * "name" values: getView calls toString on both.
	 */
	CustomerTypeAdapter customerTypeAdapter = new CustomerTypeAdapter();
	List<Map<String, Object>> customerTypeListMap = new ArrayList<Map<String, Object>>();
	Spinner customerTypeSpinner;
	Handler parentHandler;
	/**
	 * Built when the field is initialised, so it handles messages on the thread that constructed
	 * the dialog. When the type list arrives, it refreshes the spinner and reselects the caller's
	 * type, so an earlier filter shows again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxGetCustomerSearchInfos")) {
				customerTypeAdapter.notifyDataSetChanged();
				CommonUtils.selectSpinnerItem(customerTypeSpinner, params.get("customerType").toString());
			}
		}
	};
	/**
	 * Supplied by the caller. Only "customerType" is read, as the id to reselect once the types
	 * have loaded.
	 */
	Map<String, String> params;

	public CustomerInfoSearchActivity(Handler parentHandler, Context context, Activity activity,
			Map<String, String> params) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.parentHandler = parentHandler;
		this.params = params;
	}

	public void ajaxQueryInfos() {
		// This local map hides the params field, so the request is posted with no fields and the
		// field stays untouched for the later reselection.
		HashMap<String, String> params = new HashMap<String, String>();
		AnsynHttpRequest.requestByPost(activity, "androidCommon_ajaxGetCustomerSearchInfos", new ObserverCallBack() {
			@Override
			public void back(String json) {
				JSONObject jsonObject = JSONObject.fromObject(json);
				if (jsonObject != null) {
					jsonObject = jsonObject.getJSONObject("value");
					JSONArray customerTypeArray = jsonObject.getJSONArray("customerTypeArray");
					// The list is rebuilt from scratch. Its first entry is a placeholder with an
					// empty id, which the reset button selects with "". The rows are built apart and
					// swapped in on the UI thread with the adapter's notification, so the spinner
					// never lays out rows it was not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", "");
					map.put("name", "请选择客户类别");
					rows.add(map);
					for (int i = 0; i < customerTypeArray.size(); i++) {
						map = new HashMap<String, Object>();
						map.put("id", customerTypeArray.getJSONObject(i).get("id"));
						map.put("name", customerTypeArray.getJSONObject(i).get("name"));
						rows.add(map);
					}
					UiHelper.swapRows(customerTypeListMap, rows, customerTypeAdapter);
					// The reselection is passed through the handler, which runs on the thread that
					// created it.
					Message m = new Message();
					m.obj = "ajaxGetCustomerSearchInfos";
					m.setData(new Bundle());
					handler.sendMessage(m);
				}
			}
		}, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_customer_info_search);

		LinearLayout titleLayer = (LinearLayout) findViewById(R.id.card_info_search_title);
		// The shared submit-style nav layer is inflated without a parent and added at a height of
		// 50 passed through scaleByDpi.
		LinearLayout layer = (LinearLayout) (LayoutInflater.from(context).inflate(R.layout.base_nav_layer_submit, null));
		titleLayer.addView(layer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(activity, 50)));
		ImageView imageView = (ImageView) layer.findViewById(R.id.nav_back);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomerInfoSearchActivity.this.dismiss();
			}
		});
		TextView textView = (TextView) layer.findViewById(R.id.nav_title);
		textView.setText("查询条件");
		// The nav layer's add icon is blanked, because this dialog has no add action.
		imageView = (ImageView) layer.findViewById(R.id.nav_add);
		imageView.setImageDrawable(null);

		// The scroll view is given the screen height minus 110 dp. For example, if dpToPx returns
		// 330 for 110, a 1920-pixel-high screen gives 1590.
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				CommonUtils.getScreenSizeWithFallback(context).y - CommonUtils.dpToPx(context, 110.0F));
		ScrollView mainScrollView = (ScrollView) findViewById(R.id.customer_info_main_scrollview);
		mainScrollView.setLayoutParams(lp);

		customerTypeSpinner = (Spinner) findViewById(R.id.customer_info_search_spinner_customer_type);
		customerTypeSpinner.setAdapter(customerTypeAdapter);

		Button button = (Button) this.findViewById(R.id.customer_info_search_button_search);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// getSelectedView is null when no row is selected, for example while the list is
				// still empty, and then "" is sent. Otherwise the tag is the id string set in
				// getView, and the placeholder row also gives "".
				View selectedView = customerTypeSpinner.getSelectedView();
				bundle.putString("customerType",
						selectedView == null ? "" : selectedView.getTag().toString());
				Message m = new Message();
				m.setData(bundle);
				m.obj = "searchBtnClick";
				// handleMessage is called directly rather than sent, so the parent acts on the
				// filter synchronously, before this dialog is dismissed.
				parentHandler.handleMessage(m);
				CustomerInfoSearchActivity.this.dismiss();
			}
		});

		button = (Button) this.findViewById(R.id.customer_info_search_button_reset);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reset only moves the spinner back to the placeholder. The parent is not told
				// until search is pressed.
				CommonUtils.selectSpinnerItem(customerTypeSpinner, "");
			}
		});
		// The request is issued after the adapter is attached, so the reselection in the handler
		// always finds the spinner set up.
		ajaxQueryInfos();
	}

	private class CustomerTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return customerTypeListMap.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position rather than the row map. Callers get the id from the view's tag
			// instead.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on each call, and its tag holds the id string that the
			// search button reads back.
			final Map<String, Object> map = customerTypeListMap.get(position);
			TextView itemView = new TextView(context);
			itemView.setTag(map.get("id").toString());
			itemView.setText(map.get("name").toString());
			itemView.setLayoutParams(
					new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(activity, 50)));
			itemView.setGravity(Gravity.CENTER_VERTICAL);
			itemView.setPadding(10, 0, 0, 0);
			return itemView;
		}
	}
}
