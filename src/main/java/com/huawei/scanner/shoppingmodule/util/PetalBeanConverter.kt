/*
 * Builds a JS-template result for the provider at index. It copies that provider entry and gives
 * the copy one product type, whose box comes from the first object of the first template item. It
 * also copies the rect. It then fills in the card URL and the template content serialized as JSON.
 * If either of those strings is empty, it returns EmptyProviderResult instead.
 */
package com.huawei.scanner.shoppingmodule.util

import android.graphics.Rect
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.JsonUtil
import com.huawei.common.bean.ProductType
import com.huawei.common.bean.petal.ObjectX
import app.ocr.ScanRectCalculator
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.EmptyProviderResult
import com.huawei.scanner.shopcommonmodule.bean.PetalResult
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean

object PetalBeanConverter {
    private const val TAG = "PetalBeanConverter"
    @JvmStatic
    fun convertProviderResult(hwResult: HwShoppingBean, index: Int): BaseProviderResult {
        // This early exit returns a bare PetalResult, not an EmptyProviderResult, so the filter in
        // transToProviderResult keeps it.
        if (hwResult.result == null || hwResult.result.providersInfo.isNullOrEmpty()) {
            return PetalResult()
        }

        val petalProviderResult = PetalResult()
        // The index must be below the provider count. Only emptiness is checked above.
        petalProviderResult.providerInfo = hwResult.result.providersInfo[index].copy().apply {
            productTypes = arrayOf(
                ProductType().apply {
                    val objects: List<ObjectX>? =
                            hwResult.result.shoppingSearchResult?.templateContent?.items?.firstOrNull()?.objects
                    // With no objects, null is passed on as the box source.
                    box = ScanRectCalculator.toBoxRectString(
                            if (objects.isNullOrEmpty()) null else objects[0].data?.box)
                }
            )
        }
        // The copy constructor gives the result its own Rect, separate from the response's.
        petalProviderResult.rect = Rect(hwResult.result.rect)
        petalProviderResult.jsTemplateUrl = hwResult.result.shoppingSearchResult?.card?.url.orEmpty()
        petalProviderResult.jsData =
                hwResult.result.shoppingSearchResult?.templateContent?.let { JsonUtil.toJson(it) } ?: ""
        // Both the template URL and the data are required to render, so a missing one discards the
        // whole result.
        if (petalProviderResult.jsTemplateUrl.isEmpty() || petalProviderResult.jsData.isEmpty()) {
            Logger.error(TAG, "jsTemplateUrl is null or jsData is null")
            return EmptyProviderResult()
        }
        return petalProviderResult
    }
}
