/*
 * Picks the display fragment for a shopping provider result by its runtime class. Native card, H5
 * and Petal results each get their own fragment bound to the shared parent ShopDisplayView, and
 * any other result gets an EmptyFragment.
 */
package app.shopping.factory

import app.shop.view.ProviderResultFilter
import app.shop.view.ShopDisplayView
import com.huawei.ixbeto.shoppingsheetcontent.fragment.EmptyFragment
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingH5Fragment
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingNativeFragment
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingPetalFragment
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.H5ProviderResult
import com.huawei.scanner.shopcommonmodule.bean.NativeCardProviderResult
import com.huawei.scanner.shopcommonmodule.bean.PetalResult

class ShoppingFragmentFactory(private val parentHolder: ShopDisplayView) {
    fun createFragment(baseProviderResult: BaseProviderResult): ProviderResultFilter? {
        // The checks run in order, so a result that matches more than one of these types gets the
        // first matching fragment.
        return if (baseProviderResult is NativeCardProviderResult) {
            ShoppingNativeFragment(parentHolder)
        } else if (baseProviderResult is H5ProviderResult) {
            ShoppingH5Fragment(parentHolder)
        } else if (baseProviderResult is PetalResult) {
            ShoppingPetalFragment(parentHolder)
        } else {
            EmptyFragment()
        }
    }
}
