/*
 * Converts one provider entry of a shopping response into a result object. The installed-package
 * check picks the path. One path hands off to PetalBeanConverter for a JS-template result. The
 * other builds an H5 result from a single web URL dug out of the search result. Both paths return
 * EmptyProviderResult when the data they need is missing, and the caller drops that result.
 */
package com.huawei.scanner.shoppingmodule.data

import android.text.TextUtils
import app.log.Logger
import com.huawei.common.bean.CommonResultBean
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.EmptyProviderResult
import com.huawei.scanner.shopcommonmodule.bean.H5ProviderResult
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import com.huawei.scanner.shoppingmodule.util.PetalBeanConverter
import com.huawei.scanner.shoppingmodule.util.ProviderResultConvetor

internal class PetalProviderConverter : ProviderResultConvetor {
    companion object {
        private const val TAG = "PetalProviderConverter"
    }

    /**
     * The package "com.huawei.ixbeto" being installed selects the JS-template result. Otherwise
     * an H5 page result is built.
     */
    override fun convetorResult(shoppingBean: HwShoppingBean, index: Int): BaseProviderResult {
        Logger.info(TAG, "convetorResult")
        // The install check runs on every call, so two calls can take different paths if the
        // package is installed or removed between them.
        val ctx = BaseAppUtil.getContext()
        return if (PackageManagerUtil.isAppInstalled(ctx, "com.huawei.ixbeto")) {
            getJsProviderResult(shoppingBean, index)
        } else {
            getH5ProviderResult(shoppingBean, index)
        }
    }

    private fun getJsProviderResult(shoppingBean: HwShoppingBean, index: Int): BaseProviderResult {
        return PetalBeanConverter.convertProviderResult(hwResult = shoppingBean, index)
    }

    /**
     * Only an index strictly below the list size passes: with two providers, 0 and 1 are valid and
     * 2 is not.
     */
    private fun isResultValid(shoppingInfo: CommonResultBean, index: Int): Boolean {
        return shoppingInfo.providersInfo.size > index
    }

    private fun getH5ProviderResult(shoppingBean: HwShoppingBean, index: Int): BaseProviderResult {
        val result = shoppingBean.result
        // This guard runs before anything indexes providersInfo, which is what keeps the lookup in
        // componentPetalProviderResult in range.
        if (result == null || !isResultValid(result, index)) {
            Logger.info(TAG, "isResult not valid")
            return EmptyProviderResult()
        }
        val url = getPetalWebUrl(result)
        if (!TextUtils.isEmpty(url)) {
            return componentPetalProviderResult(result, index, url)
        }
        return EmptyProviderResult()
    }

    /**
     * Takes the last source of the first shopping-info item of the first template item. For
     * example, three sources yield the third one's webUrl. Any null or empty link in the chain
     * gives null, which is logged and then turned into an empty string.
     */
    private fun getPetalWebUrl(result: CommonResultBean): String {
        return result.shoppingSearchResult?.templateContent?.items?.firstOrNull()
            ?.shoppingInfoItems?.firstOrNull()?.source?.lastOrNull()?.webUrl.also {
                Logger.info(TAG, "url $it")
            }.orEmpty()
    }

    /**
     * The result holds the provider entry at index, a fixed "Petal" name, the given URL and the
     * response's rect.
     */
    private fun componentPetalProviderResult(
        commonResultBean: CommonResultBean,
        index: Int, url: String
    ): H5ProviderResult {
        Logger.info(TAG, "convertPetalProviderResult")
        val result = H5ProviderResult()
        result.providerInfo = commonResultBean.providersInfo[index]
        result.providerName = "Petal"
        result.h5Url = url
        result.rect = commonResultBean.rect
        return result
    }
}
