/*
 * Shows one part's basic fields and its stock in each depot. onCreateView binds the text views and
 * the depot list, attaches an adapter that reads partInfoDepotListMap, and then calls getInfo.
 * getInfo posts the "id" extra of the hosting activity's intent to the server. The reply goes
 * through the handler, which fills the text views, rebuilds the shared list and tells the adapter
 * to redraw. getInfo must run after the views and adapter exist, because the handler writes to
 * both.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PartInfoFragment extends Fragment {
	View customerInfoView;
	TextView pingYin,name,no,standard,brand,partType,partTypeDetail,providerName,unit,lineBar,salePrice,inPrice,minStock,partPosition,produceArea,suitArea,remark,salePriceGuarantee,salePriceInsure;
	BaseAdapter partInfoDepotAdapter;			
	/**
	 * The handler writes this list and the adapter reads it. Each map holds the keys
	 * depotHouseName, number and averagePrice.
	 */
	List<Map<String, Object>> partInfoDepotListMap=new ArrayList<Map<String,Object>>();
	ListView partInfoDepotList;
	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages tagged "ajaxGetServerItemInfo", the tag getInfo uses, are handled; any
			// other message is ignored.
			if (msg.obj.equals("ajaxGetServerItemInfo")) {
				// The raw reply text is read from the message bundle under "data" and parsed; its
				// "key" field picks the branch taken below.
				JSONObject jsonObject3 = JSONObject.fromObject(msg.getData().getString("data"));
				String key = jsonObject3.getString("key");
				// For "0", "value" holds the error text, which is shown as a toast.
				if ("0".equals(key)) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), jsonObject3.getString("value"), Toast.LENGTH_LONG).show();
					}
					return;
				}
				// For any key other than "0", "value" is read as a JSON object before the key is
				// tested, so a reply whose key is neither "0" nor "1" must still carry an object
				// there.
				JSONObject jsonObject = jsonObject3.getJSONObject("value");
				if (key.equals("1")) {
					partType.setText(jsonObject.getString("partType"));
					partTypeDetail.setText(jsonObject.getString("partTypeDetail"));
					name.setText(jsonObject.getString("name"));
					no.setText(jsonObject.getString("no"));
					suitArea.setText(jsonObject.getString("suitArea"));
					unit.setText(jsonObject.getString("unit"));
					produceArea.setText(jsonObject.getString("produceArea"));
					brand.setText(jsonObject.getString("brand"));
					standard.setText(jsonObject.getString("standard"));
					providerName.setText(jsonObject.getString("providerName"));
					lineBar.setText(jsonObject.getString("lineBar"));
					pingYin.setText(jsonObject.getString("pingYin"));
					partPosition.setText(jsonObject.getString("partPosition"));
					partType.setText(jsonObject.getString("partType"));
					inPrice.setText(jsonObject.getString("inPrice"));
					salePrice.setText(jsonObject.getString("salePrice"));
					minStock.setText(jsonObject.getString("minStock"));
					remark.setText(jsonObject.getString("remark"));
					// The list is cleared first, so a second reply replaces the depot rows instead
					// of adding to them.
					partInfoDepotListMap.clear();
					JSONArray jsonArray = jsonObject.getJSONArray("array");
					for(int i=0;i<jsonArray.size();i++)
					{
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("depotHouseName", jsonArray.getJSONObject(i).get("depotHouseName"));
						map.put("number", jsonArray.getJSONObject(i).get("number"));
						map.put("averagePrice", jsonArray.getJSONObject(i).get("averagePrice"));
						partInfoDepotListMap.add(map);
					}
					// After an empty "array", the size is 0, so the adapter draws only its single
					// "no data" row.
					partInfoDepotAdapter.notifyDataSetChanged();
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), jsonObject.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
		};
	};

	/**
	 * 发起请求 获取配件信息
	 */
	public void getInfo() {
		// The id comes from the intent that started the hosting activity, so any caller opening
		// that screen must put an "id" extra on it.
		String id = getActivity().getIntent().getStringExtra("id");
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetPartInfo", new ObserverCallBack() {
			@Override
			public void back(String result) {
				// The result is forwarded under the tag that handleMessage checks, so the views
				// are changed only in handleMessage and never in this callback.
				HandlerUtils.sendMessage(handler, "ajaxGetServerItemInfo", result);
			}
		}, param);

	}

	/**
	 * 生命周期回调方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		customerInfoView = inflater.inflate(R.layout.partinfo_fragment, container, false);
		partType=(TextView) customerInfoView.findViewById(R.id.partinfodetail_parttype);
		partTypeDetail=(TextView) customerInfoView.findViewById(R.id.partinfodetail_parttypedetail);
		name=(TextView) customerInfoView.findViewById(R.id.partinfodetail_name);
		no=(TextView) customerInfoView.findViewById(R.id.partinfodetail_model);
		suitArea=(TextView) customerInfoView.findViewById(R.id.partinfodetail_suitarea);
		unit=(TextView) customerInfoView.findViewById(R.id.partinfodetail_unit);
		produceArea=(TextView) customerInfoView.findViewById(R.id.partinfodetail_producearea);
		brand=(TextView) customerInfoView.findViewById(R.id.partinfodetail_brand);
		standard=(TextView) customerInfoView.findViewById(R.id.partinfodetail_standard);
		providerName=(TextView) customerInfoView.findViewById(R.id.partinfodetail_provider);
		lineBar=(TextView) customerInfoView.findViewById(R.id.partinfodetail_linebar);
		pingYin=(TextView) customerInfoView.findViewById(R.id.partinfodetail_pinyin);
		partPosition=(TextView) customerInfoView.findViewById(R.id.partinfodetail_partposition);
		inPrice=(TextView) customerInfoView.findViewById(R.id.partinfodetail_inprice);
		salePrice=(TextView) customerInfoView.findViewById(R.id.partinfodetail_saleprice);
		minStock=(TextView) customerInfoView.findViewById(R.id.partinfodetail_minstock);
		remark=(TextView) customerInfoView.findViewById(R.id.partinfodetail_remark);
		partInfoDepotList=(ListView) customerInfoView.findViewById(R.id.partinfodepot_view);
		// The list keeps its parent's width and wraps its content's height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		partInfoDepotList.setLayoutParams(params);
		// The adapter reads partInfoDepotListMap directly, so it must be notified whenever the
		// handler changes that list.
		partInfoDepotAdapter=new BaseAdapter() {
			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				// Placeholder branch. With 0 depots getCount is 1, so position 0 arrives here with
				// size 0. With 3 depots only positions 0 to 2 are requested, and each one takes
				// the normal path below.
				if(partInfoDepotListMap.size()==0||arg0>=partInfoDepotListMap.size())
				{
					LinearLayout emptyPart = new LinearLayout(getActivity());
					emptyPart.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)));
					emptyPart.setOrientation(LinearLayout.VERTICAL);
					TextView textNoData = new TextView(getActivity());
					LinearLayout.LayoutParams textNoDataParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)-1);
					textNoDataParams.gravity=Gravity.CENTER;
					textNoData.setLayoutParams(textNoDataParams);
					textNoData.setGravity(Gravity.CENTER);
					textNoData.setText("没有查到数据");
					ImageView line = new ImageView(getActivity());
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
					line.setBackgroundResource(R.color.ColorListDivider);
					line.setLayoutParams(lineParams);
					emptyPart.addView(textNoData);
					emptyPart.addView(line);
					return emptyPart;
				}
				Map<String,Object> map=partInfoDepotListMap.get(arg0);
				// A new row is built on every call; the recycled view in arg1 is not reused.
				LinearLayout convertView = UiHelper.createListLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60), LinearLayout.VERTICAL);
				// The whole map goes in the plain tag. The maps built in the handler have no "id"
				// key, so the second, keyed tag is set to null.
				convertView.setTag(map);
				convertView.setTag(R.id.visittype_list_item_id,map.get("id"));
				convertView.setBackgroundResource(R.drawable.list_item_selector);
				LinearLayout item = UiHelper.createLinearLayout(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)-1, LinearLayout.VERTICAL);
				item.setPadding(CommonUtils.spToPx(getActivity(), 5), 0, CommonUtils.spToPx(getActivity(), 5), 0);
				ImageView image = new ImageView(getActivity());
				TableRow.LayoutParams podcastSubscenarioLoc_parm = new TableRow.LayoutParams(CommonUtils.spToPx(getActivity(), 50), CommonUtils.spToPx(getActivity(), 30));
				podcastSubscenarioLoc_parm.gravity = Gravity.CENTER;
				image.setLayoutParams(podcastSubscenarioLoc_parm);
				image.setImageResource(R.drawable.in_icon);
				LinearLayout LinearLayout2 = UiHelper.createLinearLayout(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60) - 1, LinearLayout.HORIZONTAL);
				LinearLayout2.setGravity(Gravity.CENTER);
				TextView text = UiHelper.createTextView(getActivity(), 0, 0);
				text.setText(map.get("depotHouseName").toString());
				LinearLayout.LayoutParams paramtext = (LinearLayout.LayoutParams) text.getLayoutParams();
				// Weight 1 gives the depot name the row's spare width; the quantity and cost text
				// follows it.
				paramtext.weight = 1;
				TextView canyin = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
				canyin.setText("数量："+map.get("number").toString()+" 成本："+map.get("averagePrice").toString());
				LinearLayout2.addView(text);
				LinearLayout2.addView(canyin);
				item.addView(LinearLayout2);
				ImageView line = new ImageView(getActivity());
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				line.setBackgroundResource(R.color.ColorListDivider);
				line.setLayoutParams(lineParams);
				convertView.addView(item);
				convertView.addView(line);
				return convertView;
			}
			
			@Override
			public long getItemId(int arg0) {
				return arg0;
			}
			
			@Override
			public Object getItem(int arg0) {
				// This returns the position itself, not the map; the map for a row is reached
				// through its view tag.
				return arg0;
			}
			
			@Override
			public int getCount() {
				// an empty list still shows one "no data" row
				return partInfoDepotListMap.size()==0?1:partInfoDepotListMap.size();
			}
		};
		// The adapter is set before getInfo, so the handler's notifyDataSetChanged always finds an
		// adapter, even if the reply arrives quickly.
		partInfoDepotList.setAdapter(partInfoDepotAdapter);
		getInfo();
		return customerInfoView;
	}
}
