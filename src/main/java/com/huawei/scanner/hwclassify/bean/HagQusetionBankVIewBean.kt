package com.huawei.scanner.hwclassify.bean

/**
 * 问答数据类，包括问答跳转方式
 *
 */
data class HagQusetionBankVIewBean(val webUrl: String, val quickAppUrl: String, val deepLinkUrl: String) :
    HagCloudViewBean()
