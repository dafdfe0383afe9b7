/*
 * Shows a club card's expired service items and parts, and lets the user edit each item's
 * remaining quantity and expiry time and then post the changes. onCreate sizes the views,
 * publishes the handler through HandlerUtils.workerHandler and calls doEditInit. The query reply
 * passes through the handler, which fills the card header and builds one row per item in
 * serverPartLayOutContent. An expiry cell opens a date-time picker, and onActivityResult writes
 * the result into the cell held in curTimeChangeView. Saving validates the rows with checkSave,
 * reads them back by view tags into a JSON payload and posts it; the reply again goes through the
 * handler, which closes the screen with opResult "1" on success.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.ViewFactory;
import com.ralralia.util.PermissionChecker;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CardAdjustOldActivity extends BaseActivity {

	TextView customerName;
	TextView cardMoney;
	TextView cardScore;
	TextView cardMoneyAfter;
	TextView cardScoreAfter;
	TextView cardNo;
	
	ScrollView repairScrollBase;
	Button cardSaveInfo;
	
	ScrollView serverPartLayOut;
	LinearLayout serverPartLayOutContent;
	
	/**
	 * Set only after a successful save. The header back button and the back key read it to report
	 * opResult "1" instead of "0".
	 */
	Boolean saveFlag = false;
	
	/**
	 * Dispatches on the string in msg.obj, which the two request callbacks set. Each branch then
	 * reads "key" and "value" from the message bundle.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxSaveCardAdjust")){
				Bundle bundle = msg.getData();
				// "1" means the save succeeded. Any other forwarded key shows the server's "value"
				// text as a toast and leaves the form open for another try.
				if(bundle.getString("key").equals("1")){
					saveFlag = true;
					// After the 500 ms dialog, the callback returns the intent with opResult "1",
					// then finishes this screen and the DialogActivity held in its static
					// instances field.
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示",
							"调整成功", 500, false, new DialogMethod() {
								@Override
								public void tipMethod() {
									Intent intent = getIntent();
									intent.putExtra("opResult", "1");
									setResult(0, intent);
									CardAdjustOldActivity.this.finish();
									DialogActivity.instances.finish();
								}
							});
				}else{
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
				}

			}
			if(msg.obj.equals("ajaxQueryOneClubCardForAdjust")){
				Bundle bundle = msg.getData();
				// Both "1" and "0" responses are forwarded. For "0", "value" holds the error text;
				// otherwise it is parsed as a card object.
				if("0".equals(bundle.getString("key"))){
					Toast.makeText(getApplicationContext(), bundle.getString("value"), Toast.LENGTH_LONG).show();
					return;
				}
				// Expects value to be a JSON object with customerName, cardNo, money, score and
				// serverPartArray. The last one arrives as a string holding a JSON array and is
				// parsed on its own.
				JSONObject data = JSONObject.fromObject(bundle.getString("value"));
				customerName.setText(data.getString("customerName"));
				cardNo.setText(data.getString("cardNo"));
				cardMoney.setText(data.getString("money"));
				cardScore.setText(data.getString("score"));
					JSONArray serverPartList = JSONArray.fromObject(data.getString("serverPartArray"));
					
					// An empty list gets one placeholder row with no tag, which checkSave and
					// saveInfo skip. Its text is spToPx(60)-1 tall, so together with the 1-pixel
					// divider it fills the spToPx(60) row exactly.
					if(serverPartList.size() == 0){
						LinearLayout LinearLayout2 = new LinearLayout(CardAdjustOldActivity.this);
						LinearLayout2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CardAdjustOldActivity.this, 60)));
						LinearLayout2.setOrientation(LinearLayout.VERTICAL);

						TextView valueName = new TextView(CardAdjustOldActivity.this);
						LinearLayout.LayoutParams textParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(CardAdjustOldActivity.this, 60)-1);
						textParam2.gravity = Gravity.CENTER;
						valueName.setLayoutParams(textParam2);
						valueName.setGravity(Gravity.CENTER);
						valueName.setText("没有项目和配件");
						ImageView divider = new ImageView(CardAdjustOldActivity.this);
						LinearLayout.LayoutParams divideParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
						divider.setBackgroundResource(R.color.sliptcolor);
						divider.setLayoutParams(divideParam);

						LinearLayout2.addView(valueName);
						LinearLayout2.addView(divider);

						serverPartLayOutContent.addView(LinearLayout2);
					}
					
					// Each item becomes a row made of a name line and a line with quantity and
					// expiry. The tags "numberEditView" and "timeEditView" are how checkSave and
					// saveInfo find these inputs again.
					for(int i=0;i<serverPartList.size();i++){
						final JSONObject obj = serverPartList.getJSONObject(i);
						
						LinearLayout LinearLayout1 = UiHelper.createListLayout(getApplicationContext(),
								LinearLayout.LayoutParams.MATCH_PARENT,
								CommonUtils.spToPx(CardAdjustOldActivity.this, 70), 1);
						LinearLayout1.setTag(obj);
						LinearLayout1.setTag(R.id.sendAddress, obj.get("id"));

						LinearLayout1.setBackgroundResource(2131230898);
						

						LinearLayout LinearLayout2 = UiHelper.createLinearLayout(getApplicationContext(),
								LinearLayout.LayoutParams.MATCH_PARENT,
								CommonUtils.spToPx(CardAdjustOldActivity.this, 35), 0);
						LinearLayout2.setGravity(Gravity.CENTER);
						LinearLayout2.setPadding(CommonUtils.spToPx(CardAdjustOldActivity.this, 10), 0, CommonUtils.spToPx(CardAdjustOldActivity.this, 10), 0);
						TextView valueName = ViewFactory.createPaddedTextView(CardAdjustOldActivity.this, 0, 0);
						valueName.setText(obj.get("name").toString());
						LinearLayout.LayoutParams weightParam2 = (android.widget.LinearLayout.LayoutParams) valueName.getLayoutParams();
						weightParam2.weight = (float) 1.0;
						LinearLayout2.addView(valueName);

						LinearLayout LinearLayout3 = UiHelper.createLinearLayout(getApplicationContext(),
								LinearLayout.LayoutParams.MATCH_PARENT,
								CommonUtils.spToPx(CardAdjustOldActivity.this, 35) - 1, 0);
						LinearLayout3.setPadding(CommonUtils.spToPx(CardAdjustOldActivity.this, 10), 0, CommonUtils.spToPx(CardAdjustOldActivity.this, 10), 0);

						LinearLayout LinearLayout4 = UiHelper.createLinearLayout(getApplicationContext(), 0,
								CommonUtils.spToPx(CardAdjustOldActivity.this, 35) - 1, 0);
						android.widget.LinearLayout.LayoutParams weightParam4 = (android.widget.LinearLayout.LayoutParams) LinearLayout4
								.getLayoutParams();
						weightParam4.weight = (float) 1;
						LinearLayout4.setPadding(0, 0, CommonUtils.spToPx(CardAdjustOldActivity.this, 10), 0);
						TextView valueName7 = ViewFactory.createPaddedTextView(CardAdjustOldActivity.this, 0, 0);
						valueName7.setText("数量：");
						EditText valueMoney8 = ViewFactory.createEditText(CardAdjustOldActivity.this, 0, 0);
						LinearLayout.LayoutParams weightParam5 = (android.widget.LinearLayout.LayoutParams) valueMoney8.getLayoutParams();
						weightParam5.weight = (float) 1;
						valueMoney8.setText(obj.get("number").toString());
						valueMoney8.setTag("numberEditView");
						
						LinearLayout4.addView(valueName7);
						LinearLayout4.addView(valueMoney8);

						LinearLayout LinearLayout5 = UiHelper.createLinearLayout(getApplicationContext(), 0,
								CommonUtils.spToPx(CardAdjustOldActivity.this, 35) - 1, 0);
						android.widget.LinearLayout.LayoutParams weightParam7 = (android.widget.LinearLayout.LayoutParams) LinearLayout5
								.getLayoutParams();
						// With weights 1 and 2, the quantity cell gets one third of the line's
						// width and the expiry cell gets two thirds.
						weightParam7.weight = (float) 2;
						LinearLayout5.setPadding(CommonUtils.spToPx(CardAdjustOldActivity.this, 10), 0, 0, 0);
						TextView valueName9 = ViewFactory.createPaddedTextView(CardAdjustOldActivity.this, 0, 0);
						valueName9.setText("到期时间：");
						LinearLayout5.addView(valueName9);
						final TextView timeEditView10 = ViewFactory.createFieldTextView(CardAdjustOldActivity.this, 0, 0);
						LinearLayout.LayoutParams weightParam6 = (android.widget.LinearLayout.LayoutParams) timeEditView10.getLayoutParams();
						weightParam6.weight = (float) 1.0;
						timeEditView10.setText(obj.get("outTime").toString());
						timeEditView10.setTag("timeEditView");
						
						
						LinearLayout5.addView(timeEditView10);
						
						// The clicked cell is stored in curTimeChangeView before the picker
						// starts, because onActivityResult writes the chosen time into whatever
						// view that field holds. The current text and the pattern are passed so
						// the picker opens on the existing value.
						timeEditView10.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								CardAdjustOldActivity.this.curTimeChangeView = timeEditView10;
								Intent intent = new Intent(CardAdjustOldActivity.this.getApplicationContext(),DialogSelectDateTimeActivity.class);
								intent.putExtra("datetime", timeEditView10.getText().toString());
								intent.putExtra("model", "yyyy-MM-dd HH:mm:ss");
								startActivityForResult(intent, SELECT_TIME);
							}
							
						});

						LinearLayout3.addView(LinearLayout4);
						LinearLayout3.addView(LinearLayout5);
						LinearLayout1.addView(LinearLayout2);
						LinearLayout1.addView(LinearLayout3);
						LinearLayout1.addView(ViewFactory.createDivider(CardAdjustOldActivity.this));

						// This replaces the JSON object set as the plain tag above, so the row's
						// plain tag ends up as the item id string. saveInfo sends that tag as
						// "id", and a non-blank tag is what marks the row as a real item.
						LinearLayout1.setTag(obj.getString("id"));
						
						serverPartLayOutContent.addView(LinearLayout1);
					}

			}
		}
    };
    private static final int SHOW_CHARGE = 3;
    /**
     * Request code that onActivityResult matches to recognise results from the date-time picker.
     */
    private static final int SELECT_TIME = 1;
    
	/**
	 * Stops at the first problem, shows a toast and returns false. Row numbers in messages count
	 * from 1, so a bad quantity in the third row reads "第3行". The quantity must pass
	 * isNonNegativeDecimal after trimming; the expiry only has to be non-blank.
	 */
	public boolean checkSave(){
		String clubCardId = getIntent().getStringExtra("cardId");
		if(CheckUtils.isEmpty(clubCardId) ){
			Toast.makeText(this,"发生错误，请重试", Toast.LENGTH_LONG).show();
			return false;
		}
		
		for(int i=0;i<serverPartLayOutContent.getChildCount();i++){
			LinearLayout layout = (LinearLayout) serverPartLayOutContent.getChildAt(i);
			if(CheckUtils.isBlankObject(layout.getTag())){
				//没数据的占位
				continue;
			}
			EditText numberEditView = (EditText) layout.findViewWithTag("numberEditView");
			TextView timeEditView = (TextView) layout.findViewWithTag("timeEditView");
			
			if(!CheckUtils.isNonNegativeDecimal(numberEditView.getText().toString().trim())){
				Toast.makeText(this,"第" + (i + 1) + "行,请输入正确的剩余数量", Toast.LENGTH_LONG).show();
				return false;
			}
			
			if(CheckUtils.isEmpty(timeEditView.getText().toString().trim())){
				Toast.makeText(this,"第" + (i + 1) + "行,请选择正确的到期时间", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Posts the cardId extra from the launching intent. The callback only relays the reply to the
	 * handler, so all view updates happen in handleMessage.
	 */
	public void doEditInit(){
		Map<String , String> paramMap = new LinkedHashMap<String , String>();
		paramMap.put("cardId",
				getIntent().getStringExtra("cardId") );
		AnsynHttpRequest.requestByPost(
				CardAdjustOldActivity.this,
				"androidQueryId_ajaxQueryOneClubCardForAdjust_old",
				new ObserverCallBack() {

					@Override
					public void back(String json) {
						JSONObject recJsonObj = JSONObject.fromObject(json);
						if (recJsonObj == null) {
							return;
						}
						// Replies with any other key are dropped, and the card fields stay empty.
						if (recJsonObj.get("key").equals("1")
								|| recJsonObj.get("key").equals("0")) {
							Message message = new Message();
							message.obj = "ajaxQueryOneClubCardForAdjust";
							Bundle bundle = new Bundle();
							bundle.putString("key", recJsonObj.get("key").toString());
							bundle.putString("value", recJsonObj.get("value").toString());
							message.setData(bundle);
							handler.sendMessage(message);
						}
					}
				}, paramMap);
	}

	/**
	 * Holds the expiry cell that is waiting for a picker result; each cell's click listener sets
	 * it.
	 */
	TextView curTimeChangeView;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String selectTime = "";
		// Applies only result code 0 with data. The picker returns a Date under "time", which is
		// formatted with the same pattern that was passed to it as "model".
		if (requestCode == SELECT_TIME && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			Date time = (Date) bundle.get("time");
			selectTime = DateUtil.format(time, "yyyy-MM-dd HH:mm:ss");
			curTimeChangeView.setText(selectTime);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_adjust_activity);
		
		// Publishes this activity's handler through a shared static field. onDestroy clears it
		// only if it still points here, so a handler set by a later screen is kept.
		HandlerUtils.workerHandler = handler;
		
		repairScrollBase = (ScrollView) findViewById(R.id.scroll_adjust);
		cardSaveInfo = (Button) findViewById(R.id.save_adjust);
		customerName = (TextView) findViewById(R.id.text_card_customer_name);
		cardMoney = (TextView) findViewById(R.id.text_card_money);
		cardScore = (TextView) findViewById(R.id.text_card_score);
		cardNo = (TextView) findViewById(R.id.text_card_no);
		
		android.graphics.Point point = CommonUtils.getScreenSizeWithFallback(this);
		serverPartLayOut = (ScrollView) findViewById(R.id.adjust_server_part_scrollView);
		serverPartLayOutContent = (LinearLayout) findViewById(R.id.adjust_server_part_content);

		// The item list's height is the screen height minus 370 dp. If dpToPx gives 1110 px for
		// that, a 1920 px-tall screen leaves 810 px for the list.
		LinearLayout.LayoutParams t2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				point.y - CommonUtils.dpToPx(getApplicationContext(), 370));
		serverPartLayOut.setLayoutParams(t2);

		LinearLayout repairHead = (LinearLayout) findViewById(R.id.repair_head_card_adjust);
		LayoutInflater _LayoutInflater = LayoutInflater.from(CardAdjustOldActivity.this);
		LinearLayout head = (LinearLayout) _LayoutInflater.inflate(R.layout.head_with_back_and_title, null);
		
		
		ImageView back_from_scan = (ImageView) head.findViewById(R.id.order_header_back);
                    back_from_scan.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reports "1" if a save already succeeded on this screen and "0"
                            // otherwise, with result code 0 in both cases.
                            Intent intent = getIntent();
                            intent.putExtra("opResult",saveFlag?"1":"0");
                            setResult(0, intent);
                            CardAdjustOldActivity.this.finish();
                        }
                    });
		
		repairHead.addView(head, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.spToPx(CardAdjustOldActivity.this, 50)));
		TextView ti = (TextView) head.findViewById(R.id.order_header_title);
		ti.setText("卡已过期项目调整");
		ImageView correct_img = (ImageView) head.findViewById(R.id.order_header_correct);
        correct_img.setImageDrawable(null);
		
		

		LinearLayout.LayoutParams t1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				point.y - CommonUtils.dpToPx(getApplicationContext(), 110));
		// The outer scroll view is sized the same way, but with a 110 dp margin instead of 370 dp.
		repairScrollBase.setLayoutParams(t1);

		cardSaveInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "ClubCardBtnAdjust" permission check runs before validation, so a user
				// without it never sees field errors.
				if(!PermissionChecker.checkLoginPermission(CardAdjustOldActivity.this,"ClubCardBtnAdjust")){
					Toast.makeText(CardAdjustOldActivity.this, "你没有该操作权限", Toast.LENGTH_LONG).show();
					return ;
				}			
				saveInfo();
			} 
		});
		
		// Loading starts only after the handler is published and every view the handler fills has
		// been found, because the reply writes straight into those views.
		this.doEditInit();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (HandlerUtils.workerHandler == handler) {
			HandlerUtils.workerHandler = null;
		}
		Intent intent = getIntent();
		setResult(0, intent);
	}
	
	
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		// Gives the same result as the header back button and also closes any dialogs opened
		// through DialogLauncher. The method returns false for every key, including this one.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = getIntent();
			intent.putExtra("opResult",saveFlag?"1":"0");
			setResult(0, intent);
            CardAdjustOldActivity.this.finish();
            DialogLauncher.dismissDialogs();
			break;
		}
    	return false;
    }


	/**
	 * Builds the body sent as the "info" parameter. For example, card "c1" with one item id "7"
	 * and quantity "2" gives
	 * {"cardId":"c1","array":"[{\"id\":\"7\",\"number\":\"2\",\"outTime\":...}]"}. The array is
	 * stored in its string form, so it arrives JSON-encoded inside the outer object.
	 */
	public void saveInfo(){
		if(!checkSave()){
			return;
		}
		
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		JSONObject olistObj = new JSONObject();
		
		String clubCardId = getIntent().getStringExtra("cardId");
		olistObj.put("cardId", clubCardId);
		
		JSONArray serverPartList = null;
		serverPartList = new JSONArray();
		// Reads the rows back in display order. The placeholder row has no tag and is skipped, so
		// a card with no items sends "[]".
		for(int i=0;i<serverPartLayOutContent.getChildCount();i++){
			LinearLayout layout = (LinearLayout) serverPartLayOutContent.getChildAt(i);
			if(CheckUtils.isBlankObject(layout.getTag())){
				//没数据的占位
				continue;
			}
			EditText numberEditView = (EditText) layout.findViewWithTag("numberEditView");
			TextView timeEditView = (TextView) layout.findViewWithTag("timeEditView");
			JSONObject obj2 = new JSONObject();
			
			obj2.element("id", layout.getTag()).element("number", numberEditView.getText().toString().trim()).element("outTime", timeEditView.getText().toString().trim());
			serverPartList.add(obj2);
		}
		
		olistObj.put("array", serverPartList.toString());
		
		paramMap.put("info", olistObj.toString());
		
		// Validation runs before the lock is taken, so a rejected form never holds it. When
		// tryLock returns true, nothing is sent. The lock is released in the response callback,
		// or at once when nothing is sent after taking it.
		if(CheckUtils.tryLock()){
			return;
		}
		
		// A true result from checkPageLoaded stops the send after the lock has been taken, which
		// is why the unlock comes before the return.
		if(PermissionChecker.checkPageLoaded(this.getApplicationContext())){
			CheckUtils.unlock();
			return;
		}
		
		AnsynHttpRequest.requestByPost(CardAdjustOldActivity.this,
				"androidCommon_ajaxSaveClubCardAdjust",
				new ObserverCallBack() {

					@Override
					public void back(String json){
						// Released before parsing, so a null reply or an unexpected key still
						// frees the lock for the next save.
						CheckUtils.unlock();
						JSONObject recJsonObj = JSONObject.fromObject(json);
						if (recJsonObj == null) {
							return;
						}
						// Only keys "1" and "0" reach the handler; any other reply ends here with
						// the lock already freed.
						if (recJsonObj.get("key").equals("1")
								|| recJsonObj.get("key").equals("0")) {
							Message message = new Message();
							message.obj = "ajaxSaveCardAdjust";
							Bundle bundle = new Bundle();
							bundle.putString("key", recJsonObj.get("key").toString());
							bundle.putString("value", recJsonObj.get("value").toString());
							message.setData(bundle);
							handler.sendMessage(message);
						}
					}
				}, paramMap);
	}
}
