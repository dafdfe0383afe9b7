/*
 * Lets a user create or edit a reservation. onCreate wires the form views, then doEndInit posts
 * one request whose reply carries the receiver list and the reservation fields. The network
 * callback refills the spinner rows and hands the reservation JSON to handler, which writes it
 * into the fields on the UI thread. Picker screens return a car or a start time through
 * onActivityResult. saveObj validates the form and posts it, and handler then either closes the
 * screen with an opResult extra or shows the server's message.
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
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ReservationAddActivity extends BaseActivity {


	/**
	 * Spinner adapter that reads accepterListMap. It is attached in onCreate while the list is
	 * still empty, so the spinner has no rows until doEndInit's reply arrives.
	 */
	AccepterAdapter accepterAdapter = new AccepterAdapter();

	List<Map<String,Object>> repairTypeListMap = new ArrayList<Map<String,Object>>();

	Button reservationAddSaveBtn;
	EditText customerName;
	EditText telephone;
	EditText carModel;
	TextView plateNo;
	EditText reservationInfo;
	EditText remark;
	
	TextView endTime;
	Spinner accepterSpinner;
	/**
	 * Receiver rows as maps with "id" and "name". doEndInit builds row 0 as a placeholder with an
	 * empty id, so choosing it sends an empty accepter.
	 */
	List<Map<String,Object>> accepterListMap = new ArrayList<Map<String,Object>>();
	TextView startTime;
	/**
	 * Day and hour of the chosen start time are kept apart from the label text, because saveObj
	 * requires both and sends them as dayInfo and hourInfo.
	 */
	String startTime_curDay;
	String startTime_curHour;
	
	TextView navTitle;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the car picker opened from the plate field. The picked car id goes
		// into plateNo's plain tag, which saveObj sends as carInfoId. Result code 0 is also the
		// value of Activity.RESULT_CANCELED, so only the data != null test separates a real pick
		// from a plain back press.
		if(requestCode == 0 && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();	
			String id = bundle.getString("id");
			String plateNo_temp = bundle.getString("plateNo");
			plateNo.setText(plateNo_temp);
			plateNo.setTag(id);
			carModel.setText(bundle.getString("carModel"));
			customerName.setText(bundle.getString("customerName"));
			telephone.setText(bundle.getString("telephone"));
		}
		// Request code 1 is the date-time dialog. Day and hour are stored separately, and the
		// label shows them joined by a space.
		if(requestCode == 1 && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			startTime_curDay = (String) bundle.get("curDate");
			startTime_curHour = (String) bundle.get("curHour");

			startTime.setText(startTime_curDay+" "+startTime_curHour);
		}
		if(requestCode == 2 && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			Date date = (Date) bundle.get("time");
			
			String cetStr = DateUtil.format(date, "yyyy-MM-dd HH:mm");
			endTime.setText(cetStr);
			endTime.setTag(cetStr);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_add);
		
		// Makes the same CheckUtils.unlock call that the save callback makes after tryLock, before
		// any save can start.
		CheckUtils.unlock();

		reservationInfo = (EditText) findViewById(R.id.reservationAdd_reservationInfo);

		accepterSpinner = (Spinner) findViewById(R.id.reservationAdd_accepter);
		accepterSpinner.setAdapter(accepterAdapter);

		reservationAddSaveBtn = (Button) findViewById(R.id.reservationAdd_saveBtn);
		reservationAddSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveObj();
			}
		});
		

		plateNo = (TextView) findViewById(R.id.reservationAdd_plateNo);
		carModel = (EditText) findViewById(R.id.reservationAdd_carModel);
		customerName = (EditText) findViewById(R.id.reservationAdd_customerName);
		telephone = (EditText) findViewById(R.id.reservationAdd_telephone);
		plateNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservationAddActivity.this.getApplicationContext(), SelectCarInfoActivity.class);
				// The chosen car comes back in onActivityResult under request code 0.
				startActivityForResult(intent, 0);
			}
		});
		
		LinearLayout navContent = (LinearLayout) findViewById(R.id.reservationAdd_navContent);
		LayoutInflater navInflater = LayoutInflater.from(this);
        LinearLayout navView = (LinearLayout) navInflater.inflate(R.layout.nav_backandtitle_top, null);
		ImageView navBackBtn = (ImageView) navView.findViewById(R.id.reservationAdd_back);
		navBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		startTime = (TextView) findViewById(R.id.reservationAdd_startTime);
		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservationAddActivity.this.getApplicationContext(),DialogSelectReservationDateTimeActivity.class);
				// Passes the current label text to the dialog; the reply comes back under request
				// code 1.
				intent.putExtra("datetime", startTime.getText().toString());
				startActivityForResult(intent, 1);
			}
		});

		remark = (EditText) findViewById(R.id.reservationAdd_remark);

		
		// The header's height comes from CommonUtils.scaleByDpi applied to 50.
		navContent.addView(navView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
		navTitle = (TextView) navView.findViewById(R.id.nav_backandtitle_top_title);
		navTitle.setText("新增预约");
		
		ImageView navAddBtn = (ImageView) navView.findViewById(R.id.nav_backandtitle_top_add);
		navAddBtn.setImageDrawable(null);
		
		// Must run after navTitle is looked up, because doEndInit may replace the title.
		doEndInit();
    }

	/**
	 * Created as a field initializer on the main thread, so it is bound to the main looper.
	 * Network callbacks send it messages whose String obj names the reply. Runnables posted to it
	 * run directly and never reach handleMessage, so their null obj is never compared.
	 */
	private Handler handler = new Handler(){
		@Override  
	    public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxGetAccepters")) {
				accepterAdapter.notifyDataSetChanged();
			}
			if(msg.obj.equals("saveObj")) {
				Bundle bundle = msg.getData();	
				// Key "1" means saved: after a 500 ms dialog, the screen returns opResult "1" with
				// result code 0, closes, and also finishes DialogActivity.instances. Any other key
				// that reaches here shows the server text.
				if(bundle.getString("key").equals("1")) {
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 500, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							Intent intent = getIntent();
							intent.putExtra("opResult", "1");
							setResult(0,intent);
							finish();
							DialogActivity.instances.finish();
						}
					});
				} else {
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			if(msg.obj.equals("ajaxQueryOneReservationAndOther")) {
				accepterAdapter.notifyDataSetChanged();				
				Bundle bundle = msg.getData();
				// This string is the whole value object from doEndInit's reply, the same object
				// that held acceptArray.
				JSONObject obj = JSONObject.fromObject(bundle.getString("value"));
				// The reservation id and type ride on plateNo under their own tag keys, and the
				// car id under its plain tag, so saveObj reads all three back from one view.
				plateNo.setTag(R.id.reservationAdd_plateNo_reservationId,obj.optString("reservationId"));
				plateNo.setTag(R.id.reservationAdd_plateNo_reservationType,obj.optString("reservationType"));
				plateNo.setText(obj.optString("plateNo", ""));
				plateNo.setTag(obj.optString("carInfoId", ""));
				// For a WEI_XIN reservation the car picker is switched off; saveObj likewise skips
				// the car check for that type.
				if(obj.optString("reservationType").equals("WEI_XIN")) {
					plateNo.setOnClickListener(null);
				}
				carModel.setText(obj.optString("carModel", ""));
				
				customerName.setText(obj.optString("customerName", ""));
				telephone.setText(obj.optString("telephone", ""));

				startTime.setText(obj.optString("startTime"));
				// The stored day and hour are restored, so a loaded record passes saveObj's time
				// check without reopening the picker.
				startTime_curDay = obj.optString("dayInfo", "");
				startTime_curHour = obj.optString("hourInfo", "");
				reservationInfo.setText(obj.optString("reservationInfo"));
				
				// Runs after the accepter list was swapped in on the UI thread, so the receiver id can
				// be matched against the new entries.
				CommonUtils.selectSpinnerItem(accepterSpinner, obj.optString("receiverId"));
				remark.setText(obj.optString("remark", ""));
			}
			// Runs for every message, the save reply included.
			PermissionChecker.hideLoading(ReservationAddActivity.this);
		};
	};
	
//  ajaxQueryOneReservationAndOther
	public void doEndInit(){
		// The request is sent whether or not the extra is set; only a non-empty id switches the
		// header to the edit title.
		final String reservationId = getIntent().getStringExtra("reservationId");
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", reservationId);
		if(CheckUtils.hasText(reservationId)) {
			navTitle.setText("修改预约");
		}
		
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneReservationAndOther", new ObserverCallBack() {
			@Override
			public void back(String arg0) {
				JSONObject obj = JSONObject.fromObject(arg0);
				if(obj == null) {
					return;
				}
				// Key "1" carries the accepter list, which refills the spinner. Key "0" carries the
				// refusal text, which is shown; any other key shows an error. Both hide the loading
				// indicator.
				if("1".equals(obj.get("key"))) {
					JSONArray acceptArray = obj.getJSONObject("value").getJSONArray("acceptArray");
					// The list is built apart and swapped in on the UI thread with the adapter's
					// notification, so the spinner never lays out rows it was not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					// A placeholder row goes first, so a reply with two receivers yields three
					// rows, with the real ones at positions 1 and 2.
					Map<String, Object> selectAllMap = new HashMap<String, Object>();
					selectAllMap.put("id", "");
					selectAllMap.put("name", "请选择接车人");
					rows.add(selectAllMap);
					for (int i = 0; i < acceptArray.size(); i++) {
						Map<String, Object> meMap = new HashMap<String, Object>();
						meMap.put("id", acceptArray.getJSONObject(i).getString("id"));
						meMap.put("name", acceptArray.getJSONObject(i).getString("name"));
						rows.add(meMap);
					}
					UiHelper.swapRows(accepterListMap, rows, accepterAdapter);
					
					// The reservation fields go to handler, which also selects the spinner row
					// whose id matches receiverId.
					Message m = new Message(); 
					m.obj = "ajaxQueryOneReservationAndOther"; 
			        Bundle bundle = new Bundle();
			        bundle.putString("value", obj.get("value").toString());
			        m.setData(bundle);
			        handler.sendMessage(m);
				} else {
					// For example, key "0" with value "no access" toasts "no access", while key
					// "2" toasts the fixed load-failure text.
					final String text = "0".equals(obj.get("key")) ? obj.get("value").toString() : "加载失败";
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(ReservationAddActivity.this);
							Toast.makeText(ReservationAddActivity.this, text, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}, params);
	}
	
	//---------------------------------------------------- util method begin ---------------------------------------------------- 
	public void saveObj() {
		// The reservation id and type are read from plateNo's keyed tags. They stay empty until a
		// load reply has set them.
		String reservationId = plateNo.getTag(R.id.reservationAdd_plateNo_reservationId) == null ? "" : plateNo.getTag(R.id.reservationAdd_plateNo_reservationId).toString().trim();
		String reservationType = plateNo.getTag(R.id.reservationAdd_plateNo_reservationType) == null ? "" : plateNo.getTag(R.id.reservationAdd_plateNo_reservationType).toString().trim();
		String plateNo_temp = plateNo.getText()== null?"":plateNo.getText().toString().trim();
		String carInfoId = plateNo.getTag() == null ? "" : plateNo.getTag().toString().trim();
		String carModel_temp = carModel.getText()== null?"":carModel.getText().toString().trim();
		

		String customerName_temp = customerName.getText().toString().trim();
		String telephone_temp = telephone.getText().toString().trim();
		String reservationInfo_temp = reservationInfo.getText().toString().trim();
		// The selected row's view carries its id as its tag, set in getView. With no selected view
		// the accepter is empty, the same as for the placeholder row.
		String accepterSpinnerId_temp = accepterSpinner.getSelectedView() == null ? "" : accepterSpinner.getSelectedView().getTag().toString().trim();
		String reservationTypeSpinnerId_temp = reservationInfo.getText().toString();
		String orderNeed = remark.getText().toString().trim();

		// A car is required only when a type is set and it is not WEI_XIN. With an empty type, the
		// check is skipped.
		if(CheckUtils.hasText(reservationType) && !reservationType.equals("WEI_XIN") && CheckUtils.isEmpty(carInfoId)){
			Toast.makeText(getApplicationContext(), "请选择车辆", Toast.LENGTH_LONG).show();
			return;
		}
		if(CheckUtils.isEmpty(startTime_curDay) || CheckUtils.isEmpty(startTime_curHour)){
			Toast.makeText(getApplicationContext(), "请选择预约时间", Toast.LENGTH_LONG).show();
			return;
		}
		
		// String.length counts UTF-16 units, so 50 Chinese characters pass and 51 fail.
		if(orderNeed.length() > 50){
			Toast.makeText(getApplicationContext(), "备注信息不能超过50个字", Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String, String> params = new HashMap<String,String>();
		params.put("reservationId", reservationId);
		params.put("reservationType", reservationType);
		params.put("carInfoId", carInfoId);
		params.put("customerName",CheckUtils.trimOrEmpty(customerName_temp));		
		params.put("plateNo",CheckUtils.trimOrEmpty(plateNo_temp));
		params.put("carModel",CheckUtils.trimOrEmpty(carModel_temp));
		params.put("telephone",CheckUtils.trimOrEmpty(telephone_temp));
		params.put("reservationInfo",CheckUtils.trimOrEmpty(reservationInfo_temp));
		params.put("dayInfo",CheckUtils.trimOrEmpty(startTime_curDay));
		params.put("hourInfo",CheckUtils.trimOrEmpty(startTime_curHour));
		params.put("accepter",CheckUtils.trimOrEmpty(accepterSpinnerId_temp));
		params.put("reservationInfo",CheckUtils.trimOrEmpty(reservationTypeSpinnerId_temp));
		params.put("remark",CheckUtils.trimOrEmpty(orderNeed));

		// When tryLock returns true, nothing is sent; the reply callback releases the lock again
		// with unlock.
		if(CheckUtils.tryLock()){
			return;
		}
		
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveReservation", new ObserverCallBack() {
			@Override
			public void back(String arg0) {
				
				// The lock is released before the reply is parsed, so it is freed even when the
				// parse result is null.
				CheckUtils.unlock();
				
				JSONObject obj = JSONObject.fromObject(arg0);
				if(obj == null) {
					return;
				}
				// Only keys "1" and "0" reach handler; any other key ends here without a message.
				if(obj.get("key").equals("1") || obj.get("key").equals("0") ) {
					

					Message m = new Message(); 
					m.obj = "saveObj"; 
			        Bundle bundle = new Bundle();
			        bundle.putString("key", obj.get("key").toString());
			        bundle.putString("value", obj.get("value").toString());
			        m.setData(bundle);
			        handler.sendMessage(m);
				}
			}
		}, params);
	}
	//---------------------------------------------------- util method end ---------------------------------------------------- 
	
	
	//---------------------------------------------------- adapter method begin ----------------------------------------------------
	private class AccepterAdapter extends BaseAdapter { 

		@Override
		public int getCount() {
			return accepterListMap.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row map; getView reads accepterListMap itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> data = accepterListMap.get(position);

			// A new view is built on every call, ignoring convertView. Its tag holds the row id
			// that saveObj reads back through getSelectedView.
			TextView textView = new TextView(ReservationAddActivity.this);
			textView.setTag(data.get("id").toString());
			textView.setText(data.get("name").toString());
			// Each row's height comes from CommonUtils.scaleByDpi applied to 50, matching the
			// header.
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ReservationAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.content);
			return textView;
		}


	}
	//---------------------------------------------------- adapter method end ---------------------------------------------------- 

}
