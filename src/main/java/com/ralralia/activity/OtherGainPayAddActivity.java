/*
 * Lets the user create or edit one non-operating income or expense record: company, type, subject,
 * amount, time and remark. onCreate builds the views and calls initData, which posts the record id
 * (empty for a new record) and passes the response to the handler. The handler fills the fields
 * and rebuilds the type and subject lists behind the two spinners. Company and time are chosen in
 * other activities and come back through onActivityResult, which keeps the chosen value in the
 * view's tag. saveObj validates the form and posts it, and the handler reports the outcome.
 */
package com.ralralia.activity;

import android.content.Intent;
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

public class OtherGainPayAddActivity extends BaseActivity {
	Button carInfoAddSaveBtn;
	Spinner typeSpinner,subjectSpinner;
	EditText fee,remark;
	TextView company,time;
	/**
	 * Each adapter reads one of the lists below and reselects its default on every refresh. They
	 * are inner classes, so they share the activity's lists, spinners and defaults.
	 */
	TypeAdapter typeAdapter=new TypeAdapter();
	SubjectAdapter subjectAdapter=new SubjectAdapter();
	/**
	 * Rows are maps with "id" and "name" strings. After each load, index 0 is a placeholder with
	 * an empty id, so a spinner left on it fails the empty check in saveObj.
	 */
	List<Map<String,Object>> typeListMap=new ArrayList<Map<String,Object>>();
	List<Map<String,Object>> subjectListMap=new ArrayList<Map<String,Object>>();
	/**
	 * These hold the type and subject of a loaded record and are reselected whenever an adapter is
	 * refreshed. They stay null for a new record.
	 */
	String defaultSubject,defaultType;
	/**
	 * This is set only when the intent's "id" extra has text; otherwise it is null, and saveObj
	 * sends it unchanged as the "id" parameter.
	 */
	String billId;
	TextView navTitle;
	
	public void initData()
	{
		Intent intent = getIntent();
		// A missing or blank id means a new record. The request is still sent, with an empty id,
		// because the same response carries the type and subject lists the form needs.
		String id = intent.getStringExtra("id");
		if(CheckUtils.hasText(id))
		{
			navTitle.setText("编辑营业外收支");
			billId=id;
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("id", CheckUtils.trimOrEmpty(id));
		AnsynHttpRequest.requestByPost(OtherGainPayAddActivity.this,"androidQueryId_ajaxQueryOneOtherGainPayAndOtherInfo",
				new ObserverCallBack() {
					@Override
					public void back(String res) {
						JSONObject jsonObject = JSONObject.fromObject(res);
						if (jsonObject != null && jsonObject.get("key").equals("1")) {
							Message msg = new Message();
							msg.obj = "ajaxQueryOneOtherGainPayAndOtherInfo";
							Bundle b = new Bundle();
							b.putString("value", jsonObject.get("value").toString());
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}
				}, params);		
	}
	
	/**
	 * Messages are told apart by msg.obj: "saveObj" carries a save result, and
	 * "ajaxQueryOneOtherGainPayAndOtherInfo" carries the form data.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if(msg.obj.equals("saveObj")) {
				final Bundle b = msg.getData();
				// Key "1" means saved. Key "0" carries an error text in "value", which is shown as
				// a toast.
				if (b.getString("key").equals("1")) {
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 500, false, new DialogMethod(){
						@Override
						public void tipMethod() {
							// When the timed dialog ends, the caller gets opResult "1" with result
							// code 0. Then this activity and the instance held in
							// DialogActivity.instances are both finished.
							Intent intent=getIntent();
							intent.putExtra("opResult", "1");							
							setResult(0,intent);
							OtherGainPayAddActivity.this.finish();
							DialogActivity.instances.finish();
						}
					});
				}
				else
				{
					Toast.makeText(getApplicationContext(), b.getString("value"),Toast.LENGTH_LONG).show();
				}	
			}
			if(msg.obj.equals("ajaxQueryOneOtherGainPayAndOtherInfo")) {				
				final Bundle b = msg.getData();
				JSONObject jsonObject = JSONObject.fromObject(b.getString("value"));
				// An empty or missing "id" in the response means there is no record to show, so
				// only the time and the option lists are filled.
				if(!jsonObject.optString("id", "").equals(""))
				{
					//查询单条记录信息
					company.setText(OtherGainPayStaticActivity.textOf(jsonObject, "companyName"));
					company.setTag(jsonObject.getString("companyId"));
					fee.setText(OtherGainPayStaticActivity.textOf(jsonObject, "fee"));
					remark.setText(OtherGainPayStaticActivity.textOf(jsonObject, "remark"));
					// The defaults must be set before the adapters are refreshed below, because
					// each refresh reselects them.
					defaultType=jsonObject.getString("accountBillType");
					defaultSubject=jsonObject.getString("subject");
				}	
				// This is outside the id check, so a new record also shows whatever gainPayTime
				// the response carries.
				time.setText(OtherGainPayStaticActivity.textOf(jsonObject, "gainPayTime"));
				
				//类型
				JSONArray jsonArray = JSONObject.fromObject(b.getString("value")).getJSONArray("typeArray");
				typeListMap.clear();
				// The placeholder goes first so the list starts on a choice with an empty id.
				Map<String,Object> mTypeMap = new HashMap<String, Object>();
				mTypeMap.put("id", "");
				mTypeMap.put("name", "请选择类别");
				typeListMap.add(mTypeMap);
				for(int i=0;i<jsonArray.size();i++)
				{
					Map<String,Object> typeMap = new HashMap<String, Object>();
					typeMap.put("id", jsonArray.getJSONObject(i).getString("id"));
					typeMap.put("name", jsonArray.getJSONObject(i).getString("name"));
					typeListMap.add(typeMap);
				}		
				// This is overridden in TypeAdapter to reselect defaultType once the rows change.
				typeAdapter.notifyDataSetChanged();
				
				//科目
				jsonArray = JSONObject.fromObject(b.getString("value")).getJSONArray("subjectArray");
				subjectListMap.clear();
				Map<String,Object> mSubjectMap = new HashMap<String, Object>();
				mSubjectMap.put("id", "");
				mSubjectMap.put("name", "请选择科目");
				subjectListMap.add(mSubjectMap);
				for(int i=0;i<jsonArray.size();i++)
				{
					Map<String,Object> subjectMap = new HashMap<String, Object>();
					subjectMap.put("id", jsonArray.getJSONObject(i).getString("id"));
					subjectMap.put("name", jsonArray.getJSONObject(i).getString("name"));
					subjectListMap.add(subjectMap);
				}
				subjectAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the company picker and 1 is the date-time dialog. Only result code 0
		// is handled, and a null data intent changes nothing.
		if (requestCode==0) {
			switch (resultCode) {
			case 0:
				if (data != null) {
					Bundle bundle = data.getExtras();
					String id = bundle.getString("id");
					String name = bundle.getString("name");
					// The name is shown, and the id is kept in the tag that saveObj sends as
					// companyId.
					company.setText(name);
					company.setTag(id);
				}
				break;
			default:
				break;
			}
		}
		if (requestCode==1) {
			switch (resultCode) {
			case 0:
				if(data!=null)
				{
					Bundle bundle = data.getExtras();
					Date selectDate = (Date)bundle.get("time");
					// The pattern zero-pads every field; a time of 9 hours 5 minutes becomes
					// "09:05:00" in the time part. saveObj sends the displayed text, not the tag.
					String selectDateTime=DateUtil.format(selectDate, "yyyy-MM-dd HH:mm:ss");
					time.setText(selectDateTime);
					time.setTag(selectDateTime);
				}
				break;
	
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_gain_pay_add);
		
		//添加标题栏
		LinearLayout container=(LinearLayout)this.findViewById(R.id.linearLayoutContainer);
		LinearLayout titleLayout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.navtitle, null);
		ImageView cancelBtn=(ImageView)titleLayout.findViewById(R.id.navTitleReturnHomeImageView);
		cancelBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OtherGainPayAddActivity.this.finish();
			}
		});
		// The inflated title bar is added at a height of 50 sp converted to pixels.
		container.addView(titleLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(this, 50)));
		navTitle=(TextView)titleLayout.findViewById(R.id.navTitleName);
		// initData replaces this with the edit title when an id is passed. It runs last, so
		// navTitle is already set.
		navTitle.setText("新增营业外收支");
		ImageView saveBtn=(ImageView)titleLayout.findViewById(R.id.navTitleRightImageView);
		// The right-hand title icon is cleared, because saving uses the button below.
		saveBtn.setImageDrawable(null);
		
		carInfoAddSaveBtn=(Button)this.findViewById(R.id.carInfoAddSaveBtn);
		carInfoAddSaveBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveObj();
			}
		});
		
		company=(TextView)this.findViewById(R.id.otherGainPayCompany);
		company.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OtherGainPayAddActivity.this.getApplicationContext(),SelectOtherCompanyActivity.class);
				// 开启新的activity，返回内容需要判断resultCode，根据resultCode获取不同内容
				OtherGainPayAddActivity.this.startActivityForResult(intent, 0);
			} 			
		});
		
		typeSpinner=(Spinner)this.findViewById(R.id.otherGainPayType);		
		typeSpinner.setAdapter(typeAdapter);
		
		
		subjectSpinner=(Spinner)this.findViewById(R.id.otherGainPaySubject);
		subjectSpinner.setAdapter(subjectAdapter);
	
		fee=(EditText)this.findViewById(R.id.otherGainPayFee);
		time=(TextView)this.findViewById(R.id.otherGainPayTime);
		remark=(EditText)this.findViewById(R.id.otherGainPayRemark);
		
		time.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OtherGainPayAddActivity.this.getApplicationContext(),DialogSelectDateTimeActivity.class);
				// The currently shown text goes out as the "datetime" extra. It stays empty until
				// a value is loaded or chosen.
				intent.putExtra("datetime", time.getText().toString());
				// 开启新的activity，返回内容需要判断resultCode，根据resultCode获取不同内容
				OtherGainPayAddActivity.this.startActivityForResult(intent, 1);
			} 
		});
		
		// This must follow the view lookups, because the response handler writes to these fields
		// and spinners.
		initData();
	}	
	
	public void saveObj()
	{		
		// The checks run in form order and stop at the first failure with a toast, so only one
		// problem is reported at a time.
		Object companyObj=company.getTag();			
		if(CheckUtils.isBlankObject(companyObj))
		{
			Toast.makeText(getApplicationContext(), "请选择往来单位",Toast.LENGTH_LONG).show();
			return;
		}
		
		View typeView = typeSpinner.getSelectedView();
		// The selected row view's tag holds its id, which is set in the adapter's getView.
		String type = typeView == null ? "" : typeView.getTag().toString();
		if(CheckUtils.isEmpty(type))
		{
			Toast.makeText(getApplicationContext(), "请选择类型",Toast.LENGTH_LONG).show();
			return;
		}
		View subjectView = subjectSpinner.getSelectedView();
		String subject = subjectView == null ? "" : subjectView.getTag().toString();
		if(CheckUtils.isEmpty(subject))
		{
			Toast.makeText(getApplicationContext(), "请选择科目",Toast.LENGTH_LONG).show();
			return;
		}
		String feeStr=fee.getText().toString();
		// The amount must pass CheckUtils.isNonNegativeDecimal; anything else stops the save.
		if(!CheckUtils.isNonNegativeDecimal(feeStr))
		{
			Toast.makeText(getApplicationContext(), "请填写金额",Toast.LENGTH_LONG).show();
			return;
		}
		if(CheckUtils.isEmpty(time.getText().toString()))
		{
			Toast.makeText(getApplicationContext(), "请选择时间",Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", billId);
		params.put("companyId", companyObj.toString());
		params.put("type", CheckUtils.trimOrEmpty(type));
		params.put("subject", CheckUtils.trimOrEmpty(subject));
		params.put("time", CheckUtils.trimOrEmpty(time.getText().toString()));			
		params.put("fee", CheckUtils.trimOrEmpty(feeStr));
		params.put("remark", CheckUtils.trimOrEmpty(remark.getText().toString()));

		
		// When CheckUtils.tryLock returns true, nothing is sent. The callback below calls
		// CheckUtils.unlock once a response arrives.
		if (CheckUtils.tryLock()) {
			return;
		}
		
		AnsynHttpRequest.requestByPost(OtherGainPayAddActivity.this,
				"androidCommonTwo_ajaxSaveOtherGainPay",
				new ObserverCallBack() {
					@Override
					public void back(String res) 
					{
						// The unlock happens before parsing, so it runs even when the response is
						// not forwarded.
						CheckUtils.unlock();
						
						JSONObject jsonObject = JSONObject.fromObject(res);
						// Keys other than "1" or "0" are not forwarded, so nothing is shown for
						// them.
						if (jsonObject != null&&(jsonObject.get("key").equals("1")||jsonObject.get("key").equals("0"))) {
							Message msg = new Message();
							msg.obj = "saveObj";
							Bundle b = new Bundle();
							b.putString("key", jsonObject.get("key").toString());
							b.putString("value", jsonObject.get("value").toString());
							msg.setData(b);
							handler.sendMessage(msg);
						}
						
						
					}
				}, params);	
		
	}	
	
	
	/**
	 * This is the spinner adapter over typeListMap. getItem and getItemId both return the
	 * position, and the row id travels in each row view's tag.
	 */
	private class TypeAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return typeListMap.size();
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
			Map<String,Object> mercerMap=typeListMap.get(position);
			// A new TextView is built on every call and convertView is not used. Its tag is what
			// saveObj reads through getSelectedView.
			TextView tv=new TextView(OtherGainPayAddActivity.this);
			tv.setTag(mercerMap.get("id").toString());
			tv.setText(mercerMap.get("name").toString());
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(OtherGainPayAddActivity.this, 50)));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle);
			return tv;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(typeSpinner, defaultType);//重置默认选择
		}
	}
	
	/**
	 * This works like TypeAdapter but over subjectListMap, and it reselects defaultSubject on each
	 * refresh.
	 */
	private class SubjectAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return subjectListMap.size();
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
			// The row's "id" goes into the tag and its "name" into the text. saveObj reads the tag
			// of the selected row as the subject.
			Map<String,Object> mercerMap=subjectListMap.get(position);
			TextView tv=new TextView(OtherGainPayAddActivity.this);
			tv.setTag(mercerMap.get("id").toString());
			tv.setText(mercerMap.get("name").toString());
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(OtherGainPayAddActivity.this, 50)));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle);
			return tv;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(subjectSpinner, defaultSubject);//重置默认选择
		}
	}

}
