/*
 * Runs one HTTP request off the caller's thread and routes its result. run sends a form POST or a
 * GET, adding the stored session as a cookie header when haveSession is set, saves any new session
 * cookie, and parses the body as JSON with a key field. A key of "-2" leads either to autoLogin,
 * which posts saved credentials through postRequest and re-queues the request, or to showLogin.
 * Other replies go to the callback, and failures post a toast message to the activity's handler.
 * The static login counter in AnsynHttpRequest ties retries across runnables together.
 */
package com.ralralia.util.http;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.ServerUrls;
import com.ralralia.util.SessionPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

class MyRunnable implements Runnable {
    final int sendType;
    final Map<String, String> map;
    final Activity activity;
    final ObserverCallBack callBack;
    final String url;
    final boolean haveSession;
    final String sessionId;

    public MyRunnable(int sendType, Map<String, String> map, Activity activity, ObserverCallBack callBack, String url, boolean haveSession, String sessionId) {
        this.sendType = sendType;
        this.map = map;
        this.activity = activity;
        this.callBack = callBack;
        this.url = url;
        this.haveSession = haveSession;
        this.sessionId = sessionId;
    }

    /**
     * Tries one silent login with the saved user name and password, then sends this request again;
     * a reply key of "0" or a used-up counter shows the login screen instead. Trace with
     * TRY_LOGIN_COUNT 1: count 0 logs in and becomes 1, and if the re-sent request gets "-2"
     * again, 1 >= 1 so showLogin runs.
     */
    public void autoLogin() {
        if (AnsynHttpRequest.HAVE_LOGIN_COUNT >= AnsynHttpRequest.TRY_LOGIN_COUNT) {
            showLogin();
        } else {
            String[] userInfo = SessionPrefs.getSavedCredentials(activity);
            Map<String, String> param = new HashMap<>();
            param.put("userName", userInfo[0]);
            param.put("passWord", userInfo[1]);
            if (AnsynHttpRequest.HAVE_LOGIN_COUNT < AnsynHttpRequest.TRY_LOGIN_COUNT) {
                String result = postRequest(ServerUrls.loginUrl, param);
                JSONObject json = JSONObject.fromObject(result);
                if (json.get("key").equals("0")) {
                    showLogin();
                } else {
                    SessionPrefs.saveUserInfo(activity, json.getJSONObject("value"));
                    AnsynHttpRequest.HAVE_LOGIN_COUNT++;
                    // The re-sent request is always a POST with the session, whatever sendType
                    // was, and it goes back through the update check and the pool.
                    AnsynHttpRequest.doAsynRequest(AnsynHttpRequest.POST, map, activity, callBack, url, true);
                }
            }
        }
    }

    /**
     * Blocking form POST that sends the stored session cookie and returns the body on status 200;
     * any other status or any exception gives null. A Set-Cookie header on success replaces the
     * stored session.
     */
    public String postRequest(String url, Map<String, String> map) {
        try {
            MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (map != null && map.size() > 0) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    formBuilder.add(key, map.get(key));
                }
            }
            FormBody body = formBuilder.build();
            Request.Builder b = new Request.Builder();
            b.addHeader("cookie", SessionPrefs.getSessionId(activity));
            b.url(url);
            b.post(body);
            Request request = b.build();
            Response response = AnsynHttpRequest.mHttpClient.newCall(request).execute();
            if (response.code() == 200) {
                String JSESSIONID = response.headers().get("Set-Cookie");
                if (CheckUtils.hasText(JSESSIONID)) {
                    // Keeps the text before the first ';', e.g. "JSESSIONID=ab12; Path=/" becomes
                    // "JSESSIONID=ab12". A header with no ';' is kept whole.
                    int end = JSESSIONID.indexOf(";");
                    SessionPrefs.setSessionId(activity, end >= 0 ? JSESSIONID.substring(0, end) : JSESSIONID);
                }
                String htmlString = response.body().string();
                return htmlString;
            } else {
                response.body().close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void run() {
        Response response = null;

        try {
            if (sendType == AnsynHttpRequest.POST) {
                //  代表请求体的数据类型
                MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");
                FormBody.Builder formBuilder = new FormBody.Builder();
                // Keys without text are skipped and null values are sent as empty strings, so no
                // null reaches the form builder.
                if (map != null && map.size() > 0) {
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        if (CheckUtils.hasText(key)) {
                            formBuilder.add(key, CheckUtils.nullToEmpty(map.get(key)));
                        }

                    }
                }
                FormBody body = formBuilder.build(); //  构建body

                Request.Builder b = new Request.Builder();
                b.url(url);
                b.post(body);
                Request request = b.build();
                // The plain request built above is replaced by one carrying the stored session as
                // a cookie header; the session path uses mHttpClient, the other path
                // mHttpClientNoSession.
                if (haveSession) {
                    Request.Builder session = new Request.Builder();
                    session.addHeader("cookie", SessionPrefs.getSessionId(activity));
                    session.url(url);
                    session.post(body);
                    request = session.build();
                    response = AnsynHttpRequest.mHttpClient.newCall(request).execute();
                } else {
                    response = AnsynHttpRequest.mHttpClientNoSession.newCall(request).execute();
                }

            } else if (sendType == AnsynHttpRequest.GET) {
                Request.Builder b = new Request.Builder();
                b.url(url);
                Request request = b.build();
                if (haveSession) {
                    Request.Builder session = new Request.Builder();
                    session.addHeader("cookie", SessionPrefs.getSessionId(activity));
                    session.url(url);
                    request = session.build();
                    response = AnsynHttpRequest.mHttpClient.newCall(request).execute();
                } else {
                    response = AnsynHttpRequest.mHttpClientNoSession.newCall(request).execute();
                }
            }
            // With a sendType other than POST or GET, response is still null here, so this call
            // throws into the outer catch, which shows the generic error toast.
            if (response.code() == 200) {
                String htmlString = response.body().string();
                if (haveSession) {
                    String JSESSIONID = response.headers().get("Set-Cookie");
                    if (CheckUtils.hasText(JSESSIONID)) {
                        // Same trimming as in postRequest: only the text before the first ';' is
                        // stored as the session.
                        int end = JSESSIONID.indexOf(";");
                        SessionPrefs.setSessionId(activity, end >= 0 ? JSESSIONID.substring(0, end) : JSESSIONID);
                    }
                }
                JSONObject json = JSONObject.fromObject(htmlString);
                String key = json.getString("key");
                // "-2" marks an expired session; the callback is not called for it, and the run
                // ends after autoLogin or showLogin.
                if (key.equals("-2")) {
                    if (SessionPrefs.isAutoLogin(activity)) {
                        autoLogin();
                    } else {
                        showLogin();
                    }
                    return;
                }
                // Any other key resets the shared counter, so the next expiry may try a silent
                // login again.
                AnsynHttpRequest.HAVE_LOGIN_COUNT = 0;
                // The callback runs on this worker thread; its exceptions are caught here so they
                // don't turn into the error toast below.
                try {
                    if (callBack != null && htmlString != null) {
                        callBack.back(htmlString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                response.body().close();
                // Non-200 replies give the user a toastInfo message through the activity's handler
                // instead of calling the callback.
                Message handle = new Message();
                handle.obj = "toastInfo";
                Bundle data = new Bundle();
                data.putString("content", "网络发生错误，请重试");
                handle.setData(data);
                HandlerUtils.createHandler(activity).sendMessage(handle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogLauncher.dismissDialogs();
            Message handle = new Message();
            handle.obj = "toastInfo";
            Bundle data = new Bundle();
            data.putString("content", "发生错误，请重试");
            handle.setData(data);
            HandlerUtils.createHandler(activity).sendMessage(handle);
        }
    }


    /**
     * Once sessionActive is set, later calls do nothing, so many expired requests at once raise a
     * single login prompt; nothing is sent either while the login activity is on top.
     */
    public void showLogin() {
        if (!SessionPrefs.sessionActive && !SessionPrefs.getTopActivityName(activity).equals("com.ralralia.activity.CustomerLoginActivity")) {
            DialogLauncher.dismissDialogs();
            SessionPrefs.sessionActive = true;
            Message handler = new Message();
            handler.obj = "showLogin";
            HandlerUtils.createHandler(activity).sendMessage(handler);
        }
    }

}
