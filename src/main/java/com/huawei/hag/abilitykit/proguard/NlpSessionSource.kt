package com.huawei.hag.abilitykit.proguard

/**
 * The product names marked in the current text result, kept until the result is cleared.
 */
class NlpSessionSource {
    private var productInfos: List<MarkedProductInfo> = emptyList()

    fun setProductInfos(infos: List<MarkedProductInfo>) {
        productInfos = infos
    }

    fun getProductInfos(): List<MarkedProductInfo> = productInfos

    fun clear() {
        productInfos = emptyList()
    }
}
