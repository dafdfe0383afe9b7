/*
 * Lets a user pick a reservation day and an hour slot with two NumberPicker wheels, taking the
 * hour slots from a server. setDay loads the dates from today up to three months ahead into the
 * day wheel and puts blank placeholders in the hour wheel. When the day wheel settles on a new
 * day, ajaxGetHours posts that day to the server. The newest response is stored in hourArray and
 * handed to the handler, which fills the hour wheel through setHours. checkInfo, getDay and
 * getHour then read the selection, using each wheel's value as an index into dayArray or
 * hourArray.
 */
package com.ralralia.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.ralralia.R;
import com.ralralia.util.DateUtil;
import com.ralralia.util.http.AnsynHttpRequest;
import com.ralralia.util.http.ObserverCallBack;
import com.ralralia.util.PermissionChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * android预约时间选择
 */
public class SelectReservationDateTimeView extends FrameLayout {

    /**
     * Passed to both the hour request and the loading indicator, so it has to be set before
     * ajaxGetHours runs.
     */
    public Activity activity;
    //选择预约时的日期控件
    private NumberPicker selectDay;
    //选择预约时的时间控件
    private NumberPicker selectHour;

    /**
     * The day index whose hours were last requested by scrolling. It starts at 0, the first day,
     * so stopping on an unchanged day sends no request.
     */
    private int oldValue = 0;

    //从今天起3个月内的日期
    private JSONArray dayArray;
    //选定日期下的时间
    private JSONArray hourArray;
    //最近一次时间段请求的序号
    private volatile int hoursRequestSeq = 0;

    private String model;
    /**
     * Messages are told apart by the string in obj: one applies a finished hour response and hides
     * the loading indicator, the other starts a new hour request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj.equals("ajaxGetReservationDayHours")) {
                setHours(hourArray);
                PermissionChecker.hideLoading(activity);
            }

            if (msg.obj.equals("ajaxGetHours")) {
                ajaxGetHours();
            }
        }
    };
    private NumberPicker.OnScrollListener onScrollListener = new NumberPicker.OnScrollListener() {

        @Override
        public void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
            // 滚动状态停止
            if (scrollState == 0) {
                // 如果滚动的是日期
                if (numberPicker.getId() == R.id.select_day) {
                    // The 150 ms delay lets the wheel's value settle before it is compared; the
                    // compare skips the request when the wheel stops on the day already requested.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectDay.getValue() != oldValue) {
                                ajaxGetHours();
                                oldValue = selectDay.getValue();
                            }
                        }
                    }, 150);

                }
            }
        }
    };

    public SelectReservationDateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.select_reservation_date_time, this);
        selectDay = (NumberPicker) this.findViewById(R.id.select_day);
        selectHour = (NumberPicker) this.findViewById(R.id.select_hour);


        selectDay.setOnScrollListener(onScrollListener);
        selectDay.setWrapSelectorWheel(false);
        selectHour.setWrapSelectorWheel(false);
    }

    /**
     * 获取日期对象，以天为单位
     *
     * @return 从今天起3个月内的日期
     */
    public static JSONArray getThreeMonthDays() {
        // Steps one day at a time from now up to the cutoff from DateUtil.addMonths. Setting the
        // day of month past the month's end relies on the lenient Calendar rolling over, e.g. the
        // 31st plus one becomes the 1st of the next month. Each entry keeps a display label
        // (fullDay) and the yyyy-MM-dd key (day) that is sent to the server.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        JSONArray days = new JSONArray();
        Date maxDate = DateUtil.addMonths(new Date(), 3);
        while (c.getTime().before(maxDate)) {
            JSONObject jb = new JSONObject();
            jb.element("fullDay", DateUtil.format(c.getTime(), "yyyy年MM月dd日"));
            jb.element("day", DateUtil.format(c.getTime(), "yyyy-MM-dd"));
            days.add(jb);
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
        }
        return days;
    }

    /**
     * 请求预约时间段
     */
    public void ajaxGetHours() {
        PermissionChecker.showLoadingDelayed(activity);
        // Each request takes a new number, and the callback applies its result only if no later
        // request has started. A slow response for an earlier day therefore cannot overwrite the
        // hours of the day now selected.
        final int seq = ++hoursRequestSeq;
        //请求参数
        Map<String, String> map = new HashMap<String, String>();
        // getDay reads dayArray, so setDay must have run before any request.
        map.put("curDate", getDay());
        AnsynHttpRequest.requestByPost(activity, "androidCommon_ajaxGetReservationDayHours", new ObserverCallBack() {
            public void back(String jsonStr) {
                JSONObject obj = JSONObject.fromObject(jsonStr);
                // A null object or an outdated sequence number drops the response, leaving
                // hourArray and the hour wheel as they were.
                if (obj != null && seq == hoursRequestSeq) {
                    hourArray = obj.getJSONArray("value");
                    Message msg = new Message();
                    msg.obj = "ajaxGetReservationDayHours";
                    msg.setData(new Bundle());
                    handler.sendMessage(msg);
                }
            }
        }, map);
    }

    /**
     * 判断是否正确
     */
    public String checkInfo() {
        // Returns null when the selected slot is usable, otherwise the message to show. The empty
        // check must come first: with no hours, setHours still shows one blank row at index 0 that
        // has no matching array element.
        if (hourArray == null || hourArray.isEmpty()) {
            return "请选择其他时间段";
        }
        // An entry with outTime yes is rejected; a missing outTime reads as empty and passes.
        if (hourArray.getJSONObject(selectHour.getValue()).optString("outTime", "").equals("yes")) {
            return "已过期的时间不能选择";
        }
        // A missing leftTimes defaults to 0 and is rejected like a full slot.
        if (hourArray.getJSONObject(selectHour.getValue()).optString("leftTimes", "0").equals("0")) {
            return "请选择其他时间段";
        }
        return null;
    }

    public String getDay() {
        // The wheel value is the array index because setDay lists dayArray in order from index 0.
        return dayArray.getJSONObject(selectDay.getValue()).getString("day");
    }

    public String getHour() {
        return hourArray.getJSONObject(selectHour.getValue()).getString("hour");
    }

    public void setDay() {
        dayArray = getThreeMonthDays();
        List<String> days = new ArrayList<String>();
        for (int i = 0; i < dayArray.size(); i++) {
            days.add(dayArray.getJSONObject(i).getString("fullDay"));
        }
        // The range 0..size-1 is set before the labels so it already matches the new array's
        // length.
        selectDay.setMinValue(0);
        selectDay.setMaxValue(dayArray.size() - 1);
        selectDay.setDisplayedValues(days.toArray(new String[days.size()]));
        selectDay.setMinValue(0);
        selectDay.setMaxValue(dayArray.size() - 1);
        // Today, index 0, starts selected, which matches the initial oldValue.
        selectDay.setValue(0);
        List<String> hours = new ArrayList<String>();
        // Three blank rows hold the hour wheel's place until a response arrives. checkInfo rejects
        // them because hourArray is still null at that point.
        hours.add(" ");
        hours.add(" ");
        hours.add(" ");
        selectHour.setMinValue(0);
        selectHour.setMaxValue(hours.size() - 1);
        selectHour.setDisplayedValues(hours.toArray(new String[hours.size()]));
        selectHour.setMinValue(0);
        selectHour.setMaxValue(hours.size() - 1);
    }

    public void setHours(JSONArray da) {
        List<String> hours = new ArrayList<String>();
        for (int i = 0; i < da.size(); i++) {
            JSONObject obj = da.getJSONObject(i);
            //是否过期了
            String limitTimes = obj.optString("outTime", "").equals("yes") ? "已过期" : "剩余" + obj.optString("leftTimes");
            hours.add(da.getJSONObject(i).getString("hour") + " " + limitTimes);
        }
        // An empty response still leaves one blank row, so the wheel always has a label.
        if (hours.isEmpty()) {
            hours.add(" ");
        }
        // Clearing the old labels before changing the range keeps the picker from reading an old,
        // shorter array against a new, larger maximum.
        selectHour.setDisplayedValues(null);
        selectHour.setMinValue(0);
        selectHour.setMaxValue(hours.size() - 1);
        selectHour.setDisplayedValues(hours.toArray(new String[hours.size()]));
        // The selection returns to the first slot each time the hours change.
        selectHour.setValue(0);
    }
}
