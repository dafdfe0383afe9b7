/*
 * Shows a full-screen dialog for picking a reservation day and hour, and returns them to the
 * caller. The picker view is given this activity, then loads its days and starts fetching hours.
 * Fetched hours reach the screen through the handler, which pushes hourArray into the view and
 * hides the loading indicator. Confirming validates the selection before returning.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.PermissionChecker;
import com.ralralia.view.SelectReservationDateTimeView;

import net.sf.json.JSONArray;

public class DialogSelectReservationDateTimeActivity extends BaseActivity{
	
	Button sureBtn,clearBtn,cancelBtn;
	
	SelectReservationDateTimeView selectDateTimeView;

	/**
	 * Hours for the selected day; read by the handler when it receives the
	 * "ajaxGetReservationDayHours" message.
	 */
	JSONArray hourArray;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose obj is that tag update the view; all others are ignored.
			if (msg.obj.equals("ajaxGetReservationDayHours")) {
				selectDateTimeView.setHours(hourArray);
				PermissionChecker.hideLoading(DialogSelectReservationDateTimeActivity.this);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_select_reservation_date_time);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.selectDateTimeView = (SelectReservationDateTimeView)this.findViewById(R.id.selectDateTimeView);
		// Assigned before setDay and ajaxGetHours so the view already holds this activity when
		// those run.
		selectDateTimeView.activity=this;
		selectDateTimeView.setDay();
		selectDateTimeView.ajaxGetHours();
		this.sureBtn = (Button)this.findViewById(R.id.sureButton);
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String temp = selectDateTimeView.checkInfo();
				// checkInfo returns an error text for an invalid selection; the dialog then stays
				// open and shows the error.
				if(temp != null){
					Toast.makeText(DialogSelectReservationDateTimeActivity.this, temp, Toast.LENGTH_LONG).show();
				}else{
					Intent intent = getIntent();
					// The day and hour go back with result code 0 on the launching intent.
					intent.putExtra("curDate",selectDateTimeView.getDay());
					intent.putExtra("curHour", selectDateTimeView.getHour());
					DialogSelectReservationDateTimeActivity.this.setResult(0, intent);
					DialogSelectReservationDateTimeActivity.this.finish();
				}
			}
		});
		
		this.clearBtn = (Button)this.findViewById(R.id.clearButton);
		if(this.getIntent().getBooleanExtra("isShowClear", false)){
			
			clearBtn.setVisibility(View.VISIBLE);
		}
		clearBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing returns the launching intent without "curDate" or "curHour".
				Intent intent = getIntent();
				DialogSelectReservationDateTimeActivity.this.setResult(0, intent);
				DialogSelectReservationDateTimeActivity.this.finish();
			}
		});
		cancelBtn = (Button)this.findViewById(R.id.cancelButton);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogSelectReservationDateTimeActivity.this.finish();
			}
		});
	}
	
}
