package com.huawei.scanner.common.hagrequest

/**
 * marketing响应体
 *
 * @param pages 返回结果
 */
data class HagResponseBean(
    var pages: MutableList<Page>? = ArrayList()
)
