/*
 * Edits one check bill for a car: it loads the bill with its package and agent choices from the
 * server, lets the user rate a three-level tree of items and place marks on a car outline image,
 * then posts the result to be saved or audited. Each server call goes through AnsynHttpRequest
 * with an ObserverCallBack that packs the reply into a Message, and the String in msg.obj picks
 * the branch in handler that updates the views. Fields such as billId, carId, repairRegisterId,
 * packageId and saveFlag are written by those handler branches and by onActivityResult, and are
 * read by saveExamCar, doAudit and the exit paths. onCreate must find every view before
 * ajaxGetMainInfo starts, because the handler writes into those views.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.ViewFactory;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.view.TTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ExamCarAddActivity extends BaseActivity {

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the three pickers apart
	 * only by these values, so they must stay distinct.
	 */
	private final static int SELECT_CAR = 0;
	private final static int SELECT_TIME = 1;
	private final static int SELECT_REPAIR_REGISTRE = 3;

	private TTextView billNo;

	// 车牌号
	private TTextView plateNo;

	// 查车单id
	private String billId;

	// 车辆id
	private String carId;

	// 报修单号
	private TTextView repairRegisterNo;

	// 报修单id
	private String repairRegisterId = "";

	// 查车套餐
	private LinearLayout exam_car_select_package_con;
	/**
	 * Shown in place of the package spinner once the bill has an id; the
	 * ajaxQueryOneExamCarAndOther branch removes whichever of the two widgets does not apply.
	 */
	private TTextView packageNameStatic;
	Spinner examCarPackageSpinner;
	/**
	 * Set from the server on load and by queryOnePackageInfo on a spinner pick; saveExamCar
	 * refuses to post while it is empty.
	 */
	private String packageId = "";
	/**
	 * Reads examCarPackageListMap at draw time, so that list must change only together with a
	 * notifyDataSetChanged on this adapter.
	 */
	PackageAdapter examCarPackageAdapter = new PackageAdapter();

	// 查车人初始化
	Spinner agentSpinner;
	/**
	 * Server's agent id, used only to preselect agentSpinner; saveExamCar reads the agent from the
	 * spinner's selected row instead.
	 */
	private String agentId = "";
	AgentAdapter agentAdapter = new AgentAdapter();

	// 开单时间
	private TTextView createBillTime;

	// 备注
	private EditText examCarRemark;

	// 主页面
	ScrollView pageScrollBase;

	// 保存按钮
	Button examCarSave;

	// 审核按钮
	Button examCarAudit;

	// 选定全优
	Button examCarBtnAllGood;
	
	// 发送信息
	Button examCarSendMessage;

	// 查车项目表
	LinearLayout examCarContent;

	// 外观图片
	FrameLayout examCarFrame;
	// 外观图片父目录
	LinearLayout examCarFrameCon;
	/**
	 * Tool icons for the five mark types; selectBiaoJi switches each between its plain drawable
	 * and its _s drawable to show which tool is active.
	 */
	ImageView huaHengImage, liehengImage, aoxianImage, sunhuaiImage,
			chachuImage;

	// 作为查车包适配数据
	List<Map<String, Object>> examCarPackageListMap = new ArrayList<Map<String, Object>>();

	// 作为查车人适配数据
	List<Map<String, Object>> agentListMap = new ArrayList<Map<String, Object>>();

	// 保存时，进行过保存则为true。关闭时根据此状态返回。
	Boolean saveFlag = false;

	// 外观图片按屏幕宽度等比例缩放后的高和宽
	private int imageHeight_window;
	/**
	 * Width is the screen width, and height keeps the outline drawable's aspect ratio; saveExamCar
	 * divides mark positions by these two values to get reference coordinates.
	 */
	private int imageWidth_window;

	/**
	 * Active mark tool; it stays empty until a tool is tapped, and addWgBiaoJi ignores touches
	 * while it is empty, so no mark can be placed before a tool is chosen.
	 */
	String curSelectBiaoJi = "";

	// 紧急数量
	int badNumber = 0;

	/**
	 * Finds each view and attaches each listener, then calls ajaxGetMainInfo last, because its
	 * handler branch writes into billNo, the spinners, examCarFrame and examCarContent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_car);

		// 注册本页面的消息处理
		HandlerUtils.workerHandler = handler;

		// 取得传入的查车单id，为空则为新增
		Intent intent = getIntent();
		// Null or empty means a new bill; the server reply can replace it, and a successful save
		// sets it from the saved id.
		billId = intent.getStringExtra("id");

		// 查车单号
		billNo = (TTextView) findViewById(R.id.exam_car_billNo);

		// 车牌号，选择车辆
		plateNo = (TTextView) findViewById(R.id.exam_car_plateNo);
		// Opens the car picker; its reply arrives in onActivityResult under SELECT_CAR.
		plateNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SelectCarInfoActivity.class);
				startActivityForResult(intent, SELECT_CAR);
			}

		});

		// 报修单号
		repairRegisterNo = (TTextView) findViewById(R.id.exam_car_repairRegister);
		// Opens the repair register picker; a picked register also sets the car, see
		// onActivityResult.
		repairRegisterNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SelectRepairRegisterActivity.class);
				startActivityForResult(intent, SELECT_REPAIR_REGISTRE);
			}

		});

		// 查车套餐
		exam_car_select_package_con = (LinearLayout) findViewById(R.id.exam_car_select_package_con);
		packageNameStatic = (TTextView) findViewById(R.id.exam_car_package_name_static);

		examCarPackageSpinner = (Spinner) findViewById(R.id.exam_car_package);
		examCarPackageSpinner.setAdapter(examCarPackageAdapter);
		examCarPackageSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// The id comes from the tag that PackageAdapter.getView puts on the row,
						// so the placeholder row yields an empty id, which queryOnePackageInfo
						// drops; any real pick reloads the item tree for that package.
						String selectId = examCarPackageSpinner
								.getSelectedView().getTag().toString();
						queryOnePackageInfo(selectId);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

		// 查车人初始化
		agentSpinner = (Spinner) findViewById(R.id.exam_car_agent);
		// Only the adapter is set here; the chosen agent is read straight from the spinner when
		// saving.
		agentSpinner.setAdapter(agentAdapter);

		// 开单时间
		createBillTime = (TTextView) findViewById(R.id.exam_car_createBillTime);
		createBillTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						DialogSelectDateTimeActivity.class);
				// The picker gets the format and the current text, and onActivityResult formats
				// the returned Date back with the same pattern.
				intent.putExtra("model", "yyyy-MM-dd HH:mm");
				intent.putExtra("datetime", createBillTime.getText().toString());
				startActivityForResult(intent, SELECT_TIME);
			}

		});

		// 备注
		examCarRemark = (EditText) findViewById(R.id.exam_car_remark);

		// 主页面
		pageScrollBase = (ScrollView) findViewById(R.id.pageScrollBase);

		// 保存按钮
		examCarSave = (Button) findViewById(R.id.exam_car_save);

		examCarAudit = (Button) findViewById(R.id.exam_car_audit);
		examCarAudit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// doAudit checks for a saved bill before asking for confirmation.
				doAudit();
			}

		});

		// 全优
		examCarBtnAllGood = (Button) findViewById(R.id.exam_car_btnAllGood);
		// Walks the tree that fillExamItem builds: each child of examCarContent holds a
		// 'bigContent' layout, each child of that holds a 'smallContent' layout of rating rows,
		// and every row gets the option tagged 'good' selected.
		examCarBtnAllGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置全优。
				for (int i = 0; i < examCarContent.getChildCount(); i++) {
					LinearLayout largeContent = (LinearLayout) examCarContent
							.getChildAt(i);
					LinearLayout bigContent = (LinearLayout) largeContent
							.findViewWithTag("bigContent");
					// 一类
					for (int j = 0; j < bigContent.getChildCount(); j++) {
						LinearLayout smallCon = (LinearLayout) bigContent
								.getChildAt(j);
						LinearLayout smallContent = (LinearLayout) smallCon
								.findViewWithTag("smallContent");
						// 二类
						for (int k = 0; k < smallContent.getChildCount(); k++) {
							LinearLayout showPointCon = (LinearLayout) smallContent
									.getChildAt(k);
							TTextView goodText = (TTextView) showPointCon
									.findViewWithTag("good");
							// Uses the same ViewFactory helper that fillExamItem uses to restore a
							// stored value, so each row ends up as if its stored value were
							// 'good'.
							ViewFactory.selectRatingOption(
									ExamCarAddActivity.this, showPointCon,
									goodText);
						}
					}
				}

				Toast.makeText(getApplicationContext(), "设置成功",
						Toast.LENGTH_LONG).show();
			}

		});

		// 发送消息
		examCarSendMessage = (Button) findViewById(R.id.exam_car_sendMessage);
		examCarSendMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The message screen is keyed by billId, so sending is blocked until a load or a
				// save has produced one.
				if (CheckUtils.isEmpty(billId)) {
					Toast.makeText(ExamCarAddActivity.this, "请先保存该单",
							Toast.LENGTH_LONG).show();
					return;
				}
				
				Intent intent = new Intent(ExamCarAddActivity.this,
						TemplateMessageSendActivity.class);
				intent.putExtra("type", "BILL_DETAIL_MESSAGE_EXAM_CAR");
				intent.putExtra("id", billId);
				startActivity(intent);
				
			}
			
		});
		
		// 返回按钮
		LinearLayout commonTopParent = (LinearLayout) findViewById(R.id.commonTopParent);
		// The top bar is inflated from a shared layout; its back icon finishes with result code 0
		// as onKeyDown does, but sets only opResult and not resultStr.
		LayoutInflater commonMenuInflater = LayoutInflater.from(this);
		LinearLayout commonMenuInflaterContent = (LinearLayout) commonMenuInflater
				.inflate(R.layout.common_top, null);

		ImageView iv = (ImageView) commonMenuInflaterContent
				.findViewById(R.id.common_top_back);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = getIntent();

				// opResult tells the caller whether a save or an audit succeeded during this
				// visit: '1' after either one, '0' otherwise.
				if (saveFlag) {
					intent.putExtra("opResult", "1");
					setResult(0, intent);
				} else {
					intent.putExtra("opResult", "0");
					setResult(0, intent);
				}
				finish();
			}
		});

		commonTopParent.addView(commonMenuInflaterContent, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
		((TextView) commonMenuInflaterContent.findViewById(R.id.common_top_text)).setText("查车单");
		((ImageView) commonMenuInflaterContent.findViewById(R.id.common_top_right)).setImageDrawable(null);

		// Screen size drives both the scroll area height and the outline image size below.
		Point size = CommonUtils.getScreenSizeWithFallback(this);

		// The scroll area is sized from code to the screen height minus 110 dp, not by the layout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				size.y - CommonUtils.dpToPx(getApplicationContext(), 110.0F));
		pageScrollBase.setLayoutParams(lp);

		// 车总体损伤情况（初始图片，以x轴为根据，等比例缩放图）
		Drawable bd = (Drawable) getResources().getDrawable(
				R.drawable.car_out_default);
		// Scales the outline drawable to the screen width while keeping its aspect ratio, in
		// integer math: with an intrinsic size of 500 by 678 on a 1080 px screen, 678 * 1080 / 500
		// = 1464, and the .48 is dropped.
		imageHeight_window = (bd.getIntrinsicHeight() * size.x / bd
				.getIntrinsicWidth());
		imageWidth_window = size.x;
		ImageView carOut = (ImageView) findViewById(R.id.exam_car_custom);
		carOut.setLayoutParams(new FrameLayout.LayoutParams(size.x,
				imageHeight_window));

		// 车总体损伤情况（父框架）
		examCarFrameCon = (LinearLayout) findViewById(R.id.exam_car_frame_con);

		// 车总体损伤情况（标记层）
		examCarFrame = (FrameLayout) findViewById(R.id.exam_car_frame);
		// Each finger-down on the mark layer places a mark of the active tool at the touch point,
		// which addWgBiaoJi treats as the mark's centre; returning true keeps the rest of the
		// gesture on this listener.
		examCarFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked(); // 获取动作代码
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					addWgBiaoJi(curSelectBiaoJi, event.getX(), event.getY());
					break;
				}

				return true;
			}

		});

		// 车总体损伤情况（标记图标）
		LinearLayout huaHengCon = (LinearLayout) findViewById(R.id.exam_car_frame_huaheng);
		LinearLayout liehengCon = (LinearLayout) findViewById(R.id.exam_car_frame_lieheng);
		LinearLayout aoxianCon = (LinearLayout) findViewById(R.id.exam_car_frame_aoxian);
		LinearLayout sunhuaiCon = (LinearLayout) findViewById(R.id.exam_car_frame_sunhuai);
		LinearLayout chachuCon = (LinearLayout) findViewById(R.id.exam_car_frame_caxi);

		huaHengImage = (ImageView) findViewById(R.id.exam_car_frame_huaheng_image);
		liehengImage = (ImageView) findViewById(R.id.exam_car_frame_lieheng_image);
		aoxianImage = (ImageView) findViewById(R.id.exam_car_frame_aoxian_image);
		sunhuaiImage = (ImageView) findViewById(R.id.exam_car_frame_sunhuai_image);
		chachuImage = (ImageView) findViewById(R.id.exam_car_frame_caxi_image);

		// Each container selects its tool by a fixed type string; these strings must match the
		// ones that addWgBiaoJi and selectBiaoJi test, and saveExamCar reads the type back out of
		// each mark's tag.
		huaHengCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectBiaoJi("huaheng");
			}

		});
		liehengCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectBiaoJi("lieheng");
			}

		});
		aoxianCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectBiaoJi("aoxian");
			}

		});
		sunhuaiCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectBiaoJi("sunhuai");
			}

		});
		chachuCon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectBiaoJi("chachu");
			}

		});

		examCarSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveExamCar();
			}

		});

		// Found before ajaxGetMainInfo runs, because the handler fills it through fillExamItem.
		examCarContent = (LinearLayout) findViewById(R.id.exam_car_content);

		// 查询
		ajaxGetMainInfo();
	}

	/**
	 * Created in a field initializer, so it is bound to the main thread's looper. The branches are
	 * separate ifs, each matched on the String in msg.obj, so every sender must set obj; a message
	 * matching no branch is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 初始化套餐刷新
			if (msg.obj.equals("ajaxQueryOneExamCarPackage")) {
				Bundle bundle = msg.getData();
				String valueStr = bundle.getString("value");

				// 得到后台传来的套餐等信息
				JSONObject infoJson = JSONObject.fromObject(valueStr);

				// 车的外观是否展示
				Boolean showWaiGuan = Boolean.valueOf(infoJson
						.optBoolean("waiGuan"));
				// When shown, the height is the scaled outline plus 50 dp; a height of 0 hides it,
				// and saveExamCar derives its showWaiGuan flag from that zero height.
				if (showWaiGuan) {
					examCarFrameCon
							.setLayoutParams(new LinearLayout.LayoutParams(
									CommonUtils
											.getScreenSizeWithFallback(ExamCarAddActivity.this).x,
									imageHeight_window
											+ CommonUtils
													.dpToPx(
															ExamCarAddActivity.this,
															50.0F)));
				} else {
					examCarFrameCon
							.setLayoutParams(new LinearLayout.LayoutParams(
									CommonUtils
											.getScreenSizeWithFallback(ExamCarAddActivity.this).x, 0));
				}

				// 所有的查车项目及其选项
				JSONArray bigItems = infoJson.getJSONArray("bigArray");

				// 填充查车项目
				fillExamItem(bigItems);

				PermissionChecker.hideLoading(ExamCarAddActivity.this);
			}

			// 后台刷新
			if (msg.obj.equals("ajaxQueryOneExamCarAndOther")) {
				Bundle bundle = msg.getData();
				String valueStr = bundle.getString("value");

				// 得到后台传来的套餐等信息
				JSONObject infoJson = JSONObject.fromObject(valueStr);

				// 车的外观是否展示
				Boolean showWaiGuan = Boolean.valueOf(infoJson
						.optBoolean("showWaiGuan"));
				if (showWaiGuan) {
					examCarFrameCon
							.setLayoutParams(new LinearLayout.LayoutParams(
									CommonUtils
											.getScreenSizeWithFallback(ExamCarAddActivity.this).x,
									imageHeight_window
											+ CommonUtils
													.dpToPx(
															ExamCarAddActivity.this,
															50.0F)));
				} else {
					examCarFrameCon
							.setLayoutParams(new LinearLayout.LayoutParams(
									CommonUtils
											.getScreenSizeWithFallback(ExamCarAddActivity.this).x, 0));
				}

				Point screenSize = CommonUtils
						.getScreenSizeWithFallback(ExamCarAddActivity.this);
				int screenWidth = screenSize.x;
				// Height of the 500 by 678 reference space scaled to the screen width, for example
				// 1080 * 678 / 500 = 1464.
				int screenHeight = screenWidth * 678 / 500;

				// 处理每个标记
				JSONArray biaoJiArray = infoJson.getJSONArray("biaoJiArray");
				for (int i = 0; i < biaoJiArray.size(); i++) {
					JSONObject biaoJi = biaoJiArray.getJSONObject(i);
					// Stored positions may carry a 'px' suffix, which is stripped before parsing;
					// a value that is still not a number throws NumberFormatException.
					Float originalLeft = Float.valueOf(biaoJi.getString("left")
							.replace("px", ""));
					Float originalTop = Float.valueOf(biaoJi.getString("top")
							.replace("px", ""));

					// Maps the stored top-left corner from reference space to screen pixels: with
					// a width of 1080, a left of 100 gives 100 * 1080 / 500 = 216.
					Float leftF = originalLeft * screenWidth / 500;
					Float topF = originalTop * screenHeight / 678;

					// Adding 20 turns the corner into the centre that addWgBiaoJi expects, because
					// it subtracts 20 again for the 40 by 40 mark; 216 becomes 236, and the margin
					// lands back on 216.
					addWgBiaoJi(biaoJi.getString("type"), leftF + 20, topF + 20);
				}

				// 所有的查车项目及其选项
				JSONArray bigItems = infoJson.getJSONArray("bigArray");

				// 填充查车项目
				fillExamItem(bigItems);
				
				// 单id
				billId = infoJson.getString("billId");
				
				// 存在查车单id？
				if (CheckUtils.isEmpty(billId)) {
					((ViewGroup)(packageNameStatic.getParent())).removeView(packageNameStatic);
				} else {
					((ViewGroup)(exam_car_select_package_con.getParent())).removeView(exam_car_select_package_con);
				}

				// 单号
				billNo.setText(infoJson.getString("billNo"));

				// 车牌号
				carId = infoJson.getString("carId");
				// carId from the server is the first thing saveExamCar checks; until
				// onActivityResult changes it, a save posts the loaded car.
				plateNo.setText(infoJson.getString("plateNo"));

				// 维修登记单
				repairRegisterId = infoJson.getString("registerId");
				// The register from the server replaces the id that ajaxGetMainInfo read from the
				// intent.
				repairRegisterNo.setText(infoJson.getString("registerNo"));

				// 查车套餐
				packageId = infoJson.getString("packageId");
				// For a new bill, the package spinner is pointed at the server's packageId; an
				// existing bill only shows the package name, because its spinner was removed
				// above.
				if (CheckUtils.isEmpty(billId)) {
					examCarPackageAdapter.notifyDataSetChanged();
					CommonUtils.selectSpinnerItem(examCarPackageSpinner,
							packageId);
				} else {
					packageNameStatic.setText(infoJson.getString("packageName"));
				}
				
				// 查车人
				agentId = infoJson.getString("agentId");
				// The agent list was swapped in on the UI thread before this message was
				// posted, so the adapter sees the new rows.
				agentAdapter.notifyDataSetChanged();
				// The selection set here is what saveExamCar later reads back as the agent.
				CommonUtils.selectSpinnerItem(agentSpinner, agentId);

				// 开单时间
				createBillTime.setText(infoJson.getString("createBillTime"));

				// 备注
				examCarRemark.setText(infoJson.getString("remark"));

				PermissionChecker.hideLoading(ExamCarAddActivity.this);
			}

			// Save reply: the loading overlay is hidden first, whatever the outcome. Key '1' means
			// success, and 'value' carries the bill id, which later saves send back as billId and
			// which doAudit and message sending require.
			if (msg.obj.equals("ajaxSaveExamCar")) {
				PermissionChecker.hideLoading(ExamCarAddActivity.this);
				Bundle bundle = msg.getData();
				String infoStr = bundle.getString("info");
				JSONObject infoJson = JSONObject.fromObject(infoStr);

				if (infoJson.getString("key").equals("1")) {
					
					saveFlag = true;
					
					billId = infoJson.getString("value");
					DialogLauncher.showTimedDialog(
							getApplicationContext(), "提示", "保存成功",
							300, false, null);
					
				} else {
					Toast.makeText(getApplicationContext(),
							infoJson.getString("value"), Toast.LENGTH_LONG)
							.show();
				}
			}
			
			// 是否完成
			if (msg.obj.equals("auditObjExamCar")) {
				// Audit reply: only keys '1' and '0' reach here, see doAudit. Success sets
				// saveFlag so the caller sees opResult '1', and the timed dialog gets a tipMethod
				// that closes DialogActivity.instances.
				Bundle bundle = msg.getData();
				if (bundle.getString("key").equals("1")) {
					
					saveFlag = true;
					
					DialogLauncher.showTimedDialog(
							getApplicationContext(), "提示", "审核成功",
							500, false, new DialogMethod() {
								@Override
								public void tipMethod() {
									DialogActivity.instances.finish();
								}
							});
						
						
				} else {
					Toast.makeText(getApplicationContext(),
							bundle.getString("value"), Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	};

	/**
	 * 添加标记
	 * 
	 * @param type 标记类型
	 * @param leftF 标记中心横坐标
	 * @param topF 标记中心纵坐标
	 */
	public void addWgBiaoJi(String type, float leftF, float topF) {
		// 添加标记
		if (CheckUtils.isEmpty(type)) {
			return;
		}

		// Each mark is its own 40 by 40 ImageView placed by margins inside examCarFrame; the tag
		// 'biaoJi-<type>' is how saveExamCar finds marks and recovers their type.
		final ImageView biaoJiImageView = new ImageView(ExamCarAddActivity.this);
		// Tapping a mark removes it only while the active tool is 'chachu'.
		biaoJiImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (curSelectBiaoJi.equals("chachu")) {
					FrameLayout frameLayout = (FrameLayout) arg0.getParent();
					frameLayout.removeView(biaoJiImageView);
				}
			}

		});

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(40, 40);
		// The margin is the centre minus half of the 40 px size, and the cast truncates, so a
		// touch at x 236.7 gives leftMargin 216.
		lp.leftMargin = (int) leftF - 20;
		lp.topMargin = (int) topF - 20;
		biaoJiImageView.setLayoutParams(lp);
		// Only the four mark types reach examCarFrame; 'chachu' gets a drawable but is never
		// added, and an unknown type adds nothing, so touching with the 'chachu' tool places no
		// mark.
		if (type.equals("huaheng")) {
			biaoJiImageView.setTag("biaoJi-huaheng");
			biaoJiImageView
					.setImageDrawable(getResources().getDrawable(R.drawable.huaheng_s));
			examCarFrame.addView(biaoJiImageView);
		} else if (type.equals("lieheng")) {
			biaoJiImageView.setTag("biaoJi-lieheng");
			biaoJiImageView
					.setImageDrawable(getResources().getDrawable(R.drawable.lieheng_s));
			examCarFrame.addView(biaoJiImageView);
		} else if (type.equals("aoxian")) {
			biaoJiImageView.setTag("biaoJi-aoxian");
			biaoJiImageView
					.setImageDrawable(getResources().getDrawable(R.drawable.aoxian_s));
			examCarFrame.addView(biaoJiImageView);
		} else if (type.equals("sunhuai")) {
			biaoJiImageView.setTag("biaoJi-sunhuai");
			biaoJiImageView
					.setImageDrawable(getResources().getDrawable(R.drawable.sunhuai_s));
			examCarFrame.addView(biaoJiImageView);
		} else if (type.equals("chachu")) {
			biaoJiImageView
					.setImageDrawable(getResources().getDrawable(R.drawable.caxi_s));
		}
	}

	/**
	 * 获取基本信息
	 */
	public void ajaxGetMainInfo() {
		// 取得传入的报修单id
		Intent intent = getIntent();
		// Overwrites repairRegisterId with the intent extra, which is null when the caller sent
		// none; the server reply later sets it again from 'registerId'.
		repairRegisterId = intent.getStringExtra("repairRegisterId");

		Map<String, String> amap = new LinkedHashMap<String, String>();
		amap.put("id", billId);
		amap.put("repairRegisterId", repairRegisterId);

		// 显示阴影
		PermissionChecker.showLoadingDelayed(this);

		// Sends the bill id and the register id; on key '1' the callback fills both spinner lists
		// and then hands the whole 'value' object to the ajaxQueryOneExamCarAndOther branch.
		AnsynHttpRequest.requestByPost(
				ExamCarAddActivity.this,
				"androidQueryId_ajaxQueryOneExamCarAndOther",
				new ObserverCallBack() {

					@Override
					public void back(String responseMsg) {
						JSONObject getMap = JSONObject
								.fromObject(responseMsg);
						// Only key "1" posts a message. Any other response hides the loading
						// overlay and shows an error, leaving the page as it is.
						if ("1".equals(getMap.get("key"))) {
							// 初始化套餐
							JSONArray examCarPackageArray = getMap
									.getJSONObject("value").getJSONArray(
											"packageArray");
							// Index 0 is a placeholder with an empty id. queryOnePackageInfo
							// ignores it. Both lists are built apart and swapped in on the UI
							// thread with their adapters' notification, so the spinners never lay
							// out rows they were not told of.
							final List<Map<String, Object>> packages = new ArrayList<Map<String, Object>>();
							Map<String, Object> anItem = new HashMap<String, Object>();
							anItem.put("id", "");
							anItem.put("name", "选择查车套餐");
							packages.add(anItem);
							for (int i = 0; i < examCarPackageArray.size(); i++) {
								Map<String, Object> packageItem = new HashMap<String, Object>();
								packageItem.put(
										"id",
										examCarPackageArray.getJSONObject(i)
												.getString("id"));
								packageItem.put(
										"name",
										examCarPackageArray.getJSONObject(i)
												.getString("name"));
								packages.add(packageItem);
							}

							// 初始化查车人
							JSONArray agentArray = getMap.getJSONObject(
									"value").getJSONArray("agentArray");
							final List<Map<String, Object>> agents = new ArrayList<Map<String, Object>>();
							Map<String, Object> anAgentItem = new HashMap<String, Object>();
							anAgentItem.put("id", "");
							anAgentItem.put("name", "选择查车人");
							agents.add(anAgentItem);
							for (int i = 0; i < agentArray.size(); i++) {
								Map<String, Object> agentItem = new HashMap<String, Object>();
								agentItem.put("id", agentArray.getJSONObject(i)
										.getString("id"));
								agentItem.put("name",
										agentArray.getJSONObject(i).getString(
												"name"));
								agents.add(agentItem);
							}
							UiHelper.swapRows(examCarPackageListMap, packages, examCarPackageAdapter);
							UiHelper.swapRows(agentListMap, agents, agentAdapter);

							Message message = new Message();
							message.obj = "ajaxQueryOneExamCarAndOther";
							Bundle bundle = new Bundle();
							bundle.putString("value", getMap.get("value")
									.toString());
							message.setData(bundle);
							handler.sendMessage(message);

						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									PermissionChecker.hideLoading(ExamCarAddActivity.this);
									Toast.makeText(ExamCarAddActivity.this, "加载失败", Toast.LENGTH_LONG).show();
								}
							});
						}
					}

				}, amap);
	}

	/**
	 * 审核
	 */
	public void doAudit() {
		
		// An audit needs a bill that exists on the server, that is, a billId from a load or a
		// save.
		if (CheckUtils.isEmpty(billId)) {
			Toast.makeText(getApplicationContext(), "请先保存该单，然后审核",
					Toast.LENGTH_LONG).show();
			return;
		}

		// Confirmation goes through DialogLauncher; both buttons close DialogActivity.instances,
		// and only OK sends the audit request with the bill id.
		DialogLauncher.showDialog(getApplicationContext(),
				DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要审核该单么", "取消",
				"确定", false, new DialogMethod() {
					

					@Override
					public void cancelMethod() {
						DialogActivity.instances.finish();
					}

					@Override
					public void okMethod() {
						DialogActivity.instances.finish();

						Map<String, String> amap = new LinkedHashMap<String, String>();
						amap.put("id", billId);

						AnsynHttpRequest.requestByPost(
								ExamCarAddActivity.this,
								"androidCommonTwo_auditObjExamCar",
								new ObserverCallBack() {

									@Override
									public void back(String responseMsg) {
										JSONObject getMap = JSONObject
												.fromObject(responseMsg);
										// A reply with any key other than '1' or '0' posts
										// nothing, so no toast or dialog follows; no loading
										// overlay was shown for this call.
										if (getMap != null
												&& (getMap.get("key").equals(
														"1") || getMap.get(
														"key").equals("0"))) {
											Message message = new Message();
											message.obj = "auditObjExamCar";
											Bundle bundle = new Bundle();
											bundle.putString("key", getMap.get(
													"key").toString());
											bundle.putString("value",
													getMap.get("value")
															.toString());
											message.setData(bundle);
											handler.sendMessage(message);
										}
									}

								}, amap);
					}
				});
	}

	/**
	 * 检查项目表填入
	 */
	public void fillExamItem(JSONArray bigItems) {
		// Clears the tree first, so each call, whether from the full load or a package change,
		// replaces every rating row along with any choice the user made.
		examCarContent.removeAllViews();

		for (int i = 0; i < bigItems.size(); i++) {
			JSONObject aBigItem = bigItems.getJSONObject(i);

			// Builds large section, then small section, then rating row. Each level stores the
			// item's billId (empty when absent) under tag key 2131297363 and its id under
			// 2131297365, and saveExamCar reads both keys back when it rebuilds the same nesting
			// as JSON.
			LinearLayout largeSectionHeaderTitle = ViewFactory
					.createLargeSectionHeader(this,
							aBigItem.getString("name"));
			largeSectionHeaderTitle.setTag(
					2131297363,
					aBigItem.optString("billId", ""));
			largeSectionHeaderTitle.setTag(2131297365,
					aBigItem.getString("id"));
			LinearLayout bigContent = (LinearLayout) largeSectionHeaderTitle
					.findViewWithTag("bigContent");

			JSONArray smallItems = aBigItem.getJSONArray("smallArray");
			for (int j = 0; j < smallItems.size(); j++) {
				JSONObject aSmallItem = smallItems.getJSONObject(j);
				LinearLayout smallSectionHeaderTitle = ViewFactory
						.createSmallSectionHeader(this,
								aSmallItem.getString("name"));
				smallSectionHeaderTitle.setTag(
						2131297363,
						aSmallItem.optString("billId", ""));
				smallSectionHeaderTitle.setTag(2131297365,
						aSmallItem.getString("id"));
				LinearLayout smallContent = (LinearLayout) smallSectionHeaderTitle
						.findViewWithTag("smallContent");
				bigContent.addView(smallSectionHeaderTitle);

				JSONArray showPointItems = aSmallItem.getJSONArray("pointArray");
				for (int k = 0; k < showPointItems.size(); k++) {
					JSONObject aShowPointItem = showPointItems.getJSONObject(k);
					LinearLayout showPointRow = ViewFactory.createRatingRow(
							this, aShowPointItem.getString("name"),
							aShowPointItem.getString("good"),
							aShowPointItem.getString("ok"),
							aShowPointItem.getString("bad"), true);
					showPointRow.setTag(
							2131297363,
							aShowPointItem.optString("billId", ""));
					showPointRow.setTag(
							2131297365,
							aShowPointItem.getString("id"));
					// A stored value is used as the tag of the option view to select, the same way
					// the all-good button looks up 'good'; an empty value leaves the row unrated,
					// and saveExamCar then refuses to save.
					String aShowPointValue = aShowPointItem
							.optString("value", "");
					if (!aShowPointValue.equals("")) {
						TTextView pid = (TTextView) showPointRow
								.findViewWithTag(aShowPointItem
										.getString("value"));
						ViewFactory.selectRatingOption(this, showPointRow, pid);
					}
					smallContent.addView(showPointRow);
				}
			}

			// The large section is added only after its children are built, in the same order that
			// saveExamCar walks them.
			examCarContent.addView(largeSectionHeaderTitle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is the platform's RESULT_CANCELED value, so the data != null test is what
		// tells a real pick apart from a picker closed without a result, which delivers null data.
		if (requestCode == SELECT_TIME && resultCode == 0 && data != null) {
			String date = DateUtil.format(
					(Date) data.getExtras().get("time"), "yyyy-MM-dd HH:mm");
			createBillTime.setText(date);
			createBillTime.setTag(date);
		}

		// Picking a car drops any linked repair register: its id becomes empty and its label shows
		// '无'.
		if (requestCode == SELECT_CAR && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			String carId1 = bundle.getString("id");
			String plateUID = bundle.getString("plateNo");
			plateNo.setText(plateUID);

			carId = carId1;

			// 清空报修单数据
			repairRegisterId = "";
			repairRegisterNo.setText("无");
		}

		// A picked register brings its own car, so carId and plateNo follow it; each extra is read
		// with toString, so billId, billNo, carId and plateNo must all be present.
		if (requestCode == SELECT_REPAIR_REGISTRE) {
			if (resultCode == 0 && data != null) {
				repairRegisterId = data.getExtras().get("billId").toString();
				repairRegisterNo.setText(data.getExtras().get("billNo")
						.toString());

				carId = data.getExtras().get("carId").toString();
				plateNo.setText(data.getExtras().get("plateNo").toString());
			}
		}
	}

	/**
	 * 查车套餐初始化
	 * 
	 */
	private class PackageAdapter extends BaseAdapter {

		/**
		 * The count includes the placeholder at index 0 that ajaxGetMainInfo puts first.
		 */
		@Override
		public int getCount() {
			return examCarPackageListMap.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, so callers read ids from the row's tag instead,
			// as the selection listener does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call and convertView is never reused; the row's tag
			// carries the map's id, and a map without 'id' or 'name' would throw on toString.
			Map<String, Object> aItem = examCarPackageListMap.get(position);
			TextView itemTextView = new TextView(ExamCarAddActivity.this);
			itemTextView.setTag(aItem.get("id").toString());
			itemTextView.setText(aItem.get("name").toString());
			// Row height is 50 sp converted to pixels, the same helper the top bar uses.
			itemTextView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
							ExamCarAddActivity.this, 50)));
			itemTextView.setGravity(Gravity.CENTER_VERTICAL);
			itemTextView.setPadding(10, 0, 0, 0);
			itemTextView.setTextAppearance(R.style.BlackMiddleFontSize);
			return itemTextView;
		}

	}

	/**
	 * 查车人初始化
	 * 
	 */
	private class AgentAdapter extends BaseAdapter {

		/**
		 * Same row layout as PackageAdapter, but over agentListMap; its placeholder row has an
		 * empty id, which saveExamCar treats as no agent chosen.
		 */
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> aItem = agentListMap.get(position);
			TextView itemTextView = new TextView(ExamCarAddActivity.this);
			itemTextView.setTag(aItem.get("id").toString());
			itemTextView.setText(aItem.get("name").toString());
			itemTextView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(
							ExamCarAddActivity.this, 50)));
			itemTextView.setGravity(Gravity.CENTER_VERTICAL);
			itemTextView.setPadding(10, 0, 0, 0);
			itemTextView.setTextAppearance(R.style.BlackMiddleFontSize);
			return itemTextView;
		}

	}

	/**
	 * Handles only the back key (keyCode 4 is KeyEvent.KEYCODE_BACK): it finishes with result code
	 * 0 and the same extras that onDestroy sets, then closes any open DialogLauncher dialogs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// keyCode == 4 返回键
		if (keyCode == 4) {

			String badResult = "";

			// 计算返回的检查结果
			if (CheckUtils.hasText(billId) && CheckUtils.hasText(repairRegisterId)) {
				// badNumber is counted only by saveExamCar, so before any save this gives '紧急数0';
				// after a save with two rows rated bad it gives '紧急数2'.
				badResult = "紧急数" + badNumber;
			} else {
				// Unless both a bill and a register are present, the result reads '未检'.
				badResult = "未检";
			}

			Intent intent = getIntent();
			if (saveFlag) {
				intent.putExtra("opResult", "1");
				intent.putExtra("resultStr", badResult);
				setResult(0, intent);
			} else {
				intent.putExtra("opResult", "0");
				intent.putExtra("resultStr", badResult);
				setResult(0, intent);
			}
			finish();
			DialogLauncher.dismissDialogs();
		}
		// Returns false for every key, including back after finish has been called.
		return false;
	}

	/**
	 * 销毁时返回
	 */
	@Override
	protected void onDestroy() {

		// Builds the same opResult and resultStr extras as onKeyDown on the intent that started
		// this activity, for any destruction, not only one that starts with the back key.
		String badResult = "";

		// 计算返回的检查结果
		if (CheckUtils.hasText(billId) && CheckUtils.hasText(repairRegisterId)) {
			badResult = "紧急数" + badNumber;
		} else {
			badResult = "未检";
		}

		super.onDestroy();
		Intent intent = getIntent();
		if (saveFlag) {
			intent.putExtra("opResult", "1");
			intent.putExtra("resultStr", badResult);
			setResult(0, intent);
		} else {
			intent.putExtra("opResult", "0");
			intent.putExtra("resultStr", badResult);
			setResult(0, intent);
		}
	}

	/**
	 * 查车套餐信息获取
	 * 
	 */
	public void queryOnePackageInfo(String selectId) {

		// An empty id means the placeholder row; returning here leaves packageId and the item tree
		// unchanged.
		if (CheckUtils.isEmpty(selectId)) {
			return;
		}

		// packageId is set before the request, so it changes even if the load then fails.
		packageId = selectId;

		Map<String, String> amap = new LinkedHashMap<String, String>();
		amap.put("id", selectId);

		// 显示阴影
		PermissionChecker.showLoadingDelayed(this);

		AnsynHttpRequest.requestByPost(
				ExamCarAddActivity.this,
				"androidQueryId_ajaxQueryOneExamCarPackage",
				new ObserverCallBack() {

					@Override
					public void back(String responseMsg) {
						JSONObject getMap = JSONObject
								.fromObject(responseMsg);
						// Only key '1' reaches the ajaxQueryOneExamCarPackage branch; any other
						// reply hides the overlay and shows a failure toast through the handler.
						if ("1".equals(getMap.get("key"))) {
							Message message = new Message();
							message.obj = "ajaxQueryOneExamCarPackage";
							Bundle bundle = new Bundle();
							bundle.putString("value", getMap.get("value")
									.toString());
							message.setData(bundle);
							handler.sendMessage(message);
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									PermissionChecker.hideLoading(ExamCarAddActivity.this);
									Toast.makeText(ExamCarAddActivity.this, "加载失败", Toast.LENGTH_LONG).show();
								}
							});
						}
					}

				}, amap);
	}

	/**
	 * 查车单保存
	 * 
	 */
	public void saveExamCar() {
		
		// 选择的查车人
		String selectAgentId = agentSpinner.getSelectedView() == null ? "" : agentSpinner.getSelectedView().getTag().toString();

		// 车辆id是否存在
		if (CheckUtils.isEmpty(carId)) {
			// Checks run in a fixed order: car, bill time, package, agent. The first one missing
			// stops the save with its own toast; the agent comes from the selected row's tag,
			// which is empty for the placeholder row or when no row view exists.
			Toast.makeText(this, "请选择车辆", Toast.LENGTH_LONG).show();
			return;
		}

		if (CheckUtils.isEmpty(createBillTime.getText().toString().trim())) {
			Toast.makeText(this, "请选择开单时间", Toast.LENGTH_LONG).show();
			return;
		}

		if (CheckUtils.isEmpty(packageId)) {
			Toast.makeText(this, "请选择查车套餐", Toast.LENGTH_LONG).show();
			return;
		}

		if (CheckUtils.isEmpty(selectAgentId)) {
			Toast.makeText(this, "请选择查车人", Toast.LENGTH_LONG).show();
			return;
		}

		Boolean haveMark = true;

		// Rebuilds the fillExamItem nesting as JSON: every level carries its billId and id tags,
		// and each row also carries its chosen value.
		JSONArray bigArray = new JSONArray();

		// 每次保存重新统计急需维修次数
		badNumber = 0;

		// 所有的查车项目及其选项
		for (int i = 0; i < examCarContent.getChildCount(); i++) {
			JSONArray smallArray = new JSONArray();
			LinearLayout largeSectionHeaderTitle = (LinearLayout) examCarContent
					.getChildAt(i);
			LinearLayout bigContent = (LinearLayout) largeSectionHeaderTitle
					.findViewWithTag("bigContent");
			// 一类
			for (int j = 0; j < bigContent.getChildCount(); j++) {
				JSONArray showPointArray = new JSONArray();
				LinearLayout smallSectionHeaderTitle = (LinearLayout) bigContent
						.getChildAt(j);
				LinearLayout smallContent = (LinearLayout) smallSectionHeaderTitle
						.findViewWithTag("smallContent");
				// 二类
				for (int k = 0; k < smallContent.getChildCount(); k++) {
					LinearLayout showPointCon = (LinearLayout) smallContent
							.getChildAt(k);
					// The row's choice is read from tag key 2131297362, and 'bad' adds one to
					// badNumber.
					String flagTag = (String) showPointCon
							.getTag(2131297362);
					// 记录一次急需维修次数
					if ("bad".equals(flagTag)) {
						badNumber++;
					}

					// The first unrated row in tree order aborts the whole save, with its name
					// shown in a toast; badNumber then holds only the rows counted up to that
					// point.
					if (CheckUtils.isEmpty(flagTag)) {
						haveMark = false;
						TTextView nameValue = (TTextView) showPointCon
								.findViewWithTag("name");
						Toast.makeText(this,
								nameValue.getText() + " 没有选择结果", Toast.LENGTH_LONG).show();
						return;
					}
					
					JSONObject showPointObj = new JSONObject()
							.element("billId",
									showPointCon.getTag(2131297363))
							.element("id",
									showPointCon.getTag(2131297365))
							.element("value", flagTag);
					showPointArray.add(showPointObj);
				}
				JSONObject smallObj = new JSONObject()
						.element("billId",
								smallSectionHeaderTitle.getTag(2131297363))
						.element("id",
								smallSectionHeaderTitle.getTag(2131297365))
						.element("pointArray", showPointArray);
				smallArray.add(smallObj);
			}
			JSONObject bigObj = new JSONObject()
					.element("billId",
							largeSectionHeaderTitle.getTag(2131297363))
					.element("id",
							largeSectionHeaderTitle.getTag(2131297365))
					.element("smallArray", smallArray);
			bigArray.add(bigObj);
		}

		JSONArray biaoJiArray = new JSONArray();

		// The outline counts as shown exactly when its container's laid-out height is non-zero,
		// matching how the handler hides it with a height of 0.
		Boolean showWaiGuan = (examCarFrameCon.getHeight() == 0 ? false : true);

		// 车总体损伤情况（标记层）
		for (int i = 0; i < examCarFrame.getChildCount(); i++) {
			View view = examCarFrame.getChildAt(i);
			// Children with no tag, or whose tag lacks 'biaoJi', are not marks and are skipped.
			if (view.getTag() == null) {
				continue;
			}
			if (!view.getTag().toString().contains("biaoJi")) {
				continue;
			}

			// The type is the text after the first '-' in 'biaoJi-<type>'.
			String[] typeArray = view.getTag().toString().split("-");
			String type = typeArray[1];
			// Positions come from the laid-out view's top-left corner, not its centre; on a 1080
			// px wide screen, a left of 216 maps back to 216 * 500 / 1080 = 100.
			int left = view.getLeft();
			int top = view.getTop();
			int originalLeft = left * 500 / imageWidth_window;
			// Top divides by imageHeight_window, the drawable-based height computed in onCreate.
			int originalTop = top * 678 / imageHeight_window;
			
			JSONObject biaoJiObj = new JSONObject().element("type", type)
					.element("left", originalLeft).element("top", originalTop);
			biaoJiArray.add(biaoJiObj);
		}

		if (haveMark) {
			// Every field goes as a string: the arrays are serialized JSON, and showWaiGuan is
			// 'true' or 'false'.
			Map<String, String> amap = new LinkedHashMap<String, String>();
			amap.put("billId", billId);
			amap.put("createBillTime", createBillTime.getText().toString());
			amap.put("carId", carId);
			amap.put("repairRegisterId", repairRegisterId);
			amap.put("packageId", packageId);
			amap.put("agentId", selectAgentId);
			amap.put("remark", examCarRemark.getText().toString());

			amap.put("bigArray", bigArray.toString());
			amap.put("showWaiGuan", String.valueOf(showWaiGuan));
			amap.put("biaoJiArray", biaoJiArray.toString());

			// 显示阴影
			PermissionChecker.showLoadingDelayed(this);

			// The reply is forwarded whatever its key; the ajaxSaveExamCar branch decides on
			// success and hides the overlay.
			AnsynHttpRequest.requestByPost(ExamCarAddActivity.this,
					"androidCommonTwo_ajaxSaveExamCar",
					new ObserverCallBack() {

						@Override
						public void back(String responseMsg) {
							Message message = new Message();
							message.obj = "ajaxSaveExamCar";
							Bundle bundle = new Bundle();
							bundle.putString("info", responseMsg);
							message.setData(bundle);
							handler.sendMessage(message);
						}

					}, amap);
		}
	}

	/**
	 * 待选图标选定
	 * 
	 * @param type 标记类型
	 */
	public void selectBiaoJi(String type) {
		// Sets the tool read by addWgBiaoJi and by a mark's tap listener, then resets all five
		// icons to plain and highlights only the chosen one; an unknown type leaves every icon
		// plain.
		curSelectBiaoJi = type;

		// 划痕
		huaHengImage.setImageDrawable(getResources().getDrawable(
				R.drawable.huaheng));
		// 裂痕
		liehengImage.setImageDrawable(getResources().getDrawable(
				R.drawable.lieheng));
		// 凹陷
		aoxianImage.setImageDrawable(getResources().getDrawable(
				R.drawable.aoxian));
		// 损坏
		sunhuaiImage.setImageDrawable(getResources().getDrawable(
				R.drawable.sunhuai));
		// 擦除
		chachuImage
				.setImageDrawable(getResources().getDrawable(R.drawable.caxi));

		if (type.equals("huaheng")) {
			huaHengImage.setImageDrawable(getResources().getDrawable(
					R.drawable.huaheng_s));
		} else if (type.equals("lieheng")) {
			liehengImage.setImageDrawable(getResources().getDrawable(
					R.drawable.lieheng_s));
		} else if (type.equals("aoxian")) {
			aoxianImage.setImageDrawable(getResources().getDrawable(
					R.drawable.aoxian_s));
		} else if (type.equals("sunhuai")) {
			sunhuaiImage.setImageDrawable(getResources().getDrawable(
					R.drawable.sunhuai_s));
		} else if (type.equals("chachu")) {
			chachuImage.setImageDrawable(getResources().getDrawable(
					R.drawable.caxi_s));
		}
	}
}
