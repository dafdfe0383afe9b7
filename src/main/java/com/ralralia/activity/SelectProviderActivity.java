/*
 * Shows a searchable, paged list of providers and returns the tapped one to the caller as this
 * activity's result. ajaxQueryprovider increments querySeq, and its callback ignores answers
 * overtaken by a newer request. The callback swaps fresh rows into providerListMap and posts the
 * page counters to handler, which stores "cur~total" as navShowCurPage's tag. The prev/next
 * buttons and onResume parse that tag to choose the page to load, so returning to this screen
 * reloads the page last shown. Unlike the part list, each row view is built by hand in getView.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelectProviderActivity extends BaseActivity {
	ListView providerList;
	TextView navShowPrev;    //前一页
	TextView navShowNext;    //后一页
	TextView navShowCurPage; //当前页
	TextView navShowTotalRecord; // 总记录数
	LinearLayout footNavCon;     // 底部导航
	BaseAdapter providerListAdapter; 
	EditText searchEdit;
	private String searchStr = "";
	/**
	 * Counts the requests issued; volatile so the thread running a callback sees the latest value
	 * when it checks whether its answer is still current.
	 */
	private volatile int querySeq = 0;
	/**
	 * Rows of the page on screen, each holding "id", "providerName" and "telephone"; each answer
	 * replaces the whole list.
	 */
	List<Map<String,Object>> providerListMap = new ArrayList<Map<String,Object>>();
	
	/**
	 * Fetches one page for searchStr. The list updates in one task on the UI thread with its
	 * adapter's notification, and the footer once handler receives the answer.
	 */
	public void ajaxQueryprovider(int curPage){
         Map params = new HashMap();   //做参数 
         params.put("curPage", "" + curPage);
         params.put("searchStr", "" + searchStr);
         // Captured before sending, so of two quick requests numbered 5 and 6, only the answer
         // that holds 6 is applied.
         final int seq = ++querySeq;
         
         AnsynHttpRequest.requestByPost(SelectProviderActivity.this, "androidCommon_ajaxGetProviderInfos", new ObserverCallBack(){
           			@Override
           			public void back(String s) {
           				// A stale answer changes neither the rows nor the footer.
           				if(seq != querySeq){
           					return;
           				}
           				JSONObject jb = JSONObject.fromObject(s);

           				if(null != jb){
           					// The reply must carry a "value" object holding "array",
           					// "totalRecord", "curPage" and "totalPage"; all of them are read
           					// below.
           					JSONObject webData = jb.getJSONObject("value");
           					
           					// Each response replaces the list instead of appending to it. The
           					// page is built apart and swapped in on the UI thread with the
           					// adapter's notification, so the list never lays out rows it was
           					// not told of.
           					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
           					JSONArray arr = webData.getJSONArray("array");   
           			  		for(int i = 0; i  < arr.size(); ++i) { 
           			  			Map<String, Object> providerInfo = new HashMap<String, Object>();  //做参数 
           			  			// Values are stored exactly as the parser returns them. getView
           			  			// converts them with toString(), and onItemClick casts them to
           			  			// String.
           			  			providerInfo.put("id", arr.getJSONObject(i).get("id"));
           			  			providerInfo.put("providerName", arr.getJSONObject(i).get("providerName"));
           			  			providerInfo.put("telephone", arr.getJSONObject(i).get("telephone"));

           			  			rows.add(providerInfo);
           			  		}
           					// The finished list is swapped in at once, so the adapter never sees a
           					// half-built page.
           					UiHelper.swapRows(providerListMap, rows, providerListAdapter);
           			  		
           					// The counters go through handler so the footer TextViews are only
           					// changed on the thread that handler belongs to.
           					Message msg = new Message();
           	         		msg.obj = "ajaxQueryProvider";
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
     * Runs on the main thread, where the activity is constructed. It reacts only to obj
     * "ajaxQueryProvider", which must match the string the callback puts in the message. An answer
     * with curPage 3 and totalPage 7 gives the text "当前第3/7页" and the tag "3~7".
     */
    private Handler handler = new Handler(){
      public void handleMessage(android.os.Message msg) { 
    	  
    	  if(msg.obj.equals("ajaxQueryProvider")){
    		  Bundle bd = msg.getData();
    		  navShowCurPage.setText("当前第" + bd.getString("curPage")+"/" + bd.getString("totalPage") + "页");
    		  navShowCurPage.setTag(bd.getString("curPage") + "~" + bd.getString("totalPage"));
    		  navShowTotalRecord.setText("共" + bd.getString("totalRecord")+ "条");
    		  providerListAdapter.notifyDataSetChanged();
    	  }
    	  
      }  
    };

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(2131427457);

		LinearLayout titleBar = (LinearLayout) findViewById(2131297262);
		LinearLayout titleCon = (LinearLayout) LayoutInflater.from(SelectProviderActivity.this).inflate(2131427486, null);
		// The title bar is added 50 units high, scaled by CommonUtils.scaleByDpi. The list height
		// below subtracts this height and the footer's.
		titleBar.addView(titleCon, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(SelectProviderActivity.this, 50)));

		ImageView ivBack = (ImageView)titleCon.findViewById(2131297224);
		ivBack.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
        ImageView ivAdd = (ImageView)titleCon.findViewById(2131296306);
        // The add icon of the shared title layout is blanked, and no click listener is attached to
        // it on this screen.
        ivAdd.setImageDrawable(null);  
					
        //底部导航
        footNavCon = (LinearLayout)findViewById(2131297006);
        LinearLayout footNavLayout = (LinearLayout)LayoutInflater.from(SelectProviderActivity.this).inflate(2131427485, null);
        footNavCon.addView(footNavLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(SelectProviderActivity.this, 50)));
					
		///////////////////////// 开始搭建显示数据列表
        providerList = (ListView)findViewById(2131297007);
        navShowPrev = (TextView)footNavLayout.findViewById(2131296832);    //前一页
	      navShowNext= (TextView)footNavLayout.findViewById(2131296831);    //后一页
	      navShowCurPage = (TextView)footNavLayout.findViewById(2131296830); //当前页
	      navShowTotalRecord = (TextView)footNavLayout.findViewById(2131296833); // 总记录
	      
        Point outSize  = CommonUtils.getScreenSizeWithFallback(SelectProviderActivity.this);    // 自适应屏幕
		  // 100 units are removed to make room for the 50-unit title bar and the 50-unit footer.
		  // For example, if scaleByDpi gives 300 on a 1920-pixel-tall screen, the list gets 1620
		  // pixels.
		  int height = outSize.y - CommonUtils.scaleByDpi(SelectProviderActivity.this, 100);
            
		  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  height);
		  lp.addRule(RelativeLayout.BELOW, 2131297262);
		  providerList.setLayoutParams(lp);
		  
		  /////////////////////////////////////////////////////////////////////////
        searchEdit  = (EditText)( EditText) titleCon.findViewById(2131297242);
        // Starts with an empty filter, so the first load at the end of onCreate sends an empty
        // searchStr.
        searchStr = "";
        // Each edit reloads from page 1. With fast typing, querySeq makes sure only the newest
        // answer is shown.
        searchEdit.addTextChangedListener(new TextWatcher(){
      public void afterTextChanged(Editable s) {
          searchStr = searchEdit.getText().toString();
          ajaxQueryprovider(1);
      }

      public void beforeTextChanged(CharSequence s, int start, int count,int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before,int count) {
               
      }
        });
		  
		  ///////////////////////////////////////////// 设置显示
        providerListAdapter = new BaseAdapter() {
              @Override
              public int getCount() {
            	  // An empty page still reports one row, so that getView can draw the "没有查到数据"
            	  // placeholder.
            	  if(providerListMap.size() == 0){
            		  return 1; 
            	  }
                  return providerListMap.size();
              }

              @Override
              public Object getItem(final int position) {
                  // Returns the position, not the row map; click handling reads the map from the
                  // view's tag instead.
                  return position;
              }

              @Override
              public long getItemId(final int position) {
                  return position;
              }

              @Override
              public View getView(final int position, final View convertView, final ViewGroup parent) {
            	  Map tmpMap = null;
            	  
            	  // 没有查询到
            	  if(providerListMap.size() == 0 || position >= providerListMap.size() ){
       	    		   LinearLayout dataTableEmpty = new LinearLayout(SelectProviderActivity.this);
       			       AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(SelectProviderActivity.this, 60));
       			       dataTableEmpty.setLayoutParams(lp);
       			       dataTableEmpty.setOrientation(LinearLayout.VERTICAL);
       			    
       			       TextView opStatus = new TextView(SelectProviderActivity.this);
       			       // The text is one pixel shorter than the 60-unit row, and the one-pixel
       			       // divider added below fills the remaining pixel.
       			       LinearLayout.LayoutParams lp_opStatus = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(SelectProviderActivity.this, 60) - 1);
       		           lp_opStatus.gravity = Gravity.CENTER;
       		           opStatus.setLayoutParams(lp_opStatus);
       		           opStatus.setGravity(Gravity.CENTER);
       		           opStatus.setText("没有查到数据");
       		           
                       //分割线
       			        ImageView partation = new ImageView(SelectProviderActivity.this);
       			        LinearLayout.LayoutParams partationParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);	
       			        partation.setBackgroundResource(2131099702);
       			        partation.setLayoutParams(partationParams);

       			        dataTableEmpty.addView(opStatus);
       			        dataTableEmpty.addView(partation);

       		           
       		           // The placeholder carries no tag, which is what onItemClick checks before
       		           // returning a result.
       		           return dataTableEmpty;   
            	  }
            	  
            	  tmpMap = providerListMap.get(position);    
	    		  LinearLayout dataTable = new LinearLayout(SelectProviderActivity.this);
	    		  AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(SelectProviderActivity.this, 60));
			      dataTable.setLayoutParams(lp);
			      dataTable.setOrientation(LinearLayout.VERTICAL);
			      // onItemClick reads the provider map from this tag to build the result.
			      dataTable.setTag(tmpMap);
			      dataTable.setBackgroundResource(2131230898);
				      
			      TableLayout fixTable = new TableLayout(SelectProviderActivity.this);
			      TableRow fixTableRow = new TableRow(SelectProviderActivity.this);
			      fixTable.addView(fixTableRow);
			      fixTable.setColumnStretchable(1, true);
			      fixTable.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));

			      LinearLayout addInfoCon2 = new LinearLayout(SelectProviderActivity.this);
			      // One pixel shorter than the 60-unit row to leave room for the divider added
			      // under the table.
			      TableRow.LayoutParams addInfoCon2Params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtils.scaleByDpi(SelectProviderActivity.this, 60) - 1);
			      addInfoCon2.setLayoutParams(addInfoCon2Params);
			      addInfoCon2.setOrientation(LinearLayout.VERTICAL);
			      
			     // Name line, 30 units tall. The telephone line below is 30 units minus one pixel,
			     // so the two lines together fill the container's 60 units minus one pixel.
			     LinearLayout layLayout = UiHelper.createLinearLayout(
							SelectProviderActivity.this.getApplicationContext(),
							LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(SelectProviderActivity.this, 30),0);
					layLayout.setGravity(Gravity.CENTER);
					TextView tvlCol1 = UiHelper.createTextView(SelectProviderActivity.this, 0, 0);
					tvlCol1.setText(tmpMap.get("providerName").toString());
					tvlCol1.setPadding(CommonUtils.scaleByDpi(SelectProviderActivity.this, 5), 0, CommonUtils.scaleByDpi(SelectProviderActivity.this, 5), 0);
					LinearLayout.LayoutParams layParamCol1 = ((LinearLayout.LayoutParams) tvlCol1.getLayoutParams());
					// Assumes UiHelper.createTextView gives the view LinearLayout.LayoutParams.
					// Weight 1 lets the text take the line's full width.
					layParamCol1.weight = 1;
					layLayout.addView(tvlCol1);
					
			      LinearLayout layLayout2 = UiHelper.createLinearLayout(
							SelectProviderActivity.this.getApplicationContext(),
							LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(SelectProviderActivity.this, 30) - 1,0);
					layLayout2.setGravity(Gravity.CENTER);
					TextView tvlCol2 = UiHelper.createTextView(SelectProviderActivity.this, 0, 0);
					tvlCol2.setText(tmpMap.get("telephone").toString());
					tvlCol2.setPadding(CommonUtils.scaleByDpi(SelectProviderActivity.this, 5), 0, CommonUtils.scaleByDpi(SelectProviderActivity.this, 5), 0);
					LinearLayout.LayoutParams layParamCol2 = ((LinearLayout.LayoutParams) tvlCol2.getLayoutParams());
					layParamCol2.weight = 1;
					layLayout2.addView(tvlCol2);
				
					  
					  addInfoCon2.addView(layLayout);  
					  addInfoCon2.addView(layLayout2);  
					  
					  
			          fixTableRow.addView(addInfoCon2);
				      
				      
		       //分割线
				  ImageView partation = new ImageView(SelectProviderActivity.this);
				  LinearLayout.LayoutParams partationParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);	
			      partation.setBackgroundResource(2131099702);
				partation.setLayoutParams(partationParams);
				  
				 dataTable.addView(fixTable);
				 dataTable.addView(partation);
			
			
			     	                  
				     
	          return dataTable;
              }
          };

          //数据显示
          providerList.setAdapter(providerListAdapter);

          // Writes the tapped provider's id, name and telephone into the intent that started this
          // screen, sets result code 0 and closes.
          providerList.setOnItemClickListener(new OnItemClickListener() {
    		  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			  LinearLayout dataTable = (LinearLayout)view;
  					Map map = (Map)dataTable.getTag();
  					if(CheckUtils.isBlankObject(map)) {
  						return;
  					}
  					
  					Intent intent = getIntent();
  					intent.putExtra("id", (String)map.get("id"));
  					intent.putExtra("providerName", (String)map.get("providerName"));
  					intent.putExtra("telephone", (String)map.get("telephone"));
  				    setResult(0, intent);
  				    finish();	
    		  }
  		  });
    	  
          
            ////////// 查看前一页	的信息
        navShowPrev.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
  			    			// The tag is null until the first answer has been handled, so the
  			    			// button does nothing before that.
  			    			String curPageTotalPage = (String)navShowCurPage.getTag();
  			    			if(curPageTotalPage == null){
  			    				return;
  			    			}
  			            		
							String[] page = curPageTotalPage.split("~");
  			    			int curPage = Integer.valueOf(page[0]);
  			            	int totalPage = Integer.valueOf(page[1]);
  			            		
  			            	// Clamped into 1..totalPage. For example, "1~7" gives 0, which becomes
  			            	// 1 and reloads page 1, while "4~7" loads page 3. With totalPage 0 the
  			            	// second check applies last and page 0 is requested.
  			            	curPage--;
  			            		
 			            	if(curPage <= 1){
   			            		curPage = 1;
   			            	}
  			            	if(curPage >= totalPage){
  			            		curPage = totalPage;
  			            	}
  			            		
  			            	ajaxQueryprovider(curPage);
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
  	  	            	
  	  	            // For example, "3~7" loads page 4, while "7~7" gives 8, which is clamped back
  	  	            // to 7 and reloads the last page.
  	  	            curPage++;
  	  	            	
  	  	            if(curPage <= 1){
  	  	            	curPage = 1;
  	  	            }
  	  	            	
  	  	            if(curPage >= totalPage){
  	  	            	curPage = totalPage;
  	  	            }
  	  	            	
  	  	            ajaxQueryprovider(curPage);
  	  			}
 	  	    });
	    	  

	    
	  // Runs after the adapter and all listeners exist, so the first answer has a list to fill.
	  ajaxQueryprovider(1);
	}
	@Override
 	protected void onResume() {
 		// While the tag is still null, as before the first answer arrives, onResume requests
 		// nothing more. On later resumes it reloads the page shown, so "4~9" fetches page 4 with
 		// the current searchStr.
 		Object tmp = navShowCurPage.getTag();
 		if(tmp != null){
 			String curPageTotalPage = (String)tmp;
 	    	String[] page = curPageTotalPage.trim().split("~");
	    	int curPage = Integer.valueOf(page[0].trim());
	        ajaxQueryprovider(curPage);
 		}
 			  // The parent's onResume runs only after the reload request has been sent.
 			  super.onResume();
	}
}
