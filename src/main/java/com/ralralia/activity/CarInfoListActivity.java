/*
 * Shows a paged list of cars from the server, with free-text search, a customer-type filter, add
 * menus and a view/edit popup on each row. ajaxQueryCustomer posts the page number, search text
 * and customer type. Its callback builds the rows and passes the paging figures to the handler,
 * which updates the footer and refreshes the adapter. Typing, the filter dialog, the prev/next
 * footer links and a reported successful add or edit all rerun the query, and a sequence counter
 * lets only the newest response through. The current and total page live in a "cur~total" tag on
 * the page label, which the paging links read back.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralralia.util.LoadingDialog;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CarInfoListActivity extends BaseActivity{
	
	ListView carInfoList;
	TextView navShowPrev,navShowNext,navShowCurPage,navShowTotalRecord;
	
	private String searchStr="";
	/**
	 * Raised by every request; a callback whose captured number no longer matches was overtaken by
	 * a newer request and is dropped.
	 */
	private volatile int querySeq=0;
	BaseAdapter carInfoAdapter;
	/**
	 * Backing rows for the adapter, one map per car; while empty the adapter shows a single "no
	 * data" row instead.
	 */
	List<Map<String, Object>> carInfoListMap=new ArrayList<Map<String,Object>>();
	/**
	 * Holds the most recently opened row menu; the menu's buttons dismiss whatever popup this
	 * field holds when clicked.
	 */
	PopupWindow popupWindow;
	private PopupWindow addPopupWindow;  //新建
	EditText searchEdit;
	LinearLayout footNavCon;
	
	/**
	 * Request code for the edit screen; the add screens use 0, and onActivityResult accepts both.
	 */
	int CAR_EDIT=2; // 编辑车辆
	
	/**
	 * Two message kinds arrive, told apart by the string in obj: "ajaxQueryCarInfo" after a page
	 * has loaded, and "searchBtnClick" carrying the chosen filter.
	 */
	private Handler handler=new Handler() //处理子线程发送过来消息
	{		  
		public void handleMessage(android.os.Message msg)
		{
			if(msg.obj.equals("ajaxQueryCarInfo")) // 获取车辆列表
			{
				Bundle b=msg.getData();
				navShowCurPage.setText("当前第"+b.getString("curPage")+"/"+b.getString("totalPage")+"页");
				// Stored as "cur~total", e.g. "3~5", so the paging links can parse both numbers
				// without reading the label text.
				navShowCurPage.setTag(b.getString("curPage")+"~"+b.getString("totalPage"));
				navShowTotalRecord.setText("共"+b.getString("totalRecord")+"条");
				carInfoAdapter.notifyDataSetChanged();
				LoadingDialog.hideDialog(CarInfoListActivity.this);
			}
			
			if(msg.obj.equals("searchBtnClick")) // 获取高级查询的条件后进行查询
			{
				Bundle b=msg.getData();
				// A missing key becomes ""; a new filter always restarts at page 1.
				customerType=b.getString("customerType","");
				ajaxQueryCustomer(1);
			}
		}  
	};
	
	/**
	 * Null until a filter is applied, so the first requests send a null customerType.
	 */
	String customerType;
	
	
	/**
	 * Shows the loading dialog and posts one page request; the dialog is hidden only when the
	 * handler receives the reply message.
	 */
	public void ajaxQueryCustomer(int curPageNo) // 获取车辆列表
	{
		LoadingDialog.showDialog(CarInfoListActivity.this, "加载中...");
		Map<String,String> jdc=new HashMap<String, String>();
		jdc.put("curPage", curPageNo+"");
		jdc.put("searchStr", ""+searchStr);
		jdc.put("customerType", customerType);
		
		// Captured per request; e.g. typing "a" then "b" fires seq 1 and 2, and a late reply for 1
		// is ignored.
		final int seq=++querySeq;
		AnsynHttpRequest.requestByPost(CarInfoListActivity.this, "androidCommon_ajaxGetCarInfos",new ObserverCallBack() {
			@Override
			public void back(String result) {
				// A dropped reply leaves the loading dialog up, but the newer request's reply
				// hides it.
				if(seq!=querySeq){
					return;
				}
				JSONObject returnObj=JSONObject.fromObject(result);
				if(returnObj!=null)
				{
					// Expects a "value" object holding "array" plus "totalRecord", "curPage" and
					// "totalPage".
					JSONObject valueObj=returnObj.getJSONObject("value");
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String, Object>> rows=new ArrayList<Map<String,Object>>();
					JSONArray jsonArray=valueObj.getJSONArray("array");
					for (int i = 0; i < jsonArray.size(); i++) {
						// getView and the row menu call toString on these values, so each row is
						// expected to carry all eight keys.
						Map<String, Object> b=new HashMap<String, Object>();
						b.put("plateNo",jsonArray.getJSONObject(i).get("plateNo"));
						b.put("carModel",jsonArray.getJSONObject(i).get("carModel"));
						b.put("customerName",jsonArray.getJSONObject(i).get("customerName"));
						b.put("telephone",jsonArray.getJSONObject(i).get("telephone"));
						b.put("clubCardNo",jsonArray.getJSONObject(i).get("clubCardNo"));
						b.put("fullInfo",jsonArray.getJSONObject(i).get("fullInfo"));
						b.put("comeGoLeft",jsonArray.getJSONObject(i).get("comeGoLeft"));
						b.put("id",jsonArray.getJSONObject(i).get("id"));
						
						rows.add(b);
					}
					UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);
					
					//通知主线程更新界面
					Message msg=new Message();
					msg.obj="ajaxQueryCarInfo";
					Bundle b=new Bundle();
					b.putString("totalRecord",""+valueObj.getString("totalRecord") );
					b.putString("curPage",""+valueObj.getString("curPage") );
					b.putString("totalPage",""+valueObj.getString("totalPage") );
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		}, jdc);
		
	}
	
	//设置返回_结果处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the add screens (code 0) and the edit screen (CAR_EDIT) are handled here.
		if(requestCode==0||requestCode==CAR_EDIT){
			// Only result code 0 with an intent counts; a missing intent is ignored.
			if(resultCode==0 && data!=null){
				
				String tipStr=data.getExtras().getString("opResult");
				
				// 如果保存成功的话
				if(tipStr!=null&&tipStr.equals("1")){
					ajaxQueryCustomer(1);
				}
			}
		}	
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_customerlist);
		
		LinearLayout headCon=(LinearLayout)findViewById(R.id.headCon); //头部布局
		LinearLayout headLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_header_panel, null);
		// Header height is 50 sp converted to pixels; the list height below reserves room for it.
		headCon.addView(headLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(this, 50)));

		ImageView backIcon=(ImageView)headLayout.findViewById(R.id.headPanelBack);
		backIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {finish();
			}
		});
		
		final ImageView addButton=(ImageView)headLayout.findViewById(R.id.headPanelRight); 
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Button btnAdd1=new Button(getApplicationContext());
				btnAdd1.setText("新增车辆");
				Button btnAdd3=new Button(getApplicationContext());
				btnAdd3.setText("新增客户和车辆");
				// Kept in a field so the two buttons' handlers can dismiss this menu.
				addPopupWindow=UiHelper.showAnchoredButtonMenu(addButton, 50, CarInfoListActivity.this, getApplicationContext(), btnAdd1,btnAdd3);
				
				btnAdd1.setOnClickListener(new View.OnClickListener() { // 新增车辆
					public void onClick(View v) {
						addPopupWindow.dismiss();
						Intent i=new Intent(CarInfoListActivity.this, CarInfoAddActivity.class);
						// Both add entries use request code 0, so either one reloads the list on
						// success.
						startActivityForResult(i, 0);
					}
				});				
				btnAdd3.setOnClickListener(new View.OnClickListener() { // 新增客户车辆
					public void onClick(View v) {
						addPopupWindow.dismiss();
						Intent i3=new Intent(CarInfoListActivity.this, CustomerAndCarAddActivity.class);
						startActivityForResult(i3, 0);
					}
				});	
			}
		});		

		ImageView searchIcon=(ImageView)headLayout.findViewById(R.id.headPanelSearch); //高级查找按钮
		searchIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String,String> sendM=new LinkedHashMap<String, String>();
				// Passes the current filter, "" when unset. The handler handed over is the one
				// whose searchBtnClick branch stores customerType and reruns the query.
				sendM.put("customerType", CheckUtils.nullToEmpty(customerType));
				UiHelper.showCenteredDialog(new CustomerInfoSearchActivity(handler, CarInfoListActivity.this, CarInfoListActivity.this, sendM));
			}
		});
		
		footNavCon=(LinearLayout)findViewById(R.id.footNavCon);
		LinearLayout footNavLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_footcar_panel, null);
		footNavCon.addView(footNavLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(this, 50)));
		
		carInfoList=(ListView)findViewById(R.id.customerList); // ListView容器
		
		navShowPrev=(TextView)footNavLayout.findViewById(R.id.customerNavShowPrev); //底部（上一页～下一页）
		navShowNext=(TextView)footNavLayout.findViewById(R.id.customerNavShowNext);
		navShowCurPage=(TextView)footNavLayout.findViewById(R.id.customerNavShowCurPage); 
		navShowTotalRecord=(TextView)footNavLayout.findViewById(R.id.customerNavShowTotalRecord); 
		
		Point point = CommonUtils.getScreenSizeWithFallback(CarInfoListActivity.this);  // 屏幕尺寸
		// Screen height less 100 sp for the header and footer; e.g. a 1920-pixel screen where 100
		// sp converts to 300 pixels gives a 1620-pixel list.
		int maxFootHeight= point.y-CommonUtils.spToPx(this, 100);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, maxFootHeight);
		params.addRule(RelativeLayout.BELOW, R.id.headCon);
		carInfoList.setLayoutParams(params);

		searchEdit=(EditText)headLayout.findViewById(R.id.searchEdit); //搜索输入框
		searchStr="";
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {}					
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				// Every edit reruns the query from page 1; the sequence check keeps rapid typing
				// from showing an older result.
				searchStr=searchEdit.getText().toString();
				ajaxQueryCustomer(1);
			}
		});
		
		carInfoAdapter = new BaseAdapter() { //列表数据展示就这里喽
			public long getItemId(int position) {return position;}
			public Object getItem(int position) {return position;}
			// Reports one row for an empty list, so the placeholder view is drawn.
			public int getCount() {
				if(carInfoListMap.size()==0)
				{
					return 1;
				}
				
				return carInfoListMap.size();
			}
			public View getView(final int position, View convertView, ViewGroup parent) {
				// The position check also covers the placeholder position 0 while the list is
				// empty.
				if(carInfoListMap.size()==0||position>=carInfoListMap.size())
				{
					LinearLayout notFound=new LinearLayout(CarInfoListActivity.this);
					notFound.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CarInfoListActivity.this, 60)));
					notFound.setOrientation(LinearLayout.VERTICAL);
					
					TextView msgText=new TextView(CarInfoListActivity.this);
					// One pixel shorter than the 60 sp row, leaving room for the 1-pixel dashed
					// line below.
					LinearLayout.LayoutParams msgTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CarInfoListActivity.this, 60)-1);
					msgTextParams.gravity=Gravity.CENTER;
					msgText.setLayoutParams(msgTextParams);
					msgText.setGravity(Gravity.CENTER);
					msgText.setText("没有查到数据");
					
					ImageView dottedLine=new ImageView(CarInfoListActivity.this);			
					LinearLayout.LayoutParams dottedLineParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
					dottedLine.setBackgroundResource(R.drawable.line_for_dash);
					dottedLine.setLayoutParams(dottedLineParams);
					
					notFound.addView(msgText);
					notFound.addView(dottedLine);					
					
					return notFound;
				}
				
				final Map<String, Object> item=carInfoListMap.get(position);
				
				// A new row is built on every call and convertView is not reused; the row is 64 sp
				// tall, made of the 63 sp content block and a 1-pixel line.
				LinearLayout  pInfo=UiHelper.createListLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CarInfoListActivity.this, 64), 1);
				// The whole map is the plain tag, read back by the click handler, and the id goes
				// under the TagLabel key.
				pInfo.setTag(item);
				pInfo.setTag(R.id.TagLabel, item.get("id"));
				pInfo.setBackgroundResource(R.drawable.white_green_selector_for_each);	
				
				LinearLayout vinLayout=UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CarInfoListActivity.this, 64)-1, 1);
				vinLayout.setPadding(CommonUtils.spToPx(CarInfoListActivity.this, 5), 0, CommonUtils.spToPx(CarInfoListActivity.this, 5), 0);
				
				LinearLayout PlateNoLayout=UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(CarInfoListActivity.this, 32), 0);
				PlateNoLayout.setGravity(Gravity.CENTER);
				
				TextView PlateNoText=UiHelper.createTextView(CarInfoListActivity.this, 0, 0);
				PlateNoText.setText(item.get("plateNo").toString());
				
	
				ImageView certified=new ImageView(CarInfoListActivity.this);
				LinearLayout.LayoutParams certifiedParams= new LinearLayout.LayoutParams(CommonUtils.spToPx(CarInfoListActivity.this, 20), CommonUtils.spToPx(CarInfoListActivity.this, 14));
				certifiedParams.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
				certified.setLayoutParams(certifiedParams);
				certified.setImageResource(R.drawable.ico_renzheng);
				
				TextView carTypeText=UiHelper.createMultiLineTextView(CarInfoListActivity.this, 0, 0);
				carTypeText.setText(item.get("carModel").toString());
				carTypeText.setGravity(Gravity.RIGHT);
				((LinearLayout.LayoutParams)carTypeText.getLayoutParams()).weight=1;
				
				LinearLayout CTnoLayout=UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.spToPx(CarInfoListActivity.this, 32)-1 , 0);
				CTnoLayout.setGravity(Gravity.CENTER);
				
				TextView  CTnoText=UiHelper.createTextView(CarInfoListActivity.this, 0, 0);
				CTnoText.setText(item.get("customerName").toString()+" "+item.get("telephone").toString());
				
				((LinearLayout.LayoutParams)CTnoText.getLayoutParams()).weight=1;
				
				ImageView clubMark=new ImageView(getApplicationContext());
				LinearLayout.LayoutParams clubMarkParam=new LinearLayout.LayoutParams(CommonUtils.spToPx(CarInfoListActivity.this, 13), CommonUtils.spToPx(CarInfoListActivity.this, 13));
				clubMarkParam.rightMargin=CommonUtils.spToPx(CarInfoListActivity.this, 5);
				clubMark.setImageResource(R.drawable.ico_huiyuan2);
				clubMark.setLayoutParams(clubMarkParam);
				
				TextView faultManagerText=UiHelper.createMultiLineTextView(CarInfoListActivity.this, 0, 0);
				faultManagerText.setText("往来："+item.get("comeGoLeft").toString());

				PlateNoLayout.addView(PlateNoText);
				// The badge icon is added only when fullInfo reads "false"; the plate text and
				// model are added either way.
				if(item.get("fullInfo").toString().equals("false"))
					PlateNoLayout.addView(certified);
				
				PlateNoLayout.addView(carTypeText);
				
				CTnoLayout.addView(CTnoText);
				// The member icon appears only when the club card number has text.
				if(CheckUtils.hasText(item.get("clubCardNo").toString()))
				CTnoLayout.addView(clubMark);
				CTnoLayout.addView(faultManagerText);
				

				
				vinLayout.addView(PlateNoLayout);
				vinLayout.addView(CTnoLayout);

				ImageView dottedLine=new ImageView(CarInfoListActivity.this);			
				LinearLayout.LayoutParams dottedLineParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
				dottedLine.setBackgroundResource(R.drawable.line_for_dash);
				dottedLine.setLayoutParams(dottedLineParams);
						
				pInfo.addView(vinLayout);	
				pInfo.addView(dottedLine);			
				
				// 点击 details单车功能菜单按钮
				pInfo.setOnClickListener(new View.OnClickListener() { // 车辆点击事件
					public void onClick(View v) {
						
						// The row reads its item back from the view's tag rather than from
						// position.
						final Map<String, Object> item=(Map<String, Object>)v.getTag();
						
						Button miao=new Button(getApplicationContext());
						miao.setText("查看");
						miao.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								popupWindow.dismiss();
								showDetail(item.get("id").toString());
							}
						});
						
						Button modify=null;
						// The edit button exists only with the "CarInfoBtnModify" permission;
						// otherwise null is passed to the popup in its place.
						if(PermissionChecker.hasPermission(CarInfoListActivity.this, "CarInfoBtnModify")){
							modify=new Button(getApplicationContext());
							modify.setText("编辑");
							modify.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									popupWindow.dismiss();
									Intent i=new Intent(CarInfoListActivity.this, CarInfoAddActivity.class);
									i.putExtra("id", item.get("id").toString());
									// Uses CAR_EDIT so a successful edit reloads page 1.
									startActivityForResult(i,CAR_EDIT);
								}
							});
						}	
						
						popupWindow=UiHelper.showButtonListPopup(20, CarInfoListActivity.this,getApplicationContext(), miao,modify);
					}
				});
				
				return pInfo;
			}
			
		};
		
		carInfoList.setAdapter(carInfoAdapter);
		
		navShowPrev.setOnClickListener(new View.OnClickListener() { // 前一页
			public void onClick(View v) {
				// The tag is unset until the first page arrives, so paging before then does
				// nothing.
				if(navShowCurPage.getTag()==null){
					return;
				}
				String navShowCurPageStr=navShowCurPage.getTag().toString();
				String[] navShowCurPageArr=navShowCurPageStr.split("~");
				int curPageNo=Integer.valueOf(navShowCurPageArr[0]);
				int totalPageNo=Integer.valueOf(navShowCurPageArr[1]);
				
				// The page goes back one, then is held within 1..total; e.g. "3~5" asks for 2, and
				// "1~5" gives 0, which is raised to 1.
				curPageNo=curPageNo-1;
				
				if(curPageNo<totalPageNo)
					curPageNo=curPageNo;
				else 
					curPageNo=totalPageNo;
				if(curPageNo<=1)
					curPageNo=1;

				ajaxQueryCustomer(curPageNo);
			}
		});	
		navShowNext.setOnClickListener(new View.OnClickListener() { // 后一页
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				String navShowCurPageStr=navShowCurPage.getTag().toString().trim();
				String[] navShowCurPageArr=navShowCurPageStr.split("~");
				int curPageNo=Integer.valueOf(navShowCurPageArr[0].trim());
				int totalPageNo=Integer.valueOf(navShowCurPageArr[1].trim());
				
				// The page goes forward one, then is held within 1..total; e.g. "5~5" gives 6,
				// which drops back to 5, and "1~0" gives 2, then 0, then 1.
				curPageNo=curPageNo+1;
				
				if(curPageNo<totalPageNo)
					curPageNo=curPageNo;
				else 
					curPageNo=totalPageNo;
				if(curPageNo<=1)
					curPageNo=1;

				ajaxQueryCustomer(curPageNo);
			}
		});		
		// First load: page 1 with empty search text and no filter.
		ajaxQueryCustomer(1);
	}

	// 打开车辆单车详情页
	public void showDetail(String id){
		// Opened with plain startActivity, so coming back from the detail screen does not reload
		// the list.
		Intent it=new Intent(getApplicationContext(), CarDetailActivity.class);
		it.putExtra("carId", id);
		startActivity(it);
	}
	
}
