/*
 * Tracks which entry point started a QR scan. setQrCodeTriggerSource stores the source and, for
 * "ixbeto1" or "ixbeto", turns on isNewIxbeto. getIxbeToTriggeredSource returns the stored source
 * only for the touch request code when that flag is on.
 */
package com.huawei.scanner.qrcodemodule.util

/**
 * 二维码触发源的校验类
 *
 */
class QrCodeRequestSourceChecker {
    companion object {
        private const val TAG = "QrCodeRequestSourceChecker"
        private const val SOURCE_HIVISION = "hivision"
        const val SOURCE_IXBETO_OLD = "ixbeto2"
        const val SOURCE_IXBETO_DIRECT_SERVICE = "ixbeto"
        const val SOURCE_IXBETO_CLICK_LABEL = "ixbeto1"
    }

    /**
     * Once set to true, this stays true until isNewIxbeto(false) is called; setting another source
     * does not clear it.
     */
    private var isNewIxbeto: Boolean = false
    private var qrCodeTriggerSource: String = SOURCE_HIVISION

    var chipType = 0

    /**
     * For example, after setQrCodeTriggerSource("ixbeto1"), TOUCH_REQUEST_CODE gives "ixbeto1",
     * while any other type gives "hivision".
     */
    fun getIxbeToTriggeredSource(type: Int): String {
        // 121: HiTouch触发的芯片类型
        if (type != CodeConstantValue.TOUCH_REQUEST_CODE) {
            return SOURCE_HIVISION
        }
        // For chip type 121, the stored source is used only once isNewIxbeto is set; otherwise
        // the result is always "ixbeto2".
        return if (!isNewIxbeto) {
            SOURCE_IXBETO_OLD
        } else {
            qrCodeTriggerSource
        }
    }
    fun isNewIxbeto(isNewIxbeto: Boolean) {
        this.isNewIxbeto = isNewIxbeto
    }

    fun setQrCodeTriggerSource(source: String) {
        // 设置来源时对来源进行校验
        if (SOURCE_IXBETO_CLICK_LABEL == source || SOURCE_IXBETO_DIRECT_SERVICE == source) {
            isNewIxbeto = true
        }
        qrCodeTriggerSource = source
    }
}
