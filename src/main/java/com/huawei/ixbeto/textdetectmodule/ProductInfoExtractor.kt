/*
 * Reads the text shown across the whole display and turns it into marked product infos.
 * getMarkedProductInfos builds a full-screen rect and fetches screen content through
 * ContentSensorHelper on a background dispatcher. It parses that content with ProductInfoMatcher,
 * stores any result in the injected NlpSessionSource, and returns what that cache then holds.
 */
package com.huawei.ixbeto.textdetectmodule

import android.app.Activity
import android.graphics.Rect
import com.huawei.hag.abilitykit.proguard.ContentSensorHelper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NlpSessionSource
import com.huawei.hag.abilitykit.proguard.MarkedProductInfo
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.taokoulingrule.productInfo.ProductInfoMatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class ProductInfoExtractor : KoinComponent {
    private val productCache: NlpSessionSource by inject()

    suspend fun getMarkedProductInfos(activity: Activity): List<MarkedProductInfo> {
        Logger.debug(TAG, "getComponentContent start ")
        val matcher = get<ProductInfoMatcher>()
        // Screen reading and parsing run on Dispatchers.Default; when no content comes back,
        // markedInfos is null.
        val markedInfos = withContext(Dispatchers.Default) {
            getComponentContent(activity)?.let { content ->
                matcher.parseProductInfoTextDataForCard(content)
            }
        }
        // On a null result the cache is left unchanged, so the return gives any product infos
        // stored earlier.
        markedInfos?.let {
            productCache.setProductInfos(it)
        }
        return productCache.getProductInfos()
    }

    private fun getScreenRect(activity: Activity): Rect {
        // The rect spans the whole screen from (0, 0); for example, a 1080x2340 screen gives right
        // 1080 and bottom 2340.
        val rect = Rect(0, 0, ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity))
        Logger.info(TAG, "points is (${rect.left}, ${rect.top}), (${rect.right}, ${rect.bottom})")
        return rect
    }

    private suspend fun getComponentContent(activity: Activity): String? {
        return get<ContentSensorHelper>().getScreenContent(getScreenRect(activity))
    }

    /**
     * Matches on package name only, with no activity class check.
     */
    fun isQqOrWeChat(packageName: String?): Boolean {
        return packageName == "com.tencent.mobileqq" ||
            packageName == "com.tencent.mm"
    }

    companion object {
        private const val TAG = "ProductInfoExtractor"
    }
}
