/*
 * Holds flags on where a code scan came from and how its result should be handled, plus a request
 * value that defaults to -1. Those values travel between components as a Parcelable. Every field
 * is both written and read, in the same order.
 */
package com.huawei.scanner.qrcodemodule.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelled by hand in constructor order (the build runs no parcelize compiler plugin).
 */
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
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean becomes an int, 1 or 0; four flags precede thirdRequest and six follow it.
        booleanArrayOf(isThirdImage, isFromHiVision, isFromCameraApp, isFromQuickScan).forEach { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(thirdRequest)
        booleanArrayOf(isNeedWechat, isForceJumpBrowser, isSkipIsbnCode, isSkipProductCode, isSkipAlipayProcess,
            isSkipPayMethodInterception).forEach { parcel.writeInt(if (it) 1 else 0) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CodeScanStatus> {
        override fun createFromParcel(parcel: Parcel): CodeScanStatus {
            // Any nonzero int reads as true, and each call consumes the next int, so thirdRequest
            // is the fifth value read.
            fun flag() = parcel.readInt() != 0
            return CodeScanStatus(flag(), flag(), flag(), flag(), parcel.readInt(), flag(), flag(), flag(), flag(),
                flag(), flag())
        }

        override fun newArray(size: Int): Array<CodeScanStatus?> = arrayOfNulls(size)
    }
}
