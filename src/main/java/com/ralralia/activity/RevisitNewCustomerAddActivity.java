/*
 * Shows a revisit form for one new customer: it loads the customer's details and choice lists from
 * the server, lets the user pick intent, revisit type, revisit state and a next-revisit date, and
 * posts the form back. onCreate fills the fixed type list, binds views and adapters, builds the
 * nav bar and calls initData last. Server replies are wrapped in Messages whose obj is a string
 * tag and handled by the shared handler, which fills the fields and rebuilds the lists. Each
 * adapter's notifyDataSetChanged reselects its spinner's stored default, so the defaults must be
 * set before the lists are notified.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RevisitNewCustomerAddActivity extends BaseActivity {
	Spinner customerIntentSpinner;
	Spinner revisitTypeSpinner;
	Spinner revisitStateSpinner;
	Button customerAddSaveBtn;
	EditText nextRevisitContent;
	EditText content;
	TextView navTitle;
	TextView customerName;
	TextView plateNo;
	TextView telephone;
	TextView nextRevisitTime;
	ScrollView scrollView;
	String defaultRevisitType;
	String defaultRevisitState;
	String defaultCustomerIntent;
	CustomerIntentAdapter customerIntentAdapter = new CustomerIntentAdapter();
	RevisitTypeAdapter revisitTypeAdapter = new RevisitTypeAdapter();
	RevisitStateAdapter revisitStateAdapter = new RevisitStateAdapter();
	List<Map<String, Object>> customerIntentListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> revisitTypeListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> revisitStateListMap = new ArrayList<Map<String, Object>>();
	
	 /**
	  * Created on the activity's construction thread, so handleMessage runs on that thread's
	  * looper. The string in msg.obj says which request the Bundle answers.
	  */
	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	if (msg.obj.equals("saveObj")) {
	        		Bundle b = msg.getData();	   
	        		final String key = b.getString("key");
	        		String value = b.getString("value");
	        		// Key "1" means the save succeeded. The only other key that reaches here is
	        		// "0" (see the filter in saveObj's callback), and its server message is shown
	        		// as a toast.
	        		if (key.equals("1")) {
	        			DialogLauncher.showTimedDialog(getApplicationContext(),"提示", "保存成功",1000,false ,new DialogMethod() {		
	        				@Override
	        				public void tipMethod() {
	        					// Sends the launching intent back with opResult "1" under result
	        					// code 0. It then finishes this screen and the one held in
	        					// DialogActivity.instances.
	        					Intent intent = getIntent();
	        					intent.putExtra("opResult", "1");
	        					RevisitNewCustomerAddActivity.this.setResult(0,intent);
	        					finish(); 
	        					DialogActivity.instances.finish();
	        				}
	        			});
	        		} else {
	        			Toast toast = Toast.makeText(getApplicationContext(), value, Toast.LENGTH_LONG);
		        		toast.show(); 
	        		}
				} 
				
	        	if (msg.obj.equals("ajaxQueryOneNewCustomerInfo")) {
	        		Bundle b = msg.getData();	   
	        		String value = b.getString("value");
	        		JSONObject jObject = JSONObject.fromObject(value);
	        		// A non-empty revisitId means an existing revisit is being edited, so its
	        		// state, type, intent and content become the defaults. Otherwise the state and
	        		// type defaults stay unset.
	        		if (!jObject.optString("revisitId","").equals("")) {
	    	        	defaultRevisitState = jObject.getString("revisitState");
	    	        	defaultRevisitType = jObject.getString("revisitType");
	    	        	defaultCustomerIntent = jObject.getString("customerIntent");
	    	        	content.setText(jObject.getString("content"));
					}
	        		customerName.setText(jObject.getString("customerName"));
	        		plateNo.setText(jObject.getString("plateNo"));
	        		telephone.setText(jObject.getString("telephone"));
	        		nextRevisitTime.setText(jObject.getString("nextRevisitTime"));
	        		nextRevisitContent.setText(jObject.getString("nextRevisitContent"));
	        		// Assigned whether or not a revisitId came back, so the intent spinner always
	        		// gets the record's intent as its default.
	        		defaultCustomerIntent = jObject.getString("customerIntent");
					
					
					// The JSON is parsed again to read the intents array. Row 0 is a prompt with
					// id "", which saveObj rejects as empty, so a spinner left on the prompt
					// blocks the save.
					JSONArray items = JSONObject.fromObject(b.getString("value")).getJSONArray("intents");		
					customerIntentListMap.clear();
					Map<String,Object> tMap = new HashMap<String, Object>();
					tMap.put("id", "");
					tMap.put("name", "请选择客户意向");
					customerIntentListMap.add(tMap);
					for (int i = 0; i < items.size(); i++) {
						Map<String,Object> map = new HashMap<String, Object>();
						map.put("id", items.getJSONObject(i).getString("id"));
						map.put("name", items.getJSONObject(i).getString("name"));
						customerIntentListMap.add(map);
					}						
					customerIntentAdapter.notifyDataSetChanged();
					
					items = JSONObject.fromObject(b.getString("value")).getJSONArray("states");		
					revisitStateListMap.clear();
					tMap = new HashMap<String, Object>();
					tMap.put("id", "");
					tMap.put("name", "请选择回访状态");
					revisitStateListMap.add(tMap);
					for (int i = 0; i < items.size(); i++) {
						Map<String,Object> map = new HashMap<String, Object>();
						map.put("id", items.getJSONObject(i).getString("id"));
						map.put("name", items.getJSONObject(i).getString("name"));
						revisitStateListMap.add(map);
					}						
					revisitStateAdapter.notifyDataSetChanged();
					// The type list is fixed in onCreate, but it is notified here so its spinner
					// can select defaultRevisitType, which is known only now.
					revisitTypeAdapter.notifyDataSetChanged(); 
				} 
	        }
	};
	    
	/**
	 * Both extras are trimmed, with a missing one sent as an empty string. onCreate calls this
	 * only after navTitle is bound, and the title write below needs that.
	 */
	public void initData() {
		String id = this.getIntent().getStringExtra("id");
		String revisitId = this.getIntent().getStringExtra("revisitId");
		Map<String, String> obj = new HashMap<String, String>();
		obj.put("id", CheckUtils.trimOrEmpty(id));
		obj.put("revisitId", CheckUtils.trimOrEmpty(revisitId));
		
		if (CheckUtils.hasText(revisitId)) {
			navTitle.setText("修改回访");
		}
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneNewCustomerInfoAndOthers", new ObserverCallBack(){

			@Override
			public void back(String data) {
				JSONObject jObject = JSONObject.fromObject(data);
				// Only key "1" replies are passed on to the handler. Any other reply is dropped
				// and the form stays empty.
				if (jObject != null && jObject.get("key").equals("1")) {
					Message message = new Message();
					message.obj = "ajaxQueryOneNewCustomerInfo";
					Bundle b = new Bundle();
					b.putString("value", jObject.get("value").toString());
					message.setData(b);
					handler.sendMessage(message);
				}				
			}
			
		}, obj);
	}
	
	
	/**
	 * All three adapters share this shape. getItem returns the position, not the map, so the
	 * selected id is read back from the row view's tag. getView builds a new TextView each time
	 * and ignores convertView.
	 */
	private class RevisitTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return revisitTypeListMap.size();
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
			Map<String, Object> map = revisitTypeListMap.get(position);
			TextView tList = new TextView(RevisitNewCustomerAddActivity.this);
			// The tag carries the row's id. saveObj reads it from getSelectedView(), so the tag,
			// not the text, is what gets sent.
			tList.setTag(map.get("id").toString());
			tList.setText(map.get("name").toString());
			tList.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					CommonUtils.spToPx(RevisitNewCustomerAddActivity.this, 50)));
			tList.setGravity(Gravity.CENTER_VERTICAL);
			tList.setPadding(10, 0, 0, 0); 
			return tList;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Runs after every data change, so a new list reselects defaultRevisitType. While that
			// default is null, whatever selectSpinnerItem does with null applies.
			CommonUtils.selectSpinnerItem(revisitTypeSpinner, defaultRevisitType); 
		}
	}
	
	private class RevisitStateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return revisitStateListMap.size();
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
			Map<String, Object> map = revisitStateListMap.get(position);
			TextView tList = new TextView(RevisitNewCustomerAddActivity.this);
			tList.setTag(map.get("id").toString());
			tList.setText(map.get("name").toString());
			tList.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					CommonUtils.spToPx(RevisitNewCustomerAddActivity.this, 50)));
			tList.setGravity(Gravity.CENTER_VERTICAL);
			tList.setPadding(10, 0, 0, 0); 
			return tList;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Reselects defaultRevisitState each time the state list is rebuilt by the load
			// handler.
			CommonUtils.selectSpinnerItem(revisitStateSpinner, defaultRevisitState); 
		}
	}
	
	
	private class CustomerIntentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return customerIntentListMap.size();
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
			Map<String, Object> map = customerIntentListMap.get(position);
			TextView tList = new TextView(RevisitNewCustomerAddActivity.this);
			tList.setTag(map.get("id").toString());
			tList.setText(map.get("name").toString());
			tList.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					CommonUtils.spToPx(RevisitNewCustomerAddActivity.this, 50)));
			tList.setGravity(Gravity.CENTER_VERTICAL);
			tList.setPadding(10, 0, 0, 0); 
			return tList;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Reselects defaultCustomerIntent each time the intent list is rebuilt by the load
			// handler.
			CommonUtils.selectSpinnerItem(customerIntentSpinner, defaultCustomerIntent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode 1 matches the date picker started from the nextRevisitTime click listener.
		// The picker returns result code 0 with a Date under "time".
		if (requestCode==1 && resultCode==0 && data != null) {
			Date d = (Date) data.getExtras().get("time");
			// The date is cut to the "yyyy-MM-dd" pattern, the same model passed to the picker.
			// Only the text is later sent by saveObj; the tag copy is not read there.
			String dTime = DateUtil.format(d, "yyyy-MM-dd");
			nextRevisitTime.setText(dTime);
			nextRevisitTime.setTag(dTime);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The type list is built before super.onCreate, with a prompt row (id "") followed by GO
		// and COME. Since that prompt id is empty, saving is blocked until a real type is chosen.
		Map<String,Object> tMap = new LinkedHashMap<String, Object>();
		tMap.put("id", "");
		tMap.put("name", "请选择类型");
		Map<String,Object> aMap = new LinkedHashMap<String, Object>();
		aMap.put("id", "GO");
		aMap.put("name", "回访");
		Map<String,Object> lMap = new LinkedHashMap<String, Object>();
		lMap.put("id", "COME");
		lMap.put("name", "来访");
		revisitTypeListMap.add(tMap);
		revisitTypeListMap.add(aMap);
		revisitTypeListMap.add(lMap);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revisit_new_customer_add);
		// Releases the save lock, so a lock left by an earlier save attempt cannot block saves
		// from this screen.
		CheckUtils.unlock();
		
		customerName = (TextView) findViewById(R.id.customerName);
		plateNo = (TextView) findViewById(R.id.plateNo);
		telephone = (TextView) findViewById(R.id.telephone);
		nextRevisitTime = (TextView) findViewById(R.id.nextRevisitTime);
		
		nextRevisitContent = (EditText) findViewById(R.id.nextRevisitContent);
		customerIntentSpinner = (Spinner) findViewById(R.id.customerIntentSpinner);
		customerIntentSpinner.setAdapter(customerIntentAdapter);

		revisitTypeSpinner = (Spinner) findViewById(R.id.revisitTypeSpinner);
		revisitTypeSpinner.setAdapter(revisitTypeAdapter);
		
		revisitStateSpinner = (Spinner) findViewById(R.id.revisitStateSpinner);
		revisitStateSpinner.setAdapter(revisitStateAdapter);
		
		content = (EditText) findViewById(R.id.content);
		
		nextRevisitTime.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				// The current text is passed so the picker opens on the shown date. isShowClear
				// asks the picker to offer a clear option.
				intent.putExtra("datetime", nextRevisitTime.getText().toString());
				intent.putExtra("isShowClear", true);
				
				intent.putExtra("model", "yyyy-MM-dd");
				startActivityForResult(intent, 1);
			}
		});
	
		customerAddSaveBtn = (Button) findViewById(R.id.customerAddSaveBtn);
		customerAddSaveBtn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				saveObj(); 
			}
		});
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// The scroll area's height is the screen height in dp minus 110, converted with spToPx.
		// For example, a 640 dp tall screen gives spToPx(this, 530).
		Point p = CommonUtils.getScreenSizeDp(this);
		LinearLayout.LayoutParams scrolllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				CommonUtils.spToPx(this, p.y-100-10));
		scrollView.setLayoutParams(scrolllp);
		
		LinearLayout bodyContent = (LinearLayout) findViewById(2131296390);
		LinearLayout navRelativeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav, null);
		bodyContent.addView(navRelativeLayout,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
		ImageView navLeftImageview = (ImageView) navRelativeLayout.findViewById(R.id.navLeftImageview);
		navLeftImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Stored in a field because initData retitles it when a revisitId is present.
		navTitle = (TextView) navRelativeLayout.findViewById(R.id.navTitle);
		navTitle.setText("新客户回访");
		ImageView navRightImageview = (ImageView) navRelativeLayout.findViewById(R.id.navRightImageview);
		// Clears the right icon; this screen uses only the back arrow on the left.
		navRightImageview.setImageDrawable(null);
		
		// Runs last because the load reply writes into the views and spinners bound above.
		initData();
	}
		
	
	public void saveObj() {
		Map<String, String> obj = new HashMap<String, String>();
		// Each field is the trimmed tag of the spinner's selected row. When the spinner has no
		// selected view yet, the field is "".
		String customerIntentField = customerIntentSpinner.getSelectedView() == null ? "" : CheckUtils.trimOrEmpty(customerIntentSpinner.getSelectedView().getTag().toString());
		String revisitTypeField = revisitTypeSpinner.getSelectedView() == null ? "" : CheckUtils.trimOrEmpty(revisitTypeSpinner.getSelectedView().getTag().toString());
		String revisitStateField = revisitStateSpinner.getSelectedView() == null ? "" : CheckUtils.trimOrEmpty(revisitStateSpinner.getSelectedView().getTag().toString());
		
		// The checks run in order (intent, then type, then state). The first empty one shows its
		// prompt and stops the save.
		if (CheckUtils.isEmpty(customerIntentField)) {
			Toast toast = Toast.makeText(getApplicationContext(), "请选择客户意向", Toast.LENGTH_LONG);
    		toast.show(); 
    		return;
		}
		if (CheckUtils.isEmpty(revisitTypeField)) {
			Toast toast = Toast.makeText(getApplicationContext(), "请选择来回访类型", Toast.LENGTH_LONG);
    		toast.show(); 
    		return;
		}
		if (CheckUtils.isEmpty(revisitStateField)) {
			Toast toast = Toast.makeText(getApplicationContext(), "请选择来回访状态", Toast.LENGTH_LONG);
    		toast.show(); 
    		return;
		}       
		
		// These extras go out untrimmed, unlike in initData. A missing revisitId is put as null.
		obj.put("newCustomerId", this.getIntent().getStringExtra("id"));
		obj.put("revisitId", this.getIntent().getStringExtra("revisitId"));
		
		obj.put("nextRevisitTime", nextRevisitTime.getText().toString());
		obj.put("nextRevisitContent", nextRevisitContent.getText().toString());
		obj.put("customerIntent", customerIntentField);
		obj.put("revisitType", revisitTypeField);
		obj.put("revisitState", revisitStateField);
		obj.put("content", content.getText().toString());
		
		// When tryLock returns true, no request is sent. The lock is released in the reply
		// callback and again in onCreate.
		if (CheckUtils.tryLock()) {
			return;
		}
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveRevisitNewCustomer", new ObserverCallBack(){

			@Override
			public void back(String data) {
				// Unlocked before parsing, so any reply re-enables saving even if it is not passed
				// on.
				CheckUtils.unlock();
				JSONObject jObject = JSONObject.fromObject(data);
				// Only keys "1" and "0" reach the handler. Any other reply is dropped without a
				// message to the user.
				if (jObject != null && (jObject.get("key").equals("1") || jObject.get("key").equals("0"))) {					
					Message message = new Message();
					message.obj = "saveObj";
					Bundle b = new Bundle();
					b.putString("key", jObject.get("key").toString());
					b.putString("value", jObject.get("value").toString());
					message.setData(b);
					handler.sendMessage(message);
				}				
			}
			
		}, obj);
	}
}
