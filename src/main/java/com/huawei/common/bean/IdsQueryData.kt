package com.huawei.common.bean

/**
 * What the resource download service is asked for: the folder the resource goes to, and the
 * resource's id, version and domain.
 */
data class IdsQueryData(val path: String, val resId: String, val version: String, val domain: String)
