package com.galmeren.jypublictoolslib.utils;

public class EmptyUtils {
    /** Null, or no characters but blanks. */
    public static boolean isEmpty(String s) {
        // trim() removes every character up to ' ', so "  " and "\t" count as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
