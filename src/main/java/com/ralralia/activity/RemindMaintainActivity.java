/*
 * Shows a paged list of cars due for maintenance, filtered by a from/to date range, and lets the
 * user open a car's details or edit it. ajaxQueryCustomer posts the page number and both date
 * texts to the server. Its callback fills carInfoListMap and sends a message to handler, which
 * writes the paging labels, refreshes the adapter and writes back the server's date range. The
 * footer's prev/next buttons parse the "cur~total" tag that handler stores. The date pickers and
 * the car editor return through onActivityResult, which reloads page 1, and the adapter renders
 * one placeholder row while carInfoListMap is empty.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.DateUtil;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class RemindMaintainActivity extends BaseActivity {

	LinearLayout footNavCon;
	TextView navShowPrev, navShowNext, navShowCurPage, navShowTotalRecord,
			timeFrom, timeTo;
	ListView carInfoList;
	/**
	 * Holds only the current page's rows, each a map of plateNo, carModel, customerName,
	 * nextMaintainTime, maintainRevisitTime and id, read by the adapter and its row click
	 * handlers.
	 */
	List<Map<String, Object>> carInfoListMap = new ArrayList<Map<String, Object>>();
	BaseAdapter carInfoAdapter;
	EditText searchEdit;

	/**
	 * Request code for the car editor; its value is 0, so onActivityResult's requestCode == 0 test
	 * matches the same results.
	 */
	int CAR_EDIT = 0;

	/**
	 * Shows the loading indicator, then posts the page number together with the current texts of
	 * timeFrom and timeTo. The matching hideLoading call is only in handler, so it runs only once
	 * a response parses into a non-null object.
	 */
	public void ajaxQueryCustomer(int curPage) {// 从服务器取指定页的数据
		PermissionChecker.showLoadingDelayed(this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("curPage", curPage + "");
		params.put("timeFrom", this.timeFrom.getText().toString());
		params.put("timeTo", this.timeTo.getText().toString());
		AnsynHttpRequest.requestByPost(this,
				"androidCommon_ajaxGetCarInfos_remindMaintain", new ObserverCallBack() {
					public void back(String jsonString) {
						JSONObject json = JSONObject.fromObject(jsonString);
						// When parsing yields null nothing is posted, so the paging labels, the
						// list and the loading indicator stay as they were.
						if (json != null) {
							JSONObject valObject = json.getJSONObject("value");
							// The old rows are replaced by the page, so the list always shows
							// only the latest page. The page is built apart and swapped in on the
							// UI thread with the adapter's notification, so the list never lays
							// out rows it was not told of.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							// Each element of value.array becomes one row map that keeps only the
							// six fields the list row and its click handlers read.
							JSONArray array = valObject.getJSONArray("array");
							for (int i = 0; i < array.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("plateNo",array.getJSONObject(i).get("plateNo"));
				        		map.put("carModel",array.getJSONObject(i).get("carModel"));
								map.put("customerName",array.getJSONObject(i).get("customerName"));
								map.put("nextMaintainTime",array.getJSONObject(i).get("nextMaintainTime"));
								map.put("maintainRevisitTime",array.getJSONObject(i).get("maintainRevisitTime"));
								map.put("id", array.getJSONObject(i).get("id"));
								rows.add(map);
							}
							UiHelper.swapRows(carInfoListMap, rows, carInfoAdapter);

							// 通过handler更新UI
							Message msg = new Message();
							// This string is the key handleMessage checks; messages with any other
							// obj are ignored there.
							msg.obj = "ajaxGetCarInfos_remindMaintain"; // 消息的标识
							Bundle bundle = new Bundle();
					        // All paging values travel as strings; handler joins curPage and
					        // totalPage into the navShowCurPage tag, which the prev/next buttons
					        // split and parse back to ints.
					        bundle.putString("startTime", valObject.getString("startTime"));
					        bundle.putString("endTime", valObject.getString("endTime"));
							bundle.putString("totalRecord",valObject.getString("totalRecord"));
							bundle.putString("curPage", valObject.getString("curPage"));
							bundle.putString("totalPage",valObject.getString("totalPage"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}, params);

	}

	// PopupWindow对象
	PopupWindow popupWindow;

	/**
	 * Created as a field, so it binds to the looper of the thread constructing the activity, the
	 * main thread, and handleMessage runs there.
	 */
	private Handler handler = new Handler() { // handler 接收消息
		@Override
		public void handleMessage(Message msg) {

			if (msg.obj.equals("ajaxGetCarInfos_remindMaintain")) {
				Bundle data = msg.getData();
				navShowCurPage.setText("当前第" + data.getString("curPage") + "/"
						+ data.getString("totalPage") + "页");
				// Tag format is cur~total, for example 3~5; before the first response arrives the
				// tag is null and both footer buttons return at once.
				navShowCurPage.setTag(data.getString("curPage") + "~"
						+ data.getString("totalPage"));
				navShowTotalRecord.setText("共" + data.getString("totalRecord")
						+ "条");
				// The adapter is refreshed here too, after carInfoListMap has been swapped in on
				// the UI thread.
				carInfoAdapter.notifyDataSetChanged();
				// The date fields take the range the server reports, so the next request sends
				// that range even if the user never picked a date.
				timeFrom.setText(data.getString("startTime"));
				timeTo.setText(data.getString("endTime"));
				PermissionChecker.hideLoading(RemindMaintainActivity.this);
			}

		}
	};

	// startActivityForResult启动的页面关闭后回调这里的方法
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

	  // Only results that come back as RESULT_CANCELED with a data intent are handled; the editor
	  // reports a change by putting opResult "1" in its extras, which reloads page 1.
	  if ((requestCode == 0 || requestCode == CAR_EDIT) && resultCode == RESULT_CANCELED && data != null) {
	     Bundle bundle = data.getExtras();
	     String opResult = bundle.getString("opResult");
	     if (opResult != null && opResult.equals("1")) {
	        ajaxQueryCustomer(1);// 从服务器取席指定页的据
	      }
	   }
	  
	  String dateStr = null;
      Date date = null;
      if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
         Bundle bundle = data.getExtras();
         // Request code 1 is the from-date picker: its Date extra under "time" is formatted as
         // yyyy-MM-dd into both the text and the tag, and the list restarts at page 1 because the
         // range changed.
         date = (Date) bundle.get("time");
         dateStr = DateUtil.format(date, "yyyy-MM-dd");
         this.timeFrom.setText(dateStr);
         this.timeFrom.setTag(dateStr);

         ajaxQueryCustomer(1);// 从服务器取席指定页的据
       }
      
      // Request code 2 is the to-date picker and fills timeTo the same way before reloading page
      // 1.
      if (requestCode == 2 && resultCode == RESULT_CANCELED && data != null) {
          Bundle bundle = data.getExtras();
          date = (Date) bundle.get("time");
          dateStr = DateUtil.format(date, "yyyy-MM-dd");
          this.timeTo.setText(dateStr);
          this.timeTo.setTag(dateStr);
          
          ajaxQueryCustomer(1);// 从服务器取指定页的数据
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 此处与父类onCreate为覆盖关系,但是这条语句必须写,否则会报错
		// 此处固定开头
		setContentView(R.layout.remind_maintain);
		// 此处固定开头

		LinearLayout contentCon = (LinearLayout) findViewById(R.id.contentcon);
		LinearLayout headView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.titlebar, null);
		// The title bar is added on top of the content container at a fixed 50 dp height scaled to
		// the screen density.
		contentCon.addView(headView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));

		TextView titleTV = (TextView) headView.findViewById(R.id.title);
		titleTV.setText("保养提醒");

		ImageView backImageView = (ImageView) headView.findViewById(R.id.back);

		// 此处固定写法
		backImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// 此处固定写法

		ImageView rightImage = (ImageView) headView.findViewById(R.id.right);
		// The title bar has no right-hand action here, so its image is cleared.
		rightImage.setImageDrawable(null);

		footNavCon = (LinearLayout) findViewById(R.id.footNavCon);
		LinearLayout footNav = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.foot_nav, null);
		footNavCon.addView(footNav, new LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));

		carInfoList = (ListView) findViewById(R.id.contentList);
		navShowPrev = (TextView) footNav.findViewById(R.id.showPrev);
		navShowNext = (TextView) footNav.findViewById(R.id.showNext);
		navShowCurPage = (TextView) footNav.findViewById(R.id.showCurPage);
		navShowTotalRecord = (TextView) footNav
				.findViewById(R.id.showTotalRecord);

		timeFrom = (TextView) findViewById(R.id.timeFrom);
		timeTo = (TextView) findViewById(R.id.timeTo);
		
		// The picker receives the field's current text as its starting value and the pattern
		// yyyy-MM-dd; request codes 1 and 2 tell onActivityResult which field to fill.
		this.timeFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
               Intent intent = new Intent(getApplicationContext(),
                     DialogSelectDateTimeActivity.class);
               intent.putExtra("datetime", timeFrom.getText().toString());
               intent.putExtra("model", "yyyy-MM-dd");
               startActivityForResult(intent, 1);
            }

         });
		
		// Same as the from-date picker, but request code 2 routes the result into timeTo.
		this.timeTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
               Intent intent = new Intent(getApplicationContext(),
                     DialogSelectDateTimeActivity.class);
               intent.putExtra("datetime", timeTo.getText().toString());
               intent.putExtra("model", "yyyy-MM-dd");
               startActivityForResult(intent, 2);
            }

         });
		

		// The list gets a fixed height: the screen height less 201 dp scaled by CommonUtils.
		int height = CommonUtils.getScreenSizeWithFallback(this).y - CommonUtils.scaleByDpi(this, 201);
		LayoutParams ly = new LayoutParams(LayoutParams.MATCH_PARENT,
				height);
		carInfoList.setLayoutParams(ly);

		// 此处利用BaseAdapter自己写了一个,该类不包含任何特定的数据结构，只需要自己编写一些方法就可以.
		carInfoAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// An empty list still reports one item so getView can draw the no-data placeholder
				// instead of leaving the list blank.
				if (carInfoListMap.size() == 0) {
					return 1;
				} else {
					return carInfoListMap.size();
				}

			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the row map; the click handlers read the row from the
				// view tag instead.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				// The placeholder is a 60 dp column: centered text one pixel shorter than the row,
				// then a one-pixel divider that fills that pixel.
				if (carInfoListMap.size() == 0
						|| position >= carInfoListMap.size()) {
					LinearLayout layout_no_data = new LinearLayout(
					            RemindMaintainActivity.this);
					layout_no_data.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(
									RemindMaintainActivity.this, 60)));
					layout_no_data.setOrientation(LinearLayout.VERTICAL);
					TextView tv_no_data = new TextView(RemindMaintainActivity.this);
					LayoutParams ly_tv_no_data = new LayoutParams(
							LayoutParams.MATCH_PARENT, CommonUtils
									.scaleByDpi(RemindMaintainActivity.this, 60) - 1);
					ly_tv_no_data.gravity = Gravity.CENTER;
					tv_no_data.setLayoutParams(ly_tv_no_data);
					tv_no_data.setGravity(Gravity.CENTER);
					tv_no_data.setText("没有查到数据");

					ImageView delLine = new ImageView(RemindMaintainActivity.this);
					LayoutParams ly1 = new LayoutParams(
							LayoutParams.MATCH_PARENT, 1);
					delLine.setBackgroundResource(R.color.line_light);
					delLine.setLayoutParams(ly1);

					layout_no_data.addView(tv_no_data);
					layout_no_data.addView(delLine);

					return layout_no_data;
				}

				// From here on the position is known to index a real row.
				final Map<String, Object> map = carInfoListMap.get(position);

				LinearLayout contentCon = UiHelper.createListLayout(
						getApplicationContext(), LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(RemindMaintainActivity.this, 96), 1);
				// The whole row map is stored as the view's tag so the click listener can recover
				// the id without the position.
				contentCon.setTag(map);
				contentCon.setTag(2131297363, map.get("id"));// 记录id,用于单击查看详情
				contentCon.setBackgroundResource(R.drawable.market_item);

				LinearLayout carInfoCon = UiHelper.createLinearLayout(getApplicationContext(),
						LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(
								RemindMaintainActivity.this, 96) - 1, 1);
				carInfoCon.setPadding(CommonUtils.scaleByDpi(RemindMaintainActivity.this, 5), 0,
						CommonUtils.scaleByDpi(RemindMaintainActivity.this, 5), 0);

				LinearLayout rowCon1 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT, 
						CommonUtils.scaleByDpi(RemindMaintainActivity.this, 32), 0);
				rowCon1.setGravity(Gravity.CENTER);

				TextView carNo = UiHelper.createTextView(
						RemindMaintainActivity.this, 0, 0);
				carNo.setText(map.get("plateNo").toString());
				
				TextView carModel = UiHelper.createMultiLineTextView(RemindMaintainActivity.this, 0, 0);
				// With weight 1 the model text fills the space after the plate number, and its
				// right gravity pushes the text to the row's right edge.
				carModel.setText(map.get("carModel").toString());
				carModel.setGravity(Gravity.RIGHT);
				((LayoutParams)carModel.getLayoutParams()).weight = 1;
				
				LinearLayout rowCon2 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(RemindMaintainActivity.this, 32), 0);
				rowCon2.setGravity(Gravity.CENTER);
				
				// Weight 1 lets the customer name take the free width so the next-maintenance text
				// sits at the right.
				TextView custoemrName = UiHelper.createTextView(RemindMaintainActivity.this, 0, 0);
				custoemrName.setText(map.get("customerName").toString());
				((LayoutParams)custoemrName.getLayoutParams()).weight = 1;
				
				ImageView down = new ImageView(RemindMaintainActivity.this .getApplicationContext());
				LayoutParams ly2 = new LayoutParams(CommonUtils.scaleByDpi(
						RemindMaintainActivity.this, 13),CommonUtils.scaleByDpi(RemindMaintainActivity.this, 13));
				ly2.rightMargin = CommonUtils.scaleByDpi(RemindMaintainActivity.this, 5);
				down.setImageResource(R.drawable.indicator_next);
				down.setLayoutParams(ly2);
				
				TextView carTxt = UiHelper.createMultiLineTextView(RemindMaintainActivity.this, 0, 0);
				carTxt.setText("下次保养时间：" + map.get("nextMaintainTime").toString());
				
				LinearLayout rowCon3 = UiHelper.createLinearLayout(getApplicationContext(), LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(RemindMaintainActivity.this,32) - 1, 0);
				// The last-revisit line is right-aligned, under the other right-hand texts.
				rowCon3.setHorizontalGravity(Gravity.RIGHT);
				
				TextView lastYearMonthDaySpeedKM = UiHelper.createMultiLineTextView(RemindMaintainActivity.this, 0, 0);
				lastYearMonthDaySpeedKM.setText("上次保养回访时间：" + map.get("maintainRevisitTime").toString());
				
				rowCon1.addView(carNo);
				rowCon1.addView(carModel);
				
				rowCon2.addView(custoemrName);
				rowCon2.addView(carTxt);

				rowCon3.addView(lastYearMonthDaySpeedKM);
				
				carInfoCon.addView(rowCon1);
				carInfoCon.addView(rowCon2);
				carInfoCon.addView(rowCon3);
				
				ImageView delLine = new ImageView(RemindMaintainActivity.this);
				LayoutParams ly1 = new LayoutParams(LayoutParams.MATCH_PARENT,1);
				delLine.setBackgroundResource(R.color.line_light);
				delLine.setLayoutParams(ly1);

				contentCon.addView(carInfoCon);
				contentCon.addView(delLine);

				contentCon.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// The row's map comes from the clicked view's tag, so this listener does
						// not depend on which position created the row.
						final Map<String, Object> v = (Map<String, Object>) view
								.getTag();

						Button show = new Button(getApplicationContext());
						show.setText("查看");
						show.setOnClickListener(new OnClickListener() {
							public void onClick(View buttonView) {
								// popupWindow is the field assigned below when the popup opens;
								// both buttons dismiss it before leaving.
								popupWindow.dismiss();
								showDetail(v.get("id").toString());
							}
						});

						// Without the CarInfoBtnModify permission edit stays null and is passed to
						// the popup as null.
						Button edit = null;
						if (PermissionChecker.hasPermission(
								RemindMaintainActivity.this, "CarInfoBtnModify")) {
							edit = new Button(getApplicationContext());
							edit.setText("修改车辆信息");
							edit.setOnClickListener(new OnClickListener() {
								public void onClick(View buttonView) {
									popupWindow.dismiss();
									Intent intent = new Intent(
											RemindMaintainActivity.this,
											CarInfoAttachActivity.class);
									intent.putExtra("id",
											v.get("id").toString());
									// Returning from the editor reaches onActivityResult with
									// CAR_EDIT, where opResult "1" reloads page 1.
									startActivityForResult(intent, CAR_EDIT);
								}
							});
						}
						Integer w = 20;

						// The popup is kept in the field so the button listeners above can dismiss
						// it.
						popupWindow = UiHelper.showButtonListPopup(w,
								RemindMaintainActivity.this,
								getApplicationContext(), show, edit);

					}
				});

				return contentCon;
			}
		};

		carInfoList.setAdapter(carInfoAdapter);

		navShowPrev.setOnClickListener(new OnClickListener() {
		    public void onClick(View view) {
				// Ignores clicks until a response has set the cur~total tag.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String[] curTotalPage = navShowCurPage.getTag().toString()
						.split("~");
				int curPage = Integer.valueOf(curTotalPage[0]);
				int totalPage = Integer.valueOf(curTotalPage[1]);
				// Steps back one page and clamps to 1..totalPage; with tag 1~5 the page becomes 0
				// and is raised to 1, so page 1 is simply reloaded.
				curPage = curPage - 1;
				if (curPage >= totalPage) {
					curPage = totalPage;
				}
				if (curPage <= 1) {
					curPage = 1;
				}

				ajaxQueryCustomer(curPage);// 从服务器取指定页的数据
			}
		});

		navShowNext.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// The tag and each part are trimmed before parsing the two page numbers.
				String[] curTotalPage = navShowCurPage.getTag().toString()
						.trim().split("~");
				int curPage = Integer.valueOf(curTotalPage[0].trim());
				int totalPage = Integer.valueOf(curTotalPage[1].trim());
				// Steps forward and clamps: with tag 5~5 page 6 is cut to 5; with 1~0 page 2 is
				// cut to 0 and then raised to 1.
				curPage = curPage + 1;
				if (curPage >= totalPage) {
					curPage = totalPage;
				}
				if (curPage <= 1) {
					curPage = 1;
				}

				ajaxQueryCustomer(curPage);// 从服务器取指定页的数据
			}
		});

		// First load of page 1 using the date texts the layout starts with; handler then replaces
		// them with the server's range.
		ajaxQueryCustomer(1);// 从服务器取指定页的数据

		// 此处固定结尾
	}

	/**
	 * Opens the car detail screen with the id under "carId"; no result is requested, so
	 * onActivityResult is not involved.
	 */
	public void showDetail(String id) {
		Intent intent = new Intent(this.getApplicationContext(),
				CarDetailActivity.class);
		intent.putExtra("carId", id);
		startActivity(intent);
	}

}
