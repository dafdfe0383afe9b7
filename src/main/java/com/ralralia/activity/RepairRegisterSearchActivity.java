/*
 * Shows a dialog in which the user picks a bill state and hands it back to the caller's handler as
 * a search condition. onCreate builds the title bar, sizes the scroll area and wires the spinner
 * and the two buttons, then calls ajaxQueryInfos. ajaxQueryInfos fills billStateListMap with a
 * placeholder row and three fixed states, then posts a message to the local handler. That handler
 * refreshes the spinner and preselects the state passed in params under "billState". The search
 * button sends the chosen row's id to parentHandler under the same key and closes the dialog.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RepairRegisterSearchActivity extends Dialog {
	Context context;
	Activity activity;
	Handler parentHandler;
	/**
	 * Read only for its "billState" entry, whose value the handler dereferences, so callers must
	 * supply it; an empty string selects the placeholder row.
	 */
	Map<String, String> params;

	Spinner billStateSpinner;

	BillStateAdapter  billStateAdapter = new BillStateAdapter();

	/**
	 * Backing rows for the spinner; each map holds an "id" and a "name", and BillStateAdapter
	 * reads them by position.
	 */
	List<Map<String, Object>> billStateListMap = new ArrayList<>();

	public  RepairRegisterSearchActivity(Handler parentHandler,Context context, Activity activity, Map<String, String> params) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.parentHandler = parentHandler;
		this.params = params;
	}


	//Fills the spinner list with the fixed bill states
	public void ajaxQueryInfos(){
		JSONArray jsonArray = new JSONArray();
		jsonArray.add(new JSONObject().element("id", "REGISTERED").element("name", "已登记"));
		jsonArray.add(new JSONObject().element("id", "WORKOVER").element("name", "已完工"));
		jsonArray.add(new JSONObject().element("id", "CHARGED").element("name", "已收费"));
							// Clearing first keeps a repeated call from appending a second set.
							// The first row, with an empty id, is the no-selection placeholder, so
							// the three states sit at positions 1 to 3.
							billStateListMap.clear();
							Map<String, Object> map = new HashMap<String,Object>();
							map.put("id", "");
							map.put("name", "请选择单据状态");
							billStateListMap.add(map);
							for (int i = 0; i < jsonArray.size(); i++) {
								Map<String, Object> map1 = new HashMap<String,Object>();
								map1.put("id", jsonArray.getJSONObject(i).get("id"));
								map1.put("name", jsonArray.getJSONObject(i).get("name"));
								billStateListMap.add(map1);
							}
					// The adapter refresh and the preselection run from this queued message, after
					// onCreate has returned, rather than inline.
					Message msg = new Message();
					msg.obj = "ajaxGetRepairRegisterSearchInfos";
					Bundle bundle = new Bundle();
					msg.setData(bundle);
					handler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_register_search);
		LinearLayout titleLayout = (LinearLayout)findViewById(R.id.title);
		LinearLayout titleNavLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_dialog_single_line, null);
		titleLayout.addView(titleNavLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(activity,50)));

		ImageView imageView = (ImageView)titleNavLayout.findViewById(R.id.view_dismiss_dialog);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		TextView textView = (TextView) titleNavLayout.findViewById(R.id.title_name);
		textView.setText("查询条件");
		ImageView imageView1 = (ImageView)titleNavLayout.findViewById(R.id.view_recall_button);
		imageView1.setImageDrawable(null);

		// The scroll area is given the y value of getScreenSizeWithFallback less 110 dp converted
		// to pixels.
		LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.getScreenSizeWithFallback(context).y - CommonUtils.dpToPx(context, 110.0F));
		ScrollView scrollView = (ScrollView)findViewById(R.id.scrollview);
		scrollView.setLayoutParams(scrollLp);

		billStateSpinner = (Spinner)findViewById(R.id.remain_day_spinner);
		billStateSpinner.setAdapter(billStateAdapter);
		Button button = (Button)findViewById(R.id.complete_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// getView stores each row's id as the tag of its TextView, so the selected view's
				// tag is the state id, e.g. "WORKOVER", or an empty string for the placeholder.
				String billState = billStateSpinner.getSelectedView().getTag().toString();
				bundle.putString("billState",billState);
				Message msg = new Message();
				msg.setData(bundle);
				msg.obj = "searchBtnClick";
				// handleMessage is called directly rather than sent, so the parent handles the
				// search synchronously within this click, before dismiss runs.
				parentHandler.handleMessage(msg);
				dismiss();
			}
		});

		button = (Button)findViewById(R.id.clean_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passing the empty id targets the placeholder row, clearing the condition without
				// closing the dialog.
				CommonUtils.selectSpinnerItem(billStateSpinner,"");
			}
		});

		ajaxQueryInfos();
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxGetRepairRegisterSearchInfos")) {
				billStateAdapter.notifyDataSetChanged();
				CommonUtils.selectSpinnerItem(billStateSpinner, params.get("billState").toString());
			}
		}
	};

	/**
	 * getItem returns the position rather than the row map, so values reach callers only through
	 * the view tag set in getView.
	 */
	private class BillStateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return billStateListMap.size();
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
			Map<String, Object> data = billStateListMap.get(position);
			// A new TextView is built on every call; convertView is not reused.
			TextView textView = new TextView(context);
			textView.setTag(data.get("id").toString());
			textView.setText(data.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(activity, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10,0,0,0);
			return textView;
		}
	}
}
