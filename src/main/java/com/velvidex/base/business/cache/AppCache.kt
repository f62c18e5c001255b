/*
 * Typed accessors over MStore: group settings as one Gson JSON string, user id and access key as
 * strings, and two lock flags as booleans. Every read goes back to the store, so nothing is held
 * in memory here.
 */
package com.velvidex.base.business.cache

import com.meltezo.base.sdk.util.GsonUtils
import com.velvidex.base.library.tool.MStore

/**
 * 本地缓存的分组、用户、锁定信息
 */
object AppCache {

    /**
     * 分组配置：hotTime 毫秒，isShowAd 打开次数门槛，customerId 客服id
     */
    data class GroupData(
        val hotTime: Long = 30_000L,
        val isShowAd: Int = 2,
        val customerId: String = ""
    )

    object Group {
        private const val KEY = "key_group_data"

        /**
         * A blank or absent entry yields GroupData() with its defaults of 30000 ms, 2 and an empty
         * id. Each read parses the stored JSON again.
         */
        var data: GroupData
            get() = MStore.getString(KEY).takeIf { it.isNotBlank() }
                ?.let { GsonUtils.toModel(it, GroupData::class.java) } ?: GroupData()
            set(value) = MStore.putString(KEY, GsonUtils.toJSONString(value))
    }

    object User {
        var userId: String
            get() = MStore.getString("key_user_id")
            set(value) = MStore.putString("key_user_id", value)

        val accessKey: String
            get() = MStore.getString("key_access_key")

        fun saveAccesskey(accessKey: String) = MStore.putString("key_access_key", accessKey)

        /**
         * Logged in means a non-blank stored access key; a key made only of spaces counts as
         * logged out.
         */
        fun isLogin(): Boolean = accessKey.isNotBlank()
    }

    object Lock {
        var lockOne: Boolean
            get() = MStore.getBoolean("key_lock_one")
            set(value) = MStore.putBoolean("key_lock_one", value)

        var lockTwo: Boolean
            get() = MStore.getBoolean("key_lock_two")
            set(value) = MStore.putBoolean("key_lock_two", value)

        /**
         * True when either lock flag is set.
         */
        fun isLock(): Boolean = lockOne || lockTwo
    }
}
