package com.huawei.hag.abilitykit.proguard

/**
 * The music apps over which music recognition is offered when the feature configuration names
 * none.
 */
object DefaultAppWhiteList {
    private val PACKAGES = listOf(
        "com.huawei.music",
        "com.tencent.qqmusic",
        "com.netease.cloudmusic",
        "com.kugou.android",
        "cn.kuwo.player"
    )

    @JvmStatic
    fun getPackageList(): List<String> = PACKAGES
}
