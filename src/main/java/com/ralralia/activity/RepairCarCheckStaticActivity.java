/*
 * Shows one saved car check sheet in read-only form. On creation it builds a title bar with a back
 * button and sizes the scroll area and thumbnail cells from the screen size. It then reads the
 * sheet id from the launching intent and posts it to the server. The server callback forwards the
 * JSON reply to the main-thread handler as a message tagged with a string. The handler fills in
 * the plate number, time and remark, one row per check item, and one empty thumbnail per image
 * name. Each thumbnail is downloaded on its own thread and stored in imageMap under its full-size
 * URL, and a second handler message places the bitmap in the image view tagged with that URL.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.view.TFlowLayout;

import java.io.File;
import java.io.InputStream;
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

/**
 * Read-only view of a car check sheet.
 */
@SuppressLint("ResourceAsColor")
public class RepairCarCheckStaticActivity extends BaseActivity  {
	PopupWindow popupWindow;
	PopupWindow mask;
	// side length of a thumbnail, three per row
	private static int IMAGE_WIDTH = 0;
	TFlowLayout repairCarCheckImageList;
	LinearLayout safeCheckItemList;
	TextView repairRegisterChargeCustomerName;
	TextView repairCarCheckTime;
	/**
	 * Rows decoded from the server's item array, each a map with keys id, name, value and remark.
	 * The handler clears and refills it on each successful load, and initCheckItem renders it.
	 */
	List<Map<String, Object>> safeCheckItemListMap = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the sheet id from the intent extra. While it is empty, the message button shows a
	 * toast instead of opening the send screen.
	 */
	String repairCheckId = "";
	Button repairCarCheckMessage;
	/**
	 * Downloaded bitmaps, keyed by full-size image URL. Worker threads write to it and the handler
	 * reads it on the main thread, so it is wrapped as a synchronized map.
	 */
	Map<String, Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
	ScrollView repairCarCheckScroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_car_check_static);
		// Example: a screen 1080 px wide gives (1080 - 40) / 3 = 346 px per cell. Subtracting 40
		// before dividing leaves room for the 10 px left margins each cell gets.
		IMAGE_WIDTH = (CommonUtils.getScreenSizeWithFallback(this).x - 40)/3;
		// title bar
		LinearLayout titleRefresh = (LinearLayout)this.findViewById(R.id.reLayoutTitle);
		LinearLayout headLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.backward_title_item, null);
		// back
		ImageView titleBack = (ImageView)headLayout.findViewById(R.id.title_left_image);
		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title bar is given a fixed height of 50, scaled by screen density.
		titleRefresh.addView(headLayout, new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));
		((TextView) headLayout.findViewById(R.id.title_middle_text)).setText("\u8f66\u68c0\u5355");
		safeCheckItemList = (LinearLayout) findViewById(R.id.repairCarCheckList);
		repairCarCheckImageList = (TFlowLayout) findViewById(R.id.repaieCarCheckWashImageAreaLayout);
		repairRegisterChargeCustomerName = (TextView) findViewById(R.id.repairCarCheckPlateNo);
		repairCarCheckTime = (TextView) findViewById(R.id.repairCarCheckDateTextView);
		repairCarCheckScroll = (ScrollView)findViewById(R.id.repairCarCheckScroll);
		Point windowSize = CommonUtils.getScreenSizeWithFallback(this); 
		// The scroll view's height is fixed here as the screen height minus 190 scaled by density,
		// instead of being left to the layout.
		LinearLayout.LayoutParams repairCarCheckScrollParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, windowSize.y - CommonUtils.scaleByDpi(this, 190));
		repairCarCheckScroll.setLayoutParams(repairCarCheckScrollParams);
		
		repairCarCheckMessage = (Button)this.findViewById(R.id.repairCarCheckMessage);
		repairCarCheckMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id comes from an intent extra, so it may be null or empty when the launcher
				// passed none.
				if(CheckUtils.isEmpty(repairCheckId)){
					Toast.makeText(RepairCarCheckStaticActivity.this, "\u8be5\u5355\u8fd8\u672a\u4fdd\u5b58\uff0c\u8bf7\u5148\u4fdd\u5b58", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(RepairCarCheckStaticActivity.this, TemplateMessageSendActivity.class);
					intent.putExtra("type", "REPAIR_CHECK_MESSAGE");
					intent.putExtra("id", repairCheckId);
					RepairCarCheckStaticActivity.this.startActivity(intent);
				}
			}
		});
		// Loading starts only after every view field has been found, because the handler writes
		// the reply into those fields.
		doEditInit();
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		try {
			super.onConfigurationChanged(paramConfiguration);
			if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			} else{
				int ret = getResources().getConfiguration().orientation;
				if (ret == Configuration.ORIENTATION_PORTRAIT) {
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the check sheet whose id was passed in the intent.
	 */
	public void doEditInit() {
		Intent intent = getIntent();
		// With no "id" extra this is null, and it is sent unchanged as the carCheckId parameter.
		repairCheckId = intent.getStringExtra("id");
		doEditInit_Two(repairCheckId);
	}

	/**
	 * Requests the check sheet and its items and images from the server.
	 *
	 * @param repairCheckId
	 */
	public void doEditInit_Two(String repairCheckId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("carCheckId", repairCheckId);
		// The handler hides this indicator on either server answer. The else branch below hides it
		// for any other key.
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(this,"androidQueryId_ajaxQueryOneCarCheckAndOther", new ObserverCallBack() {
			public void back(String requestData) {
				JSONObject jsonObj = JSONObject.fromObject(requestData);
				if (jsonObj == null){
					return;
				}
				// Key "1" means the sheet was returned. Key "0" carries a message that the handler
				// shows as a toast. Both are passed to the handler as strings so that views are
				// touched only on the main thread.
				if ("1".equals(jsonObj.get("key")) || "0".equals(jsonObj.get("key"))) {
					Message message = new Message();
					message.obj = "ajaxQueryOneCarCheckAndOther";
					Bundle data = new Bundle();
					data.putString("key", jsonObj.get("key").toString());
					data.putString("value", jsonObj.get("value").toString());
					message.setData(data);
					handler.sendMessage(message);
				} else {
					// Any other key only clears the loading indicator, and that is posted to the
					// main thread.
					handler.post(new Runnable() {
						public void run() {
							PermissionChecker.hideLoading(RepairCarCheckStaticActivity.this);
						}
					});
				}
			}
		}, params);
	}

	/**
	 * Downloads the thumbnail in the background and hands it to the handler.
	 *
	 * @param view
	 * @param url
	 * @param centerUrl
	 * @param newWidth
	 * @throws Exception
	 */
	public void getImageFromURL(final ImageView view, final String url,
			final String centerUrl, final int newWidth) throws Exception {
		// A new thread is started for each image, because Android forbids network I/O on the main
		// thread.
		Runnable r = new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				try {
					// The scaled variant (centerUrl) is downloaded, while url, the full-size
					// address, serves as the map key and the view tag.
					URL getUrl = new URL(centerUrl);
					connection = (HttpURLConnection) getUrl
							.openConnection();
					connection.setRequestMethod("POST");
					// 10 s to connect and 5 s to read. A timeout throws, the catch below logs it,
					// and that cell stays blank.
					connection.setConnectTimeout(10 * 1000);
					connection.setReadTimeout(5 * 1000);
					connection.connect();
					int code = connection.getResponseCode();
					// Only HTTP 200 is decoded. Any other status leaves the cell empty.
					if (code == 200) {
						BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
						bmpFactoryOptions.inJustDecodeBounds = false;
						// A sample size of 1 decodes the reply at its full size; the server-side
						// width parameter already scaled it.
						bmpFactoryOptions.inSampleSize = 1;
						
						InputStream in = connection.getInputStream();
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
						} finally {
							in.close();
						}
						int srcWidth = bitmap.getWidth();
						int srcHeight = bitmap.getHeight();
						int destWidth = newWidth;
						int destHeight = destWidth * srcHeight / srcWidth;
						// The URL tag lets the handler find this view with findViewWithTag on
						// repairCarCheckImageList.
						view.setTag(url);
						// The bitmap is stored before the message is sent, so the handler can find
						// it when the message arrives.
						imageMap.put(url, bitmap);
						Message message = new Message();
						message.obj = "getImageFromURL";
						Bundle data = new Bundle();
						data.putString("url", url);
						// The handler sizes each thumbnail as an IMAGE_WIDTH square.
						data.putInt("newWidth", IMAGE_WIDTH);
						data.putInt("newHeight", IMAGE_WIDTH);
						message.setData(data);
						handler.sendMessage(message);
					} else {
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The connection is released whether the download succeeded or failed.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		};
		new Thread(r).start();
	}

	public String getPhotoName() {
		// Builds a relative .jpg path from a folder name and the current time formatted by
		// DateUtil.
		String phopoName = "xiyangche_image"
				+ File.separator
				+ DateUtil.format(new Date(),
						"yyyyMMddHHmmsss") + ".jpg";
		return phopoName;
	}

	/**
	 * Adds an image view, wrapped in its own layout, to the image area.
	 */
	private void addImage(ImageView view) {
		// Each image gets its own wrapper, so the handler can later reset the wrapper's size
		// through imageView.getParent().
		LinearLayout imageLinearLayout = new LinearLayout(
				getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				IMAGE_WIDTH, IMAGE_WIDTH);
		// These 10 px margins match the ones the handler reapplies after the download.
		params.leftMargin = 10;
		params.topMargin = 10;
		imageLinearLayout.setLayoutParams(params);
		imageLinearLayout.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(new LinearLayout.LayoutParams(IMAGE_WIDTH,
				IMAGE_WIDTH));
		imageLinearLayout.addView(view);
		repairCarCheckImageList.addView(imageLinearLayout);
	}

	/**
	 * Builds the rows of check items, or a "no data" row when there are none.
	 */
	public void initCheckItem() {
		// Old rows are removed first, so a repeated load does not append duplicates.
		safeCheckItemList.removeAllViews();
		// With no items, a single placeholder row 60 dp high is shown. Its text is 1 px shorter,
		// so the 1 px divider fits inside the row.
		if(safeCheckItemListMap.size()==0){
			LinearLayout userContent = new LinearLayout(this);
			userContent.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, CommonUtils
					.scaleByDpi(this, 60)));
			userContent.setOrientation(LinearLayout.VERTICAL);
			TextView userTextView = new TextView(this);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					CommonUtils.scaleByDpi(this, 60) - 1);
			textParams.gravity = Gravity.CENTER;
			userTextView.setLayoutParams(textParams);
			userTextView.setGravity(Gravity.CENTER);
			userTextView.setText("\u6ca1\u6709\u67e5\u5230\u6570\u636e");
			// divider line
			ImageView line = new ImageView(this);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			line.setBackgroundResource(R.color.light_gray_line);
			line.setLayoutParams(lineParams);
			userContent.addView(userTextView);
			userContent.addView(line);
			safeCheckItemList.addView(userContent);
		}
		for (int i = 0; i < safeCheckItemListMap.size(); i++) {
			Map<String, Object> map = safeCheckItemListMap.get(i);
			
			LinearLayout rootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.repair_car_check_item, null);
			// The item id is kept on the row under its own tag key, apart from the selected value.
			rootView.setTag(R.id.repairCarCheckItemId, map.get("id"));
			rootView.setPadding(0, 2, 0, 2);
			TextView numTextView = (TextView) rootView.findViewById(R.id.repairCarCheckItemNum);
			TextView nameTextView = (TextView) rootView.findViewById(R.id.repairCarCheckItemName);
			EditText remarkTextView = (EditText) rootView.findViewById(R.id.repairCarCheckItemRemark);
			// Rows are numbered from 1 in the order of the server array.
			numTextView.setText(String.valueOf((i + 1)));
			nameTextView.setText(String.valueOf(map.get("name")));
			// String.valueOf turns an absent or JSON-null remark into the text "null".
			remarkTextView.setText(String.valueOf(map.get("remark")));
			// The item's value must equal the plain tag of one of the row's four state views;
			// setClickItem looks it up by that tag.
			setClickItem(map.get("value").toString(), rootView);
			safeCheckItemList.addView(rootView);
		}
	}

	/**
	 * Resets the four state buttons of a row and highlights the one whose tag
	 * matches the given value.
	 *
	 * @param idStr
	 * @param v
	 */
	public final void setClickItem(String idStr, LinearLayout v) {
		TextView good = (TextView) v
				.findViewById(R.id.repairCarCheckItemGood);
		TextView slight = (TextView) v
				.findViewById(R.id.repairCarCheckItemSlight);
		TextView serious = (TextView) v
				.findViewById(R.id.repairCarCheckItemSerious);
		TextView nouse = (TextView) v
				.findViewById(R.id.repairCarCheckItemNouse);
		// All four views are reset to the unpressed style first, so that only the matching view
		// ends up highlighted.
		good.setTextAppearance(getApplicationContext(),
				R.style.OrderDailyItemButton);
		good.setBackgroundResource(R.drawable.date_border);
		slight.setTextAppearance(getApplicationContext(),
				R.style.OrderDailyItemButton);
		slight.setBackgroundResource(R.drawable.date_border);
		serious.setTextAppearance(getApplicationContext(),
				R.style.OrderDailyItemButton);
		serious.setBackgroundResource(R.drawable.date_border);
		nouse.setTextAppearance(getApplicationContext(),
				R.style.OrderDailyItemButton);
		nouse.setBackgroundResource(R.drawable.date_border);
		// Returns the view in the row whose plain tag equals idStr.
		TextView textView = (TextView) v.findViewWithTag(idStr);
		textView.setTextAppearance(getApplicationContext(),
				R.style.OrderDailyItemButton_Pressed);
		textView.setBackgroundResource(R.drawable.date_border_pressed);
		// Records the chosen view's tag on the row under repairCarCheckItemValue.
		v.setTag(R.id.repairCarCheckItemValue, textView.getTag());
	}
	
	/**
	 * Runs on the main thread. The string in msg.obj tells apart the sheet reply and a finished
	 * thumbnail download.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryOneCarCheckAndOther")) {
				String value = msg.getData().getString("value");
				// Any key other than "1" means a failure message: it is shown and loading ends.
				if (!"1".equals(msg.getData().getString("key"))) {
					Toast.makeText(getApplicationContext(), value, Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(RepairCarCheckStaticActivity.this);
					return;
				}
				// The value string is parsed a second time, now as the sheet object.
				JSONObject obj = JSONObject.fromObject(value);
				// plate number
				repairRegisterChargeCustomerName.setText(obj.getString("plateNo"));
				repairCarCheckTime.setText(obj.getString("createTime"));
				TextView repairCarCheckRemarkEdit = (TextView) findViewById(R.id.repairCarCheckRemarkEdit);
				// optString yields an empty string when remark is absent, while getString above
				// requires plateNo and createTime.
				repairCarCheckRemarkEdit.setText(obj.optString("remark"));
				// The list is refilled from scratch, so the rows match only the latest reply.
				safeCheckItemListMap.clear();
				JSONArray itemArray = obj.getJSONArray("safeCheckItemArray");
				for(int itemI=0 ; itemI < itemArray.size() ; itemI++){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", itemArray.getJSONObject(itemI).get("id"));
					map.put("name", itemArray.getJSONObject(itemI).get("name"));
					map.put("value", itemArray.getJSONObject(itemI).get("value"));
					map.put("remark", itemArray.getJSONObject(itemI).get("remark"));
					safeCheckItemListMap.add(map);
				}
				initCheckItem();
				// load the images
				JSONArray imagesArray = obj.getJSONArray("imageArray");
				// Old thumbnails are cleared before the placeholders for this reply are added.
				repairCarCheckImageList.removeAllViews();
				try {
					for (int i = 0; i < imagesArray.size(); i++) {
						ImageView imageView = new ImageView(getApplicationContext());
						addImage(imageView);
						// Example: for name a.jpg with IMAGE_WIDTH 346, the tag and tap target is
						// "<download url>?name=a.jpg", and the fetched file is "<download
						// url>?name=a.jpg&type=center&width=346".
						getImageFromURL(imageView, SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imagesArray.getString(i),
										SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name="+ imagesArray.getString(i) + "&type=center&width="+ IMAGE_WIDTH, IMAGE_WIDTH);
					}
				} catch (Exception e) {
					// On an exception a toast is shown and the method returns. Downloads already
					// started keep running.
					e.printStackTrace();
					Toast.makeText(RepairCarCheckStaticActivity.this, "\u83b7\u53d6\u7167\u7247\u5931\u8d25",Toast.LENGTH_SHORT).show();
					return;
				}
				PermissionChecker.hideLoading(RepairCarCheckStaticActivity.this);
			}
			if (msg.obj.equals("getImageFromURL")) {
				Bundle data = msg.getData();
				// The URL links this message to the view tagged by the worker thread and to the
				// bitmap stored in imageMap.
				final String url = data.getString("url");
				int newWidth = data.getInt("newWidth");
				int newHeight = data.getInt("newHeight");
				final ImageView imageView = (ImageView) repairCarCheckImageList
						.findViewWithTag(url);
				// The view and its wrapper are both resized to newWidth by IMAGE_WIDTH. The
				// wrapper gets the same 10 px margins that addImage used.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						newWidth, IMAGE_WIDTH));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						newWidth, IMAGE_WIDTH);
				params.leftMargin = 10;
				params.topMargin = 10;
				((LinearLayout) imageView.getParent())
						.setLayoutParams(params);
				Bitmap bitmap = (Bitmap) imageMap.get(url);
				imageView.setImageBitmap(bitmap);
				// open the full image on tap
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setData(Uri.parse(url));
						RepairCarCheckStaticActivity.this.startActivity(it);
					}
				});
			}
		};
	};
}
