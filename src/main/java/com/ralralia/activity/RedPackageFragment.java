/*
 * Shows one page at a time of red packages for the car whose "carId" came in the host activity's
 * intent, with previous/next buttons and page and record counts in a footer. onCreateView builds
 * the list, its adapter and the footer, then loads page 1 through ajaxQueryCustomer. The request
 * callback builds the page's rows, swaps them into repairRegisterListMap and posts the paging
 * numbers to the handler. The handler updates the footer labels and stores "current~total" in the
 * page label's tag. The previous and next buttons read that tag to pick the neighbouring page.
 * Tapping a row opens RedPackageStaticActivity with that row's id.
 */
package com.ralralia.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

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

public class RedPackageFragment extends Fragment {


    View customerInfoView;
    LinearLayout footNavCon;
    BaseAdapter weiCouponListAdapter;
    ListView weiCouponList;
    /**
     * Rows of the page now shown, read directly by the adapter's getCount and getView. When it is
     * empty the adapter still reports one row, which draws the "no data" placeholder.
     */
    List<Map<String,Object>> repairRegisterListMap = new ArrayList<>();
    /*********************分页***********************/
    TextView navShowCurPage,navShowNext,navShowPrev,navShowTotalRecord;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * handleMessage changes views, so the fragment has to be created on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages are told apart only by their obj string; any message without this tag is
            // ignored.
            if (msg.obj.equals("ajaxQueryCustomer")) {
                Bundle b = msg.getData();
                String curPage = b.getString("curPage");
                String totalPage = b.getString("totalPage");
                String totalRecord = b.getString("totalRecord");
                navShowCurPage.setText("当前第" + curPage + "/" + totalPage + "页");
                // Tag format is "current~total", e.g. "3~7"; the prev and next listeners split it
                // on "~". Until the first response arrives the tag is null and both buttons do
                // nothing.
                navShowCurPage.setTag(curPage + "~" + totalPage);// 记录当前页，共有页
                navShowTotalRecord.setText("共" + totalRecord + "条");
                weiCouponListAdapter.notifyDataSetChanged();
                // Closes the popup opened by showPopupDelayed when the request started.
                PermissionChecker.hidePopup(getActivity());
            }
        }
    };
    /**
     * ajax加载所有行数据
     */
    public void ajaxQueryCustomer(int curPage) {
        // The popup is shown before the request and is closed only in the handler, after a
        // response has been parsed.
        PermissionChecker.showPopupDelayed(getActivity());
        Map<String, String> params =new HashMap<>();
        params.put("curPage",curPage+"");
        // Read from the host activity each time, so the fragment has to be attached when a page is
        // requested. Paging keeps the same car.
        String carId = getActivity().getIntent().getStringExtra("carId");
        params.put("carId",carId);
        // The action name selects the server endpoint, and the callback receives the raw response
        // text.
        AnsynHttpRequest.requestByPost(getActivity(), "androidCommon_ajaxGetRedPackageList", new ObserverCallBack() {
            @Override
            public void back(String result) {
                JSONObject jsonObject = JSONObject.fromObject(result);// 解析json字符串
                if (jsonObject != null) {
                    // Expected shape: {"value": {"array": [...], "totalRecord", "curPage",
                    // "totalPage"}}. The three counts are read as strings further down.
                    JSONObject object = jsonObject.getJSONObject("value");
                    // The list is replaced rather than appended to, so it only ever holds the rows
                    // of the returned page. The page is built apart and swapped in on the UI thread
                    // with the adapter's notification, so the list never lays out rows it was not
                    // told of.
                    final List<Map<String, Object>> rows = new ArrayList<>();
                    JSONArray arr = object.getJSONArray("array");
                    // Each element is copied into a map with five keys. getView reads name, fee
                    // and both validity times with toString(), and the row click reads id.
                    for (int i = 0; i < arr.size(); i++) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("id", arr.getJSONObject(i).get("id"));
                        data.put("name", arr.getJSONObject(i).get("name"));
                        data.put("fee", arr.getJSONObject(i).get("fee"));
                        data.put("getValidateTime", arr.getJSONObject(i).get("getValidateTime"));
                        data.put("useValidateTime", arr.getJSONObject(i).get("useValidateTime"));
                        rows.add(data);
                    }
                    // Rows are swapped in before the message is sent, so by the time the handler
                    // calls notifyDataSetChanged the adapter already sees the new page.
                    UiHelper.swapRows(repairRegisterListMap, rows, weiCouponListAdapter);
                    Message msg = new Message();
                    msg.obj = "ajaxQueryCustomer";
                    Bundle b = new Bundle();
                    // The counts travel as strings in a Bundle because the handler only builds
                    // label text from them and stores them in the tag.
                    b.putString("totalRecord", object.getString("totalRecord"));
                    b.putString("curPage", object.getString("curPage"));
                    b.putString("totalPage", object.getString("totalPage"));
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }
        }, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        customerInfoView = inflater.inflate(R.layout.fragment_single_car_coupon_list, container, false);

        footNavCon = customerInfoView.findViewById(R.id.foot_nav_con);// 翻页栏的容器
        // The footer is inflated without a parent and then added to foot_nav_con with a 50 sp
        // height converted to pixels.
        LinearLayout footNavLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.customer_foot_nav, null);
        footNavCon.addView(footNavLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.spToPx(getActivity(),50)));

        weiCouponList = customerInfoView.findViewById(R.id.weiCouponList);

        navShowPrev = footNavLayout.findViewById(R.id.navShowPrev);
        navShowNext = footNavLayout.findViewById(R.id.navShowNext);
        navShowCurPage = footNavLayout.findViewById(R.id.navShowCurPage);
        navShowTotalRecord = footNavLayout.findViewById(R.id.navShowTotalRecord);
        /*******************分页帮助***********************/
        //屏幕实际分辨率(单位像素)
        Point size =  CommonUtils.getScreenSizeWithFallback(getActivity());
        //屏幕高度
        int screenHeight = size.y;
        // List height is the screen height minus 150 sp in pixels. For example, a 1920 px screen
        // where spToPx returns 450 gives a 1470 px list, which leaves room for the header and the
        // paging footer.
        screenHeight = screenHeight - CommonUtils.spToPx(getActivity(), 150);
        // 计算高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, screenHeight);
        weiCouponList.setLayoutParams(layoutParams);

        // Every getView call builds a fresh row and ignores convertView, so each row's views
        // always match its current map.
        weiCouponListAdapter =  new BaseAdapter() {
            @Override
            public int getCount() {

                // 无数据时显示一行提示
                if (repairRegisterListMap.size() == 0) {
                    // Returning 1 for an empty list makes getView run once with position 0, and
                    // that call falls into the placeholder branch.
                    return 1;
                }
                return repairRegisterListMap.size();
            }

            @Override
            public Object getItem(int i) {
                // Returns the position, not the row map. Row data is reached through the view tags
                // instead.
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Any position without a matching row, including position 0 of an empty list,
                // draws the placeholder.
                if (repairRegisterListMap.size() != 0 && position < repairRegisterListMap.size()) {
                    final Map<String, Object> data =repairRegisterListMap.get(position);

                    // Rows are 60 sp tall. The inner layouts use 60 sp minus 1 px, leaving 1 px
                    // for the gray divider added at the bottom.
                    LinearLayout onePackageLayout = UiHelper.createListLayout(getActivity(), MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60), 1);// 主布局
                    // The plain tag holds the whole row map, while the R.id.id tag holds only the
                    // id that the click listener sends on.
                    onePackageLayout.setTag(data);
                    onePackageLayout.setTag(R.id.id,data.get("id"));
                    onePackageLayout.setBackgroundResource(R.drawable.top_bottom_gray);
                    LinearLayout leftLayout = UiHelper.createLinearLayout(getActivity(), MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)-1, 1);
                    leftLayout.setPadding(0,0,CommonUtils.spToPx(getActivity(), 5),0);

                    ImageView rightImageView = new ImageView(getActivity());
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(CommonUtils.spToPx(getActivity(), 50), CommonUtils.spToPx(getActivity(), 30));
                    layoutParams2.gravity = 17;
                    rightImageView.setLayoutParams(layoutParams2);
                    rightImageView.setImageResource(R.drawable.right_arrow_icon);

                    // Top line of the row holds the name, which takes the remaining width,
                    // followed by the face value.
                    LinearLayout leftLayoutPackageNameCon = UiHelper.createLinearLayout(getActivity(), MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30), 0);
                    leftLayoutPackageNameCon.setGravity(Gravity.CENTER);
                    TextView packageName = UiHelper.createTextView(getActivity(), 0, 0);
                    packageName.setText(data.get("name").toString());
                    ((LinearLayout.LayoutParams) packageName.getLayoutParams()).weight = 1;// 剩余宽度

                    TextView packageFee = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
                    packageFee.setText("面值：" +data.get("fee").toString());

                    // Bottom line holds the claim validity time, which takes the remaining width,
                    // followed by the use validity time.
                    LinearLayout leftLayoutPackageDateCon = UiHelper.createLinearLayout(getActivity(), MATCH_PARENT, CommonUtils.spToPx(getActivity(), 30)-1, 0);
                    leftLayoutPackageDateCon.setGravity(Gravity.CENTER);
                    TextView getValidateTime = UiHelper.createTextView(getActivity(), 0, 0);
                    getValidateTime.setText("领取有效期：" + data.get("getValidateTime").toString());
                    ((LinearLayout.LayoutParams) getValidateTime.getLayoutParams()).weight = 1;// 剩余宽度

                    ImageView grayLine = new ImageView(getActivity());
                    LinearLayout.LayoutParams graylineParam = new LinearLayout.LayoutParams(CommonUtils.spToPx(getActivity(), 13), CommonUtils.spToPx(getActivity(), 13));
                    graylineParam.rightMargin = CommonUtils.spToPx(getActivity(), 5);
                    grayLine.setImageResource(R.drawable.gray_line);
                    grayLine.setLayoutParams(graylineParam);

                    TextView packageValidateTime = UiHelper.createMultiLineTextView(getActivity(), 0, 0);
                    packageValidateTime.setText("使用有效期：" + data.get("useValidateTime").toString());

                    leftLayoutPackageNameCon.addView(packageName);
                    leftLayoutPackageNameCon.addView(packageFee);

                    leftLayoutPackageDateCon.addView(getValidateTime);
                    leftLayoutPackageDateCon.addView(packageValidateTime);
                    leftLayout.addView(leftLayoutPackageNameCon);
                    leftLayout.addView(leftLayoutPackageDateCon);

                    ImageView line = new ImageView(getActivity());
                    LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(MATCH_PARENT, 1);
                    line.setBackgroundResource(R.color.gray);
                    line.setLayoutParams(lineParam);

                    onePackageLayout.addView(leftLayout);
                    onePackageLayout.addView(line);

                    // Reads the id from the clicked view's tag, not from a captured variable, and
                    // passes it as the "id" extra that RedPackageStaticActivity reads.
                    onePackageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), RedPackageStaticActivity.class);
                            intent.putExtra("id",v.getTag(R.id.id).toString());
                            startActivity(intent);
                        }
                    });

                    return onePackageLayout;
                }else {
                    LinearLayout layout = new LinearLayout(getActivity());
                    // AbsListView.LayoutParams is used because this layout is returned straight to
                    // the ListView as a row.
                    AbsListView.LayoutParams tableRowLayout = new AbsListView.LayoutParams(MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60));
                    layout.setLayoutParams(tableRowLayout);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    TextView emptyInfo = new TextView(getActivity());
                    LinearLayout.LayoutParams emptyInfoLP = new LinearLayout.LayoutParams(MATCH_PARENT, CommonUtils.spToPx(getActivity(), 60)-1);
                    emptyInfoLP.gravity = Gravity.CENTER;
                    emptyInfo.setLayoutParams(emptyInfoLP);
                    emptyInfo.setGravity(Gravity.CENTER);
                    emptyInfo.setText("没有查到数据");

                    ImageView line = new ImageView(getActivity());
                    LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(MATCH_PARENT, 1);
                    line.setBackgroundResource(R.color.gray);
                    line.setLayoutParams(lineParam);

                    layout.addView(emptyInfo);
                    layout.addView(line);
                    return layout;
                }

            }
        };

        weiCouponList.setAdapter(weiCouponListAdapter);

        // 绑定事件
        navShowPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tag means no page has loaded yet, so there are no numbers to page from.
                if (navShowCurPage.getTag() == null) {
                    return;
                }
                String[] cur_total = navShowCurPage.getTag().toString().split("~");
                int curPage = Integer.valueOf(cur_total[0]);// 当前第页
                int totalPage = Integer.valueOf(cur_total[1]);// 共有页
                // Steps back one page, capped at the total and floored at 1. For example "3~5"
                // gives 2, and "1~5" gives 0 and then 1, so page 1 is requested again.
                curPage = curPage - 1 < totalPage ? curPage - 1 : totalPage;
                curPage = curPage <= 1 ? 1 : curPage;
                ajaxQueryCustomer(curPage);
            }
        });
        navShowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navShowCurPage.getTag() == null) {
                    return;
                }
                // Parses the same tag as the prev button but trims both parts before converting
                // them.
                String[] cur_total = navShowCurPage.getTag().toString().trim().split("~");
                int curPage = Integer.valueOf(cur_total[0].trim());
                int totalPage = Integer.valueOf(cur_total[1].trim());
                // Steps forward one page, capped at the total. For example "2~5" gives 3, and
                // "5~5" gives 6 capped to 5, so the last page is reloaded.
                curPage = curPage + 1 < totalPage ? curPage + 1 : totalPage;
                // The floor covers a total of 0: "1~0" caps to 0 and is then raised to page 1.
                curPage = curPage <= 1 ? 1 : curPage;
                ajaxQueryCustomer(curPage);

            }
        });

        // Loads page 1 only after the adapter and footer views are set, because the callback and
        // the handler use them.
        ajaxQueryCustomer(1);
        return customerInfoView;
    }

}
