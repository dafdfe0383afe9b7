/*
 * Static helpers for dp, sp and px conversions, BigDecimal arithmetic that treats null as a
 * neutral value, date strings padded to two digits, a 42-day month grid, screen size queries and
 * selecting a spinner item by tag. formatDate feeds getMonthCalendarDays, pxToDp feeds
 * getScreenSizeDp, and getRealScreenSize feeds getScreenAspectRatio. fallbackHeight is shared
 * state read by two screen-size methods and stays 0 until something assigns it.
 */
package com.ralralia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonUtils {

    /**
     * Height in pixels used in place of the measured screen height.
     */
    public static int fallbackHeight;


    public static int dpToPx(final Context context, final float dp) {
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.75 is 27.5 + 0.5,
        // so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(final Context context, final float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static BigDecimal sumDecimals(BigDecimal...objs) {
        // Null elements count as zero, and an empty argument list gives 0.
        BigDecimal result = BigDecimal.ZERO;

        for (BigDecimal obj : objs) {
            if (obj == null || obj.equals("")) obj = BigDecimal.ZERO;
            result = result.add(obj);
        }

        return result;
    }


    public static String formatYearMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar months start at 0, so 1 is added and single digits are padded: month 3 gives
        // "-03".
        int month = cal.get(Calendar.MONTH) + 1;

        String current = null;

        if (month < 10) {
            current = cal.get(Calendar.YEAR) + "-" + "0" + month;
        } else {
            current = cal.get(Calendar.YEAR) + "-" + month;
        }

        return current;
    }

    /**
     * The first element is the starting value and each later one is subtracted, with null as zero:
     * (10, 3, null) gives 7.
     */
    public static BigDecimal subtractDecimals(BigDecimal...objs) {
        BigDecimal result = BigDecimal.ZERO;

        for (int i = 0; i < objs.length; i++) {
            BigDecimal obj = objs[i];

            if (obj == null || obj.equals("")) obj = BigDecimal.ZERO;

            if (i == 0) {
                result = obj;
                continue;
            }

            result = result.subtract(obj);
        }

        return result;
    }


    /**
     * Divides left to right, rounding each step to 2 places half-up: (10, 3) gives 3.33 and (10,
     * 3, 3) gives 1.11. A null or zero divisor makes the whole result 0, and values are parsed
     * from toString, so non-numeric text throws.
     */
    public static BigDecimal divideDecimals(Object... objs) {
        if (objs.length == 0||objs[0]==null) return BigDecimal.ZERO;

        BigDecimal result = new BigDecimal(objs[0].toString());

        for (int i = 1; i < objs.length; i++) {
            BigDecimal num = new BigDecimal(0);

            if(objs[i]!=null){
                num = new BigDecimal(objs[i].toString());
            }
            if(num.compareTo(BigDecimal.ZERO)==0) return BigDecimal.ZERO;

            result = result.divide(num, 2, BigDecimal.ROUND_HALF_UP);
        }

        return result;
    }

    /**
     * Null factors count as 1, each step keeps 8 places and the result is rounded to 2: (1.005, 2)
     * gives 2.01, and no arguments give 1.00.
     */
    public static BigDecimal multiplyDecimals(Object... objs) {
        BigDecimal result = BigDecimal.ONE;

        for (int i = 0; i < objs.length; i++) {
            BigDecimal num = new BigDecimal(1);

            if(objs[i]!=null){
                num = new BigDecimal(objs[i].toString());
            }

            result = result.multiply(num).setScale(8, BigDecimal.ROUND_HALF_UP);

        }


        return result.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public static float getScreenAspectRatio(Context context) {
        Point screenSize = getRealScreenSize(context);

        // Height over width in real pixels, for example 2340 / 1080 ≈ 2.17.
        return ((float)screenSize.y) / screenSize.x;
    }

    /**
     * Builds year-month-day with month and day padded to two digits, so month 3 and day 5 end in
     * "-03-05".
     */
    public static String formatDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        String current = "";

        current += cal.get(Calendar.YEAR);

        int month = cal.get(Calendar.MONTH) + 1;
        if (month < 10) {
            current += "-" + "0" + month;
        } else {
            current += "-" + month;
        }

        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            current += "-" + "0" + day;
        } else {
            current += "-" + day;
        }
        return current;
    }

    /**
     * Null or empty values count as 0, and both sides are rounded to 2 places before comparing, so
     * "1.004" and "1" compare equal.
     */
    public static int compareNumbers(Object objX, Object objY) {
        BigDecimal x = BigDecimal.ZERO;

        if (objX != null && !objX.toString().equals("")) {
            x = new BigDecimal(objX.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
        }

        BigDecimal y = BigDecimal.ZERO;

        if (objY != null && !objY.toString().equals("")) {
            y = new BigDecimal(objY.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
        }

        return x.compareTo(y);
    }

    // 42 cells (6 weeks), starting on the first day of the week that contains the 1st of the month
    public static List<String[]> getMonthCalendarDays(Date date) {
        List<String[]> result = new ArrayList<>();

        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.set(Calendar.DAY_OF_MONTH, 1);

        // DAY_OF_WEEK is 1 for Sunday, so stepping back dayOfWeek - 1 days reaches the Sunday of
        // that week: a 1st falling on Wednesday (4) steps back 3 days.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        cal.add(Calendar.DATE, -dayOfWeek + 1);

        for (int i = 0; i < 42; i++) {
            // Each cell holds the day-of-month text and its formatted date, and cells run into the
            // next month to fill all 42.
            result.add(new String[]{cal.get(Calendar.DAY_OF_MONTH) + "", formatDate(cal.getTime())});

            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return result;
    }

    /**
     * Width is real pixels divided by density and truncated, and height is fallbackHeight
     * converted with pxToDp and rounded.
     */
    public static Point getScreenSizeDp(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);

        float density = metrics.density;

        return new Point((int) (metrics.widthPixels / density), pxToDp(context, fallbackHeight));
    }

    /**
     * getRealMetrics counts the full display, system bars included.
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);

        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    // real screen width, height taken from fallbackHeight
    public static Point getScreenSizeWithFallback(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);

        return new Point(metrics.widthPixels,fallbackHeight);
    }

    public static int spToPx(Context context,int sp){
        // scaledDensity includes the user's font size setting, unlike density.
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
    }

    /**
     * Compares itemValue with each item view's tag string and selects the first match; a view is
     * built for every item, and no match leaves the selection unchanged.
     */
    public static void selectSpinnerItem(Spinner spiner, String itemValue){
        if(itemValue==null) return;

        SpinnerAdapter adapter = spiner.getAdapter();

        int n = adapter.getCount();
        for(int i = 0; i < n; i++){
            TextView tvItem = (TextView)adapter.getView(i, null, null);
            if(itemValue.equals(tvItem.getTag().toString())){
                spiner.setSelection(i);
                break;
            }
        }
    }

    public static int scaleByDpi(Activity activity,int dp){
        int lastDpi = 160;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int currentDpi = metrics.densityDpi;

        // Scales against a 160 dpi baseline with integer math: 10 at 420 dpi gives 4200 / 160 =
        // 26, truncated from 26.25.
        int scaledDp = dp*currentDpi/lastDpi;

        return scaledDp;
    }

}
