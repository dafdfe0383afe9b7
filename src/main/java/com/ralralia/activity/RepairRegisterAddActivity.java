/*
 * Drives the screen that creates or edits one repair bill. It loads option lists and any existing
 * bill from the server, lets the user pick a car and add labour, part and extra-fee rows, keeps
 * the fee totals current, and sends the bill to be saved, completed or deleted. Each server reply
 * is turned into a Message whose obj string selects a branch in the handler, and only that branch
 * updates the views. Each row is an inflated layout that carries its model object and a JSON of
 * chosen repair and sale persons as view tags, and inputFormat reads the rows back to check them
 * and refill the totals before any save. The saved bill id lives in repairBtnBase's tag, and
 * charge, exam, photo, message and delete all refuse to run until it is set; completing a bill
 * only ever goes save, then depot check, then the completion request.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.form.OtherInfo;
import com.ralralia.form.RepairPartInfo;
import com.ralralia.form.ServerItem;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.UuidUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;
import com.ralralia.view.TTextView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RepairRegisterAddActivity extends BaseActivity {
    /**
     * Fee summary views. inputFormat writes serverFee, partFee, otherFee and totalFee with a
     * currency sign and two decimals, and writes timesFee and needPay as bare two-decimal numbers.
     * adjustFee is the one editable field here; it is read as a signed amount and sent with the
     * save.
     */
    TextView serverFee;
    TextView partFee;
    TextView otherFee;
    TextView totalFee;
    TextView timesFee;
    EditText adjustFee;
    TextView needPay;
    
    /**
     * Shows the same plate text as plateNo; every path in this class that changes the plate sets
     * both views together, so they never disagree.
     */
    TextView repairRegisterPlateNo;
    /**
     * The five tab headers; a click calls showRepairPart with 1 to 5. repairBtnBase's tag also
     * holds the saved bill id, which stays null until a save reply or a loaded bill sets it, and
     * the charge, exam, photo, message and delete actions all test it first.
     */
    LinearLayout     repairBtnBase;
    LinearLayout 	repairBtnServer;
    LinearLayout 	repairBtnPart;
    LinearLayout 	repairBtnOther;
    LinearLayout 	repairBtnCharge;
    
    /**
     * takePhoto starts the plate camera, whose result goes to checkPlateNo; editCar opens the car
     * editor for the chosen car; repairHistory opens the history dialog for that car.
     */
    ImageView  takePhoto;
    ImageView editCar;
    ImageView repairHistory;
    
    /**
     * Tapping opens car selection. Its plain tag holds the chosen car id, null until a car is
     * picked, which checkSave and the card buttons test. The R.id.discount and R.id.discountPart
     * tags hold the ratios that new labour and part rows start with.
     */
    TextView 	    plateNo;
    
    /**
     * Base fields of the bill; saveRepairRegister sends their text as typed, and the load branch
     * of the handler fills them for an existing bill.
     */
    TextView 	    createBillTime;
    TextView        deliverName;
    TextView 		deliverTelephone;
    TextView        repairAdvice;
    TextView 		faultReport;
    TextView 		remark;
    TextView 		printRemark;
    TextView        mileNumber;

    /**
     * The selected view of each spinner is a TextView made by its adapter whose tag is the option
     * id, and that tag is what gets checked and sent.
     */
    Spinner         repairTypeSpinner;
    Spinner         accepterSpinner;
    Spinner         workGroupSpinner;

    /**
     * Each tab has a scroll panel and an operator bar below it; showRepairPart collapses all of
     * them and then sizes only the chosen pair. The three Content layouts hold one inflated row
     * per item in display order, and both inputFormat and saveRepairRegister walk them by child
     * index.
     */
    ScrollView      repairScrollBase;
    ScrollView      repairScrollServer;
    LinearLayout    repairScrollServerContent;
    ScrollView      repairScrollPart;
    LinearLayout    repairScrollPartContent;
    ScrollView      repairScrollOther;
    LinearLayout    repairScrollOtherContent;
    ScrollView      repairScrollCharge;

    /**
     * Operator bars holding the buttons for each tab; only the bar of the visible tab has a
     * height.
     */
    LinearLayout    repairOperatorBase;
    LinearLayout    repairOperatorServer;
    LinearLayout    repairOperatorPart;
    LinearLayout    repairOperatorOther;
    LinearLayout    repairOperatorCharge;

    /**
     * Underlines under the tab headers; showRepairPart resets all to black and recolours the one
     * for the chosen tab.
     */
    View line1;
    View line2;
    View line3;
    View line4;
    View line5;

    /**
     * Action buttons of the tabs, bound in onCreate. The exam-car item is a TTextView because its
     * text is rewritten with the latest exam result.
     */
    Button          repairOpreatorBaseSave;
    TTextView       repairOpreatorBaseExamCar;
    Button          repairOpreatorBaseImage;
    Button          repairOpreatorBaseMessage;
    Button          repairOpreatorBaseDelete;
    Button          repairOpreatorServerAdd;
    Button          repairOpreatorUseCard;
    Button          repairOpreatorUseCardTwo;
    Button          repairOpreatorPartAdd;
    Button          repairOpreatorOtherAdd;
    Button          repairOpreatorWorkOver;
    Button          repairOpreatorChargeAdd;

    /**
     * Row whose person picker is open. The row's repair-person and sale-person fields set it just
     * before showSelectRepairAndSalePerson, and the 'selectRepairAndSalePerson' branch writes the
     * picked people back into it.
     */
    LinearLayout    curSelectLinerLayOut;
    /**
     * Turns true after a successful save, completion, send or delete reply. The back key and the
     * return button report it to the caller as opResult '1', or '0' while it is still false.
     */
    Boolean         saveFlag                    =   false;
    /**
     * Request codes for startActivityForResult. onActivityResult also uses the bare codes 0 for
     * car selection, 1 for the date picker and 3 for charging. The item pickers are started with
     * 2, which has no branch there; their rows arrive through the handler's item-click branches.
     */
    private static final int EXAM_CAR    =    87;
    private static final int TAKE_PHOTO    =  99;
    private static final int EDIT_CAR    =    97;
    private static final int ADD_CAR_INFO    = 88;
    private static final int ADD_CUSTOMER_OR_CAR_INFO    = 98;
    private String photoPath;//存储照片的路径
    private File tempFile; //照相临时文件
    private Uri photoUri;   //照片uri
    

    /**
     * Holds the most recently shown button-list popup, so its buttons can dismiss it; the plate
     * lookup popup and the message popup both store themselves here.
     */
    PopupWindow popupWindow;

    /**
     * Option rows for the spinners, each a map with 'id' and 'name'. doEditInit swaps in new
     * contents whose first row is a placeholder with an empty id, and checkSave treats that empty
     * id as nothing chosen.
     */
    List<Map<String, Object>> repairTypeListMap       =   new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> accepterListMap         =   new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> depotHouseListMap       =   new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> repairAttributeListMap  =   new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> workGroupListMap        =   new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> takePersonListMap       =   new ArrayList<Map<String,Object>>();

    /**
     * Ids taken from the load reply. Repair type, accepter and work group are selected in their
     * spinners at the end of the load; depot house and take person become the starting choice of
     * every part row added later.
     */
    String defaultRepairType        =   "";
    String defaultRecevier          =   "";
    String defaultDepotHouse        =   "";
    String defaultWorkGroup         =   "";
    String defaultTakePersonId      =   "";

    String repairRegisterId =  "";

    /**
     * Created with the activity; each adapter reads its list field on every call, so changing the
     * list contents and notifying is enough to refresh every spinner bound to it. The
     * repair-attribute, depot-house and take-person adapters are shared by all rows.
     */
    RepairTypeAdapter     repairTypeAdapter     =   new RepairTypeAdapter();
    AccepterAdapter       accepterAdapter       =   new AccepterAdapter();
    DepotHouseAdapter     depotHouseAdapter     =   new DepotHouseAdapter();
    RepairAttributeAdapter repairAttributeAdapter =   new RepairAttributeAdapter();
    TakePersonAdapter     takePersonAdapter     =   new TakePersonAdapter();
    WorkGroupAdapter      workGroupAdapter      =   new WorkGroupAdapter();

    /**
     * Created on the thread that builds the activity, so its branches run there and may touch
     * views. Every branch is selected by comparing msg.obj with a fixed String; the keys all
     * differ, so at most one branch runs per message.
     */
    private Handler handler = new Handler()
    {
        /**
         * Subclasses must implement this to receive messages.
         *
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            // Points the shared worker handler back at this screen on each message, so anything
            // that sends through HandlerUtils keeps reaching this activity.
            HandlerUtils.workerHandler =  handler;
            // Both ratios fall back to '1' when no car has set them. For example a car whose
            // discount tag is '0.9' starts new labour rows at 0.9, while with no car the ratio 1
            // gives a coupon of fee × 0 = 0.
            String discount    =    CheckUtils.isBlankObject(plateNo.getTag(R.id.discount))?"1":plateNo.getTag(R.id.discount).toString();
            String discountPart    =    CheckUtils.isBlankObject(plateNo.getTag(R.id.discountPart))?"1":plateNo.getTag(R.id.discountPart).toString();
            // An item picked in the card dialog. Its serverPartType selects a labour row or a part
            // row, and either row keeps the card's cardServerPartId, which makes the row's type
            // label read '计次' so inputFormat adds it to timesFee.
            if(msg.obj.equals("cardServerPartClick")){
                Bundle bundle       =   msg.getData();
                // The picked item arrives as a JSON string under 'info' in the message data.
                JSONObject infoObj  =   JSONObject.fromObject(bundle.getString("info"));
                if(infoObj.getString("serverPartType").equals("SERVER_ITEM")) {
                    // Labour row from the card: itemPrice is the unit price, itemNumber the work
                    // time, the coupon starts at zero and the discount is the car's ratio.
                    ServerItem serverItem = new ServerItem(
                            infoObj.getString("repairAttributeId"),
                            infoObj.getString("cardServerPartId"),
                            infoObj.getString("serverItemId"),
                            infoObj.getString("name"),
                            new BigDecimal(infoObj.getString("itemPrice")),
                            new BigDecimal(infoObj.getString("itemNumber")),
                            BigDecimal.ZERO,
                            new BigDecimal(discount),
                            "", "", "", "", ""
                    );
                    // Coupon is the fee times (1 − discount): a fee of 200 with discount 0.9 gives
                    // 200 × 0.1 = 20. reCul is called before addServerItem reads the item's values
                    // into the row.
                    serverItem.setCoupon(CommonUtils.multiplyDecimals(serverItem.getWorkFee(), CommonUtils.subtractDecimals(BigDecimal.ONE, serverItem.getDiscount())));
                    serverItem.reCul();
                    addServerItem(serverItem);
                }
                if(infoObj.getString("serverPartType").equals("PART_INFO")) {
                    // Part row from the card: a fresh UUID, quantity 1, zero coupon, the car's
                    // part ratio, and the depot house and take person defaults from the last load;
                    // the unit falls back to an empty string when absent.
                    RepairPartInfo repairPartInfo   =   new RepairPartInfo(
                            UuidUtils.generateUuid(),
                            infoObj.getString("repairAttributeId"),
                            "",
                            infoObj.getString("cardServerPartId"),
                            defaultDepotHouse,
                            null,
                            infoObj.getString("partInfoId"),
                            infoObj.getString("name"),
                            infoObj.optString("unit", ""),
                            CheckUtils.toBigDecimal(infoObj.getString("itemPrice")),
                            BigDecimal.ONE,
                            BigDecimal.ZERO,
                            new BigDecimal(discountPart),
                            defaultTakePersonId,
                            "", "", "", "", ""
                    );
                    // Same coupon rule on the part total: a total of 50 with ratio 0.8 gives a
                    // coupon of 50 × 0.2 = 10.
                    repairPartInfo.setCoupon(CommonUtils.multiplyDecimals(repairPartInfo.getTotal(), CommonUtils.subtractDecimals(BigDecimal.ONE, repairPartInfo.getDiscount())));
                    repairPartInfo.reCul();
                    addRepairPartInfo(repairPartInfo);
                }

                // Recomputed once after the row is added, so row numbers and the fee summary
                // include it.
                inputFormat();
            }

            // Reply to checkPlateNo. When key is '0' a popup offers creating a customer with a car
            // or just a car, passing value as the plate; both return through onActivityResult.
            // Otherwise value is the car object, whose id and ratios go into plateNo's tags.
            if(msg.obj.equals("checkPlateNo")){
                final JSONObject result    =    JSONObject.fromObject(msg.getData().getString("data"));
                if(result.getString("key").equals("0")){

                    // The popup buttons are built in code on the application context and handed to
                    // UiHelper as the popup's content.
                    Button addCustomerAndCarInfo   	= new Button(getApplicationContext());
                    addCustomerAndCarInfo.setText("新增客户和车辆");
                    addCustomerAndCarInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed before the next screen starts, using the popup stored
                            // below in popupWindow.
                            popupWindow.dismiss();

                            Intent addIntent		=	new Intent(getApplicationContext(), CustomerAndCarAddActivity.class);
                            addIntent.putExtra("plateNo", result.getString("value"));
                            startActivityForResult(addIntent, ADD_CUSTOMER_OR_CAR_INFO);
                        }
                    });
                    Button addCarInfo  		= new Button(getApplicationContext());
                    addCarInfo.setText("新增车辆");
                    addCarInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();

                            Intent addIntent		=	new Intent(getApplicationContext(), CarInfoAddActivity.class);
                            addIntent.putExtra("plateNo", result.getString("value"));
                            startActivityForResult(addIntent, ADD_CAR_INFO);
                        }
                    });
                    // Stored so that both button handlers above can dismiss this popup.
                    popupWindow   = UiHelper.showButtonListPopup(20, RepairRegisterAddActivity.this,
                            getApplicationContext(), addCustomerAndCarInfo, addCarInfo);
                }else{
                    JSONObject object   =   result.getJSONObject("value");
                    // Text, id tag and both ratio tags are set together; saving and the card
                    // buttons read the id tag, new rows read the ratio tags.
                    plateNo.setText(object.getString("plateNo"));
                    plateNo.setTag(object.getString("id"));
                    plateNo.setTag(R.id.discount, object.getString("discount"));
                    plateNo.setTag(R.id.discountPart, object.getString("discountPart"));
                    repairRegisterPlateNo.setText(object.getString("plateNo"));
                    // After filling the plate, the car's detail view is opened for the found id.
                    NavigationUtils.openCarDetail(RepairRegisterAddActivity.this, object.getString("id"));
                }
            }

            // Reply to a send request. An empty reply asks the user to retry; key '1' sets
            // saveFlag and shows a timed dialog whose callback closes the dialog screen through
            // DialogActivity.instances; any other key shows value as the error text.
            if(msg.obj.equals("ajaxSendWeiXinMessage")){
                final String    result  =   msg.getData().getString("data");
                if(CheckUtils.isEmpty(result)){
                    Toast.makeText(getApplicationContext(), "发生错误，请重试", Toast.LENGTH_LONG).show();
                }else{
                    JSONObject resultObj    =   JSONObject.fromObject(result);
                    if(resultObj.getString("key").equals("1")){
                        saveFlag    =   true;
                        DialogLauncher.showTimedDialog(getApplicationContext(), "提示","发送成功", 500, false, new DialogMethod() {
                            @Override
                            public void tipMethod() {
                                DialogActivity.instances.finish();
                            }
                        });
                    }else{
                        Toast.makeText(getApplicationContext(), resultObj.getString("value"), Toast.LENGTH_LONG).show();
                    }
                }
            }


            // Save reply. On key '1' the callback has already put the new bill id into
            // repairBtnBase's tag before this message was sent, so later actions find it; on '0'
            // value is the server's error text.
            if(msg.obj.equals("saveRepairRegister")){
                Bundle bundle   =   msg.getData();
                if(bundle.getString("key").equals("1")){
                    saveFlag    =   true;
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示","保存成功", 500, false, new DialogMethod() {
                        @Override
                        public void tipMethod() {
                            DialogActivity.instances.finish();
                        }
                    });
                }else{
                    Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
                }
            }

            // Depot check reply for completion; the callback forwards only key '1' replies, so
            // value is either '-1' or a JSON array of warning lines.
            if(msg.obj.equals("ajaxRepairRegisterWorkOver_checkDepot")){
                String result = msg.getData().getString("value");
                // '-1' leads to a toast asking that the bill be saved first.
                if(result.equals("-1")){
                    Toast.makeText(getApplicationContext(), "请先保存该单", Toast.LENGTH_LONG).show();
                }else{
                    // An empty array completes the bill at once; a non-empty one is joined one
                    // line per entry into a cancel and continue dialog whose OK runs the
                    // completion and then closes the dialog screen.
                    JSONArray resultArray = JSONArray.fromObject(result);

                    if(resultArray.size()==0)
                        do_saveRepairRegister_workOver();
                    else{
                        StringBuilder messageBuilder = new StringBuilder();
                        for (int i=0; i < resultArray.size();i++){
                            messageBuilder.append(resultArray.getString(i)+"\n");
                        }
                        DialogLauncher.showConfirmDialog(getApplication(),DialogTypeEnumType.CANCEL_AND_OK, "提示", messageBuilder.toString(), "取消", "继续完工", true, new DialogMethod() {
                            @Override
                            public void okMethod() {
                                do_saveRepairRegister_workOver();
                                DialogActivity.instances.finish();
                            }
                        });
                    }

                }
            }

            // Second step of completion: the depot check starts only after the save reply says key
            // '1', so the server checks the rows just saved.
            if(msg.obj.equals("saveRepairRegister_workOver")){
                Bundle bundle   =   msg.getData();
                if(bundle.getString("key").equals("1")){
                    saveFlag    =   true;
                    saveRepairRegister_workOver();
                }else{
                    Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
                }
            }

            // Completion reply; key '1' sets saveFlag and shows a timed confirmation, other keys
            // show value as the error.
            if(msg.obj.equals("workOver")){
                Bundle bundle   =   msg.getData();
                if(bundle.getString("key").equals("1")){
                    saveFlag    =   true;
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示","已置为完工", 500, false, new DialogMethod() {
                        @Override
                        public void tipMethod() {
                            DialogActivity.instances.finish();
                        }
                    });
                }else{
                    Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
                }
            }

            // Delete reply. On key '1' the timed dialog's callback returns the launching intent
            // with opResult '1' and closes this screen and the dialog screen.
            if(msg.obj.equals("deleteRepairRegister")){
                Bundle bundle   =   msg.getData();
                if(bundle.getString("key").equals("1")){
                    saveFlag    =   true;
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示","删除成功", 1000, false, new DialogMethod() {
                        @Override
                        public void tipMethod() {
                            Intent intent   =   getIntent();
                            intent.putExtra("opResult", "1");
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                            DialogActivity.instances.finish();
                        }
                    });
                }else{
                    Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
                }
            }


            // A labour item chosen in the item picker. It has no cardServerPartId, so its row is
            // not labelled '计次'; workPrice and workTime become price and time, and the coupon
            // follows the car's ratio.
            if(msg.obj.equals("serverItemClick")){
                Bundle item = msg.getData();

                ServerItem serverItem   =   new ServerItem(
                        item.getString("repairAttributeId"),
                        "",
                        item.getString("id"),
                        item.getString("name"),
                        new BigDecimal(item.getString("workPrice")),
                        new BigDecimal(item.getString("workTime")),
                        BigDecimal.ZERO,
                        new BigDecimal(discount),
                        "", "", "", "", ""
                );
                serverItem.setCoupon(CommonUtils.multiplyDecimals(serverItem.getWorkFee(), CommonUtils.subtractDecimals(BigDecimal.ONE, serverItem.getDiscount())));
                serverItem.reCul();
                addServerItem(serverItem);
                inputFormat();
            }

            // A part chosen in the part picker; salePrice is the unit price, and the depot house
            // and take person are taken from the loaded defaults.
            if(msg.obj.equals("partInfoClick")){
                Bundle item = msg.getData();

                // getString with a default returns the empty string when the bundle has no unit.
                RepairPartInfo repairPartInfo   =   new RepairPartInfo(
                        UuidUtils.generateUuid(),
                        item.getString("repairAttributeId"),
                        "",
                        "",
                        defaultDepotHouse,
                        null,
                        item.getString("partInfoId"),
                        item.getString("partInfoName"),
                        item.getString("unit", ""),
                        CheckUtils.toBigDecimal(item.getString("salePrice")),
                        BigDecimal.ONE,
                        BigDecimal.ZERO,
                        new BigDecimal(discountPart),
                        defaultTakePersonId,
                        "", "", "", "", ""
                );
                repairPartInfo.setCoupon(CommonUtils.multiplyDecimals(repairPartInfo.getTotal(), CommonUtils.subtractDecimals(BigDecimal.ONE, repairPartInfo.getDiscount())));
                repairPartInfo.reCul();
                addRepairPartInfo(repairPartInfo);
                inputFormat();
            }

            // An extra fee chosen in the fee picker. The pay type is fixed to '客付' and the
            // discount is 1, so the coupon computed next is total × 0 = 0.
            if(msg.obj.equals("otherInfoClick")){
                Bundle item = msg.getData();
                OtherInfo otherInfo   =   new OtherInfo(
                        item.getString("repairAttributeId"),
                        "客付",
                        "",
                        item.getString("id"),
                        item.getString("no"),
                        item.getString("name"),
                        CheckUtils.toBigDecimal(item.getString("price")),
                        BigDecimal.ONE,
                        BigDecimal.ZERO,
                        BigDecimal.ONE,
                        "",
                        "",
                        "",
                        "",
                        ""
                );
                otherInfo.setCoupon(CommonUtils.multiplyDecimals(otherInfo.getTotal(), CommonUtils.subtractDecimals(BigDecimal.ONE, otherInfo.getDiscount())));
                otherInfo.reCul();
                addOtherInfo(otherInfo);
                inputFormat();
            }

            // People picked in the person dialog for the current row. Nothing happens when no row
            // is current.
            if(msg.obj.equals("selectRepairAndSalePerson")){
                Bundle bundle   =   msg.getData();
                if(curSelectLinerLayOut!=null){
                    // The row layouts give these edits the tags 'repairPerson' and 'salePerson',
                    // which is how they are found here.
                    EditText repairPerson       =   (EditText)curSelectLinerLayOut.findViewWithTag("repairPerson");
                    EditText salePerson         =   (EditText)curSelectLinerLayOut.findViewWithTag("salePerson");

                    // Full names are joined with commas and the trailing comma is cut: two repair
                    // persons 'A' and 'B' show as 'A,B'; an empty array leaves the field empty.
                    JSONArray repairArray       =   JSONArray.fromObject(bundle.getString("repairArray"));
                    String    repairFullName    =   "";
                    for (int i = 0; i < repairArray.size(); i++){
                        repairFullName+=    repairArray.getJSONObject(i).getString("fullName")+",";
                    }
                    repairPerson.setText(repairFullName.length()>0?repairFullName.substring(0, repairFullName.length()-1):repairFullName);

                    JSONArray saleArray         =   JSONArray.fromObject(bundle.getString("saleArray"));
                    String    saleFullName      =   "";
                    for (int i = 0; i < saleArray.size(); i++){
                        saleFullName+=    saleArray.getJSONObject(i).getString("fullName")+",";
                    }
                    salePerson.setText(saleFullName.length()>0?saleFullName.substring(0, saleFullName.length()-1):saleFullName);
                    // The raw arrays are kept on the row's R.id.discount tag, where getRepairIds
                    // reads the ids and names when saving and the person dialog reads the current
                    // choice when reopened.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.element("repairArray", repairArray).element("saleArray", saleArray);
                    curSelectLinerLayOut.setTag(R.id.discount, jsonObject );

                }

            }


            // Load reply from doEditInit. The option lists were already swapped in before this
            // message was sent, so the adapters are notified again here before any spinner is
            // selected by id.
            if(msg.obj.equals("ajaxQueryOneRepairRegisterAndOtherInfo")){
                repairTypeAdapter.notifyDataSetChanged();
                accepterAdapter.notifyDataSetChanged();
                workGroupAdapter.notifyDataSetChanged();
                repairAttributeAdapter.notifyDataSetChanged();
                takePersonAdapter.notifyDataSetChanged();
                JSONObject resultObj = JSONObject.fromObject(msg.getData().getString("value"));
                // Defaults fall back to the empty string, which matches the placeholder option and
                // so selects nothing real.
                defaultWorkGroup    		=   resultObj.optString("workGroupId", "");
                defaultDepotHouse   		=   resultObj.optString("defaultDepotHouseId", "");
                defaultTakePersonId   		=   resultObj.optString("defaultTakePersonId", "");
                // Ratios default to '1' when the reply lacks them, which pre-fills zero coupons on
                // new rows.
                plateNo.setTag(R.id.discount, resultObj.optString("discount", "1"));
                plateNo.setTag(R.id.discountPart, resultObj.optString("discountPart", "1"));

                // The exam label shows the last exam result text, or just its prefix when there is
                // none.
                repairOpreatorBaseExamCar.setText("查车:"+resultObj.optString("examCarResult", ""));
                // A non-empty repairRegisterId means an existing bill: the id goes into
                // repairBtnBase's tag, which unlocks charge, exam, photo, message and delete, and
                // all fields and rows are restored. With an empty id only the bill time and
                // accepter default are set.
                if(!resultObj.optString("repairRegisterId", "").equals("")){
                    repairBtnBase.setTag(resultObj.optString("repairRegisterId", ""));
                    plateNo.setText(resultObj.optString("plateNo", ""));
                    plateNo.setTag(resultObj.optString("carInfoId", ""));
                    repairRegisterPlateNo.setText(resultObj.optString("plateNo", ""));

                    // Kept in fields and applied to the spinners after both branches, once the
                    // option lists hold their ids.
                    defaultRepairType   =   resultObj.optString("repairTypeId", "");
                    defaultRecevier     =   resultObj.optString("accepterId", "");

                    createBillTime.setText(resultObj.optString("createBillTime"));
                    mileNumber.setText(resultObj.optString("mileNumber"));
                    deliverName.setText(resultObj.optString("deliverName", ""));
                    deliverTelephone.setText(resultObj.optString("deliverTelephone", ""));
                    faultReport.setText(resultObj.optString("faultReport", ""));
                    repairAdvice.setText(resultObj.optString("repairAdvice", ""));
                    remark.setText(resultObj.optString("remark", ""));
                    printRemark.setText(resultObj.optString("printRemark", ""));
                    timesFee.setText(resultObj.optString("timesFee", "0.00"));
                    adjustFee.setText(resultObj.optString("adjustFee", "0.00"));

                    // Labour rows are rebuilt with the coupon and discount stored on the server,
                    // then reCul is called before the row is added.
                    JSONArray serverArray   =   resultObj.getJSONArray("serverArray");
                    for(int i=0; i<serverArray.size(); i++){
                        JSONObject serverItemObject  =   serverArray.getJSONObject(i);
                        ServerItem serverItem   =   new ServerItem(
                                serverItemObject.getString("repairAttributeId"),
                                serverItemObject.getString("cardServerPartId"),
                                serverItemObject.getString("serverItemId"),
                                serverItemObject.getString("serverItemName"),
                                new BigDecimal(serverItemObject.getString("workPrice")),
                                new BigDecimal(serverItemObject.getString("workTime")),
                                new BigDecimal(serverItemObject.getString("coupon")),
                                new BigDecimal(serverItemObject.getString("discount")),
                                serverItemObject.getString("repairPersonId"),
                                serverItemObject.getString("repairPersonName"),
                                serverItemObject.getString("salePersonId"),
                                serverItemObject.getString("salePersonName"),
                                serverItemObject.getString("remark")
                        );
                        serverItem.reCul();
                        addServerItem(serverItem);
                    }

                    // Part rows keep their server id, or get a fresh UUID when the reply has none;
                    // the stored coupon and discount are used as they are.
                    JSONArray partArray   =   resultObj.getJSONArray("partArray");
                    for(int i=0; i<partArray.size(); i++){
                        JSONObject partItemObject  =   partArray.getJSONObject(i);
                        // Takes the bill's own depot house and take person for each row, not the
                        // loaded defaults.
                        RepairPartInfo partInfo   =   new RepairPartInfo(
                                partItemObject.optString("id", UuidUtils.generateUuid()),
                                partItemObject.getString("repairAttributeId"),
                                partItemObject.getString("urgentPartInfoId"),
                                partItemObject.getString("cardServerPartId"),
                                partItemObject.getString("depotHouseId"),
                                null,
                                partItemObject.getString("partInfoId"),
                                partItemObject.getString("partInfoName"),
                                partItemObject.optString("unit", ""),
                                new BigDecimal(partItemObject.getString("salePrice")),
                                new BigDecimal(partItemObject.getString("number")),
                                new BigDecimal(partItemObject.getString("coupon")),
                                new BigDecimal(partItemObject.getString("discount")),
                                partItemObject.getString("takePersonId"),

                                partItemObject.getString("repairPersonId"),
                                partItemObject.getString("repairPersonName"),
                                partItemObject.getString("salePersonId"),
                                partItemObject.getString("salePersonName"),
                                partItemObject.getString("remark")
                        );
                        addRepairPartInfo(partInfo);
                    }

                    // Extra-fee rows keep their pay type and oldId; the 'no' field is left empty.
                    JSONArray otherArray   =   resultObj.getJSONArray("otherArray");
                    for(int i=0; i<otherArray.size(); i++){
                        JSONObject otherItemObject  =   otherArray.getJSONObject(i);
                        OtherInfo otherInfo   =   new OtherInfo(
                                otherItemObject.getString("repairAttributeId"),
                                otherItemObject.getString("payType"),
                                otherItemObject.getString("oldId"),
                                otherItemObject.getString("otherInfoId"),
                                "",
                                otherItemObject.getString("otherInfoName"),
                                new BigDecimal(otherItemObject.getString("price")),
                                new BigDecimal(otherItemObject.getString("number")),
                                new BigDecimal(otherItemObject.getString("coupon")),
                                new BigDecimal(otherItemObject.getString("discount")),
                                otherItemObject.getString("repairPersonId"),
                                otherItemObject.getString("repairPersonName"),
                                otherItemObject.getString("salePersonId"),
                                otherItemObject.getString("salePersonName"),
                                otherItemObject.getString("remark")
                        );
                        addOtherInfo(otherInfo);
                    }
                }else{
                    createBillTime.setText(resultObj.optString("createBillTime"));
                    defaultRecevier     =   resultObj.optString("accepterId", "");
                }
                // The loaded toast shows in both branches, before the spinners are selected.
                NavigationUtils.showLoadedToast(getApplicationContext());

                // Selection by id happens only here, after the lists were swapped in and every row
                // was added, so the ids can be found among the options.
                CommonUtils.selectSpinnerItem(repairTypeSpinner, defaultRepairType);
                CommonUtils.selectSpinnerItem(accepterSpinner,defaultRecevier);
                CommonUtils.selectSpinnerItem(workGroupSpinner, defaultWorkGroup);

                // Loading is hidden and then inputFormat fills row numbers, row amounts and the
                // fee summary from the restored rows.
                PermissionChecker.hideLoading(RepairRegisterAddActivity.this);
                inputFormat();

            }

        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds every view, wires the listeners and opens the base tab; the bill itself is only
        // loaded by doEditInit at the end.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_register_add_layout);
        // Set before any request starts so that replies and pickers that go through HandlerUtils
        // reach this screen.
        HandlerUtils.workerHandler  =   handler;
        repairBtnBase 	    =	(LinearLayout)findViewById(R.id.repairBtnBase);
        repairBtnServer  	=	(LinearLayout)findViewById(R.id.repairBtnServer);
        repairBtnPart  		=	(LinearLayout)findViewById(R.id.repairBtnPart);
        repairBtnOther  	=	(LinearLayout)findViewById(R.id.repairBtnOther);
        repairBtnCharge  	=	(LinearLayout)findViewById(R.id.repairBtnCharge);
        // Each tab header shows its own panel; the numbers 1 to 5 must match the cases in
        // showRepairPart.
        repairBtnBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepairPart(1);
            }
        });
        repairBtnServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepairPart(2);
            }
        });
        repairBtnPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepairPart(3);
            }
        });
        repairBtnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepairPart(4);
            }
        });
        repairBtnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepairPart(5);
            }
        });
        
        repairRegisterPlateNo          =	(TextView)findViewById(R.id.repairRegisterPlateNo);
        takePhoto                      =    (ImageView)findViewById(R.id.takePhoto);
        repairHistory                  =    (ImageView)findViewById(R.id.repairHistory);
        serverFee                      =	(TextView)findViewById(R.id.serverFee);
        partFee                        =	(TextView)findViewById(R.id.partFee);
        otherFee                       =	(TextView)findViewById(R.id.otherFee);
        totalFee                       =	(TextView)findViewById(R.id.totalFee);
        timesFee                       =	(TextView)findViewById(R.id.timesFee);
        adjustFee                      =	(EditText)findViewById(R.id.adjustFee);
        needPay                        =	(TextView)findViewById(R.id.needPay);

        repairScrollBase               =    (ScrollView)findViewById(R.id.repairScrollBase);
        repairScrollServer             =    (ScrollView)findViewById(R.id.repairScrollServer);
        repairScrollServerContent      =    (LinearLayout)findViewById(R.id.repairScrollServerContent);
        repairScrollPart               =    (ScrollView)findViewById(R.id.repairScrollPart);
        repairScrollPartContent        =    (LinearLayout)findViewById(R.id.repairScrollPartContent);
        repairScrollOther              =    (ScrollView)findViewById(R.id.repairScrollOther);
        repairScrollOtherContent       =    (LinearLayout)findViewById(R.id.repairScrollOtherContent);
        repairScrollCharge             =    (ScrollView)findViewById(R.id.repairScrollCharge);

        repairOperatorBase              =   (LinearLayout)findViewById(R.id.repairOperatorBase);
        repairOperatorServer            =   (LinearLayout)findViewById(R.id.repairOperatorServer);
        repairOperatorPart              =   (LinearLayout)findViewById(R.id.repairOperatorPart);
        repairOperatorOther             =   (LinearLayout)findViewById(R.id.repairOperatorOther);
        repairOperatorCharge            =   (LinearLayout)findViewById(R.id.repairOperatorCharge);

        line1                           =    (View)findViewById(R.id.line1);
        line2                           =    (View)findViewById(R.id.line2);
        line3                           =    (View)findViewById(R.id.line3);
        line4                           =    (View)findViewById(R.id.line4);
        line5                           =    (View)findViewById(R.id.line5);

        repairOpreatorBaseSave         =    (Button)findViewById(R.id.repairOpreatorBaseSave);
        repairOpreatorBaseExamCar      =    (TTextView)findViewById(R.id.repairOpreatorBaseExamCar);
        repairOpreatorBaseImage        =    (Button)findViewById(R.id.repairOpreatorBaseImage);
        repairOpreatorBaseMessage      =    (Button)findViewById(R.id.repairOpreatorBaseMessage);
        repairOpreatorBaseDelete       =    (Button)findViewById(R.id.repairOpreatorBaseDelete);

        repairOpreatorServerAdd        =    (Button)findViewById(R.id.repairOpreatorServerAdd);
        repairOpreatorUseCard          =    (Button)findViewById(R.id.repairOpreatorUseCard);
        repairOpreatorUseCardTwo       =    (Button)findViewById(R.id.repairOpreatorUseCardTwo);
        repairOpreatorPartAdd          =    (Button)findViewById(R.id.repairOpreatorPartAdd);
        repairOpreatorOtherAdd         =    (Button)findViewById(R.id.repairOpreatorOtherAdd);
        repairOpreatorWorkOver         =    (Button)findViewById(R.id.repairOpreatorWorkOver);
        repairOpreatorChargeAdd        =    (Button)findViewById(R.id.repairOpreatorChargeAdd);

        // 基础信息--------------------------------------------------------------------------------
        mileNumber          =    (TextView)findViewById(R.id.mileNumber);
        deliverName         =	(TextView)findViewById(R.id.deliverName);
        deliverTelephone    =	(TextView)findViewById(R.id.deliverTelephone);
        faultReport         =    (TextView)findViewById(R.id.faultReport);
        repairAdvice        =    (TextView)findViewById(R.id.repairAdvice);
        remark              =    (TextView)findViewById(R.id.remark);
        printRemark         =    (TextView)findViewById(R.id.printRemark);

        repairTypeSpinner   =	(Spinner)findViewById(R.id.repairTypeSpinner);
        repairTypeSpinner.setAdapter(repairTypeAdapter);
        accepterSpinner     =	(Spinner)findViewById(R.id.accepterSpinner);
        accepterSpinner.setAdapter(accepterAdapter);
        workGroupSpinner    =	(Spinner)findViewById(R.id.workGroupSpinner);
        workGroupSpinner.setAdapter(workGroupAdapter);

        // Runs on both gaining and losing focus, so a bad adjustment shows its toast as soon as
        // the field is left and needPay refreshes.
        adjustFee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            inputFormat();
            }
        });
        // The plate camera result comes back under TAKE_PHOTO and is looked up through
        // checkPlateNo.
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), CameraForPlateActivity.class);
                RepairRegisterAddActivity.this.startActivityForResult(intent, TAKE_PHOTO);
            }
        });

        // Editing needs a chosen car; the car id from plateNo's tag is passed as 'carId', and the
        // result under EDIT_CAR only updates the plate text.
        editCar   =     (ImageView)findViewById(R.id.editCar);
        editCar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent_car=new Intent(RepairRegisterAddActivity.this.getApplicationContext(), CustomerAndCarModifyActivity.class);
                String plateNoId      =   CheckUtils.toStringOrEmpty(plateNo.getTag());
                if(CheckUtils.isEmpty(plateNoId)){
                    Toast.makeText(RepairRegisterAddActivity.this, "请先选择车辆，然后做修改", Toast.LENGTH_LONG).show();
                    return;
                }
                intent_car.putExtra("carId", plateNoId);
                RepairRegisterAddActivity.this.startActivityForResult(intent_car, EDIT_CAR);
            }
        });

        // Car selection uses request code 0; its result sets the plate, car id, ratios, mileage
        // and deliverer.
        plateNo   =     (TextView)findViewById(R.id.plateNo);
        plateNo.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
                Intent intent=new Intent(RepairRegisterAddActivity.this.getApplicationContext(), SelectCarInfoActivity.class);
                RepairRegisterAddActivity.this.startActivityForResult(intent, 0);
            }
        });
        // The top bar is inflated from a shared layout and added at 50 sp high; its return button
        // behaves like the back key and reports saveFlag as opResult.
        LinearLayout topBarLayout		=	(LinearLayout)findViewById(R.id.topBarLayout);
        LinearLayout topLayout      	=	(LinearLayout) LayoutInflater.from(this).inflate(R.layout.return_layout, null);
        View returnBack                =   topLayout.findViewById(R.id.returnBack);
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent   =   getIntent();
                intent.putExtra("opResult", saveFlag?"1":"0");
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
        topBarLayout.addView(topLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));

        TextView titleOne					=	(TextView)topLayout.findViewById(R.id.titleOne);
        titleOne.setText("维修开单");
        ImageView addReportTitle            =   (ImageView)topLayout.findViewById(R.id.addReportTitle);
        // The add icon of the shared bar has no action on this screen, so its drawable is cleared.
        addReportTitle.setImageDrawable(null);

        createBillTime			            =	(TextView)findViewById(R.id.createBillTime);
        // The date picker gets the current bill time text as its start value and returns a Date
        // under request code 1.
        createBillTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent   =   new Intent(getApplicationContext(), DialogSelectDateTimeActivity.class);
                intent.putExtra("datetime", createBillTime.getText().toString());
                startActivityForResult(intent, 1);
            }
        });
        // Both card buttons open the same card dialog for the chosen car's id with the 'CAR_ID'
        // kind. The handler passed to it has the 'cardServerPartClick' branch, which turns a pick
        // into a labour or part row.
        repairOpreatorUseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(plateNo.getTag()==null){
                    Toast.makeText(RepairRegisterAddActivity.this, "请先选择车辆", Toast.LENGTH_LONG).show();
                    return;
                }
                Dialog dialog  =   new SelectCardServerPartActivity(handler, RepairRegisterAddActivity.this, RepairRegisterAddActivity.this, plateNo.getTag().toString(), "CAR_ID");
                UiHelper.showCenteredDialog(dialog);
            }
        });
        repairOpreatorUseCardTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(plateNo.getTag()==null){
                    Toast.makeText(RepairRegisterAddActivity.this, "请先选择车辆", Toast.LENGTH_LONG).show();
                    return;
                }
                Dialog dialog  =   new SelectCardServerPartActivity(handler, RepairRegisterAddActivity.this, RepairRegisterAddActivity.this, plateNo.getTag().toString(), "CAR_ID");
                UiHelper.showCenteredDialog(dialog);
            }
        });
        // 增加维修项目开始
        repairOpreatorServerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item pickers are started with request code 2, which onActivityResult does
                // not handle; the picked items reach the handler as item-click messages.
                Intent intent=new Intent(getApplicationContext(), SelectServerItemActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        // 增加维修项目结束
        // 配件出库开始
        repairOpreatorPartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), SelectPartInfoActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        // 配件出库结束
        // 其它费用开始
        repairOpreatorOtherAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), SelectOtherInfoActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        // 其它费用结束
        // 完工
        repairOpreatorWorkOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion first saves, with 'saveRepairRegister_workOver' as the message key,
                // so a successful save goes on to the depot check and then to completion.
                if(!PermissionChecker.checkLoginPermission(RepairRegisterAddActivity.this,"RepairRegisterOpenBtnWorkOver")){
                    Toast.makeText(RepairRegisterAddActivity.this,"你没有该操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                saveRepairRegister("saveRepairRegister_workOver");
            }
        });
        // 结算
        repairOpreatorChargeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Charging needs the permission and a saved bill; the charge screen gets the bill
                // id and type, and its result under request code 3 closes this screen with
                // opResult '1'.
                if(!PermissionChecker.checkLoginPermission(RepairRegisterAddActivity.this,"RepairRegisterOpenBtnCharge")){
                    Toast.makeText(RepairRegisterAddActivity.this,"你没有该操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                if(repairBtnBase.getTag()==null){
                    Toast.makeText(RepairRegisterAddActivity.this, "请先保存该单，然后操作", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent=new Intent(getApplicationContext(), CommonChargeActivity.class);
                intent.putExtra("billId", repairBtnBase.getTag().toString());
                intent.putExtra("billType", "REPAIR_REGISTER");
                startActivityForResult(intent, 3);
            }
        });

        // 保存的功能-----------------------------------------------------------------------------
        repairOpreatorBaseSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs the permission; saveRepairRegister then runs checkSave and
                // inputFormat before any request.
                if(!PermissionChecker.checkLoginPermission(RepairRegisterAddActivity.this,"RepairRegisterOpenBtnSave")){
                    Toast.makeText(RepairRegisterAddActivity.this,"你没有该操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                saveRepairRegister("saveRepairRegister");
            }
        });
        // 结束保存的功能-------------------------------------------------------------------------
        // 开始查车的功能-------------------------------------------------------------------------
        repairOpreatorBaseExamCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exam screen needs a saved bill id; its result under EXAM_CAR rewrites the
                // exam label when it reports opResult '1'.
                if(!PermissionChecker.checkLoginPermission(RepairRegisterAddActivity.this,"ExamCarMgr")){
                    Toast.makeText(RepairRegisterAddActivity.this,"你没有该操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                if(repairBtnBase.getTag()==null){
                    Toast.makeText(RepairRegisterAddActivity.this, "请先保存该单，然后操作", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent_car=new Intent(getApplicationContext(), ExamCarAddActivity.class);
                intent_car.putExtra("repairRegisterId", repairBtnBase.getTag().toString());
                startActivityForResult(intent_car, EXAM_CAR);
            }
        });
        // 结束查车的功能-------------------------------------------------------------------------
        // 开始维修照片的功能---------------------------------------------------------------------
        repairOpreatorBaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo screen is guarded by the same permission key as saving, then by the
                // saved bill id inside showRepairImage.
                if(!PermissionChecker.checkLoginPermission(RepairRegisterAddActivity.this,"RepairRegisterOpenBtnSave")){
                    Toast.makeText(RepairRegisterAddActivity.this,"你没有该操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                showRepairImage();
            }
        });
        // 结束维修照片的功能---------------------------------------------------------------------
        repairOpreatorBaseDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs its own permission; deleteRepairRegister then checks for a saved
                // bill id.
                if(!PermissionChecker.checkLoginPermission(RepairRegisterAddActivity.this,"RepairRegisterBillBtnDelete")){
                    Toast.makeText(RepairRegisterAddActivity.this,"你没有该操作权限", Toast.LENGTH_LONG).show();
                    return;
                }
                deleteRepairRegister();
            }
        });

        //查看历史维修记录
        repairHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History needs a chosen car; showRepairHistory checks plateNo's tag.
                showRepairHistory();
            }
        });

        //开始消息的按钮
        repairOpreatorBaseMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill id is read when the message button is tapped, so each popup button
                // checks it for emptiness rather than the current tag.
                final String billId  =   CheckUtils.toStringOrEmpty(repairBtnBase.getTag());

                Map<String, Object>   userInfoMap  =   (Map<String, Object>)v.getTag();

                Button completeMessage = new Button(getApplicationContext());
                completeMessage.setText("完工消息");
                completeMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if(CheckUtils.isEmpty(billId)) {
                            Toast.makeText(RepairRegisterAddActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Each of the three buttons starts the template message screen with the
                        // bill id and its own message type.
                        Intent intent       =   new Intent(RepairRegisterAddActivity.this, TemplateMessageSendActivity.class);
                        intent.putExtra("type", "WORKOVER_MESSAGE");
                        intent.putExtra("id", billId);
                        startActivity(intent);
                    }
                });
                Button chargeMessage   = new Button(getApplicationContext());
                chargeMessage.setText("结算消息");
                chargeMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if(CheckUtils.isEmpty(billId)) {
                            Toast.makeText(RepairRegisterAddActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent       =   new Intent(RepairRegisterAddActivity.this, TemplateMessageSendActivity.class);
                        intent.putExtra("type", "REPAIR_CHARGE_MESSAGE");
                        intent.putExtra("id", billId);
                        startActivity(intent);
                    }
                });
                Button detailMessage  = new Button(getApplicationContext());
                detailMessage.setText("维修单详情");
                detailMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if(CheckUtils.isEmpty(billId)) {
                            Toast.makeText(RepairRegisterAddActivity.this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
                            return;
                        }

                        Intent intent       =   new Intent(RepairRegisterAddActivity.this, TemplateMessageSendActivity.class);
                        intent.putExtra("type", "BILL_DETAIL_MESSAGE_REPAIR");
                        intent.putExtra("id", billId);
                        startActivity(intent);
                    }
                });
                // Stored in popupWindow so each of the three buttons can dismiss it before acting.
                popupWindow   = UiHelper.showButtonListPopup(20, RepairRegisterAddActivity.this, getApplicationContext(), completeMessage, chargeMessage, detailMessage);
                return;

            }
        });
        //结束消息的按钮

        showRepairPart(1);

        // Started last, once every view is bound, because the load reply's handler branch writes
        // into those views.
        doEditInit();
    }

    @Override
    protected void onDestroy() {
        // Whenever the activity is destroyed, the launching intent is marked with opResult '1' and
        // set as the result.
        super.onDestroy();
        Intent intent   =   getIntent();
        intent.putExtra("opResult", "1");
        setResult(Activity.RESULT_CANCELED, intent);
    }

    /**
     * Looks up a car by the plate text from the camera screen; the raw reply is forwarded as a
     * 'checkPlateNo' message so the popup or the car fill happens in the handler.
     */
    public void checkPlateNo(String plateNo){
        Map<String, String>	paramsMap				=	new LinkedHashMap<String, String>();
        paramsMap.put("plateNo", plateNo);
        AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneCarInfoByPlateNo", new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        HandlerUtils.sendMessage(handler, "checkPlateNo", result);
                    }
                },
                paramsMap
        );
    }

    /**
     * Sends the whole bill: base fields, then every labour, part and extra-fee row as JSON arrays.
     * methodName is the message key for the reply, 'saveRepairRegister' for a plain save or
     * 'saveRepairRegister_workOver' to continue into completion.
     */
    public void saveRepairRegister(String methodName){
        // checkSave runs first because the lines below read plateNo's tag and the spinners'
        // selected views without further checks; inputFormat then rejects bad amounts and
        // refreshes the totals from the same rows that are sent.
        if(!checkSave())
            return;
        if(!inputFormat())
            return;
        final String messageType    =   methodName;

        Map<String, String>	paramsMap				=	new LinkedHashMap<String, String>();
        // An empty repairRegisterId is sent for a bill that has never been saved.
        paramsMap.put("repairRegisterId", CheckUtils.toStringOrEmpty(repairBtnBase.getTag()));
        paramsMap.put("carId", 	plateNo.getTag().toString());
        // The selected views' tags are the option ids set by the adapters; checkSave has already
        // rejected the empty placeholder id.
        paramsMap.put("repairTypeId", 	repairTypeSpinner.getSelectedView().getTag().toString());
        paramsMap.put("accepterId", 	accepterSpinner.getSelectedView().getTag().toString());
        paramsMap.put("workGroupId", 	workGroupSpinner.getSelectedView().getTag().toString());
        paramsMap.put("createBillTime", createBillTime.getText().toString());
        
        paramsMap.put("mileNumber", mileNumber.getText().toString());
        paramsMap.put("deliverName", deliverName.getText().toString());
        paramsMap.put("deliverTelephone", 	deliverTelephone.getText().toString());
        paramsMap.put("faultReport", 	faultReport.getText().toString());
        paramsMap.put("repairAdvice", repairAdvice.getText().toString());
        paramsMap.put("remark", 	remark.getText().toString());
        paramsMap.put("printRemark", 	printRemark.getText().toString());
        paramsMap.put("adjustFee", 	adjustFee.getText().toString());

        JSONArray serverJsonArray    =  new JSONArray();
        // Rows are sent in display order, one JSON object per child of the labour panel.
        for (int index=0;index<repairScrollServerContent.getChildCount();index++){

            LinearLayout serverItem   =   (LinearLayout)repairScrollServerContent.getChildAt(index);

            Spinner repairAttributeSpinner   =   (Spinner)serverItem.findViewById(R.id.serverRepairAttributeSpinner);

            EditText     nameEditText        =   (EditText)serverItem.findViewById(R.id.serverNameEditText);
            EditText     workPriceEdit      =   (EditText)serverItem.findViewById(R.id.workPriceEdit);
            EditText     workTimeEdit       =   (EditText)serverItem.findViewById(R.id.workTimeEdit);
            EditText     discountEdit       =   (EditText)serverItem.findViewById(R.id.serverDiscountEdit);


            EditText remarkEditText         =   (EditText)serverItem.findViewById(R.id.serverRemarkEditText);

            // Holds repair ids, repair names, sale ids and sale names, each comma-joined, as built
            // by getRepairIds.
            String[] repairPersonIds        =   getRepairIds(serverItem);

            JSONObject itemObject   =   new JSONObject()
                    .element("repairAttributeId", repairAttributeSpinner.getSelectedView().getTag().toString())
                    .element("id", ((ServerItem)serverItem.getTag(R.id.objectTag)).getId())
                    .element("cardServerPartId", ((ServerItem)serverItem.getTag(R.id.objectTag)).getCardServerPartId())
                    .element("serverItemName", nameEditText.getText().toString())
                    .element("workPrice", workPriceEdit.getText().toString())
                    .element("workTime", workTimeEdit.getText().toString())
                    .element("discount", discountEdit.getText().toString())
                                .element("repairPersonId", repairPersonIds[0])
                                .element("repairPersonName", repairPersonIds[1])
                                .element("salePersonId", repairPersonIds[2])
                                .element("salePersonName", repairPersonIds[3])
                    .element("remark", CheckUtils.toStringOrEmpty(remarkEditText.getText()));

            serverJsonArray.add(itemObject);
        }
        paramsMap.put("serverArray", serverJsonArray.toString());

        JSONArray partJsonArray    =  new JSONArray();
        for (int index=0;index<repairScrollPartContent.getChildCount();index++){
            LinearLayout partItem   =   (LinearLayout)repairScrollPartContent.getChildAt(index);

            Spinner repairAttributeSpinner   =   (Spinner)partItem.findViewById(R.id.partRepairAttributeSpinner);
            Spinner depotHouseSpinner        =   (Spinner)partItem.findViewById(R.id.depotHouseSpinner);

            EditText     nameEditText        =   (EditText)partItem.findViewById(R.id.partNameEditText);
            EditText     unitEditText          =   (EditText)partItem.findViewById(R.id.unitEditText);
            EditText     salePriceEdit          =   (EditText)partItem.findViewById(R.id.salePriceEdit);
            EditText     numberEdit          =   (EditText)partItem.findViewById(R.id.partNumberEdit);
            EditText     discountEdit       =   (EditText)partItem.findViewById(R.id.partDiscountEdit);
            Spinner      takePersonSpinner   =    (Spinner)partItem.findViewById(R.id.takePersonSpinner);

            EditText remarkEditText         =   (EditText)partItem.findViewById(R.id.partRemarkEditText);

            // The part row's model object supplies its id, urgent part id, card id and part id;
            // the rest is read from the row's fields and spinners.
            String[] repairPersonIds        =   getRepairIds(partItem);
            RepairPartInfo repairPartInfo   =   ((RepairPartInfo)partItem.getTag(R.id.objectTag));

            JSONObject itemObject   =   new JSONObject()
                    .element("id", repairPartInfo.getId())
                    .element("repairAttributeId", repairAttributeSpinner.getSelectedView().getTag().toString())
                    .element("urgentPartInfoId", repairPartInfo.getUrgentPartInfoId())
                    .element("cardServerPartId", repairPartInfo.getCardServerPartId())
                    .element("depotHouseId", depotHouseSpinner.getSelectedView().getTag().toString())
                    .element("partInfoId", repairPartInfo.getPartInfoId())
                    .element("partInfoName", nameEditText.getText().toString())
                    .element("unit", unitEditText.getText().toString())
                    .element("price", salePriceEdit.getText().toString())
                    .element("number", numberEdit.getText().toString())
                    .element("discount", discountEdit.getText().toString())
                    .element("takePersonId", takePersonSpinner.getSelectedView().getTag().toString())
                    .element("repairPersonId", repairPersonIds[0])
                    .element("repairPersonName", repairPersonIds[1])
                    .element("salePersonId", repairPersonIds[2])
                    .element("salePersonName", repairPersonIds[3])
                    .element("remark", CheckUtils.toStringOrEmpty(remarkEditText.getText()));

            partJsonArray.add(itemObject);
        }
        paramsMap.put("partArray", partJsonArray.toString());

        JSONArray otherJsonArray    =  new JSONArray();
        // Extra-fee rows send their model id plus the typed name, price, quantity and discount.
        for (int index=0;index<repairScrollOtherContent.getChildCount();index++){
            LinearLayout otherItem   =   (LinearLayout)repairScrollOtherContent.getChildAt(index);

            Spinner repairAttributeSpinner   =   (Spinner)otherItem.findViewById(R.id.otherRepairAttributeSpinner);

            EditText     nameEditText        =   (EditText)otherItem.findViewById(R.id.otherNameEditText);
            EditText     priceEditText          =   (EditText)otherItem.findViewById(R.id.priceEditText);
            EditText     numberEdit          =   (EditText)otherItem.findViewById(R.id.otherNumberEdit);
            EditText     discountEdit       =   (EditText)otherItem.findViewById(R.id.otherDiscountEdit);

            EditText remarkEditText         =   (EditText)otherItem.findViewById(R.id.otherRemarkEditText);

            String[] repairPersonIds        =   getRepairIds(otherItem);

            JSONObject itemObject   =   new JSONObject()
                                            .element("repairAttributeId", repairAttributeSpinner.getSelectedView().getTag().toString())
                                            .element("id", ((OtherInfo)otherItem.getTag(R.id.objectTag)).getId())
                                            .element("otherInfoName", nameEditText.getText().toString())
                                            .element("price", priceEditText.getText().toString())
                                            .element("number", numberEdit.getText().toString())
                                            .element("discount", discountEdit.getText().toString())
                                            .element("repairPersonId", repairPersonIds[0])
                                            .element("repairPersonName", repairPersonIds[1])
                                            .element("salePersonId", repairPersonIds[2])
                                            .element("salePersonName", repairPersonIds[3])
                                            .element("remark", CheckUtils.toStringOrEmpty(remarkEditText.getText()));

            otherJsonArray.add(itemObject);
        }
        paramsMap.put("otherArray", otherJsonArray.toString());


        /*
         * 防止重复提交
         */
        if(CheckUtils.tryLock()) return;
        // A true result from tryLock ends the call before this request; the callback releases the
        // lock with unlock before parsing the reply.
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSaveRepairRegister", new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        CheckUtils.unlock();
                        JSONObject resultObj = JSONObject.fromObject(result);
                        // Only keys '1' and '0' are forwarded; any other reply is dropped after
                        // the lock is released.
                        if (resultObj != null
                                && (resultObj.get("key").equals("1")
                                || resultObj.get("key").equals("0"))) {
                            if(resultObj.get("key").equals("1")){
                                // The new bill id is stored before the message is sent, so the
                                // handler branch and every later action see a saved bill.
                                repairBtnBase.setTag(resultObj.get("value").toString());
                            }
                            Message msg = new Message();
                            // The caller's method name is the message key, so the same reply can
                            // end in the save branch or the completion branch.
                            msg.obj = messageType;
                            Bundle values = new Bundle();
                            values.putString("key", resultObj.get("key").toString());
                            values.putString("value", resultObj.get("value").toString());
                            msg.setData(values);
                            handler.sendMessage(msg);
                        }
                    }
                },
                paramsMap
        );
    }


    /**
     * Asks the server to check the depot for the saved bill before completion. Only a key '1'
     * reply is forwarded, as 'ajaxRepairRegisterWorkOver_checkDepot', whose value the handler
     * reads as '-1' or a warning array.
     */
    public void saveRepairRegister_workOver(){
        if (CheckUtils.isEmpty(CheckUtils.toStringOrEmpty(repairBtnBase.getTag())))
            Toast.makeText(this, "该单还未保存，不能完工", Toast.LENGTH_LONG).show();
        final Map<String, String>	paramsMap   =   new LinkedHashMap<String, String>();
        // The bill id comes from repairBtnBase's tag, which the save reply set just before this
        // step.
        paramsMap.put("repairRegisterId", CheckUtils.toStringOrEmpty(repairBtnBase.getTag()));
        /*
          * 防止重复提交
         */
        if(CheckUtils.tryLock()) return;
        // The lock taken just above is released in the callback before parsing.
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxRepairRegisterWorkOver_checkDepot", new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        CheckUtils.unlock();
                        JSONObject resultObj = JSONObject.fromObject(result);
                        if (resultObj != null && resultObj.get("key").equals("1")) {
                            Message msg = new Message();
                            msg.obj = "ajaxRepairRegisterWorkOver_checkDepot";
                            Bundle values = new Bundle();
                            values.putString("key", resultObj.get("key").toString());
                            values.putString("value", resultObj.get("value").toString());
                            msg.setData(values);
                            handler.sendMessage(msg);
                        }
                    }
                },
                paramsMap
        );

    }


    /**
     * Final completion request. It is called either straight from the depot check reply when there
     * are no warnings, or from that dialog's OK; its '1' or '0' reply goes to the 'workOver'
     * branch.
     */
    public void do_saveRepairRegister_workOver()
    {
        if (CheckUtils.isEmpty(CheckUtils.toStringOrEmpty(repairBtnBase.getTag())))
            Toast.makeText(this, "该单还未保存，不能完工", Toast.LENGTH_LONG).show();
        final Map<String, String>	paramsMap   =   new LinkedHashMap<String, String>();
        paramsMap.put("repairRegisterId", CheckUtils.toStringOrEmpty(repairBtnBase.getTag()));
        /*
          * 防止重复提交
         */
        if(CheckUtils.tryLock()) return;
        // tryLock on the line above stops this request when it returns true; the callback unlocks
        // first.
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxRepairRegisterWorkOver", new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        CheckUtils.unlock();
                        JSONObject resultObj = JSONObject.fromObject(result);
                        if (resultObj != null
                                && (resultObj.get("key").equals("1")
                                || resultObj.get("key").equals("0"))) {
                            Message msg = new Message();
                            msg.obj = "workOver";
                            Bundle values = new Bundle();
                            values.putString("key", resultObj.get("key").toString());
                            values.putString("value", resultObj.get("value").toString());
                            msg.setData(values);
                            handler.sendMessage(msg);
                        }
                    }
                },
                paramsMap
        );
    }

    /**
     * Deletes the saved bill; with no bill id only a toast is shown. A '1' or '0' reply goes to
     * the 'deleteRepairRegister' branch, which closes the screen on success.
     */
    public void deleteRepairRegister(){
        String billId  =   CheckUtils.toStringOrEmpty(repairBtnBase.getTag());
        if (CheckUtils.isEmpty(billId)) {
            Toast.makeText(this, "该单还未保存，不能删除", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String>	paramsMap   =   new LinkedHashMap<String, String>();
        paramsMap.put("repairRegisterId",  billId);


        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxDeleteRepairRegister", new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        JSONObject resultObj = JSONObject.fromObject(result);
                        if (resultObj != null
                                && (resultObj.get("key").equals("1")
                                || resultObj.get("key").equals("0"))) {
                            Message msg = new Message();
                            msg.obj = "deleteRepairRegister";
                            Bundle values = new Bundle();
                            values.putString("key", resultObj.get("key").toString());
                            values.putString("value", resultObj.get("value").toString());
                            msg.setData(values);
                            handler.sendMessage(msg);

                        }
                    }
                },
                paramsMap
        );
    }

    /**
     * Opens the repair photo screen for the saved bill; it needs a bill id because photos are
     * attached to it.
     */
    public void showRepairImage() {
        String billId  =   CheckUtils.toStringOrEmpty(repairBtnBase.getTag());
        if (CheckUtils.isEmpty(billId)) {
            Toast.makeText(this, "该单还未保存，请先保存", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent   =   new Intent(getApplicationContext(), RepairImageActivity.class);
        intent.putExtra("repairRegisterId",billId);
        startActivity(intent);
    }

    /**
     * Shows one tab: every scroll panel and operator bar first gets height 0 and every underline
     * turns black, then the chosen panel gets the screen height in dp minus 150 and its bar 50,
     * both through spToPx. A 640 dp tall screen gives a panel of 490. Any index outside 1 to 5
     * leaves all panels collapsed.
     */
    public void showRepairPart(int partIndex){
        // point.y is the screen height in dp, which is why the sizes are converted with spToPx.
        Point point      =   CommonUtils.getScreenSizeDp(this);
        line1.setBackgroundResource(R.color.black);
        line2.setBackgroundResource(R.color.black);
        line3.setBackgroundResource(R.color.black);
        line4.setBackgroundResource(R.color.black);
        line5.setBackgroundResource(R.color.black);
        repairScrollBase.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        repairScrollServer.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        repairScrollPart.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        repairScrollOther.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        repairScrollCharge.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        repairOperatorBase.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        repairOperatorServer.setLayoutParams	(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        repairOperatorPart.setLayoutParams  	(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        repairOperatorOther.setLayoutParams     (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        repairOperatorCharge.setLayoutParams     (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        if(partIndex==1){
            repairScrollBase.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, point.y-50-50-50)));
            repairOperatorBase.setLayoutParams	    (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
        }
        if(partIndex==2){
            // For tabs 2 to 5 the matching underline takes the f4f5f6 colour.
            line2.setBackgroundResource(R.color.f4f5f6);
            repairScrollServer.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, point.y-50-50-50)));
            repairOperatorServer.setLayoutParams	(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
        }
        if(partIndex==3){
            line3.setBackgroundResource(R.color.f4f5f6);
            repairScrollPart.setLayoutParams		(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, point.y-50-50-50)));
            repairOperatorPart.setLayoutParams	    (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
        }
        if(partIndex==4){
            line4.setBackgroundResource(R.color.f4f5f6);
            repairScrollOther.setLayoutParams	(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, point.y-50-50-50)));
            repairOperatorOther.setLayoutParams	    (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
        }
        if(partIndex==5){
            line5.setBackgroundResource(R.color.f4f5f6);
            repairScrollCharge.setLayoutParams	(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, point.y-50-50-50)));
            repairOperatorCharge.setLayoutParams	    (new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50)));
        }
    }

    /**
     * Validates every row and the adjustment, writes each row's total and after-coupon amount,
     * renumbers rows and fills the summary. At the first bad value it shows a toast and returns
     * false, which stops saveRepairRegister; summary fields after that point keep their old text.
     */
    public boolean inputFormat(){
        // Row numbers are 1-based and are rewritten on every call, so they close up after a row is
        // removed.
        for(int i=0; i<repairScrollServerContent.getChildCount(); i++){
            TextView serverCount    =   (TextView)((ViewGroup)repairScrollServerContent.getChildAt(i)).findViewById(R.id.serverCount);
            serverCount.setText(String.valueOf(i + 1));
        }

        BigDecimal resultServer     =   BigDecimal.ZERO;
        BigDecimal resultSum        =   BigDecimal.ZERO;
        // times collects the after-coupon amounts of rows labelled '计次' across all three panels;
        // it is later taken off the amount due.
        BigDecimal times            =   BigDecimal.ZERO;
        for(int i=0; i<repairScrollServerContent.getChildCount(); i++){
            LinearLayout          serverItem        =   (LinearLayout)repairScrollServerContent.getChildAt(i);
            // This is the row's type label, a TextView; addServerItem sets its text to '计次' for
            // card rows.
            TextView              repairAttributeSpinner      =   (TextView)serverItem.findViewById(R.id.serverType);

            EditText              workPriceEdit      =   (EditText)serverItem.findViewById(R.id.workPriceEdit);
            EditText              workTimeEdit       =   (EditText)serverItem.findViewById(R.id.workTimeEdit);
            TextView              workSum            =   (TextView)serverItem.findViewById(R.id.workSum);
            EditText              couponEdit      =   (EditText)serverItem.findViewById(R.id.serverCouponEdit);
            EditText              discountEdit        =   (EditText)serverItem.findViewById(R.id.serverDiscountEdit);
            TextView              afterDiscount      =   (TextView)serverItem.findViewById(R.id.serverAfterDiscount);

            if(!CheckUtils.isNonNegativeDecimal(workPriceEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "项目单价不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            if(!CheckUtils.isNonNegativeDecimal(workTimeEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "项目工时不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            // Row total is price times time: a price of 80 and a time of 1.5 give 120.
            BigDecimal workFee      =   CommonUtils.multiplyDecimals(workPriceEdit.getText(), workTimeEdit.getText());
            workSum.setText(workFee.toString());


            if(!CheckUtils.isNonNegativeDecimal(couponEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "优惠金额不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            // The coupon may not exceed the row total, which keeps the after-coupon amount from
            // going negative.
            if(CommonUtils.compareNumbers(workFee, couponEdit.getText())<0) {
                Toast.makeText(RepairRegisterAddActivity.this, "优惠金额不能超过应收金额", Toast.LENGTH_LONG).show();
                return false;
            }
            // The discount only has to be a valid ratio here; the amount below uses the coupon,
            // which couponOrDiscountChange keeps in step with the discount.
            if(!CheckUtils.isDiscountRatio(discountEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "折扣范围不正确，正确的范围为0到1", Toast.LENGTH_LONG).show();
                return false;
            }
            // After-coupon amount is total minus coupon: 120 with a coupon of 20 gives 100.
            BigDecimal afterDiscountValue    =   CommonUtils.subtractDecimals(workFee, new BigDecimal(couponEdit.getText().toString()));
            afterDiscount.setText(afterDiscountValue.toString());
            // Card rows are counted both in their panel sum and in times.
            if(repairAttributeSpinner.getText().toString().equals("计次"))
                times               =   CommonUtils.sumDecimals(times,afterDiscountValue);
            resultServer    =   CommonUtils.sumDecimals(resultServer, afterDiscountValue);
        }
        // The labour sum is shown with two decimals and a currency sign.
        serverFee.setText("￥"+resultServer.setScale(2).toString());

        // Part rows are renumbered and checked the same way as labour rows, with quantity in place
        // of time.
        for(int i=0;i<repairScrollPartContent.getChildCount();i++){
            TextView partCount    =   (TextView)((ViewGroup)repairScrollPartContent.getChildAt(i)).findViewById(R.id.partCount);
            partCount.setText(String.valueOf(i+1));
        }
        BigDecimal partSum  =   BigDecimal.ZERO;
        for(int i=0;i<repairScrollPartContent.getChildCount();i++){
            LinearLayout          partItem        =   (LinearLayout)repairScrollPartContent.getChildAt(i);
            TextView              repairAttributeSpinner      =   (TextView)partItem.findViewById(R.id.partType);

            EditText              salePriceEdit      =   (EditText)partItem.findViewById(R.id.salePriceEdit);
            EditText              numberEdit       =   (EditText)partItem.findViewById(R.id.partNumberEdit);
            TextView              partTotal          =   (TextView)partItem.findViewById(R.id.partTotal);
            EditText              couponEdit      =   (EditText)partItem.findViewById(R.id.partCouponEdit);
            EditText              discountEdit      =   (EditText)partItem.findViewById(R.id.partDiscountEdit);
            TextView              afterDiscount      =   (TextView)partItem.findViewById(R.id.partAfterDiscount);

            if(!CheckUtils.isNonNegativeDecimal(salePriceEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "配件单价不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            if(!CheckUtils.isNonNegativeDecimal(numberEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "配件数量不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            // Part total is sale price times quantity: 35 and 2 give 70.
            BigDecimal total        =   CommonUtils.multiplyDecimals(salePriceEdit.getText(), numberEdit.getText());
            partTotal.setText(total.toString());

            if(!CheckUtils.isNonNegativeDecimal(couponEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "优惠金额不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            // Same coupon rule: the coupon must not exceed the part total.
            if(CommonUtils.compareNumbers(total, couponEdit.getText())<0) {
                Toast.makeText(RepairRegisterAddActivity.this, "优惠金额不能超过应收金额", Toast.LENGTH_LONG).show();
                return false;
            }
            if(!CheckUtils.isDiscountRatio(discountEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "折扣范围不正确，正确的范围为0到1", Toast.LENGTH_LONG).show();
                return false;
            }
            // 70 with a coupon of 10 gives 60 after coupon.
            BigDecimal afterDiscountValue    =   CommonUtils.subtractDecimals(total, new BigDecimal(couponEdit.getText().toString()));
            afterDiscount.setText(afterDiscountValue.toString());
            if(repairAttributeSpinner.getText().toString().equals("计次"))
                times               =   CommonUtils.sumDecimals(times,afterDiscountValue);
            partSum         =   CommonUtils.sumDecimals(partSum, afterDiscountValue);
        }
        partFee.setText("￥"+partSum.setScale(2).toString());

        // Extra-fee rows follow the same pattern as part rows.
        for(int i=0;i<repairScrollOtherContent.getChildCount();i++){
            TextView otherCount    =   (TextView)((ViewGroup)repairScrollOtherContent.getChildAt(i)).findViewById(R.id.otherCount);
            otherCount.setText(String.valueOf(i+1));
        }
        BigDecimal otherSum  =   BigDecimal.ZERO;
        for(int i=0;i<repairScrollOtherContent.getChildCount();i++){
            LinearLayout          partItem        =   (LinearLayout)repairScrollOtherContent.getChildAt(i);
            TextView              repairAttributeSpinner      =   (TextView)partItem.findViewById(R.id.otherType);

            EditText              priceEdit      =   (EditText)partItem.findViewById(R.id.priceEditText);
            EditText              numberEdit       =   (EditText)partItem.findViewById(R.id.otherNumberEdit);
            TextView              otherTotal          =   (TextView)partItem.findViewById(R.id.otherTotal);
            EditText              couponEdit      =   (EditText)partItem.findViewById(R.id.otherCouponEdit);
            EditText              discountEdit      =   (EditText)partItem.findViewById(R.id.otherDiscountEdit);
            TextView              afterDiscount      =   (TextView)partItem.findViewById(R.id.otherAfterDiscount);

            if(!CheckUtils.isNonNegativeDecimal(priceEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "附加费用单价不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            if(!CheckUtils.isNonNegativeDecimal(numberEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "附加费用数量不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            BigDecimal total =   CommonUtils.multiplyDecimals(priceEdit.getText(), numberEdit.getText());
            otherTotal.setText(total.toString());

            if(!CheckUtils.isNonNegativeDecimal(couponEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "优惠金额不正确", Toast.LENGTH_LONG).show();
                return false;
            }
            if(CommonUtils.compareNumbers(total, couponEdit.getText())<0) {
                Toast.makeText(RepairRegisterAddActivity.this, "优惠金额不能超过应收金额", Toast.LENGTH_LONG).show();
                return false;
            }
            if(!CheckUtils.isDiscountRatio(discountEdit.getText().toString())) {
                Toast.makeText(RepairRegisterAddActivity.this, "折扣范围不正确，正确的范围为0到1", Toast.LENGTH_LONG).show();
                return false;
            }
            BigDecimal afterDiscountValue    =   CommonUtils.subtractDecimals(total, new BigDecimal(couponEdit.getText().toString()));
            afterDiscount.setText(afterDiscountValue.toString());

            if(repairAttributeSpinner.getText().toString().equals("计次"))
                times               =   CommonUtils.sumDecimals(times,afterDiscountValue);
            // Every extra-fee row, card or not, is added to otherSum.
            otherSum =   CommonUtils.sumDecimals(otherSum,afterDiscountValue);
        }
        otherFee.setText("￥"+otherSum.setScale(2).toString());

        // The grand total is the sum of the three panel sums.
        BigDecimal resultTotalFee   =   CommonUtils.sumDecimals(resultServer,partSum,otherSum);
        totalFee.setText("￥"+resultTotalFee.setScale(2).toString());
        // Shown as a bare number with two decimals, without the currency sign used above.
        timesFee.setText(times.setScale(2).toString());
        // The adjustment may be signed, unlike the row amounts.
        if(!CheckUtils.isSignedDecimal(adjustFee.getText().toString())) {
            Toast.makeText(RepairRegisterAddActivity.this, "费用调整不正确", Toast.LENGTH_LONG).show();
            return false;
        }
        // Amount due is derived from the total, the '计次' sum and the negated adjustment, and is
        // shown before the sign check below.
        BigDecimal   BigDecimalResult  =   CommonUtils.subtractDecimals(resultTotalFee, times, new BigDecimal(adjustFee.getText().toString()).negate());
        needPay.setText(BigDecimalResult.setScale(2).toString());
        // A negative amount due fails the check after its value has already been displayed.
        if(CommonUtils.compareNumbers(BigDecimalResult, 0)<0){
            Toast.makeText(RepairRegisterAddActivity.this, "应付金额不正确", Toast.LENGTH_LONG).show();
            return false;
        }

        // Both remarks are limited to 190 characters after trimming spaces at the ends.
        if(remark.getText().toString().trim().length()>190){
            Toast.makeText(RepairRegisterAddActivity.this, "备注内容太长了", Toast.LENGTH_LONG).show();
            return false;
        }

        if(printRemark.getText().toString().trim().length()>190){
            Toast.makeText(RepairRegisterAddActivity.this, "打印备注内容太长了", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Inflates one labour row from the item, fills its fields, wires its listeners and appends it
     * to the labour panel. The caller runs inputFormat afterwards; this method does not.
     */
    public void addServerItem(final ServerItem serverItem){
        LinearLayout serverItemLayout   =   (LinearLayout)LayoutInflater.from(this).inflate(R.layout.repair_serveritem_layout, null);

        TextView serverCountView      =   (TextView)serverItemLayout.findViewById(R.id.serverType);
        final Spinner repairAttributeSpinner  =   (Spinner)serverItemLayout.findViewById(R.id.serverRepairAttributeSpinner);
        final EditText     nameEditText       =   (EditText)serverItemLayout.findViewById(R.id.serverNameEditText);
        final EditText     workPriceEdit      =   (EditText)serverItemLayout.findViewById(R.id.workPriceEdit);
        final EditText     workTimeEdit       =   (EditText)serverItemLayout.findViewById(R.id.workTimeEdit);
        final TextView     workSum            =   (TextView)serverItemLayout.findViewById(R.id.workSum);

        final EditText     couponEdit      =   (EditText)serverItemLayout.findViewById(R.id.serverCouponEdit);
        final EditText     discountEdit       =   (EditText)serverItemLayout.findViewById(R.id.serverDiscountEdit);
        final TextView     afterDiscount     =   (TextView)serverItemLayout.findViewById(R.id.serverAfterDiscount);

        final EditText repairPersonEdit     =   (EditText)serverItemLayout.findViewById(R.id.serverRepairPersonEdit);
        final EditText salePersonEdit       =   (EditText)serverItemLayout.findViewById(R.id.serverSalePersonEdit);
        final EditText remarkEditText        =   (EditText)serverItemLayout.findViewById(R.id.serverRemarkEditText);
        final ImageView deleteImage         =   (ImageView)serverItemLayout.findViewById(R.id.serverDeleteImage);
        // The model object stays on the row under R.id.objectTag; saving reads the id and card id
        // from it.
        serverItemLayout.setTag(R.id.objectTag, serverItem);
        // Card rows get the '计次' type label, which inputFormat checks to add the row to timesFee.
        if (CheckUtils.hasText(serverItem.getCardServerPartId()))
            serverCountView.setText("计次");

        // All rows share one repair-attribute adapter; the row's attribute is selected by its id.
        repairAttributeSpinner.setAdapter(repairAttributeAdapter);
        CommonUtils.selectSpinnerItem(repairAttributeSpinner,serverItem.getRepairAttributeId());
        System.out.println(serverItem.getRepairAttributeId() + " mmmmmmmmmmmmmmm");
        nameEditText.setText(serverItem.getName());
        workTimeEdit.setText(serverItem.getWorkTime().toString());
        workPriceEdit.setText(serverItem.getWorkPrice().toString());
        workSum.setText(serverItem.getWorkFee().toString());
        couponEdit.setText(serverItem.getCoupon().toString());
        discountEdit.setText(serverItem.getDiscount().toString());
        afterDiscount.setText(serverItem.getAfterDiscount().toString());

        JSONArray                 repairArray   =   new JSONArray();
        JSONArray                 saleArray     =   new JSONArray();

        // Ids and names are comma-joined strings split in parallel: ids 'a,b' with names 'A,B'
        // give two entries. An empty id string splits to one empty entry, which hasText skips,
        // leaving an empty array.
        String[] repairPersonIds        =   serverItem.getRepairPersonId().split(",");
        String[] repairPersonNames      =   serverItem.getRepairPersonName().split(",");

        String[] salePersonIds          =   serverItem.getSalePersonId().split(",");
        String[] salePersonNames        =   serverItem.getSalePersonName().split(",");

        for (int i = 0; i < repairPersonIds.length; i++){
            if (CheckUtils.hasText(repairPersonIds[i])) {
                repairArray.add(new JSONObject().element("id", repairPersonIds[i]).element("fullName", repairPersonNames[i]==null?"":repairPersonNames[i]));
            }
        }

        for (int i = 0; i < salePersonIds.length; i++){
            if (CheckUtils.hasText(salePersonIds[i]))
                saleArray.add(new JSONObject().element("id", salePersonIds[i]).element("fullName", salePersonNames[i]==null?"":salePersonNames[i]));
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.element("repairArray", repairArray).element("saleArray", saleArray);
        // This JSON on R.id.discount is the row's person choice: the person dialog reads it as the
        // current choice and getRepairIds reads it when saving.
        serverItemLayout.setTag(R.id.discount, jsonObject);

        repairPersonEdit.setText(serverItem.getRepairPersonName());
        salePersonEdit.setText(serverItem.getSalePersonName());
        remarkEditText.setText(serverItem.getRemark());

        // A long press removes the row and recomputes totals and numbering; returning false lets
        // the event go on to other handlers.
        deleteImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                repairScrollServerContent.removeView(serverItemLayout);
                inputFormat();
                return false;
            }
        });

        // Price, time and discount changes recompute the coupon from the discount; a coupon change
        // recomputes the discount. Each fires on both gaining and losing focus.
        workPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("server", "discount", workPriceEdit, workTimeEdit, couponEdit, discountEdit);
            }
        });
        workTimeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("server", "discount", workPriceEdit, workTimeEdit, couponEdit, discountEdit);

            }
        });
        couponEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("server", "coupon", workPriceEdit, workTimeEdit, couponEdit, discountEdit);
            }
        });
        discountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("server", "discount", workPriceEdit, workTimeEdit, couponEdit, discountEdit);
            }
        });
        // Both person fields open the same dialog; the row is made current first so the dialog's
        // reply lands in this row.
        repairPersonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curSelectLinerLayOut    =   serverItemLayout;
                showSelectRepairAndSalePerson();
            }
        });
        salePersonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curSelectLinerLayOut    =   serverItemLayout;
                showSelectRepairAndSalePerson();
            }
        });
        // Added at the end, so the row's position matches the order used when saving.
        repairScrollServerContent.addView(serverItemLayout);
        // The scroll is posted so it runs after the current work, once the new row is part of the
        // panel, and the panel then scrolls to it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                repairScrollServer.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }


    /**
     * Inflates one part row, fills it and appends it to the part panel. Besides the shared
     * attribute adapter it binds the shared depot-house and take-person adapters and selects the
     * item's ids in them.
     */
    public void addRepairPartInfo(final RepairPartInfo repairPartInfo ){
        LinearLayout partItemLayout   =
                (LinearLayout)LayoutInflater.from(this).inflate(R.layout.repair_partitem_layout, null);

        TextView partCountView      =   (TextView)partItemLayout.findViewById(R.id.partType);
        final Spinner repairAttributeSpinner  =   (Spinner)partItemLayout.findViewById(R.id.partRepairAttributeSpinner);
        final Spinner depotHouseSpinner   =   (Spinner)partItemLayout.findViewById(R.id.depotHouseSpinner);
        final EditText     nameEditText       =   (EditText)partItemLayout.findViewById(R.id.partNameEditText);
        final EditText     unitEditText      =   (EditText)partItemLayout.findViewById(R.id.unitEditText);
        final EditText     salePriceEdit      =   (EditText)partItemLayout.findViewById(R.id.salePriceEdit);
        final EditText     numberEdit       =   (EditText)partItemLayout.findViewById(R.id.partNumberEdit);
        final TextView     partTotal          =   (TextView)partItemLayout.findViewById(R.id.partTotal);

        final EditText     couponEdit      =   (EditText)partItemLayout.findViewById(R.id.partCouponEdit);
        final EditText     discountEdit       =   (EditText)partItemLayout.findViewById(R.id.partDiscountEdit);
        final TextView     afterDiscount      =   (TextView)partItemLayout.findViewById(R.id.partAfterDiscount);

        final Spinner      takePersonSpinner      =   (Spinner)partItemLayout.findViewById(R.id.takePersonSpinner);

        final EditText repairPersonEdit     =   (EditText)partItemLayout.findViewById(R.id.partRepairPersonEdit);
        final EditText salePersonEdit       =   (EditText)partItemLayout.findViewById(R.id.partSalePersonEdit);

        final EditText remarkEditText        =   (EditText)partItemLayout.findViewById(R.id.partRemarkEditText);
        final ImageView deleteImage         =   (ImageView)partItemLayout.findViewById(R.id.partDeleteImage);

        // Saving reads the part's id, urgent part id, card id and part id from this tagged object.
        partItemLayout.setTag(R.id.objectTag, repairPartInfo);

        // Part rows from a card get the '计次' label too, so their after-coupon amount counts in
        // timesFee.
        if (CheckUtils.hasText(repairPartInfo.getCardServerPartId()))
            partCountView.setText("计次");

        repairAttributeSpinner.setAdapter(repairAttributeAdapter);
        CommonUtils.selectSpinnerItem(repairAttributeSpinner, repairPartInfo.getRepairAttributeId());

        // The depot house selected here is what checkSave requires to be non-empty for every part
        // row.
        depotHouseSpinner.setAdapter(depotHouseAdapter);
        CommonUtils.selectSpinnerItem(depotHouseSpinner,  repairPartInfo.getDepotHouseId());

        takePersonSpinner.setAdapter(takePersonAdapter);
        CommonUtils.selectSpinnerItem(takePersonSpinner,  repairPartInfo.getTakePersonId());

        nameEditText.setText(repairPartInfo.getName());
        unitEditText.setText(repairPartInfo.getUnit());
        salePriceEdit.setText(repairPartInfo.getSalePrice().toString());
        numberEdit.setText(repairPartInfo.getNumber().toString());
        partTotal.setText(repairPartInfo.getTotal().toString());

        couponEdit.setText(repairPartInfo.getCoupon().toString());
        discountEdit.setText(repairPartInfo.getDiscount().toString());
        afterDiscount.setText(repairPartInfo.getAfterDiscount().toString());

        partItemLayout.setTag(R.id.objectTag, repairPartInfo);


        JSONArray                 repairArray   =   new JSONArray();
        JSONArray                 saleArray     =   new JSONArray();

        // Person ids and names are split the same way as for labour rows; entries with empty ids
        // are skipped.
        String[] repairPersonIds        =   repairPartInfo.getRepairPersonId().split(",");
        String[] repairPersonNames      =   repairPartInfo.getRepairPersonName().split(",");

        String[] salePersonIds          =   repairPartInfo.getSalePersonId().split(",");
        String[] salePersonNames        =   repairPartInfo.getSalePersonName().split(",");

        for (int i = 0; i < repairPersonIds.length; i++){
            if (CheckUtils.hasText(repairPersonIds[i])) {
                repairArray.add(new JSONObject().element("id", repairPersonIds[i]).element("fullName", repairPersonNames[i]==null?"":repairPersonNames[i]));
            }
        }

        for (int i = 0; i < salePersonIds.length; i++){
            if (CheckUtils.hasText(salePersonIds[i]))
                saleArray.add(new JSONObject().element("id", salePersonIds[i]).element("fullName", salePersonNames[i]==null?"":salePersonNames[i]));
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.element("repairArray", repairArray).element("saleArray", saleArray);

        // Read by the person dialog and by getRepairIds under the same tag key as on labour rows.
        partItemLayout.setTag(R.id.discount, jsonObject);

        repairPersonEdit.setText(repairPartInfo.getRepairPersonName());
        salePersonEdit.setText(repairPartInfo.getSalePersonName());
        remarkEditText.setText(repairPartInfo.getRemark());

        // Long press removes the part row and recomputes the totals.
        deleteImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                repairScrollPartContent.removeView(partItemLayout);
                inputFormat();
                return false;
            }
        });

        // Sale price, quantity and discount recompute the coupon; the coupon field recomputes the
        // discount.
        salePriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("part", "discount", salePriceEdit, numberEdit, couponEdit, discountEdit);
            }
        });

        numberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("part", "discount", salePriceEdit, numberEdit, couponEdit, discountEdit);
            }
        });
        couponEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("part", "coupon", salePriceEdit, numberEdit, couponEdit, discountEdit);
            }
        });
        discountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("part", "discount", salePriceEdit, numberEdit, couponEdit, discountEdit);
            }
        });

        // The row is made current before the dialog opens so the picked people are written back to
        // it.
        repairPersonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curSelectLinerLayOut    =   partItemLayout;
                showSelectRepairAndSalePerson();
            }
        });
        salePersonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curSelectLinerLayOut    =   partItemLayout;
                showSelectRepairAndSalePerson();
            }
        });
        repairScrollPartContent.addView(partItemLayout);
        // Posted so the part panel scrolls to the new row after it is added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                repairScrollPart.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Inflates one extra-fee row, fills it and appends it to the extra-fee panel; its listeners
     * are wired like those of the part rows.
     */
    public void addOtherInfo(final OtherInfo otherInfo ){
        final LinearLayout otherItemLayout   =   (LinearLayout)LayoutInflater.from(this).inflate(R.layout.repair_otheritem_layout, null);

        TextView otherCountView      =   (TextView)otherItemLayout.findViewById(R.id.otherCount);
        final Spinner repairAttributeSpinner  =   (Spinner)otherItemLayout.findViewById(R.id.otherRepairAttributeSpinner);
        final EditText     nameEditText       =   (EditText)otherItemLayout.findViewById(R.id.otherNameEditText);
        final EditText     priceEdit      =   (EditText)otherItemLayout.findViewById(R.id.priceEditText);
        final EditText     numberEdit       =   (EditText)otherItemLayout.findViewById(R.id.otherNumberEdit);
        final TextView     otherTotal          =   (TextView)otherItemLayout.findViewById(R.id.otherTotal);

        final EditText     couponEdit      =   (EditText)otherItemLayout.findViewById(R.id.otherCouponEdit);
        final EditText     discountEdit       =   (EditText)otherItemLayout.findViewById(R.id.otherDiscountEdit);
        final TextView     afterDiscount      =   (TextView)otherItemLayout.findViewById(R.id.otherAfterDiscount);

        final EditText repairPersonEdit     =   (EditText)otherItemLayout.findViewById(R.id.otherRepairPersonEdit);
        final EditText salePersonEdit       =   (EditText)otherItemLayout.findViewById(R.id.otherSalePersonEdit);
        final EditText remarkEditText        =   (EditText)otherItemLayout.findViewById(R.id.otherRemarkEditText);
        final ImageView deleteImage         =   (ImageView)otherItemLayout.findViewById(R.id.otherDeleteImage);
        // Saving reads the fee's id from this tagged object.
        otherItemLayout.setTag(R.id.objectTag, otherInfo);

        repairAttributeSpinner.setAdapter(repairAttributeAdapter);
        CommonUtils.selectSpinnerItem(repairAttributeSpinner,otherInfo.getRepairAttributeId());
        nameEditText.setText(otherInfo.getName());
        priceEdit.setText(otherInfo.getPrice().toString());
        numberEdit.setText(otherInfo.getNumber().toString());
        otherTotal.setText(otherInfo.getTotal().toString());
        couponEdit.setText(otherInfo.getCoupon().toString());
        discountEdit.setText(otherInfo.getDiscount().toString());
        afterDiscount.setText(otherInfo.getAfterDiscount().toString());

        JSONArray                 repairArray   =   new JSONArray();
        JSONArray                 saleArray     =   new JSONArray();

        // Person ids and names are split into parallel arrays; entries with empty ids are skipped.
        String[] repairPersonIds        =   otherInfo.getRepairPersonId().split(",");
        String[] repairPersonNames      =   otherInfo.getRepairPersonName().split(",");

        String[] salePersonIds          =   otherInfo.getSalePersonId().split(",");
        String[] salePersonNames        =   otherInfo.getSalePersonName().split(",");

        for (int i = 0; i < repairPersonIds.length; i++){
            if (CheckUtils.hasText(repairPersonIds[i])) {
                repairArray.add(new JSONObject().element("id", repairPersonIds[i]).element("fullName", repairPersonNames[i]==null?"":repairPersonNames[i]));
            }
        }

        for (int i = 0; i < salePersonIds.length; i++){
            if (CheckUtils.hasText(salePersonIds[i]))
                saleArray.add(new JSONObject().element("id", salePersonIds[i]).element("fullName", salePersonNames[i]==null?"":salePersonNames[i]));
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.element("repairArray", repairArray).element("saleArray", saleArray);
        // Stored under the same tag key the person dialog and getRepairIds use.
        otherItemLayout.setTag(R.id.discount, jsonObject);

        repairPersonEdit.setText(otherInfo.getRepairPersonName());
        salePersonEdit.setText(otherInfo.getSalePersonName());
        remarkEditText.setText(otherInfo.getRemark());

        // Long press removes the extra-fee row and recomputes the totals.
        deleteImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                repairScrollOtherContent.removeView(otherItemLayout);
                inputFormat();
                return false;
            }
        });

        // Price, quantity and discount recompute the coupon; the coupon field recomputes the
        // discount.
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("other", "discount", priceEdit, numberEdit, couponEdit, discountEdit);
            }
        });
        numberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("other", "discount", priceEdit, numberEdit, couponEdit, discountEdit);
            }
        });
        couponEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("other", "coupon", priceEdit, numberEdit, couponEdit, discountEdit);
            }
        });
        discountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                couponOrDiscountChange("other", "discount", priceEdit, numberEdit, couponEdit, discountEdit);
            }
        });

        // The row is made current so the person dialog's reply is written back to it.
        repairPersonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curSelectLinerLayOut    =   otherItemLayout;
                showSelectRepairAndSalePerson();
            }
        });
        salePersonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curSelectLinerLayOut    =   otherItemLayout;
                showSelectRepairAndSalePerson();
            }
        });
        repairScrollOtherContent.addView(otherItemLayout);
        // Posted so the extra-fee panel scrolls to the new row after it is added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                repairScrollOther.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Keeps a row's coupon and discount in step. type only picks the wording of the toasts;
     * changeType names the field that was edited, and the other field is derived from it. Ends
     * with inputFormat so the row and summary amounts follow.
     */
    public void couponOrDiscountChange(String type, String changeType, EditText priceEdit, EditText numberEdit, EditText couponEdit, EditText discountEdit){
        // An invalid price or quantity stops here with a toast before any division or product is
        // attempted.
        if(!CheckUtils.isNonNegativeDecimal(priceEdit.getText().toString())) {
            if(type.equals("server")){
                Toast.makeText(getApplicationContext(), "工时单价不正确", Toast.LENGTH_LONG).show();
                return;
            }
            if(type.equals("part")) {
                Toast.makeText(getApplicationContext(), "配件单价不正确", Toast.LENGTH_LONG).show();
                return;
            }
            if(type.equals("other")) {
                Toast.makeText(getApplicationContext(), "附加费单价不正确", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if(!CheckUtils.isNonNegativeDecimal(numberEdit.getText().toString())) {
            if(type.equals("server")){
                Toast.makeText(getApplicationContext(), "工时数量不正确", Toast.LENGTH_LONG).show();
                return;
            }
            if(type.equals("part")) {
                Toast.makeText(getApplicationContext(), "配件数量不正确", Toast.LENGTH_LONG).show();
                return;
            }
            if(type.equals("other")) {
                Toast.makeText(getApplicationContext(), "附加费数量不正确", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // total is price times quantity, the same product inputFormat shows as the row total.
        BigDecimal total    =   CommonUtils.multiplyDecimals(priceEdit.getText(), numberEdit.getText());

        if(changeType.equals("coupon")){
            if(!CheckUtils.isNonNegativeDecimal(couponEdit.getText().toString())){
                Toast.makeText(getApplicationContext(), "优惠金额不正确", Toast.LENGTH_LONG).show();
                return;
            }
            // An edited coupon gives discount = 1 − coupon / total: a total of 200 and a coupon of
            // 30 give 1 − 0.15 = 0.85. A total equal to BigDecimal.ZERO gives 1, avoiding a
            // division by zero.
            BigDecimal discount = total.equals(BigDecimal.ZERO)?BigDecimal.ONE:CommonUtils.subtractDecimals(
                    BigDecimal.ONE,
                    CommonUtils.divideDecimals(
                            couponEdit.getText().toString(),
                            total
                    )
            );
            discountEdit.setText(discount.toString());
        }

        if(changeType.equals("discount")){
            if(!CheckUtils.isDiscountRatio(discountEdit.getText().toString())){
                Toast.makeText(getApplicationContext(), "折扣不正确", Toast.LENGTH_LONG).show();
                return;
            }
            // An edited discount gives coupon = total − total × discount: 200 at 0.9 gives 200 −
            // 180 = 20.
            BigDecimal coupon = CommonUtils.subtractDecimals(
                    total,
                    CommonUtils.multiplyDecimals(
                            total,
                            discountEdit.getText()
                    )
            );
            couponEdit.setText(coupon.toString());
        }

        // Recomputes after either field changed so the after-coupon amount and totals use the new
        // coupon.
        inputFormat();
    }

    /**
     * Opens the repair history dialog for the chosen car's id; without a car only a toast is
     * shown.
     */
    public void showRepairHistory(){
        String carInfoId    =   CheckUtils.toStringOrEmpty(plateNo.getTag());
        if(CheckUtils.isEmpty(carInfoId)){
            Toast.makeText(this, "请先选择车辆，然后查看维修记录", Toast.LENGTH_LONG).show();
            return;
        }
        Dialog dialog  =   new ShowRepairHistoryActivity(handler, this, this, carInfoId);
        UiHelper.showCenteredDialog(dialog);

    }

    /**
     * Reads a row's person JSON from its R.id.discount tag and returns repair ids, repair names,
     * sale ids and sale names, each comma-joined. Two repair persons with ids 'a' and 'b' give
     * 'a,b'. A row without the tag gives four empty strings.
     */
    public String[] getRepairIds(LinearLayout linearLayout){
        String repairPersonIdRet        =   "";
        String repairPersonNameRet        =   "";
        String salePersonIdRet      =   "";
        String salePersonNameRet      =   "";

        if(linearLayout.getTag(R.id.discount)!=null){
            JSONArray repairArray       =   JSONObject.fromObject(linearLayout.getTag(R.id.discount)).getJSONArray("repairArray");
            String repairIdsStr  =   "";
            String repairNamesStr  =   "";
            for (int i = 0; i < repairArray.size(); i++){
                repairIdsStr+=    repairArray.getJSONObject(i).getString("id")+",";
                repairNamesStr+=   repairArray.getJSONObject(i).getString("fullName")+",";
            }

            JSONArray saleArray          =   JSONObject.fromObject(linearLayout.getTag(R.id.discount)).getJSONArray("saleArray");
            String saleIdsStr  =   "";
            String saleNamesStr  =   "";
            for (int i = 0; i < saleArray.size(); i++){
                saleIdsStr+=    saleArray.getJSONObject(i).getString("id")+",";
                saleNamesStr+=saleArray.getJSONObject(i).getString("fullName")+",";
            }

            // Cuts the trailing comma added in the loops above; an empty string stays empty.
            repairPersonIdRet         =   repairIdsStr.equals("")?"":repairIdsStr.substring(0, repairIdsStr.length()-1);
            repairPersonNameRet         =   repairNamesStr.equals("")?"":repairNamesStr.substring(0, repairNamesStr.length()-1);
            salePersonIdRet       =   saleIdsStr.equals("")?"":saleIdsStr.substring(0, saleIdsStr.length()-1);
            salePersonNameRet       =   saleNamesStr.equals("")?"":saleNamesStr.substring(0, saleNamesStr.length()-1);

        }

        return new String[] {repairPersonIdRet,repairPersonNameRet,salePersonIdRet,salePersonNameRet};
    }

    /**
     * Every branch needs resultCode 0, the value of Activity.RESULT_CANCELED, and non-null data;
     * the request code picks which fields are refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The shared worker handler is pointed back at this screen on every return from another
        // screen.
        HandlerUtils.workerHandler  =   handler;
        //返回拍照后的信息
        if (TAKE_PHOTO == requestCode && 0 == resultCode && data != null) { //拍照返回
            // The plate read by the camera is looked up on the server; the reply is handled in the
            // 'checkPlateNo' branch.
            checkPlateNo(data.getExtras().getString("plateNo"));
        }
        // After editing the car only the plate text changes; the id and ratio tags keep their
        // values.
        if (EDIT_CAR == requestCode && 0 == resultCode && data != null) { //车辆管理返回
            Bundle bundle   =   data.getExtras();
            plateNo.setText(bundle.getString("plateNo"));
            repairRegisterPlateNo.setText(bundle.getString("plateNo"));
        }
        if (ADD_CUSTOMER_OR_CAR_INFO == requestCode && 0 == resultCode && data != null) {//新增客户和车辆返回
            Bundle bundle   =   data.getExtras();
            // Only opResult '1' applies the new car: plate, car id from 'carId', both ratios,
            // mileage and the customer's name and phone as deliverer.
            if(bundle.getString("opResult").equals("1")){
                plateNo.setText(bundle.getString("plateNo"));
                plateNo.setTag(bundle.getString("carId"));
                plateNo.setTag(R.id.discount, bundle.getString("discount"));
                plateNo.setTag(R.id.discountPart, bundle.getString("discountPart"));
                repairRegisterPlateNo.setText(bundle.getString("plateNo"));
                mileNumber.setText(bundle.getString("currentMiles", ""));
                deliverName.setText(CheckUtils.nullToEmpty(bundle.getString("customerName")));
                deliverTelephone.setText(CheckUtils.nullToEmpty(bundle.getString("telephone")));
            }
        }
        if (ADD_CAR_INFO == requestCode && 0 == resultCode && data != null) {//新增车辆返回
            Bundle bundle   =   data.getExtras();
            // Same fill after adding a car, except that the car id comes from the 'id' extra.
            if(bundle.getString("opResult").equals("1")){
                plateNo.setText(bundle.getString("plateNo"));
                plateNo.setTag(bundle.getString("id"));
                plateNo.setTag(R.id.discount, bundle.getString("discount"));
                plateNo.setTag(R.id.discountPart, bundle.getString("discountPart"));
                repairRegisterPlateNo.setText(bundle.getString("plateNo"));
                mileNumber.setText(bundle.getString("currentMiles", ""));
                deliverName.setText(CheckUtils.nullToEmpty(bundle.getString("customerName")));
                deliverTelephone.setText(CheckUtils.nullToEmpty(bundle.getString("telephone")));
            }
        }
        // Car selection: the selected car's id, ratios, mileage and customer details replace the
        // current ones; rows already added keep their ratios.
        if (0 == requestCode && 0 == resultCode && data != null) {//选择车辆返回
            Bundle bundle   =   data.getExtras();
            String billId  =   bundle.getString("id");
            String text  =   bundle.getString("plateNo");
            plateNo.setText(text);
            plateNo.setTag(billId);
            plateNo.setTag(R.id.discount, bundle.getString("discount"));
            plateNo.setTag(R.id.discountPart, bundle.getString("discountPart"));
            repairRegisterPlateNo.setText(text);
            mileNumber.setText(bundle.getString("currentMiles", ""));
            deliverName.setText(CheckUtils.nullToEmpty(bundle.getString("customerName")));
            deliverTelephone.setText(CheckUtils.nullToEmpty(bundle.getString("telephone")));
        }
        // The picked Date is written as 'yyyy-MM-dd HH:mm' into both the text and the tag; saving
        // sends the text.
        if (1 == requestCode && 0 == resultCode && data != null) {//选择时间返回
            Date date     =   (Date)data.getExtras().get("time");
            String text   =   DateUtil.format(date, "yyyy-MM-dd HH:mm");
            createBillTime.setText(text);
            createBillTime.setTag(text);
        }
        // Returning from charging closes this screen with opResult '1' on the launching intent.
        if (3 == requestCode && 0 == resultCode && data != null) {
            Intent intent   =   getIntent();
            intent.putExtra("opResult", "1");
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
        // The exam label is rewritten only when the exam screen reports opResult '1'.
        if (EXAM_CAR == requestCode && 0 == resultCode && data != null) { //查车返回
            if(data.getStringExtra("opResult").equals("1")){
                repairOpreatorBaseExamCar.setText("查车:"+data.getStringExtra("resultStr"));
            }
        }
    }

    /**
     * Loads option lists and the bill for the repairRegisterId extra, which may be absent for a
     * new bill. The handler decides between new and existing from the repairRegisterId in the
     * reply, not from this extra.
     */
    public void doEditInit(){
        String repairRegisterId   =   getIntent().getStringExtra("repairRegisterId");
        Map<String, String>	paramsMap   =   new LinkedHashMap<String, String>();
        paramsMap.put("repairRegisterId", repairRegisterId);
        // The loading indicator is hidden on every reply path: in the key '0' and failure posts
        // here, or at the end of the handler's load branch.
        PermissionChecker.showLoadingDelayed(this);
        AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneRepairRegisterAndOtherInfo", new ObserverCallBack() {
                    @Override
                    public void back(String result) {
                        JSONObject resultObj = JSONObject.fromObject(result);
                        if (resultObj != null
                                && ("1".equals(resultObj.get("key"))
                                || "0".equals(resultObj.get("key")))) {
                            // For "0", value holds the refusal text, which is shown.
                            if ("0".equals(resultObj.get("key"))) {
                                final String text = resultObj.get("value").toString();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PermissionChecker.hideLoading(RepairRegisterAddActivity.this);
                                        Toast.makeText(RepairRegisterAddActivity.this, text, Toast.LENGTH_LONG).show();
                                    }
                                });
                                return;
                            }
                            JSONArray repairTypeArray   =   resultObj.getJSONObject("value").getJSONArray("repairTypeArray");
                            // The lists are built apart and swapped in on the UI thread with the
                            // adapters' notifications, so no spinner lays out options it was not
                            // told of, and a second load does not duplicate the options.
                            final List<Map<String, Object>> repairTypes = new ArrayList<Map<String, Object>>();
                            // Each list starts with a placeholder row whose id is empty, so a
                            // spinner with nothing chosen fails checkSave.
                            Map<String, Object> mapT0    =    new HashMap<String, Object>();
                            mapT0.put("id","");
                            mapT0.put("name","请选择维修类别");
                            repairTypes.add(mapT0);

                            for(int i=0;i<repairTypeArray.size();i++){
                                Map<String, Object> map    =    new HashMap<String, Object>();
                                map.put("id",repairTypeArray.getJSONObject(i).getString("id"));
                                map.put("name",repairTypeArray.getJSONObject(i).getString("name"));
                                repairTypes.add(map);
                            }

                            JSONArray receiverArray   =   resultObj.getJSONObject("value").getJSONArray("receiverArray");
                            final List<Map<String, Object>> accepters = new ArrayList<Map<String, Object>>();
                            Map<String, Object> JSONObjectT0    =    new HashMap<String, Object>();
                            JSONObjectT0.put("id","");
                            JSONObjectT0.put("name","请选择接车人");
                            accepters.add(JSONObjectT0);

                            for(int i=0;i<receiverArray.size();i++){
                                Map<String, Object> map    =    new HashMap<String, Object>();
                                map.put("id",receiverArray.getJSONObject(i).getString("id"));
                                map.put("name",receiverArray.getJSONObject(i).getString("name"));
                                accepters.add(map);
                            }

                            JSONArray depotHouseArray   =   resultObj.getJSONObject("value").getJSONArray("depotHouseArray");
                            final List<Map<String, Object>> depotHouses = new ArrayList<Map<String, Object>>();
                            Map<String, Object> mapT0O    =    new HashMap<String, Object>();
                            mapT0O.put("id","");
                            mapT0O.put("name","选择库房");
                            depotHouses.add(mapT0O);
                            for(int i=0;i<depotHouseArray.size();i++){
                                Map<String, Object> map    =    new HashMap<String, Object>();
                                map.put("id",depotHouseArray.getJSONObject(i).getString("id"));
                                map.put("name",depotHouseArray.getJSONObject(i).getString("name"));
                                depotHouses.add(map);
                            }

                            JSONArray workGroupArray   =   resultObj.getJSONObject("value").getJSONArray("workGroupArray");
                            final List<Map<String, Object>> workGroups = new ArrayList<Map<String, Object>>();
                            Map<String, Object> mapT0c    =    new HashMap<String, Object>();
                            mapT0c.put("id","");
                            mapT0c.put("name","请选择负责班组");
                            workGroups.add(mapT0c);
                            for(int i=0;i<workGroupArray.size();i++){
                                Map<String, Object> map    =    new HashMap<String, Object>();
                                map.put("id",workGroupArray.getJSONObject(i).getString("id"));
                                map.put("name",workGroupArray.getJSONObject(i).getString("name"));
                                workGroups.add(map);
                            }

                            JSONArray takePersonArray   =   resultObj.getJSONObject("value").getJSONArray("takePersonArray");

                            final List<Map<String, Object>> takePersons = new ArrayList<Map<String, Object>>();
                            Map<String, Object> mapT0M    =    new HashMap<String, Object>();
                            mapT0M.put("id","");
                            mapT0M.put("name","选领料人");
                            takePersons.add(mapT0M);
                            for(int i=0;i<takePersonArray.size();i++){
                                Map<String, Object> map    =    new HashMap<String, Object>();
                                map.put("id",takePersonArray.getJSONObject(i).getString("id"));
                                // Take persons show their fullName; the other lists show their
                                // name.
                                map.put("name",takePersonArray.getJSONObject(i).getString("fullName"));
                                takePersons.add(map);
                            }


                            JSONArray   repairAttributeArray   =   resultObj.getJSONObject("value").getJSONArray("repairAttributeArray");
                            final List<Map<String, Object>> repairAttributes = new ArrayList<Map<String, Object>>();
                            Map<String, Object> mapT0t  =    new HashMap<String, Object>();
                            mapT0t.put("id","");
                            mapT0t.put("name","选择属性");
                            repairAttributes.add(mapT0t);
                            for(int i=0;i<repairAttributeArray.size();i++){
                                Map<String, Object> map    =    new HashMap<String, Object>();
                                map.put("id",repairAttributeArray.getJSONObject(i).getString("id"));
                                map.put("name",repairAttributeArray.getJSONObject(i).getString("name"));
                                repairAttributes.add(map);
                            }
                            // Each new list replaces the contents of its field, and its adapter is
                            // passed along so it can be notified of the change.
                            UiHelper.swapRows(repairTypeListMap, repairTypes, repairTypeAdapter);
                            UiHelper.swapRows(accepterListMap, accepters, accepterAdapter);
                            UiHelper.swapRows(depotHouseListMap, depotHouses, depotHouseAdapter);
                            UiHelper.swapRows(workGroupListMap, workGroups, workGroupAdapter);
                            UiHelper.swapRows(takePersonListMap, takePersons, takePersonAdapter);
                            UiHelper.swapRows(repairAttributeListMap, repairAttributes, repairAttributeAdapter);
                            // Only the raw value travels to the handler. The option lists have
                            // already been swapped in and their adapters notified on the UI
                            // thread; the handler notifies them again.
                            Message msg = new Message();
                            // The handler rebuilds fields and rows from this value, which is the
                            // 'value' object of the reply as a string.
                            msg.obj = "ajaxQueryOneRepairRegisterAndOtherInfo";
                            Bundle values = new Bundle();
                            values.putString("value", resultObj.get("value").toString());
                            msg.setData(values);
                            handler.sendMessage(msg);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PermissionChecker.hideLoading(RepairRegisterAddActivity.this);
                                    Toast.makeText(RepairRegisterAddActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                },
                paramsMap
        );
    }


    /**
     * Spinner adapter over repairTypeListMap. Each call builds a new 50 sp TextView whose tag is
     * the option id and text its name, and getItem and getItemId return the position. The tag is
     * what checkSave and saveRepairRegister read through getSelectedView.
     */
    private class RepairTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return repairTypeListMap.size();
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
            Map<String, Object> map =   repairTypeListMap.get(position);
            TextView textView = new TextView(RepairRegisterAddActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(RepairRegisterAddActivity.this,50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(R.style.default_text);
            return textView;
        }
    }

    /**
     * Adapter over accepterListMap, built the same way; the selected view's id tag becomes
     * accepterId in the save request.
     */
    private class AccepterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accepterListMap.size();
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
            Map<String, Object> map =   accepterListMap.get(position);
            TextView textView = new TextView(RepairRegisterAddActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(RepairRegisterAddActivity.this,50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(R.style.default_text);
            return textView;
        }
    }

    /**
     * Adapter over depotHouseListMap shared by every part row; its id tag becomes each part's
     * depotHouseId, and checkSave rejects an empty one.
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
            Map<String, Object> map =   depotHouseListMap.get(position);
            TextView textView = new TextView(RepairRegisterAddActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(RepairRegisterAddActivity.this,50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(R.style.default_text);
            return textView;
        }
    }

    /**
     * Adapter over repairAttributeListMap shared by the labour, part and extra-fee rows; its id
     * tag becomes each row's repairAttributeId.
     */
    private class RepairAttributeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return repairAttributeListMap.size();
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
            Map<String, Object> map =   repairAttributeListMap.get(position);
            TextView textView = new TextView(RepairRegisterAddActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(RepairRegisterAddActivity.this,50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(R.style.default_text);
            return textView;
        }
    }

    /**
     * Adapter over workGroupListMap; the selected id tag becomes workGroupId, and the empty
     * placeholder fails checkSave.
     */
    private class WorkGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return workGroupListMap.size();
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
            Map<String, Object> map =   workGroupListMap.get(position);
            TextView textView = new TextView(RepairRegisterAddActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(RepairRegisterAddActivity.this,50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(R.style.default_text);
            return textView;
        }
    }

    /**
     * Adapter over takePersonListMap shared by every part row; the selected id tag becomes the
     * part's takePersonId.
     */
    private class TakePersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return takePersonListMap.size();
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
            Map<String, Object> map =   takePersonListMap.get(position);
            TextView textView = new TextView(RepairRegisterAddActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(RepairRegisterAddActivity.this,50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextAppearance(R.style.default_text);
            return textView;
        }
    }

    /**
     * The back key reports saveFlag to the caller as opResult, closes the screen and dismisses any
     * open dialogs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent   =   getIntent();
            intent.putExtra("opResult", saveFlag?"1":"0");
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
            DialogLauncher.dismissDialogs();
        }
        return false;
    }

    /**
     * Checks the choices saveRepairRegister reads without further checks: a car id,
     * non-placeholder repair type, accepter and work group, and a depot house on every part row.
     * The first missing one shows a toast and returns false.
     */
    public boolean checkSave(){
        if(plateNo.getTag()==null) {
            Toast.makeText(this, "请选择车辆", Toast.LENGTH_LONG).show();
            return false;
        }
        // An empty tag is the placeholder row, so choosing it counts as no choice.
        if(repairTypeSpinner.getSelectedView() == null || CheckUtils.isEmpty(repairTypeSpinner.getSelectedView().getTag().toString())) {
            Toast.makeText(this, "请选择维修类别", Toast.LENGTH_LONG).show();
            return false;
        }
        if(accepterSpinner.getSelectedView() == null || CheckUtils.isEmpty(accepterSpinner.getSelectedView().getTag().toString())) {
            Toast.makeText(this, "请选择接待人员", Toast.LENGTH_LONG).show();
            return false;
        }
        if(workGroupSpinner.getSelectedView() == null || CheckUtils.isEmpty(workGroupSpinner.getSelectedView().getTag().toString())) {
            Toast.makeText(this, "请选择负责班组", Toast.LENGTH_LONG).show();
            return false;
        }
        // Every part row must have a depot house before the bill can be saved.
        for(int i=0; i < repairScrollPartContent.getChildCount(); i++){
            LinearLayout partItem   =   (LinearLayout)repairScrollPartContent.getChildAt(i);
            Spinner depotHouseSpinner   =   (Spinner)partItem.findViewById(R.id.depotHouseSpinner);
            if(CheckUtils.isBlankObject(depotHouseSpinner.getSelectedView().getTag())) {
                Toast.makeText(this, "请选择配件出库库房", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the person dialog for curSelectLinerLayOut with that row's current choice; the picked
     * people come back to the handler as 'selectRepairAndSalePerson'.
     */
    public void showSelectRepairAndSalePerson(){
        Dialog dialog   =   new SelectRepairAndSalePersonActivity(handler,this, this, (JSONObject)curSelectLinerLayOut.getTag(R.id.discount));
        // Not cancelable, so touching outside cannot close it.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press is consumed, so only the dialog's own buttons close it.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        UiHelper.showCenteredDialog(dialog);
    }
}
