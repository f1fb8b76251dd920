/*
 * Runs the shop-sign stage of second-level classification. It acts only when the first-pass CV
 * result's main category is shop sign. It rotates the captured bitmap to the screen orientation,
 * then asks the injected ShopSignLocationAssistant for location. Location state picks the path: if
 * ready, the engine is called at once; if unavailable in the Chinese zone, the user is asked for
 * permission and location is fetched again when granted; every other case returns null.
 */
package com.huawei.ixbeto.objectsheetcontent.model.level2classify

import android.graphics.Bitmap
import com.huawei.hag.abilitykit.proguard.Level2ClassifyInput
import com.huawei.hag.abilitykit.proguard.Level2Classifier
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.RxUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.ReportCloudDataUtil
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData
import com.huawei.scanner.hwclassify.api.HwClassifyEngine
import com.huawei.scanner.hwclassify.bean.HwClassifyResult
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ShopSignClassifier : Level2Classifier, KoinComponent {

    private val locationAssistant: ShopSignLocationAssistant by inject()

    override suspend fun classify(input: Level2ClassifyInput): HwClassifyResult? {
        val hwCvResult = input.cvClassifyResult()
        // A missing CV result or any other category returns null before any bitmap or location
        // work is done.
        if (hwCvResult == null || hwCvResult.mainCategory != CATEGORY_SHOP_SIGN) {
            return null
        }
        Logger.info(TAG, "Classify Level ShopSign, category is shop sign")

        val localBitmap = input.imageInfo().bitmap()
        val locationInfo = locationAssistant.getLocationInfo()
        val localBitmapRotate = BitmapUtil.rotateBitmap(
            localBitmap, ScreenUtil.getScreenOrientationAngle()
        )

        // The CV labels are passed to the engine as service data after
        // ReportCloudDataUtil.getServiceData converts them.
        val labelPrice: JSONArray? = input.cvClassifyResult()?.classifyLabelsString

        // The first branch returns from classify directly, while the other two branches yield the
        // value of the if-expression.
        return if (locationInfo.isLocationReady) {
            Logger.info(TAG, "Classify Level ShopSign, location ready")
            ReporterCacheData.setNormalGps("yes")
            Logger.info(TAG, "ScreenOrientation" + ScreenUtil.getScreenOrientationAngle())
            return doHwShopSignClassify(localBitmapRotate, labelPrice, locationInfo)
        } else if (!locationInfo.isLocationAvailable && CustomConfigurationUtil.isChineseZone()) {
            Logger.info(TAG, "Classify Level ShopSign, requesting for location permission")
            val permitted = locationAssistant.handleLocationUnavailable()
            if (permitted) {
                Logger.info(TAG, "Classify Level ShopSign, back from settings and user permitted")
                // The locationInfo is fetched again now that location has been turned on.
                doHwShopSignClassify(localBitmapRotate, labelPrice, locationAssistant.getLocationInfo())
            } else {
                Logger.info(TAG, "Classify Level ShopSign, back from settings and user rejected")
                null
            }
        } else {
            Logger.info(TAG, "Classify Level ShopSign, location available but not valid")
            null
        }
    }

    /**
     * Turns the engine's Rx result into a suspend result. When the 8000 ms limit expires,
     * withTimeout throws TimeoutCancellationException instead of returning null, so the caller of
     * classify receives that exception.
     */
    suspend fun doHwShopSignClassify(
        picture: Bitmap?,
        serviceData: JSONArray?,
        locationInfo: ShopSignLocationAssistant.LocationResult
    ): HwClassifyResult? {
        return withTimeout(CLASSIFY_TIMEOUT_MILLIS) {
            // The engine is looked up from Koin on every call rather than injected once as a
            // field.
            val flowable = get<HwClassifyEngine>()
                .doHwClassify(
                    picture,
                    CATEGORY_SHOP_SIGN,
                    ReportCloudDataUtil.getServiceData(serviceData),
                    locationInfo.location
                )
            RxUtil.toSuspendResult(flowable)
        }
    }

    companion object {
        private const val TAG = "ShopSignClassifier"

        // Main CV category of shop signs
        private const val CATEGORY_SHOP_SIGN = 110

        /**
         * Covers only the engine call, not the time spent waiting on the permission request.
         */
        private const val CLASSIFY_TIMEOUT_MILLIS = 8000L
    }
}
