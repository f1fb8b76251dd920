/*
 * Turns a cloud shopping recognition bean into the provider results the front-end page uses,
 * producing at most one entry. transToProviderResult finds the first provider named "Petal".
 * getH5ProviderResult checks that index and pulls a web URL from the search template.
 * componentPetalProviderResult then builds an H5ProviderResult from that provider's info, the
 * first object's box and the result rect. An invalid index or a blank URL leaves the list empty.
 */
package com.huawei.scanner.shoppingmodule.data

import android.graphics.Rect
import android.text.TextUtils

import com.huawei.common.bean.CommonResultBean
import com.huawei.common.bean.ProductType
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.EmptyProviderResult
import com.huawei.scanner.shopcommonmodule.bean.H5ProviderResult
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import com.huawei.scanner.shoppingmodule.util.HwCloudToProviderResultConverter

import app.log.Logger
import app.ocr.ScanRectCalculator

private const val VIEW_TYPE_PETAL = "Petal"

/**
 * 将云端购物识别结果转为前端页面使用的 provider 结果
 */
class HwCloudToProviderResultConverterImpl : HwCloudToProviderResultConverter {
    companion object {
        private const val TAG = "HwCloudToProviderResultConverterImpl"
    }

    override fun transToProviderResult(bean: HwShoppingBean?): ArrayList<BaseProviderResult> {
        val providerResultList: ArrayList<BaseProviderResult> = arrayListOf()
        if (bean?.result == null) {
            return providerResultList
        }

        // Both counts fall back to 0 when their lists are null; the shoppingInfo count is only
        // logged.
        val providersInfoNum = bean.result?.providersInfo?.size ?: 0
        val hwCloudCommodityLength = bean.result?.shoppingInfo?.size ?: 0
        Logger.logInfo(
            TAG,
            "HwCloudCommodityLength=$hwCloudCommodityLength, providersInfoNum=$providersInfoNum"
        )
        // The loop returns on the first "Petal" entry, so with providers ["A", "Petal", "Petal"]
        // only index 1 is converted; with no match the list stays empty.
        for (i in 0 until providersInfoNum) {
            val providerName = bean.result?.providersInfo?.get(i)?.name ?: ""
            when (providerName) {
                // 只处理第一个 Petal provider
                VIEW_TYPE_PETAL -> {
                    providerResultList.apply {
                        val providerResult = getH5ProviderResult(bean, i)
                        // An EmptyProviderResult is dropped, yet the method still returns here, so
                        // a Petal provider with no URL ends the search with an empty list.
                        if (providerResult !is EmptyProviderResult) {
                            add(providerResult)
                        }
                    }
                    return providerResultList
                }
            }
        }
        return providerResultList
    }

    private fun getH5ProviderResult(bean: HwShoppingBean, providersInfoIndex: Int): BaseProviderResult {
        Logger.logInfo(TAG, "getH5ProviderResult")
        val result = bean.result
        if (!isResultValid(result, providersInfoIndex)) {
            Logger.logInfo(TAG, "isResult not valid")
            return EmptyProviderResult()
        }
        // result is non-null here because isResultValid returned true for it.
        val petalWebUrl = getPetalWebUrl(result!!)
        return if (!TextUtils.isEmpty(petalWebUrl)) {
            componentPetalProviderResult(result, providersInfoIndex, petalWebUrl)
        } else {
            EmptyProviderResult()
        }
    }

    /**
     * Takes the webUrl of the last source of the first shopping item in the first template item; a
     * null or empty list anywhere along the chain gives "".
     */
    private fun getPetalWebUrl(result: CommonResultBean): String {
        val url = result.shoppingSearchResult?.templateContent?.items?.firstOrNull()
                ?.shoppingInfoItems?.firstOrNull()?.source?.lastOrNull()?.webUrl
        Logger.logInfo(TAG, "url $url")
        return url ?: ""
    }

    private fun isResultValid(result: CommonResultBean?, providersInfoIndex: Int): Boolean {
        // The index must be below the providers count, so index 2 with two providers fails.
        if (result == null || result.providersInfo.size <= providersInfoIndex) {
            return false
        }
        return true
    }

    private fun componentPetalProviderResult(
        result: CommonResultBean,
        providersInfoIndex: Int,
        h5Url: String
    ): H5ProviderResult {
        Logger.logInfo(TAG, "convertPetalProviderResult")

        val providerResult = H5ProviderResult()

        val providersInfo = result.providersInfo[providersInfoIndex].copy()
        val productType = ProductType()
        val resultRect = result.rect
        // The box comes from the first object of the first template item, or null is passed when
        // that object list is empty or missing.
        productType.box = ScanRectCalculator.toBoxRectString(result
            .shoppingSearchResult?.templateContent?.items?.get(0)
            ?.objects?.let { if (it.isNotEmpty()) it[0].data?.box else null })
        providersInfo.setProductTypes(arrayOf(productType))
        providerResult.providerInfo = providersInfo
        providerResult.providerName = VIEW_TYPE_PETAL
        providerResult.h5Url = h5Url
        // The page gets a new Rect built from result.rect, so later edits to it leave the bean's
        // rect untouched.
        providerResult.rect = Rect(resultRect)

        return providerResult
    }
}
