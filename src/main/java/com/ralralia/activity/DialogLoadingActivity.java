/*
 * Shows a loading screen with an animated GIF, 40 sp square, and a line of text taken from the
 * "content" extra or a default. If the "roat" extra is present, an image is rotated by that many
 * degrees. Before setting up, it checks DialogLauncher.loading and calls
 * DialogLauncher.dismissDialogs(). The static instances and title fields let other code reach the
 * screen and change its text.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ralralia.R;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;

public class DialogLoadingActivity extends BaseActivity {
	public static DialogLoadingActivity instances;
	public static TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        if(!DialogLauncher.loading){
            finish();
        }
        DialogLauncher.dismissDialogs();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_loading);
		instances = this;

		GifView gf1 = (GifView) findViewById(R.id.activity_common_loading_gif);
		gf1.setGifImage(R.drawable.loading);
		gf1.setShowDimension(CommonUtils.spToPx(this, 40), CommonUtils.spToPx(this, 40));
		gf1.setBackgroundResource(2131230863);
		title = (TextView) findViewById(R.id.activity_common_loading_textView);
		
		Intent intent = this.getIntent();
		String text =intent.getStringExtra("content");
		if(null == text){
			title.setText("正在操作...");
		}
		else{
			title.setText(text);
		}
		
		String roat = intent.getStringExtra("roat");
		if(null != roat ){
			View imageView = findViewById( R.id.activity_dialog_loading_image); 
			// Float.valueOf throws NumberFormatException if "roat" is not a number.
			imageView.setRotation(Float.valueOf(roat) );
		}
	}
}
