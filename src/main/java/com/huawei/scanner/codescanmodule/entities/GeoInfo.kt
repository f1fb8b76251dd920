/*
 * Holds a longitude and latitude pair and round-trips it through a Parcel, behind the base class's
 * own fields.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class GeoInfo : CodeScanInfo {
    var longitude: Double
    var latitude: Double

    constructor(longitude: Double, latitude: Double) : super() {
        this.longitude = longitude
        this.latitude = latitude
    }

   /**
    * CREATOR lets a Parcel rebuild a GeoInfo by calling the Parcel constructor.
    */
   companion object CREATOR : Parcelable.Creator<GeoInfo> {
       override fun createFromParcel(parcel: Parcel): GeoInfo {
           return GeoInfo(parcel)
       }

       override fun newArray(size: Int): Array<GeoInfo?> {
           return arrayOfNulls(size)
       }
   }

    /**
     * Writes longitude before latitude. The Parcel constructor must read them in that order, or
     * the two values come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : super(parcel) {
        longitude = parcel.readDouble()
        latitude = parcel.readDouble()
    }

}
