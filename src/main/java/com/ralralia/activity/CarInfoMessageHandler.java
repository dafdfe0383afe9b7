/*
 * Applies the activity's background results on the main thread: save replies, the query that loads
 * a record with its lookup lists and photos, and finished image loads. Each Message names its
 * purpose with a string key in obj and carries its data in the Bundle. The handler writes straight
 * into the activity's package-visible fields and views. It also creates the listeners and dialog
 * callbacks that later delete tiles, open images or finish the screen.
 */
package com.ralralia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

class CarInfoMessageHandler extends Handler {
    final CarInfoAddActivity activity;

    CarInfoMessageHandler(CarInfoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj.equals("saveObj")) {
            Bundle b = msg.getData();
            // Key "1" shows a timed dialog, with 500 as its time argument, whose callback hands
            // the saved car back to the caller. Any other key toasts the server's value text.
            if(b.getString("key").equals("1")) {
                final JSONObject carInfo = JSONObject.fromObject(b.getString("value"));
                DialogLauncher.showTimedDialog(activity.getApplicationContext(), "提示",
                        "保存成功", Integer.valueOf(500), false, new SaveSuccessDialogMethod(this, carInfo));
            } else {
                Toast.makeText(activity.getApplicationContext(),b.getString("value"),Toast.LENGTH_LONG).show();
            }
        }

        if (msg.obj.equals("ajaxQueryOneCarInfoAndOther")) {
            Bundle b = msg.getData();
            JSONObject obj = JSONObject.fromObject(b.getString("value"));
            JSONObject carInfoMap = obj.getJSONObject("carInfo");
            // An empty or missing carId means a new car, so the form fields and
            // defaultCustomerType are left as they are.
            if(!carInfoMap.optString("carId", "").equals("")) {
                activity.plateNo.setText(carInfoMap.getString("plateNo"));
                activity.plateNo.setTag(carInfoMap.getString("carId"));
                activity.brandId = carInfoMap.getString("brandId");
                activity.styleId = carInfoMap.getString("styleId");
                activity.carModel.setText(carInfoMap.getString("carModel"));
                activity.carFrameNo.setText(carInfoMap.getString("carFrameNo"));
                activity.carEnginNo.setText(carInfoMap.getString("carEnginNo"));
                activity.insureTime.setText(carInfoMap.getString("insureTime"));
                activity.customerInfo.setTag(carInfoMap.getString("customerId"));
                activity.customerInfo.setText(carInfoMap.getString("customerName"));
                activity.telephone.setText(carInfoMap.getString("telephone"));
                activity.address.setText(carInfoMap.getString("address"));
                activity.currentMiles.setText(carInfoMap.getString("currentMiles"));
                activity.nextMaintainMiles.setText(carInfoMap.getString("nextMaintainMiles"));
                activity.nextMaintainTime.setText(carInfoMap.getString("nextMaintainTime"));
                activity.carRemark.setText(carInfoMap.getString("carRemark"));
                activity.defaultCustomerType = carInfoMap.getString("customerType");
            }

            activity.defaultManager = carInfoMap.getString("manager");

            // Each list is rebuilt from scratch with a placeholder row of empty id first, so
            // position 0 means nothing chosen. Three types from the server give a spinner of four
            // rows.
            JSONArray customerTypes = (JSONArray)JSONObject.fromObject(b.getString("value")).getJSONArray("customerTypes");
            activity.customerTypeListMap.clear();
            Map<String, Object> typesMap = new HashMap<String, Object>();
            typesMap.put("id", "");
            typesMap.put("name", "请选择客户类型");
            activity.customerTypeListMap.add(typesMap);
            for(int i = 0; i < customerTypes.size(); i++) {
                Map<String, Object> typeMap = new HashMap<String, Object>();
                typeMap.put("id", customerTypes.getJSONObject(i).getString("id"));
                typeMap.put("name", customerTypes.getJSONObject(i).getString("name"));
                activity.customerTypeListMap.add(typeMap);
            }
            // The adapter's override also moves the spinner back to defaultCustomerType.
            activity.customerTypeAdapter.notifyDataSetChanged();

            JSONArray managers = (JSONArray)JSONObject.fromObject(b.getString("value")).getJSONArray("managers");
            activity.managerListMap.clear();
            Map<String, Object> managersMap = new HashMap<String, Object>();
            managersMap.put("id", "");
            managersMap.put("name", "请选择客户经理");
            activity.managerListMap.add(managersMap);
            for(int i = 0; i < managers.size(); i++) {
                Map<String, Object> managerMap = new HashMap<String, Object>();
                managerMap.put("id", managers.getJSONObject(i).getString("id"));
                managerMap.put("name", managers.getJSONObject(i).getString("name"));
                activity.managerListMap.add(managerMap);
            }
            activity.managerAdapter.notifyDataSetChanged();

            JSONArray imageArray = (JSONArray)JSONObject.fromObject(b.getString("value")).getJSONArray("imageArray");
            // Existing tiles are cleared first, so handling the reply again does not duplicate the
            // stored photos.
            activity.carInfoImageList.removeAllViews();
            for(int i = 0; i < imageArray.size(); i++) {
                try {
                    ImageView imageView = new ImageView(activity.getApplicationContext());
                    Button deleteButton = activity.addImage(imageView, CarInfoAddActivity.IMAGE_WIDTH, CarInfoAddActivity.IMAGE_WIDTH);
                    // A stored photo already has its name, so the url tag is set at once and
                    // saveObj accepts it without an upload. Its delete button asks for
                    // confirmation before removing the tile.
                    deleteButton.setTag(R.id.url, imageArray.getString(i));
                    deleteButton.setOnClickListener(new DeleteImageClickListener(this, deleteButton));
                    UiHelper.loadImageAsync(activity.handler, imageView, activity.imageMap, SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imageArray.getString(i),
                            SystemConfiguration.getInstance().getFileServerDownLoadUrl() + "?name=" + imageArray.getString(i) + "&type=center&width=" + CarInfoAddActivity.IMAGE_WIDTH + "&height=" + CarInfoAddActivity.IMAGE_WIDTH,
                            CarInfoAddActivity.IMAGE_WIDTH);
                } catch (Exception ex) {
                    // A failure on one photo is printed and toasted, and the loop carries on with
                    // the next one.
                    ex.printStackTrace();
                    Toast.makeText(activity, "获取照片失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (msg.obj.equals("getImageFromURL")) {
            Bundle b = msg.getData();
            String imageURL = b.getString("url");
            // Expects an ImageView in carInfoImageList tagged with this URL, unless a reload has
            // since removed it.
            final ImageView imageView = (ImageView)activity.carInfoImageList.findViewWithTag(imageURL);
            if (imageView == null) {
                return;
            }
            // The bitmap is read from imageMap under the same URL key, and tapping the image then
            // opens that URL.
            imageView.setImageBitmap((Bitmap)activity.imageMap.get(imageURL));
            imageView.setOnClickListener(new OpenImageUrlClickListener(this, imageURL));
        }
    }
}
