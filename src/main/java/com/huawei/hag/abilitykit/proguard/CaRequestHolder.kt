package com.huawei.hag.abilitykit.proguard

/**
 * Turns the cloud's product answers into the items that the share-code bubble shows and opens.
 */
class CaRequestHolder {
    fun toHotWordsItems(response: HotWordsAnalysisResponse): List<ShoppingItem> {
        val items = response.result?.resultList?.hotWordItemList?.filterNotNull().orEmpty().map {
            ShoppingItem(
                itemId = it.id ?: "",
                itemTitle = it.title ?: "",
                deepLink = it.product?.app?.deepLink ?: "",
                url = it.product?.webUrl ?: "",
                appPackage = it.product?.app?.packageName ?: ""
            )
        }
        return items.ifEmpty { listOf(ShoppingItem()) }
    }

    fun toTklItems(response: TklResultItem): List<ShoppingItem> {
        val items = response.itemInfo?.detail?.products?.filterNotNull().orEmpty().map {
            ShoppingItem(
                itemId = it.id ?: "",
                itemTitle = it.title ?: "",
                deepLink = it.links?.appLink?.deepLinkUrl ?: "",
                url = it.links?.webUrl ?: "",
                appPackage = it.links?.appLink?.appPackage ?: ""
            )
        }
        return items.ifEmpty { listOf(ShoppingItem()) }
    }
}
