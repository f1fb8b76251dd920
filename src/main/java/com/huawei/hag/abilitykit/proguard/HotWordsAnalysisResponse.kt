package com.huawei.hag.abilitykit.proguard

/**
 * The cloud's answer to a hot-word product query (category productQuery).
 */
data class HotWordsAnalysisResponse(
    val code: Int? = null,
    val result: Result? = null
) {
    fun isTokenExpired(): Boolean = code == TklResultItem.TOKEN_EXPIRED_CODE

    data class Result(
        val resultList: ResultList? = null,
        val abilityList: List<AbilityItem?>? = null
    )

    data class ResultList(val hotWordItemList: List<HotWordItem?>? = null)

    data class HotWordItem(
        val id: String? = null,
        val title: String? = null,
        val priceUnit: String? = null,
        val product: Product? = null,
        val couponList: List<CouponItem?>? = null,
        val icon: Icon? = null,
        val provider: String? = null
    )

    data class Product(val app: App? = null, val webUrl: String? = null)

    data class App(val packageName: String? = null, val deepLink: String? = null)

    data class Icon(val image: Image? = null)

    data class Image(val url: String? = null)

    data class AbilityItem(val ability: Ability? = null)

    data class Ability(val id: String? = null)
}
