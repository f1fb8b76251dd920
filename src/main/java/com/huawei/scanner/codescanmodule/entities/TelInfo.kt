/*
 * Wraps one nullable telUri string and carries it through a Parcel. In both directions, the base
 * class's fields come first.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class TelInfo : CodeScanInfo, Parcelable {
    var telUri: String?

    constructor(telUri: String?) : super() {
        this.telUri = telUri
    }

    companion object CREATOR : Parcelable.Creator<TelInfo> {
        override fun createFromParcel(parcel: Parcel): TelInfo {
            return TelInfo(parcel)
        }

        override fun newArray(size: Int): Array<TelInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(telUri)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR calls this constructor. Reading must follow the write order: base fields first, then
     * telUri.
     */
    constructor(parcel: Parcel) : super(parcel) {
        telUri = parcel.readString()
    }
}
