/*
 * Wraps a single nullable isbn string. writeToParcel appends it after the base class's fields, and
 * the Parcel constructor reads the base fields through super before reading it back.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class IsbnInfo : CodeScanInfo, Parcelable {
    var isbn: String?

    constructor(isbn: String?) : super() {
        this.isbn = isbn
    }

    companion object CREATOR : Parcelable.Creator<IsbnInfo> {
        override fun createFromParcel(parcel: Parcel): IsbnInfo {
            return IsbnInfo(parcel)
        }

        /**
         * Returns an array of nulls of the given size, for the Parcel machinery to fill.
         */
        override fun newArray(size: Int): Array<IsbnInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(isbn)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : super(parcel) {
        isbn = parcel.readString()
    }
}
