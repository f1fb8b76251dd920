package com.huawei.scanner.common.hagrequest

/**
 * hag返回信息的bean，bean成员同返回数据一致
 */
data class ClickAction(var type: String? = "")
