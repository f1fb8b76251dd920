/*
 * Wraps one nullable text string and round-trips it through a Parcel, with the base class's fields
 * written and read ahead of it.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class HarmonyInfo : CodeScanInfo, Parcelable {
    var text: String?

    constructor(text: String?) : super() {
        this.text = text
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This constructor is private, so a Parcel is turned back into a HarmonyInfo only through
     * CREATOR. super(parcel) consumes the base fields before text is read.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        text = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<HarmonyInfo> {
        override fun createFromParcel(parcel: Parcel): HarmonyInfo {
            return HarmonyInfo(parcel)
        }

        override fun newArray(size: Int): Array<HarmonyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
