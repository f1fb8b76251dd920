package com.huawei.scanner.qrcodemodule.cloudserver.bean.response

/**
 * 上报二维码结果响应体
 *
 */
class ResultReportResp : Respose() {
    /** 缓存版本号 */
    var cacheVersion: String? = null
    /** 缓存周期长度 */
    var cachePeriod = 0
}
