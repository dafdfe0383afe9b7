/*
 * Opens a photo's full-size download URL with ACTION_VIEW so the system picks an app to show it;
 * the handler's activity field supplies the context that starts it.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ViewImageUrlClickListener implements View.OnClickListener {
	ViewImageUrlClickListener(RepairImageHandler activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	final RepairImageHandler activity;
	final String url;

	public void onClick(View v) {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		Uri uri = Uri.parse(url);

		intent.setData(uri);

		activity.activity.startActivity(intent);
	}
}
