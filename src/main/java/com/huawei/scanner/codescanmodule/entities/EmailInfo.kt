/*
 * Holds four nullable strings and moves them through a Parcel. writeToParcel lets the base class
 * write first, then appends uri, email, subject and body. The Parcel constructor, which CREATOR
 * calls, reads them back in that same order, because a Parcel is read sequentially.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class EmailInfo : CodeScanInfo, Parcelable {
    var uri: String?
    var email: String?
    var subject: String?
    var body: String?

    constructor(uri: String?, email: String?, subject: String?, body: String?) : super() {
        this.uri = uri
        this.email = email
        this.subject = subject
        this.body = body
    }

    companion object CREATOR : Parcelable.Creator<EmailInfo> {
        override fun createFromParcel(parcel: Parcel): EmailInfo {
            return EmailInfo(parcel)
        }

        override fun newArray(size: Int): Array<EmailInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(uri)
        parcel.writeString(email)
        parcel.writeString(subject)
        parcel.writeString(body)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * super(parcel) must consume the base fields before these four reads; a null that was written
     * comes back as null.
     */
    constructor(parcel: Parcel) : super(parcel) {
        uri = parcel.readString()
        email = parcel.readString()
        subject = parcel.readString()
        body = parcel.readString()
    }
}
