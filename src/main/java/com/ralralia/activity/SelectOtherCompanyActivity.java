/*
 * Lets the user search and page through other companies fetched from the server, and returns the
 * tapped one to the activity that started this one. ajaxQueryCustomer sends the page number and
 * search text. Its callback replaces customerListMap with the new page and posts the totals to
 * handler, which stores the "cur~total" tag and refreshes the adapter. Search edits, the paging
 * buttons, onCreate and onResume all query through that one method, and querySeq discards replies
 * to requests that have been superseded. Picking a row copies its fields into the launching
 * intent, sets that intent as the result and finishes.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.LayoutBuilder;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelectOtherCompanyActivity extends BaseActivity {
	ListView customerList;
	LinearLayout footNavCon;
	BaseAdapter customerListAdapter;
	EditText searchEdit;
	private String searchStr = ""; //查询字符
	/**
	 * A reply counts only if no other query started after it. For example, onResume's reload
	 * supersedes a query from onCreate that is still pending.
	 */
	private volatile int querySeq = 0;
	List<Map<String, Object>> customerListMap = new ArrayList<Map<String, Object>>();
	TextView navShowPrev;  //导航中显示上一页
	TextView navShowNext;  //导航中显示下一页
	TextView navShowCurPage;  //导航中显示当前页
	TextView navShowTotalRecord;  //显示总记录数

	/**
	 * The paging views are updated here, after the query callback posts its result. The tag written
	 * below is what the paging buttons and onResume parse.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.obj.equals("ajaxGetSelectOtherCompanys")){
				Bundle getData = msg.getData();
				//更新导航中的内容
				navShowCurPage.setText("当前第"+getData.getString("curPage")+"/"+getData.getString("totalPage")+"页");
				navShowCurPage.setTag(getData.getString("curPage")+"~"+getData.getString("totalPage")); //为后台异步查询设置标签
				navShowTotalRecord.setText("共"+getData.getString("totalRecord")+"条");
				customerListAdapter.notifyDataSetChanged(); //当异步结束回来后，刷新适配器内容
			}
		};
	};

	/**
	 * 根据条件显示数据
	 * @param myPage
	 */
	public void ajaxQueryCustomer(int myPage) {
		//查询条件设置与传递
		Map<String,String> para= new HashMap<String,String>();
		para.put("curPage", ""+myPage);
		para.put("searchStr", ""+searchStr);
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this,"androidCommonTwo_ajaxGetSelectOtherCompanys", new ObserverCallBack(){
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
					// Only the current page is kept. The page is built apart and swapped in on the UI
					// thread with the adapter's notification, so the list never lays out rows it was
					// not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					// Each element is expected to supply id, name, contacterName, telephone,
					// address and remark. They are stored as returned and cast to String only when
					// a row is picked.
					JSONArray jsonArray=jsonObj.getJSONArray("array");
					for(int i=0;i<jsonArray.size();i++){
						tempMap=new HashMap<String,Object>();
						tempMap.put("id", jsonArray.getJSONObject(i).get("id"));
						tempMap.put("name", jsonArray.getJSONObject(i).get("name"));
						tempMap.put("contacterName", jsonArray.getJSONObject(i).get("contacterName"));
						tempMap.put("telephone", jsonArray.getJSONObject(i).get("telephone"));
						tempMap.put("address", jsonArray.getJSONObject(i).get("address"));
						tempMap.put("remark", jsonArray.getJSONObject(i).get("remark"));
						rows.add(tempMap);
					}
					UiHelper.swapRows(customerListMap, rows, customerListAdapter);
					//导航信息设置
					Message msg = new Message();
					msg.obj = "ajaxGetSelectOtherCompanys";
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
		setContentView(R.layout.a_select_other_company);
		
		//初始化头部导航
		LinearLayout headerCon=(LinearLayout)findViewById(R.id.base_header_inner);
		LinearLayout headerInner=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.nav_header_inner_search, null); 
		headerCon.addView(headerInner,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));
		ImageView backImg = (ImageView)headerInner.findViewById(R.id.header_back);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SelectOtherCompanyActivity.this.finish();//仅仅退出当前Activity
			}
		});
		ImageView addImgBtn = (ImageView)headerInner.findViewById(R.id.header_add);
		addImgBtn.setImageDrawable(null);
		//初始化界面中的导航
		footNavCon=(LinearLayout)findViewById(R.id.foot_nav_con);
		LinearLayout footNavInner=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.nav_foot, null); 
		footNavCon.addView(footNavInner,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));
		customerList = (ListView)findViewById(R.id.company_list);
		navShowPrev=(TextView)footNavInner.findViewById(R.id.nav_show_prev);
		navShowNext=(TextView)footNavInner.findViewById(R.id.nav_show_next);
		navShowCurPage=(TextView)footNavInner.findViewById(R.id.nav_show_cur_page);
		navShowTotalRecord=(TextView)footNavInner.findViewById(R.id.nav_show_total_record);
		
		int h=CommonUtils.getScreenSizeWithFallback(this).y-CommonUtils.scaleByDpi(this, 100);
		RelativeLayout.LayoutParams validList=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,h);
		validList.addRule(RelativeLayout.BELOW,R.id.base_header_inner); //和其他组件相对布局位置
		customerList.setLayoutParams(validList);

		searchEdit = (EditText) headerInner.findViewById(R.id.header_search);
		// Reset before the watcher is attached, so the first query from onCreate searches with
		// empty text.
		searchStr = "";
			searchEdit.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void afterTextChanged(Editable s) {
					searchStr = searchEdit.getText().toString();
					ajaxQueryCustomer(1);//进行查询
				}
			});
		customerListAdapter = new BaseAdapter(){
			public int getCount() {
				// With no rows the count is 1, so getView returns the placeholder instead of
				// leaving the list empty.
				if(customerListMap.size()==0){
					return 1;
				}
				return customerListMap.size();
			}
			public Object getItem(int arg0) {
				return arg0;
			}
			public long getItemId(int arg0) {
				return arg0;
			}
			public View getView(int position, View view, ViewGroup parentView) {
				if(customerListMap.size()==0||position>=customerListMap.size()){
					//没有查到数据，也就是当前没有添加数据
					return LayoutBuilder.buildEmptyView(SelectOtherCompanyActivity.this);
				}else{
					Map<String,Object> data=customerListMap.get(position);
					// toStringOrEmpty turns missing fields into empty text, so a company with no
					// telephone still shows the "电话:" label.
					LinearLayout layout = LayoutBuilder.buildDetailLayout(
							SelectOtherCompanyActivity.this, "单位:" + CheckUtils.toStringOrEmpty(data.get("name")), "",
							"联系人:" + CheckUtils.toStringOrEmpty(data.get("contacterName")),
							"电话:" + CheckUtils.toStringOrEmpty(data.get("telephone")),
							"地址:" + CheckUtils.toStringOrEmpty(data.get("address")), "",
							"备注:" + CheckUtils.toStringOrEmpty(data.get("remark")), "");
					layout.setTag(data); //id在layout中
					layout.setBackgroundResource(R.drawable.list_border_repeat);
					return layout;
				}
			}
		};
		customerList.setAdapter(customerListAdapter);
		// Unlike a per-row listener, selection is handled for the whole list here, and the record
		// is read back from the row tag set in getView.
		customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> adapterView, View view, int arg2,long arg3) {
				LinearLayout layout = (LinearLayout)view;
				Map<String,Object> map=(Map<String,Object>)layout.getTag();
				if(CheckUtils.isBlankObject(map)){
					return ;
				}
				// The extras are added to the intent this activity was started with, and that same
				// intent is returned as the result.
				Intent i = getIntent();
				//构建一个字符串往前传
				i.putExtra("id", (String)map.get("id"));
				i.putExtra("name", (String)map.get("name"));
				i.putExtra("contacterName",(String)map.get("contacterName"));
				i.putExtra("telephone", (String)map.get("telephone"));
				i.putExtra("address", (String)map.get("address"));
				i.putExtra("remark", (String)map.get("remark"));
				// 0 is the numeric value of Activity.RESULT_CANCELED.
				setResult(0, i);
				SelectOtherCompanyActivity.this.finish();
			}
		});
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
				// The target page is kept between 1 and the total. For example, page 1 stays at 1,
				// and page 4 of 3 would become 3.
				int showPage=curPageInt-1<=1?1:curPageInt-1;  //设置当前页
				showPage=showPage<totalPageInt?showPage:totalPageInt;  //控制当前页不超过总页数
				ajaxQueryCustomer(showPage); //进行查询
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
				// Example: page 6 of 6 gives 7, which is capped back to 6, so the last page is
				// simply requested again.
				int showPage=curPageInt+1<=1?1:curPageInt+1;  //设置当前页
				showPage=showPage<totalPageInt?showPage:totalPageInt; //控制当前页不超过总页数
				ajaxQueryCustomer(showPage); //进行查询
			}
		});
		ajaxQueryCustomer(1); //设置当前页1
	}
	
	//返回界面时重新查询当前页
	@Override
	protected void onResume() {
	    // Android calls onResume after onCreate, when the tag is usually still null, so on first
	    // start only onCreate's query runs. On a later return the page shown is reloaded; for
	    // example, the tag "3~7" reloads page 3.
	    Object curPage = navShowCurPage.getTag();
		if(curPage != null){
			int pageNo = Integer.valueOf(curPage.toString().trim().split("~")[0].trim());
			ajaxQueryCustomer(pageNo);
		}
		super.onResume();
	}
}
