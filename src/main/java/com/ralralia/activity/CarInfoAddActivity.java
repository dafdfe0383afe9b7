/*
 * Runs the form screen for adding or editing a car record, with its customer, dates, mileage and
 * photos. onCreate finds the views and wires buttons that open helper screens under fixed request
 * codes, and onActivityResult copies each reply into the form. initData posts a query, and
 * CarInfoMessageHandler applies the reply through the handler, filling the fields, the two spinner
 * lists and the stored photos. New photos become tiles in carInfoImageList via addImage, are
 * written to JPEG by saveBitmapFile and uploaded. saveObj validates the form, collects each tile's
 * uploaded name and posts the record. View references, ids, lists and imageMap are package-visible
 * so the handler and listeners can use them.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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
import com.ralralia.form.SystemConfiguration;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.UploadUtilsAsync;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.view.TFlowLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CarInfoAddActivity extends BaseActivity {
    /**
     * Background replies reach the main thread through this handler. Each Message names its
     * purpose with a string key in obj, which CarInfoMessageHandler checks. The same handler is
     * also given to UiHelper.loadImageAsync.
     */
    Handler handler = new CarInfoMessageHandler(this);
    public static Bitmap resultBitmap;

    // popup window 上拍照
    private static final int TAKE_PHOTO = 99;
    /**
     * Request codes for startActivityForResult, each routing one reply in onActivityResult. The
     * customer picker and the two date pickers use the literal codes 0, 1 and 2, so none of these
     * constants may take those values.
     */
    private static final int TAKE_PHOTO_VIN = 98;
    private static final int TAKE_PHOTO_PLATE_NO = 97;
    private static final int TAKE_PHOTO_IMAGE = 90;
    private static final int PICK_PHOTO = 80;
    private static final int CHOOSE_CAR_MODEL = 81;
    private Uri photoUri;
    private String photoPath;
    private File tempFile;

    private static int DELETE_BTN_HEIGHT = 0;

    /**
     * Side in pixels of every square photo tile, set in onCreate. CarInfoMessageHandler reads it
     * as well, and initData's reply can only arrive after onCreate has set it.
     */
    static int IMAGE_WIDTH = 0;

    /**
     * Upload counters. Starting an upload adds one to needUploadTotal, and a failed upload takes
     * that one back off. A successful upload adds one to haveUploadTotal. Being static, they are
     * not reset when the screen is created again.
     */
    public static int needUploadTotal = 0;
    public static int haveUploadTotal = 0;


    Button carInfoAddSaveBtn;
    TextView navTitle;
    TextView customerInfo;
    ScrollView scrollView;
    EditText plateNo;
    EditText carModel;
    EditText carFrameNo;
    EditText carEnginNo;
    TextView insureTime;
    EditText currentMiles;
    EditText nextMaintainMiles;
    TextView nextMaintainTime;
    EditText carRemark;
    EditText telephone;
    EditText address;
    Button customerAddImageBtn;
    TFlowLayout carInfoImageList;

    /**
     * Brand and style ids come from the model chooser or from the loaded record. They are only
     * sent with the save and never shown.
     */
    String brandId;
    String styleId;
    ImageView takePhoto;
    ImageView takePhotoPlateNo;
    ImageView chooseCarModel;
    /**
     * Ids that the spinners move back to each time their adapters are notified.
     * CarInfoMessageHandler sets them from the loaded record before it refreshes the lists.
     */
    String defaultCustomerType;
    String defaultManager;

    Button carInfoAddScanBtn;

    PopupWindow popupWindow;

    Spinner customerTypeSpinner;
    Spinner managerSpinner;
    /**
     * Both adapters read the list maps below. CarInfoMessageHandler starts each list with a
     * placeholder row whose id is empty.
     */
    CustomerTypeAdapter customerTypeAdapter = new CustomerTypeAdapter();
    ManagerAdapter managerAdapter = new ManagerAdapter();
    List<Map<String, Object>> customerTypeListMap = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> managerListMap = new ArrayList<Map<String, Object>>();
    /**
     * Maps an image URL to its loaded Bitmap. It is handed to the async loader and read on the
     * main thread by CarInfoMessageHandler, so it is wrapped with Collections.synchronizedMap.
     */
    Map<String, Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    /**
     * Builds the photo-source sheet in code on every call: three buttons share one LayoutParams
     * and appear at the bottom of the screen. The window behind is dimmed to alpha 0.4, and the
     * dismiss listener sets alpha back to 1.0.
     */
    public void carImage() {
    //向上弹出PopupWindow
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.color.dialog_background);
        Button btnPhoto = new Button(getApplicationContext());
        LinearLayout.LayoutParams photoLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        photoLP.gravity = Gravity.CENTER_VERTICAL;
        photoLP.height = CommonUtils.spToPx(this, 40);
        photoLP.setMargins(CommonUtils.spToPx(this, 10), CommonUtils.spToPx(this, 10), CommonUtils.spToPx(this, 10), CommonUtils.spToPx(this, 6));
        btnPhoto.setText("拍照");
        btnPhoto.setBackgroundResource(R.drawable.btn_ok_bg);
        btnPhoto.setLayoutParams(photoLP);

        Button btnFromPhotoLibrary = new Button(getApplicationContext());
        btnFromPhotoLibrary.setText("从相册选择");
        btnFromPhotoLibrary.setBackgroundResource(R.drawable.btn_ok_bg);
        btnFromPhotoLibrary.setLayoutParams(photoLP);
        Button btnCancel = new Button(getApplicationContext());
        btnCancel.setText("取消");
        btnCancel.setBackgroundResource(R.drawable.btn_cancel_bg);
        btnCancel.setLayoutParams(photoLP);

        linearLayout.addView(btnPhoto);
        linearLayout.addView(btnFromPhotoLibrary);
        linearLayout.addView(btnCancel);

        popupWindow = new PopupWindow(linearLayout,
                LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 172));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_background))); //要为popWindow设置一个背景才有效
        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, -560);

        final WindowManager.LayoutParams wlb = getWindow().getAttributes();
        wlb.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(wlb);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lb = getWindow().getAttributes();
                lb.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lb);
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UiHelper.cachedBitmap != null && UiHelper.cachedBitmap.isRecycled()) {
                    UiHelper.cachedBitmap.recycle();
                    UiHelper.cachedBitmap = null;
                }
                // The shared bitmap is cleared before the camera opens, so the TAKE_PHOTO_IMAGE
                // branch of onActivityResult only finds a picture left by this capture.
                UiHelper.cachedBitmap = null;
                //检查sd card
                String state = Environment.getExternalStorageState();
                if(Environment.MEDIA_MOUNTED.equals(state)){
                    // Request code 0 here and 1 for the gallery are the values
                    // onRequestPermissionsResult compares against, to resume with the camera or
                    // the gallery once the user answers.
                    if(CheckUtils.requestPermissionsIfNeeded(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, CarInfoAddActivity.this, 0)) {
                        doTakePhoto();
                    }
                }else{
                    Toast.makeText(CarInfoAddActivity.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnFromPhotoLibrary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(CheckUtils.requestPermissionsIfNeeded(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, CarInfoAddActivity.this, 1)) {
                    doChoosePhoto();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Both launchers dismiss the sheet first. The picked or captured image arrives in
     * onActivityResult under PICK_PHOTO or TAKE_PHOTO_IMAGE.
     */
    public void doChoosePhoto() {
        popupWindow.dismiss();
        // 获取系统的图片选取器
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_PHOTO);
    }

    public void doTakePhoto() {
        popupWindow.dismiss();
        // This camera screen hands its picture back through UiHelper.cachedBitmap, not through the
        // result Intent.
        Intent intent = new Intent(getApplicationContext(), CameraForCommonActivity.class);
        startActivityForResult(intent, TAKE_PHOTO_IMAGE);
    }

    /**
     * The query is sent even without an id extra, with an empty carId, because the same reply also
     * supplies the customer types, managers and stored photos. Only an id with text switches the
     * title to edit mode.
     */
    public void initData() {
        String id = getIntent().getStringExtra("id");

        // A plate number passed in is shown at once. If a stored record is loaded, its plate
        // overwrites this one when the reply is handled.
        plateNo.setText(CheckUtils.nullToEmpty(getIntent().getStringExtra("plateNo")));

        if(CheckUtils.hasText(id)) {
            navTitle.setText("编辑车辆");
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("carId", CheckUtils.trimOrEmpty(id));

        AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneCarInfoAndOther",
                new ObserverCallBack() {
                    @Override
                    public void back(String data) {
                        JSONObject jsonObject = JSONObject.fromObject(data);
                        // Only a reply whose key is "1" is forwarded to the handler. Any other
                        // reply leaves the form untouched.
                        if (jsonObject != null && jsonObject.get("key").equals("1")) {
                            Message msg = new Message();
                            msg.obj = "ajaxQueryOneCarInfoAndOther";
                            Bundle b = new Bundle();
                            b.putString("value", jsonObject.get("value").toString());
                            msg.setData(b);
                            handler.sendMessage(msg);
                        }
                    }
                }, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper screens of this app answer with result code 0, so 0 is read as a reply here.
        // The system gallery, under PICK_PHOTO, is tested against RESULT_OK instead. A null data
        // Intent is skipped in each branch.
        if (requestCode == 0 && resultCode == 0) {
            if(data != null) {
                Bundle b = data.getExtras();
                String guestId = b.getString("id");
                String customerName = b.getString("customerName");
                customerInfo.setText(customerName);
                // The customer id is kept in this tag. saveObj refuses to save while the tag is
                // null.
                customerInfo.setTag(guestId);
                telephone.setText(b.getString("telephone"));
                // Both spinners are moved to the customer type and manager that come with the
                // chosen customer.
                CommonUtils.selectSpinnerItem(customerTypeSpinner, b.getString("customerType"));
                CommonUtils.selectSpinnerItem(managerSpinner, b.getString("manager"));
            }
        }

        if (requestCode == 1 && resultCode == 0) {
            if(data != null) {
                Bundle b = data.getExtras();
                Date date = (Date)b.get("time");
                String dateStr = DateUtil.format(date, "yyyy-MM-dd");
                insureTime.setText(dateStr);
                // The text and the tag both hold the yyyy-MM-dd string, and saveObj sends the
                // text.
                insureTime.setTag(dateStr);
            }
        }

        if (requestCode == 2 && resultCode == 0) {
            if(data != null) {
                Bundle b = data.getExtras();
                Date date = (Date)b.get("time");
                String dateStr = DateUtil.format(date, "yyyy-MM-dd");
                nextMaintainTime.setText(dateStr);
                nextMaintainTime.setTag(dateStr);
            }
        }

        // The licence scan fills several fields from one JSON string, and optString turns any
        // missing key into an empty string. registerDate only sets insureTime's text, not its tag.
        if (requestCode == TAKE_PHOTO && resultCode == 0) {
            if(data != null) {
                Bundle b = data.getExtras();
                JSONObject jsonObject = JSONObject.fromObject(b.getString("xingShiZheng"));
                address.setText(jsonObject.optString("address", ""));
                plateNo.setText(jsonObject.optString("plateNo", ""));
                carModel.setText(jsonObject.optString("carModel", ""));
                carFrameNo.setText(jsonObject.optString("carFrameNo", ""));
                carEnginNo.setText(jsonObject.optString("carEnginNo", ""));
                insureTime.setText(jsonObject.optString("registerDate", ""));
            }
        }

        if (requestCode == TAKE_PHOTO_PLATE_NO && resultCode == 0) {
            if(data != null) {
                Bundle b = data.getExtras();
                String p = b.getString("plateNo", "");
                plateNo.setText(p);
            }
        }

        if (requestCode == TAKE_PHOTO_VIN && resultCode == 0) {
            if(data != null) {
                Bundle b = data.getExtras();
                String vin = b.getString("vin");
                carFrameNo.setText(vin);
                // The VIN screen also returns a model name, which replaces whatever is in
                // carModel.
                carModel.setText(b.getString("carModel"));
            }
        }

        // The picture is scaled, shown in a new tile, written to a JPEG and uploaded. The tile is
        // created first so that its delete button can be passed to UploadUtilsAsync.
        if(requestCode == TAKE_PHOTO_IMAGE && resultCode == 0){
            //获取拍照的图片并上传
            if(UiHelper.cachedBitmap != null) {
                UiHelper.cachedBitmap = ImageUtils.scaleBitmap(this, UiHelper.cachedBitmap);
                final ImageView imageView = new ImageView(getApplicationContext());
                final Button deleteButton = addImage(imageView, IMAGE_WIDTH, IMAGE_WIDTH);
                imageView.setImageBitmap(UiHelper.cachedBitmap);

                ArrayList<File> fileList = new ArrayList<File>();
                File file = saveBitmapFile(UiHelper.cachedBitmap);
                fileList.add(file);
                needUploadTotal = needUploadTotal + 1;
                new UploadUtilsAsync(deleteButton, SystemConfiguration.getInstance().getFileServerUpLoadUrl(), "carCheck_car", fileList,
                        new ObserverCallBack() {
                            @Override
                            public void back(String data) {
                                Toast.makeText(getApplicationContext(), "照片上传失败", Toast.LENGTH_SHORT).show();
                                // imageView sits inside the RelativeLayout from addImage, which
                                // sits inside a frame that is a child of carInfoImageList. Three
                                // getParent calls reach the list and two reach the frame, so the
                                // whole tile is removed.
                                ViewGroup parent = (ViewGroup)(imageView.getParent().getParent().getParent());
                                parent.removeView((ViewGroup)(imageView.getParent().getParent()));
                                needUploadTotal = needUploadTotal - 1;
                            }
                        }, new ObserverCallBack() {
                            @Override
                            public void back(String data) {
                                JSONObject ret = JSONObject.fromObject(data);
                                // The first URL names the full image. The second asks for a
                                // centred thumbnail of IMAGE_WIDTH square, ending in
                                // &width=333&height=333 when IMAGE_WIDTH is 333.
                                UiHelper.loadImageAsync(handler, imageView, imageMap, SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + ret.getString("url"),
                                        SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + ret.getString("url") + "&type=center&width=" + IMAGE_WIDTH + "&height=" + IMAGE_WIDTH,
                                        IMAGE_WIDTH);
                                haveUploadTotal = haveUploadTotal + 1;
                            }
                        }).execute();

                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The scroll is posted rather than run now, so it happens after the new tile is
                // laid out and brings that tile into view.
                handler.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "没有获取到图片，请重试", Toast.LENGTH_LONG).show();
            }
        }

        // The gallery reply has to be turned into a file path: API 19 and later use
        // getPathFromUri, earlier versions getPathFromIntent. A null path ends the branch with a
        // retry toast.
        if (resultCode == RESULT_OK && requestCode == PICK_PHOTO) {
            //获取选择的图片并上传
            if (Build.VERSION.SDK_INT >= 19) {
                photoPath = ImageUtils.getPathFromUri(this, data);
            }
            else {
                photoPath = ImageUtils.getPathFromIntent(this, data);
            }
            if (photoPath == null) {
                Toast.makeText(getApplicationContext(), "没有获取到图片，请重试", Toast.LENGTH_LONG).show();
                return;
            }
            tempFile = new File(photoPath);
            // The image is loaded scaled from the picked file. A null bitmap ends the branch with
            // no tile and no message.
            Bitmap bitmap = ImageUtils.loadScaledBitmap(this, null, tempFile);
            if(bitmap == null) {
                return;
            }

            final ImageView imageView = new ImageView(getApplicationContext());
            final Button deleteButton = addImage(imageView, IMAGE_WIDTH, IMAGE_WIDTH);
            imageView.setImageBitmap(bitmap);

            ArrayList<File> fileList = new ArrayList<File>();
            // What gets uploaded is a fresh JPEG of the scaled bitmap, not the picked file itself.
            File file = saveBitmapFile(bitmap);
            fileList.add(file);

            needUploadTotal = needUploadTotal + 1;
            new UploadUtilsAsync(deleteButton, SystemConfiguration.getInstance().getFileServerUpLoadUrl(), "carCheck_car", fileList,
                    new ObserverCallBack() {
                        @Override
                        public void back(String data) {
                            Toast.makeText(getApplicationContext(), "照片上传失败", Toast.LENGTH_SHORT).show();
                            ViewGroup parent = (ViewGroup)(imageView.getParent().getParent().getParent());
                            parent.removeView((ViewGroup)(imageView.getParent().getParent()));
                            needUploadTotal = needUploadTotal - 1;
                        }
                    }, new ObserverCallBack() {
                        @Override
                        public void back(String data) {
                            JSONObject ret = JSONObject.fromObject(data);
                            UiHelper.loadImageAsync(handler, imageView, imageMap, SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + ret.getString("url"),
                                    SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + ret.getString("url") + "&type=center&width=" + IMAGE_WIDTH + "&height=" + IMAGE_WIDTH,
                                    IMAGE_WIDTH);
                            haveUploadTotal = haveUploadTotal + 1;
                        }
                    }).execute();
            if(popupWindow != null) {
                popupWindow.dismiss();
            }
            handler.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        if (requestCode == CHOOSE_CAR_MODEL && resultCode == 0) {
            if(data != null) {
                Bundle b = data.getExtras();
                // The ids default to empty strings when absent, and the style name becomes the
                // visible model text.
                brandId = b.getString("brandId", "");
                styleId = b.getString("styleId", "");
                carModel.setText(b.getString("styleName", ""));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.car_info_add);

        // Example: a 1080 px wide screen gives IMAGE_WIDTH = (1080 - 80) / 3 = 333.
        DELETE_BTN_HEIGHT = CommonUtils.spToPx(this, 30);
        IMAGE_WIDTH = (CommonUtils.getScreenSizeWithFallback(this).x - 80) / 3;

        carInfoAddSaveBtn = (Button) findViewById(R.id.car_info_add_save_btn);
        carInfoAddSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveObj();
            }
        });


        customerAddImageBtn = (Button) findViewById(R.id.customer_add_image_btn);
        customerAddImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carImage();
            }
        });

        carInfoAddScanBtn = (Button) findViewById(R.id.car_info_add_scan_btn);
        carInfoAddScanBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CameraForXSZActivity.class);
                startActivityForResult(intent, TAKE_PHOTO);
            }
        });

        plateNo = (EditText) this.findViewById(R.id.plate_no);
        carModel = (EditText) this.findViewById(R.id.car_model);
        carFrameNo = (EditText) this.findViewById(R.id.car_frame_no);
        carEnginNo = (EditText) this.findViewById(R.id.car_engin_no);
        currentMiles = (EditText) this.findViewById(R.id.current_miles);
        nextMaintainMiles = (EditText) this.findViewById(R.id.next_maintain_miles);
        carRemark = (EditText) this.findViewById(R.id.car_remark);

        insureTime = (TextView) findViewById(R.id.insure_time);
        insureTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);

                intent.putExtra("datetime", insureTime.getText().toString());
                // Request codes 1 and 2 tell the two date replies apart. The field's current text
                // is passed as the picker's starting value.
                startActivityForResult(intent, 1);
            }
        });
        nextMaintainTime = (TextView) findViewById(R.id.next_maintain_time);
        nextMaintainTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);

                intent.putExtra("datetime", nextMaintainTime.getText().toString());
                startActivityForResult(intent, 2);
            }
        });

        carInfoImageList = (TFlowLayout) findViewById(R.id.car_info_image_list);

        LinearLayout topBarLayout = (LinearLayout) findViewById(R.id.topbar);

        //添加顶部标题栏
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.top_bar, null);

        ImageView leftImg = (ImageView) layout.findViewById(R.id.nav_left_img);
        leftImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBarLayout.addView(layout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));

        customerInfo = (TextView) findViewById(R.id.customer_info);
        customerInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectCustomerActivity.class);
                // Request code 0 routes the chosen customer to the first branch of
                // onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        telephone = (EditText) this.findViewById(R.id.customer_info_telephone);
        address = (EditText) this.findViewById(R.id.customer_info_address);

        customerTypeSpinner = (Spinner) this.findViewById(R.id.customer_type);
        // Both spinners start with empty lists, which are filled when initData's reply is handled.
        customerTypeSpinner.setAdapter(customerTypeAdapter);

        managerSpinner = (Spinner) this.findViewById(R.id.manager);
        managerSpinner.setAdapter(managerAdapter);

        // The title view belongs to the inflated top bar, so it only exists after the inflate
        // above. initData may later replace the text with the edit title.
        navTitle = (TextView) layout.findViewById(R.id.nav_title);

        navTitle.setText("新增车辆");

        ImageView rightImg = (ImageView) layout.findViewById(R.id.nav_right_img);
        rightImg.setImageDrawable(null);

        scrollView = (ScrollView) this.findViewById(R.id.car_info_add_scroll_view);
        Point screenPoint = CommonUtils.getScreenSizeDp(this);
        // Height is the screen height in dp less 110, converted by spToPx. A 640 dp tall screen
        // gets spToPx(530).
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, screenPoint.y - 100 - 10)));

        takePhoto = (ImageView) this.findViewById(R.id.take_photo);
        takePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CameraForVinActivity.class);
                startActivityForResult(intent, TAKE_PHOTO_VIN);
            }
        });
        takePhotoPlateNo = (ImageView) this.findViewById(R.id.take_photo_plate_no);
        takePhotoPlateNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CameraForPlateActivity.class);
                startActivityForResult(intent, TAKE_PHOTO_PLATE_NO);
            }
        });
        chooseCarModel = (ImageView) this.findViewById(R.id.choose_car_model);
        chooseCarModel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChooseCarBrandActivity.class);
                System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmm4");
                startActivityForResult(intent, CHOOSE_CAR_MODEL);
            }
        });

        // initData runs last because its reply writes into the views found above.
        initData();
    }

    /**
     * The request codes 0 and 1 sent from carImage come back here. The helper's result decides
     * whether to continue with the camera or the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, this);
        if(CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, this) == 0) {
            doTakePhoto();
        }
        if(CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, this) == 1) {
            doChoosePhoto();
        }
    }

    /**
     * Builds one tile and appends it to carInfoImageList: a frame with 20 px left and top margins,
     * holding a RelativeLayout with the image and a 30 sp delete button pinned to its bottom. The
     * code that removes a tile relies on this nesting through chained getParent calls, and saveObj
     * relies on the "deleteButton" tag, so both must stay in step.
     */
    Button addImage(ImageView imageView, int width, int height) {
        LinearLayout imageFrame = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, height);
        llp.leftMargin = 20;
        llp.topMargin = 20;
        imageFrame.setLayoutParams(llp);

        RelativeLayout imageLayout = new RelativeLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        imageLayout.setLayoutParams(layoutParams);

        // The image is always IMAGE_WIDTH square whatever size is passed in. Every caller passes
        // IMAGE_WIDTH for both width and height.
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
        imageView.setLayoutParams(ilp);

        Button deleteButton = new Button(getApplicationContext());
        deleteButton.setPadding(0, 0, 0, CommonUtils.spToPx(this, 5));
        deleteButton.setMinHeight(0);
        deleteButton.setMinimumHeight(0);
        deleteButton.setText("删除");
        deleteButton.setTag("deleteButton");
        deleteButton.setBackgroundResource(R.drawable.delete_btn_bg);
        deleteButton.setTextAppearance(getApplicationContext(), R.style.white_14dp_font);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(IMAGE_WIDTH, CommonUtils.spToPx(this, 30));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deleteButton.setLayoutParams(rlp);

        imageLayout.addView(imageView);
        imageLayout.addView(deleteButton);
        imageFrame.addView(imageLayout);

        carInfoImageList.addView(imageFrame);

        return deleteButton;
    }

    /**
     * Picks where to write the JPEG: if neither place has more free space than the bitmap's byte
     * count, dirPath stays empty and the path starts at File.separator. Otherwise external storage
     * wins when it has room, else the app's files directory is used. Example: a 4 MB bitmap with 2
     * MB free externally and 10 MB internally goes to the files directory.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        String dirPath = "";
        if(AppUpdater.getExternalFreeSpace() <= bitmap.getByteCount() && AppUpdater.getDataFreeSpace() <= bitmap.getByteCount()) {
            //无空间可存储
            dirPath = "";
        } else if(AppUpdater.getExternalFreeSpace() > bitmap.getByteCount()) {
            //存储到外部
            dirPath = Environment.getExternalStorageDirectory().toString();
        } else {
            //存储到内部
            dirPath = getFilesDir().toString();
        }
        // The name is a 14-digit timestamp to the second, so two saves within one second share a
        // path.
        String filePath = DateUtil.format(new Date(), "yyyyMMddHHmmss");
        File imageFile = new File(dirPath + File.separator + filePath + ".jpg");
        if(!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            // An IOException is printed, and the File is returned whether or not the write
            // succeeded.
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
        return imageFile;
    }

    /**
     * Nothing is saved before both spinners have their rows. Checks then run in this order: plate
     * number, customer, mileage, then every image. Only after all pass is the save lock taken.
     */
    public void saveObj() {
        if (customerTypeSpinner.getSelectedView() == null || managerSpinner.getSelectedView() == null) {
            return;
        }
        String plateNoText = plateNo.getText().toString();
        Object customerId = customerInfo.getTag();
        if(CheckUtils.isEmpty(plateNoText)) {
            Toast.makeText(getApplicationContext(), "请填写车牌号", Toast.LENGTH_LONG).show();
            return;
        }
        if(customerId == null) {
            Toast.makeText(getApplicationContext(), "请选择客户", Toast.LENGTH_LONG).show();
            return;
        }
        // Mileage passes when it is blank or when its trimmed text is an integer. Only non-blank
        // text that is not an integer stops the save.
        if(!CheckUtils.hasText(currentMiles.getText().toString()) || CheckUtils.isInteger(currentMiles.getText().toString().trim())) {
        } else {
            Toast.makeText(getApplicationContext(), "请正确填写里程数，填写数字", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // carId is read from plateNo's tag, which is set only when a stored record was loaded, so
        // a new car is sent with an empty id.
        params.put("carId", CheckUtils.toStringOrEmpty(plateNo.getTag()));
        params.put("plateNo", CheckUtils.trimOrEmpty(plateNoText));
        params.put("customerId", CheckUtils.trimOrEmpty(customerId.toString()));
        params.put("telephone", CheckUtils.trimOrEmpty(telephone.getText().toString()));
        params.put("address", CheckUtils.trimOrEmpty(address.getText().toString()));
        // Row tags hold ids, so if the placeholder row is still selected, an empty customerType or
        // manager is sent.
        params.put("customerType", CheckUtils.trimOrEmpty(customerTypeSpinner.getSelectedView().getTag().toString()));
        params.put("manager", CheckUtils.trimOrEmpty(managerSpinner.getSelectedView().getTag().toString()));
        params.put("brandId", CheckUtils.trimOrEmpty(brandId));
        params.put("styleId", CheckUtils.trimOrEmpty(styleId));
        params.put("carModel", CheckUtils.trimOrEmpty(carModel.getText().toString()));
        params.put("carFrameNo", CheckUtils.trimOrEmpty(carFrameNo.getText().toString()));
        params.put("carEnginNo", CheckUtils.trimOrEmpty(carEnginNo.getText().toString()));
        params.put("insureTime", CheckUtils.trimOrEmpty(insureTime.getText().toString()));
        params.put("currentMiles", CheckUtils.trimOrEmpty(currentMiles.getText().toString()));
        params.put("nextMaintainMiles", CheckUtils.trimOrEmpty(nextMaintainMiles.getText().toString()));
        params.put("nextMaintainTime", CheckUtils.trimOrEmpty(nextMaintainTime.getText().toString()));
        params.put("carRemark", CheckUtils.trimOrEmpty(carRemark.getText().toString()));
        JSONArray imageArray = new JSONArray();
        // Each child of carInfoImageList is a frame from addImage, and its delete button's
        // R.id.url tag holds the uploaded name. A tile without one stops the save with a retry
        // toast. With two tiles where one is still uploading, no request is sent.
        for(int i = 0; i < carInfoImageList.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup)carInfoImageList.getChildAt(i);
            Button deleteButton = (Button)viewGroup.findViewWithTag("deleteButton");
            String url = (String)deleteButton.getTag(R.id.url);
            if(CheckUtils.isEmpty(url)) {
                Toast.makeText(this, "有照片还没有上传完成，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            imageArray.add(url);
        }
        params.put("imageArray", imageArray.toString());
        // When tryLock returns true, nothing is sent. Otherwise the lock stays held until the
        // reply callback calls unlock, which happens before anything is parsed.
        if(CheckUtils.tryLock())return;
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveCarInfo",
                new ObserverCallBack() {
                    @Override
                    public void back(String data) {
                        CheckUtils.unlock();
                        JSONObject jsonObject = JSONObject.fromObject(data);
                        // Keys "1" and "0" are both forwarded with their value. The handler shows
                        // the success dialog for "1" and toasts the value otherwise.
                        if (jsonObject != null && (jsonObject.get("key").equals("1") || jsonObject.get("key").equals("0"))) {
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
     * Each row is a new TextView, tagged with its id and showing its name, and convertView is
     * never reused. getItem only returns the position, so saveObj reads the chosen id from
     * getSelectedView().getTag().
     */
    class CustomerTypeAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, Object> map = customerTypeListMap.get(position);
            TextView textView = new TextView(CarInfoAddActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CarInfoAddActivity.this, 50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(R.style.list_font);
            return textView;
        }

        /**
         * After each reload, the spinner is moved back to defaultCustomerType, which the handler
         * sets before notifying.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            CommonUtils.selectSpinnerItem(customerTypeSpinner, defaultCustomerType);
        }
    }

    /**
     * Uses the same row scheme as CustomerTypeAdapter, over managerListMap, and reselects
     * defaultManager after each reload.
     */
    class ManagerAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, Object> map = managerListMap.get(position);
            TextView textView = new TextView(CarInfoAddActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CarInfoAddActivity.this, 50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(R.style.list_font);
            return textView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            CommonUtils.selectSpinnerItem(managerSpinner, defaultManager);
        }
    }

}
