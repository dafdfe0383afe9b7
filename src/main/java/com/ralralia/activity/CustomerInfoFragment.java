/*
 * Loads one customer's profile and shows it: name, type, plate, club card, contact details,
 * gender, five account figures, and an image fetched from a URL. onCreateView binds every view,
 * then calls getInfo, which posts the intent's "id". The callback passes the raw response to the
 * handler through HandlerUtils, and the handler parses it on the main thread and fills the views.
 * A "key" of "1" means success; any other key shows the nested message in a toast.
 */
package com.ralralia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralralia.R;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class CustomerInfoFragment extends Fragment {
	TextView customerName,customerType,plateNo,clubCardNo,clubCardType,telephone;
	TextView address,company,gender;
	TextView needGain,needPay,preGain,prePay,comeGoLeft;
	ImageView ewm;
	View customerInfoView;
	/**
	 * Reads the raw response string from the message bundle under "data" and parses it here, on
	 * the thread that created the handler.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.obj.equals("ajaxGetCustomerInfo")){
				// Stops when the fragment is no longer attached, since the toast, Glide and
				// startActivity below all need a host.
				if(getActivity()==null){ return; }
				String result=msg.getData().getString("data");
				JSONObject data=JSONObject.fromObject(result);
				String key=data.getString("key");
				JSONObject value=data.getJSONObject("value");
				if(key.equals("1")){
					customerName.setText(value.getString("customerName"));
					customerType.setText(value.getString("customerType"));
					plateNo.setText(value.getString("plateNo"));
					// The card number and card type are filled only when CheckUtils.hasText
					// accepts clubCardId; otherwise those views keep the text they had.
					if(CheckUtils.hasText(value.getString("clubCardId"))){
						// The card line joins three fields: the card number, then its money
						// amount, then its times count.
						clubCardNo.setText(value.getString("clubCardNo")+" 金额："+value.getString("money")+" 次数："+value.getString("times"));
					}
					if(CheckUtils.hasText(value.getString("clubCardId"))){
						clubCardType.setText(value.getString("clubCardType"));
					}
					final String ewmUrl=value.getString("ewm");
					if(value.getString("ewm").equals("")){
						ewm.setImageResource(R.drawable.default_head);
					}else{
						Glide.with(CustomerInfoFragment.this).load(ewmUrl).into(ewm);
						ewm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.parse(ewmUrl), "image/*");
								startActivity(intent);
							}
						});
					}
					telephone.setText(value.getString("telephone"));
					address.setText(value.getString("address"));
					company.setText(value.getString("company"));
					gender.setText(value.getString("gender"));
					needGain.setText(value.getString("needGain"));
					needPay.setText(value.getString("needPay"));
					preGain.setText(value.getString("preGain"));
					prePay.setText(value.getString("prePay"));
					comeGoLeft.setText(value.getString("comeGoLeft"));
				}else{
					// On failure the message text sits inside the value object under its own
					// "value" key.
					Toast.makeText(getActivity(), value.getString("value"),Toast.LENGTH_LONG).show();
				}
				
			}
		}
	};
	public void getInfo(){
		// The intent's "id" extra is the only request parameter.
		String id=getActivity().getIntent().getStringExtra("id");
		Map<String,String>requestParams=new HashMap<String,String>();
		requestParams.put("id", id);
		AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetCustomerInfo", new ObserverCallBack() {
			@Override
			public void back(String result) {
				HandlerUtils.sendMessage(handler,"ajaxGetCustomerInfo",result);
			}
		},requestParams);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		customerInfoView=inflater.inflate(R.layout.activity_customer_info_view, container,false);
		customerName=(TextView)customerInfoView.findViewById(R.id.customerName);
		customerType=(TextView)customerInfoView.findViewById(R.id.customerType);
		plateNo=(TextView)customerInfoView.findViewById(R.id.plateNo);
		ewm=(ImageView)customerInfoView.findViewById(R.id.ewm);
		clubCardNo=(TextView)customerInfoView.findViewById(R.id.clubCardNo);
		clubCardType=(TextView)customerInfoView.findViewById(R.id.clubCardType);
		telephone=(TextView)customerInfoView.findViewById(R.id.telephone);
		address=(TextView)customerInfoView.findViewById(R.id.address);
		company=(TextView)customerInfoView.findViewById(R.id.company);
		gender=(TextView)customerInfoView.findViewById(R.id.gender);
		needGain=(TextView)customerInfoView.findViewById(R.id.needGain);
		needPay=(TextView)customerInfoView.findViewById(R.id.needPay);
		preGain=(TextView)customerInfoView.findViewById(R.id.preGain);
		prePay=(TextView)customerInfoView.findViewById(R.id.prePay);
		comeGoLeft=(TextView)customerInfoView.findViewById(R.id.comeGoLeft);
		// The request starts only after every view is bound, because the handler writes to all of
		// them when the response arrives.
		getInfo();
		return customerInfoView;
	}
}
