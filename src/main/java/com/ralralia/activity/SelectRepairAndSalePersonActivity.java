/*
 * Shows a dialog that fetches the repair and sale staff from the server and lists them as
 * candidates, so the user can build a chosen list for each kind. onCreate sizes the two panes,
 * wires the buttons and starts the request. The HTTP callback hands the JSON to `handler`, which
 * fills both candidate lists. It then preselects the people named in `personObj` by matching their
 * ids against the candidate rows. Tapping a candidate appends a row to the matching chosen list. A
 * long press on a chosen row's delete icon removes that row. OK posts the chosen ids and names to
 * `parentHandler` and closes the dialog.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.HashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SelectRepairAndSalePersonActivity extends Dialog {
	Activity activity;
	Context context;
	Handler parentHandler;
	/**
	 * Optional preselection, read only in `handler`. It must hold `repairArray` and `saleArray`,
	 * whose entries carry an `id`. When it is null, no one is preselected.
	 */
	JSONObject personObj;

	public SelectRepairAndSalePersonActivity(Handler parentHandler,Context context, Activity activity,JSONObject personObj) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.parentHandler = parentHandler;
		this.personObj = personObj;
	}
	
	/**
	 * The type "sale" fills the salePerson container, and any other value fills repairPerson. Each
	 * name view gets two tags: the bare id, which `handler` finds with findViewWithTag, and a JSON
	 * copy that also records the type, which the click listener reads.
	 */
	public void addRepairAndSalePerson(String type,JSONArray personArray) {
		LinearLayout listRepair = (LinearLayout)this.findViewById(R.id.repairPerson);
		if(type.equals("sale")) {
			listRepair = (LinearLayout)this.findViewById(R.id.salePerson);
		}
		for(int i = 0;i < personArray.size();i++){
			JSONObject person = personArray.getJSONObject(i);
			LinearLayout rowLine = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.selected_repair_and_sale_person_item, null);
			((TextView)rowLine.findViewById(R.id.group_name)).setText(person.getString("groupName"));
			TextView txtPersonName = (TextView)rowLine.findViewById(R.id.person_name);
			txtPersonName.setText(person.getString("fullName"));
			txtPersonName.setTag(person.getString("id"));
			txtPersonName.setTag(R.id.list_data_tag,new JSONObject()
			.element("type",type)
			.element("id",person.getString("id"))
			.element("groupName",person.getString("groupName"))
			.element("fullName",person.getString("fullName")));
			// Each tap appends a new chosen row with no check for one already there, so tapping
			// the same person twice lists them twice.
			txtPersonName.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					JSONObject personObj = (JSONObject)v.getTag(R.id.list_data_tag);
					addRepairAndSalePersonTrue(personObj.getString("type"),new JSONObject()
					.element("id",personObj.getString("id"))
					.element("groupName",personObj.getString("groupName"))
					.element("fullName",personObj.getString("fullName")));
				}				
			});
			listRepair.addView(rowLine);
		}
	}
	
	/**
	 * As in addRepairAndSalePerson, the type "sale" selects salePersonTrue and anything else
	 * selects repairPersonTrue. The row's own tag holds the person JSON, and save() reads it back
	 * later, so that tag must stay on the inflated root.
	 */
	public void addRepairAndSalePersonTrue(String type,JSONObject person) {
		LinearLayout listRepairTrue = (LinearLayout)this.findViewById(R.id.repairPersonTrue);	
		if(type.equals("sale")) {
			listRepairTrue = (LinearLayout)this.findViewById(R.id.salePersonTrue);
		}
		LinearLayout llData = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.selected_repair_and_sale_person_item_true, null);
		llData.setTag(person);
		TextView group_name = (TextView)llData.findViewById(R.id.group_name_true);
		TextView person_name = (TextView)llData.findViewById(R.id.person_name_true);
		group_name.setText(person.getString("groupName"));
		person_name.setText(person.getString("fullName"));
		ImageView imgDelete = (ImageView)llData.findViewById(R.id.delete_person);
		imgDelete.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// remove the selected row that contains this delete icon
				LinearLayout l1 = (LinearLayout)v.getParent().getParent().getParent();
				l1.removeView((LinearLayout)v.getParent().getParent());
				// Returning false leaves the long click unconsumed.
				return false;
			}			
		});
		listRepairTrue.addView(llData);
	}
	
	/**
	 * A Handler built with the no-argument constructor binds to the looper of the thread that
	 * constructs this dialog, so list changes happen there and not on the HTTP callback thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals("ajaxQuerySelectRepairAndSalePerson")) {
				Bundle data = msg.getData();
				String info = data.getString("info");
				JSONObject infoObj = JSONObject.fromObject(info);
				// Both candidate lists must exist before the preselection below, because
				// preselection finds rows by their id tag.
				SelectRepairAndSalePersonActivity.this.addRepairAndSalePerson("repair",infoObj.getJSONArray("repairArray"));
				SelectRepairAndSalePersonActivity.this.addRepairAndSalePerson("sale",infoObj.getJSONArray("saleArray"));
				if(personObj != null) {
					LinearLayout listRepair = (LinearLayout)findViewById(R.id.repairPerson);
					LinearLayout listSale = (LinearLayout)findViewById(R.id.salePerson);
					JSONArray repairArray = personObj.getJSONArray("repairArray");
					JSONArray saleArray = personObj.getJSONArray("saleArray");
					for(int i = 0; i < repairArray.size(); i++) {
						JSONObject repairObj = repairArray.getJSONObject(i);
						// A preselected id with no matching candidate is skipped. For a match, the
						// group and name shown come from the candidate row, not from `personObj`.
						if(listRepair.findViewWithTag(repairObj.getString("id")) == null) continue;
						TextView t = (TextView)listRepair.findViewWithTag(repairObj.getString("id"));	
						JSONObject person = (JSONObject)t.getTag(R.id.list_data_tag);
						SelectRepairAndSalePersonActivity.this.addRepairAndSalePersonTrue(person.getString("type"),new JSONObject()
						.element("id",person.getString("id"))
						.element("groupName",person.getString("groupName"))
						.element("fullName",person.getString("fullName")));
					}
					for(int i = 0; i < saleArray.size(); i++) {
						JSONObject saleObj = saleArray.getJSONObject(i);
						if(listSale.findViewWithTag(saleObj.getString("id")) == null) continue;
						TextView t = (TextView)listSale.findViewWithTag(saleObj.getString("id"));
						JSONObject person = (JSONObject)t.getTag(R.id.list_data_tag);
						SelectRepairAndSalePersonActivity.this.addRepairAndSalePersonTrue(person.getString("type"),new JSONObject()
						.element("id",person.getString("id"))
						.element("groupName",person.getString("groupName"))
						.element("fullName",person.getString("fullName")));
					}
				}
			} 
		}
	};
	
	/**
	 * Posts with an empty parameter map. The response's `value` object, which holds repairArray
	 * and saleArray, travels to `handler` as a string in the Bundle.
	 */
	public void ajaxQueryRepairAndSalePerson(int curPage) {
		HashMap<String,String> jsonMap = new HashMap<String,String>();
		AnsynHttpRequest.requestByPost(activity,"androidCommon_ajaxGetSelectRepairAndSalePerson",new ObserverCallBack(){
			@Override
			public void back(String value) {
				JSONObject json = JSONObject.fromObject(value);
				if(json != null){
					JSONObject infoObj = json.getJSONObject("value");
					Message msg = new Message();
					msg.obj = "ajaxQuerySelectRepairAndSalePerson";
					Bundle data = new Bundle();
					data.putString("info", infoObj.toString());
					msg.setData(data);
					handler.sendMessage(msg);	
				}
			}		
		}, jsonMap);
	}
	
	/**
	 * After setContentView, the view lookups in this method and in `handler` can resolve.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_open_dialog_for_select_repair_and_sale_person);
		Point size = CommonUtils.getScreenSizeWithFallback(activity);
		LinearLayout wrap1 = (LinearLayout)this.findViewById(R.id.wrap1_content);
		LinearLayout wrap2 = (LinearLayout)this.findViewById(R.id.wrap2_content);
		int btnH = CommonUtils.dpToPx(SelectRepairAndSalePersonActivity.this.getContext(), 113);
		int h_screen = size.y;
		// 113dp is kept for the buttons, and the rest is split one third to wrap2 and two thirds
		// to wrap1. Example: a 1920 px screen at density 3 gives btnH = 339, h1 = 1581 and h2 =
		// 527, so wrap1 gets 1054. Any remainder of the division goes to wrap1.
		int h1 = h_screen - btnH;
		int h2 = h1 / 3;
		wrap1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h1 - h2));
		wrap2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h2));
		Button btnOk = (Button)findViewById(R.id.ok);
		Button btnCancel = (Button)findViewById(R.id.cancel);
		btnOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				save();
		}});
		
		btnCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}			
		});
		
		// The request starts only after the layout and listeners are in place, so the response has
		// views to fill.
		this.ajaxQueryRepairAndSalePerson(1);
	}
	
	/**
	 * Collects the chosen rows in display order, keeping only id and fullName (groupName is
	 * dropped). The parent gets two JSON array strings under the message key
	 * "selectRepairAndSalePerson", and then the dialog closes.
	 */
	public void save() {
		JSONArray repairArray= new JSONArray();
		JSONArray saleArray= new JSONArray();
		LinearLayout listRepair = (LinearLayout)findViewById(R.id.repairPersonTrue);	
		for(int i = 0;i < listRepair.getChildCount();i++){
			View l = listRepair.getChildAt(i);
			JSONObject data = JSONObject.fromObject(l.getTag());
			repairArray.add(new JSONObject().
			element("id",data.getString("id")).
			element("fullName",data.getString("fullName")));
		}	
		
		LinearLayout listSale = (LinearLayout)findViewById(R.id.salePersonTrue);	
		for(int i = 0;i < listSale.getChildCount();i++){
			View l = listSale.getChildAt(i);
			JSONObject data = JSONObject.fromObject(l.getTag());
			saleArray.add(new JSONObject().
			element("id",data.getString("id")).
			element("fullName",data.getString("fullName")));
		}
		Message msg = new Message();
		msg.obj = "selectRepairAndSalePerson";
		Bundle data = new Bundle();
		data.putString("repairArray",repairArray.toString());
		data.putString("saleArray",saleArray.toString());
		msg.setData(data);
		parentHandler.sendMessage(msg);
		this.dismiss();
	}
}
