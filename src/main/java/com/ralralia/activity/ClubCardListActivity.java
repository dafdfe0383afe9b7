/*
 * Shows a paged, searchable list of club cards fetched from the server, with a header menu for
 * opening or recharging cards and a footer for paging. ajaxQueryClubCard posts the page number and
 * search text, and its callback replaces clubCardListMap and sends the paging numbers to handler.
 * The handler fills the footer text and stores "curPage~totalPage" as the footer's tag. The prev
 * and next buttons and onActivityResult read that tag back to choose the page, so none of them act
 * until a first reply has arrived. The open and recharge menu items and the row menu's adjust and
 * edit buttons start activities with request code 0 or 1, and a returned opResult of "1" reloads
 * page 1 or the current page.
 */
package com.ralralia.activity;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Keeps only the page on show; paging state lives in navShowCurPage's tag rather than in a field.
 */
public class ClubCardListActivity extends BaseActivity {

	TextView navShowPrev;
	TextView navShowNext;
	TextView navShowCurPage;
	TextView navShowTotalRecord;
	ListView clubCardList;
	EditText searchEdit;
	BaseAdapter clubCardAdapter;
	LinearLayout footNavCon;
	/**
	 * Holds whichever popup was shown last, either the header menu or a row's button menu. Every
	 * menu button dismisses through this field, so it points at that button's own popup as long as
	 * only one popup is open at a time.
	 */
	private PopupWindow popupWindow;
	private String searchStr="";
	/**
	 * Counts queries sent. Each call takes the next number, and its callback drops the reply
	 * unless that number is still the latest. Typing "ab" quickly sends queries 1 and 2; if the
	 * reply to 1 arrives after 2 was sent, it is ignored. The field is volatile so the callback
	 * reads the latest increment on whatever thread it runs.
	 */
	private volatile int querySeq = 0;
	/**
	 * One map per card, holding the eight keys copied in the callback. It stays empty until the
	 * first reply, and while empty the adapter shows a single placeholder row.
	 */
	List<Map<String, Object>> clubCardListMap = new ArrayList<Map<String, Object>>();

	/**
	 * Posts curPage and the current searchStr to the club-card query. The parsed rows replace
	 * clubCardListMap on the UI thread, and the paging numbers are handed to handler as strings.
	 */
	public void ajaxQueryClubCard(int pageNumber){
		// Shown before every request and hidden in the callback's finally block or by handler.
		PermissionChecker.showPopupDelayed(this);
		final int seq = ++querySeq;
		Map<String, String> params = new HashMap<String, String>();
		// Sent as strings. The footer later shows the curPage from the server's reply, not this
		// argument.
		params.put("curPage", pageNumber+"");
		params.put("searchStr", searchStr+"");
		AnsynHttpRequest.requestByPost(this, "androidCommon_ajaxGetClubCards", new ObserverCallBack(){
			@Override
			public void back(String value) {
				// A stale reply returns before the try, so it does not hide the loading popup; the
				// reply to the newest query does that.
				if (seq != querySeq) {
					return;
				}
				try {
				// A parse or lookup failure here skips the rest of the block, but the finally
				// block still runs.
				JSONObject rs = JSONObject.fromObject(value);
				if (rs != null) {
					JSONObject page = rs.getJSONObject("value");
					// Each response replaces the whole list, so only one page is held at a time. The
					// page is built apart and swapped in on the UI thread with the adapter's
					// notification, so the list never lays out rows it was not told of.
					final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					JSONArray cardList = page.getJSONArray("array");
					for (int i = 0; i < cardList.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("id", cardList.getJSONObject(i).get("id"));
						map.put("cardNo", cardList.getJSONObject(i).get("cardNo"));
						map.put("cardType", cardList.getJSONObject(i).get("cardType"));
						map.put("plateNo", cardList.getJSONObject(i).get("plateNo"));
						map.put("telephone", cardList.getJSONObject(i).get("telephone"));
						map.put("customerName", cardList.getJSONObject(i).get("customerName"));
						map.put("principalMoney", cardList.getJSONObject(i).get("principalMoney"));
						map.put("times", cardList.getJSONObject(i).get("times"));
						rows.add(map);
					}
					UiHelper.swapRows(clubCardListMap, rows, clubCardAdapter);
					Message res = new Message();
					res.obj = "ajaxQueryClubCard";
					Bundle data = new Bundle();
					// Paging values stay strings from end to end. The handler joins them into both
					// the footer text and the tag.
					data.putString("totalRecord", page.getString("totalRecord"));
					data.putString("curPage", page.getString("curPage"));
					data.putString("totalPage", page.getString("totalPage"));
					res.setData(data);
					handler.sendMessage(res);
				}
				} finally {
					// Runs whether parsing succeeded, rs was null or a JSON lookup threw, so the
					// loading popup is hidden after any current reply. Posting moves the call onto
					// the handler's thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							PermissionChecker.hidePopup(ClubCardListActivity.this);
						}
					});
				}
			}
		}, params);	
	}

	/**
	 * Created with the activity on the main thread, so its messages and posted runnables run
	 * there. Only messages whose obj is the string "ajaxQueryClubCard" are acted on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("ajaxQueryClubCard")) {
				Bundle data = msg.getData();
				navShowCurPage.setText("当前第"+data.getString("curPage")+"/"+data.getString("totalPage")+"页");
				// The tag's format is "curPage~totalPage", e.g. "3~7". The prev and next handlers
				// and onActivityResult split it on "~" to get both numbers.
				navShowCurPage.setTag(data.getString("curPage")+"~"+data.getString("totalPage"));
				navShowTotalRecord.setText("共"+data.getString("totalRecord")+"条");
				clubCardAdapter.notifyDataSetChanged();
				PermissionChecker.hidePopup(ClubCardListActivity.this);
			}
		};
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from CardOpenActivity. When it reports opResult "1", the list is
		// reloaded from page 1.
		if (requestCode == 0 && resultCode == 0 && data != null) {
			String opResult = data.getExtras().getString("opResult");
			if(opResult!=null&&opResult.equals("1")){
				ajaxQueryClubCard(1);
			}
		}
		// Request code 1 comes from recharge, balance adjustment and edit. The page on show is
		// requested again: with the tag "3~7", that is ajaxQueryClubCard(3).
		if (requestCode == 1 && resultCode == 0 && data != null) {
			String opResult = data.getExtras().getString("opResult");
			if(opResult!=null&&opResult.equals("1")){
				// The tag is unset until the first reply arrives, and without this check toString
				// would be called on null.
				if (navShowCurPage.getTag() == null) {
					return;
				}
				ajaxQueryClubCard(Integer.valueOf(navShowCurPage.getTag().toString().trim().split("~")[0].trim()));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_card_list);
		//顶部布局
		LinearLayout headerCon = (LinearLayout)this.findViewById(R.id.header);
		final LinearLayout header = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.header, null);
		// The header gets a fixed height of scaleByDpi(50). Together with the footer's 50, this
		// accounts for the 100 subtracted from the list height below.
		headerCon.addView(header,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
		ImageView backEle = (ImageView)header.findViewById(R.id.backEle);
		backEle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClubCardListActivity.this.finish();
			}
		});
		final ImageView moreEle = (ImageView)header.findViewById(R.id.moreEle);
		moreEle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn1 = new Button(getApplicationContext());
				btn1.setText("会员开卡");
				Button btn2 = new Button(getApplicationContext());
				btn2.setText("会员续费");
				popupWindow = UiHelper.showAnchoredButtonMenu(moreEle, 50, ClubCardListActivity.this, ClubCardListActivity.this.getApplicationContext(), btn1, btn2);
				btn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The check comes before dismiss, so a user without the permission sees
						// the toast while the menu stays open.
						if(!PermissionChecker.checkLoginPermission(ClubCardListActivity.this,"ClubCardOpenMenu")){
							Toast.makeText(ClubCardListActivity.this , "你没有该操作权限" , Toast.LENGTH_LONG).show();
							return;
						}
						popupWindow.dismiss();
						Intent intent = new Intent(ClubCardListActivity.this, CardOpenActivity.class);
						// Request code 0 makes onActivityResult reload page 1.
						startActivityForResult(intent, 0);
					}
				});
				btn2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!PermissionChecker.checkLoginPermission(ClubCardListActivity.this,"ClubCardRechargeMenu")){
							Toast.makeText(ClubCardListActivity.this , "你没有该操作权限" , Toast.LENGTH_LONG).show();
							return;
						}
						popupWindow.dismiss();
						Intent intent = new Intent(ClubCardListActivity.this, CardRechargeActivity.class);
						// Request code 1 makes onActivityResult reload the current page.
						startActivityForResult(intent, 1);
					}
				});
			}
		});
		//底部导航 分页按钮
		footNavCon = (LinearLayout)this.findViewById(R.id.footNav);
		LinearLayout footNav = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.page_nav, null);
		footNavCon.addView(footNav, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(this, 50)));
		clubCardList = (ListView)this.findViewById(R.id.cardList);
		navShowPrev = (TextView)footNav.findViewById(R.id.showPrev);
		navShowNext = (TextView)footNav.findViewById(R.id.showNext);
		navShowCurPage = (TextView)footNav.findViewById(R.id.showCurPage);
		navShowTotalRecord = (TextView)footNav.findViewById(R.id.showTotalPage);	
		//动态计算listview的高度
		Point point = CommonUtils.getScreenSizeWithFallback (this);
		// The list gets the screen height minus the header and footer bars. For example, with
		// point.y of 1920 and scaleByDpi(this, 100) returning 300, the list is 1620 tall and is
		// placed below the header.
		int listViewH = point.y - CommonUtils.scaleByDpi(this, 100);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,listViewH);
		param.addRule(RelativeLayout.BELOW,R.id.header);
		clubCardList.setLayoutParams(param);
		//搜索框
		searchEdit = (EditText)header.findViewById(R.id.search);
		searchStr="";
		// Every text change resets to page 1 with the new search text. Bursts of keystrokes are
		// reconciled by querySeq, so only the last query's reply is shown.
		searchEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				searchStr=searchEdit.getText().toString();
				ajaxQueryClubCard(1);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
			}					
		});
		clubCardAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				// Reports one row when empty, so getView draws the "no data" placeholder instead
				// of an empty list.
				if(clubCardListMap.size()==0){
					return 1;
				}
				return clubCardListMap.size();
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
				//没有查到会员信息
				if(clubCardListMap.size()==0||position>=clubCardListMap.size()){
					// Builds the placeholder: a cell scaleByDpi(60) tall whose text takes 60 minus
					// 1 pixel, with a 1-pixel divider filling the rest.
					LinearLayout linearLayout = new LinearLayout(ClubCardListActivity.this);
			        linearLayout.setLayoutParams(new AbsListView.LayoutParams(
			        		LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ClubCardListActivity.this, 60)));
			        linearLayout.setOrientation(LinearLayout.VERTICAL);
			        TextView centerText = new TextView(ClubCardListActivity.this);
			        LinearLayout.LayoutParams linerParams = new LinearLayout.LayoutParams(
			        		LinearLayout.LayoutParams.MATCH_PARENT,CommonUtils.scaleByDpi(ClubCardListActivity.this, 60) -1);
			        linerParams.gravity = Gravity.CENTER;
			        centerText.setLayoutParams(linerParams);
			        centerText.setGravity(Gravity.CENTER);
			        centerText.setText("没有查到数据");
			        ImageView bottomLine = new ImageView(ClubCardListActivity.this);
			        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
			        bottomLine.setBackgroundResource(R.color.list_line);
			        bottomLine.setLayoutParams(lineParams);
			        linearLayout.addView(centerText);
			        linearLayout.addView(bottomLine);
			        return linearLayout;
				}
				Map<String,Object> rowTmp = clubCardListMap.get(position);
				LinearLayout clubCard = UiHelper.createListLayout(getApplicationContext(), 
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ClubCardListActivity.this, 90), LinearLayout.VERTICAL);
				// The untagged slot holds the whole row map, and R.id.cardId holds just the id.
				// The click handlers below read the id from the latter.
				clubCard.setTag(rowTmp);
				clubCard.setTag(R.id.cardId,rowTmp.get("id"));
				clubCard.setBackgroundResource(R.drawable.list_bg);
				LinearLayout cardInfoCon = UiHelper.createLinearLayout(getApplicationContext(), 
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ClubCardListActivity.this, 90) - 1, LinearLayout.VERTICAL);
				cardInfoCon.setPadding(CommonUtils.scaleByDpi(ClubCardListActivity.this, 5), 0, 
						CommonUtils.scaleByDpi(ClubCardListActivity.this, 5), 0);
				ImageView typeIcon = new ImageView(ClubCardListActivity.this);
				TableRow.LayoutParams img_param = new TableRow.LayoutParams(CommonUtils.scaleByDpi(ClubCardListActivity.this,50),CommonUtils.scaleByDpi(ClubCardListActivity.this,30));
				img_param.gravity = Gravity.CENTER;
				typeIcon.setLayoutParams(img_param);
				typeIcon.setImageResource(R.drawable.club_card);				
				
				LinearLayout firstLine = UiHelper.createLinearLayout(getApplicationContext(),
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ClubCardListActivity.this, 30), LinearLayout.HORIZONTAL);
				firstLine.setGravity(Gravity.CENTER);
				TextView cardNo = UiHelper.createTextView(ClubCardListActivity.this, 0, 0);
				cardNo.setText(rowTmp.get("cardNo").toString());
				LinearLayout.LayoutParams cardNo_param = (LinearLayout.LayoutParams) cardNo.getLayoutParams();
				// Weight 1 lets the card number take the width left over by cardType on the same
				// line. The same pattern is used for customerName and principalMoney.
				cardNo_param.weight = 1;
				TextView cardType = UiHelper.createMultiLineTextView(ClubCardListActivity.this, 0, 0);
				cardType.setText(rowTmp.get("cardType").toString());

				LinearLayout secondLine = UiHelper.createLinearLayout(getApplicationContext(),
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ClubCardListActivity.this, 30), LinearLayout.HORIZONTAL);
				secondLine.setGravity(Gravity.CENTER);
				TextView customerName = UiHelper.createTextView(ClubCardListActivity.this, 0, 0);
				customerName.setText(rowTmp.get("customerName").toString());
				LinearLayout.LayoutParams customerName_param = (LinearLayout.LayoutParams) customerName.getLayoutParams();
				customerName_param.weight = 1;
				TextView plateNo = UiHelper.createMultiLineTextView(ClubCardListActivity.this, 0, 0);
				plateNo.setText(rowTmp.get("plateNo").toString());

				LinearLayout thirdLine = UiHelper.createLinearLayout(getApplicationContext(),
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(ClubCardListActivity.this, 30) -1 , LinearLayout.HORIZONTAL);
				thirdLine.setGravity(Gravity.CENTER);
				TextView principalMoney = UiHelper.createTextView(ClubCardListActivity.this, 0, 0);
				principalMoney.setText("金额："+rowTmp.get("principalMoney").toString());
				LinearLayout.LayoutParams principalMoney_param = (LinearLayout.LayoutParams) principalMoney.getLayoutParams();
		        principalMoney_param.weight = 1;
				ImageView rightArrow = new ImageView(getApplicationContext());
		        LinearLayout.LayoutParams arrow_param = new LinearLayout.LayoutParams(CommonUtils.scaleByDpi(ClubCardListActivity.this, 13),CommonUtils.scaleByDpi(ClubCardListActivity.this, 13));
		        arrow_param.rightMargin = CommonUtils.scaleByDpi(ClubCardListActivity.this, 5);
		        rightArrow.setImageResource(R.drawable.right_arrow);
		        rightArrow.setLayoutParams(arrow_param);		        		
				TextView lastMoney = UiHelper.createMultiLineTextView(ClubCardListActivity.this, 0, 0);
				lastMoney.setText("次数："+rowTmp.get("times").toString());
				firstLine.addView(cardNo);
				firstLine.addView(cardType);
				secondLine.addView(customerName);
				secondLine.addView(plateNo);
				thirdLine.addView(principalMoney);
				thirdLine.addView(lastMoney);
				cardInfoCon.addView(firstLine);
				cardInfoCon.addView(secondLine);
				cardInfoCon.addView(thirdLine);				
				ImageView line = new ImageView(ClubCardListActivity.this);
				LinearLayout.LayoutParams line_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
				line.setBackgroundResource(R.color.list_line);
				line.setLayoutParams(line_param);
				clubCard.addView(cardInfoCon);
				clubCard.addView(line);
				//查看 余额调整 编辑按钮
				clubCard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Map<String,Object> itemSelect = (Map<String,Object>)v.getTag();
						Button btn_detail = new Button(getApplicationContext());
						
						btn_detail.setText("查看");						
						btn_detail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								popupWindow.dismiss();
								// Reads the id from v, the clicked row captured by this closure,
								// not from the button's own view.
								showDetail(v.getTag(R.id.cardId).toString());
							}
						});
						Button btn_ajust = null;
						// Without ClubCardBtnAdjust, btn_ajust stays null and is passed as null to
						// showButtonListPopup; the edit button follows the same rule with
						// ClubCardBtnModify.
						if(PermissionChecker.hasPermission(ClubCardListActivity.this, "ClubCardBtnAdjust")){
							btn_ajust = new Button(getApplicationContext());
							btn_ajust.setText("余额调整");
							btn_ajust.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									popupWindow.dismiss();
									Intent intent = new Intent(ClubCardListActivity.this, CardAdjustSelectRecordActivity.class);
									intent.putExtra("cardId", v.getTag(R.id.cardId).toString());
									// Request code 1 makes onActivityResult re-request the current
									// page once the adjustment reports opResult "1".
									startActivityForResult(intent, 1);
								}
							});
						}
						//修改
						Button btn_edit = null;
						if(PermissionChecker.hasPermission(ClubCardListActivity.this, "ClubCardBtnModify")){
							btn_edit = new Button(getApplicationContext());
							btn_edit.setText("编辑");
							btn_edit.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									popupWindow.dismiss();
									Intent intent = new Intent(ClubCardListActivity.this,CardEditActivity.class);
									intent.putExtra("cardId", v.getTag(R.id.cardId).toString());
									startActivityForResult(intent, 1);
								}
							});
						}
						// Replaces popupWindow, so the three buttons' dismiss calls above act on
						// this popup.
						popupWindow = UiHelper.showButtonListPopup(20, ClubCardListActivity.this, getApplicationContext(), btn_detail,btn_ajust,btn_edit);
					}
				});
				return clubCard;
			}	
		};
		clubCardList.setAdapter(clubCardAdapter);
		
		navShowPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				// Unlike the next handler, this one does not trim the parts before parsing them.
				String[] pageInfo = navShowCurPage.getTag().toString().split("~");
				int curPage = Integer.valueOf(pageInfo[0]);
				int totalPage = Integer.valueOf(pageInfo[1]);
				curPage = curPage - 1;
				// Clamped first to at least 1, then to at most totalPage. From "1~5", page 0
				// becomes 1. From "1~0", it becomes 1 and then 0, so page 0 is requested.
				curPage = curPage<=1?1:curPage;//防止跳转负页面
				curPage = curPage>=totalPage?totalPage:curPage;//防止跳转超过最后一页
				ajaxQueryClubCard(curPage);
			}
		});
		navShowNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navShowCurPage.getTag() == null) {
					return;
				}
				String[] pageInfo = navShowCurPage.getTag().toString().trim().split("~");
				int curPage = Integer.valueOf(pageInfo[0].trim());
				int totalPage = Integer.valueOf(pageInfo[1].trim());
				curPage = curPage + 1;
				curPage = curPage<=1?1:curPage;//防止跳转负页面
				// From "5~5", page 6 is clamped back to 5, so the last page is simply reloaded.
				curPage = curPage>=totalPage?totalPage:curPage;//防止跳转超过最后一页
				ajaxQueryClubCard(curPage);
			}
		});
		// The first load fills the list and sets the footer tag that paging and onActivityResult
		// depend on.
		ajaxQueryClubCard(1);
	}
	
	/**
	 * Uses startActivity with no request code, so returning from the detail screen does not reload
	 * the list.
	 */
	public void showDetail(String id){
		Intent intent = new Intent(getApplicationContext() , com.ralralia.activity.ClubCardDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}
}
