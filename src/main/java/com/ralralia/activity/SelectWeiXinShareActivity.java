/*
 * A dialog that shares a fixed web page to the WeChat timeline when its one option is tapped. If
 * the installed WeChat cannot post to the timeline, a short notice is shown instead.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.WeChatShare;

public class SelectWeiXinShareActivity extends Dialog {
	LinearLayout footNavCon; 
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	EditText searchEdit;
	WeChatShare weChatShareUtil = null;
	
	/**
	 * The host activity. It is used for the share helper, for decoding the share image and for the
	 * toast.
	 */
	Activity activity;
	Context context;
	Handler parentHandler;

	String customerOrCarOrCardId;
	String type;

	/**
	 * Has no body, so any message sent to it is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
		}
	};

	/**
	 * Only stores its arguments. The share helper is not created until onCreate.
	 */
	public SelectWeiXinShareActivity(Handler parentHandler, Context context,Activity activity, String customerOrCarOrCardId,String type) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.parentHandler = parentHandler;
		this.customerOrCarOrCardId = customerOrCarOrCardId;
		this.type = type;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_wei_xin_share_dialog);
		// The share helper is created per dialog here, bound to the host activity.
		weChatShareUtil = WeChatShare.getInstance(activity);
		

		LinearLayout shareShareWXCircle = (LinearLayout)findViewById(R.id.shareShareWXCircle);
		shareShareWXCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				 Log.d("share", "nativeshare 微信分享 ");					        
                //微信是否支持分享到朋友圈
                if (weChatShareUtil.isTimelineSupported()) {
                    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.xunjia);
                    weChatShareUtil.shareWebpage("http://www.baidu.com", "百度",bmp, "百度", 0);
                } else {
                    Toast.makeText(activity, "手机上微信版本不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
                }
			}
		});
	}
}
