/*
 * Routes UI commands to the main thread. createHandler records the activity and builds uiHandler
 * on its main looper, and sendMessage posts a command name with one text value to a handler. The
 * handler reacts to four commands: opening the login or main screen, showing a toast, or showing
 * the loading dialog. Each command acts on the activity last given to setCurrentActivity, so that
 * activity must be kept current as screens change.
 */
package com.ralralia.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.activity.CustomerLoginActivity;
import com.ralralia.activity.MainActivity;

public class HandlerUtils {

    public static Handler workerHandler;
    public static Handler uiHandler;
    private static Activity currentActivity;

    public static Handler createHandler(Activity activity){
        setCurrentActivity(activity);
        uiHandler = new Handler(activity.getMainLooper()) {
            @Override
            public synchronized void handleMessage(Message msg) {
                // Commands are compared by reference, which works for string literals because Java
                // interns them; a command string built at runtime with equal text will not match.
                if (msg.obj == "showLogin") {
                    Intent intent = new Intent(getCurrentActivity(), CustomerLoginActivity.class);
                    getCurrentActivity().startActivity(intent);
                    getCurrentActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // Opening the login screen also marks the session inactive.
                    SessionPrefs.sessionActive = false;
                }
                if (msg.obj == "showMain") {
                    Intent intent = new Intent(getCurrentActivity(), MainActivity.class);
                    // CLEAR_TOP returns to an existing MainActivity in the task and closes the
                    // screens above it instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getCurrentActivity().startActivity(intent);
                    getCurrentActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

                if(msg.obj == "toastInfo"){
                    Bundle bundle = msg.getData();
                    Toast.makeText(getCurrentActivity(), bundle.getString("content"), Toast.LENGTH_SHORT).show();
                }

                if(msg.obj == "showLoading"){
                    DialogLauncher.showLoading(getCurrentActivity(), "加载中...");
                }
            }
        };
        return uiHandler;
    }

    public static void setCurrentActivity(Activity activity){
        currentActivity = activity;
    }


    public static void sendMessage(Handler handler, String cmd, String content){
        Message msg = new Message();
        msg.obj=cmd;
        Bundle params = new Bundle();
        // The value goes under both "data" and "content"; toastInfo reads "content".
        params.putString("data", content);
        params.putString("content", content);
        msg.setData(params);
        handler.sendMessage(msg);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
