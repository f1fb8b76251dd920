/*
 * Crops the area given by rect out of the bitmap, shrinks it to a size limit, sends the bytes to
 * the shopping server and turns the reply into an HwShoppingBean. requestShopResult is the public
 * entry: it builds the bytes with getLimitSizeBitmapBytes and passes them to fetchHwShoppingBean.
 * The bitmap and rect are fixed at construction, so one instance serves one crop. A reply with no
 * result or no provider data returns null after a failure report that records whether the device
 * was online.
 */
package com.huawei.scanner.shoppingmodule.manager

import android.graphics.Bitmap
import android.graphics.Rect
import app.log.Logger
import app.messaging.ActionMessenger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import com.huawei.scanner.shoppingmodule.bean.HwShoppingBean
import com.huawei.scanner.shoppingmodule.httpconnect.ShoppingServerClient
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingFetcher(private val bitmap: Bitmap, private val rect: Rect) : KoinComponent {
    companion object {
        private const val TAG = "ShoppingFetcher"

        // 限制发送图片尺寸
        private const val IMAGE_LIMIT_SIZE = 200
    }

    /**
     * Resolved through Koin, and only when first used.
     */
    private val shoppingServerClient: ShoppingServerClient by inject()
    private val operationReporter: OperationReporter by inject()

    private suspend fun fetchHwShoppingBean(
        imageBitmapBytes: ByteArray,
        isFirstRequest: Boolean
    ): HwShoppingBean? {
        // The rect is copied into a fresh bean first, so that it can be put on the cloud result
        // before the merged copy is returned.
        val hwShoppingBean = HwShoppingBean()
        hwShoppingBean.result.rect = Rect(rect)
        ActionMessenger.getInstance().sendAction("\u4e91\u4fa7\u8bf7\u6c42", 1)
        val cloudShoppingBean = shoppingServerClient.requestCommodityResult(
            imageBitmapBytes,
            "shopping", isFirstRequest
        )
        ActionMessenger.getInstance().sendAction("\u8bf7\u6c42\u7ed3\u675f", 1)
        // A reply without a result counts as a failure. Its code is reported as an HTTP or SDK
        // error, and then the general failure report runs.
        if (cloudShoppingBean.result == null) {
            Logger.logInfo(TAG, "hwShoppingBean is null")
            val errorCode = cloudShoppingBean.code
            operationReporter.reportHttpOrSdkErrorCode("shopping_result", errorCode)
            requestFailedReport()
            return null
        }
        val commodityProvider = cloudShoppingBean.result.shoppingInfo
        val cloudToProviderMappingData = cloudShoppingBean.result.providersInfo
        val shoppingSearchResult = cloudShoppingBean.result.shoppingSearchResult
        // 当Provider的信息为空的时候,需要做失败特殊处理
        if (commodityProvider.isEmpty() && shoppingSearchResult == null || cloudToProviderMappingData.isEmpty()) {
            Logger.logInfo(TAG, "length is zero, fail")
            requestFailedReport()
            return null
        }
        // The transaction id is stored app-wide only on this success path.
        BaseAppUtil.setTransactionId(cloudShoppingBean.transactionId)
        if (Logger.logIfNull(TAG, cloudShoppingBean)) {
            return null
        }
        // A new Rect is made so that the returned result does not share the Rect object held by
        // the local bean.
        cloudShoppingBean.result.rect = Rect(hwShoppingBean.result.rect)
        Logger.logInfo(TAG, "success")
        return hwShoppingBean.copy(cloudShoppingBean)
    }

    /**
     * Shrinks the crop so it does not pass the bitmap's right or bottom edge. For example, a
     * bitmap 1000 wide with rect left 900 and width 200 gives a width of 100, so the crop spans
     * 900 to 1000.
     */
    private fun getLimitSizeBitmapBytes(rect: Rect): ByteArray {
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val left = rect.left
        val top = rect.top
        var width = rect.width()
        var height = rect.height()
        if (left + width > bitmapWidth) {
            Logger.error(TAG, "rect right greater than bitmap width")
            width = bitmapWidth - left
        }
        if (top + height > bitmapHeight) {
            Logger.error(TAG, "rect bottom greater than bitmap height")
            height = bitmapHeight - top
        }
        val cropRect = Rect(left, top, left + width, top + height)
        // From here on, this local bitmap shadows the field and holds only the cropped part.
        val bitmap = BitmapUtil.cropBitmap(bitmap, cropRect)
        return ImageUtils.getLimitedSizeImage(bitmap, IMAGE_LIMIT_SIZE)
    }

    /**
     * Reports the failure with states "2" when a network is connected and "1" otherwise, along
     * with the stored shopping "type" value.
     */
    private fun requestFailedReport() {
        if (NetworkUtil.isNetworkConnected()) {
            BasicReporterUtil.report(
                BaseAppUtil.getContext(), ConstantValue.SceneId.SHOPPING_EXCEPTION.id, JSONObject().apply {
                    put("states", "2")
                    put("type", BasicReporterUtil.getShoppingValue("type"))
                })
        } else {
            BasicReporterUtil.report(
                BaseAppUtil.getContext(), ConstantValue.SceneId.SHOPPING_EXCEPTION.id, JSONObject().apply {
                    put("states", "1")
                    put("type", BasicReporterUtil.getShoppingValue("type"))
                })
        }
    }

    /**
     * The isFirstRequest value comes from the caller and is passed unchanged to the server client.
     */
    suspend fun requestShopResult(isFirstRequest: Boolean): HwShoppingBean? {
        Logger.logInfo(TAG, "performance startSingleObjectRequestMission $isFirstRequest")
        val limitSizeBitmap = getLimitSizeBitmapBytes(rect)
        return fetchHwShoppingBean(limitSizeBitmap, isFirstRequest)
    }
}
