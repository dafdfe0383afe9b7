/*
 * Shows a search-condition dialog whose only filter is a bill-state spinner, and hands the chosen
 * state back to the caller's handler. onCreate builds the title bar, sizes the scroll body and
 * binds BillStateAdapter to the spinner, then calls ajaxQueryInfos. That call rebuilds
 * billStateListMap and posts a message to the dialog's own handler, which refreshes the adapter
 * and preselects the state found under "billState" in the params map given to the constructor. The
 * search button reads the selected row's tag and passes it to the parent handler, and the reset
 * button returns the spinner to the placeholder row.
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

public class InDepotBuySearchActivity extends Dialog {
	Handler parentHandler;
	Context context;
	Activity activity;
	/**
	 * Current filter values from the caller; handleMessage reads its "billState" entry, so the map
	 * must hold that key before the dialog is shown.
	 */
	Map<String,String> params;
	
	BillStateAdapter billStateAdapter = new BillStateAdapter();
	/**
	 * Rows behind BillStateAdapter: index 0 is the placeholder with an empty id, followed by the
	 * fixed states. getCount and getView read this list live, so changes appear only after
	 * notifyDataSetChanged.
	 */
	List<Map<String,Object>> billStateListMap = new ArrayList<Map<String,Object>>();
	
	Spinner billStateSpinner;
	
	public InDepotBuySearchActivity(Handler handler,Context context,Activity activity,Map<String,String> params){
		super(context);
		this.activity = activity;
		this.context= context;
		parentHandler = handler;
		this.params = params;
	}

	public void ajaxQueryInfos(){
		//单据状态固定选项
		JSONArray billStateDicDetal = new JSONArray();
			billStateDicDetal.add(new JSONObject().element("id","WAITING").element("name","待审核"));
			billStateDicDetal.add(new JSONObject().element("id","CHARGED").element("name","已审核"));
		// Clearing first keeps repeated calls from stacking duplicate rows; after the loop the
		// list holds three entries: the placeholder, WAITING and CHARGED.
		billStateListMap.clear();
		//构造至下拉列表
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("id", "");
		map.put("name", "请选择单据状态");
		billStateListMap.add(map);
		for(int i=0;i<billStateDicDetal.size();i++){
			map = new HashMap<String,Object>();
			map.put("id", billStateDicDetal.getJSONObject(i).get("id"));
			map.put("name", billStateDicDetal.getJSONObject(i).get("name"));
			billStateListMap.add(map);
		}
		
		Message msg = new Message();
		msg.obj = "ajaxGetInDepotBuySearchInfos";
		Bundle bundle = new Bundle();
		msg.setData(bundle);
		// Routing through the dialog's own handler defers the refresh and preselection to a later
		// message, after onCreate has finished binding the spinner.
		handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			String action = msg.obj.toString();
			// 获取到初始化数据
			if(action.equals("ajaxGetInDepotBuySearchInfos")){
				//刷新数据集合
				billStateAdapter.notifyDataSetChanged();
				// Preselects the state the caller last used, so reopening the dialog with
				// billState "CHARGED" lands on that row.
				CommonUtils.selectSpinnerItem(billStateSpinner, params.get("billState").toString());
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_inspot_buy_search);
		//设置标题栏
		LinearLayout base_title = (LinearLayout)findViewById(R.id.base_title);
		//设置顶部标题
		LayoutInflater inflater = LayoutInflater.from(context);
		final LinearLayout title = (LinearLayout)inflater.inflate(R.layout.base_title, null);
		base_title.addView(title,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(activity,50)));
		ImageView closeBtn = (ImageView)title.findViewById(R.id.base_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		TextView repairRegisterTitle = (TextView)title.findViewById(R.id.base_title_name);
		repairRegisterTitle.setText("查询条件");
		ImageView saveBtn = (ImageView)title.findViewById(R.id.base_save);
		saveBtn.setImageDrawable(null);
		
		// The scroll body's height is the screen's y extent less the pixel value dpToPx gives for
		// 110, and it is passed as the height argument on the next line.
		int bodyWidth = (int)CommonUtils.getScreenSizeWithFallback(context).y - CommonUtils.dpToPx(context,110.0F);
		LinearLayout.LayoutParams forParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bodyWidth);
		ScrollView scrollView = (ScrollView) findViewById(R.id.search_body);
		scrollView.setLayoutParams(forParams);

		//部分信息绑定
		billStateSpinner = (Spinner)findViewById(R.id.search_bill_state);
		billStateSpinner.setAdapter(billStateAdapter);
		
		Button saveBtn2 = (Button)findViewById(R.id.excution_search);
		saveBtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Bundle data = new Bundle();
				// Each spinner row's tag is the id set in getView, so billState is "WAITING",
				// "CHARGED", or the placeholder's empty id when no state was chosen.
				data.putString("billState", billStateSpinner.getSelectedView().getTag().toString());
				
				Message msg = new Message();
				msg.setData(data);
				msg.obj = "searchBtnClick";
				// handleMessage is called directly instead of being sent, so the parent processes
				// the search synchronously on this click before the dialog is dismissed.
				parentHandler.handleMessage(msg);
				
				dismiss();
			}
		});
		
		//设置重置按键监听事件
		Button cancelBtn = (Button)findViewById(R.id.excution_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting selects by the placeholder's empty id, putting the spinner back on the
				// first row without running a search.
				CommonUtils.selectSpinnerItem(billStateSpinner, "");
			}
		});
		
		ajaxQueryInfos();
	}
	
	private class BillStateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return billStateListMap.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row map; the id is read from the row view's tag
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取当前数据
			Map<String,Object> dv = billStateListMap.get(position);
			// A new TextView is built on every call and convertView is ignored, so each row's tag
			// always matches its current list entry.
			TextView dictionaryView = new TextView(context);
			dictionaryView.setTag(dv.get("id").toString());
			dictionaryView.setText(dv.get("name").toString());
			dictionaryView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(activity,50)));
			dictionaryView.setGravity(Gravity.CENTER_VERTICAL);
			dictionaryView.setPadding(10,0,0,0);
			return dictionaryView;
		}
	}
}
