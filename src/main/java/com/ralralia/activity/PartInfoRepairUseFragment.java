/*
 * Shows, inside a host activity, a paged list of the repair records that used one part. The part
 * id comes from the host activity's intent extra "id". ajaxQueryCustomer posts that id and a page
 * number; its callback turns the reply into row maps and messages the handler, which updates the
 * page labels, refreshes the adapter and hides the loading indicator. The prev and next buttons
 * work out the page from the "cur~total" tag the handler writes, so they do nothing before the
 * first reply. Each call to onCreateView rebuilds the views and requests page 1.
 */
package com.ralralia.activity;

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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class PartInfoRepairUseFragment extends Fragment {

	ListView clubCardMoneyChangeList;
	LinearLayout footNavCon;

	View customerInfoView;
	TextView navShowPrev, navShowNext;
	TextView navShowCurPage, navShowTotalRecord;
	/**
	 * Assigned in onCreateView before the first request is sent, so the callback and the handler
	 * can use it.
	 */
	BaseAdapter clubCardMoneyChangeListAdapter;

	/**
	 * Rows behind the adapter; each map holds repairType, createBillTime, plateNo, price, number
	 * and afterDiscount.
	 */
	List<Map<String, Object>> clubCardMoneyChangeListMap = new ArrayList<Map<String, Object>>();

	/**
	 * Created with the looper of the thread that builds the fragment, which is where handleMessage
	 * runs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Only messages carrying this tag are handled; the tag written below, for example
			// "2~4", is what the prev and next handlers split on "~".
			if (msg.obj.equals("ajaxQueryCustomer")) {

				Bundle data = msg.getData();
				navShowCurPage.setText("当前第" + data.getString("curPage") + "/"
						+ data.getString("totalPage") + "页");
				navShowCurPage.setTag(data.getString("curPage") + "~"
						+ data.getString("totalPage"));
				navShowTotalRecord.setText("共" + data.getString("totalRecord")
						+ "条");
				clubCardMoneyChangeListAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(getActivity());
			}
		}

	};

	/**
	 * Despite its name, this loads one page of repair-use records. The callback builds the page
	 * apart and swaps it into the list on the UI thread with the adapter's notification.
	 */
	public void ajaxQueryCustomer(int curPage) {

		// Shown before the request and hidden only in the handler, so a reply that fails to parse
		// leaves it in place.
		PermissionChecker.showLoadingDelayed(getActivity());
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("curPage", "" + curPage);
		// The host activity must carry an "id" extra; it is read again on every page request.
		queryParams.put("id", getActivity().getIntent().getStringExtra("id"));
		AnsynHttpRequest.requestByPost(this.getActivity(),
				"androidCommon_ajaxGetPartInfoRepairUses",
				new ObserverCallBack() {

					@Override
					public void back(String data) {

						// Same reply shape as the parts list: a "value" object with an "array" of
						// rows and totalRecord, curPage and totalPage strings.
						JSONObject datajson = JSONObject.fromObject(data);

						if (datajson != null) {
							datajson = datajson.getJSONObject("value");
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							JSONArray jary = datajson.getJSONArray("array");

							// Values are stored as they come; getView calls toString on each one,
							// so every row must carry all six fields as non-null values.
							for (int i = 0; i < jary.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("repairType", jary.getJSONObject(i)
										.get("repairType"));
								map.put("createBillTime", jary.getJSONObject(i)
										.get("createBillTime"));
								map.put("plateNo", jary.getJSONObject(i).get(
										"plateNo"));
								map.put("price", jary.getJSONObject(i).get("price"));
								map.put("number", jary.getJSONObject(i).get(
										"number"));
								map.put("afterDiscount", jary.getJSONObject(i)
										.get("afterDiscount"));
								rows.add(map);
							}
							UiHelper.swapRows(clubCardMoneyChangeListMap, rows, clubCardMoneyChangeListAdapter);
							Message msg = new Message();
							msg.obj = "ajaxQueryCustomer";
							Bundle bundle = new Bundle();
							bundle.putString("totalRecord",
									datajson.getString("totalRecord"));
							bundle.putString("curPage",
									datajson.getString("curPage"));
							bundle.putString("totalPage",
									datajson.getString("totalPage"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}
				}, queryParams);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		customerInfoView = inflater.inflate(
				R.layout.part_info_repair_use_fragment, container, false);
		footNavCon = (LinearLayout) customerInfoView
				.findViewById(R.id.repair_use_foot_nav_con);
		LinearLayout footLayout = (LinearLayout) LayoutInflater.from(
				this.getActivity()).inflate(R.layout.foot_nav, null);
		// Footer bar height is 50 scaled units, which is part of the 150 subtracted for the list
		// height below.
		footNavCon.addView(footLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this.getActivity(), 50)));
				
		clubCardMoneyChangeList = (ListView) customerInfoView
				.findViewById(R.id.customer_info_desc);
		navShowPrev = (TextView) footLayout.findViewById(R.id.nav_prev);
		navShowNext = (TextView) footLayout.findViewById(R.id.nav_next);
		navShowCurPage = (TextView) footLayout.findViewById(R.id.nav_currPage);
		navShowTotalRecord = (TextView) footLayout
				.findViewById(R.id.nav_totalrecord);

		Point point = CommonUtils.getScreenSizeWithFallback(this.getActivity());
		// Leaves 150 scaled units of screen height for the footer bar and the rest of the host
		// layout around the list.
		int initHeight = point.y - CommonUtils.scaleByDpi(this.getActivity(), 150);
		LinearLayout.LayoutParams initLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, initHeight);
		clubCardMoneyChangeList.setLayoutParams(initLayoutParams);

		clubCardMoneyChangeListAdapter = new BaseAdapter() {

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {

				return position;
			}

			@Override
			public int getCount() {
				// Reports one row when empty so the placeholder below is shown.
				if (clubCardMoneyChangeListMap.size() == 0) {
					return 1;
				} else {
					return clubCardMoneyChangeListMap.size();
				}
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// The placeholder row is 60 units tall: 59 for the centred message and 1 for the
				// divider line, matching a data row.
				if (clubCardMoneyChangeListMap.size() == 0
						|| (position >= clubCardMoneyChangeListMap.size())) {
					LinearLayout layout = new LinearLayout(getActivity());
					layout.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(
									getActivity(), 60)));
					layout.setOrientation(LinearLayout.VERTICAL);
					TextView tipTextView = new TextView(getActivity());
					LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(
									getActivity(), 60) - 1);
					alp.gravity = Gravity.CENTER;

					tipTextView.setLayoutParams(alp);
					tipTextView.setGravity(Gravity.CENTER);
					tipTextView.setText("没有查到数据");

					ImageView line = new ImageView(getActivity());
					LayoutParams lp = new LayoutParams(
							LayoutParams.MATCH_PARENT, 1);
					line.setBackgroundResource(R.color.list_divider_line);
					line.setLayoutParams(lp);
					layout.addView(tipTextView);
					layout.addView(line);
					return layout;
				} else {
					Map<String, Object> map = clubCardMoneyChangeListMap
							.get(position);
					// A data row is also 60 units, split as a 59-unit content block and a 1-unit
					// divider.
					LinearLayout dataLayout = UiHelper.createListLayout(getActivity(),
							LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(
									getActivity(), 60), 1);
					dataLayout.setTag(map);
					dataLayout.setTag(R.id.part_id_tag,
							map.get("id"));
					dataLayout
							.setBackgroundResource(R.drawable.bar_listview_item_selector);

					// The 5-unit right padding keeps the text clear of the row's right edge.
					LinearLayout con = UiHelper.createLinearLayout(getActivity(),
							LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(
									getActivity(), 60) - 1, 1);
					con.setPadding(0, 0, CommonUtils.scaleByDpi(getActivity(), 5), 0);

					ImageView photo = new ImageView(getActivity());
					TableRow.LayoutParams poLayoutParams = new TableRow.LayoutParams(
							CommonUtils.scaleByDpi(getActivity(), 50),
							CommonUtils.scaleByDpi(getActivity(), 30));
					poLayoutParams.gravity = Gravity.CENTER;
					photo.setLayoutParams(poLayoutParams);
					photo.setImageResource(R.drawable.repair);

					LinearLayout topFiledSet = UiHelper.createLinearLayout(
							getActivity(), LayoutParams.MATCH_PARENT, CommonUtils
									.scaleByDpi(getActivity(), 30), 0);
					topFiledSet.setGravity(Gravity.CENTER);

					TextView repairType = UiHelper.createTextView(getActivity(),
							0, 0);
					repairType.setText(map.get("repairType").toString());
					LinearLayout.LayoutParams clubcardRepairTypeLayoutParams = (LinearLayout.LayoutParams) repairType
							.getLayoutParams();
					// Weight 1 gives the repair type the spare width in its line, leaving
					// createBillTime its natural size.
					clubcardRepairTypeLayoutParams.weight = 1;

					TextView createBillTime = UiHelper.createMultiLineTextView(
							getActivity(), 0, 0);
					createBillTime.setText(map.get("createBillTime").toString());

					LinearLayout downFiledSet = UiHelper.createLinearLayout(
							getActivity(), LayoutParams.MATCH_PARENT, CommonUtils
									.scaleByDpi(getActivity(), 30) - 1, 0);
					downFiledSet.setGravity(Gravity.CENTER);

					TextView plateNoTv = UiHelper.createTextView(getActivity(),
							0, 0);
					plateNoTv.setText(map.get("plateNo").toString());
					LinearLayout.LayoutParams clubcardcreateBillTimeLayoutParams = (LinearLayout.LayoutParams) plateNoTv
							.getLayoutParams();
					// Weight 1 gives the plate number the spare width in the bottom line next to
					// the price summary.
					clubcardcreateBillTimeLayoutParams.weight = 1;

					TextView descTv = UiHelper.createMultiLineTextView(
							getActivity(), 0, 0);
					// Produces text like "单价：10 数量：2 金额20", built straight from the reply values.
					descTv.setText("单价："
							+ map.get("price").toString()
							+ " 数量："
							+ map.get("number").toString()
							+ " 金额"
							+ map.get("afterDiscount").toString());
					topFiledSet.addView(repairType);
					topFiledSet.addView(createBillTime);
					downFiledSet.addView(plateNoTv);
					downFiledSet.addView(descTv);
					con.addView(topFiledSet);
					con.addView(downFiledSet);

					ImageView line = new ImageView(getActivity());
					LayoutParams lp = new LayoutParams(
							LayoutParams.MATCH_PARENT, 1);
					line.setBackgroundResource(R.color.list_divider_line);
					line.setLayoutParams(lp);
					dataLayout.addView(con);
					dataLayout.addView(line);
					return dataLayout;
				}
			}
		};
		clubCardMoneyChangeList.setAdapter(clubCardMoneyChangeListAdapter);

		navShowPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is null until the first reply arrives, so clicks before then are
				// ignored.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String currPageStr = navShowCurPage.getTag().toString();
				String[] currPageArray = currPageStr.split("~");
				// Uses a local page number; unlike the parts list, this fragment keeps no
				// current-page field.
				int curPage = Integer.valueOf(currPageArray[0]);
				int totalPage = Integer.valueOf(currPageArray[1]);
				curPage--;
				if(curPage<=1){
					curPage =1;
				}
				if(curPage>=totalPage){
					curPage = totalPage;
				}
				ajaxQueryCustomer(curPage);
			}
		});
		navShowNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String currPageStr = navShowCurPage.getTag().toString()
						.trim();
				String[] currPageArray = currPageStr.split("~");
				int curPage = Integer.valueOf(currPageArray[0].trim());
				int totalPage = Integer.valueOf(currPageArray[1].trim());
				// With "4~4" this becomes 5 and is clamped back to 4, which re-requests the last
				// page.
				curPage++;
				if(curPage<=1){
					curPage =1;
				}
				if(curPage>=totalPage){
					curPage = totalPage;
				}
				ajaxQueryCustomer(curPage);

			}
		});

		// Always starts from page 1, so recreating the view loses the page that was being shown.
		ajaxQueryCustomer(1);
		return customerInfoView;
	}
	
}
