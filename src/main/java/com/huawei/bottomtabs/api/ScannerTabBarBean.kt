/*
 * Describes one scanner tab: its names, label, the status of three buttons, optional nested
 * sub-tabs of the same type and an enabled flag. It is passed through an Android Parcel, and
 * writeToParcel and the Parcel constructor must keep the same field order. Sub-tabs are written
 * and read recursively through CREATOR.
 */
package com.huawei.bottomtabs.api

import android.os.Parcel
import android.os.Parcelable
import com.huawei.common.bean.ViewStatus

class ScannerTabBarBean(
    var name: String,
    var modeName: String,
    var label: String = "",
    var takePictureButtonStatus: ViewStatus,
    var selectPictureButtonStatus: ViewStatus,
    var recentScanButtonStatus: ViewStatus,
    var subTabs: List<ScannerTabBarBean>? = null,
    var enabled: Boolean = false,
) : Parcelable {

    /**
     * Null strings read back as empty, and null statuses as ViewStatus.SHOW. A null subTabs list
     * is written by writeTypedList as a marker that createTypedArrayList reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(ViewStatus::class.java.classLoader) ?: ViewStatus.SHOW,
        parcel.readParcelable(ViewStatus::class.java.classLoader) ?: ViewStatus.SHOW,
        parcel.readParcelable(ViewStatus::class.java.classLoader) ?: ViewStatus.SHOW,
        parcel.createTypedArrayList(CREATOR),
        parcel.readInt() == 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(modeName)
        parcel.writeString(label)
        parcel.writeParcelable(takePictureButtonStatus, flags)
        parcel.writeParcelable(selectPictureButtonStatus, flags)
        parcel.writeParcelable(recentScanButtonStatus, flags)
        parcel.writeTypedList(subTabs)
        // enabled is stored inverted: true is written as 0 and false as 1, which matches the
        // readInt() == 0 check in the Parcel constructor.
        parcel.writeInt(if (enabled) 0 else 1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScannerTabBarBean> {
        override fun createFromParcel(parcel: Parcel): ScannerTabBarBean {
            return ScannerTabBarBean(parcel)
        }

        override fun newArray(size: Int): Array<ScannerTabBarBean?> {
            return arrayOfNulls(size)
        }
    }
}
