/*
 * Shows the SMS text, the WeChat text and an optional QR code image that the server prepares for
 * one bill, and lets the user send either message or open a share dialog. onCreate sizes and binds
 * the views, wires the three buttons, then calls ajaxGetMainInfo. Network replies reach the shared
 * handler as a Message whose obj string picks a branch, and that branch does the view updates. The
 * two send flags and ewmString stay false and empty until the info reply arrives, so a send tapped
 * earlier is refused with a toast.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;
import com.ralralia.view.TTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class TemplateMessageSendActivity extends BaseActivity {

    /**
     * Taken from the launching intent's "id" and "type" extras in ajaxGetMainInfo and sent with
     * both send requests.
     */
    private String billId;
    private String billType;

    TTextView pageShortMesageTitle;
    TTextView pageWeixinMesageTitle;

    ScrollView pageShortMessageCon;
    ScrollView pageWeixinMessageCon;
    ScrollView pageWeixinEwmCon;

    TTextView pageShortMessage;
    TTextView pageWeixinMessage;
    ImageView pageWeixinEwm;

    Button sendShortMessageBtn;
    Button sendWeixinMessageBtn;
    Button shareWeixinMessageBtn;

    /**
     * Filled from the info reply with optBoolean, so a missing flag reads as false and the
     * matching send is refused locally.
     */
    Boolean canSendShortMessage = false;
    Boolean canSendWeixinMessage = false;

    /**
     * Address of the QR code image from the info reply. It is read again when the image is tapped,
     * and an empty value means the bill has no code.
     */
    String ewmString = "";

    /**
     * Reads the bill extras into the fields that both send methods reuse, so this must run before
     * any send. Only a response whose key is "1" reaches the handler, which hides the loading
     * indicator shown here; any other reply hides it and shows an error.
     */
    public void ajaxGetMainInfo() {
        billId = getIntent().getStringExtra("id");
        billType = getIntent().getStringExtra("type");

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("id", billId);
        params.put("type", billType);

        PermissionChecker.showLoadingDelayed(this);

        AnsynHttpRequest.requestByPost(this, "androidCommonTwo_ajaxGetMessageSendInfo", new ObserverCallBack() {
            @Override
            public void back(String res) {
                JSONObject obj = JSONObject.fromObject(res);
                // Comparing against the String "1" means only a string key counts; a numeric 1
                // would arrive as a number and fall to the error branch.
                if ("1".equals(obj.get("key"))) {
                    // The handler dispatches on m.obj, so this name must match one of its case
                    // labels. The raw value travels in the Bundle as a string and is parsed again
                    // on the handler's thread.
                    Message m = new Message();
                    m.obj = "ajaxGetMessageSendInfo";
                    Bundle data = new Bundle();
                    data.putString("value", obj.get("value").toString());
                    m.setData(data);
                    handler.sendMessage(m);
                } else {
                    // Posted to the handler so the loading indicator and the toast are handled on
                    // the thread that owns the views, not inside the callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PermissionChecker.hideLoading(TemplateMessageSendActivity.this);
                            Toast.makeText(TemplateMessageSendActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.template_message_send);

        // Publishes this activity's handler through a shared static slot, where other code can
        // post to it.
        HandlerUtils.workerHandler = handler;

        LinearLayout toolbarContainer = (LinearLayout) this.findViewById(R.id.stockMainFromOrderContentContainer);
        // The toolbar is inflated without a parent and added below with explicit params, so its
        // height comes from scaleByDpi of 50 and not from the layout file.
        LinearLayout toolbar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.system_config_toolbar, null);
        ImageView leftBack = (ImageView) toolbar.findViewById(R.id.systemTitleLeftBack);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarContainer.addView(toolbar, new RelativeLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50)));
        TextView title = (TextView) toolbar.findViewById(R.id.systemTitleName);
        title.setText("消息发送");
        ImageView rightBtn = (ImageView) toolbar.findViewById(R.id.systemTitleRightBack);
        // Clears the right toolbar icon, leaving only the back arrow and the title.
        rightBtn.setImageDrawable(null);

        Point cpluBar = CommonUtils.getScreenSizeWithFallback(this);
        // Splits the screen height left over after 230 dp into three equal rows for the three
        // scroll areas. For example, with cpluBar.y 1920 and dpToPx returning 690, bodyWidth is
        // (1920 - 690) / 3 = 410.
        int bodyWidth = (cpluBar.y - CommonUtils.dpToPx(getApplicationContext(), 230.0F)) / 3;

        pageShortMesageTitle = (TTextView) findViewById(R.id.msgSendPageShortMessageTitle);
        pageWeixinMesageTitle = (TTextView) findViewById(R.id.msgSendPageWeixinMessageTitle);

        pageShortMessageCon = (ScrollView) findViewById(R.id.msgSendPageShortMessageCon);
        pageWeixinMessageCon = (ScrollView) findViewById(R.id.msgSendPageWeixinMessageCon);
        pageWeixinEwmCon = (ScrollView) findViewById(R.id.msgSendPageWeixinEwmCon);

        pageShortMessage = (TTextView) findViewById(R.id.msgSendPageShortMessage);
        pageWeixinMessage = (TTextView) findViewById(R.id.msgSendPageWeixinMessage);
        pageWeixinEwm = (ImageView) findViewById(R.id.msgSendPageWeixinEwm);

        // Makes the QR image square, one row high minus a 15-unit margin, so it fits inside its
        // row.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(bodyWidth - CommonUtils.scaleByDpi(this, 15), bodyWidth - CommonUtils.scaleByDpi(this, 15));
        pageWeixinEwm.setLayoutParams(ll);

        // A single LayoutParams instance is shared by all three scroll areas, giving each full
        // width and the same row height; changing it later would change all three.
        ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bodyWidth);

        pageShortMessageCon.setLayoutParams(ll);
        pageWeixinMessageCon.setLayoutParams(ll);
        pageWeixinEwmCon.setLayoutParams(ll);

        sendShortMessageBtn = (Button) findViewById(R.id.msgSendPageSendShortMessageBtn);
        sendWeixinMessageBtn = (Button) findViewById(R.id.msgSendPageSendWeixinMessageBtn);
        shareWeixinMessageBtn = (Button) findViewById(R.id.msgSendPageShareWeixinMessageBtn);

        sendShortMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShortMesage();
            }
        });

        sendWeixinMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWeixinMesage();
            }
        });

        shareWeixinMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeiXinMessage();
            }
        });

        // Runs last so that every view and listener is bound before any reply can reach the
        // handler.
        ajaxGetMainInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands back the launching intent with result code 0.
        setResult(0, getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and then any dialogs opened through DialogLauncher; false is
        // returned on both paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            DialogLauncher.dismissDialogs();
            return false;
        }
        return false;
    }

    /**
     * Sends the SMS for this single bill, with billId wrapped in a JSON array as the "ids"
     * parameter.
     */
    public void sendShortMesage() {
        if (!canSendShortMessage) {
            Toast.makeText(this, "客户手机号码不正确，不能给客户发送短信", Toast.LENGTH_LONG).show();
        } else {
            JSONArray ids = new JSONArray();
            ids.add(this.billId);

            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("ids", ids.toString());
            params.put("type", billType);

            // When tryLock returns true the tap is dropped. Otherwise the callback calls unlock
            // first, before any parsing, so a reply of any shape releases the lock.
            if (CheckUtils.tryLock()) {
                return;
            }

            AnsynHttpRequest.requestByPost(this, "androidCommonTwo_doSendShortMessage", new ObserverCallBack() {
                @Override
                public void back(String responseBody) {
                    CheckUtils.unlock();
                    JSONObject json = JSONObject.fromObject(responseBody);
                    // Only keys "1" and "0" reach the handler, and any other reply is dropped
                    // without telling the user. A "0" reply ends in a toast of the server's value
                    // text.
                    if (json == null || !(json.get("key").equals("1") || json.get("key").equals("0")))
                        return;

                    Message m = new Message();
                    m.obj = "doSendShortMessage";
                    Bundle data = new Bundle();
                    data.putString("key", json.get("key").toString());
                    data.putString("value", json.get("value").toString());
                    m.setData(data);
                    handler.sendMessage(m);
                }
            }, params);
        }
    }

    /**
     * Follows the same steps as sendShortMesage, but is gated by canSendWeixinMessage and uses its
     * own action name and message name.
     */
    public void sendWeixinMesage() {
        if (!canSendWeixinMessage) {
            Toast.makeText(this, "客户未关注你的公众号，不能给客户发送微信", Toast.LENGTH_LONG).show();
        } else {
            JSONArray ids = new JSONArray();
            ids.add(this.billId);

            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("ids", ids.toString());
            params.put("type", billType);

            if (CheckUtils.tryLock()) {
                return;
            }

            AnsynHttpRequest.requestByPost(this, "androidCommonTwo_doSendWeiXinMessage", new ObserverCallBack() {
                @Override
                public void back(String responseBody) {
                    CheckUtils.unlock();
                    JSONObject json = JSONObject.fromObject(responseBody);

                    if (json == null || !(json.get("key").equals("1") || json.get("key").equals("0"))) {
                        return;
                    }
                    Message m = new Message();
                    m.obj = "doSendWeiXinMessage";

                    Bundle data = new Bundle();
                    data.putString("key", json.get("key").toString());
                    data.putString("value", json.get("value").toString());
                    m.setData(data);
                    handler.sendMessage(m);
                }
            }, params);
        }
    }

    public void shareWeiXinMessage() {
        // Builds the share dialog with this activity's handler, the activity itself in two
        // arguments, an empty string and "CAR_ID", and shows it from the bottom.
        UiHelper.showBottomDialog(new SelectWeiXinShareActivity(handler, this, this, "", "CAR_ID"));
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to that thread's Looper and every case below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.obj.toString()) {
                case "ajaxGetMessageSendInfo":
                    JSONObject obj = JSONObject.fromObject(msg.getData().getString("value"));

                    canSendShortMessage = obj.optBoolean("canSendShortMessage");
                    canSendWeixinMessage = obj.optBoolean("canSendWeixinMessage");

                    // Puts the contact detail from the reply into each section title, or an empty
                    // string when it is absent.
                    pageShortMesageTitle.setText("短信消息  (提示:" + obj.optString("telephone", "") + ")");
                    pageWeixinMesageTitle.setText("微信消息  (提示:" + obj.optString("weiXinNo", "") + ")");

                    pageShortMessage.setText(obj.optString("shortMessageContent", ""));
                    // The WeChat text arrives with <br/> breaks, which a plain text view would
                    // show literally, so they are turned into newlines.
                    pageWeixinMessage.setText(obj.optString("weiXinContent", "").replace("<br/>", "\n"));
                    // Unlike the opt reads above, getString needs the key to be present in the
                    // reply.
                    ewmString = obj.getString("ewmString");

                    // With no code, a centred text label is added to the image's parent and the
                    // image is removed from the view tree.
                    if (obj.getString("ewmString").equals("")) {
                        TextView noQrcode = new TTextView(TemplateMessageSendActivity.this);
                        noQrcode.setTextAppearance(R.style.text_mid);
                        noQrcode.setGravity(Gravity.CENTER_HORIZONTAL);
                        noQrcode.setText("只有单据详情才有二维码");
                        ((ViewGroup) pageWeixinEwm.getParent()).addView(noQrcode);
                        ((ViewGroup) pageWeixinEwm.getParent()).removeView(pageWeixinEwm);
                    } else if (!isDestroyed()) {
                        // The isDestroyed check keeps Glide.with from being handed a destroyed
                        // activity, which it rejects. Once a code exists, the share button is
                        // narrowed to fit its content.
                        ViewGroup.LayoutParams ll = shareWeixinMessageBtn.getLayoutParams();
                        ll.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        shareWeixinMessageBtn.setLayoutParams(ll);

                        Glide.with(TemplateMessageSendActivity.this).load(ewmString).into(pageWeixinEwm);

                        pageWeixinEwm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(ewmString);
                                intent.setDataAndType(uri, "image/*");
                                startActivity(intent);
                            }
                        });
                    }

                    // Runs whether or not an image was loaded, which ends the indicator shown in
                    // ajaxGetMainInfo.
                    PermissionChecker.hideLoading(TemplateMessageSendActivity.this);

                    break;
                case "doSendShortMessage":
                    Bundle bu = msg.getData();
                    String key = bu.getString("key");
                    String value = bu.getString("value");

                    // Key "1" shows a timed success dialog (duration argument 300) whose callback
                    // closes DialogActivity.instances. The only other key passed here is "0", and
                    // its value text is shown as a toast.
                    if (key.equals("1")) {
                        DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "发送成功", 300, false, new DialogMethod() {
                            @Override
                            public void tipMethod() {
                                DialogActivity.instances.finish();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), value, Toast.LENGTH_LONG).show();
                    }
                    break;
                case "doSendWeiXinMessage":
                    bu = msg.getData();
                    key = bu.getString("key");
                    value = bu.getString("value");

                    // Mirrors the SMS branch above for the WeChat reply.
                    if (key.equals("1")) {
                        DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "发送成功", 300, false, new DialogMethod() {
                            @Override
                            public void tipMethod() {
                                DialogActivity.instances.finish();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), value, Toast.LENGTH_LONG).show();
                    }

                    break;
            }
        }
    };
}
