/*
 * Turns a captured bitmap item into a shopping-assistant result by cropping it to its bounds,
 * querying the cloud through ShoppingAssistantApiWrapper under a 4000 ms timeout, and reporting
 * the outcome. Both dependencies are injected lazily through Koin, so the wrapper is resolved only
 * once a non-empty bitmap reaches the request path, and the reporter only once a result is ready.
 * An empty bitmap or a timed-out request yields a result with error code 0 rather than null.
 */
package com.huawei.ixbeto.shoppingsheetcontent.shoppingassistant.request

import android.graphics.Bitmap
import android.graphics.Rect
import d.d.k.x0.fragment.model.BitmapItem
import app.log.Logger
import app.shopping.state.api.ShoppingApiTag
import com.huawei.ixbeto.shoppingsheetcontent.reporter.ShoppingAssistantBigDataReporter
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.shopcommonmodule.bean.ShoppingAssistantResult
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingAssistantImplRequest : ShoppingApiTag, KoinComponent {

    private val apiWrapperLazy: Lazy<ShoppingAssistantApiWrapper> = inject()
    private val bigDataReporterLazy: Lazy<ShoppingAssistantBigDataReporter> = inject()

    companion object {
        private const val TAG = "ShoppingAssistantImplRequest"

        private const val REQUEST_TIME_OUT = 4000L

        private const val ERROR_RESULT_ERROR_CODE = 0
    }

    private val apiWrapper: ShoppingAssistantApiWrapper
        get() = apiWrapperLazy.value

    private val bigDataReporter: ShoppingAssistantBigDataReporter
        get() = bigDataReporterLazy.value

    // Clamps the rect to the bitmap bounds before cropping.
    private fun cropToRect(bitmap: Bitmap, rect: Rect): Bitmap {
        // Only the right and bottom edges are clamped; for example, a 100-pixel-wide bitmap with
        // left 80 and width 50 gives width 100 - 80 = 20, so the crop ends at x = 100.
        var width: Int
        var height: Int
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height

        val left = rect.left
        val top = rect.top
        width = rect.width()
        height = rect.height()

        if (left + width > bitmapWidth) {
            Logger.error(TAG, "rect right greater than bitmap width")
            width = bitmapWidth - left
        }
        if (top + height > bitmapHeight) {
            Logger.error(TAG, "rect bottom greater than bitmap height")
            height = bitmapHeight - top
        }

        return BitmapUtil.cropBitmap(bitmap, Rect(left, top, left + width, top + height))
    }

    override suspend fun requestShoppingAssistantResult(bitmapItem: BitmapItem): ShoppingAssistantResult {
        // An empty source bitmap returns the error result immediately, skipping the cloud call,
        // the timing and the big-data report.
        if (BitmapUtil.isEmptyBitmap(bitmapItem.originBitmap)) {
            return ShoppingAssistantResult(
                null,
                null,
                null,
                null,
                null,
                null,
                ERROR_RESULT_ERROR_CODE.toLong()
            )
        }
        val shoppingAssistantBitmap = cropToRect(bitmapItem.originBitmap, bitmapItem.bounds)
        val requestShoppingAssistantStartTime = System.currentTimeMillis()
        val shoppingAssistantResult = requestShoppingAssistantResponse(shoppingAssistantBitmap)
        // The measured time includes any timeout wait, so a timed-out request records at least
        // about 4000 ms on the fallback result.
        val totalCostTime = System.currentTimeMillis() - requestShoppingAssistantStartTime
        Logger.logInfo(TAG, "requestShoppingAssistantImplRequest total cost time: $totalCostTime")
        shoppingAssistantResult.totalCostTime = totalCostTime
        // Reporting runs for both successful and fallback results, so the reporter also sees
        // timeouts.
        bigDataReporter.reportResult(shoppingAssistantResult)
        return shoppingAssistantResult
    }

    private suspend fun requestShoppingAssistantResponse(bitmap: Bitmap?): ShoppingAssistantResult {
        // A null here can only come from the timeout, since doCloudRequest already replaces a
        // missing response with its own non-null result.
        return requestResultWithTimeout(bitmap) ?: return ShoppingAssistantResult(
            null,
            null,
            null,
            null,
            null,
            null,
            ERROR_RESULT_ERROR_CODE.toLong()
        ).also {
            Logger.logInfo(TAG, "getShoppingAssistantResult result is null")
        }
    }

    /**
     * On expiry, withTimeoutOrNull returns null, so the caller builds the fallback result and
     * reports it.
     */
    private suspend fun requestResultWithTimeout(bitmap: Bitmap?): ShoppingAssistantResult? = withTimeoutOrNull(
            REQUEST_TIME_OUT) {
            apiWrapper.doCloudRequest(bitmap)
        }
}
