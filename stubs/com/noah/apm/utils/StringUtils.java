// Stand-in for the com.noah ad SDK's StringUtils (no ad service here): empty-string checks.
package com.noah.apm.utils;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
