/*
 * A dialog for choosing the bill-state filter for the outbound sale search. onCreate builds the
 * title bar, sizes the scroll area and binds the spinner to an adapter over billStateListMap, then
 * calls ajaxQueryInfos. That method fills the list with a placeholder and two fixed states, then
 * posts a message to the dialog's own handler. The handler refreshes the spinner and preselects
 * the state held in params. The search button sends the chosen state id to parentHandler and
 * closes the dialog.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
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

/**
 * 出库销售查询条件选择窗口
 */
public class OutDepotSaleSearchActivity extends Dialog {
	/**
	 * Used only as the context for CommonUtils.scaleByDpi when sizing the title bar and the
	 * spinner rows.
	 */
	Activity activity;
	Context context;
	Spinner billStateSpinner; // 单据状态
	BillStateAdapter billStateAdapter = new BillStateAdapter(); // 单据状态适配器
	/**
	 * Each row is a map with "id" and "name". Index 0 is the placeholder with an empty id, and the
	 * adapter reads rows straight from this list.
	 */
	List<Map<String, Object>> billStateListMap = new ArrayList<Map<String, Object>>(); // 单据状态对象集合
	Handler parentHandler;
	/**
	 * Must contain a "billState" entry, because the handler calls toString on it and a missing
	 * entry would throw.
	 */
	Map<String,String> params;
	
	/**
	 * Only stores references. Views and data are set up later, in onCreate.
	 */
	public OutDepotSaleSearchActivity(Handler parentHandler, Context context,Activity activity, Map<String,String> params) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.parentHandler = parentHandler;
		this.params = params;
	}
	
	// 加载所有信息
	public void ajaxQueryInfos() {
		// 构造单据状态数据源
		final JSONArray data = new JSONArray();
		data.add(new JSONObject().element("id", "WAITING").element("name", "待审核"));
		data.add(new JSONObject().element("id", "CHARGED").element("name", "已审核"));

		// 将数据转为在页面需要且可以使用的类型
		billStateListMap.clear();
		
		// The placeholder goes first so that an empty id means no filter. The clear button selects
		// "" to return to it.
		Map<String, Object> tmp = new HashMap<String, Object>();
		tmp.put("id", "");
		tmp.put("name", "请选择单据状态");
		billStateListMap.add(tmp);

		// After this loop the list holds three rows: the placeholder, WAITING and CHARGED.
		for (int i = 0; i < data.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", data.getJSONObject(i).get("id"));
			map.put("name", data.getJSONObject(i).get("name"));
			billStateListMap.add(map);
		}

		// 通知主线程更新界面
		Message msg = new Message();
		// The handler below tells messages apart by this string in msg.obj.
		msg.obj = "ajaxGetOutDepotSaleSearchInfos";
		Bundle data1 = new Bundle();
		msg.setData(data1);
		handler.sendMessage(msg);
	}

	/**
	 * Created without a Looper argument, so it delivers on the thread that constructs the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.obj.equals("ajaxGetOutDepotSaleSearchInfos")) {
				// The spinner is refreshed before selectSpinnerItem runs, so the item matching the
				// preset state is already there to be found.
				billStateAdapter.notifyDataSetChanged();
				
				//设置查询窗口默认显示信息
				CommonUtils.selectSpinnerItem(billStateSpinner,
						params.get("billState").toString());

			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
        
		this.setContentView(R.layout.out_depot_sale_search);
		
        // 设置顶部标题栏
		LinearLayout top_title_box = (LinearLayout)findViewById(R.id.search_top_title_box);
        // 加载标题栏布局
        LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout params come from p when the view is added.
		LinearLayout top_main = (LinearLayout) inflater.inflate(
				R.layout.layout_title, null);

		 // 绘制屏幕顶部标题栏
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(activity,50));
		top_title_box.addView(top_main, p);
		
		//添加监听
		ImageView backBtn = (ImageView)top_main.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//设置标题文本
		TextView title_text = (TextView)top_main.findViewById(R.id.title_text);
		title_text.setText("查询条件");
		
		 //设置顶部更多按钮不显示背景
        ImageView returnBackground = (ImageView)top_main.findViewById(R.id.title_more_btn);
        returnBackground.setImageDrawable(null);  
        
        // 定义scrollView在显示是的初始高度
        Point screenSize = CommonUtils.getScreenSizeWithFallback(context);
       
        //获取dialog顶部title的高度
        int topTitleHeight = CommonUtils.dpToPx(context,110.0F);
       
        // The scroll height is the screen height minus 110 dp. For example, if dpToPx gives 330
        // px, a 1920 px screen leaves 1590 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                screenSize.y-topTitleHeight);
		ScrollView scrollView = (ScrollView)this.findViewById(R.id.dialog_scroll);
		scrollView.setLayoutParams(params);

		//绑定单据状态下拉框
		billStateSpinner = (Spinner)this.findViewById(R.id.search_bill_state);
		// The adapter is bound before ajaxQueryInfos runs, so the handler's notifyDataSetChanged
		// reaches this spinner.
		billStateSpinner.setAdapter(billStateAdapter);
		
		//绑定查询按钮
		Button searchBtn = (Button)this.findViewById(R.id.search_search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The selected view's tag is the row id set in getView. The placeholder yields "".
				bundle.putString("billState", billStateSpinner.getSelectedView().getTag().toString());
				Message msg = new Message();
				msg.setData(bundle);
				msg.obj = "searchBtnClick";
				// handleMessage is called directly rather than queued, so the parent handles the
				// search before dismiss runs.
				parentHandler.handleMessage(msg);
				dismiss();
			}
		});
		
		//清空筛选按钮
		Button searchBtnClean = (Button)this.findViewById(R.id.search_clean_btn);
		searchBtnClean.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CommonUtils.selectSpinnerItem(billStateSpinner, "");
			}
		});
		ajaxQueryInfos();

	}
	
	
	// 单据状态适配器
	private class BillStateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return billStateListMap.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row map. Callers read the rows through
			// billStateListMap.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = billStateListMap.get(position);
			// A new TextView is built on every call and convertView is not reused. Its tag carries
			// the id that the search button reads.
			TextView textView = new TextView(context);
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(activity,50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			return textView;
		}

	}

}
