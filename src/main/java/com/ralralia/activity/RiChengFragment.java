/*
 * Shows a month calendar grid and, below it, a 24-row hour timeline of the selected day's repair,
 * wash and sale entries. getMonthDays fills the grid's day list and getRepairTimes builds the hour
 * rows. Two requests then fetch per-day counts and the selected day's entries, and their callbacks
 * hand results to a Handler that draws them into the grid cells and hour rows. The item lists are
 * shared between the response callback and the Handler under a read/write lock. The hour rows must
 * exist before entries are drawn, because each entry is placed into the row for its hour.
 */
package com.ralralia.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.DateUtil;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * A Fragment whose state is the displayed month (curMonth) and the selected day (oldSelectDate);
 * the Today button, swipes and day clicks change these and then re-request data.
 */
public class RiChengFragment extends Fragment{
	View riChengView;
	GridView calendarDays;
	TableLayout repairTimes;
	ScrollView calendarTimesScroll;
	
	TextView today;
	TextView add;
	TextView calendar_curDate;
	
	BaseAdapter calendarAdapter;
	/**
	 * Non-fair lock: the response callback takes the write lock to refill the three item lists,
	 * and the Handler takes the read lock while drawing them.
	 */
	ReadWriteLock lock = new ReentrantReadWriteLock(false);
	/**
	 * The selected day, which starts as now; cells whose tag equals CommonUtils.formatDate of it
	 * get the selected background, and it is the date sent when fetching entries.
	 */
	Date oldSelectDate=new Date();
	/**
	 * Any instant inside the displayed month; getMonthDays shifts it by whole months and the
	 * per-day count request sends it as yyyy-MM-dd.
	 */
	Date curMonth=new Date();
	GestureDetector gestureDetector;
	
	/**
	 * Minimum horizontal travel, in the pixel units of MotionEvent.getX, for a fling to change
	 * month.
	 */
	final int FLIP_DISTANCE=50;
	
	
	//月日历每一天的数据
	List<Map<String, Object>> maps=new ArrayList<Map<String,Object>>();
	/**
	 * One map per hour row with key "time"; getRepairTimes rebuilds it with 24 entries on every
	 * call.
	 */
	List<Map<String, Object>> repairTimesMaps=new ArrayList<Map<String,Object>>();
	
	/**
	 * Parsed entries for the selected day, one list per kind; each map's "minute" value picks the
	 * hour row the entry is drawn in.
	 */
	List<Map<String, Object>> repairItemsMaps=new ArrayList<Map<String,Object>>();
	List<Map<String, Object>> washItemsMaps=new ArrayList<Map<String,Object>>();
	List<Map<String, Object>> saleItemsMaps=new ArrayList<Map<String,Object>>();
	
			
	
	  /**
	   * <p>
	   * Overview:getMonthDays根据是上一个，下一个月还是其他，加载当月，上一个月或下一个月的数据
	   * </p>
	   * @param flag 0 当月，-1 上一个月，1 下一个月
	   */
	public void getMonthDays(int flag){
		 // A flag other than 0, -1 or 1 leaves this list empty, so the grid is cleared. For -1 or
		 // 1, curMonth is moved first, and Calendar clamps the day, so Jan 31 plus one month
		 // becomes Feb 28 or 29.
		 List<String[]> listDays=new ArrayList<String[]>();
		 if (flag==0) {
			 listDays=CommonUtils.getMonthCalendarDays(curMonth);
		}else if (flag==-1) {
			Calendar cal=Calendar.getInstance();
			cal.setTime(this.curMonth);
			cal.add(Calendar.MONTH, -1);
			this.curMonth=cal.getTime();
			listDays=CommonUtils.getMonthCalendarDays(this.curMonth);
		}else if (flag==1) {
			Calendar cal=Calendar.getInstance();
			cal.setTime(this.curMonth);
			cal.add(Calendar.MONTH, 1);
			this.curMonth=cal.getTime();
			listDays=CommonUtils.getMonthCalendarDays(this.curMonth);
		}
		 
		 // Element 0 of each day array is the visible day text and element 1 is the tag that the
		 // adapter puts on the cell; the tag is compared with formatted dates to mark the
		 // selection and match counts.
		 maps.clear();
		 for (int i = 0; i < listDays.size(); i++) {
			 String[] day=listDays.get(i);
			 Map<String, Object> map=new HashMap<String, Object>();
			 map.put("day", day[0]);
			 map.put("tag", day[1]);
			 maps.add(map);
		 }
		 calendar_curDate.setText(CommonUtils.formatYearMonth(this.curMonth));
		 calendarAdapter.notifyDataSetChanged();
	}
	
	 /**
	  * <p>
	  * Overview:getMonthDaysBg 给界面的单元格上色
	  * </p>
	  */
	public int getMonthDaysBg(String tag){
		// Picks the selected drawable only when the cell tag is textually equal to the formatted
		// selected date; every other cell, including padding days, gets the plain one.
		if (tag.equals(CommonUtils.formatDate(this.oldSelectDate))) {
			return R.drawable.common_calendartip_select;
		}
		return R.drawable.common_calendartip;
	}
	 /**
	  * <p>
	  * Overview:getMonthRepairNumber 异步获取当月每天的数量
	  * </p>
	  */	
	public void getMonthRepairNumber(){
		// Asks for per-day counts of curMonth. The JSON "value" array is passed as a string in a
		// Bundle so that the Handler, not the callback, writes the counts into the grid cells.
		Map<String, String> params=new HashMap<String, String>();
		params.put("curMonth", DateUtil.format(this.curMonth,"yyyy-MM-dd"));
		AnsynHttpRequest.requestByPost(getActivity(),"androidCommon_ajaxGetMonthRepairNumbers", new ObserverCallBack() {
			
			@Override
			public void back(String responce) {
				JSONObject json = JSONObject.fromObject(responce);
				JSONArray array=json.getJSONArray("value");
				Message msg=new Message();
				msg.obj="getMonthRepairNumbers";
				Bundle bundle = new Bundle();
				bundle.putString("array", array.toString());
				msg.setData(bundle);
				handler.sendMessage(msg);		
			}
		},params);	
	}
	
	/**
	 * Fetches every entry for oldSelectDate. The response holds value.repairArray, value.washArray
	 * and value.saleArray; each is copied into its list under the write lock, then a
	 * "getRepairItems" message triggers the redraw.
	 */
	public void getRepairItems(){
		
		Map<String, String> params=new HashMap<String, String>();
		params.put("date", DateUtil.format(this.oldSelectDate,"yyyy-MM-dd"));
		AnsynHttpRequest.requestByPost(getActivity(),"androidCommon_ajaxGetRepairRegisters", new ObserverCallBack() {
			
			@Override
			public void back(String responce) {
				JSONObject json = JSONObject.fromObject(responce);
				System.out.println(json);
				if(json!=null){
					// The write lock keeps the Handler from reading a list while it is half
					// cleared or refilled.
					lock.writeLock().lock();
					try {
						repairItemsMaps.clear();
						JSONArray arr=json.getJSONObject("value").getJSONArray("repairArray");
						for (int i = 0; i < arr.size(); i++) {
							JSONObject obj=arr.getJSONObject(i);
							Map<String, Object> map=new HashMap<String, Object>();
							map.put("repairRegisterId", obj.getString("repairRegisterId"));
							map.put("minute", obj.getString("time"));
							map.put("plateno", obj.getString("plateNo"));
							map.put("state", obj.getString("state"));
							map.put("content", obj.getString("content"));
							map.put("fee", obj.getString("fee"));
							map.put("operatorId", obj.getString("operatorId"));
							
							repairItemsMaps.add(map);
						}
						
						washItemsMaps.clear();
						JSONArray arrWash=json.getJSONObject("value").getJSONArray("washArray");
						for (int i = 0; i < arrWash.size(); i++) {
							JSONObject obj=arrWash.getJSONObject(i);
							Map<String, Object> map=new HashMap<String, Object>();
							map.put("washId", obj.getString("washId"));
							map.put("minute", obj.getString("time"));
							map.put("plateno", obj.getString("plateNo"));
							map.put("state", obj.getString("state"));
							map.put("fee", obj.getString("fee"));
							map.put("content", obj.getString("content"));
							map.put("operatorId", obj.getString("operatorId"));
							
							washItemsMaps.add(map);
						}
						
						saleItemsMaps.clear();
						JSONArray arrSale=json.getJSONObject("value").getJSONArray("saleArray");
						for (int i = 0; i < arrSale.size(); i++) {
							JSONObject obj=arrSale.getJSONObject(i);
							Map<String, Object> map=new HashMap<String, Object>();
							map.put("saleId", obj.getString("saleId"));
							map.put("minute", obj.getString("time"));
							map.put("customerName", obj.getString("customerName"));
							map.put("state", obj.getString("state"));
							map.put("fee", obj.getString("fee"));
							map.put("operatorId", obj.getString("operatorId"));
							saleItemsMaps.add(map);
						}
					} finally {
					lock.writeLock().unlock();
					}
				}				
				// Sent even when json is null, so the Handler still removes old entry views and
				// redraws from whatever the lists hold.
				Message msg=new Message();
				msg.obj="getRepairItems";
				handler.sendMessage(msg);
			}
		},params);
	}
	
	
   /**
    * Clears the table first so that repeated calls, such as from the Today button, don't stack
    * duplicate rows; this also drops any entry views that were inside the old rows.
    */
   public void getRepairTimes(){
    	
    	repairTimesMaps.clear();
    	repairTimes.removeAllViews();
    	for (int i = 0; i < 24; i++) {
    		Map<String, Object> map=new HashMap<String, Object>();
    		// Zero-pads the hour, so i=7 gives "07:00" and i=15 gives "15:00"; getRepairTimesView
    		// relies on this exact form.
    		map.put("time", (i<10?"0":"")+i+":00");
    		repairTimesMaps.add(map);
		}
    	
    	for (int i = 0; i < repairTimesMaps.size(); i++) {
    		Map<String, Object> map=repairTimesMaps.get(i);
    		LinearLayout repairTimeItem=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_repairtime,null);
    		
    		// The first row's hot image alone gets an extra background resource, set by raw
    		// resource id.
    		if (i==0) {
    			ImageView hot=(ImageView)repairTimeItem.findViewById(R.id.hot);
    			hot.setBackgroundResource(2131099661);
			}
			    		
    		TextView repairTime=(TextView)repairTimeItem.findViewById(R.id.repairTime);
    		repairTime.setText(map.get("time").toString());
    		// The tag set here is the key getRepairTimesView uses to find the row for an entry's
    		// hour.
    		repairTimeItem.setTag(map.get("time").toString());
    		repairTimes.addView(repairTimeItem);
		} 	
    }
	
	/**
	 * Maps an entry time such as "09:35" to the row tagged "09:00" and returns that row's
	 * repairTimeItems container. The hour part must match a row that getRepairTimes built,
	 * otherwise the row lookup returns null.
	 */
	public  LinearLayout getRepairTimesView(String repairTime){
		 String[] time=repairTime.split(":");
		 LinearLayout repairTimeTag=(LinearLayout)repairTimes.findViewWithTag(time[0] + ":00");
		 TableLayout repairTimeItems=(TableLayout)repairTimeTag.findViewById(R.id.repairTimeItems);
		 return repairTimeItems;
	}
			
	/**
	 * Runs on the looper of the thread that created the fragment, so view changes for both
	 * responses are made there and not inside the HTTP callbacks.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			
			// Old entry views are found by their plain tag and removed one at a time, because
			// findViewWithTag returns only the first match; the loop ends when none are left.
			if (msg.obj.equals("getRepairItems")) {
				LinearLayout repairItem=null;
				while ((repairItem=(LinearLayout)riChengView.findViewWithTag("repairItem"))!=null) {
					((ViewGroup)repairItem.getParent()).removeView(repairItem);
				}
				
				LinearLayout saleItem=null;
				while ((saleItem=(LinearLayout)riChengView.findViewWithTag("saleItem"))!=null) {
					((ViewGroup)saleItem.getParent()).removeView(saleItem);
				}
				
				LinearLayout washItem=null;
				while ((washItem=(LinearLayout)riChengView.findViewWithTag("washItem"))!=null) {
					((ViewGroup)washItem.getParent()).removeView(washItem);
				}
				
				
				// Keyed setTag calls below store the record id and operator id without replacing
				// the plain tag used for removal. Sale rows reuse the repairRegisterId key for
				// their saleId.
				lock.readLock().lock();
				try {
				for (int i = 0; i < repairItemsMaps.size(); i++) {
					Map<String, Object> map=repairItemsMaps.get(i);
					LinearLayout repairTimeItems=getRepairTimesView(map.get("minute").toString());					
					LinearLayout repairItemView=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_repairitem,null);
					repairItemView.setTag("repairItem");
					repairItemView.setTag(R.id.repairRegisterId, map.get("repairRegisterId").toString());
					repairItemView.setTag(R.id.operatorId, map.get("operatorId").toString());
					
					
					TextView repairTime=(TextView)repairItemView.findViewById(R.id.repairTime);
					repairTime.setText(map.get("minute").toString());
					
					TextView plateno=(TextView)repairItemView.findViewById(R.id.plateno);
					plateno.setText(map.get("plateno").toString());
					
					TextView state=(TextView)repairItemView.findViewById(R.id.state);
					state.setText(map.get("state").toString() + " 金额："+ map.get("fee").toString());
					
					TextView content=(TextView)repairItemView.findViewById(R.id.content);
					content.setText(map.get("content").toString());
					
					repairTimeItems.addView(repairItemView);
					
					repairItemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// A tap opens the read-only repair view when the user has the menu
							// permission; the id is read back from the view's keyed tag, not from
							// the loop's map.
							if(!PermissionChecker.requirePermission(getActivity(), "RepairRegisterOpenMenu"))
								return;
							
							Intent intent = new Intent(getActivity(), RepairRegisterStaticActivity.class);
							intent.putExtra("repairRegisterId", v.getTag(R.id.repairRegisterId).toString());
							startActivity(intent);
						}
					});
					
					repairItemView.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							// A long press needs the save permission and also passes the entry's
							// operator id to the typed check for editing other people's bills;
							// requestCode 0 routes the result to onActivityResult.
							if(!PermissionChecker.requirePermission(getActivity(), "RepairRegisterOpenBtnSave"))
								return false;
							if(!PermissionChecker.requireTypedPermission(getActivity(), "OtherModifyOtherPersonBill", v.getTag(R.id.operatorId).toString()))
								return false;
							
							Intent intent = new Intent(getActivity(), RepairRegisterAddActivity.class);
							intent.putExtra("repairRegisterId", v.getTag(R.id.repairRegisterId).toString());
							startActivityForResult(intent, 0);
							return true;
						}
					});
					
				}
				
				
				// Sales share the repair item layout but use their own background; the plateno
				// field is not filled, and the content field shows the customer name.
				for (int i = 0; i < saleItemsMaps.size(); i++) {
					Map<String, Object> map=saleItemsMaps.get(i);
					LinearLayout repairTimeItems=getRepairTimesView(map.get("minute").toString());					
					LinearLayout repairItemView=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_repairitem,null);
					repairItemView.setTag("saleItem");
					repairItemView.setTag(R.id.repairRegisterId, map.get("saleId").toString());
					repairItemView.setTag(R.id.operatorId, map.get("operatorId").toString());
					repairItemView.setBackgroundResource(R.drawable.bg_item_sale);
										
					TextView repairTime=(TextView)repairItemView.findViewById(R.id.repairTime);
					repairTime.setText(map.get("minute").toString());
					
					TextView plateno=(TextView)repairItemView.findViewById(R.id.plateno);					
					
					TextView state=(TextView)repairItemView.findViewById(R.id.state);
					state.setText(map.get("state").toString() + " 金额："+ map.get("fee").toString());
					
					TextView content=(TextView)repairItemView.findViewById(R.id.content);
					content.setText(map.get("customerName").toString());
					
					repairTimeItems.addView(repairItemView);	
					
					repairItemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!PermissionChecker.requirePermission(getActivity(), "OutDepotSaleOpenMenu"))
								return;
							
							Intent intent = new Intent(getActivity(), OutDepotSaleStaticActivity.class);
							intent.putExtra("outDepotSaleId", v.getTag(R.id.repairRegisterId).toString());
							startActivity(intent);
						}
					});
					
					repairItemView.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							if(!PermissionChecker.requirePermission(getActivity(), "OutDepotSaleOpenBtnSave"))
								return false;
							if(!PermissionChecker.requireTypedPermission(getActivity(), "OtherModifyOtherPersonBill", v.getTag(R.id.operatorId).toString()))
								return false;
							
							Intent intent = new Intent(getActivity(), OutDepotSaleAddActivity.class);
							intent.putExtra("outDepotSaleId", v.getTag(R.id.repairRegisterId).toString());
							startActivityForResult(intent, 0);
							return true;
						}
					});
					
				}
				
				// Wash entries are laid out like repairs but use the wash background and open the
				// wash car screens with a washCarId extra.
				for (int i = 0; i < washItemsMaps.size(); i++) {
					Map<String, Object> map=washItemsMaps.get(i);
					LinearLayout repairTimeItems=getRepairTimesView(map.get("minute").toString());					
					LinearLayout repairItemView=(LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_repairitem,null);
					repairItemView.setTag("washItem");
					repairItemView.setTag(R.id.repairRegisterId, map.get("washId").toString());
					repairItemView.setTag(R.id.operatorId, map.get("operatorId").toString());
					repairItemView.setBackgroundResource(R.drawable.bg_item_wash);
					
					
					TextView repairTime=(TextView)repairItemView.findViewById(R.id.repairTime);
					repairTime.setText(map.get("minute").toString());
					
					TextView plateno=(TextView)repairItemView.findViewById(R.id.plateno);
					plateno.setText(map.get("plateno").toString());
					
					TextView state=(TextView)repairItemView.findViewById(R.id.state);
					state.setText(map.get("state").toString() + " 金额："+ map.get("fee").toString());
					
					TextView content=(TextView)repairItemView.findViewById(R.id.content);
					content.setText(map.get("content").toString());
					
					repairTimeItems.addView(repairItemView);
					
					repairItemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!PermissionChecker.requirePermission(getActivity(), "WashCarOpenMenu"))
								return;
							
							Intent intent = new Intent(getActivity(), WashCarStaticActivity.class);
							intent.putExtra("washCarId", v.getTag(R.id.repairRegisterId).toString());
							startActivity(intent);
							
						}
					});
					
					repairItemView.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							if(!PermissionChecker.requirePermission(getActivity(), "WashCarOpenBtnSave"))
								return false;
							if(!PermissionChecker.requireTypedPermission(getActivity(), "OtherModifyOtherPersonBill", v.getTag(R.id.operatorId).toString()))
								return false;
							
							Intent intent = new Intent(getActivity(), WashCarAddActivity.class);
							intent.putExtra("washCarId", v.getTag(R.id.repairRegisterId).toString());
							startActivityForResult(intent, 0);
							
							return true;
						}
					});
				}
				} finally {
				lock.readLock().unlock();
				}
				
			}
			
			if (msg.obj.equals("getMonthRepairNumbers")) {
				Bundle bundle = msg.getData();
				JSONArray jsonArray = JSONArray.fromObject(bundle.getString("array"));
				
				// Only grid cells that currently exist as child views are updated. Each cell's tag
				// is compared with each returned "date", and the first match writes its "count"
				// into the tip; cells with no match keep their existing text.
				int count=calendarDays.getChildCount();
				for (int i = 0; i < count; i++) {
					RelativeLayout calendarday=(RelativeLayout)calendarDays.getChildAt(i);
					
					TextView tag = (TextView)calendarDays.getChildAt(i).findViewById(R.id.calendar_tip);
					for(int j=0;j<jsonArray.size();j++){
						if (jsonArray.getJSONObject(j).getString("date").equals(calendarday.getTag())) {
							tag.setText(jsonArray.getJSONObject(j).getString("count"));
							break;
						}
					}
				}
			}
		}
	};
	
	/**
	 * Every startActivityForResult call here uses request code 0. A result code of 0, the value of
	 * Activity.RESULT_CANCELED, with opResult "1" in the extras refreshes both the counts and the
	 * day's entries.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 0 && data != null ) {
			Bundle bundle = data.getExtras();
			String opResult = bundle.getString("opResult");
			if (opResult != null && opResult.equals("1") ) {				
				//刷新数据
				getMonthRepairNumber();
				getRepairItems();
			}		
		} 
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter is created here, before onCreateView, because getMonthDays calls
		// notifyDataSetChanged on it.
		super.onCreate(savedInstanceState);		
		calendarAdapter=new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new cell on every call without reusing convertView. The cell's tag
				// comes from the day map, and its background follows the current selection.
				RelativeLayout calendarDay=(RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.item_calendarday, null);
				calendarDay.setTag(maps.get(position).get("tag").toString());
				calendarDay.setBackgroundResource(getMonthDaysBg(calendarDay.getTag().toString()));
				
				TextView day=( TextView) calendarDay.findViewById(R.id.calendar_day);
				day.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(getActivity(), 30)));
				day.setGravity(Gravity.CENTER);
				
				day.setText(maps.get(position).get("day").toString());
				
				return calendarDay;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				return maps.size();
			}
		};
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// The views are looked up and the adapter attached before the first getMonthDays call,
		// which writes calendar_curDate and notifies the adapter.
		riChengView=inflater.inflate(R.layout.fragment_richeng, container, false);
		
		calendarDays=(GridView)riChengView.findViewById(R.id.calendar_day_layout);
		repairTimes=(TableLayout)riChengView.findViewById(R.id.repairtimes_layout);
		calendarTimesScroll=(ScrollView)riChengView.findViewById(R.id.calendartimes_scroll);
		
		calendar_curDate=(TextView)riChengView.findViewById(R.id.calendar_curDate);		
		calendarDays.setAdapter(calendarAdapter);
	    
		today=(TextView)riChengView.findViewById(R.id.today);
		today.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				curMonth=new Date();
				oldSelectDate=new Date();
				getMonthDays(0);
				getRepairTimes();
				getMonthRepairNumber();
				getRepairItems();
			}
		});
		
		add=(TextView)riChengView.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(), "RepairRegisterOpenBtnSave"))
					return;
				
				Intent intent = new Intent(getActivity(), RepairRegisterAddActivity.class);
				startActivityForResult(intent, 0);
				
			}
		});
		
		
		// The order matters: the grid is filled and the hour rows are built before the two
		// requests, so their handler messages find cells and hour rows to update.
		this.getMonthDays(0);
		getRepairTimes();
		getMonthRepairNumber();
		getRepairItems();
		
		// Only onFling acts; every other gesture callback returns false or does nothing.
		gestureDetector=new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
			
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {
				return false;
			}
			
			@Override
			public void onShowPress(MotionEvent arg0) {
				
			}
			
			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent arg0) {
				
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2, float arg3) {
				// A swipe from x=300 to x=200 travels 100 pixels leftward, which is over 50, so
				// the next month is shown; the opposite direction shows the previous month. Counts
				// are re-requested after any fling, even one under the threshold, while
				// oldSelectDate and the drawn entries stay as they were.
				if(e1.getX()-e2.getX()>FLIP_DISTANCE){
					getMonthDays(1);
				}
				else if(e2.getX()-e1.getX()>FLIP_DISTANCE){
					getMonthDays(-1);
				}
				
				//滑动后刷新当月的数量
				getMonthRepairNumber();
				
				return false;
			}
			
			@Override
			public boolean onDown(MotionEvent arg0) {
				return false;
			}
		});
		
		// Touches go to the gesture detector, and returning false lets the GridView still handle
		// them, so item clicks keep working.
		calendarDays.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		// Moves the selection. The old cell is found by its formatted-date tag, and only if it is
		// currently shown. The clicked cell's tag is then parsed as the new selection, and that
		// day's entries are fetched.
		calendarDays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RelativeLayout day=( RelativeLayout)view ;
				
			    RelativeLayout oldDay= (RelativeLayout) calendarDays.findViewWithTag(CommonUtils.formatDate(oldSelectDate)) ;
			    if(oldDay!=null)
			    	oldDay.setBackgroundResource(R.drawable.common_calendartip);
			    
			    // If the tag fails to parse, the exception is swallowed and oldSelectDate keeps
			    // its previous value, yet the clicked cell is still highlighted and entries are
			    // re-requested.
			    try {
					oldSelectDate=DateUtil.parse(day.getTag().toString(),"yyyy-MM-dd");
				} catch (Exception e) {
				}
			    
				day.setBackgroundResource(R.drawable.common_calendartip_select);
				
				getRepairItems();
			}
		});
		
		
		// The timeline scroll area gets the screen height minus 308dp. For example, a 1920 px
		// screen at density 3 loses 924 px, which leaves 996 px.
		int height=CommonUtils.getScreenSizeWithFallback(getActivity()).y-CommonUtils.dpToPx(getActivity(), 308.0F);		
		calendarTimesScroll.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		
		return riChengView;
	}
	
	
}
