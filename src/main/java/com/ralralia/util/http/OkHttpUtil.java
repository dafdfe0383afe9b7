/*
 * Declares a static doGet method taking an OkHttpClient and a URL.
 */
package com.ralralia.util.http;

import okhttp3.OkHttpClient;

public class OkHttpUtil {
    public static String doGet(OkHttpClient client, String url) {
        return null;

    }
}
