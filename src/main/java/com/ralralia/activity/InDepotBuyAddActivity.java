/*
 * Drives a purchase bill screen: it loads one bill by the id passed in the launch intent and shows
 * its provider, bill time, fees and part rows. The user can add rows and edit each row's price,
 * quantity and depot, then save, audit, delete or open payment. Each server reply is packed into a
 * Message whose obj names the action and is sent to the single handler, which updates the views on
 * the UI thread. The provider view's tags hold the provider id and, once known, the saved bill id
 * that audit, payment and delete require. All row spinners share one depot list and adapter, and
 * inputFormat recomputes every total after each edit.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.form.InDepotBuyForm;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 采购单
 *
 */
public class InDepotBuyAddActivity extends BaseActivity {

	// 开单日期选择
	private static final int SELECT_TIME = 1;
	
	// 供货商和配件选择
	private static final int SELECT_PROVIDER_INFO = 2;
	
	// 费用结算
	private static final int SHOW_CHARGE = 3;

	// 录入客户车辆信息
	private static final int ADD_CUSTOMER_CAR_INFO = 98;

	/** 配件列表区域 */
	LinearLayout repairScrollPartContent;

	ImageView selectPart;
	/**
	 * totalFee shows the sum of the row totals and needPay shows that sum with the three fees
	 * applied; transportFee, moreFee and adjustFee are editable inputs that inputFormat reads and
	 * validates.
	 */
	TextView totalFee;
	TextView transportFee;
	TextView moreFee;
	TextView needPay;
	TextView adjustFee;

	Button repairOpreatorBaseSave;
	Button repairOpreatorBaseDelete;
	Button repairOpreatorBaseAudit;
	Button repairOpreatorChargeAdd;

	// 选中的项(必须的)
	LinearLayout curSelectLinerLayOut;


	TextView createBillTime;
	/**
	 * Besides its text, this view carries two tags: the plain tag is the provider id, and the tag
	 * under R.id.InDepotBuyDetailEntityName is the saved bill id, which is empty until the bill is
	 * loaded or saved.
	 */
	TextView providerName;
	TextView repairRegisterPlateNo;
	ImageView washCarSelectPart;

	// 可滚动的
	ScrollView repairScrollBase;

	/**
	 * One adapter instance is set on every row spinner, so a change to depotHouseListMap shows up
	 * in all rows at once.
	 */
	DepotHouseAdapter depotHouseAdapter = new DepotHouseAdapter();
	Spinner depotHouseSpinner;

	/**
	 * Each entry has an "id" and a "name"; entry 0 is the placeholder with an empty id.
	 */
	List<Map<String, Object>> depotHouseListMap = new ArrayList<Map<String, Object>>();

	/**
	 * getItem returns the position rather than the map, so callers read the depot id from the tag
	 * of the spinner's selected view instead.
	 */
	private class DepotHouseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return depotHouseListMap.size();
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
			// A new TextView is built on every call, and its tag is the depot id. checkSave and
			// saveInDepotBuy read that tag back from the selected view, and the placeholder row's
			// tag is the empty string.
			Map<String, Object> map = depotHouseListMap.get(position);
			TextView view = new TextView(InDepotBuyAddActivity.this);
			view.setTag(map.get("id").toString());
			view.setText(map.get("name").toString());
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(InDepotBuyAddActivity.this, 50)));
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setPadding(10, 0, 0, 0);
			view.setTextAppearance(R.style.RightTextStyle);
			return view;
		}
	}

	/**
	 * Depot id given to rows added from a part pick; it is set from defaultDepotHouseId in the
	 * loaded bill.
	 */
	String defaultDepotHouse = "";
	String defaultAgent = "";

	/** 判断是否新增重单，只要保存过，就说明有改变 */
	Boolean saveFlag = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		// Results are matched on RESULT_CANCELED together with the request code. A provider pick
		// sets the shown name and stores the id as the plain tag, which checkSave tests and the
		// save request sends.
		if (requestCode == SELECT_PROVIDER_INFO && resultCode == Activity.RESULT_CANCELED) {
			if (it != null) {
				Bundle extras = it.getExtras();
				String id = extras.getString("id");
				String providerName1 = extras.getString("providerName");
				providerName.setText(providerName1);
				providerName.setTag(id);
			}
		}

		if (requestCode == SELECT_TIME && resultCode == Activity.RESULT_CANCELED) {
			if (it != null) {
				Bundle extras = it.getExtras();
				// The picked Date is reformatted to yyyy-MM-dd HH:mm, the same text that is handed
				// back to the date dialog as its starting value and sent by the save request.
				Date date = (Date)extras.get("time");
				String dateStr = DateUtil.format(date, "yyyy-MM-dd HH:mm");
				createBillTime.setText(dateStr);
			}
		}
		// Any non-null result from the payment screen closes this screen with opResult "1", so the
		// caller can tell the bill changed. It also finishes the dialog activity.
		if (requestCode == SHOW_CHARGE && resultCode == Activity.RESULT_CANCELED) {
			if (it != null) {
				Intent itResult = getIntent();
				itResult.putExtra("opResult", "1");
				setResult(Activity.RESULT_CANCELED, itResult);
				InDepotBuyAddActivity.this.finish();
				// 结算完成退出该界面
				DialogActivity.instances.finish();
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_depot_buy_add);
		// Publishes this screen's handler so code outside the class can post to it. The
		// partInfoClick message that adds a part row is handled below but never sent from this
		// class.
		HandlerUtils.workerHandler = handler;

		repairScrollBase = (ScrollView)findViewById(R.id.in_depot_buy_add_scroll_base);
		repairScrollPartContent = (LinearLayout)findViewById(R.id.in_depot_buy_content_part_content);
		repairOpreatorBaseSave = (Button)findViewById(R.id.in_depot_buy_operator_base_save);
		repairOpreatorBaseAudit = (Button)findViewById(R.id.in_depot_buy_operator_base_audit);
		repairOpreatorBaseDelete = (Button)findViewById(R.id.in_depot_buy_operator_base_delete);
		repairOpreatorChargeAdd = (Button)findViewById(R.id.in_depot_buy_operator_charge_add);

		selectPart = (ImageView)findViewById(R.id.in_depot_part_select);
		selectPart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getApplicationContext(), SelectPartInfoActivity.class);
				startActivityForResult(it, SELECT_PROVIDER_INFO);
			}
		});

		providerName = (TextView)findViewById(R.id.in_depot_buy_provider_name);
		providerName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), SelectProviderActivity.class);
				startActivityForResult(it, SELECT_PROVIDER_INFO);
			}
		});

		totalFee = (TextView)findViewById(R.id.in_depot_buy_total_fee);

		transportFee = (TextView)findViewById(R.id.in_depot_buy_other_transport_fee);
		// Focus listeners fire both when a field gains focus and when it loses it, so editing a
		// fee recomputes the totals and the amount to pay as the user leaves the field.
		transportFee.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
		});
		moreFee = (TextView)findViewById(R.id.in_depot_buy_other_more_fee);
		moreFee.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
		});
		adjustFee = (TextView)findViewById(R.id.in_depot_buy_operator_adjust_fee);
		adjustFee.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
		});
		needPay = (TextView)findViewById(R.id.in_depot_buy_other_need_pay);
		
		LinearLayout operatorLayOut = (LinearLayout)findViewById(R.id.in_depot_buy_add_operator_container);
		LinearLayout curSelectLayOut = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_common_operator_cancel, null);

		ImageView cancel = (ImageView)curSelectLayOut.findViewById(R.id.repair_register_base_operator_cancel_backward);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing reports opResult "1" if any save, audit or delete succeeded during this
				// visit, else "0", so the caller can tell whether the bill changed.
				Intent itResult = getIntent();
				itResult.putExtra("opResult", saveFlag == true ? "1" : "0");
				setResult(Activity.RESULT_CANCELED, itResult);
				InDepotBuyAddActivity.this.finish();
			}
		});
		operatorLayOut.addView(curSelectLayOut, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(InDepotBuyAddActivity.this, 50)));
		
		TextView basicInfo = (TextView)curSelectLayOut.findViewById(R.id.repair_register_base_operator_cancel_title);
		basicInfo.setText("采购开单");
		
		ImageView basicInfoImages = (ImageView)curSelectLayOut.findViewById(R.id.repair_register_base_operator_cancel_images);
		basicInfoImages.setImageDrawable(null);
		
		Point point = CommonUtils.getScreenSizeWithFallback(this);
		// The scroll area gets the screen height minus 180dp converted to pixels. For example, a
		// 1920px-tall screen at 3x density gives 1920 - 540 = 1380px, leaving the rest for the
		// views outside the scroll.
		LinearLayout.LayoutParams paramsRepairScrollBaseLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, point.y - CommonUtils.dpToPx(getApplicationContext(), 180.0F));
		repairScrollBase.setLayoutParams(paramsRepairScrollBaseLayout);

		createBillTime = (TextView)findViewById(R.id.in_depot_buy_create_bill_time);
		createBillTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
				it.putExtra("model", "");
				it.putExtra("datetime", createBillTime.getText().toString());
				startActivityForResult(it, SELECT_TIME);
			}
		});

		// Each action button first checks a named login permission and stops with a toast if it is
		// missing; payment and audit both check the InDepotBuyOpenBtnCharge key.
		repairOpreatorChargeAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证登陆者权限
				if(!PermissionChecker.checkLoginPermission(InDepotBuyAddActivity.this, "InDepotBuyOpenBtnCharge")) {
					Toast.makeText(InDepotBuyAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				doShowCharge();
			}
		});
		
		repairOpreatorBaseAudit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证登陆者权限
				if(!PermissionChecker.checkLoginPermission(InDepotBuyAddActivity.this, "InDepotBuyOpenBtnCharge")) {
					Toast.makeText(InDepotBuyAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				doAudit();
			}
		});


		repairOpreatorBaseSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证登陆者权限
				if(!PermissionChecker.checkLoginPermission(InDepotBuyAddActivity.this, "InDepotBuyOpenBtnSave")) {
					Toast.makeText(InDepotBuyAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}

				// The action name is also used as the Message obj, which selects the
				// saveInDepotBuy branch in the handler.
				saveInDepotBuy("saveInDepotBuy");
			}
		});
		
		repairOpreatorBaseDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证登陆者权限
				if(!PermissionChecker.checkLoginPermission(InDepotBuyAddActivity.this, "InDepotBuyBillBtnDelete")) {
					Toast.makeText(InDepotBuyAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}
				deleteInDepotBuy();
			}
		});
		
		// Loading starts last, after every view field is bound, because the reply handling touches
		// providerName, the fee fields and the part container.
		doEditInit();
	}
	
	public void doEditInit() {
		Intent intent = getIntent();
		// Without this extra the id is null. The handler treats a reply value that has no
		// inDepotBuyId as a new bill and only fills in its bill time.
		String billId = intent.getStringExtra("inDepotBuyId");
		
		Map<String, String> requestParams = new LinkedHashMap<String, String>();
		requestParams.put("inDepotBuyId", billId);

		// The handler hides this indicator once the bill is shown; the error paths also hide it.
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(InDepotBuyAddActivity.this, "androidQueryId_ajaxQueryOneInDepotBuy", new ObserverCallBack() {
			@Override
			public void back(String result) {
				JSONObject returnContent = JSONObject.fromObject(result);
				// Only keys "1" and "0" are acted on, with "0" carrying an error text in value,
				// which the handler shows. Any other key hides the loading indicator and shows an
				// error.
				if (returnContent != null && ("1".equals(returnContent.get("key")) || "0".equals(returnContent.get("key")))) {
					// A "0" reply has no bill to read depots from, so only the placeholder is kept.
					JSONArray depotHouseArray = "1".equals(returnContent.get("key")) ? returnContent.getJSONObject("value").getJSONArray("depotHouseArray") : new JSONArray();
					
					// The list is rebuilt from scratch. The placeholder must stay at index 0,
					// because checkSave treats its empty id as "not chosen" and rows whose depot
					// id matches nothing fall back to it. It is built apart and swapped in on the
					// UI thread with the adapter's notification, so no depot spinner lays out rows
					// it was not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					Map<String, Object> map0 = new HashMap<String, Object>();
					map0.put("id", "");
					map0.put("name", "选择库房");
					rows.add(map0);
					
					for (int i = 0; i < depotHouseArray.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", depotHouseArray.getJSONObject(i).getString("id"));
						map.put("name", depotHouseArray.getJSONObject(i).getString("name"));
						rows.add(map);
					}
					UiHelper.swapRows(depotHouseListMap, rows, depotHouseAdapter);
					
					// The raw key and value strings are handed to the UI thread; for key "1",
					// value is the bill JSON that the handler parses.
					Message msg = new Message();
					msg.obj = "ajaxQueryOneInDepotBuy";
					Bundle data = new Bundle();
					data.putString("key", returnContent.get("key").toString());
					data.putString("value", returnContent.get("value").toString());
					msg.setData(data);
					handler.sendMessage(msg);
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(InDepotBuyAddActivity.this);
							Toast.makeText(InDepotBuyAddActivity.this, "加载失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}, requestParams);
	}

	/** 处理请求结果和配件选择的消息 */
	private Handler handler = new Handler() {
		// Dispatch is on the string in msg.obj. The checks are separate ifs, but the action names
		// differ, so each message runs exactly one branch.
		public void handleMessage(Message msg) {
			String providerName1 = CheckUtils.isBlankObject(providerName.getTag(R.id.UserName)) == false ? providerName.getTag(R.id.UserName).toString() : "";
			String ps = CheckUtils.isBlankObject(providerName.getTag(R.id.PartsName)) == false ? providerName.getTag(R.id.PartsName).toString() : "";

			if (msg.obj.equals("saveInDepotBuy")) {
				Bundle data = msg.getData();
				String key = data.getString("key");
				// A successful save marks the bill as changed for the result sent on close, and
				// the timed dialog's tipMethod closes the dialog activity. A failure shows the
				// server's value text.
				if (key.equals("1")) {
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 500, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							DialogActivity.instances.finish();
						}
					});
				} else {
					Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			
			if (msg.obj.equals("ajaxDeleteInDepotBuy")) {
				Bundle data = msg.getData();
				String key = data.getString("key");
				// A successful delete also closes this screen with opResult "1", since the bill it
				// showed no longer exists.
				if (key.equals("1")) {
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "删除成功", 500, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							Intent itResult = getIntent();
							itResult.putExtra("opResult", "1");
							setResult(Activity.RESULT_CANCELED, itResult);
							InDepotBuyAddActivity.this.finish();
							DialogActivity.instances.finish();
						}
					});
				} else {
					Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			
			if (msg.obj.equals("ajaxAuditInDepotBuy")) {
				Bundle data = msg.getData();
				String key = data.getString("key");
				if (key.equals("1")) {
					saveFlag = true;
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "审核成功", 500, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							DialogActivity.instances.finish();
						}
					});
				} else {
					Toast.makeText(getApplicationContext(), data.getString("value"), Toast.LENGTH_LONG).show();
				}
			}

			// 选择材料
			if (msg.obj.equals("partInfoClick")) {
				Bundle data = msg.getData();
				String partInfoId = data.getString("partInfoId");
				String partInfoName = data.getString("partInfoName");
				BigDecimal purchasePrice = CheckUtils.toBigDecimal(data.getString("purchasePrice"));
				
				// A new row starts with the picked part's purchase price, a quantity of 1 and the
				// bill's default depot.
				InDepotBuyForm form = new InDepotBuyForm("", defaultDepotHouse, null, partInfoId, partInfoName, purchasePrice, BigDecimal.ONE);
				addRepairPartInfo(form);
			}
			
			if (msg.obj.equals("ajaxQueryOneInDepotBuy")) {
				Bundle data = msg.getData();
				String ajaxValue = data.getString("value");
				// For "0", "value" holds the error text; otherwise it is parsed as the bill.
				if ("0".equals(data.getString("key"))) {
					Toast.makeText(getApplicationContext(), ajaxValue, Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(InDepotBuyAddActivity.this);
					return;
				}
				JSONObject returnVauleObj = JSONObject.fromObject(ajaxValue);

				//默认仓库
				defaultDepotHouse = returnVauleObj.optString("defaultDepotHouseId", "");
				
				// A non-empty inDepotBuyId means an existing bill. Its provider id goes into the
				// plain tag, its id into the bill-id tag, and its fees and parts fill the form;
				// otherwise only the server's bill time is shown.
				if (returnVauleObj.optString("inDepotBuyId", "").equals("") == false) {
					providerName.setText(returnVauleObj.optString("providerName", ""));
					providerName.setTag(returnVauleObj.optString("providerId", ""));
					providerName.setTag(R.id.InDepotBuyDetailEntityName, returnVauleObj.optString("inDepotBuyId", ""));
					createBillTime.setText(returnVauleObj.optString("createBillTime"));
					
					// Each fee falls back to 0.00 when its key is absent, so the fee checks in
					// inputFormat pass on the first recompute.
					moreFee.setText(returnVauleObj.optString("moreFee", "0.00"));
					adjustFee.setText(returnVauleObj.optString("adjustFee", "0.00"));
					transportFee.setText(returnVauleObj.optString("transportFee", "0.00"));
					
					// 显示配件信息
					JSONArray partArray = returnVauleObj.getJSONArray("partArray");
					for (int i = 0; i < partArray.size(); i++) {
						JSONObject partObj = partArray.getJSONObject(i);
						// Each stored part row is rebuilt through addRepairPartInfo, which
						// renumbers the rows and recomputes the totals after every row.
						InDepotBuyForm billPartForm = new InDepotBuyForm("", partObj.getString("depotHouseId"), null, partObj.getString("partInfoId"), 
								partObj.getString("partInfoName"), new BigDecimal(partObj.getString("price")), new BigDecimal(partObj.getString("number")));
						addRepairPartInfo(billPartForm);
					}
				} else {
					createBillTime.setText(returnVauleObj.optString("createBillTime"));
				}
				
				NavigationUtils.showLoadedToast(getApplicationContext());
				PermissionChecker.hideLoading(InDepotBuyAddActivity.this);
			}
		}
	};
	
	// 单据配件和材料
	@SuppressLint("InflateParams")
	public void addRepairPartInfo(InDepotBuyForm inDepotBuyForm) {
		// Every row comes from the same layout, so these ids repeat across rows. They are looked
		// up on the row itself, as checkSave, saveInDepotBuy and inputFormat also do.
		final LinearLayout partRow = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_in_depot_buy_part_detail, null);
		final Spinner spinner = (Spinner)partRow.findViewById(R.id.in_depot_buy_part_depot_house_spinner);
		final TextView partInfoName = (TextView)partRow.findViewById(R.id.in_depot_buy_part_part_name);
		final EditText price = (EditText)partRow.findViewById(R.id.in_depot_buy_part_price);
		final EditText number = (EditText)partRow.findViewById(R.id.in_depot_buy_part_number);
		final TextView total = (TextView)partRow.findViewById(R.id.in_depot_buy_part_total);
		final ImageView deletePartInfo = (ImageView)partRow.findViewById(R.id.in_depot_buy_part_delete);

		// The form is kept as the row's tag because saveInDepotBuy reads partInfoId from it.
		// Price, number and depot are read from the views instead, so the user's edits take
		// precedence over the form's values.
		partRow.setTag(R.id.InDepotBuyDetailEntityName, inDepotBuyForm);
		spinner.setAdapter(depotHouseAdapter);
		// Selects the spinner entry whose id equals the form's depot id.
		CommonUtils.selectSpinnerItem(spinner, inDepotBuyForm.getDepotHouseId());
		
		partInfoName.setText(inDepotBuyForm.getName());
		price.setText(inDepotBuyForm.getPrice().toString());
		number.setText(inDepotBuyForm.getNumber().toString());
		// getTotal is only the starting text; inputFormat later overwrites it with price times
		// number.
		total.setText(inDepotBuyForm.getTotal().toString());
		
		partRow.setTag(R.id.InDepotBuyDetailEntityName, inDepotBuyForm);

		// A long press removes the row, and inputFormat then renumbers the remaining rows and
		// recomputes the totals.
		deletePartInfo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				repairScrollPartContent.removeView(partRow);
				inputFormat();
				return false;
			}
		});

		// Any focus change on price or number re-validates both fields of this row and, if they
		// are valid, recomputes all totals.
		price.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				couponOrDiscountChange("part", "discount", price, number);
			}
		});

		number.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				couponOrDiscountChange("part", "discount", price, number);
			}
		});

		repairScrollPartContent.addView(partRow);
		
		// 配件列表滚动到最低部
		handler.post(new Runnable() {
			public void run() {
				repairScrollBase.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	
		inputFormat();
	}

	/**
	 * Checks, in order, the provider, the bill time, that there is at least one row, and then that
	 * each row has a chosen depot. It stops with a toast at the first failure, and a row still on
	 * the placeholder has a blank tag and fails.
	 */
	public boolean checkSave() {
		// The plain tag stays null until a provider is picked or a loaded bill sets it.
		if (providerName.getTag() == null) {
			Toast.makeText(this, "请选择供货商", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if (CheckUtils.isEmpty(createBillTime.getText().toString())) {
			Toast.makeText(this, "请选择开单时间", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if (repairScrollPartContent.getChildCount() == 0) {
			Toast.makeText(this, "请添加配件", Toast.LENGTH_LONG).show();
			return false;
		}

		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
			LinearLayout viewGroup = (LinearLayout)repairScrollPartContent.getChildAt(i);
			Spinner sp = (Spinner)viewGroup.findViewById(R.id.in_depot_buy_part_depot_house_spinner);
			if (sp.getSelectedView() == null || CheckUtils.isBlankObject(sp.getSelectedView().getTag())) {
				Toast.makeText(this, "请选择配件出库库房", Toast.LENGTH_LONG).show();
				return false;
			}
		}

		return true;
	}

	public void saveInDepotBuy(final String type) {
		// Both checks run before the lock is taken, so a rejected form never holds it.
		if (checkSave() == false) {
			return;
		}
		
		if (inputFormat() == false) {
			return;
		}

		Map<String, String> requestParams = new LinkedHashMap<String, String>();
		// A bill that was never saved sends an empty id. After a save succeeds the returned id is
		// stored and sent on later saves.
		requestParams.put("inDepotBuyId", CheckUtils.toStringOrEmpty(providerName.getTag(R.id.InDepotBuyDetailEntityName)));
		requestParams.put("providerId", providerName.getTag().toString());
		requestParams.put("createBillTime", createBillTime.getText().toString());
		requestParams.put("transportFee", transportFee.getText().toString().trim());
		requestParams.put("moreFee", moreFee.getText().toString().trim());
		requestParams.put("adjustFee", adjustFee.getText().toString());
		
		JSONArray objArray = new JSONArray();
		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
			LinearLayout viewGroup = (LinearLayout)repairScrollPartContent.getChildAt(i);
						
			Spinner sp = (Spinner)viewGroup.findViewById(R.id.in_depot_buy_part_depot_house_spinner);
			EditText price = (EditText)viewGroup.findViewById(R.id.in_depot_buy_part_price);
			EditText number = (EditText)viewGroup.findViewById(R.id.in_depot_buy_part_number);
			
			InDepotBuyForm inDepotBuyDetailForm = (InDepotBuyForm)viewGroup.getTag(R.id.InDepotBuyDetailEntityName);
			
			JSONObject jsonObj = new JSONObject();
			// checkSave has already confirmed that every row has a selected view with a non-blank
			// tag.
			jsonObj.element("depotHouseId", sp.getSelectedView().getTag().toString());
			jsonObj.element("partInfoId", inDepotBuyDetailForm.getPartInfoId());
			jsonObj.element("price", price.getText().toString());
			jsonObj.element("number", number.getText().toString());
			
			objArray.add(jsonObj);
		}
		requestParams.put("partArray", objArray.toString());

		// tryLock returning true means a previous click still holds the lock, so this click is
		// dropped. The unlock in the callback releases the lock.
		if (CheckUtils.tryLock()) { // 判断按钮是否已经单击过，不能重复单击，不能同时单击
			return;
		}
		
		PermissionChecker.showLoadingDelayed(this);
		AnsynHttpRequest.requestByPost(InDepotBuyAddActivity.this, "androidCommon_ajaxSaveInDepotBuy", new ObserverCallBack() {
			@Override
			public void back(String result) {
				CheckUtils.unlock();
				PermissionChecker.hideLoading(InDepotBuyAddActivity.this);

				JSONObject returnContent = JSONObject.fromObject(result);
				// Replies with any other key are dropped, but only after the lock and the loading
				// indicator have been released.
				if (returnContent != null && (returnContent.get("key").equals("1") || returnContent.get("key").equals("0"))) {
					if (returnContent.get("key").equals("1")) {
						// 保存成功，通过标签记录保存后的单子ID
						providerName.setTag(R.id.InDepotBuyDetailEntityName, returnContent.get("value").toString());
					}
					
					Message msg = new Message();
					msg.obj = type;
					Bundle data = new Bundle();
					data.putString("key", returnContent.get("key").toString());
					data.putString("value", returnContent.get("value").toString());
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}, requestParams);
	}
	
	public void doShowCharge() {
		// Payment needs a saved bill id, and its result returns to onActivityResult under
		// SHOW_CHARGE.
		String billId = CheckUtils.toStringOrEmpty(providerName.getTag(R.id.InDepotBuyDetailEntityName));
		if (CheckUtils.isEmpty(billId)) {
			Toast.makeText(getApplicationContext(), "请先保存该单，然后结算", Toast.LENGTH_LONG).show();
			return;
		}
			
		Intent intent = new Intent(getApplicationContext(), CommonPayActivity.class);
		intent.putExtra("billId", billId);
		intent.putExtra("billType", "IN_DEPOT_BUY");
		startActivityForResult(intent, SHOW_CHARGE);
	}
	
	public void doAudit() {
		// The bill id is captured before the confirmation opens, so OK audits the bill that was
		// saved at click time.
		final String billId = CheckUtils.toStringOrEmpty(providerName.getTag(R.id.InDepotBuyDetailEntityName));
		if (CheckUtils.isEmpty(billId)) {
			Toast.makeText(getApplicationContext(), "请先保存该单，然后审核", Toast.LENGTH_LONG).show();
			return;
		}

		// Both buttons close the dialog activity, and only OK sends the audit request.
		DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要审核该单么", "取消", "确定", false, new DialogMethod(){
			@Override
			public void cancelMethod() {	
				DialogActivity.instances.finish();
			}
			
			@Override
			public void okMethod() {
				DialogActivity.instances.finish();
				Map<String, String> requestParams = new LinkedHashMap<String, String>();
				requestParams.put("inDepotBuyId", billId);

				AnsynHttpRequest.requestByPost(InDepotBuyAddActivity.this, "androidCommon_ajaxAuditInDepotBuy", new ObserverCallBack() {
					@Override
					public void back(String result) {
						JSONObject returnContent = JSONObject.fromObject(result);
						// Only keys "1" and "0" reach the handler; any other reply is ignored
						// without a message or toast.
						if (returnContent != null && (returnContent.get("key").equals("1") || returnContent.get("key").equals("0"))) {
							Message msg = new Message();
							msg.obj = "ajaxAuditInDepotBuy";
							Bundle data = new Bundle();
							data.putString("key", returnContent.get("key").toString());
							data.putString("value", returnContent.get("value").toString());
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}
				}, requestParams);
			}
		});
	}
	
	public void deleteInDepotBuy() {
		// As with audit, delete needs a saved bill and a confirmation, and only OK sends the id
		// captured here.
		final String billId = CheckUtils.toStringOrEmpty(providerName.getTag(R.id.InDepotBuyDetailEntityName));
		if (CheckUtils.isEmpty(billId)) {
			Toast.makeText(this, "该单还未保存，不能删除", Toast.LENGTH_LONG).show();
			return;
		}
		
		DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除该单么", "取消", "确定", false, new DialogMethod(){
			@Override
			public void cancelMethod() {	
				DialogActivity.instances.finish();
			}
			
			@Override
			public void okMethod() {
				DialogActivity.instances.finish();
				Map<String, String> requestParams = new LinkedHashMap<String, String>();
				requestParams.put("inDepotBuyId", billId);

				AnsynHttpRequest.requestByPost(InDepotBuyAddActivity.this, "androidCommon_ajaxDeleteInDepotBuy", new ObserverCallBack() {
					@Override
					public void back(String result) {
						JSONObject returnContent = JSONObject.fromObject(result);
						// Only keys "1" and "0" reach the handler; a "1" there also closes this
						// screen.
						if (returnContent != null && (returnContent.get("key").equals("1") || returnContent.get("key").equals("0"))) {
							Message msg = new Message();
							msg.obj = "ajaxDeleteInDepotBuy";
							Bundle data = new Bundle();
							data.putString("key", returnContent.get("key").toString());
							data.putString("value", returnContent.get("value").toString());
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}
				}, requestParams);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the result to the launch intent, which still carries any opResult extra put on it
		// earlier.
		setResult(Activity.RESULT_CANCELED, getIntent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the cancel icon: it reports saveFlag as opResult, finishes, and
		// then dismisses any open dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent itResult = getIntent();
			itResult.putExtra("opResult", saveFlag == true ? "1" : "0");
			setResult(Activity.RESULT_CANCELED, itResult);
			InDepotBuyAddActivity.this.finish();
			DialogLauncher.dismissDialogs(); // 跳出的过程中，判断有没有对话框
		}
		return false;
	}

	/**
	 * Returns false at the first invalid field, with a toast, and later displays keep their
	 * previous values. totalFee is written before the fee checks, so it can change even when the
	 * method fails.
	 */
	public boolean inputFormat() {
		// 进行基本数据的录入合法性判断
		BigDecimal bas = BigDecimal.ZERO;

		// 配件列表
		for (int j = 0; j < repairScrollPartContent.getChildCount(); j++) {
			// Row numbers are rewritten 1..n in the current child order, so removing a row
			// renumbers the rest.
			TextView selectedpartOrder = (TextView)((LinearLayout)repairScrollPartContent.getChildAt(j)).findViewById(R.id.in_depot_buy_part_order);
			selectedpartOrder.setText(String.valueOf(j + 1));
		}
		
		for (int j = 0; j < repairScrollPartContent.getChildCount(); j++) {
			LinearLayout viewGroupPart = (LinearLayout)repairScrollPartContent.getChildAt(j);
			EditText price = (EditText)viewGroupPart.findViewById(R.id.in_depot_buy_part_price);
			EditText number = (EditText)viewGroupPart.findViewById(R.id.in_depot_buy_part_number);
			TextView total = (TextView)viewGroupPart.findViewById(R.id.in_depot_buy_part_total);
			
			String s1 = price.getText().toString();
			boolean t1 = CheckUtils.isNonNegativeDecimal(s1);
			if (t1 == false) {
				Toast.makeText(this, "配件单价不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			
			String s2 = number.getText().toString();
			boolean t2 = CheckUtils.isNonNegativeDecimal(s2);
			if (t2 == false) {
				Toast.makeText(this, "配件数量不正确", Toast.LENGTH_LONG).show();
				return false;
			}
			
			// Each row total is price times number taken from the views, for example 12.50 × 2 =
			// 25.00, and it is added to the running sum bas.
			BigDecimal totalPart = CommonUtils.multiplyDecimals(price.getText(), number.getText());
			total.setText(totalPart.toString());
			bas = CommonUtils.sumDecimals(new BigDecimal[]{bas, totalPart});
		}
		
		totalFee.setText(bas.setScale(2).toString());

		String transport = transportFee.getText().toString();
		boolean t3 = CheckUtils.isNonNegativeDecimal(transport);
		if (t3 == false) {
			Toast.makeText(this, "运费不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String more = moreFee.getText().toString();
		boolean t4 = CheckUtils.isNonNegativeDecimal(more);
		if (t4 == false) {
			Toast.makeText(this, "其它费用不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		String adjust = adjustFee.getText().toString();
		// Only the adjustment may be negative; transport and the other fee must be non-negative.
		boolean t5 = CheckUtils.isSignedDecimal(adjust);
		if (t5 == false) {
			Toast.makeText(this, "费用调整不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// The three fees are negated and passed after the parts total, so taking them from the
		// first entry adds them. For example, parts 25.00, transport 5, other 3 and adjustment -2
		// give 31.00.
		BigDecimal realFee = CommonUtils.subtractDecimals(new BigDecimal[]{bas, new BigDecimal(more).negate(), new BigDecimal(adjust).negate(), new BigDecimal(transport).negate()});
		needPay.setText(realFee.setScale(2).toString());
		// A negative amount is still displayed but fails the check; for example, parts 10.00 with
		// an adjustment of -15 gives -5.00.
		if (CommonUtils.compareNumbers(realFee, 0) < 0) {
			Toast.makeText(this, "应付金额不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}

	/**
	 * itemName is not read, and both checks apply only when itemType is "part", which every caller
	 * here passes. inputFormat then re-checks every row and fee.
	 */
	public void couponOrDiscountChange(String itemType, String itemName, EditText zhekouText, EditText numText) {
		/* 判断输入是否准确 */
		if (CheckUtils.isNonNegativeDecimal(zhekouText.getText().toString()) == false && itemType.equals("part")) {
			Toast.makeText(getApplicationContext(), "配件单价不正确", Toast.LENGTH_LONG).show();
			return;
		}

		if (CheckUtils.isNonNegativeDecimal(numText.getText().toString()) == false && itemType.equals("part")) {
			Toast.makeText(getApplicationContext(), "配件数量不正确", Toast.LENGTH_LONG).show();
			return;
		}
		
		inputFormat();
	}
}
