/*
 * Shows a full-screen dialog with a date-time picker, seeded from the launching intent's
 * "datetime" extra, and returns the picked value to the caller. getDate turns that string into a
 * Date by trying progressively shorter formats. onCreate wires the picker and three buttons; each
 * button finishes the activity.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.view.SelectDateTimeView;

import java.util.Calendar;
import java.util.Date;

public class DialogSelectDateTimeActivity extends BaseActivity{
	
	Button sureBtn,clearBtn,cancelBtn;
	
	SelectDateTimeView selectDateTimeView;

	/**
	 * Tries the patterns from longest to shortest and returns the first that parses. For example,
	 * "2020-05-06 07" fails the seconds and minutes patterns and parses as "yyyy-MM-dd HH".
	 * Unparseable input returns the current time instead of throwing.
	 */
	public Date getDate(String time){
		try{
			return DateUtil.parse(time, "yyyy-MM-dd HH:mm:ss");
		}catch(Exception e1){
			try{
				return DateUtil.parse(time, "yyyy-MM-dd HH:mm");
			}catch(Exception e2){
				try{
					return DateUtil.parse(time, "yyyy-MM-dd HH");
				}catch(Exception e3){
					try{
						return DateUtil.parse(time, "yyyy-MM-dd");
					}catch(Exception e4){
						try{
							return DateUtil.parse(time, "yyyy-MM");
						}catch(Exception e5){
							try{
								// a value without a year, e.g. "MM-dd", is taken as the current year
								Calendar c = Calendar.getInstance();
								c.setTime(new Date());
								return DateUtil.parse(c.get(Calendar.YEAR)+"-"+time, "yyyy-MM-dd");
							}catch(Exception e6){
								return new Date();
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws once content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_select_date_time);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.selectDateTimeView = (SelectDateTimeView)this.findViewById(R.id.selectDateTimeView);
		selectDateTimeView.setModel(this.getIntent().getStringExtra("model"));
		String date = this.getIntent().getStringExtra("datetime");
		// An empty or absent "datetime" extra starts the picker at the current moment.
		if(CheckUtils.isEmpty(date)){
			selectDateTimeView.setDate(new Date());
		}else{
			selectDateTimeView.setDate(getDate(date));
		}
		
		this.sureBtn = (Button)this.findViewById(R.id.sureButton);
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The launching intent is reused, so any extras it already carries go back to the
				// caller together with "time".
				Intent intent = getIntent();
				intent.putExtra("time", selectDateTimeView.getTime());
				// Result code 0 equals Activity.RESULT_CANCELED, so callers can tell the outcomes
				// apart only by the returned data.
				DialogSelectDateTimeActivity.this.setResult(0, intent);
				DialogSelectDateTimeActivity.this.finish();
			}
		});
		
		this.clearBtn = (Button)this.findViewById(R.id.clearButton);
		// The clear button is shown only when the caller asks for it with "isShowClear".
		if(this.getIntent().getBooleanExtra("isShowClear", false)){
			
			clearBtn.setVisibility(View.VISIBLE);
		}
		clearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing returns the launching intent with no "time" added.
				Intent intent = getIntent();
				DialogSelectDateTimeActivity.this.setResult(0, intent);
				DialogSelectDateTimeActivity.this.finish();
			}
		});
		cancelBtn = (Button)this.findViewById(R.id.cancelButton);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancelling sets no result, so the caller receives no data intent.
				DialogSelectDateTimeActivity.this.finish();
			}
		});
	}
	
}
