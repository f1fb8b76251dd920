package app.shopping.query

import d.d.k.x0.fragment.model.PageItem
import app.result.Result2
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData

/**
 * Implementations load display data for one page item, wrapped in a Result2.
 */
interface ShoppingDataSource {
    fun getType(): Int

    suspend fun loadDisplayData(pageItem: PageItem): Result2<ShoppingDisplayData>
}
