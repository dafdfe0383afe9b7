/*
 * Screen for creating or editing a vehicle check sheet: each inspection item gets one of four
 * ratings and a remark, photos are taken or picked, uploaded at once and shown in a flow grid, and
 * the whole sheet is posted to the server on save. onCreate binds views and listeners, then calls
 * doEditInit, which queries the sheet by the "id" extra and lets ResultHandler fill the form on
 * the handler's thread. Per-row state lives in view tags (safeCheckId, safeCheckValue), and save
 * expects each photo cell's delete button to carry the stored image id under safeCheckId. The
 * static counters needUploadTotal and haveUploadTotal track uploads in flight and block saving
 * until they match.
 */
package com.ralralia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.util.UploadUtilsAsync;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.view.TFlowLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class RepairCarCheckActivity extends BaseActivity {
	
	TextView navTitle;
	LinearLayout safeCheckItemList;
	TFlowLayout repairCarCheckImageList;
	TextView repairRegisterChargeCustomerName;
	Button repairCarCheckPhoto;
	Button repairCarCheckSave;
	Button repairCarCheckMessage;
	Button repairCarCheckCancel;
	TextView repairCarCheckTime;
	EditText repairCarCheckRemark;
	ScrollView repairCarCheckScroll;
	/**
	 * Bottom popup that covers a new sheet. It is dismissed when a car is chosen in
	 * onActivityResult or when a sheet with an id loads in doEditInit_Two.
	 */
	PopupWindow mask;
	

	/**
	 * Insertion-ordered, synchronized map of bitmaps keyed by URL. It is passed to
	 * UiHelper.loadImageAsync and read by ResultHandler when a getImageFromURL message arrives.
	 */
	Map<String,Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
	
    //主线程Handler
    Handler handler = new ResultHandler(this);
    
    //定义变量
    private static final int TAKE_PHOTO = 0; // 拍照
    /**
     * Request code 1 is shared with the date picker; onActivityResult tells them apart by result
     * code: -1 (RESULT_OK) for the gallery and 0 for the picker.
     */
    private static final int PICK_PHOTO = 1; // 相册选择
    /**
     * Request code for SelectCarInfoActivity; its result is accepted only with result code 0 and a
     * non-empty "id" extra.
     */
    private static int SELECT_CAR = 2;
    //选择照片弹窗
    PopupWindow popupWindow;
    //图片上传
    private String photoPath;
    private Uri photoUri;
    private File tempFile;
    //================= 上传 ======================
    //全局变量
    static int IMAGE_WIDTH;
    private static int DELETE_BTN_HEIGHT;//删除按钮高度
    //待上传与已上传的照片数
    public static int needUploadTotal = 0;
	/**
	 * Both counters are static, so they outlive any one screen; onCreate resets them to 0. Save is
	 * refused while they differ, e.g. 3 uploads started and 2 finished.
	 */
	public static int haveUploadTotal = 0;
	//编辑时数据
	String carCheckIdStr = "";
	/**
	 * Stays empty until a car is chosen or a sheet loads, and save stops while it is empty;
	 * carCheckIdStr likewise stays empty for a sheet never loaded, which blocks the message
	 * button.
	 */
	String carIdStr = "";

	/**
	 * Item rows as maps with id, name, value and remark. ResultHandler clears and refills this
	 * list before calling initCheckItem, which renders it.
	 */
	List<Map<String, Object>> safeCheckItemListMap = new ArrayList<Map<String,Object>>();
	
public static Bitmap resultBitmap;
	
//=============选择图片 相册 =======================
    /**
     * 打开系统相册的方法
     */
    public void doChoosePhoto() {
        // The gallery answer arrives in onActivityResult under PICK_PHOTO with result code -1.
        Intent pickPhotoIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhotoIntent, PICK_PHOTO);
    }
    /**
     * 按传入的id加载车检单
     */
    public void doEditInit() {
    	doEditInit_Two(this.getIntent().getStringExtra("id"));
    }
    /**
     * Stores the sheet id, adjusts the header once the view is attached, then always queries the
     * server by carCheckId, even for a new sheet. The reply is routed to ResultHandler, which
     * fills the form and the item list.
     */
    public void doEditInit_Two(String carCheckId){
    	carCheckIdStr = carCheckId; 
    	// Posted to a view so that it runs on the UI thread after the view is attached, which the
    	// popup window needs.
    	repairCarCheckPhoto.post(new Runnable() {
			
			@Override
			public void run() {
				if(CheckUtils.isEmpty(carCheckId)){
					// For a new sheet, a bottom mask covers the form until a car is selected. Its
					// height is the screen height minus 50 dp.
					mask = UiHelper.showBottomPopup(RepairCarCheckActivity.this, mask, CommonUtils.getScreenSizeWithFallback(RepairCarCheckActivity.this).y-CommonUtils.dpToPx(getApplicationContext(), 50.0F));
				}else{
					navTitle.setText("修改车检单");
					if(mask!=null)
						mask.dismiss();
				}
			}
		});
    	
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("carCheckId", carCheckId);
		
		// The loading indicator stays up until ResultHandler or one of the error branches below
		// hides it.
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneCarCheckAndOther", new ObserverCallBack() {
			@Override
			public void back(String data) {
				JSONObject result = JSONObject.fromObject(data);
				// Only key "1" or "0" is accepted; any other key leaves the form unchanged and
				// shows an error. For "1" the value is handed to the handler so that
				// ResultHandler fills the views on the thread that created it; for "0" the value
				// is the error text and is shown as is.
				if(result!=null&&("1".equals(result.get("key"))||"0".equals(result.get("key")))){
					if("0".equals(result.get("key"))){
						final String text = result.get("value").toString();
						// Toast and hideLoading go through handler.post so they run on the
						// handler's thread, whatever thread calls back.
						handler.post(new Runnable() {
							@Override
							public void run() {
								PermissionChecker.hideLoading(RepairCarCheckActivity.this);
								Toast.makeText(RepairCarCheckActivity.this, text, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					// The obj string selects the branch in ResultHandler.handleMessage; the sheet
					// JSON travels as text under the "value" key of the Bundle.
					Message msg = new Message();
					msg.obj = "ajaxQueryOneCarCheckAndOther";
					Bundle b = new Bundle();
					b.putString("value", result.get("value").toString());
					msg.setData(b);
					handler.sendMessage(msg);
					
				}else{
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(RepairCarCheckActivity.this);
							Toast.makeText(RepairCarCheckActivity.this, "加载失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}, map);
    }
    /**
	 * 打开拍照界面
	 */
	public void doTakePhoto() {
		// The camera screen is expected to come back with result code 0 under TAKE_PHOTO.
		// onActivityResult reads the picture from UiHelper.cachedBitmap, not from the Intent.
		Intent intent = new Intent(getApplicationContext(),CameraForCommonActivity.class);
		startActivityForResult(intent, TAKE_PHOTO);
	}
	/**
	 * 加载车检信息条目
	 */
	public void initCheckItem (){
		// Rebuilds the list from scratch, so calling it again after a reload does not duplicate
		// rows.
		safeCheckItemList.removeAllViews();
		// An empty list gets one placeholder row that has no safeCheckId tag, so save skips it.
		if(safeCheckItemListMap.size()==0){
			LinearLayout itemParentLayout = new LinearLayout(this);
			itemParentLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 60)));
			itemParentLayout.setOrientation(LinearLayout.VERTICAL);
			
			TextView noItem = new TextView(this);
			// The text is 60 scaled units minus 1 px, so that with the 1 px divider below it the
			// row is exactly 60 units tall.
			LinearLayout.LayoutParams noItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 60)-1);
			noItemParams.gravity=Gravity.CENTER;
			noItem.setLayoutParams(noItemParams);
			noItem.setGravity(Gravity.CENTER);
			noItem.setText("没有查到数据");
			ImageView line = new ImageView(this);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
			line.setBackgroundResource(R.color.gray_line);
			line.setLayoutParams(lineParams);
			itemParentLayout.addView(noItem);
			itemParentLayout.addView(line);
			safeCheckItemList.addView(itemParentLayout);
		}
		for (int i = 0; i < safeCheckItemListMap.size(); i++) {
			Map<String,Object> map = safeCheckItemListMap.get(i);
			final LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.content_repair_car_check_item, null);
			// The item id rides on the row as a tag; save reads it back and skips rows without
			// one.
			itemLayout.setTag(R.id.safeCheckId,map.get("id"));
			itemLayout.setPadding(0, 2, 0, 2);
			TextView rank = (TextView)itemLayout.findViewById(R.id.repair_car_check_rank);
			TextView name = (TextView)itemLayout.findViewById(R.id.repair_car_check_name);
			final EditText remark = (EditText)itemLayout.findViewById(2131296291);
			final TextView slightDamage = (TextView)itemLayout.findViewById(R.id.repair_car_check_slightDamage);
			final TextView unAble = (TextView)itemLayout.findViewById(R.id.repair_car_check_unAble);
			final TextView notOver = (TextView)itemLayout.findViewById(R.id.repair_car_check_notOver);
			final TextView over = (TextView)itemLayout.findViewById(R.id.repair_car_check_over);
			
			// Rank is 1-based: the third map in the list shows 3.
			rank.setText(String.valueOf(i+1));
			name.setText(String.valueOf(map.get("name")));
			// String.valueOf turns a missing remark into the text "null".
			remark.setText(String.valueOf(map.get("remark")));

			// The four options pass the codes "0" to "3" in this order. setClickItem highlights
			// the tapped option and records its tag on the row.
			slightDamage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setClickItem("0", itemLayout);
				}
			});
			unAble.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setClickItem("1", itemLayout);
				}
			});
			notOver.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setClickItem("2", itemLayout);
				}
			});
			over.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setClickItem("3", itemLayout);
				}
			});
			
			// Preselects the stored rating. The value must be non-null and equal to one option's
			// tag, otherwise setClickItem finds no view.
			setClickItem(map.get("value").toString(), itemLayout);
			
			safeCheckItemList.addView(itemLayout);
		}
		
		
	}
	/**
	 * Enforces a single choice per row. All four options revert to the base style, then the option
	 * whose tag equals value turns blue, and its tag is stored on the row under safeCheckValue for
	 * save to read; e.g. value "2" highlights the option tagged "2" and stores "2".
	 */
	public final void setClickItem(String value,LinearLayout linearLayout){

		TextView slightDamage = (TextView)linearLayout.findViewById(R.id.repair_car_check_slightDamage);
		TextView unAble = (TextView)linearLayout.findViewById(R.id.repair_car_check_unAble);
		TextView notOver = (TextView)linearLayout.findViewById(R.id.repair_car_check_notOver);
		TextView over = (TextView)linearLayout.findViewById(R.id.repair_car_check_over);
		
		slightDamage.setTextAppearance(getApplicationContext(), R.style.E_base_text);
		slightDamage.setBackgroundResource(R.drawable.border_base_transparent);
		unAble.setTextAppearance(getApplicationContext(), R.style.E_base_text);
		unAble.setBackgroundResource(R.drawable.border_base_transparent);
		notOver.setTextAppearance(getApplicationContext(), R.style.E_base_text);
		notOver.setBackgroundResource(R.drawable.border_base_transparent);
		over.setTextAppearance(getApplicationContext(), R.style.E_base_text);
		over.setBackgroundResource(R.drawable.border_base_transparent);
		
		TextView temp = (TextView)linearLayout.findViewWithTag(value);
		temp.setTextAppearance(getApplicationContext(), R.style.E_base_text_blue);
		temp.setBackgroundResource(R.drawable.border_blue_transparent);
		linearLayout.setTag(R.id.safeCheckValue,temp.getTag());
	}
	/**
	 * 点击事件 选择车辆回调 选择时间回调 拍照回调 选择相册回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Car picker result: the id and plate are taken only when the id has text, and choosing a
		// car also removes the new-sheet mask.
		if(requestCode==SELECT_CAR&&resultCode==0){
			if(data!=null)
			if(CheckUtils.hasText(data.getStringExtra("id"))){
				carIdStr = data.getStringExtra("id");
				repairRegisterChargeCustomerName.setText(data.getStringExtra("plateNo"));
				if(mask!=null)
					mask.dismiss();
			}
		}
		// 判断是否是拍照
		if (requestCode == TAKE_PHOTO && resultCode == TAKE_PHOTO) {
			// The photo comes through the static UiHelper.cachedBitmap rather than the result
			// Intent. It is scaled, and the scaled copy is written back to that shared reference.
			Bitmap returnBit = UiHelper.cachedBitmap;
			if(returnBit!=null){
				 returnBit = ImageUtils.scaleBitmap(RepairCarCheckActivity.this, returnBit);
				 UiHelper.cachedBitmap = returnBit;
				 
				 final ImageView imageView = new ImageView(getApplicationContext());
				// The cell is added to the end of the grid before the upload starts, so the photo
				// shows while it uploads; the returned delete button is handed to the uploader.
				final Button deleteBtn =  this.addImage(imageView);
				imageView.setImageBitmap(returnBit);
				final ArrayList<File> list = new ArrayList<File>();
				// The bitmap is written to a JPEG file, and that file is the only entry in the
				// upload list.
				list.add(saveBitmapFile(returnBit));
				// Counted before the upload starts. The first callback below takes it back on
				// failure, and the second raises haveUploadTotal on success, so save waits while
				// the two differ.
				needUploadTotal++;
				
				new UploadUtilsAsync(deleteBtn,SystemConfiguration.getInstance().getFileServerUpLoadUrl(),"carCheck_car",list,new ObserverCallBack(){
						
					@Override
					public void back(String data) {
						Toast.makeText(getApplicationContext(), "照片上传失败", Toast.LENGTH_SHORT).show();
						((ViewGroup) ((LinearLayout)imageView.getParent().getParent()).getParent()).removeView(((LinearLayout)imageView.getParent().getParent()));
						needUploadTotal--;

					}
				
				},new ObserverCallBack(){

					@Override
					public void back(String result) {
						JSONObject json = JSONObject.fromObject(result);

						// On success the image is loaded from the file server by the returned
						// "url" name, given a full URL and a centred thumbnail URL, e.g.
						// ...?name=abc&type=center&width=343.
						UiHelper.loadImageAsync(handler, imageView, imageMap,SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+
								json.getString("url"), SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+
										json.getString("url") +"&type=center&width="+IMAGE_WIDTH, IMAGE_WIDTH);
						haveUploadTotal++;		
					}

				}).execute();
				
				if (popupWindow != null) {
					popupWindow.dismiss();
					}
				// Posted so the scroll runs after the new cell has gone through layout, bringing
				// it into view at the bottom.
				handler.post(new Runnable() { 
	                public void run() { 
	                	repairCarCheckScroll.fullScroll(ScrollView.FOCUS_DOWN);
	                } 
	            }); 
			}else{
				Toast.makeText(getApplicationContext(), "没有获取到图片，请重试", Toast.LENGTH_LONG).show();
			}

		}
		// Gallery result, the only one here that expects RESULT_OK (-1); a date-picker result with
		// the same request code but result code 0 falls through to the last branch.
		if (resultCode == -1 && requestCode == PICK_PHOTO) {
			// 从相册取图片，有些手机有异常情况，请注意

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				photoPath = ImageUtils.getPathFromUri(RepairCarCheckActivity.this,data);
			}
			else {
				photoPath = ImageUtils.getPathFromIntent(RepairCarCheckActivity.this,data);
			}
			// If no path can be resolved, the method stops with a toast; a bitmap that fails to
			// load further down returns without a message.
			if(photoPath==null)
			{
				Toast.makeText(getApplicationContext(), "没有获取到图片，请重试", Toast.LENGTH_LONG).show();
				return;
			}
			tempFile = new File(photoPath);
			
			Bitmap returnBit = ImageUtils.loadScaledBitmap(RepairCarCheckActivity.this,null,tempFile);
			if(returnBit==null)
			{
				return;
			}
			// From here the gallery flow repeats the camera flow: cell, file, counter, upload,
			// popup dismissal and scroll.
			final ImageView imageView = new ImageView(getApplicationContext());
			final Button deleteBtn =  this.addImage(imageView);
			imageView.setImageBitmap(returnBit);
			final ArrayList<File> list = new ArrayList<File>();
			list.add(saveBitmapFile(returnBit));
			needUploadTotal++;
			
			new UploadUtilsAsync(deleteBtn,SystemConfiguration.getInstance().getFileServerUpLoadUrl(),"carCheck_car",list,new ObserverCallBack(){
					
				@Override
				public void back(String data) {
					Toast.makeText(getApplicationContext(), "照片上传失败", Toast.LENGTH_SHORT).show();
					((ViewGroup) ((LinearLayout)imageView.getParent().getParent()).getParent()).removeView(((LinearLayout)imageView.getParent().getParent()));
					needUploadTotal--;

				}
			
			},new ObserverCallBack(){

				@Override
				public void back(String result) {
					JSONObject json = JSONObject.fromObject(result);

					UiHelper.loadImageAsync(handler, imageView, imageMap,SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+
							json.getString("url"), SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+
									json.getString("url") +"&type=center&width="+IMAGE_WIDTH, IMAGE_WIDTH);
					haveUploadTotal++;		
				}

			}).execute();
			
			if (popupWindow != null) {
				popupWindow.dismiss();
				}
			handler.post(new Runnable() { 
                public void run() { 
                	repairCarCheckScroll.fullScroll(ScrollView.FOCUS_DOWN);
                } 
            }); 

		}
		
		// Date picker result (request 1, result 0). The "time" extra must be a Date; it is
		// formatted as yyyy-MM-dd HH:mm and kept both as the text and as the tag.
		if(requestCode == 1 && resultCode ==0){
			if(data==null)return;
				String dateStr = DateUtil.format((Date)data.getExtras().get("time"), "yyyy-MM-dd HH:mm");
				repairCarCheckTime.setText(dateStr);
				repairCarCheckTime.setTag(dateStr);
			}
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);

            if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            }
          }catch (Exception ex){

          }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_car_check);
		// The upload counters are static, so each new screen resets them to 0 before any photo can
		// be added.
		RepairCarCheckActivity.needUploadTotal = 0;
		RepairCarCheckActivity.haveUploadTotal = 0;
		RepairCarCheckActivity.DELETE_BTN_HEIGHT = CommonUtils.scaleByDpi(this, 30);
		// Three cells per row: the screen width minus 50 px, divided by 3 with integer division,
		// e.g. 1080 gives 1030 / 3 = 343.
		RepairCarCheckActivity.IMAGE_WIDTH = (CommonUtils.getScreenSizeWithFallback(this).x - 50)/3;
		LinearLayout top = (LinearLayout) findViewById(R.id.top);
		LinearLayout inc = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.content_nav_common, null);

		ImageView back = (ImageView) inc.findViewById(R.id.nav_btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		top.addView(inc, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
		
		navTitle = (TextView)inc.findViewById(R.id.nav_title);
		navTitle.setText("新增车检单");
		TextView navbtn = (TextView)inc.findViewById(R.id.nav_btn_text);
		// Without a repairRegisterId extra, the nav button opens the car picker under SELECT_CAR;
		// otherwise it gets no text or listener here.
		if(CheckUtils.isEmpty(getIntent().getStringExtra("repairRegisterId"))){
			navbtn.setText("选择检查车辆");
			navbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent testActivityCarInfo1 = new Intent(getApplicationContext(),SelectCarInfoActivity.class);
					startActivityForResult(testActivityCarInfo1, SELECT_CAR);
				}
			});
		}
		
        safeCheckItemList = (LinearLayout)findViewById(R.id.repair_car_check_safeCheckItem);
        
        repairCarCheckImageList = (TFlowLayout)findViewById(R.id.repair_car_check_image_list);
        repairRegisterChargeCustomerName = (TextView)findViewById(R.id.repair_car_check_carNo);
        repairCarCheckPhoto = (Button)findViewById(R.id.repair_car_check_photo);
        repairCarCheckSave = (Button)findViewById(R.id.repair_car_check_save);
        repairCarCheckMessage = (Button)findViewById(R.id.repair_car_check_message);
        repairCarCheckCancel = (Button)findViewById(R.id.repair_car_check_cancel);
        repairCarCheckTime = (TextView)findViewById(R.id.repair_car_check_time);
        repairCarCheckRemark = (EditText)findViewById(R.id.repair_car_check_remark);
        repairCarCheckScroll = (ScrollView)findViewById(R.id.repair_car_check_scroll);
        
        repairCarCheckMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sending a message needs a saved sheet id, which is passed with type
				// REPAIR_CHECK_MESSAGE.
				if(CheckUtils.isEmpty(carCheckIdStr)){
					Toast.makeText(RepairCarCheckActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
					return;
				}
				Intent customerIntent = new Intent(RepairCarCheckActivity.this, TemplateMessageSendActivity.class);
				customerIntent.putExtra("type", "REPAIR_CHECK_MESSAGE");
				customerIntent.putExtra("id", carCheckIdStr);
		        RepairCarCheckActivity.this.startActivity(customerIntent);
			}
		});
        
        repairCarCheckCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RepairCarCheckActivity.this.finish();
			}
		});
        
		// The scroll area gets the screen height minus 280 scaled units.
		android.widget.LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.getScreenSizeWithFallback(this).y-CommonUtils.scaleByDpi(this, 280));
		repairCarCheckScroll.setLayoutParams(scrollParams);
		

 		repairCarCheckTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The current time text seeds the picker; its answer comes back in
				// onActivityResult under request code 1 and result code 0.
				Intent picker = new Intent(getApplicationContext(),DialogSelectDateTimeActivity.class);
				picker.putExtra("datetime", repairCarCheckTime.getText().toString());
				startActivityForResult(picker, 1);
			}
		});
		/**
		 * paizhaoxiangce
		 */
        repairCarCheckPhoto.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {

				// Bottom sheet with take-photo, gallery and cancel buttons, 172 scaled units tall,
				// built in code on every tap of the photo button.
				LinearLayout layout = new LinearLayout(
						RepairCarCheckActivity.this.getApplicationContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setBackgroundResource(R.color.base_transparent);

				Button takePhoto = new Button(RepairCarCheckActivity.this.getApplicationContext());
				LinearLayout.LayoutParams blayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				blayoutParams.gravity = Gravity.CENTER_VERTICAL;
				blayoutParams.height = CommonUtils.scaleByDpi(RepairCarCheckActivity.this, 40);
				blayoutParams.setMargins(CommonUtils.scaleByDpi(RepairCarCheckActivity.this, 10), CommonUtils.scaleByDpi(RepairCarCheckActivity.this, 10),CommonUtils.scaleByDpi(RepairCarCheckActivity.this, 10), CommonUtils.scaleByDpi(RepairCarCheckActivity.this, 6));
				takePhoto.setText("拍照");
				takePhoto.setBackgroundResource(R.drawable.selector_base);
				takePhoto.setLayoutParams(blayoutParams);
				Button pickPhoto = new Button(RepairCarCheckActivity.this.getApplicationContext());
				pickPhoto.setText("从相册选择");
				pickPhoto.setBackgroundResource(R.drawable.selector_base);
				pickPhoto.setLayoutParams(blayoutParams);
				Button cancel = new Button(RepairCarCheckActivity.this.getApplicationContext());
				cancel.setText("取消");
				cancel.setBackgroundResource(R.drawable.selector_gray);
				cancel.setLayoutParams(blayoutParams);
				layout.addView(takePhoto);
				layout.addView(pickPhoto);
				layout.addView(cancel);

				// Each tap builds a new PopupWindow and replaces the field, and the camera and
				// gallery results dismiss whichever one the field holds then.
				popupWindow = new PopupWindow(layout,
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(RepairCarCheckActivity.this, 172));

				popupWindow.setAnimationStyle(R.style.animTranslate);
				popupWindow.setBackgroundDrawable(new ColorDrawable(
						getResources().getColor(R.color.base_transparent)));
				// 设置FOCUSABLE
				popupWindow.setClippingEnabled(true);
				popupWindow.setFocusable(true);
				// 在屏幕最下方显示
				popupWindow.showAtLocation(RepairCarCheckActivity.this.getWindow()
						.getDecorView(), Gravity.BOTTOM, 0, -560);
				
				// The window dims to alpha 0.4 while the sheet is open; the dismiss listener sets
				// alpha back to 1.
				WindowManager.LayoutParams lp = getWindow().getAttributes();

		        //设置背景透明度
		        lp.alpha = 0.4f;
		        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		        getWindow().setAttributes(lp);
		        //添加pop窗口关闭事件
		        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
		            @Override
		            public void onDismiss() {

		                WindowManager.LayoutParams lp=getWindow().getAttributes();
		                lp.alpha=1f;
		                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		                getWindow().setAttributes(lp);

		            }
		        });

				takePhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(UiHelper.cachedBitmap!=null&&UiHelper.cachedBitmap.isRecycled()){
							UiHelper.cachedBitmap.recycle();
						}
						// The shared cached bitmap is cleared before the camera opens, so an
						// earlier photo is not read back in onActivityResult.
						UiHelper.cachedBitmap = null;
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							// Permission request code 0 matches the camera branch in
							// onRequestPermissionsResult; when this call returns true, the camera
							// opens right away.
							if(CheckUtils.requestPermissionsIfNeeded(
									new String[] {
											Manifest.permission.CAMERA,
											Manifest.permission.READ_EXTERNAL_STORAGE,
											Manifest.permission.WRITE_EXTERNAL_STORAGE }, RepairCarCheckActivity.this, 0))doTakePhoto();
						} else {
							Toast.makeText(RepairCarCheckActivity.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
						}
					}
				});

				// Uses permission request code 1, which onRequestPermissionsResult maps to the
				// gallery.
				pickPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击选择相册，打开图库查找图片
						if(CheckUtils.requestPermissionsIfNeeded(new String[]{
					                Manifest.permission.CAMERA,
					                Manifest.permission.READ_EXTERNAL_STORAGE,
					                Manifest.permission.WRITE_EXTERNAL_STORAGE
					        }, RepairCarCheckActivity.this, 1))doChoosePhoto();
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
			
				
				
			}
		});
        
        repairCarCheckSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in this order: car chosen, time set, each item row valid, uploads
				// finished, each photo has an id. The first failure shows a toast and stops the
				// save.
				if(CheckUtils.isEmpty(carIdStr)){
					Toast.makeText(RepairCarCheckActivity.this, "请选择要检查的车辆", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Map<String, String> map = new LinkedHashMap<String, String>();
				// carCheckIdStr is sent as is, which is empty for a sheet that was never loaded.
				map.put("carCheckId", carCheckIdStr);
				map.put("carId", carIdStr);
				String createTime = (String)repairCarCheckTime.getText();
				if( CheckUtils.isEmpty(createTime)){
					Toast.makeText(RepairCarCheckActivity.this, "请选择车检时间", Toast.LENGTH_SHORT).show();
					return;
				}
				map.put("createTime", createTime);
				map.put("remark", repairCarCheckRemark.getText().toString());
				JSONArray safeCheckItemArray = new JSONArray();
				// Rows without a safeCheckId tag, such as the placeholder, are skipped. A row that
				// has an id but no recorded value stops the save.
				for (int i = 0; i < safeCheckItemList.getChildCount(); i++) {
					LinearLayout layout = (LinearLayout) safeCheckItemList
							.getChildAt(i);
					
					String id =(String)layout.getTag(R.id.safeCheckId);

					if(id==null){
						continue;
					}

					String value = (String)layout.getTag(R.id.safeCheckValue);
					String remark = ((EditText) layout
							.findViewById(2131296291)).getText()
							.toString();
					if(CheckUtils.isEmpty(id)||CheckUtils.isEmpty(value)){Toast.makeText(RepairCarCheckActivity.this, "数据错误，请重试", Toast.LENGTH_SHORT).show();return;}
					// Each row becomes an object with "id", "value" and "remark" in the checkArray
					// JSON.
					safeCheckItemArray.add(new JSONObject().element("id", id)
							.element("value", value).element("remark", remark));
				}
				
				// Placed after the item checks; e.g. needUploadTotal 3 and haveUploadTotal 2 means
				// an upload is still running.
				if(RepairCarCheckActivity.needUploadTotal!=RepairCarCheckActivity.haveUploadTotal){Toast.makeText(RepairCarCheckActivity.this, "请等待数据上传完毕...", Toast.LENGTH_SHORT).show();return;}

				JSONArray imageArray = new JSONArray();
				for (int i = 0; i < repairCarCheckImageList.getChildCount(); i++) {
					LinearLayout layout = (LinearLayout) repairCarCheckImageList
							.getChildAt(i);
					// Each grid cell's delete button, found by its "deleteButton" tag, must hold
					// the image id under safeCheckId; the ids go out as imageArray in grid order.
					Button button = (Button)layout.findViewWithTag("deleteButton");
					String deleteId = (String)button.getTag(R.id.safeCheckId);
					if(CheckUtils.isEmpty(deleteId)){Toast.makeText(RepairCarCheckActivity.this, "数据错误，请重试", Toast.LENGTH_SHORT).show();return;}
					
					imageArray.add(deleteId);
				}
				map.put("checkArray", safeCheckItemArray.toString());
				map.put("imageArray", imageArray.toString());
				
				PermissionChecker.showLoadingDelayed(RepairCarCheckActivity.this);
				// Both arrays are sent as JSON text fields together with carCheckId, carId,
				// createTime and remark.
				AnsynHttpRequest.requestByPost(RepairCarCheckActivity.this, "androidCommon_ajaxSaveCarCheck", new ObserverCallBack() {
					
					@Override
					public void back(String data) {
						JSONObject result = JSONObject.fromObject(data);
						// On success the result carries opResult "1" with result code 0. This
						// screen and the dialog both close once the 500 ms dialog ends. Any other
						// key hides the loading indicator and shows an error.
						if(result!=null&&("1".equals(result.get("key"))||"0".equals(result.get("key")))){
							DialogLauncher.showTimedDialog(getApplicationContext(),"提示","保存成功", 500, false,new DialogMethod(){

								@Override
								public void tipMethod() {
									Intent in = getIntent();
									in.putExtra("opResult", "1");
									setResult(0,in);
									finish();
									DialogActivity.instances.finish();
								}});
						}else{
							handler.post(new Runnable() {
								@Override
								public void run() {
									PermissionChecker.hideLoading(RepairCarCheckActivity.this);
									Toast.makeText(RepairCarCheckActivity.this, "保存失败", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}, map);

			}
		});
		
        // Called last, so every view field is bound before the posted header update and the query
        // reply use them.
        doEditInit();
	}
    // 相应权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        //调用CheckUtils.handlePermissionResult进行下一步处理
        //并处理需要执行的方法
    	CheckUtils.handlePermissionResult(requestCode, permission, grantResult, this);
        // A return of 0 from handlePermissionResult opens the camera and 1 opens the gallery,
        // matching the request codes used when asking.
        if (CheckUtils.handlePermissionResult(requestCode, permission, grantResult, this) == 0) {
            doTakePhoto();
        }
        if (CheckUtils.handlePermissionResult(requestCode, permission, grantResult, this) == 1) {
            doChoosePhoto();
        }
    }
    //保存capture
    public File saveBitmapFile(Bitmap bitmap){
    	// Picks the directory by comparing free space with the bitmap's byte count. External
    	// storage is used when it has more room than the bitmap, otherwise the app files
    	// directory. When neither has room, path stays empty and the file path becomes the
    	// separator followed by the name.
    	String path = "";
    	if(AppUpdater.getExternalFreeSpace() <= bitmap.getByteCount()&&AppUpdater.getDataFreeSpace() <= bitmap.getByteCount()){}else
    	if(AppUpdater.getExternalFreeSpace() > bitmap.getByteCount()){
    		path = Environment.getExternalStorageDirectory().toString(); //获取手机SD卡的路径  
    	}else{
    		path = getFilesDir().toString();
    	}
    	// Names have second precision (yyyyMMddHHmmss), so two bitmaps saved in the same second
    	// share one file name.
    	String filename = DateUtil.format(new Date(),"yyyyMMddHHmmss");
    	File file=new File(path+File.separator+filename+".jpg");  
    	if(!file.getParentFile().exists()) file.getParentFile().mkdirs();
    	BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// JPEG at quality 100. On an IOException the stack trace is printed and the File is
			// still returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	    	bos.flush();
	    	bos.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}  
    	return file;
    }
    

    /**
     * Appends one photo cell to the grid: an IMAGE_WIDTH square LinearLayout with 10 px left and
     * top margins, holding a RelativeLayout with the image and a 30-unit delete button pinned to
     * its bottom. It returns the button so callers can tag it with an image id and attach
     * listeners.
     */
    final Button addImage(ImageView image){
		LinearLayout url = new LinearLayout(getApplicationContext());
		android.widget.LinearLayout.LayoutParams urlParams = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
		urlParams.leftMargin=10;
		urlParams.topMargin=10;
		url.setLayoutParams(urlParams);
		RelativeLayout rlImg = new RelativeLayout(getApplicationContext());
		rlImg.setLayoutParams(new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH));
		image.setLayoutParams(new RelativeLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH));
		Button deleteBtn = new Button(getApplicationContext());
		deleteBtn.setPadding(0, 0, 0, CommonUtils.scaleByDpi(this, 5));
		deleteBtn.setMinHeight(0);
		deleteBtn.setMinimumHeight(0);
		deleteBtn.setText("删除");
		// Save finds the button through this tag, so the tag must stay "deleteButton".
		deleteBtn.setTag("deleteButton");
		deleteBtn.setBackgroundResource(2131230808);
		deleteBtn.setTextAppearance(getApplicationContext(), R.style.F_base_text_custom);
		RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(IMAGE_WIDTH, CommonUtils.scaleByDpi(this, 30));
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		deleteBtn.setLayoutParams(deleteParams);

		rlImg.addView(image);
		rlImg.addView(deleteBtn);

		url.addView(rlImg);
		repairCarCheckImageList.addView(url);
		return deleteBtn;
    }
    /**
     * Treats the input as seconds: it parses it as a long, multiplies by 1000 and formats the
     * result as yyyy-MM-dd HH:mm:ss in the default time zone. For example, "60" becomes 60000 ms,
     * one minute after the epoch. A non-numeric string throws NumberFormatException.
     */
    public static String msToDate(String ms){
    	// 秒数乘1000转为毫秒后格式化时间
    	double holderDouble = Long.parseLong(ms);
    	double holderDoubleMS = Math.pow(10, 3);
		long l=(long) (holderDouble*holderDoubleMS);
		Date date = new Date(l);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
    }

}
