/*
 * Loads one page at a time of service-item usage records for the id carried in the host activity's
 * intent, and shows them in a list with a footer pager. onCreateView builds the views, the adapter
 * and the pager listeners, then asks for page 1. ajaxQueryCustomer posts the page number and id,
 * refills the shared record list in its callback, and passes the paging totals to the handler. The
 * handler updates the pager text and tag, then refreshes the adapter. The pager buttons read the
 * "current~total" tag set by the handler, so they do nothing until the first response has arrived.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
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

public class ServerItemUseFragment extends Fragment{
	View customerInfoView;
	/**
	 * Shared between the HTTP callback, which clears and refills it, and the adapter, which reads
	 * it to draw rows; each entry holds the six fields copied from one record of the response.
	 */
	List<Map<String,Object>> clubCardMoneyChangeListMap=new ArrayList<Map<String,Object>>();;
	ListView clubCardMoneyChangeList;
	BaseAdapter clubCardMoneyChangeListAdapter;
	
	TextView  navShowPrev;//上一页
	TextView  navShowNext;//下一页	
	TextView  navShowCurPage;//当前第n页，N页
	TextView  navShowTotalRecord;//共N条记录
	
	/**
	 * Container in the inflated layout that receives the common footer navigator built in
	 * onCreateView.
	 */
	LinearLayout footNavCon;

		/**
		 * 异步查询服务项目使用记录
		 * @param t 页码
		 */
	public void ajaxQueryCustomer(int t)
		{
			// Paired with hideLoading in the handler, which only runs when the response parses and
			// a message is sent.
			PermissionChecker.showLoadingDelayed(getActivity());
			Map<String,String> params = new HashMap<String, String>();  
			params.put("curPage", ""+t);
			// The record owner comes from the hosting activity's intent, not from fragment
			// arguments, so every page request uses that same id.
			params.put("id", getActivity().getIntent().getStringExtra("id"));
			AnsynHttpRequest.requestByPost(getActivity(),"androidCommon_ajaxGetServerItemUses",new  ObserverCallBack(){
				@Override
				public void back(String response) {
					
					JSONObject resultMap=JSONObject.fromObject(response);
					
					if(resultMap!=null)
					{		
						// Paging fields and the record array sit under "value"; a response without
						// it fails here before the list is touched.
						JSONObject value = resultMap.getJSONObject("value");
						
						// Clearing replaces the shown page rather than appending to it, so the
						// list only ever holds the records of the last page fetched.
						clubCardMoneyChangeListMap.clear();
						
						JSONArray customerCardArray=value.getJSONArray("array");
						for(int i=0;i<customerCardArray.size();i++){
							Map<String,Object> temp=new HashMap<String, Object>();
							temp.put("repairType", customerCardArray.getJSONObject(i).get("repairType"));
							temp.put("createBillTime", customerCardArray.getJSONObject(i).get("createBillTime"));
							temp.put("plateNo", customerCardArray.getJSONObject(i).get("plateNo"));
							temp.put("workPrice", customerCardArray.getJSONObject(i).get("workPrice"));
							temp.put("workTime", customerCardArray.getJSONObject(i).get("workTime"));
							temp.put("workFee", customerCardArray.getJSONObject(i).get("workFee"));
							clubCardMoneyChangeListMap.add(temp);
						}

						// The paging totals travel in a Bundle, and the tag "ajaxQueryCustomer"
						// lets the handler tell this message apart.
						Message message=new Message();
						message.obj="ajaxQueryCustomer";
						Bundle mBundle = new Bundle();  
						mBundle.putString("totalRecord", value.getString("totalRecord"));
						mBundle.putString("curPage", value.getString("curPage"));
						mBundle.putString("totalPage", value.getString("totalPage"));
						message.setData(mBundle);
						// View updates and notifyDataSetChanged happen in the handler rather than
						// in this callback, on the looper the handler was bound to.
						handler.sendMessage(message);
					}
				}
			},params);
		}
	
		  
	    /**
	     * Created when the fragment is constructed, so it is bound to the looper of the thread
	     * that constructs the fragment.
	     */
	    private Handler handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.obj.equals("ajaxQueryCustomer"))
				{
					Bundle b = msg.getData();  
					navShowCurPage.setText("当前第"+b.getString("curPage")+"/"+b.getString("totalPage")+"页");
					// Stores the page state as "cur~total", for example "2~7", which both pager
					// listeners split on "~" to work out the next page.
					navShowCurPage.setTag(b.getString("curPage")+"~"+b.getString("totalPage"));
					navShowTotalRecord.setText("共"+b.getString("totalRecord")+"条");
					// Called after the list was refilled in the callback, so getCount and getView
					// see the new page.
					clubCardMoneyChangeListAdapter.notifyDataSetChanged();
					PermissionChecker.hideLoading(getActivity());
				}
			}
		  };
		  
		  @Override
		  public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		  }
		  
		  @Override
		  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		          // The layout is reused from the card recharge records screen; only the list and
		          // the footer container are looked up from it.
		          customerInfoView = inflater.inflate(R.layout.fragment_customer_list_info_card_recharge_records, container,false);
		          
		          
		          footNavCon= (LinearLayout)customerInfoView.findViewById(R.id.footNavCon);
		          
		          // The navigator is inflated separately and added to footNavCon at a height of 50
		          // scaled by dpi, and the four pager text views are found inside it.
		          LinearLayout navCon = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_foot_navigator, null);
		          footNavCon.addView(
		        	navCon,
		            new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,  CommonUtils.scaleByDpi(getActivity(), 50))
		          );
		          clubCardMoneyChangeList = (ListView)customerInfoView.findViewById(R.id.clubCardMoneyChangeList);
		          
		          navShowPrev =(TextView)navCon.findViewById(R.id.navShowPrev); 
		          navShowNext =(TextView)navCon.findViewById(R.id.navShowNext); 
		          navShowCurPage =(TextView)navCon.findViewById(R.id.navShowCurPage);
		          navShowTotalRecord =(TextView)navCon.findViewById(R.id.navShowTotalRecord);
		          
			   	  //动态计算view高度 
			   	  int mainViewHeight=CommonUtils.getScreenSizeWithFallback(getActivity()).y-CommonUtils.scaleByDpi(getActivity(), 150);
			   	  // The list height is the screen height minus 150 scaled by dpi, which leaves
			   	  // room for the other parts of the screen, such as the 50-high footer.
			   	  LinearLayout.LayoutParams mainViewParms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,mainViewHeight); // 宽和高
			   	  clubCardMoneyChangeList.setLayoutParams(mainViewParms); 
		          
		        

		          clubCardMoneyChangeListAdapter = new BaseAdapter() {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) { 
		            	 // With no records, getCount reports 1, so position 0 lands here and gets
		            	 // a "no data" row of the same 60 height with its own bottom line.
		            	 if(clubCardMoneyChangeListMap.size()==0 || position >=clubCardMoneyChangeListMap.size())
		            	 {
		            		 LinearLayout listLayout = new LinearLayout(getActivity());
		            		 AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(getActivity(), 60));
		            		 listLayout.setLayoutParams(lp);
		            		 listLayout.setOrientation(LinearLayout.VERTICAL);
		            		 TextView nodata=new TextView(getActivity());  
		            	        // One pixel less than the row so the 1-pixel divider added below
		            	        // fits inside the 60 height.
		            	        LinearLayout.LayoutParams nodataParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(getActivity(), 60)-1);
		            	        nodataParams.gravity=Gravity.CENTER;  
		            	        nodata.setLayoutParams(nodataParams);  
		            	        nodata.setGravity(Gravity.CENTER);
		            	        nodata.setText("没有查到数据");  
		       
		            	        
		   	                ImageView line = new ImageView(getActivity());      
			   	            LinearLayout.LayoutParams lineParm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);     
			   	            line.setBackgroundResource(R.color.line);
			   	            line.setLayoutParams(lineParm);   
			   	            
			   	            listLayout.addView(nodata);
		   	                listLayout.addView(line);  
		   	                
		            		 return listLayout;
		            	 }	
							Map<String,Object> curMap = clubCardMoneyChangeListMap.get(position);
							// Each row is built anew, and convertView is never reused. The row is
							// 60 high: a 59-high container plus a 1-pixel line.
							LinearLayout listLayout = UiHelper.createListLayout(getActivity(),LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(getActivity(), 60),1);
							listLayout.setTag(curMap);        
							listLayout.setTag(R.id.clubCardMoneyChangeId, curMap.get("id"));
							listLayout.setBackgroundResource(R.drawable.select_bg_transparent_none); 
							

				            
				            // Holds two lines of 30 and 29 high. The right padding is 5 scaled by
				            // dpi.
				            LinearLayout listContainer = UiHelper.createLinearLayout(getActivity(),LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(getActivity(), 60)-1,1);
				            
				            listContainer.setPadding(0, 0, CommonUtils.scaleByDpi(getActivity(), 5), 0);
				            

				              //第零列（在table row中）
				            ImageView drawableImg = new ImageView(getActivity());   
				            TableRow.LayoutParams row0DrawableImgParms=new TableRow.LayoutParams(CommonUtils.scaleByDpi(getActivity(), 50), CommonUtils.scaleByDpi(getActivity(), 30));
				            row0DrawableImgParms.gravity=Gravity.CENTER ; 
				            drawableImg.setLayoutParams(row0DrawableImgParms);
				            drawableImg.setImageResource(R.drawable.tong_2);

  
				              //第一列（在table row中）
				              LinearLayout rightContent = UiHelper.createLinearLayout(getActivity(),LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(getActivity(), 30), LinearLayout.HORIZONTAL);
				              rightContent.setGravity(Gravity.CENTER);
				              
				              TextView rightContentTitle = UiHelper.createTextView(getActivity(), 0, 0);
				              rightContentTitle.setText(curMap.get("repairType").toString());
				              LinearLayout.LayoutParams text1Parms=(LinearLayout.LayoutParams)rightContentTitle.getLayoutParams(); 
				              // Weight 1 lets the repair type take the width that the bill time
				              // beside it leaves free.
				              text1Parms.weight=1;
				              
				              
				              TextView rightContentTitle2 = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				              rightContentTitle2.setText(curMap.get("createBillTime").toString());

				              
				              // Second line: plate number on the left, weighted like the first
				              // line, and the price, quantity and amount text on the right.
				              LinearLayout rightContent2 = UiHelper.createLinearLayout(getActivity(),LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(getActivity(), 30)-1, LinearLayout.HORIZONTAL);
				              rightContent2.setGravity(Gravity.CENTER);   
				              
				              TextView rightContentTitle3 = UiHelper.createTextView(getActivity(), 0, 0);
				              rightContentTitle3.setText(curMap.get("plateNo").toString());
				              LinearLayout.LayoutParams text2Parms=(LinearLayout.LayoutParams)rightContentTitle3.getLayoutParams(); 
				              text2Parms.weight=1;
				              
				              
				              TextView rightContentTitle4 = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				              // Calls toString on each field, so a field missing from the map
				              // would throw here.
				              rightContentTitle4.setText("单价："+curMap.get("workPrice").toString()+" 数量："+curMap.get("workTime").toString()+" 金额"+curMap.get("workFee").toString());

				            	  

				            rightContent.addView(rightContentTitle);
				            rightContent.addView(rightContentTitle2);
				            
				            rightContent2.addView(rightContentTitle3);
				            rightContent2.addView(rightContentTitle4);
				            
				            listContainer.addView(rightContent);
				            listContainer.addView(rightContent2); 
				            
				            ImageView line = new ImageView(getActivity());      
	   	                    LinearLayout.LayoutParams lineParm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);     
	   	                    line.setBackgroundResource(R.color.line);
	   	                    line.setLayoutParams(lineParm);   
	   	                    
	   	                    listLayout.addView(listContainer);  
	   	                    listLayout.addView(line);  
	   	                    
				            return listLayout;
				            }
						@Override
						public long getItemId(int position) {
							// Position doubles as the id, and getItem below returns the position
							// too, so neither refers to a stored record.
							return position;
						}
						

						@Override
						public Object getItem(int position) {
							return position;
						}


						@Override
						public int getCount() {
							// Reports one row when empty so the list shows the "no data"
							// placeholder from getView instead of staying blank.
							if(clubCardMoneyChangeListMap.size()==0)
		            		 {
								return 1;
		            		 }
							return clubCardMoneyChangeListMap.size();
						}  
					};
					
		     // The list is empty until the first response refills the map and the handler notifies
		     // the adapter.
		     clubCardMoneyChangeList.setAdapter(clubCardMoneyChangeListAdapter);

		     navShowPrev.setOnClickListener(new View.OnClickListener() 
		        {
					@Override
					public void onClick(View v) {
						
						   // The tag is only set by the handler, so clicks before the first page
						   // loads are ignored.
						   if(navShowCurPage.getTag()==null) return;
						   String curNum=navShowCurPage.getTag().toString();
						   String[] curNumArray=curNum.split("~");
						   int curPageInt=Integer.valueOf(curNumArray[0]);
						   int totalPageInt=Integer.valueOf(curNumArray[1]);
						   
						   // Steps back one page but never below 1. For example, with the tag
						   // "3~5" it asks for page 2, and with "1~5" it asks for page 1 again.
						   int goPage=(curPageInt-1)<=1?1:(curPageInt-1);
						   goPage=goPage<totalPageInt?goPage:totalPageInt; //计算是否超出最后一页
						   ajaxQueryCustomer(goPage);
					}	
		        });
		     navShowNext.setOnClickListener(new View.OnClickListener() 
		        {
					@Override
					public void onClick(View v) {
						
						   if(navShowCurPage.getTag()==null) return;
						   String curNum=navShowCurPage.getTag().toString().trim();
						   String[] curNumArray=curNum.split("~");
						   int curPageInt=Integer.valueOf(curNumArray[0].trim());
						   int totalPageInt=Integer.valueOf(curNumArray[1].trim());
						   
						   // Steps forward one page, and the next line caps it at the total. For
						   // example, "4~5" gives 5, and "5~5" gives 6, capped to 5, so the last
						   // page is fetched again.
						   int goPage=(curPageInt+1)<=1?1:(curPageInt+1);        //计算是否越上第一页
						   goPage=goPage<totalPageInt?goPage:totalPageInt; //计算是否超出最后一页
						   ajaxQueryCustomer(goPage);
					}
		        	
		        });
		     
		     // The first fetch starts only after the adapter and listeners exist, so the handler
		     // has views to update when the response arrives.
		     ajaxQueryCustomer(1);
		     return customerInfoView;
		     };
}
