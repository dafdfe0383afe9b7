/*
 * Shows one repair bill as a read-only detail screen, with its text fields, fee totals, service,
 * part and other rows, and three groups of photos. onCreate binds every view, computes the shared
 * image cell size and builds the title bar and a message popup. It then calls doEditInit, which
 * posts the bill id to the server; the reply reaches the main thread through handler, which fills
 * the fields, inflates one row per array entry and starts a background download for each photo.
 * Each download thread puts its bitmap into imageMap, tags the target view with its URL and
 * messages handler, which looks the view up by that tag to show the image.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.OtherInfo;
import com.ralralia.form.RepairPartInfo;
import com.ralralia.form.ServerItem;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;
import com.ralralia.view.TFlowLayout;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * View fields are bound once in onCreate before doEditInit runs; handler and the add methods write
 * into them and assume they are already set.
 */
public class RepairRegisterStaticActivity extends BaseActivity {
    /**
     * Side length in pixels of each square photo cell, set in onCreate as (screen width - 80) / 3,
     * e.g. (1080 - 80) / 3 = 333 after integer division. Being static, it holds whatever the
     * latest onCreate computed.
     */
    private static int IMAGE_WIDTH;
    private static int DELETE_BTN_HEIGHT;
    String defaultRepairType = "";
    String defaultRecevier = "";
    /**
     * Filled from the "repairRegisterId" intent extra in doEditInit; each popup button refuses to
     * open the message screen while this is empty.
     */
    String repairRegisterId = "";
    Boolean saveFlag = false;
    TextView mileNumber;
    TextView deliverName;
    TextView deliverTelephone;
    TextView faultReport;
    TextView repairAdvice;
    TextView remark;
    TextView printRemark;
    TextView plateNo;
    TextView repairTypeSpinner;
    TextView accepterSpinner;
    LinearLayout repairScrollOtherContent;
    LinearLayout repairScrollPartContent;
    LinearLayout repairScrollServerContent;
    LinearLayout repairRegisterStaticCon;
    ImageView takePhoto;
    TFlowLayout carInfoImageListBefore;
    TFlowLayout carInfoImageListCenter;
    TFlowLayout carInfoImageListAfter;
    /**
     * Written by download threads and read by the main thread in handler, hence the synchronized
     * wrapper; keys are the plain image URLs (without size parameters), values are the decoded
     * bitmaps.
     */
    Map<String, Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /**
     * Assigned each time the base-message button is clicked; every button inside the popup
     * dismisses it before doing anything else.
     */
    PopupWindow popupWindow;
    WebView webView;
    Button repairOpreatorBaseMessage;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread; both message kinds are told apart only by the string in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent from the doEditInit callback with key "1" or "0" in the data bundle.
            if (msg.obj.equals("ajaxQueryOneRepairRegisterStatic")) {
                // The value text is shown as a toast verbatim and the detail fields stay as the
                // layout left them.
                if (!"1".equals(msg.getData().getString("key"))) {
                    Toast.makeText(getApplicationContext(), msg.getData().getString("value"), Toast.LENGTH_LONG).show();
                    PermissionChecker.hideLoading(RepairRegisterStaticActivity.this);
                    return;
                }
                //加载单据详细信息
                JSONObject json = JSONObject.fromObject(msg.getData().getString("value"));
                // A payload without a bill id skips all filling but still reaches the loaded toast
                // and hideLoading below.
                if (!json.optString("repairRegisterId", "").equals("")) {
                    //这里还要设置隐藏域
                    plateNo.setText(json.optString("plateNo", ""));
                    // The plate text view also carries the car id as its tag.
                    plateNo.setTag(json.optString("carInfoId", ""));
                    // The type, accepter and work group fields show the raw id strings sent by the
                    // server; no lookup to a display name happens here.
                    TextView repairType = (TextView) findViewById(R.id.repair_type_spinner);
                    repairType.setText(json.optString("repairTypeId", ""));
                    TextView billAccepter = (TextView) findViewById(R.id.bill_accepter_spinner);
                    billAccepter.setText(json.optString("accepterId", ""));
                    TextView workgroup = (TextView) findViewById(R.id.workgroup_spinner);
                    workgroup.setText(json.optString("workGroupId", ""));
                    TextView createBillTime = (TextView) findViewById(R.id.create_bill_time);
                    createBillTime.setText(json.optString("createBillTime"));
                    // Unlike its neighbours this uses getString, which in json-lib throws when the
                    // key is missing, so the payload must carry "mileNumber".
                    mileNumber.setText(json.getString("mileNumber"));
                    deliverName.setText(json.optString("deliverName", ""));
                    deliverTelephone.setText(json.optString("deliverTelephone", ""));
                    faultReport.setText(json.optString("faultReport", ""));
                    repairAdvice.setText(json.optString("repairAdvice", ""));
                    remark.setText(json.optString("remark", ""));
                    printRemark.setText(json.optString("printRemark", ""));
                    //服务、配件、其他的相关金额合计
                    TextView serverFee = (TextView) findViewById(R.id.server_fee_total);
                    serverFee.setText(json.optString("serverFee"));
                    TextView partFee = (TextView) findViewById(R.id.part_fee_total);
                    partFee.setText(json.optString("partFee"));
                    TextView otherFee = (TextView) findViewById(R.id.other_fee_total);
                    otherFee.setText(json.optString("otherFee"));
                    TextView totalFee = (TextView) findViewById(R.id.total_fee_total);
                    totalFee.setText(json.optString("totalFee"));
                    TextView timesFee = (TextView) findViewById(R.id.times_fee_total);
                    timesFee.setText(json.optString("timesFee"));
                    TextView adjustFee = (TextView) findViewById(R.id.adjust_fee_total);
                    adjustFee.setText(json.optString("adjustFee"));
                    TextView needPay = (TextView) findViewById(R.id.need_pay_total);
                    needPay.setText(json.optString("needPay"));
                    TextView billState = (TextView) findViewById(R.id.repair_bill_state);
                    // The state and debt values get a fixed Chinese label prefix in front of the
                    // server text.
                    billState.setText("单据状态：" + json.optString("billState", ""));
                    TextView debtFee = (TextView) findViewById(R.id.part_info_item_debt_fee);
                    debtFee.setText("欠款：" + json.optString("debtFee", ""));

                    // getJSONArray throws when the key is absent, so all six arrays read in this
                    // block must exist whenever a bill id is present, even if empty.
                    JSONArray serverArray = json.getJSONArray("serverArray");
                    for (int i = 0; i < serverArray.size(); i++) {
                        JSONObject tmpServer = serverArray.getJSONObject(i);
                        // Each numeric field goes through new BigDecimal(String); an empty or
                        // non-numeric string throws NumberFormatException, which leaves
                        // handleMessage before hideLoading is reached.
                        ServerItem server = new ServerItem(
                                tmpServer.getString("repairAttributeId"),
                                tmpServer.getString("cardServerPartId"),
                                tmpServer.getString("serverItemId"),
                                tmpServer.getString("serverItemName"),
                                new BigDecimal(tmpServer.getString("workPrice")),
                                new BigDecimal(tmpServer.getString("workTime")),
                                new BigDecimal(tmpServer.getString("coupon")),
                                new BigDecimal(tmpServer.getString("discount")),
                                tmpServer.getString("repairPersonId"),
                                tmpServer.getString("repairPersonName"),
                                tmpServer.getString("salePersonId"),
                                tmpServer.getString("salePersonName"),
                                tmpServer.getString("remark"));
                        // Only service items get reCul before their row is built; parts and others
                        // go straight to their add methods.
                        server.reCul();
                        addServerItem(server);
                    }
                    JSONArray partArray = json.getJSONArray("partArray");
                    for (int i = 0; i < partArray.size(); i++) {
                        JSONObject tmpPart = partArray.getJSONObject(i);
                        // Every part key except "unit" is required; "unit" falls back to an empty
                        // string.
                        RepairPartInfo part = new RepairPartInfo(
                                "",
                                tmpPart.getString("repairAttributeName"),
                                tmpPart.getString("urgentPartInfoId"),
                                tmpPart.getString("cardServerPartId"),
                                tmpPart.getString("depotHouseId"),
                                tmpPart.getString("depotHouseName"),
                                tmpPart.getString("partInfoId"),
                                tmpPart.getString("partInfoName"),
                                tmpPart.optString("unit", ""),
                                new BigDecimal(tmpPart.getString("salePrice")),
                                new BigDecimal(tmpPart.getString("number")),
                                new BigDecimal(tmpPart.getString("coupon")),
                                new BigDecimal(tmpPart.getString("discount")),
                                tmpPart.getString("takePersonName"),
                                tmpPart.getString("repairPersonId"),
                                tmpPart.getString("repairPersonName"),
                                tmpPart.getString("salePersonId"),
                                tmpPart.getString("salePersonName"),
                                tmpPart.getString("remark"));
                        addPartInfo(part);
                    }
                    JSONArray otherArray = json.getJSONArray("otherArray");
                    for (int i = 0; i < otherArray.size(); i++) {
                        JSONObject tmpOther = otherArray.getJSONObject(i);
                        // Two constructor slots are filled with empty strings; every other key,
                        // including oldId and payType, must be present.
                        OtherInfo other = new OtherInfo("",
                                tmpOther.getString("payType"),
                                tmpOther.getString("oldId"),
                                tmpOther.getString("otherInfoId"),
                                "",
                                tmpOther.getString("otherInfoName"),
                                new BigDecimal(tmpOther.getString("price")),
                                new BigDecimal(tmpOther.getString("number")),
                                new BigDecimal(tmpOther.getString("coupon")),
                                new BigDecimal(tmpOther.getString("discount")),
                                tmpOther.getString("repairPersonId"),
                                tmpOther.getString("repairPersonName"),
                                tmpOther.getString("salePersonId"),
                                tmpOther.getString("salePersonName"),
                                tmpOther.getString("remark"));
                        addOtherInfo(other);
                    }
                    // The three photo groups map one-to-one onto the three flow layouts below.
                    JSONArray imageArrayBefore = json.getJSONArray("imageArrayBefore");
                    JSONArray imageArray = json.getJSONArray("imageArray");
                    JSONArray imageArrayAfter = json.getJSONArray("imageArrayAfter");
                    // Each layout is emptied before refilling, so reloading the bill does not
                    // duplicate photo cells.
                    carInfoImageListBefore.removeAllViews();
                    // For a name such as abc.jpg and a width of 333, the thumbnail is fetched from
                    // download URL + "?name=abc.jpg&type=center&width=333", while the plain
                    // "?name=abc.jpg" URL becomes the view's tag and click target. The empty cell
                    // is added before the download starts, so cell order follows array order
                    // whatever order the downloads finish in.
                    for (int i = 0; i < imageArrayBefore.size(); i++) {
                        try {
                            ImageView img = new ImageView(RepairRegisterStaticActivity.this);
                            addImage(carInfoImageListBefore, img);
                            getImageFromURL(img,
                                    SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imageArrayBefore.getString(i),
                                    SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imageArrayBefore.getString(i) + "&type=center&width=" + IMAGE_WIDTH,
                                    IMAGE_WIDTH
                            );
                        } catch (Exception e) {
                            // Errors here come from building the URLs or adding the cell; the
                            // thread body catches its own failures.
                            e.printStackTrace();
                            Toast.makeText(RepairRegisterStaticActivity.this, "获取照片失败", Toast.LENGTH_SHORT).show();
                            // Returning skips the remaining photos and groups as well as the
                            // loaded toast and hideLoading after the loop.
                            return;
                        }
                    }
                    // Same procedure as the first group, for the second photo array.
                    carInfoImageListCenter.removeAllViews();
                    for (int i = 0; i < imageArray.size(); i++) {
                        try {
                            ImageView img = new ImageView(RepairRegisterStaticActivity.this);
                            addImage(carInfoImageListCenter, img);
                            getImageFromURL(img,
                                    SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imageArray.getString(i),
                                    SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imageArray.getString(i) + "&type=center&width=" + IMAGE_WIDTH,
                                    IMAGE_WIDTH
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RepairRegisterStaticActivity.this, "获取照片失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Same procedure again for the third photo array.
                    carInfoImageListAfter.removeAllViews();
                    for (int i = 0; i < imageArrayAfter.size(); i++) {
                        try {
                            ImageView img = new ImageView(RepairRegisterStaticActivity.this);
                            addImage(carInfoImageListAfter, img);
                            getImageFromURL(img,
                                    SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imageArrayAfter.getString(i),
                                    SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imageArrayAfter.getString(i) + "&type=center&width=" + IMAGE_WIDTH,
                                    IMAGE_WIDTH
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RepairRegisterStaticActivity.this, "获取照片失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Reached after a full fill and also when the payload had no bill id.
                NavigationUtils.showLoadedToast(getApplicationContext());
                PermissionChecker.hideLoading(RepairRegisterStaticActivity.this);
            }
            // Sent by each download thread after its bitmap is stored in imageMap and its view is
            // tagged.
            if (msg.obj.equals("getImageFromURL")) {
                String url = msg.getData().getString("url");
                // findViewWithTag searches the descendants of this container, so the photo layouts
                // must sit inside it; if two photos share one URL, the first matching view found
                // gets the bitmap.
                ImageView imageView = (ImageView) repairRegisterStaticCon.findViewWithTag(url);
                // The bitmap is the full decoded image; the fixed square layout params from
                // addImage bound how large it is drawn.
                imageView.setImageBitmap((Bitmap) imageMap.get(url));
                // A tap hands the plain, unsized URL to ACTION_VIEW, so whichever installed app
                // handles that URI shows the image.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });
            }
        }
    };

    /**
     * Wraps the image in a vertical cell of IMAGE_WIDTH by IMAGE_WIDTH with 20-pixel left and top
     * margins (raw pixels, not dp), and gives the image the same size so it fills the cell.
     */
    private void addImage(TFlowLayout parentView, ImageView img) {
        LinearLayout cell = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
        layoutParams.leftMargin = 20;
        layoutParams.topMargin = 20;
        cell.setLayoutParams(layoutParams);
        cell.setOrientation(LinearLayout.VERTICAL);
        img.setLayoutParams(new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH));
        cell.addView(img);
        parentView.addView(cell);
    }

    /**
     * Inflates one "other" row, fills its text, attaches the entity and a person JSON as tags,
     * appends it to repairScrollOtherContent and numbers it.
     */
    public void addOtherInfo(OtherInfo info) {
        LinearLayout other = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.repair_register_other_info_item, null);
        TextView paytype = (TextView) other.findViewById(R.id.other_info_item_paytype);
        TextView otherId = (TextView) other.findViewById(R.id.other_info_item_index);
        TextView otherInfoName = (TextView) other.findViewById(R.id.other_info_item_name);
        TextView otherInfoPrice = (TextView) other.findViewById(R.id.other_info_item_sale_price);
        TextView otherInfoNumber = (TextView) other.findViewById(R.id.other_info_item_number);
        TextView otherInfoTotal = (TextView) other.findViewById(R.id.other_info_item_total);
        TextView otherInfoCoupon = (TextView) other.findViewById(R.id.other_info_item_coupon);
        TextView otherInfoDiscount = (TextView) other.findViewById(R.id.other_info_item_discount);
        TextView otherInfoAfterDiscount = (TextView) other.findViewById(R.id.other_info_item_afterdiscount);
        TextView otherInfoRepairPerson = (TextView) other.findViewById(R.id.other_info_item_repairperson);
        TextView otherInfoSalePerson = (TextView) other.findViewById(R.id.other_info_item_saleperson);
        TextView otherInfoRemark = (TextView) other.findViewById(R.id.other_info_item_remark);
        paytype.setText(info.getPayType());
        otherInfoName.setText(info.getName());
        otherInfoPrice.setText(info.getPrice().toString());
        otherInfoNumber.setText(info.getNumber().toString());
        otherInfoTotal.setText(info.getTotal().toString());
        otherInfoCoupon.setText(info.getCoupon().toString());
        otherInfoDiscount.setText(info.getDiscount().toString());
        otherInfoAfterDiscount.setText(info.getAfterDiscount().toString());
        // The entity goes under R.id.other_info_entity, the same key the part and service rows
        // use.
        other.setTag(R.id.other_info_entity, info);
        JSONArray repairArray = new JSONArray();
        JSONArray saleArray = new JSONArray();
        // Ids and names are parallel comma-separated lists, paired by position. There must be at
        // least as many names as ids. String.split drops trailing empty entries, so "a,b," gives
        // two ids; name lists keep them, so "A,B," gives three names.
        String[] repairPersonId = info.getRepairPersonId().split(",");
        String[] repairPersonName = info.getRepairPersonName().split(",", -1);
        String[] salePersonId = info.getSalePersonId().split(",");
        String[] salePersonName = info.getSalePersonName().split(",", -1);
        // Example: ids "7,,9" and names "A,,C" give {7, A} and {9, C}; the blank middle id is
        // skipped without shifting the pairing, because both lists are indexed by the same i. An
        // empty id string splits to one blank entry and yields an empty array.
        for (int i = 0; i < repairPersonId.length; i++) {
            if (CheckUtils.hasText(repairPersonId[i])) {
                repairArray.add(new JSONObject().element("id", repairPersonId[i]).element("fullName", repairPersonName[i] == null ? "" : repairPersonName[i]));
            }
        }
        for (int i = 0; i < salePersonId.length; i++) {
            if (CheckUtils.hasText(salePersonId[i])) {
                saleArray.add(new JSONObject().element("id", salePersonId[i]).element("fullName", salePersonName[i] == null ? "" : salePersonName[i]));
            }
        }
        // The person tag has the form {"repairArray":[{"id","fullName"}...],"saleArray":[...]}.
        other.setTag(R.id.other_info_person, new JSONObject().element("repairArray", repairArray).element("saleArray", saleArray));
        // The person text views show the raw comma-separated name strings, not the filtered
        // arrays.
        otherInfoRepairPerson.setText(info.getRepairPersonName());
        otherInfoSalePerson.setText(info.getSalePersonName());
        otherInfoRemark.setText(info.getRemark());
        repairScrollOtherContent.addView(other);
        // Numbering happens after addView, so the first row gets 1 and each new row gets the
        // current row count.
        otherId.setText(String.valueOf(repairScrollOtherContent.getChildCount()));
    }

    /**
     * Builds one part row the same way addOtherInfo builds an "other" row, adding card type and
     * depot columns, then appends it to repairScrollPartContent.
     */
    public void addPartInfo(RepairPartInfo info) {
        LinearLayout part = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.repair_register_part_info_item, null);
        TextView cardType = (TextView) part.findViewById(R.id.part_info_item_card_type);
        TextView repairAttribute = (TextView) part.findViewById(R.id.part_info_item_repair_attribute);
        TextView depotHouse = (TextView) part.findViewById(R.id.part_info_item_depot_house);
        TextView partInfoIndex = (TextView) part.findViewById(R.id.part_info_item_index);
        TextView partInfoName = (TextView) part.findViewById(R.id.part_info_item_name);
        TextView partInfoPrice = (TextView) part.findViewById(R.id.part_info_item_sale_price);
        TextView partInfoNumber = (TextView) part.findViewById(R.id.part_info_item_number);
        TextView partInfoTotal = (TextView) part.findViewById(R.id.part_info_item_total);
        TextView partInfoCoupon = (TextView) part.findViewById(R.id.part_info_item_coupon);
        TextView partInfoDiscount = (TextView) part.findViewById(R.id.part_info_item_discount);
        TextView partInfoAfterDiscount = (TextView) part.findViewById(R.id.part_info_item_afterdiscount);
        TextView part_info_item_takeperson = (TextView) part.findViewById(R.id.part_info_item_takeperson);
        TextView partInfoRepairPerson = (TextView) part.findViewById(R.id.part_info_item_repairperson);
        TextView partInfoSalePerson = (TextView) part.findViewById(R.id.part_info_item_saleperson);
        TextView partInfoRemark = (TextView) part.findViewById(R.id.part_info_item_remark);
        repairAttribute.setText(info.getRepairAttributeId());
        // An empty card id shows the first label and any non-empty card id shows the second.
        cardType.setText(CheckUtils.isEmpty(info.getCardServerPartId()) ? "客付" : "计次");
        depotHouse.setText(info.getDepotHouseName());
        // The part name is shown with its spaces stripped by CheckUtils.removeSpaces.
        partInfoName.setText(CheckUtils.removeSpaces(info.getName()));
        partInfoPrice.setText(info.getSalePrice().toString());
        partInfoNumber.setText(info.getNumber().toString());
        partInfoTotal.setText(info.getTotal().toString());
        partInfoCoupon.setText(info.getCoupon().toString());
        partInfoDiscount.setText(info.getDiscount().toString());
        partInfoAfterDiscount.setText(info.getAfterDiscount().toString());
        part.setTag(R.id.other_info_entity, info);
        JSONArray repairArray = new JSONArray();
        JSONArray saleArray = new JSONArray();
        // Same split rule as in addOtherInfo: id lists drop trailing empty entries and name lists
        // keep them, so there must be at least as many names as ids.
        String[] repairPersonId = info.getRepairPersonId().split(",");
        String[] repairPersonName = info.getRepairPersonName().split(",", -1);
        String[] salePersonId = info.getSalePersonId().split(",");
        String[] salePersonName = info.getSalePersonName().split(",", -1);
        for (int i = 0; i < repairPersonId.length; i++) {
            if (CheckUtils.hasText(repairPersonId[i])) {
                repairArray.add(new JSONObject().element("id", repairPersonId[i]).element("fullName", repairPersonName[i] == null ? "" : repairPersonName[i]));
            }
        }
        for (int i = 0; i < salePersonId.length; i++) {
            if (CheckUtils.hasText(salePersonId[i])) {
                saleArray.add(new JSONObject().element("id", salePersonId[i]).element("fullName", salePersonName[i] == null ? "" : salePersonName[i]));
            }
        }
        // Same {"repairArray","saleArray"} tag layout as the "other" rows.
        part.setTag(R.id.other_info_person, new JSONObject().element("repairArray", repairArray).element("saleArray", saleArray));
        part_info_item_takeperson.setText(info.getTakePersonId());
        partInfoRepairPerson.setText(info.getRepairPersonName());
        partInfoSalePerson.setText(info.getSalePersonName());
        partInfoRemark.setText(info.getRemark());
        repairScrollPartContent.addView(part);
        // Index set after addView, so it equals this row's 1-based position.
        partInfoIndex.setText(String.valueOf(repairScrollPartContent.getChildCount()));
    }

    /**
     * Builds one service row from the static service layout, with the same card-type rule, the
     * person-tag layout and 1-based numbering used for parts, and appends it to
     * repairScrollServerContent.
     */
    public void addServerItem(ServerItem item) {
        LinearLayout server = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.repair_registerstatic_server_item, null);
        TextView cardType = (TextView) server.findViewById(R.id.server_item_card_type);
        TextView serverItems = (TextView) server.findViewById(R.id.server_item_index);
        TextView serverItemName = (TextView) server.findViewById(R.id.server_item_name);
        TextView serverItemPrice = (TextView) server.findViewById(R.id.server_item_work_price);
        TextView serverItemTime = (TextView) server.findViewById(R.id.server_item_work_time);
        TextView serverItemFee = (TextView) server.findViewById(R.id.server_item_work_fee);
        TextView serverItemCoupon = (TextView) server.findViewById(R.id.server_item_coupon);
        TextView serverItemDiscount = (TextView) server.findViewById(R.id.server_item_discount);
        TextView serverItemAfterDiscount = (TextView) server.findViewById(R.id.server_item_afterdiscount);
        TextView serverItemRepairPerson = (TextView) server.findViewById(R.id.server_item_repair_person);
        TextView serverItemSalePerson = (TextView) server.findViewById(R.id.server_item_sale_person);
        TextView serverItemRemark = (TextView) server.findViewById(R.id.server_item_remark);
        // An empty card id shows the first label and any non-empty card id shows the second.
        cardType.setText(CheckUtils.isEmpty(item.getCardServerPartId()) ? "客付" : "计次");
        server.setTag(R.id.other_info_entity, item);
        serverItemName.setText(item.getName());
        serverItemTime.setText(item.getWorkTime().toString());
        serverItemPrice.setText(item.getWorkPrice().toString());
        serverItemFee.setText(item.getWorkFee().toString());
        serverItemCoupon.setText(item.getCoupon().toString());
        serverItemDiscount.setText(item.getDiscount().toString());
        serverItemAfterDiscount.setText(item.getAfterDiscount().toString());
        JSONArray repairArray = new JSONArray();
        JSONArray saleArray = new JSONArray();
        // Same positional pairing of ids and names as the other two row builders.
        String[] repairPersonId = item.getRepairPersonId().split(",");
        String[] repairPersonName = item.getRepairPersonName().split(",", -1);
        String[] salePersonId = item.getSalePersonId().split(",");
        String[] salePersonName = item.getSalePersonName().split(",", -1);
        for (int i = 0; i < repairPersonId.length; i++) {
            if (CheckUtils.hasText(repairPersonId[i])) {
                repairArray.add(new JSONObject().element("id", repairPersonId[i]).element("fullName", repairPersonName[i] == null ? "" : repairPersonName[i]));
            }
        }
        for (int i = 0; i < salePersonId.length; i++) {
            if (CheckUtils.hasText(salePersonId[i])) {
                saleArray.add(new JSONObject().element("id", salePersonId[i]).element("fullName", salePersonName[i] == null ? "" : salePersonName[i]));
            }
        }
        server.setTag(R.id.other_info_person, new JSONObject().element("repairArray", repairArray).element("saleArray", saleArray));
        serverItemRepairPerson.setText(item.getRepairPersonName());
        serverItemSalePerson.setText(item.getSalePersonName());
        serverItemRemark.setText(item.getRemark());
        repairScrollServerContent.addView(server);
        // Numbered after addView, so rows are 1, 2, 3 in arrival order.
        serverItems.setText(String.valueOf(repairScrollServerContent.getChildCount()));
    }

    /**
     * Sends the bill id from the intent to the server and routes the reply to handler; the loading
     * indicator started here is hidden by handler or by the failure runnable.
     */
    public void doEditInit() {
        Intent intent = getIntent();
        // A missing extra leaves this null, which the popup buttons' isEmpty check also rejects.
        repairRegisterId = intent.getStringExtra("repairRegisterId");
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("repairRegisterId", repairRegisterId);
        PermissionChecker.showLoadingDelayed(RepairRegisterStaticActivity.this);
        // All UI work in the callback goes through handler, whichever thread the callback runs on.
        AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneRepairRegisterStatic",
                new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        JSONObject json = JSONObject.fromObject(result);
                        if (json == null)
                            return;
                        // Key "1" carries data; key "0" carries refusal text, which the handler
                        // shows. Any other key hides the loading indicator and shows an error.
                        if ("1".equals(json.get("key")) || "0".equals(json.get("key"))) {
                            //加载单据详细信息
                            Message msg1 = new Message();
                            msg1.obj = "ajaxQueryOneRepairRegisterStatic";
                            Bundle b1 = new Bundle();
                            // The value is passed on as text; for key "1" it is the bill JSON that
                            // handleMessage parses again.
                            b1.putString("key", json.get("key").toString());
                            b1.putString("value", json.get("value").toString());
                            msg1.setData(b1);
                            handler.sendMessage(msg1);
                        } else {
                            // Posted to handler so the loading indicator and toast are touched on
                            // the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PermissionChecker.hideLoading(RepairRegisterStaticActivity.this);
                                    Toast.makeText(RepairRegisterStaticActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }, map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content must be set before any findViewById, and every field must be bound before
        // doEditInit, whose reply writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_register_static);
        DELETE_BTN_HEIGHT = CommonUtils.scaleByDpi(this, 0);
        // Computed here, before any photo cell or thumbnail URL is built, since both read it.
        IMAGE_WIDTH = (CommonUtils.getScreenSizeWithFallback(this).x - 80) / 3;
        takePhoto = (ImageView) findViewById(R.id.take_photo);
        repairOpreatorBaseMessage = (Button) findViewById(R.id.repair_operator_base_message);
        repairRegisterStaticCon = (LinearLayout) findViewById(R.id.repair_register_static_con);
        repairScrollServerContent = (LinearLayout) findViewById(R.id.repair_scroll_server_content);
        repairScrollPartContent = (LinearLayout) findViewById(R.id.repair_scroll_part_content);
        repairScrollOtherContent = (LinearLayout) findViewById(R.id.repair_scroll_other_content);
        mileNumber = (TextView) findViewById(R.id.input_carinfo_milenumber);
        deliverName = (TextView) findViewById(R.id.input_deliver_name);
        deliverTelephone = (TextView) findViewById(R.id.input_deliver_telephone);
        faultReport = (TextView) findViewById(R.id.input_fault_report);
        repairAdvice = (TextView) findViewById(R.id.input_repair_advice);
        remark = (TextView) findViewById(R.id.input_remark);
        printRemark = (TextView) findViewById(R.id.input_print_remark);
        repairTypeSpinner = (TextView) findViewById(R.id.repair_type_spinner);
        accepterSpinner = (TextView) findViewById(R.id.bill_accepter_spinner);
        plateNo = (TextView) findViewById(R.id.plate_no);
        carInfoImageListBefore = (TFlowLayout) findViewById(R.id.car_info_image_list_before);
        carInfoImageListCenter = (TFlowLayout) findViewById(R.id.car_info_image_list_center);
        carInfoImageListAfter = (TFlowLayout) findViewById(R.id.car_info_image_list_after);

        LinearLayout titlebarCon = (LinearLayout) findViewById(R.id.titlebar_con);
        LinearLayout custom = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.titlebar, null);
        // The inflated title bar fills the width at a height of 50 scaled by density.
        titlebarCon.addView(custom, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
        ImageView iv_return = (ImageView) custom.findViewById(R.id.titlebar_back);
        iv_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RepairRegisterStaticActivity.this.finish();
            }
        });
        TextView title = custom.findViewById(R.id.titlebar_title);
        title.setText("维修详情");
        ImageView openSaveBaseMessage = custom.findViewById(R.id.titlebar_image_custom);
        // The custom action icon is cleared, so the title bar shows only back and the title.
        openSaveBaseMessage.setImageDrawable(null);

        ScrollView scrollView = (ScrollView) findViewById(R.id.repair_register_static_scroll_view);
        Point mPoint = CommonUtils.getScreenSizeWithFallback(this);
        // Height is the screen height minus 100 dp, e.g. 1920 - 300 = 1620 pixels at a density of
        // 3.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mPoint.y - CommonUtils.dpToPx(getApplicationContext(), 100.0F)));

        // Builds three fresh buttons on every click and shows them in a popup; each one needs a
        // non-empty repairRegisterId and opens TemplateMessageSendActivity with its own "type"
        // extra and the bill id.
        repairOpreatorBaseMessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Map<String, String> map = (Map<String, String>) v.getTag();
                Button btn_send_finish = new Button(getApplicationContext());
                btn_send_finish.setText("完工消息");
                btn_send_finish.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // popupWindow is assigned below once the popup is shown, and these buttons
                        // can only be pressed after that, so the field is set by then.
                        popupWindow.dismiss();
                        if (CheckUtils.isEmpty(repairRegisterId)) {
                            Toast.makeText(RepairRegisterStaticActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(RepairRegisterStaticActivity.this, TemplateMessageSendActivity.class);
                        intent.putExtra("type", "WORKOVER_MESSAGE");
                        intent.putExtra("id", repairRegisterId);
                        startActivity(intent);
                    }
                });
                Button btn_send_settle = new Button(getApplicationContext());
                btn_send_settle.setText("结算消息");
                btn_send_settle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if (CheckUtils.isEmpty(repairRegisterId)) {
                            Toast.makeText(RepairRegisterStaticActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(RepairRegisterStaticActivity.this, TemplateMessageSendActivity.class);
                        intent.putExtra("type", "REPAIR_CHARGE_MESSAGE");
                        intent.putExtra("id", repairRegisterId);
                        startActivity(intent);
                    }
                });
                Button btn_send_order = new Button(getApplicationContext());
                btn_send_order.setText("维修单详情");
                btn_send_order.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if (CheckUtils.isEmpty(repairRegisterId)) {
                            Toast.makeText(RepairRegisterStaticActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(RepairRegisterStaticActivity.this, TemplateMessageSendActivity.class);
                        intent.putExtra("type", "BILL_DETAIL_MESSAGE_REPAIR");
                        intent.putExtra("id", repairRegisterId);
                        startActivity(intent);
                    }
                });
                // The returned window is kept so the button handlers above can dismiss it.
                popupWindow = UiHelper.showButtonListPopup(20, RepairRegisterStaticActivity.this,
                        getApplicationContext(), btn_send_finish, btn_send_settle, btn_send_order);
            }
        });
        // Called last, after the title bar, scroll view and popup wiring are in place.
        doEditInit();
    }

    /**
     * Starts one new thread per image that POSTs to sizedUrl with a 10-second connect and 5-second
     * read timeout. On HTTP 200 it decodes the body, stores the bitmap under url and messages
     * handler; on any other status or any exception nothing is posted and the cell stays empty.
     */
    public void getImageFromURL(
            final ImageView imgView,
            final String url,
            final String sizedUrl,
            final int newWidth
    ) throws Exception {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL urlConnection = new URL(sizedUrl);
                    connection = (HttpURLConnection) urlConnection.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(5000);
                    connection.connect();
                    // Only status 200 is handled; any other code falls through to the disconnect
                    // in finally.
                    if (connection.getResponseCode() == 200) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 1; // default
                        InputStream inputStream = connection.getInputStream();
                        // decodeStream gives null when the body is not a decodable image, so the
                        // getWidth call below then throws and is caught, leaving the cell empty.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        int currentWidth = bitmap.getWidth();
                        int currentHeight = bitmap.getHeight();
                        int newHeight = newWidth * currentHeight / currentWidth;

                        // 设置变量，在主线程中展示
                        imgView.setTag(url);
                        imageMap.put(url, bitmap);
                        Message msg = new Message();
                        msg.obj = "getImageFromURL";
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putInt("newWidth", IMAGE_WIDTH);
                        bundle.putInt("newHeight", IMAGE_WIDTH);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, releasing the connection in both cases.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

}
