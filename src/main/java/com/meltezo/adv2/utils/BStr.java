/*
 * Treats null and zero-length text as empty; whitespace counts as content.
 */
package com.meltezo.adv2.utils;

/**
 * 字符串判空
 */
public class BStr {

    public static boolean empty(String str) {
        return str == null || str.isEmpty();
    }
}
