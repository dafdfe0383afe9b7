/*
 * Shows one page of coupons at a time for the car id carried by the host activity's intent, with a
 * footer bar for paging. onCreateView builds the views and the adapter, wires the prev and next
 * buttons and requests page 1. ajaxQueryCustomer posts the page request. Its callback turns
 * "value.array" into row maps, hands them to UiHelper.swapRows together with the adapter, then
 * sends the paging numbers to the handler. The handler writes the page labels and stores a
 * "cur~total" tag on navShowCurPage. The prev and next buttons parse that tag to pick the
 * neighbouring page, and tapping a row opens WeiCouponStaticActivity with that row's id.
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

public class WeiCouponFragment extends Fragment {
    View customerInfoView;
    /**
     * Requests one page of coupons. The callback posts the list swap to the handler's thread and
     * then a message, so the view updates run there and not inside the callback.
     */
    public void ajaxQueryCustomer(int curPage){
        // The popup is hidden again only by the handler, so it stays up until a message tagged
        // "ajaxQueryCustomer" arrives.
        PermissionChecker.showPopupDelayed(getActivity());
        Map params = new HashMap();
        // The page goes out as a decimal string, so page 3 is sent as "3".
        params.put("curPage",curPage+"");
        // getActivity is read at call time, so the fragment must still be attached both here and
        // when the callback runs.
        params.put("carId",getActivity().getIntent().getStringExtra("carId"));
        AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetWeiCouponList", new ObserverCallBack() {
            @Override
            public void back(String val) {
                JSONObject json = JSONObject.fromObject(val);
                // Only a non-null parse result goes on to build rows and message the handler.
                if (json != null) {
                    net.sf.json.JSONObject jsonVal = json.getJSONObject("value");
                    // Each response replaces the shown page instead of appending to it. The page is
                    // built apart and swapped in on the UI thread with the adapter's notification.
                    final List<Map<String,Object>> rows=new ArrayList<>();
                    // Each entry of "value.array" is copied into a fresh map under the five keys
                    // below. Values are stored as get returns them, and getView later calls
                    // toString on four of them.
                    JSONArray items = jsonVal.getJSONArray("array");
                    for (int i = 0; i < items.size(); i++) {
                        Map item = new HashMap();
                        item.put("id", items.getJSONObject(i).get("id"));
                        item.put("name", items.getJSONObject(i).get("name"));
                        item.put("fee", items.getJSONObject(i).get("fee"));
                        item.put("validateTime", items.getJSONObject(i).get("validateTime"));
                        item.put("useNumber", items.getJSONObject(i).get("useNumber"));
                        rows.add(item);
                    }
                    UiHelper.swapRows(repairRegisterListMap, rows, weiCouponListAdapter);
                    // msg.obj is a plain string tag that handleMessage matches with equals.
                    Message msg=new Message();
                    msg.obj="ajaxQueryCustomer";
                    Bundle bundle=new Bundle();
                    // The paging totals travel as strings and are read back with getString, with
                    // no number parsing here.
                    bundle.putString("totalRecord",jsonVal.getString("totalRecord"));
                    bundle.putString("curPage",jsonVal.getString("curPage"));
                    bundle.putString("totalPage",jsonVal.getString("totalPage"));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        },params);
    }
    /**
     * Backing list for the adapter. It is handed to UiHelper.swapRows, and getCount and getView
     * read it directly.
     */
    List<Map<String,Object>> repairRegisterListMap=new ArrayList<>();
    TextView navShowPrev;
    TextView navShowNext;
    TextView navShowCurPage;
    TextView navShowTotalRecord;
    ListView weiCouponList;
    BaseAdapter weiCouponListAdapter;
    LinearLayout footNavCon;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every message sent to this handler needs a non-null obj, because equals is called on
            // it.
            if(msg.obj.equals("ajaxQueryCustomer")){
                Bundle b=msg.getData();
                navShowCurPage.setText("当前第"+b.getString("curPage")+"/"+b.getString("totalPage")+"页");
                // The tag holds current and total page joined by "~", for example "2~5", and the
                // button listeners split it on that character.
                navShowCurPage.setTag(b.getString("curPage")+"~"+b.getString("totalPage"));
                navShowTotalRecord.setText("共"+b.getString("totalRecord")+"条");
                // Runs after the callback's posted swap has filled the list, so getCount and getView
                // see the new page.
                weiCouponListAdapter.notifyDataSetChanged();
                PermissionChecker.hidePopup(getActivity());
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        customerInfoView = inflater.inflate(R.layout.activity_customer__info, container, false);
        footNavCon=(LinearLayout) customerInfoView.findViewById(R.id.footNavCon);
        LinearLayout footnav = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.footnav_normal, null);
        // The footer bar is added with a fixed height of 50 dp scaled by CommonUtils.scaleByDpi.
        footNavCon.addView(footnav, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 50)));

        weiCouponList = ((ListView)customerInfoView.findViewById(R.id.registerList));
        navShowPrev=(TextView)footnav.findViewById(R.id.navShowPrev);
        navShowNext=(TextView)footnav.findViewById(R.id.navShowNext);
        navShowCurPage=(TextView)footnav.findViewById(R.id.navShowCurPage);
        navShowTotalRecord=(TextView)footnav.findViewById(R.id.navShowTotalRecord);
        Point screenSize=CommonUtils.getScreenSizeWithFallback(getActivity());
        // The list gets the screen height minus 150 dp scaled. If scaleByDpi turned 150 into 450,
        // a 1920-pixel-high screen would give a 1470-pixel list.
        int height=screenSize.y-CommonUtils.scaleByDpi(getActivity(),150);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        weiCouponList.setLayoutParams(params);
        weiCouponListAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                // An empty list still reports one row so the placeholder below is shown: 0 rows
                // gives 1, and 7 rows gives 7.
                int count = 0;
                if (repairRegisterListMap.size() == 0){
                    count = 1;
                }
                else{
                    count = repairRegisterListMap.size();
                }
                return count;
            }

            @Override
            public Object getItem(int i) {
                // getItem and getItemId both return the position itself, not the row map.
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // The placeholder is built for an empty list and for any position at or past its
                // end.
                if ((repairRegisterListMap.size() == 0) || (i >=repairRegisterListMap.size())) {
                    LinearLayout res = new LinearLayout(getActivity());
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60));
                    res.setLayoutParams(params);
                    res.setOrientation(LinearLayout.VERTICAL);
                    TextView tv = new TextView(getActivity());
                    // The text is one pixel shorter than the 60 dp row so the 1-pixel divider
                    // added below fits within it.
                    LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60) - 1);
                    tvParam.gravity = Gravity.CENTER;
                    tv.setLayoutParams(tvParam);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("没有查到数据");
                    ImageView lineImg1 = new ImageView(getActivity());
                    LinearLayout.LayoutParams linesParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineImg1.setBackgroundResource(R.color.line);
                    lineImg1.setLayoutParams(linesParam1);
                    res.addView(tv);
                    res.addView(lineImg1);
                    return res;
                } else {
                    // The row must hold non-null "name", "fee", "validateTime" and "useNumber",
                    // since toString is called on each of them.
                    Map row = repairRegisterListMap.get(i);
                    final LinearLayout mainLL = UiHelper.createListLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60), 1);
                    // The whole map is stored as the plain tag, and the id goes under the
                    // R.id.registerId key, which the click listener reads.
                    mainLL.setTag(row);
                    mainLL.setTag(R.id.registerId,row.get("id"));
                    mainLL.setBackgroundResource(R.drawable.record_shape_bg);
                    // Like the placeholder, the content area is 60 dp minus one pixel to leave
                    // room for the divider.
                    LinearLayout ll = UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 60) - 1, 1);
                    ll.setPadding(0, 0, CommonUtils.scaleByDpi(getActivity(), 5), 0);
                    ImageView fixIcon = new ImageView(getActivity());
                    TableRow.LayoutParams ivParams = new TableRow.LayoutParams(CommonUtils.scaleByDpi(getActivity(), 50), CommonUtils.scaleByDpi(getActivity(), 30));
                    ivParams.gravity = Gravity.CENTER;
                    fixIcon.setLayoutParams(ivParams);
                    fixIcon.setImageResource(R.drawable.zonghelogo_grey);
                    LinearLayout top = UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 30), 0);
                    top.setGravity(Gravity.CENTER);
                    TextView corp = UiHelper.createTextView(getActivity(), 0, 0);
                    corp.setText(row.get("name").toString());
                    // Weight 1 lets the name take the spare width of the top line beside the fee.
                    LinearLayout.LayoutParams db = (LinearLayout.LayoutParams) corp.getLayoutParams();
                    db.weight = 1;
                    TextView total = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
                    total.setText("面值：" + row.get("fee").toString());
                    LinearLayout bottom = UiHelper.createLinearLayout(getActivity(), LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.scaleByDpi(getActivity(), 30) - 1, 0);
                    bottom.setGravity(Gravity.CENTER);
                    TextView time = UiHelper.createTextView(getActivity(), 0, 0);
                    time.setText("有效期：" + row.get("validateTime").toString());
                    LinearLayout.LayoutParams dur = (LinearLayout.LayoutParams) time.getLayoutParams();
                    dur.weight = 1;
                    ImageView km = new ImageView(getActivity());
                    LinearLayout.LayoutParams kmParam = new LinearLayout.LayoutParams(CommonUtils.scaleByDpi(getActivity(), 13), CommonUtils.scaleByDpi(getActivity(), 13));
                    kmParam.rightMargin = CommonUtils.scaleByDpi(getActivity(), 5);
                    km.setImageResource(R.drawable.orderbtn);
                    km.setLayoutParams(kmParam);
                    TextView mileage = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
                    mileage.setText("可使用数量：" + row.get("useNumber").toString());
                    top.addView(corp);
                    top.addView(total);
                    bottom.addView(time);
                    bottom.addView(mileage);
                    ll.addView(top);
                    ll.addView(bottom);
                    ImageView lineImg = new ImageView(getActivity());
                    LinearLayout.LayoutParams linesParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineImg.setBackgroundResource(R.color.line);
                    lineImg.setLayoutParams(linesParam);
                    mainLL.addView(ll);
                    mainLL.addView(lineImg);
                    mainLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(getActivity(),WeiCouponStaticActivity.class);
                            // The id is passed as a string extra "id", which
                            // WeiCouponStaticActivity reads to request that coupon.
                            intent.putExtra("id",view.getTag(R.id.registerId).toString());
                            startActivity(intent);
                        }
                    });
                    return mainLL;
                }

            }
        };
        weiCouponList.setAdapter(weiCouponListAdapter);
        navShowPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is null until the first page has been handled, so taps before then do
                // nothing.
                if(navShowCurPage.getTag()==null){
                    return;
                }
                String cp=navShowCurPage.getTag().toString();
                String[] cps=cp.split("~");
                // Integer.valueOf throws NumberFormatException if either part of the tag is not a
                // plain integer.
                int curPage=Integer.valueOf(cps[0]);
                int totalPage=Integer.valueOf(cps[1]);
                curPage--;
                // The page is clamped to at least 1 and then to at most totalPage. "1~5" gives 0,
                // raised to 1, and "3~5" gives 2. If totalPage is 0, the second clamp yields 0.
                if(curPage<=1){
                    curPage=1;
                }
                curPage=curPage<totalPage?curPage:totalPage;
                ajaxQueryCustomer(curPage);
            }
        });
        navShowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(navShowCurPage.getTag()==null){
                    return;
                }
                // Here the tag and both parts are trimmed before parsing, unlike in the prev
                // handler.
                String cp=navShowCurPage.getTag().toString().trim();
                String[] cps=cp.split("~");
                int curPage=Integer.valueOf(cps[0].trim());
                int totalPage=Integer.valueOf(cps[1].trim());
                // The same clamping applies: "5~5" becomes 6 and is capped back to 5, while "2~5"
                // gives 3.
                curPage++;
                if(curPage<=1){
                    curPage=1;
                }
                curPage=curPage<totalPage?curPage:totalPage;
                ajaxQueryCustomer(curPage);
            }
        });
        // Page 1 is requested each time the view is created, after the adapter and the buttons are
        // ready.
        ajaxQueryCustomer(1);
        return customerInfoView;
    }
}
