/*
 * Loss reasons. TTRspService sends TimeOut as reason 2 and every other value, including null, as
 * reason 1.
 */
package com.meltezo.adv2.model.cache.bidding.tt;

/**
 * 竞败原因
 */
public enum TTLoseType {
    NOTWIN,
    TimeOut
}
