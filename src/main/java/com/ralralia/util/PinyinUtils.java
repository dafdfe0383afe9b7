package com.ralralia.util;

public class PinyinUtils {
    /** 
     * 将汉字转换为拼音首字母，其他字符保持不变 
     */ 
    public static String toPinyin(String str, boolean wtoneMark) throws a.a.a.e.e.a_2 { 
        if ((str == null) || (str.trim().equals(""))) 
            return null; 

        char[] c = str.toCharArray(); 
        a.a.a.e.b_2 format = new a.a.a.e.b_2(); 

        format.a(wtoneMark ? a.a.a.e.a_2.b : a.a.a.e.a_2.a); 
        format.a(a.a.a.e.c.b); 
        format.a(a.a.a.e.d.b); 

        StringBuffer sb = new StringBuffer(""); 
        for (char c1 : c) { 
            if (isChineseChar(c1)) { 
                String[] array = a.a.a.c.b(c1, format); 
                sb.append(array[0].charAt(0)); 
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
        java.lang.Character.UnicodeBlock ub = java.lang.Character.UnicodeBlock.of(c); 
        return (ub == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == java.lang.Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS); 
    }

}
