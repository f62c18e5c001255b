package com.velvidex.base.business.net.bean

/**
 * 绑定微信结果
 */
data class BindWechat(val accessKey: String = "", val userId: String = "")
