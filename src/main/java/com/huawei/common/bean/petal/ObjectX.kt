/*
 * Pairs bot name and source id with a single nullable DataX payload.
 */
package com.huawei.common.bean.petal

data class ObjectX(
    val bot_name: String?,
    val data: DataX?,
    val srcid: Double?
)
