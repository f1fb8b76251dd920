/*
 * Sends shopping analytics events as JSON payloads through BasicReporterUtil when
 * ShoppingItemListener callbacks fire, using the sheet state, trigger package name and source
 * formatter that Koin injects. The item-click callback times the gaps between clicks with
 * displayStartTime: the first call only records a start, and each later call reports the elapsed
 * time and restarts the clock. The link-click callback measures from
 * ShoppingSourceFormatter.sessionTimestamp instead. The item-exposed callback reports only when a
 * non-empty channel is given, and onLinkExposed does nothing.
 */
package com.huawei.ixbeto.reporter

import android.text.TextUtils
import app.ixbeto.launch.IxbeToStartupInfo
import app.log.Logger
import app.mask.report.SheetCallback
import app.shopping.feedback.ShoppingItemListener
import app.shopping.feedback.ShoppingSourceFormatter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShoppingBigDataReporterImpl : ShoppingItemListener, KoinComponent {
    private val windowState: SheetCallback by inject()
    private val sourcePackageProvider: IxbeToStartupInfo by inject()
    private val providerListFormatter: ShoppingSourceFormatter by inject()
    /**
     * Zero means no start has been recorded yet; only recordStartTime sets it here, and because it
     * is public, outside code can also reset it.
     */
    var displayStartTime: Long = 0

    override fun onLinkExposed(shoppingData: ShoppingDisplayData, sourceType: String, direction: String) {
    }

    override fun onItemClicked(channel: String?, shoppingData: ShoppingDisplayData, sourceType: String) {
        Logger.logInfo(TAG, "reportShoppingViewItemList")
        // The first call after construction, or after a reset to zero, records the time and
        // reports nothing, so every reported duration has a known start.
        if (displayStartTime == 0L) {
            recordStartTime()
            Logger.logInfo(TAG, "first show shopping view item list")
            return
        }
        // window state 3 means the result is shown in full screen
        val fullscreen = if (windowState.getSelectionCount() == 3) 1 else 0
        // Start 1000 ms and now 4500 ms give 3500; toInt keeps only the low 32 bits if the gap
        // exceeds the Int range.
        val duration = (System.currentTimeMillis() - displayStartTime).toInt()
        // A null channel is looked up as an empty string.
        val place = shoppingData.getProviderRecordType(channel ?: "")
        JSONObject().apply {
            put("fullscreen", fullscreen)
            put("duration", duration)
            put("place", place)
        }.also { report ->
            BasicReporterUtil.reportCommon(BaseAppUtil.getContext(),
                    ConstantValue.SceneId.SHOPPING_ITEM_LIST.id, report)
        }
        Logger.debug(TAG, "reportShoppingViewItemList")
        // Restarting here makes the next report measure from this click, not from the first one.
        recordStartTime()
    }

    override fun onLinkClicked(shoppingData: ShoppingDisplayData, sourceType: String, windowModel: String) {
        Logger.logInfo(TAG, "reportShoppingResultAppear")
        val place = shoppingData.getProviderRecordType(shoppingData.storeId ?: "")
        val multi = providerListFormatter.formatSources(shoppingData.providerInfoList)
        JSONObject().apply {
            put("loadingtime",
                    (System.currentTimeMillis() - ShoppingSourceFormatter.sessionTimestamp).toInt())
            put("source_package", sourcePackageProvider.triggerPackageName)
            put("place", place)
            put("multi", multi)
        }.also { report ->
            BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 3017, report)
        }
        Logger.debug(TAG, "reportShoppingResultAppear")
    }

    override fun onItemExposed(channel: String?, shoppingData: ShoppingDisplayData,
                                             sourceType: String) {
        Logger.logInfo(TAG, "reportChangeShoppingChannel")
        // isEmpty is true for both null and "", so either skips the report.
        if (TextUtils.isEmpty(channel)) {
            Logger.logInfo(TAG, "do not change channel, just refresh shopping view item list")
            return
        }
        val place = shoppingData.getProviderRecordType(shoppingData.storeId ?: "")
        // place comes from the store id and default from the channel argument; both are sent as
        // strings here, while onItemClicked puts place unconverted.
        val default = shoppingData.getProviderRecordType(channel ?: "")
        val status =
                if (windowState.getSelectionCount() == 3) "full_screen" else
                    "half_screen"
        JSONObject().apply {
            put("place", place.toString())
            put("default", default.toString())
            put("status", status)
        }.also { report ->
            BasicReporterUtil.report(BaseAppUtil.getContext(),
                    ConstantValue.SceneId.SHOPPING_RESULT_SELECTED.id, report)
        }
    }

    private fun recordStartTime() {
        displayStartTime = System.currentTimeMillis()
    }

    companion object {
        private const val TAG = "ShoppingBigDataReporterImpl"
    }
}
