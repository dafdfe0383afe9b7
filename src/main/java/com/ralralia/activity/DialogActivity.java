/*
 * Shows a dialog screen set up from intent extras, in one of two modes. When the extras contain
 * "time", only the title and content are shown, and a background thread waits that many
 * milliseconds before calling DialogLauncher.callback.tipMethod(). Otherwise the screen shows
 * button labels and, optionally, a fixed-height scroll area, and it wires the buttons to the
 * callback's okMethod and cancelMethod according to "dialogTypeEnumType". The callback is read
 * only when the timer fires or a button is clicked, so it must be set by then. The static
 * instances field lets callbacks finish the most recently created dialog.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;

public class DialogActivity extends BaseActivity {
	/**
	 * Set in onCreate, so each new dialog overwrites it.
	 */
	public static DialogActivity instances;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
		instances = this;

		TextView tileTextView = (TextView) findViewById(R.id.activity_dialog_tvTitle);
		TextView contentTextView = (TextView) findViewById(R.id.activity_dialog_tvContent);
		Button okButton = (Button) findViewById(R.id.activity_dialog_btnOk);
		Button cancelButton = (Button) findViewById(R.id.activity_dialog_btnCancel);
		ImageView imageView = (ImageView) findViewById(R.id.activity_dialog_imgImage);
		LinearLayout containerLayout = (LinearLayout) findViewById(R.id.activity_dialog_btnContainer);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The presence of "time" alone selects the timed mode.
		if( bundle.containsKey("time") ){
			String title = bundle.getString("title");
			String content = bundle.getString("content");
			String cancel = bundle.getString("cancelText");
			String ok = bundle.getString("okText");
			// getBoolean returns false when the key is absent, so a missing value centers the text
			// instead of aligning it left.
			Boolean textAlignLeft = bundle.getBoolean("textAlignLeft");
			final String timeStr = bundle.getString("time");
			// Integer.valueOf throws NumberFormatException if the "time" string is not a number.
			final Integer time = Integer.valueOf(timeStr);
			
			// A missing title removes the title view entirely instead of leaving an empty line.
			if (title == null) {
				ViewGroup parent = (ViewGroup) tileTextView.getParent();
				parent.removeView(tileTextView);
			} else {
				tileTextView.setText(title);
			}

			if (null == content) {
				contentTextView.setText(null);
			} else {
				contentTextView.setText(content);
			}

			if (textAlignLeft == null || textAlignLeft == true) {
				contentTextView.setGravity(Gravity.LEFT);
			} else {
				contentTextView.setGravity(Gravity.CENTER);
			}

			if (null == cancel) {
				cancelButton.setText("取消");
			} else {
				cancelButton.setText(cancel);
			}

			if (null == ok) {
				okButton.setText("确定");
			} else {
				okButton.setText(ok);
			}

			// The timed mode shows text only: the button row and the image are removed.
			ViewGroup okParent = (ViewGroup) containerLayout.getParent();
			okParent.removeView(containerLayout);

			ViewGroup imageParent = (ViewGroup) imageView.getParent();
			imageParent.removeView(imageView);
			
			// The wait runs off the main thread; if it is interrupted, it ends early and the
			// callback still runs.
			Thread timeThread = new Thread(){
				@Override public void run() {
					try {
						Thread.sleep(time);
					} catch (Exception e) {
					}
					DialogLauncher.callback.tipMethod();
				}
			};
			timeThread.start();
			
		} else {
			String fixedHeight = bundle.getString("fixedHeight");
			String title = bundle.getString("title");
			String content = bundle.getString("content");
			String cancel = bundle.getString("cancelText");
			String ok = bundle.getString("okText");
			Boolean textAlignLeft = bundle.getBoolean("textAlignLeft");
			String dialogTypeEnumType = bundle.getString("dialogTypeEnumType");

			if (title == null) {
				ViewGroup parent = (ViewGroup) tileTextView.getParent();
				parent.removeView(tileTextView);
			} else {
				tileTextView.setText(title);
			}

			if (null == content) {
				contentTextView.setText(null);
			} else {
				contentTextView.setText(content);
			}

			if (textAlignLeft == null || textAlignLeft == true) {
				contentTextView.setGravity(Gravity.LEFT);
			} else {
				contentTextView.setGravity(Gravity.CENTER);
			}

			if (null == cancel) {
				cancelButton.setText("取消");
			} else {
				cancelButton.setText(cancel);
			}

			if (null == ok) {
				okButton.setText("确定");
			} else {
				okButton.setText(ok);
			}

			// Gives the content a width of two thirds of the screen; on a 1080 px wide screen that
			// is 720 px.
			if ( null!=fixedHeight && fixedHeight.equals("yes") ) {
				final Point screen = CommonUtils.getScreenSizeWithFallback(this);
				final LinearLayout confirmLinearLayout = (LinearLayout) findViewById(R.id.activity_dialog_linearConfirm);
				
				contentTextView.setLayoutParams(new FrameLayout.LayoutParams(screen.x * 2 / 3, FrameLayout.LayoutParams.WRAP_CONTENT));
				
				// size the scroll area once the content has been measured
				contentTextView.post(new Runnable() {
					@Override public void run() {

						int w = contentTextView.getMeasuredWidth();
						int h = contentTextView.getMeasuredHeight();

						int height = 0;
						if (screen.y > 600) {
							height = (h >= 300) ? (screen.y / 2) : 300;
						} else {
							height = (h >= 200) ? (screen.y / 2) : 200;
						}

						ScrollView scrollView = (ScrollView) findViewById(R.id.activity_dialog_scrollView);
						scrollView
								.setLayoutParams(new LinearLayout.LayoutParams(
										screen.x * 2 / 3, height));
						confirmLinearLayout
								.setLayoutParams(new FrameLayout.LayoutParams(
										screen.x * 2 / 3,
										FrameLayout.LayoutParams.WRAP_CONTENT));
					}
				});

			}

			// valueOf throws if the extra is missing or is not an enum name.
			if (DialogTypeEnumType.valueOf(dialogTypeEnumType) == DialogTypeEnumType.CANCEL_AND_OK) {
				okButton.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View arg0) {
						DialogLauncher.callback.okMethod();
					}
				});

				cancelButton.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View arg0) {
						DialogLauncher.callback.cancelMethod();
					}
				});
			}

			// A single-button dialog: the cancel button is removed from the row it shares with OK.
			if (DialogTypeEnumType.valueOf(dialogTypeEnumType) == DialogTypeEnumType.OK) {
				ViewGroup vGroup = (ViewGroup) okButton.getParent();
				vGroup.removeView(cancelButton);

				okButton.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View arg0) {
						DialogLauncher.callback.okMethod();
					}
				});
			}
			
			
			
			// No buttons at all, and no listeners are set.
			if (DialogTypeEnumType.valueOf(dialogTypeEnumType) == DialogTypeEnumType.NO_ONE) {
				ViewGroup okParent = (ViewGroup) containerLayout.getParent();
				okParent.removeView(containerLayout);

				ViewGroup imageParent = (ViewGroup) imageView.getParent();
				imageParent.removeView(imageView);
			}
		}
	}
}
