/*
 * Lists parts one page at a time from the androidCommon_ajaxGetCarInfos_remindDepot request, with
 * a search box, previous/next paging and a popup on each row for viewing or editing a part. Every
 * query goes through ajaxQueryPartInfo. Its callback rebuilds the shared row list, then posts a
 * message so the handler updates the page labels and refreshes the adapter. The page label's tag,
 * written by the handler as "current~total", is the state the paging buttons read back. A sequence
 * counter makes only the response to the most recent request take effect.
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
import com.ralralia.util.CheckUtils;
import com.ralralia.util.LayoutBuilder;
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

public class  RemindDepotActivity  extends BaseActivity{

	/**
	 * Static, so it outlives a single instance; onCreate resets it to empty so a new screen does
	 * not start with an earlier search. It is sent as the searchStr parameter on every query.
	 */
	private static String searchStr = "";
  	/**
  	 * Page the paging buttons last asked for; onActivityResult reuses it to reload the same page
  	 * after an edit.
  	 */
  	int curPage = 1;
	/**
	 * Incremented on each query; a response is applied only if its captured number still equals
	 * this value. Volatile so a read from another thread sees the latest increment.
	 */
	private volatile int querySeq = 0;
  	/**
  	 * Rows of the current page, each a map keyed id, no, name, salePrice, standard, suitArea,
  	 * sumNumber and min_stock; the adapter reads it and the query callback replaces it whole.
  	 */
  	List<Map<String,Object>>  partInfoListMap = new ArrayList<Map<String,Object>>();
	
  	/**popup权限控制**/
  	PopupWindow popupWindow;
  	
	/**配件适配器**/
	BaseAdapter partInfoAdapter;
	
	/**导航控件**/
	LinearLayout footNavCon;
	ListView partInfoList;
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	
	/**搜索框**/
	EditText searchEdit;
	/**
	 * Created during construction on the main thread, so its messages run there and may touch
	 * views; only messages tagged with the query's type string are handled.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
				if(msg.obj.equals("ajaxGetCarInfos_remindDepot")){
					Bundle bundle = msg.getData();
					navShowCurPage.setText("当前第"+bundle.getString("curPage") + "/"+bundle.getString("totalPage")+"页");
					// Stores "current~total", e.g. "2~5", for the paging buttons to parse; the tag
					// stays null until the first response arrives, so earlier button presses do
					// nothing.
					navShowCurPage.setTag(bundle.getString("curPage") + "~"+bundle.getString("totalPage"));
					navShowTotalRecord.setText("共"+bundle.getString("totalRecord")+"条");
					partInfoAdapter.notifyDataSetChanged();
					PermissionChecker.hideLoading(RemindDepotActivity.this);
				}
		};
	};
	
	/**
	 * 查询配件信息
	 * @param _curPage
	 */
	public void ajaxQueryPartInfo(int _curPage){
		PermissionChecker.showLoadingDelayed(this);
		Map<String,String> params = new HashMap<String,String>();
		params.put("curPage",""+_curPage);
		params.put("searchStr",""+searchStr);
		// Captured by the callback. For example, typing three letters fires seq 1, 2 and 3; if the
		// response for 2 arrives last it sees querySeq 3 and is ignored.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetCarInfos_remindDepot", new ObserverCallBack() {
			@Override
			public void back(String jsonResult) {
				if (seq != querySeq) {
					return;
				}
				System.out.println(jsonResult);
				net.sf.json.JSONObject jsonObj = net.sf.json.JSONObject.fromObject(jsonResult);
				if(jsonObj!=null){
					net.sf.json.JSONObject jsonObjValue = jsonObj.getJSONObject("value");
					Map<String,Object> partInfoMap = null;

					// The list is replaced rather than appended to, so it only ever holds the rows
					// of one page. The page is built apart and swapped in on the UI thread with the
					// adapter's notification, so the list never lays out rows it was not told of.
					final List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
					JSONArray jsonArray = jsonObjValue.getJSONArray("array");
					for(int i = 0;i<jsonArray.size();i++){
						partInfoMap = new  HashMap<String,Object>();
						partInfoMap.put("id", jsonArray.getJSONObject(i).get("id"));
						partInfoMap.put("no", jsonArray.getJSONObject(i).get("no"));
						partInfoMap.put("name", jsonArray.getJSONObject(i).get("name"));
						// The price is passed through toDecimal before being stored as text;
						// standard falls back to an empty string through optString when the key is
						// missing.
						partInfoMap.put("salePrice", CheckUtils.toDecimal(jsonArray.getJSONObject(i).get("salePrice")).toString());
						partInfoMap.put("standard", CheckUtils.nullToEmpty(jsonArray.getJSONObject(i).optString("standard","")));
						partInfoMap.put("suitArea", CheckUtils.toStringOrEmpty(jsonArray.getJSONObject(i).get("suitArea")));
						partInfoMap.put("sumNumber", CheckUtils.toStringOrEmpty(jsonArray.getJSONObject(i).get("sumNumber")));	//取商品总库存
						partInfoMap.put("min_stock", CheckUtils.toStringOrEmpty(jsonArray.getJSONObject(i).get("min_stock")));

						rows.add(partInfoMap);
					}
					UiHelper.swapRows(partInfoListMap, rows, partInfoAdapter);
										
					// The paging figures come from the same value object as the rows and are
					// handed to the handler, which updates the labels and hides the loading
					// indicator.
					Message message = new Message();
					message.obj = "ajaxGetCarInfos_remindDepot";	//消息类型
					Bundle bundle = new Bundle();
					bundle.putString("totalRecord", jsonObjValue.getString("totalRecord"));
					bundle.putString("curPage", jsonObjValue.getString("curPage"));
					bundle.putString("totalPage", jsonObjValue.getString("totalPage"));
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}
		},params);
	}
	
	/**
	 * 配件详情，通过Intent传递服务器配件id
	 * @param partId
	 */
	public void showDetail(String partId){
		// Opens the detail screen with the part's server id as the id extra; no result is awaited.
		Intent intent = new Intent(getApplicationContext(), PartInfoDetailActivity.class);
		intent.putExtra("id", partId);
		startActivity(intent);
	}
	
	/**
	 * 配件信息修改
	 * 
	 */
	public void editInfo(String partId){
		Intent intent = new Intent(getApplicationContext(), PartInfoAddActivity.class);
		intent.putExtra("id", partId);
		// Request code 2 is the one onActivityResult checks to reload the current page after an
		// edit.
		startActivityForResult(intent,2);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches reload only when the result code is 0 and the extras carry opResult equal
		// to "1"; code 0 goes back to page 1, while code 2 keeps curPage.
		if(requestCode == 0){
			if(resultCode == 0){
				if(data != null){
				    String result = data.getExtras().getString("opResult");
				    if(result!=null){
				    	if(result.equals("1")){
				    		ajaxQueryPartInfo(1);
				    	}
				    }
				}
			}
		}
		if(requestCode == 2){
			if(resultCode == 0){
				if(data != null){
				    String result = data.getExtras().getString("opResult");
				    if(result!=null){
				    	if(result.equals("1")){
				    		ajaxQueryPartInfo(curPage);
				    	}
				    }
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_parts_depot);
		searchStr = "";
		
		LinearLayout titleNavCon = (LinearLayout) findViewById(2131296966);
		LinearLayout topNavTitle = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_base_nav_search_title,null);
		// The title bar and the footer below are each 50 scaled units high, which is why the list
		// height subtracts 100.
		titleNavCon.addView(topNavTitle,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));	
		
		ImageView navBack = (ImageView)topNavTitle.findViewById(R.id.nav_back);
		navBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView  addImg = (ImageView)topNavTitle.findViewById(R.id.nav_add);
		// Clears the add icon in the title layout, leaving the back button and the search box.
		addImg.setImageDrawable(null);
		
		
		//关联导航控件
		footNavCon = (LinearLayout) findViewById(2131296962);
		LinearLayout navRow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.widget_pagination,null);
		footNavCon.addView(navRow,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,CommonUtils.scaleByDpi(this, 50)));	
		partInfoList = (ListView)findViewById(2131296965);
		navShowPrev = (TextView) navRow.findViewById(R.id.pagination_prev);
		navShowNext = (TextView) navRow.findViewById(R.id.pagination_next);
		navShowCurPage = (TextView) navRow.findViewById(R.id.pagination_show_curpage);
		navShowTotalRecord = (TextView) navRow.findViewById(R.id.pagination_totalRecord);
		
		Point sh = CommonUtils.getScreenSizeWithFallback(this);
		// For example, if scaleByDpi(this, 100) returns 300 on a 1920-pixel-high screen, the list
		// gets 1620 pixels between the title and footer.
		int showHeight = (sh.y - CommonUtils.scaleByDpi(this, 100))  ;
		
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, showHeight);
		// Same id as the title container, so the list sits directly beneath the title bar.
		pp.addRule(RelativeLayout.BELOW, 2131296966);
		partInfoList.setLayoutParams(pp);
		

		searchEdit = (EditText)topNavTitle.findViewById(R.id.nav_search_edittext);
		searchEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including clearing the box, restarts at page 1; querySeq keeps only
				// the last of these overlapping requests in effect.
				searchStr  = searchEdit.getText().toString();
				curPage = 1;
				ajaxQueryPartInfo(1);
			}
		});
		

		partInfoAdapter = new BaseAdapter() {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Out-of-range positions also get the placeholder, since getCount reports 1 while
				// the list is empty.
				if (partInfoListMap.size() == 0 || position >=partInfoListMap.size()){
					LinearLayout nullCon = new LinearLayout(RemindDepotActivity.this);
					nullCon.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(RemindDepotActivity.this, 60)));
					nullCon.setOrientation(LinearLayout.VERTICAL);
					
					TextView nullTv = new TextView(RemindDepotActivity.this);
					LinearLayout.LayoutParams nullTvPm = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, CommonUtils.scaleByDpi(RemindDepotActivity.this, 60)-1);
					nullTvPm.gravity = Gravity.CENTER;
					nullTv.setLayoutParams(nullTvPm);
					nullTv.setGravity(Gravity.CENTER);
					nullTv.setText("没有查到数据");
					


					ImageView splitImg = new ImageView(RemindDepotActivity.this);
					LinearLayout.LayoutParams splitImgPm = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
					splitImg.setBackgroundResource(R.color.zhong);
					splitImg.setLayoutParams(splitImgPm);
					
					nullCon.addView(nullTv);
					nullCon.addView(splitImg);
					return nullCon;
				}
				
				final Map<String,Object> partInfoMap = partInfoListMap.get(position);
				LinearLayout row = LayoutBuilder.buildDetailLayout(RemindDepotActivity.this,
						"编号:" + partInfoMap.get("no").toString(), 
						"售价:"+partInfoMap.get("salePrice").toString()+" 库存:"+partInfoMap.get("sumNumber").toString(), 
						"名称:"+partInfoMap.get("name").toString(), 
						"",
						"规格:"+partInfoMap.get("standard").toString(), 
						"预警库存:"+partInfoMap.get("min_stock").toString(),
						"适用范围:"+partInfoMap.get("suitArea").toString(),
						"");
				// The plain tag holds the whole row map, which the click listener reads back;
				// tag_key_1 separately holds the id as a string.
				row.setTag(partInfoMap);
				row.setTag(R.id.tag_key_1,partInfoMap.get("id").toString());
				
				row.setBackgroundResource(R.drawable.list_press_selector);
				row.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						final Map<String,Object> item = (Map<String,Object>)v.getTag();
						
						Button viewBtn  = new Button(getApplicationContext());
						viewBtn.setText("查看");
		    			viewBtn.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								showDetail(item.get("id").toString());
							}
		    			});
		    			
		    			// Stays null without the PartInfoItem permission, so only the view button
		    			// is built.
		    			Button editBtn  = null;
		    			if(PermissionChecker.hasPermission(RemindDepotActivity.this, "PartInfoItem")){
		    				editBtn = new Button(getApplicationContext());
		    				editBtn.setText("修改配件信息");
		    				editBtn.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									editInfo(item.get("id").toString());
								}
		    				});
		    			}
		    			// Kept in the field so the button listeners above can dismiss the popup
		    			// before navigating; each row click replaces it.
		    			popupWindow = UiHelper.showButtonListPopup(20,RemindDepotActivity.this,getApplicationContext(),viewBtn,editBtn);
					}
				});
				return row;
			}
			@Override
			public int getCount() {
				// Reports one row for an empty page so the no-data placeholder is shown instead of
				// a blank list.
				if(partInfoListMap.size() == 0){
					return 1;
				}else{
					return partInfoListMap.size();
				}
			}
			@Override
			public Object getItem(int position) {
				// The position serves as both item and id; row data is reached through
				// partInfoListMap instead.
				return position;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
		};
		partInfoList.setAdapter(partInfoAdapter);
		

		navShowPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is null until the first page arrives.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String[] navShowCurPageArr = navShowCurPage.getTag().toString().split("~");
				curPage = Integer.valueOf(navShowCurPageArr[0]);
				int countPage = Integer.valueOf(navShowCurPageArr[1]);
				--curPage;
				// Clamped to 1..total with the lower bound applied last. From tag "1~3" the
				// decrement gives 0 and ends at 1; with "1~0" (no pages) it also ends at 1.
				if (curPage >= countPage) {
					curPage = countPage;
				}
				if (curPage <= 1) {
					curPage = 1;
				}
				ajaxQueryPartInfo(curPage);
			}
		});
		
		navShowNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Both parts are trimmed before parsing here, unlike in the previous-page handler.
				String[] navShowCurPageArr = navShowCurPage.getTag().toString().trim().split("~");
				curPage = Integer.valueOf(navShowCurPageArr[0].trim());
				int countPage = Integer.valueOf(navShowCurPageArr[1].trim());
				curPage++;
				// From "3~3" the increment gives 4, which is clamped back to 3, so the last page
				// is just reloaded; from "1~0" it becomes 0 and then 1.
				if (curPage >= countPage) {
					curPage =  countPage;
				}
				if (curPage <= 1) {
					curPage = 1;
				}
				ajaxQueryPartInfo(curPage);
			}
		});

		// Issued last, after the adapter is attached, because the callback swaps rows into
		// partInfoAdapter and the handler notifies it.
		ajaxQueryPartInfo(1);
	};
}
