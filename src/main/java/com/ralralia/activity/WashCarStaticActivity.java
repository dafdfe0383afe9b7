/*
 * Shows one wash-car bill, read-only, after looking it up by the id passed in the intent. onCreate
 * binds the views, sizes the photo cells, builds the title bar and the message popup, and last
 * calls doEditInit to post the query. The reply reaches the handler as a message tagged
 * "ajaxQueryOneWashCarAndOtherInfo". That branch fills the fee fields, adds one row per server
 * item and part, and starts one background download per photo in three groups. Each download
 * stores its bitmap in imageMap, keyed by the short URL that also tags the ImageView, then sends a
 * "getImageFromURL" message so the handler can find the view and show the picture.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.RepairPartInfo;
import com.ralralia.form.ServerItem;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.NavigationUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.view.TFlowLayout;

import java.io.File;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.io.InputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class WashCarStaticActivity extends BaseActivity{

	ImageView takePhoto;
	LinearLayout washCarStaticCon;
	TextView serverFee;
	TextView partFee;
	TextView totalFee;
	TextView adjustFee;
	TextView timesFee;
	TextView needPay;
	TextView billState;
	TextView debtFee;
	
	TextView washCarPlateNo;
	ScrollView washCarScroll;
	LinearLayout repairScrollServerContent;
	LinearLayout repairScrollPartContent;
	TextView createBillTime;
	ImageView washCarSelectServer;
	ImageView washCarSelectPart;
	Button repairOpreatorMessage;
	
	TFlowLayout carInfoImageListBefore;
	TFlowLayout carInfoImageListCenter;
	TFlowLayout carInfoImageListAfter;
	/**
	 * Side of each square photo cell in pixels, and the width sent in thumbnail requests. It is
	 * static, stays zero until onCreate runs, and is shared by addImage, the handler and the
	 * download threads.
	 */
	private static int IMAGE_WIDTH = 0;
	
	/**
	 * Filled from the "washCarId" intent extra in doEditInit. The popup buttons check it with
	 * CheckUtils.isEmpty and open no message screen while it is empty.
	 */
	String washCarId = "";
	/**
	 * Download threads write bitmaps here while the handler reads them on the main thread, hence
	 * the synchronized wrapper. Keys are the short URLs without the type and width parameters.
	 */
	Map<String,Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String,Object>());
	/**
	 * Read only by the return icon, which turns it into the "opResult" extra: "1" when true, "0"
	 * when false.
	 */
	Boolean saveFlag = false;//保存标志
	
	PopupWindow popupWindow;//弹出框
	private static final int ADD_CUSTOMER_OR_CAR_INFO= 98;
	private static final int TAKE_PHOTO = 99;
	private static final int SELECT_CAR = 0;
	private Uri photoUri;
	private File tempFile;
	private String photoPath;
	
	/**
	 * Created with the no-argument constructor while the activity is built, so messages and posted
	 * runnables run on the main thread. Both the query reply and each finished download arrive
	 * here, told apart by the string in msg.obj.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			// msg.obj is always a String set by this class, and equals is called on it directly,
			// so a message posted with a null obj would throw here.
			if(msg.obj.equals("ajaxQueryOneWashCarAndOtherInfo")){
				// Key "0" means the server refused the query. Its value is the text to show, and
				// the page is left unfilled.
				if("0".equals(msg.getData().getString("key"))){
					Toast.makeText(getApplicationContext(), msg.getData().getString("value"), Toast.LENGTH_LONG).show();
					PermissionChecker.hideLoading(WashCarStaticActivity.this);
					return;
				}
				JSONObject json = JSONObject.fromObject(msg.getData().getString("value"));
				// A reply without a washCarId fills nothing, but it still falls through to the
				// loaded toast and hides the loading indicator.
				if(!json.optString("washCarId","").equals("")){
					//业务信息
					washCarPlateNo.setText(json.optString("plateNo",""));
					// The plate view carries two values on its tags: washCarId as the plain tag
					// and carInfoId under R.id.itemData.
					washCarPlateNo.setTag(json.optString("washCarId",""));
					washCarPlateNo.setTag(R.id.itemData, json.optString("carInfoId",""));
					((TextView)findViewById(R.id.operatorCodeId)).setText(json.optString("workGroupId",""));
					((TextView)findViewById(R.id.pnoId)).setText(json.optString("plateNoTwo",""));
					
					createBillTime.setText(json.optString("createBillTime",""));
					serverFee.setText(json.optString("serverFee",""));
					partFee.setText(json.optString("partFee",""));
					totalFee.setText(json.optString("totalFee",""));
					adjustFee.setText(json.optString("adjustFee",""));
					timesFee.setText(json.optString("timesFee",""));
					needPay.setText(json.optString("needPay",""));
					billState.setText(json.optString("billState",""));
					debtFee.setText(json.optString("debtFee",""));
					
					//服务项目
					JSONArray serverArray = json.getJSONArray("serverArray");
					for(int i=0;i<serverArray.size();i++){
						JSONObject oneServer = serverArray.getJSONObject(i);
						// Every numeric field is read with getString and passed to new BigDecimal,
						// so a non-numeric value such as "" throws NumberFormatException and ends
						// this message's handling.
						addServerItem(new ServerItem("",oneServer.getString("cardServerPartId"),oneServer.getString("serverItemId"),
								oneServer.getString("serverItemName"),new BigDecimal(oneServer.getString("workPrice")),
								new BigDecimal(oneServer.getString("workTime")),new BigDecimal(oneServer.getString("coupon")),
								new BigDecimal(oneServer.getString("discount")),oneServer.getString("repairPersonId")
								,oneServer.getString("repairPersonName"),oneServer.getString("salePersonId"),
								oneServer.getString("salePersonName"),oneServer.getString("remark")));
					}
					
					//配件信息
					JSONArray partArray = json.getJSONArray("partArray");
					for(int i=0;i<partArray.size();i++){
						JSONObject onePart = partArray.getJSONObject(i);
						addRepairPartInfo(new RepairPartInfo("","",onePart.getString("urgentPartInfoId") , onePart.getString("cardServerPartId"), onePart.getString("depotHouseId")
								,onePart.getString("depotHouseName"),onePart.getString("partInfoId"),onePart.getString("partInfoName"),"",new BigDecimal(onePart.getString("salePrice")),
								new BigDecimal(onePart.getString("number")),new BigDecimal(onePart.getString("coupon")),new BigDecimal(onePart.getString("discount")),"",
								onePart.getString("repairPersonId"),onePart.getString("repairPersonName"),onePart.getString("salePersonId"),onePart.getString("salePersonName"),onePart.getString("remark")));
					
					}
					
					//图片信息
					JSONArray imageArrayBefore = json.getJSONArray("imageArrayBefore");
					JSONArray imageArray = json.getJSONArray("imageArray");
					JSONArray imageArrayAfter = json.getJSONArray("imageArrayAfter");
					
					ImageView iv = null;
					// Clearing the group before adding cells means a repeated reply replaces the
					// earlier photos instead of appending to them.
					carInfoImageListBefore.removeAllViews();
					for(int i=0;i<imageArrayBefore.size();i++){
						 try {
							 iv = new ImageView(WashCarStaticActivity.this);
							 addImage(carInfoImageListBefore,iv);
							 // Two URLs are built from each name. The short one, "?name=abc.jpg",
							 // becomes the tag, the imageMap key and the click target. The longer
							 // one appends "&type=center&width=" plus IMAGE_WIDTH, for example
							 // "&width=343", and is the one downloaded.
							 getImageFromURL(iv ,SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+imageArrayBefore.getString(i),
									 SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+imageArrayBefore.getString(i)+"&type=center&width="+IMAGE_WIDTH,IMAGE_WIDTH);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(WashCarStaticActivity.this, "\u83b7\u53d6\u7167\u7247\u5931\u8d25", Toast.LENGTH_SHORT).show();
								return;
							}
					}
					
					carInfoImageListCenter.removeAllViews();
					for(int i=0;i<imageArray.size();i++){
						 try {
							 iv = new ImageView(WashCarStaticActivity.this);
							 addImage(carInfoImageListCenter,iv);
							 getImageFromURL(iv ,SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+imageArray.getString(i),
									 SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+imageArray.getString(i)+"&type=center&width="+IMAGE_WIDTH,IMAGE_WIDTH);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(WashCarStaticActivity.this, "\u83b7\u53d6\u7167\u7247\u5931\u8d25", Toast.LENGTH_SHORT).show();
								return;
							}
					}
					
					carInfoImageListAfter.removeAllViews();
					System.out.println(imageArrayAfter.size()+" kkkkkkkkkkkk");
					for(int i=0;i<imageArrayAfter.size();i++){
						 try {
							 iv = new ImageView(WashCarStaticActivity.this);
							 addImage(carInfoImageListAfter,iv);
							 getImageFromURL(iv ,SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+imageArrayAfter.getString(i),
									 SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+imageArrayAfter.getString(i)+"&type=center&width="+IMAGE_WIDTH,IMAGE_WIDTH);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(WashCarStaticActivity.this, "\u83b7\u53d6\u7167\u7247\u5931\u8d25", Toast.LENGTH_SHORT).show();
								return;
							}
					}
				}
				// Reached after a successful fill, and also when the reply had no washCarId.
				NavigationUtils.showLoadedToast(getApplicationContext());
				PermissionChecker.hideLoading(WashCarStaticActivity.this);
			}
			// Sent by a download thread once the bitmap is in imageMap and the ImageView carries
			// the short URL as its tag.
			if(msg.obj.equals("getImageFromURL")){
				Bundle b = msg.getData();
				final String key = b.getString("url");
				int newWidth =  b.getInt("newWidth");
				int newHeight =  b.getInt("newHeight");
				
				// The lookup searches washCarStaticCon by tag, so the cell has to sit inside that
				// container, and the tag has to be set before this message arrives.
				ImageView iv = (ImageView)washCarStaticCon.findViewWithTag(key);
				iv.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
				
				// The parent cell is reset to the same square with 10 px left and top margins that
				// addImage gave it.
				android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
				ll.leftMargin = 10;
				ll.topMargin = 10;
				LinearLayout layout1 = (LinearLayout)iv.getParent();
				layout1.setLayoutParams(ll);
				
				iv.setImageBitmap((Bitmap)imageMap.get(key));
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap hands the short URL, without size parameters, to whatever app
						// handles ACTION_VIEW for it.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(key));
						startActivity(intent);
					}
				});
			}
			
		}
	};
	
	 /**
	  * Cells are added to the flow layout before their download starts, so the grid keeps the
	  * order of the reply whatever order the downloads finish in. Each cell is a vertical
	  * LinearLayout of IMAGE_WIDTH square with 10 px left and top margins, holding one ImageView
	  * of the same size.
	  */
	 private void addImage(TFlowLayout tl,ImageView iv){
    	LinearLayout layout = new LinearLayout(WashCarStaticActivity.this);
    	android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
    	ll.leftMargin = 10;
    	ll.topMargin = 10;
    	layout.setLayoutParams(ll);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	iv.setLayoutParams(new LinearLayout.LayoutParams(WashCarStaticActivity.IMAGE_WIDTH, WashCarStaticActivity.IMAGE_WIDTH));
    	layout.addView(iv);
		tl.addView(layout);
    }
	
	 /**
		 * 动态添加配件服务信息
	     * @param rp
	     */
    public void addRepairPartInfo(RepairPartInfo rp){
    	
		//LayoutInflater层次布局对象载入器
    	LinearLayout repairPartItem= (LinearLayout)LayoutInflater.from(WashCarStaticActivity.this).inflate(R.layout.repairpartitem, null);
		// Inflates one part row, fills it from rp, stores rp and a JSON of the assigned people on
		// the row's tags, appends it to the part list, schedules a scroll to the bottom and
		// renumbers every row through inputFormat.
		TextView repairPartCardFlag = (TextView)repairPartItem.findViewById(R.id.repairPartCardFlag);
		TextView warehouseIdValue = (TextView)repairPartItem.findViewById(R.id.warehouseIdValue);
    	TextView partCode = (TextView)repairPartItem.findViewById(R.id.repairPartName);
		TextView repairPrice = (TextView)repairPartItem.findViewById(R.id.repairPrice);
		TextView repairCount = (TextView)repairPartItem.findViewById(R.id.repairCount);
		TextView repairTotal = (TextView)repairPartItem.findViewById(R.id.repairTotal);
		TextView repairYouhuiQuan = (TextView)repairPartItem.findViewById(R.id.repairYouhuiQuan);
		TextView repairZheKou = (TextView)repairPartItem.findViewById(R.id.repairZheKou);
		TextView repairTotalAfterZheKou = (TextView)repairPartItem.findViewById(R.id.repairTotalAfterZheKou);
		
		TextView repairPersonNameValue = (TextView)repairPartItem.findViewById(R.id.repairPersonNameValue);
		TextView repairSalePersonNameValue = (TextView)repairPartItem.findViewById(R.id.repairSalePersonNameValue);
		TextView remark = (TextView)repairPartItem.findViewById(R.id.remark);
		ImageView repairIcon = (ImageView)repairPartItem.findViewById(R.id.repairPartIcon);
    	
		repairPartItem.setTag(R.id.itemData, rp);
		// A non-empty cardServerPartId marks the row as tied to a card and sets the flag text.
		// Otherwise the flag keeps the layout's own text.
		if(CheckUtils.hasText(rp.getCardServerPartId())){
			repairPartCardFlag.setText("\u8ba1\u6b21");
		}
    	warehouseIdValue.setText(rp.getDepotHouseName());
    	partCode.setText(rp.getName());
    	repairPrice.setText(rp.getSalePrice().toString());
    	repairCount.setText(rp.getNumber().toString());
    	// Total and after-discount amounts come from RepairPartInfo getters. Nothing is computed
    	// in this method.
    	repairTotal.setText(rp.getTotal().toString());
    	repairYouhuiQuan.setText(rp.getCoupon().toString());
    	repairZheKou.setText(rp.getDiscount().toString());
    	repairTotalAfterZheKou.setText(rp.getAfterDiscount().toString());
    	
    	repairPartItem.setTag(R.id.itemData, rp);
    	
    	// Builds {"repairArray":[{"id","fullName"}...],"saleArray":[...]}, which is stored under
    	// the R.id.beautyPeisonStore tag of the row.
    	JSONArray repair = new JSONArray();
    	JSONArray sale = new JSONArray();
    	// Ids and names are comma lists paired by index, so the name list needs at least as many
    	// entries as the id list. Blank ids are dropped: ids "3,,7" with names "A,,B" yield {3,A}
    	// and {7,B}. split drops trailing empty entries, so "3," gives one id; name lists keep
    	// them, so "A," gives two names.
    	String[] repairPersonIdArray = rp.getRepairPersonId().split(",");
    	String[] repairPersonNameArray = rp.getRepairPersonName().split(",", -1);
    	String[] salePersonIdArray = rp.getSalePersonId().split(",");
    	String[] salePersonNameArray = rp.getSalePersonName().split(",", -1);
    	for(int i=0;i<repairPersonIdArray.length;i++){
    		if(CheckUtils.hasText(repairPersonIdArray[i])){
    			repair.add(new JSONObject().element("id", repairPersonIdArray[i]).element("fullName",repairPersonNameArray[i]==null ? "":repairPersonNameArray[i]));
    		}
    	}
    	for(int i=0;i<salePersonIdArray.length;i++){
    		if(CheckUtils.hasText(salePersonIdArray[i])){
    			sale.add(new JSONObject().element("id", salePersonIdArray[i]).element("fullName", salePersonNameArray[i]==null ? "":salePersonNameArray[i]));
    		}
    	}
    	repairPartItem.setTag(R.id.beautyPeisonStore, new JSONObject().element("repairArray", repair).element("saleArray", sale));
    	
    	repairPersonNameValue.setText(rp.getRepairPersonName());
    	repairSalePersonNameValue.setText(rp.getSalePersonName());
		remark.setText(rp.getRemark());

		repairScrollPartContent.addView(repairPartItem);
		//下一次主线程运行时滚动到底部
    	handler.post(new Runnable() {
			@Override
			public void run() {
				 washCarScroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		
		// Run after each insertion so the counters stay 1-based and without gaps. A third part row
		// shows "3".
		inputFormat();
    }
    
    /**
     * 动态添加服务项目信息
     * @param rs
     */
   public void addServerItem(ServerItem rs){
	    //LayoutInflater层次布局对象载入器
	   	LinearLayout repairServerItem= (LinearLayout)LayoutInflater.from(WashCarStaticActivity.this).inflate(R.layout.repairserverlist_item, null);
		// Same pattern as addRepairPartInfo, but for a server-item row appended to
		// repairScrollServerContent. The row's tags hold rs and the same JSON of assigned people.
		TextView serverCardFlag = (TextView)repairServerItem.findViewById(R.id.serverCardFlag);
	   	TextView eachWorkPrice = (TextView)repairServerItem.findViewById(R.id.eachWorkPrice);
	   	TextView repairServerName = (TextView)repairServerItem.findViewById(R.id.repairServerName);
	   	TextView beautyHours = (TextView)repairServerItem.findViewById(R.id.beautyHours);
	   	TextView beautyPeisonServerName = (TextView)repairServerItem.findViewById(R.id.beautyPeisonServerName);
	   	TextView youhuiQuan = (TextView)repairServerItem.findViewById(R.id.youhuiQuan);
	   	TextView zheKou = (TextView)repairServerItem.findViewById(R.id.zheKou);
	   	TextView afterZheKou = (TextView)repairServerItem.findViewById(R.id.afterZheKou);
	   	
	   	TextView repairPersonNameValue = (TextView)repairServerItem.findViewById(R.id.serverRepairPersonNameValue);
		TextView repairSalePersonNameValue = (TextView)repairServerItem.findViewById(R.id.serverSalePersonNameValue);
		TextView remark = (TextView)repairServerItem.findViewById(R.id.serverRemark);
		ImageView repairIcon = (ImageView)repairServerItem.findViewById(R.id.repairServerIcon);
	   	
		repairServerItem.setTag(R.id.itemData, rs);
		if(CheckUtils.hasText(rs.getCardServerPartId())){
			serverCardFlag.setText("\u8ba1\u6b21");
		}
	   	repairServerName.setText(rs.getName());
	   	// The view named beautyPeisonServerName shows the work fee from getWorkFee, while
	   	// eachWorkPrice shows the unit price.
	   	beautyPeisonServerName.setText(rs.getWorkFee().toString());
	   	eachWorkPrice.setText(rs.getWorkPrice().toString());
	   	beautyHours.setText(rs.getWorkTime().toString());
	   	youhuiQuan.setText(rs.getCoupon().toString());
	   	zheKou.setText(rs.getDiscount().toString());
	   	afterZheKou.setText(rs.getAfterDiscount().toString());
    	
    	JSONArray repair = new JSONArray();
    	JSONArray sale = new JSONArray();
    	// Ids and names are paired by index under the same split rules as in addRepairPartInfo, so
    	// a names list shorter than its ids list throws here too.
    	String[] repairPersonIdArray = rs.getRepairPersonId().split(",");
    	String[] repairPersonNameArray = rs.getRepairPersonName().split(",", -1);
    	String[] salePersonIdArray = rs.getSalePersonId().split(",");
    	String[] salePersonNameArray = rs.getSalePersonName().split(",", -1);
    	for(int i=0;i<repairPersonIdArray.length;i++){
    		if(CheckUtils.hasText(repairPersonIdArray[i])){
    			repair.add(new JSONObject().element("id", repairPersonIdArray[i]).element("fullName",repairPersonNameArray[i]==null ? "":repairPersonNameArray[i]));
    		}
    	}
    	for(int i=0;i<salePersonIdArray.length;i++){
    		if(CheckUtils.hasText(salePersonIdArray[i])){
    			sale.add(new JSONObject().element("id", salePersonIdArray[i]).element("fullName", salePersonNameArray[i]==null ? "":salePersonNameArray[i]));
    		}
    	}
    	repairServerItem.setTag(R.id.beautyPeisonStore, new JSONObject().element("repairArray", repair).element("saleArray", sale));
    	
	   	repairPersonNameValue.setText(rs.getRepairPersonName());
		repairSalePersonNameValue.setText(rs.getSalePersonName());
	   	remark.setText(rs.getRemark());
	   	
	   	// New server rows always go to the end of the list, so the counter that inputFormat gives
	   	// each row matches its order of arrival.
	   	repairScrollServerContent.addView(repairServerItem);
	   	
	   	//下一次主线程运行时滚动到底部
	   	handler.post(new Runnable() {
			@Override
			public void run() {
				washCarScroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		inputFormat();
   }
   
   /**
    * edit初始化
    */
    public void doEditInit(){
    	// The id comes only from the launching intent and is posted as the single "washCarId" form
    	// field. The loading indicator is shown before the request and hidden by the handler
    	// branch or by the failure runnable below.
    	washCarId = getIntent().getStringExtra("washCarId");
    	Map<String,String> map = new LinkedHashMap<String,String>();
    	map.put("washCarId", washCarId);//查询所需的ID
    	PermissionChecker.showLoadingDelayed(this);
    	// The callback touches no views itself. Both outcomes go through the handler, so the
    	// widgets are changed on the main thread.
    	AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOneWashCarStatic",new ObserverCallBack() {
			@Override
			public void back(String result) {
				JSONObject json = JSONObject.fromObject(result);
				// Reply keys "1" and "0" are both posted; for "0" the handler shows the error text.
				// Any other key hides the loading indicator and shows an error.
				if(json!=null&&("1".equals(json.get("key"))||"0".equals(json.get("key")))){
					Message msg = new Message();
					msg.obj = "ajaxQueryOneWashCarAndOtherInfo";
					Bundle data = new Bundle();
					// Only the raw value string is passed on: for key "1" the handler parses it
					// again as JSON, and for "0" it shows it as the error text.
					data.putString("key", json.get("key").toString());
					data.putString("value", json.get("value").toString());
					msg.setData(data);
					handler.sendMessage(msg);
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hideLoading(WashCarStaticActivity.this);
							Toast.makeText(WashCarStaticActivity.this, "加载失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}}, map);
    }
	
	/**
	 * 从服务器中根据url地址把图片取出，并且把地址操作图片对象存放到 map中
	 * @param iv
	 * @param oldUrl
	 * @param url
	 * @param maxWidth
	 * @throws Exception
	 */
	public void getImageFromURL(final ImageView iv,final String oldUrl,final String url,final int maxWidth) throws Exception{
		 // Each call starts its own thread, one per photo. The connect timeout is 10 s and the
		 // read timeout is 5 s.
		 new Thread(new Runnable() {
				@Override
				public void run() {
					HttpURLConnection connection = null;
					try {
						URL imageUrl = new URL(url);
						connection = (HttpURLConnection)imageUrl.openConnection();
						connection.setRequestMethod("POST");
						connection.setConnectTimeout(10 * 1000);
						connection.setReadTimeout(5 * 1000);
						connection.connect();
						int responseCode = connection.getResponseCode();
						Bitmap bitmap = null;
						// Only HTTP 200 is handled. Any other code, or an exception, ends the
						// thread without sending a message, so the cell stays empty and takes no
						// clicks.
						if (responseCode == 200) {
							BitmapFactory.Options opt = new BitmapFactory.Options();  
							opt.inJustDecodeBounds = false;//完整解码位图
							opt.inSampleSize = 1;  
							InputStream in = connection.getInputStream();
							bitmap = BitmapFactory.decodeStream(in, null, opt); 
							in.close();
							int oldW = bitmap.getWidth();
							int oldH = bitmap.getHeight();
							int newWidth = maxWidth;
							int newHeight = oldH * newWidth / oldW;
							// The tag and the map entry are both set before sendMessage, so the
							// handler can find the view and its bitmap under the same key.
							iv.setTag(oldUrl);
							imageMap.put(oldUrl, bitmap);
							Message msg = new Message();
							msg.obj = "getImageFromURL";
							Bundle data = new Bundle();
							data.putString("url", oldUrl);
							// Both sizes sent are IMAGE_WIDTH, so the handler sizes every shown
							// image to the square cell.
							data.putInt("newWidth", IMAGE_WIDTH);
							data.putInt("newHeight", IMAGE_WIDTH);
							
							msg.setData(data);
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (connection != null) {
							connection.disconnect();
						}
					}
				}
			}).start();
		}
	
	
	/**
	 * Writes each row's 1-based position into its counter view: serverCount for server rows,
	 * repairPartCount for part rows. Every child of the two lists must be a LinearLayout that
	 * holds that id.
	 */
	public void inputFormat(){
		for(int i=0;i<repairScrollServerContent.getChildCount();i++){
			LinearLayout serverItem = (LinearLayout)repairScrollServerContent.getChildAt(i);
			TextView partSequence = (TextView)serverItem.findViewById(R.id.serverCount);
			partSequence.setText((i+1)+"");
		}
		for(int i=0;i<repairScrollPartContent.getChildCount();i++){
			LinearLayout serverItem = (LinearLayout)repairScrollPartContent.getChildAt(i);
			TextView partSequence = (TextView)serverItem.findViewById(R.id.repairPartCount);
			partSequence.setText((i+1)+"");
		}
	}
	
	
	/**
	 * 功能实现：对窗口进行初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washcar_static);
		// A third of the screen width after 50 px is taken off. On a 1080 px wide screen, (1080 -
		// 50) / 3 = 343 px, with integer division dropping any remainder.
		IMAGE_WIDTH = (CommonUtils.getScreenSizeWithFallback(this).x-50)/3;
		
		washCarPlateNo = (TextView)findViewById(R.id.washCarPlateNo);
		takePhoto = (ImageView)findViewById(R.id.takePhoto);
		washCarStaticCon = (LinearLayout)findViewById(R.id.washCarStaticCon);
		
		serverFee = (TextView)findViewById(R.id.serverFee);
		partFee = (TextView)findViewById(R.id.partFee);
		totalFee = (TextView)findViewById(R.id.totalFee);
		adjustFee = (TextView)findViewById(R.id.adjustFee);
		timesFee = (TextView)findViewById(R.id.timesFee);
		needPay = (TextView)findViewById(R.id.needPay);
		billState = (TextView)findViewById(R.id.billState);
		debtFee = (TextView)findViewById(R.id.debtFee);
		washCarScroll = (ScrollView)findViewById(R.id.repairScroll);
		repairScrollServerContent = (LinearLayout)findViewById(R.id.repairScrollServerContent);
		repairScrollPartContent = (LinearLayout)findViewById(R.id.repairScrollPartContent);
		
		createBillTime = (TextView)findViewById(R.id.createBillTime);
		
		washCarSelectServer = (ImageView)findViewById(R.id.washCarSelectServer);
		washCarSelectPart = (ImageView)findViewById(R.id.washCarSelectPart);
		washCarPlateNo = (TextView)findViewById(R.id.washCarPlateNo);

		carInfoImageListBefore = (TFlowLayout)findViewById(R.id.carInfoImageListBefore);
		carInfoImageListCenter = (TFlowLayout)findViewById(R.id.carInfoImageListCenter);
		carInfoImageListAfter = (TFlowLayout)findViewById(R.id.carInfoImageListAfter);
		
		//增加标题栏
		LinearLayout waxTitleLayout = (LinearLayout)findViewById(R.id.waxTitleLayout);
		// The shared header is inflated and added to waxTitleLayout. Its height is the pixel value
		// CommonUtils.spToPx returns for 50.
		LinearLayout titleLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_head, null);
		
		ImageView returnIcon = (ImageView)titleLayout.findViewById(R.id.returnIcon);
		returnIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The launching intent is reused as the result data, carrying the opResult flag
				// back with result code 0.
				Intent intent = WashCarStaticActivity.this.getIntent();
				intent.putExtra("opResult", saveFlag?"1":"0");
				WashCarStaticActivity.this.setResult(0, intent);
				WashCarStaticActivity.this.finish();
			}
		});
		waxTitleLayout.addView(titleLayout,new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(this, 50)));
		((TextView)titleLayout.findViewById(R.id.title)).setText("\u6d17\u8f66\u5f00\u5355");
		((ImageView)titleLayout.findViewById(R.id.addIcon)).setImageDrawable(null);
		
		Point screenSize = CommonUtils.getScreenSizeWithFallback(this);
		// The scroll area takes the full screen height minus the pixel value CommonUtils.dpToPx
		// returns for 100, leaving room for the header and the bottom button.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenSize.y - CommonUtils.dpToPx(getApplicationContext(), 100.0F));
		washCarScroll.setLayoutParams(layout);
		repairOpreatorMessage = (Button)findViewById(R.id.repairOpreatorMessage);
		repairOpreatorMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String,String> textArray = (Map<String,String>)v.getTag();
				// Each click builds three new buttons and a new popup. Every button dismisses the
				// popup first and then, when washCarId is set, opens TemplateMessageSendActivity
				// with its own type string and the bill id.
				final Button workovermessage = new Button(getApplicationContext());
    			workovermessage.setText("\u5b8c\u5de5\u6d88\u606f");
    			workovermessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if(CheckUtils.isEmpty(washCarId)){
							Toast.makeText(WashCarStaticActivity.this, "\u8be5\u5355\u8fd8\u672a\u4fdd\u5b58\uff0c\u8bf7\u5148\u4fdd\u5b58", Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent(WashCarStaticActivity.this,TemplateMessageSendActivity.class);
						intent.putExtra("type", "WASH_WORKOVER_MESSAGE");
						intent.putExtra("id", washCarId);
						startActivity(intent);
					}
				});
    			
    			final Button ChargeMessage = new Button(getApplicationContext());
    			ChargeMessage.setText("\u7ed3\u7b97\u6d88\u606f");
    			ChargeMessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if(CheckUtils.isEmpty(washCarId)){
							Toast.makeText(WashCarStaticActivity.this, "\u8be5\u5355\u8fd8\u672a\u4fdd\u5b58\uff0c\u8bf7\u5148\u4fdd\u5b58", Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent(WashCarStaticActivity.this,TemplateMessageSendActivity.class);
						intent.putExtra("type", "WASH_CHARGE_MESSAGE");
						intent.putExtra("id", washCarId);
						startActivity(intent);
					}
				});
    			
    			final Button billDetailMessage = new Button(getApplicationContext());
    			billDetailMessage.setText("\u6d17\u8f66\u5355\u8be6\u60c5");
    			billDetailMessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						if(CheckUtils.isEmpty(washCarId)){
							Toast.makeText(WashCarStaticActivity.this, "\u8be5\u5355\u8fd8\u672a\u4fdd\u5b58\uff0c\u8bf7\u5148\u4fdd\u5b58", Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent(WashCarStaticActivity.this,TemplateMessageSendActivity.class);
						intent.putExtra("type", "BILL_DETAIL_MESSAGE_WASH");
						intent.putExtra("id", washCarId);
						startActivity(intent);
					}
				});
    			// The button listeners read this field only when they are clicked, and by then it
    			// already holds the popup shown here.
    			popupWindow = UiHelper.showButtonListPopup(20,WashCarStaticActivity.this, getApplicationContext(), workovermessage,ChargeMessage,billDetailMessage);
			}
		});
		// Called last so every view field is bound before the query reply can reach the handler.
		doEditInit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets result code 0 with the launching intent, which carries an opResult extra only if
		// the return icon added one.
		WashCarStaticActivity.this.setResult(0, WashCarStaticActivity.this.getIntent());
	}
}
