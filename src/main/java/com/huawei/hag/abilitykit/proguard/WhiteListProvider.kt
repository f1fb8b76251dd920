package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.shopcommonmodule.constants.Constants

/**
 * The shopping apps that the screenshot's recommended products may run for.
 */
object WhiteListProvider {
    fun getWhiteList(): List<String> = listOf(Constants.TAOBAO_PACKAGE_NAME, Constants.JINGDONG_PACKAGE_NAME)
}
