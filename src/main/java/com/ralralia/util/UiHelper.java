/*
 * Static helpers that build and show recurring Android views: styled text views, buttons, layouts,
 * tab cells and dividers, plus button-menu popups, a confirm popup, bottom and side windows, and a
 * plate-number key panel. Builder methods only construct and style a view and return it for the
 * caller to attach. Show methods display at once and return the PopupWindow, which the caller must
 * keep in order to dismiss or reuse it. Several popups dim the activity window by setting its
 * alpha to 0.4 and restore alpha 1 on dismiss, so that window's attributes are state they share.
 * Work off the UI thread reaches views through Handler messages identified by a string in
 * Message.obj, or by posting a Runnable to the main looper.
 */
package com.ralralia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class UiHelper {
	public static Bitmap cachedBitmap;
	
	//异步加载网络图片，放入缓存后通知Handler
	public static void loadImageAsync(final Handler myHandler, final ImageView imageview, final Map<String, Object> imageCache, final String key, final String url, final int maxWidth){
    	final Handler handler= myHandler;
		// The download and decode run on a new plain thread each call, so the calling thread never
		// blocks on the network; results only come back through the handler message below.
		new Thread(new Runnable(){
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
				    URL url1 = new URL(url); 
				    Bitmap cachedImage = null;
				    conn=(HttpURLConnection)url1.openConnection();
			        conn.setRequestMethod("POST"); 
			        // Waits up to 10 s to connect and 5 s per read; a timeout throws, lands in the
			        // catch, and no message is sent.
			        conn.setConnectTimeout(10000);
			        conn.setReadTimeout(5000);
			        conn.connect();
			        // Any status other than 200 ends the thread quietly, with nothing cached and
			        // no message sent.
			        if (conn.getResponseCode()==200) { 
			            BitmapFactory.Options options2=new BitmapFactory.Options();
			            options2.inJustDecodeBounds=false;
			            // The bitmap is decoded at full size, with a sample size of 1; the
			            // newWidth/newHeight computed next are only handed to the handler for
			            // display sizing and never resize the cached bitmap.
			            options2.inSampleSize=1;
			            cachedImage = BitmapFactory.decodeStream(conn.getInputStream(), null, options2);
			            int oriWidth = cachedImage.getWidth(), oriHeight = cachedImage.getHeight();
			            // Height keeps the aspect ratio with integer division. For example,
			            // maxWidth 300 and a 600x400 image give 300 * 400 / 600 = 200. A null
			            // decode or a zero width throws here and is caught, so the handler is not
			            // notified.
			            int newWidth = maxWidth, newHeight = maxWidth * oriHeight / oriWidth;
			            //用key作为Image的Tag
			            imageview.setTag(key);
			            //将Image放在内存缓存中
			            imageCache.put(key, cachedImage);
			            // The tag and the cache entry are set before the message is sent, so the
			            // handler can find both the bitmap and the view by key. The "url" entry in
			            // the bundle carries the cache key, not the request URL.
			            Message message = new Message();
			            message.obj = "getImageFromURL";
			            Bundle data = new Bundle();
			            data.putString("url", key);
			            //配合调整尺寸
			            data.putInt("newWidth", newWidth);
			            data.putInt("newHeight", newHeight);
			            message.setData(data);
			            // Delivered on the handler's own looper thread. Receivers must match on
			            // the exact string "getImageFromURL" in message.obj.
			            handler.sendMessage(message);
			        }
				}
				catch(Exception e){
					e.printStackTrace();
				}
				finally {
					// Runs on success, on an early exit and after an exception alike, so the
					// connection is released on every path that opened one.
					if (conn != null){
						conn.disconnect();
					}
				}
			}
        }).start();//开启线程 
	}
	
    /**
     * Any popup passed in is dismissed first. A new one is always built, so the caller must store
     * the returned popup and pass it back next time to avoid stacking popups.
     */
    public static PopupWindow showCenteredPopup(final Activity activity, PopupWindow popup){
    	if (popup != null){
    		popup.dismiss();
    	}
    	LayoutInflater factory = LayoutInflater.from(activity);
		LinearLayout view = (LinearLayout)factory.inflate(2131427508, null);		
		popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popup.setClippingEnabled(true);
		// Not focusable, so the activity underneath keeps receiving key and touch input while the
		// popup is up.
		popup.setFocusable(false);
		popup.setWidth(CommonUtils.scaleByDpi(activity, 200));
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Forces the window back to full opacity, undoing any dim left by the menu and confirm
		// popups in this class.
		lp.alpha = (float) 1;
		activity.getWindow().setAttributes(lp);
		return popup;
    }
    
    //创建通用的TextView
	public static TextView createTextView(Activity activity, int top, int bottom){
		TextView textView = new TextView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView.setPadding(CommonUtils.scaleByDpi(activity, 5), top, 
				CommonUtils.scaleByDpi(activity, 5), bottom);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextAppearance(activity, 2131624339);
		return textView;
	}
	
	//在锚点控件下方弹出带小箭头的按钮菜单
	public static PopupWindow showAnchoredButtonMenu(final View lastRow, Integer xOffset, final Activity activity, Context myContext, Button... buttons){
		LinearLayout lastRowMenu = new LinearLayout(myContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = CommonUtils.dpToPx(myContext, 5f);
		lastRowMenu.setLayoutParams(params);
		lastRowMenu.setOrientation(LinearLayout.VERTICAL);
		//添加上方的小箭头
		ImageView arrow = new ImageView(myContext);
		arrow.setBackgroundResource(2131230804);
		LayoutParams arrowParams = new LayoutParams(CommonUtils.dpToPx(myContext, 20f), 
				CommonUtils.dpToPx(myContext, 20f));
		//箭头右边距按偏移量计算，使其对准锚点
		arrowParams.rightMargin = CommonUtils.dpToPx(myContext, (float) xOffset.intValue()) / 2 - CommonUtils.dpToPx(myContext, 15f);
		arrowParams.gravity = Gravity.RIGHT;
		arrow.setLayoutParams(arrowParams);
		lastRowMenu.addView(arrow);
		
		//接下来是按钮部分，以LinearLayout为容器
		LinearLayout menuLayout = new LinearLayout(myContext);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundResource(2131230910);
		lastRowMenu.addView(menuLayout);
		for (int i = 0; i < buttons.length; i ++){
			Button button = buttons[i];
			LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			buttonParams.gravity = Gravity.CENTER_VERTICAL;
			buttonParams.height = CommonUtils.scaleByDpi(activity, 30);
			buttonParams.setMargins(CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 10), 
					CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 10));
			button.setTextAppearance(myContext, 2131624290);
			//去掉按钮背景，只显示文字
			button.setBackground(null);
			button.setPadding(0, 0, 0, 0);
			button.setTextColor(myContext.getResources().getColorStateList(2131230907));
			button.setLayoutParams(buttonParams);
			menuLayout.addView(button);
			//中间加分隔线
			if (i != buttons.length - 1){
				ImageView divider = new ImageView(myContext);
				LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
				dividerParams.setMargins(CommonUtils.scaleByDpi(activity, 20), 0, 
						CommonUtils.scaleByDpi(activity, 20), 0);
				divider.setLayoutParams(dividerParams);
				divider.setBackgroundResource(2131099702);
				divider.setAlpha(50f);
				menuLayout.addView(divider);
			}
		}
		// Each button takes 30 height plus 10 top and 10 bottom margin, which is the 50 per
		// button. The 20 covers the arrow, and each one-pixel divider adds 1. With three buttons
		// the height is scaleByDpi(20) + scaleByDpi(150) + 2.
		int popupHeight = CommonUtils.scaleByDpi(activity, 20) + CommonUtils.scaleByDpi(activity, 50 * buttons.length) + (buttons.length - 1) * 1;
		PopupWindow popup = new PopupWindow(lastRowMenu, CommonUtils.scaleByDpi(activity, 150), popupHeight);
		popup.setAnimationStyle(2131624353);
		// A fully transparent drawable, so only the arrow and the menu box's own background are
		// visible.
		popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
		popup.setClippingEnabled(true);
		// Focusable, so the popup takes key input, including back, away from the activity while
		// shown.
		popup.setFocusable(true);
		
		//在锚点控件的下方，右侧对齐
		popup.showAsDropDown(lastRow, -CommonUtils.scaleByDpi(activity, 150) + 
				CommonUtils.scaleByDpi(activity, xOffset.intValue() - 5), 0);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the whole activity window while the menu is open. The dismiss listener below is the
		// only place this method undoes it.
		lp.alpha = (float) 0.4;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		//关闭时恢复背景透明度
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = (float) 1;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		return popup;
	}
	
	/**
	 * Turns the activity's own window into a right-aligned panel at 80% of screen width and full
	 * height. For example, a 1080 px wide display gives 864 px. It must run on an activity whose
	 * window is shown as a floating window for the width and gravity to show.
	 */
	public static void applyNarrowWindow(Activity activity){
		//获取对话框窗口
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Window dialogWindow = activity.getWindow();
		dialogWindow.setWindowAnimations(2130771993);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);	
		dialogWindow.getDecorView().setBackgroundResource(2131099725);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lp.width = (int) (dm.widthPixels * 0.8);
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Touching outside the narrowed window finishes the activity, not just a dialog.
		activity.setFinishOnTouchOutside(true);										
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * Width and height are used as given, so they may be pixel sizes or MATCH_PARENT/WRAP_CONTENT
	 * constants. Children are centered vertically.
	 */
	public static LinearLayout createLinearLayout(Context myContext, int width, int height, int orientation){
		LinearLayout lin = new LinearLayout(myContext);
		lin.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		lin.setOrientation(orientation); 
		lin.setGravity(Gravity.CENTER_VERTICAL);
		return lin;
	}
	
	//支持多行显示的TextView
	public static TextView createMultiLineTextView(Activity activity, int top, int bottom){
		TextView rowView = new TextView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowView.setPadding(CommonUtils.scaleByDpi(activity, 5), top, 
				CommonUtils.scaleByDpi(activity, 5), bottom);
		rowView.setLayoutParams(params);
		rowView.setGravity(Gravity.CENTER_VERTICAL);
		//需要多行效果
		rowView.setSingleLine(false);
		rowView.setTextAppearance(activity, 2131624339);
		return rowView;
	}
	
    /**
     * Styles the dialog as a full-width sheet anchored to the bottom edge, then shows it. Because
     * requestWindowFeature fails once a window has content, call this before the dialog's content
     * view is set.
     */
    public static void showBottomDialog(final Dialog dialog){
		//首先设置无标题
		dialog.setTitle(null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//获取对话框窗口
		DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(2130771990);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);	
		dialogWindow.getDecorView().setBackgroundResource(2131099725);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		// Multiplying by 1 keeps the full display width in pixels, for example 1080 on a 1080 px
		// screen.
		lp.width = dm.widthPixels * 1;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	
	/**
	 * Same as applyNarrowWindow except the panel takes 90% of display width, for example 972 px of
	 * 1080.
	 */
	public static void applyWideWindow(Activity activity){
		//获取对话框窗口
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Window dialogWindow = activity.getWindow();
		dialogWindow.setWindowAnimations(2130771993);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.getDecorView().setBackgroundResource(2131099725);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lp.width = (int) (dm.widthPixels * 0.9);
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		activity.setFinishOnTouchOutside(true);
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * Width and height are unscaled units passed through scaleByDpi, unlike the raw pixel sizes
	 * the layout builders take.
	 */
	public static Button createButton(final Activity activity, int width, int height, String text){
    	Button startButton = new Button(activity);
    	LayoutParams params = new LayoutParams(CommonUtils.scaleByDpi(activity, width), CommonUtils.scaleByDpi(activity, height));
    	startButton.setPadding(0, 0, 0, 0);
    	startButton.setLayoutParams(params);
    	startButton.setBackgroundResource(2131230814);
    	startButton.setTextAppearance(activity, 2131624292);
    	startButton.setText(text);
    	return startButton;
    }
	
    /**
     * Shows the non-null buttons as a centered list popup 250 units wide whose height wraps its
     * content. It returns null without showing anything or dimming the window when every button is
     * null or none are given, so callers must check the result.
     */
    public static PopupWindow showButtonListPopup(Integer xOffset, final Activity activity, Context myContext, Button... buttons){
		LinearLayout lastRowMenu = new LinearLayout(myContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = CommonUtils.dpToPx(myContext, 5f);
		lastRowMenu.setLayoutParams(params);
		lastRowMenu.setOrientation(LinearLayout.VERTICAL);
		lastRowMenu.setBackgroundResource(2131230910);
		
		//接下来是按钮部分，以LinearLayout为容器，跳过为null的按钮
		for (int i = 0; i < buttons.length; i ++){
			Button button = buttons[i];
			if (buttons[i] == null){
				continue;
			}
			LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			buttonParams.gravity = Gravity.CENTER_VERTICAL;
			buttonParams.height = CommonUtils.scaleByDpi(activity, 30);
			buttonParams.setMargins(CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 10), 
					CommonUtils.scaleByDpi(activity, 10), CommonUtils.scaleByDpi(activity, 10));
			button.setTextAppearance(myContext, 2131624290);
			//去掉按钮背景，只显示文字
			button.setBackground(null);
			button.setPadding(0, 0, 0, 0);
			button.setTextColor(myContext.getResources().getColorStateList(2131230907));
			button.setLayoutParams(buttonParams);
			lastRowMenu.addView(button);
			//中间加分隔线
			if (hasButtonAfter(buttons, i)){
				ImageView divider = new ImageView(myContext);
				LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
				dividerParams.setMargins(CommonUtils.scaleByDpi(activity, 20), 0, 
						CommonUtils.scaleByDpi(activity, 20), 0);
				divider.setLayoutParams(dividerParams);
				divider.setBackgroundResource(2131099702);
				divider.setAlpha(50f);
				lastRowMenu.addView(divider);
			}
		}
		// Only buttons and dividers are added above, so zero children means no non-null button was
		// passed.
		if (lastRowMenu.getChildCount() == 0){
			return null;
		}
		int popupHeight = LayoutParams.WRAP_CONTENT;
		PopupWindow popup = new PopupWindow(lastRowMenu, CommonUtils.scaleByDpi(activity, 250), popupHeight);
		popup.setAnimationStyle(2131624354);
		popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
		popup.setClippingEnabled(true);
		popup.setFocusable(true);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = (float) 0.4;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		//关闭时恢复背景透明度
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = (float) 1;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		return popup;
	}
    
    /**
     * Scans forward from index + 1 and returns true at the first non-null entry; it returns false
     * when index is the last slot or only nulls follow.
     */
    private static boolean hasButtonAfter(Button[] buttons, int index){
    	for (int j = index + 1; j < buttons.length; j ++){
    		if (buttons[j] != null){
    			return true;
    		}
    	}
    	return false;
    }
    
    //确认弹窗
    public static PopupWindow showConfirmPopup(final Activity activity, Context myContext, LinearLayout vinLayout,
			Integer xOffset, String content, DialogTypeEnumType type, Boolean typeOk, DialogMethod callback){
    	// The callback lives in a static field, and both click listeners read it at click time. A
    	// later call therefore replaces the callback for any confirm popup that is still open.
    	DialogLauncher.callback = callback;
    	LayoutInflater factory = LayoutInflater.from(activity);
		final LinearLayout view = (LinearLayout)factory.inflate(2131427393, null);
		LinearLayout frame = (LinearLayout)view.findViewById(R.id.framelayout);
		frame.addView(vinLayout);
		TextView contentView = (TextView)view.findViewById(R.id.query_content);
		contentView.setText(content);
		
		Button okButton = (Button)view.findViewById(R.id.ok);
		Button cancelButton = (Button)view.findViewById(R.id.cancel);
	    ImageView close = (ImageView)view.findViewById(R.id.close);
		
		//移掉
	    if (!typeOk){
	    	ViewGroup titleLayout = (ViewGroup)close.getParent();
	    	titleLayout.removeView(close);
	    }
	    // Only DialogTypeEnumType.OK drops the cancel button; every other type keeps both buttons.
	    if (type == DialogTypeEnumType.OK){
	    	ViewGroup confirmButtons = (ViewGroup)okButton.getParent();
	    	confirmButtons.removeView(cancelButton);
	    }
	    
	    // The button listeners only call the callback and never dismiss the popup, so the callback
	    // or the caller must dismiss it through the returned reference.
	    okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogLauncher.callback.okMethod();
			}
	    });
	    cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogLauncher.callback.cancelMethod();
			}
	    });
		PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popup.setAnimationStyle(2131624354);
		popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
		popup.setClippingEnabled(true);
		popup.setFocusable(true);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = (float) 0.4;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		//关闭时恢复背景透明度
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = (float) 1;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		return popup;	
	}
    
    //在界面线程中关闭弹窗
    public static void dismissPopupDeferred(Activity activity, final PopupWindow popup){
    	activity.getWindow().getDecorView().post(new Runnable(){
            @Override
            public void run() { 
            	// The null check runs when the Runnable executes, so passing null is harmless.
            	if (popup != null){
            		popup.dismiss();
            	}
            }
        });
    }
    
  	/**
  	 * Fills the parent's width. The height is a raw pixel value or a LayoutParams constant, passed
  	 * through unscaled.
  	 */
  	public static LinearLayout createVerticalLayout(Context myContext, int height){
  		LinearLayout lin = new LinearLayout(myContext);
  		lin.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
  		lin.setOrientation(LinearLayout.VERTICAL); 
  		return lin;
  	}
  	
  	//用于列表项的容器
  	public static LinearLayout createListLayout(Context myContext, int width, int height, int orientation){
  		LinearLayout lin = new LinearLayout(myContext);
  		// AbsListView.LayoutParams is the params type a ListView or GridView expects on the item
  		// views its adapter returns, which is why this differs from createLinearLayout.
  		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
  		lin.setLayoutParams(params);
  		lin.setOrientation(orientation); 
  		return lin;
  	}
  	
	public static Spinner createSpinner(Activity activity, int top, int bottom){
		// MODE_DIALOG shows the choices in a dialog rather than a dropdown under the spinner.
		Spinner categorySpinner = new Spinner(activity, Spinner.MODE_DIALOG);
  		LayoutParams spinnerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  		// A fixed height of 35 scaled units. The side margins are scaled, while top and bottom are
  		// raw pixels as given.
  		spinnerParams.height = CommonUtils.scaleByDpi(activity, 35);
  		spinnerParams.setMargins(CommonUtils.scaleByDpi(activity, 10), top, 
  				CommonUtils.scaleByDpi(activity, 10), bottom);
  		categorySpinner.setLayoutParams(spinnerParams);
  		categorySpinner.setBackgroundResource(2131230822);
  		return categorySpinner;
  	}
  	
  	//无数据界面
  	public static LinearLayout createEmptyView(Activity activity){
		LinearLayout lin = new LinearLayout(activity);
  		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(activity, 60));
  		lin.setLayoutParams(params);
  		lin.setOrientation(LinearLayout.VERTICAL); 
  		TextView noText = new TextView(activity);
  		// The text is one pixel shorter than the row, so the text and the one-pixel divider below
  		// fill the row exactly.
  		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(activity, 60) - 1);
  		textParams.gravity = Gravity.CENTER;
  		noText.setLayoutParams(textParams);
  		noText.setGravity(Gravity.CENTER);
  		noText.setText("没有查到数据");
  		ImageView divider = new ImageView(activity);
  		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
  		divider.setBackgroundResource(2131099702);
  		divider.setLayoutParams(dividerParams);
		lin.addView(noText);
		lin.addView(divider);
		return lin;
	}
  	
  	/**
  	 * Gives the row a minimum height and pads the text so a 14 sp line sits in the middle of it.
  	 */
  	public static TextView createCenteredTextView(Activity activity, int minHeight){
		TextView rowView = new TextView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowView.setMinHeight(CommonUtils.scaleByDpi(activity, minHeight));
		//按最小高度和文字高度计算上下padding，使文字垂直居中
		int top = (CommonUtils.scaleByDpi(activity, minHeight) - CommonUtils.spToPx(activity, 14)) / 2;
		rowView.setPadding(CommonUtils.scaleByDpi(activity, 5), top, 
				CommonUtils.scaleByDpi(activity, 5), top);
		rowView.setLayoutParams(params);
		rowView.setGravity(Gravity.CENTER_VERTICAL);
		rowView.setTextAppearance(activity, 2131624339);
		return rowView;
	}
	
  	/**
  	 * The view is created from context, while sizes and the first style come from activity.
  	 */
  	public static EditText createEditText(Activity activity, Context context, int top, int bottom){
		EditText editText = new EditText(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(CommonUtils.scaleByDpi(activity, 10), top, 
				CommonUtils.scaleByDpi(activity, 10), bottom);
		editText.setLayoutParams(params);
		editText.setHeight(CommonUtils.scaleByDpi(activity, 35));
		editText.setTextAppearance(activity, 2131624339);
		editText.setBackgroundResource(2131230822);
		// This call applies after the earlier setTextAppearance, so its values win wherever both
		// styles set the same attribute.
		editText.setTextAppearance(context, 2131624303);
		return editText;
	}
  	
  	/**
  	 * A full-width, one-pixel-tall line. Its params are LinearLayout params, so it is meant for a
  	 * LinearLayout parent.
  	 */
  	public static ImageView createDivider(Context context){
  		ImageView dividerView = new ImageView(context);
  		LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
  		//分割线颜色使用资源引用
  		dividerView.setBackgroundResource(2131099721);
  		dividerView.setLayoutParams(dividerParams);
  		return dividerView;
  	}
	
	/**
	 * A full-width row 50 scaled units tall, with vertically centered text and a colored
	 * background.
	 */
	public static TextView createRowTextView(Context context, Activity activity){
		TextView subView = new TextView(context);
		LayoutParams subParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(activity, 50));
		subView.setPadding(CommonUtils.scaleByDpi(activity, 5), 0, 
				CommonUtils.scaleByDpi(activity, 5), 0);
		subView.setBackgroundResource(2131099721);
		subView.setGravity(Gravity.CENTER_VERTICAL);
		subView.setTextAppearance(activity, 2131624339);
		subView.setLayoutParams(subParams);
		return subView;
	}
  	
    /**
     * Always builds and shows a new full-width, 80%-opaque block of the given pixel height at the
     * bottom of the screen, and returns it. The caller must keep the returned popup to dismiss it.
     */
    public static PopupWindow showBottomPopup(Activity activity, PopupWindow popup, int height){
    	LinearLayout dismissLayout = new LinearLayout(activity);
		dismissLayout.setBackgroundResource(2131099702);
		dismissLayout.setAlpha((float) 0.8);
		popup = new PopupWindow(dismissLayout, LayoutParams.MATCH_PARENT, height);  
		popup.setClippingEnabled(true);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		return popup;
	}
  	
    /**
     * Has three paths. With a null popup it builds, shows and wires the key panel. With a hidden
     * popup it reuses the existing panel and shows it again. With a popup already showing it only
     * updates the layout. In every case state picks the visible table through updateTableLayouts.
     */
    public static PopupWindow showPlateNumberPopup(final Activity activity, final Handler handler, PopupWindow popup, 
    		int state){
    	if (popup == null){
    		LayoutInflater factory = LayoutInflater.from(activity);
    		final LinearLayout plateNumberLayout = (LinearLayout)factory.inflate(2131427456, null);
    		TextView closeArea = (TextView)plateNumberLayout.findViewById(R.id.close_area);
    		final PopupWindow plateNumberPopup = new PopupWindow(plateNumberLayout, LayoutParams.MATCH_PARENT, 
    				LayoutParams.WRAP_CONTENT);
    		plateNumberPopup.setAnimationStyle(2131624342);
    		// An opaque white background, unlike the transparent ones used by the other popups.
    		plateNumberPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff"))); 
    		plateNumberPopup.setClippingEnabled(true);
    		plateNumberPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    		// Tapping the close area only dismisses. The dismissed popup is still returned, so the
    		// next call takes the reshow path instead of rebuilding.
    		closeArea.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				//关闭自定义窗口
    				plateNumberPopup.dismiss();
    			}
    		});
    		// Called only after the popup is shown, so the first table switch happens on a visible
    		// panel.
    		updateTableLayouts(plateNumberLayout, state);
    		final int rowCount1 = ((TableLayout)plateNumberLayout.findViewById(R.id.plate_number_search)).getChildCount();
    		for (int i = 0; i < rowCount1; i ++){
    			// Each row must be a TableRow whose cells are LinearLayouts with a TextView first;
    			// any other structure throws ClassCastException here.
    			TableRow tr = (TableRow)((TableLayout)plateNumberLayout.findViewById(R.id.plate_number_search)).getChildAt(i);
    			for (int k = 0; k < tr.getChildCount(); k ++){
    				TextView item = (TextView)((LinearLayout)tr.getChildAt(k)).getChildAt(0);
    				item.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						//返回当前点击的文本
    						Message message = new Message();
    						// Every key sends a "returnSelectPlateNumber" message whose "value"
    						// holds the tapped key's text at click time. The handler tells the two
    						// tables apart only by that text.
    						message.obj = "returnSelectPlateNumber";
    						Bundle data = new Bundle();
    						data.putString("value", ((TextView)view).getText().toString());
    						message.setData(data);
    						handler.sendMessage(message);
    					}
    				});
    			}
    		}
    		final int rowCount2 = ((TableLayout)plateNumberLayout.findViewById(R.id.plate_number_input)).getChildCount();
    		for (int i = 0; i < rowCount2; i ++){
    			TableRow tr = (TableRow)((TableLayout)plateNumberLayout.findViewById(R.id.plate_number_input)).getChildAt(i);
    			for (int k = 0; k < tr.getChildCount(); k ++){
    				// Unlike the search table, input cells may be empty, and these are skipped so
    				// empty spacer cells get no listener.
    				if (((LinearLayout)tr.getChildAt(k)).getChildCount() > 0){
		    			TextView item = (TextView)((LinearLayout)tr.getChildAt(k)).getChildAt(0);
		    			item.setOnClickListener(new View.OnClickListener() {
		    				@Override
		    				public void onClick(View view) {
		    					//返回当前点击的文本
		    					Message message = new Message();
		    					message.obj = "returnSelectPlateNumber";
		    					Bundle data = new Bundle();
		    					data.putString("value", ((TextView)view).getText().toString());
		    					message.setData(data);
		    					handler.sendMessage(message);
		    				}
		    			});
    				}
    			}
    		}
    		return plateNumberPopup;
    	}
    	else if (popup != null && !popup.isShowing()){
    		// The content view must be the LinearLayout built in the first branch, since the
    		// listeners set there are reused as they are.
    		LinearLayout plateNumberLayout = (LinearLayout)popup.getContentView();
    		//重新展开键盘的时候，有可能会切换状态
    		updateTableLayouts(plateNumberLayout, state);
    		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    		return popup;
    	}
    	else{
    		LinearLayout plateNumberLayout = (LinearLayout)popup.getContentView();
    		//重新展开键盘的时候，有可能会切换状态
    		updateTableLayouts(plateNumberLayout, state);
    		return popup;
    	}
	}
  	
    /**
     * Shows exactly one of the two key tables by giving it wrapped height and the other zero
     * height. State 1 shows the search table; any other value, including 0 or 2, shows the input
     * table.
     */
    public static void updateTableLayouts(LinearLayout plateNumberLayout, int state){
    	TableLayout search = (TableLayout)plateNumberLayout.findViewById(R.id.plate_number_search);
		TableLayout input = (TableLayout)plateNumberLayout.findViewById(R.id.plate_number_input);
		final LayoutParams fullRow = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final LayoutParams shortRow = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Collapsing both first means the table shown before does not stay expanded when state
		// changes.
		search.setLayoutParams(shortRow);
		input.setLayoutParams(shortRow);
		if (state == 1){
			search.setLayoutParams(fullRow);
		}
		else{
			input.setLayoutParams(fullRow);
		}
    }
    
	/**
	 * Despite the name, this places the dialog against the right edge, vertically centered, at 90%
	 * of display width and full height. The same rule as showBottomDialog applies: call it before
	 * the dialog has content.
	 */
	public static void showCenteredDialog(Dialog dialog){
		dialog.setTitle(null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//获取对话框窗口
		DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(2130771993);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.getDecorView().setBackgroundResource(2131099724);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lp.width = (int) (dm.widthPixels * 0.9);
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	
	public static LinearLayout createTabItem(Activity activity, int resId, String text){
		LinearLayout tabItem = new LinearLayout(activity);
		// Zero width with weight 1 makes every tab in a TableRow share the row's width equally.
		tabItem.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		tabItem.setOrientation(LinearLayout.VERTICAL);
		tabItem.setGravity(Gravity.CENTER);
		tabItem.setClickable(true); 
		tabItem.setFocusable(true); 
		ImageView tabImage = new ImageView(activity);
		// With resId 0 no image is set, but the empty 24 dp image view still takes its space, so
		// tabs stay aligned.
		if (resId != 0){
			tabImage.setImageResource(resId);
		}
		LayoutParams paramsImage = new LayoutParams(
				CommonUtils.dpToPx(activity, 24f), CommonUtils.dpToPx(activity, 24f));
		paramsImage.gravity = Gravity.CENTER;
		tabImage.setLayoutParams(paramsImage);
		//将图片控件统一标记为image，便于查找
		tabImage.setTag("image");
		
		TextView tabText = new TextView(activity);
		tabText.setText(text);
		tabText.setTextAppearance(activity, 2131624351);
		LayoutParams paramsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsText.gravity = Gravity.CENTER;
		paramsText.topMargin = CommonUtils.dpToPx(activity, 5f);
		tabText.setLayoutParams(paramsText);
		
		tabItem.addView(tabImage);
		tabItem.addView(tabText);
		return tabItem;
	}
	
	/**
	 * Works like createTabItem, but the height is fixed in pixels and the icon is set as a
	 * background, so it stretches to fill its square.
	 */
	public static LinearLayout createIconTab(Activity activity, int height, int resId, String text){
		LinearLayout tabItem = new LinearLayout(activity);
		tabItem.setLayoutParams(new TableRow.LayoutParams(0, height, 1));
		tabItem.setOrientation(LinearLayout.VERTICAL);
		tabItem.setGravity(Gravity.CENTER);
		tabItem.setBackgroundResource(2131230898);
		tabItem.setClickable(true); 
		tabItem.setFocusable(true); 
		ImageView tabImage = new ImageView(activity);
		if (resId != 0){
			tabImage.setBackgroundResource(resId);
		}
		//图标边长为高度的1/2.5
		LayoutParams paramsImage = new LayoutParams(
				(int)(height / 2.5), (int)(height / 2.5));
		paramsImage.gravity = Gravity.CENTER;
		tabImage.setLayoutParams(paramsImage);
		
		TextView tabText = new TextView(activity);
		tabText.setText(text);
		tabText.setTextAppearance(activity, 2131624347);
		LayoutParams paramsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsText.gravity = Gravity.CENTER;
		paramsText.topMargin = CommonUtils.dpToPx(activity, 10f);
		tabText.setLayoutParams(paramsText);
		
		tabItem.addView(tabImage);
		tabItem.addView(tabText);
		return tabItem;
	}
	
  	//表格分割线，typeRow为true时为横线，否则为竖线
	public static ImageView createTableDivider(Activity activity, Boolean typeRow){
		ImageView divider = new ImageView(activity);
		divider.setBackgroundColor(activity.getResources().getColor(2131099718));
		if (typeRow){
			divider.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}
		else{
			divider.setLayoutParams(new TableRow.LayoutParams(1, LayoutParams.MATCH_PARENT));
		}
		return divider;
	}

	/**
	 * Puts rows in place of list's entries and notifies adapter, in one task on the UI thread. The
	 * request callbacks build a reply's rows on their own thread and hand them over here, so a
	 * list or spinner never lays out entries it was not told of.
	 */
	public static <T> void swapRows(final List<T> list, final List<T> rows, final BaseAdapter adapter) {
		// Each call creates a Handler bound to the main looper and queues one Runnable, so the
		// caller may be on any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Clearing and refilling inside one Runnable means the UI thread never sees the
				// list half-filled. If rows is the same object as list, the clear empties both and
				// the list ends up empty.
				list.clear();
				// Reads rows only when the Runnable runs, so the caller must not change rows after
				// handing it over.
				list.addAll(rows);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
