/*
 * Holds reporting constants: string labels for deal types and for scan sources, plus the two
 * integer event ids that QrCodeTypeReporter sends.
 */
package com.huawei.scanner.paymodule.report.constants

/**
 * 付款码卡片点击跳转打点常量
 *
 */
object QrCodeDealTypeReporterConstants {
    const val QRCODE_DEAL_TYPE_WECHAT = "wechat"
    const val QRCODE_DEAL_TYPE_ALIPAY_WHITELIST = "alipay_whitelist"
    const val QRCODE_DEAL_TYPE_ALIPAY_SCAN = "alipay_scan"
    const val QRCODE_DEAL_TYPE_ALIPAY_CACHE = "alipay_cache"
    const val QRCODE_DEAL_TYPE_HMS = "hms"
    const val QRCODE_DEAL_TYPE_MARKET = "market"
    const val QRCODE_DEAL_TYPE_SBPAY = "sbpay"
    const val QRCODE_DEAL_TYPE_ALIPAY_SDK = "alipay_sdk"
    const val QRCODE_DEAL_TYPE_HWPAY = "hwpay"
    const val QRCODE_DEAL_TYPE_OTHERS = "others"
    const val QRCODE_DEAL_TYPE_RULELIST = "rulelist"
    /**
     * Event id used by reportQrCodeType. VENUE_CODE_TYPE_REPORT below is the id used by
     * reportVenueCodeType.
     */
    const val QRCODE_DEAL_TYPE_REPORT = 4040

    // 支付码获取不同来源打点控制
    const val SOURCE_TYPE_QUICK_SCAN = "quick_scan"
    const val SOURCE_TYPE_CAMERA_SCAN = "camera_scan"
    const val SOURCE_TYPE_HIVISION_SCAN = "hivision_scan"

    const val VENUE_CODE_TYPE_REPORT = 4043
}
