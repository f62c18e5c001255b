/*
 * Null-tolerant checks: empty is true for a null or empty list, and any is true only for a
 * non-null, non-empty collection.
 */
package com.meltezo.adv2.utils;

import java.util.Collection;
import java.util.List;

/**
 * 集合判空
 */
public class BArr {

    public static boolean empty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean any(Collection collection) {
        return collection != null && !collection.isEmpty();
    }
}
