package com.huawei.hag.abilitykit.proguard

/**
 * The screen that waits while a code picture is recognized (the code scan LoadingActivity).
 */
interface QrCodeIdentifyView {
    fun hideDirectServiceView()

    fun closeView()
}
