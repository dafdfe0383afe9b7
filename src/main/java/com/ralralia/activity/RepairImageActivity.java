/*
 * Screen for the before, during and after photos of one repair record, plus a remark. On start it
 * reads the record ids from the launching intent and asks the server for the saved remark and
 * three lists of file names, and RepairImageHandler fills the three flow lists on the main thread.
 * New photos come from the camera screen or the gallery and join whichever list toggleButton last
 * made current. Each one is written to a JPEG file, uploaded, then fetched back from the file
 * server. Save waits until the static upload counters agree, then gathers each card's file name
 * and posts all three lists with the remark.
 */
package com.ralralia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.SystemConfiguration;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.UploadUtilsAsync;
import com.ralralia.util.UiHelper;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.DateUtil;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.ImageUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.AppUpdater;
import com.ralralia.util.PermissionChecker;
import com.ralralia.view.TFlowLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 维修照片（施工前、施工中、施工后）
 */
@SuppressLint("ResourceAsColor")
public class RepairImageActivity extends BaseActivity{

	/**
	 * Record ids from the launching intent. They are sent back unchanged with the save request so
	 * that it targets the same record.
	 */
	String repairRegisterId ="";  
	String washCarId ="";  
	/**
	 * Downloaded bitmaps keyed by their full-size URL. It is synchronized because download threads
	 * write to it while the handler reads it on the main thread.
	 */
	Map<String, Object> imageMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
	/**
	 * Created while the activity is constructed on the main thread, so it runs on the main looper,
	 * and background callbacks post through it to touch views.
	 */
	Handler handler =new RepairImageHandler(RepairImageActivity.this);// 异步请求服务器消息队列  
	/**
	 * Bottom sheet with the take, pick and cancel buttons. It is rebuilt on each tap of the photo
	 * button and dismissed once a photo has been added.
	 */
	PopupWindow popupWindow ;  
	PopupWindow mask;
	  
	Button repairCarCheckCancel;  
	EditText repairCarCheckRemark;
	TextView navTitle;
	ScrollView repairCarCheckScroll;
	Button repairCarCheckPhoto; 
	
	/**
	 * One flow list per repair stage. toggleButton collapses all but one of them to zero height,
	 * and the chosen one becomes curImageList.
	 */
	TFlowLayout repairCarCheckImageListBefore;
	TFlowLayout repairCarCheckImageListCenter;
	TFlowLayout repairCarCheckImageListAfter;
    /**
     * These values serve both as activity request codes and as permission request codes.
     * onRequestPermissionsResult opens the camera on a result of 0 and the album on 1, matching
     * these values.
     */
    private static final int TAKE_PHOTO = 0;// 拍照  
    private static final int PICK_PHOTO = 1;// 从相册中选择  
    private String photoPath;              // 图片全路径  
    private Uri photoUri;  
    private File tempFile;
    Button repairImageBefore;
    Button repairImageCenter;
    Button repairImageRight;
    /**
     * The list that new photos join. Only toggleButton sets it, so the toggleButton(0) call in
     * onCreate must run before any photo arrives.
     */
    TFlowLayout curImageList;
    public static Bitmap resultBitmap;
     /**
      * Side of each square thumbnail in pixels. It is set in onCreate and read by addImage, by the
      * width parameter of the download URL and by the handler.
      */
     static  int  IMAGE_WIDTH ;
     /**
      * Upload counters, reset in onCreate. Starting an upload adds one to needUploadTotal, a
      * failure takes that one back, and a success adds one to haveUploadTotal; save is allowed
      * only when the two are equal.
      */
     public static int needUploadTotal;
     public static int haveUploadTotal;
     private static int SELECT_CAR=2; 
     Button repairCarCheckSave;
       
    /** 
     * 在指定列表中添加一张图片及其删除按钮
     * @param curimager 图片列表
     * @param img 图片控件
     * @return 删除按钮
     */  
    
    final Button addImage(TFlowLayout curimager,ImageView img){
		// Builds the nesting card LinearLayout > RelativeLayout > (image, delete button) and
		// appends the card to the list. The delete and save code depend on this exact nesting,
		// because they find the card as the button's parent's parent.
		int width = IMAGE_WIDTH;
		int height = IMAGE_WIDTH;
		int margin = 10;
		int deletr_margin = 5;
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, height);   
		LinearLayout ll = new LinearLayout(getApplicationContext());
		layoutParam.leftMargin = margin;
		layoutParam.topMargin = margin;
		ll.setLayoutParams(layoutParam);
		
		// The RelativeLayout fills the card at the same square size, so the button aligned to its
		// bottom lies over the lower edge of the image.
		layoutParam = new LinearLayout.LayoutParams(width, height);
		
		RelativeLayout rl = new RelativeLayout(getApplicationContext());
		rl.setLayoutParams(layoutParam);
		
		width = IMAGE_WIDTH;
		height = IMAGE_WIDTH;
		RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(width, height);   
		img.setLayoutParams(relativeParam);
		
		
		Button deleteButton  = new Button(getApplicationContext());
		deleteButton.setPadding(0, 0, 0, CommonUtils.scaleByDpi(this, deletr_margin));
		deleteButton.setMinHeight(0);
		deleteButton.setMinimumHeight(0);
		deleteButton.setText("删除");
		// This plain tag lets the save code find the button inside each card with findViewWithTag.
		// The file name is kept separately under the R.id.action_key_id key, so the two tags do
		// not clash.
		deleteButton.setTag("deleteButton");
		deleteButton.setBackgroundResource(R.drawable.button_delete);
		deleteButton.setTextAppearance(getApplicationContext(),
				R.style.button_del);
		
		// The button spans the full card width, is 30 scaled units high and is pinned to the
		// bottom of the RelativeLayout.
		relativeParam = new RelativeLayout.LayoutParams(IMAGE_WIDTH, CommonUtils.scaleByDpi(this, 30));   
		relativeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		deleteButton.setLayoutParams(relativeParam);
		
		
		rl.addView(img);
		rl.addView(deleteButton);
		ll.addView(rl);
		curimager.addView(ll);
		return deleteButton;
	}
	
	/**
     * 从URL异步加载图片
     *@comments
     */
    public static void getImageFromURL(final ImageView view, final Map imageMap, final Handler handler, final String url ,final String imageUrl,final int newWidth){
    	// Downloads on a new thread. The url argument is the key used for the view tag, the map
    	// and the message, while imageUrl is the address actually fetched; in this file that is
    	// the same URL with a width parameter added.
    	Runnable runnable = new Runnable() {
			public void run() {
				 HttpURLConnection conn = null;
				 try {
		                URL mURL = new URL(imageUrl);
		                // 新建连接实例
		                conn = (HttpURLConnection) mURL.openConnection();
		                // 设置连接的方式：GET 或：POST
		                conn.setRequestMethod("POST");
		                // 设置连接超时的时间
		                conn.setConnectTimeout(10000);
		                // 设置读取服务器超时超时的时间
		                conn.setReadTimeout(5000);
		                // 连接
		                conn.connect();
		                // Only an HTTP 200 reply decodes and reports a bitmap. Any other code, or
		                // an exception, leaves the view without an image and sends no message.
		                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
		                	//其中Options用来设置参数
		    				BitmapFactory.Options opt = new BitmapFactory.Options();
		    				//inJustDecodeBounds如果设置为true的时候load bitmap时不返回bitmap对象，只返回bitmap属性，比如outWidth和outHeight，我们要想得到bitmap的opWidth和outHeight，来计算inSampleSize
		    				opt.inJustDecodeBounds=false;
		    				// A sample size of 1 decodes the image at full resolution.
		    				opt.inSampleSize = 1;

		    				Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream(),null,opt);
		    				
		    				int imgWidth =  bitmap.getWidth();
		    				int imgHeight=  bitmap.getHeight();
		    				int imgNewHeight = newWidth * imgHeight / imgWidth;
		    				// Tagging the view with the key lets the handler find it again with
		    				// findViewWithTag. The map is filled before the message is sent
		    				// because the handler reads the bitmap from it.
		    				view.setTag(url);
		    				imageMap.put(url, bitmap);
		    				// The message carries only the key and the size, and the handler
		    				// applies them to the view on the main thread.
		    				Message message = new Message();
		    				message.obj = "getImageFromURL";
		    				Bundle bundle = new Bundle();
		    				bundle.putString("url", url);
		    				bundle.putInt("newWidth", newWidth);
		    				bundle.putInt("newHeight", newWidth);
		    				message.setData(bundle);
		    				handler.sendMessage(message);
		                }  
		            } catch (Exception e) {
		                e.printStackTrace();
		            } finally {
		                if (conn != null) {
		                    conn.disconnect();
		                }
		            }
			}
		}; 
		new Thread(runnable).start();
    	
    }
    
    //输入的timeStampString是秒，并非毫秒 
    public static String msToDate(String timeStampString) {
    	
       // Seconds are turned into milliseconds for Date; for example "1500" gives 1500000 ms. A
       // non-numeric string throws NumberFormatException.
       double ms = Long.parseLong(timeStampString)*Math.pow(10, 3);
       Date date = new Date((long)(ms)); 
       // SimpleDateFormat formats in the device's default time zone.
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       return format.format(date);
     }
    
    // 选择现有图片  
    public void doChoosePhoto() {  
        // The picked image comes back in onActivityResult under PICK_PHOTO with RESULT_OK.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,  
        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
        startActivityForResult(intentFromGallery, PICK_PHOTO); // 打开相册    
    }  
  
    
    public void doEditInit(){
    	// getStringExtra returns null when an extra is missing, and that null goes into the
    	// request as it is.
    	Intent intent=getIntent();
		repairRegisterId = intent.getStringExtra("repairRegisterId");
		washCarId = intent.getStringExtra("washCarId");
		doEditInit_Two(repairRegisterId, washCarId);
    	
    }
    public void doEditInit_Two(final String repairRegisterIdx, final String washCarIdx){
    	// Loads the saved remark and the three photo lists. Only replies whose key is "1" reach
    	// the handler; for "0" the error text is shown, and any other reply shows an error.
    	Map<String ,String > param = new LinkedHashMap<String, String>();
		param.put("repairRegisterId", repairRegisterIdx);
		param.put("washCarId", washCarIdx);
		// The loading indicator is hidden by the handler after the lists are filled, or by the
		// error branches below.
		PermissionChecker.showLoadingDelayed(RepairImageActivity.this);
		AnsynHttpRequest.requestByPost(RepairImageActivity.this, "androidQueryId_ajaxQueryOneRepairImageAndOther", new ObserverCallBack() {
    		
			@Override
			public void back(String response) {
				JSONObject json = JSONObject.fromObject(response);
				
				if(json != null){
					if("1".equals(json.get("key")) || "0".equals(json.get("key"))){
						// For "0", "value" holds the error text, not the photo lists.
						if("0".equals(json.get("key"))){
							final String text = json.get("value").toString();
							handler.post(new Runnable() {
								@Override
								public void run() {
									PermissionChecker.hideLoading(RepairImageActivity.this);
									Toast.makeText(RepairImageActivity.this, text, Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						// The raw value string is passed on unparsed, and RepairImageHandler
						// parses it on the main thread, where it can build views.
						Message msg = new Message();
						msg.obj = "ajaxQueryOneRepairImageAndOther";
						Bundle bundle = new Bundle();
						bundle.putString("value", json.get("value").toString());
						msg.setData(bundle);
						handler.sendMessage(msg);
						
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								PermissionChecker.hideLoading(RepairImageActivity.this);
								Toast.makeText(RepairImageActivity.this, "加载失败", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
				
			}
		} , param);
		
    }
    
    /** 
     * 拍照 
     */  
    public void doTakePhoto() {  
        // The camera screen hands its photo back through UiHelper.cachedBitmap rather than the
        // result intent, which is why onActivityResult reads the holder.
        Intent intentCamra = new Intent(getApplicationContext(),CameraForCommonActivity.class);
        startActivityForResult(intentCamra, TAKE_PHOTO); 

 
    }  
    /**
     * Two flows share this method. A camera return is handled first. Then any result that is not a
     * successful gallery pick returns at the else branch, so the code after that point handles
     * only gallery images.
     */
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // 拍照  
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_CANCELED) {  
            
        	// This branch runs on RESULT_CANCELED, so whether a photo exists is judged only by
        	// UiHelper.cachedBitmap being non-null.
        	if(UiHelper.cachedBitmap!=null){
    			//显示bitmap
        		UiHelper.cachedBitmap =ImageUtils.scaleBitmap(this, UiHelper.cachedBitmap);
        		ImageView iv = new ImageView(getApplicationContext());
        		final Button deleteButton = addImage(curImageList, iv);
    			iv.setImageBitmap(UiHelper.cachedBitmap);
    			iv.setTag("imageView");
    			
    			//上传图片

    			final ArrayList<File> imageList = new ArrayList<File>();
    			// The bitmap is written to a JPEG file first because the uploader takes a list of
    			// files.
    			File f1 = saveBitmapFile(UiHelper.cachedBitmap);
    			imageList.add(f1);
    			final ImageView img = iv;
    			
    			// The count goes up before the upload starts, so save is blocked from now until
    			// this upload succeeds or fails.
    			needUploadTotal ++;
    			// On failure the whole card, the button's grandparent, is removed from the flow
    			// list and the pending count is taken back. For example, need 3 and have 2 become
    			// 2 and 2, so save is allowed again.
    			final  ObserverCallBack defaultFail = new ObserverCallBack() {

    				@Override
    				public void back(String response) {
    					Toast.makeText(getApplicationContext(), "照片上传失败", Toast.LENGTH_SHORT).show();
    					((ViewGroup)(deleteButton.getParent().getParent().getParent())).removeView((ViewGroup)(deleteButton.getParent().getParent()));
    					needUploadTotal --;
    				}
    			};
    			
    		
    			// The uploader receives the delete button, the upload URL, the "carCheck_car"
    			// label and the file. On success the reply's "url" value, the stored name on the
    			// server, is used to fetch the thumbnail back.
    			UploadUtilsAsync upload = new UploadUtilsAsync(deleteButton,SystemConfiguration.getInstance().getFileServerUpLoadUrl(),"carCheck_car",imageList,defaultFail,new ObserverCallBack() {

    				@Override
    				public void back(String response) {
    					JSONObject json = JSONObject.fromObject(response);
    					// The key is the download URL for the stored name, and the fetch asks for
    					// the same file with type=center and the thumbnail width. For example,
    					// with IMAGE_WIDTH 343 the fetched address ends in
    					// "&type=center&width=343".
    					getImageFromURL(img,imageMap,handler,SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+json.getString("url"),SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+json.getString("url")+"&type=center&width="+IMAGE_WIDTH,IMAGE_WIDTH);
    					
    					// This counts when the upload reply arrives, before the thumbnail download
    					// finishes, so save can run while thumbnails are still loading.
    					haveUploadTotal++;

    				}
    			});
    			upload.execute();
    				
    			if (popupWindow!=null){
    				popupWindow.dismiss();
    	
    			}
    			// Posted so that the scroll runs after the new card has been laid out and reaches
    			// the card.
    			handler.post(new Runnable() {
					
					@Override
					public void run() {
						 repairCarCheckScroll.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
        	
        	}else{
        		Toast.makeText(getApplicationContext(), "没有获取到图片，请重试", Toast.LENGTH_LONG).show();
        	}
        }  
        
        
     
        // 从相册中选择图片  
      if (resultCode==RESULT_OK&&requestCode == PICK_PHOTO) {  
          if (Build.VERSION.SDK_INT >= 19) {  
              // 4.4及以上系统使用这个方法处理图片  
              photoPath = ImageUtils.getPathFromUri(this, data);  
          } else {  
              // 4.4以下系统使用这个方法处理图片  
        	  photoPath = ImageUtils.getPathFromIntent(this,data);  
          }  
          // A URI that cannot be resolved to a file path ends the flow here with a retry message.
          if(photoPath==null){
              Toast.makeText(getApplicationContext(), "没有获取到图片，请重试", Toast.LENGTH_LONG).show();
              return;
          }
          tempFile = new File(photoPath);
         
      }else{
    	  return ;
      }
	   
		// The check uses the file path, so a picked file that is not an image type is refused
		// before any decoding.
		if(!CheckUtils.isImageFile(photoPath)){   
			Toast.makeText(getApplicationContext(), "请选择图片格式", Toast.LENGTH_SHORT).show();
			return;
		}   
		
		// If decoding fails the bitmap is null, and the flow ends silently with nothing added or
		// counted.
		Bitmap bitmap = ImageUtils.loadScaledBitmap(this, null, tempFile);   
	
		if(bitmap==null){
	    	return ;
	    }

		// From here the gallery flow repeats the camera flow: add a card, save a JPEG copy, count
		// and upload it, then dismiss the sheet and scroll to the end.
		ImageView iv = new ImageView(getApplicationContext());
		final Button deleteButton = addImage(curImageList, iv);
		iv.setImageBitmap(bitmap);
		iv.setTag("imageView");
		
		//上传图片
		final ArrayList<File> imageList = new ArrayList<File>();
		File f1 = saveBitmapFile(bitmap);
		imageList.add(f1);
		final ImageView img = iv;
		
		needUploadTotal ++;
		
		final  ObserverCallBack defaultFail = new ObserverCallBack() {

			@Override
			public void back(String response) {
				Toast.makeText(getApplicationContext(), "照片上传失败", Toast.LENGTH_SHORT).show();
				((ViewGroup)(deleteButton.getParent().getParent().getParent())).removeView((ViewGroup)(deleteButton.getParent().getParent()));
				needUploadTotal --;
			}
		};
		

		UploadUtilsAsync upload = new UploadUtilsAsync(deleteButton,SystemConfiguration.getInstance().getFileServerUpLoadUrl(),"carCheck_car",imageList,defaultFail,new ObserverCallBack() {

			@Override
			public void back(String response) {
				JSONObject json = JSONObject.fromObject(response);
				getImageFromURL(img,imageMap,handler,SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+json.getString("url"),SystemConfiguration.getInstance().getFileServerDownLoadUrl()+"?name="+json.getString("url")+"&type=center&width="+IMAGE_WIDTH,IMAGE_WIDTH);
				
				haveUploadTotal++;

			}
		});
		upload.execute();
			
		if (popupWindow!=null){
			popupWindow.dismiss();
		}
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				 repairCarCheckScroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
    }  
      
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			int ori = getResources().getConfiguration().orientation;
			if (ori != Configuration.ORIENTATION_LANDSCAPE) {
				
			} else if (ori != Configuration.ORIENTATION_PORTRAIT) {
				
			}
		} catch (Exception ex) {

		}
	}  



    
	/**
	 * Order matters here. The counters and IMAGE_WIDTH are set before any card is built, views are
	 * looked up before doEditInit so the handler can fill them, and toggleButton(0) picks the
	 * first list as the target for new photos.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_repair_car_image);     
        // The counters are static, so they are reset here; otherwise values left by an earlier
        // instance could block or allow save.
        needUploadTotal = 0;
        haveUploadTotal = 0;
        // Three thumbnails fit per row. For example, a screen 1080 pixels wide gives (1080 - 50) /
        // 3 = 343 pixels, with the integer division dropping the remainder.
        IMAGE_WIDTH = (CommonUtils.getScreenSizeWithFallback(this).x-50)/3;
        
      //设置栏标题
        //设置样式
        LinearLayout base_activity_parentview = (LinearLayout) findViewById(R.id.base_activity_parentview);
	    LayoutInflater layoutInflater = LayoutInflater.from(this);
	    // The shared top bar is inflated and added to the base parent view at 50 scaled units
	    // high, and its back arrow finishes the screen.
	    LinearLayout linearlayout2 = (LinearLayout) layoutInflater.inflate(R.layout.layout_base_activity_child_top_common, null);
	
	    ImageView imageView = (ImageView)linearlayout2.findViewById(R.id.base_activity_top_back);
	    imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
	    	
	    });
	    @SuppressWarnings("deprecation")
	    RelativeLayout.LayoutParams linearlayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50));
	    base_activity_parentview.addView(linearlayout2,linearlayoutParams2);
		
	    navTitle = (TextView) linearlayout2.findViewById(R.id.base_activity_top_title);
		navTitle.setText("本次维修照片");
        
        
    	repairCarCheckImageListBefore = (TFlowLayout) findViewById(R.id.repairCarCheckImageListBefore);
    	repairCarCheckImageListCenter = (TFlowLayout) findViewById(R.id.repairCarCheckImageListCenter);
    	repairCarCheckImageListAfter = (TFlowLayout) findViewById(R.id.repairCarCheckImageListAfter);   	
    	repairImageBefore = (Button) findViewById(R.id.repairImageBefore);
    	repairImageBefore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleButton(0);
			}
		});
    	repairImageCenter = (Button) findViewById(R.id.repairImageCenter);
    	repairImageCenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleButton(1);
			}
		});
    	repairImageRight = (Button) findViewById(R.id.repairImageRight);
    	repairImageRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleButton(2);
			}
		});
    	
        
    	repairCarCheckPhoto = (Button) findViewById(R.id.repairCarCheckPhoto);
    	repairCarCheckSave = (Button) findViewById(R.id.repairCarCheckSave);
    	repairCarCheckCancel = (Button) findViewById(R.id.repairCarCheckCancel);
    	repairCarCheckRemark = (EditText) findViewById(R.id.repairCarCheckRemark);
    	repairCarCheckScroll = (ScrollView)findViewById(R.id.repairCarCheckScroll);
    	
    	
    	repairCarCheckCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
    	
    	//根据屏幕高度设置滚动区域高度
        int width =CommonUtils.getScreenSizeWithFallback(this).y;
        int height = width-CommonUtils.scaleByDpi(this, 240);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  
        		height);
        repairCarCheckScroll.setLayoutParams(linearLayoutParams);
        
    	// Each tap builds a new bottom sheet with take-photo, pick-from-album and cancel buttons,
    	// all three sharing one LayoutParams object.
    	repairCarCheckPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            // 添加照片
				 // 获取一个实例布局管理器  
	            LinearLayout mLayout = new LinearLayout(getApplicationContext());  

	            mLayout.setOrientation(LinearLayout.VERTICAL);  
	            mLayout.setBackgroundResource(R.color.white);  

	            // 布局参数  
	            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(  
	                    LinearLayout.LayoutParams.MATCH_PARENT,  
	                    LinearLayout.LayoutParams.WRAP_CONTENT);  
	  
	            // 拍照按钮  
	            Button mBtnTakePhone = new Button(getApplicationContext());  
	            mParams.gravity = Gravity.CENTER_VERTICAL;  
	            mParams.height = CommonUtils.scaleByDpi(RepairImageActivity.this, 40);  
	            mParams.setMargins(CommonUtils.scaleByDpi(RepairImageActivity.this, 10), CommonUtils.scaleByDpi(RepairImageActivity.this, 10),  
	                    CommonUtils.scaleByDpi(RepairImageActivity.this, 10), CommonUtils.scaleByDpi(RepairImageActivity.this, 6));  
	            mBtnTakePhone.setText("拍照");  
	            mBtnTakePhone.setBackgroundResource(R.drawable.btn_68_light_2);  
	            mBtnTakePhone.setLayoutParams(mParams);  
	  
	            // 从相册选择按钮  
	            Button mBtnPickPhoto = new Button(getApplicationContext());  
	            mBtnPickPhoto.setText("从相册选择");  
	            mBtnPickPhoto.setBackgroundResource(R.drawable.btn_68_light_2);  
	            mBtnPickPhoto.setLayoutParams(mParams);  
	  
	            // 取消按钮  
	            Button mBtnCancel = new Button(getApplicationContext());  
	            mBtnCancel.setText("取消");  
	            mBtnCancel.setBackgroundResource(R.drawable.dialog_ok);  
	            mBtnCancel.setLayoutParams(mParams);  
	  
	            mLayout.addView(mBtnTakePhone);  
	            mLayout.addView(mBtnPickPhoto);  
	            mLayout.addView(mBtnCancel);  
	  
	            // The sheet's 172 scaled units leave room for the three 40-unit buttons with their
	            // 10 and 6 unit margins, which add up to 168. It is shown at the bottom of the
	            // decor view.
	            popupWindow = new PopupWindow(mLayout, LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(RepairImageActivity.this, 172));  
	            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);  
	            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));  
	            popupWindow.setClippingEnabled(true);  
	            popupWindow.setFocusable(true);  
	            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, -560);  
	  
	            // While the sheet is open the window is dimmed to alpha 0.4, and the dismiss
	            // listener sets it back to 1.
	            WindowManager.LayoutParams param = getWindow().getAttributes();  
	            param.alpha = 0.4f;     //弹出时背景变暗  
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
	            getWindow().setAttributes(param);  
	  
	            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
	  
	                @Override  
	                public void onDismiss() {  
	                    WindowManager.LayoutParams param = getWindow().getAttributes();  
	                    param.alpha = 1f;  
	                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
	                    getWindow().setAttributes(param);  
	                }  
	            });  
	            
	            // The camera opens only if external storage is mounted and CheckUtils reports that
	            // the permissions are already granted. Otherwise the permission result decides
	            // later whether the camera opens.
	            mBtnTakePhone.setOnClickListener(new View.OnClickListener() {  
	                @Override  
	                public void onClick(View v) {
	                	
	                	//大图清理
	                	if(UiHelper.cachedBitmap!=null){
	                		// Only a bitmap that is already recycled is recycled here; a live one
	                		// may still be shown, so it is only dropped from the holder below.
	                		if(UiHelper.cachedBitmap.isRecycled() ){
	                			UiHelper.cachedBitmap.recycle();
	                			UiHelper.cachedBitmap=null;
	                			
	                		}
	                	}
	                	// The holder is cleared in every case, so onActivityResult only sees a
	                	// bitmap produced by this camera visit.
	                	UiHelper.cachedBitmap=null;

	                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
	                    {
	                    	String[] needPermissions = { 
							        Manifest.permission.CAMERA, 
							        Manifest.permission.READ_EXTERNAL_STORAGE,
							        Manifest.permission.WRITE_EXTERNAL_STORAGE 
							    };
							
							if(CheckUtils.requestPermissionsIfNeeded(needPermissions, RepairImageActivity.this,TAKE_PHOTO))
							{
								doTakePhoto();    
							}
						
	                    }  
	                    else  
	                    {  
	                        Toast.makeText(RepairImageActivity.this, "sdcard不可用", Toast.LENGTH_SHORT).show();  
	                    }  
	                }  
	            });

	            mBtnPickPhoto.setOnClickListener(new View.OnClickListener() {  
	                @Override  
	                public void onClick(View v) {  

	                	

	    				// The album path asks for the same three permissions, under the PICK_PHOTO
	    				// request code.
	    				String[] needPermissions = { 
	    						Manifest.permission.CAMERA, 
							    Manifest.permission.READ_EXTERNAL_STORAGE,
							    Manifest.permission.WRITE_EXTERNAL_STORAGE 
	    						};
	    				
	    					if(CheckUtils.requestPermissionsIfNeeded(needPermissions, RepairImageActivity.this,PICK_PHOTO))
	    					{
	    						 doChoosePhoto(); 
	    					}
	                
	                }  
	            });  

	            mBtnCancel.setOnClickListener(new View.OnClickListener() {  
	  
	                @Override  
	                public void onClick(View v) {  
	                    popupWindow.dismiss();  
	                }  
	            });  
			}
		});
    	
    	
        
        // Save checks in this order: no upload is pending, then each list's cards in turn. Any
        // card without a file name, or any list over 20 photos, stops the save with a message
        // before anything is sent.
        repairCarCheckSave.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings({  "rawtypes", "unchecked", "serial" })
			@Override
			public void onClick(View v) {
				Map<String ,String > param = new LinkedHashMap<String, String>();
				param.put("repairRegisterId", repairRegisterId);
				param.put("washCarId", washCarId);
				param.put("remark", repairCarCheckRemark.getText().toString());
				
				// For example, need 3 and have 2 means one upload is still running, so save waits.
				if(needUploadTotal!=haveUploadTotal){
					Toast.makeText(RepairImageActivity.this, "请等待数据上传完毕...", Toast.LENGTH_SHORT).show();
					return;
				}

				JSONArray imageArray = new JSONArray();
				int childCount = repairCarCheckImageListBefore.getChildCount();
				
				for(int i=0;i<childCount;i++){
					// Each child is a card from addImage, and its delete button carries the server
					// file name under R.id.action_key_id.
					LinearLayout cardImageBody = (LinearLayout)repairCarCheckImageListBefore.getChildAt(i);
					Button button  = (Button)cardImageBody.findViewWithTag("deleteButton");
					String url = (String) button.getTag(R.id.action_key_id);
					if(CheckUtils.isEmpty(url)){
						Toast.makeText(RepairImageActivity.this, "数据错误，请重试", Toast.LENGTH_SHORT).show();
						return;
					}
					imageArray.add(url);
					
				}
				// Each list allows up to 20 photos, so a 21st photo blocks save.
				if(imageArray.size() >20 ){
					Toast.makeText(RepairImageActivity.this, "施工前最多20张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray imageArray2 = new JSONArray();
				int childCount2 = repairCarCheckImageListCenter.getChildCount();
				for(int i=0;i<childCount2;i++){
					LinearLayout cardImageBody = (LinearLayout)repairCarCheckImageListCenter.getChildAt(i);
					Button button  = (Button)cardImageBody.findViewWithTag("deleteButton");
					String url = (String) button.getTag(R.id.action_key_id);
					if(CheckUtils.isEmpty(url)){
						Toast.makeText(RepairImageActivity.this, "数据错误，请重试", Toast.LENGTH_SHORT).show();
						return;
					}
					imageArray2.add(url);
					
				}
				if(imageArray2.size() >20 ){
					Toast.makeText(RepairImageActivity.this, "施工中最多20张图片", Toast.LENGTH_SHORT).show();
					return;
				}

				JSONArray imageArray3 = new JSONArray();
				int childCount3 = repairCarCheckImageListAfter.getChildCount();
				for(int i=0;i<childCount3;i++){
					LinearLayout cardImageBody = (LinearLayout)repairCarCheckImageListAfter.getChildAt(i);
					Button button  = (Button)cardImageBody.findViewWithTag("deleteButton");
					String url = (String) button.getTag(R.id.action_key_id);
					if(CheckUtils.isEmpty(url)){
						Toast.makeText(RepairImageActivity.this, "数据错误，请重试", Toast.LENGTH_SHORT).show();
						return;
					}
					imageArray3.add(url);
					
				}
				if(imageArray3.size() >20 ){
					Toast.makeText(RepairImageActivity.this, "施工后最多20张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// These keys match the ones RepairImageHandler reads on load, so the middle list
				// goes out as "imageArray".
				param.put("imageArrayBefore", imageArray.toString());
				param.put("imageArray", imageArray2.toString());
				param.put("imageArrayAfter", imageArray3.toString());
				
				PermissionChecker.showLoadingDelayed(RepairImageActivity.this);
	    		AnsynHttpRequest.requestByPost(RepairImageActivity.this, "androidCommon_ajaxSaveRepairImage", new ObserverCallBack() {
	        		
					@Override
					public void back(String response) {
						JSONObject json = JSONObject.fromObject(response);
						if(json != null){
							// Keys "1" and "0" both count as success. Any other key hides the
							// loading indicator and shows an error.
							if("1".equals(json.get("key")) || "0".equals(json.get("key"))){
								// After the 500 ms dialog, tipMethod returns opResult "1" to the
								// caller with RESULT_CANCELED and closes both this screen and the
								// dialog screen.
								DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 500, false,new  DialogMethod(){

									@Override
									public void tipMethod() {
										
										Intent intent = getIntent();
										intent.putExtra("opResult", "1");
										setResult(RESULT_CANCELED, intent);
										finish();
										DialogActivity.instances.finish();
										
									}
									
									
								});
							} else {
								handler.post(new Runnable() {
									@Override
									public void run() {
										PermissionChecker.hideLoading(RepairImageActivity.this);
										Toast.makeText(RepairImageActivity.this, "保存失败", Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					} 
				}, param);
				
			} 
		});

        // Loading runs last, after every view field is set, because the handler writes into those
        // views.
        doEditInit();
        toggleButton(0);
    }
    
    /**
     * The camera opens on a result of 0 and the album on 1, the same values as TAKE_PHOTO and
     * PICK_PHOTO.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
    	CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, RepairImageActivity.this);
		if(CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, RepairImageActivity.this)==0){
			doTakePhoto();
		}
		if(CheckUtils.handlePermissionResult(requestCode, permissions, grantResults, RepairImageActivity.this)==1){
			doChoosePhoto();
		}
    }  
	
	/**
	 * Chooses where to write by comparing free space with the bitmap's in-memory size. It uses
	 * external storage if that has more free bytes than the bitmap, otherwise the app files
	 * directory if that has room; with neither, the path stays empty. For example, a 1000×1000
	 * bitmap at 4 bytes per pixel needs more than 4,000,000 bytes free.
	 */
	public File saveBitmapFile(Bitmap bitmap){
		String path ="";
		if(AppUpdater.getExternalFreeSpace()<=bitmap.getByteCount()&&AppUpdater.getDataFreeSpace()<=bitmap.getByteCount()){
			 path ="";
		}else if(AppUpdater.getExternalFreeSpace()>bitmap.getByteCount()){
			 path = Environment.getExternalStorageDirectory().toString();
		}else{
			 path = getFilesDir().toString();
		}
		// The file is named by the current time to the second.
		String fileName = DateUtil.format(new Date(), "yyyyMMddHHmmss");
		File file = new File(path + File.separator +fileName+".jpg");  
		// Missing folders are created so the output stream can open.
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();  
		}
		BufferedOutputStream bos = null;
		try {  
			bos = new BufferedOutputStream(new FileOutputStream(file));  
			// JPEG at quality 100. An IOException is only printed, and the file object is returned
			// whether or not the write succeeded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
			bos.flush();  
			bos.close();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}  
		return file;
	}
	
	
	
	/**
	 * Resets all three tabs to their plain drawables and text3 colour and collapses all three
	 * lists to zero height. It then highlights and expands only the chosen list and makes it
	 * curImageList. A type other than 0, 1 or 2 leaves all lists collapsed and curImageList
	 * unchanged.
	 */
	public void toggleButton(int type){
		
		

		repairImageBefore.setBackgroundResource(R.drawable.repair_3);
		repairImageBefore.setTextColor(getResources().getColor(R.color.text3));
		
    	repairImageCenter.setBackgroundResource(R.drawable.repair_1);
    	repairImageCenter.setTextColor(getResources().getColor(R.color.text3));
    	
    	repairImageRight.setBackgroundResource(R.drawable.repair_5);
    	repairImageRight.setTextColor(getResources().getColor(R.color.text3));
    	
    	repairCarCheckImageListBefore.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,0));
        
    	repairCarCheckImageListCenter.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,0));

    	repairCarCheckImageListAfter.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,0));

		    	
		if(type==0){
			repairImageBefore.setBackgroundResource(R.drawable.repair_2);
			repairImageBefore.setTextColor(getResources().getColor(R.color.white));
			
			repairCarCheckImageListBefore.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			
			curImageList = repairCarCheckImageListBefore;
		}else if(type==1){
			repairImageCenter.setBackgroundResource(R.drawable.repair_4);
			repairImageCenter.setTextColor(getResources().getColor(R.color.white));
			
			repairCarCheckImageListCenter.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			
			
			curImageList = repairCarCheckImageListCenter;
		}else if(type==2){
			repairImageRight.setBackgroundResource(R.drawable.repair_6);
			repairImageRight.setTextColor(getResources().getColor(R.color.white));
			
			repairCarCheckImageListAfter.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			
			curImageList = repairCarCheckImageListAfter;
		}
		


	}
}
