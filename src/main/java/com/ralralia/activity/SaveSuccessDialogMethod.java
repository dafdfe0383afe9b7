/*
 * Runs when the save-success dialog ends. It copies fields of the saved record into the activity's
 * own launch Intent, sets opResult to "1", returns that Intent with result code 0, then finishes
 * the activity and the dialog.
 */
package com.ralralia.activity;

import android.content.Intent;

import com.ralralia.inter.DialogMethod;

import net.sf.json.JSONObject;

class SaveSuccessDialogMethod extends DialogMethod {
    final CarInfoMessageHandler messageHandler;
    final JSONObject result;
    SaveSuccessDialogMethod(CarInfoMessageHandler messageHandler, JSONObject result) {
        this.messageHandler = messageHandler;
        this.result = result;
    }
    @Override
    public void tipMethod() {
        Intent data = messageHandler.activity.getIntent();
        data.putExtra("opResult", "1");
        // getString throws when a key is absent, so the reply must carry all eight of these fields
        // for the screen to close.
        data.putExtra("id", result.getString("id"));
        data.putExtra("plateNo", result.getString("plateNo"));
        data.putExtra("customerName", result.getString("customerName"));
        data.putExtra("telephone", result.getString("telephone"));
        data.putExtra("carModel", result.getString("carModel"));
        data.putExtra("currentMiles", result.getString("currentMiles"));
        data.putExtra("discount", result.getString("discount"));
        data.putExtra("discountPart", result.getString("discountPart"));

        messageHandler.activity.setResult(0, data);
        messageHandler.activity.finish();
        DialogActivity.instances.finish();
    }}
