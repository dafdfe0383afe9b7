/*
 * Shares web pages to WeChat through the OpenSDK using one shared instance. getInstance must run
 * before any share, because api is created only in registerApi. shareWebpage wraps the URL, and
 * sendMessage adds the title, description and PNG thumbnail before calling IWXAPI.sendReq with the
 * given scene.
 */
package com.ralralia.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
    public static WeChatShare instance;

    private IWXAPI api;
    private Context context;

    // Singleton
    public static WeChatShare getInstance(Context context) {
        // Each call unregisters the previous registration and registers again with the new
        // context. The API then holds the latest caller's application context.
        if (instance == null) {
            instance = new WeChatShare();
        }

        if (instance.api != null) instance.api.unregisterApp();
        instance.context = context.getApplicationContext();
        instance.registerApi();

        return instance;
    }

    private void registerApi() {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /*分享URL*/
    public boolean shareWebpage(String shareURI, String shareTitle, Bitmap shareThumb, String shareContent, int scene) {

        // A null title, content or thumbnail is simply left unset on the message.
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareURI;

        return sendMessage(webPage, shareTitle, shareThumb, shareContent, scene);
    }

    private boolean sendMessage(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap bitmap, String description, int scene) {
        WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);

        if (title != null) mediaMessage.title = title;
        if (description != null) mediaMessage.description = description;
        if (bitmap != null) mediaMessage.thumbData = bitmapToBytes(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene;

        return api.sendReq(req);
    }

    /**
     * Compares the installed WeChat API level with a fixed minimum.
     */
    public boolean isTimelineSupported() {
        return (api.getWXAppSupportAPI() >= 0x21020001);
    }

    /**
     * Encodes the bitmap as lossless PNG, so the quality of 100 has no effect. sendMessage passes
     * recycle as true, so a thumbnail passed to shareWebpage is recycled and must not be drawn
     * afterwards.
     */
    private byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if(recycle) bitmap.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
