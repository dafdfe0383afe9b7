/*
 * Runs a portrait camera screen that photographs a licence plate, crops the area under an
 * on-screen mask, sends it for remote recognition and shows the answer in eight editable character
 * boxes. The surface callbacks drive the camera: surfaceCreated opens it, surfaceChanged
 * configures it and starts preview through initCamera, and surfaceDestroyed releases it. A shutter
 * tap computes the crop size once and takes a picture. The JPEG callback rotates and crops the
 * image and passes it to saveJpeg, and the recognition reply comes back through handler, which
 * fills the boxes. Tapping a box calls showPlateNumber, which records curPlateNumPos and opens a
 * popup; the popup's choice returns through the same handler. The confirm button joins the boxes
 * and returns them as the "plateNo" result.
 */
package com.ralralia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.BitmapEncoder;
import com.ralralia.util.CameraSizeChooser;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.view.MaskView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

public class CameraForPlateActivity extends Activity implements SurfaceHolder.Callback {
	private static final String tag = "platecam";

	/**
	 * True only while preview runs. The shutter listener checks it, so it is cleared before
	 * takePicture and set again once the JPEG callback restarts preview.
	 */
	private boolean isPreview = false;
	private SurfaceView mPreviewSV = null;
	private MaskView mDrawIV = null;

	private SurfaceHolder mySurfaceHolder = null;
	private Button mPhotoImgBtn = null, sureBtn = null;
	private Camera myCamera = null;
	private Bitmap mBitmap = null;

	/**
	 * Screen aspect ratio, filled in by initCamera and handed to the size chooser for both picture
	 * and preview sizes; stays -1 until the camera is first configured.
	 */
	float previewRate = -1f;

	private Camera.AutoFocusCallback myAutoFocusCallback = null;

	/**
	 * Crop size in picture pixels, computed lazily on the first shutter tap because it needs the
	 * camera's picture size; later taps reuse the cached value.
	 */
	Point rectPictureSize = null;
	/**
	 * The mask size in dp. DST_RECT_WIDTH and DST_RECT_HEIGHT hold the matching crop size in
	 * picture pixels, set from rectPictureSize.
	 */
	int DST_CENTER_RECT_WIDTH = 200;
	int DST_CENTER_RECT_HEIGHT = 90;
	int DST_RECT_WIDTH, DST_RECT_HEIGHT;

	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
		// 按键点击事件，拍摄瞬间调用此接口
		public void onShutter() {
			Log.i(tag, "myShutterCallback:onShutter...");
		}
	};

	Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {
		// 原始照片数据回调函数。这里由于不需要，所以未处理byte[]
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(tag, "myRawCallback:onPictureTaken...");

		}
	};
	/**
	 * Turns the captured JPEG into a cropped plate image, starts recognition, then restarts
	 * preview and frees every bitmap it made.
	 */
	Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
		// 被压缩的数据将通过参数byte[]返回
		public void onPictureTaken(byte[] data, Camera camera) {

			if (null != data) {
				mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				myCamera.stopPreview();
				isPreview = false;
			}

			if (null != mBitmap) {
				// setDisplayOrientation only rotates the preview, so the JPEG bytes are still
				// landscape; rotating 90 degrees makes the crop coordinates match the portrait
				// screen.
				Bitmap rotatedBitmap = ImageUtils.rotateBitmap(mBitmap, 90f);
				// Centres the crop horizontally and on one third of the height, as
				// createCenterScreenRect does for the mask. Example: a 1080x1920 rotated image
				// with a 300x150 crop gives x = 540 - 150 = 390 and y = 640 - 75 = 565.
				int x = rotatedBitmap.getWidth() / 2 - DST_RECT_WIDTH / 2;
				int y = rotatedBitmap.getHeight() / 3 - DST_RECT_HEIGHT / 2;

				// The crop rectangle must lie inside the rotated bitmap, or Bitmap.createBitmap
				// throws, so the crop size must not exceed the picture size.
				Bitmap newRotatedBitmap = Bitmap.createBitmap(rotatedBitmap, x, y, DST_RECT_WIDTH, DST_RECT_HEIGHT);
				if (newRotatedBitmap != null) {
					saveJpeg(newRotatedBitmap);
				}

				if (!rotatedBitmap.isRecycled()) {
					rotatedBitmap.recycle();
				}
				if (!newRotatedBitmap.isRecycled()) {
					newRotatedBitmap.recycle();
				}
			}
			// Restarting preview and setting isPreview lets the shutter button work again.
			myCamera.startPreview();// 重新打开预览图
			isPreview = true;

			/** 把图片保存后释放bitmap */
			if (null != mBitmap && !mBitmap.isRecycled()) {
				mBitmap.recycle();// 回收bitmap空间
				mBitmap = null;
			}
		}
	};
	/**
	 * Created on the main thread, so messages are handled there and may touch views. msg.obj names
	 * the kind of message: a recognition reply or a popup selection.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/** 查询车牌号码 */
			if (msg.obj.equals("queryPlate")) {
				// The reply is JSON whose "key" is "0" on failure; its "value" is a nested JSON
				// string whose "status" is "0" on success and whose result.number holds the plate
				// text.
				JSONObject json = JSONObject.fromObject(msg.getData().getString("info"));
				String status = json.getString("key");
				String info = json.getString("value");
				if (status.equals("0")) {
					Toast.makeText(getApplicationContext(), "车牌号读取错误，请重试", Toast.LENGTH_LONG).show();
				} else {
					if (!CheckUtils.isEmpty(info)) {
						JSONObject infoJSON = JSONObject.fromObject(info);
						if (infoJSON.getString("status").equals("0")) {
							String licence = infoJSON.getJSONObject("result").getString("number");
							// Only the first eight characters are shown. A shorter result empties
							// the later boxes, so a new reading replaces the whole plate.
							for (int i = 0; i < 8; i++) {
								// For example, a seven-character result "ABC1234" fills boxes one
								// to seven and empties box eight.
								String c = i < licence.length() ? licence.substring(i, i + 1) : "";
								if (i == 0) {
									((TextView) activityCameraForPlateOne.getChildAt(0)).setText(c + "");
								} else if (i == 1) {
									((TextView) activityCameraForPlateTwo.getChildAt(0)).setText(c + "");
								} else if (i == 2) {
									((TextView) activityCameraForPlateThree.getChildAt(0)).setText(c + "");
								} else if (i == 3) {
									((TextView) activityCameraForPlateFour.getChildAt(0)).setText(c + "");
								} else if (i == 4) {
									((TextView) activityCameraForPlateFive.getChildAt(0)).setText(c + "");
								} else if (i == 5) {
									((TextView) activityCameraForPlateSix.getChildAt(0)).setText(c + "");
								} else if (i == 6) {
									((TextView) activityCameraForPlateSeven.getChildAt(0)).setText(c + "");
								} else if (i == 7) {
									((TextView) activityCameraForPlateEight.getChildAt(0)).setText(c + "");
								}
							}
						} else {
							Toast.makeText(getApplicationContext(), "车牌号读取错误，请重试", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "车牌号读取错误，请重试", Toast.LENGTH_LONG).show();
					}
				}
			}
			/** 弹出车牌输入框返回 */
			if (msg.obj.equals("returnSelectPlateNumber")) {
				String info = msg.getData().getString("value");
				// Writes the popup's value into the box that showPlateNumber last selected.
				if (curPlateNumPos == 1) {
					((TextView) activityCameraForPlateOne.getChildAt(0)).setText(info);
				} else if (curPlateNumPos == 2) {
					((TextView) activityCameraForPlateTwo.getChildAt(0)).setText(info);
				} else if (curPlateNumPos == 3) {
					((TextView) activityCameraForPlateThree.getChildAt(0)).setText(info);
				} else if (curPlateNumPos == 4) {
					((TextView) activityCameraForPlateFour.getChildAt(0)).setText(info);
				} else if (curPlateNumPos == 5) {
					((TextView) activityCameraForPlateFive.getChildAt(0)).setText(info);
				} else if (curPlateNumPos == 6) {
					((TextView) activityCameraForPlateSix.getChildAt(0)).setText(info);
				} else if (curPlateNumPos == 7) {
					((TextView) activityCameraForPlateSeven.getChildAt(0)).setText(info);
				} else if (curPlateNumPos == 8) {
					((TextView) activityCameraForPlateEight.getChildAt(0)).setText(info);
				}
				// An empty value moves the selection back one box, never below 1; otherwise it
				// moves forward and wraps from 8 to 1. Example: box 8 given "A" moves to 1, and
				// box 1 cleared stays on 1.
				if (CheckUtils.isEmpty(info)) {
					showPlateNumber(curPlateNumPos - 1 >= 1 ? curPlateNumPos - 1 : 1);
				} else {
					showPlateNumber(curPlateNumPos + 1 <= 8 ? curPlateNumPos + 1 : 1);
				}
			}
		}
	};
	/**
	 * Converts an on-screen size in pixels into picture pixels. The picture is landscape, so its
	 * height is compared with the screen width and its width with the screen height, and the
	 * smaller ratio is used. Example: a 4000x3000 picture on a 1080x1920 screen gives 3000/1080 ≈
	 * 2.78 and 4000/1920 ≈ 2.08, so 2.08 is used and a width of 600 becomes 1250. The camera must
	 * already be open.
	 */
	private Point createCenterPictureRect(int w, int h) {
		// 首先要获得屏幕的宽高
		int screenWidth = CommonUtils.getScreenSizeWithFallback(this).x;
		int screenHeight = CommonUtils.getScreenSizeWithFallback(this).y;

		// 其次在surfaceView里面的矩形是如何要换算成相机的坐标的
		Camera.Parameters params = myCamera.getParameters();
		Camera.Size s = params.getPictureSize();
		Point pictureSize = new Point(s.width, s.height);

		float scaleX = (float) pictureSize.y / screenWidth;
		float scaleY = (float) pictureSize.x / screenHeight;
		float radio = 1f;
		if (scaleX <= scaleY) {
			radio = scaleX;
		} else {
			radio = scaleY;
		}

		w = (int) (radio * w);
		h = (int) (radio * h);

		return new Point(w, h);
	}
	/**
	 * Builds the mask rectangle, centred horizontally with its centre at one third of the screen
	 * height, matching where the JPEG callback crops.
	 */
	private Rect createCenterScreenRect(int w, int h) {
		int left = CommonUtils.getScreenSizeWithFallback(this).x / 2 - w / 2;
		int top = CommonUtils.getScreenSizeWithFallback(this).y / 3 - h / 2;
		int right = left + w;
		int bottom = top + h;
		return new Rect(left, top, right, bottom);
	}
	/**
	 * Called on every surfaceChanged. Preview is stopped first so the preview size can be changed;
	 * the null check covers a camera released in surfaceCreated after a failed setPreviewDisplay.
	 */
	public void initCamera() {
		if (isPreview) {
			myCamera.stopPreview();
		}

		if (null != myCamera) {

			Camera.Parameters myParam = myCamera.getParameters();
			myParam.setPictureFormat(ImageFormat.JPEG);

			previewRate = CommonUtils.getScreenAspectRatio(this);
			Point screenResolution = CommonUtils.getScreenSizeWithFallback(this);
			System.out.println(screenResolution.x + " " + screenResolution.y + " " + (float) screenResolution.y / screenResolution.x);

			// Picture and preview sizes are both chosen against the screen ratio, so what the
			// preview shows lines up with the region cropped from the picture.
			Camera.Size pictureSize = CameraSizeChooser.getInstance().findOptimalSize(myParam.getSupportedPictureSizes(), previewRate, 1800);
			myParam.setPictureSize(pictureSize.width, pictureSize.height);

			Camera.Size previewSize = CameraSizeChooser.getInstance().chooseOptimalSize(myParam.getSupportedPreviewSizes(), previewRate, 1800);
			myParam.setPreviewSize(previewSize.width, previewSize.height);

			myCamera.setDisplayOrientation(90);

			List<String> focusModes = myParam.getSupportedFocusModes();
			// Continuous focus is set only when the device lists it, because setParameters rejects
			// an unsupported focus mode.
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				myParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}

			myCamera.setParameters(myParam);
			myCamera.startPreview();

			isPreview = true;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * If the helper returns true, the layout is built at once; otherwise building waits for
	 * onRequestPermissionsResult.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (CheckUtils.requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CameraForPlateActivity.this, 0)) {
			onCreateNext();
		}
	}

	/**
	 * Assigns every view field used by the listeners and the handler, so nothing that touches the
	 * boxes may run before it. Registering the surface callback here means the camera opens only
	 * once the layout exists.
	 */
	public void onCreateNext() {
		setContentView(R.layout.activity_camera_plate);

		mPreviewSV = (SurfaceView) findViewById(R.id.camera_surfaceview);
		mPreviewSV.setZOrderOnTop(false);
		mySurfaceHolder = mPreviewSV.getHolder();

		mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT); //使背景透明
		mySurfaceHolder.addCallback(this);
		// setType 必须设置（surfaceview不维护自己的缓冲区）
		mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mDrawIV = (MaskView) findViewById(R.id.draw_imageview);
		// The mask uses the bare dp size, while the shutter listener crops a slightly larger area.
		Rect rect = createCenterScreenRect(CommonUtils.dpToPx((Context) this, (float) DST_CENTER_RECT_WIDTH), CommonUtils.dpToPx((Context) this, (float) DST_CENTER_RECT_HEIGHT));
		mDrawIV.setCenterRect(rect);

		mPhotoImgBtn = (Button) findViewById(R.id.photo_imgbtn);
		mPhotoImgBtn.setOnClickListener(new PhotoOnClickListener());

		sureBtn = (Button) findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each box's first child is its text view. Joining all eight gives the plate
				// string; empty boxes add nothing.
				String plateNoOne = ((TextView) activityCameraForPlateOne.getChildAt(0)).getText().toString();
				String plateNoTwo = ((TextView) activityCameraForPlateTwo.getChildAt(0)).getText().toString();
				String plateNoThree = ((TextView) activityCameraForPlateThree.getChildAt(0)).getText().toString();
				String plateNoFour = ((TextView) activityCameraForPlateFour.getChildAt(0)).getText().toString();
				String plateNoFive = ((TextView) activityCameraForPlateFive.getChildAt(0)).getText().toString();
				String plateNoSix = ((TextView) activityCameraForPlateSix.getChildAt(0)).getText().toString();
				String plateNoSeven = ((TextView) activityCameraForPlateSeven.getChildAt(0)).getText().toString();
				String plateNoEight = CheckUtils.nullToEmpty(((TextView) activityCameraForPlateEight.getChildAt(0)).getText().toString());
				Intent intent = getIntent();
				String plateNo = plateNoOne + plateNoTwo + plateNoThree + plateNoFour + plateNoFive + plateNoSix + plateNoSeven + plateNoEight;
				// An all-empty plate keeps the screen open; otherwise the original intent returns
				// with result code 0.
				if (CheckUtils.isEmpty(plateNo)) {
					Toast.makeText(getApplicationContext(), "请选择或者识别车牌", Toast.LENGTH_LONG).show();
				} else {
					intent.putExtra("plateNo", plateNo);
					setResult(0, intent);
					finish();
				}
			}
		});
		activityCameraLight = (ImageView) findViewById(R.id.activity_camera_light);
		activityCameraLight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing tag counts as off, so the first tap turns the torch on. The camera
				// must be open for either branch.
				Object tag = activityCameraLight.getTag();
				if (tag != null && !tag.toString().equals("off")) {
					// 关闭闪光灯
					Camera.Parameters parameters = myCamera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					myCamera.setParameters(parameters);
					activityCameraLight.setTag("off");
					activityCameraLight.setImageResource(R.mipmap.light_off);
				} else {
					// 开启闪光灯
					Camera.Parameters parameters = myCamera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					myCamera.setParameters(parameters);
					activityCameraLight.setTag("on");
					activityCameraLight.setImageResource(R.mipmap.light_of);
				}
			}
		});
		/** 选择车牌号码 */
		activityCameraForPlateOne = (LinearLayout) findViewById(R.id.activity_camera_plate_one);
		activityCameraForPlateOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateNumber(1);
			}
		});
		activityCameraForPlateTwo = (LinearLayout) findViewById(R.id.activity_camera_plate_two);
		activityCameraForPlateTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateNumber(2);
			}
		});
		activityCameraForPlateThree = (LinearLayout) findViewById(R.id.activity_camera_plate_three);
		activityCameraForPlateThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateNumber(3);
			}
		});
		activityCameraForPlateFour = (LinearLayout) findViewById(R.id.activity_camera_plate_four);
		activityCameraForPlateFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateNumber(4);
			}
		});
		activityCameraForPlateFive = (LinearLayout) findViewById(R.id.activity_camera_plate_five);
		activityCameraForPlateFive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateNumber(5);
			}
		});
		activityCameraForPlateSix = (LinearLayout) findViewById(R.id.activity_camera_plate_six);
		activityCameraForPlateSix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateNumber(6);
			}
		});
		activityCameraForPlateSeven = (LinearLayout) findViewById(R.id.activity_camera_plate_seven);
		activityCameraForPlateSeven.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateNumber(7);
			}
		});
		activityCameraForPlateEight = (LinearLayout) findViewById(R.id.activity_camera_plate_eight);
		activityCameraForPlateEight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlateNumber(8);
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A result of 0 from the helper is taken as permission granted, and the layout is built
		// then.
		if (CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, CameraForPlateActivity.this) == 0) {
			onCreateNext();
		}
	}
	/**
	 * 识别车牌
	 *
	 * @param bitmap
	 */
	public void saveJpeg(Bitmap bitmap) {
		// Despite its name, nothing is stored: the image is base64-encoded and posted as "img64",
		// and the callback hands the raw JSON reply to handler as a "queryPlate" message.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("img64", BitmapEncoder.encodeToBase64(bitmap));
		try {
			AnsynHttpRequest.requestByPost(CameraForPlateActivity.this, "androidPlate_queryPlate", new ObserverCallBack() {
				@Override
				public void back(String json) {
					Message msg = new Message();
					msg.obj = "queryPlate";
					android.os.Bundle b = new android.os.Bundle();
					b.putString("info", json);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}, maps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 保存至本地相册
	 *
	 * @param bitmap
	 */
	public void saveJpegFile(Bitmap bitmap) {
		// Writes a full-quality JPEG into a "carphotos" folder on external storage, named by the
		// current time in milliseconds, then asks the media scanner to index it.
		String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/carphotos";
		File file = new File(photoPath);
		if (!file.exists()) {
			file.mkdirs();// 创建文件夹
		}
		String fileName = photoPath + "/" + System.currentTimeMillis() + ".jpg";

		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName));

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

			// 发送广播通知图库更新
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/** 车牌号码弹出框 */
	PopupWindow selectPlateNumberPopupWindow;
	LinearLayout activityCameraForPlateOne, activityCameraForPlateThree, activityCameraForPlateTwo, activityCameraForPlateFour, activityCameraForPlateFive, activityCameraForPlateSix, activityCameraForPlateSeven, activityCameraForPlateEight;
	ImageView activityCameraLight;
	/**
	 * One-based index (1 to 8) of the box the popup edits. The handler reads it to place the
	 * returned value and to move the selection.
	 */
	int curPlateNumPos = 1;
	/**
	 * The second child of each box is an underline view: all eight are reset to grey and the
	 * chosen one turns black. The popup gets the handler for its reply, and the returned window is
	 * kept and passed back on the next call.
	 */
	public void showPlateNumber(int pointer) {
		// 控制指针
		curPlateNumPos = pointer;
		((ImageView) activityCameraForPlateOne.getChildAt(1)).setBackgroundResource(R.color.hint_gray);
		((ImageView) activityCameraForPlateTwo.getChildAt(1)).setBackgroundResource(R.color.hint_gray);
		((ImageView) activityCameraForPlateThree.getChildAt(1)).setBackgroundResource(R.color.hint_gray);
		((ImageView) activityCameraForPlateFour.getChildAt(1)).setBackgroundResource(R.color.hint_gray);
		((ImageView) activityCameraForPlateFive.getChildAt(1)).setBackgroundResource(R.color.hint_gray);
		((ImageView) activityCameraForPlateSix.getChildAt(1)).setBackgroundResource(R.color.hint_gray);
		((ImageView) activityCameraForPlateSeven.getChildAt(1)).setBackgroundResource(R.color.hint_gray);
		((ImageView) activityCameraForPlateEight.getChildAt(1)).setBackgroundResource(R.color.hint_gray);
		if (pointer == 1) {
			((ImageView) activityCameraForPlateOne.getChildAt(1)).setBackgroundResource(R.color.black);
		} else if (pointer == 2) {
			((ImageView) activityCameraForPlateTwo.getChildAt(1)).setBackgroundResource(R.color.black);
		} else if (pointer == 3) {
			((ImageView) activityCameraForPlateThree.getChildAt(1)).setBackgroundResource(R.color.black);
		} else if (pointer == 4) {
			((ImageView) activityCameraForPlateFour.getChildAt(1)).setBackgroundResource(R.color.black);
		} else if (pointer == 5) {
			((ImageView) activityCameraForPlateFive.getChildAt(1)).setBackgroundResource(R.color.black);
		} else if (pointer == 6) {
			((ImageView) activityCameraForPlateSix.getChildAt(1)).setBackgroundResource(R.color.black);
		} else if (pointer == 7) {
			((ImageView) activityCameraForPlateSeven.getChildAt(1)).setBackgroundResource(R.color.black);
		} else if (pointer == 8) {
			((ImageView) activityCameraForPlateEight.getChildAt(1)).setBackgroundResource(R.color.black);
		}
		selectPlateNumberPopupWindow = UiHelper.showPlateNumberPopup(this, handler, selectPlateNumberPopupWindow, pointer);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i(tag, "SurfaceHolder.Callback:surfaceChanged!");
		// Runs after surfaceCreated, so myCamera is already open or null.
		initCamera();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Camera.open() with no argument opens the first back-facing camera.
		myCamera = Camera.open();
		try {
			myCamera.setPreviewDisplay(mySurfaceHolder);
			Log.i(tag, "SurfaceHolder.Callback: surfaceCreated!");
		} catch (IOException e) {
			if (null != myCamera) {
				myCamera.release();
				myCamera = null;
			}
			e.printStackTrace();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(tag, "SurfaceHolder.Callback：Surface Destroyed");
		if (null != myCamera) {
			// The preview callback is cleared and preview stopped before release; myCamera is set
			// to null so later null checks skip it.
			myCamera.setPreviewCallback(null);
			myCamera.stopPreview();
			isPreview = false;
			myCamera.release();
			myCamera = null;
		}
	}

	public class PhotoOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Ignores taps while a capture is in progress or when no camera is open.
			if (isPreview && (myCamera != null)) {
				if (rectPictureSize == null) {
					// The crop area is 30 dp wider and 20 dp taller than the mask, then scaled to
					// picture pixels by createCenterPictureRect. It is computed only on the first
					// tap.
					int width = CommonUtils.dpToPx((Context) CameraForPlateActivity.this, (float) (DST_CENTER_RECT_WIDTH + 30));
					int height = CommonUtils.dpToPx((Context) CameraForPlateActivity.this, (float) (DST_CENTER_RECT_HEIGHT + 20));
					rectPictureSize = createCenterPictureRect(width, height);
					DST_RECT_WIDTH = rectPictureSize.x;
					DST_RECT_HEIGHT = rectPictureSize.y;
				}
				// Cleared before takePicture so repeated taps are ignored until the JPEG callback
				// restarts preview.
				isPreview = false;
				myCamera.takePicture(myShutterCallback, null, myJpegCallback);
			}
		}
	}
}
