/*
 * Lists, one page at a time, the cars of the customer whose id the host activity holds in its "id"
 * extra. ajaxQueryCustomer posts the page number, copies each car in the reply's value.array into
 * a map, swaps these maps into carInfoListMap through UiHelper.swapRows, and sends the page totals
 * to the handler. The handler writes the page label, stores "cur~total" on navShowCurPage as a
 * tag, refreshes the adapter and hides the loading indicator. The prev and next links read that
 * tag to choose a page, and tapping a row opens CarDetailActivity for that car.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CustomerCarInfoFragment extends Fragment {
	View customerInfoView;
	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	ListView carInfoList;
	BaseAdapter carInfoListAdapter;
	/**
	 * These are the adapter's rows. Each map holds id, plateNo, carModel, totalTimes and
	 * nextMaintainTime exactly as read from the reply.
	 */
	List<Map<String, Object>> carInfoListMap=new ArrayList<Map<String, Object>>();
	LinearLayout footNavCon;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment hands this view back to its container.
		customerInfoView = inflater.inflate(R.layout.car_info_list_fragment, container, false);
		footNavCon =(LinearLayout)customerInfoView.findViewById(R.id.car_info_nav);
		LinearLayout footNavContent = (LinearLayout)LayoutInflater.from(this.getActivity()).inflate(R.layout.foot_nav_fragment, null);
		// The footer navigation is added at a height of 50 converted by spToPx, and the prev, next
		// and count labels are found inside it.
		footNavCon.addView(footNavContent,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, CommonUtils.spToPx(this.getActivity(),50)));
		carInfoList=(ListView)customerInfoView.findViewById(R.id.carInfoList);
		navShowPrev=(TextView)footNavContent.findViewById(R.id.navShowPrev);
		navShowNext=(TextView)footNavContent.findViewById(R.id.navShowNext);
		navShowCurPage=(TextView)footNavContent.findViewById(R.id.navShowCurPage);
		navShowTotalRecord=(TextView)footNavContent.findViewById(R.id.navShowTotalRecord);
		
		
		Point mp  = CommonUtils.getScreenSizeWithFallback(this.getActivity());
		// The converted 150 is taken off the screen height. For example, if spToPx(150) gives 450,
		// a screen 1920 high leaves 1470 for the list.
		int carInfoListHeight = (mp.y-CommonUtils.spToPx(this.getActivity(),150));
		LinearLayout.LayoutParams carInfoLp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,carInfoListHeight); 
		carInfoList.setLayoutParams(carInfoLp);
		carInfoListAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// An empty list still reports one row so that getView can show the "no data"
				// placeholder. With 0 cars the count is 1, and with 5 cars it is 5.
				return carInfoListMap.size()==0?1:carInfoListMap.size();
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
				// The empty case and any position past the data both get the placeholder instead
				// of indexing into the list.
				if(carInfoListMap.size()==0 || position >= carInfoListMap.size()){
					 LinearLayout contentLayout = new LinearLayout(getActivity());
					 contentLayout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.spToPx(getActivity(), 60)));
					 contentLayout.setOrientation(LinearLayout.VERTICAL); 
					 
					 TextView contentDateTxt =new TextView(getActivity());
					 // The text is one less than 60 high, so with the one-pixel line below it the
					 // placeholder is as tall as a data row.
					 LinearLayout.LayoutParams contentDateTxtLp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(CommonUtils.spToPx(getActivity(),60)-1));
					 contentDateTxtLp.gravity = Gravity.CENTER;
					 contentDateTxt.setLayoutParams(contentDateTxtLp);
					 contentDateTxt.setGravity(Gravity.CENTER);
					 contentDateTxt.setText("没有查到数据");
					 
					 ImageView contentHLine = new ImageView(getActivity());
					 LinearLayout.LayoutParams maintainHLineLp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1); 
					 contentHLine.setBackgroundResource(R.color.horiz_line_color);
					 contentHLine.setLayoutParams(maintainHLineLp);
					 
					 contentLayout.addView(contentDateTxt);
					 contentLayout.addView(contentHLine);
					 return contentLayout;
				}else{
					Map<String ,Object> carInfoMap = carInfoListMap.get(position);
					LinearLayout carInfolineOneLayout=UiHelper.createListLayout(getActivity(),LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.spToPx(getActivity(),60),1);
					// The whole map is set as the plain tag. The car id goes under R.id.endAnime,
					// which the click listener reads.
					carInfolineOneLayout.setTag(carInfoMap);
					carInfolineOneLayout.setTag(R.id.endAnime,carInfoMap.get("id"));
					carInfolineOneLayout.setBackgroundResource(R.drawable.list_k_b_w);
					
					LinearLayout carInfoLayout =UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.FILL_PARENT,CommonUtils.spToPx(getActivity(),60)-1,1);
					carInfoLayout.setPadding(0, 0, CommonUtils.spToPx(getActivity(), 5), 0);
					
					ImageView carImgView= new ImageView(getActivity());
					TableRow.LayoutParams carImglp = new TableRow.LayoutParams(CommonUtils.spToPx(getActivity(), 50), CommonUtils.spToPx(getActivity(), 30));
					carImglp.gravity = Gravity.CENTER;
					carImgView.setLayoutParams(carImglp);
					carImgView.setImageResource(R.drawable.car_icon);
					
					// Width -1 is MATCH_PARENT. The two lines are 30 and 29 high and share the
					// 59-high body above the one-pixel divider.
					LinearLayout carContent=UiHelper.createLinearLayout(getActivity(),-1,CommonUtils.spToPx(getActivity(),30),0);
					carContent.setGravity(Gravity.CENTER);
					
					TextView plateNo=UiHelper.createTextView(getActivity(), 0, 0);
					// Each field shown here must be present in the row map, since toString is
					// called on it directly.
					plateNo.setText(carInfoMap.get("plateNo").toString());
					LinearLayout.LayoutParams plateNoLp=(LinearLayout.LayoutParams)plateNo.getLayoutParams();
					// Weight 1 gives the plate number the width left over beside the car model.
					plateNoLp.weight=1.0f;
					
					TextView carModel=UiHelper.createMultiLineTextView(getActivity(), 0, 0);
					carModel.setText(carInfoMap.get("carModel").toString());
					
					LinearLayout carContentExt=UiHelper.createLinearLayout(getActivity(),-1,CommonUtils.spToPx(getActivity(),30)-1,0);
					carContentExt.setGravity(Gravity.CENTER);
					
					TextView totalTime=UiHelper.createTextView(getActivity(), 0, 0);
					totalTime.setText("消费次数:"+carInfoMap.get("totalTimes").toString());
					LinearLayout.LayoutParams totalTimeLp=(LinearLayout.LayoutParams)totalTime.getLayoutParams();
					totalTimeLp.weight=1.0f;
					
					ImageView clockImg = new ImageView(getActivity());
					LinearLayout.LayoutParams clockImglp = new LinearLayout.LayoutParams(CommonUtils.spToPx(getActivity(), 13), CommonUtils.spToPx(getActivity(), 13));
					clockImglp.rightMargin = CommonUtils.spToPx(getActivity(), 5);
					clockImg.setImageResource(R.drawable.clock);
					clockImg.setLayoutParams(clockImglp);
					
					
					TextView discount=UiHelper.createMultiLineTextView(getActivity(), 0, 0);
					discount.setText("下次保养时间:"+carInfoMap.get("nextMaintainTime").toString());
					
					carContent.addView(plateNo);
					carContent.addView(carModel);
					carContentExt.addView(totalTime);
					carContentExt.addView(discount);

					carInfoLayout.addView(carContent);
					carInfoLayout.addView(carContentExt);

					ImageView hLine = new ImageView(getActivity());
					LinearLayout.LayoutParams hLineLp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1); 
					hLine.setBackgroundResource(R.color.horiz_line_color);
					hLine.setLayoutParams(hLineLp);
					
					carInfolineOneLayout.addView(carInfoLayout);
					carInfolineOneLayout.addView(hLine);
					
					carInfolineOneLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//跳转传值到详情页面
							Intent intent =new Intent(CustomerCarInfoFragment.this.getActivity(),CarDetailActivity.class);
							// The id is read from the tapped view's tag, not from the position,
							// and goes to the detail screen as "carId".
							intent.putExtra("carId", v.getTag(R.id.endAnime).toString());
							startActivity(intent);
						}
					});
					return carInfolineOneLayout;
				}
			}
		};
		carInfoList.setAdapter(carInfoListAdapter);
		// Prev and next parse the "cur~total" tag written by the handler, which exists only after
		// the first page has loaded. The page is stepped, capped at total, then raised to at
		// least 1. Because the raise is applied last, it wins. For example, prev on page 1 of 3 asks
		// for page 1 again, and next on page 3 of 3 asks for page 3.
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				String pageInfo=navShowCurPage.getTag().toString();
				String pageParams[] =pageInfo.split("~");
				int pageCur=Integer.valueOf(pageParams[0]);
				int pageMax=Integer.valueOf(pageParams[1]);
				pageCur=pageCur-1;
				pageCur=pageCur<pageMax?pageCur:pageMax;
				pageCur=pageCur<=1?1:pageCur;
				ajaxQueryCustomer(pageCur);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(navShowCurPage.getTag()==null){
					return;
				}
				String pageInfo=navShowCurPage.getTag().toString().trim();
				String pageParams[] =pageInfo.split("~");
				int pageCur=Integer.valueOf(pageParams[0].trim());
				int pageMax=Integer.valueOf(pageParams[1].trim());
				pageCur=pageCur+1;
				pageCur=pageCur<pageMax?pageCur:pageMax;
				pageCur=pageCur<=1?1:pageCur;
				ajaxQueryCustomer(pageCur);
			}
		});
		// The first page is requested as soon as the list and its adapter exist.
		ajaxQueryCustomer(1);
		return customerInfoView;
	}
	public void ajaxQueryCustomer(final int curPage){
		
		// The loading indicator shown here is hidden by the handler, which is reached only when
		// the reply parsed to a JSON object.
		PermissionChecker.showLoadingDelayed(this.getActivity());
		Map<String,String> httpParams = new HashMap<String, String>(); 
		httpParams.put("curPage", curPage+"");
		// A missing "id" extra becomes the text "null" through string concatenation.
		httpParams.put("id", this.getActivity().getIntent().getStringExtra("id")+"");
		AnsynHttpRequest.requestByPost(this.getActivity(), "androidCommon_ajaxGetCustomerCarInfos",  new ObserverCallBack(){
			@Override
			public void back(String result) {
				net.sf.json.JSONObject json=net.sf.json.JSONObject.fromObject(result);
				if(json!=null){
					// The row array and the page totals all sit under "value".
					json = json.getJSONObject("value");
					// The page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String, Object>> rows=new ArrayList<Map<String, Object>>();
					JSONArray jsonArray = json.getJSONArray("array");
					for(int i=0;i<jsonArray.size();i++){
						Map<String ,Object> map = new HashMap<String ,Object>();
						map.put("id", jsonArray.getJSONObject(i).get("id"));
						map.put("plateNo", jsonArray.getJSONObject(i).get("plateNo"));
						map.put("carModel", jsonArray.getJSONObject(i).get("carModel"));
						map.put("totalTimes", jsonArray.getJSONObject(i).get("totalTimes"));
						map.put("nextMaintainTime", jsonArray.getJSONObject(i).get("nextMaintainTime"));
						rows.add(map);
					}
					UiHelper.swapRows(carInfoListMap, rows, carInfoListAdapter);
					Message msg = new Message();
					msg.obj="ajaxQueryCustomer";
					Bundle b = new Bundle();
					b.putString("totalRecord", json.getString("totalRecord"));
					b.putString("curPage", json.getString("curPage"));
					b.putString("totalPage", json.getString("totalPage"));
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		}, httpParams);

	}
	private  Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The page numbers arrive as strings and are used as sent.
			if(msg.obj.equals("ajaxQueryCustomer")){
				Bundle b = msg.getData(); 
				navShowCurPage.setText("当前第"+b.getString("curPage")+"/"+b.getString("totalPage")+"页");
				// The tag is written as, for example, "2~5" for page 2 of 5, and prev and next
				// split it on "~".
				navShowCurPage.setTag(b.getString("curPage")+"~"+b.getString("totalPage"));
				navShowTotalRecord.setText("共"+b.getString("totalRecord")+"条");
				// The adapter is notified again together with the new totals, so the list and the
				// footer refresh in the same pass.
				carInfoListAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(CustomerCarInfoFragment.this.getActivity());
			}
		}
	};
}
