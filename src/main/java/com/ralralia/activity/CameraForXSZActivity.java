/*
 * Runs a portrait camera screen that photographs a vehicle licence inside an on-screen mask box,
 * crops the matching region from the JPEG, and uploads it for recognition. The camera is opened in
 * surfaceCreated, configured and previewed in surfaceChanged via initCamera, and released in
 * surfaceDestroyed. A shutter press computes the crop size once, takes the picture, and the JPEG
 * callback rotates, crops and posts the image through saveJpeg. The HTTP reply reaches the
 * Handler, which either shows an error toast or returns the recognised data to the caller and
 * finishes.
 */
package com.ralralia.activity;

import android.Manifest;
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
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.BitmapEncoder;
import com.ralralia.util.CameraSizeChooser;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.CommonUtils;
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

public class CameraForXSZActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	private static final String tag = "yan";

	/**
	 * True only while the preview runs; it gates the shutter button and tells initCamera whether
	 * to stop an active preview first.
	 */
	private boolean isPreview = false;

	private SurfaceView mPreviewSV = null;
	private MaskView mDrawIV = null;;
	private SurfaceHolder mySurfaceHolder = null;
	private Button mPhotoImgBtn = null;
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed, or null if setPreviewDisplay
	 * failed.
	 */
	private Camera myCamera = null;
	private Bitmap mBitmap = null;

	float previewRate = -1f;

	private Camera.AutoFocusCallback myAutoFocusCallback = null;

	/**
	 * Computed on the first shutter press and reused; DST_RECT_WIDTH and DST_RECT_HEIGHT are
	 * copied from it before each capture for the JPEG callback's crop.
	 */
	Point rectPictureSize = null;
	int DST_RECT_WIDTH;
	int DST_RECT_HEIGHT;

	// 中间显示的图片大小
	int DST_CENTER_RECT_WIDTH = 300;
	int DST_CENTER_RECT_HEIGHT = 424;

	/**
	 * Scales a pixel box from screen space to picture space, using the current picture size with
	 * width and height swapped for portrait, so myCamera must be open and configured.
	 */
	private Point createCenterPictureRect(int pictureRectWidth,
			int pictureRectHeight) {

		int mwidth = CommonUtils.getScreenSizeWithFallback(this).x;

		int mheight = CommonUtils.getScreenSizeWithFallback(this).y;

		Camera.Parameters parameters = myCamera.getParameters();
		Camera.Size s = parameters.getPictureSize();

		Point cameraResolution = new Point(s.width, s.height);

		// 预览图片旋转了90度，所以此处要旋转下来
		int picrectwidth = cameraResolution.y;
		int picrectheight = cameraResolution.x;

		// Example: picture 4000x3000, screen 1080x2160 gives rate1 = 3000/1080 ≈ 2.78 and rate2 =
		// 4000/2160 ≈ 1.85, so 1.85 is used and a 900 px wide box becomes about 1666 px.
		float rate1 = (float) picrectwidth / mwidth;
		float rate2 = (float) picrectheight / mheight;

		// 取两个比例中较小的一个
		float rate = rate1;
		if (rate > rate2) {
			rate = rate2;
		}

		int width = (int) (pictureRectWidth * rate);
		int height = (int) (pictureRectHeight * rate);

		return new Point(width, height);
	}

	// 根据屏幕大小，构造中间显示的矩形大小
	private Rect createCenterScreenRect(int width, int height) {

		int screenWidth = CommonUtils.getScreenSizeWithFallback(this).x;
		int screenHeight = CommonUtils.getScreenSizeWithFallback(this).y;

		int left = screenWidth / 2 - width / 2;

		// The box sits one third down the free vertical space, not centred; the JPEG crop uses the
		// same one-third rule, so both regions line up.
		int top = (screenHeight - height) / 3;

		return new Rect(left, top, left + width, top + height);
	}

	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
			Log.i(tag, "myShutterCallback:onShutter...");
		}

	};
	Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(tag, "myRawCallback:onPictureTaken...");

		}
	};

	/**
	 * Decodes the JPEG, rotates it 90 degrees to portrait, crops the box and uploads it, then
	 * restarts the preview and frees the full bitmap.
	 */
	Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			if (data != null) {
				mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// The preview is stopped after capture and restarted below whatever the decode
				// result, which re-enables the shutter button.
				myCamera.stopPreview();
				isPreview = false;
			}

			if (mBitmap != null) {
				// 图片旋转90度后按中间矩形裁剪
				Bitmap rotaBitmap = ImageUtils.rotateBitmap(mBitmap, 90.0f);

				// The crop origin mirrors createCenterScreenRect in picture pixels. Example:
				// rotated 3000x4000 with a 1666 px wide box gives x = 1500 - 833 = 667.
				int width = rotaBitmap.getWidth() / 2 - DST_RECT_WIDTH / 2;
				int height = (rotaBitmap.getHeight() - DST_RECT_HEIGHT) / 3;

				// Bitmap.createBitmap throws IllegalArgumentException if the box reaches past the
				// rotated bitmap's edges.
				Bitmap CopyBitmap = Bitmap.createBitmap(rotaBitmap, width,
						height, DST_RECT_WIDTH, DST_RECT_HEIGHT);

				if (CopyBitmap != null) {
					// Despite the name, saveJpeg uploads the crop rather than writing a file.
					saveJpeg(CopyBitmap);
				}

				if (!rotaBitmap.isRecycled()) {
					rotaBitmap.recycle();
				}

				if (!CopyBitmap.isRecycled()) {
					CopyBitmap.recycle();
				}
			}
			myCamera.startPreview();
			isPreview = true;

			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
				mBitmap = null;
			}

		}
	};

	/**
	 * Built during activity construction, so it runs on the main thread. It expects obj
	 * "queryPlate" and a JSON "info" string whose "key" of "0" means recognition failed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("queryPlate")) {
				Bundle b = msg.getData();
				JSONObject json = JSONObject.fromObject(b.getString("info"));
				if (json.getString("key").equals("0")) {
					// 返回行驶证识别失败
					Toast.makeText(getApplicationContext(), "行驶证读取错误，请重试",
							Toast.LENGTH_LONG).show();
				} else {
					JSONObject jsonVolue = JSONObject.fromObject(json
							.getString("value"));
					// The recognised "value" object goes back in the launching intent under
					// "xingShiZheng" with result code 0.
					Intent i = getIntent();
					i.putExtra("xingShiZheng", jsonVolue.toString());
					CameraForXSZActivity.this.setResult(0, i);
					CameraForXSZActivity.this.finish();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_camera_for_xsz);

		// View and camera setup wait until permissions are granted, either here or in
		// onRequestPermissionsResult.
		if (CheckUtils.requestPermissionsIfNeeded(new String[]{
				Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		}, this, 0)) {

			onCreateNext();

		}

	}

	ImageView activityCameraLight;

	public void onCreateNext() {

		this.setContentView(R.layout.activity_camera_for_xsz);

		mPreviewSV = (SurfaceView) this.findViewById(R.id.activity_camera_sv);
		mPreviewSV.setZOrderOnTop(false);

		mySurfaceHolder = mPreviewSV.getHolder();
		mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		mySurfaceHolder.addCallback(this);
		mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mDrawIV = (MaskView) this.findViewById(R.id.activity_camera_drawView);

		// The mask box is sized in dp and converted to pixels so it covers the same screen area
		// across densities.
		Rect rect = createCenterScreenRect(CommonUtils.dpToPx(this, DST_CENTER_RECT_WIDTH),
				CommonUtils.dpToPx(this, DST_CENTER_RECT_HEIGHT));
		mDrawIV.setCenterRect(rect);

		mPhotoImgBtn = (Button) this
				.findViewById(R.id.activity_camera_photoBtn);
		mPhotoImgBtn.setOnClickListener(new PhotoOnClickListener());

		activityCameraLight = (ImageView) this
				.findViewById(R.id.activity_camera_light);
		activityCameraLight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag records torch state; a null tag on the first tap counts as off. myCamera
				// must be open here.
				Object tag = activityCameraLight.getTag();
				if (tag == null || tag.toString().equals("off")) {
					Camera.Parameters parameters = myCamera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					myCamera.setParameters(parameters);

					activityCameraLight.setTag("on");
					activityCameraLight.setImageResource(R.drawable.flash_open);
				} else {
					Camera.Parameters parameters = myCamera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					myCamera.setParameters(parameters);

					activityCameraLight.setTag("off");
					activityCameraLight
							.setImageResource(R.drawable.flash_close);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		int ret = CheckUtils.handlePermissionResult(requestCode,
				permissions, grantResults, this);

		// Only a result of 0 continues setup; otherwise the views and surface callback are never
		// wired.
		if (ret == 0) {
			onCreateNext();
		}
	}

	/*
	 * 上传图片识别行驶证
	 */
	public void saveJpeg(Bitmap ZoomedView) {
		Map<String, String> params = new HashMap<String, String>();
		// The bitmap is Base64-encoded before the lock check, so the encoding happens even when
		// the request is skipped.
		params.put("img64", BitmapEncoder.encodeToBase64(ZoomedView));
		// 防止重复点击检查
		try {
			// When tryLock returns true the upload is skipped; the lock taken here is released in
			// the reply callback.
			if (CheckUtils.tryLock()) {
				return;
			}

			DialogLauncher.showRotatingLoading(this, "正在处理...",
					90f);
			AnsynHttpRequest.requestByPost(this, "androidPlate_queryXingShiZheng",
					new ObserverCallBack() {
						@Override
						public void back(String paramString) {

							CheckUtils.unlock();

							DialogLauncher.dismissDialogs();

							// The reply is forwarded to the Handler as a message, with the raw
							// response string under "info".
							Message msg = new Message();
							msg.obj = "queryPlate";
							Bundle data = new Bundle();
							data.putString("info", paramString);
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 保存图片到本地文件系统
	 */
	public void saveJpegFile(Bitmap ZoomedView) {
		// Writes the bitmap as a JPEG at quality 100 into a fixed folder on external storage,
		// named by the current time in milliseconds.
		String ExternalStorageDirectoryPath = Environment
				.getExternalStorageDirectory().getAbsolutePath();
		String targetPath = ExternalStorageDirectoryPath + "/xiyangche";

		File targetFilePath = new File(targetPath);
		if (!targetFilePath.exists()) {
			targetFilePath.mkdirs();
		}

		String timeStamp = "" + System.currentTimeMillis();
		String jpegName = targetPath + "/" + timeStamp + ".jpg";

		try {
			FileOutputStream fout = new FileOutputStream(jpegName);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			ZoomedView.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

			// 通知Android系统扫描图片到媒体库中这样才能在相册中看到图片
			Uri localUri = Uri.fromFile(new File(jpegName));
			// The media scan broadcast makes the new file visible to gallery apps.
			Intent localIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
			sendBroadcast(localIntent);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public class PhotoOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks are ignored unless the preview is running; clearing isPreview before
			// takePicture blocks a second capture until the callback restarts the preview.
			if (isPreview && myCamera != null) {

				if (rectPictureSize == null) {
					// The capture box is padded 30 dp in width and 20 dp in height beyond the
					// on-screen mask before scaling to picture pixels.
					int RectWidth = CommonUtils.dpToPx(CameraForXSZActivity.this, DST_CENTER_RECT_WIDTH + 30);
					int RectHeight = CommonUtils.dpToPx(CameraForXSZActivity.this, DST_CENTER_RECT_HEIGHT + 20);
					rectPictureSize = createCenterPictureRect(RectWidth,
							RectHeight);
				}

				DST_RECT_WIDTH = rectPictureSize.x;
				DST_RECT_HEIGHT = rectPictureSize.y;

				isPreview = false;
				myCamera.takePicture(myShutterCallback, null, myJpegCallback);
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	/**
	 * Called on every surfaceChanged; it picks picture and preview sizes near the screen aspect
	 * ratio, sets portrait display and starts the preview.
	 */
	public void initCamera() {
		if (isPreview) {
			myCamera.stopPreview();
		}

		if (null != myCamera) {
			Camera.Parameters myParam = myCamera.getParameters();
			myParam.setPictureFormat(PixelFormat.JPEG);

			previewRate = CommonUtils.getScreenAspectRatio(this);

			// 计算格式
			Point p = CommonUtils.getScreenSizeWithFallback(this);
			System.out.println(p.x + " " + p.y + " " + ((float) p.y / p.x));

			Camera.Size pictureSize = CameraSizeChooser.getInstance()
					.findOptimalSize(myParam.getSupportedPictureSizes(),
							previewRate, 1800);
			myParam.setPictureSize(pictureSize.width, pictureSize.height);

			Camera.Size sizePreview = CameraSizeChooser.getInstance()
					.chooseOptimalSize(myParam.getSupportedPreviewSizes(),
							previewRate, 1800);
			myParam.setPreviewSize(sizePreview.width, sizePreview.height);

			// Display orientation rotates only the on-screen preview, not the JPEG bytes, so the
			// capture callback rotates the image itself.
			this.myCamera.setDisplayOrientation(90);

			List<String> focusModes = myParam.getSupportedFocusModes();
			if (focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				myParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}

			myCamera.setParameters(myParam);
			myCamera.startPreview();
			isPreview = true;

		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		// Camera.open() opens the first back-facing camera and throws a RuntimeException if it is
		// unavailable.
		myCamera = Camera.open();
		try {
			myCamera.setPreviewDisplay(mySurfaceHolder);
			Log.i(tag, "SurfaceHolder.Callback: surfaceCreated!");
		} catch (IOException e) {
			// On failure the camera is released and nulled, so initCamera later does nothing.
			if (null != myCamera) {
				myCamera.release();
				myCamera = null;
			}
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder paramSurfaceHolder,
			int paramInt1, int paramInt2, int paramInt3) {
		Log.i(tag, "SurfaceHolder.Callback:surfaceChanged!");

		initCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		Log.i(tag, "SurfaceHolder.Callback：Surface Destroyed");
		if (myCamera != null) {
			// The preview callback is cleared and the preview stopped before release, so nothing
			// touches the camera after it is freed.
			myCamera.setPreviewCallback(null);
			myCamera.stopPreview();
			isPreview = false;
			myCamera.release();
			myCamera = null;
		}
	}

}
