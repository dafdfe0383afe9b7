/*
 * Cuts a string to at most startIndex characters, so "abcdef" with 3 gives "abc"; null gives "",
 * and a shorter string is returned whole.
 */
package com.ralralia.util;

public class StringTruncUtils {

    public static String truncate(String source, Integer startIndex){
        if(source==null) return "";
        if(source.length()>startIndex) source=source.substring(0,startIndex);

        return source;
    }
    
}
