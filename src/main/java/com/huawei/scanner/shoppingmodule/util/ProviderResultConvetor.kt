/*
 * Contract for converting the provider at one index of a shopping response into a single result.
 */
package com.huawei.scanner.shoppingmodule.util

import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean

internal interface ProviderResultConvetor {
    fun convetorResult(shoppingBean: HwShoppingBean, index: Int): BaseProviderResult
}
