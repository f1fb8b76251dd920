/*
 * This fragment's filter accepts every provider result, including an empty Optional, without
 * reading it.
 */
package com.huawei.ixbeto.shoppingsheetcontent.fragment

import androidx.fragment.app.Fragment
import app.shop.view.ProviderResultFilter
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import java.util.Optional

class EmptyFragment : Fragment(), ProviderResultFilter {
    override fun acceptsResult(contentProviderResult: Optional<BaseProviderResult>): Boolean {
        return true
    }
}
