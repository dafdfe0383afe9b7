/*
 * Shows one of two remote web pages, chosen by the intent's type extra, with a matching title. The
 * loading indicator stays up until the page reports full progress. A JavaScript bridge offers two
 * methods that post an id to the server and pass the parsed reply to a named page function on the
 * UI thread. doEditInit and getImageFromURL follow a request-then-handler path: callback or worker
 * code sends a Message whose obj names the task, and the UI-thread handler acts on it. The back
 * button and onDestroy both return the launching intent as the result.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.view.MyWebView;
import com.ralralia.view.TFlowLayout;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class WebViewZhengCheActivity extends BaseActivity{

    LinearLayout repairScrollServerContent;//施工项目
    LinearLayout repairScrollPartContent;//配件项目
    TextView createBillTime;//创建时间
    TextView totalFee;//共计：
    TextView serverFee;//施工费
    TextView partFee;//配件费
    TextView debtFee;//欠款
    TextView adjustFee;//折扣调整
    TextView needPay;//应支付
    LinearLayout washCarStaticCon;
    TextView washCarPlateNo;
    ScrollView washCarScroll;
    ImageView takePhoto;

    ImageView washCarSelectServer;
    ImageView washCarSelectPart;

    TFlowLayout carInfoImageListBefore;//拍照模块得before
    TFlowLayout carInfoImageListAfter;//拍照模块得after
    TFlowLayout carInfoImageListCenter;
    /**
     * Side length in pixels of the square picture frames. It is static, so all instances share it.
     */
    private static int IMAGE_WIDTH;
    TextView billState;

    private static final int ADD_CUSTOMER_OR_CAR_INFO=98;
    private static final int TAKE_PHOTO=99;

    private static final int SELECT_CAR = 0;

    private Uri photoUri;
    private File tempFile;
    private String photoPath;

    String washCarId = "";
    Boolean saveFlag = false;
    /**
     * Maps picture URLs to downloaded Bitmaps. getImageFromURL threads write to it, and the
     * handler reads from it on the UI thread.
     */
    Map<String,Object> imageMap = new LinkedHashMap<>();
    private MyWebView myWebView;
    /**
     * Read from the intent at the start of onCreate. The value "zhengche" selects the first title
     * and page, and any other value selects the second.
     */
    private String type;

    /**
     * Puts imageView, sized as an IMAGE_WIDTH square, into a new vertical LinearLayout wrapper
     * with 10-pixel left and top margins, then adds the wrapper to container. The handler later
     * casts this wrapper back to LinearLayout through getParent.
     */
    private void addImage(TFlowLayout container, ImageView imageView) {
        LinearLayout imageLayout = new LinearLayout(this);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
        llParams.leftMargin = 10;
        llParams.topMargin = 10;
        imageLayout.setLayoutParams(llParams);
        imageLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
        imageView.setLayoutParams(llParams2);
        imageLayout.addView(imageView);
        container.addView(imageLayout);
    }



    /**
     * Posts the intent's washCarId to the wash-order query with the loading indicator shown. The
     * local washCarId hides the field of the same name. A reply whose key is "1" or "0" is
     * forwarded to the handler, and for any other key nothing is posted.
     */
    public void doEditInit(){
        String washCarId = getIntent().getStringExtra("washCarId");
        Map<String,String> requestMap = new LinkedHashMap<>();
        requestMap.put("washCarId",washCarId);
        PermissionChecker.showLoadingDelayed(this);
        AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneWashCarStatic", new ObserverCallBack() {
            @Override
            public void back(String result) {
                JSONObject retObject = JSONObject.fromObject(result);
                // Uses equals on the stored key object, so only the string values "1" and "0"
                // match.
                if(retObject!= null && (retObject.get("key").equals("1") || retObject.get("key").equals("0"))){
                    Message msg = new Message();
                    msg.obj = "ajaxQueryOneWashCarAndOtherInfo";
                    Bundle bundle = new Bundle();
                    // The value is forwarded as JSON text in the bundle under "value".
                    bundle.putString("value", retObject.get("value").toString());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }, requestMap);
    }



    /**
     * Each call starts its own thread. It POSTs to urlpath with a 10-second connect and 5-second
     * read timeout, and on HTTP 200 decodes the body at full size. Errors, including any status
     * other than 200, are printed and produce no message. The stream and connection are closed in
     * all cases.
     */
    public void getImageFromURL(final ImageView imv, final String pic, final String urlpath, final int newWidth)throws Exception{
        Runnable runnable = new Runnable() {
            public  void run() {

                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                try {
                    // 对资源链接
                    URL url = new URL(urlpath);
                    conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds false and inSampleSize 1, the decoder loads
                        // every pixel with no subsampling.
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 1;
                        inputStream = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream,null,options);//数据转
                        int imageWidth = bitmap.getWidth();
                        int imageHeight = bitmap.getHeight();
                        // Integer aspect-ratio scaling. For example, newWidth 300 and a 1200×900
                        // image give 300*900/1200 = 225.
                        int newHeight = newWidth * imageHeight / imageWidth;//换算
                        // Tagging the view and storing the bitmap under the same pic string lets
                        // the handler recover both from the url in the message.
                        imv.setTag(pic);
                        imageMap.put(pic,bitmap);
                        Message msg = new Message();
                        msg.obj = "getImageFromURL";
                        Bundle b = new Bundle();
                        b.putString("url", pic);
                        // Both sides carry IMAGE_WIDTH, so the handler makes the image a square.
                        b.putInt("newWidth", IMAGE_WIDTH);
                        b.putInt("newHeight", IMAGE_WIDTH);
                        msg.setData(b);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on both paths, closing the stream before disconnecting. A failure
                    // during close is only printed.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }


    /**
     * Bound to the UI thread that creates the activity and dispatches on msg.obj. In this class
     * the order-query message only shows the loaded toast and hides the indicator.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj.equals("ajaxQueryOneWashCarAndOtherInfo")){
                NavigationUtils.showLoadedToast(getApplicationContext());
                PermissionChecker.hideLoading(WebViewZhengCheActivity.this);
            }

            if(msg.obj.equals("getImageFromURL")){
                Bundle b = msg.getData();
                String pic = b.getString("url");
                int nw = b.getInt("newWidth");
                int nh = b.getInt("newHeight");
                // Finds the view only if it sits inside washCarStaticCon and carries this exact
                // url as its tag.
                ImageView imv = (ImageView)washCarStaticCon.findViewWithTag(pic);
                imv.setLayoutParams(new LinearLayout.LayoutParams(nw,nh));
                // Gives the addImage wrapper the square size and margins again. The parent must be
                // a LinearLayout for the cast to succeed.
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
                llParams.leftMargin = 10;
                llParams.topMargin = 10;
                ((LinearLayout)imv.getParent()).setLayoutParams(llParams);
                imv.setImageBitmap((Bitmap)imageMap.get(pic));
                // A tap opens the picture URL through ACTION_VIEW.
                imv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(pic));
                        startActivity(intent);
                    }
                });
            }
        }
    };

    /**
     * Writes 1, 2, 3… into the order TextView of each row of both lists in child order. Each child
     * must be a LinearLayout that contains that TextView. Run it after any row change so the
     * numbers stay gapless.
     */
    public void inputFormat(){
        for(int i=0;i<repairScrollServerContent.getChildCount();i++){
            LinearLayout serverItem = (LinearLayout)repairScrollServerContent.getChildAt(i);
            TextView repairServerOrder = (TextView)serverItem.findViewById(R.id.repair_server_order);
            repairServerOrder.setText(String.valueOf(i+1));
        }

        for(int i=0;i<repairScrollPartContent.getChildCount();i++){
            LinearLayout serverItem = (LinearLayout)repairScrollPartContent.getChildAt(i);
            TextView repairPartOrder = (TextView)serverItem.findViewById(R.id.repair_part_order);
            repairPartOrder.setText(String.valueOf(i+1));
        }
    }

    /**
     * type is read before anything else and is dereferenced for both the title and the URL, so
     * callers must supply the type extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        LinearLayout sampleTitle = (LinearLayout) findViewById(R.id.sample_title);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.spToPx(this,50));

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout title = (LinearLayout) inflater.inflate(R.layout.common_title_bar, null);

        ImageView btnBack = (ImageView) title.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("opResult",saveFlag?"1":"0");
                setResult(0,intent);
                finish();
            }
        });

        sampleTitle.addView(title,lp);
        ((TextView) title.findViewById(R.id.tv_title)).setText(type.equals("zhengche") ? "示例汽车隐私政策" : "示例汽车用户协议");

        ((ImageView)title.findViewById(R.id.btn_other)).setImageDrawable(null);

        // The height works out to screen height minus 391 dp in pixels. For example, 2000 px at
        // density 2 gives 2000 - 782 = 1218.
        LinearLayout.LayoutParams mWebViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.dpToPx(getApplicationContext(), 391.0F));
        myWebView = (MyWebView) findViewById(R.id.mWebView);
        // The page follows type in the same way as the title, so the two always match.
        myWebView.loadUrl(type.equals("zhengche") ? "https://www.carservice.example/jsp/ys.jsp"
                : "https://www.carservice.example/jsp/xieyi_xyc.jsp");
        myWebView.setFocusable(true);
        myWebView.setFocusableInTouchMode(true);
        myWebView.getSettings().setSupportZoom(false);
        myWebView.addJavascriptInterface(new WebInterface(), "webInterface");

        // Shown once the load has been requested. The chrome client below hides it when the page
        // finishes.
        PermissionChecker.showLoadingDelayed(this);
        myWebView.setWebChromeClient(new WebChromeClient(){
            // Only a reading of 100 hides the indicator. Earlier readings do nothing, not even the
            // superclass call.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100){
                    PermissionChecker.hideLoading(WebViewZhengCheActivity.this);
                    super.onProgressChanged(view, newProgress);
                }
            }
        });
    }


    /**
     * Sets result code 0 with the launching intent after the superclass teardown.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        setResult(0,getIntent());
    }

    /**
     * Bridge registered as webInterface. Unlike WebViewActivity's bridge, it has no getter for
     * stored order data, only the two request relays.
     */
    public class WebInterface {
        /**
         * Shows the indicator, posts id to the main-info action, and on the UI thread hides the
         * indicator and calls ajaxGetMainInfo_return with the reply.
         */
        @JavascriptInterface
        public void ajaxGetMainInfo(String id){
            PermissionChecker.showLoadingDelayed(WebViewZhengCheActivity.this);
            Map<String,String> requestMap = new HashMap<>();
            requestMap.put("id",id);
            AnsynHttpRequest.requestByPost(WebViewZhengCheActivity.this, "androidWeb_ajaxGetMainInfo", new ObserverCallBack() {
                @Override
                public void back(final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionChecker.hideLoading(WebViewZhengCheActivity.this);
                            JSONObject retObject = JSONObject.fromObject(result);
                            // The parsed reply is embedded as a JSON object literal. For example,
                            // {"key":"0"} becomes javascript:ajaxGetMainInfo_return({"key":"0"}).
                            myWebView.loadUrl("javascript:ajaxGetMainInfo_return("+retObject+")");
                        }
                    });
                }
            }, requestMap);
        }

        /**
         * The same relay as ajaxGetMainInfo, but the page callback has the same name as this
         * method.
         */
        @JavascriptInterface
        public void ajaxQueryOnePackage(String id){
            PermissionChecker.showLoadingDelayed(WebViewZhengCheActivity.this);
            Map<String,String> requestMap = new HashMap<>();
            requestMap.put("id",id);
            AnsynHttpRequest.requestByPost(WebViewZhengCheActivity.this, "androidWeb_ajaxQueryOnePackage", new ObserverCallBack() {
                @Override
                public void back(final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionChecker.hideLoading(WebViewZhengCheActivity.this);
                            JSONObject retObject = JSONObject.fromObject(result);
                            myWebView.loadUrl("javascript:ajaxQueryOnePackage("+retObject+")");
                        }
                    });
                }
            }, requestMap);
        }
    }
}
