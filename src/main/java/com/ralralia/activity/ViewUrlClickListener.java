/*
 * Opens a stored image URL with an ACTION_VIEW Intent, started from the activity that the given
 * ResultHandler holds, so the system chooses an app that can show it.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ViewUrlClickListener implements View.OnClickListener{
	final ResultHandler resultHandler;
	final String url;
	ViewUrlClickListener(ResultHandler resultHandler,String paramString) {
		this.resultHandler=resultHandler;
		this.url=paramString;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		resultHandler.activity.startActivity(intent);
	}
}
