/*
 * Shows a paged, searchable list of parts loaded from the server, and opens the add, edit and
 * detail screens for them. ajaxQueryPartInfo posts the page number and search text. Its callback
 * parses the reply into row maps for partInfoListMap and sends a message; the handler then updates
 * the page labels and refreshes partInfoAdapter. The page label's tag, "cur~total", is the only
 * state the prev and next buttons read, so paging does nothing until the first reply arrives. A
 * sequence counter makes sure only the newest request's reply changes the list, and coming back
 * from the add or edit screen with opResult "1" reloads a page.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import net.sf.json.JSONObject;

public class PartInfoListActivity extends BaseActivity {

	/**
	 * Assigned in onCreate before the first request is sent at its end, so the callback and the
	 * handler can both rely on it being set.
	 */
	BaseAdapter partInfoAdapter;
	/**
	 * Page most recently requested, kept so that coming back from the edit screen reloads the same
	 * page; prev and next overwrite it from the label tag.
	 */
	int curPage = 1;
	TextView navShowPrev, navShowNext;
	TextView navShowCurPage, navShowTotalRecord;

	LinearLayout footNavCon;
	ListView partInfoList;
	PopupWindow popupWindow;

	EditText searchEdit;
	/**
	 * Replaced with the whole field text on every edit and sent with every request, including page
	 * changes.
	 */
	private String searchStr = "";
	/**
	 * Counts requests sent. Each callback compares its captured number with this, so only the
	 * latest request's reply is applied: typing "a" then "b" sends requests 1 and 2, and a late
	 * reply to 1 is dropped. It is volatile because the callback may read it on another thread.
	 */
	private volatile int querySeq = 0;

	/**
	 * Rows behind the adapter; each map holds id, no, name, salePrice, standard, suitArea and
	 * number taken from one reply entry.
	 */
	List<Map<String, Object>> partInfoListMap = new ArrayList<Map<String, Object>>();
	/**
	 * Runs the paging updates on the handler's thread after the callback has posted the new page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Only messages whose obj equals this tag are handled. The tag written below, for
			// example "3~5", is split on "~" by the prev and next handlers, so its format must
			// stay "cur~total".
			if (msg.obj.equals("ajaxGetPartInfos")) {
				Bundle data = msg.getData();
				navShowCurPage.setText("当前第" + data.getString("curPage") + "/"
						+ data.getString("totalPage") + "页");
				navShowCurPage.setTag(data.getString("curPage") + "~"
						+ data.getString("totalPage"));
				navShowTotalRecord.setText("共" + data.getString("totalRecord")
						+ "条");
				partInfoAdapter.notifyDataSetChanged();
				PermissionChecker.hidePopup(PartInfoListActivity.this);
			}
		}

	};

	/**
	 * Stores the page number first, so a later edit-return reload uses it even if the reply never
	 * comes. The popup shown here is hidden again only by the handler after a reply has parsed.
	 */
	public void ajaxQueryPartInfo(int curPage) {

		this.curPage = curPage;
		PermissionChecker.showPopupDelayed(PartInfoListActivity.this);
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("curPage", "" + curPage);
		queryParams.put("searchStr", "" + searchStr);

		// Captured before the request so the callback can tell whether a newer query started while
		// this one was in flight.
		final int seq = ++querySeq;
		AnsynHttpRequest.requestByPost(this,
				"androidCommon_ajaxGetPartInfos", new ObserverCallBack() {

					@Override
					public void back(String data) {
						if (seq != querySeq) {
							return;
						}
						System.out.println(data);
						JSONObject datajson = JSONObject.fromObject(data);

						if (datajson != null) {
							// The reply is expected to hold a "value" object with an "array" of
							// rows plus totalRecord, curPage and totalPage strings.
							datajson = datajson.getJSONObject("value");
							// Replaced only after the response parsed, so a failed parse leaves the
							// old rows in place. The page is built apart and swapped in on the UI
							// thread with the adapter's notification.
							final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
							JSONArray jary = datajson.getJSONArray("array");

							for (int i = 0; i < jary.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", jary.getJSONObject(i).get("id"));
								map.put("no", jary.getJSONObject(i).get("no"));
								map.put("name", jary.getJSONObject(i).get("name"));
								// Price goes through CheckUtils.toDecimal and is stored as its
								// string form, so rows hold text, not numbers.
								map.put("salePrice", CheckUtils.toDecimal(jary
										.getJSONObject(i).get("salePrice")).toString());
								// optString with a "" default means a missing key gives an empty
								// string instead of failing like get would.
								map.put("standard", CheckUtils.nullToEmpty(jary
										.getJSONObject(i).optString("standard", "")));
								map.put("suitArea", CheckUtils.nullToEmpty(jary
										.getJSONObject(i).optString("suitArea", "")));
								map.put("number", CheckUtils.toStringOrEmpty(jary
										.getJSONObject(i).get("number")));
								rows.add(map);
							}
							UiHelper.swapRows(partInfoListMap, rows, partInfoAdapter);
							Message msg = new Message();
							msg.obj = "ajaxGetPartInfos";
							Bundle bundle = new Bundle();
							bundle.putString("totalRecord",
									datajson.getString("totalRecord"));
							bundle.putString("curPage",
									datajson.getString("curPage"));
							bundle.putString("totalPage",
									datajson.getString("totalPage"));
							msg.setData(bundle);
							// Page counters travel in the Bundle so the label updates happen on
							// the handler's thread rather than in the callback.
							handler.sendMessage(msg);
						}
					}
				}, queryParams);
	}

	/**
	 * Request code 2 tells onActivityResult to reload the current page after an edit rather than
	 * page 1.
	 */
	public void editInfo(String id) {
		Intent editIntent = new Intent(getApplicationContext(),
				PartInfoAddActivity.class);
		editIntent.putExtra("id", id);
		startActivityForResult(editIntent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only resultCode 0 is handled, which is the platform's RESULT_CANCELED value; whether
		// anything changed is read from the opResult extra. After an add (code 0) the list goes
		// back to page 1.
		if (requestCode == 0 && resultCode == 0) {
			if (intent != null) {
				String opResult = intent.getExtras().getString("opResult");
				if (opResult != null && opResult.equals("1")) {
					ajaxQueryPartInfo(1);
				}
			}
		}
		if (requestCode == 2 && resultCode == 0) {
			if (intent != null) {
				String opResult = intent.getExtras().getString("opResult");
				if (opResult != null && opResult.equals("1")) {
					ajaxQueryPartInfo(curPage);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.part_info_list_view);

		LinearLayout titleCon = (LinearLayout) this
				.findViewById(R.id.title_holder);
		LinearLayout titleLayOut = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.title_back_and_search, null);
		// Title bar height is 50 scaled units; the list height below subtracts it.
		titleCon.addView(titleLayOut, new LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));

		ImageView backImageView = (ImageView) titleLayOut.findViewById(R.id.btn_back);
		backImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView createImageView = (ImageView) titleLayOut.findViewById(R.id.btn_add);

		createImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addView = new Intent(PartInfoListActivity.this,
						PartInfoAddActivity.class);
				// Request code 0 marks the add screen, so a successful add reloads from page 1.
				startActivityForResult(addView, 0);
			}
		});

		footNavCon = (LinearLayout) this.findViewById(R.id.foot_nav_con);
		LinearLayout footLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.foot_nav, null);
		footNavCon.addView(footLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.scaleByDpi(this, 50)));

		partInfoList = (ListView) this.findViewById(R.id.part_info_list);
		
		navShowPrev = (TextView) footLayout.findViewById(R.id.nav_prev);
		navShowNext = (TextView) footLayout.findViewById(R.id.nav_next);
		navShowCurPage = (TextView) footLayout.findViewById(R.id.nav_currPage);
		navShowTotalRecord = (TextView) footLayout.findViewById(R.id.nav_totalrecord);

		Point point = CommonUtils.getScreenSizeWithFallback(this);
		// Subtracts the 50-unit title bar and the 50-unit footer bar added above, so the list
		// fills only the space between them.
		int initHeight = point.y - CommonUtils.scaleByDpi(this, 100);
		RelativeLayout.LayoutParams initLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, initHeight);
		initLayoutParams.addRule(RelativeLayout.BELOW, R.id.title_holder);
		partInfoList.setLayoutParams(initLayoutParams);
		searchEdit = (EditText) titleLayOut.findViewById(R.id.edit_search);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every change restarts the search at page 1 with the full text; the sequence
				// check in ajaxQueryPartInfo discards replies to earlier keystrokes.
				searchStr = searchEdit.getText().toString();
				ajaxQueryPartInfo(1);
			}
		});

		partInfoAdapter = new BaseAdapter() {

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
				// Reports one row when empty so the list can show a single placeholder row instead
				// of nothing.
				if (partInfoListMap.size() == 0) {
					return 1;
				} else {
					return partInfoListMap.size();
				}
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// The second test also sends any position past the current size to the
				// placeholder, so a render that runs after the row list shrinks still gets a view.
				if (partInfoListMap.size() == 0
						|| (position >= partInfoListMap.size())) {
					return LayoutBuilder.buildEmptyView(PartInfoListActivity.this);
				} else {
					Map<String, Object> partInfoMap = partInfoListMap.get(position);
					// A new row view is built on every call and convertView is never reused. Each
					// field is passed through toStringOrEmpty and given a label prefix.
					LinearLayout ll = LayoutBuilder.buildDetailLayout(PartInfoListActivity.this, CheckUtils.toStringOrEmpty(partInfoMap.get("no")), " 库存:" + CheckUtils.toStringOrEmpty(partInfoMap.get("number")), CheckUtils.toStringOrEmpty(partInfoMap
						.get("name")), "", "规格:" + CheckUtils.toStringOrEmpty(partInfoMap.get("standard")), "售价:"
						+ CheckUtils.toStringOrEmpty(partInfoMap.get("salePrice")), "适用范围:"
						+ CheckUtils.toStringOrEmpty(partInfoMap.get("suitArea")), "");
					
					// The map tag is read back by the click listener; the part id is also stored
					// under its own key.
					ll.setTag(partInfoMap);
					ll.setTag(R.id.part_id_tag, partInfoMap.get("id"));
					ll.setOnClickListener(new OnClickListener() {

						@SuppressWarnings("rawtypes")
						@Override
						public void onClick(final View v) {

							// Taken from the clicked view's tag rather than the outer partInfoMap,
							// so it is always the row that was tapped.
							final Map item = (Map) v.getTag();

							Button detailBtn = new Button(getApplicationContext());
							detailBtn.setText("查看");
							detailBtn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									
									popupWindow.dismiss();
									showDetail(item.get("id").toString());
								}
							});
							
							Button editBtn = null;
							// The edit button exists only with this permission; otherwise null is
							// passed and the popup gets just the view button.
							if(PermissionChecker.hasPermission(PartInfoListActivity.this, "BasicDataPartInfoItem")) {
								
								editBtn = new Button(getApplicationContext());
								editBtn.setText("编辑");
								editBtn.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										
										popupWindow.dismiss();
										editInfo(item.get("id").toString());
									}
								});
							}

							// Kept in a field so both button handlers can dismiss this popup
							// before they open the next screen.
							popupWindow = UiHelper.showButtonListPopup(20, PartInfoListActivity.this, getApplicationContext(), detailBtn, editBtn);
						}
					});
					return ll;
				}
			}
		};

		partInfoList.setAdapter(partInfoAdapter);

		navShowPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is null until the first reply, so clicks before then are ignored.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String currPageStr = navShowCurPage.getTag().toString();
				String[] currPageArray = currPageStr.split("~");
				curPage = Integer.valueOf(currPageArray[0]);
				int totalPage = Integer.valueOf(currPageArray[1]);
				// With tag "3~5" this gives 2, and "1~5" clamps to 1. The upper clamp runs last,
				// so it wins if totalPage is below 1.
				curPage--;
				if (curPage <= 1) {
					curPage = 1;
				}
				if (curPage >= totalPage) {
					curPage = totalPage;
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
				String currPageStr = navShowCurPage.getTag().toString().trim();
				String[] currPageArray = currPageStr.split("~");
				curPage = Integer.valueOf(currPageArray[0].trim());
				int totalPage = Integer.valueOf(currPageArray[1].trim());
				// With "5~5" this becomes 6 and is clamped back to 5, which re-requests the last
				// page.
				curPage++;
				if (curPage <= 1) {
					curPage = 1;
				}
				if (curPage >= totalPage) {
					curPage = totalPage;
				}
				ajaxQueryPartInfo(curPage);

			}
		});
		// The first load happens only after the adapter and button listeners are set up.
		ajaxQueryPartInfo(curPage);
	}

	/**
	 * Started without a request code, so returning from the detail screen does not reload the
	 * list.
	 */
	public void showDetail(String id) {
		Intent detailIntent = new Intent(this.getApplicationContext(),
				PartInfoDetailActivity.class);
		detailIntent.putExtra("id", id);
		startActivity(detailIntent);
	}
}
