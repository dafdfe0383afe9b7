/*
 * Hosts a WebView that loads a bundled HTML page and connects it to the server through a
 * JavaScript bridge. onCreate starts the page load and then calls doEditInit, which posts the
 * washCarId from the intent. When the reply's key is "1" or "0", the handler stores the reply's
 * value in washCarInfo and pushes it into the page through showWashCar. The page can also pull
 * that value later through the bridge's washCarInfo method. The bridge's two other methods post an
 * id to the server and pass the parsed reply to a named page function on the UI thread.
 * getImageFromURL downloads a bitmap on a worker thread, stores it in imageMap, and lets the
 * handler place it in the view tagged with its URL.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class WebViewActivity extends BaseActivity{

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
     * Side length in pixels of the square frames that addImage and the image handler give to
     * pictures. It is static, so every instance of the activity shares one value.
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
    /** The wash order that doEditInit fetched, as JSON; empty until it comes. */
    volatile String washCarInfo = "";
    Boolean saveFlag = false;
    /**
     * Download threads in getImageFromURL put bitmaps here while the UI-thread handler reads them,
     * so access goes through the synchronized wrapper. Keys are picture URLs and values are
     * Bitmaps.
     */
    Map<String,Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String,Object>());
    private MyWebView myWebView;

    /**
     * Wraps imageView in a new vertical LinearLayout and appends that wrapper to container. The
     * wrapper and the image both get an IMAGE_WIDTH square, and the wrapper gets a 10-pixel left
     * and top margin. The handler later reaches this wrapper through getParent and casts it to
     * LinearLayout, so any downloaded image must sit in such a wrapper.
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
     * Reads washCarId from the launching intent into a local, which leaves the field of the same
     * name untouched. It posts that id to the wash-order query with the loading indicator shown. A
     * successful reply goes to the handler as a Message instead of being applied here, so the
     * WebView is only touched on the handler's thread.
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
                // A message is posted only when key is "1" or "0". For any other key nothing is
                // posted, and the loading indicator shown above is hidden here instead.
                Object key = retObject == null ? null : retObject.get("key");
                if("1".equals(key) || "0".equals(key)){
                    Message msg = new Message();
                    msg.obj = "ajaxQueryOneWashCarAndOtherInfo";
                    Bundle bundle = new Bundle();
                    // The value travels as JSON text, and the handler splices it unchanged into a
                    // JavaScript call.
                    bundle.putString("value", retObject.get("value").toString());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionChecker.hideLoading(WebViewActivity.this);
                        }
                    });
                }
            }
        }, requestMap);
    }



    /**
     * Starts a new thread on each call that fetches urlpath with a POST, using a 10-second connect
     * and 5-second read timeout. On HTTP 200 it decodes the whole body at full size into a bitmap.
     * Any failure, including a non-200 status, is only printed and sends no message. The stream
     * and connection are released either way.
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
                        // With inJustDecodeBounds false and inSampleSize 1, the decoder returns
                        // the real pixels with no downscaling.
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 1;
                        inputStream = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream,null,options);//数据转
                        int imageWidth = bitmap.getWidth();
                        int imageHeight = bitmap.getHeight();
                        // Scales height to keep the aspect ratio, using integer arithmetic. For
                        // example, newWidth 200 and an 800×600 image give 200*600/800 = 150.
                        int newHeight = newWidth * imageHeight / imageWidth;//换算
                        // The tag and the imageMap key must both equal the url sent in the
                        // message, because the handler uses that one string to find the view and
                        // the bitmap.
                        imv.setTag(pic);
                        imageMap.put(pic,bitmap);
                        Message msg = new Message();
                        msg.obj = "getImageFromURL";
                        Bundle b = new Bundle();
                        b.putString("url", pic);
                        // Both sides carry IMAGE_WIDTH, so the handler sizes the image as a
                        // square.
                        b.putInt("newWidth", IMAGE_WIDTH);
                        b.putInt("newHeight", IMAGE_WIDTH);
                        msg.setData(b);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success and failure alike. The stream is closed before the
                    // connection is dropped, and a failed close is only printed.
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


    public class WebInterface {
        /**
         * Lets the page read the stored order whenever it asks, for example when it finishes
         * loading after the handler's push has already happened.
         */
        @JavascriptInterface
        public String washCarInfo(){
            return washCarInfo;
        }

        @JavascriptInterface
        public void ajaxGetMainInfo(String id){
            PermissionChecker.showLoadingDelayed(WebViewActivity.this);
            Map<String,String> requestMap = new HashMap<>();
            requestMap.put("id",id);
            AnsynHttpRequest.requestByPost(WebViewActivity.this, "androidWeb_ajaxGetMainInfo", new ObserverCallBack() {
                @Override
                public void back(final String result) {
                    // Moves the hide and the loadUrl call onto the UI thread, whichever thread
                    // back is invoked on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionChecker.hideLoading(WebViewActivity.this);
                            JSONObject retObject = JSONObject.fromObject(result);
                            // A JSONObject's string form is JSON, so the page receives it as an
                            // object literal. For example, a reply {"key":"1"} becomes
                            // javascript:ajaxGetMainInfo_return({"key":"1"}).
                            myWebView.loadUrl("javascript:ajaxGetMainInfo_return("+retObject+")");
                        }
                    });
                }
            }, requestMap);
        }

        @JavascriptInterface
        public void ajaxQueryOnePackage(String id){
            PermissionChecker.showLoadingDelayed(WebViewActivity.this);
            Map<String,String> requestMap = new HashMap<>();
            requestMap.put("id",id);
            AnsynHttpRequest.requestByPost(WebViewActivity.this, "androidWeb_ajaxQueryOnePackage", new ObserverCallBack() {
                @Override
                public void back(final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PermissionChecker.hideLoading(WebViewActivity.this);
                            JSONObject retObject = JSONObject.fromObject(result);
                            // This follows the same pattern as ajaxGetMainInfo, but the page
                            // function called here has the same name as the bridge method.
                            myWebView.loadUrl("javascript:ajaxQueryOnePackage("+retObject+")");
                        }
                    });
                }
            }, requestMap);
        }
    }



    /**
     * Created along with the activity, so it handles messages on the UI thread. msg.obj names the
     * task, and a message matching neither string is ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj.equals("ajaxQueryOneWashCarAndOtherInfo")){
                // The page shows the order now, or takes it from washCarInfo() when it loads later.
                washCarInfo = msg.getData().getString("value");
                // showWashCar receives the raw JSON text as its argument, so the stored value must
                // form a valid JavaScript expression.
                myWebView.loadUrl("javascript:showWashCar("+washCarInfo+")");
                NavigationUtils.showLoadedToast(getApplicationContext());
                PermissionChecker.hideLoading(WebViewActivity.this);
            }

            if(msg.obj.equals("getImageFromURL")){
                Bundle b = msg.getData();
                String pic = b.getString("url");
                int nw = b.getInt("newWidth");
                int nh = b.getInt("newHeight");
                // The search is limited to washCarStaticCon, so imv must have been placed inside
                // that container for the lookup to find it.
                ImageView imv = (ImageView)washCarStaticCon.findViewWithTag(pic);
                imv.setLayoutParams(new LinearLayout.LayoutParams(nw,nh));
                // Resets the wrapper created by addImage to the same IMAGE_WIDTH square with
                // 10-pixel margins. The parent must be a LinearLayout or the cast throws.
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
                llParams.leftMargin = 10;
                llParams.topMargin = 10;
                ((LinearLayout)imv.getParent()).setLayoutParams(llParams);
                imv.setImageBitmap((Bitmap)imageMap.get(pic));
                // Tapping the image hands the picture URL to whichever app handles ACTION_VIEW for
                // it.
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
     * Renumbers the rows of both lists from 1 in child order; for example, three service rows show
     * 1, 2 and 3. Every child must be a LinearLayout that holds the matching order TextView. Call
     * it after rows are added or removed so the numbers stay continuous.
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
     * Builds the title bar first, then sets up the WebView, and only then calls doEditInit. This
     * ensures myWebView is assigned before any reply can reach the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        LinearLayout sampleTitle = (LinearLayout) findViewById(R.id.sample_title);
        // The title bar height is 50 sp converted to pixels, passed to addView as RelativeLayout
        // params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.spToPx(this,50));

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout title = (LinearLayout) inflater.inflate(R.layout.common_title_bar, null);

        ImageView btnBack = (ImageView) title.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the launching intent under result code 0, with opResult set to "1" when
                // saveFlag is true and "0" otherwise.
                Intent intent = getIntent();
                intent.putExtra("opResult",saveFlag?"1":"0");
                setResult(0,intent);
                finish();
            }
        });

        sampleTitle.addView(title,lp);
        ((TextView) title.findViewById(R.id.tv_title)).setText("Web浏览器");

        ((ImageView)title.findViewById(R.id.btn_other)).setImageDrawable(null);

        // Height is the screen height minus 391 dp in pixels. For example, at density 2 on a
        // 2000-pixel screen this gives 2000 - 782 = 1218.
        LinearLayout.LayoutParams mWebViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.dpToPx(getApplicationContext(), 391.0F));
        myWebView = (MyWebView) findViewById(R.id.mWebView);
        myWebView.loadUrl("file:///android_asset/html/other.html");
        myWebView.setFocusable(true);
        myWebView.setFocusableInTouchMode(true);
        myWebView.getSettings().setSupportZoom(false);
        // Page script reaches WebInterface through the global name webInterface.
        myWebView.addJavascriptInterface(new WebInterface(), "webInterface");
        doEditInit();
    }


    /**
     * Sets result code 0 with the plain launching intent after the superclass teardown.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        setResult(0,getIntent());
    }
}
