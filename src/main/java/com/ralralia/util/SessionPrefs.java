/*
 * Keeps login state in one private SharedPreferences file: the auto-login flag, saved user name
 * and password, session id, and profile fields from a server JSON object. Every write uses commit,
 * which writes synchronously. String getters return "" for missing keys, while isAutoLogin
 * defaults to true. getTopActivityName asks ActivityManager for the top activity of the running
 * task.
 */
package com.ralralia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import net.sf.json.JSONObject;

public class SessionPrefs {

    /**
     * In-memory flag only; this class never reads or writes it and it is not saved.
     */
    public static boolean sessionActive;

    public static void setAutoLogin(Activity context,boolean autoLogin){
        SharedPreferences.Editor editor=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE).edit();

        editor.putBoolean("autoLogin",autoLogin);

        editor.commit();
    }


    public static void saveCredentials(Activity context,String userName,String passWord){

        SharedPreferences.Editor editor=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE).edit();

        editor.putString("userName",userName);

        editor.putString("passWord",passWord);

        editor.commit();
    }

    public static String getUserId(Activity context){
        SharedPreferences sp=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE);

        return sp.getString("id", "");
    }

    /**
     * All five keys must be present in info; a missing one throws before commit, so nothing is
     * written.
     */
    public static void saveUserInfo(Activity context,JSONObject info){
        SharedPreferences.Editor editor=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE).edit();

        editor.putString("id",info.getString("id"));
        editor.putString("fullName", info.getString("fullName"));
        editor.putString("telephone", info.getString("telephone"));
        editor.putString("permission",info.getString("permission"));

        editor.putString("shopFunc",info.getString("shopFunc"));

        editor.commit();
    }

    public static String getShopFunc(Activity context){
        SharedPreferences sp=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE);

        return sp.getString("shopFunc", "");
    }



    /**
     * Removes only the profile fields, leaving credentials, session id and the auto-login flag.
     */
    public static void clearUserInfo(Activity context){

        SharedPreferences.Editor editor=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE).edit();

        editor.remove("id");
        editor.remove("fullName");
        editor.remove("telephone");
        editor.remove("permission");
        editor.remove("shopFunc");
        editor.commit();
    }

    /**
     * Removes only the saved user name and password.
     */
    public static void clearCredentials(Activity context){

        SharedPreferences.Editor editor=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE).edit();

        editor.remove("userName");
        editor.remove("passWord");
        editor.commit();
    }


    public static String[] getSavedCredentials(Activity context){

        SharedPreferences sp=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE);
        String userName = sp.getString("userName", "");
        String passWord = sp.getString("passWord","");
        // Returned as [userName, passWord], with "" for a value never saved.
        return new String[]{userName,passWord};
    }

    public static boolean isAutoLogin(Activity context){
        SharedPreferences sp=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE);

        // Auto-login counts as on until setAutoLogin stores false.
        return sp.getBoolean("autoLogin", true);
    }


    public static String getSessionId(Activity context){
        SharedPreferences sp=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE);

        return sp.getString("sessionId", "");
    }


    public static void setSessionId(Activity context,String sessionId){

        SharedPreferences.Editor editor=context.getSharedPreferences("ralraLia", context.MODE_PRIVATE).edit();

        editor.putString("sessionId", sessionId);

        editor.commit();
    }


    public static String getPermission(Activity activity){
        SharedPreferences sp=activity.getSharedPreferences("ralraLia", activity.MODE_PRIVATE);

        return sp.getString("permission", "");
    }

    public static String getTopActivityName(Activity context){
        ActivityManager activityManager =
                (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task; returns null when the list is null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

        if(runningTaskInfos != null){
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;

            String currentActivityName = topActivity.getClassName();

            return currentActivityName;
        }

        return null;
    }
}
