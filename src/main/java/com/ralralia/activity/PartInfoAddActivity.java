/*
 * Adds a new spare part or edits an existing one on one form, depending on whether an "id" extra
 * was passed in. onCreate wires the views and spinners, then ajaxInit fetches the category and
 * storeroom lists (and the part itself when editing) from the server. Choosing a category loads
 * its subtypes, and in add mode choosing a subtype fetches a suggested part code. Each server
 * callback posts a Message whose obj string names the request, and the handler applies the result
 * on the UI thread. saveObj checks the fields and posts them, and on success the part's id and
 * main values are returned to the caller in the launching intent.
 */
package com.ralralia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.PinyinUtils;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

//零配件信息新增或修改共用Activity
public class PartInfoAddActivity extends BaseActivity{

	//保存
	Button partInfoAddSaveBtn;
	
	//界面控件
	EditText name,no,unit,area,lineBar,suit,salePrice,inPrice,minStore;
	/**
	 * navTitle is switched to the edit title by ajaxInit, and pinYin shows the pinyin letters
	 * derived from the name or loaded from the server.
	 */
	TextView navTitle,pinYin;
	/**
	 * The opening stock quantity and unit cost are only checked when adding, because ajaxInit
	 * hides their row in edit mode.
	 */
	EditText beginNumber,beginPrice;

	//自动编码
	String autoCreateNo = "0";
	
	//列表页面带入的id，或者服务器返回的id
	String idStr = "";
	
	//下拉框初始化
	Spinner partTypeOneSpinner,partTypeTwoSpinner,depotHouseSpinner;

	/**
	 * Each adapter reads its list field below on every call, so filling a list and notifying the
	 * adapter is enough to refresh its spinner.
	 */
	PartTypeOneAdapter partTypeOneAdapter = new PartTypeOneAdapter();
	PartTypeTwoAdapter partTypeTwoAdapter = new PartTypeTwoAdapter();
	DepotHouseAdapter depotHouseAdapter = new DepotHouseAdapter();

	//存储服务器返回的数据
	List<Map<String,Object>> partTypeOneListMap = new ArrayList<Map<String,Object>>();//配件大类	
	/**
	 * Row 0 of this list is always the subtype placeholder with id "", so spinner positions match
	 * list indexes and a placeholder selection reads as empty.
	 */
	List<Map<String,Object>> partTypeTwoListMap = new ArrayList<Map<String,Object>>();//配件小类
    /**
     * Filled like partTypeOneListMap, with a storeroom placeholder at row 0 and server rows after
     * it.
     */
    List<Map<String, Object>> depotHouseListMap = new ArrayList<Map<String,Object>>();//期初库房
    
    //配件小类
    String defaultPartTypeTwo;
    //期初库房
    String defaultDepotHouse;
	
	/**
	 * Builds the form, then calls ajaxInit last, because ajaxInit writes to navTitle and the
	 * spinners and needs them created first.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.part_info_add_layout);

		//初始化保存按钮
		partInfoAddSaveBtn = (Button)findViewById(R.id.part_info_add_save_btn);
		// All validation and sending happen in saveObj, so the button only forwards the click.
		partInfoAddSaveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                saveObj();				
			}
		});

		//获取界面中文本内容
		//名字
		name = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_name_edittext);
		//编码
		no = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_no_edittext);
		//单位
		unit = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_unit_edittext);
		//产地
		area = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_area_edittext);
		//条码
		lineBar = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_linebar_edittext);
		//适用车型
		suit = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_suit_edittext);
		//客户销售价
		salePrice = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_saleprice_edittext);
		//参考进价
		inPrice = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_inprice_edittext);
		//最小库存
		minStore = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_minstore_edittext);
		//拼音字母
		pinYin = (TextView)findViewById(R.id.part_info_add_name_pinyin_textview);
		//期初库存
		beginNumber = (EditText)findViewById(R.id.part_info_add_begin_number_edittext);
		//期初库存价格
		beginPrice = (EditText)findViewById(R.id.part_info_add_begin_price_edittext);
		
		//获取界面中spinner列表
		//零配件类别一，二
		partTypeOneSpinner = (Spinner) PartInfoAddActivity.this.findViewById(R.id.part_info_add_type_one_spinner);
		partTypeTwoSpinner = (Spinner) PartInfoAddActivity.this.findViewById(R.id.part_info_add_type_two_spinner);		
		depotHouseSpinner = (Spinner) PartInfoAddActivity.this.findViewById(R.id.part_info_add_depot_house_spinner);		
		
		// The adapters are attached while their lists are still empty, and rows appear only after
		// the init response fills them.
		partTypeOneSpinner.setAdapter(partTypeOneAdapter);
		partTypeTwoSpinner.setAdapter(partTypeTwoAdapter);
        depotHouseSpinner.setAdapter(depotHouseAdapter);
        
        //spinner的监听事件
		partTypeTwoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// A subtype change drives the suggested part code, and this is the only place that
			// asks the server for one.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only in add mode (idStr empty) is a new code requested, so editing an existing
				// part never overwrites its stored code.
				if(CheckUtils.isEmpty(idStr)){
					ajaxGetPartInfoNo();
				}
					
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
        
		partTypeOneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Position 0 is the category placeholder, so choosing it clears the subtype list to
			// its placeholder alone and sends no request, while any other position loads that
			// category's subtypes by its id.
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2 != 0)
				{
					ajaxGetPartTypeDetails(partTypeOneListMap.get(arg2).get("id").toString());
				}
				else{
					partTypeTwoListMap.clear();
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("id", "");
					item.put("name", "请选择配件小类");
					partTypeTwoListMap.add(item);
					partTypeTwoAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
        
		//text输入框改变事件
		name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {}

			// Recomputes the pinyin label after each edit of the name, including text set by code
			// in the handler.
			@Override
			public void afterTextChanged(Editable arg0) {
				//名字改变时自动翻译拼音字母
				{
					// If PinyinUtils.toPinyin throws, the exception is swallowed and the label
					// keeps its previous text.
					String temp = name.getText().toString();
					try{
						pinYin.setText(PinyinUtils.toPinyin(temp, false));
					} catch(Exception e){
                       
					}
				 }
			}
		});

		//「编码」输入框获取文本的内容
		no = (EditText) PartInfoAddActivity.this.findViewById(R.id.part_info_add_no_edittext);

		//title
		LinearLayout customerAddTitle = (LinearLayout) findViewById(R.id.part_info_add_titlebar);
		// The title bar is inflated from a separate layout and added into the placeholder
		// LinearLayout, so its back button and title text are reached through this inflated view.
		LinearLayout titlebar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_bar_tip, null);
		ImageView navigationBarReturnButton = (ImageView)titlebar.findViewById(R.id.title_bar_tip_alert_img);
		navigationBarReturnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});
		customerAddTitle.addView(titlebar,
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						CommonUtils.scaleByDpi(this, 50)));

		navTitle = (TextView) titlebar.findViewById(R.id.title_bar_tip_title_txt);
		navTitle.setText("新增零配件");
		ImageView navigationBarRightButton = (ImageView)titlebar.findViewById(R.id.title_bar_tip_add_img);
		// Clearing the drawable leaves the right-hand add icon blank, because this form has
		// nothing to add from the title bar.
		navigationBarRightButton.setImageDrawable(null);

		//动态计算scrollview的高度,底部有保存按钮
		ScrollView partInfoAddScrollView = (ScrollView) findViewById(R.id.part_info_add_scrollview);
		Point point = CommonUtils.getScreenSizeDp(this);
		// The scroll area is sized from the screen height in dp less 110, leaving room for the
		// bottom save button and the 50 dp title bar. For a 640 dp screen, 530 is passed to
		// scaleByDpi.
		partInfoAddScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, (int)point.y - 100 -10)));	

		//做初始化的动作
		ajaxInit();		
	}
	
	//拿默认编码
	public void ajaxGetPartInfoNo()
	{
		// The selected row's tag holds the subtype id that the adapter set in getView.
		String partTypeDetail = partTypeTwoSpinner.getSelectedView().getTag().toString();
		
		// The placeholder row's tag is "", so no code is requested until a real subtype is chosen.
		if(CheckUtils.isEmpty(partTypeDetail)){
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("typeDetail", partTypeDetail);
		
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetPartInfoNo", new ObserverCallBack(){

			@Override
			public void back(String result)
			{
				// The suggested code is placed in the message bundle under "no" and written into
				// the code field by handleMessage, not set here.
				JSONObject json = JSONObject.fromObject(result);
				if (json != null) {
					String no = json.getString("value");					
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("no", no);  
					msg.obj = "ajaxGetPartInfoNo";
					msg.setData(bundle);					
					handler.sendMessage(msg);
				}
			}
		}, params);	
	}
	
	//查询小类别
	public void ajaxGetPartTypeDetails(String id)
	{
		// The category id comes from the selected row of partTypeOneListMap.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);

		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetSelectPartTypeDetails", new ObserverCallBack(){

			@Override
			public void back(String result)
			{
				JSONObject json = JSONObject.fromObject(result);
				if (json != null) {
					// The list is rebuilt with the placeholder at index 0, so spinner positions
					// stay aligned with the map indexes. It is built apart and swapped in on the
					// UI thread with the adapter's notification.
					JSONArray partTypeTwoArray = json.getJSONArray("value");//服务器返回的json数组
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					{
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("id", "");
						item.put("name", "请选择配件小类");
						rows.add(item);
					}
					
					for(int i = 0; i < partTypeTwoArray.size(); i++)
					{
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("id", partTypeTwoArray.getJSONObject(i).getString("id"));
						item.put("name", partTypeTwoArray.getJSONObject(i).getString("name"));
						rows.add(item);
					}
					UiHelper.swapRows(partTypeTwoListMap, rows, partTypeTwoAdapter);
					// Once the rows are swapped in, this message makes the handler reset the
					// subtype spinner's selection.
					Message msg = new Message();
					msg.obj = "ajaxGetSelectPartTypeDetails";
					handler.sendMessage(msg);
				}
			}
		}, params);	
	}
   
	public void ajaxDoGetPartTypeDetails(String id)
	{
	}

	//查询零配件信息及相关信息
	public void ajaxInit()
	{
		// A missing extra becomes "", which the rest of the class treats as add mode.
		idStr = CheckUtils.nullToEmpty(getIntent().getStringExtra("id"));
		
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", idStr);
		

		//如果不为空，说明是修改页面
		if(CheckUtils.hasText(idStr))
		{
			// Edit mode is decided here from the intent's id, before the server answers.
			navTitle.setText("修改零配件");
			//把期初库存录入这一行的高度设为0，隐藏起来
			LinearLayout beginNumberAndPrice = (LinearLayout) findViewById(R.id.print_info_tr_with_begin_number_input);
			// Setting the row height to 0 hides the opening-stock inputs without removing them, so
			// saveObj can still read them.
			beginNumberAndPrice.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		}
		
		// The loading indicator started here is hidden only in the handler's
		// "ajaxQueryOnePartInfoAndOther" branch.
		PermissionChecker.showLoadingDelayed(PartInfoAddActivity.this);
		
		//得到配件大类及期初库房
		AnsynHttpRequest.requestByPost(this, "androidQueryId_ajaxQueryOnePartInfoAndOther", new ObserverCallBack(){
			
			@Override
			public void back(String result)
			{
				JSONObject json = JSONObject.fromObject(result);
				if (json != null) {
					autoCreateNo = json.getJSONObject("value").getString("autoCreateNo");						
					// Both lists are rebuilt from scratch with a placeholder row first. For
					// example, two categories from the server give three spinner rows. They are
					// built apart and swapped in on the UI thread with the adapters' notifications.
					JSONArray partTypeArray = json.getJSONObject("value").getJSONArray("partTypeArray");//服务器返回的json数组
					final List<Map<String, Object>> partTypes = new ArrayList<Map<String, Object>>();

					{
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("id", "");
						item.put("name", "请选择配件大类");
						partTypes.add(item);
					}
					
					for(int i = 0; i < partTypeArray.size(); i++)
					{
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("id", partTypeArray.getJSONObject(i).getString("id"));
						item.put("name", partTypeArray.getJSONObject(i).getString("name"));
						partTypes.add(item);
					}
					
					JSONArray depotHouseArray = json.getJSONObject("value").getJSONArray("depotHouseArray");//服务器返回的json数组
					final List<Map<String, Object>> depotHouses = new ArrayList<Map<String, Object>>();

					//插入初始化值
					{
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("id", "");
						item.put("name", "请选择期初库房");
						depotHouses.add(item);
					}
					
					for(int i = 0; i < depotHouseArray.size(); i++)
					{
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("id", depotHouseArray.getJSONObject(i).getString("id"));
						item.put("name", depotHouseArray.getJSONObject(i).getString("name"));
						depotHouses.add(item);
					}
					UiHelper.swapRows(partTypeOneListMap, partTypes, partTypeOneAdapter);
					UiHelper.swapRows(depotHouseListMap, depotHouses, depotHouseAdapter);
					
					Message msg = new Message();
					msg.obj = "ajaxQueryOnePartInfoAndOther";
					Bundle bundle = new Bundle();
					// The whole "value" object is passed as a JSON string, because the Bundle
					// carries strings, and the handler parses it again to read the defaults and
					// part fields.
					bundle.putString("value", json.get("value").toString());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}, params);	
	}
	
	//获得输入框中的值，并且提交给服务器，做添加或修改
	public void saveObj() {
		String nameStr = name.getText().toString();
		String noStr = no.getText().toString();
		String unitStr = unit.getText().toString();
		String areaStr = area.getText().toString();
		String lineBarStr = lineBar.getText().toString();
		String suitStr = suit.getText().toString();
		String salePriceStr = salePrice.getText().toString();
		String inPriceStr  = inPrice.getText().toString();
		String minStoreStr = minStore.getText().toString();
		//下拉框不是editText所以做法与前面editText控件不同
		String partTypeOneStr = partTypeOneSpinner.getSelectedView() == null ? "" : partTypeOneSpinner.getSelectedView().getTag().toString();
		String partTypeTwoStr = partTypeTwoSpinner.getSelectedView() == null ? "" : partTypeTwoSpinner.getSelectedView().getTag().toString();
		String depotHouseIdStr = depotHouseSpinner.getSelectedView() == null ? "" : depotHouseSpinner.getSelectedView().getTag().toString();
		String beginNumberStr = beginNumber.getText().toString();
		String beginPriceStr = beginPrice.getText().toString();
		

		
		// The checks run in form order, and the first one that fails shows its toast and returns
		// before anything is sent.
		if (CheckUtils.isEmpty(nameStr)) {
			Toast.makeText(getApplicationContext(), "请填写配件名称", Toast.LENGTH_LONG)
					.show();
			return;
		}	

		if (CheckUtils.isEmpty(noStr)) {
			Toast.makeText(getApplicationContext(), "请填写配件编码", Toast.LENGTH_LONG)
					.show();
			return;
		}			
		
		if (CheckUtils.isEmpty(partTypeOneStr)) {
			Toast.makeText(getApplicationContext(), "请选择配件大类别", Toast.LENGTH_LONG)
					.show();
			return;
		}
		
		if (CheckUtils.isEmpty(partTypeTwoStr)) {
			Toast.makeText(getApplicationContext(), "请选择配件小类别", Toast.LENGTH_LONG)
					.show();
			return;
		}		
		
		// Both prices must be present and pass CheckUtils.isNonNegativeDecimal, and the minimum
		// stock must pass CheckUtils.isInteger.
		if (CheckUtils.isEmpty(inPriceStr) || !CheckUtils.isNonNegativeDecimal(inPriceStr))
		{		
			Toast.makeText(getApplicationContext(), "请填写配件参考进价", Toast.LENGTH_LONG).show();
			return;
		}

		if (CheckUtils.isEmpty(salePriceStr) || !CheckUtils.isNonNegativeDecimal(salePriceStr))
		{
			Toast.makeText(getApplicationContext(), "请填写配件客付售价", Toast.LENGTH_LONG).show();
			return;			
		}
		
		if(CheckUtils.isEmpty(minStoreStr) || !CheckUtils.isInteger(minStoreStr))
		{
			Toast.makeText(getApplicationContext(), "请填写最低库存", Toast.LENGTH_LONG).show();
			return;
		}
		
		//如果不是修改(对应修改页面idStr，不为空,则期初库房与期初数量，必须存在)
		if(CheckUtils.isEmpty(idStr))
		{
			if (CheckUtils.isEmpty(depotHouseIdStr))
			{
				Toast.makeText(getApplicationContext(), "请选择期初库房", Toast.LENGTH_LONG).show();
				return;
			}
			
			// There is no separate emptiness check here, so an empty quantity or cost is accepted
			// or rejected by isNonNegativeDecimal alone.
			if (!CheckUtils.isNonNegativeDecimal(beginNumberStr))
			{
				Toast.makeText(getApplicationContext(), "请填写期初库存", Toast.LENGTH_LONG).show();
				return;
			}
			
			if (!CheckUtils.isNonNegativeDecimal(beginPriceStr))
			{
				Toast.makeText(getApplicationContext(), "请填写期初单个成本", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		// Every value is trimmed before sending, and id stays "" in add mode, which is how the
		// server request carries add or edit.
		Map<String, String> params = new HashMap<String, String>();

		//零配件信息表本身的属性
		params.put("id", idStr);//新增时id可能为空，但修改时，id必输
		params.put("name", CheckUtils.trimOrEmpty(nameStr));
		params.put("no", CheckUtils.trimOrEmpty(noStr));
		params.put("unit", CheckUtils.trimOrEmpty(unitStr));
		params.put("area", CheckUtils.trimOrEmpty(areaStr));
		params.put("lineBar", CheckUtils.trimOrEmpty(lineBarStr));
		params.put("suit", CheckUtils.trimOrEmpty(suitStr));
		params.put("salePrice", CheckUtils.trimOrEmpty(salePriceStr));
		params.put("inPrice", CheckUtils.trimOrEmpty(inPriceStr));
		params.put("minStore", CheckUtils.trimOrEmpty(minStoreStr));
		params.put("partType", CheckUtils.trimOrEmpty(partTypeOneStr));
		params.put("partTypeTwo", CheckUtils.trimOrEmpty(partTypeTwoStr));
		//期初库存录入页面的值
		params.put("depotHouseId", CheckUtils.trimOrEmpty(depotHouseIdStr));
		params.put("beginNumber", CheckUtils.trimOrEmpty(beginNumberStr));
		params.put("beginPrice", CheckUtils.trimOrEmpty(beginPriceStr));

		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxSavePartInfo", new ObserverCallBack() {
			@Override
			public void back(String result) {
				JSONObject json = JSONObject.fromObject(result);
				if (json != null) {
					// Only responses whose key is "1" or "0" reach the handler, so any other key
					// gets no reaction on screen.
					if(json.get("key").equals("1") || json.get("key").equals("0"))
					{
						Message msg = new Message();	
						msg.obj = "saveObj";
						Bundle bundle = new Bundle();  
						bundle.putString("key", json.get("key").toString());
						bundle.putString("value", json.get("value").toString());
						msg.setData(bundle);   
						handler.sendMessage(msg);
					}
				}
			}
		}, params);
		
	}
		
	//监听服务器返回的消息
	private Handler handler = new Handler() {
		// Dispatches on the request name in msg.obj. Each branch is tested on its own, and only
		// one of them can match a given message.
		@Override
		public void handleMessage(Message msg) {	
			//如果是第一次查询
			if (msg.obj.equals("ajaxQueryOnePartInfoAndOther"))
			{
				// The category and storeroom lists were swapped in by the callback, so both
				// spinners are refreshed before items are selected from them.
				partTypeOneAdapter.notifyDataSetChanged();//刷新配件大类
				depotHouseAdapter.notifyDataSetChanged();//刷新期初库房
				
				JSONObject json = JSONObject.fromObject(msg.getData().getString("value"));
				
				// The server's default storeroom is selected by id in add and edit mode alike.
				CommonUtils.selectSpinnerItem(depotHouseSpinner, json.getString("defaultDepotHouse"));
				
				//如果id不为空，替换页面中相应的值
				if(json.optString("id", "").equals(""))
				{
					
				}
				else
				{
			        // In edit mode, defaultPartTypeTwo is stored before the category is selected.
			        // When that category's subtypes arrive,
			        // PartTypeTwoAdapter.notifyDataSetChanged selects the part's own subtype. The
			        // name is set before pinYin, so the server's pinyin replaces the one computed
			        // by the name watcher.
			        idStr = json.getString("id");
			        defaultPartTypeTwo = json.getString("typeDetailId");
			        
			        //第一层spinner选项选择
					CommonUtils.selectSpinnerItem(partTypeOneSpinner, json.getString("typeId"));
					
					//把所有item的值赋给修改页面的item
					//名字
					name.setText(json.optString("name", ""));
					//编码
					no.setText(json.optString("no",""));
					//拼音字母
					pinYin.setText(json.optString("pinYin", ""));
					//单位
					unit.setText(json.optString("unit",""));
					//产地
					area.setText(json.optString("area",""));
					//条码
					lineBar.setText(json.optString("lineBar",""));
					//适用车型
					suit.setText(json.optString("suit",""));
					//参考进价
					inPrice.setText(json.optString("inPrice",""));
					//系统售价
					salePrice.setText(json.optString("salePrice",""));				
					//最低库存
				    minStore.setText(json.optString("minStore",""));		
					
				}
				// Hidden here whether or not a part was loaded, because this branch ends the first
				// query in both modes.
				PermissionChecker.hideLoading(PartInfoAddActivity.this);
			}
			//拿默认编码
			if (msg.obj.equals("ajaxGetPartInfoNo"))
			{
				// The suggested code replaces whatever is in the code field.
				no.setText(msg.getData().getString("no"));		
			}
			if (msg.obj.equals("ajaxGetSelectPartTypeDetails"))
			{
				// The placeholder (id "") is selected first, and the adapter's
				// notifyDataSetChanged then selects defaultPartTypeTwo if it matches a row, so a
				// stale subtype from the previous category is not kept.
				CommonUtils.selectSpinnerItem(partTypeTwoSpinner, "");	
				partTypeTwoAdapter.notifyDataSetChanged();
			}
			
			if(msg.obj.equals("saveObj"))
			{
				final Bundle data = msg.getData();
				// Key "1" means saved, and the extras are filled in the dialog's callback. Any
				// other forwarded key ("0") shows the server's value text as a toast.
				if(data.getString("key").equals("1")){
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功",300, false ,new DialogMethod(){
						@Override
						public void tipMethod() {						
							//保存完成需要返回的
							Intent intent = PartInfoAddActivity.this.getIntent();
							//运行结果
							intent.putExtra("opResult", "1");
							//保存的零配件信息id
							intent.putExtra("partInfoId",data.getString("value"));
							//保存的零配件信息编码
							intent.putExtra("partInfoNo",CheckUtils.trimOrEmpty(no.getText().toString()));
							//保存的零配件信息名字
							intent.putExtra("partInfoName",CheckUtils.trimOrEmpty(name.getText().toString()));	
							// The caller gets the sale price, purchase price and opening quantity
							// as typed, trimmed, next to the id returned by the server.
							intent.putExtra("salePrice",CheckUtils.trimOrEmpty(salePrice.getText().toString()));	
							intent.putExtra("purchasePrice",CheckUtils.trimOrEmpty(inPrice.getText().toString()));	
							intent.putExtra("number",CheckUtils.trimOrEmpty(beginNumber.getText().toString()));	

							setResult(Activity.RESULT_CANCELED, intent);
							// Closes this form, and the following line also finishes the instance
							// held in DialogActivity.instances, so both screens are dismissed.
							finish();			
							//停用上上级窗口
							DialogActivity.instances.finish();
						}
					});
				}
				else
					Toast.makeText(getApplicationContext(),data.getString("value"), Toast.LENGTH_LONG).show();
		
			}
			
		}
	};
	
	/**
	 * Lists partTypeOneListMap in the category spinner. getItem and getItemId return the position,
	 * so callers read each row's id from the view tag.
	 */
	private class PartTypeOneAdapter extends BaseAdapter {
		public int getCount() {
			return partTypeOneListMap.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final Map<String, Object> map = partTypeOneListMap.get(position);
			TextView textView = new TextView(PartInfoAddActivity.this);
			// The tag holds the row's id, and saveObj reads it as the chosen category. The
			// placeholder's tag is "".
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					CommonUtils.scaleByDpi(PartInfoAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.SpinnerFont);
			return textView;
		}
	}
	
	/**
	 * Works like PartTypeOneAdapter over partTypeTwoListMap, and also selects the stored subtype
	 * again after each refresh.
	 */
	private class PartTypeTwoAdapter extends BaseAdapter {
		public int getCount() {
			return partTypeTwoListMap.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final Map<String, Object> map = partTypeTwoListMap.get(position);
			TextView textView = new TextView(PartInfoAddActivity.this);
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					CommonUtils.scaleByDpi(PartInfoAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.SpinnerFont);
			return textView;
		}
		
		/**
		 * Every refresh of the subtype list, whether from the handler or from the category
		 * listener's reset, tries to select defaultPartTypeTwo.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			CommonUtils.selectSpinnerItem(partTypeTwoSpinner, defaultPartTypeTwo);
		}
	}
	
	/**
	 * Lists depotHouseListMap in the storeroom spinner. Each row's tag is its storeroom id, which
	 * saveObj sends as depotHouseId.
	 */
	private class DepotHouseAdapter extends BaseAdapter {
		public int getCount() {
			return depotHouseListMap.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new TextView is built on every call and convertView is not reused, so each row always
		 * shows the current map's name and id.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map<String, Object> map = depotHouseListMap.get(position);
			TextView textView = new TextView(PartInfoAddActivity.this);
			textView.setTag(map.get("id").toString());
			textView.setText(map.get("name").toString());
			textView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					CommonUtils.scaleByDpi(PartInfoAddActivity.this, 50)));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(10, 0, 0, 0);
			textView.setTextAppearance(R.style.SpinnerFont);
			return textView;
		}
	}
}
