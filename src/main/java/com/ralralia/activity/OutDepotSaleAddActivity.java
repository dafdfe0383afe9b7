/*
 * Runs the screen that creates or edits an outbound-depot sale bill: a customer, a bill time,
 * freight and adjustment fees, and a list of part rows. onCreate binds the views and buttons, then
 * doEditInit loads the bill and the depot list from the server. The request callbacks send
 * Messages to the single handler, which dispatches on the string in msg.obj. Save, charge and
 * delete go through the same handler. State is kept mostly in view tags: the bill and customer
 * data on customerName, and each row's RepairPartInfo and person JSON on its LinearLayout.
 * inputFormat recomputes every total from the rows, so each edit, add or removal calls it.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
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
import com.ralralia.form.RepairPartInfo;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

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
 * 此类描述的是：出库销售单-增加/修改
 */
public class OutDepotSaleAddActivity extends BaseActivity {

	/**
	 * Besides the name text, this view carries the bill state in its tags. The plain tag is the
	 * customer id, and null means no customer is chosen, which checkSave and the card button test.
	 * tagOfDiscount and tagOfDiscountPart hold discount strings. tagOfOutDepotSaleId holds the
	 * saved bill id, which is read by save, delete, the charge check and doShowCharge.
	 */
	TextView customerName;
	TextView totalFee;
	TextView timesFee;
	TextView transportFee;
	TextView adjustFee;
	TextView needPay;
	TextView createBillTime;
	Spinner depotHouseSpinner;
	/**
	 * Request codes passed to startActivityForResult, which onActivityResult uses to tell the
	 * returning child screens apart.
	 */
	private static final int SELECT_TIME = 1;
	private static final int SELECT_CUSTOMER_INFO = 2;
	private static final int SHOW_CHARGE = 3;// 结算
	private static final int ADD_CUSTOMER_CAR_INFO = 98;
	/**
	 * One adapter instance is shared by every row's depot spinner and reads depotHouseListMap
	 * live. Once loaded, entry 0 of that list is a placeholder with an empty id.
	 */
	DepotHouseAdapter depotHouseAdapter = new DepotHouseAdapter();
	List<Map<String, Object>> depotHouseListMap = new ArrayList<>();
	Button repairOpreatorBaseSave;
	Button repairOpreatorBaseDelete;
	Button repairOpreatorChargeAdd;
	Button repairOpreatorUseCard;
	/**
	 * Depot id used to preselect the spinner on rows added from the part picker or from a card. It
	 * stays empty until the loaded bill supplies defaultDepotHouseId.
	 */
	String defaultDepotHouse = "";
	String defaultAgent = "";

	ImageView selectPart;
	ImageView washCarSelectPart;
	TextView repairRegisterPlateNo;

	ScrollView repairScrollBase;
	LinearLayout repairScrollPartContent;
	/**
	 * Row whose repair or sale person field was tapped last. showSelectRepairAndSalePerson reads
	 * that row's person JSON, so it must be set before the dialog opens.
	 */
	LinearLayout curSelectLinerLayOut;

	/**
	 * Set to true after a successful save or delete. The back button and back key then report
	 * opResult "1" instead of "0" to the caller.
	 */
	Boolean saveFlag=false;

	/**
	 * Runs on the main thread and dispatches on the string in msg.obj. Each branch is an
	 * independent equals test, so one message can match only its own branch. Messages come from
	 * this class's request callbacks and from the dialogs that are given this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (!CheckUtils
					.isBlankObject(customerName.getTag(R.id.tagOfDiscount))) {
				customerName.getTag(R.id.tagOfDiscount).toString();
			}

			// Part discount taken from the customer. The default "1" means no reduction, so the
			// coupon computed below becomes zero.
			String discount = "1";
			if (!CheckUtils
					.isBlankObject(customerName.getTag(R.id.tagOfDiscountPart))) {
				discount = customerName.getTag(R.id.tagOfDiscountPart).toString();
			}

			// A part chosen from the customer's card or package. Its cardServerPartId marks the
			// row as count-based in addRepairPartInfo.
			if (msg.obj.equals("cardServerPartClick")) { // 服务卡/套餐配件的选择

				Bundle bundle = msg.getData();

				JSONObject jo = JSONObject.fromObject(bundle
						.getString("info"));

				// Only entries of type PART_INFO become rows here; other server part types are
				// ignored by this handler.
				if (jo.getString("serverPartType").equals("PART_INFO")) { // 配件
					RepairPartInfo repairPartInfo = new RepairPartInfo("", "",
							"", jo.getString("cardServerPartId"),
							defaultDepotHouse, null,
							jo.getString("partInfoId"),
							jo.getString("name"), // 配件名称
							"", CheckUtils.toBigDecimal(jo
							.getString("itemPrice")), BigDecimal.ONE,
							BigDecimal.ZERO, // 优惠金额
							new BigDecimal(discount), // 折扣
							"", "", "", "", "", "");
					// Coupon is total times (1 minus discount). For example, total 200 and
					// discount 0.9 give 200 × 0.1 = 20. reCul is then called so the
					// RepairPartInfo's derived values reflect the new coupon before the row is
					// drawn.
					BigDecimal coupon = CommonUtils.multiplyDecimals(new Object[]{
							repairPartInfo.getTotal(), CommonUtils
									.subtractDecimals(new BigDecimal[]{BigDecimal.ONE,
											repairPartInfo.getDiscount()})});
					repairPartInfo.setCoupon(coupon);
					repairPartInfo.reCul();
					addRepairPartInfo(repairPartInfo);
				}
			}

			if (msg.obj.equals("saveOutDepotSale")) {
				Bundle bundle = msg.getData();

				// Key "1" means the save succeeded. Any other key carries the server's message in
				// "value", which is shown as a toast.
				if (bundle.getString("key").equals("1")) {

					saveFlag=true;

					DialogLauncher.showTimedDialog(getApplicationContext(), "提示",
							"保存成功", 300, false, new DialogMethod() {

								@Override
								public void tipMethod() {

									DialogActivity.instances.finish();

								}
							});

				} else {
					Toast.makeText(getApplicationContext(),
							bundle.getString("value"), Toast.LENGTH_LONG).show();
				}

			}
			// Charge button path: the bill is saved first, and only after a successful save is the
			// depot check requested, so the check always runs against the stored bill.
			if (msg.obj.equals("saveOutDepotSale_showCharge")) { // 保存成功后，接着开始结算

				Bundle bundle = msg.getData();

				if (bundle.getString("key").equals("1")) {

					saveFlag=true;

					ajaxOutDepotSaleWorkOver_checkDepot();

				} else {
					Toast.makeText(getApplicationContext(),
							bundle.getString("value"), Toast.LENGTH_LONG).show();
				}

			}
			// Value "-1" means the bill is not saved. Key "0" carries refusal text. Otherwise
			// "value" is a JSON array of warning lines.
			if (msg.obj.equals("ajaxOutDepotSaleWorkOver_checkDepot")) {
				String value = msg.getData().getString("value");
				if (value.equals("-1")) {
					Toast.makeText(getApplicationContext(), "请先保存该单",
							Toast.LENGTH_LONG).show();
				} else if ("0".equals(msg.getData().getString("key"))) {
					// For "0", "value" holds the refusal text, not a list.
					Toast.makeText(getApplicationContext(), value,
							Toast.LENGTH_LONG).show();
				} else {
					JSONArray ja = JSONArray.fromObject(value); // 为空则直接结算，否则列出提示信息并确认是否继续结算
					if (ja.size() == 0) {
						doShowCharge();
					} else {

						// Joins the warnings one per line. For example, two entries give "a\nb\n"
						// as the dialog body.
						StringBuilder s = new StringBuilder();

						for (int i = 0; i < ja.size(); i++) {
							s.append(ja.getString(i) + "\n");
						}

						// Charging goes ahead only if the user presses the continue button; cancel
						// leaves the bill as it is.
						DialogLauncher.showConfirmDialog(getApplication(),
								DialogTypeEnumType.CANCEL_AND_OK, "提示",
								s.toString(), "取消", "继续结算", true,
								new DialogMethod() {

									@Override
									public void okMethod() {

										doShowCharge();

										DialogActivity.instances.finish();

									}
								});
					}

				}

			}
			// Delete result. On success the activity returns opResult "1" so the caller knows the
			// list changed.
			if (msg.obj.equals("ajaxDeleteOutDepotSale")) {
				Bundle bundle = msg.getData();
				if (bundle.getString("key").equals("1")) { // 删除成功

					saveFlag=true;

					DialogLauncher.showTimedDialog(getApplicationContext(),
							"提示", "删除成功", 300, false, new DialogMethod() {

								@Override
								public void tipMethod() {

									// Result code 0 with opResult "1" is the same contract used
									// after a charge. This screen and the dialog activity are both
									// closed.
									Intent intent = getIntent();
									intent.putExtra("opResult", "1");
									setResult(0, intent);

									OutDepotSaleAddActivity.this.finish();

									DialogActivity.instances.finish();
								}
							});
				} else { // 删除失败
					Toast.makeText(getApplicationContext(),
							bundle.getString("value"), Toast.LENGTH_LONG)
							.show();
				}
			}

			// A part chosen in the part picker. The row starts at quantity 1, zero coupon and the
			// customer's part discount, and the coupon is then derived from that discount as in
			// the card branch.
			if (msg.obj.equals("partInfoClick")) {
				Bundle bundle = msg.getData();
				RepairPartInfo repairPartInfo = new RepairPartInfo("", "", "",
						"", defaultDepotHouse, null,
						bundle.getString("partInfoId"), bundle
						.getString("partInfoName"), "", CheckUtils
						.toBigDecimal(bundle.getString("salePrice")),
						BigDecimal.ONE, BigDecimal.ZERO, // 优惠金额
						new BigDecimal(discount), // 折扣
						"", "", "", "", "", "");
				BigDecimal coupon = CommonUtils.multiplyDecimals(new Object[]{repairPartInfo
						.getTotal(), CommonUtils.subtractDecimals(new BigDecimal[]{
						BigDecimal.ONE, repairPartInfo.getDiscount()})});
				repairPartInfo.setCoupon(coupon);
				repairPartInfo.reCul();
				addRepairPartInfo(repairPartInfo);
			}

			// Fills the form from the server. The depot list was already swapped in on the UI thread
			// by the request callback, so the rows added here bind to current depot entries.
			if (msg.obj.equals("ajaxQueryOneOutDepotSale")) {

				// "value" holds the whole bill object. The depot list was already built from the
				// same response in doEditInit.
				JSONObject jo = JSONObject.fromObject(msg.getData()
						.getString("value"));

				// optString defaults keep a missing field from throwing. Missing discounts fall
				// back to "1", meaning no reduction.
				defaultDepotHouse = jo.optString("defaultDepotHouseId", "");

				customerName.setTag(R.id.tagOfDiscount, jo.optString("discount",
						"1"));
				customerName.setTag(R.id.tagOfDiscountPart, jo.optString("discountPart",
						"1")); // 打折专用

				// An empty outDepotSaleId in the response means a new bill, so only the
				// server-supplied bill time is filled in.
				if (!jo.optString("outDepotSaleId", "").equals("")) {

					customerName
							.setText(jo.optString("customerName", ""));
					// Customer id stored as the plain tag; checkSave treats a null tag as no
					// customer chosen.
					customerName.setTag(jo.optString("customerId", ""));

					customerName.setTag(R.id.tagOfOutDepotSaleId, jo
							.optString("outDepotSaleId", ""));

					createBillTime.setText(jo.optString("createBillTime"));

					adjustFee.setText(jo.optString("adjustFee", "0.00"));
					transportFee.setText(jo.optString("transportFee", "0.00"));

					// Each saved line is rebuilt as a RepairPartInfo with its stored depot, price,
					// number, coupon, discount and people, and then drawn as a row.
					JSONArray ja = jo.getJSONArray("partArray");

					for (int i = 0; i < ja.size(); i++) {

						JSONObject temp = ja.getJSONObject(i);
						RepairPartInfo repairPartInfo = new RepairPartInfo("", "", temp
								.getString("urgentPartInfoId"), temp
								.getString("cardServerPartId"), temp
								.getString("depotHouseId"), null, temp
								.getString("partInfoId"), temp.getString("partInfoName"),
								"", new BigDecimal(temp.getString("salePrice")), new BigDecimal(temp
								.getString("number")), new BigDecimal(temp
								.getString("coupon")), new BigDecimal(temp
								.getString("discount")), "",
								temp.getString("repairPersonId"), temp
								.getString("repairPersonName"),
								temp.getString("salePersonId"), temp
								.getString("salePersonName"), temp
								.getString("remark"));

						addRepairPartInfo(repairPartInfo);

					}

				} else {
					createBillTime.setText(jo.optString("createBillTime"));
				}

				// Closes the loading indicator opened in doEditInit, once the form is filled.
				NavigationUtils.showLoadedToast(getApplicationContext());
				PermissionChecker.hideLoading(OutDepotSaleAddActivity.this);
			}

		}
	};

	/**
	 * Inflates one row from a RepairPartInfo, fills its fields, attaches its listeners and tags,
	 * and appends it to repairScrollPartContent. It then scrolls to the bottom and recomputes all
	 * totals through inputFormat.
	 */
	public void addRepairPartInfo(final RepairPartInfo repairPartInfo) {

		final LinearLayout ll = (LinearLayout) LayoutInflater.from(
				OutDepotSaleAddActivity.this).inflate(
				R.layout.repair_register_project_row, null);

		TextView serverPartType = (TextView) ll
				.findViewById(R.id.serverPartType);
		final Spinner depotHouse = (Spinner) ll.findViewById(R.id.depotHouse);
		final EditText partInfoName = (EditText) ll.findViewById(R.id.partInfoName);
		final EditText partInfoPrice = (EditText) ll
				.findViewById(R.id.partInfoPrice);
		final EditText partInfoNumber = (EditText) ll
				.findViewById(R.id.partInfoNumber);
		final TextView partInfoTotal = (TextView) ll
				.findViewById(R.id.partInfoTotal);
		final EditText partInfoCoupon = (EditText) ll.findViewById(R.id.projectCoupon);
		final EditText partInfoDiscount = (EditText) ll
				.findViewById(R.id.partInfoDiscount); // 配件的折扣是直接输入的
		final TextView partInfoAfterDiscount = (TextView) ll.findViewById(R.id.projectAfterDiscount);
		final EditText repairPersonName = (EditText) ll.findViewById(R.id.repairPersonName);
		final EditText salePersonName = (EditText) ll
				.findViewById(R.id.salePersonName);

		ImageView repairRegisterProjectDelete = (ImageView) ll
				.findViewById(R.id.repairRegisterProjectDelete);

		// The row keeps its RepairPartInfo so that saveOutDepotSale can read the ids that are not
		// shown on screen. The editable values are read back from the fields instead.
		ll.setTag(R.id.tagOfOutDepotSaleId,
				repairPartInfo);

		// Rows coming from a card or package are labelled 计次. inputFormat uses that label to sum
		// the count-based amount.
		if (CheckUtils.hasText(repairPartInfo.getCardServerPartId())) { // 说明是套餐产生出来的行
			serverPartType.setText("计次");
		}

		// All row spinners share one adapter. selectSpinnerItem picks the entry matching the row's
		// depot id.
		depotHouse.setAdapter(depotHouseAdapter);
		CommonUtils
				.selectSpinnerItem(depotHouse, repairPartInfo
						.getDepotHouseId());

		partInfoName.setText(repairPartInfo.getName());
		partInfoPrice.setText(repairPartInfo.getSalePrice().toString());
		partInfoNumber.setText(repairPartInfo.getNumber().toString());
		partInfoTotal.setText(repairPartInfo.getTotal().toString());
		partInfoCoupon.setText(repairPartInfo.getCoupon().toString());
		partInfoDiscount.setText(repairPartInfo.getDiscount().toString());
		partInfoAfterDiscount.setText(repairPartInfo.getAfterDiscount()
				.toString());

		ll.setTag(R.id.tagOfOutDepotSaleId, repairPartInfo);

		JSONArray repairPerson = new JSONArray();
		JSONArray salePerson = new JSONArray();

		// Ids and names are comma-separated and matched by index. For example, ids "a,b" with
		// names "X,Y" give [{id:a, fullName:X}, {id:b, fullName:Y}].
		String[] repairPersonIds = repairPartInfo.getRepairPersonId().split(
				",");
		// The -1 limit keeps trailing empty names, so a name slot stays at the same index as its
		// id even when that name is blank.
		String[] repairPersonNames = repairPartInfo.getRepairPersonName()
				.split(",", -1);

		String[] salePersonIds = repairPartInfo.getSalePersonId().split(",");
		String[] salePersonNames = repairPartInfo.getSalePersonName()
				.split(",", -1);

		for (int i = 0; i < repairPersonIds.length; i++) {
			// Blank ids are skipped. An empty id string splits to [""], which produces no person
			// entry.
			if (CheckUtils.hasText(repairPersonIds[i])) {
				repairPerson.add((new JSONObject()).element("id",
						repairPersonIds[i]).element("fullName",
						repairPersonNames[i] == null ? ""
								: repairPersonNames[i]));
			}
		}

		for (int i = 0; i < salePersonIds.length; i++) {
			if (CheckUtils.hasText(salePersonIds[i])) {
				salePerson.add((new JSONObject()).element("id", salePersonIds[i])
						.element("fullName",
								salePersonNames[i] == null ? ""
										: salePersonNames[i]));
			}
		}

		// Stored under tagOfDiscount on the row. getRepairIds reads it back when saving, and the
		// person dialog receives it through showSelectRepairAndSalePerson.
		JSONObject repairSaleInfo = (new JSONObject()).element("repairArray",
				repairPerson).element("saleArray", salePerson);

		ll.setTag(R.id.tagOfDiscount, repairSaleInfo);

		repairPersonName.setText(repairPartInfo.getRepairPersonName());
		salePersonName.setText(repairPartInfo.getSalePersonName());

		// A long press removes the row, and the totals and row numbers are recomputed without it.
		repairRegisterProjectDelete
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {

						repairScrollPartContent.removeView(ll);
						inputFormat();
						return false;
					}
				});

		// The listener fires on both gaining and losing focus. Price changes recompute the coupon
		// from the current discount.
		partInfoPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				couponOrDiscountChange("part", "discount", partInfoPrice,
						partInfoNumber, partInfoCoupon, partInfoDiscount);
			}
		});

		partInfoNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				couponOrDiscountChange("part", "discount", partInfoPrice,
						partInfoNumber, partInfoCoupon, partInfoDiscount);
			}
		});

		// Editing the coupon runs the reverse direction and derives the discount from the coupon.
		partInfoCoupon.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				couponOrDiscountChange("part", "coupon", partInfoPrice,
						partInfoNumber, partInfoCoupon, partInfoDiscount);
			}
		});

		partInfoDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				couponOrDiscountChange("part", "discount", partInfoPrice,
						partInfoNumber, partInfoCoupon, partInfoDiscount);
			}
		});

		// Records this row before opening the person dialog, so the dialog edits this row's JSON.
		repairPersonName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				curSelectLinerLayOut = ll;
				showSelectRepairAndSalePerson();

			}
		});

		salePersonName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				curSelectLinerLayOut = ll;
				showSelectRepairAndSalePerson();

			}
		});

		repairScrollPartContent.addView(ll);

		// Posted to the handler so the scroll runs after the new row has been laid out, reaching
		// the real bottom.
		handler.post(new Runnable() {
			@Override
			public void run() {
				repairScrollBase.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

		inputFormat();
	}

	/**
	 * Asks the server whether the saved bill's depots allow charging. The answer goes to the
	 * handler under "ajaxOutDepotSaleWorkOver_checkDepot".
	 */
	public void ajaxOutDepotSaleWorkOver_checkDepot() {

		// Reads the id that saveOutDepotSale stores on success; it is empty for a bill that was
		// never saved.
		String outDepotSaleId = CheckUtils.toStringOrEmpty(customerName.getTag(R.id.tagOfOutDepotSaleId));

		if (CheckUtils.isEmpty(outDepotSaleId)) {
			Toast.makeText(this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
			return;
		}

		Map<String, String> map = new LinkedHashMap<String, String>();

		map.put("outDepotSaleId", outDepotSaleId);

		// When tryLock reports true the request is not sent. The callback calls unlock before
		// anything else.
		if (CheckUtils.tryLock()) {
			return;
		}
		PermissionChecker.showLoadingDelayed(OutDepotSaleAddActivity.this);
		AnsynHttpRequest
				.requestByPost(
						OutDepotSaleAddActivity.this,
						"androidCommon_ajaxOutDepotSaleWorkOver_checkDepot",
						new ObserverCallBack() {

							@Override
							public void back(String res) {
								CheckUtils.unlock();
								PermissionChecker.hideLoading(OutDepotSaleAddActivity.this);
								JSONObject jo = JSONObject.fromObject(res);

								// Only keys "1" and "0" are forwarded. Any other response sends no
								// message, and the loading indicator is already hidden.
								if (jo != null && (jo.get("key").equals("1") || jo.get("key").equals("0"))) {

									Message msg = new Message();
									msg.obj = "ajaxOutDepotSaleWorkOver_checkDepot";

									Bundle bundle = new Bundle();
									bundle.putString("key", jo.get("key").toString());
									bundle.putString("value", jo.get("value").toString());

									msg.setData(bundle);

									handler.sendMessage(msg);
								}
							}
						}, map
				);
	}

	/**
	 * Checks the header and rows before saving and stops at the first problem with a toast. It
	 * requires a customer tag, a bill time, at least one row and a chosen depot in every row.
	 */
	public boolean checkSave() {

		if (customerName.getTag() == null) {
			Toast.makeText(OutDepotSaleAddActivity.this, "请选择客户",
					Toast.LENGTH_LONG).show();
			return false;
		}
		if (CheckUtils.isEmpty(createBillTime.getText().toString())) {
			Toast.makeText(OutDepotSaleAddActivity.this, "请选择开单时间",
					Toast.LENGTH_LONG).show();
			return false;
		}

		if (repairScrollPartContent.getChildCount() == 0) {
			Toast.makeText(OutDepotSaleAddActivity.this, "请添加配件",
					Toast.LENGTH_LONG).show();
			return false;

		}

		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {

			LinearLayout ll = (LinearLayout) repairScrollPartContent.getChildAt(i);

			Spinner depotHouse = (Spinner) ll.findViewById(R.id.depotHouse);

			// The placeholder depot entry has an empty id tag, so leaving it selected counts as no
			// depot.
			if (depotHouse.getSelectedView() == null || CheckUtils.isBlankObject(depotHouse.getSelectedView().getTag())) {
				Toast.makeText(OutDepotSaleAddActivity.this, "请选择配件出库库房",
						Toast.LENGTH_LONG).show();
				return false;
			}

		}

		return true;
	}

	/**
	 * Keeps the coupon and discount of one row in step. direction "coupon" derives the discount
	 * from the coupon, and direction "discount" derives the coupon from the discount. The whole
	 * form is then re-totalled.
	 */
	public void couponOrDiscountChange(String partOrProject, String direction,
									   EditText price, EditText number, EditText coupon, EditText discount) {

		// Price and number are validated only when partOrProject is "part". Every caller in this
		// class passes "part".
		if (CheckUtils.isNonNegativeDecimal(price.getText().toString())
				|| !partOrProject.equals("part")) {
		} else {
			Toast.makeText(getApplicationContext(), "配件单价不正确",
					Toast.LENGTH_LONG).show();
			return;
		}

		if (CheckUtils.isNonNegativeDecimal(number.getText().toString())
				|| !partOrProject.equals("part")) {
		} else {
			Toast.makeText(getApplicationContext(), "配件数量不正确",
					Toast.LENGTH_LONG).show();
			return;
		}

		// Row total from price and number, computed from the field text rather than from
		// RepairPartInfo.
		BigDecimal total = CommonUtils.multiplyDecimals(price.getText(), number
				.getText());

		if (direction.equals("coupon")) {
			if (!CheckUtils.isNonNegativeDecimal(coupon.getText().toString())) {
				Toast.makeText(getApplicationContext(), "优惠金额不正确",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// Discount = 1 − coupon / total, with a zero total yielding 1 so that nothing is
				// divided by zero. For example, price 50, number 2 and coupon 10 give total 100
				// and discount 0.9.
				discount
						.setText((total.equals(BigDecimal.ZERO) ? BigDecimal.ONE
								: CommonUtils.subtractDecimals(new BigDecimal[]{BigDecimal.ONE,
										CommonUtils.divideDecimals(new Object[]{coupon.getText()
												.toString(), total})})).toString());
			}
		}

		if (direction.equals("discount")) {
			if (!CheckUtils.isDiscountRatio(discount.getText().toString())) {
				Toast.makeText(getApplicationContext(), "折扣不正确",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// Coupon = total − total × discount. For example, total 100 and discount 0.8 give
				// coupon 20.
				coupon.setText(CommonUtils.subtractDecimals(new BigDecimal[]{total,
						CommonUtils.multiplyDecimals(total, discount.getText())})
						.toString());
			}
		}

		inputFormat();
	}

	/**
	 * Deletes the saved bill on the server. The result goes to the handler under
	 * "ajaxDeleteOutDepotSale".
	 */
	public void deleteOutDepotSale() {

		String outDepotSaleId = CheckUtils.toStringOrEmpty(customerName.getTag(R.id.tagOfOutDepotSaleId));

		if (CheckUtils.isEmpty(outDepotSaleId)) {
			Toast.makeText(OutDepotSaleAddActivity.this, "该单还未保存，不能删除",
					Toast.LENGTH_LONG).show();
			return;
		}

		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("outDepotSaleId", outDepotSaleId);

		// Unlike save and the charge check, this request neither takes the lock nor shows the
		// loading indicator.
		AnsynHttpRequest
				.requestByPost(
						OutDepotSaleAddActivity.this,
						"androidCommon_ajaxDeleteOutDepotSale",
						new ObserverCallBack() {

							@Override
							public void back(String res) {
								JSONObject jo = JSONObject.fromObject(res);

								if (jo != null && (jo.get("key").equals("1") || jo.get("key").equals("0"))) {

									Message msg = new Message();
									msg.obj = "ajaxDeleteOutDepotSale";

									Bundle bundle = new Bundle();
									bundle.putString("key", jo.get("key").toString());
									bundle.putString("value", jo.get("value").toString());

									msg.setData(bundle);

									handler.sendMessage(msg);
								}
							}
						}, map
				);
	}

	/**
	 * Loads the bill named by the intent extra "outDepotSaleId" together with the depot list. The
	 * response first fills the depot adapter and is then handed to the handler to fill the form.
	 */
	public void doEditInit() {

		String outDepotSaleId = this.getIntent().getStringExtra("outDepotSaleId");

		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("outDepotSaleId", outDepotSaleId);

		PermissionChecker.showLoadingDelayed(OutDepotSaleAddActivity.this);

		AnsynHttpRequest
				.requestByPost(
						OutDepotSaleAddActivity.this,
						"androidQueryId_ajaxQueryOneOutDepotSale",
						new ObserverCallBack() {

							@Override
							public void back(String res) {

								JSONObject jo = JSONObject.fromObject(res);

								// Key "1" carries the bill object in "value"; any other outcome
								// takes the else branch.
								if (jo != null && "1".equals(jo.get("key"))) {

									JSONObject dataObj = jo.getJSONObject("value");

									JSONArray depotHouses = dataObj.getJSONArray("depotHouseArray");

									// ------ 库房 -------
									// Built apart and swapped in on the UI thread with the adapter's
									// notification, since rows added meanwhile already show it.
									final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
									// Placeholder entry with an empty id. checkSave treats it as
									// no depot chosen.
									Map<String, Object> mapTemp = new HashMap<String, Object>();
									mapTemp.put("id", "");
									mapTemp.put("name", "选择库房");
									rows.add(mapTemp);

									for (int i = 0; i < depotHouses.size(); i++) {
										mapTemp = new HashMap<String, Object>();
										mapTemp.put("id", depotHouses.getJSONObject(i).getString("id"));
										mapTemp.put("name", depotHouses.getJSONObject(i).getString("name"));

										rows.add(mapTemp);
									}
									UiHelper.swapRows(depotHouseListMap, rows, depotHouseAdapter);

									// The full "value" object is passed on as a string, and the
									// handler parses it again to fill the form.
									Message msg = new Message();
									msg.obj = "ajaxQueryOneOutDepotSale";

									Bundle bundle = new Bundle();
									bundle.putString("value", jo.get("value").toString());

									msg.setData(bundle);

									handler.sendMessage(msg);

								} else {
									// For "0", "value" holds the refusal text, not a bill.
									handler.post(new Runnable() {
										@Override
										public void run() {
											PermissionChecker.hideLoading(OutDepotSaleAddActivity.this);
											Toast.makeText(OutDepotSaleAddActivity.this, jo != null && "0".equals(jo.get("key")) ? jo.getString("value") : "加载失败", Toast.LENGTH_LONG).show();
										}
									});
								}
							}
						}, map
				);
	}

	/**
	 * Opens the shared charge screen for this bill under request code SHOW_CHARGE. The bill id tag
	 * must already be set, which the save-then-check path ensures.
	 */
	public void doShowCharge() {

		Intent intent = new Intent(getApplicationContext(), CommonChargeActivity.class);
		intent.putExtra("billId", customerName.getTag(R.id.tagOfOutDepotSaleId)
				.toString());
		intent.putExtra("billType", "OUT_DEPOT_SALE");

		startActivityForResult(intent, SHOW_CHARGE);

	}

	/**
	 * Flattens a row's person JSON into four comma-joined strings: repair ids, repair names, sale
	 * ids and sale names. For example, repairArray [{a,X},{b,Y}] gives "a,b" and "X,Y". A row
	 * without the tag gives four empty strings.
	 */
	public String[] getRepairIds(LinearLayout ll) {

		String repairIds = "";
		String saleIds = "";

		String repairNames = "";
		String saleNames = "";

		if (ll.getTag(R.id.tagOfDiscount) != null) {
			JSONObject repairSaleInfo = JSONObject.fromObject(ll
					.getTag(R.id.tagOfDiscount));
			JSONArray ja = repairSaleInfo.getJSONArray("repairArray");
			for (int i = 0; i < ja.size(); i++) {
				repairIds += ja.getJSONObject(i).getString("id") + ",";
				repairNames += ja.getJSONObject(i).getString("fullName") + ",";
			}

			JSONArray ja2 = repairSaleInfo.getJSONArray("saleArray");
			for (int i = 0; i < ja2.size(); i++) {
				saleIds += ja2.getJSONObject(i).getString("id") + ",";
				saleNames += ja2.getJSONObject(i).getString("fullName") + ",";
			}

			// Each loop leaves a trailing comma, and this removes it. An empty string means no
			// entries.
			repairIds = repairIds.equals("") ? "" : repairIds.substring(0,
					repairIds.length() - 1);
			repairNames = repairNames.equals("") ? "" : repairNames.substring(
					0, repairNames.length() - 1);
			saleIds = saleIds.equals("") ? "" : saleIds.substring(0,
					saleIds.length() - 1);
			saleNames = saleNames.equals("") ? "" : saleNames.substring(0,
					saleNames.length() - 1);

		}

		return new String[]{repairIds, repairNames, saleIds, saleNames};
	}

	/**
	 * Renumbers the rows, validates each row and recomputes its total and after-discount amount.
	 * It then sums the rows, validates freight and adjustment, and writes the amount due. It
	 * returns false at the first invalid value, and the summary fields are not updated past that
	 * point.
	 */
	public boolean inputFormat() { // 校验各行并计算合计、计次金额和应付金额

		BigDecimal required = BigDecimal.ZERO;
		BigDecimal requiredTimes = BigDecimal.ZERO;

		// Serial numbers are rewritten from 1 on every call, so removing a row closes the gap.
		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout) repairScrollPartContent.getChildAt(i);
			TextView xuhao = (TextView) ll.findViewById(R.id.xuhao);
			xuhao.setText((i + 1) + "");
		}


		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) { // 先按每行计算

			LinearLayout ll = (LinearLayout) repairScrollPartContent.getChildAt(i);

			TextView serverPartType = (TextView) ll.findViewById(R.id.serverPartType);
			EditText partInfoPrice = (EditText) ll.findViewById(R.id.partInfoPrice);
			EditText partInfoNumber = (EditText) ll.findViewById(R.id.partInfoNumber);
			TextView partInfoTotal = (TextView) ll.findViewById(R.id.partInfoTotal);
			EditText partInfoCoupon = (EditText) ll.findViewById(R.id.projectCoupon);
			EditText partInfoDiscount = (EditText) ll.findViewById(R.id.partInfoDiscount); // 配件的折扣是直接输入的
			TextView partInfoAfterDiscount = (TextView) ll
					.findViewById(R.id.projectAfterDiscount);

			// Validation stops at the first invalid field in any row and shows that field's
			// message.
			if (!CheckUtils.isNonNegativeDecimal(partInfoPrice.getText()
					.toString())) {
				Toast.makeText(OutDepotSaleAddActivity.this, "配件单价不正确",
						Toast.LENGTH_LONG).show();
				return false;
			}

			if (!CheckUtils.isNonNegativeDecimal(partInfoNumber.getText()
					.toString())) {
				Toast.makeText(OutDepotSaleAddActivity.this, "配件数量不正确",
						Toast.LENGTH_LONG).show();
				return false;
			}

			BigDecimal total = CommonUtils.multiplyDecimals(partInfoPrice
					.getText(), partInfoNumber.getText());

			partInfoTotal.setText(total.toString());

			if (!CheckUtils.isNonNegativeDecimal(partInfoCoupon.getText()
					.toString())) {
				Toast.makeText(OutDepotSaleAddActivity.this, "优惠金额不正确",
						Toast.LENGTH_LONG).show();
				return false;
			}

			// Rejects a coupon larger than the row total; otherwise afterDiscount below would be
			// negative.
			if (CommonUtils.compareNumbers(total, partInfoCoupon.getText()) < 0) {
				Toast.makeText(OutDepotSaleAddActivity.this, "优惠金额不能超过应收金额",
						Toast.LENGTH_LONG).show();
				return false;
			}

			if (!CheckUtils.isDiscountRatio(partInfoDiscount.getText()
					.toString())) {
				Toast.makeText(OutDepotSaleAddActivity.this,
						"折扣范围不正确，正确的范围为0到1", Toast.LENGTH_LONG).show();
				return false;
			}

			// The amount after discount uses the coupon field. The discount field is only
			// range-checked here, because couponOrDiscountChange keeps the two in step.
			BigDecimal afterDiscount = CommonUtils
					.subtractDecimals(new BigDecimal[]{total, new BigDecimal(partInfoCoupon
							.getText().toString())});

			partInfoAfterDiscount.setText(afterDiscount.toString());

			// Count-based rows are summed separately into requiredTimes and also counted in
			// required.
			if (serverPartType.getText().toString().equals("计次")) {
				requiredTimes = CommonUtils.sumDecimals(new BigDecimal[]{requiredTimes,
						afterDiscount});
			}

			required = CommonUtils.sumDecimals(new BigDecimal[]{required, afterDiscount});

		}

		totalFee.setText(required.setScale(2).toString());
		timesFee.setText(requiredTimes.setScale(2).toString());

		String transportFee1 = transportFee.getText().toString();

		if (!CheckUtils.isNonNegativeDecimal(transportFee1)) {
			Toast.makeText(OutDepotSaleAddActivity.this, "运费不正确",
					Toast.LENGTH_LONG).show();
			return false;
		}

		String adjustFee1 = adjustFee.getText().toString();

		if (!CheckUtils.isSignedDecimal(adjustFee1)) {

			Toast.makeText(OutDepotSaleAddActivity.this, "费用调整不正确",
					Toast.LENGTH_LONG).show();
			return false;
		}

		// Amount due = required − requiredTimes + adjust + freight. For example, rows totalling
		// 300, of which 100 are count-based, with adjust −10 and freight 20 give 210.
		BigDecimal needPay1 = CommonUtils.subtractDecimals(new BigDecimal[]{required,
				requiredTimes, new BigDecimal(adjustFee1).negate(),
				new BigDecimal(transportFee1).negate()});

		needPay.setText(needPay1.setScale(2).toString());

		// A negative amount due is reported after the field has already been written.
		if (CommonUtils.compareNumbers(needPay1, 0) < 0) {
			Toast.makeText(OutDepotSaleAddActivity.this, "应付金额不正确",
					Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * Handles the child screens. Each branch acts only when resultCode is 0 and data is not null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {

		if (requestCode == SELECT_CUSTOMER_INFO) {

			// The customer picker returns the id, the name and both discounts, which go into
			// customerName's text and tags.
			if (resultCode == 0) { // 表明operate值没有改变
				if (data != null) {

					Bundle bundle = data.getExtras();

					String customerId = bundle.getString("id");
					String customerName1 = bundle.getString("customerName");

					customerName.setText(customerName1);
					customerName.setTag(customerId);

					customerName.setTag(R.id.tagOfDiscount, bundle.getString("discount"));
					customerName.setTag(R.id.tagOfDiscountPart, bundle
							.getString("discountPart")); // 打折
					return;
				}
			}
		}

		if (requestCode == SELECT_TIME) {

			if (resultCode == 0) { // 表明operate值没有改变
				if (data != null) {

					Bundle bundle = data.getExtras();

					// The picked time is stored as text in "yyyy-MM-dd HH:mm"; checkSave and save
					// read it back from the view.
					Date time = (Date) bundle.get("time");

					String resTime = DateUtil.format(time,
							"yyyy-MM-dd HH:mm");

					createBillTime.setText(resTime);

					return;
				}
			}

		}

		// After charging, the screen closes and reports opResult "1" to its caller.
		if (requestCode == SHOW_CHARGE) {

			if (resultCode == 0) { // 表明operate值没有改变
				if (data != null) {

					Intent intent = this.getIntent();
					intent.putExtra("opResult", "1");
					setResult(0, intent);
					finish();

					DialogActivity.instances.finish();

					return;
				}
			}

		}

	}

	/**
	 * Binds the views, wires the header and the buttons, sizes the scroll area, and finally starts
	 * loading the bill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_register);

		// Publishes this activity's handler in a static field of HandlerUtils, so code holding
		// that field can send messages into the same dispatch.
		HandlerUtils.workerHandler = handler;

		repairScrollBase = (ScrollView) findViewById(R.id.repairScrollBase);
		repairScrollPartContent = (LinearLayout) findViewById(R.id.repairScrollPartContent);

		repairOpreatorBaseSave = (Button) findViewById(R.id.repairOpreatorBaseSave);
		repairOpreatorBaseDelete = (Button) findViewById(R.id.repairOpreatorBaseDelete);
		repairOpreatorChargeAdd = (Button) findViewById(R.id.repairOpreatorChargeAdd);
		repairOpreatorUseCard = (Button) findViewById(R.id.repairOpreatorUseCard);
		selectPart = (ImageView) findViewById(R.id.selectPart);
		selectPart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						SelectPartInfoActivity.class);

				startActivityForResult(intent, SELECT_CUSTOMER_INFO);

			}
		});

		customerName = (TextView) findViewById(R.id.customerName);
		customerName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						SelectCustomerActivity.class);

				startActivityForResult(intent, SELECT_CUSTOMER_INFO);
			}
		});

		totalFee = (TextView) findViewById(R.id.totalFee);
		timesFee = (TextView) findViewById(R.id.timesFee);
		transportFee = (TextView) findViewById(R.id.transportFee);
		// Leaving or entering the freight or adjustment field recomputes the amount due.
		transportFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();

			}
		});

		adjustFee = (TextView) findViewById(R.id.adjustFee);
		adjustFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputFormat();
			}
		});

		needPay = (TextView) findViewById(R.id.needPay);

		LinearLayout repairHandler = (LinearLayout) findViewById(R.id.repairHandler);

		LinearLayout repairHandler2 = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.detail_edit_base, null);
		ImageView repairDetailBackToList = (ImageView) repairHandler2
				.findViewById(R.id.repairDetailBackToList);
		// The header back icon returns opResult based on saveFlag, the same as the back key.
		repairDetailBackToList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = OutDepotSaleAddActivity.this.getIntent();
				intent.putExtra("opResult", saveFlag ? "1" : "0");
				setResult(0, intent);

				OutDepotSaleAddActivity.this.finish();

			}
		});
		repairHandler.addView(repairHandler2, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 50)));

		TextView titleText = (TextView) repairHandler2.findViewById(R.id.titleText);
		titleText.setText("销售开单");

		ImageView repairShowDetailList = (ImageView) repairHandler2.findViewById(R.id.repairShowDetailList);
		repairShowDetailList.setImageDrawable(null);

		// Gives the scroll area the screen height minus 180dp, leaving that space for the header
		// and the summary.
		Point outSize = CommonUtils.getScreenSizeWithFallback(this);

		LinearLayout.LayoutParams repairScrollBaseParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, outSize.y
				- CommonUtils.dpToPx(getApplicationContext(), 180.0F));

		repairScrollBase.setLayoutParams(repairScrollBaseParams);

		createBillTime = (TextView) findViewById(R.id.createBillTime);
		createBillTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						DialogSelectDateTimeActivity.class);
				intent.putExtra("datetime", createBillTime.getText().toString());
				startActivityForResult(intent, SELECT_TIME);
			}
		});

		// Charging requires the OutDepotSaleOpenBtnCharge permission. It saves first with the
		// "_showCharge" action, which chains into the depot check.
		repairOpreatorChargeAdd.setOnClickListener(new View.OnClickListener() { // 出库销售单结算

			@Override
			public void onClick(View v) {

				if (!PermissionChecker.checkLoginPermission(OutDepotSaleAddActivity.this, "OutDepotSaleOpenBtnCharge")) {

					Toast.makeText(OutDepotSaleAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}

				saveOutDepotSale("saveOutDepotSale_showCharge");

			}
		});

		// Plain save requires the OutDepotSaleOpenBtnSave permission, and its handler branch only
		// shows a confirmation.
		repairOpreatorBaseSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!PermissionChecker.checkLoginPermission(OutDepotSaleAddActivity.this, "OutDepotSaleOpenBtnSave")) {
					Toast.makeText(OutDepotSaleAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}

				saveOutDepotSale("saveOutDepotSale");

			}
		});

		repairOpreatorBaseDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!PermissionChecker.checkLoginPermission(OutDepotSaleAddActivity.this, "OutDepotSaleBillBtnDelete")) {
					Toast.makeText(OutDepotSaleAddActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return;
				}

				deleteOutDepotSale();
			}
		});

		// The card picker needs the customer id, so it is blocked until a customer is chosen.
		repairOpreatorUseCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (customerName.getTag() == null) {
					Toast.makeText(OutDepotSaleAddActivity.this, "请先选择客户",
							Toast.LENGTH_LONG).show();
					return;
				}

				SelectCardServerPartActivity selectCardServerPartActivity = new SelectCardServerPartActivity(
						handler, OutDepotSaleAddActivity.this,
						OutDepotSaleAddActivity.this, customerName.getTag()
						.toString(), "CUSTOMER_ID");

				UiHelper.showCenteredDialog(selectCardServerPartActivity);

			}
		});

		// Called last, because the handler branch it triggers writes into the views bound above.
		doEditInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = OutDepotSaleAddActivity.this.getIntent();
		setResult(0, intent);
	}

	/**
	 * The back key records opResult from saveFlag, finishes this screen and dismisses open
	 * dialogs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = OutDepotSaleAddActivity.this.getIntent();
			intent.putExtra("opResult", saveFlag ? "1" : "0");
			setResult(0, intent);

			OutDepotSaleAddActivity.this.finish();

			DialogLauncher.dismissDialogs();
		}
		return false;
	}

	/**
	 * Validates the form, serializes the header and every row, and posts them to the server.
	 * afterSaveAction becomes the handler message name, which selects between a plain save and
	 * save-then-charge.
	 */
	public void saveOutDepotSale(final String afterSaveAction) {

		// checkSave runs before inputFormat, so missing header data is reported before any total
		// is computed.
		if (!checkSave()) {
			return;
		}

		if (!inputFormat()) {
			return;
		}

		Map<String, String> map = new LinkedHashMap<String, String>();

		// Empty for a bill that has never been saved, and the saved id otherwise.
		map.put("outDepotSaleId", CheckUtils.toStringOrEmpty(customerName.getTag(R.id.tagOfOutDepotSaleId)));
		map.put("customerId", customerName.getTag().toString());
		map.put("createBillTime", createBillTime.getText().toString());
		map.put("transportFee", transportFee.getText().toString().trim());
		map.put("adjustFee", adjustFee.getText().toString());

		JSONArray partArray = new JSONArray();
		for (int i = 0; i < repairScrollPartContent.getChildCount(); i++) {

			LinearLayout ll = (LinearLayout) repairScrollPartContent.getChildAt(i);

			Spinner depotHouse = (Spinner) ll.findViewById(R.id.depotHouse);
			EditText partInfoName = (EditText) ll.findViewById(R.id.partInfoName);
			EditText partInfoPrice = (EditText) ll.findViewById(R.id.partInfoPrice);
			EditText partInfoNumber = (EditText) ll.findViewById(R.id.partInfoNumber);
			EditText partInfoDiscount = (EditText) ll
					.findViewById(R.id.partInfoDiscount);
			EditText remark = (EditText) ll.findViewById(R.id.remark);

			// Order of strRes is repair ids, repair names, sale ids, sale names, as returned by
			// getRepairIds.
			String[] strRes = getRepairIds(ll);

			RepairPartInfo repairPartInfo = (RepairPartInfo) ll.getTag(R.id.tagOfOutDepotSaleId);

			// Hidden ids come from the row's RepairPartInfo, while the visible values come from
			// the fields. The depot is the selected spinner view's tag, which checkSave has
			// already confirmed is present.
			partArray.add(new JSONObject()
							.element("urgentPartInfoId",
									repairPartInfo.getUrgentPartInfoId())
							.element("cardServerPartId",
									repairPartInfo.getCardServerPartId())
							.element("depotHouseId",
									depotHouse.getSelectedView().getTag()
											.toString())
							.element("partInfoId",
									repairPartInfo.getPartInfoId())
							.element("partInfoName",
									partInfoName.getText().toString())
							.element("price", partInfoPrice.getText().toString())
							.element("number",
									partInfoNumber.getText().toString())
							.element("discount",
									partInfoDiscount.getText().toString())
							.element("repairPersonId", strRes[0])
							.element("repairPersonName", strRes[1])
							.element("salePersonId", strRes[2])
							.element("salePersonName", strRes[3])
							.element("remark",
									CheckUtils.toStringOrEmpty(remark.getText()))

			);

		}

		map.put("partArray", partArray.toString());

		if (CheckUtils.tryLock()) {
			return;
		}
		PermissionChecker.showLoadingDelayed(OutDepotSaleAddActivity.this);
		AnsynHttpRequest
				.requestByPost(
						OutDepotSaleAddActivity.this,
						"androidCommon_ajaxSaveOutDepotSale",
						new ObserverCallBack() {

							@Override
							public void back(String res) {
								CheckUtils.unlock();
								PermissionChecker.hideLoading(OutDepotSaleAddActivity.this);
								JSONObject jo = JSONObject.fromObject(res);

								if (jo != null && (jo.get("key").equals("1") || jo.get("key").equals("0"))) {

									// The returned id is stored before the message is sent, so a
									// following charge check or delete uses the saved bill.
									if (jo.get("key").equals("1")) { // 表示保存成功，同时返回值
										customerName.setTag(R.id.tagOfOutDepotSaleId,
												jo.get("value").toString());
									}

									Message msg = new Message();
									msg.obj = afterSaveAction;

									Bundle bundle = new Bundle();
									bundle.putString("key", jo.get("key").toString());
									bundle.putString("value", jo.get("value").toString());

									msg.setData(bundle);

									handler.sendMessage(msg);
								}
							}
						}, map
				);
	}

	/**
	 * Opens the person dialog with the handler and the person JSON of curSelectLinerLayOut.
	 */
	public void showSelectRepairAndSalePerson() {

		SelectRepairAndSalePersonActivity selectRepairAndSalePersonActivity = new SelectRepairAndSalePersonActivity(
				handler, this, this,
				(JSONObject) curSelectLinerLayOut
						.getTag(R.id.tagOfDiscount));

		UiHelper.showCenteredDialog(selectRepairAndSalePersonActivity);
	}

	/**
	 * Depot list adapter. Each view is a new TextView whose tag is the depot id, and checkSave and
	 * saveOutDepotSale read that tag back through getSelectedView.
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
		public View getView(int position, View arg1, ViewGroup arg2) {
			Map<String, Object> souceArray = depotHouseListMap.get(position);

			TextView textView = new TextView(OutDepotSaleAddActivity.this);
			// The id tag is what identifies the chosen depot. The placeholder entry's empty id
			// marks no selection.
			textView.setTag(souceArray.get("id").toString());
			textView.setText(souceArray.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(OutDepotSaleAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.textColor2);

			return textView;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}
	}

}
