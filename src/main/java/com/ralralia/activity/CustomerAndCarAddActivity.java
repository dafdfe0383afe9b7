/*
 * Runs the Android screen for entering a new customer together with one car, and sends both to the
 * server in one save request. onCreate wires the form and fills the province, city and district
 * spinners from RegionData. initData asks the server for customer types and managers, and answers
 * from network callbacks and worker threads come back as Messages to the shared handler, told
 * apart by the string in msg.obj. Camera, scanner, date and car-model screens return through
 * onActivityResult, which fills fields or adds a photo tile that is written to a file and uploaded
 * at once. saveObj validates the form, waits for all started uploads, collects the uploaded image
 * addresses from the tiles and posts everything, and on success the created ids go back to the
 * caller on the launching Intent.
 */
package com.ralralia.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.ralralia.form.SystemConfiguration;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.UploadUtilsAsync;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.RegionData;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.UiHelper;
import com.ralralia.view.TFlowLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CustomerAndCarAddActivity extends BaseActivity {
	
	EditText customerName;
	EditText companyName;
	EditText address;
	RadioGroup gender;
	Button customerAddSaveBtn;
	Button customerAddImageBtn;
	Button customerAddScanBtn;
	TextView navTitle;
	EditText searchEdit;
	ListView customerList;
	Spinner customerTypeSpinner;
	Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner areaSpinner;
	Spinner managerSpinner;
	ScrollView scrollView;
	LinearLayout footNavCon;
	
	EditText plateNo;
	EditText carModel;
	EditText carFrameNo;
	EditText carEnginNo;
	EditText currentMiles;
	TextView insureTime;
	TextView carRemark;
	
	/**
	 * One adapter per spinner, each reading the matching list below. Whenever a list is filled,
	 * its first entry is a placeholder with id "", so spinner position 0 means nothing is chosen.
	 */
	ProvinceAdapter provinceAdapter = new ProvinceAdapter();
	CityAdapter cityAdapter = new CityAdapter();
	AreaAdapter areaAdapter = new AreaAdapter();
	CustomerTypeAdapter customerTypeAdapter = new CustomerTypeAdapter();
	ManagerAdapter managerAdapter = new ManagerAdapter();
	/**
	 * Rows are maps with "id" and "name". The adapters tag each row view with the id, and saveObj
	 * sends the tag of the selected view, so a placeholder selection is sent as an empty string.
	 */
	List<Map<String, Object>> provinceListMap = new ArrayList<Map<String,Object>>();
	List<Map<String, Object>> cityListMap = new ArrayList<Map<String,Object>>();
	List<Map<String, Object>> areaListMap = new ArrayList<Map<String,Object>>();
	List<Map<String, Object>> customerTypeListMap = new ArrayList<Map<String,Object>>();
	List<Map<String, Object>> managerListMap = new ArrayList<Map<String,Object>>();

	
	// 拍照上传图片
	Map<String, Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
	/**
	 * Flow container holding one wrapper LinearLayout per photo, built by addImage. saveObj walks
	 * its children to collect the uploaded addresses, and imageMap above caches downloaded bitmaps
	 * keyed by their click-through url.
	 */
	TFlowLayout carInfoImageList;
	/**
	 * Request codes for startActivityForResult. PICK_PHOTO (1) is used both by the insurance date
	 * dialog and by the gallery pick, and onActivityResult tells them apart by result code: 0 for
	 * the date, RESULT_OK for the gallery.
	 */
	private static final int TAKE_PHOTO_IMAGE = 0;
	private static final int CHOOSE_CAR_MODEL = 80;
	private static final int TAKE_PHOTO_PLATE_NO = 97;
	private static final int TAKE_PHOTO_VIN = 98;
	private static final int TAKE_PHOTO = 99;
	/**
	 * Both are set in onCreate from the screen size. IMAGE_WIDTH is the side of each square photo
	 * tile.
	 */
	private static  int DELETE_BTN_HEIGHT;
	private static  int IMAGE_WIDTH;
	PopupWindow popupWindow;
	PopupWindow mask;
	private static final int PICK_PHOTO = 1;
	private String photoPath;
	private Uri photoUri;
	private File tempFile;
	/**
	 * Brand and style ids returned by ChooseCarBrandActivity. They stay null until a model is
	 * picked, and saveObj passes them through CheckUtils.trimOrEmpty.
	 */
	String brandId;
	String styleId;
	ImageView takePhoto;
	ImageView takePhotoPlateNo;
	ImageView chooseCarModel;
	ImageView deleteInfo;
	
	/**
	 * Values the customer-type and manager adapters reselect after each refresh. defaultManager is
	 * taken from the carInfo returned by the query in initData.
	 */
	String defaultCustomerType;
	String defaultManager;
	public static Bitmap resultBitmap;
	/* 文件上传使用的变量开始*/
	public static int needUploadTotal = 0;
	public static int haveUploadTotal = 0;
	/**
	 * Built on the main thread that creates the activity, so network callbacks and the worker in
	 * getImageFromURL hand their results here before views are touched. msg.obj holds one of three
	 * fixed strings that pick the branch below, and the payload travels in the Message bundle.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("saveObj")) {
				final Bundle resultBundle = msg.getData();
				// Key "1" is success. The callback in saveObj forwards only keys "1" and "0", so
				// key "0" lands in the else branch, which shows the server's value text.
				if (resultBundle.getString("key").equals("1")) {
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 500, false, new DialogMethod() {

						@Override
						public void tipMethod() {
							// Runs once the timed dialog is done. The server value is parsed as
							// the created record, and its ids and fields are put on the Intent
							// that started this screen so the caller can read them in its own
							// onActivityResult.
							JSONObject createdObj = JSONObject.fromObject(resultBundle.getString("value"));
							
							Intent intent = getIntent();
							intent.putExtra("opResult", "1");
							intent.putExtra("customerId", createdObj.getString("customerId"));
							intent.putExtra("customerName", createdObj.getString("customerName"));
							intent.putExtra("telephone", createdObj.getString("telephone"));
							intent.putExtra("carModel", createdObj.getString("carModel"));
							intent.putExtra("carId", createdObj.getString("carId"));
							intent.putExtra("plateNo", createdObj.getString("plateNo"));
							intent.putExtra("discount", createdObj.getString("discount"));
							intent.putExtra("discountPart", createdObj.getString("discountPart"));
							intent.putExtra("currentMiles", createdObj.getString("currentMiles"));
							// The caller receives result code 0 (the value of RESULT_CANCELED).
							// The screen held in DialogActivity.instances is closed as well.
							CustomerAndCarAddActivity.this.setResult(0, intent);
							CustomerAndCarAddActivity.this.finish();
							DialogActivity.instances.finish();
						}
					});
				} else {
					Toast.makeText(getApplicationContext(), resultBundle.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			
			// Answer to the query from initData. It rebuilds the customer-type and manager lists,
			// each with a placeholder first, and the adapters then reselect their defaults.
			if (msg.obj.equals("ajaxQueryOneCarAndCustomerInfoAndOther")) {
				
				Bundle b = msg.getData();
				JSONObject data = JSONObject.fromObject(b.getString("value"));
				JSONObject carInfo = data.getJSONObject("carInfo");
				boolean createFromCarService = true;
				if (carInfo.optString("carId", "").equals("")) {
					createFromCarService = false;
				}
				
				if (!createFromCarService) {
					
				}
				
				// Set before managerAdapter.notifyDataSetChanged below, because that override
				// reselects defaultManager in the spinner.
				defaultManager = carInfo.getString("manager");
				
				JSONArray customerTypeArray = JSONObject.fromObject(b.getString("value")).getJSONArray("customerTypes");
				customerTypeListMap.clear();
				// Placeholder at index 0 keeps the same layout as the region lists, so position 0
				// always means no customer type is chosen.
				Map<String, Object> t = new HashMap<String, Object>();
				t.put("id", "");
				t.put("name", "请选择客户类型");
				customerTypeListMap.add(t);
				for (int i = 0; i < customerTypeArray.size(); i++) {
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("id", customerTypeArray.getJSONObject(i).getString("id"));
					tmp.put("name", customerTypeArray.getJSONObject(i).getString("name"));
					customerTypeListMap.add(tmp);
				}
				customerTypeAdapter.notifyDataSetChanged();
				
				JSONArray managerArray = JSONObject.fromObject(b.getString("value")).getJSONArray("managers");
				managerListMap.clear();
				Map<String, Object> tm = new HashMap<String, Object>();
				tm.put("id", "");
				tm.put("name", "请选择客户经理");
				managerListMap.add(tm);
				for (int i = 0; i < managerArray.size(); i++) {
					Map<String, Object> tmp = new HashMap<String, Object>();
					tmp.put("id", managerArray.getJSONObject(i).getString("id"));
					tmp.put("name", managerArray.getJSONObject(i).getString("name"));
					managerListMap.add(tmp);
				}
				managerAdapter.notifyDataSetChanged();
			}
			
			//从网络获取图片，并显示图片
			if(msg.obj.equals("getImageFromURL")){
				Bundle b = msg.getData();
				String url = b.getString("url");
				
				// getImageFromURL tags the view with the url and stores the bitmap under the same
				// url in imageMap before sending this message, so both lookups here use that key.
				// Tapping the image opens the url with ACTION_VIEW.
				ImageView imageView = ((ImageView)carInfoImageList.findViewWithTag(url));
				imageView.setImageBitmap((Bitmap)imageMap.get(url));
				
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);  
						intent.setData(Uri.parse(url));
						startActivity(intent);	
					}
				});
			}
		}
	};
	/* 文件上传使用的变量结束*/
	/* 座机电话输入使用的变量开始*/
	EditText telephone;
	/* 座机电话输入使用的变量结束*/

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The region lists are filled right after this and before any spinner is given its
		// adapter, so the first layout pass already sees the placeholders at index 0.
		setContentView(R.layout.activity_customer_and_car_add);
		
		// 获取省列表注意先后顺序
		getProvinceList();

		// Example: if the fallback screen size has x = 1080, IMAGE_WIDTH is (1080 - 80) / 3 = 333
		// with integer division, which fits three square tiles across the width.
		DELETE_BTN_HEIGHT = CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 30);
		IMAGE_WIDTH = (CommonUtils.getScreenSizeWithFallback(this).x - 80) / 3;

		gender = (RadioGroup) findViewById(R.id.customerAddGender);
		customerAddSaveBtn = (Button) findViewById(R.id.customerAddSaveBtn);
		// Save runs the full validation and upload checks in saveObj; nothing is sent until all of
		// them pass.
		customerAddSaveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveObj();
			}
		});
		customerAddImageBtn = (Button) findViewById(R.id.customerAddImageBtn);
		customerAddImageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carImage();
			}
		});
		customerAddScanBtn = (Button) findViewById(R.id.customerAddScanBtn);
		// Opens CameraForXSZActivity. Its answer arrives with request code TAKE_PHOTO and fills
		// several customer and car fields at once.
		customerAddScanBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), CameraForXSZActivity.class);
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});
		
		customerName = (EditText) findViewById(R.id.customerName);
		companyName = (EditText) findViewById(R.id.companyName);
		telephone = (EditText) findViewById(R.id.telephone);
		address = (EditText) findViewById(R.id.address);
		
		plateNo = (EditText) findViewById(R.id.plateNo);
		// Prefills the plate number from the launching Intent's plateNo extra.
		plateNo.setText(getIntent().getStringExtra("plateNo"));
		customerName.setText(getIntent().getStringExtra("plateNo"));
		carModel = (EditText) findViewById(R.id.carModel);
		carFrameNo = (EditText) findViewById(R.id.carFrameNo);
		carEnginNo = (EditText) findViewById(R.id.carEnginNo);
		currentMiles = (EditText) findViewById(R.id.currentMiles);
		insureTime = (TextView) findViewById(R.id.insureTime);
		// The date dialog receives the current text as its starting value and answers with request
		// code PICK_PHOTO.
		insureTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				intent.putExtra("datetime", insureTime.getText().toString());
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		carRemark = (EditText) findViewById(R.id.carRemark);
		//拍照上传图片
		carInfoImageList = (TFlowLayout) findViewById(R.id.carInfoImageList);
		
		// 导航栏
		LinearLayout layout = (LinearLayout) findViewById(R.id.customerAddNavCon);
		LinearLayout navBar = (LinearLayout)LayoutInflater.from(CustomerAndCarAddActivity.this).inflate(R.layout.activity_navbar_scan_left_returnbtn, null);
		
		// 省市县选择框
		provinceSpinner = (Spinner) findViewById(R.id.provinceSpinner);
		provinceSpinner.setAdapter(provinceAdapter);
		// Choosing a province rebuilds the city list from RegionData and resets districts to their
		// placeholder. Position 0 is the placeholder, so it gives an empty city list instead of a
		// lookup.
		provinceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0) {
					getCityList(RegionData.getCities(new Province(provinceListMap.get(position).get("id").toString())));
				} else {
					getCityList(new ArrayList<City>());
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		citySpinner = (Spinner) findViewById(R.id.citySpinner);
		citySpinner.setAdapter(cityAdapter);
		// Same rule one level down: a real city loads its districts from RegionData, the
		// placeholder at position 0 leaves only the district placeholder.
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0) {
					getAreaList(RegionData.getDistricts(new City(cityListMap.get(position).get("id").toString())));
				} else {
					getAreaList(new ArrayList<District>());
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		areaSpinner = (Spinner) findViewById(R.id.areaSpinner);
		areaSpinner.setAdapter(areaAdapter);
		
		customerTypeSpinner = (Spinner) findViewById(R.id.customerTypeSpinner);
		customerTypeSpinner.setAdapter(customerTypeAdapter);
		
		managerSpinner = (Spinner) findViewById(R.id.managerSpinner);
		managerSpinner.setAdapter(managerAdapter);

		// 放入布局
		layout.addView(navBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 50)));
		((ImageView)navBar.findViewById(R.id.navBarScanLeftReturnbtn)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomerAndCarAddActivity.this.finish();
			}
		});
		navTitle = (TextView)navBar.findViewById(R.id.customerAddNavTitle);
		navTitle.setText("新增顾客和车辆");
		((ImageView)navBar.findViewById(R.id.navBarScanLeftButton)).setImageDrawable(null);

		// 设置滚动区域
		scrollView = (ScrollView) findViewById(R.id.formScrollView);
		// Form height is the screen height in dp minus 110, then scaled with scaleByDpi. Example:
		// a height of 640 dp gives 530 dp.
		Point p = CommonUtils.getScreenSizeDp(CustomerAndCarAddActivity.this);
		int dpi = p.y;
		int scrollViewHeightDp = dpi - 100 - 10;
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT,  // width
		        CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, scrollViewHeightDp)    // height
		));
		
		takePhoto = (ImageView) findViewById(R.id.carVinPhoto);
		// VIN camera answers with request code TAKE_PHOTO_VIN and fills the frame number and car
		// model.
		takePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), CameraForVinActivity.class);
				startActivityForResult(intent, TAKE_PHOTO_VIN);
			}
		});
		
		takePhotoPlateNo = (ImageView) findViewById(R.id.carPlateNoPhoto);
		// Plate camera answers with request code TAKE_PHOTO_PLATE_NO and fills only the plate
		// number.
		takePhotoPlateNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), CameraForPlateActivity.class);
				startActivityForResult(intent, TAKE_PHOTO_PLATE_NO);
			}
		});
		
		chooseCarModel = (ImageView) findViewById(R.id.carChooseModel);
		// Model chooser answers with request code CHOOSE_CAR_MODEL and sets brandId, styleId and
		// the model text.
		chooseCarModel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ChooseCarBrandActivity.class);
				startActivityForResult(intent, CHOOSE_CAR_MODEL);
			}
		});
		
		deleteInfo = (ImageView) findViewById(R.id.carDeleteInfo);
		// Clears only the customer name field.
		deleteInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customerName.setText("");
			}
		});
		// Called last, once navTitle and the spinners exist, since initData may retitle the bar
		// and its answer refills the customer-type and manager spinners.
		initData();
	}
	
	public void initData() {
		// An id extra marks an existing car. The title switches to the edit text, and the id, or
		// an empty string, is sent to the query that also returns the customer types and managers.
		String carId = getIntent().getStringExtra("id");
		if (CheckUtils.hasText(carId)) {
			navTitle.setText("编辑顾客");
		}
		
		Map<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("carId", CheckUtils.trimOrEmpty(carId));//根据车辆ID查询车辆和客户信息

		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneCarAndCustomerInfoAndOther",
				new ObserverCallBack() {
					@Override
					public void back(String value) {
						JSONObject jsonObject = JSONObject.fromObject(value);
						// Only key "1" is forwarded. Any other answer leaves the customer-type and
						// manager spinners empty, which makes saveObj return without doing
						// anything.
						if(jsonObject != null && jsonObject.get("key").equals("1")){
							Message ms = new Message();
							ms.obj = "ajaxQueryOneCarAndCustomerInfoAndOther";	
							Bundle b = new Bundle();
							b.putString("value", jsonObject.get("value").toString());
							ms.setData(b);
							handler.sendMessage(ms);
						}
					}
				},
				requestParam
		);
	}
	
	// 车辆图片展示开始
	/**
	 * 添加图片及其删除按钮
	* @param ivTxfc
	* @param ivwidth
	* @param ivheight
	*/
	private Button addImage(ImageView ivTxfc,int ivwidth,int ivheight ){

		// Builds the nesting ImageView, RelativeLayout, LinearLayout, carInfoImageList. The upload
		// failure callbacks remove iv.getParent().getParent(), so they depend on exactly this
		// depth. The outer wrapper gets ivwidth by ivheight with a 20 px top and left margin, and
		// the image itself is IMAGE_WIDTH square.
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		LayoutParams tvlp = new LayoutParams(ivwidth,ivheight);
		tvlp.setMargins(20, 20, 0, 0);
		linearLayout.setLayoutParams(tvlp);

	  	RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
	 	LinearLayout.LayoutParams lp3 =new LinearLayout.LayoutParams(ivwidth,ivheight);
	 	relativeLayout.setLayoutParams(lp3);
	         
		RelativeLayout.LayoutParams params = 
          new RelativeLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
		ivTxfc.setLayoutParams(params);
		
		// The delete button overlays the bottom strip of the image at full tile width. Its
		// "deleteButton" tag is how saveObj finds it again, and the returned button is handed to
		// the upload task, while saveObj reads the uploaded address from its mTagRealUrl tag.
		Button deleteImageBtn = new Button(getApplicationContext());
		deleteImageBtn.setPadding(0, 0, 0, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 5));
		deleteImageBtn.setMinHeight(0);//设置控件最小高度
		deleteImageBtn.setMinimumHeight(0);//设置可见部分最小高度
		deleteImageBtn.setText("删除");
		deleteImageBtn.setTag("deleteButton");
		deleteImageBtn.setBackgroundResource(R.drawable.deletebutton);
		deleteImageBtn.setTextAppearance(getApplicationContext(), R.style.deleteImageButtonText);
		RelativeLayout.LayoutParams buttonParams = 
				new RelativeLayout.LayoutParams(IMAGE_WIDTH, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 30));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		deleteImageBtn.setLayoutParams(buttonParams);

		relativeLayout.addView(ivTxfc);
        relativeLayout.addView(deleteImageBtn);

		linearLayout.addView(relativeLayout);

        carInfoImageList.addView(linearLayout);
		
        return deleteImageBtn;
	}
	
	/**
	 * 车辆图片上传
	*/
	public void carImage(){
		// Shows a bottom sheet with take-photo, gallery and cancel buttons, and dims the activity
		// window while it is open.
		LinearLayout bottomContainer = new LinearLayout(getApplicationContext());
		bottomContainer.setOrientation(LinearLayout.VERTICAL);
		bottomContainer.setBackgroundResource(R.color.lower_popup);
		
		Button bt1 = new Button(getApplicationContext());
		// One LayoutParams object is shared by all three buttons, so each gets the same 40-high
		// row with the same margins.
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.height = CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 40);
		params.setMargins(CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 10), CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 10), CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 10), CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 6));
		bt1.setText("拍照");
		bt1.setBackgroundResource(R.drawable.lightbg);
		bt1.setLayoutParams(params);
		
		Button bt2 = new Button(getApplicationContext());
		bt2.setText("从相册选择");
		bt2.setBackgroundResource(R.drawable.lightbg);
		bt2.setLayoutParams(params);
		
		Button bt3 = new Button(getApplicationContext());
		bt3.setText("取消");
		bt3.setBackgroundResource(R.drawable.stop);
		bt3.setLayoutParams(params);
		
		bottomContainer.addView(bt1);
		bottomContainer.addView(bt2);
		bottomContainer.addView(bt3);
		// Fixed height of 172, scaled the same way, fits the three rows with their margins: 3 ×
		// (40 + 10 + 6) = 168.
		popupWindow = new PopupWindow(bottomContainer, LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 172));
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.lower_popup)));
		popupWindow.setClippingEnabled(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, -560);

		// Alpha 0.4 on the activity window darkens it while the sheet is open. The dismiss
		// listener below sets alpha back to 1 however the sheet is closed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
		
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});
		
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UiHelper.cachedBitmap != null && UiHelper.cachedBitmap.isRecycled()) {
					UiHelper.cachedBitmap.recycle();
					UiHelper.cachedBitmap = null;
				}
				// Cleared before the camera starts, so the TAKE_PHOTO_IMAGE branch of
				// onActivityResult finds a bitmap only if the camera screen left one there.
				UiHelper.cachedBitmap = null;
				//调用系统相机
				String status = Environment.getExternalStorageState();
				// The camera path requires mounted external storage. The gallery path below does
				// not check this.
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					String[] permissions={
							Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					};
					//请求权限
					boolean requestPermissionsResult = CheckUtils.requestPermissionsIfNeeded(permissions,CustomerAndCarAddActivity.this, 0);
					// A true result opens the camera right away. Otherwise opening waits for
					// onRequestPermissionsResult, where a handlePermissionResult result of 0 opens
					// the camera.
					if (requestPermissionsResult) {
						doTakePhoto();
					}
					
				}else {
					Toast.makeText(CustomerAndCarAddActivity.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] permissions={
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};

				//请求权限
				boolean requestPermissionsResult = CheckUtils.requestPermissionsIfNeeded(permissions,CustomerAndCarAddActivity.this, 1);
				// Same as the camera button, with code 1, which onRequestPermissionsResult maps to
				// the gallery.
				if (requestPermissionsResult) {
					doChoosePhoto();
				}
			}
		});
		
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Both this and doTakePhoto dismiss popupWindow first, so they may run only after carImage has
	 * created it. onRequestPermissionsResult also calls them once the permission dialog closes.
	 */
	public void doChoosePhoto() {
		popupWindow.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_PHOTO);
	}

	/**
	 * The photo from this screen comes back through UiHelper.cachedBitmap, not through the result
	 * Intent.
	 */
	public void doTakePhoto() {
		popupWindow.dismiss();
		Intent intent = new Intent(getApplicationContext(), CameraForCommonActivity.class);
		startActivityForResult(intent, TAKE_PHOTO_IMAGE);
	}
	

	// 车辆图片展示结束
	public void getAreaList(List<District> areas) {
		// Rebuilds the district list with its placeholder first. An empty input leaves only the
		// placeholder.
		areaListMap.clear();
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("id", "");
		t.put("name", "请选择县区");
		areaListMap.add(t);
		for (District area : areas) {
			Map<String, Object> tmp = new HashMap<String, Object>();
			tmp.put("id", area.getId());
			tmp.put("name", area.getName());
			areaListMap.add(tmp);
		}
		areaAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the city list and also resets districts to the placeholder alone, because a shown
	 * district would not belong to the new province. Both adapters are notified so both spinners
	 * redraw.
	 */
	public void getCityList(List<City> cities) {
		cityListMap.clear();
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("id", "");
		t.put("name", "请选择城市");
		cityListMap.add(t);
		for (City city : cities) {
			Map<String, Object> tmp = new HashMap<String, Object>();
			tmp.put("id", city.getId());
			tmp.put("name", city.getName());
			cityListMap.add(tmp);
		}
		
		// 同时也需要对县区列表进行刷新
		areaListMap.clear();
		Map<String, Object> tt = new HashMap<String, Object>();
		tt.put("id", "");
		tt.put("name", "请选择县区");
		areaListMap.add(tt);
		cityAdapter.notifyDataSetChanged();
		areaAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 从网络获取图片，并显示图片
	* @param iview
	* @param url 图片标识，也是点击后打开的地址
	* @param loadUrl 实际下载图片的地址
	* @param newwidth
	*/
	public void getImageFromURL(final ImageView iview ,final String url,final String loadUrl,final int newwidth){
		// Downloads one image on a new thread and hands it to the handler's getImageFromURL
		// branch. url is the key and click target, loadUrl the address actually fetched, and
		// newwidth only feeds the derived height put in the message.
		final Runnable run2 = new Runnable(){
			@Override
			public void run() {
				try {
					URL mURL= new URL(loadUrl);
					HttpURLConnection conn = (HttpURLConnection)mURL.openConnection();
					// The download is a POST with a 10 s connect and 5 s read timeout. Any status
					// other than 200 and any exception end the thread without touching the view.
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(10*1000);
					conn.setReadTimeout(5*1000);
					conn.connect();
		            
					int responsecode = conn.getResponseCode();
					if(responsecode == 200){
						
						 BitmapFactory.Options opts = new BitmapFactory.Options(); 
						 opts.inJustDecodeBounds = false; 
						 // Decoded at full size, since the sample size is 1.
						 opts.inSampleSize = 1;
						 Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream(), null, opts); 
						 int bmpWidth = bmp.getWidth(); 
						 int bmpHeight = bmp.getHeight();
						 // Height keeping the aspect ratio, with integer division. Example:
						 // newwidth 333 on an 800 by 600 image gives 333 × 600 / 800 = 249.
						 int newheight=newwidth*bmpHeight/bmpWidth;
						 
						 // Tag and cache entry are set before the message is sent, so the handler
						 // can find both by url.
						 iview.setTag(url);
						 imageMap.put(url, bmp);
						 
						 Message ms = new Message();
						 ms.obj = "getImageFromURL";	
						 Bundle b = new Bundle();
						 b.putString("url", url);
						 b.putInt("newWidth", newwidth);
						 b.putInt("newHeight", newheight);
						 ms.setData(b);
						 handler.sendMessage(ms); 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(run2).start();
	}
	
	/**
	 * Called from onCreate before the adapters are attached, so no notify is needed here. It
	 * appends to provinceListMap and resets the city and district lists to their placeholders.
	 */
	public void getProvinceList() {
		
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("id", "");
		t.put("name", "请选择省份");
		provinceListMap.add(t);
		for (Province province : RegionData.getProvinces()) {
			Map<String, Object> tmp = new HashMap<String, Object>();
			tmp.put("id", province.getId());
			tmp.put("name", province.getName());
			provinceListMap.add(tmp);
		}
		
		//最开始选中的时候需要将城市列表进行旧数据清空
		cityListMap.clear();
		Map<String, Object> tt = new HashMap<String, Object>();
		tt.put("id", "");
		tt.put("name", "请选择城市");
		cityListMap.add(tt);
		
		//最开始选中的时候需要将县区列表进行旧数据清空
		areaListMap.clear();
		Map<String, Object> ttt = new HashMap<String, Object>();
		ttt.put("id", "");
		ttt.put("name", "请选择县区");
		areaListMap.add(ttt);
	}
	
	/**
	 * The five adapters share one pattern: count and rows come from their list, getItem and
	 * getItemId return the position, and getView builds a fresh TextView tagged with the row's id
	 * without reusing convertView. That tag is what saveObj sends.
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
		public View getView(int index, View convertView, ViewGroup parent) {
			Map<String, Object> itemMap = provinceListMap.get(index);
			TextView tv = new TextView(CustomerAndCarAddActivity.this);
			tv.setTag(itemMap.get("id").toString());
			tv.setText(itemMap.get("name").toString());
			tv.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 50)
					));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.listViewItem);
			
			return tv;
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

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			Map<String, Object> itemMap = cityListMap.get(index);
			TextView tv = new TextView(CustomerAndCarAddActivity.this);
			tv.setTag(itemMap.get("id").toString());
			tv.setText(itemMap.get("name").toString());
			tv.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 50)
					));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.listViewItem);
			
			return tv;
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
		public View getView(int index, View convertView, ViewGroup parent) {
			Map<String, Object> itemMap = areaListMap.get(index);
			TextView tv = new TextView(CustomerAndCarAddActivity.this);
			tv.setTag(itemMap.get("id").toString());
			tv.setText(itemMap.get("name").toString());
			tv.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 50)
					));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.listViewItem);
			
			return tv;
		}
	}

	/*客户类型下拉列表适配器开始*/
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
		public View getView(int index, View convertView, ViewGroup parent) {
			Map<String, Object> itemMap = customerTypeListMap.get(index);
			TextView tv = new TextView(CustomerAndCarAddActivity.this);
			tv.setTag(itemMap.get("id").toString());
			tv.setText(itemMap.get("name").toString());
			tv.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 50)
					));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.listViewItem);
			
			return tv;
		}
		
		/**
		 * After every refresh the spinner is pointed back at defaultCustomerType through
		 * CommonUtils.selectSpinnerItem.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(customerTypeSpinner, defaultCustomerType);
		};
	}
	/*客户类型下拉列表适配器结束*/
	
	/*客户经理下拉列表适配器开始*/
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
		public View getView(int index, View convertView, ViewGroup parent) {
			Map<String, Object> itemMap = managerListMap.get(index);
			TextView tv = new TextView(CustomerAndCarAddActivity.this);
			tv.setTag(itemMap.get("id").toString());
			tv.setText(itemMap.get("name").toString());
			tv.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(CustomerAndCarAddActivity.this, 50)
					));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextAppearance(R.style.listViewItem);
			
			return tv;
		}
		
		/**
		 * Same as the customer-type adapter, with defaultManager. The query branch of the handler
		 * sets defaultManager before notifying, so the selection lands on it.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(managerSpinner, defaultManager);
		}
	}
	/*客户经理下拉列表适配器结束*/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//返回时设置获取选择的日期时间从这里开始
		if(requestCode == PICK_PHOTO && resultCode == 0 && data != null){
			// Date dialog result, request code 1 with result code 0. The Date in extra time is
			// shown as yyyy-MM-dd and also kept as the view's tag.
			Bundle bundle = data.getExtras();
			String timeD2  = DateUtil.format((Date) bundle.get("time"), "yyyy-MM-dd");
			insureTime.setText(timeD2);
			insureTime.setTag(timeD2);
		}
		
		// CameraForXSZActivity answer: a JSON string extra whose missing keys become empty text.
		// registerDate goes into the insureTime field.
		if (requestCode == TAKE_PHOTO && resultCode == 0 && data != null) {
			Bundle b = data.getExtras();
			
			JSONObject jo = JSONObject.fromObject(b.getString("xingShiZheng"));
			customerName.setText(jo.optString("customerName", ""));
			address.setText(jo.optString("address", ""));
			plateNo.setText(jo.optString("plateNo", ""));
			carModel.setText(jo.optString("carModel", ""));
			carFrameNo.setText(jo.optString("carFrameNo", ""));
			carEnginNo.setText(jo.optString("carEnginNo", ""));
			insureTime.setText(jo.optString("registerDate", ""));
		}
		
		// Plate camera answer. A missing plateNo extra clears the field.
		if (requestCode == TAKE_PHOTO_PLATE_NO && resultCode == 0 && data != null) {
			Bundle b = data.getExtras();
			
			plateNo.setText(b.getString("plateNo", ""));
		}
		
		// VIN camera answer sets frame number and car model from the vin and carModel extras.
		if (requestCode == TAKE_PHOTO_VIN && resultCode == 0 && data != null) {
			Bundle b = data.getExtras();
			
			carFrameNo.setText(b.getString("vin"));
			carModel.setText(b.getString("carModel"));
		}

		// Camera photo. The bitmap is scaled, shown in a new tile, written to a JPEG by
		// saveBitmapFile and uploaded with UploadUtilsAsync. needUploadTotal is raised first so
		// saveObj waits for this upload.
		if (requestCode == TAKE_PHOTO_IMAGE && resultCode == 0) {
			// 获取到图片
			final Bitmap bmp = UiHelper.cachedBitmap;
			if (bmp != null) {
				// 从相机返回的数据
				UiHelper.cachedBitmap = ImageUtils.scaleBitmap(CustomerAndCarAddActivity.this, bmp);
				final ImageView iv = new ImageView(getApplicationContext());
				Button deleteImageBtn = addImage(iv, IMAGE_WIDTH, IMAGE_WIDTH);
				iv.setImageBitmap(UiHelper.cachedBitmap);
				
				ArrayList<File> picFileList = new ArrayList<File>();
				File f = saveBitmapFile(UiHelper.cachedBitmap);
				picFileList.add(f);
				needUploadTotal++;
				UploadUtilsAsync para = new UploadUtilsAsync(deleteImageBtn,
						SystemConfiguration.getInstance().getFileServerUpLoadUrl(), 
						"carCheck_car", 
						picFileList, 
						new ObserverCallBack() {
							@Override
							public void back(String result) {
								Toast.makeText(getApplicationContext(), "照片上传失败", Toast.LENGTH_SHORT).show();
								// 上传失败，移除图片区域
								ViewGroup v1 = (ViewGroup) iv.getParent().getParent();
								// Failure undoes the tile: v1 is the wrapper LinearLayout from
								// addImage and v2 the flow layout. needUploadTotal goes back down
								// so a failed photo does not block saving.
								ViewGroup v2 = (ViewGroup) v1.getParent();
								v2.removeView(v1);
								needUploadTotal--;
							}
						},
						new ObserverCallBack() {
							@Override
							public void back(String result) {
								// The server's url field names the stored file. The first address
								// becomes the image's key and click target, and the second asks
								// for a centred IMAGE_WIDTH square, e.g.
								// "&type=center&width=333&height=333".
								JSONObject jsonObject = JSONObject.fromObject(result);
								
								//加载上传的图片，并给图片绑定点击事件,需要加载小图
								UiHelper.loadImageAsync(handler, iv, imageMap, SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+jsonObject.getString("url"), 
										SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+jsonObject.getString("url")+"&type=center&width="+IMAGE_WIDTH+"&height="+IMAGE_WIDTH,IMAGE_WIDTH);
								
								// This increment is what lets saveObj's needUploadTotal ==
								// haveUploadTotal check pass for this photo.
								haveUploadTotal++;
							}
						}
				);
				para.execute();
				
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				
				/* 焦点移动到最后 */
		        handler.post(new Runnable() {
		            // Posted so the scroll runs after onActivityResult returns and the new tile
		            // has been added, bringing it into view at the bottom of the form.
		            @Override
		            public void run() {
		                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		            }
		        });
			} else {
				Toast.makeText(getApplicationContext(), "没有获取到图片，请重试", Toast.LENGTH_LONG).show();
			}
		}
		
		//相册返回的时候
		if(resultCode == RESULT_OK && requestCode == 1){
			
			// Gallery result. API 19 and later resolve the path with getPathFromUri, older
			// versions with getPathFromIntent. A null path shows a retry toast, and a null decoded
			// bitmap returns silently. The rest mirrors the camera branch, including the counters.
			if(Build.VERSION.SDK_INT >= 19){
				photoPath = ImageUtils.getPathFromUri(CustomerAndCarAddActivity.this, data);
			}else{
				photoPath = ImageUtils.getPathFromIntent(CustomerAndCarAddActivity.this, data);
			}
			
			if (photoPath == null) {
				Toast.makeText(getApplicationContext(), "没有获取到图片，请重试", Toast.LENGTH_LONG).show();
				return;
			}
			tempFile = new File(photoPath);
			Bitmap bmp = ImageUtils.loadScaledBitmap(CustomerAndCarAddActivity.this, null, tempFile);
			if (bmp == null) {
				return;
			}
			final ImageView iv = new ImageView(getApplicationContext());
			Button deleteImageBtn = addImage(iv, IMAGE_WIDTH, IMAGE_WIDTH);
			iv.setImageBitmap(bmp);
			
			ArrayList<File> picFileList = new ArrayList<File>();
			File f = saveBitmapFile(bmp);
			picFileList.add(f);
			needUploadTotal++;
			UploadUtilsAsync para = new UploadUtilsAsync(deleteImageBtn,
					SystemConfiguration.getInstance().getFileServerUpLoadUrl(), 
					"carCheck_car", 
					picFileList, 
					new ObserverCallBack() {
						@Override
						public void back(String result) {
							Toast.makeText(getApplicationContext(), "照片上传失败", Toast.LENGTH_SHORT).show();
							// 上传失败，移除图片区域
							ViewGroup v1 = (ViewGroup) iv.getParent().getParent();
							ViewGroup v2 = (ViewGroup) v1.getParent();
							v2.removeView(v1);
							needUploadTotal--;
						}
					},
					new ObserverCallBack() {
						@Override
						public void back(String result) {
							JSONObject jsonObject = JSONObject.fromObject(result);
							
							//加载上传的图片，并给图片绑定点击事件,需要加载小图
							UiHelper.loadImageAsync(handler, iv, imageMap, SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+jsonObject.getString("url"), 
									SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+jsonObject.getString("url")+"&type=center&width="+IMAGE_WIDTH+"&height="+IMAGE_WIDTH,IMAGE_WIDTH);
							
							haveUploadTotal++;
						}
					}
			);
			para.execute();
			
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			
			/* 焦点移动到最后 */
	        handler.post(new Runnable() {
	            @Override
	            public void run() {
	                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	            }
	        });
		}
		
		// Car-model chooser: keeps brandId and styleId for saveObj and shows the style name.
		if (requestCode == CHOOSE_CAR_MODEL && resultCode == 0 && data != null) {
			Bundle b = data.getExtras();
			brandId = b.getString("brandId", "");
			styleId = b.getString("styleId", "");
			carModel.setText(b.getString("styleName", ""));
		}
	}

	/**
	 * The permission requests made in carImage use codes 0 and 1. A handlePermissionResult result
	 * of 0 opens the camera screen and 1 opens the gallery.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, this);
		if (CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, this) == 0) {
			doTakePhoto();
		}
		if (CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, this) == 1) {
			doChoosePhoto();
		}
	}
	
	/**
	 * 保存Bitmap为文件
	* @param bitmap
	* @return
	*/
     @SuppressWarnings("resource")
	public  File saveBitmapFile(Bitmap bitmap){
    	 // Picks external storage when it has more free bytes than the bitmap occupies, and
    	 // otherwise the app's files directory when that does. Example: a 4,000,000-byte bitmap
    	 // with 1,000,000 bytes free outside and 10,000,000 inside goes to getFilesDir(). The file
    	 // name is the current time to the second plus .jpg.
    	 String localDirectory = "";
    	 //外部存储空间足够时优先使用外部存储空间，否则使用应用内部存储
    	 if (AppUpdater.getExternalFreeSpace() > bitmap.getByteCount() || AppUpdater.getDataFreeSpace() > bitmap.getByteCount()) {
    		 if (AppUpdater.getExternalFreeSpace() > bitmap.getByteCount()) {
    			 localDirectory = Environment.getExternalStorageDirectory().toString();
    		 } else {
    			 localDirectory = getFilesDir().toString();
    		 }
		 }
    	 String fileName = DateUtil.format(new Date(), "yyyyMMddHHmmss");
    	 File file=new File(localDirectory + File.separator + fileName + ".jpg");
    	// Creates the missing directory chain so FileOutputStream can open the file.
    	if(!file.getParentFile().exists()) {
    		file.getParentFile().mkdirs();
    	 }
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// JPEG at quality 100. The finally block closes the stream if compress or flush threw,
			// and an IOException is only printed, so the File is returned either way.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ignored) {
				}
			}
		}
		return file;
	 }
	 
	 // 校验表单并保存顾客和车辆信息
	@SuppressWarnings("unchecked")
	public void saveObj() {
		// Until initData's answer arrives, the customer-type and manager lists are empty and their
		// spinners have no selected view, so tapping save does nothing.
		if (customerTypeSpinner.getSelectedView() == null || managerSpinner.getSelectedView() == null) {
			return;
		}
		String name = customerName.getText().toString();
		// Each spinner value is the id tag its adapter put on the selected row view, so a
		// placeholder gives an empty string. The gender value is the tag of the checked radio
		// button.
		String type = CheckUtils.toStringOrEmpty(customerTypeSpinner.getSelectedView().getTag());
		String manager = CheckUtils.toStringOrEmpty(managerSpinner.getSelectedView().getTag());
		String company = companyName.getText().toString();
		String tlphone = telephone.getText().toString();
		String plateNoStr = plateNo.getText().toString();
		String styleStr = carModel.getText().toString();
		String rgdr = ((RadioButton) gender.findViewById(gender.getCheckedRadioButtonId())).getTag().toString();
		String spr = provinceSpinner.getSelectedView().getTag().toString();
		String sct = citySpinner.getSelectedView().getTag().toString();
		String sar = areaSpinner.getSelectedView().getTag().toString();
		
		// Checks run in order and only the first failure is shown: name required, telephone
		// optional but must pass isPhoneNumber, plate required, mileage optional but must be an
		// integer after trimming.
		if (CheckUtils.isEmpty(name)) {
			Toast.makeText(getApplicationContext(), "顾客名称必须填写", Toast.LENGTH_LONG).show();
		} else if (!CheckUtils.isEmpty(tlphone) && !CheckUtils.isPhoneNumber(tlphone)) {
			Toast.makeText(getApplicationContext(), "请填写正确的手机号码", Toast.LENGTH_LONG).show();
		} else if (CheckUtils.isEmpty(plateNoStr)) {
			Toast.makeText(getApplicationContext(), "车牌号码必须填写", Toast.LENGTH_LONG).show();
		} else if (CheckUtils.hasText(currentMiles.getText().toString()) 
				&& !CheckUtils.isInteger(currentMiles.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请正确填写里程数，填写数字", Toast.LENGTH_LONG).show();
		} else {
			Map<String, String> requestParam = new HashMap<String, String>();
			
			requestParam.put("customerName", CheckUtils.trimOrEmpty(name.trim()));
			requestParam.put("customerType", CheckUtils.trimOrEmpty(type.trim()));
			requestParam.put("manager", CheckUtils.trimOrEmpty(manager.trim()));
			requestParam.put("companyName", CheckUtils.trimOrEmpty(company.trim()));
			requestParam.put("telephone", CheckUtils.trimOrEmpty(telephone.getText().toString()));
			requestParam.put("address", CheckUtils.trimOrEmpty(address.getText().toString()));
			requestParam.put("gender", CheckUtils.trimOrEmpty(rgdr));
			requestParam.put("province", CheckUtils.trimOrEmpty(spr));
			requestParam.put("city", CheckUtils.trimOrEmpty(sct));
			requestParam.put("area", CheckUtils.trimOrEmpty(sar));

			requestParam.put("plateNo", CheckUtils.trimOrEmpty(plateNoStr));
			requestParam.put("brandId", CheckUtils.trimOrEmpty(brandId));
			requestParam.put("styleId", CheckUtils.trimOrEmpty(styleId));
			requestParam.put("carModel", CheckUtils.trimOrEmpty(styleStr));
			requestParam.put("carFrameNo", CheckUtils.trimOrEmpty(carFrameNo.getText().toString()));
			requestParam.put("carEnginNo", CheckUtils.trimOrEmpty(carEnginNo.getText().toString()));
			requestParam.put("insureTime", CheckUtils.trimOrEmpty(insureTime.getText().toString()));
			requestParam.put("currentMiles", CheckUtils.trimOrEmpty(currentMiles.getText().toString()));
			requestParam.put("carRemark", CheckUtils.trimOrEmpty(carRemark.getText().toString()));
			
			// Uploads still running block saving. Example: two photos started and one finished
			// gives 2 against 1.
			if (needUploadTotal != haveUploadTotal) {
				Toast.makeText(this, "请等待数据上传完毕...", Toast.LENGTH_SHORT).show();
				return;
			}

			// Every tile's delete button must carry its uploaded address in the mTagRealUrl tag.
			// One empty tag stops the save, otherwise the addresses are sent as a JSON array
			// string in tile order.
			JSONArray array = new JSONArray();
			int total = carInfoImageList.getChildCount();
			for (int i = 0; i < total; i++) {
				LinearLayout imageConLa = (LinearLayout) carInfoImageList.getChildAt(i);
				String realUrl = (String)(imageConLa.findViewWithTag("deleteButton").getTag(R.id.mTagRealUrl));
				
				if (CheckUtils.isEmpty(realUrl)) {
					Toast.makeText(this, "有照片还没有上传完成，请重试", Toast.LENGTH_SHORT).show();
					return;
				}
				
				array.add(realUrl);
			}
			requestParam.put("imageArray", array.toString());
			// A true result from CheckUtils.tryLock ends the save before any request. The response
			// callback calls CheckUtils.unlock before anything else.
			if(CheckUtils.tryLock()) {
				return;
			}
			AnsynHttpRequest.requestByPost(CustomerAndCarAddActivity.this, 
					"androidCommon_ajaxSaveCustomerAndCarInfo",
					new ObserverCallBack() {
						@Override
						public void back(String value) {
							CheckUtils.unlock();
							JSONObject jsonObject = JSONObject.fromObject(value);
							// Keys "1" and "0" are forwarded to the handler's saveObj branch.
							// Other answers are dropped after the unlock.
							if (jsonObject != null && (jsonObject.get("key").equals("1") || jsonObject.get("key").equals("0"))) {
								Message ms = new Message();
								ms.obj = "saveObj";
								Bundle b = new Bundle();
								b.putString("key", jsonObject.get("key").toString());
								b.putString("value", jsonObject.get("value").toString());
								ms.setData(b);
								handler.sendMessage(ms);
							}
						}
					},
					requestParam);
		}
	}
}
