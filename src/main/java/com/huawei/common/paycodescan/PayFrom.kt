/*
 * Payment scan sources, each pairing a stored-setting key with an ability label; HI_VISION and
 * CAMERA_VISION share one key.
 */
package com.huawei.common.paycodescan

enum class PayFrom(val spKey:String,val ability:String) {
    HI_VISION("hivision_qrcode_pay_def_method" ,"hivision"),
    CAMERA_VISION("hivision_qrcode_pay_def_method" ,"camera"),
    SWING_CAMERA_VISION("swingCameraPayMethod" ,"quick_scan")
}
