package com.huawei.scanner.qrcodemodule.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class CodeScanStatus(
    var isThirdImage: Boolean = false,
    var isFromHiVision: Boolean = true,
    var isFromCameraApp: Boolean = false,
    var isFromQuickScan: Boolean = false,
    var thirdRequest: Int = -1,
    var isNeedWechat: Boolean = false,
    var isForceJumpBrowser: Boolean = false,
    var isSkipIsbnCode: Boolean = false,
    var isSkipProductCode: Boolean = false,
    // 是否不需要识别支付宝程序码。
    var isSkipAlipayProcess: Boolean = false,
    // 是否是跳过支付类的外链拦截页直接跳转外链。
    var isSkipPayMethodInterception: Boolean = false
) : Parcelable
