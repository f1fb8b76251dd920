/*
 * Holds a nullable array of phone numbers plus a message body, and moves both through a Parcel
 * after the base class's fields.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class SmsInfo : CodeScanInfo, Parcelable {
    var phoneNumber: Array<String?>?
    var body: String?

    constructor(phoneNumber: Array<String?>?, body: String?) : super() {
        this.phoneNumber = phoneNumber
        this.body = body
    }

    companion object CREATOR : Parcelable.Creator<SmsInfo> {
        override fun createFromParcel(parcel: Parcel): SmsInfo {
            return SmsInfo(parcel)
        }

        override fun newArray(size: Int): Array<SmsInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // writeStringArray records the length and then each element. A null array, an empty array
        // or a null entry all survive the round trip.
        parcel.writeStringArray(phoneNumber)
        parcel.writeString(body)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : super(parcel) {
        // createStringArray is the reading counterpart of writeStringArray; it returns null when a
        // null array was written.
        phoneNumber = parcel.createStringArray()
        body = parcel.readString()
    }
}
