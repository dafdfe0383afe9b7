/*
 * Shows one vehicle inspection bill in read-only form. onCreate binds the views, sizes the scroll
 * area and the car outline image to the screen, publishes the handler through
 * HandlerUtils.workerHandler and then calls ajaxGetMainInfo. The POST callback builds the package
 * and agent lists, each with a placeholder first row, and swaps them into the lists the two
 * adapters read. It then forwards the reply's "value" to the handler as a message. The handler
 * runs on the main thread and does all view work: it opens or collapses the outline area, places
 * damage markers through addWgBiaoJi, rebuilds the checklist through fillExamItem, fills the
 * header fields and selects spinner rows.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.ViewFactory;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.view.TTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Every exit path in this class sets RESULT_CANCELED: the title back button, the Back key and
 * onDestroy.
 */
public class ExamCarStaticActivity extends BaseActivity {

	/**
	 * @Fields repairRegisterId : 维修登记id
	 */
	private String repairRegisterId = "";
	/**
	 * @Fields packageId : 查车套餐id
	 */
	private String packageId = "";
	/**
	 * @Fields agentId : 查车人id
	 */
	private String agentId = "";
	/**
	 * @Fields exam_car_select_package_con : 查车套餐选择框
	 */
	private LinearLayout exam_car_select_package_con;
	/**
	 * @Fields plateNo : 车牌号
	 */
	private TTextView plateNo;
	/**
	 * @Fields repairRegisterNo : 维修登记号码
	 */
	private TTextView repairRegisterNo;
	/**
	 * @Fields packageNameStatic : 查车套餐名称 静态
	 */
	private TTextView packageNameStatic;
	/**
	 * @Fields examCarPackageSpinner : 查车套餐
	 */
	Spinner examCarPackageSpinner;
	/**
	 * @Fields agentSpinner : 查车人
	 */
	Spinner agentSpinner;
	/**
	 * @Fields examCarRemark : 查车备注
	 */
	private TTextView examCarRemark;
	ImageView huaHengImage;
	ImageView liehengImage;
	ImageView aoxianImage;
	ImageView sunhuaiImage;
	ImageView chachuImage;

	/**
	 * Both adapters read examCarPackageListMap and agentListMap directly, and getCount and getView
	 * index into them by position, so a list must not change size without notifying its adapter.
	 */
	ExamCarPackageAdapter examCarPackageAdapter = new ExamCarPackageAdapter();
	AgentAdapter agentAdapter = new AgentAdapter();
	/**
	 * ajaxGetMainInfo fills this list with a placeholder row at index 0 whose id is empty, then
	 * one row per server package. Each row holds "id" and "name" as strings.
	 */
	List<Map<String, Object>> examCarPackageListMap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> agentListMap = new ArrayList<Map<String, Object>>();
	LinearLayout examCarContent;
	LinearLayout examCarFrameCon;
	FrameLayout examCarFrame;
	Button examCarSendMessage;
	/**
	 * This is the height the car outline needs at full screen width, taken from the background
	 * drawable's aspect ratio. onCreate sets it, and the handler reuses it to open the outline
	 * container.
	 */
	private int imageHeight_window;
	private int imageWidth_window;

	/**
	 * Each marker's click listener compares this with "chachu", and a tap removes the marker only
	 * while it holds that value. It starts empty, so taps remove nothing until it is changed.
	 */
	String curSelectBiaoJi = "";
	private TTextView createBillTime;
	private TTextView billNo;

	ScrollView pageScrollBase;

	/**
	 * The handler is created without a Looper argument while the activity is built, so it runs on
	 * the main thread and may touch views. msg.obj is compared with equals, so every message sent
	 * here must carry a non-null obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This branch handles a package-only reply. It opens or collapses the outline area
			// from "waiGuan" and rebuilds the checklist, but it places no markers and fills no
			// header fields.
			if (msg.obj.equals("ajaxQueryOneExamCarPackage")) {
				JSONObject resultJsonObject = JSONObject.fromObject(msg.getData().getString("value"));

				boolean waiGuan = Boolean.valueOf(resultJsonObject.optBoolean("waiGuan"));

				if (waiGuan) {
					examCarFrameCon.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.getScreenSizeWithFallback(ExamCarStaticActivity.this).x, imageHeight_window));
				} else {
					examCarFrameCon.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.getScreenSizeWithFallback(ExamCarStaticActivity.this).x, 0));
				}

				JSONArray bigArrayJSONArray = resultJsonObject.getJSONArray("bigArray");
				fillExamItem(bigArrayJSONArray);
				PermissionChecker.hideLoading(ExamCarStaticActivity.this);
			}
			// This branch handles the full bill reply. Its steps run in order: size the outline
			// area, place markers, rebuild the checklist, fill the header fields, select spinner
			// rows, then hide loading.
			if (msg.obj.equals("ajaxQueryOneExamCarAndOther")) {
				JSONObject resultJsonObject = JSONObject.fromObject(msg.getData().getString("value"));

				boolean waiGuan = Boolean.valueOf(resultJsonObject.optBoolean("showWaiGuan"));
				/*
				 * 设置外观图容器高度，不显示外观时高度为0
				 */
				if (waiGuan) {
					examCarFrameCon.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.getScreenSizeWithFallback(ExamCarStaticActivity.this).x, imageHeight_window));
				} else {
					examCarFrameCon.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.getScreenSizeWithFallback(ExamCarStaticActivity.this).x, 0));
				}

				int imageWidth = CommonUtils.getScreenSizeWithFallback(ExamCarStaticActivity.this).x;

				float imageWidth_ratio = 500;

				float imageHeight_ratio = 678;

				// Markers are scaled against a 500 by 678 reference image. With a 1080-pixel
				// screen width, imageHeight = 1080 * 678 / 500 = 732240 / 500 = 1464 after integer
				// division.
				int imageHeight = imageWidth * (int) imageHeight_ratio / (int) imageWidth_ratio;

				JSONArray endArray = resultJsonObject.getJSONArray("biaoJiArray");
				for (int i = 0; i < endArray.size(); i++) {
					JSONObject endJSONObject = endArray.getJSONObject(i);
					// 标记坐标按 500x678 的原图换算到屏幕宽度
					String leftStr = endJSONObject.getString("left");
					// Only the "px" suffix is stripped, so a coordinate that is not a plain number
					// after that makes Float.valueOf throw.
					float leftInt = Float.valueOf(leftStr.replace("px", ""));

					String topStr = endJSONObject.getString("top");
					float topInt = Float.valueOf(topStr.replace("px", ""));

					// For "left":"250px", left = 250 * 1080 / 500 = 540. For "top":"339px",
					// top_real = 339 * 1464 / 678 = 732.
					float left = leftInt * imageWidth / imageWidth_ratio;
					float top_real = topInt * imageHeight / imageHeight_ratio;

					// The +20 here is undone by the -20 in addWgBiaoJi, so the scaled point
					// becomes the marker's top-left corner. In the example, the 40-pixel marker
					// sits at 540, 732.
					addWgBiaoJi(endJSONObject.getString("type"), left + 20, top_real + 20);
				}

				JSONArray bigArrayJSONArray = resultJsonObject.getJSONArray("bigArray");
				fillExamItem(bigArrayJSONArray);

				// This overwrites the id read from the intent, so the send-message button passes
				// the id the server returned.
				billId = resultJsonObject.getString("billId");

				billNo.setText(resultJsonObject.getString("billNo"));

				carId = resultJsonObject.getString("carId");

				plateNo.setText(resultJsonObject.getString("plateNo"));

				repairRegisterId = resultJsonObject.getString("registerId");

				repairRegisterNo.setText(resultJsonObject.getString("registerNo"));

				packageId = resultJsonObject.getString("packageId");

				// Without an "id" extra the package spinner is refreshed before selecting, so
				// packageId can match the list swapped in from back(). With an "id", only the
				// static name is shown.
				if (CheckUtils.isEmpty(getIntent().getStringExtra("id"))) {
					examCarPackageAdapter.notifyDataSetChanged();
					CommonUtils.selectSpinnerItem(examCarPackageSpinner, packageId);
				} else {
					packageNameStatic.setText(resultJsonObject.getString("packageName"));
				}

				agentId = resultJsonObject.getString("agentId");
				// Refresh before selecting, so agentId is matched against the agent list just
				// swapped in from back().
				agentAdapter.notifyDataSetChanged();
				CommonUtils.selectSpinnerItem(agentSpinner, agentId);

				createBillTime.setText(resultJsonObject.getString("createBillTime"));

				examCarRemark.setText(resultJsonObject.getString("remark"));

				// Responses whose key is not "1" never reach this point; the callback hides the
				// loading indicator for them.
				PermissionChecker.hideLoading(ExamCarStaticActivity.this);
			}
		}
	};

	private String carId;

	private String billId;

	/**
	 * 在外观图上添加一个标记
	 * 
	 * @param type
	 * @param left
	 * @param top
	 */
	public void addWgBiaoJi(String type, float left, float top) {
		// An empty type places nothing. Coordinates are pixels inside examCarFrame.
		if (CheckUtils.isEmpty(type)) {
			return;
		}
		final ImageView imageView = new ImageView(this);

		// The listener is attached before the type is checked, so every marker made here can be
		// removed by a tap while curSelectBiaoJi is "chachu".
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (curSelectBiaoJi.equals("chachu")) {
					((FrameLayout) (view.getParent())).removeView(view);
				}
			}
		});

		// The marker is 40 by 40 pixels, and (left, top) is treated as its centre, so half the
		// size is subtracted. The cast to int drops the fraction before the subtraction.
		FrameLayout.LayoutParams leftButtonParams = new FrameLayout.LayoutParams(40, 40);

		leftButtonParams.leftMargin = (int) left - 20;

		leftButtonParams.topMargin = (int) top - 20;

		imageView.setLayoutParams(leftButtonParams);

		// Only the four damage types are tagged and added to examCarFrame. The tag, "biaoJi-" plus
		// the type, marks the view as a marker of that kind.
		if (type.equals("huaheng")) {
			imageView.setTag("biaoJi-huaheng");
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.biaoji_huaheng));
			examCarFrame.addView(imageView);
		} else if (type.equals("lieheng")) {
			imageView.setTag("biaoJi-lieheng");
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.biaoji_lieheng));
			examCarFrame.addView(imageView);
		} else if (type.equals("aoxian")) {
			imageView.setTag("biaoJi-aoxian");
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.biaoji_aoxian));
			examCarFrame.addView(imageView);
		} else if (type.equals("sunhuai")) {
			imageView.setTag("biaoJi-sunhuai");
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.biaoji_sunhuai));
			examCarFrame.addView(imageView);
		} else if (type.equals("chachu")) {
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.biaoji_chachu));
		}
	}

	/**
	 * 查询查车单详情、查车套餐和查车人
	 */
	public void ajaxGetMainInfo() {

		// The bill id is read from the intent again, and a missing extra leaves null as the "id"
		// value in the map.
		billId = getIntent().getStringExtra("id");
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("id", billId);
		PermissionChecker.showLoadingDelayed(ExamCarStaticActivity.this);
		AnsynHttpRequest.requestByPost(ExamCarStaticActivity.this, "androidQueryId_ajaxQueryOneExamCarAndOther", new ObserverCallBack() {
			@Override
			public void back(String result) {
				// JSONObject.fromObject throws on a reply that is not a JSON object, before either
				// branch runs. The key must be the string "1", because a numeric 1 is parsed as a
				// number and does not match.
				JSONObject resultJsonObject = JSONObject.fromObject(result);

				// Only a key of "1" continues. Any other key leaves the lists unchanged, hides the
				// loading indicator and shows an error.
				if ("1".equals(resultJsonObject.get("key"))) {

					JSONArray packageNameJSONArray = resultJsonObject.getJSONObject("value").getJSONArray("packageArray");

					// Both lists are built apart and swapped in on the UI thread with their
					// adapters' notifications, so no spinner lays out rows it was not told of.
					final List<Map<String, Object>> packages = new ArrayList<Map<String, Object>>();

					// Index 0 is a placeholder with an empty id and a prompt label, so server rows
					// start at index 1. With two packages the list has three rows, and the
					// server's rows sit at indexes 1 and 2.
					Map<String, Object> examCarPackageMap = new HashMap<String, Object>();
					examCarPackageMap.put("id", "");
					examCarPackageMap.put("name", "选择查车套餐");

					packages.add(examCarPackageMap);

					for (int i = 0; i < packageNameJSONArray.size(); i++) {
						Map<String, Object> newMap = new HashMap<String, Object>();
						newMap.put("id", packageNameJSONArray.getJSONObject(i).getString("id"));
						newMap.put("name", packageNameJSONArray.getJSONObject(i).getString("name"));
						packages.add(newMap);
					}

					JSONArray agentJSONArray = resultJsonObject.getJSONObject("value").getJSONArray("agentArray");

					final List<Map<String, Object>> agents = new ArrayList<Map<String, Object>>();

					Map<String, Object> agentMap = new HashMap<String, Object>();
					// The agent list follows the same layout: an empty-id prompt at index 0, then
					// the server's agents in reply order.
					agentMap.put("id", "");
					agentMap.put("name", "选择查车人");

					agents.add(agentMap);

					for (int i = 0; i < agentJSONArray.size(); i++) {
						Map<String, Object> newMap = new HashMap<String, Object>();
						newMap.put("id", agentJSONArray.getJSONObject(i).getString("id"));
						newMap.put("name", agentJSONArray.getJSONObject(i).getString("name"));
						agents.add(newMap);
					}

					UiHelper.swapRows(examCarPackageListMap, packages, examCarPackageAdapter);
					UiHelper.swapRows(agentListMap, agents, agentAdapter);

					// Only the "value" object is forwarded, as a string in the bundle, and the
					// handler parses it again. The message's obj names the handler branch to run.
					Message message = new Message();
					message.obj = "ajaxQueryOneExamCarAndOther";
					Bundle bundle = new Bundle();
					bundle.putString("value", resultJsonObject.get("value").toString());
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(ExamCarStaticActivity.this);
							Toast.makeText(ExamCarStaticActivity.this, "加载失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}, paramMap);
	}

	/**
	 * 按大项、小项、检查点生成查车条目
	 * 
	 * @param bigArrayJSONArray
	 */
	public void fillExamItem(JSONArray bigArrayJSONArray) {

		// Earlier rows are cleared first, so calling this again replaces the checklist instead of
		// appending to it.
		examCarContent.removeAllViews();

		for (int i = 0; i < bigArrayJSONArray.size(); i++) {
			JSONObject bigJSONObject = bigArrayJSONArray.getJSONObject(i);
			// Each level is tagged with its server id. Children are added through the containers
			// tagged "bigContent" or "smallContent", and each big header is attached to
			// examCarContent only after all its children are built.
			LinearLayout examCar_sectionHeader_big = ViewFactory.createLargeSectionHeader(this, bigJSONObject.getString("name"));
			examCar_sectionHeader_big.setTag(bigJSONObject.getString("id"));
			LinearLayout examCar_sectionHeader_big_content = (LinearLayout) examCar_sectionHeader_big.findViewWithTag("bigContent");

			JSONArray smallArrayJSONArray = bigJSONObject.getJSONArray("smallArray");

			for (int j = 0; j < smallArrayJSONArray.size(); j++) {
				JSONObject smallJSONObject = smallArrayJSONArray.getJSONObject(j);
				LinearLayout examCar_sectionHeader_small = ViewFactory.createSmallSectionHeader(this, smallJSONObject.getString("name"));
				examCar_sectionHeader_small.setTag(smallJSONObject.getString("id"));
				LinearLayout examCar_sectionHeader_small_content = (LinearLayout) examCar_sectionHeader_small.findViewWithTag("smallContent");

				examCar_sectionHeader_big_content.addView(examCar_sectionHeader_small);

				JSONArray pointArrayJSONArray = smallJSONObject.getJSONArray("pointArray");
				for (int k = 0; k < pointArrayJSONArray.size(); k++) {
					JSONObject pointJSONObject = pointArrayJSONArray.getJSONObject(k);

					// A stored "value" is looked up as a view tag inside this row, so it must
					// match the tag of one of the row's options.
					LinearLayout examCar_sectionHeader_point = ViewFactory.createRatingRow(this, pointJSONObject.getString("name"), pointJSONObject.getString("good"), pointJSONObject.getString("ok"), pointJSONObject.getString("bad"),
							false);

					examCar_sectionHeader_point.setTag(pointJSONObject.getString("id"));

					// optString with a default treats a missing "value" like an empty one, so no
					// option is selected here.
					if (!pointJSONObject.optString("value", "").equals("")) {
						ViewFactory.selectRatingOption(this, examCar_sectionHeader_point, (TTextView) examCar_sectionHeader_point.findViewWithTag(pointJSONObject.getString("value")));
					}

					examCar_sectionHeader_small_content.addView(examCar_sectionHeader_point);
				}

			}
			examCarContent.addView(examCar_sectionHeader_big);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_car__static);

		// This publishes this activity's handler for shared use. onDestroy withdraws it only if no
		// other handler has replaced it since.
		HandlerUtils.workerHandler = handler;

		billNo = (TTextView) findViewById(R.id.exam_car_billNo);

		plateNo = (TTextView) findViewById(R.id.exam_car_plateNo);

		repairRegisterNo = (TTextView) findViewById(R.id.exam_car_repair_register);

		exam_car_select_package_con = (LinearLayout) findViewById(R.id.exam_car_select_package_con);

		packageNameStatic = (TTextView) findViewById(R.id.exam_car_packageName_static);

		examCarPackageSpinner = (Spinner) findViewById(R.id.exam_car_packageName);

		examCarPackageSpinner.setAdapter(examCarPackageAdapter);

		// billId is set before the request so the send-message button has an id even before a
		// reply arrives. The reply later replaces it.
		billId = getIntent().getStringExtra("id");
		/*
		 * 静态页面去掉查车套餐条目
		 */
		((ViewGroup) (exam_car_select_package_con.getParent())).removeView(exam_car_select_package_con);

		agentSpinner = (Spinner) findViewById(R.id.exam_car_agent);

		agentSpinner.setAdapter(agentAdapter);

		// 查车人不可选择
		agentSpinner.setEnabled(false);

		createBillTime = (TTextView) findViewById(R.id.exam_car_createBillTime);

		examCarRemark = (TTextView) findViewById(R.id.exam_car_remark);

		pageScrollBase = (ScrollView) findViewById(R.id.exam_car_scrollview);

		/*
		 * 设置自定义标题
		 */
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.exam_car_base);

		LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.component_custom_title_layout, null);

		((ImageView) titleLayout.findViewById(R.id.custom_title_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The launching intent is returned with opResult "0" added, so the caller gets its
				// own extras back plus a cancel flag.
				Intent intent = getIntent();
				intent.putExtra("opResult", "0");
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		mainLayout.addView(titleLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));

		/*
		 * 设置自定义标题名称
		 */
		TextView customTitleName = (TextView) titleLayout.findViewById(R.id.custom_title_name);
		customTitleName.setText("查车单详情");
		/*
		 * 去掉 自定义标题-more
		 */
		ImageView custom_title_more = (ImageView) titleLayout.findViewById(R.id.custom_title_more);
		custom_title_more.setImageDrawable(null);

		/*
		 * 设置容纳滚动内容的容器高度，为屏幕高度减去110
		 */
		Point screenSize = CommonUtils.getScreenSizeWithFallback(ExamCarStaticActivity.this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screenSize.y - CommonUtils.dpToPx(getApplicationContext(), 110.0F)));

		pageScrollBase.setLayoutParams(lp);

		/*
		 * 设置背景画
		 */
		Drawable backGroundDrawable = getResources().getDrawable(R.drawable.exam_car_content_bg);

		int imageWidth = backGroundDrawable.getIntrinsicWidth();

		int imageHeight = backGroundDrawable.getIntrinsicHeight();

		// This keeps the background's aspect ratio at full screen width. With an intrinsic size of
		// 500 by 678 and a 1080-pixel screen, it is 678 * 1080 / 500 = 1464 after integer
		// division.
		imageHeight_window = imageHeight * screenSize.x / imageWidth;

		imageWidth_window = screenSize.x;

		((ImageView) findViewById(R.id.exam_car_content_bg)).setLayoutParams(new FrameLayout.LayoutParams(screenSize.x, imageHeight_window));

		// The outline container starts at its layout height, and the handler later sets it to
		// imageHeight_window or to 0 depending on the reply.
		examCarFrameCon = (LinearLayout) findViewById(R.id.exam_car_frame_con);

		examCarFrame = (FrameLayout) findViewById(R.id.exam_car_frame);

		examCarContent = (LinearLayout) findViewById(R.id.exam_car_content);

		examCarSendMessage = (Button) findViewById(R.id.exam_car_send_message);

		examCarSendMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent transferIntent = new Intent(ExamCarStaticActivity.this, TemplateMessageSendActivity.class);
				transferIntent.putExtra("type", "BILL_DETAIL_MESSAGE_EXAM_CAR");
				// billId is read when the button is clicked, not when the listener is made, so the
				// id from the reply is used once it has arrived.
				transferIntent.putExtra("id", ExamCarStaticActivity.this.billId);
				startActivity(transferIntent);
			}
		});

		// The request is started last so every view the handler fills has already been bound.
		ajaxGetMainInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps this instance's late destruction from clearing a handler
		// installed by a newer instance.
		if (HandlerUtils.workerHandler == handler) {
			HandlerUtils.workerHandler = null;
		}
		setResult(RESULT_CANCELED, getIntent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The cancel result is set before finish so the caller receives it, and open dialogs are
		// closed afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			setResult(RESULT_CANCELED, getIntent());
			finish();
			DialogLauncher.dismissDialogs();
			return false;
		}
		// Returning false for every key, Back included, leaves the event unconsumed by this
		// method.
		return false;
	}

	/**
	 * This adapter builds a new TextView for each row and ignores convertView. The row's tag is
	 * the package id and its text is the name, and getItem returns the position, not the row map.
	 */
	private class ExamCarPackageAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = examCarPackageListMap.get(position);
			TextView textView = new TextView(ExamCarStaticActivity.this);
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ExamCarStaticActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.text_color);
			return textView;
		}

		@Override
		public int getCount() {
			return examCarPackageListMap.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * This adapter builds rows the same way as the package adapter but reads agentListMap. The
	 * spinner is disabled in onCreate, so it only shows the agent selected from the reply.
	 */
	private class AgentAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = agentListMap.get(position);
			TextView textView = new TextView(ExamCarStaticActivity.this);
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ExamCarStaticActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.text_color);
			return textView;
		}

		@Override
		public int getCount() {
			return agentListMap.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

}
