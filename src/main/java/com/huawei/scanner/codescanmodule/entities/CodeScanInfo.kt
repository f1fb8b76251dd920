/*
 * Base scan result that parcels its type, barcode format and position rectangle. Subclasses call
 * its writer and parcel constructor before their own, so these three fields lead every parcel.
 */
package com.huawei.scanner.codescanmodule.entities

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

/**
 * 静态码识别结果信息
 */
open class CodeScanInfo(
        var type: String? = "NO_RESULT",
        var barcodeFormat: String? = "",
        var positionRect: Rect? = Rect(0, 0, 0, 0)
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(barcodeFormat)
        parcel.writeParcelable(positionRect, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CodeScanInfo> {
        override fun createFromParcel(parcel: Parcel): CodeScanInfo {
            return CodeScanInfo(parcel)
        }

        override fun newArray(size: Int): Array<CodeScanInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Values read here replace the defaults, so a type written as null stays null instead of
     * becoming NO_RESULT.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<Parcelable>(Rect::class.java.classLoader) as Rect?
    )
}
