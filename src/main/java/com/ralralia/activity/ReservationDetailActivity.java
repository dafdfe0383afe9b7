/*
 * Shows one reservation's details in a dialog-styled screen and lets its fields be saved back to a
 * server. onCreate binds the text views, adds a header banner with a close button, then starts two
 * asynchronous POSTs: one fills the pickup-staff list, the other loads the reservation named by
 * the "reservationId" intent extra. Network callbacks do not touch views; they post a Message
 * whose obj is a command string to the shared handler, which updates the views or the adapter. The
 * loaded reservation id, type and car id are kept as tags on plateNo, and saveObj reads those tags
 * and the other fields back to build the save request.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ReservationDetailActivity  extends BaseActivity {
    TextView carModel;
    TextView plateNo;
    TextView customerName;
    TextView telephone;
    TextView reservationInfo;
    TextView startTime;
    TextView endTime;
    TextView receiver;
    TextView remark;
    /**
     * Renders accepterListMap; the list is rebuilt inside a network callback and the adapter is
     * only notified later, through the handler.
     */
    AccepterAdapter accepterAdapter = new AccepterAdapter();
    List<Map<String, Object>> repairTypeListMap = new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> accepterListMap = new ArrayList<Map<String,Object>>();

    Spinner accepterSpinner;

    /**
     * 预约列表显示 ，从这里处理指令
     */
    private Handler handler = new Handler(){
        // Dispatches on the command string in msg.obj ("ajaxGetAccepters", "saveObj" or
        // "ajaxQueryOneReservation"); whatever the command, the loading indicator is hidden at the
        // end, so the accepter refresh also hides it.
        public void handleMessage(Message msg){
            String command = (String) msg.obj;
            if(command.equals("ajaxGetAccepters")){
                accepterAdapter.notifyDataSetChanged();
            }
            if(command.equals("saveObj")){
                Bundle bundle = msg.getData();
                String key = bundle.getString("key");
                // Callbacks only forward key "1" or "0"; "1" is treated as success, anything else
                // shows the server's "value" text as a toast.
                if(key.equals("1")){
                    DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 2000, false, new DialogMethod() {

                        @Override
                        public void tipMethod() {
                            // Hands opResult "1" back to the caller with result code 0, then
                            // finishes this screen and also the activity held in
                            // DialogActivity.instances.
                            Intent intent= getIntent();
                            intent.putExtra("opResult", "1");
                            setResult(0, intent);
                            finish();
                            DialogActivity.instances.finish();
                        }
                    });
                }else{

                    Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
                }
            }
            // Key other than "1" means the load failed and "value" is a message; with key "1",
            // "value" is the reservation as a JSON string.
            if(command.equals("ajaxQueryOneReservation")&&!"1".equals(msg.getData().getString("key"))){
                Toast.makeText(getApplicationContext(), msg.getData().getString("value"), Toast.LENGTH_LONG).show();
            }else if(command.equals("ajaxQueryOneReservation")){
                Bundle bundle = msg.getData();
                JSONObject obj = JSONObject.fromObject(bundle.getString("value"));
                // Keyed tags keep the reservation id and type while the plain tag holds carInfoId;
                // the three coexist on one view and saveObj reads all of them.
                plateNo.setTag(R.id.reservationId,obj.optString("reservationId"));
                plateNo.setTag(R.id.reservationType,obj.optString("reservationType"));
                plateNo.setText(obj.optString("plateNo",""));
                plateNo.setTag( obj.optString("carInfoId",""));
                // WEI_XIN reservations clear any click listener on the plate number, and saveObj
                // likewise skips the car check for this type.
                if(obj.optString("reservationType").equals("WEI_XIN")){
                    plateNo.setOnClickListener(null);

                }
                carModel.setText(obj.optString("carModel",""));
                customerName.setText(obj.optString("customerName",""));
                telephone.setText(obj.optString("telephone",""));
                // saveObj reads startTime's tag, so the loaded time is stored there as well as shown.
                startTime.setText(obj.optString("startTime"));
                startTime.setTag(obj.optString("startTime"));
                reservationInfo.setText(obj.optString("reservationInfo"));
                receiver.setText(obj.optString("receiverName"));
                remark.setText(obj.optString("remark",""));
            }
            PermissionChecker.hideLoading(ReservationDetailActivity.this);

        }
    };

    /**
     * Builds a fresh TextView for every row, ignoring convertView; the row's tag carries the
     * accepter id so the selected view can be read back in saveObj.
     */
    private class AccepterAdapter extends BaseAdapter{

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
            Map<String, Object> obj = accepterListMap.get(position);
            TextView textView = new TextView(ReservationDetailActivity.this);
            // The placeholder row uses "" rather than null for its id, so toString succeeds on
            // every row.
            textView.setTag(obj.get("id").toString());
            textView.setText( obj.get("name").toString());
            // Row height is 50 scaled by screen density through CommonUtils.scaleByDpi.
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ReservationDetailActivity.this, 50)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(10, 0, 0, 0);
            return textView;
        }

    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 returns a picked vehicle; its id replaces the plate number's plain tag,
        // which saveObj sends as carInfoId, so a new pick overrides the loaded car.
        if (requestCode==0&&resultCode==0&&data!=null) {//选择车辆
            Bundle bundle=data.getExtras();
            String id=bundle.getString("id");
            String plateNoStr=bundle.getString("plateNo");
            plateNo.setText(plateNoStr);
            plateNo.setTag(id);
            carModel.setText(bundle.getString("carModel"));
            customerName.setText(bundle.getString("customerName"));
            telephone.setText(bundle.getString("telephone"));
        }
        // Request code 1 returns a start time; the Date is formatted as "yyyy-MM-dd HH:mm" into
        // both text and tag, and saveObj reads the tag.
        if(requestCode==1&&resultCode==0&&data!=null){//选择时间
            Date date=(Date) data.getExtras().get("time");
            String dateStr=DateUtil.format(date,"yyyy-MM-dd HH:mm");
            startTime.setText(dateStr);
            startTime.setTag(dateStr);
        }
        // Request code 2 handles the end time the same way, writing into endTime.
        if(requestCode==2&&resultCode==0&&data!=null){//选择时间
            Date date=(Date) data.getExtras().get("time");
            String dateStr=DateUtil.format(date,"yyyy-MM-dd HH:mm");
            endTime.setText(dateStr);
            endTime.setTag(dateStr);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_detail);
        reservationInfo=(TextView) findViewById(R.id.reservationInfo);

        plateNo=(TextView) findViewById(R.id.licensePlateNo);

        carModel=(TextView) findViewById(R.id.carModel);
        customerName=(TextView) findViewById(R.id.customerName);
        telephone=(TextView) findViewById(R.id.telephone);
        LinearLayout topLayout=(LinearLayout) findViewById(R.id.reservationDet);
        // The dialog_head banner is inflated separately and added on top of reservationDet with a
        // density-scaled height of 50; its ok button closes the screen without setting a result.
        LinearLayout addCarRecordBannner=(LinearLayout) LayoutInflater.from(ReservationDetailActivity.this).inflate(com.ralralia.R.layout.dialog_head,null);
        TextView dialogTitle=(TextView) addCarRecordBannner.findViewById(com.ralralia.R.id.dialogTitle);
        ImageView ok=(ImageView) addCarRecordBannner.findViewById(com.ralralia.R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        startTime =(TextView)findViewById(R.id.startTime);
        receiver=(TextView)findViewById(R.id.receiver);
        remark=(TextView) findViewById(R.id.remark);

        topLayout.addView(addCarRecordBannner, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
        dialogTitle.setText("预约详情");
        ImageView headPortrait=(ImageView) addCarRecordBannner.findViewById(R.id.images);
        // Clears the banner's image so no picture shows in the header.
        headPortrait.setImageDrawable(null);

        // Both requests are asynchronous, so the accepter list and the reservation may arrive in
        // either order; each posts its own handler message.
        ajaxGetAccepters();
        doEndInit();

    }
    /**
     * POSTs with no parameters and expects a "value" array of objects with "id" and "name"; the
     * list is rebuilt with the placeholder "请选择接车人" at index 0, so two staff entries give three
     * rows.
     */
    public void ajaxGetAccepters() {
        AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetSelectAccepters", new ObserverCallBack() {

            @Override
            public void back(String resultStr) {
                JSONObject obj = JSONObject.fromObject(resultStr);
                if(obj == null){
                    return;
                }
                JSONArray value = obj.getJSONArray("value");
                // Clearing first keeps a repeated call from appending duplicate rows after the old
                // ones.
                if(!accepterListMap.isEmpty()){
                    accepterListMap.clear();
                }
                Map<String, Object> accepterObj = new HashMap<String, Object>();
                accepterObj.put("id", "");
                accepterObj.put("name", "请选择接车人");
                accepterListMap.add(accepterObj);
                for(int i = 0;i<value.size();i++){
                    JSONObject jsonObject = value.getJSONObject(i);
                    accepterObj = new HashMap<String, Object>();
                    accepterObj.put("id", jsonObject.getString("id"));
                    accepterObj.put("name", jsonObject.getString("name"));
                    accepterListMap.add(accepterObj);
                }

                // Only posts to the handler here; the adapter refresh happens on the handler's
                // thread, not inside this callback.
                Message msg = new Message();
                msg.obj ="ajaxGetAccepters";
                handler.sendMessage(msg);
            }

        }, null);
    }

    /**
     * Reads the "reservationId" extra; when it is empty the method returns before any request,
     * leaving the fields blank and no loading indicator shown.
     */
    public void doEndInit() {
        String reservationId = (String)this.getIntent().getStringExtra(
                "reservationId");
        Map<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("id", reservationId);
        if (CheckUtils.isEmpty(reservationId)) {
            return;
        }

        // The loading indicator shown here is hidden by the handler once a message arrives.
        PermissionChecker.showLoadingDelayed(ReservationDetailActivity.this);
        AnsynHttpRequest.requestByPost(this,
                "androidQueryId_ajaxQueryOneReservationInfo",
                new ObserverCallBack() {


                    @Override
                    public void back(String resultStr) {

                        JSONObject obj = JSONObject.fromObject(resultStr);
                        // Only responses whose key is "1" or "0" are forwarded; both key and value
                        // are converted to strings into the message bundle.
                        if ((obj != null)
                                && ((obj.get("key").equals("1")) || (obj.get("key").equals("0"))))
                        {
                            Message msg = new Message();
                            msg.obj = "ajaxQueryOneReservation";
                            Bundle data = new Bundle();
                            data.putString("key", obj.get("key").toString());
                            data.putString("value", obj.get("value").toString());
                            msg.setData(data);
                            handler.sendMessage(msg);  
                        }
                    }
                }, maps);
    }

    /**
     * Collects every field, checks them in order (car, start time, remark length), stops at the
     * first failure with a toast, otherwise POSTs the map.
     */
    public void saveObj() {
        String reservationId = plateNo.getTag(R.id.reservationId)==null?"":plateNo.getTag(R.id.reservationId).toString().trim();
        String reservationType = plateNo.getTag(R.id.reservationType)==null?"":plateNo.getTag(R.id.reservationType).toString().trim();
        String licensePlateNo = plateNo.getText()==null?"":plateNo.getText().toString().trim();
        String carInfoId = plateNo.getTag()==null?"":plateNo.getTag().toString().trim();
        String carModelS = carModel.getText()==null?"":carModel.getText().toString().trim();
        String customerNameS = customerName.getText().toString().trim();
        String telephoneS = telephone.getText().toString().trim();
        String reservationInfoS = reservationInfo.getText().toString().trim();
        // The accepter id comes from the selected row's tag, so the placeholder row yields "" and
        // no accepter is sent.
        String accepterId = accepterSpinner.getSelectedView()==null?"":accepterSpinner.getSelectedView().getTag().toString().trim();
        String startTimeS = startTime.getTag()==null?"":startTime.getTag().toString().trim();
        String remarkStr = remark.getText().toString().trim();
        // The car check runs only when a type was loaded and it is not WEI_XIN; with an empty type
        // the check is skipped.
        if(CheckUtils.hasText(reservationType)&&!reservationType.equals("WEI_XIN")){
            if(CheckUtils.isEmpty(carInfoId)){
                Toast.makeText(getApplicationContext(), "请选择车辆", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if(CheckUtils.isEmpty(startTimeS)){
            Toast.makeText(getApplicationContext(), "请选择预约时间", Toast.LENGTH_LONG).show();
            return;
        }
        // Length counts chars, so a remark of 51 characters is rejected and 50 is accepted.
        if(remarkStr.length()>50){
            Toast.makeText(getApplicationContext(), "备注信息不能超过50个字", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("reservationId", reservationId);
        maps.put("reservationType", reservationType);//自行添加预约的标识
        maps.put("carInfoId", carInfoId);
        maps.put("customerName", CheckUtils.trimOrEmpty(customerNameS));
        maps.put("plateNo", CheckUtils.trimOrEmpty(licensePlateNo));
        maps.put("carModel", CheckUtils.trimOrEmpty(carModelS));
        maps.put("telephone", CheckUtils.trimOrEmpty(telephoneS));
        maps.put("reservationInfo", CheckUtils.trimOrEmpty(reservationInfoS));

        maps.put("startTime", CheckUtils.trimOrEmpty(startTimeS));//不能为空
        maps.put("accepter", CheckUtils.trimOrEmpty(accepterId));
        maps.put("remark", CheckUtils.trimOrEmpty(remarkStr));

        // The result is forwarded as the "saveObj" command; the handler then shows the timed
        // success dialog or the error toast.
        AnsynHttpRequest.requestByPost(this,
                "androidCommon_ajaxSaveReservation",
                new ObserverCallBack() {

                    @Override
                    public void back(String resultStr) {

                        JSONObject obj = JSONObject.fromObject(resultStr);
                        if ((obj != null)
                                && ((obj.get("key").equals("1")) || (obj.get("key").equals("0"))))
                        {
                            Message msg = new Message();
                            msg.obj = "saveObj";
                            Bundle data = new Bundle();
                            data.putString("key", obj.get("key").toString());
                            data.putString("value", obj.get("value").toString());
                            msg.setData(data);
                            handler.sendMessage(msg);  
                        }
                    }
                }, maps);
    }
}
