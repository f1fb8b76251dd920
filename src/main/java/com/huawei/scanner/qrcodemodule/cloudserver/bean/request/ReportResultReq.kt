package com.huawei.scanner.qrcodemodule.cloudserver.bean.request

/**
 * 上报二维码结果请求体
 *
 */
class ReportResultReq : Request() {
    /** 扫描内容类型，码格式码 */
    var format = 0
    /** 二维码/条形码信息，原始码值 */
    var codeValue: String? = null
    /** 扫码结果 */
    var result = 0
    /** 为该码提供扫描能力的APK的名称 */
    var entryName: String? = null
    /** 二维码来源 */
    var entryType = 0
    /** 调用意图，接入服务的入口标识 */
    var intentId: String? = null
    /** 二维码/条形码编码格式 */
    var encoding = 0
}
