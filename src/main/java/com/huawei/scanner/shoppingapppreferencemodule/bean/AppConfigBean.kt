/*
 * Holds the app configuration returned by the cloud, made of duration, gap and period strings plus
 * nested groups of Item entries, and compares and hashes the bean by its JSON form.
 */
package com.huawei.scanner.shoppingapppreferencemodule.bean

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.JsonUtil
import java.util.Arrays

/**
 * 功能描述: App配置接口返回bean
 */
data class AppConfigBean(
    var duration: String = "",
    var gap: String = "",
    var period: String = "",
    var apps: Array<Array<Item>>? = null
) {

    /**
     * AppConfigBean 重写equals 方法，按JSON序列化结果比较
     *
     * @param other Any
     * @return Boolean
     */
    override fun equals(other: Any?): Boolean {
        return if (other is AppConfigBean) {
            // Comparing the JSON text of both beans makes equal field values and equal nested Item
            // contents count as equal, whereas a data class's default equals compares the apps
            // arrays by reference.
            TextUtils.equals(JsonUtil.toJson(other), JsonUtil.toJson(this))
        } else {
            false
        }
    }

    /**
     * AppConfigBean 重写 hashCode方法
     *
     * @return Int
     */
    override fun hashCode(): Int = JsonUtil.toJson(this).hashCode()

    override fun toString(): String {
        // Arrays.toString prints a null apps value as "null" instead of failing.
        return "AppConfigBean(duration=$duration, gap=$gap, period=$period, apps=${Arrays.toString(apps)})"
    }
}
