/*
 * Handles adding or editing one customer. onCreate builds the form, fills the province list from
 * RegionData and links the province, city and district spinners so each choice refills the next
 * list. It then calls initData, which posts the intent's "id" to the server. The reply reaches
 * handler, which fills the fields for an existing customer and loads the customer-type and manager
 * lists. saveObj checks the form, posts it, and handler shows the result on the "saveObj" message.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.City;
import com.ralralia.form.District;
import com.ralralia.form.Province;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.RegionData;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The five spinners share one scheme: each has a List of maps with "id" and "name" and an adapter
 * over that list. Index 0 of each list is a placeholder whose id is "", so a spinner left on the
 * placeholder submits an empty value.
 */
public class CustomerAddActivity extends BaseActivity {
	EditText customerName;
	EditText companyName;
	RadioGroup gender;
	EditText telephone;

	Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner areaSpinner;
	Spinner customerTypeSpinner;
	Spinner managerSpinner;

	LinearLayout footNavCon;
	Button customerAddSaveBtn;

	EditText searchEdit;
	ListView customerList;
	/**
	 * Ids to reselect after a list is refilled. handler sets them from the loaded customer, and
	 * the adapters' notifyDataSetChanged overrides pass them to CommonUtils.selectSpinnerItem.
	 */
	String defaultCity;
	String defaultArea;
	String defaultCustomerType;
	String defaultManager;

	ProvinceAdapter provinceAdapter = new ProvinceAdapter();
	CityAdapter cityAdapter = new CityAdapter();
	AreaAdapter areaAdapter = new AreaAdapter();
	CustomerTypeAdapter customerTypeAdapter = new CustomerTypeAdapter();
	ManagerAdapter managerAdapter = new ManagerAdapter();

	/**
	 * Backing lists for the five spinner adapters, read by getCount and getView; the placeholder
	 * entry always goes in first.
	 */
	List<Map<String, Object>> provinceListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> cityListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> areaListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> customerTypeListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> managerListMap = new ArrayList<Map<String, Object>>();

	TextView navTitle;

	/**
	 * 级联查询地区
	 * 
	 * @param districts
	 */
	public void getAreaList(List<District> districts) {
		// Rebuilds the district list as the placeholder followed by one entry per district. An
		// empty list leaves only the placeholder. The notify reselects defaultArea through
		// AreaAdapter's override.
		areaListMap.clear();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("name", "请选择县区");
		areaListMap.add(item);
		for (District district : districts) {
			item = new HashMap<String, Object>();
			item.put("id", district.getId());
			item.put("name", district.getName());
			areaListMap.add(item);
		}
		areaAdapter.notifyDataSetChanged();
	}

	/**
	 * 级联查询地区
	 * 
	 * @param cities
	 */
	public void getCityList(List<City> cities) {
		// The city list is rebuilt the same way as the district list, with the placeholder first.
		cityListMap.clear();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("name", "请选择城市");
		cityListMap.add(item);
		for (City city : cities) {
			item = new HashMap<String, Object>();
			item.put("id", city.getId());
			item.put("name", city.getName());
			cityListMap.add(item);
		}
		// Districts depend on the city, so the district list is reset to its placeholder alone
		// until a city is chosen; both adapters are then notified so each spinner reselects its
		// default.
		areaListMap.clear();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("name", "请选择县区");
		areaListMap.add(item);
		cityAdapter.notifyDataSetChanged();
		areaAdapter.notifyDataSetChanged();
	}

	/**
	 * 查询地区
	 */
	public void getProvinceList() {
		// Appends to provinceListMap without clearing it, so onCreate calls it once, before the
		// adapter is attached. No notify is needed because the spinner has no adapter yet.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("name", "请选择省份");
		provinceListMap.add(item);

		List<Province> provinces = RegionData.getProvinces();
		for (Province province : provinces) {
			item = new HashMap<String, Object>();
			item.put("id", province.getId());
			item.put("name", province.getName());
			provinceListMap.add(item);
		}
		// Starts the city and district spinners with only their placeholders, because no province
		// is chosen yet.
		cityListMap.clear();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("name", "请选择城市");
		cityListMap.add(item);
		areaListMap.clear();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("name", "请选择县区");
		areaListMap.add(item);
	}

	/**
	 * Each row is a new TextView. Its text is the entry's name and its tag is the entry's id.
	 * saveObj reads the id back through getSelectedView().getTag(). getItem and getItemId both
	 * return the position.
	 */
	private class ProvinceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return provinceListMap.size();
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
			Map<String, Object> item = provinceListMap.get(position);
			TextView textView = new TextView(CustomerAddActivity.this);
			// The tag carries the id that gets submitted; for the placeholder it is "".
			textView.setTag(item.get("id").toString());
			textView.setText(item.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
							CustomerAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.spinnerItem);
			return textView;
		}
	}

	private class CityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cityListMap.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * After any change to the city list, it tries to reselect defaultCity, so a loaded
		 * customer's city stays selected when the list is rebuilt.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(citySpinner, defaultCity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> item = cityListMap.get(position);
			TextView textView = new TextView(CustomerAddActivity.this);
			textView.setTag(item.get("id").toString());
			textView.setText(item.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
							CustomerAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.spinnerItem);
			return textView;
		}
	}

	private class AreaAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return areaListMap.size();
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
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(areaSpinner, defaultArea);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> item = areaListMap.get(position);
			TextView textView = new TextView(CustomerAddActivity.this);
			textView.setTag(item.get("id").toString());
			textView.setText(item.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
							CustomerAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.spinnerItem);
			return textView;
		}
	}

	private class CustomerTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return customerTypeListMap.size();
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
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(customerTypeSpinner,
					defaultCustomerType);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> item = customerTypeListMap.get(position);
			TextView textView = new TextView(CustomerAddActivity.this);
			textView.setTag(item.get("id").toString());
			textView.setText(item.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
							CustomerAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.spinnerItem);
			return textView;
		}
	}

	private class ManagerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return managerListMap.size();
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
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(managerSpinner, defaultManager);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> item = managerListMap.get(position);
			TextView textView = new TextView(CustomerAddActivity.this);
			textView.setTag(item.get("id").toString());
			textView.setText(item.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
							CustomerAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.spinnerItem);
			return textView;
		}
	}

	ScrollView scrollView;

	/**
	 * Created with the no-arg constructor while the activity is built, so messages are handled on
	 * that thread's looper. The HTTP callbacks only build a Message, and all view updates happen
	 * here. msg.obj is the string "saveObj" or "ajaxQueryOneCustomerInfo".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("saveObj")) { 
				Bundle b = msg.getData();
				// Key "1" means success and shows a dialog for 2000 ms. Any other key, which
				// saveObj only forwards when it is "0", shows the server's "value" text as a
				// toast.
				if (b.getString("key").equals("1")) {
					DialogLauncher.showTimedDialog(getApplicationContext(),
							"提示", "保存成功", 2000, false, new DialogMethod() {
								@Override
								public void tipMethod() {
									// Returns "opResult" = "1" on the launching intent under
									// RESULT_CANCELED. It then closes this activity and the one
									// held in DialogActivity.instances.
									Intent intent = getIntent();
									intent.putExtra("opResult", "1");
									setResult(RESULT_CANCELED, intent);
									finish();
									DialogActivity.instances.finish();
								}
							});
				} else {
					Toast.makeText(getApplicationContext(), b.getString("value"), Toast.LENGTH_LONG)
							.show();
				}
			}
			// The reply's "value" is parsed three times, once each for customerInfo, customerTypes
			// and managers.
			if (msg.obj.equals("ajaxQueryOneCustomerInfo")) {
				Bundle b = msg.getData();
				JSONObject jsonObj = JSONObject.fromObject(b.getString("value")).getJSONObject("customerInfo");
				// An empty or missing customerId means a new customer, so only the type and
				// manager lists below are loaded.
				if (!jsonObj.optString("customerId", "").equals("")) {
					customerName.setText(jsonObj.getString("customerName"));
					customerName.setTag(jsonObj.getString("customerId"));
					companyName.setText(jsonObj.getString("companyName"));
					telephone.setText(jsonObj.getString("telephone"));
					// Gender checks the matching radio button only for "MALE" or "FEMALE". Any
					// other value leaves the group as the layout set it.
					if (CheckUtils.hasText(jsonObj.getString("gender"))
							&& jsonObj.getString("gender").equals("MALE")) {
						RadioButton male = (RadioButton) gender
								.findViewById(R.id.male);
						male.setChecked(true);
					}
					if (CheckUtils.hasText(jsonObj.getString("gender"))
							&& jsonObj.getString("gender").equals("FEMALE")) {
						RadioButton female = (RadioButton) gender
								.findViewById(R.id.female);
						female.setChecked(true);
					}
					// The defaults are set before the lists are rebuilt. The adapters'
					// notifyDataSetChanged overrides read them at once to reselect the stored
					// city, district and type.
					defaultCity = jsonObj.getString("city");
					defaultArea = jsonObj.getString("area");
					defaultCustomerType = jsonObj.getString("customerType");
					// Selecting the province can fire its listener later, which rebuilds the city
					// list again. defaultCity is still set then, so CityAdapter reselects the same
					// city.
					CommonUtils.selectSpinnerItem(provinceSpinner,
							jsonObj.getString("province"));
					getCityList(RegionData.getCities(new Province(jsonObj
							.getString("province"))));
					getAreaList(RegionData.getDistricts(new City(jsonObj
							.getString("city"))));
				}
				// This is set whether or not a customer was found, so a manager returned for a new
				// customer is still preselected.
				defaultManager = jsonObj.getString("manager");
				JSONArray customerTypes = JSONObject.fromObject(b.getString("value")).getJSONArray("customerTypes");
				// The type list is rebuilt with the placeholder first and then one entry per
				// element of customerTypes. The notify reselects defaultCustomerType.
				customerTypeListMap.clear();
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("id", "");
				item.put("name", "请选择客户类型");
				customerTypeListMap.add(item);
				for (int i = 0; i < customerTypes.size(); i++) {
					item = new HashMap<String, Object>();
					item.put("id", customerTypes.getJSONObject(i)
							.getString("id"));
					item.put("name", customerTypes.getJSONObject(i).getString(
							"name"));
					customerTypeListMap.add(item);
				}
				customerTypeAdapter.notifyDataSetChanged();
				// The manager list is rebuilt the same way, and ManagerAdapter's notify reselects
				// defaultManager.
				JSONArray managers = JSONObject.fromObject(b.getString("value")).getJSONArray("managers");
				managerListMap.clear();
				item = new HashMap<String, Object>();
				item.put("id", "");
				item.put("name", "请选择客户经理");
				managerListMap.add(item);
				for (int i = 0; i < managers.size(); i++) {
					item = new HashMap<String, Object>();
					item.put("id", managers.getJSONObject(i).getString("id"));
					item.put("name", managers.getJSONObject(i).getString("name"));
					managerListMap.add(item);
				}
				managerAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Requires navTitle to be set already, because an intent "id" with text switches the title to
	 * edit mode. A missing id is sent as "" so the same request also returns the type and manager
	 * lists for a new customer.
	 */
	public void initData() {
		String id = getIntent().getStringExtra("id");
		if (CheckUtils.hasText(id))
			navTitle.setText("编辑顾客");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("customerId", CheckUtils.trimOrEmpty(id));
		AnsynHttpRequest.requestByPost(CustomerAddActivity.this,
				"androidQueryId_ajaxQueryOneCustomerInfoAndOther",
				new ObserverCallBack() {
					@Override
					public void back(String result) {
						JSONObject jsonObj = JSONObject.fromObject(result);
						// Only key "1" is forwarded to handler; other replies are dropped and the
						// form stays as it is.
						if (jsonObj != null
								&& jsonObj.get("key").equals("1")) {
							Message msg = new Message();
							msg.obj = "ajaxQueryOneCustomerInfo";
							Bundle b = new Bundle();
							b.putString("value", jsonObj.get("value").toString());
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}
				}, paramMap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_add);
		// This runs before the adapters are attached, so the province spinner starts with the full
		// list and the others hold only placeholders.
		getProvinceList();

		gender = (RadioGroup) findViewById(R.id.gender);
		customerAddSaveBtn = (Button) findViewById(R.id.customerAddSaveBtn);
		customerAddSaveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveObj();
			}
		});

		customerName = (EditText) findViewById(R.id.customerName);
		companyName = (EditText) findViewById(R.id.companyName);
		telephone = (EditText) findViewById(R.id.customerTelephone);
		LinearLayout baseLayout = (LinearLayout) findViewById(R.id.customerAddLayout);

		LinearLayout navLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.nav, null);
		provinceSpinner = (Spinner) findViewById(R.id.provinceSpinner);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the placeholder. Choosing it calls getCityList with an empty list,
				// which leaves the city and district spinners on their placeholders alone.
				if (position != 0) {
					Province province = new Province(provinceListMap.get(
							position).get("id").toString());
					getCityList(RegionData.getCities(province));
				} else {
					getCityList(new ArrayList<City>());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		citySpinner = (Spinner) findViewById(R.id.citySpinner);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The same cascade applies one level down: a real city loads its districts from
				// RegionData, and the placeholder clears them.
				if (position != 0) {
					City city = new City(cityListMap.get(position).get("id")
							.toString());
					getAreaList(RegionData.getDistricts(city));
				} else {
					getAreaList(new ArrayList<District>());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		scrollView = (ScrollView) findViewById(R.id.customerListScrollView);

		Point pt = CommonUtils.getScreenSizeDp(this);
		// The list height leaves room for two 50-unit bars and 10 more units. For example, a
		// height of 640 from getScreenSizeDp gives 640 − 100 − 10 = 530, which CommonUtils.spToPx
		// converts to pixels.
		int listHeight = pt.y - 50 * 2 - 10;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.spToPx(this, listHeight));
		scrollView.setLayoutParams(params);

		areaSpinner = (Spinner) findViewById(R.id.areaSpinner);
		areaSpinner.setAdapter(areaAdapter);

		customerTypeSpinner = (Spinner) findViewById(R.id.customerTypeSpinner);
		customerTypeSpinner.setAdapter(customerTypeAdapter);

		managerSpinner = (Spinner) findViewById(R.id.managerSpinner);
		managerSpinner.setAdapter(managerAdapter);

		// The inflated nav bar is 50 units high, converted with spToPx.
		baseLayout.addView(navLayout, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this,
						50)));
		ImageView returnBtn = (ImageView) navLayout.findViewById(R.id.ret);
		returnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// "Add customer" is the default title. initData, called last, replaces it when an id is
		// passed.
		navTitle = (TextView) navLayout.findViewById(R.id.navTitle);
		navTitle.setText("新增顾客");
		ImageView homeImageView = (ImageView) navLayout.findViewById(R.id.home);
		homeImageView.setImageDrawable(null);
		initData();
	}

	public void saveObj() {
		// The customer id comes from customerName's tag, which handler sets only when it loads an
		// existing customer. For a new customer it is empty.
		String id = CheckUtils.toStringOrEmpty(customerName.getTag());
		String name = customerName.getText().toString();
		String company = companyName.getText().toString();
		String tele = telephone.getText().toString();
		RadioButton genderRadioButton = (RadioButton) gender
				.findViewById(gender.getCheckedRadioButtonId());
		// From here on, the local String gender hides the RadioGroup field. Its value is the
		// checked button's tag.
		String gender = genderRadioButton.getTag().toString();
		String province = provinceSpinner.getSelectedView().getTag().toString();
		String city = citySpinner.getSelectedView().getTag().toString();
		String area = areaSpinner.getSelectedView().getTag().toString();

		// The name is required. A telephone may be empty, but if it is given it must pass
		// CheckUtils.isPhoneNumber. Either failure shows a toast and sends nothing.
		if (CheckUtils.isEmpty(name)) {
			Toast.makeText(getApplicationContext(), "顾客名称必须填写", Toast.LENGTH_LONG)
					.show();
			return;
		} else if (!CheckUtils.isEmpty(tele) && !CheckUtils.isPhoneNumber(tele)) {
			Toast.makeText(getApplicationContext(), "请填写正确的手机号码",
					Toast.LENGTH_LONG).show();
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("customerId", CheckUtils.trimOrEmpty(id)); 
		map.put("customerName", CheckUtils.trimOrEmpty(name));
		// These two spinners have entries only after the server reply reaches handler, so
		// getSelectedView can be null. In that case they submit "".
		View customerTypeView = customerTypeSpinner.getSelectedView();
		View managerView = managerSpinner.getSelectedView();
		map.put("customerType", customerTypeView == null ? ""
				: customerTypeView.getTag().toString());
		map.put("manager", managerView == null ? ""
				: managerView.getTag().toString());
		map.put("companyName", CheckUtils.trimOrEmpty(company));
		map.put("telephone", CheckUtils.trimOrEmpty(tele));
		map.put("gender", CheckUtils.trimOrEmpty(gender));
		map.put("province", CheckUtils.trimOrEmpty(province));
		map.put("city", CheckUtils.trimOrEmpty(city));
		map.put("area", CheckUtils.trimOrEmpty(area));

		// Sends the same field names that handler reads for a loaded customer. A non-empty
		// customerId marks an edit rather than a new record.
		AnsynHttpRequest.requestByPost(CustomerAddActivity.this,
				"androidCommon_ajaxSaveCustomerInfo",
				new ObserverCallBack() {
					@Override
					public void back(String result) {
						JSONObject jsonObj = JSONObject.fromObject(result);
						// Keys "1" and "0" are both forwarded, so the user sees either the success
						// dialog or the server's message. Any other key gets no response.
						if (jsonObj != null && (jsonObj.get("key").equals("1") || jsonObj.get("key").equals("0"))) {
							Message msg = new Message();
							msg.obj = "saveObj";
							Bundle b = new Bundle();
							b.putString("key", jsonObj.get("key").toString());
							b.putString("value", jsonObj.get("value").toString());
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}
				}, map);
	}
}
