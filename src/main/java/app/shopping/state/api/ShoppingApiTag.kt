package app.shopping.state.api

import com.huawei.scanner.shopcommonmodule.bean.ShoppingAssistantResult
import d.d.k.x0.fragment.model.BitmapItem

/**
 * The shopping assistant request: the selected picture goes to the cloud, its answer comes back.
 */
interface ShoppingApiTag {
    suspend fun requestShoppingAssistantResult(bitmapItem: BitmapItem): ShoppingAssistantResult
}
