/*
 * Shows part types in one list beside the parts of the selected type, and lets the user add, edit
 * and delete both. onCreate builds the header, sizes the two lists to half the screen width each,
 * installs the adapters and then starts ajaxQueryPartType. Loaded rows go into partTypeListMap and
 * partTypeDetailListMap, which the adapters read. Clicking a type sets curSelect and reloads the
 * detail list. Form popups post to the server, and each query, save, modify and delete reply
 * reaches handler as a Message tagged with a string; handler reports the outcome and reloads the
 * affected list. One spinner, fed from the type rows, is moved into whichever detail popup is
 * open.
 */
package com.ralralia.activity;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.R;
import com.ralralia.form.DialogTypeEnumType;
import com.ralralia.inter.DialogMethod;
import com.ralralia.util.CheckUtils;
import com.ralralia.util.CommonUtils;
import com.ralralia.util.DialogLauncher;
import com.ralralia.util.HandlerUtils;
import com.ralralia.util.PermissionChecker;
import com.ralralia.util.PinyinUtils;
import com.ralralia.util.StringTruncUtils;
import com.ralralia.util.UiHelper;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PartTypeListActivity extends BaseActivity {

	Button button;
	Spinner spinner;
	ListView partTypeList;
	ListView partTypeListDetail;
	/**
	 * Id of the type row last clicked, and set nowhere else. It decides which type row is
	 * highlighted, is the typeId sent by ajaxQueryPartTypeDetail, and preselects the spinner in
	 * the add-detail popup. Until a type is clicked it stays unset, so no detail query is posted.
	 */
	String curSelect;

	EditText searchEdit;

	BaseAdapter partTypeAdapter;
	BaseAdapter partTypeDetailAdapter;
	/**
	 * Created as a field so it exists before onCreate hands it to the spinner. It renders
	 * partTypeListMap, the same rows the type list shows.
	 */
	BaseAdapter spinnerAdapter = new PartTypeSpinnerAdapter();

	/**
	 * Holds whichever popup was opened last, either the long-press menu or a form. Each open
	 * overwrites it, and handler dismisses it after a successful save or delete.
	 */
	PopupWindow popupWindow;

	TextView navShowTotalRecord;
	TextView navShowCurPage;
	TextView navShowPrev;
	TextView navShowNext;

    /**
     * Type rows as maps with id, name and no. Both the type list adapter and spinnerAdapter read
     * this list, and only the runOnUiThread block in ajaxQueryPartType clears and refills it.
     */
    List<Map<String,Object>> partTypeListMap = new ArrayList<Map<String,Object>>();
    /**
     * Part rows with id, typeId, name and no for the clicked type. Filled through
     * UiHelper.swapRows in ajaxQueryPartTypeDetail.
     */
    List<Map<String,Object>> partTypeDetailListMap = new ArrayList<Map<String,Object>>();

    //调用Ajax请求零配件类别
	public void ajaxQueryPartType(){
		// Starts the loading indicator. The handler branch for the ajaxQueryPartType tag hides it
		// once the reply has been processed.
		PermissionChecker.showLoadingDelayed(this);
		Map<String,String> myParamMap = new HashMap<String,String>();
		// Posts with an empty parameter map. The reply is a JSON object whose value array holds
		// one object per type.
		AnsynHttpRequest.requestByPost(this, "androidBasic_ajaxGetPartTypes", new ObserverCallBack() {
			@Override
			public void back(String response) {
				// The whole reply is parsed here. getJSONArray throws if value is missing or is
				// not an array.
				JSONObject jsonresult = JSONObject.fromObject(response);
				if(jsonresult != null){
					JSONArray result = jsonresult.getJSONArray("value");
					// A reload replaces the rows instead of appending to them. The rows are built
					// apart and swapped in on the UI thread with the adapters' notification, so
					// the lists never lay out rows they were not told of.
					final List<Map<String,Object>> types = new ArrayList<Map<String,Object>>();
					// Each element must carry id, name and no. getString returns text, so a
					// numeric id 7 is stored as "7", which is the form curSelect is compared
					// against.
					for(int i=0; i<result.size(); i++){
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("id", result.getJSONObject(i).getString("id"));
						map.put("name", result.getJSONObject(i).getString("name"));
						map.put("no", result.getJSONObject(i).getString("no"));
                        types.add(map);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							partTypeListMap.clear();
							partTypeListMap.addAll(types);
							partTypeAdapter.notifyDataSetChanged();
							spinnerAdapter.notifyDataSetChanged();
						}
					});
                    // The handler notifies the adapters again and hides the loading indicator. It
                    // was created with the activity, so the UI work runs on the main looper.
                    Message m = new Message();
                    m.obj = "ajaxQueryPartType";
                    // This tag must match the first branch of handleMessage exactly, or the
                    // indicator is not hidden.
                    handler.sendMessage(m);

					//刷新零配件类别后，的同时刷新零配件明细
					ajaxQueryPartTypeDetail();
				}
			}
		}, myParamMap);
	}

	//调用Ajax请求零配件明细
	public void ajaxQueryPartTypeDetail(){
		PermissionChecker.showLoadingDelayed(this);
		Map<String,String> myParamMap = new HashMap<String,String>();
		// With no type clicked yet there is no typeId to send, so the method returns before
		// posting anything.
		if(CheckUtils.isEmpty(curSelect)) return;
		myParamMap.put("typeId", curSelect);
		// The reply has the same shape as the type query, but each item also carries typeId.
		AnsynHttpRequest.requestByPost(this, "androidBasic_ajaxGetPartTypeDetails", new ObserverCallBack() {
			@Override
			public void back(String response) {
				JSONObject jsonresult = JSONObject.fromObject(response);
				if(jsonresult != null){
					JSONArray result = jsonresult.getJSONArray("value");
					final List<Map<String,Object>> details = new ArrayList<Map<String,Object>>();
					for(int i=0; i<result.size(); i++){
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("id", result.getJSONObject(i).getString("id"));
						map.put("typeId", result.getJSONObject(i).getString("typeId"));
						map.put("name", result.getJSONObject(i).getString("name"));
						map.put("no", result.getJSONObject(i).getString("no"));
						details.add(map);
					}
					// The complete list is built first, as in the type query, and handed to
					// swapRows together with the detail adapter rather than written into
					// partTypeDetailListMap here.
					UiHelper.swapRows(partTypeDetailListMap, details, partTypeDetailAdapter);
                    Message m = new Message();
                    // Note the plural Details. It must match the second branch of handleMessage,
                    // not the type query's tag.
                    m.obj = "ajaxQueryPartTypeDetails";
                    handler.sendMessage(m);
				}
			}
		}, myParamMap);
	}

	/**
	 * Dispatches on msg.obj, a string tag set by the sender. Query tags refresh adapters and hide
	 * the loading indicator. Save, modify and delete tags parse the server reply. A reply whose
	 * key is "1" counts as success; anything else shows its value text in a long toast and leaves
	 * the form popup open for correction.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
            // Every sender shown sets obj to a string. The tags are all distinct, so the
            // independent if blocks below match at most one branch.
            if(msg.obj.equals("ajaxQueryPartType")){
                partTypeAdapter.notifyDataSetChanged();
				spinnerAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(PartTypeListActivity.this);
            }
            if(msg.obj.equals("ajaxQueryPartTypeDetails")){
                partTypeDetailAdapter.notifyDataSetChanged();
				PermissionChecker.hideLoading(PartTypeListActivity.this);
            }
			// A type was saved or edited. After the popup closes, a tip dialog is shown for 2000
			// ms with a tipMethod callback. That callback reloads the types, which also reloads
			// the details, then finishes the dialog activity.
			if(msg.obj.equals("saveObj") || msg.obj.equals("modifyObj")){
				// The reply text is read from the message bundle under the key data, so anything
				// that sends these tags must store it there.
				JSONObject jsonResult = JSONObject.fromObject(msg.getData().getString("data"));
				if(jsonResult.getString("key").equals("1")){
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 2000, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							ajaxQueryPartType();
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), jsonResult.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			// Same flow as a save, but with the delete tip text. Reloading the types also
			// refreshes the detail list for curSelect.
			if(msg.obj.equals("deleteObj")){
				JSONObject jsonResult = JSONObject.fromObject(msg.getData().getString("data"));
				if(jsonResult.getString("key").equals("1")){
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "删除成功", 2000, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							ajaxQueryPartType();
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), jsonResult.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			// Detail changes reload only the detail list, because the type rows are unchanged.
			if(msg.obj.equals("saveObjDetail") || msg.obj.equals("modifyObjDetail")){
				JSONObject jsonResult = JSONObject.fromObject(msg.getData().getString("data"));
				if(jsonResult.getString("key").equals("1")){
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "保存成功", 2000, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							ajaxQueryPartTypeDetail();
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), jsonResult.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
			if(msg.obj.equals("deleteObjDetail")){
				JSONObject jsonResult = JSONObject.fromObject(msg.getData().getString("data"));
				if(jsonResult.getString("key").equals("1")){
					popupWindow.dismiss();
					DialogLauncher.showTimedDialog(getApplicationContext(), "提示", "删除成功", 2000, false, new DialogMethod() {
						@Override
						public void tipMethod() {
							ajaxQueryPartTypeDetail();
							DialogActivity.instances.finish();
						}
					});
				}else{
					Toast.makeText(getApplicationContext(), jsonResult.getString("value"), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

    /**
     * Renders type rows inside the spinner. Each view is a fresh TextView tagged with the type id.
     * The detail popups read that tag through getSelectedView to get the typeId they post, so the
     * tag must stay the id.
     */
    private class PartTypeSpinnerAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return partTypeListMap.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Map<String,Object> map = partTypeListMap.get(position);

            TextView textView = new TextView(PartTypeListActivity.this);
            textView.setTag(map.get("id").toString());
            textView.setText(map.get("name").toString());

            // AbsListView params, because the spinner's dropdown is a list. The height is 50 dp
            // passed through scaleByDpi.
            AbsListView.LayoutParams pLayoutParams = new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    CommonUtils.scaleByDpi(PartTypeListActivity.this, 50)
            );
            textView.setLayoutParams(pLayoutParams);

            textView.setGravity(Gravity.CENTER_VERTICAL);

            textView.setTextAppearance(getApplicationContext(), R.style.menuItemTitleStyle);

            // setPadding takes pixels, so this left inset is 10 px regardless of density.
            textView.setPadding(10, 0, 0, 0);

            return textView;
        }

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_type_list);

		// The one spinner for the whole activity. It is created here but only placed in the
		// add-detail and edit-detail popups.
		spinner = UiHelper.createSpinner(this, 0, 0);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				view.setPadding(0, 0, 0, 0);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner.setAdapter(spinnerAdapter);

		//生成标题布局
		LinearLayout main = (LinearLayout)findViewById(R.id.partTypeMain);
		// The header is inflated without a parent and then added to the root with a height of 50
		// dp scaled.
		LinearLayout header = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.frame_view_header, null);
		RelativeLayout.LayoutParams headerLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(this, 50));
		main.addView(header, headerLayoutParam);
		
		ImageView back = (ImageView)header.findViewById(R.id.headerBack);
		TextView headerTitle = (TextView)header.findViewById(R.id.headerTitleText);
		headerTitle.setText("零配件类别");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		ImageView headerRightButton = (ImageView)header.findViewById(R.id.headerRightButton);
		// The right header button gets no listener on this screen, and its image is cleared.
		headerRightButton.setImageDrawable(null);
		
		ImageView addTypeButton = (ImageView)findViewById(R.id.addTypeButton);
		ImageView addDetailButton = (ImageView)findViewById(R.id.addDetailButton);

		//新增类别按钮触发
		addTypeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the add-type form, with a name field above a search code field.
				LinearLayout parentLayout = UiHelper.createVerticalLayout(getApplicationContext(), ViewGroup.LayoutParams.WRAP_CONTENT);

				final EditText nameEdit = UiHelper.createEditText(PartTypeListActivity.this, getApplicationContext(), 0, 0);
				nameEdit.setHint("类别名称");

				final EditText noEdit = UiHelper.createEditText(PartTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 5), 0);
				noEdit.setHint("搜索简码");

				// Runs on both focus gain and focus loss. It overwrites the code field with the
				// name's pinyin cut to 3 by StringTruncUtils.truncate. If the conversion throws,
				// the last abbreviation computed, initially empty, is written again.
				nameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
					String abbreviation = "";
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						try {
							abbreviation = StringTruncUtils.truncate(PinyinUtils.toPinyin(nameEdit.getText().toString(), false),3);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
						}
						noEdit.setText(abbreviation);
					}
				});

				parentLayout.addView(nameEdit);
				parentLayout.addView(noEdit);
				// The popup stays open while okMethod runs. A failed check returns early with only
				// a toast, so the user can correct the field and press OK again.
				popupWindow = UiHelper.showConfirmPopup(PartTypeListActivity.this, getApplicationContext(), parentLayout,
						200, "新增零配件类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
							@Override
							public void okMethod() {
								String name = nameEdit.getText().toString();
								String no = noEdit.getText().toString();
								// Checks run in order, name first and then code, and only the
								// first failing one is reported.
								if(CheckUtils.isEmpty(name)){
									Toast.makeText(PartTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
									return;
								}
								if(CheckUtils.isEmpty(no)){
									Toast.makeText(PartTypeListActivity.this, "请填写搜索简码", Toast.LENGTH_SHORT).show();
									return;
								}
								// LinkedHashMap posts the parameters in insertion order: name,
								// then no.
								Map<String,String> map = new LinkedHashMap<String,String>();
								map.put("name", name);
								map.put("no", no);
								AnsynHttpRequest.requestByPost(PartTypeListActivity.this, "androidBasic_ajaxSavePartType", new ObserverCallBack() {
									@Override
									public void back(String result) {
										// The reply goes to handler tagged saveObj, and the popup
										// is closed there only on success.
										HandlerUtils.sendMessage(handler, "saveObj", result);
									}
								}, map);
							}
							@Override
							public void cancelMethod() {
								popupWindow.dismiss();
							}
						});
			}
		});

		//添加明细点击出发
		addDetailButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout parentLayout = UiHelper.createVerticalLayout(getApplicationContext(), ViewGroup.LayoutParams.WRAP_CONTENT);

				// Same form as the add-type popup, but both fields get a 5 dp top offset, because
				// the spinner sits above them.
				final EditText nameEdit = UiHelper.createEditText(PartTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 5), 0);
				nameEdit.setHint("类别名称");

				final EditText noEdit = UiHelper.createEditText(PartTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 5), 0);
				noEdit.setHint("搜索简码");

				nameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
					String abbreviation = "";
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						try {
							abbreviation = StringTruncUtils.truncate(PinyinUtils.toPinyin(nameEdit.getText().toString(), false),3);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
						}
						noEdit.setText(abbreviation);
					}
				});

				//把共用的spinner放进弹窗，给选类别用
				if(spinner.getParent()!=null)((ViewGroup)spinner.getParent()).removeView(spinner);
				// Preselects the clicked type so a new part defaults to the type whose parts are
				// on show.
				CommonUtils.selectSpinnerItem(spinner, curSelect);
				parentLayout.addView(spinner);

				parentLayout.addView(nameEdit);
				parentLayout.addView(noEdit);
				popupWindow = UiHelper.showConfirmPopup(PartTypeListActivity.this, getApplicationContext(), parentLayout,
						200, "新增零配件类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
							@Override
							public void okMethod() {
								// typeId is the tag of the selected spinner TextView. With no
								// types loaded there is no selected view, and the empty string is
								// caught by the check below.
								String typeId = spinner.getSelectedView() == null ? "" : spinner.getSelectedView().getTag().toString();
								String name = nameEdit.getText().toString();
								String no = noEdit.getText().toString();
								if(CheckUtils.isEmpty(typeId)){
									Toast.makeText(PartTypeListActivity.this, "请选择类别", Toast.LENGTH_SHORT).show();
									return;
								}
								if(CheckUtils.isEmpty(name)){
									Toast.makeText(PartTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
									return;
								}
								if(CheckUtils.isEmpty(no)){
									Toast.makeText(PartTypeListActivity.this, "请填写搜索简码", Toast.LENGTH_SHORT).show();
									return;
								}
								Map<String,String> map = new LinkedHashMap<String,String>();
								map.put("typeId", typeId);
								map.put("name", name);
								map.put("no", no);
								// The reply is routed as saveObjDetail, which on success reloads
								// only the detail list.
								AnsynHttpRequest.requestByPost(PartTypeListActivity.this, "androidBasic_ajaxSavePartTypeDetail", new ObserverCallBack() {
									@Override
									public void back(String result) {
										HandlerUtils.sendMessage(handler, "saveObjDetail", result);
									}
								}, map);
							}
							@Override
							public void cancelMethod() {
								popupWindow.dismiss();
							}
						});
			}
		});
		
		partTypeList = (ListView)findViewById(R.id.partTypeList);
		partTypeListDetail = (ListView)findViewById(R.id.partTypeListDetail);
		
		// Each list gets half the screen width, and the screen height less 100 dp scaled. On a
		// 1080×1920 screen where scaleByDpi turns 100 into 300, both lists are 540 by 1620 px.
		Point size = CommonUtils.getScreenSizeWithFallback(this);
		int listHeight = size.y - CommonUtils.scaleByDpi(this, 100);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(size.x/2, listHeight); 
		LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(size.x/2, listHeight); 

		partTypeList.setLayoutParams(layoutParam);
		partTypeListDetail.setLayoutParams(layoutParam2);

		// Adapter for the type list. With no rows, getCount reports 1 so that one placeholder row
		// appears. getView builds every row anew and does not reuse convertView.
		partTypeAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				if (partTypeListMap.size() == 0) return 1;
				return partTypeListMap.size();
			}

			@Override
			public long getItemId(int pos) {
				return pos;
			}

			@Override
			public Object getItem(int pos) {
				return pos;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				// The placeholder is 60 dp scaled high, split into a text view of that height
				// minus 1 px and a 1 px gray line. For example, 180 px becomes 179 + 1.
				if(partTypeListMap.size() == 0 || position >= partTypeListMap.size()){
					//生成空数据view
					LinearLayout warp = new LinearLayout(PartTypeListActivity.this);
					AbsListView.LayoutParams pLayoutParams = new AbsListView.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(PartTypeListActivity.this, 60)
					);
					warp.setLayoutParams(pLayoutParams);
					warp.setOrientation(LinearLayout.VERTICAL);

					TextView textView = new TextView(PartTypeListActivity.this);
					LinearLayout.LayoutParams textViewLayout =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(PartTypeListActivity.this, 60)-1);
					textViewLayout.gravity = Gravity.CENTER;
					textView.setLayoutParams(textViewLayout);

					textView.setGravity(Gravity.CENTER);
					textView.setText("没有查到数据");

					ImageView line = new ImageView(PartTypeListActivity.this);
					LinearLayout.LayoutParams lineLayout =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					line.setBackgroundResource(R.color.lightgray);
					line.setLayoutParams(lineLayout);

					warp.addView(textView);
					warp.addView(line);
					return warp;
				}

				final Map<String,Object> map = partTypeListMap.get(position);

				LinearLayout warp = new LinearLayout(PartTypeListActivity.this);
				AbsListView.LayoutParams pLayoutParams = new AbsListView.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(PartTypeListActivity.this, 60)
				);
				warp.setLayoutParams(pLayoutParams);
				warp.setOrientation(LinearLayout.HORIZONTAL);
				warp.setGravity(Gravity.CENTER_VERTICAL);
				
				warp.setTag(map);

				warp.setBackgroundResource(R.drawable.menu_btn_bg_selector);
				
				//添加一个编号字段，但是这个编号是预设的程序控制，不是真正意义上的ID
				TextView number = new TextView(PartTypeListActivity.this);
				LinearLayout.LayoutParams numberParam = new LinearLayout.LayoutParams(
						CommonUtils.scaleByDpi(PartTypeListActivity.this, 30),LinearLayout.LayoutParams.WRAP_CONTENT
				);
				number.setLayoutParams(numberParam);
				
				number.setGravity(Gravity.CENTER);
				// Shows the 1-based position, so the first row displays 1.
				number.setText((position+1)+"");
				
				TextView textView = new TextView(PartTypeListActivity.this);
				LinearLayout.LayoutParams textViewLayout =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(textViewLayout);

				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setText(map.get("name").toString());

				textView.setPadding(0, 0, CommonUtils.dpToPx(getApplicationContext(),10), 0);

				warp.addView(number);
				warp.addView(textView);


				//如果当前选中了状态,颜色变一下
				if(map.get("id").toString().equals(curSelect)){
					warp.setBackgroundColor(getResources().getColor(R.color.lightBlue));
				}

				warp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// curSelect is set before the reload, so the detail query asks for this
						// type.
						curSelect = map.get("id").toString();
						ajaxQueryPartTypeDetail();
						// Only the child views currently attached to the list are reset to the
						// selector background. The clicked row then turns light blue.
						int childCount = partTypeList.getChildCount();
						int i = 0;
						while(i < childCount) {
							View view = partTypeList.getChildAt(i);
							view.setBackgroundColor(getResources().getColor(R.color.transparent));
							view.setBackgroundResource(R.drawable.menu_btn_bg_selector);
							i++;
						}
						v.setBackgroundColor(getResources().getColor(R.color.lightBlue));
					}
				});
				
				//直接在第一级加长按菜单
				warp.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						// Builds a two-button menu popup. Edit and Delete both dismiss it first
						// through popupWindow, which still refers to the menu when they run.
						Button edit = new Button(getApplicationContext());
						edit.setText("编辑");
						edit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Closes the menu before popupWindow is reassigned to the edit
								// form.
								popupWindow.dismiss();

								LinearLayout parentLayout = UiHelper.createVerticalLayout(getApplicationContext(), ViewGroup.LayoutParams.WRAP_CONTENT);

								final EditText nameEdit = UiHelper.createEditText(PartTypeListActivity.this, getApplicationContext(), 0, 0);
								nameEdit.setText(map.get("name").toString());
								// The id is carried on the name field's tag and read back as the
								// id parameter when the form is saved.
								nameEdit.setTag(map.get("id").toString());

								final EditText noEdit = UiHelper.createEditText(PartTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 10), 0);
								noEdit.setText(map.get("no").toString());

								// Focus also arrives when the name field is first tapped, so the
								// stored code is replaced by the abbreviation even if the name is
								// left as it is.
								nameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
									String abbreviation = "";
									@Override
									public void onFocusChange(View v, boolean hasFocus) {
										try {
											abbreviation = StringTruncUtils.truncate(PinyinUtils.toPinyin(nameEdit.getText().toString(), false),3);
										} catch (BadHanyuPinyinOutputFormatCombination e) {
										}
										noEdit.setText(abbreviation);
									}
								});

								parentLayout.addView(nameEdit);
								parentLayout.addView(noEdit);
								popupWindow = UiHelper.showConfirmPopup(PartTypeListActivity.this, getApplicationContext(), parentLayout,
										200, "修改零配件类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
											@Override
											public void okMethod() {
												String name = nameEdit.getText().toString();
												String no = noEdit.getText().toString();
												if(CheckUtils.isEmpty(name)){
													Toast.makeText(PartTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
													return;
												}
												if(CheckUtils.isEmpty(no)){
													Toast.makeText(PartTypeListActivity.this, "请填写搜索简码", Toast.LENGTH_SHORT).show();
													return;
												}
												Map<String,String> myParamMap = new LinkedHashMap<String,String>();
												myParamMap.put("id", nameEdit.getTag().toString());
												myParamMap.put("name", name);
												myParamMap.put("no", no);
												// The reply is routed as modifyObj, which handler
												// treats exactly like saveObj.
												AnsynHttpRequest.requestByPost(PartTypeListActivity.this, "androidBasic_ajaxModifyPartType", new ObserverCallBack() {
													@Override
													public void back(String result) {
														HandlerUtils.sendMessage(handler, "modifyObj", result);
													}
												}, myParamMap);
											}
											@Override
											public void cancelMethod() {
												popupWindow.dismiss();
											}
										});
							}
						});
						
						Button delete = new Button(getApplicationContext());
						delete.setText("删除");
						delete.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();

								// On confirm the dialog is closed first. The handler then shows
								// the success tip or, on failure, a toast.
								DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除这条信息么", "取消", "确定", false, new DialogMethod() {
									@Override
									public void okMethod() {
										DialogActivity.instances.finish();
										Map<String,String> myParamMap = new LinkedHashMap<String,String>();
										// The id comes from the row map captured when this row was
										// built.
										myParamMap.put("id", map.get("id").toString());
										AnsynHttpRequest.requestByPost(PartTypeListActivity.this, "androidBasic_ajaxDeletePartType", new ObserverCallBack() {
											@Override
											public void back(String result) {
												HandlerUtils.sendMessage(handler, "deleteObj", result);
											}
										}, myParamMap);
									}
									@Override
									public void cancelMethod() {
										DialogActivity.instances.finish();
									}
								});

							}
						});
						
						// Shows the menu holding the two buttons. Returning false leaves the long
						// press unconsumed.
						popupWindow = UiHelper.showButtonListPopup(20, PartTypeListActivity.this, getApplicationContext(), edit, delete);
						return false;
					}
				});
				return warp;
			}
		};
		
		// Same layout and placeholder as the type adapter, but over partTypeDetailListMap. Rows
		// have no click selection or highlight, only the long-press menu.
		partTypeDetailAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				if (partTypeDetailListMap.size() == 0) return 1;
				return partTypeDetailListMap.size();
			}

			@Override
			public long getItemId(int pos) {
				return pos;
			}

			@Override
			public Object getItem(int pos) {
				return pos;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if(partTypeDetailListMap.size() == 0 || position >= partTypeDetailListMap.size()){
					//生成空数据view
					LinearLayout warp = new LinearLayout(PartTypeListActivity.this);
					AbsListView.LayoutParams pLayoutParams = new AbsListView.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(PartTypeListActivity.this, 60)
					);
					warp.setLayoutParams(pLayoutParams);
					warp.setOrientation(LinearLayout.VERTICAL);

					TextView textView = new TextView(PartTypeListActivity.this);
					LinearLayout.LayoutParams textViewLayout =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(PartTypeListActivity.this, 60)-1);
					textViewLayout.gravity = Gravity.CENTER;
					textView.setLayoutParams(textViewLayout);

					textView.setGravity(Gravity.CENTER);
					textView.setText("没有查到数据");

					ImageView line = new ImageView(PartTypeListActivity.this);
					LinearLayout.LayoutParams lineLayout =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					line.setBackgroundResource(R.color.lightgray);
					line.setLayoutParams(lineLayout);

					warp.addView(textView);
					warp.addView(line);
					return warp;
				}
				
				final Map<String,Object> map = partTypeDetailListMap.get(position);
				
				LinearLayout warp = new LinearLayout(PartTypeListActivity.this);
				AbsListView.LayoutParams pLayoutParams = new AbsListView.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(PartTypeListActivity.this, 60)
				);
				warp.setLayoutParams(pLayoutParams);
				warp.setOrientation(LinearLayout.HORIZONTAL);
				warp.setGravity(Gravity.CENTER_VERTICAL);
				
				warp.setTag(map);

				warp.setBackgroundResource(R.drawable.menu_btn_bg_selector);
				
				//添加一个编号字段，但是这个编号是预设的程序控制，不是真正意义上的ID
				TextView number = new TextView(PartTypeListActivity.this);
				LinearLayout.LayoutParams numberParam = new LinearLayout.LayoutParams(
						CommonUtils.scaleByDpi(PartTypeListActivity.this, 30),LinearLayout.LayoutParams.WRAP_CONTENT
				);
				number.setLayoutParams(numberParam);
				
				number.setGravity(Gravity.CENTER);
				number.setText((position+1)+"");
				
				TextView textView = new TextView(PartTypeListActivity.this);
				LinearLayout.LayoutParams textViewLayout =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(textViewLayout);

				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setText(map.get("name").toString());

				textView.setPadding(0, 0, CommonUtils.dpToPx(getApplicationContext(),10), 0);

				warp.addView(number);
				warp.addView(textView);
				//直接在第一级加长按菜单
				warp.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						Button edit = new Button(getApplicationContext());
						edit.setText("编辑");
						edit.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();

								LinearLayout parentLayout = UiHelper.createVerticalLayout(getApplicationContext(), ViewGroup.LayoutParams.WRAP_CONTENT);

								// The code field is prefilled from the row, but the focus listener
								// below overwrites it as soon as the name gains or loses focus.
								final EditText nameEdit = UiHelper.createEditText(PartTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 5), 0);
								nameEdit.setText(map.get("name").toString());
								nameEdit.setTag(map.get("id").toString());

								final EditText noEdit = UiHelper.createEditText(PartTypeListActivity.this, getApplicationContext(), CommonUtils.dpToPx(getApplicationContext(), 5), 0);
								noEdit.setText(map.get("no").toString());

								nameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
									String abbreviation = "";
									@Override
									public void onFocusChange(View v, boolean hasFocus) {
										try {
											abbreviation = StringTruncUtils.truncate(PinyinUtils.toPinyin(nameEdit.getText().toString(), false),3);
										} catch (BadHanyuPinyinOutputFormatCombination e) {
										}
										noEdit.setText(abbreviation);
									}
								});

								//把共用的spinner放进弹窗，给选类别用
								if(spinner.getParent()!=null)((ViewGroup)spinner.getParent()).removeView(spinner);
								CommonUtils.selectSpinnerItem(spinner, map.get("typeId").toString());
								parentLayout.addView(spinner);

								parentLayout.addView(nameEdit);
								parentLayout.addView(noEdit);
								popupWindow = UiHelper.showConfirmPopup(PartTypeListActivity.this, getApplicationContext(), parentLayout,
										200, "修改零配件类别", DialogTypeEnumType.CANCEL_AND_OK, false, new DialogMethod() {
											@Override
											public void okMethod() {
												// typeId is read from the spinner tag, so a changed
												// choice posts the part under the newly chosen type.
												String typeId = spinner.getSelectedView().getTag().toString();
												String name = nameEdit.getText().toString();
												String no = noEdit.getText().toString();
												if(CheckUtils.isEmpty(typeId)){
													Toast.makeText(PartTypeListActivity.this, "请选择类别", Toast.LENGTH_SHORT).show();
													return;
												}
												if(CheckUtils.isEmpty(name)){
													Toast.makeText(PartTypeListActivity.this, "请填写名称", Toast.LENGTH_SHORT).show();
													return;
												}
												if(CheckUtils.isEmpty(no)){
													Toast.makeText(PartTypeListActivity.this, "请填写搜索简码", Toast.LENGTH_SHORT).show();
													return;
												}
												Map<String,String> myParamMap = new LinkedHashMap<String,String>();
												// The part id comes from the captured row map, not
												// from the name field's tag.
												myParamMap.put("id", map.get("id").toString());
												myParamMap.put("typeId", typeId);
												myParamMap.put("name", name);
												myParamMap.put("no", no);
												AnsynHttpRequest.requestByPost(PartTypeListActivity.this, "androidBasic_ajaxModifyPartTypeDetail", new ObserverCallBack() {
													@Override
													public void back(String result) {
														HandlerUtils.sendMessage(handler, "modifyObjDetail", result);
													}
												}, myParamMap);
											}
											@Override
											public void cancelMethod() {
												popupWindow.dismiss();
											}
										});

							}
						});
						
						Button delete = new Button(getApplicationContext());
						delete.setText("删除");
						delete.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();

								DialogLauncher.showDialog(getApplicationContext(), DialogTypeEnumType.CANCEL_AND_OK, "提示", "确定要删除这条信息么", "取消", "确定", false, new DialogMethod() {
									@Override
									public void okMethod() {
										DialogActivity.instances.finish();
										Map<String,String> myParamMap = new LinkedHashMap<String,String>();
										myParamMap.put("id", map.get("id").toString());
										AnsynHttpRequest.requestByPost(PartTypeListActivity.this, "androidBasic_ajaxDeletePartType", new ObserverCallBack() {
											@Override
											public void back(String result) {
												// The reply is tagged deleteObjDetail, so on success
												// only the detail list is reloaded.
												HandlerUtils.sendMessage(handler, "deleteObjDetail", result);
											}
										}, myParamMap);
									}
									@Override
									public void cancelMethod() {
										DialogActivity.instances.finish();
									}
								});

							}
						});
						
						popupWindow = UiHelper.showButtonListPopup(20, PartTypeListActivity.this, getApplicationContext(), edit, delete);
						return false;
					}
				});
				return warp;
			}
		};
		// The adapters are attached only after both exist. ajaxQueryPartType is started last
		// because its callbacks notify partTypeAdapter and spinnerAdapter, which must be non-null
		// by then.
		partTypeList.setAdapter(partTypeAdapter);
		partTypeListDetail.setAdapter(partTypeDetailAdapter);
		ajaxQueryPartType();
	}
}
