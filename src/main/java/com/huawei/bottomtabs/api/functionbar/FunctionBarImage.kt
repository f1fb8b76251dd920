/*
 * Holds a source image id, a cropped image id and an optional array of points, and passes them
 * through an Android Parcel with the three fields in the same order on write and read. equals,
 * hashCode and toString treat the points array by its contents, not by reference.
 */
package com.huawei.bottomtabs.api.functionbar

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

class FunctionBarImage(
    var srcImageId: String?,
    var cropImageId: String?,
    var points: Array<Point?>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArray(Point.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(srcImageId)
        parcel.writeString(cropImageId)
        parcel.writeTypedArray(points, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionBarImage) return false

        if (srcImageId != other.srcImageId) return false
        if (cropImageId != other.cropImageId) return false
        // contentEquals on nullable arrays counts two null arrays as equal, and a null array and a
        // non-null array as different.
        if (!points.contentEquals(other.points)) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a null id and contentHashCode on a null array both give 0, so a null field
        // does not throw here.
        var result = srcImageId.hashCode()
        result = 31 * result + cropImageId.hashCode()
        result = 31 * result + points.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FunctionBarImage(srcImageId=$srcImageId, cropImageId=$cropImageId, points=${points.contentToString()})"
    }

    companion object CREATOR : Parcelable.Creator<FunctionBarImage> {
        override fun createFromParcel(parcel: Parcel): FunctionBarImage {
            return FunctionBarImage(parcel)
        }

        override fun newArray(size: Int): Array<FunctionBarImage?> {
            return arrayOfNulls(size)
        }
    }

}
