/*
 * Edits or creates a partner record on an Android screen. onCreate builds the views and calls
 * initData, which fetches the record together with the share-way and state option lists. The
 * server callbacks send messages to handler, which fills the fields and both spinners and handles
 * the save result. Each adapter reselects its stored default whenever it is notified of a change.
 * saveObj validates the form, posts it while guarded by the CheckUtils lock, and passes the reply
 * to handler. Choosing a customer goes through SelectCustomerActivity, and onActivityResult
 * applies the result.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerPartnerAddActivity extends BaseActivity{

	Button carInfoAddSaveBtn;
	TextView customerInfo;
	EditText telephone;
	Spinner shareWaySpinner,stateSpinner;
	TextView navTitle;
	

	ShareWayAdapter shareWayAdapter = new ShareWayAdapter();
	StateAdapter stateAdapter = new StateAdapter();
	
	ScrollView scrollView;	
	public void initData(){		
		// An "id" extra with text means an existing partner is being edited, so the title changes.
		// Without one, an empty id is sent, and the reply is still used to load the option lists.
		String customerPartnerId = getIntent().getStringExtra("id");
		if(CheckUtils.hasText(customerPartnerId)){
			navTitle.setText("编辑分红车主");
		}
		
		final Map<String,String> requestMap = new HashMap<String, String>();
		requestMap.put("customerPartnerId",CheckUtils.trimOrEmpty(customerPartnerId));
				
		AnsynHttpRequest.requestByPost(CustomerPartnerAddActivity.this,"androidQueryId_ajaxQueryOneCustomerPartnerAndOther", new ObserverCallBack() {
			@Override
			public void back(String value) {	
				net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(value);
				// Only replies with key "1" go on to the handler; any other reply leaves the form
				// unfilled.
				if(json != null && json.get("key").equals("1")){					
					net.sf.json.JSONObject data = json;
					Message msg = new Message();
					msg.obj = "ajaxQueryOneCustomerPartnerAndOther";
					Bundle bundle = new Bundle();
					bundle.putString("value", data.get("value").toString());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}			
		}, requestMap);
	}
	

	//用于保存和编辑回调 
    private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.obj.equals("saveObj")){
					Bundle bundle = msg.getData();
					String key = bundle.getString("key");
					if(key.equals("1")){
						// On success a 300-duration timed dialog appears, then returns
						// "opResult"="1" under RESULT_CANCELED and closes both this activity and
						// DialogActivity.instances.
						DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 300, false,
						new DialogMethod() {		
							@Override
							public void tipMethod() {
								Intent i = getIntent();
								i.putExtra("opResult", "1");
								setResult(RESULT_CANCELED, i);
								CustomerPartnerAddActivity.this.finish();
								DialogActivity.instances.finish();
							}
						});
					}
					else
					{
						// Only key "0" can reach here, because the save callback forwards nothing
						// else.
						Toast.makeText(getApplicationContext(),bundle.getString("value"),Toast.LENGTH_LONG).show();							
					}
				}
				if(msg.obj.equals("ajaxQueryOneCustomerPartnerAndOther")){
					Bundle bundle = msg.getData();
					net.sf.json.JSONObject cusj = net.sf.json.JSONObject.fromObject(bundle.getString("value"));
					// Existing-record fields are filled only when the reply has a non-empty
					// customerPartnerId. The partner id goes under the R.id.cameraButton tag key
					// and the customer id under the plain tag; saveObj reads both.
					if(!cusj.optString("customerPartnerId", "").equals("")){
					customerInfo.setTag(R.id.cameraButton,cusj.optString("customerPartnerId"));
					customerInfo.setTag(cusj.getString("customerId"));
					customerInfo.setText(cusj.getString("customerName"));
					telephone.setText(cusj.getString("telephone"));
					// The defaults must be set before the adapters are notified below, because
					// their notifyDataSetChanged reselects these values.
					defaultShareWay = cusj.getString("shareWay");
					defaultState = cusj.getString("state");
					}
					
					net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(bundle.getString("value"));
					net.sf.json.JSONArray ways = json.getJSONArray("shareWays");
					
					shareWayListMap.clear();
					// Position 0 is always a placeholder with an empty id, so an untouched spinner
					// fails validation in saveObj. For example, two share ways from the server
					// give three rows.
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("id", "");
					map.put("name", "请选择分红方案");
					shareWayListMap.add(map);
					for(int i=0;i<ways.size();i++){
						map = new HashMap<String, Object>();
						map.put("id", ways.getJSONObject(i).getString("id"));
						map.put("name", ways.getJSONObject(i).getString("name"));
						shareWayListMap.add(map);
					}
					shareWayAdapter.notifyDataSetChanged();
					
					json = net.sf.json.JSONObject.fromObject(bundle.getString("value"));
					net.sf.json.JSONArray states = json.getJSONArray("states");
					stateListMap.clear();
					map = new HashMap<String, Object>();
					map.put("id", "");
					map.put("name", "请选择分红状态");
					stateListMap.add(map);
					for(int j=0;j<states.size();j++){
						map = new HashMap<String, Object>();
						map.put("id", states.getJSONObject(j).getString("id"));
						map.put("name", states.getJSONObject(j).getString("name"));
						stateListMap.add(map);
					}					
					stateAdapter.notifyDataSetChanged();
				}
			}
    	};
	/**
	 * Keyed by the option-list contents; both lists are rebuilt from scratch on each query reply.
	 */
	PopupWindow popupWindow;
	
	List<Map<String,Object>> shareWayListMap = new ArrayList<Map<String,Object>>();
	List<Map<String,Object>> stateListMap = new ArrayList<Map<String,Object>>();	
	Map<String,Object> imageMap = new LinkedHashMap<String, Object>();	
			
	String defaultShareWay;
	String defaultState;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 		
		// Request code 0 is the customer picker; resultCode 0 equals RESULT_CANCELED, the code
		// this screen expects it to return with data. The chosen id becomes the plain tag that
		// saveObj sends as customerId, and the telephone defaults to "".
		if(requestCode==0 && resultCode == 0){
			if(null != data) {
				Bundle bundle = data.getExtras();
				String id = bundle.getString("id");
				String customerName = bundle.getString("customerName");
				customerInfo.setText(customerName);
				customerInfo.setTag(id);
				telephone.setText(bundle.getString("telephone", ""));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.customer_partner_add);
		
		carInfoAddSaveBtn = (Button)findViewById(R.id.carInfoAddSaveBtn);
		carInfoAddSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				saveObj();
			}
		});
		
		LinearLayout mContentLayout = (LinearLayout) findViewById(R.id.customerPartnerContent);
		LinearLayout navBar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_bar_layout, null);
		ImageView closeBtn = (ImageView)navBar.findViewById(R.id.nav_cancel_img);
		closeBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CustomerPartnerAddActivity.this.finish();
			}
		});
		
		mContentLayout.addView(navBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(this, 50)));		
		
		customerInfo = (TextView) findViewById(R.id.customerInfo);	
		customerInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),SelectCustomerActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		
		
		telephone = (EditText) findViewById(R.id.telephone);
		
		shareWaySpinner = (Spinner) findViewById(R.id.shareWaySpinner);
		shareWaySpinner.setAdapter(shareWayAdapter);
		stateSpinner = (Spinner) findViewById(R.id.stateSpinner);
		stateSpinner.setAdapter(stateAdapter);
		
		
		navTitle = (TextView)navBar.findViewById(R.id.nav_title);
		navTitle.setText("新增分红车主");

		
		ImageView rightBtn = (ImageView)navBar.findViewById(R.id.nav_right_img);
		rightBtn.setImageDrawable(null);
		
		scrollView = (ScrollView) findViewById(R.id.customerPartnerInfoScrollLayout);
		
	
		Point size = CommonUtils.getScreenSizeDp(this);
		// The scroll area's height is the screen height in dp minus 110, then scaled. For example,
		// a 640 dp screen gives scaleByDpi(this, 530).
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this,size.y-100-10)));
		
		// Called last, because the reply handling uses navTitle, the views and the adapters set up
		// above.
		initData();
	}

	
	
	public void saveObj(){
		// Validation stops at the first failure: the customer tag must be present and non-empty,
		// the telephone must be non-blank, and each spinner's selected row must have a non-empty
		// id tag.
		if(customerInfo.getTag()==null){
			Toast.makeText(getApplicationContext(),"请选择客户",Toast.LENGTH_LONG).show();
			return;
		}
		if(CheckUtils.isEmpty((customerInfo.getTag().toString()))){
			Toast.makeText(getApplicationContext(),"请选择推广客户",Toast.LENGTH_LONG).show();
			return;
		}
		if(CheckUtils.isEmpty(CheckUtils.trimOrEmpty(telephone.getText().toString()))){
			Toast.makeText(getApplicationContext(),"请填写手机号码",Toast.LENGTH_LONG).show();
			return;
		}
		if(shareWaySpinner.getSelectedView() == null || CheckUtils.isEmpty((shareWaySpinner.getSelectedView().getTag().toString()))){
			Toast.makeText(getApplicationContext(),"请选择分红方案",Toast.LENGTH_LONG).show();
			return;
		}
		if(stateSpinner.getSelectedView() == null || CheckUtils.isEmpty((stateSpinner.getSelectedView().getTag().toString()))){
			Toast.makeText(getApplicationContext(),"请选择分红状态",Toast.LENGTH_LONG).show();
			return;
		}

		Map<String,String> requestMap = new HashMap<String, String>();
		// The partner id tag is only set after an existing record was loaded.
		requestMap.put("customerPartnerId", CheckUtils.toStringOrEmpty(customerInfo.getTag(R.id.cameraButton)));
		requestMap.put("customerId", CheckUtils.trimOrEmpty(customerInfo.getTag().toString()));
		requestMap.put("telephone", CheckUtils.trimOrEmpty(telephone.getText().toString()));
		requestMap.put("shareWay", CheckUtils.trimOrEmpty(shareWaySpinner.getSelectedView().getTag().toString()));
		requestMap.put("state", CheckUtils.trimOrEmpty(stateSpinner.getSelectedView().getTag().toString()));
		
		// 防止重复提交
		if(CheckUtils.tryLock()){
			return;
		}
		
		AnsynHttpRequest.requestByPost(CustomerPartnerAddActivity.this,"androidCommon_ajaxSaveCustomerPartner", new ObserverCallBack() {			
			@Override
			public void back(String value) {
				CheckUtils.unlock();
				net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(value);
				// Keys other than "1" and "0" are ignored without any message to the user.
				if(json != null && (json.get("key").equals("1") || json.get("key").equals("0"))){
					Message msg = new Message();
					msg.obj = "saveObj";
					Bundle bundle = new Bundle();
					bundle.putString("key", json.get("key").toString());
					bundle.putString("value", json.get("value").toString());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}			
		}, requestMap);
	}
	
	private class ShareWayAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return shareWayListMap.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Both the item and its id are just the position; the option's real id travels in the
			// row view's tag instead.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Map<String,Object> obj = shareWayListMap.get(position);
			// A new TextView is built for every call and convertView is not reused. Its tag holds
			// the option id that saveObj reads from getSelectedView.
			TextView branchName = new TextView(CustomerPartnerAddActivity.this);
			branchName.setTag(obj.get("id").toString());
			branchName.setText(obj.get("name").toString());
			branchName.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(CustomerPartnerAddActivity.this,50)));
			branchName.setGravity(Gravity.CENTER_VERTICAL);
			branchName.setPadding(10, 0, 0, 0);
			branchName.setTextAppearance(R.style.listItemBlackTextStyle);
			
			return branchName;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(shareWaySpinner, defaultShareWay);
		}
	}
	
	/**
	 * Mirrors ShareWayAdapter, but reads stateListMap and reselects defaultState on each change.
	 */
	private class StateAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return stateListMap.size();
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
			
			Map<String,Object> obj = stateListMap.get(position);
			TextView branchName = new TextView(CustomerPartnerAddActivity.this);
			branchName.setTag(obj.get("id").toString());
			branchName.setText(obj.get("name").toString());
			branchName.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(CustomerPartnerAddActivity.this,50)));
			branchName.setGravity(Gravity.CENTER_VERTICAL);
			branchName.setPadding(10, 0, 0, 0);
			branchName.setTextAppearance(R.style.listItemBlackTextStyle);
			
			return branchName;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(stateSpinner, defaultState);
		}
	}
}
