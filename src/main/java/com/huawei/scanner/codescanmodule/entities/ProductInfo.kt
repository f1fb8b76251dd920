/*
 * Wraps a nullable productId and moves it through a Parcel behind the base class's fields.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

class ProductInfo : CodeScanInfo, Parcelable {
    var productId: String?

    constructor(productId: String?) : super() {
        this.productId = productId
    }

    companion object CREATOR : Parcelable.Creator<ProductInfo> {
        override fun createFromParcel(parcel: Parcel): ProductInfo {
            return ProductInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(productId)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR uses this constructor. The super call reads the base fields first, which matches
     * writeToParcel, so productId is read from the right position.
     */
    constructor(parcel: Parcel) : super(parcel) {
        productId = parcel.readString()
    }
}
