/*
 * Opens the app's modal dialog and loading screens as separate activities, passing text and
 * options through Intent extras. Every show method first calls dismissDialogs, which finishes any
 * DialogActivity or DialogLoadingActivity held in their static instances fields and clears
 * loading, so a new screen replaces the previous one. The caller's DialogMethod goes into the
 * static callback field rather than into the Intent, and each dialog call replaces it.
 */
package com.ralralia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralralia.activity.DialogActivity;
import com.ralralia.activity.DialogLoadingActivity;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;

public class DialogLauncher {
    /**
     * Callback of the most recently shown dialog. After showDialogWithHeight or showTimedDialog it
     * is never null, because an empty DialogMethod is stored when none is passed.
     */
    public static com.ralralia.inter.DialogMethod callback;
    /**
     * True from showLoading or showRotatingLoading until the next dismissDialogs, which every show
     * method also calls first.
     */
    public static boolean loading;
    public DialogLauncher(){

    }

    public static void showDialog(Context context, DialogTypeEnumType type, String title, String content, String cancelText,
                                  String okText, boolean alignLeft, DialogMethod callback1){
        showDialogWithHeight(context, type, title, content, cancelText, okText, alignLeft, null, callback1);
    }
    public static void showConfirmDialog(Context context, DialogTypeEnumType type, String title, String content, String cancelText,
                                  String okText, boolean alignLeft, DialogMethod callback1){
        // Same as showDialog except that "yes" is sent under the fixedHeight key.
        showDialogWithHeight(context, type, title, content, cancelText, okText, alignLeft, "yes", callback1);
    }

    public static void showDialogWithHeight(Context context, DialogTypeEnumType type, String title, String content, String cancelText, String okText, boolean alignLeft, String fixedHeight,  DialogMethod callback1){
        dismissDialogs();
        if(callback1 != null)
        {
            callback = callback1;
        }
        else
        {
            callback = new DialogMethod() {
            };
        }

        Intent intent = new Intent(context, DialogActivity.class);
        Bundle bundle = new Bundle();


        // Null arguments are left out of the bundle rather than stored as null, so the receiving
        // screen sees the key as absent.
        if(title != null) {
            bundle.putString("title", title);
        }
        if(content != null){
            bundle.putString("content", content);
        }
        if(cancelText!=null){
            bundle.putString("cancelText", cancelText);
        }
        if(okText!=null){
            bundle.putString("okText", okText);
        }
        if(fixedHeight!=null){
            bundle.putString("fixedHeight", fixedHeight);
        }
        if(type!=null) {
            // The enum travels as its toString text.
            bundle.putString("dialogTypeEnumType",type.toString());
        }

        bundle.putBoolean("textAlignLeft", alignLeft);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application, start the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    public static void dismissDialogs(){
        Activity dialogActivity = DialogActivity.instances;
        if(dialogActivity != null){
            dialogActivity.finish();
        }
        Activity loadingActivity = DialogLoadingActivity.instances;
        if(loadingActivity != null){
            loadingActivity.finish();
        }
        loading=false;
    }

    public static void showLoading(Context context, String content){
        dismissDialogs();
        loading=true;
        Intent intent = new Intent(context, DialogLoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        if(content != null) {
            bundle.putString("content", content);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void showRotatingLoading(Context context, String content, Float roat){
        dismissDialogs();
        loading=true;
        Intent intent = new Intent(context, DialogLoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        if(content != null) {
            bundle.putString("content", content);
        }
        // The rotation is sent as text, so 90f arrives as "90.0".
        if(roat != null)
            bundle.putString("roat", "" + roat);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void setLoadingTitle(String title){
        // Writes straight to the static title view of DialogLoadingActivity instead of going
        // through an Intent, so it must run on the UI thread.
        DialogLoadingActivity.title.setText(title);
    }

    public static void showTimedDialog(Context context, String title, String content, Integer time,
                                  boolean alignLeft, DialogMethod callback1){
        dismissDialogs();
        if(callback1 != null)
        {
            callback = callback1;
        }
        else
        {
            callback = new DialogMethod() {
            };
        }

        Intent intent = new Intent(context, DialogActivity.class);
        Bundle bundle = new Bundle();


        if(title != null) {
            bundle.putString("title", title);
        }
        if(content != null){
            bundle.putString("content", content);
        }
        // The timer value is sent as text, e.g. 3 becomes "3". No button texts are sent, and the
        // type is fixed to NO_ONE.
        if(time!=null){
            bundle.putString("time", time.toString());
        }

        bundle.putBoolean("textAlignLeft", alignLeft);
        bundle.putString("dialogTypeEnumType",DialogTypeEnumType.NO_ONE.toString());
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
