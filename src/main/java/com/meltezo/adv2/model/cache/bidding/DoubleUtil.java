/*
 * Rounds a price half-up to four decimals through BigDecimal, so 1.23455 becomes 1.2346; NaN and
 * infinities are returned unchanged.
 */
package com.meltezo.adv2.model.cache.bidding;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格保留四位小数
 */
public class DoubleUtil {

    public static double getDoubleByFour(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }
}
