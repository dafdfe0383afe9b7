/*
 * Shows a date-time as six NumberPicker wheels (year, month, day, hour, minute, second) with
 * Chinese unit labels, and converts between those wheels and a Date. setDate fills every wheel's
 * range, labels and value from a Date, and getTime reads the six values back into a Date. One
 * scroll listener is shared by all the wheels. It rebuilds the day wheel whenever the year or
 * month wheel comes to rest, so the day count follows the chosen month. setModel only changes
 * which table columns stretch to share width; it does not hide or disable any wheel.
 */
package com.ralralia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ralralia.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择时间组件(可定制日期时间格式)
 */
public class SelectDateTimeView extends FrameLayout {

    private String model;
    private NumberPicker selectYear;
    private NumberPicker selectMonth;
    private NumberPicker selectDay;
    private NumberPicker selectHour;
    private NumberPicker selectMinute;
    private NumberPicker selectSecond;
    /**
     * Attached to all six wheels, but the callback acts only when the year or month wheel stops.
     */
    private NumberPicker.OnScrollListener scrollListener;

    public SelectDateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.select_time, this);
        // The listener reads selectYear and selectMonth, which are assigned only below; that works
        // because it can fire only after construction, when a wheel is scrolled.
        scrollListener = new NumberPicker.OnScrollListener() {

            @Override
            public void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
                // 滚动状态停止
                if (scrollState == 0) {
                    // 如果滚动的是年份或月份
                    if (numberPicker.getId() == R.id.select_year
                            || numberPicker.getId() == R.id.select_month) {
                        // 为日期控件设置天数
                        int year = selectYear.getValue();
                        int month = selectMonth.getValue();
                        Calendar c = Calendar.getInstance();
                        // Pinning the calendar to day 1 of the chosen month makes getActualMaximum
                        // return that month's length, e.g. year 2024, month 2 gives 29. It also
                        // makes the third argument below always 1, so the day wheel resets to the
                        // 1st after each year or month change.
                        c.set(year, month - 1, 1);
                        setDay(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
                    }
                }
            }

        };
        selectYear = (NumberPicker) this.findViewById(R.id.select_year);
        selectMonth = (NumberPicker) this.findViewById(R.id.select_month);
        selectDay = (NumberPicker) this.findViewById(R.id.select_day);
        selectHour = (NumberPicker) this.findViewById(R.id.select_hour);
        selectMinute = (NumberPicker) this.findViewById(R.id.select_minute);
        selectSecond = (NumberPicker) this.findViewById(R.id.select_second);

        selectYear.setOnScrollListener(scrollListener);
        selectMonth.setOnScrollListener(scrollListener);
        selectDay.setOnScrollListener(scrollListener);
        selectHour.setOnScrollListener(scrollListener);
        selectMinute.setOnScrollListener(scrollListener);
        selectSecond.setOnScrollListener(scrollListener);
    }

    /**
     * Starts from the current calendar, so the milliseconds are those of the moment of the call.
     * The month wheel is 1-based and is converted back to Calendar's 0-based month here.
     */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, selectYear.getValue());
        c.set(Calendar.MONTH, selectMonth.getValue() - 1);
        c.set(Calendar.DATE, selectDay.getValue());
        c.set(Calendar.HOUR_OF_DAY, selectHour.getValue());
        c.set(Calendar.MINUTE, selectMinute.getValue());
        c.set(Calendar.SECOND, selectSecond.getValue());
        return c.getTime();
    }

    /**
     * Fills the wheels in year, month, day order. The day wheel's maximum comes from the given
     * date's own month, e.g. any date in April gives 1..30, and its value is the date's day.
     */
    public void setDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        setYear(c.get(Calendar.YEAR));  //从2000年开始
        setMonth(c.get(Calendar.MONTH) + 1);
        setDay(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        setHour(c.get(Calendar.HOUR_OF_DAY));
        setMinute(c.get(Calendar.MINUTE));
        setSecond(c.get(Calendar.SECOND));
    }

    /**
     * Rebuilds the day wheel as the range min..max with labels like 1日, where the label at index i
     * stands for value min+i.
     */
    public void setDay(int min, int max, int value) {
        List<String> dates = new ArrayList<String>();
        for (int i = min; i <= max; i++) {
            dates.add(i + "日");
        }
        // Shrinking the range to a single value before swapping the label array keeps the old
        // range from outrunning a shorter new array, e.g. going from 31 labels to 28 while the
        // maximum is still 31.
        selectDay.setMinValue(1);
        selectDay.setMaxValue(1);
        selectDay.setDisplayedValues(dates.toArray(new String[dates.size()]));
        // The real range is applied only once the labels hold max-min+1 entries to match it.
        selectDay.setMinValue(min);
        selectDay.setMaxValue(max);
        selectDay.setValue(value);
    }

    /**
     * 设置小时
     */
    public void setHour(int value) {
        List<String> hours = new ArrayList<String>();
        for (int i = 0; i <= 23; i++) {
            hours.add(i + "时");
        }
        selectHour.setMinValue(0);
        selectHour.setMaxValue(23);
        // The fixed 0..23 range is set first. The 24 labels then line up one-to-one, so the label
        // for value v sits at index v.
        selectHour.setValue(value);
        selectHour.setDisplayedValues(hours.toArray(new String[hours.size()]));
    }

    /**
     * 设置分钟
     */
    public void setMinute(int value) {
        // Same pattern as setHour, with 60 labels 0分..59分 for values 0..59.
        List<String> minutes = new ArrayList<String>();
        for (int i = 0; i <= 59; i++) {
            minutes.add(i + "分");
        }
        selectMinute.setMinValue(0);
        selectMinute.setMaxValue(59);
        selectMinute.setValue(value);
        selectMinute.setDisplayedValues(minutes.toArray(new String[minutes.size()]));
    }

    /**
     * Stores the format string and decides which table columns stretch. Each wheel gets width 0,
     * so a stretched column's width comes from stretching rather than from its content.
     */
    public void setModel(String model) {
        this.model = model;
        TableLayout tb = (TableLayout) findViewById(R.id.tb_layout);
        // Default for any string not matched below: every column stretches.
        tb.setStretchAllColumns(true);
        selectYear.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        selectMonth.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        selectDay.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        selectHour.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        selectMinute.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        selectSecond.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        // With no format, the first five columns (indices 0 to 4) stretch, and any later column
        // keeps its measured width.
        if (model == null) {
            selectSecond.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            tb.setStretchAllColumns(false);
            tb.setColumnStretchable(0, true);
            tb.setColumnStretchable(1, true);
            tb.setColumnStretchable(2, true);
            tb.setColumnStretchable(3, true);
            tb.setColumnStretchable(4, true);
        }

        // Full format: all columns stretch, and the per-column flags repeat what stretch-all
        // already covers.
        if (model != null && model.equals("yyyy-MM-dd HH:mm:ss")) {
            tb.setStretchAllColumns(true);
            tb.setColumnStretchable(0, true);
            tb.setColumnStretchable(1, true);
            tb.setColumnStretchable(2, true);
            tb.setColumnStretchable(3, true);
            tb.setColumnStretchable(4, true);
            tb.setColumnStretchable(5, true);
        }
        // Same stretch set as the null case.
        if (model != null && model.equals("yyyy-MM-dd HH:mm")) {
            tb.setStretchAllColumns(false);
            tb.setColumnStretchable(0, true);
            tb.setColumnStretchable(1, true);
            tb.setColumnStretchable(2, true);
            tb.setColumnStretchable(3, true);
            tb.setColumnStretchable(4, true);
        }
        // Date only: columns 0 to 2 stretch.
        if (model != null && model.equals("yyyy-MM-dd")) {
            selectHour.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            selectMinute.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            tb.setStretchAllColumns(false);
            tb.setColumnStretchable(0, true);
            tb.setColumnStretchable(1, true);
            tb.setColumnStretchable(2, true);
        }
        // Only this check and the MM-dd check are chained with else. The earlier ifs are
        // independent, which works because each compares against a different exact string.
        if (model != null && model.equals("yyyy-MM")) {
            selectDay.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            selectHour.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            selectMinute.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            tb.setStretchAllColumns(false);
            tb.setColumnStretchable(0, true);
            tb.setColumnStretchable(1, true);
        } else if (model != null && model.equals("MM-dd")) {
            selectYear.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            selectHour.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            selectMinute.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT));
            tb.setStretchAllColumns(false);
            tb.setColumnStretchable(1, true);
            tb.setColumnStretchable(2, true);
        }
    }

    /**
     * 设置月份
     */
    public void setMonth(int value) {
        List<String> months = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        // The month wheel is 1-based (1..12), which matches the +1 in setDate and the -1 in
        // getTime and in the scroll listener.
        selectMonth.setMinValue(1);
        selectMonth.setMaxValue(12);
        selectMonth.setValue(value);
        selectMonth.setDisplayedValues(months.toArray(new String[months.size()]));
    }

    /**
     * 设置秒
     */
    public void setSecond(int value) {
        List<String> seconds = new ArrayList<String>();
        for (int i = 0; i <= 59; i++) {
            seconds.add(i + "秒");
        }
        selectSecond.setMinValue(0);
        selectSecond.setMaxValue(59);
        selectSecond.setValue(value);
        selectSecond.setDisplayedValues(seconds.toArray(new String[seconds.size()]));
    }

    /**
     * 设置年
     */
    public void setYear(int value) {
        // The year wheel spans 2000..2130: 131 labels, one per year, with the label for year y at
        // index y-2000.
        List<String> years = new ArrayList<String>();
        for (int i = 2000; i <= 2130; i++) {
            years.add(i + "年");
        }
        selectYear.setMinValue(2000);
        selectYear.setMaxValue(2130);
        selectYear.setValue(value);
        selectYear.setDisplayedValues(years.toArray(new String[years.size()]));
    }
}
