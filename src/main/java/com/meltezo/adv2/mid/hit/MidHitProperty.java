/*
 * Delegates to HitProperty.hit, so these events share the same fields, endpoint and send path.
 */
package com.meltezo.adv2.mid.hit;

import com.meltezo.adv2.hit.HitProperty;

/**
 * 中台埋点，与 HitProperty 同一个构建器
 */
public class MidHitProperty {
    public static HitProperty hit(String event) {
        return HitProperty.hit(event);
    }
}
