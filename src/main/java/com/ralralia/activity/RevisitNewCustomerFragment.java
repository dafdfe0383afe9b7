/*
 * Shows the revisit records of one customer a page at a time, in a ListView with a previous/next
 * footer. onCreateView builds the views and the adapter, takes the customer id from the host
 * activity's intent and requests page 1. ajaxQueryCustomer posts the page and the id, and its
 * callback swaps the new rows into the shared list the adapter reads. It then sends the paging
 * totals to the handler, which writes the footer text and stores "cur~total" in the page label's
 * tag, which the previous and next listeners parse. Long-pressing a row opens the edit screen, and
 * page 1 is reloaded when onActivityResult or onResume sees that data changed.
 */
package com.ralralia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RevisitNewCustomerFragment extends Fragment {
	
	TextView navShowPrev = null;
	TextView navShowNext = null;
	/**
	 * Besides its text, this label's tag holds "cur~total" once a page has loaded, and that tag is
	 * the only paging state the navigation listeners read.
	 */
	TextView navShowCurPage = null;
	TextView navShowTotalRecord = null;

	ListView repairRegisterList = null;
	/**
	 * Rows of the page on screen, shared between the request callback that replaces them and the
	 * adapter that reads them in getCount and getView.
	 */
	List<Map<String, Object>> repairRegisterListMap = new ArrayList<Map<String, Object>>();
	BaseAdapter repairRegisterListAdapter = null;

	LinearLayout footNavCon;
	View customerInfoView = null;
	
	/**
	 * Request code used when opening the edit screen; onActivityResult tests the literal 2, so
	 * both must stay equal.
	 */
	int CAR_EDIT = 2;
	/**
	 * Customer id from the host activity's intent extra "id", sent with every page request.
	 */
	String id;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * handleMessage runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The only message sent is the one tagged "ajaxQueryCustomer" by the request callback.
			if (msg.obj.equals("ajaxQueryCustomer")) {//回访记录查询结果
				Bundle b = msg.getData();
				
				// Example: curPage "2" and totalPage "5" give the text "当前第2/5页" and the tag
				// "2~5".
				navShowCurPage.setText("当前第" + b.getString("curPage") + "/" + b.getString("totalPage") + "页");
				navShowCurPage.setTag(b.getString("curPage") + "~" + b.getString("totalPage"));
				navShowTotalRecord.setText("共" + b.getString("totalRecord") + "条");
				
				// The list was swapped in and the adapter told on the UI thread by the request
				// callback; it is told again here, once the paging text is set.
				repairRegisterListAdapter.notifyDataSetChanged();
				// Ends the loading indicator started in ajaxQueryCustomer for this request.
				PermissionChecker.hideLoading(getActivity());
				
			}

		}
	};
	
	
	
	/**
	 * Requests one page (1-based as sent) of revisit records for the current id.
	 */
	public void ajaxQueryCustomer(int page) {
		PermissionChecker.showLoadingDelayed(getActivity());
		
		Map<String,String> param = new HashMap<String, String>();
		param.put("curPage", page + "");
		param.put("id", id);
		
		AnsynHttpRequest.requestByPost(getActivity(),
				"androidCommon_ajaxGetNewCustomerRevisit", new ObserverCallBack() {
					@Override
					public void back(String result) {
						JSONObject jsonObject = JSONObject.fromObject(result);
						if (jsonObject != null) {
							JSONObject _value = jsonObject.getJSONObject("value");	
							// The previous page's rows are replaced by the new ones, so the list
							// always holds exactly one page. The page is built apart and swapped in
							// on the UI thread with the adapter's notification.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							JSONArray array = _value.getJSONArray("array");
							// Each JSON element becomes a map with six keys; getView calls
							// toString on all of them except id.
							for (int i = 0; i < array.size(); i++) {
								Map<String, Object> tempMap = new HashMap<String, Object>();
								
								tempMap.put("id", array.getJSONObject(i).get("id"));
								tempMap.put("type", array.getJSONObject(i).get("type"));
								tempMap.put("state", array.getJSONObject(i).get("state"));
								tempMap.put("agentPerson", array.getJSONObject(i).get("agentPerson"));
								tempMap.put("createTime", array.getJSONObject(i).get("createTime"));
								tempMap.put("content", array.getJSONObject(i).get("content"));
								
								rows.add(tempMap);
							}
							UiHelper.swapRows(repairRegisterListMap, rows, repairRegisterListAdapter);
							
							Message m = new Message();
							m.obj = "ajaxQueryCustomer";
							Bundle b = new Bundle();

							// The paging values are carried in the message so the footer is
							// written on the handler's thread rather than inside the callback.
							b.putString("totalRecord", _value.getString("totalRecord"));
							b.putString("curPage", _value.getString("curPage"));
							b.putString("totalPage", _value.getString("totalPage"));

							m.setData(b);
							handler.sendMessage(m);

						}
					}
				}, param);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("pppppppppppppppppppppppppppppppppppppppppppppppppppppp");
		// Reloads page 1 only for request code 2, a RESULT_CANCELED result and an "opResult" extra
		// equal to "1".
		if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED) {
			if (data != null) {
				String opResult = data.getExtras().getString("opResult");
				if (opResult != null && opResult.equals("1")) {
					//编辑信息界面返回的信息
					ajaxQueryCustomer(1);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		customerInfoView = inflater.inflate(R.layout.from_revisit_new_customer, container, false);
		
		footNavCon = (LinearLayout) customerInfoView.findViewById(R.id.footNavCon);

		LayoutInflater inflaterObj = LayoutInflater.from(getActivity());
		// The paging footer is built from its own layout and placed in footNavCon at 50sp
		// (converted to pixels) high.
		LinearLayout footNav = (LinearLayout)inflaterObj.inflate(R.layout.page_navigation_example, null);
		footNavCon.addView(footNav, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(getActivity(), 50)));

		repairRegisterList = (ListView) customerInfoView.findViewById(R.id.repairRegisterList);
		navShowPrev = (TextView) footNav.findViewById(R.id.navShowPrev);
		navShowNext = (TextView) footNav.findViewById(R.id.navShowNext);
		navShowCurPage = (TextView) footNav.findViewById(R.id.navShowCurPage);
		navShowTotalRecord = (TextView) footNav.findViewById(R.id.navShowTotalRecord);
		
		Point screenSize = CommonUtils.getScreenSizeWithFallback(getActivity());
		
		// The list gets the screen height minus 150sp in pixels; for example, a 1920 px screen
		// where 150sp maps to 450 px leaves 1470 px.
		int listHeight = screenSize.y - CommonUtils.spToPx(getActivity(), 150);

		LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
		repairRegisterList.setLayoutParams(listParam);
		
		
		// 回访记录列表
		repairRegisterListAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// When no rows are loaded, one item is still reported so that getView can draw the
				// "没有查到数据" placeholder row.
				if (repairRegisterListMap.size() == 0) {
					return 1;
				}
				return repairRegisterListMap.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Placeholder row: 60sp tall in total, split into a text area 1 px shorter and a 1
				// px divider line.
				if (repairRegisterListMap.size() == 0 || position >= repairRegisterListMap.size()) {
					LinearLayout layout = new LinearLayout(getActivity());
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60));
					layout.setLayoutParams(lp);
					layout.setOrientation(LinearLayout.VERTICAL);

					TextView tv = new TextView(getActivity());
					LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							CommonUtils.spToPx(getActivity(), 60) - 1);
					textViewLayoutParams.gravity = Gravity.CENTER;
					tv.setLayoutParams(textViewLayoutParams);
					tv.setGravity(Gravity.CENTER);
					tv.setText("没有查到数据");

					ImageView iv = new ImageView(getActivity());
					LinearLayout.LayoutParams marginLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
					iv.setBackgroundResource(R.drawable.split_line_b);
					iv.setLayoutParams(marginLp);

					layout.addView(tv);
					layout.addView(iv);

					return layout;
				}

				Map<String, Object> rowMap = repairRegisterListMap.get(position);
				// The row root carries the row map as its plain tag and the record id under
				// REPAIR_REGISTER_ID; the long-click handler reads the id from that second tag.
				LinearLayout layout = UiHelper.createListLayout(getActivity(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
				layout.setTag(rowMap);
				layout.setTag(R.id.REPAIR_REGISTER_ID, rowMap.get("id"));
				layout.setBackgroundResource(R.drawable.table_selector);

				LinearLayout linearLayout = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
				linearLayout.setPadding(0, 0, CommonUtils.spToPx(getActivity(), 5), 0);

				// 图标（未加入布局）
				ImageView showRepairRegisterStatusImg = new ImageView(getActivity());
				LinearLayout.LayoutParams showRepairRegisterStatusImgParams = new TableRow.LayoutParams(CommonUtils.spToPx(getActivity(), 50),
						CommonUtils.spToPx(getActivity(), 30));
				showRepairRegisterStatusImgParams.gravity = Gravity.CENTER;
				showRepairRegisterStatusImg.setLayoutParams(showRepairRegisterStatusImgParams);
				showRepairRegisterStatusImg.setImageResource(R.drawable.car_mark);

				// 类型和状态
				LinearLayout linearLayout1 = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30),
						0);
				linearLayout1.setGravity(Gravity.CENTER);
				TextView showPhoneNum = UiHelper.createTextView(getActivity(), 0, 0);
				showPhoneNum.setText(rowMap.get("type").toString());
				((LinearLayout.LayoutParams) showPhoneNum.getLayoutParams()).weight = 1;
				TextView createDate = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				createDate.setText(rowMap.get("state").toString());

				// 经办人和创建时间
				LinearLayout linearLayout2 = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30),
						0);
				linearLayout2.setGravity(Gravity.CENTER);
				TextView lastMaintBeforeCode = UiHelper.createTextView(getActivity(), 0, 0);
				lastMaintBeforeCode.setText(rowMap.get("agentPerson").toString());
				((LinearLayout.LayoutParams) lastMaintBeforeCode.getLayoutParams()).weight = 1;
				TextView endDateCode = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				endDateCode.setText(rowMap.get("createTime").toString());
				
				// 回访内容
				LinearLayout linearLayout3 = UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
				linearLayout3.setGravity(Gravity.CENTER);
				TextView advice = UiHelper.createCenteredTextView(getActivity(), 30);
				advice.setText(rowMap.get("content").toString());
				((LinearLayout.LayoutParams) advice.getLayoutParams()).weight = 1;
				
				linearLayout1.addView(showPhoneNum);
				linearLayout1.addView(createDate);
				linearLayout2.addView(lastMaintBeforeCode);
				linearLayout2.addView(endDateCode);
				linearLayout3.addView(advice);
				linearLayout.addView(linearLayout1);
				linearLayout.addView(linearLayout2);
				linearLayout.addView(linearLayout3);

				ImageView iv = new ImageView(getActivity());
				LinearLayout.LayoutParams marginLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				iv.setBackgroundResource(R.drawable.split_line_b);
				iv.setLayoutParams(marginLp);

				layout.addView(linearLayout);
				layout.addView(iv);

				// Returning false leaves the long-click event unconsumed.
				layout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// 跳转到编辑页面
						Intent intent = new Intent(getActivity(), RevisitNewCustomerAddActivity.class);
						intent.putExtra("revisitId", v.getTag(R.id.REPAIR_REGISTER_ID).toString());
						// The result for this request goes to the activity's
						// startActivityForResult, using CAR_EDIT as the request code.
						getActivity().startActivityForResult(intent, CAR_EDIT);
						return false;
					}
				});

				return layout;
			}
		};
		
		
		repairRegisterList.setAdapter(repairRegisterListAdapter);
		
		navShowPrev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the first response the tag is unset, so taps are ignored.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String cp = navShowCurPage.getTag().toString();
				String[] cps = cp.split("~");

				int cur = Integer.valueOf(cps[0]);
				int total = Integer.valueOf(cps[1]);

				// Steps back one page, held at least at 1 and at most total; for example, "3~5"
				// gives 2 and "1~5" gives 1.
				int to = (cur - 1) <= 1 ? 1 : (cur - 1);
				to = (to < total ? to : total);

				ajaxQueryCustomer(to);
			}
		});

		navShowNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// This side trims the tag and each part before parsing.
				String cp = navShowCurPage.getTag().toString().trim();
				String[] cps = cp.split("~");

				int cur = Integer.valueOf(cps[0].trim());
				int total = Integer.valueOf(cps[1].trim());

				// Steps forward one page, capped at total; "2~5" gives 3 and "5~5" gives 5, which
				// reloads the same page, while a total of 0 gives page 0.
				int to = (cur + 1) <= 1 ? 1 : (cur + 1);
				to = (to < total ? to : total);

				ajaxQueryCustomer(to);
			}
		});
		
		//获取传来的客户id
		id = getActivity().getIntent().getStringExtra("id");
		
		// 查询第一页回访记录
		ajaxQueryCustomer(1);
		
		return customerInfoView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The host must be a NewCustomerDetailActivity for this cast to succeed. onResume also
		// runs right after the first onCreateView, so a true flag then makes a second request for
		// page 1.
		if(((NewCustomerDetailActivity)getActivity()).getNeedRefresh()) {//判断是否需要刷新
			ajaxQueryCustomer(1);
		}
	}
}
