/*
 * Main-thread message handler for RepairImageActivity, which tells messages apart by their obj
 * string. The load reply fills the remark and rebuilds the three photo lists, giving each card its
 * server file name and a delete listener, and starts one download per photo. Each finished
 * download comes back as a "getImageFromURL" message that puts the bitmap into its card and makes
 * the image open the full-size file when tapped.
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
import com.ralralia.util.PermissionChecker;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

class RepairImageHandler extends Handler {

	RepairImageHandler(RepairImageActivity activity) {
		this.activity = activity;
	}

	final RepairImageActivity activity;

	public void handleMessage(Message msg) {
		if (msg.obj.equals("ajaxQueryOneRepairImageAndOther")) {
			Bundle bundle = msg.getData();
			JSONObject json = JSONObject.fromObject(bundle.getString("value"));
			// A missing remark becomes empty text.
			activity.repairCarCheckRemark.setText(json.optString("remark", ""));

			JSONArray imageArrayBefore = json.getJSONArray("imageArrayBefore");
			JSONArray imageArrayCenter = json.getJSONArray("imageArray");
			JSONArray imageArrayAfter = json.getJSONArray("imageArrayAfter");

			// The lists are cleared first so that a repeated load does not duplicate cards.
			activity.repairCarCheckImageListBefore.removeAllViews();
			activity.repairCarCheckImageListCenter.removeAllViews();
			activity.repairCarCheckImageListAfter.removeAllViews();
			
			for (int i = 0; i < imageArrayBefore.size(); i++) {

				try {

					ImageView iv = new ImageView(
							activity.getApplicationContext());
					Button delBtn = activity.addImage(
							activity.repairCarCheckImageListBefore, iv);
					// The server file name stored on the delete button is what save later sends
					// back.
					delBtn.setTag(R.id.action_key_id,
							imageArrayBefore.getString(i));
					delBtn.setOnClickListener(
							new DeleteBeforeClickListener(
									this, delBtn));

					// The key is the full-size URL, and the fetch adds type=center and the
					// thumbnail width. Each photo downloads on its own thread.
					activity.getImageFromURL(
							iv,
							activity.imageMap,
							activity.handler,
							SystemConfiguration.getInstance()
									.getFileServerDownLoadUrl()
									+ "?name="
									+ imageArrayBefore.getString(i),
							SystemConfiguration.getInstance()
									.getFileServerDownLoadUrl()
									+ "?name="
									+ imageArrayBefore.getString(i)
									+ "&type=center&width="
									+ activity.IMAGE_WIDTH,
							activity.IMAGE_WIDTH);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, "获取照片失败", Toast.LENGTH_SHORT)
							.show();
					// A failing image is skipped; the rest are still shown.
				}

			}

			for (int i = 0; i < imageArrayCenter.size(); i++) {
				try {
					ImageView iv = new ImageView(
							activity.getApplicationContext());
					Button delBtn = activity.addImage(
							activity.repairCarCheckImageListCenter, iv);
					delBtn.setTag(R.id.action_key_id,
							imageArrayCenter.getString(i));
					// The middle list gets its own delete listener and dialog callbacks, which
					// remove the card in the same way.
					delBtn.setOnClickListener(
							new DeleteCenterClickListener(
									this, delBtn));
					activity.getImageFromURL(
							iv,
							activity.imageMap,
							activity.handler,
							SystemConfiguration.getInstance()
									.getFileServerDownLoadUrl()
									+ "?name="
									+ imageArrayCenter.getString(i),
							SystemConfiguration.getInstance()
									.getFileServerDownLoadUrl()
									+ "?name="
									+ imageArrayCenter.getString(i)
									+ "&type=center&width="
									+ activity.IMAGE_WIDTH,
							activity.IMAGE_WIDTH);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, "获取照片失败", Toast.LENGTH_SHORT)
							.show();
				}
			}

			for (int i = 0; i < imageArrayAfter.size(); i++) {
				System.out.println(imageArrayAfter.toString());
				System.out.println(imageArrayAfter.size() + " mmmmmmmmmmmmmmmmmmm");
				try {
					ImageView iv = new ImageView(
							activity.getApplicationContext());
					Button delBtn = activity.addImage(
							activity.repairCarCheckImageListAfter, iv);
					delBtn.setTag(R.id.action_key_id,
							imageArrayAfter.getString(i));
					delBtn.setOnClickListener(
							new DeleteAfterClickListener(
									this, delBtn));
					activity.getImageFromURL(
							iv,
							activity.imageMap,
							activity.handler,
							SystemConfiguration.getInstance()
									.getFileServerDownLoadUrl()
									+ "?name="
									+ imageArrayAfter.getString(i),
							SystemConfiguration.getInstance()
									.getFileServerDownLoadUrl()
									+ "?name="
									+ imageArrayAfter.getString(i)
									+ "&type=center&width="
									+ activity.IMAGE_WIDTH,
							activity.IMAGE_WIDTH);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, "获取照片失败", Toast.LENGTH_SHORT)
							.show();
				}
			}

			// Hidden after all three lists were filled, even if an image failed.
			PermissionChecker.hideLoading(activity);

		}

		// Sent by getImageFromURL after the bitmap has been put into imageMap.
		if (msg.obj.equals("getImageFromURL")) {
			Bundle bundle = msg.getData();
			String url = bundle.getString("url");
			int newWidth = bundle.getInt("newWidth");
			int newHeight = bundle.getInt("newHeight");

			// The view is found by its URL tag. If its card was removed in the meantime, nothing
			// is found and the bitmap is not shown.
			ImageView img = (ImageView) activity.repairCarCheckScroll
					.findViewWithTag(url);
			if (img == null) {
				return;
			}
			// The image and its RelativeLayout are set to IMAGE_WIDTH squares again, the
			// RelativeLayout with 10-pixel left and top margins.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					activity.IMAGE_WIDTH, activity.IMAGE_WIDTH);
			img.setLayoutParams(lp);
			LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(
					activity.IMAGE_WIDTH, activity.IMAGE_WIDTH);
			int margin = 10;
			lineLayout.leftMargin = margin;
			lineLayout.topMargin = margin;

			((RelativeLayout) img.getParent()).setLayoutParams(lineLayout);
			img.setImageBitmap((Bitmap) activity.imageMap.get(url));
			// Tapping the image opens the full-size URL through ViewImageUrlClickListener.
			img.setOnClickListener(new ViewImageUrlClickListener(this, url));
		}
	}

}
