/*
 * Wraps a nullable feature-config result returned by the server, on top of the fields inherited
 * from BasicResultBean.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean

import com.huawei.hag.abilitykit.proguard.JsonUtil
import com.huawei.scanner.networkmodule.bean.BasicResultBean

/** 特征库开关配置信息 */
data class FeatureConfigBean(
    val result: FeatureConfigResult?,
) : BasicResultBean() {
    /**
     * Renders only the result as JSON, leaving out the inherited fields.
     */
    override fun toString(): String {
        return "FeatureConfigBean jsonString: ${JsonUtil.toJson(result)}"
    }
}
