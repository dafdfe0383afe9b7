/*
 * Queues form requests on a background pool after an update check. requestByPost and
 * requestByPostFullUrl build the URL and choose whether the stored session cookie is sent.
 * doAsynRequest then hands everything to a MyRunnable. The two static clients and the login
 * counters are shared by every request and are read or changed by MyRunnable.
 */
package com.ralralia.util.http;

import android.app.Activity;

import com.ralralia.form.SystemConfiguration;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.SessionPrefs;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AnsynHttpRequest {

    static final int POST = 1;
    static final int GET = 2;

    public static final int REQUEST_TIMEOUT = 60 * 1000;
    public static final int SO_TIMEOUT = 60 * 1000;
    /**
     * Shared across all requests: HAVE_LOGIN_COUNT counts automatic logins since the last reply
     * that was not a session-expired reply, and once it reaches TRY_LOGIN_COUNT the login screen
     * is shown instead. With the value 1, one silent login is tried per expiry.
     */
    public static int TRY_LOGIN_COUNT = 1;
    public static int HAVE_LOGIN_COUNT = 0;
    public static OkHttpClient mHttpClient;
    public static OkHttpClient mHttpClientNoSession;

    static {
        if (mHttpClient == null) {
            //创建OkHttpClient对象
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            mHttpClient = builder.build();
        }

        if (mHttpClientNoSession == null) {
            //创建OkHttpClient对象
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            mHttpClientNoSession = builder.build();
        }
    }


    public static void doAsynRequest(int sendType, Map<String, String> map, Activity activity, ObserverCallBack callBack, String url, boolean haveSession) {
        // When the update check returns false the request is dropped and the callback is never
        // called.
        if (!AppUpdater.checkForceUpdate(activity)) {
            return;
        }
        ThreadPoolUtils.execute(new MyRunnable(sendType, map, activity, callBack, url, haveSession, SessionPrefs.getSessionId(activity)));
    }


    /**
     * 使用post提交方式POST提交数据
     *
     */
    public static void requestByPost(Activity activity, String method, ObserverCallBack callBack, Map<String, String> map) {
        doAsynRequest(POST, map, activity, callBack, SystemConfiguration.getInstance().getBaseUrl() + method, true);
    }

    /**
     * 使用post提交方式POST提交数据
     *
     */
    public static void requestByPostFullUrl(Activity activity, String url, ObserverCallBack callBack, Map<String, String> map) {
        System.out.println(url);
        doAsynRequest(POST, map, activity, callBack, url, false);
    }

}
