package com.huawei.hag.abilitykit.proguard

/**
 * The body of the Read later white list request: the item it asks for.
 */
data class RequestData(val category: String = "Collection")
