/*
 * Shows a modal loading spinner with an optional message. The static fields hold the most recent
 * dialog and its views, so showDialog and hideDialog work without a reference. Both post their
 * work to the activity's decor view, so it runs on the UI thread in the order posted.
 */
package com.ralralia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ralralia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends AlertDialog {

    public static LoadingDialog loadingDialog;
    public static AVLoadingIndicatorView avi;
    public static TextView tipText;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a new dialog on each call and replaces the static reference; it is not a cached
     * singleton.
     */
    public static LoadingDialog getInstance(Context mContext) {
        loadingDialog = new LoadingDialog(mContext, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        return loadingDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (avi != null) {
            avi.hide();
        }
    }

    public static void hideDialog(final Activity activity) {
        DialogLauncher.dismissDialogs();
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public static void showDialog(final Activity activity, final String tipStr) {
        // The previous dialog's dismissal is posted first, so it runs before the new dialog below
        // is created.
        hideDialog(activity);
        DialogLauncher.loading = true;
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                getInstance(activity);
                // show runs onCreate on first display, which assigns tipText, so setTipText must
                // follow it.
                loadingDialog.show();
                if (tipStr != null) {
                    loadingDialog.setTipText(tipStr);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        avi = (AVLoadingIndicatorView) this.findViewById(R.id.avi);
        tipText = (TextView) this.findViewById(R.id.loading_text);
    }

    @Override
    public void show() {
        super.show();
        // avi is assigned in onCreate, which super.show runs on first display, so it is set by
        // this line.
        avi.show();
    }

    public void setTipText(String msgText) {
        tipText.setText(msgText);
    }

}
