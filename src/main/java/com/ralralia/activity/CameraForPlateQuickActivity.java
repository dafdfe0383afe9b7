/*
 * A portrait camera screen for reading licence plates. It asks for permissions before it builds
 * any views. The surface callbacks open, configure and release the camera, and a mask draws a
 * frame centred across the screen and one third of the way down. The shutter button takes a JPEG,
 * rotates it, crops the same relative region scaled into picture pixels, Base64-encodes the crop
 * and posts it to the plate query service. The reply goes through a Handler, and a recognised
 * number is returned to the caller before the activity finishes.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.BitmapEncoder;
import com.ralralia.util.CameraSizeChooser;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.view.MaskView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 1、用户在mPreviewSV上，看到camera采集并显示采集到的画面帧
 * 2、用户在mDrawIV上，看到手机屏幕中心的一个框
 * 3、在Activity中，响应用户“拍照按钮”事件，调用myCamera.takePicture方法
 * 4、通过rectPictureSize的构建，拿到用户在屏幕上的中心框映射到照片中的框，裁剪后上传识别车牌号
 */

public class CameraForPlateQuickActivity extends Activity implements      
        SurfaceHolder.Callback {     
    private static final String tag = "yan";     
    /**
     * True only while the preview is running. The shutter click checks it so a second capture
     * cannot start before the JPEG callback restarts the preview.
     */
    private boolean isPreview = false;     
    private SurfaceView mPreviewSV = null;         
    private MaskView mDrawIV = null;     
    private SurfaceHolder mySurfaceHolder = null;     
    private Button mPhotoImgBtn = null; 
    ImageView  activityCameraLight;
    private Camera myCamera = null;     
    //capture image
    private Bitmap mBitmap = null;     
    /**
     * Screen aspect ratio, passed to the size chooser so the picture and preview sizes match the
     * screen's shape.
     */
    float previewRate = -1f;     
    private Camera.AutoFocusCallback myAutoFocusCallback = null;  
    /**
     * Crop size in picture pixels. The shutter click computes it once and reuses it for every
     * later shot.
     */
    Point rectPictureSize = null;   
    /**
     * Copied from rectPictureSize on each click, then read by the JPEG callback as the crop width
     * and height.
     */
    int DST_RECT_WIDTH = 0;
    int DST_RECT_HEIGHT = 0;
    //屏幕中心框的大小(dp)
    int DST_CENTER_RECT_WIDTH = 200;
    int DST_CENTER_RECT_HEIGHT = 90;

    int curPlateNumPos = 1;

    //先得到当前屏幕尺寸，再按照片与屏幕的比例换算出照片中的框大小
    private Point createCenterPictureRect(int w,int h){
        Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
        int screenHeight = screenSize.x;
        int screenWidth = screenSize.y;

        Camera.Parameters params = myCamera.getParameters();          
        Camera.Size pictureSize = params.getPictureSize();  
        Point pictureSize0 = new Point(pictureSize.width,pictureSize.height);
        int pictureRectHeight = pictureSize0.y;
        int pictureRectWidth = pictureSize0.x;

        //照片小坐标系的Y，对应屏幕大坐标系的X
        float scaleX = (float)pictureRectHeight / screenHeight;
        //照片小坐标系的X对应，屏幕大坐标系的Y
        float scaleY = (float)pictureRectWidth / screenWidth;
        
        float scale = scaleX <= scaleY ?  scaleX:scaleY; 
        
        Point rectPictureSize = new Point((int)(w * scale),(int)(h * scale));   
        return rectPictureSize;
    }
    
    /**
     * Centres the frame horizontally and centres it vertically on the one-third line, which is the
     * same placement the JPEG callback uses for cropping. Example: x = 1080, y = 1920 and a
     * 600x270 frame give left = 240, top = 505.
     */
    private Rect createCenterScreenRect(int w,int h){
        //得到当前屏幕尺寸
        Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
        int screenHeight = screenSize.x;
        int screenWidth = screenSize.y;
        
        int left ;    
        int top;  
        
        left = screenHeight /2 - (w/2);
        top = screenWidth /3 -(h/2);
   
        Rect centerRect =  new Rect(left, top, left + w,top + h);
        return centerRect;
    }
    
    /**
     * surfaceChanged calls this each time, so the preview is stopped first and parameters are
     * never changed while it runs. If the camera failed to open, the null check skips all setup.
     */
    public void initCamera() {     
        if (isPreview)     
            myCamera.stopPreview();   
     
        if (myCamera != null) {     
            Camera.Parameters parameters = myCamera.getParameters();     
            parameters.setPictureFormat(PixelFormat.JPEG);     

            previewRate = CommonUtils.getScreenAspectRatio(this);

            Point sreenSize = CommonUtils.getScreenSizeWithFallback(this);
            System.out.println(sreenSize.x + " " + sreenSize.y + " " + (float)sreenSize.y / sreenSize.x);


            Camera.Size pictureSize = CameraSizeChooser.getInstance().findOptimalSize(    
                    parameters.getSupportedPictureSizes(), previewRate,1800);

            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            Camera.Size previewSize = CameraSizeChooser.getInstance().chooseOptimalSize(    
                    parameters.getSupportedPreviewSizes(), previewRate,1800);

            parameters.setPreviewSize(previewSize.width, previewSize.height);

            // Rotates the preview to portrait. Captured JPEG data is not rotated by this call,
            // which is why the JPEG callback rotates the bitmap itself.
            myCamera.setDisplayOrientation(90);     
     
            List<String> focusModes = parameters.getSupportedFocusModes();     
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (focusModes.contains("continuous-video")) {     
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);     
            }     
            myCamera.setParameters(parameters);     
     
            myCamera.startPreview();     
            
            isPreview = true;     
        }     
    } 

    //1.shutter 2.raw callback 3.jpeg callback 
    public class PhotoOnClickListener implements View.OnClickListener {     

        @Override     
        public void onClick(View v) {     
            // isPreview is cleared before takePicture, so repeated taps are ignored until the JPEG
            // callback restarts the preview.
            if (isPreview && (myCamera != null)) {             

                if(rectPictureSize == null){
                    // Adds 30 dp and 20 dp to the 200x90 dp mask, so the crop keeps a margin
                    // around the visible frame.
                    int rectPictureW = CommonUtils.dpToPx(CameraForPlateQuickActivity.this, (float) (DST_CENTER_RECT_WIDTH + 30));
                    int rectPictureH = CommonUtils.dpToPx(CameraForPlateQuickActivity.this, (float) (DST_CENTER_RECT_HEIGHT + 20));

                    rectPictureSize = createCenterPictureRect(rectPictureW,rectPictureH);    
                }
                DST_RECT_WIDTH = rectPictureSize.x;
                DST_RECT_HEIGHT = rectPictureSize.y;
                isPreview = false;
                // The raw callback is passed as null, so only the shutter and JPEG callbacks run.
                myCamera.takePicture(myShutterCallback, null,     
                        myJpegCallback); 
            }                 
        }
    }
     
    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() { 
        //快门按下的时候onShutter()  
        @Override     
        public void onShutter() {            
            Log.i(tag, "myShutterCallback:onShutter...");     
        }     
    };    
     
    Camera.PictureCallback myRawCallback = new Camera.PictureCallback() { 
        //拍摄的未压缩原数据的回调,可以为null  
        @Override     
        public void onPictureTaken(byte[] data, Camera camera) {    
            
            Log.i(tag, "myRawCallback:onPictureTaken...");     

        }     
    };    
     
    /**
     * takePicture stops the preview itself. This callback restarts the preview at the end so
     * another shot can be taken.
     */
    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {      
        //对jpeg图像数据的回调
        @Override     
        public void onPictureTaken(byte[] data, Camera camera) {      

            if (data != null ) {
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);     
                myCamera.stopPreview();     
                isPreview = false;     
            }   
            if(mBitmap != null){
                // Rotating by 90 degrees turns the sideways capture into the portrait orientation
                // seen on screen, so the crop origin below mirrors createCenterScreenRect.
                Bitmap bitmapRotate = ImageUtils.rotateBitmap(mBitmap, 90);  

                int w = bitmapRotate.getWidth() / 2 -  DST_RECT_WIDTH/2; // 裁剪区域左边x
                int h = bitmapRotate.getHeight() / 3 - DST_RECT_HEIGHT / 2; // 裁剪区域上边y
                // Bitmap.createBitmap requires the whole region to lie inside the rotated bitmap.
                Bitmap bitmap = Bitmap.createBitmap(bitmapRotate, w,h, DST_RECT_WIDTH, DST_RECT_HEIGHT);

                // saveJpeg Base64-encodes the bitmap before it sends the request, so recycling
                // right after it returns does not affect the upload.
                if (bitmap != null)  
                    saveJpeg(bitmap);
                if(!bitmapRotate.isRecycled()) bitmapRotate.recycle();
                if(!bitmap.isRecycled()) bitmap.recycle(); 
            }

            myCamera.startPreview();     
            isPreview = true;  

            if (mBitmap != null && !mBitmap.isRecycled()){
                mBitmap.recycle();
                mBitmap = null;
            }
        }     
    };  
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
    
    @Override     
    public void onCreate(Bundle savedInstanceState) {     
        super.onCreate(savedInstanceState);     
        // When this returns true, the views are built at once. Otherwise setup waits for
        // onRequestPermissionsResult.
        if (CheckUtils.requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                this, 0)) {
            onCreateNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Builds the views only when the result handler returns 0 for this request.
        if (CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, this) == 0) {
            onCreateNext();
        }
    }

    public void onCreateNext() {
        setContentView(R.layout.activity_camera_for_take_plate_quick);

        mPreviewSV = (SurfaceView) this.findViewById(R.id.camera_preview);
        
        //确保mask层不被挡住
        mPreviewSV.setZOrderOnTop(false);

        mySurfaceHolder = mPreviewSV.getHolder();  

        mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT);    

        // The activity's surface callbacks open the camera on creation, configure it on every
        // change and release it on destruction.
        mySurfaceHolder.addCallback(this);

        // Older Android releases need push buffers for a camera preview surface; newer ones set
        // this automatically and ignore the call.
        mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);    
     
        mDrawIV = (MaskView) this.findViewById(R.id.mask_view);

        // The mask frame uses the plain 200x90 dp size in screen pixels, while the crop adds a
        // margin when it is taken.
        Rect centerRect = createCenterScreenRect(CommonUtils.dpToPx(this, (float) DST_CENTER_RECT_WIDTH),
                CommonUtils.dpToPx(this, (float) DST_CENTER_RECT_HEIGHT));

        mDrawIV.setCenterRect(centerRect);

        mPhotoImgBtn = (Button) this.findViewById(R.id.take_picture_btn);     
        mPhotoImgBtn.setOnClickListener(new PhotoOnClickListener());


        activityCameraLight=(ImageView)this.findViewById(R.id.activity_camera_light);
        activityCameraLight.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                // The view's tag records the torch state. A null tag, before the first tap, counts
                // as off.
                Object obj = activityCameraLight.getTag();
                if (obj==null || obj.toString().equals("off")) {  
                    Camera.Parameters parameter = myCamera.getParameters();  
                    parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);  
                    myCamera.setParameters(parameter);  
                    activityCameraLight.setTag("on");
                    activityCameraLight.setImageResource(R.drawable.flash_light_enable_normal);

                } else {  
                    Camera.Parameters parameter = myCamera.getParameters();  
                    parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);  
                    myCamera.setParameters(parameter);  
                    activityCameraLight.setTag("off");
                    activityCameraLight.setImageResource(R.drawable.flash_light_disable_normal);

                }  
            }  
        });
    }

    /**
     * Despite its name, this saves nothing. It sends the bitmap as Base64 under "img64" to the
     * plate query action, and it catches and prints any exception from starting the request.
     */
    public void saveJpeg(Bitmap bm) {  
        Map<String,String> params = new HashMap<String,String>();

        params.put("img64",BitmapEncoder.encodeToBase64(bm));

        try {
            AnsynHttpRequest.requestByPost(this, "androidPlate_queryPlate", new ObserverCallBack() {

                @Override
                public void back(String json) {
                    // 通过消息交给handler处理返回数据
                    Message msg = new Message();
                    msg.obj = "queryPlate";
                    Bundle bundle = new Bundle();
                    bundle.putString("info", json);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }  

    //保存为jpeg文件并通知图库
    public void saveJpegFile(Bitmap bm) {    
        String path = null;    
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()  
                + "/xiyangche");  
        // 如果目标文件夹不存在，则新建一个  
        if (!mediaStorageDir.exists()) {  
            mediaStorageDir.mkdirs();  
        }  
        // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。  
        path = mediaStorageDir.getPath() + "/" + System.currentTimeMillis()  
                + ".jpg";    

        FileOutputStream fout2 = null;    
        try {

            fout2 = new FileOutputStream(path);    
            BufferedOutputStream bos2 = new BufferedOutputStream(fout2);    
            
            bm.compress(Bitmap.CompressFormat.JPEG,    
                    100, bos2);    
            bos2.flush();    
            bos2.close();   

            
            Uri uri = Uri.fromFile(new File(path));
            // 通知图库更新
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(scannerIntent);
    
        } catch (IOException e) { 
            e.printStackTrace();    
        }


    } 
     
    @Override     
    public void surfaceChanged(SurfaceHolder holder, int format, int width,     
            int height) {     
        Log.i(tag, "SurfaceHolder.Callback:surfaceChanged!");      
        initCamera();
    }     
     
    @Override     
    public void surfaceCreated(SurfaceHolder holder) {     
        // Opens the default camera. If the preview display cannot be attached, the camera is
        // released and set to null, so initCamera and the shutter click skip it.
        myCamera = Camera.open(); 
        try {     
            myCamera.setPreviewDisplay(mySurfaceHolder);     
            Log.i(tag, "SurfaceHolder.Callback: surfaceCreated!");    
            
        } catch (IOException exception) {     
            if (myCamera != null) myCamera.release();     
            myCamera = null;     
            exception.printStackTrace();     
        }     
    }     
     
    @Override     
    public void surfaceDestroyed(SurfaceHolder holder) {     
        Log.i(tag, "SurfaceHolder.Callback：Surface Destroyed");       
        // Releasing the camera here lets other apps use it. Clearing isPreview makes the shutter
        // ignore taps until the surface is created again.
        if (myCamera != null) {     
            myCamera.setPreviewCallback(null);  
            myCamera.stopPreview(); 
            isPreview = false;    
            myCamera.release();     
            myCamera = null;     
        }     
    }   
    PopupWindow selectPlateNumberPopupWindow;
    // 线程间通信
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.obj.equals("queryPlate")) {
                String json = msg.getData().getString("info");
                JSONObject jo = JSONObject.fromObject(json);
                String key = jo.getString("key");
                String value = jo.getString("value");
                if (key.equals("0")) {
                    Toast.makeText(getApplicationContext(), "车牌号读取错误，请重试", Toast.LENGTH_LONG).show();
                } else {

                    if(!CheckUtils.isEmpty(value) && JSONObject.fromObject(value).getString("status").equals("0")){
                        String plateNo = JSONObject.fromObject(value).getJSONObject("result").getString("number");

                        // The number is put into this activity's own launch intent, which is sent
                        // back with result code 0 before the activity finishes.
                        Intent data = getIntent();
                        if(CheckUtils.isEmpty(plateNo)){
                            Toast.makeText(getApplicationContext(), "请先识别车牌号", Toast.LENGTH_LONG).show();
                            return;
                        }
                        data.putExtra("plateNo",plateNo);
                        setResult(0, data);
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(), "车牌号读取错误，请重试", Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    };



}
