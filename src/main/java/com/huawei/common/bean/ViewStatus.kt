package com.huawei.common.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a button of a scanner tab is shown; ScannerTabBarBean carries one per button through a
 * Parcel.
 */
enum class ViewStatus : Parcelable {
    SHOW,
    HIDE;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ordinal)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ViewStatus> {
        override fun createFromParcel(parcel: Parcel): ViewStatus = values()[parcel.readInt()]

        override fun newArray(size: Int): Array<ViewStatus?> = arrayOfNulls(size)
    }
}
