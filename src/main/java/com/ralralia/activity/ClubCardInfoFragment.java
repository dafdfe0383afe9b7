/*
 * Shows a club card's holder details and service-part balances as one tab of the card detail
 * screen. onCreateView inflates the layout, binds the text views, sets an adapter over
 * cardServerPartListMap and calls getInfo, which posts the "id" extra of the host activity's
 * intent. The callback passes the raw reply to the handler. The handler either fills the text
 * fields, rebuilds the list from "cardServerPart" and refreshes the adapter, or shows the server's
 * message in a toast. While the list is empty, the adapter shows a single placeholder row.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.HandlerUtils;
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

public class ClubCardInfoFragment extends Fragment{
	TextView customerName, plateNo, telephone, clubCardNo, clubCardType;
	TextView address, comeGoLeft, gender, needGain, needPay, preGain, prePay;
	ListView cardServerPartList;
	BaseAdapter cardServerPartAdapter;
	
	/**
	 * Raw list of maps with keys "name", "number" and "outTime", one per service part. The handler
	 * rewrites it and the adapter reads it.
	 */
	List cardServerPartListMap = new ArrayList();
	View customerInfoView;
	
	/**
	 * Bound to the looper of the thread that creates the fragment; the view updates below run on
	 * that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxGetClubCardInfo")) {
				// The reply text is read from the "data" entry of the message bundle.
				JSONObject jsonObj = JSONObject.fromObject(msg.getData().getString("data"));
				String opResult = jsonObj.getString("key");	
				// For "0", "value" holds the error text, which is shown. Otherwise "value" is read
				// as an object, and for keys other than "1" the toast shows that object's own
				// "value".
				if ("0".equals(opResult)) {
					// getActivity() is null once the fragment is detached, so the toast is skipped
					// in that case.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), jsonObj.getString("value"), Toast.LENGTH_LONG).show();
					}
					return;
				}
				jsonObj = jsonObj.getJSONObject("value");
				if(opResult.equals("1")) {
					customerName.setText(jsonObj.getString("customerName"));
					plateNo.setText(jsonObj.getString("plateNo"));
					// The card number, balance and remaining count share one view; for example
					// "C001", "500" and "3" show as "C001 金额：500 次数：3".
					clubCardNo.setText(jsonObj.getString("clubCardNo")+" 金额："+jsonObj.getString("principalMoney")+" 次数："+jsonObj.getString("times"));
					clubCardType.setText(jsonObj.getString("clubCardType"));
					telephone.setText(jsonObj.getString("telephone"));
					JSONArray listArray = jsonObj.getJSONArray("cardServerPart");
					// Cleared before refilling, so each reply replaces the parts list rather than
					// extending it.
					cardServerPartListMap.clear();
					for(int i=0; i<listArray.size(); i++) {
						HashMap currentItem = new HashMap();
						currentItem.put("name", listArray.getJSONObject(i).get("name"));
						currentItem.put("number", listArray.getJSONObject(i).get("number"));
						currentItem.put("outTime", listArray.getJSONObject(i).get("outTime"));
						cardServerPartListMap.add(currentItem);
					}
					
					// The adapter rebuilds its rows from the new list; without this call the
					// ListView keeps the old row count.
					cardServerPartAdapter.notifyDataSetChanged();
					
				} else {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), jsonObj.getString("value"), Toast.LENGTH_LONG).show();
					}
				}
			}

		}

	};
	
	public void getInfo() {
		// The card id comes from the "id" extra of the host activity's intent, not from fragment
		// arguments.
		String id = getActivity().getIntent().getStringExtra("id");
		Map requestParams = new HashMap();
		requestParams.put("id", id);
		// The callback only forwards the raw reply; parsing and all view changes wait for the
		// handler.
		AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetClubCardInfo", new ObserverCallBack() {

			@Override
			public void back(final String result) {
				HandlerUtils.sendMessage(handler, "ajaxGetClubCardInfo", result);

			}
		}, requestParams);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//inflate创建一个新的布局视图，对应你写的那个XML文件布局。到此我们就拿到了目前要显示的这个视图。
		customerInfoView = inflater.inflate(R.layout.club_card_info, container, false);
		
		customerName = (TextView) customerInfoView.findViewById(R.id.customerName);
        plateNo = (TextView) customerInfoView.findViewById(R.id.plateNo);
        clubCardNo = (TextView) customerInfoView.findViewById(R.id.clubCardNo);
        clubCardType = (TextView) customerInfoView.findViewById(R.id.clubCardType);
        telephone = (TextView) customerInfoView.findViewById(R.id.telephone);
        
        cardServerPartList = (ListView) customerInfoView.findViewById(R.id.server_part_list);
        
        // Built before getInfo runs, so the handler finds an adapter to notify.
        cardServerPartAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// An empty list still reports one row so that the placeholder can be drawn. For
				// example, 0 parts give a count of 1 and getView(0) draws the placeholder, while 3
				// parts give rows 0 to 2.
				if(cardServerPartListMap.size()==0) {
					return 1;
				} 					
				return cardServerPartListMap.size();
			}

			@Override
			public Object getItem(int i) {
				return i;
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				// Placeholder branch: a row scaleByDpi(60) high, whose text takes that height
				// minus 1 and whose 1-pixel divider takes the rest.
				if(cardServerPartListMap.size() == 0 || i >= cardServerPartListMap.size()) {
					LinearLayout li = new LinearLayout(getActivity());
					li.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60)));
					li.setOrientation(LinearLayout.VERTICAL);
					
					TextView t = new TextView(getActivity());
					LinearLayout.LayoutParams tparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60) - 1);
					tparam.gravity = 0x11;
					t.setLayoutParams(tparam);
					t.setGravity(0x11);
					t.setText("没有查到数据");
					
					ImageView dividerTop = new ImageView(getActivity());
					LinearLayout.LayoutParams dividerLpTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
					dividerTop.setBackgroundResource(R.color.divider);
					dividerTop.setLayoutParams(dividerLpTop);
					
					li.addView(t);
					li.addView(dividerTop);
					return li;
				}
				
				// Each real row stacks a padded content block, one pixel shorter than the row,
				// over a 1-pixel divider.
				final Map map = (Map) cardServerPartListMap.get(i);
				
                LinearLayout li =  UiHelper.createListLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60), LinearLayout.VERTICAL);
                li.setTag(map);
                li.setTag(R.id.id, map.get("id"));
                li.setBackgroundResource(R.drawable.select_state_color);
                
                LinearLayout li1 =  UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60) - 1, LinearLayout.VERTICAL);
                li1.setPadding(CommonUtils.scaleByDpi(getActivity(), 5), 0, CommonUtils.scaleByDpi(getActivity(), 5), 0);
                
                ImageView carImage = new ImageView(getActivity());
                TableRow.LayoutParams carImageLP = new TableRow.LayoutParams(CommonUtils.scaleByDpi(getActivity(), 50), CommonUtils.scaleByDpi(getActivity(), 30));
                carImageLP.gravity = Gravity.CENTER;
                carImage.setLayoutParams(carImageLP);
                carImage.setImageResource(R.drawable.car_api);
                
                LinearLayout li2 =  UiHelper.createLinearLayout(getActivity(), LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60) - 1, LinearLayout.HORIZONTAL);
                li2.setGravity(Gravity.CENTER);
                
                TextView serverPartName = UiHelper.createTextView(getActivity(), 0, 0);
                serverPartName.setText(map.get("name").toString());
                LinearLayout.LayoutParams serverNameLp = ((LinearLayout.LayoutParams)(serverPartName.getLayoutParams()));
                // Weight 1 lets the name take a share of the row's spare width beside the count
                // and expiry text.
                serverNameLp.weight=1;
                
                TextView serverPartTime = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
  
                serverPartTime.setText("次数："+map.get("number").toString()+" 过期："+map.get("outTime").toString());
                
                li2.addView(serverPartName);
                li2.addView(serverPartTime);
                
                li1.addView(li2);
                
                ImageView dividerTop = new ImageView(getActivity());
				LinearLayout.LayoutParams dividerLpTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				dividerTop.setBackgroundResource(R.color.divider);
				dividerTop.setLayoutParams(dividerLpTop);
				
				li.addView(li1);
                li.addView(dividerTop);

				return li;
			}
		};
		
		// The adapter is set before getInfo, so the placeholder row shows while the request is
		// pending.
		cardServerPartList.setAdapter(cardServerPartAdapter);
		getInfo();
		return customerInfoView;
	}

}
