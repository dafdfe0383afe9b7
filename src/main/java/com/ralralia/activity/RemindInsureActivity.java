/*
 * Shows a paged list of cars whose insurance falls due, filtered by a from/to date range in MM-dd
 * form. onCreate builds the header, footer pager and list adapter, then loads page 1.
 * ajaxQueryCustomer posts the page number and both date texts; its callback fills carInfoListMap
 * and hands the paging totals and the server's start and end times to the handler, which updates
 * the pager labels and the date fields. The pager label's tag, "cur~total", is the paging state
 * that the Prev and Next taps read. Date picks and reported edits return through onActivityResult
 * and reload page 1, while a row tap opens a popup to view details or, with permission, edit.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.DateUtil;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RemindInsureActivity extends BaseActivity{

	ListView carInfoList;
	/**
	 * Holds only the current page's rows; getView and getCount read it by position, and the
	 * request callback replaces its contents.
	 */
	List<Map<String,Object>> carInfoListMap = new ArrayList<Map<String, Object>>();
	TextView navShowCurPage;
	TextView navShowNext;
	TextView navShowPrev;
	TextView navShowTotalRecord;//总记录数 共x条
	LinearLayout footNavCon;
	EditText searchEdit;
	/**
	 * Latest popup opened by a row tap; its buttons dismiss it through this field, so each new tap
	 * replaces the reference they use.
	 */
	PopupWindow popupWindow;
	
	/**
	 * Request code for the edit screen; being 0, it matches the same results as the literal 0 also
	 * tested in onActivityResult.
	 */
	int CAR_EDIT = 0x0; //车辆编辑
	BaseAdapter carInfoAdapter;
	TextView timeFrom;
	TextView timeTo;
	
	/**
	 * Created as an instance field on the main thread, so it runs on that thread's looper; the
	 * request callback sends it the paging totals to show.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages are told apart by the string in obj, which must match exactly the one
			// ajaxQueryCustomer sets.
			if(msg.obj.equals("ajaxGetCarInfos_remindInsure")){
				Bundle bundle = msg.getData();
				navShowCurPage.setText("当前第"+bundle.getString("curPage")+"/"+bundle.getString("totalPage")+"页");
				// The tag joins cur and total with '~', e.g. "3~7", which the Prev and Next
				// handlers split and parse.
				navShowCurPage.setTag(bundle.getString("curPage")+"~"+bundle.getString("totalPage"));
				navShowTotalRecord.setText("共"+bundle.getString("totalRecord")+"条");
				// The callback has already swapped in carInfoListMap and notified the adapter on
				// the UI thread; notifying again here is harmless.
				carInfoAdapter.notifyDataSetChanged();
				//更新时间
				timeFrom.setText(bundle.getString("startTime"));
				// The date fields take the server's range, so the next request sends what the
				// server returned rather than only what was picked.
				timeTo.setText(bundle.getString("endTime"));
				// Pairs with showLoadingDelayed at the start of ajaxQueryCustomer; it is reached
				// only when the response parsed into an object.
				PermissionChecker.hideLoading(RemindInsureActivity.this);
			}
		}
	};
	
	//初始化主界面需显示的数据
	public void ajaxQueryCustomer(final int page){
		PermissionChecker.showLoadingDelayed(this);
		Map<String,String> params = new HashMap<String, String>();
		// Sent as a string and one-based; the pager handlers clamp it to at least 1 before calling
		// here.
		params.put("curPage", page+"");
		// The filter dates are read from the labels' shown text, which is MM-dd after a pick.
		params.put("timeFrom", timeFrom.getText().toString());
		params.put("timeTo", timeTo.getText().toString());
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetCarInfos_remindInsure",new ObserverCallBack() {
			@Override
			public void back(String result) {
				// Expects an object whose "value" holds "array" plus startTime, endTime,
				// totalRecord, curPage and totalPage.
				JSONObject resultObject = JSONObject.fromObject(result);
				if(resultObject != null){
					JSONObject value = resultObject.getJSONObject("value");
					// The list holds just the current page, so the previous page is dropped before
					// rows are added. The page is built apart and swapped in on the UI thread with
					// the adapter's notification, so the list never lays out rows it was not told of.
					final List<Map<String,Object>> rows = new ArrayList<Map<String, Object>>();
					JSONArray jsonArray = value.getJSONArray("array");
					// Copies six fields per element under the same names; getView reads the
					// display fields and the row popup reads "id".
					for(int i=0;i<jsonArray.size();i++){
						Map<String,Object> map = new HashMap<String, Object>();
						map.put("plateNo", jsonArray.getJSONObject(i).get("plateNo"));
						map.put("carModel", jsonArray.getJSONObject(i).get("carModel"));
						map.put("customerName", jsonArray.getJSONObject(i).get("customerName"));
						map.put("nextInsureTime", jsonArray.getJSONObject(i).get("nextInsureTime"));
						map.put("insureRevisitTime", jsonArray.getJSONObject(i).get("insureRevisitTime"));
						map.put("id", jsonArray.getJSONObject(i).get("id"));
						rows.add(map);
					}
					UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);
					// Paging totals travel as strings in a Bundle, so the handler shows them
					// exactly as the server formatted them.
					Message msg = new Message();
					msg.obj = "ajaxGetCarInfos_remindInsure";
					Bundle bundle = new Bundle();
					bundle.putString("startTime", value.getString("startTime"));
					bundle.putString("endTime", value.getString("endTime"));
					bundle.putString("totalRecord", value.getString("totalRecord"));
					bundle.putString("curPage", value.getString("curPage"));
					bundle.putString("totalPage", value.getString("totalPage"));
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		},params);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Edits from CarInfoAttachActivity return here; the code accepts result code 0, and only
		// an opResult of "1" reloads, starting again from page 1.
		if(requestCode == 0 || requestCode == CAR_EDIT){
			if(resultCode == 0 && data != null){
				String opResult = data.getExtras().getString("opResult");
				if(opResult != null){
					if(opResult.equals("1")){ //成功执行了一个修改操作
						ajaxQueryCustomer(1);
					 }
				 }
			}
		}
		// Start date picked: the Date under "time" is formatted to MM-dd, shown, and the list
		// requeried from page 1, since the page count may change.
		if(requestCode == 1){
			if(resultCode == 0 && data != null){
				String opResult = DateUtil.format((Date)data.getExtras().get("time"),"MM-dd");
				timeFrom.setText(opResult);
				timeFrom.setTag(opResult);
				ajaxQueryCustomer(1);
			}
		}
		// Same flow for the end date, matched to request code 2 from the timeTo listener.
		if(requestCode == 2){
			if(resultCode == 0 && data != null){
				String opResult = DateUtil.format((Date)data.getExtras().get("time"),"MM-dd");
				timeTo.setText(opResult);
				timeTo.setTag(opResult);
				ajaxQueryCustomer(1);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and resource ids are numeric literals; the header and footer are inflated and
		// added to their containers by hand, each 50dp tall.
		setContentView(2131427429);
		LinearLayout bodyContainer = (LinearLayout)this.findViewById(R.id.body_container);
		LinearLayout topView = (LinearLayout)LayoutInflater.from(this).inflate(2131427489, null);
		bodyContainer.addView(topView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 50)));
		TextView title = (TextView)topView.findViewById(R.id.topactionbar_viewheadtitle);
		title.setText("保险提醒");
		ImageView btnBack = (ImageView)topView.findViewById(R.id.topactionbar_addpic);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RemindInsureActivity.this.finish();
			}
		});
		ImageView btnConfirm = (ImageView)topView.findViewById(R.id.topactionbar_btnright);
		// Clearing the drawable leaves the right header button with no icon on this screen.
		btnConfirm.setImageDrawable(null);
		//底部导航
		footNavCon = (LinearLayout)this.findViewById(R.id.foot_nav_con);
		LinearLayout footNav = (LinearLayout)LayoutInflater.from(this).inflate(2131427485,null);
		footNavCon.addView(footNav, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 50)));
		carInfoList = (ListView)this.findViewById(R.id.carinfo_list);
		navShowPrev = (TextView)footNav.findViewById(R.id.foot_nav_show_prev);
		navShowNext = (TextView)footNav.findViewById(R.id.foot_nav_show_next);
		navShowCurPage = (TextView)footNav.findViewById(R.id.foot_nav_show_curpage);
		navShowTotalRecord = (TextView)footNav.findViewById(R.id.foot_nav_show_totalrecord);
		timeFrom = (TextView)this.findViewById(R.id.item_timefrom);
		timeTo = (TextView)this.findViewById(R.id.item_timeto);
		timeFrom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the picker with the current text and MM-dd mode; request code 1 routes the
				// result to timeFrom, and code 2 below to timeTo.
				Intent intent = new Intent(RemindInsureActivity.this.getApplicationContext(),DialogSelectDateTimeActivity.class);
				intent.putExtra("datetime", timeFrom.getText().toString());
				intent.putExtra("model", "MM-dd");
				startActivityForResult(intent, 1);
			}
		});
		timeTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RemindInsureActivity.this.getApplicationContext(),DialogSelectDateTimeActivity.class);
				intent.putExtra("datetime", timeTo.getText().toString());
				intent.putExtra("model", "MM-dd");
				startActivityForResult(intent, 2);
			}
		});
		// 列表高度 = 屏幕高度 - 201dp（其余固定栏位）
		int listHeight = CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.dpToPx(this, 201);
		// Example: on a 1920-pixel-tall screen where 201dp is 603 pixels, the list gets 1317
		// pixels.
		LinearLayout.LayoutParams paramsListHeight = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,listHeight);
		carInfoList.setLayoutParams(paramsListHeight);
		// Builds every row from scratch on each call, ignoring the recycled view, and falls back
		// to a placeholder row when the page is empty.
		carInfoAdapter = new BaseAdapter() {
			@Override
			public View getView(int pos, View view, ViewGroup arg2){
				// getCount reports 1 for an empty list, so position 0 lands here and shows the "no
				// data" text instead of reading a missing row.
				if(carInfoListMap.size() == 0 || pos >= carInfoListMap.size()){
					LinearLayout errorView = new LinearLayout(RemindInsureActivity.this);
					errorView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(RemindInsureActivity.this, 60)));
					errorView.setOrientation(LinearLayout.VERTICAL);
					TextView viewNoDate = new TextView(RemindInsureActivity.this);
					// The text is 60dp less one pixel so that, with the 1-pixel divider below it,
					// the row fills the 60dp set on errorView.
					LinearLayout.LayoutParams paramsViewNoDate = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(RemindInsureActivity.this, 60)-1);
					paramsViewNoDate.gravity = Gravity.CENTER;
					viewNoDate.setLayoutParams(paramsViewNoDate);
					viewNoDate.setGravity(Gravity.CENTER);
					viewNoDate.setText("没有查到数据");
					ImageView viewDivider = new ImageView(RemindInsureActivity.this);
					LinearLayout.LayoutParams paramsViewDivider = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
					viewDivider.setBackgroundResource(2131099702);
					viewDivider.setLayoutParams(paramsViewDivider);
					errorView.addView(viewNoDate);
					errorView.addView(viewDivider);
					return errorView;
				}
				final Map<String,Object> info = carInfoListMap.get(pos);
				LinearLayout infoContainer = UiHelper.createListLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(RemindInsureActivity.this, 96),LinearLayout.VERTICAL);
				// The whole map is kept as the plain tag so the click listener can recover this
				// row's record from the tapped view; the id also goes under a keyed tag.
				infoContainer.setTag(info);
				infoContainer.setTag(2131297363, info.get("id"));
				infoContainer.setBackgroundResource(2131230898);
				// Same one-pixel reserve as the placeholder: 96dp less the divider's pixel.
				LinearLayout infoCon = (LinearLayout)UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(RemindInsureActivity.this, 96)-1, LinearLayout.VERTICAL);
				infoCon.setPadding(CommonUtils.dpToPx(RemindInsureActivity.this, 5), 0, CommonUtils.dpToPx(RemindInsureActivity.this, 5), 0);
				//车型
				LinearLayout containerCarModel = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(RemindInsureActivity.this, 32),LinearLayout.HORIZONTAL);
				containerCarModel.setGravity(Gravity.CENTER);
				TextView tvP = (TextView)UiHelper.createTextView(RemindInsureActivity.this,0, 0);
				String p = info.get("plateNo").toString();
				tvP.setText(p);
				TextView tvM = (TextView)UiHelper.createMultiLineTextView(RemindInsureActivity.this, 0, 0);
				String m = info.get("carModel").toString();
				tvM.setText(m);
				// Right-aligned and, through the weight set next, stretched over the width left
				// after the plate number.
				tvM.setGravity(Gravity.RIGHT);
				((LinearLayout.LayoutParams)tvM.getLayoutParams()).weight = 1;
				//电话 车主姓名
				LinearLayout containerCarOwnerPhone = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(RemindInsureActivity.this, 32)-1,LinearLayout.HORIZONTAL);
				containerCarOwnerPhone.setGravity(Gravity.CENTER);
				// The owner name gets weight 1 below, pushing the due time to the right end of the
				// same row.
				TextView tvOwner = (TextView)UiHelper.createTextView(RemindInsureActivity.this,0, 0);
				String owner = info.get("customerName").toString();
				tvOwner.setText(owner);
				((LinearLayout.LayoutParams)tvOwner.getLayoutParams()).weight = 1;
				ImageView imgPhone = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams paramsPhone = new LinearLayout.LayoutParams(CommonUtils.dpToPx(RemindInsureActivity.this,13), CommonUtils.dpToPx(RemindInsureActivity.this,13));
				paramsPhone.rightMargin = CommonUtils.dpToPx(RemindInsureActivity.this,5);
				imgPhone.setImageResource(2131230922);
				imgPhone.setLayoutParams(paramsPhone);
				//保险到期时间
				TextView tvDueTime = (TextView)UiHelper.createMultiLineTextView(RemindInsureActivity.this, 0, 0);
				String dueTime = info.get("nextInsureTime").toString();
				tvDueTime.setText("保险到期时间："+dueTime);
				//保险回访
				LinearLayout containerInsureRevisitTime = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(RemindInsureActivity.this, 32)-1,LinearLayout.HORIZONTAL);
				// Right gravity places the revisit time at the end of its row.
				containerInsureRevisitTime.setHorizontalGravity(Gravity.RIGHT);
				TextView tvInsureRevisitTime = (TextView)UiHelper.createMultiLineTextView(RemindInsureActivity.this, 0, 0);
				String insureRevisitTime = info.get("insureRevisitTime").toString();
				tvInsureRevisitTime.setText("上次保险回访时间："+insureRevisitTime);
				
				// Children are added once all views exist; the order sets the rows top to bottom:
				// plate and model, owner and due time, revisit time.
				containerCarModel.addView(tvP);
				containerCarModel.addView(tvM);
				containerCarOwnerPhone.addView(tvOwner);
				containerCarOwnerPhone.addView(tvDueTime);
				containerInsureRevisitTime.addView(tvInsureRevisitTime);
				infoCon.addView(containerCarModel);
				infoCon.addView(containerCarOwnerPhone);
				infoCon.addView(containerInsureRevisitTime);
				//divider line
				ImageView viewDivider = new ImageView(RemindInsureActivity.this);
				LinearLayout.LayoutParams paramsViewDivider = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				viewDivider.setBackgroundResource(2131099702);
				viewDivider.setLayoutParams(paramsViewDivider);
				infoContainer.addView(infoCon);
				infoContainer.addView(viewDivider);
				//车辆详情点击事件
				infoContainer.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// Reads the record from the tag set on the tapped row, not from a getView
						// position, so it always matches the row touched.
						final Map<String,Object> info_c = (Map<String, Object>) arg0.getTag();
						Button btnDetail = new Button(getApplicationContext());
						btnDetail.setText("查看");
						btnDetail.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								popupWindow.dismiss();
								showDetail(info_c.get("id").toString());
							}
						});
						// Stays null without the CarInfoBtnModify permission and is then passed to
						// the popup helper as null.
						Button btnAttach = null;
						if(PermissionChecker.hasPermission(RemindInsureActivity.this, "CarInfoBtnModify")){
							btnAttach = new Button(getApplicationContext());
					    	btnAttach.setText("修改车辆信息");
					    	btnAttach.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									popupWindow.dismiss();
									Intent intent_add = new Intent(RemindInsureActivity.this,CarInfoAttachActivity.class);
									intent_add.putExtra("id", info_c.get("id").toString());
									// Started with CAR_EDIT so onActivityResult reloads page 1
									// once the edit reports opResult "1".
									startActivityForResult(intent_add, CAR_EDIT);
								}
							});
						}
				        // The returned popup is stored in the field that both buttons dismiss
				        // before acting.
				        popupWindow = UiHelper.showButtonListPopup(20,RemindInsureActivity.this,RemindInsureActivity.this.getApplicationContext(),btnDetail,btnAttach);
					}
				});
				return infoContainer;
			}
			@Override
			public int getCount() {
				// Never returns 0: with no rows it reports one item so the placeholder row is
				// drawn.
				int size = carInfoListMap.size();
				if(size != 0){
					return size;
				}
				return 1;
			}
			@Override
			public long getItemId(int arg0) {
				// Both this and getItem return the position itself; rows are looked up in
				// carInfoListMap directly, not through getItem.
				return arg0;
			}
			@Override
			public Object getItem(int arg0) {
				return arg0;
			}
		};
		carInfoList.setAdapter(carInfoAdapter);
		//上一页
		navShowPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tag is null until the first response arrives, so paging taps before then do
				// nothing.
				if(navShowCurPage.getTag() == null){ return; }
				String temp = ((String)navShowCurPage.getTag()).toString();
				// Splits "cur~total"; e.g. "3~7" gives 3 and 7, so Prev asks for page 2.
				String[] tempPage = temp.split("~");
				int curPage = Integer.valueOf(tempPage[0]);
				int totalPage = Integer.valueOf(tempPage[1]);
				curPage -= 1;
				// Clamps to totalPage first, then to 1. Example: "1~5" gives 0, which becomes 1.
				if(curPage < totalPage){
				}else{
					// Because the lower clamp runs last, it wins, so page 0 is never asked for.
					curPage = totalPage;
				}
				if(curPage <= 1){
					curPage = 1;
				}
				ajaxQueryCustomer(curPage);
			}
		});
		//下一页
		navShowNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(navShowCurPage.getTag() == null){ return; }
				String temp = ((String)navShowCurPage.getTag()).toString().trim();
				String[] tempPage = temp.split("~");
				// Unlike Prev, both parts are trimmed before parsing.
				int curPage = Integer.valueOf(tempPage[0].trim());
				int totalPage = Integer.valueOf(tempPage[1].trim());
				curPage += 1;
				// Clamp to totalPage, then to 1: "5~5" gives 6, then 5, so the last page is
				// requeried; "0~0" gives 1, then 0, then 1.
				if(curPage < totalPage){
				}else{
					curPage = totalPage;
				}
				if(curPage <= 1){
					curPage = 1;
				}
				ajaxQueryCustomer(curPage);
			}
		});
		// Initial load of page 1, sending the date labels' text as laid out.
		ajaxQueryCustomer(1);
	}
	
	/**
	 * Opens the detail screen with the id under "carId"; it is not started for a result, so
	 * returning from it does not reload the list.
	 */
	public void showDetail(String id){
		Intent intent_detail = new Intent(getApplicationContext(),CarDetailActivity.class);
		intent_detail.putExtra("carId", id);
		startActivity(intent_detail);
	}
}
