/*
 * Shows a searchable, paged list of parts fetched from the server, and passes the chosen part on
 * through HandlerUtils.workerHandler. onCreate builds the title bar, footer and list, wires search
 * typing and the prev/next buttons to ajaxQueryPartInfo, and loads page 1. Each request's callback
 * ignores answers overtaken by a newer request, swaps the new rows into partInfoListMap, and posts
 * the page counters to handler. handler writes those counters into the footer and stores
 * "cur~total" as navShowCurPage's tag, which the prev/next buttons parse, so paging does nothing
 * until a first answer has arrived. A part created through PartInfoAddActivity comes back in
 * onActivityResult and is handed on through returnResult, which uses the same keys as a tapped
 * row.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.LayoutBuilder;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelectPartInfoActivity extends BaseActivity {
	ListView partInfoList;
	TextView navShowPrev;    //前一页
	TextView navShowNext;    //后一页
	TextView navShowCurPage; //当前页
	TextView navShowTotalRecord; // 总记录数
	LinearLayout footNavCon;     // 底部导航
	BaseAdapter partInfoListAdapter; 
	EditText searchEdit;
	/**
	 * Text of the search box, sent as "searchStr" with every page request, so prev/next paging
	 * stays inside the current filter.
	 */
	private String searchStr = "";
	/**
	 * Counts the requests issued; volatile so the thread running a callback sees the latest value
	 * when it compares its own number against it.
	 */
	private volatile int querySeq = 0;
	/**
	 * Rows of the page on screen, one map per part keyed by the field names copied from the
	 * server's "array"; each answer replaces the whole list.
	 */
	List<Map<String,Object>> partInfoListMap = new ArrayList<Map<String,Object>>();
	
	/**
	 * Fetches one page for the current searchStr. The list changes in one task on the UI thread
	 * with its adapter's notification, and the footer once the answer reaches handler.
	 */
	public void ajaxQueryPartInfo(int curPage){
                  Map params = new HashMap();   //做参数 
                  params.put("curPage", "" + curPage);
                  params.put("searchStr", "" + searchStr);
                  // The number is taken before the request goes out, so when typing fires requests
                  // 3 and then 4, only the answer that captured 4 still matches querySeq and is
                  // shown.
                  final int seq = ++querySeq;
                  
                  AnsynHttpRequest.requestByPost(SelectPartInfoActivity.this, "androidCommon_ajaxGetSelectPartInfos", new ObserverCallBack(){
                   			@Override
                   			public void back(String s) {
                   				// A stale answer is dropped entirely, so neither the rows nor the
                   				// footer counters from an older query overwrite newer ones.
                   				if(seq != querySeq){
                   					return;
                   				}
                   				// The reply must carry a "value" object holding "array",
                   				// "totalRecord", "curPage" and "totalPage"; all of them are read
                   				// below.
                   				JSONObject jb = JSONObject.fromObject(s);

                   				if(null != jb){
                   					JSONObject webData = jb.getJSONObject("value");
                   					
                   					// Each response replaces the previous page instead of appending
                   					// to it. The page is built apart and swapped in on the UI thread
                   					// with the adapter's notification, so the list never lays out
                   					// rows it was not told of.
                   					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
                   					JSONArray arr = webData.getJSONArray("array");   
                   			  		for(int i = 0; i  < arr.size(); ++i) { 
                   			  			Map<String, Object> partInfoInfo = new HashMap<String, Object>();  //做参数 
                   			  			// The first four fields are stored as the parser returns
                   			  			// them, while the rest are turned into strings with
                   			  			// toString() so the adapter can build its labels from them
                   			  			// directly.
                   			  			partInfoInfo.put("repairAttributeId",arr.getJSONObject(i).get("repairAttributeId"));
                   			  			partInfoInfo.put("partInfoId",arr.getJSONObject(i).get("partInfoId"));
                   			  			partInfoInfo.put("partInfoNo",arr.getJSONObject(i).get("partInfoNo"));
                   			  			partInfoInfo.put("partInfoName",arr.getJSONObject(i).get("partInfoName"));
                   			  			partInfoInfo.put("purchasePrice",arr.getJSONObject(i).get("purchasePrice").toString());
                   			  			partInfoInfo.put("lastBuyPrice",arr.getJSONObject(i).get("lastBuyPrice").toString());
                   			  			partInfoInfo.put("salePrice",arr.getJSONObject(i).get("salePrice").toString());
                   			  			partInfoInfo.put("number",arr.getJSONObject(i).get("number").toString());
                   			  			partInfoInfo.put("standard",arr.getJSONObject(i).get("standard").toString());
                   			  			partInfoInfo.put("suitArea",arr.getJSONObject(i).get("suitArea").toString());

                   			  			rows.add(partInfoInfo);
                   			  		}
                   					// Swapping the finished list in at once keeps the adapter from
                   					// ever seeing a half-built page.
                   					UiHelper.swapRows(partInfoListMap, rows, partInfoListAdapter);
                   			  		
                   					// The page counters go through handler because the footer
                   					// TextViews must be changed on the thread that handler belongs
                   					// to, not on the thread that runs the callback.
                   					Message msg = new Message();
                   	         		msg.obj = "ajaxQueryPartInfo";
                   	         		Bundle bd = new Bundle();
                   	         		bd.putString("totalRecord",  webData.getString("totalRecord"));
                   	         		bd.putString("curPage",  webData.getString("curPage"));
                   	         		bd.putString("totalPage", webData.getString("totalPage"));
                   					msg.setData(bd); 
                   		            handler.sendMessage(msg); 
                   				}
                   			}
                  } ,params);
	}
	
    /**
     * Created while the activity is constructed, so it runs on the main thread. It acts only on
     * messages whose obj is "ajaxQueryPartInfo". For an answer with curPage 2 and totalPage 5, it
     * shows "当前第2/5页" and sets the tag to "2~5".
     */
    private Handler handler = new Handler(){
      public void handleMessage(android.os.Message msg) { 
    	  
    	  if(msg.obj.equals("ajaxQueryPartInfo")){
    		  Bundle bd = msg.getData();
    		  navShowCurPage.setText("当前第" + bd.getString("curPage")+"/" + bd.getString("totalPage") + "页");
    		  navShowCurPage.setTag(bd.getString("curPage") + "~" + bd.getString("totalPage"));
    		  navShowTotalRecord.setText("共" + bd.getString("totalRecord")+ "条");
    		  partInfoListAdapter.notifyDataSetChanged();
    	  }
    	  
      }  
    };

	/**
	 * Gives other code access to this screen's handler.
	 */
	public Handler getHandler(){
		return handler;
	}
	/**
	 * Acts only when the request code and the result code are both 0 and the extras carry opResult
	 * "1". Request code 0 is the one the add button uses to start PartInfoAddActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求吗来区别
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case 0:
				if (null != data) {
					Bundle bundle = data.getExtras();
					
					String str_result = bundle.getString("opResult");
					if( str_result != null && str_result.equals("1")){
						// The extras' salePrice and purchasePrice fill returnPrice and
						// returnLastBuyPrice in that order. returnResult then closes this screen.
						returnResult(bundle.getString("partInfoId"), bundle.getString("partInfoNo"), bundle.getString("partInfoName"), bundle.getString("salePrice"), bundle.getString("purchasePrice"));
					}
					
				}
				break;
				default :
			}
			break;
		default:
			
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(2131427454);
		LinearLayout titleBar = (LinearLayout) findViewById(2131297261);
		LinearLayout titleCon = (LinearLayout) LayoutInflater.from(SelectPartInfoActivity.this).inflate(2131427486, null);
		// The title bar is added 50 units high, scaled by CommonUtils.scaleByDpi. The list height
		// below subtracts this height and the footer's.
		titleBar.addView(titleCon, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(SelectPartInfoActivity.this, 50)));

		ImageView ivBack = (ImageView)titleCon.findViewById(2131297224);
		ivBack.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
        ImageView ivAdd = (ImageView)titleCon.findViewById(2131296306);
        ivAdd.setOnClickListener( new OnClickListener() {
                public void onClick(View v){
                        // Adding a part is blocked unless PermissionChecker grants
                        // "QuickModifyPartInfo". The add screen is started with request code 0 to
                        // match onActivityResult.
                        if(!PermissionChecker.requirePermission(SelectPartInfoActivity.this, "QuickModifyPartInfo")){
                                return;
                        }
                        Intent intent = new Intent(SelectPartInfoActivity.this,PartInfoAddActivity.class);
                        startActivityForResult(intent, 0);       
                }
        });

		
		 //底部导航
          footNavCon = (LinearLayout)findViewById(2131296962);
          LinearLayout footNavLayout = (LinearLayout)LayoutInflater.from(SelectPartInfoActivity.this).inflate(2131427485, null);
          footNavCon.addView(footNavLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(SelectPartInfoActivity.this, 50)));
		
		
		
		 ///////////////////////// 开始搭建显示数据列表
          partInfoList = (ListView)findViewById(2131296965);
          navShowPrev = (TextView)footNavLayout.findViewById(2131296832);    //前一页
  	      navShowNext= (TextView)footNavLayout.findViewById(2131296831);    //后一页
  	      navShowCurPage = (TextView)footNavLayout.findViewById(2131296830); //当前页
  	      navShowTotalRecord = (TextView)footNavLayout.findViewById(2131296833); // 总记录
  	      
          Point outSize  = CommonUtils.getScreenSizeWithFallback(SelectPartInfoActivity.this);    // 自适应屏幕
  		  // The 100 units removed match the 50-unit title bar plus the 50-unit footer. For
  		  // example, if scaleByDpi gives 300 on a 1920-pixel-tall screen, the list is 1620 pixels
  		  // tall.
  		  int height = outSize.y - CommonUtils.scaleByDpi(SelectPartInfoActivity.this, 100);
              
  		  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  height);
  		  lp.addRule(RelativeLayout.BELOW, 2131297261);
  		  partInfoList.setLayoutParams(lp);
  		  
  		  /////////////////////////////////////////////////////////////////////////
          searchEdit  = (EditText)( EditText) titleCon.findViewById(2131297242);
          // Every edit restarts the search at page 1. Fast typing sends one request per change,
          // and querySeq keeps only the last answer.
          searchEdit.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				searchStr = searchEdit.getText().toString();
				ajaxQueryPartInfo(1);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
                 
			}
		  });
		  
		  ///////////////////////////////////////////// 设置显示
          partInfoListAdapter = new BaseAdapter() {

        	      @Override
        	      public int getCount() {
        	    	  // An empty page still reports one row, so that getView can show a single
        	    	  // placeholder instead of a blank list.
        	    	  if(partInfoListMap.size() == 0){
        	    		  return 1; 
        	    	  }
        	          return partInfoListMap.size();
        	      }

        	      @Override
        	      public Object getItem(final int position) {
        	          // Returns the position, not the row map; the map reaches click handling
        	          // through the view's tag instead.
        	          return position;
        	      }

        	      @Override
        	      public long getItemId(final int position) {
        	          return position;
        	      }

        	      @Override
        	      public View getView(final int position, View convertView, final ViewGroup parent) {
        	    	  LinearLayout partInfoDetail = null;
        	    	  Map tmpMap = null;
        	    	  // 没有查询到
        	    	  if(partInfoListMap.size() == 0 ||   position >= partInfoListMap.size() ){
        	    		  partInfoDetail = LayoutBuilder.buildEmptyView(SelectPartInfoActivity.this);  
        	    	  }else{
        	    		  tmpMap = partInfoListMap.get(position);    
        	    		  partInfoDetail = LayoutBuilder.buildDetailLayout(SelectPartInfoActivity.this, tmpMap.get("partInfoNo").toString(), "售价：" + tmpMap.get("salePrice").toString() + " 库存：" + tmpMap.get("number").toString(), 
        	    				  tmpMap.get("partInfoName").toString(), "", "规格：" + tmpMap.get("standard").toString(), "参考进价：" + tmpMap.get("purchasePrice").toString() + " 上次：" + tmpMap.get("lastBuyPrice").toString(), 
        	    				  "适用范围：" + tmpMap.get("suitArea").toString(), "");
        	    		  // onItemClick reads the row map from this tag. The placeholder branch
        	    		  // sets no tag here.
        	    		  partInfoDetail.setTag(tmpMap);
        	    		  partInfoDetail.setTag(2131297363, tmpMap.get("id")); 
        	    	  }
        	          return partInfoDetail;
        	      }
        	  };

    	  //数据显示
    	  partInfoList.setAdapter(partInfoListAdapter);
    	  // Copies the tapped part's fields into a Bundle and hands it to
    	  // HandlerUtils.workerHandler. Unlike returnResult, this does not close the screen.
    	  partInfoList.setOnItemClickListener(new OnItemClickListener() {
    		  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			  LinearLayout dataTable = (LinearLayout)view;
  					Map map = (Map)dataTable.getTag();
  					// Taps on rows whose tag CheckUtils.isBlankObject rejects go no further.
  					if(CheckUtils.isBlankObject(map)) {
  						return;
  					}
  					
  			Bundle b = new Bundle();
    			b.putString("repairAttributeId", (String)map.get("repairAttributeId"));
    			b.putString("partInfoId", (String)map.get("partInfoId"));
    			b.putString("partInfoNo", (String)map.get("partInfoNo"));
    			b.putString("partInfoName", (String)map.get("partInfoName"));
    			b.putString("purchasePrice", (String)map.get("purchasePrice"));
    			b.putString("salePrice", (String)map.get("salePrice"));
    			b.putString("number", (String)map.get("number"));
    				
		    	Message msg = new Message();
	    		msg.setData(b);
	    		msg.obj =  "partInfoClick";
	            // handleMessage is called directly rather than through sendMessage, so the
	            // receiver runs at once on the current thread instead of being queued.
	            HandlerUtils.workerHandler.handleMessage(msg); 
    			  }
  		  });
    	  
          
            ////////// 查看前一页	的信息
  		      navShowPrev.setOnClickListener(new OnClickListener() {
  					
  					public void onClick(View v) {
  		            	// The tag is null until handler has stored the first answer, so the button
  		            	// does nothing before that.
  		            	if(navShowCurPage.getTag() == null){
  		            		return;
  		            	}
  		            	String curPageTotalPage = (String)navShowCurPage.getTag();
  		            	
  		            	String[] page = curPageTotalPage.split("~");
  		            	int curPage = Integer.valueOf(page[0]);
  		            	int totalPage = Integer.valueOf(page[1]);
  		            	
  		            	// Clamped into 1..totalPage. For example, "1~5" gives 0, which becomes 1
  		            	// and reloads page 1, while "3~5" loads page 2. With totalPage 0 the
  		            	// second check applies last and page 0 is requested.
  		            	curPage--;
  		            	
  		            	if(curPage <= 1){
  		            		curPage = 1;
  		            	}
  		            	if(curPage >= totalPage){
  		            		curPage = totalPage;
  		            	}
  		            	
  		            	ajaxQueryPartInfo(curPage);
  					}
  		         });

  	  	  ////////// 查看后一页	的信息
  	  	  navShowNext.setOnClickListener(new OnClickListener() {
  	  			
  	  			public void onClick(View v) {
  	  	            	if(navShowCurPage.getTag() == null){
  	  	            		return;
  	  	            	}
  	  	            	String curPageTotalPage = navShowCurPage.getTag().toString();
  	  	            	
  	  	            	String[] page = curPageTotalPage.trim().split("~");
  	  	            	int curPage = Integer.valueOf(page[0].trim());
  	  	            	int totalPage = Integer.valueOf(page[1].trim());
  	  	            	
  	  	            	// For example, "2~5" loads page 3, while "5~5" gives 6, which is clamped
  	  	            	// back to 5 and reloads the last page.
  	  	            	curPage++;
  	  	            	
  	  	            	if(curPage <= 1){
  	  	            		curPage = 1;
  	  	            	}
  	  	            	
  	  	            	if(curPage >= totalPage){
  	  	            		curPage = totalPage;
  	  	            	}
  	  	            	
  	  	            	ajaxQueryPartInfo(curPage);
  	  			}
 	  	    });
  	      	  
	    	  UiHelper.applyWideWindow(this);
	    	  // The first load runs only after the adapter and all listeners are in place, so the
	    	  // answer has a list to fill.
	    	  ajaxQueryPartInfo(1);

	}
		
    /**
     * Packs the part under the same keys as a row tap, with number fixed at "1" and no
     * repairAttributeId. It hands the Bundle to workerHandler synchronously and then closes this
     * screen.
     */
    public void returnResult(String partInfoId,String partInfoNo,String partInfoName,String returnPrice,String returnLastBuyPrice){
    	Bundle b = new Bundle();
    	b.putString("partInfoId", partInfoId);
    	b.putString("partInfoNo", partInfoNo);
    	b.putString("partInfoName", partInfoName);
    	b.putString("salePrice", returnPrice);
    	b.putString("purchasePrice", returnLastBuyPrice);
    	b.putString("number", "1");

    	Message msg = new Message();
		msg.setData(b);
		msg.obj =  "partInfoClick";
        HandlerUtils.workerHandler.handleMessage(msg); 
    	
    	finish();
    }
}
