package com.ralralia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates to and from text in SimpleDateFormat patterns, in the device's time zone, and the few date
 * steps the screens need.
 */
public class DateUtil {

    // no date (a picker's 清空) is empty text
    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Reads only text written exactly in pattern; anything else throws, so callers can try their
     * patterns from the most detailed down. SimpleDateFormat alone would take "03-05" against
     * "yyyy-MM" as March of the year 3.
     */
    public static Date parse(String text, String pattern) throws ParseException {
        Date date = new SimpleDateFormat(pattern).parse(text);
        if (!format(date, pattern).equals(text)) {
            throw new ParseException(text, 0);
        }
        return date;
    }

    // the start (00:00) of the date's day
    public static Date roundDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date truncateToMinute(Date date) {
        return new Date(date.getTime() / 60000 * 60000);
    }

    public static Date addMonths(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }
}
