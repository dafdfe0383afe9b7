/*
 * Base activity whose main-thread Handler turns string-tagged messages into UI actions: opening
 * the login screen, returning to the main screen, showing a toast or showing a loading dialog.
 * onCreate unlocks CheckUtils, switches the keyboard to pan mode and locks the screen to portrait
 * for every subclass. Permission results go through CheckUtils, and the app update download starts
 * only when that call returns 88.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.SessionPrefs;

public class BaseActivity extends Activity {

    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity (the
     * main thread); other threads can send messages here to do UI work. Each tag is tested by
     * reference with ==, so senders must pass the same literal constant, and an equal string built
     * at runtime matches no branch.
     */
    @SuppressLint("HandlerLeak")
    public android.os.Handler aHandler = new android.os.Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {

            if (msg.obj == "showLogin") {

                Intent intent = new Intent(BaseActivity.this, CustomerLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter, R.anim.holdtime_3s);
                //你可以在这里用更加体面的方式login，But not Now.
                SessionPrefs.sessionActive = false;
            }
            if (msg.obj == "showMain") {

                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                //清空之前的所有activity，这样下一次打开最后一个activity的时候就会通过重新换主Activity。否则永远会打开最上面的任务。

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_enter, R.anim.holdtime_3s);
            }

            if (msg.obj == "toastInfo") {
                Bundle ds = msg.getData();
                // The toast text comes from the "content" key of the message's data bundle, not
                // from msg.obj, which only carries the tag.
                Toast.makeText(getApplicationContext(), ds.getString("content"), Toast.LENGTH_SHORT).show();
            }

            if (msg.obj == "showLoading") {

                DialogLauncher.showLoading(getApplicationContext(), "加载中...");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CheckUtils.unlock();

        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Any return value other than 88 leaves the update download untouched.
        if(CheckUtils.handlePermissionResult(requestCode,permissions,grantResults,this)==88) {
            AppUpdater.startDownload();
        }
    }



}
