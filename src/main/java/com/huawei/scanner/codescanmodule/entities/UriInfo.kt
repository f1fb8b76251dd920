/*
 * Wraps one nullable uri string and carries it through a Parcel after whatever the base class
 * writes.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class UriInfo : CodeScanInfo, Parcelable {
    var uri: String?

    constructor(uri: String?) : super() {
        this.uri = uri
    }

    companion object CREATOR : Parcelable.Creator<UriInfo> {
        override fun createFromParcel(parcel: Parcel): UriInfo {
            return UriInfo(parcel)
        }

        override fun newArray(size: Int): Array<UriInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(uri)
    }

    /**
     * Returns 0 because no file descriptor is written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This constructor is public and is also used by CREATOR. A null uri that was written reads
     * back as null.
     */
    constructor(parcel: Parcel) : super(parcel) {
        uri = parcel.readString()
    }
}
