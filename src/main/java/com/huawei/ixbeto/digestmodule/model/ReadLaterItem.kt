/*
 * A Parcelable record of 23 nullable string fields describing one saved item, such as its target,
 * titles, local file paths and identifiers. writeToParcel writes 22 of them in declaration order.
 * The Parcel constructor reads them back by position in that same order, and CREATOR exposes that
 * constructor to Android for unparceling.
 */
package com.huawei.ixbeto.digestmodule.model

import android.os.Parcel
import android.os.Parcelable
import com.huawei.ixbeto.digestmodule.util.FavoritesCategory

/**
 * category defaults to the ARTICLE id as text, but an unparceled item takes whatever was written,
 * including null, because readString's result is passed explicitly and the default does not apply.
 */
data class ReadLaterItem(
    var uniqueId: String? = null,
    var targetAction: String? = null,
    var targetComponent: String? = null,
    var targetDeepLink: String? = null,
    var targetUrl: String? = null,
    var targetLocalUrl: String? = null,
    var htmlLocalPath: String? = null,
    var targetData: String? = null,
    var targetExtra: String? = null,
    var targetTitle: String? = null,
    var targetDescription: String? = null,
    var targetImage: String? = null,
    var category: String? = FavoritesCategory.ARTICLE.id.toString(),
    var callingPackageName: String? = null,
    var reserved: String? = null,
    var htmlSha256Content: String? = null,
    var comeFrom: String? = null,
    var localMhtPath: String? = null,
    var localImage: String? = null,
    var guid: String? = null,
    var unStructUuid: String? = null,
    var localData: String? = null,
    var dataVersion: String? = null): Parcelable {
    // localData is not parceled; the last written value is dataVersion
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        dataVersion = parcel.readString()) {}

    /**
     * Each write must stay in step with the matching read in the Parcel constructor, so adding or
     * moving a field means changing both; after a round trip, localData is null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uniqueId)
        parcel.writeString(targetAction)
        parcel.writeString(targetComponent)
        parcel.writeString(targetDeepLink)
        parcel.writeString(targetUrl)
        parcel.writeString(targetLocalUrl)
        parcel.writeString(htmlLocalPath)
        parcel.writeString(targetData)
        parcel.writeString(targetExtra)
        parcel.writeString(targetTitle)
        parcel.writeString(targetDescription)
        parcel.writeString(targetImage)
        parcel.writeString(category)
        parcel.writeString(callingPackageName)
        parcel.writeString(reserved)
        parcel.writeString(htmlSha256Content)
        parcel.writeString(comeFrom)
        parcel.writeString(localMhtPath)
        parcel.writeString(localImage)
        parcel.writeString(guid)
        parcel.writeString(unStructUuid)
        parcel.writeString(dataVersion)
    }

    /**
     * Returning 0 declares that no file descriptors are among the flattened contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android's lookup of a static CREATOR field finds this
     * creator.
     */
    companion object CREATOR : Parcelable.Creator<ReadLaterItem> {
        override fun createFromParcel(parcel: Parcel): ReadLaterItem {
            return ReadLaterItem(parcel)
        }

        /**
         * Slots start as null, matching the nullable element type.
         */
        override fun newArray(size: Int): Array<ReadLaterItem?> {
            return arrayOfNulls(size)
        }
    }
}
