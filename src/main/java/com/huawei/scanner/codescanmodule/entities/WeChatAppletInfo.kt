/*
 * Wraps one nullable text string and moves it through a Parcel, with the base class's fields
 * first.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class WeChatAppletInfo : CodeScanInfo, Parcelable{
    var text: String?

    constructor(text: String?) : super() {
        this.text = text
    }

    companion object CREATOR : Parcelable.Creator<WeChatAppletInfo> {
        override fun createFromParcel(parcel: Parcel): WeChatAppletInfo {
            return WeChatAppletInfo(parcel)
        }
        /**
         * Gives an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<WeChatAppletInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This constructor is private, so only CREATOR rebuilds this type from a Parcel. super(parcel)
     * consumes the base fields before text is read, mirroring writeToParcel.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        text = parcel.readString()
    }
}
