/*
 * Callback that receives a reply body as a raw string.
 */
package com.ralralia.util.http;

public interface ObserverCallBack {
    void back(String result);
}
