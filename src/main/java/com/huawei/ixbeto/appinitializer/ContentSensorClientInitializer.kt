/*
 * Registers the content sensor and the component content receiver at app startup, but skips both
 * on new Honor S products and when the current user is not the owner. The client comes from Koin
 * through a lazy delegate, so it is only created the first time initialize or isInitialized reads
 * it. Readiness is judged by the sensor service connection, not by whether registration ran.
 */
package com.huawei.ixbeto.appinitializer

import android.content.Context
import app.init2.Initializer as AppInitializer
import app.log.Logger
import com.huawei.ixbeto.contentsensor.ContentSensorClient
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContentSensorClientInitializer : AppInitializer, KoinComponent {
    private val contentSensorClientLazy = inject<ContentSensorClient>()

    override fun initialize(context: Context) {
        if (ProductUtils.isNewHonorSProduct()) {
            Logger.info("ContentSensorClientInitializer", "honor product, not necessary to init")
            return
        }
        if (!CommonUtils.isCurrentOwner()) {
            Logger.info("ContentSensorClientInitializer", "is not CurrentOwner, not necessary to init")
            return
        }
        getContentSensorClient().registerContentSensor()
        // The screen's component content (the text page's product cards) comes from the content manager.
        getContentSensorClient().registerComponentContentReceiver()
    }

    override fun isInitialized(): Boolean {
        // This still creates the client even after initialize returned early, and it then reports
        // that client's connection state.
        return getContentSensorClient().isSensorServiceConnected()
    }

    private fun getContentSensorClient(): ContentSensorClient {
        return contentSensorClientLazy.value
    }
}
