/*
 * Parcelable WiFi payload that adds ssid, password, security and a hidden flag on top of
 * CodeScanInfo's own fields. The parcel constructor reads in exactly the order writeToParcel
 * writes: superclass fields first, then the three strings, then one byte. Changing one side
 * without the other misaligns every field after the change.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * 实际数据编码类WIFI具体信息
 */
class WifiInfo : CodeScanInfo, Parcelable {
    var ssid: String?
    var password: String?
    var security: String?
    val isHidden: Boolean

    constructor(ssid: String?, password: String?, security: String?, isHidden: Boolean) : super() {
        this.ssid = ssid
        this.password = password
        this.security = security
        this.isHidden = isHidden
    }

    constructor(parcel: Parcel) : super(parcel) {
        ssid = parcel.readString()
        password = parcel.readString()
        security = parcel.readString()
        isHidden = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(ssid)
        parcel.writeString(password)
        parcel.writeString(security)
        // Stored as byte 1 or 0; on reading, any nonzero byte becomes true.
        parcel.writeByte(if (isHidden) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WifiInfo> {
        override fun createFromParcel(parcel: Parcel): WifiInfo {
            return WifiInfo(parcel)
        }

        override fun newArray(size: Int): Array<WifiInfo?> {
            return arrayOfNulls(size)
        }
    }

}
