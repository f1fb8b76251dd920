/*
 * Decides whether an optional provider result, which may be empty, is accepted.
 */
package app.shop.view

import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import java.util.Optional

interface ProviderResultFilter {
    fun acceptsResult(baseProviderResult: Optional<BaseProviderResult>): Boolean
}
