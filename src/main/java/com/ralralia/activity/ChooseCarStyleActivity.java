/*
 * Shows the car styles of one brand as a tappable list and returns the chosen style to the caller.
 * onCreate builds the top bar, sizes the scroll area and calls ajaxQueryCustomer. That method
 * posts the brandId extra of the launching intent and turns the reply into maps in carInfoListMap.
 * It then messages the handler, which builds one row per map into carBrandList. Tapping a row puts
 * the brand id, style id and style name on the launching intent as the result and closes the
 * screen.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ChooseCarStyleActivity extends BaseActivity {
	/**
	 * Raw list of HashMaps with keys "brandId", "styleId" and "styleName". The request callback
	 * fills it and the handler reads it when it builds rows.
	 */
	List carInfoListMap = new ArrayList();
	
	TextView navShowCurPage, navShowTotalRecord;
	TextView navShowPrev, navShowNext;
	LinearLayout footNavCon;
	
	ScrollView chooseCarModelScroll;
	LinearLayout carBrandList;
	
	EditText searchEdit;
	
	String customerType;
	
	BaseAdapter carInfoAdapter;
	/**
	 * Request code that onActivityResult accepts alongside 0.
	 */
	int CAR_EDIT = 2;
	
	/**
	 * Created while the activity is constructed, so this Handler is bound to that thread's looper,
	 * and the row building below runs there rather than on the request callback's thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only messages tagged "ajaxGetCarStyles" are handled, and the loading indicator is
			// hidden before the rows are added.
			if (msg.obj.equals("ajaxGetCarStyles")) {
				PermissionChecker.hideLoading(ChooseCarStyleActivity.this);
				for (int i = 0; i < carInfoListMap.size(); i += 1) {
					final Map map = (Map) carInfoListMap.get(i);
                    // The row is scaleByDpi(40) high, the label inside takes that height minus 1
                    // and the divider takes 1. With a scaled height of 120, the label gets 119 and
                    // the divider 1, which fills the row exactly.
                    LinearLayout li =  UiHelper.createListLayout(ChooseCarStyleActivity.this.getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ChooseCarStyleActivity.this, 40), LinearLayout.VERTICAL);
                    // The click listener reads this map back from the tapped view's tag.
                    li.setTag(map);
                    li.setTag(R.id.id, map.get("id"));
                    li.setBackgroundResource(R.drawable.select_state_color);
                    
                    TextView carBrandName = UiHelper.createTextView(ChooseCarStyleActivity.this, 0, 0);
                    LinearLayout.LayoutParams carBrandNameLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ChooseCarStyleActivity.this, 40) - 1);
                    carBrandName.setPadding(CommonUtils.scaleByDpi(ChooseCarStyleActivity.this, 10), 0, 0, 0);
                    carBrandName.setText(map.get("styleName").toString());
                    carBrandName.setLayoutParams(carBrandNameLP);
                    carBrandName.setTextSize(16);
                    carBrandName.setTypeface(Typeface.DEFAULT_BOLD);
                    
                    ImageView dividerTop = new ImageView(ChooseCarStyleActivity.this);
                    LinearLayout.LayoutParams dividerLpTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    dividerTop.setBackgroundResource(R.color.divider);
                    dividerTop.setLayoutParams(dividerLpTop);
                    
                    li.addView(carBrandName);
                    li.addView(dividerTop);
                    
                    li.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							Map map = (Map) v.getTag();
							// The result reuses the activity's own launching intent, so its
							// incoming extras travel back with the added ones; "opResult" set to
							// "1" marks a completed choice.
							Intent mIntent = ChooseCarStyleActivity.this.getIntent();
							mIntent.putExtra("opResult", "1");
							mIntent.putExtra("brandId", map.get("brandId").toString());
							mIntent.putExtra("styleId", map.get("styleId").toString());
							mIntent.putExtra("styleName", map.get("styleName").toString());
							// Result code 0 is the same value that onActivityResult here requires
							// before it acts.
							ChooseCarStyleActivity.this.setResult(0, mIntent);
							ChooseCarStyleActivity.this.finish();
						}
                    	
                    });
                    carBrandList.addView(li);
				}
				
			}
		}
	};

	/**
	 * Fetches the styles for the brandId extra of the launching intent; rows appear only after the
	 * callback hands off to the handler.
	 */
	public void ajaxQueryCustomer() {
		
		Intent mIntent = getIntent();
		// Declared final so the callback can copy it into every style map.
		final String brandId = mIntent.getStringExtra("brandId");

		Map requestParams = new HashMap();
		requestParams.put("brandId", brandId);
		
		// The loading indicator stays until the handler hides it after the reply.
		PermissionChecker.showLoadingDelayed(ChooseCarStyleActivity.this);
		
		AnsynHttpRequest.requestByPost(ChooseCarStyleActivity.this,
				"androidCommon_ajaxGetCarStyles", new ObserverCallBack() {

					@Override
					public void back(String result) {
						// Expects a reply object whose "value" object holds an "array" of items
						// with "id" and "name". For example, item {"id":"7","name":"Sedan"} with
						// brandId "3" becomes the map brandId "3", styleId "7", styleName "Sedan".
						JSONObject jsonObj = JSONObject.fromObject(result);
						
						jsonObj = jsonObj.getJSONObject("value");
						// Cleared before refilling, so a repeated query replaces the list entries
						// instead of appending to them.
						carInfoListMap.clear();
						JSONArray carStylesList = jsonObj.getJSONArray("array");
						for (int i = 0; i < carStylesList.size(); i += 1) {
							Map currentMap = new HashMap();
							currentMap.put("brandId",brandId);
							currentMap.put("styleId", carStylesList.getJSONObject(i).getString("id"));
							currentMap.put("styleName", carStylesList.getJSONObject(i).getString("name"));
							carInfoListMap.add(currentMap);
						}

						// The message carries only the tag, since the parsed data already sits in
						// carInfoListMap.
						Message msg = new Message();
						msg.obj = "ajaxGetCarStyles";
						msg.setData(new Bundle());
						handler.sendMessage(msg);
					}

				}, requestParams);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only for request code 0 or CAR_EDIT, with result code 0, non-null data and
		// opResult "1"; anything else is ignored.
		if ((requestCode == 0 || requestCode == CAR_EDIT) && resultCode == 0 && data != null) {
			Bundle bundle = data.getExtras();
			String opResult = bundle.getString("opResult");
			if (opResult != null && opResult.equals("1")) {
				ajaxQueryCustomer();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_search_car);
		
		LinearLayout navigationBar = (LinearLayout) findViewById(R.id.navigationBar);
		
		LinearLayout repairBar = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.manager_navigator, null);
		
		// The top bar is scaleByDpi(50) high, and the scroll view subtracts the same amount so
		// that the two together span the screen height.
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50));
		navigationBar.addView(repairBar, new RelativeLayout.LayoutParams(llp));
		
		ImageView returnBtn = (ImageView)repairBar.findViewById(R.id.menu);
		returnBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				ChooseCarStyleActivity.this.finish();
			}
			
		});
		
		ImageView editBtn = (ImageView)repairBar.findViewById(R.id.edit);
		// Clearing the drawable hides the edit icon, which gets no listener on this screen.
		editBtn.setImageDrawable(null);
		
		TextView title = (TextView)repairBar.findViewById(R.id.title);
		title.setText("选择车型");
		
		chooseCarModelScroll = (ScrollView) findViewById(R.id.choose_car_model_scroll);
		carBrandList = (LinearLayout) findViewById(R.id.choose_car_model_brand);
		
		int screenHeight = CommonUtils.getScreenSizeWithFallback(this).y;
		
		// Example: a screen height of 1920 and a scaled bar height of 150 give the scroll view a
		// height of 1770.
		android.widget.RelativeLayout.LayoutParams viewLp = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - CommonUtils.scaleByDpi(this, 50));
		viewLp.addRule(RelativeLayout.BELOW, R.id.navigationBar);
		chooseCarModelScroll.setLayoutParams(viewLp);
		
		chooseCarModelScroll.setBackgroundResource(R.color.bg_color);
		
		UiHelper.applyNarrowWindow(this);
		
		// The first load starts only after carBrandList has been found, because the handler adds
		// rows to it.
		ajaxQueryCustomer();
		
	}

}
