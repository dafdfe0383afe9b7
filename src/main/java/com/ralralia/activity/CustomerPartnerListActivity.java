/*
 * Shows a paged, searchable list of customer partners fetched by POST, with a header bar for back,
 * add and search, and a footer bar for previous, next, the page number and the record count. Every
 * load goes through ajaxQueryCustomerPartner, whose callback rebuilds the rows and then posts a
 * message to the handler, which fills the footer and refreshes the adapter. The handler writes a
 * "cur~total" tag on the page label, and the previous and next buttons read that tag, so paging
 * works only after a first reply. Returning from the add or edit screen with opResult "1" reloads
 * the list. Tapping a row opens a popup with a view button and, given permission, an edit button.
 */
package com.ralralia.activity;

import android.app.Activity;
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

// 表格信息 ListActivity
public class CustomerPartnerListActivity extends BaseActivity {
	// List
	ListView customerPartnerList;
	LinearLayout footNavCon;
	// 列表适配器
	BaseAdapter customerPartnerAdapter;
	/**
	 * Popup from the latest row tap, kept in a field so that its own buttons can dismiss it before
	 * opening another screen.
	 */
	PopupWindow popupWindow;
	/**
	 * Page of the latest requested query, set before the reply arrives; results with request code
	 * 2 reload this page.
	 */
	int curPage = 1;
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;

	EditText searchEdit;
	/**
	 * Search text sent with every query; the search box watcher replaces it and restarts at page
	 * 1.
	 */
	private String searchStr = "";
	/**
	 * Raised once per query; a reply is applied only if the number it captured still equals this
	 * value.
	 */
	private volatile int querySeq = 0;

	// 列表数据
	List<Map<String, Object>> customerPartnerListMap = new ArrayList<Map<String, Object>>();
	
	/** Handler **/
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The handler is bound to the looper of the thread that built the activity, so the
			// footer views and the adapter are updated there and not inside the HTTP callback.
			if(msg.obj.equals("ajaxQueryCustomerPartner")){
				Bundle b = msg.getData();
				navShowCurPage.setText("当前第" + b.getString("curPage") + "/" + b.getString("totalPage") + "页");
				// The tag keeps both numbers in one string, e.g. "3~7" for page 3 of 7, for the
				// prev and next buttons to split on "~".
				navShowCurPage.setTag(b.getString("curPage") + "~" + b.getString("totalPage"));
				navShowTotalRecord.setText("共" + b.getString("totalRecord") + "条");
				customerPartnerAdapter.notifyDataSetChanged();
				// Closes the loading popup that ajaxQueryCustomerPartner scheduled with
				// showPopupDelayed.
				PermissionChecker.hidePopup(CustomerPartnerListActivity.this);
			}
		}
	};
	
	/** AjaxQueryInfo **/
	public void ajaxQueryCustomerPartner(int curPage) { // 信息分页

		// Stored before sending, so a return from editInfo reloads this page even while the reply
		// is still pending.
		this.curPage = curPage;
		PermissionChecker.showPopupDelayed(CustomerPartnerListActivity.this);
		// 信息分页请求参数(第几页、搜索内容)
		Map<String, String> params = new HashMap<String, String>();
		params.put("curPage", curPage + "");
		params.put("searchStr", searchStr + "");
		
		// Each call takes a new number; e.g. typing "ab" sends queries 1 and 2, and if reply 1
		// comes after query 2 was sent, 1 differs from querySeq 2 and that reply is dropped.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetCustomerPartners", new ObserverCallBack() {
	
			public void back(String result) {
				if (seq != querySeq) {
					return;
				}
	
				// 转换成JSONObject
				JSONObject obj = JSONObject.fromObject(result);
				if (obj != null) {
					// The reply nests everything under "value": "array" holds the rows, and
					// "totalRecord", "curPage" and "totalPage" feed the footer.
					JSONObject obj2 = obj.getJSONObject("value");
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					JSONArray jsonArray = obj2.getJSONArray("array");
					for (int i = 0; i < jsonArray.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						// Only these five fields are copied per row; getView later calls toString
						// on every one except id, and the click handlers call it on id.
						map.put("id",jsonArray.getJSONObject(i).get("id"));
						map.put("customerName",	jsonArray.getJSONObject(i).get("customerName"));
						map.put("state", jsonArray.getJSONObject(i).get("state"));
						map.put("leftPrice",jsonArray.getJSONObject(i).get("leftPrice"));
						map.put("createTime",	jsonArray.getJSONObject(i).get("createTime"));
						rows.add(map);
					}
					// The swap comes before the footer message is sent, so the handler's refresh
					// follows the new rows.
					UiHelper.swapRows(customerPartnerListMap, rows, customerPartnerAdapter);
					//handler
					Message message = new Message();
					message.obj = "ajaxQueryCustomerPartner";
					Bundle b = new Bundle();// 存放数据
					b.putString("totalRecord", obj2.getString("totalRecord"));
					b.putString("curPage",obj2.getString("curPage"));
					b.putString("totalPage", obj2.getString("totalPage"));
					message.setData(b);
					handler.sendMessage(message);
				}
			}
	
		}, params);
	
	}
	
	//编辑修改
	public void editInfo(String id) {
		Intent intent = new Intent(getApplicationContext(),	CustomerPartnerAddActivity.class);
		intent.putExtra("id", id);
		// Request code 2 routes the result to the branch that reloads the current page instead of
		// page 1.
		startActivityForResult(intent, 2);
	}

	/** onActivityResult **/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 comes from the add button and from the popup's edit button; a RESULT_CANCELED
		// result whose extras hold opResult "1" reloads page 1.
		if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
			if (data != null) {
				// 获取页面传送的参数
				Bundle extras = data.getExtras();
				String opResult = extras.getString("opResult");
				if (opResult != null && opResult.equals("1")) {
					ajaxQueryCustomerPartner(1);
				}
			}
		}
		
		// Request code 2 comes from editInfo and reloads curPage, the page of the last query.
		if(requestCode == 2 && resultCode == Activity.RESULT_CANCELED){
			if (data != null) {
				// 获取页面传送的参数
				Bundle extras = data.getExtras();
				String opResult = extras.getString("opResult");
				if (opResult != null && opResult.equals("1")) {
					ajaxQueryCustomerPartner(curPage);
				}
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_main);

		LinearLayout navCon = (LinearLayout) findViewById(R.id.nav_border_con);

		LayoutInflater layoutinflater = LayoutInflater.from(this);
		LinearLayout subNavCon = (LinearLayout) layoutinflater.inflate(
				R.layout.page_list_nav, null);
		RelativeLayout.LayoutParams subLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				CommonUtils.spToPx(this, 50));
		// The nav bar gets a fixed 50 sp height; the list height below subtracts this bar and the
		// 50 sp footer.
		navCon.addView(subNavCon, subLayoutParams);
		
		// 返回
		ImageView backImg = (ImageView) subNavCon.findViewById(R.id.nav_back);
		backImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 添加
		ImageView addImg = (ImageView) subNavCon
				.findViewById(R.id.nav_addinfo_bt);
		addImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CustomerPartnerListActivity.this, CustomerPartnerAddActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		footNavCon = (LinearLayout) findViewById(R.id.foot_nav_con);
		LayoutInflater footNav = LayoutInflater.from(this);
		LinearLayout footNavLayout = (LinearLayout) footNav.inflate(R.layout.page_list_foot_nav, null);
		RelativeLayout.LayoutParams footNavParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(this, 50));

		footNavCon.addView(footNavLayout, footNavParams);
		// list
		customerPartnerList = (ListView) findViewById(R.id.customer_partner_list);
		navShowPrev = (TextView) footNavLayout.findViewById(R.id.page_nav_prev);
		navShowNext = (TextView) footNavLayout.findViewById(R.id.page_nav_next);
		navShowCurPage = (TextView) footNavLayout.findViewById(R.id.page_nav_curpage);
		navShowTotalRecord = (TextView) footNavLayout.findViewById(R.id.page_nav_total_record);

		// listView -- height
		Point point = CommonUtils.getScreenSizeWithFallback(this);
		// 可用高度：
		int contentHeight = point.y - CommonUtils.spToPx(this, 100);
		// Height is the screen height minus spToPx(100) for the two bars; e.g. a 1920 px screen
		// where spToPx(100) gives 300 leaves 1620 px for the list, placed below the nav bar.
		RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,contentHeight);
		fillParent.addRule(RelativeLayout.BELOW, R.id.nav_border_con);
		customerPartnerList.setLayoutParams(fillParent);
		
		searchEdit = (EditText) subNavCon.findViewById(R.id.nav_search_edit);
		searchStr = "";
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// Every edit, one per typed character, resets to page 1 and sends a query;
				// querySeq makes only the last reply count.
				searchStr = searchEdit.getText().toString();
				ajaxQueryCustomerPartner(1);
			}


			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

		});
		
		// 列表 adapter
		customerPartnerAdapter = new BaseAdapter() {

			public int getCount() {
				// Reports one row when there is no data so that the placeholder row is drawn; e.g.
				// zero rows give a count of 1, and three rows give 3.
				return customerPartnerListMap.size() == 0 ? 1: customerPartnerListMap.size();
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View imageView, ViewGroup parent) {
				
				// A position past the end of the data also gets the placeholder instead of an
				// out-of-range get.
				if (customerPartnerListMap.size() == 0 || position >= customerPartnerListMap.size()) {
					LinearLayout ll = new LinearLayout(CustomerPartnerListActivity.this);
					ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,CommonUtils.spToPx(CustomerPartnerListActivity.this, 60)));
					ll.setOrientation(LinearLayout.VERTICAL);

					TextView tv = new TextView(CustomerPartnerListActivity.this);
					// The text is spToPx(60) minus 1 px, so together with the 1 px line below it
					// the row is spToPx(60) tall.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,	CommonUtils.spToPx(CustomerPartnerListActivity.this, 60) - 1);
					layoutParams.gravity = Gravity.CENTER;
					tv.setLayoutParams(layoutParams);
					tv.setGravity(Gravity.CENTER);
					tv.setText("没有查到数据");

					ImageView imageLine = new ImageView(CustomerPartnerListActivity.this);
					LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, 1);
					imageLine.setBackgroundResource(R.color.white_c3c3c3);
					imageLine.setLayoutParams(layoutParams1);

					// 添加进主布局
					ll.addView(tv);
					ll.addView(imageLine);
					return ll;
				}
				// Views are built fresh on each call; the recycled view passed in is not reused.
				Map<String, Object> map = customerPartnerListMap.get(position);

				// 总布局
				LinearLayout mainljy = UiHelper.createListLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT,	CommonUtils.spToPx(CustomerPartnerListActivity.this, 60), 1);
				// The whole row map goes in the plain tag for the click handler, and the id goes
				// separately under tag_first.
				mainljy.setTag(map);
				mainljy.setTag(R.id.tag_first, map.get("id"));// 设置id
				mainljy.setBackgroundResource(R.drawable.layout_border);// /设置背景样式

				// 内容布局
				LinearLayout listViewljy = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CustomerPartnerListActivity.this, 60) - 1, 1);
				listViewljy.setPadding(CommonUtils.spToPx(CustomerPartnerListActivity.this,5), 0, CommonUtils.spToPx(CustomerPartnerListActivity.this, 5), 0);

				LinearLayout listViewljy_name = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CustomerPartnerListActivity.this, 30), 0);
				listViewljy_name.setGravity(Gravity.CENTER);

				// 推广信息
				TextView customerNameTv = UiHelper.createTextView(CustomerPartnerListActivity.this, 0, 0);
				customerNameTv.setText(map.get("customerName").toString());
				LinearLayout.LayoutParams customerNameTv_params = (LinearLayout.LayoutParams) customerNameTv.getLayoutParams();
				customerNameTv_params.weight = 1;

				TextView createTimeTv = UiHelper.createMultiLineTextView(CustomerPartnerListActivity.this, 0, 0);
				createTimeTv.setText(map.get("createTime").toString());
				
				LinearLayout listViewljy_leftPrice = UiHelper.createLinearLayout(getApplicationContext(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(CustomerPartnerListActivity.this, 30), 0);
				listViewljy_leftPrice.setGravity(Gravity.CENTER);

				TextView stateTv = UiHelper.createTextView(CustomerPartnerListActivity.this, 0, 0);
				stateTv.setText("推广状态：" + map.get("state").toString());
				LinearLayout.LayoutParams stateTv_params = (LinearLayout.LayoutParams) stateTv.getLayoutParams();
				stateTv_params.weight = 1;
				
				TextView leftPriceTv = UiHelper.createMultiLineTextView(CustomerPartnerListActivity.this, 0, 0);
				leftPriceTv.setText("剩余提现：" + map.get("leftPrice").toString());
		
				listViewljy_name.addView(customerNameTv);
				listViewljy_name.addView(createTimeTv);
				
				listViewljy_leftPrice.addView(stateTv);
				listViewljy_leftPrice.addView(leftPriceTv);
				
				listViewljy.addView(listViewljy_name);
				listViewljy.addView(listViewljy_leftPrice);

				// 分隔线
				ImageView lin = new ImageView(CustomerPartnerListActivity.this);
				// 水平分割线
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lin.setBackgroundResource(R.color.white_c3c3c3);
				lin.setLayoutParams(params);

				// 添加进total布局
				mainljy.addView(listViewljy);
				mainljy.addView(lin);

				// 给总布局（点击事件）
				mainljy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The map is read back from the tapped view's tag, the same map stored by
						// setTag above.
						final Map<String, Object> map = (Map<String, Object>) v.getTag();
						// 浏览
						Button viewBt = new Button(getApplicationContext());
						viewBt.setText("查看");
						viewBt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
								showDetail(map.get("id").toString());
							}
						});

						// 编辑
						Button editBt = null;
						// Without the "YunMgr" permission editBt stays null and is passed as null
						// to showButtonListPopup.
						if (PermissionChecker.hasPermission(CustomerPartnerListActivity.this, "YunMgr")) {
							editBt = new Button(getApplicationContext());
							editBt.setText("编辑");
							editBt.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
									Intent intent = new Intent(CustomerPartnerListActivity.this, CustomerPartnerAddActivity.class);
									intent.putExtra("id", map.get("id").toString());
									// Request code 0 here means a successful edit reloads page 1,
									// while editInfo's code 2 reloads the current page.
									startActivityForResult(intent, 0);
								}
							});
						}
						// Saved in the field so that the view and edit buttons can dismiss this
						// popup.
						popupWindow = UiHelper.showButtonListPopup(20,CustomerPartnerListActivity.this, getApplicationContext(), viewBt, editBt);
					}
				});

				return mainljy;
			}
		};

		customerPartnerList.setAdapter(customerPartnerAdapter);

		navShowPrev.setOnClickListener(new View.OnClickListener() {// 点击上一页事件
					@Override
					public void onClick(View v) {
						// Only the handler sets this tag, so before the first reply the button
						// does nothing.
						if (navShowCurPage.getTag() == null) {
							return;
						}
						String[] curPageString = navShowCurPage.getTag().toString().split("~");
						curPage = Integer.valueOf(curPageString[0]);
						int totalPage = Integer.valueOf(curPageString[1]);
						curPage--;
						// The value is clamped to 1..totalPage; e.g. tag "1~7" steps down to 0, is
						// raised to 1, and page 1 is requested again.
						curPage = curPage <= 1 ? 1 : curPage;
						curPage = curPage >= totalPage ? totalPage : curPage;
						// 重新获取进行保存
						ajaxQueryCustomerPartner(curPage);
	
					}
		});

		navShowNext.setOnClickListener(new View.OnClickListener() {// 点击下一页事件
					@Override
					public void onClick(View v) {
						// 这是获取的tag标签
						if (navShowCurPage.getTag() == null) {
							return;
						}
						// Same steps as the previous button, with the parts trimmed; e.g. "7~7"
						// steps up to 8, is cut back to 7, and the last page is reloaded.
						String[] curPageString = navShowCurPage.getTag().toString().trim().split("~");
						// 当前第几页
						curPage = Integer.valueOf(curPageString[0].trim());
						// 获取总共页
						int totalPage = Integer.valueOf(curPageString[1].trim());
						// 当前页值加一
						curPage++;
						// 判断当前页数 //当前页不能小于1
						curPage = curPage <= 1 ? 1 : curPage;
						// 判断当前页数 //当前页不能大于总页数
						curPage = curPage >= totalPage ? totalPage : curPage;
						// 重新获取进行保存
						ajaxQueryCustomerPartner(curPage);
					}
				});

		// The first load comes last, after the adapter and the footer views exist, since the
		// reply's swap and the handler use them.
		ajaxQueryCustomerPartner(1);

	}
	/**
	 * Starts the detail screen for the id without asking for a result, so coming back from it does
	 * not reload the list.
	 */
	public void showDetail(String id) {
		Intent intent = new Intent(getApplicationContext(), CustomerPartnerDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}
}
