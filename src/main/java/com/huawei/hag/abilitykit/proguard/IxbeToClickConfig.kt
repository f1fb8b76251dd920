package com.huawei.hag.abilitykit.proguard

/**
 * Whether a code scan tells the scanner service how it was triggered (first trigger or a later
 * click); the scan message always carries it, as HiVisionQrCodeRecognizer's does.
 */
class IxbeToClickConfig {
    fun isClickRequestEnabled(): Boolean = true
}
