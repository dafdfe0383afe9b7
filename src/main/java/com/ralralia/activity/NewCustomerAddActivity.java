/*
 * Runs the form for adding a new customer or editing an existing one, which opens as editing when
 * the starting intent carries an id. On creation it binds the form views, adds the shared nav bar
 * and then calls initData, which posts a query. The query's answer comes back through the handler,
 * which fills the fields and rebuilds the type and intent spinner lists. The save button calls
 * saveObj, which checks the required fields and posts the form. A successful save returns result
 * code 0 with opResult "1" and closes the screen.
 */
package com.ralralia.activity;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

//新增客户界面
public class NewCustomerAddActivity extends BaseActivity{
	LinearLayout footNavCon;
	TextView navTitle;
	EditText customerName;
	EditText plateNo;
	EditText telephone;
	EditText carModel;
	EditText carFrameNo;
	/**
	 * Not typed into: tapping it opens a date picker. saveObj sends its text, not the tag stored
	 * alongside it.
	 */
	TextView nextRevisitTime;
	EditText nextRevisitContent;
	EditText remark;
	Button customerAddSaveBtn;
	Button customerAddScanBtn;
	
	Spinner customerTypeSpinner;
	Spinner customerIntentSpinner;
	
	/**
	 * Both adapters read the list fields below and the spinner fields, so each spinner must be
	 * assigned before its adapter is notified.
	 */
	CustomerTypeAdapter customerTypeAdapter = new CustomerTypeAdapter();
	CustomerIntentAdapter customerIntentAdapter = new CustomerIntentAdapter();
	
	/**
	 * Each entry maps "id" and "name". After a load, index 0 is always a placeholder with an empty
	 * id.
	 */
	List<Map<String,Object>> customerTypeListMap = new ArrayList<Map<String,Object>>();
	List<Map<String,Object>> customerIntentListMap = new ArrayList<Map<String,Object>>();

	/**
	 * Assigned only when the loaded record has an id. For a new customer both stay unassigned and
	 * are still passed to the spinner selection.
	 */
	String defaultCustomerIntent;//默认客户意向
	String defaultCustomerType;//默认客户类型
	/*
	 * 异步刷新
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The two kinds of message are told apart by the string in msg.obj. The handler was
			// built during construction, so it runs on the thread that created the activity and
			// may touch views.
			if (msg.obj.equals("saveObj")) {// 保存接待新客户
				Bundle bundle = msg.getData();
				// 得到返回值
				String key = bundle.getString("key");
				// Only "1" or "0" can arrive here, because the save callback drops every other
				// key. For "0" the server's value text is shown.
				if (key.equals("1")) {// 保存成功
					DialogLauncher.showTimedDialog(getApplicationContext(),
							"提示", "保存成功", 300, false, new DialogMethod() {
								// 设置对话框的方法
								@Override
								public void tipMethod() {
									// Result code 0 plus opResult "1" tells the caller that a
									// record was saved. The static DialogActivity.instances is
									// finished as well.
									Intent intent = getIntent();
									intent.putExtra("opResult", "1");
									setResult(0, intent);
									NewCustomerAddActivity.this.finish();
									DialogActivity.instances.finish();
								}
							});
				} else {// 保存失败
					Toast.makeText(getApplicationContext(),
							bundle.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			if (msg.obj.equals("ajaxQueryOneNewCustomerAndOther")) {// 获取一个新客户和其他信息
				Bundle bundle = msg.getData();
				// 将返回的json字符串转成json对象
				JSONObject value = JSONObject
						.fromObject(bundle.getString("value"));
				// An empty or missing id means add mode, so the fields stay blank and no defaults
				// are set.
				if (!value.optString("id", "").equals("")) {//若是编辑，要显示基本信息
					navTitle.setText("修改新客户");
					
					customerName.setText(value.optString("customerName", ""));
					plateNo.setText(value.optString("plateNo", ""));
					telephone.setText(value.optString("telephone", ""));
					carModel.setText(value.optString("carModel", ""));
					carFrameNo.setText(value.optString("carFrameNo", ""));
					remark.setText(value.optString("remark", ""));
					nextRevisitTime.setText(value.optString("nextRevisitTime", ""));
					nextRevisitContent.setText(value.optString("nextRevisitContent", ""));
					
					defaultCustomerType = value.optString("customerType", "");
					defaultCustomerIntent = value.optString("customerIntent", "");
				}
				
				// getJSONArray requires "types" and "intents" in both add and edit answers.
				JSONArray types = value.getJSONArray("types");// 客户类型
				// Clearing before adding the placeholder stops a repeated answer from duplicating
				// entries.
				customerTypeListMap.clear();
				// 请选择
				Map<String, Object> mapHead = new HashMap<String, Object>();
				mapHead.put("id", "");
				mapHead.put("name", "请选择客户类型");
				customerTypeListMap.add(mapHead);
				for (int i = 0; i < types.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", types.getJSONObject(i).getString("id"));
					map.put("name", types.getJSONObject(i).getString("name"));
					customerTypeListMap.add(map);
				}
				// This triggers the adapter override that re-selects the default, so
				// defaultCustomerType must already be set above.
				customerTypeAdapter.notifyDataSetChanged();
				
				JSONArray intents = value.getJSONArray("intents");// 客户意向
				customerIntentListMap.clear();
				// 请选择
				Map<String, Object> mapHead2 = new HashMap<String, Object>();
				mapHead2.put("id", "");
				mapHead2.put("name", "请选择客户意向");
				customerIntentListMap.add(mapHead2);
				for (int i = 0; i < intents.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", intents.getJSONObject(i).getString("id"));
					map.put("name", intents.getJSONObject(i).getString("name"));
					customerIntentListMap.add(map);
				}
				customerIntentAdapter.notifyDataSetChanged();
				
			}
		}
	};
	
	/**
	 * Decides add or edit from the intent's id and requests the record plus the type and intent
	 * lists. Needs navTitle, so it runs only after onCreate has bound the nav bar.
	 */
	public void initData(){
		//是否是编辑
		String id = getIntent().getStringExtra("id");
		if(CheckUtils.hasText(id)){
			navTitle.setText("编辑新客户");
			// Remembered for saveObj, which sends it as the record id. In add mode it stays unset.
			idStr = id;
		}
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", CheckUtils.trimOrEmpty(id));
		
		// 请求数据，获取一个新客户和其他信息
		AnsynHttpRequest.requestByPost(this,
				"androidQueryId_ajaxQueryOneNewCustomerAndOther",
				new ObserverCallBack() {
					@Override
					public void back(String values) {
						// 将返回的json字符串转成json对象
						JSONObject s = JSONObject.fromObject(values);
						// Only key "1" reaches the handler. Any other answer leaves both spinner
						// lists empty, without even the placeholder.
						if (s != null && s.get("key").equals("1")) {					
							Message msg = new Message();
							msg.obj = "ajaxQueryOneNewCustomerAndOther";
							Bundle bundle = new Bundle();
							// 展示返回的信息
							bundle.putString("value", s.get("value").toString());
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}, maps);
	}

	//选择时间返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the picker launched from nextRevisitTime. Only result code 0 with
		// data changes the date, so backing out keeps the old text.
		if (requestCode == 1) {
			if (resultCode == 0 && data != null) {
				Date date = (Date) data.getExtras().get("time");
				// Uses the same yyyy-MM-dd pattern that was sent to the picker as "model", so the
				// text round-trips when the picker reopens.
				String dateStr = DateUtil.format(date, "yyyy-MM-dd");
				nextRevisitTime.setText(dateStr);// 展示在TextView上
				nextRevisitTime.setTag(dateStr);// 存储该时间
			}
		}
	}

	String idStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_customer_add);

		customerAddSaveBtn = (Button) findViewById(R.id.customer_add_save_btn);
		customerAddSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveObj();
			}
		});
		customerName = (EditText) findViewById(R.id.customer_name);// 客户姓名
		telephone = (EditText) findViewById(R.id.telephone);// 手机号码
		plateNo = (EditText) findViewById(R.id.plate_no);// 车牌号码
		carModel = (EditText) findViewById(R.id.car_model);// 车辆型号
		carFrameNo = (EditText) findViewById(R.id.car_frame_no);// 车架号
		nextRevisitTime = (TextView) findViewById(R.id.next_revisit_time);// 下次来电/来访/回访日期
		nextRevisitTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewCustomerAddActivity.this
						.getApplicationContext(),
						DialogSelectDateTimeActivity.class);
				// Passes the current text so the picker opens at the date already shown.
				intent.putExtra("datetime", nextRevisitTime.getText()
						.toString());
				intent.putExtra("isShowClear", true);
				intent.putExtra("model", "yyyy-MM-dd");
				NewCustomerAddActivity.this.startActivityForResult(intent, 1);
			}
		});
		nextRevisitContent = (EditText) findViewById(R.id.next_revisit_content);// 下次来电/来访/回访内容
		remark = (EditText) findViewById(R.id.remark);// 备注

		LinearLayout bodyCon = (LinearLayout) findViewById(R.id.bodyCon);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The nav bar is inflated with no parent and added to bodyCon below, with its height
		// scaled from 50.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.navbar,
				null);

		customerTypeSpinner = (Spinner) findViewById(R.id.customer_type);
		customerTypeSpinner.setAdapter(this.customerTypeAdapter);

		customerIntentSpinner = (Spinner) findViewById(R.id.customer_intent);
		customerIntentSpinner.setAdapter(this.customerIntentAdapter);

		// 动态添加头部
		bodyCon.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));

		// 返回监听
		ImageView backIv = (ImageView) view.findViewById(R.id.back_iv);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewCustomerAddActivity.this.finish();
			}
		});

		// 获取信息标题
		TextView title = (TextView) view.findViewById(R.id.nav_title);
		// initData and the handler both retitle through this field, so it must be set before
		// initData runs.
		navTitle = title;
		title.setText("新增新客户");

		// 得到屏幕的高度
		Point screenSize = CommonUtils.getScreenSizeDp(this);

		ImageView rightIv = (ImageView) view.findViewById(R.id.right_iv);
		// Clears the right-hand icon; this screen gives it no action.
		rightIv.setImageDrawable(null);
		
		// 获取新客户内容布局
		ScrollView contentSV = (ScrollView) findViewById(R.id.nav_content);
		// 设置内容部分的高度
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this,
						screenSize.y - 100 - 10));
		// The scroll area's height is the screen height in dp minus 100 and 10, then scaled. For
		// example, a 640 dp screen gives 530.
		contentSV.setLayoutParams(layoutParams);
		
		// Called last because the request's answer writes into every view bound above.
		initData();
	}

	// 保存接待新客户对象
	public void saveObj() {
		// 得到客户姓名
		String customerNameStr = customerName.getText().toString();

		// 得到客户类型的id
		View customerTypeSelectedView = customerTypeSpinner.getSelectedView();
		// The tag is the id string that getView put on the row, so the placeholder gives "". With
		// no selected view the id is "" too.
		String customerTypeStr = customerTypeSelectedView == null ? ""
				: CheckUtils.toStringOrEmpty(customerTypeSelectedView.getTag());
		
		// 得到客户意向的id
		View customerIntentView = customerIntentSpinner.getSelectedView();
		String customerIntentStr = customerIntentView == null ? ""
				: CheckUtils.toStringOrEmpty(customerIntentView.getTag());
		
		// 得到手机号
		String telephoneStr = telephone.getText().toString();
		// 得到车牌号
		String plateNoStr = plateNo.getText().toString();
		
		// 得到车型
		String carModelStr = carModel.getText().toString();

		// Only name and plate number are required. Type and intent may go out empty.
		if (CheckUtils.isEmpty(customerNameStr)) {
			Toast.makeText(getApplicationContext(), "顾客名称必须填写",
						Toast.LENGTH_LONG).show();
			return;
		}

		if (CheckUtils.isEmpty(plateNoStr)) {
			Toast.makeText(getApplicationContext(), "车牌号码必须填写",
						Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", idStr);
		maps.put("customerName", CheckUtils.trimOrEmpty(customerNameStr.trim()));
		maps.put("customerType", CheckUtils.trimOrEmpty(customerTypeStr.trim()));
		maps.put("customerIntent", CheckUtils.trimOrEmpty(customerIntentStr.trim()));
		maps.put("telephone", CheckUtils.trimOrEmpty(telephoneStr));
		maps.put("plateNo", CheckUtils.trimOrEmpty(plateNoStr));
		maps.put("carModel", CheckUtils.trimOrEmpty(carModelStr));
		maps.put("carFrameNo", CheckUtils.trimOrEmpty(carFrameNo.getText().toString()));
		maps.put("nextRevisitTime", CheckUtils.trimOrEmpty(nextRevisitTime.getText().toString()));
		maps.put("nextRevisitContent", CheckUtils.trimOrEmpty(nextRevisitContent.getText().toString()));
		maps.put("remark", CheckUtils.trimOrEmpty(remark.getText().toString()));

		// 请求保存对象并刷新主界面
		AnsynHttpRequest.requestByPost(NewCustomerAddActivity.this,
				"androidCommon_ajaxSaveNewCustomer",
				new ObserverCallBack() {
					@Override
					public void back(String values) {
						// 将返回的json字符串转成json对象
						JSONObject s = JSONObject.fromObject(values);
						// An answer that is not "1" or "0" is dropped with no message to the user.
						if (s == null
								|| !(s.get("key").equals("1") || s.get("key")
										.equals("0"))) {
							return;
						}
						// Hands the result to the handler, which shows the dialog or toast on its
						// own thread.
						Message msg = new Message();
						msg.obj = "saveObj";
						Bundle bundle = new Bundle();
						// 键
						bundle.putString("key", s.get("key").toString());
						// 值
						bundle.putString("value", s.get("value").toString());
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}, maps);
	}

	// 客户类型适配器
	private class CustomerTypeAdapter extends BaseAdapter {

		// 获取数量。
		@Override
		public int getCount() {
			// Includes the placeholder row, so after a load the count is always at least 1.
			return customerTypeListMap.size();
		}

		// 获取item对象。
		@Override
		public Object getItem(int position) {
			// Returns the position, not the map. Callers identify the chosen type by the row
			// view's tag.
			return position;
		}

		// 获取item的id。
		@Override
		public long getItemId(int position) {
			return position;
		}

		// 定义并返回每个item的界面。
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 得到该索引对应的map
			Map<String, Object> itemMap = customerTypeListMap.get(position);
			// A new view is built on every call and convertView is not reused. The tag set here is
			// what saveObj reads.
			TextView textView = new TextView(NewCustomerAddActivity.this);
			textView.setTag(itemMap.get("id").toString());
			textView.setText(itemMap.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					CommonUtils.scaleByDpi(NewCustomerAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.selectlist_href);
			return textView;
		}

		@Override
		public void notifyDataSetChanged() {
			// Runs the base notification first, then re-selects defaultCustomerType through
			// CommonUtils.selectSpinnerItem.
			super.notifyDataSetChanged();
			// 选中默认
			CommonUtils.selectSpinnerItem(customerTypeSpinner,
					defaultCustomerType);
		}
	}

	// 客户意向适配器
	private class CustomerIntentAdapter extends BaseAdapter {

		// 获取数量。
		@Override
		public int getCount() {
			return customerIntentListMap.size();
		}

		// 获取item对象。
		@Override
		public Object getItem(int position) {
			return position;
		}

		// 获取item的id。
		@Override
		public long getItemId(int position) {
			return position;
		}

		// 定义并返回每个item的界面。
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 得到该索引对应的map
			Map<String, Object> itemMap = customerIntentListMap.get(position);
			TextView textView = new TextView(NewCustomerAddActivity.this);
			textView.setTag(itemMap.get("id").toString());
			textView.setText(itemMap.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					CommonUtils.scaleByDpi(NewCustomerAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.selectlist_href);
			return textView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// 选中默认
			CommonUtils.selectSpinnerItem(customerIntentSpinner,
					defaultCustomerIntent);
		}
	}
}
