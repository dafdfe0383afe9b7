/*
 * Builds a home screen from three parts: a swipeable two-image banner with page dots, a
 * four-column grid of function tiles filtered through PermissionChecker, and three reminder
 * counters fetched from the server. onCreateView does all construction in order. It measures the
 * reminder row, sizes the banner from the first drawable's aspect ratio, adds tiles through
 * addFunItem, pads the last row with addFunItem_empty, then sizes the table from the final tile
 * count. Each tile and reminder click rechecks a permission before starting an activity. initInfo
 * posts a request whose callback forwards the reply to handler, which writes the reminder
 * TextViews, so those views must be found before initInfo runs.
 */
package com.ralralia.activity;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.SessionPrefs;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import net.sf.json.JSONObject;

public class MainOneFragment extends Fragment {
	View mainOneView;
	
	/**
	 * Banner drawables. The first one fixes the banner's aspect ratio. getView passes each
	 * position to changeBannerDot, so this array must not be longer than bannerDot.
	 */
	int[] bannerImg = {R.drawable.c_bg1, R.drawable.c_bg3};
	/**
	 * Row that addFunItem is currently filling. It is replaced whenever a new row starts, and
	 * addFunItem_empty pads whatever row it holds last.
	 */
	TableRow funItemRow;
	/**
	 * Tiles placed so far, padding included. It drives row breaks, dividers and the table height,
	 * and onCreateView resets it to zero before adding tiles.
	 */
	int funItemNumber ;
	/**
	 * These three are assigned in onCreateView and written by handler from the server reply.
	 */
	TextView remindDepot;
	TextView remindInsure;
	TextView remindMaintain;
	/**
	 * Receives every touch on the flipper through the flipper's touch listener and reports flings
	 * to onFling.
	 */
	GestureDetector gestureDetector;
	/**
	 * Minimum horizontal travel, in pixels, between the down and up events of a fling for the
	 * banner to switch.
	 */
	final int FLIP_DISTANCE = 50;
	AdapterViewFlipper flipper;
	/**
	 * One dot per banner image; index 0 and index 1 match the positions in bannerImg.
	 */
	Button[] bannerDot = new Button[2];
	
	
	/**
	 * Appends itemView to the grid if it passes the role and permission gates. A skipped tile
	 * leaves no gap, because funItemNumber only counts tiles that are placed.
	 */
	public void addFunItem(String permissionName, String roleName, Activity activity,TableLayout funItemTable,LinearLayout itemView){
		// The role gate applies only when roleName is non-null; in onCreateView only the "funcOne"
		// tile passes a role.
		if(roleName != null && !PermissionChecker.hasRolePermission(activity, roleName)){
			return;
		}
		// The permission gate applies only when the first saved credential is non-empty. When that
		// credential is empty, the tile is added without checking permissionName.
		if(!PermissionChecker.hasPermission(getActivity(), permissionName) && !SessionPrefs.getSavedCredentials(activity)[0].equals("")){
			//如果没有某个权限，跳过
			return;
		}
		// The count is incremented before the row test, so numbering is 1-based and tiles 1, 5, 9
		// and so on each open a new TableRow.
		funItemNumber++;
		if(funItemNumber % 4 == 1){
			TableRow row = new TableRow(activity); 
			funItemTable.addView(row); 
			funItemRow = row; 
		}
			
		// Each tile except the fourth in its row is followed by a divider. For example, tiles 5, 6
		// and 7 get one and tile 8 does not.
		funItemRow.addView(itemView);
		if(funItemNumber%4 != 0){
			funItemRow.addView(UiHelper.createTableDivider(getActivity(), false));
		}
	}
	
	
	/**
	 * Fills the last partial row with blank tabs (no icon, null text) so it has four cells. A
	 * count that is a multiple of four, zero included, adds nothing.
	 */
	public void addFunItem_empty(Activity activity,int itemWidth){
		int fulItemRowMod = funItemNumber % 4;
		if(fulItemRowMod >0){
			// Example: with 6 tiles, mod is 2 and two blanks are added. After the first the count
			// is 7 and a divider follows; after the second it is 8 and no divider follows.
			for(int i = 0;i < 4 - fulItemRowMod;i++){
				LinearLayout itemView = UiHelper.createIconTab(activity, itemWidth,0,null);
				funItemRow.addView(itemView);
				funItemNumber++;
				if(funItemNumber%4 != 0){
					funItemRow.addView(UiHelper.createTableDivider(getActivity(), false));
				}
			}
		}
	}
	
	
	/**
	 * Resets every dot to the normal drawable, then highlights one; currentDot must be 0 or 1 to
	 * index bannerDot.
	 */
	public void changeBannerDot(int currentDot){
		
		for(Button dot:bannerDot){
			dot.setBackgroundResource(R.drawable.dot_nomal);
		}
		bannerDot[currentDot].setBackgroundResource(R.drawable.dot);
	}
	
	
	/**
	 * Created when the fragment is constructed, so the no-argument Handler binds to that thread's
	 * looper. View updates from the network callback therefore run there instead of inside the
	 * callback.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// Messages are told apart by the tag string in msg.obj; "ajaxGetBroadInfo" is the only
			// tag sent, by initInfo.
			if(msg.obj.equals("ajaxGetBroadInfo")){
				// The reply arrives as a JSON string in the bundle and is parsed again here; each
				// counter is copied to its TextView as text.
				JSONObject value = JSONObject.fromObject(msg.getData().getString("info"));
				remindDepot.setText(value.getString("depotAlarm"));
				remindMaintain.setText(value.getString("remindMaintainCount"));
				remindInsure.setText(value.getString("remindInsureCount"));
			}
			
		}
	};
	
	/**
	 * Requests the reminder counts only when the user holds both CarInfoMenu and DepotDataMenu,
	 * the same keys the reminder click handlers require. Otherwise the counters keep their layout
	 * text.
	 */
	public void initInfo(){
		if(PermissionChecker.hasPermission(getActivity(),"CarInfoMenu") && PermissionChecker.hasPermission(getActivity(), "DepotDataMenu")){

			AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetBroadInfo",new ObserverCallBack(){
				@Override
				public void back(String result) {
					JSONObject json = JSONObject.fromObject(result);
					// Only a reply whose "key" is "1" updates the screen; any other reply is
					// dropped.
					if(json.getString("key").equals("1")){
						JSONObject value =json.getJSONObject("value");
						// The "value" object is serialized into a Bundle and tagged so that
						// handleMessage can recognize and parse it.
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("info", value.toString());
						msg.setData(b);
						msg.obj = "ajaxGetBroadInfo";
						handler.sendMessage(msg);
					}
				}
	        },null);
		}
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container.
		mainOneView = inflater.inflate(R.layout.activity_main_one, container, false);
		bannerDot[0] = (Button)mainOneView.findViewById(R.id.btn_dot0);
		bannerDot[1] = (Button)mainOneView.findViewById(R.id.btn_dot1);
		
		final TableRow remindInfoTab = (TableRow)mainOneView.findViewById(R.id.remindInfoTab);
		// Measuring with UNSPECIFIED gives the reminder row's natural height before any layout
		// pass; that height is added into the table height below.
		remindInfoTab.measure(View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  
                        View.MeasureSpec.UNSPECIFIED));
		final int infoTabHeight = remindInfoTab.getMeasuredHeight();
		
		
		Drawable bannerImgResource = getResources().getDrawable(bannerImg[0]);
		Point screenPix = CommonUtils.getRealScreenSize(getActivity());
		int bannerWidth = screenPix.x;
		// The banner height scales the first drawable's intrinsic height to the screen width.
		// Multiplying before dividing keeps integer precision: a 720x300 image on a 1080-pixel
		// screen gives 1080*300/720 = 450.
		final int bannerHeight = bannerWidth * bannerImgResource.getIntrinsicHeight()/bannerImgResource.getIntrinsicWidth();
		
		//设置界面各个功能模块 start
		TableLayout funItemTable = (TableLayout)mainOneView.findViewById(R.id.funItemTable);
		// Four tiles share the screen width, so each is a quarter of it; for example, 1080/4 = 270
		// pixels.
		final int funItemWidth = screenPix.x/4;
		LinearLayout carRepair = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.addcar,"维修开单");
		LinearLayout washCarAdd = UiHelper.createIconTab(getActivity(), funItemWidth, R.drawable.addcar, "洗车开单");
		LinearLayout carSaleAdd = UiHelper.createIconTab(getActivity(), funItemWidth, R.drawable.addcar, "销售开单");
		LinearLayout carCheck = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.addcar,"车检开单");
		LinearLayout repairOrder = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.repairorder,"维修单据");
		LinearLayout washOrder = UiHelper.createIconTab(getActivity(), funItemWidth, R.drawable.repairorder, "洗车单据");
		LinearLayout carSaleOrder = UiHelper.createIconTab(getActivity(), funItemWidth, R.drawable.repairorder, "销售单据");
		LinearLayout carCheckOrder = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.repairorder,"车检单据");
		LinearLayout carBuyAdd = UiHelper.createIconTab(getActivity(), funItemWidth, R.drawable.addcar, "采购进货");
		LinearLayout carCheckDepotAdd = UiHelper.createIconTab(getActivity(), funItemWidth, R.drawable.addcar, "盘点开单");
		LinearLayout customer = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.customer,"客户信息");
		LinearLayout carInfo = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.carinfo,"车辆信息");
		LinearLayout carBuyOrder = UiHelper.createIconTab(getActivity(), funItemWidth, R.drawable.repairorder, "采购单据");
		LinearLayout carCheckDepotOrder = UiHelper.createIconTab(getActivity(), funItemWidth, R.drawable.repairorder, "盘点单据");
		LinearLayout memberCard = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.membercard,"会员卡");
		LinearLayout carReserve = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.carreserve,"预约");
		LinearLayout carServerItem = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.serveritem,"服务项目");
		LinearLayout carPartInfo = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.partinfo,"零配件");
		LinearLayout depotInfo = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.depotinfo,"库房数据");
		LinearLayout weiCoupon = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.depotinfo,"优惠券");
		LinearLayout newCustomerInfo = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.customer,"新客回访");
		LinearLayout customerPartner = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.customer,"车主推广");
		LinearLayout otherGainPay = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.customer,"营业外收支");
		LinearLayout examCarOrder = UiHelper.createIconTab(getActivity(), funItemWidth,R.drawable.repairorder,"查车单");
		
		TableRow  funItemRow = new TableRow(getActivity()); 
		// The count must restart at zero whenever the view is rebuilt, because the row break and
		// divider tests in addFunItem depend on it.
		funItemNumber = 0;

		// The order of these calls is the grid order. Twenty-four tiles can appear, in rows of
		// four, minus any that fail their gate.
		addFunItem("RepairRegisterOpenMenu",null, getActivity(), funItemTable, carRepair);
		addFunItem("WashCarOpenMenu",null, getActivity(), funItemTable,washCarAdd);
		addFunItem("OutDepotSaleOpenMenu",null, getActivity(), funItemTable,carSaleAdd);
		addFunItem("RepairCheckMenu",null, getActivity(), funItemTable, carCheck);
		
		addFunItem("RepairRegisterOpenMenu",null, getActivity(), funItemTable,repairOrder);
		addFunItem("WashCarOpenMenu",null, getActivity(), funItemTable,washOrder);
		addFunItem("OutDepotSaleOpenMenu",null, getActivity(), funItemTable,carSaleOrder);
		addFunItem("RepairCheckMenu",null, getActivity(), funItemTable,carCheckOrder);

		addFunItem("InDepotBuyOpenMenu",null, getActivity(), funItemTable,carBuyAdd);
		addFunItem("CheckDepotOpenMenu",null, getActivity(), funItemTable,carCheckDepotAdd);
		addFunItem("CustomerInfoMenu",null, getActivity(), funItemTable,customer);
		addFunItem("CarInfoMenu",null, getActivity(), funItemTable,carInfo);

		addFunItem("InDepotBuyBillMenu",null, getActivity(), funItemTable,carBuyOrder);
		addFunItem("CheckDepotBillMenu",null, getActivity(), funItemTable,carCheckDepotOrder);
		addFunItem("ClubCardMenu",null, getActivity(), funItemTable,memberCard);
		addFunItem("ReservationMenu",null, getActivity(), funItemTable,carReserve);

		addFunItem("BasicDataServerItemItem",null, getActivity(), funItemTable,carServerItem);
		addFunItem("BasicDataPartInfoItem",null, getActivity(), funItemTable,carPartInfo);
		addFunItem("DepotDataMenu",null, getActivity(), funItemTable,depotInfo);
		addFunItem("WeiXinMenu",null, getActivity(), funItemTable,weiCoupon);

		addFunItem("NewCustomerInfoMenu",null, getActivity(), funItemTable,newCustomerInfo);
		addFunItem("YunMgr","funcOne", getActivity(), funItemTable,customerPartner);
		addFunItem("OtherGainPayMenu",null, getActivity(), funItemTable,otherGainPay);
		addFunItem("ExamCarMgr",null, getActivity(), funItemTable,examCarOrder);
		// Padding runs after every tile has been added, so only the final row is filled out.
		addFunItem_empty(getActivity(),funItemWidth);
		
		
 		// Height is rows times tile width, which treats tiles as square, plus 110dp and the
 		// reminder row. After padding the count is a multiple of four, so for example 18 placed
 		// tiles become 20, giving 5 rows: 5*270 = 1350 pixels plus the rest.
 		LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(funItemWidth)*((funItemNumber%4 != 0 )?(funItemNumber/4 + 1):(funItemNumber/4)) + CommonUtils.dpToPx(getActivity(), 110f) + infoTabHeight);
		
		funItemTable.setLayoutParams(params);
		//设置界面各个功能模块 end
		
		
		//设置提醒信息 start
		remindDepot = (TextView)mainOneView.findViewById(R.id.remindDepot);
		remindMaintain = (TextView)mainOneView.findViewById(R.id.remindMaintain);
		remindInsure = (TextView)mainOneView.findViewById(R.id.remindInsure);
		final LinearLayout remindMaintainItem = (LinearLayout)mainOneView.findViewById(R.id.remindMaintainItem);
		final LinearLayout remindInsureItem = (LinearLayout)mainOneView.findViewById(R.id.remindInsureItem);
		
		final LinearLayout remindDepotItem = (LinearLayout)mainOneView.findViewById(R.id.remindDepotItem);
		
		// Each reminder item rechecks its permission at click time, matching the keys that
		// initInfo requires before it fetches the counts.
		remindMaintainItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When requirePermission returns false, the click stops here and no activity
				// starts. Every tile handler below follows the same pattern.
				if(!PermissionChecker.requirePermission(getActivity(),"CarInfoMenu")){
					return;
				}
				//跳转到保养提醒的页面
				Intent intent  = new Intent(getActivity(), RemindMaintainActivity.class);
				startActivity(intent);
			}
		});
		
		remindInsureItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"CarInfoMenu")){
					return;
				}
				Intent intent  = new Intent(getActivity(), RemindInsureActivity.class);
				startActivity(intent);
			}
		});
		
		
		remindDepotItem.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"DepotDataMenu")){
					return;
				}
				Intent intent  = new Intent(getActivity(), RemindDepotActivity.class);
				startActivity(intent);
			}
		});
		//设置提醒信息  end
		
		//点击功能模块的事件处理程序  start
		
		
		//维修开单
		carRepair.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"RepairRegisterOpenMenu")){
					return;
				}
				Intent repairIntent = new Intent(getActivity(), RepairRegisterAddActivity.class);
				startActivity(repairIntent);
			}
			
		});
		
		
		
		//洗车开单
		washCarAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"WashCarOpenMenu")){
					return;
				}
				Intent washIntent = new Intent(getActivity(), WashCarAddActivity.class);
				startActivity(washIntent);
				
			}
		});
		
		
		//销售开单
		carSaleAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"OutDepotSaleOpenMenu")){
					return;
				}
				Intent saleIntent = new Intent(getActivity(), OutDepotSaleAddActivity.class);
				startActivity(saleIntent);
			}
		});
		
		
		//车检开单
		carCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"RepairCheckMenu")){
					return;
				}
				Intent checkIntent = new Intent(getActivity(), RepairCarCheckActivity.class);
				// Unlike the other tiles, this one starts its activity for a result, with request
				// code 0; the result goes to this fragment's onActivityResult.
				startActivityForResult(checkIntent, 0);
				
			}
		});
		
		
		//维修单据
		repairOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The order list uses the same permission key as the matching "open" tile, just as
				// the addFunItem call for it does.
				if(!PermissionChecker.requirePermission(getActivity(),"RepairRegisterOpenMenu")){
					return;
				}
				Intent repairOrderIntent = new Intent(getActivity(), RepairRegisterListActivity.class);
				startActivity(repairOrderIntent);
				
			}
		});
		
		
		//洗车单据
		washOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"WashCarOpenMenu")){
					return;
				}
				Intent washOrderItent = new Intent(getActivity(), WashCarListActivity.class);
				startActivity(washOrderItent);
				
			}
		});
		
		
		//销售单据
		carSaleOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"OutDepotSaleOpenMenu")){
					return;
				}
				Intent saleOrderIntent = new Intent(getActivity(), OutDepotSaleListActivity.class);
				startActivity(saleOrderIntent);
				
			}
		});
		
		//车检单据
		carCheckOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"RepairCheckMenu")){
					return;
				}
				Intent carCheckOrderIntent = new Intent(getActivity(), CarCheckListActivity.class);
				startActivity(carCheckOrderIntent);
				
			}
		});
		
		
		//采购进货
		carBuyAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"InDepotBuyOpenMenu")){
					return;
				}
				Intent carBuyAddIntent = new Intent(getActivity(), InDepotBuyAddActivity.class);
				startActivity(carBuyAddIntent);
				
			}
		});
		
		//采购单据
		carBuyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"InDepotBuyBillMenu")){
					return;
				}
				Intent carBuyOrderIntent = new Intent(getActivity(), InDepotBuyListActivity.class);
				startActivity(carBuyOrderIntent);
				
			}
		});
		
		//盘点单据
		carCheckDepotOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"CheckDepotBillMenu")){
					return;
				}
				Intent carCheckDepotOrderIntent = new Intent(getActivity(), CheckDepotListActivity.class);
				startActivity(carCheckDepotOrderIntent);
				
			}
		});
		
		//盘点开单
		carCheckDepotAdd.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"CheckDepotOpenMenu")){
					return;
				}
				Intent carCheckDepotAddIntent = new Intent(getActivity(), CheckDepotAddActivity.class);
				startActivity(carCheckDepotAddIntent);
						
			}
		});
		
		
		//客户信息
		customer.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"CustomerInfoMenu")){
					return;
				}
				Intent customerIntent = new Intent(getActivity(), CustomerListActivity.class);
				startActivity(customerIntent);
						
			}
		});
		
		
		//车辆信息
		carInfo.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"CarInfoMenu")){
					return;
				}
				Intent carInfoIntent = new Intent(getActivity(), CarInfoListActivity.class);
				startActivity(carInfoIntent);
						
			}
		});
		
		
		//会员卡
		memberCard.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"ClubCardMenu")){
					return;
				}
				Intent clubCardIntent = new Intent(getActivity(), ClubCardListActivity.class);
				startActivity(clubCardIntent);
						
			}
		});	
		
		//预约
		carReserve.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"ReservationMenu")){
					return;
				}
				Intent reserveIntent = new Intent(getActivity(), ReservationListActivity.class);
				startActivity(reserveIntent);
						
			}
		});
		
	
		
		//服务项目
		carServerItem.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"BasicDataServerItemItem")){
					return;
				}
				Intent carinfoIntent = new Intent(getActivity(), ServerItemListActivity.class);
				startActivity(carinfoIntent);
						
			}
		});
		
		
		//零配件
		carPartInfo.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"BasicDataPartInfoItem")){
					return;
				}
				Intent partInfoIntent = new Intent(getActivity(), PartInfoListActivity.class);
				startActivity(partInfoIntent);
						
			}
		});
		
		
		//库房数据
		depotInfo.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"DepotDataMenu")){
					return;
				}
				Intent depotInfoIntent = new Intent(getActivity(), DepotPartInfoActivity.class);
				startActivity(depotInfoIntent);
						
			}
		});
		
		
		//优惠券
		weiCoupon.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"WeiXinMenu")){
					return;
				}
				Intent weiIntent = new Intent(getActivity(), WeiCouponActivity.class);
				startActivity(weiIntent);
						
			}
		});
		
		
		//新客人回访
		newCustomerInfo.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"NewCustomerInfoMenu")){
					return;
				}
				Intent newcustomerIntent = new Intent(getActivity(), NewCustomerListActivity.class);
				startActivity(newcustomerIntent);
						
			}
		});
		
		
		//车主推广
		customerPartner.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// Requires both the role and the permission, mirroring the two gates that
				// addFunItem applied to this tile.
				if(!PermissionChecker.requireRolePermission(getActivity(), "funcOne")){
					return;
				}
				if(!PermissionChecker.requirePermission(getActivity(),"YunMgr")){
					return;
				}
				Intent customerPartnerIntent = new Intent(getActivity(), CustomerPartnerListActivity.class);
				startActivity(customerPartnerIntent);
						
			}
		});
		
		
		
		//营业外收支
		otherGainPay.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"OtherGainPayMenu")){
					return;
				}
				Intent otherGainPayIntent = new Intent(getActivity(), OtherGainPayListActivity.class);
				startActivity(otherGainPayIntent);
						
			}
		});
		
		
		//查车单
		examCarOrder.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(!PermissionChecker.requirePermission(getActivity(),"ExamCarMgr")){
					return;
				}
				Intent examCarOrderIntent = new Intent(getActivity(), ExamCarListActivity.class);
				startActivity(examCarOrderIntent);
						
			}
		});



		//点击功能模块的事件处理程序  end
		
		
		//-------------------------设置banner的左右滑动的效果---------------------------------------------
		
		//向左滑动
		final ObjectAnimator nextInAnimator = new ObjectAnimator();
		// Slide-in for "next": x goes from the screen width to 0. This animator is built directly,
		// while the other three start from R.animator.propertyvalues before their values are
		// replaced. No target is set; the flipper applies each animator to the view it is
		// switching.
		nextInAnimator.setValues(PropertyValuesHolder.ofFloat("x", screenPix.x , 0));
		
		final ObjectAnimator nextOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.propertyvalues);
		// The outgoing view slides from 0 to minus the screen width, so the two views move left
		// together.
		nextOutAnimator.setValues(PropertyValuesHolder.ofFloat("x", 0 ,-screenPix.x));

		//向右滑动
		final ObjectAnimator prevInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.propertyvalues);
		// The mirror pair for "previous": the incoming view comes from the left edge and the
		// outgoing view leaves to the right.
		prevInAnimator.setValues(PropertyValuesHolder.ofFloat("x", -screenPix.x , 0));
		
		final  ObjectAnimator prevOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.propertyvalues);
		prevOutAnimator.setValues(PropertyValuesHolder.ofFloat("x", 0 , screenPix.x));

		
		// Only onFling acts; the other callbacks do nothing. Their return values do not matter,
		// because the touch listener ignores what the detector returns.
		gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
					
			public boolean onDown(MotionEvent e) {
				return false;
			}
			
			public void onShowPress(MotionEvent e) {
				
			}
			
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
			
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {

				return false;
			}
			
			public void onLongPress(MotionEvent e) {
				
			}
			
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
				// Example: a down event at x=400 and an up event at x=300 differ by 100, which is
				// more than 50, so the banner advances. Travel of 50 pixels or less in either
				// direction changes nothing.
				if(e1.getX() - e2.getX() > FLIP_DISTANCE){
					flipper.setInAnimation(nextInAnimator);
					flipper.setOutAnimation(nextOutAnimator);
					flipper.showNext();
				}else if(e2.getX() - e1.getX() > FLIP_DISTANCE){
					flipper.setInAnimation(prevInAnimator);
					flipper.setOutAnimation(prevOutAnimator);
					flipper.showPrevious();
					// The "next" animators are restored right after showPrevious, so auto-started
					// flips and later swipes slide leftward again.
					flipper.setInAnimation(nextInAnimator);
					flipper.setOutAnimation(nextOutAnimator);
				}
				return false;
			}
		});
		
		flipper= (AdapterViewFlipper)mainOneView.findViewById(R.id.viewFlipper);
		// RelativeLayout params match the flipper's parent type, and the height is the
		// aspect-correct banner height computed above.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,bannerHeight);
		flipper.setLayoutParams(imgParams);
		
		
		BaseAdapter adapter = new BaseAdapter(){

			// The item count comes from bannerImg, so adding an image also needs a matching dot in
			// bannerDot.
			public int getCount() {
				return bannerImg.length;
			}

			public Object getItem(int position) {
				return (Object)position;
			}


			public long getItemId(int position) {
				return (long)position;
			}

			@SuppressWarnings("deprecation")
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh ImageView is built on every call, and its image fills the flipper scaled
				// with FIT_CENTER.
				ImageView img = new ImageView(getActivity());
				img.setImageResource(bannerImg[position]);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT,  
				        android.widget.RelativeLayout.LayoutParams.FILL_PARENT));
				// The dots are updated when the adapter builds a view for a position, so they
				// follow whichever image was built most recently.
				changeBannerDot(position);
				return img;
			}

		};
		
		flipper.setInAnimation(nextInAnimator);
		flipper.setOutAnimation(nextOutAnimator);
		// The first image appears without the slide-in animation.
		flipper.setAnimateFirstView(false);
		// The adapter is set after the animators, so the first switch already uses the leftward
		// pair.
		flipper.setAdapter(adapter);
		//手指滑动时执行gestureDetector事件
		flipper.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning true consumes every event. The flipper does not handle the touches
				// itself, and the detector receives the down event it needs to recognize a later
				// fling.
				return true;
			}
		});
		
		// With auto start, the flipper begins cycling through the banners by itself once it is
		// attached to a window.
		flipper.setAutoStart(true);
		/**********************************
		 *   设置信息板块的动态获取
		 **********************************/
		initInfo();
		
		// Tiles, listeners and the banner are all in place before the view is returned; the
		// reminder counts fill in later, when the request completes.
		return mainOneView;
	}
	
	
	/**
	 * Runs each time the fragment resumes, so the stored height is refreshed after every return to
	 * this screen.
	 */
	public void onResume() {
		super.onResume();
		final TableLayout funItemTable = (TableLayout)mainOneView.findViewById(R.id.funItemTable);
		// The runnable is posted to the table instead of run directly, so it executes later on the
		// UI thread, after layout, when getHeight reports a laid-out size instead of zero.
		funItemTable.post(new Runnable() {
			
			@Override
			public void run() {
				// Stores the height of the activity content view's first child in the static
				// CommonUtils.fallbackHeight, which other code can read.
				CommonUtils.fallbackHeight = ((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).getHeight();
			}
		});
	}
}
