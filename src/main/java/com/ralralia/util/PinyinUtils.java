/*
 * Replaces each Chinese character with the first letter of its pinyin using pinyin4j and leaves
 * all other characters unchanged.
 */
package com.ralralia.util;

public class PinyinUtils {
    /** 
     * 将汉字转换为拼音首字母，其他字符保持不变 
     */ 
    public static String toPinyin(String str, boolean wtoneMark) throws net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination { 
        // Null or blank input returns null, not an empty string.
        if ((str == null) || (str.trim().equals(""))) 
            return null; 

        char[] c = str.toCharArray(); 
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat(); 

        // True gives lowercase letters and false uppercase; tones are dropped and ü is written as
        // v, so each first letter is a plain ASCII letter.
        format.setCaseType(wtoneMark ? net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE : net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE); 
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE); 
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V); 

        StringBuffer sb = new StringBuffer(""); 
        for (char c1 : c) { 
            if (isChineseChar(c1)) { 
                String[] array = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c1, format); 
                // A character with several readings uses the first one, and one with no reading is
                // kept as it is.
                if (array != null && array.length > 0) 
                    sb.append(array[0].charAt(0)); 
                else 
                    sb.append(c1); 
            } else { 
                sb.append(c1); 
            } 

        } 
        return sb.toString(); 
    }
    /** 
     * 判断是否为汉字 
     */ 
    private static boolean isChineseChar(char c) { 
        // Only the two basic CJK ideograph blocks count; characters outside them pass through
        // unchanged.
        java.lang.Character.UnicodeBlock ub = java.lang.Character.UnicodeBlock.of(c); 
        return (ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == java.lang.Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS); 
    }

}
