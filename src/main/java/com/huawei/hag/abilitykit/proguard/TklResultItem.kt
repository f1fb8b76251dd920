package com.huawei.hag.abilitykit.proguard

/**
 * The cloud's answer to a share-code query (category taoKouLingQuery): the products the code
 * stands for.
 */
data class TklResultItem(
    val code: Int? = null,
    val itemInfo: ItemInfo? = null
) {
    fun isTokenExpired(): Boolean = code == TOKEN_EXPIRED_CODE

    data class ItemInfo(
        val detail: Detail? = null,
        val abilities: List<AbilityItem?>? = null
    )

    data class Detail(val products: List<Product?>? = null)

    data class Product(
        val id: String? = null,
        val title: String? = null,
        val types: String? = null,
        val priceUnit: String? = null,
        val links: Links? = null,
        val subItems: List<SubItem?>? = null,
        val image: Image? = null,
        val sales: Sales? = null
    )

    data class Links(val appLink: AppLink? = null, val webUrl: String? = null)

    data class AppLink(val deepLinkUrl: String? = null, val appPackage: String? = null)

    data class SubItem(val subTitle: String? = null, val originPrice: String? = null)

    data class Image(val imageInfo: ImageInfo? = null)

    data class ImageInfo(val url: String? = null)

    data class Sales(val soldNum: String? = null)

    data class AbilityItem(val abilityInfo: AbilityInfo? = null)

    data class AbilityInfo(val abilityId: String? = null)

    companion object {
        const val TOKEN_EXPIRED_CODE = 10002
    }
}
