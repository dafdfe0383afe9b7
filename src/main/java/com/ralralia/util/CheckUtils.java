/*
 * Static helpers for input checks and null-safe conversions. The regex validators trim the input
 * and return false for null or blank text. The converters turn null into an empty string or
 * BigDecimal.ZERO. A static busy flag is set by tryLock and cleared by unlock, and two helpers
 * handle runtime permissions. Every pattern is applied with String.matches, so it must cover the
 * whole trimmed string.
 */
package com.ralralia.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CheckUtils {

    /**
     * Shared busy flag; true from a successful tryLock until unlock.
     */
    public static Boolean locked = false;

    /**
     * Returns true when the flag is already set, meaning the caller should back off; otherwise
     * sets it and returns false, so a caller that gets false must call unlock later or every later
     * tryLock reports busy.
     */
    public static Boolean tryLock() {
        if(locked){
            return true;
        }
        else{
            locked = true;
            return false;
        }
    }


    public static void unlock() {
        locked=false;
    }

    /**
     * 非负数
     * @param value
     * @return
     */
    public static boolean isNonNegativeDecimal(String value) {
        if(value!= null && !value.trim().equals("")) {
            // Accepts 0 or an integer without leading zeros, optionally followed by a dot and up
            // to two digits: "0", "12.5" and "3." pass, "01", "-1" and "1.234" fail.
            return value.trim().matches("^(0|[1-9][0-9]*)(\\.[0-9]{0,2})?$");
        }
        return false;
    }

    /**
     * 非负数
     * @param value
     * @return
     */
    public static boolean isInteger(String value) {
        if(value!= null && !value.trim().equals("")) {
            // Because matches needs the whole string, this accepts either exactly "0" or 1 to 11
            // digits starting with 1-9: "12345678901" passes, "012" and "123456789012" fail.
            return value.trim().matches("^0|[1-9][0-9]{0,10}$");
        }
        return false;
    }


    /**
     * 检查字符串（非null，非空，非"null"）
     * @param value
     * @return
     */
    public static boolean hasText(String value) {
        // The literal text "null", which is what concatenating a null reference produces, counts
        // as no text.
        return value!=null && !value.trim().equals("") && !value.trim().equals("null");
    }


    public static boolean isEmpty(String value) {
        // Unlike hasText, the text "null" counts as content here.
        return value==null || value.trim().equals("");
    }


    public static boolean isInvalidAmount(String value) {
        if(value!= null && !value.trim().equals("")) {
            // A null or blank value is never reported as invalid here. Otherwise it is invalid if
            // the format check fails or if CommonUtils.compareNumbers(value, 0) is not above zero.
            return !value.trim().matches("^(0|[1-9][0-9]*)(\\.[0-9]{0,2})?$") || CommonUtils.compareNumbers(value,0) <= 0;
        }
        return false;
    }


    /**
     * 简化手机号码校验（目前验证基础部分）
     * @param value
     * @return
     */
    public static boolean isPhoneNumber(String value) {
        if(value!= null && !value.trim().equals("")) {
            // Accepts exactly 11 digits starting with 1, with no spaces, dashes or country prefix
            // inside the trimmed value.
            return value.trim().matches("^1[0-9]{10}$");
        }
        return false;
    }

    public static boolean isValidPassword(String value) {
        if(value!= null && !value.trim().equals("")) {
            // The trimmed value must be 6 to 40 ASCII letters or digits; symbols or inner spaces
            // fail.
            return value.trim().matches("^[A-Za-z0-9]{6,40}$");
        }
        return false;
    }


    /**
     * 文件是否图片
     * @return 是否图片
     */
    public static boolean isImageFile(String filename) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // decode the file bound
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read and no pixels are allocated, so even
        // large files are cheap to check.
        BitmapFactory.decodeFile(filename, o);
        // outWidth is set to -1 when the decoder cannot parse the data as an image.
        return o.outWidth != -1;
    }


    public static String removeSpaces(String t) {
        // Only the plain space character is removed; tabs and other whitespace stay. A null value
        // gives "" rather than null.
        if(t == null)
            return "";
        else
            return t.replaceAll(" ", "");
    }


    public static BigDecimal toBigDecimal(String t) {
        // The empty check is on the raw string while the parse is on the trimmed one; any text
        // that is not a decimal number, including a string of only spaces, makes the BigDecimal
        // constructor throw NumberFormatException.
        if(t != null && !t.equals(""))
            return new BigDecimal(t.trim());
        else
            return BigDecimal.ZERO;
    }


    public static String trimOrEmpty(String t) {
        if(t != null)
            return t.trim();
        else
            return "";
    }



    public static boolean isDiscountRatio(String value) {
        if(value!= null && !value.trim().equals("")) {
            // Accepts 0 to 1 inclusive with at most two decimals: "0", "0.5", "0.25", "1" and
            // "1.00" pass; "1.5" and ".5" fail.
            return value.trim().matches("^(0(\\.[0-9]{1,2})?)|1(\\.0{1,2})?$");
        }
        return false;
    }


    public static boolean isBlankObject(Object o) {
        if(o == null) return true;
        // Decides by toString, so any object whose text is blank counts as blank.
        if(o.toString().trim().equals("")) return true;
        return false;
    }


    public static BigDecimal toDecimal(Object o) {
        if(o == null) return BigDecimal.ZERO;
        // toString is parsed as is, without trimming; text that is not a decimal throws
        // NumberFormatException.
        return new BigDecimal(o.toString());
    }


    public static boolean isSignedDecimal(String value) {
        if(value!= null && !value.trim().equals("")) {
            // Same format as isNonNegativeDecimal with an optional leading minus: "-0.5" passes,
            // "+1" fails.
            return value.trim().matches("^-?(0|[1-9][0-9]*)(\\.[0-9]{0,2})?$");
        }
        return false;
    }


    public static String toStringOrEmpty(Object o) {
        if(o == null) return "";
        return o.toString();
    }


    public static int handlePermissionResult(int requestCode, @NonNull String[] permissions,
                                       @NonNull int[] grantResults,
                                       Activity activity){
        // Only request codes 0 to 99 are handled; any other code returns -1 without looking at the
        // results.
        if(requestCode>-1 && requestCode<100){
            Boolean denied = false;
            // One denial anywhere is enough; an empty result array counts as all granted.
            for(int result:grantResults){
                if(result == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            if(denied){
                // A denial closes the activity and the method then falls through to return -1.
                activity.finish();
            }
            else{
                return requestCode;
            }
        }
        return -1;
    }

    /**
     * Copies the names into a list, drops those already granted, and returns true when nothing is
     * left; otherwise asks the system for the rest under requestCode and returns false, with the
     * user's answer arriving later in the activity's permission-result callback.
     */
    public static boolean requestPermissionsIfNeeded(String[] permissions,Activity activity,int requestCode){        List<String> permissionsToRequest = new ArrayList<>();       for( String permission:permissions){           permissionsToRequest.add(permission);        }        for (Iterator<String> iter = permissionsToRequest.iterator(); iter.hasNext(); ) {            String permission = iter.next();            if (ContextCompat.checkSelfPermission(activity,                    permission) == PackageManager.PERMISSION_GRANTED) {                iter.remove();            }        }        if (permissionsToRequest.size() == 0){            return true;        }        else{           ActivityCompat.requestPermissions(activity,                    permissionsToRequest.toArray(new String[permissionsToRequest.size()]),                    requestCode);        }        return false;     }

    /**
     * Unlike trimOrEmpty, non-null text is returned untrimmed.
     */
    public static String nullToEmpty(String t)
    {
        if(t==null)
            return "";
        return t;
    }

}
