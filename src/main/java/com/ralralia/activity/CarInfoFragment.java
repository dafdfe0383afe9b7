/*
 * Shows a read-only summary of one car and its owner, with the "ewm" image and a grid of photos.
 * onCreateView binds the views, sizes thumbnails from the screen width and calls getInfo, which
 * posts the host activity's "carId" and passes the raw reply to the handler. The handler fills the
 * text fields, loads the "ewm" image with Glide and starts one getImageFromURL thread per photo.
 * Each thread downloads and decodes a thumbnail, stores the bitmap in imageMap under its full-size
 * URL, tags the view with that URL and messages the handler, which finds the view by tag and shows
 * the bitmap. Returning from the car editor under EDIT_CAR reloads everything.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralralia.R;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.view.TFlowLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CarInfoFragment extends Fragment {

	TextView customerName;

	TextView customerType;

	TextView plateNo;

	ImageView ewm;

	TextView carModel;

	TextView frameNo;

	TextView carEnginNo;

	TextView insureTime;

	TextView insureInfo;

	TextView buyTime;

	TextView carCheckTime;

	TextView currentMiles;

	TextView nextMaintainTime;

	TextView nextMaintainMiles;

	TextView clubCardNo;

	TextView clubCardType;

	TextView telephone;

	TextView address;

	TextView company;

	TextView gender;

	TextView needGain;

	TextView needPay;

	TextView preGain;

	TextView prePay;

	TextView comeGoLeft;

	TextView carRemark;

	TFlowLayout carInfoImageList;

	ImageView editCar;

	/**
	 * Thumbnail edge in pixels, used for both width and height, computed in onCreateView from the
	 * screen width. Because it is static, it is shared by every instance of this fragment.
	 */
	private static int IMAGE_WIDTH;

	private static int DELETE_BTN_HEIGHT;

	View carInfoView;

	/**
	 * Request code for the car editor opened by editCar. onActivityResult reloads the data only
	 * for this code.
	 */
	private static final int EDIT_CAR = 97;

	/**
	 * Wraps one thumbnail in its own vertical LinearLayout of the same w by h size, offset 20 px
	 * from the left and top, and appends it to the flow layout. The view starts empty and gets its
	 * bitmap later from the handler.
	 */
	private void addImage(ImageView imageView, int w, int h) {

		LinearLayout layout = new LinearLayout(getActivity());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);

		lp.leftMargin = 20;

		lp.topMargin = 20;

		layout.setLayoutParams(lp);

		layout.setOrientation(LinearLayout.VERTICAL);

		ImageView lp2 = imageView;

		lp2.setLayoutParams(new LinearLayout.LayoutParams(w, h));

		layout.addView(lp2);

		carInfoImageList.addView(layout);

	}

	/**
	 * Bitmaps keyed by full-size image URL. Download threads write to it and the handler reads
	 * from it, hence the synchronized wrapper. The LinkedHashMap keeps insertion order.
	 */
	Map<String, Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			if (msg.obj.equals("ajaxGetCarInfo")) {
				// The reply can arrive after the fragment has detached from its activity;
				// getActivity then returns null and the update is dropped.
				if (getActivity() == null) { return; }

				Bundle bundle = msg.getData();

				JSONObject json = JSONObject.fromObject(bundle.getString("data"));

				String key = json.getString("key");

				// For "0", "value" holds the error text; otherwise it is read as the car object.
				if ("0".equals(key)) {

					Toast.makeText(getActivity(), json.getString("value"),
							Toast.LENGTH_LONG).show();

					return;
				}

				JSONObject value = json.getJSONObject("value");

				// Keys other than "0" and "1" fall to the else branch, which shows the "value"
				// field read from inside the value object.
				if (key.equals("1")) {

					customerName.setText(value.getString("customerName"));

					customerType.setText(value.getString("customerType"));

					plateNo.setText(value.getString("plateNo"));

					final String ewmUrl = value.getString("ewm");

					if (value.getString("ewm").equals("")) {

						ewm.setImageResource(R.drawable.ic_launcher);

					} else {

						Glide.with(CarInfoFragment.this).load(ewmUrl).into(ewm);

						ewm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(Intent.ACTION_VIEW);

								Uri uri = Uri.parse(ewmUrl);

								intent.setDataAndType(uri, "image/*");

								startActivity(intent);
							}
						});

					}

					carModel.setText(value.getString("carModel"));

					frameNo.setText(value.getString("frameNo"));

					carEnginNo.setText(value.getString("carEnginNo"));

					insureTime.setText(value.getString("insureTime"));

					insureInfo.setText(value.getString("insureInfoName"));

					buyTime.setText(value.getString("buyTime"));

					carCheckTime.setText(value.getString("carCheckTime"));

					currentMiles.setText(value.getString("currentMiles"));

					nextMaintainTime.setText(value.getString("nextMaintainTime"));

					nextMaintainMiles.setText(value
							.getString("nextMaintainMiles"));

					// The card line is set only when clubCardId has text. For example, clubCardNo
					// "A1", principalMoney "100" and times "3" give "A1 金额：100 次数：3". Otherwise
					// the view keeps whatever text it already had.
					if (CheckUtils.hasText(value.getString("clubCardId"))) {

						clubCardNo
								.setText(value.getString("clubCardNo")
										+ " 金额："
										+ value.getString("principalMoney")
										+ " 次数：" + value.getString("times"));

					}

					if (CheckUtils.hasText(value.getString("clubCardType"))) {

						clubCardType.setText(value.getString("clubCardType"));

					}

					telephone.setText(value.getString("telephone"));

					address.setText(value.getString("address"));

					company.setText(value.getString("company"));

					gender.setText(value.getString("gender"));

					needGain.setText(value.getString("needGain"));

					needPay.setText(value.getString("needPay"));

					preGain.setText(value.getString("preGain"));

					prePay.setText(value.getString("prePay"));

					comeGoLeft.setText(value.getString("comeGoLeft"));

					carRemark.setText(value.getString("carRemark"));

					JSONArray imageArray = value.getJSONArray("imageArray");

					// Clearing the list first keeps a reload after EDIT_CAR from adding the photos
					// a second time.
					carInfoImageList.removeAllViews();

					for (int i = 0; i < imageArray.size(); i++) {

						try {

							final ImageView imageView = new ImageView(
									getActivity());

							addImage(imageView, IMAGE_WIDTH, IMAGE_WIDTH);

							// name, the plain download URL, serves as the view tag, the imageMap
							// key and the address a tap opens. url adds the crop and size query
							// for the thumbnail that is actually fetched. With image "a.jpg" and
							// IMAGE_WIDTH 333, url ends in
							// ?name=a.jpg&type=center&width=333&height=333.
							final String name = SystemConfiguration
									.getInstance().getFileServerDownLoadUrl()
									+ "?name=" + imageArray.getString(i);

							final String url = SystemConfiguration.getInstance()
									.getFileServerDownLoadUrl()
									+ "?name="
									+ imageArray.getString(i)
									+ "&type=center&width="
									+ IMAGE_WIDTH
									+ "&height=" + IMAGE_WIDTH;

							getImageFromURL(imageView, name, url,
									IMAGE_WIDTH);

						} catch (Exception e) {

							// A failing photo is skipped; later photos are still added.
							e.printStackTrace();

							Toast.makeText(getActivity(), "获取照片失败",
									Toast.LENGTH_SHORT).show();

						}

					}

				} else {

					Toast toast = Toast.makeText(getActivity(),
							value.getString("value"), Toast.LENGTH_LONG);

					toast.show();
				}

			}

			if (msg.obj.equals("getImageFromURL")) {

				Bundle bundle = msg.getData();

				final String url = bundle.getString("url");

				// The tag was set on the worker thread before the message was sent, so this lookup
				// finds the view that owns the bitmap unless a reload has since removed it.
				ImageView iv = (ImageView) carInfoImageList.findViewWithTag(url);
				if (iv == null) {
					return;
				}
				iv.setImageBitmap((Bitmap) imageMap.get(url));

				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
				});
			}

		}

	};

	/**
	 * Fetches one thumbnail on a new thread, so the network call stays off the handler's thread.
	 * Any failure is printed and swallowed, which leaves that view empty.
	 */
	public void getImageFromURL(final ImageView imageView, final String filename, final String url, final int mNewWidth) throws Exception {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL fullUrl = new URL(url);
					connection = (HttpURLConnection) fullUrl.openConnection();
					// The request uses POST with a 10 s connect timeout and a 5 s read timeout.
					// Only an HTTP 200 reply is decoded; any other status leaves the view blank.
					connection.setRequestMethod("POST");
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(5000);
					connection.connect();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						// The stream is decoded at full resolution, with no subsampling and no
						// bounds-only pass.
						options.inSampleSize = 1;
						InputStream in = connection.getInputStream();
						Bitmap b;
						try {
							b = BitmapFactory.decodeStream(in, null, options);
						} finally {
							in.close();
						}

						int outWidth = b.getWidth();
						int outHeight = b.getHeight();

						int newWidth = mNewWidth;
						// The height keeps the source aspect ratio at the thumbnail width. For
						// example, a 600 by 800 source at width 333 gives 333 * 800 / 600 = 444,
						// computed in integer arithmetic.
						int newHeight = newWidth * outHeight / outWidth;

						imageView.setTag(filename);

						// The bitmap is stored before the message is sent, so it is already in
						// imageMap under the same key when the handler reads it.
						imageMap.put(filename, b);

						Message msg = new Message();

						msg.obj = "getImageFromURL";

						Bundle bundle = new Bundle();

						bundle.putString("url", filename);

						bundle.putInt("newWidth", newWidth);

						bundle.putInt("newHeight", newHeight);

						msg.setData(bundle);

						CarInfoFragment.this.handler.sendMessage(msg);

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The connection is closed whether decoding succeeds or throws.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Reads the car id from the host activity's "carId" extra. The raw reply text goes to the
	 * handler under the tag "ajaxGetCarInfo", where all parsing and view updates happen.
	 */
	public void getInfo() {

		String id = getActivity().getIntent().getStringExtra("carId");

		Map<String, String> map = new HashMap<String, String>();

		map.put("id", id);

		AnsynHttpRequest.requestByPost(getActivity(),
				"androidCommon_ajaxGetCarInfo", new ObserverCallBack() {

					@Override
					public void back(String callInfo) {

						HandlerUtils.sendMessage(handler, "ajaxGetCarInfo",
								callInfo);

					}
				}, map);

	}

	/**
	 * Reloads the whole card when the editor returns result code 0 with data. Other codes or a
	 * null intent leave the screen as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == EDIT_CAR && resultCode == 0 && data != null) {

			getInfo();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		DELETE_BTN_HEIGHT = CommonUtils.scaleByDpi(getActivity(), 30);

		// The sizes are computed before the views are bound because getInfo's reply uses
		// IMAGE_WIDTH for every thumbnail. For example, a 1080 px wide screen gives (1080 - 80) /
		// 3 = 333.
		IMAGE_WIDTH = (CommonUtils.getScreenSizeWithFallback(getActivity()).x - 80) / 3;

		carInfoView = inflater.inflate(R.layout.activity_car_info, container,
				false);

		customerName = (TextView) carInfoView
				.findViewById(R.id.car_info_customerName);

		customerType = (TextView) carInfoView
				.findViewById(R.id.car_info_customerType);

		plateNo = (TextView) carInfoView.findViewById(R.id.car_info_plateNo);

		ewm = (ImageView) carInfoView.findViewById(R.id.car_info_ewm_img);

		carModel = (TextView) carInfoView.findViewById(R.id.car_info_carModel);

		frameNo = (TextView) carInfoView.findViewById(R.id.car_info_frameNo);

		carEnginNo = (TextView) carInfoView
				.findViewById(R.id.car_info_carEnginNo);

		insureTime = (TextView) carInfoView
				.findViewById(R.id.car_info_insureTime);

		insureInfo = (TextView) carInfoView
				.findViewById(R.id.car_info_insureInfo);

		buyTime = (TextView) carInfoView.findViewById(R.id.car_info_buyTime);

		carCheckTime = (TextView) carInfoView
				.findViewById(R.id.car_info_carCheckTime);

		currentMiles = (TextView) carInfoView
				.findViewById(R.id.car_info_currentMiles);

		nextMaintainTime = (TextView) carInfoView
				.findViewById(R.id.car_info_nextMaintainTime);

		nextMaintainMiles = (TextView) carInfoView
				.findViewById(R.id.car_info_nextMaintainMiles);

		clubCardNo = (TextView) carInfoView
				.findViewById(R.id.car_info_clubCardNo);

		clubCardType = (TextView) carInfoView
				.findViewById(R.id.car_info_clubCardType);

		telephone = (TextView) carInfoView.findViewById(R.id.car_info_telephone);

		address = (TextView) carInfoView.findViewById(R.id.car_info_address);

		company = (TextView) carInfoView.findViewById(R.id.car_info_company);

		gender = (TextView) carInfoView.findViewById(R.id.car_info_gender);

		needGain = (TextView) carInfoView.findViewById(R.id.car_info_needGain);

		needPay = (TextView) carInfoView.findViewById(R.id.car_info_needPay);

		preGain = (TextView) carInfoView.findViewById(R.id.car_info_preGain);

		prePay = (TextView) carInfoView.findViewById(R.id.car_info_prePay);

		comeGoLeft = (TextView) carInfoView
				.findViewById(R.id.car_info_comeGoLeft);

		carRemark = (TextView) carInfoView.findViewById(R.id.car_info_carRemark);

		carInfoImageList = (TFlowLayout) carInfoView
				.findViewById(R.id.carInfoImageList);

		editCar = (ImageView) carInfoView.findViewById(R.id.car_info_edit_car);

		editCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						CarInfoAddActivity.class);
				intent.putExtra("id",
						getActivity().getIntent().getStringExtra("carId"));
				// Started from the fragment rather than the activity, so the result arrives in
				// this fragment's onActivityResult with EDIT_CAR.
				CarInfoFragment.this.startActivityForResult(intent, EDIT_CAR);
			}
		});

		// Loading starts only after every view is bound, because the reply handler writes to all
		// of them.
		getInfo();

		return carInfoView;
	}

}
