/*
 * Shows a searchable, paged list of customers and hands the tapped customer back to the calling
 * screen as intent extras. ajaxQueryCustomer posts the page number and search text, drops any
 * answer that is not the newest, fills customerListMap from the reply's "value.array" and sends
 * the handler a message. The handler writes the page counters into the footer and stores
 * "curPage~totalPage" as the tag of navShowCurPage. The prev/next buttons and onResume read that
 * tag back to work out which page to request. Typing in the search box always restarts at page 1.
 */
package com.ralralia.activity;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelectCustomerActivity extends BaseActivity{
	/**
	 * Data
	 */
	//查询内容
	private String searchStr="";
	/**
	 * Counter of requests sent; each call to ajaxQueryCustomer raises it, and a reply is applied
	 * only if it still matches the value captured when its request was made.
	 */
	private volatile int querySeq=0;
	/**
	 * Widget
	 */
	ListView customerList;
	BaseAdapter customerListAdapter;
	TextView navShowPrev;
	TextView navShowNext;
	/**
	 * Its tag holds "curPage~totalPage" from the last applied reply and is the only record of
	 * paging state that the navigation code reads.
	 */
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	LinearLayout footNavCon;
	EditText searchEdit;
	/**
	 * Rows behind customerListAdapter; each applied reply replaces the whole page, and an empty
	 * list makes the adapter show a single "no data" row.
	 */
	List<Map<String,Object>> customerListMap=new ArrayList<Map<String,Object>>();
	
	/**
	 * Applies the footer text for a reply on the main thread; the rows themselves are already in
	 * customerListMap by the time this message is sent.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg){
			// Messages are told apart by a string token in obj rather than by what.
			if (msg.obj.equals("ajaxQueryCustomer")) {
				Bundle bundle=msg.getData();
				navShowCurPage.setText("当前第"+bundle.getString("curPage")+"/"+bundle.getString("totalPage")+"页");
				// Packed as "cur~total" so the prev/next listeners and onResume can split it on
				// '~'; for example page 2 of 7 gives "2~7".
				navShowCurPage.setTag(bundle.getString("curPage")+"~"+bundle.getString("totalPage"));
				navShowTotalRecord.setText("共"+bundle.getString("totalRecord")+"条");
				
				customerListAdapter.notifyDataSetChanged();
			}
			
		}
	};
	/**
	 * ajaxQueryCustomer (带分页AJAX)
	 */
	public void ajaxQueryCustomer(int curPage){
		Map<String,String> params=new HashMap<String,String>();
		params.put("curPage", ""+curPage);
		params.put("searchStr", ""+searchStr);
		// Captured per request, so with quick typing only the reply for the last keystroke gets
		// past the check in back().
		final int seq=++querySeq;
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetCustomerInfos", new ObserverCallBack() {
			
			@Override
			public void back(String responseString) {
				// An older request answered late would otherwise overwrite the rows and page
				// counters of a newer search.
				if(seq!=querySeq){
					return;
				}
				JSONObject jsonObject= JSONObject.fromObject(responseString);
				if (jsonObject!=null) {
					JSONObject jsonObject2=jsonObject.getJSONObject("value");
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();
					// Only the listed fields are copied into each row map; gender is stored but
					// never shown or returned.
					JSONArray customerArr=jsonObject2.getJSONArray("array");
					for (int i = 0; i < customerArr.size(); i++) {
						Map<String,Object> vehicleClientMap=new HashMap<String,Object>();
						vehicleClientMap.put("id", customerArr.getJSONObject(i).get("id"));
						vehicleClientMap.put("customerName", customerArr.getJSONObject(i).get("customerName"));
						vehicleClientMap.put("customerType", customerArr.getJSONObject(i).get("customerType"));
						vehicleClientMap.put("manager", customerArr.getJSONObject(i).get("manager"));
						vehicleClientMap.put("gender", customerArr.getJSONObject(i).get("gender"));
						vehicleClientMap.put("telephone", customerArr.getJSONObject(i).get("telephone"));
						vehicleClientMap.put("discount", customerArr.getJSONObject(i).get("discount"));
						vehicleClientMap.put("discountPart", customerArr.getJSONObject(i).get("discountPart"));
						vehicleClientMap.put("clubCardId", customerArr.getJSONObject(i).get("clubCardId"));
						vehicleClientMap.put("clubCardNo", customerArr.getJSONObject(i).get("clubCardNo"));
						
						rows.add(vehicleClientMap);
					}
					UiHelper.swapRows(customerListMap, rows, customerListAdapter);
					
					// Counters travel as strings exactly as the server sent them and are
					// concatenated into the footer text without parsing.
					Message msg=new Message();
					msg.obj="ajaxQueryCustomer";
					Bundle bundle=new Bundle();
					bundle.putString("totalRecord",jsonObject2.getString("totalRecord"));
					bundle.putString("curPage", jsonObject2.getString("curPage"));
					bundle.putString("totalPage", jsonObject2.getString("totalPage"));
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicleclient_listview);
		
		LinearLayout topBar=(LinearLayout) findViewById(R.id.topnavi);
		LayoutInflater inflater=LayoutInflater.from(this);
		LinearLayout topBarView=(LinearLayout) inflater.inflate(R.layout.search_layout, null);
		// The search bar is given a fixed 50sp height; together with the 50sp footer this is the
		// 100sp subtracted from the list height below.
		topBar.addView(topBarView, new LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.spToPx(this, 50)));
		
		ImageView backBtn = (ImageView) topBarView
				.findViewById(R.id.w_left);
						
		backBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		ImageView addBtn = (ImageView) topBarView
				.findViewById(R.id.w_right);
		// Clearing the right-hand image leaves no visible add button in the bar.
		addBtn.setImageDrawable(null);
		//footnav
		footNavCon=(LinearLayout) findViewById(R.id.foot_nav);
		LinearLayout footNavView=(LinearLayout) inflater.inflate(R.layout.vehicleclient_footnav, null);
		footNavCon.addView(footNavView, new LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.spToPx(this, 50)));//动态添加布局，设置其相对footNavCon的位置
		
		customerList=(ListView) findViewById(R.id.info_list);//客户列表
		//footnav widget init
		navShowPrev=(TextView) footNavView.findViewById(R.id.nav_prev);//上一页
		navShowNext=(TextView) footNavView.findViewById(R.id.nav_next);//下一页
		navShowCurPage=(TextView) footNavView.findViewById(R.id.nav_show_curpage);//当前页
		navShowTotalRecord=(TextView) footNavView.findViewById(R.id.nav_show_total_record);//总记录数
		
		// The list height is the screen height minus both 50sp bars; for instance, if the screen
		// is 1920px tall and 100sp converts to 300px, the list gets 1620px.
		int h=CommonUtils.getScreenSizeWithFallback(this).y-CommonUtils.spToPx(this, 100);
		
		LayoutParams lp=new LayoutParams(LayoutParams.FILL_PARENT,h);
		// BELOW positions the list under the top bar inside the RelativeLayout parent.
		lp.addRule(RelativeLayout.BELOW, R.id.topnavi);
		customerList.setLayoutParams(lp);
		
		searchEdit=(EditText) topBarView.findViewById(R.id.w_main_txt_et);
		searchStr="";
		// Every edit sends a fresh search for page 1 with the whole current text; stale replies
		// are discarded by the sequence check.
		searchEdit.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s){
				searchStr=searchEdit.getText().toString();
				ajaxQueryCustomer(1);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// Builds a new view tree on every getView call and ignores convertView, so no recycled
		// view can carry the tag of another customer.
		customerListAdapter=new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Covers the one fake row that getCount reports for an empty page; this view sets
				// no tag.
				if (customerListMap.size()==0||position>=customerListMap.size()) {
					LinearLayout pendingItembox=new LinearLayout(SelectCustomerActivity.this);
					pendingItembox.setLayoutParams(new ListView.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.spToPx(SelectCustomerActivity.this, 60)));
					pendingItembox.setOrientation(LinearLayout.VERTICAL);
					TextView itemInfo=new TextView(SelectCustomerActivity.this);
					// The text box is one pixel shorter than the 60sp row so that it and the 1px
					// divider fill the row exactly.
					LinearLayout.LayoutParams itemInfoParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.spToPx(SelectCustomerActivity.this, 60)-1);
					itemInfoParams.gravity=Gravity.CENTER;
					itemInfo.setLayoutParams(itemInfoParams);
					itemInfo.setGravity(Gravity.CENTER);
					itemInfo.setText("没有查到数据");
					ImageView itemInfoDivider=new ImageView(SelectCustomerActivity.this);
					LinearLayout.LayoutParams itemInfoDividerParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
					itemInfoDivider.setBackgroundResource(R.color.listview_divider);
					itemInfoDivider.setLayoutParams(itemInfoDividerParams);
					pendingItembox.addView(itemInfo);
					pendingItembox.addView(itemInfoDivider);
					return pendingItembox;
				}
				final Map<String,Object> item=customerListMap.get(position);
				
				LinearLayout cusClientItembox=new LinearLayout(SelectCustomerActivity.this);
				cusClientItembox.setLayoutParams(new ListView.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.spToPx(SelectCustomerActivity.this, 60)));
				cusClientItembox.setOrientation(LinearLayout.VERTICAL);
				// The row map stored as the tag is what the item click listener reads to build the
				// result.
				cusClientItembox.setTag(item);
				cusClientItembox.setBackgroundResource(R.drawable.listview_item_selector);
				
				TableLayout table=new TableLayout(SelectCustomerActivity.this);
				TableRow row=new TableRow(SelectCustomerActivity.this);
				table.addView(row);
				// Column 1 holds the name and phone block and takes the width left over after the
				// 50sp icon column.
				table.setColumnStretchable(1, true);
				table.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

				ImageView hIcon=new ImageView(SelectCustomerActivity.this);
				TableRow.LayoutParams hIconParams=new android.widget.TableRow.LayoutParams(CommonUtils.spToPx(SelectCustomerActivity.this, 50),  CommonUtils.spToPx(SelectCustomerActivity.this, 30));
				hIconParams.gravity=Gravity.CENTER;
				hIcon.setLayoutParams(hIconParams);
				hIcon.setImageResource(R.drawable.ic_custom);
				LinearLayout itemLinear=new LinearLayout(SelectCustomerActivity.this);
				itemLinear.setLayoutParams(new android.widget.TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,  CommonUtils.spToPx(SelectCustomerActivity.this, 60)-1));
				itemLinear.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout nameCon=UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.FILL_PARENT, CommonUtils.spToPx(SelectCustomerActivity.this, 30),0);
				nameCon.setGravity(Gravity.CENTER);
				TextView nameTxt=UiHelper.createTextView(SelectCustomerActivity.this, 0,0);
				nameTxt.setText(item.get("customerName").toString());
				nameTxt.setPadding(0, 0, CommonUtils.spToPx(SelectCustomerActivity.this,5), 0);
				LinearLayout.LayoutParams nameTxtParams=(LinearLayout.LayoutParams) nameTxt.getLayoutParams();
				// Weight 1 lets the name take the space beside the discount text, which sits at
				// the right of the same line.
				nameTxtParams.weight=1;
				
				TextView disTxt=UiHelper.createMultiLineTextView(SelectCustomerActivity.this, 0, 0);
				// When discount is not empty the line reads as item and parts discount rates; for
				// example discount "8" and discountPart "9" give "项目8折,配件9折".
				disTxt.setText(!item.get("discount").equals("")?"项目"+item.get("discount").toString()+"折,配件"+item.get("discountPart").toString()+"折":"");
				
				nameCon.addView(nameTxt);
				nameCon.addView(disTxt);
				
				// 30sp for the name line plus 30sp minus one pixel here adds up to the 60sp minus
				// one pixel of itemLinear.
				LinearLayout tserveCon=UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.FILL_PARENT, CommonUtils.spToPx(SelectCustomerActivity.this, 30)-1,0);
				tserveCon.setGravity(Gravity.CENTER);
				TextView tserveTxt=UiHelper.createTextView(SelectCustomerActivity.this, 0,0);
				tserveTxt.setText(item.get("telephone").toString());
				tserveTxt.setPadding(0, 0, CommonUtils.spToPx(SelectCustomerActivity.this,5), 0);
				LinearLayout.LayoutParams tserveTxtParams=(LinearLayout.LayoutParams) tserveTxt.getLayoutParams();
				tserveTxtParams.weight=1;

				tserveCon.addView(tserveTxt);
				itemLinear.addView(nameCon);
				itemLinear.addView(tserveCon);
				
				row.addView(hIcon);
				row.addView(itemLinear);
				
				ImageView itemDivider=new ImageView(SelectCustomerActivity.this);
				LinearLayout.LayoutParams itemDividerParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
				itemDivider.setBackgroundResource(R.color.listview_divider);
				itemDivider.setLayoutParams(itemDividerParams);
				
				cusClientItembox.addView(table);
				cusClientItembox.addView(itemDivider);
				
				return cusClientItembox;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				// Reporting one row when empty keeps the "no data" placeholder visible instead of
				// a blank list.
				if (customerListMap.size()==0) {
					return 1;
				}
				return customerListMap.size();
			}
			
			@Override
			public Object getItem(int position) {
				// Returns the position, not the row map; callers must use the view's tag to reach
				// the data.
				return position;
			}
		};
		
		customerList.setAdapter(customerListAdapter);
		
		customerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LinearLayout item=(LinearLayout) view;
				// Taken from the view's tag; the placeholder row sets none, so a tap on it yields
				// a null map and the blank check decides whether anything is returned.
				Map<String,Object> vInfoMap=(Map<String, Object>) item.getTag();
				if (!CheckUtils.isBlankObject(vInfoMap)) {
					// The intent that started this activity is reused as the result, with each
					// chosen field added as a string extra under its JSON key.
					Intent intent = getIntent();
					intent.putExtra("id", (String) vInfoMap.get("id"));
					intent.putExtra("customerName", (String) vInfoMap.get("customerName"));
					intent.putExtra("customerType", (String) vInfoMap.get("customerType"));
					intent.putExtra("manager", (String) vInfoMap.get("manager"));
					intent.putExtra("telephone", (String) vInfoMap.get("telephone"));
					intent.putExtra("discount", (String) vInfoMap.get("discount"));
					intent.putExtra("discountPart", (String) vInfoMap.get("discountPart"));
					intent.putExtra("clubCardId", (String) vInfoMap.get("clubCardId"));
					intent.putExtra("clubCardNo", (String) vInfoMap.get("clubCardNo"));
					//返回
					setResult(0,intent);
					finish();
				}
			}
		});
		navShowPrev.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until a reply has been applied there is no page count, so a tap does nothing.
				if(navShowCurPage.getTag()==null){
					return;
				}
				String navPage[]=navShowCurPage.getTag().toString().split("~");
				int curPage=Integer.valueOf(navPage[0]);
				int totalPage=Integer.valueOf(navPage[1]);
				// The page is lowered by one but not below 1, then capped at totalPage; "3~5"
				// requests page 2 and "1~5" requests page 1 again.
				curPage=curPage-1>1?curPage-1:1;
				curPage=curPage<totalPage?curPage:totalPage;

				ajaxQueryCustomer(curPage);
			}
		});
		navShowNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				String navPage[]=navShowCurPage.getTag().toString().trim().split("~");
				int curPage=Integer.valueOf(navPage[0].trim());
				int totalPage=Integer.valueOf(navPage[1].trim());
				// The page is raised by one and capped at totalPage; "2~5" requests page 3, while
				// "5~5" requests page 5 again.
				curPage=curPage+1>1?curPage+1:1;
				curPage=curPage<totalPage?curPage:totalPage;
				ajaxQueryCustomer(curPage);
			}
		});
		// The initial load runs with an empty search string.
		ajaxQueryCustomer(1);
	}
	
	//刷新显示当前页
	@Override
	protected void onResume() {
		// Until a page has been shown the tag is null and nothing is sent; afterwards, returning
		// to this screen reloads the page it was on with the current search text.
		Object obj=navShowCurPage.getTag();
		if (obj!=null) {
			String[] pageStr=obj.toString().trim().split("~");
			int page= Integer.valueOf(pageStr[0].trim());
			ajaxQueryCustomer(page);
		}
		super.onResume();
	}
}
