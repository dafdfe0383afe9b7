/*
 * Reads the base URL from SystemConfiguration once when the class loads and builds the login
 * endpoint from it.
 */
package com.ralralia.util;

import com.ralralia.form.SystemConfiguration;

public class ServerUrls {

    public static String baseUrl;

    public static String loginUrl;

    static {
        baseUrl = SystemConfiguration.getInstance().getBaseUrl();
        loginUrl = baseUrl + "androidCommon_login";
    }

}
