/*
 * Pairs a name with a Rect and parcels them as a string and then a Rect, the order the Parcel
 * constructor reads back. SkillDetectResult rebuilds arrays of these through CREATOR.
 */
package com.huawei.ixbeto.litedetectionsdk.bean

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

class SkillInfo(
    var name: String? = "",
    var bounds: Rect? = Rect()
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable<Rect>(Rect::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeParcelable(bounds, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkillInfo> {
        override fun createFromParcel(parcel: Parcel): SkillInfo {
            return SkillInfo(parcel)
        }

        override fun newArray(size: Int): Array<SkillInfo?> {
            return arrayOfNulls(size)
        }
    }
}
