/*
 * Contract for turning a possibly null cloud shopping bean into a list of provider results.
 */
package com.huawei.scanner.shoppingmodule.util

import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean

interface HwCloudToProviderResultConverter {

    fun transToProviderResult(shoppingBean: HwShoppingBean?): ArrayList<BaseProviderResult>
}
