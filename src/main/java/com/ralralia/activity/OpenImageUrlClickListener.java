/*
 * Opens an image URL with a plain ACTION_VIEW intent started from the handler's activity, so the
 * system chooses what shows it.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenImageUrlClickListener implements View.OnClickListener {
    final CarInfoMessageHandler messageHandler;
    final String url;
    OpenImageUrlClickListener(CarInfoMessageHandler messageHandler, String url) {
        this.messageHandler = messageHandler;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        messageHandler.activity.startActivity(intent);
    }
}
