package app.shopping.query

import d.d.k.x0.fragment.model.PageItem
import app.result.DataResult
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData

/**
 * Implementations load display data for one page item, wrapped in a DataResult.
 */
interface ShoppingDataSource {
    fun getType(): Int

    suspend fun loadDisplayData(pageItem: PageItem): DataResult<ShoppingDisplayData>
}
