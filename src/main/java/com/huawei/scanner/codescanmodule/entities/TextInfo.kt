/*
 * Wraps one nullable text string and carries it through a Parcel after the base class's fields.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class TextInfo : CodeScanInfo, Parcelable{
    var text: String?

    constructor(text: String?) : super() {
        this.text = text
    }

    companion object CREATOR : Parcelable.Creator<TextInfo> {
        override fun createFromParcel(parcel: Parcel): TextInfo {
            return TextInfo(parcel)
        }

        override fun newArray(size: Int): Array<TextInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The base write comes first, so the Parcel constructor, which calls super(parcel) before
     * readString, finds text at the right position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : super(parcel) {
        text = parcel.readString()
    }

}
