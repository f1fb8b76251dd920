/*
 * Turns the provider at one index of a cloud shopping bean into an H5 provider result. It copies
 * that provider's info and the bean's rect, and takes the web URL and provider name from the
 * shopping item whose provider matches the provider's name.
 */
package com.huawei.scanner.shoppingmodule.util

import android.text.TextUtils
import com.huawei.scanner.shopcommonmodule.bean.H5ProviderResult
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import app.log.Logger

object H5DataConverter {
    const val TAG = "H5DataConverter"
    fun convertProviderResult(hwResult: HwShoppingBean, i: Int) : H5ProviderResult {
        Logger.info(TAG, "convertProviderResult")

        val result = H5ProviderResult()
        // i must be a valid index into providersInfo, or the lookup throws.
        val providerInfo = hwResult.result.providersInfo[i]
        result.providerInfo = providerInfo.copy()

        val shoppingInfo = hwResult.result.shoppingInfo

        // Every item is scanned, so when several match, the last one's URL and name win. With no
        // match, h5Url and providerName keep H5ProviderResult's defaults.
        for (item in shoppingInfo) {
            if (TextUtils.equals(item.provider, providerInfo.name)) {
                result.h5Url = item.webUrl ?: ""
                result.providerName = item.provider ?: ""
            }
        }
        result.rect = hwResult.result.rect
        return result
    }
}
