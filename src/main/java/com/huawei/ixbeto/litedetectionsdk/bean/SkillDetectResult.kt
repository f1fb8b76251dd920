/*
 * Carries a detection result (text, a found flag and an optional array of SkillInfo) as a
 * Parcelable. The Parcel constructor reads the fields in the same order writeToParcel writes them,
 * and CREATOR unparcels through that constructor.
 */
package com.huawei.ixbeto.litedetectionsdk.bean

import android.os.Parcel
import android.os.Parcelable

class SkillDetectResult(
    var text: String? = "",
    var found: Boolean = false,
    var skills: Array<SkillInfo>? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArray(SkillInfo)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // The flag travels as a byte, and any nonzero byte reads back as true.
        parcel.writeByte(if (found) 1 else 0)
        parcel.writeTypedArray(skills, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkillDetectResult> {
        override fun createFromParcel(parcel: Parcel): SkillDetectResult {
            return SkillDetectResult(parcel)
        }

        override fun newArray(size: Int): Array<SkillDetectResult?> {
            return arrayOfNulls(size)
        }

        /**
         * Gives empty text, not found and null skills.
         */
        fun createEmpty(): SkillDetectResult {
            return SkillDetectResult("", false, null)
        }
    }
}
