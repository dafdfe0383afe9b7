/*
 * Dispatches this screen's asynchronous results, choosing a branch by the string in msg.obj. The
 * sheet-query result fills the form fields, rebuilds the item list through initCheckItem and
 * recreates the photo grid with delete and view listeners. A message-send result shows success or
 * the server's text. An image-ready message puts a bitmap from the activity's imageMap into the
 * view tagged with its URL.
 */
package com.ralralia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

class ResultHandler extends Handler {
	/**
	 * The activity's fields are read and written directly. The activity creates this handler in a
	 * field initializer, so it is bound to the looper of the thread that constructs the activity.
	 */
	final RepairCarCheckActivity activity;
	
	ResultHandler(RepairCarCheckActivity paramRepairCarCheckActivity) {
		this.activity=paramRepairCarCheckActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		// msg.obj must be non-null, since equals is called on it; the three branches compare
		// different strings, so at most one runs.
		if(msg.obj.equals("ajaxQueryOneCarCheckAndOther")){
			JSONObject infoJson = JSONObject.fromObject(msg.getData().getString("value"));
			// carId falls back to "", which save treats as no car chosen; plateNo and createTime
			// are required keys, and getString fails without them.
			activity.carIdStr=infoJson.optString("carId","");
			activity.repairRegisterChargeCustomerName.setText(infoJson.getString("plateNo"));
			activity.repairCarCheckTime.setText(infoJson.getString("createTime"));
			activity.repairCarCheckRemark.setText(infoJson.optString("remark", ""));

			
			// The list is cleared before it is refilled, so repeated loads do not stack items.
			activity.safeCheckItemListMap.clear();
			
			JSONArray safeArray = infoJson.getJSONArray("safeCheckItemArray");
			for (int i = 0; i< safeArray.size();i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id",safeArray.getJSONObject(i).get("id"));
				map.put("name",safeArray.getJSONObject(i).get("name"));
				map.put("value",safeArray.getJSONObject(i).get("value"));
				map.put("remark",safeArray.getJSONObject(i).get("remark"));
				activity.safeCheckItemListMap.add(map);
			}
			
			activity.initCheckItem();
			
			JSONArray imageArray = infoJson.getJSONArray("imageArray");

			// Existing cells are removed first. Each server image then gets a new cell whose
			// delete button carries the image name under safeCheckId, which save sends back in
			// imageArray.
			activity.repairCarCheckImageList.removeAllViews();
			for (int i = 0; i < imageArray.size(); i++) {
				
				try{
					
				final ImageView imageView = new ImageView(activity.getApplicationContext());
				Button btn = activity.addImage(imageView);
				btn.setTag(R.id.safeCheckId, imageArray.getString(i));
				// DeleteClickListener keeps only the button; its confirm dialog removes this cell.
				btn.setOnClickListener(new DeleteClickListener(this,btn));
				UiHelper.loadImageAsync(activity.handler, imageView, activity.imageMap, SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+imageArray.getString(i), SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+imageArray.getString(i) +"&type=center&width="+RepairCarCheckActivity.IMAGE_WIDTH, RepairCarCheckActivity.IMAGE_WIDTH);
				}catch(Exception ex){
					ex.printStackTrace();
					// A failing image is skipped; the rest are still shown.
					Toast.makeText(activity, "获取照片失败", Toast.LENGTH_SHORT).show();
				}
			}
			// Hides the loading indicator shown before the query in doEditInit_Two.
			PermissionChecker.hideLoading(activity);
		}
		// Expects the raw response under "data". Empty data shows a retry toast, key "1" shows a
		// 500 ms success dialog, and any other key shows the server's "value" text.
		if(msg.obj.equals("ajaxSendWeiXinMessage")){

			
			String data = msg.getData().getString("data");
			if(CheckUtils.isEmpty(data)){
				Toast.makeText(activity.getApplicationContext(), "发生错误，请重试", Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject result = JSONObject.fromObject(data); 
			if(result.getString("key").equals("1")){
				DialogLauncher.showTimedDialog(activity.getApplicationContext(),"提示","发送成功", 500, false, new DialogMethod() {
					
					@Override
					public void tipMethod() {
						DialogActivity.instances.finish();
					}
				});
			}else{
				Toast.makeText(activity.getApplicationContext(), result.getString("value"), Toast.LENGTH_LONG).show();
			}
		}

		if(msg.obj.equals("getImageFromURL")){
			Bundle bundle = msg.getData();
			final String url = bundle.getString("url");
			final int newWidth = bundle.getInt("newWidth");
			final int newHeight = bundle.getInt("newHeight");

			// The image is found by its URL tag under the scroll view; if none exists, e.g. after
			// its cell was deleted, the message is ignored.
			final ImageView imageView = (ImageView)activity.repairCarCheckScroll.findViewWithTag(url);
			if(imageView == null){
				return;
			}
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(RepairCarCheckActivity.IMAGE_WIDTH,RepairCarCheckActivity.IMAGE_WIDTH));
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(RepairCarCheckActivity.IMAGE_WIDTH,RepairCarCheckActivity.IMAGE_WIDTH);
			imgParams.leftMargin=10;
			imgParams.topMargin=10;
			((RelativeLayout)imageView.getParent()).setLayoutParams(imgParams);
			// A URL with no entry in imageMap sets a null bitmap, leaving the view blank.
			imageView.setImageBitmap(activity.imageMap.get(url) == null ? null : (Bitmap)activity.imageMap.get(url));
			// Tapping the image opens its URL through ViewUrlClickListener.
			imageView.setOnClickListener(new ViewUrlClickListener(this,url));
		
		}
	};
}
