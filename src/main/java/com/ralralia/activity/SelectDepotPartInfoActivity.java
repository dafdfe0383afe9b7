/*
 * Shows a paged, searchable list of depot part records from the server and passes the tapped
 * record on to another handler. ajaxQueryPartInfo posts the page number and search text. Its
 * callback rebuilds the page rows into partInfoListMap and posts the paging totals to handler,
 * which writes the "cur~total" tag on navShowCurPage and refreshes the adapter. The search box,
 * the previous and next buttons and onCreate all start queries through that one method, and
 * querySeq lets only the newest request's reply take effect. A tapped row's fields are copied into
 * a Bundle and handed straight to HandlerUtils.workerHandler.
 */
package com.ralralia.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 单据选择仓库类
 */
public class SelectDepotPartInfoActivity extends BaseActivity {
	
	ListView partInfoList;
	LinearLayout footNavCon;
	BaseAdapter partInfoListAdapter;
	EditText searchEdit;
	private String searchStr = ""; //查询字符
	/**
	 * Counts the queries started so far. Each callback compares its own number with this value, so
	 * only the reply to the latest request is applied. It is volatile so every increment is
	 * visible to whichever thread runs the callback.
	 */
	private volatile int querySeq = 0;
	/**
	 * Rows of the page now on screen, read directly by the adapter. When it is empty the adapter
	 * shows a single placeholder row instead.
	 */
	List<Map<String, Object>> partInfoListMap = new ArrayList<Map<String, Object>>();
	TextView navShowPrev;  //导航中显示上一页
	TextView navShowNext;  //导航中显示下一页
	TextView navShowCurPage;  //导航中显示当前页
	TextView navShowTotalRecord;  //显示总记录数

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so the
	 * view updates below run there. The "cur~total" tag it writes is the only paging state the
	 * previous and next buttons read, so until the first reply arrives the tag is null and those
	 * buttons do nothing.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// msg.obj must be non-null. Messages carrying any other obj are ignored.
			if(msg.obj.equals("ajaxQueryDepotPartInfos")){
				Bundle getData = msg.getData();
				//更新导航中的内容
				navShowCurPage.setText("当前第"+getData.getString("curPage")+"/"+getData.getString("totalPage")+"页");
				navShowCurPage.setTag(getData.getString("curPage")+"~"+getData.getString("totalPage")); //为后台异步查询设置标签
				navShowTotalRecord.setText("共"+getData.getString("totalRecord")+"条");
				partInfoListAdapter.notifyDataSetChanged(); //当异步结束回来后，刷新适配器内容
			}
		};
	};

	/**
	 * 根据条件显示数据
	 * @param myPage
	 */
	public void ajaxQueryPartInfo(int myPage) {
		//查询条件设置与传递
		Map<String,String> para= new HashMap<String,String>();
		para.put("curPage", ""+myPage);
		para.put("searchStr", ""+searchStr);
		// Example: typing "a" then "ab" starts queries 1 and 2. If the reply to query 1 arrives
		// last, its seq 1 differs from querySeq 2 and the reply is dropped.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this,"androidCommon_ajaxQueryDepotPartInfos", new ObserverCallBack(){
			@SuppressWarnings("unchecked")
			@Override
			public void back(String body) {
				if(seq!=querySeq){
					return;
				}
				//提交后的回调处理
				JSONObject jsonObject=JSONObject.fromObject(body);
				if(jsonObject!=null){
					JSONObject jsonObj=jsonObject.getJSONObject("value");
					Map<String,Object> tempMap;
					// The old page is dropped before the new rows are added. The page is built
					// apart and swapped in on the UI thread with the adapter's notification, so the
					// list never lays out rows it was not told of.
					final List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();
					// Each element is expected to carry the ten keys copied below. The values are
					// stored exactly as the JSON library returns them.
					JSONArray jsonArray=jsonObj.getJSONArray("array");
					for(int i=0;i<jsonArray.size();i++){
						tempMap=new HashMap<String,Object>();
						tempMap.put("depotPartInfoId", jsonArray.getJSONObject(i).get("depotPartInfoId"));
						tempMap.put("partInfoId", jsonArray.getJSONObject(i).get("partInfoId"));
						tempMap.put("depotHouseId", jsonArray.getJSONObject(i).get("depotHouseId"));
						tempMap.put("no", jsonArray.getJSONObject(i).get("no"));
						tempMap.put("name", jsonArray.getJSONObject(i).get("name"));
						tempMap.put("unit", jsonArray.getJSONObject(i).get("unit"));
						tempMap.put("number", jsonArray.getJSONObject(i).get("number"));
						tempMap.put("price", jsonArray.getJSONObject(i).get("price"));
						tempMap.put("batchNo", jsonArray.getJSONObject(i).get("batchNo"));
						// Only salePrice is turned into a String here, so the click handler's
						// String cast gets a String for this field.
						tempMap.put("salePrice", jsonArray.getJSONObject(i).get("salePrice").toString());
						rows.add(tempMap);
					}
					UiHelper.swapRows(partInfoListMap, rows, partInfoListAdapter);
					//导航信息设置
					Message msg = new Message();
					msg.obj = "ajaxQueryDepotPartInfos";
					Bundle data = new Bundle();
					data.putString("totalRecord", jsonObj.getString("totalRecord")); //设置总记录数
					data.putString("curPage", jsonObj.getString("curPage")); // 设置当前页
					data.putString("totalPage", jsonObj.getString("totalPage")); //设置总共页数
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}, para);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_select_depot_part_info);
		
		//初始化头部导航
		LinearLayout headerCon=(LinearLayout)findViewById(R.id.base_header_inner);
		LinearLayout headerInner=(LinearLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.nav_header_inner_search, null); 
		headerCon.addView(headerInner,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));
		ImageView backImg = (ImageView)headerInner.findViewById(R.id.header_back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SelectDepotPartInfoActivity.this.finish();//仅仅退出当前Activity
			}
		});
		ImageView addImgBtn = (ImageView)headerInner.findViewById(R.id.header_add);
		// Clears the add icon, leaving this shared search header with only the back button and the
		// search box.
		addImgBtn.setImageDrawable(null);
		//初始化界面中的导航
		footNavCon=(LinearLayout)findViewById(R.id.foot_nav_con);
		LinearLayout footNavInner=(LinearLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.nav_foot, null); 
		footNavCon.addView(footNavInner,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));
		partInfoList = (ListView)findViewById(R.id.part_info_list);
		navShowPrev=(TextView)footNavInner.findViewById(R.id.nav_show_prev);
		navShowNext=(TextView)footNavInner.findViewById(R.id.nav_show_next);
		navShowCurPage=(TextView)footNavInner.findViewById(R.id.nav_show_cur_page);
		navShowTotalRecord=(TextView)footNavInner.findViewById(R.id.nav_show_total_record);
		
		// The list height is the screen height minus the header and the footer, each added above
		// at scaleByDpi(50), so together they take scaleByDpi(100).
		int h=CommonUtils.getScreenSizeWithFallback(this).y-CommonUtils.scaleByDpi(this, 100);
		RelativeLayout.LayoutParams validList=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,h);
		validList.addRule(RelativeLayout.BELOW,R.id.base_header_inner); //和其他组件相对布局位置
		partInfoList.setLayoutParams(validList);
		
		searchEdit = (EditText) headerInner.findViewById(R.id.header_search);
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// Every edit, including clearing the box, reruns the search from page 1. querySeq
			// stops a slower, earlier reply from overwriting a later one.
			public void afterTextChanged(Editable s) {
				searchStr = searchEdit.getText().toString();
				ajaxQueryPartInfo(1);//进行查询
			}
		});
		partInfoListAdapter = new BaseAdapter(){
			public int getCount() {
				// Reports one row when there is no data, so getView can draw the "no data"
				// placeholder instead of showing an empty list.
				if(partInfoListMap.size()==0){
					return 1;
				}
				return partInfoListMap.size();
			}
			public Object getItem(int arg0) {
				return arg0;
			}
			public long getItemId(int arg0) {
				return arg0;
			}
			public View getView(int position, View view, ViewGroup parentView) {
				// A position past the end of the data also gets the placeholder, so the list is
				// never indexed out of range.
				if(partInfoListMap.size()==0||position>=partInfoListMap.size()){
					//没有查到数据，也就是当前没有添加数据
					LinearLayout emptyInfoLayout=new LinearLayout(SelectDepotPartInfoActivity.this);
					// The row is 60 scaled units tall. The text gets 60-1 and the border line gets
					// 1, so together they fill the row exactly.
					emptyInfoLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 60)));
					emptyInfoLayout.setOrientation(LinearLayout.VERTICAL);
					
					TextView emptyInfoInfo=new TextView(SelectDepotPartInfoActivity.this);
					LinearLayout.LayoutParams lpInfo=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 60)-1);
					lpInfo.gravity = Gravity.CENTER; //子元素居中
					emptyInfoInfo.setLayoutParams(lpInfo);
					emptyInfoInfo.setGravity(Gravity.CENTER); //内容居中
					emptyInfoInfo.setText("没有查到数据");
					ImageView emptyBoder=new ImageView(SelectDepotPartInfoActivity.this);
					LinearLayout.LayoutParams borderParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
					emptyBoder.setBackgroundResource(R.drawable.list_border);
					emptyBoder.setLayoutParams(borderParam);
					emptyInfoLayout.addView(emptyInfoInfo);
					emptyInfoLayout.addView(emptyBoder);
					return emptyInfoLayout; //返回空行
				}else{
					Map<String,Object> data=partInfoListMap.get(position);
					// A new row view is built on every call, and the recycled view argument is not
					// used.
					LinearLayout layout=UiHelper.createListLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT, CommonUtils
							.scaleByDpi(SelectDepotPartInfoActivity.this, 60), 1);
					// The row's own map is stored as the tag so the click listener can read the
					// record back from the clicked view.
					layout.setTag(data);
					layout.setTag(R.id.part_info_id, data.get("id")); //设置id标识
					layout.setBackgroundResource(R.drawable.list_border_repeat);
					
					//内容样式
					LinearLayout layoutInner=UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,
							CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 60)-1,
							LinearLayout.VERTICAL);
					layoutInner.setPadding(CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 5), 0, CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 5), 0);
					
					//内部箭头
					ImageView imageView=new ImageView(SelectDepotPartInfoActivity.this);
					TableRow.LayoutParams paramsImg=new TableRow.LayoutParams(CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 50),CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 30));
					paramsImg.gravity=Gravity.CENTER;
					imageView.setLayoutParams(paramsImg);
					imageView.setImageResource(R.drawable.right_arrow);

					//第一行
					LinearLayout layoutInner1=UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,
							CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 30),
							LinearLayout.HORIZONTAL);
					layoutInner1.setGravity(Gravity.CENTER);
					TextView no=UiHelper.createTextView(SelectDepotPartInfoActivity.this, 0, 0);
					no.setText(data.get("no").toString());
					LinearLayout.LayoutParams paramNo=(LinearLayout.LayoutParams) no.getLayoutParams();
					// Weight 1 lets the part number take all the width that batchNo does not use,
					// which pushes batchNo to the right edge. The name and stock number on the
					// second line follow the same pattern.
					paramNo.weight=1.0f;
					TextView batchNo=UiHelper.createMultiLineTextView(SelectDepotPartInfoActivity.this, 0, 0);
					batchNo.setText("批次: "+data.get("batchNo").toString());
					
					//第二行
					LinearLayout layoutInner2=UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.FILL_PARENT,
							CommonUtils.scaleByDpi(SelectDepotPartInfoActivity.this, 30)-1,
							LinearLayout.HORIZONTAL);
					layoutInner2.setGravity(Gravity.CENTER);
					TextView name=UiHelper.createTextView(SelectDepotPartInfoActivity.this, 0, 0);
					name.setText(data.get("name").toString());
					LinearLayout.LayoutParams paramName=(LinearLayout.LayoutParams) name.getLayoutParams();
					paramName.weight=1.0f;
					TextView number=UiHelper.createMultiLineTextView(SelectDepotPartInfoActivity.this, 0, 0);
					number.setText("库存："+data.get("number").toString());
					
					layoutInner1.addView(no);
					layoutInner1.addView(batchNo);
					layoutInner2.addView(name);
					layoutInner2.addView(number);
					layoutInner.addView(layoutInner1);
					layoutInner.addView(layoutInner2);
					
					//底部
					ImageView boder=new ImageView(SelectDepotPartInfoActivity.this);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
					boder.setBackgroundResource(R.drawable.list_border);
					boder.setLayoutParams(lp);
					
					layout.addView(layoutInner);
					layout.addView(boder);
					
					layout.setOnClickListener(new View.OnClickListener() {
						@SuppressWarnings("unchecked")
						public void onClick(View view) {
							LinearLayout layout=(LinearLayout) view;
							Map<String,Object> data=(Map<String, Object>) layout.getTag();
							Bundle bundle=new Bundle();
							//构建数据传递的map
							bundle.putString("depotPartInfoId", (String)data.get("depotPartInfoId"));
							bundle.putString("partInfoId", (String)data.get("partInfoId"));
							bundle.putString("depotHouseId", (String)data.get("depotHouseId"));
							bundle.putString("no", (String)data.get("no"));
							bundle.putString("name", (String)data.get("name"));
							bundle.putString("unit", (String)data.get("unit"));
							bundle.putString("number", (String)data.get("number"));
							bundle.putString("price", (String)data.get("price"));
							bundle.putString("batchNo", (String)data.get("batchNo"));
							bundle.putString("salePrice", (String)data.get("salePrice"));
							
							Message msg = new Message();
							msg.setData(bundle);
							msg.obj = "partInfoClick";
							// handleMessage is called directly rather than posted, so the receiver
							// runs at once, inside this click, on the UI thread.
							HandlerUtils.workerHandler.handleMessage(msg);
						}
					});
					return layout;
				}
			}
		};
		partInfoList.setAdapter(partInfoListAdapter);
		//上一页按钮点击事件
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				String curAndTotal = navShowCurPage.getTag().toString(); //获取具有一定格式的当前页~总页数
				String[] curAndTotalStr = curAndTotal.split("~");
				int curPageInt = Integer.valueOf(curAndTotalStr[0]); //获取当前页
				int totalPageInt = Integer.valueOf(curAndTotalStr[1]); //获取总页数
				// Example: page 3 of 5 gives 2. Page 1 gives 0, which is raised to 1. The result
				// is then capped at the total, so with totalPage 0 the request is for page 0.
				int showPage=curPageInt-1<=1?1:curPageInt-1;  //设置当前页
				showPage=showPage<totalPageInt?showPage:totalPageInt;  //控制当前页不超过总页数
				ajaxQueryPartInfo(showPage); //进行查询
			}
		});
		//下一页按钮点击事件
		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(navShowCurPage.getTag()==null){
					return;
				}
				String curAndTotal = navShowCurPage.getTag().toString().trim(); //获取具有一定格式的当前页~总页数
				String[] curAndTotalStr = curAndTotal.split("~");
				int curPageInt = Integer.valueOf(curAndTotalStr[0].trim()); //获取当前页
				int totalPageInt = Integer.valueOf(curAndTotalStr[1].trim()); //获取总页数
				// Example: page 2 of 5 gives 3. Page 5 of 5 gives 6, which is capped back to 5, so
				// the last page is simply reloaded.
				int showPage=curPageInt+1<=1?1:curPageInt+1;  //设置当前页
				showPage=showPage<totalPageInt?showPage:totalPageInt; //控制当前页不超过总页数
				ajaxQueryPartInfo(showPage); //进行查询
			}
		});
		UiHelper.applyWideWindow(this);
		
		// The first load runs last, after the adapter, the paging views and the watcher exist, so
		// the reply finds everything it updates.
		ajaxQueryPartInfo(1); //设置当前页1
	}
	
}
