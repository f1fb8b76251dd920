/*
 * Runs shopping recognition on a selected page item and wraps the outcome in a DataResult.
 * loadDisplayData checks in this order: the network, then the input, then a single cached result.
 * Only after those does it call the injected ShoppingManager on Dispatchers.Default. The cache is
 * one pair of selection bounds and a result, held per instance, so it only helps when the same
 * instance serves repeated calls. getType returns a string resource id that depends on which app
 * package is running.
 */
package com.huawei.ixbeto.shoppingsheetcontent.model

import android.graphics.Rect
import app.result.DataResult
import app.log.Logger
import app.util.PackageUtil
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem
import app.shopping.query.ShoppingDataSource
import com.huawei.common.exception.IllegalRequestParamsException
import com.huawei.common.exception.NetworkInvalidException
import com.huawei.common.exception.ResultInvalidException
import com.huawei.ixbeto.hitouchcommon.common.util.LogUtil
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData
import com.huawei.scanner.shoppingmodule.manager.ShoppingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingModelImpl : ShoppingDataSource, KoinComponent {
    /**
     * Koin resolves this lazily, so the ShoppingManager is looked up on the first recognition call
     * and not when the class is built.
     */
    private val shoppingManagerLazy = inject<ShoppingManager>()
    /**
     * Holds the bounds of the last successful selection and its result; it is only ever set with a
     * non-null result.
     */
    private var cachedResult: Pair<Rect, ShoppingDisplayData?>? = null

    private val shoppingManager: ShoppingManager
        get() = shoppingManagerLazy.value

    /**
     * The value returned is a string resource id, not a numeric type code.
     */
    override fun getType(): Int {
        return if (PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner")) {
            R.string.hivision_shopping_no_content_tip
        } else {
            R.string.unreconize_object
        }
    }

    override suspend fun loadDisplayData(selectData: PageItem): DataResult<ShoppingDisplayData> {
        Logger.logInfo(TAG, "requestShoppingResult $this")
        // The network is checked first, so an offline call with a bad selection still reports
        // NetworkInvalidException.
        if (!NetworkUtil.isNetworkAvailable(BaseAppUtil.getContext())) {
            return DataResult.Failure(NetworkInvalidException())
        }
        // Rejects any item that is not a BitmapItem, and any bitmap selection whose bounds have
        // zero width or height.
        if (selectData !is BitmapItem || selectData.bounds.isEmpty()) {
            return DataResult.Failure(IllegalRequestParamsException())
        }
        // The cache is used only in the com.huawei.ixbeto package. In any other package it is
        // cleared on every call.
        val isIxbeToPackage = PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.ixbeto")
        // Reuse the cached result when the same area is selected again
        if (cachedResult?.first == selectData.bounds && isIxbeToPackage) {
            Logger.logInfo(TAG, "select rect has same rect with cahce")
            // If the cached pair has a null result, the code falls through to a fresh recognition.
            cachedResult?.second?.let {
                return DataResult.Success(it)
            }
        } else {
            cachedResult = null
        }
        LogUtil.i(TAG, "requestResult enter")
        val shoppingResult = withContext(Dispatchers.Default) {
            shoppingManager.recognizeShopping(selectData.originBitmap, selectData.bounds, "")
        }
        // Only a non-null result is cached, so a null result leaves the cache empty, because it
        // was cleared above.
        shoppingResult?.run { cachedResult = Pair(selectData.bounds, shoppingResult) }
        LogUtil.i(TAG, "requestResult success")
        // A null recognition result becomes a failure carrying ResultInvalidException.
        return shoppingResult?.run { DataResult.Success(this) } ?: DataResult.Failure(ResultInvalidException())
    }

    companion object {
        private const val TAG = "ShoppingModelImpl"
    }
}
