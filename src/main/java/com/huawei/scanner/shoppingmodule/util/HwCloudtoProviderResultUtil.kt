/*
 * Turns a whole shopping response into a list of provider results, with one attempt per
 * providersInfo entry. Each entry's name picks a converter. "Petal" entries go to the injected
 * ProviderResultConvetor. Entries with the other named literal go to the H5 or native-card
 * converter. All remaining names use the native-card converter. Empty results are dropped, so the
 * list can be shorter than the provider count.
 */
package com.huawei.scanner.shoppingmodule.util

import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.EmptyProviderResult
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HwCloudtoProviderResultUtil : KoinComponent {
    companion object {
        private const val TAG = "HwCloudtoProviderResultUtil"
    }

    /**
     * The `by inject()` delegate is lazy, so the Koin binding is only resolved when the first
     * "Petal" entry is processed.
     */
    private val providerResultConveter: ProviderResultConvetor by inject()

    fun transToProviderResult(data: HwShoppingBean?): ArrayList<BaseProviderResult> {
        //provider按返回结果顺序排序
        val baseProviderResultList = ArrayList<BaseProviderResult>()
        // A null bean or a null result yields an empty list without logging.
        if (data == null || data.result == null) {
            return baseProviderResultList
        }
        val provdersInfoNum = data.result.providersInfo.size
        Logger.info(
            TAG, "HwCloudCommodityLength=" + data.result.shoppingInfo.size
                    + ", provdersInfoNum=" + provdersInfoNum
        )
        // The loop bound keeps every index passed to the converters inside providersInfo.
        for (index in 0 until provdersInfoNum) {
            val providerResult: BaseProviderResult = when (data.result.providersInfo[index].name) {
                "Petal" -> {
                    providerResultConveter.convetorResult(data, index)
                }
                "淘宝" -> {
                    // The H5 decision looks at the whole response, so every entry with this name
                    // gets the same answer.
                    if (isTaoBaoH5Service(data)) {
                        H5DataConverter.convertProviderResult(data, index)
                    } else {
                        NativeCardDataConverter.convertProviderResult(data, index)
                    }
                }
                else -> NativeCardDataConverter.convertProviderResult(data, index)
            }
            // For example, three providers where the second converts to empty give a two-item list
            // in the original order.
            if (providerResult !is EmptyProviderResult) {
                baseProviderResultList.add(providerResult)
            }
        }
        return baseProviderResultList
    }

    /**
     * If shoppingInfo is empty, any() returns false, and the entry takes the native-card path.
     */
    private fun isTaoBaoH5Service(data: HwShoppingBean): Boolean = data.result.shoppingInfo.any {
        it.provider == "淘宝" && !TextUtils.isEmpty(it.webUrl)
    }
}
