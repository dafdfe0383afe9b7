/*
 * A VIN-scanning camera screen: it shows a portrait camera preview behind a mask frame,
 * photographs the frame area, crops that band from the rotated photo and sends it as Base64 to a
 * remote VIN query, then returns the vin and carModel to the caller. onCreate waits for
 * permissions before onCreateNext builds the views. The surface callbacks then own the camera:
 * surfaceCreated opens it, surfaceChanged configures it and starts the preview, and
 * surfaceDestroyed releases it. A capture runs from the photo button through takePicture,
 * myJpegCallback, saveJpeg and the HTTP callback into handler, which parses the reply and may
 * finish with a result. The isPreview flag, shared by all of these, gates capture.
 */
package com.ralralia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.BitmapEncoder;
import com.ralralia.util.CameraSizeChooser;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.LoadingDialog;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.view.MaskView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class CameraForVinActivity extends Activity implements SurfaceHolder.Callback {

    private static final String tag = "VinCamera";

    /**
     * True only while the preview is running. The photo button checks it to refuse a new capture
     * while one is pending, and initCamera checks it to stop the preview before reconfiguring.
     */
    private boolean isPreview = false;

    /**
     * 显示图像预览
     */
    private SurfaceView mPreviewSV = null;

    /**
     * 取景框
     */
    private MaskView mDrawIV = null;

    /**
     * 相机surfaceHolder
     */
    private SurfaceHolder mySurfaceHolder = null;

    /**
     * 拍车牌button
     */
    private Button mPhotoImgBtn = null;

    /**
     * 确定button
     */
    private Button sureBtn = null;

    /**
     * 车牌输入框
     */
    EditText vinStr;

    /**
     * 闪光灯按钮
     */
    ImageView activityCameraLight;

    /**
     * 照相机
     */
    private Camera myCamera = null;

    /**
     * 照相的bitmap
     */
    private Bitmap mBitmap = null;

    /**
     * Screen aspect ratio from CommonUtils, set in initCamera and used as the target shape when
     * choosing both picture and preview sizes; it is -1 until then.
     */
    float previewRate = -1f;

    /**
     * 自动对焦回调函数
     */
    private AutoFocusCallback myAutoFocusCallback = null;

    PopupWindow selectPlateNumberPopupWindow;

    /**
     * Crop size in saved-picture pixels. It is computed lazily on the first capture and reused for
     * every later capture.
     */
    Point rectPictureSize = null;

    /**
     * Set from rectPictureSize just before each takePicture and read by myJpegCallback as the crop
     * size.
     */
    int DST_RECT_WIDTH;
    int DST_RECT_HEIGHT;
    /**
     * On-screen frame size in dp, converted to px for the mask; the capture adds a 30 dp by 20 dp
     * margin to it.
     */
    int DST_CENTER_RECT_WIDTH = 300;
    int DST_CENTER_RECT_HEIGHT = 40;

    int curPlateNumPos = 1;

    /**
     * 测量将要生成图片的宽度，因为预览的图片有可能变形，而生成的图片是不会变形的。所以要计算在未变形的图片中取的位置
     */
    private Point createCenterPictureRect(int w, int h) {
        // The saved JPEG is landscape while the screen is portrait, so picture height is compared
        // with screen width and picture width with screen height. The smaller scale factor is used
        // for both sides. Example: screen 1080x1920 and picture 2160x1215 give hRatio 1215/1080 =
        // 1.125 and wRatio 2160/1920 = 1.125, so a 990x180 px frame becomes 1113x202 picture
        // pixels.
        int wScreen = CommonUtils.getScreenSizeWithFallback(this).x;
        int hScreen = CommonUtils.getScreenSizeWithFallback(this).y;
        Size pictureSize = myCamera.getParameters().getPictureSize();
        int wSavPic = pictureSize.width;
        int hSavPic = pictureSize.height;
        Point center = new Point(wSavPic, hSavPic);
        float hRatio = (float) center.y / wScreen;
        float wRatio = (float) center.x / hScreen;
        float ratio = hRatio <= wRatio ? hRatio : wRatio;
        int wSavRect = (int) (w * ratio);
        int hSavRect = (int) (h * ratio);
        Point rec = new Point(wSavRect, hSavRect);
        return rec;
    }

    private Rect createCenterScreenRect(int w, int h) {
        // The rectangle is centred horizontally and its centre sits at one third of the screen
        // height. Example: a 1080x1920 screen with w=900 and h=120 gives left 90, top 640-60=580,
        // right 990 and bottom 700.
        int wScreen = CommonUtils.getScreenSizeWithFallback(this).x;
        int hScreen = CommonUtils.getScreenSizeWithFallback(this).y;
        int l = wScreen / 2 - w / 2;
        int t = hScreen / 3 - h / 2;
        int r = l + w;
        int b = t + h;
        Rect rec = new Rect(l, t, r, b);
        return rec;
    }

    public void initCamera() {
        // The preview is stopped before new parameters are applied, because this runs again on
        // every surfaceChanged while a preview may be active.
        if (this.isPreview) {
            myCamera.stopPreview();// 停掉原来摄像头的预览
        }
        // myCamera is null when surfaceCreated failed to attach the preview, and then nothing is
        // configured.
        if (myCamera != null) {
            Parameters parameters = myCamera.getParameters();
            parameters.setPictureFormat(PixelFormat.JPEG);
            previewRate = CommonUtils.getScreenAspectRatio(this);
            Point pointScreen = CommonUtils.getScreenSizeWithFallback(this);
            System.out.println(pointScreen.x + " " + pointScreen.y + " " + ((float) pointScreen.y) / ((float) pointScreen.x));
            // 设置拍照的照片大小
            Size largest = CameraSizeChooser.getInstance().findOptimalSize(parameters.getSupportedPictureSizes(), previewRate, 1800);
            parameters.setPictureSize(largest.width, largest.height);
            // 设置预览的照片大小
            Size previewSize = CameraSizeChooser.getInstance().chooseOptimalSize(parameters.getSupportedPreviewSizes(), previewRate, 1800);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            //用于适应屏幕尺寸旋转了90度
            myCamera.setDisplayOrientation(90);

            //判断是否支持连续对焦
            List<String> focusModes = parameters.getSupportedFocusModes();
            // When continuous-video focus is unsupported, the camera keeps its default focus mode.
            if (focusModes.contains("continuous-video")) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            myCamera.setParameters(parameters);
            myCamera.startPreview();// 开启预览
            this.isPreview = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String premissions[] = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permissions are already granted the UI is built now; otherwise setup waits for
        // onRequestPermissionsResult.
        if (CheckUtils.requestPermissionsIfNeeded(premissions, this, 0)) {
            onCreateNext();
        }
    }

    public void onCreateNext() {
        setContentView(R.layout.activity_camera_for_vin);
        this.mPreviewSV = (SurfaceView) this.findViewById(R.id.activity_camera_preview_surfaceview);
        this.mPreviewSV.setZOrderOnTop(false);// 预览画面显示在主显示的下面
        this.mySurfaceHolder = this.mPreviewSV.getHolder();
        this.mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registering this activity as the callback is what leads to surfaceCreated and
        // surfaceChanged, so the camera exists only once the surface has been created.
        this.mySurfaceHolder.addCallback(this);
        this.mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        this.mDrawIV = (MaskView) this.findViewById(R.id.activity_camera_draw_scanview);
        // The mask frame is placed with the same half-width, one-third-height rule that
        // myJpegCallback uses to cut the photo, so the cut lines up with what the user framed.
        Rect centerRect = createCenterScreenRect(CommonUtils.dpToPx(this, DST_CENTER_RECT_WIDTH), CommonUtils.dpToPx(this, DST_CENTER_RECT_HEIGHT));
        this.mDrawIV.setCenterRect(centerRect);

        this.mPhotoImgBtn = (Button) this.findViewById(R.id.activity_camera_photo_button);
        this.mPhotoImgBtn.setOnClickListener(new PhotoOnClickListener());

        activityCameraLight = (ImageView) findViewById(R.id.activity_camera_light);
        activityCameraLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag counts as off, so the first tap turns the torch on; after that the
                // tag string tracks the torch state.
                Object object = activityCameraLight.getTag();
                if (object == null || object.toString().equals("off")) {
                    //打开闪光灯
                    Parameters parameters = myCamera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    myCamera.setParameters(parameters);
                    activityCameraLight.setTag("on");
                    activityCameraLight.setImageResource(R.drawable.flash_light);
                } else {
                    //关闭闪光灯
                    Parameters parameters = myCamera.getParameters();
                    parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                    myCamera.setParameters(parameters);
                    activityCameraLight.setTag("off");
                    activityCameraLight.setImageResource(R.drawable.flash_dark);
                }
            }
        });
    }

    /**
     * 拍照回调函数,在显示快门动画时回调（系统方法）
     */
    ShutterCallback myShutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
            Log.i(tag, "myShutterCallback:onShutter...");
        }
    };

    /**
     * 回调函数（系统方法）
     */
    PictureCallback myRawCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] _data, Camera _camera) {
            Log.i(tag, "myRawCallback:onPictureTaken...");
        }
    };

    /**
     * 回调函数（系统方法），对jpeg图像数据的处理、转换
     */
    PictureCallback myJpegCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] _data, Camera _camera) {
            // The preview is stopped once the photo is decoded and stays stopped until processing
            // ends below.
            if (_data != null) {
                mBitmap = BitmapFactory.decodeByteArray(_data, 0, _data.length);
                myCamera.stopPreview();
                isPreview = false;
            }

            // 截取取景框区域并上传识别
            if (null != mBitmap) {

                // 旋转图片90度
                Bitmap bitmapRotate = ImageUtils.rotateBitmap(mBitmap, 90);

                // The crop origin mirrors createCenterScreenRect on the rotated bitmap. Example: a
                // 1215x2160 bitmap with a 1113x202 crop gives l = 607-556 = 51 and t = 720-101 =
                // 619. createBitmap requires this rectangle to lie inside the bitmap.
                int l = bitmapRotate.getWidth() / 2 - DST_RECT_WIDTH / 2;
                int t = bitmapRotate.getHeight() / 3 - DST_RECT_HEIGHT / 2;
                Bitmap bitmapCaptured = Bitmap.createBitmap(bitmapRotate, l, t, DST_RECT_WIDTH, DST_RECT_HEIGHT);

                if (bitmapCaptured != null) {
                    // saveJpeg builds the Base64 string before it returns, so both bitmaps can be
                    // recycled right after it.
                    saveJpeg(bitmapCaptured);
                }

                if (!bitmapRotate.isRecycled()) {
                    bitmapRotate.recycle();
                }
                if (!bitmapCaptured.isRecycled()) {
                    bitmapCaptured.recycle();
                }
            }

            // 再次进入预览
            myCamera.startPreview();
            isPreview = true;

            // Frees the full-size decoded photo, which is only needed until the crop is made.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, this) == 0) {
            onCreateNext();
        }
    }

    public class PhotoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Captures only while a preview is running and a camera is open.
            if (isPreview && (myCamera != null)) {
                // The crop is made 30 dp wider and 20 dp taller than the visible frame and then
                // scaled into picture pixels.
                if (rectPictureSize == null) {
                    rectPictureSize = createCenterPictureRect(CommonUtils.dpToPx(CameraForVinActivity.this, DST_CENTER_RECT_WIDTH + 30), CommonUtils.dpToPx(CameraForVinActivity.this, DST_CENTER_RECT_HEIGHT + 20));
                }
                DST_RECT_WIDTH = rectPictureSize.x;
                DST_RECT_HEIGHT = rectPictureSize.y;
                // Clearing the flag before takePicture makes further taps do nothing until
                // myJpegCallback restarts the preview.
                isPreview = false;
                myCamera.takePicture(myShutterCallback, null, myJpegCallback);
            }

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //成功后关闭本界面
            if (msg.obj.equals("queryVin")) {
                Bundle b = msg.getData();
                String info = b.getString("info");
                JSONObject jsonObject = JSONObject.fromObject(info);
                String key = jsonObject.getString("key");
                String value = jsonObject.getString("value");
                if (key.equals("0")) {
                    Toast.makeText(getApplicationContext(), "车架号读取错误，请重试", Toast.LENGTH_LONG).show();
                } else {
                    // The launching intent is reused as the result data. Its vin and carModel
                    // extras are returned with result code 0 before the screen closes.
                    Intent intent = getIntent();
                    if (CheckUtils.isEmpty(value)) {
                        Toast.makeText(getApplicationContext(), "请先识别车架号", Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject vinInfo = JSONObject.fromObject(value);
                        intent.putExtra("vin", vinInfo.optString("vin", ""));
                        intent.putExtra("carModel", vinInfo.optString("carModel", ""));
                        CameraForVinActivity.this.setResult(0, intent);
                        CameraForVinActivity.this.finish();
                    }
                }
            }
        }
    };

    public void saveJpeg(Bitmap bm) {
        Map<String, String> params = new HashMap<>();
        // The cropped bitmap is Base64-encoded synchronously here, so the caller may recycle it
        // once this method returns.
        params.put("img64", BitmapEncoder.encodeToBase64(bm));
        try {
            LoadingDialog.showDialog(this, "正在查询...");
            // The callback hides the loading dialog and passes the raw reply string to handler, so
            // parsing, toasts and finish run on the thread that owns handler.
            AnsynHttpRequest.requestByPost(this, "androidPlate_queryVIN", new ObserverCallBack() {
                @Override
                public void back(String r) {
                    LoadingDialog.hideDialog(CameraForVinActivity.this);
                    Message msg = new Message();
                    msg.obj = "queryVin";
                    Bundle b = new Bundle();
                    b.putString("info", r);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给定的图片保存到sdcard中
     */
    public void saveJpegFile(Bitmap bm) {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirPath = sdcardPath + "/vinphotos";
        File file = new File(dirPath);
        if (!file.exists()) // 如果不存在
        {
            file.mkdirs();// 创建文件夹
        }
        long t = System.currentTimeMillis();
        String uploadBuffer = dirPath + "/" + t + ".jpg";

        try {

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(uploadBuffer));
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中

                bos.flush();// 输出
            } finally {
                bos.close();// 关闭
            }
            // 获取系统相册进行对已保存图片刷新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(uploadBuffer))));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(tag, "SurfaceHolder.Callback:surfaceChanged!");
        // Runs after surfaceCreated and again on each size change; initCamera restarts the preview
        // with fresh parameters each time.
        initCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() opens the first back-facing camera.
        myCamera = Camera.open();
        try {
            myCamera.setPreviewDisplay(mySurfaceHolder);
            Log.i(tag, "SurfaceHolder.Callback: surfaceCreated!");
        } catch (IOException e) {
            // On failure the camera is released and set to null, so initCamera and
            // surfaceDestroyed skip it.
            if (myCamera != null) {
                myCamera.release();
                myCamera = null;
            }
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(tag, "SurfaceHolder.Callback：Surface Destroyed");
        if (myCamera != null) {
            // The preview callback is cleared before stopping. The camera is then released and
            // nulled so it can be opened again when the surface returns.
            myCamera.setPreviewCallback(null);
            myCamera.stopPreview();
            isPreview = false;
            myCamera.release();
            myCamera = null;
        }
    }
}
