/*
 * Full-screen portrait camera screen that takes one photo and leaves a cropped, rotated bitmap in
 * UiHelper.cachedBitmap. onCreate requests camera and storage permissions first; the views are
 * wired in onCreateNext, either right away or later from onRequestPermissionsResult. The surface
 * callbacks then drive the camera's life: surfaceCreated opens it, surfaceChanged configures it
 * and starts the preview, and surfaceDestroyed releases it. The isPreview flag, shared by all of
 * these paths, gates the shutter and cancel buttons, and the crop size is fixed just before the
 * JPEG callback uses it.
 */
package com.ralralia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralralia.R;
import com.ralralia.util.CameraSizeChooser;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.view.MaskView;

import java.io.IOException;
import java.util.List;

//公共拍照界面
    public class CameraForCommonActivity extends Activity implements SurfaceHolder.Callback {
	 private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
	 /**
	  * True while the preview runs; the shutter works only when true and cancel only when false.
	  */
	 private boolean isPreview = false;
	 private SurfaceView mPreviewSV = null;
	 private MaskView mDrawIV = null;
	 private SurfaceHolder mySurfaceHolder = null;
	 private Button mPhotoImgBtn = null;
     private Button sureBtn=null;
     private Button cancelBtn=null;
	 private Camera myCamera = null;
	 private Bitmap mBitmap = null;
	 /**
	  * Stays -1 until initCamera sets it to the screen aspect ratio used for choosing sizes.
	  */
	 float previewRate = -1f;
	 private Camera.AutoFocusCallback myAutoFocusCallback = null; // 自动对焦回调函数对象
	 /**
	  * Worked out lazily on the first shot and reused for every later shot.
	  */
	 Point rectPictureSize=null;
	 /**
	  * Crop size copied from rectPictureSize just before takePicture and read back in the JPEG
	  * callback.
	  */
	 int DST_RECT_WIDTH,DST_RECT_HEIGHT;
     PopupWindow selectPlateNumberPopupWindow;
     ImageView activityCameraLight;
    int curPlateNumPos=1;
	 private final static String tag = "yan";
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	   // requestWindowFeature must come before any setContentView, or the framework throws.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
				      WindowManager.LayoutParams.FLAG_FULLSCREEN,
				      WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    //让界面全屏
	   setContentView(R.layout.activity_camera_for_common);

       //第一步 检查权限。 如果没有这个权限则返回自身。
		if (!CheckUtils.requestPermissionsIfNeeded(new String[]{
				Manifest.permission.CAMERA,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
		}, this, 1)) {
			// Without the permissions the screen stays without a surface callback, so no camera is
			// opened until onRequestPermissionsResult calls onCreateNext.
			return;
		}

        //第二步 初始化界面相关并打开摄像头
        onCreateNext();

	 }

public void onCreateNext(){
	  // Sets the layout again, so the views found below belong to this fresh hierarchy.
	  setContentView(R.layout.activity_camera_for_common);	
		 mPreviewSV = (SurfaceView) findViewById(R.id.surfaceview);
		 mPreviewSV.setZOrderOnTop(false);
		 mySurfaceHolder =  mPreviewSV.getHolder();
		 mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT); 

		 
		 // Registering the callback is what makes surfaceCreated, surfaceChanged and
		 // surfaceDestroyed run, and so what opens the camera.
		 mySurfaceHolder.addCallback(this);
		 mySurfaceHolder
		   .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// setType必须设置
		 

		 mPhotoImgBtn = (Button) findViewById(R.id.take_photo_btn);
		 mPhotoImgBtn.setOnClickListener(new PhotoOnClickListener());
		 cancelBtn = (Button) findViewById(R.id.btn_cancel);
		 cancelBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			  // Acts only after a shot: it restarts the frozen preview and recycles the last
			  // decoded bitmap to free its memory.
			  if(!isPreview){
		    		myCamera.startPreview();//开始预览
		    		isPreview=true;
		    	
                      if(mBitmap != null && !mBitmap.isRecycled()) {
                          mBitmap.recycle();
                          mBitmap=null;
                      }
		    	}
				}
		 });
		 
		 
		 sureBtn= (Button) findViewById(R.id.btn_sure);
		 sureBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				       // The launching intent is returned with opResult "1"; the image itself is
				       // handed over through UiHelper.cachedBitmap, not through the intent.
				       Intent data= getIntent();
				       data.putExtra("opResult","1");
		         		setResult(RESULT_CANCELED,data);
		         		finish();//后退	
				}
		 });

         activityCameraLight=(ImageView)findViewById(R.id.activityCameraLight);
         activityCameraLight.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Object tagObj=activityCameraLight.getTag();
                 // A missing tag counts as "off", so the first tap turns the torch on.
                 if (tagObj == null || tagObj.toString().equals("off")) {
                     //打开闪光灯
                     Camera.Parameters parameters = myCamera.getParameters();
                     parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                     myCamera.setParameters(parameters);

                     activityCameraLight.setTag("on");
                     activityCameraLight.setImageResource(R.drawable.ic_light_on);
                 } else {
                     //关闭闪光灯
                     Camera.Parameters parameters = myCamera.getParameters();
                     parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                     myCamera.setParameters(parameters);

                     activityCameraLight.setTag("off");
                     activityCameraLight.setImageResource(R.drawable.ic_light_off);
                 }
             }
         });
}
	 
	 Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() 
	 { 
		   public void onShutter() 
		   { 
			    Log.i(tag, "myShutterCallback:onShutter...");
		   } 
  }; 
	 
  Camera.PictureCallback myRawCallback = new Camera.PictureCallback() 
  { 
   public void onPictureTaken(byte[] data, Camera camera) 
   { 
    Log.i(tag, "myRawCallback:onPictureTaken...");
    
   } 
  }; 

	  /*onBackPressed() top-level返回*/
	  @Override
	  public void onBackPressed() {
		  // finish() after super.onBackPressed() makes sure the activity closes.
		  super.onBackPressed();
		  finish();
	  }

	  /**
	   * The JPEG callback decodes the full image, freezes the preview, rotates the image 90° and
	   * crops it.
	   */
	  Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() 
	  { 
	   public void onPictureTaken(byte[] data, Camera camera) 
	   { 
	    if(data!=null)
	    {
	  	 mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	  	 // Stopping the preview keeps the frame frozen until cancel restarts it.
	  	 myCamera.stopPreview();
		   	      isPreview = false;
	    }
	    // 旋转后截取，结果存入 UiHelper.cachedBitmap
	    if(null != mBitmap) 
	    {
	     // The 90° matches setDisplayOrientation(90) in initCamera, so the saved image is upright
	     // like the preview.
	     float rotatedDegrees=90f;
		     Bitmap newB = ImageUtils.rotateBitmap(mBitmap, rotatedDegrees);

		     // The crop starts at the top-left corner. Example: a 1920x1080 picture rotates to
		     // 1080x1920, rectPictureSize is (1080,1920), and the crop covers the whole rotated
		     // image.
		     Bitmap  rectDstBitmap= Bitmap.createBitmap(newB, 0, 0, DST_RECT_WIDTH, DST_RECT_HEIGHT); 
		     if(newB.isRecycled()){  
		    	    newB.recycle();
		     }  
		     
		     // Kept in a static field so the calling screen can read the bitmap after this
		     // activity finishes.
		     UiHelper.cachedBitmap=rectDstBitmap;
	         
	     }
	   } 
	  }; 
	 
	/**
	 * 返回宽高互换后的拍照尺寸
	 * @param width
	 * @param height
	 * @return
	 */
	private Point createCenterPictureRect(int width, int height) 
	{
		// Reads the camera's current picture size and returns it with width and height swapped to
		// match the 90° rotation; for example 1920x1080 becomes (1080,1920).
		int screenWidth = CommonUtils.getScreenSizeWithFallback((Activity) this).x;
		int screenHeight = CommonUtils.getScreenSizeWithFallback((Activity) this).y;
		Camera.Size perferdRcutpictureSize = myCamera.getParameters().getPictureSize();;
		Point savePictureRawMaxPoint = new Point(perferdRcutpictureSize.width,
				perferdRcutpictureSize.height);
		int savePictureRawMaxHeight = savePictureRawMaxPoint.y;
		int savePictureRawMaxWidth = savePictureRawMaxPoint.x;

		float picturrtHeightScaleScreenHeight = (savePictureRawMaxHeight / (float) screenWidth);
		float picturrtWidthScaleScreenHeight = (savePictureRawMaxWidth / (float) screenHeight);

		int compareResult = 0;
		if (picturrtHeightScaleScreenHeight < picturrtWidthScaleScreenHeight) 
		{
			compareResult = -1;
		} 
		else if (picturrtHeightScaleScreenHeight == picturrtWidthScaleScreenHeight) 
		{
			compareResult = 0;
		} 
		else 
		{
			compareResult = 1;
		}

		return new Point(savePictureRawMaxHeight, savePictureRawMaxWidth);
	}

	/**
	 * 返回整个屏幕大小的矩形
	 * 
	 * @return
	 */
	private Rect createCenterScreenRect() {
		// A rectangle from (0,0) that covers the whole screen, using the screen size with
		// fallback.
		int screenWidth = CommonUtils.getScreenSizeWithFallback((Activity) this).x;
		int screenHeight =  CommonUtils.getScreenSizeWithFallback((Activity) this).y;

		return new Rect(0, 0, screenWidth, screenHeight);
	}

	
	public void initCamera()
	 {
		  // surfaceChanged can fire more than once, so a running preview is stopped before the
		  // parameters change.
		  if(isPreview)
		  {
		   myCamera.stopPreview();
		  }

		  // myCamera is null if surfaceCreated failed to attach the surface, and in that case
		  // nothing is configured.
		  if(null != myCamera)
		  {
		   Camera.Parameters parameters = myCamera.getParameters();
		   parameters.setPictureFormat(PixelFormat.JPEG);;
		   // Both the picture size and the preview size are chosen against the same screen aspect
		   // ratio and the same 1800 argument, so the saved image and the preview keep the same
		   // shape.
		   previewRate = CommonUtils.getScreenAspectRatio(this);
		   Activity a=this;
		    Point screenResolution = CommonUtils.getScreenSizeWithFallback(a);

		    // 选取合适的拍照尺寸
		    Camera.Size picutreSize = CameraSizeChooser.getInstance().findOptimalSize(parameters.getSupportedPictureSizes()
					, previewRate, 1800);

		   parameters.setPictureSize(picutreSize.width, picutreSize.height);

			Camera.Size previewSize = CameraSizeChooser.getInstance().chooseOptimalSize(parameters.getSupportedPreviewSizes()
					, previewRate, 1800);

			parameters.setPreviewSize(previewSize.width, previewSize.height);

		 

		   myCamera.setDisplayOrientation(90);//让预览的 相片竖起来！！！直接转90度

		   List<String> focusModes = parameters.getSupportedFocusModes();
		   // "continuous-video" is the string value of FOCUS_MODE_CONTINUOUS_VIDEO; it is set only
		   // when the device supports it, since unsupported values make setParameters fail.
		   if(focusModes.contains("continuous-video")){
		    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		   }
		   // Parameters must be applied before startPreview for the sizes to take effect.
		   myCamera.setParameters(parameters);
		   myCamera.startPreview();
		   isPreview = true;
		  }
		 } 


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// onCreateNext runs only when CheckUtils returns 1 for this result; any other value leaves
		// the screen unwired.
		if(CheckUtils.handlePermissionResult(requestCode,permissions,grantResults,this)==1) {
			onCreateNext();
		}
	}


	@Override
		 public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		 {
		  Log.i(tag, "SurfaceHolder.Callback:surfaceChanged!");
		  initCamera();
		 }

		 @Override
		 public void surfaceCreated(SurfaceHolder holder) 
		 {

		  // Camera.open() with no argument opens the first back-facing camera.
		  myCamera = Camera.open();
		  try 
		  {
		   myCamera.setPreviewDisplay(mySurfaceHolder); 
		   Log.i(tag, "SurfaceHolder.Callback: surfaceCreated!");
		   
		  } 
		  catch (IOException e) 
		  {
		   // If attaching the surface fails, the camera is released and set to null, so initCamera
		   // and the shutter skip it.
		   if (null != myCamera) 
				{
					myCamera.release();
					myCamera = null;
				}
		   e.printStackTrace();
		  }
		 }

		 @Override
		 public void surfaceDestroyed(SurfaceHolder holder) 
		 {
		  Log.i(tag, "SurfaceHolder.Callback\uff1aSurface Destroyed");
		  // The camera is released whenever the surface goes away, so other apps can use it; the
		  // next surfaceCreated opens it again.
		  if (null != myCamera) 
		  {
		   myCamera.setPreviewCallback(null);
		   myCamera.stopPreview();
		   isPreview = false;
		   myCamera.release();
		   myCamera = null;
		  }
		 }


	public class PhotoOnClickListener implements Button.OnClickListener
	{
			@Override
			public void onClick(View v) {
                // Ignores taps while no preview is running, for example between a shot and cancel.
                if(!isPreview)
                {
                    return;
                }


                 if (null == myCamera) {
                     return;
                 }
                 if (null == rectPictureSize) {
                     //首先计算出截取尺寸
                     Point screenSzie=CommonUtils.getScreenSizeWithFallback(CameraForCommonActivity.this);
                     // Runs only on the first shot, after the camera's picture size has been set
                     // by initCamera.
                     rectPictureSize = createCenterPictureRect(CommonUtils.dpToPx((Context) CameraForCommonActivity.this, (float) screenSzie.x),
                             CommonUtils.dpToPx((Context) CameraForCommonActivity.this, (float) screenSzie.y));
                 }

                 DST_RECT_WIDTH = (int) rectPictureSize.x;
                 DST_RECT_HEIGHT = (int) rectPictureSize.y;
                 // Cleared before takePicture so a second tap cannot start another capture while
                 // this one is still being processed.
                 isPreview = false;
                 myCamera.takePicture(myShutterCallback, null, myJpegCallback);

			}
	  }



}
