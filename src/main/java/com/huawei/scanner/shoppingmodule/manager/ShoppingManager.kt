/*
 * Runs one shopping recognition per call: it checks the input, asks a ShoppingFetcher for the
 * cloud result and converts that result into ShoppingDisplayData with provider results. At
 * construction it reads the favorite shopping app from preferences, records in the shopping report
 * entries whether one is set, and logs its tail. The isFirstRequest flag is shared across calls,
 * so only the first call that reaches the fetcher sends true.
 */
package com.huawei.scanner.shoppingmodule.manager

import android.graphics.Bitmap
import android.graphics.Rect
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData
import com.huawei.scanner.shoppingapppreferencemodule.ShoppingAppPreference
import com.huawei.scanner.shoppingmodule.util.HwCloudToProviderResultConverter
import kotlin.jvm.JvmOverloads
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ShoppingManager : KoinComponent {
    companion object {
        const val TAG = "ShoppingManager"

        private const val RECOM_YES = "yes"
        private const val RECOM_NO = "no"
    }

    private var favoriteApp = ""
    private val cloudProviderResultUtil: HwCloudToProviderResultConverter by inject()
    private val shoppingAppPreference = ShoppingAppPreference()
    /**
     * This flag becomes false after the first fetch attempt, even if that attempt returned null.
     */
    private var isFirstRequest = true

    init {
        favoriteApp = shoppingAppPreference.getAppPreference()
        BasicReporterUtil.putShoppingEntry("recom",
            if (favoriteApp.isEmpty()) RECOM_NO else RECOM_YES)
        favoriteAppLog()
    }

    private fun favoriteAppLog() {
        val length = favoriteApp.length
        // Only the last two characters are logged. For example, "abcdef" logs "ef", and a string
        // shorter than two characters is logged whole.
        val favoriteStr = favoriteApp.substring(if (length < 2) 0 else length - 2)
        Logger.logInfo(TAG, "favorite app is $favoriteStr")
    }

    /**
     * Returns null when the bitmap is empty or rect is null, when the fetch fails, or when
     * conversion gives no providers.
     */
    @JvmOverloads
    suspend fun recognizeShopping(
        commodityBitmap: Bitmap?,
        rect: Rect?,
        fileName: String? = null
    ): ShoppingDisplayData? {
        Logger.logInfo(TAG, "start recognize")
        // 当传入的图片或者截取的范围为空,不进行图片拆解
        if (BitmapUtil.isEmptyBitmap(commodityBitmap) || rect == null) {
            return null
        }
        val resultInfoData = ShoppingDisplayData()
        resultInfoData.setFavoriteApp(favoriteApp)
        Logger.logInfo(
            TAG, "commodityBitmap width: " + commodityBitmap?.width
                    + " commodityBitmap height: " + commodityBitmap?.height + " rect: " + rect
        )
        // The empty-bitmap check above does not smart-cast, so this elvis makes commodityBitmap
        // non-null for the fetcher.
        commodityBitmap ?: return null
        // The fetcher is resolved from Koin with this call's bitmap and rect as its constructor
        // parameters.
        val shoppingFetcher: ShoppingFetcher by inject {
            parametersOf(commodityBitmap, rect)
        }
        val hwShoppingBean = shoppingFetcher.requestShopResult(isFirstRequest)
        isFirstRequest = false
        if (hwShoppingBean != null) {
            // A copy of rect is stored so the display data does not share the caller's Rect.
            resultInfoData.setActiviteRect(Rect(rect))
            val cloudAndProviderData = cloudProviderResultUtil.transToProviderResult(hwShoppingBean)
            Logger.logInfo(TAG, "recognizeShopping providerSize ${cloudAndProviderData.size}")
            if (cloudAndProviderData.isNotEmpty()) {
                resultInfoData.addProviderResults(cloudAndProviderData)

                // The code is set only when at least one provider result was added.
                resultInfoData.setCode(hwShoppingBean.code)
                return resultInfoData
            }
        }
        return null
    }

}
