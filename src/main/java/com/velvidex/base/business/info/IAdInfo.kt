/*
 * Ad settings the app provides: three app id strings, one boolean init flag, seven integer ad
 * positions, and a hook that receives how long the app stayed in the background.
 */
package com.velvidex.base.business.info

/**
 * 广告参数，由项目的 Application 注入
 */
interface IAdInfo {
    fun ttAppId(): String
    fun gdtAppId(): String
    fun ksAppId(): String
    fun initKsAdSdk(): Boolean
    fun adPosSplash(): Int
    fun adPosStaticImage(): Int
    fun adPosFixedPosition(): Int
    fun adPosRewardVideo(): Int
    fun adPosInsertScreen(): Int
    fun adPosBanner(): Int
    fun adPosFullscreen(): Int
    fun showSplashHotActivityAd(appInBackgroundDuration: Long)
}
