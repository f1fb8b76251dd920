/*
 * Wraps the optional AppConfigBean from the cloud response in the shared result base type.
 */
package com.huawei.scanner.shoppingapppreferencemodule.bean

import com.huawei.hag.abilitykit.proguard.JsonUtil
import com.huawei.scanner.networkmodule.bean.BasicResultBean

/**
 * 功能描述: App云端配置结果bean
 */
data class HwCloudAppConfigBean(
    val result: AppConfigBean?
) : BasicResultBean() {

    override fun toString(): String = "HwCloudAppConfigBean jsonString: ${JsonUtil.toJson(result)}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HwCloudAppConfigBean) return false

        // Equality and hashing use only result, so two wrappers with different inherited status
        // fields still compare equal.
        if (result != other.result) return false

        return true
    }

    /**
     * A null result hashes to 0 through Kotlin's nullable hashCode extension.
     */
    override fun hashCode(): Int = result.hashCode()
}
