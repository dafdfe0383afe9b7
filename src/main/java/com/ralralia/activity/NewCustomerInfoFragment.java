/*
 * Fragment showing one new customer's stored details as read-only text. Each time its view is
 * created it binds the text views and calls getInfo. getInfo posts the id from the host activity's
 * intent, and the callback forwards the raw answer to the handler. On key "1" the handler fills
 * every field. Otherwise it toasts the server's text, but only while the fragment is attached.
 */
package com.ralralia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

//新客户基本信息
public class NewCustomerInfoFragment extends Fragment {
	/** 顾客名称 **/
	TextView customerName;
	/** 顾客类型 **/
	TextView customerType;
	/** 车牌号 **/
	TextView plateNo;
	/** 车型 **/
	TextView carModel;
	/** 车架号 **/
	TextView frameNo;
	/** 发动机号 **/
	TextView carEnginNo;
	/** 保险到期时间 **/
	TextView insureTime;
	/** 购车时间 **/
	TextView buyTime;
	/** 车辆年检时间 **/
	TextView carCheckTime;
	/** 当前里程 **/
	TextView currentMiles;
	/** 下次保养日期 **/
	TextView nextMaintainTime;
	/** 下次保养里程 **/
	TextView nextMaintainMiles;
	/** 联系方式 **/
	TextView telephone;
	/** 住址 **/
	TextView address;
	/** 单位 **/
	TextView company;
	/** 性别 **/
	TextView gender;
	/** 上次回访时间 **/
	TextView lastReminderPersonTime;
	/** 下次回访时间 **/
	TextView nextRevisitTime;
	/** 下次回访内容 **/
	TextView nextRevisitContent;
	/** 来店时间 **/
	TextView reachShopTime;
	/** 来店内容 **/
	TextView reachShopContent;
	/** 接待人 **/
	TextView netPerson;
	/** 客户意向 **/
	TextView customerIntent;
	/** 备注 **/
	TextView remark;

	/** 新客户基本信息布局 **/
	View carInfoView;

	/**
	 * Only messages tagged "ajaxGetCarInfo" are handled. The toast branch checks getActivity
	 * because the answer can arrive after the fragment has been detached.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// "value" is an object only when key is "1". On failure it is the refusal text itself,
			// which the toast shows.
			if (msg.obj.equals("ajaxGetCarInfo")) {// 请求新客户信息的状态及消息
				// The raw response string is read from the bundle key "data" and parsed here, not
				// in the network callback.
				Bundle bundle = msg.getData();
				// 获取返回的json字符串
				String str = bundle.getString("data");
				// 将json字符串解析为json
				JSONObject result = JSONObject.fromObject(str);
				// 提取返回状态
				String key = result.getString("key");
				// 提取消息内容
				JSONObject value = key.equals("1") ? result.getJSONObject("value") : null;
				// 获取成功
				if (key.equals("1")) {
					// getString, unlike the optString used on the add screen, needs each of these
					// keys in the value object.
					customerName.setText(value.getString("customerName"));
					customerType.setText(value.getString("customerType"));
					plateNo.setText(value.getString("plateNo"));
					carModel.setText(value.getString("carModel"));
					frameNo.setText(value.getString("frameNo"));
					carEnginNo.setText(value.getString("carEnginNo"));
					insureTime.setText(value.getString("insureTime"));
					buyTime.setText(value.getString("buyTime"));
					carCheckTime.setText(value.getString("carCheckTime"));
					currentMiles.setText(value.getString("currentMiles"));
					nextMaintainTime
							.setText(value.getString("nextMaintainTime"));
					nextMaintainMiles.setText(value
							.getString("nextMaintainMiles"));
					telephone.setText(value.getString("telephone"));
					address.setText(value.getString("address"));
					company.setText(value.getString("company"));
					gender.setText(value.getString("gender"));
					lastReminderPersonTime.setText(value
							.getString("lastReminderPersonTime"));
					nextRevisitTime.setText(value.getString("nextRevisitTime"));
					nextRevisitContent.setText(value
							.getString("nextRevisitContent"));
					reachShopTime.setText(value.getString("reachShopTime"));
					reachShopContent
							.setText(value.getString("reachShopContent"));
					netPerson.setText(value.getString("netPerson"));
					customerIntent.setText(value.getString("customerIntent"));
					remark.setText(value.getString("remark"));
				} else if (NewCustomerInfoFragment.this.getActivity() != null) {
					// 获取失败
					Toast.makeText(
							NewCustomerInfoFragment.this.getActivity(),
							result.getString("value"),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	// 获取新客户基本信息
	public void getInfo() {
		// The id comes from the host activity's intent, the same extra NewCustomerDetailActivity
		// passes on to the revisit form.
		String id = getActivity().getIntent()
				.getStringExtra("id");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);

		AnsynHttpRequest.requestByPost(getActivity(),
				"androidCommon_ajaxGetNewCustomerInfo",
				new ObserverCallBack() {
					@Override
					public void back(String values) {
						// Forwards the unparsed answer with the tag the handler checks.
						HandlerUtils.sendMessage(handler,
								"ajaxGetCarInfo", values);
					}
				}, maps);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the container attaches the returned view itself.
		carInfoView = inflater.inflate(R.layout.fragment_new_customer_info,
				container, false);

		customerName = (TextView) carInfoView.findViewById(R.id.info_customer_name);
		customerType = (TextView) carInfoView.findViewById(R.id.info_customer_type);
		plateNo = (TextView) carInfoView.findViewById(R.id.info_plate_no);
		carModel = (TextView) carInfoView.findViewById(R.id.info_car_model);
		frameNo = (TextView) carInfoView.findViewById(R.id.frame_no);
		carEnginNo = (TextView) carInfoView.findViewById(R.id.car_engin_no);
		insureTime = (TextView) carInfoView.findViewById(R.id.insure_time);
		buyTime = (TextView) carInfoView.findViewById(R.id.buy_time);
		carCheckTime = (TextView) carInfoView.findViewById(R.id.car_check_time);
		currentMiles = (TextView) carInfoView.findViewById(R.id.current_miles);
		nextMaintainTime = (TextView) carInfoView.findViewById(R.id.next_maintain_time);
		nextMaintainMiles = (TextView) carInfoView.findViewById(R.id.next_maintain_miles);
		telephone = (TextView) carInfoView.findViewById(R.id.info_telephone);
		address = (TextView) carInfoView.findViewById(R.id.address);
		company = (TextView) carInfoView.findViewById(R.id.company);
		gender = (TextView) carInfoView.findViewById(R.id.gender);
		lastReminderPersonTime = (TextView) carInfoView.findViewById(R.id.last_reminder_person_time);
		nextRevisitTime = (TextView) carInfoView.findViewById(R.id.info_next_revisit_time);
		nextRevisitContent = (TextView) carInfoView.findViewById(R.id.info_next_revisit_content);
		reachShopTime = (TextView) carInfoView.findViewById(R.id.reach_shop_time);
		reachShopContent = (TextView) carInfoView.findViewById(R.id.reach_shop_content);
		netPerson = (TextView) carInfoView.findViewById(R.id.net_person);
		customerIntent = (TextView) carInfoView.findViewById(R.id.info_customer_intent);
		remark = (TextView) carInfoView.findViewById(R.id.info_remark);

		// Lets a long remark scroll inside its own view.
		remark.setMovementMethod(new ScrollingMovementMethod());// 设置滚动属性
		// 获取新客户信息
		getInfo();
		// getInfo has already run by this point, after every view was bound, so its answer always
		// finds the fields set. A recreated view reloads the record.
		return carInfoView;
	}
}
