/*
 * Holds one product listing for display, with identity, price, store and link fields. The thirteen
 * nullable fields default to null, and the last five default to an empty array or empty strings,
 * so those five are never null. Equality and hashing are written by hand because `discount` is an
 * array, and the default data-class versions would compare it by reference.
 */
package com.huawei.scanner.shopcommonmodule.bean

data class CommodityItem @JvmOverloads constructor(
    var title: String? = null,
    var thumbnail: String? = null,
    var price: String? = null,
    var storeName: String? = null,
    var unit: String? = null,
    var linkUrl: String? = null,
    var deepLinkUrl: String? = null,
    var quickAppUrl: String? = null,
    var logoUri: String? = null,
    var hagAbilityId: String? = null,
    var storePackageName: String? = null,
    var recordType: String? = null,
    var typeName: String? = null,
    var discount: Array<String> = emptyArray(),
    var couponInfo: String = "",
    var shipFrom: String = "",
    var soldNum: String = "",
    var originalPrice: String = ""
) {
    // Compares the discount array by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null `other` yields a null class, so the result is false.
        if (javaClass != other?.javaClass) return false

        other as CommodityItem

        if (title != other.title) return false
        if (thumbnail != other.thumbnail) return false
        if (price != other.price) return false
        if (storeName != other.storeName) return false
        if (unit != other.unit) return false
        if (linkUrl != other.linkUrl) return false
        if (deepLinkUrl != other.deepLinkUrl) return false
        if (quickAppUrl != other.quickAppUrl) return false
        if (logoUri != other.logoUri) return false
        if (hagAbilityId != other.hagAbilityId) return false
        if (storePackageName != other.storePackageName) return false
        if (recordType != other.recordType) return false
        if (typeName != other.typeName) return false
        // Two empty arrays count as equal here.
        if (!discount.contentEquals(other.discount)) return false
        if (couponInfo != other.couponInfo) return false
        if (shipFrom != other.shipFrom) return false
        if (soldNum != other.soldNum) return false
        if (originalPrice != other.originalPrice) return false

        return true
    }

    override fun hashCode(): Int {
        // Must stay consistent with equals, so every field compared there is folded in here. Null
        // fields contribute 0.
        var result = title?.hashCode() ?: 0
        // Each step multiplies by 31 and adds the next field's hash, with Int overflow wrapping
        // silently. If title hashes to 1 and thumbnail is null, the result is 31 here.
        result = result * ODD_PRIM_NUM + (thumbnail?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (price?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (storeName?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (unit?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (linkUrl?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (deepLinkUrl?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (quickAppUrl?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (logoUri?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (hagAbilityId?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (storePackageName?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (recordType?.hashCode() ?: 0)
        result = result * ODD_PRIM_NUM + (typeName?.hashCode() ?: 0)
        // contentHashCode keeps items with equal discount contents on the same hash.
        result = result * ODD_PRIM_NUM + discount.contentHashCode()
        result = result * ODD_PRIM_NUM + couponInfo.hashCode()
        result = result * ODD_PRIM_NUM + shipFrom.hashCode()
        result = result * ODD_PRIM_NUM + soldNum.hashCode()
        result = result * ODD_PRIM_NUM + originalPrice.hashCode()
        return result
    }

    companion object {
        private const val ODD_PRIM_NUM = 31
    }
}
