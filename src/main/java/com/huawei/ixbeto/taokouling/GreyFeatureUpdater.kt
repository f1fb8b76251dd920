/*
 * Checks whether grey feature rules for the "taokouling" scene need an update, and if so has each
 * CA data updater refresh its data. updateGreyFeature launches the work on the shared worker
 * scope. There, isNeedUpdate ensures a trace id exists, sets the scene, runs updateAllList,
 * reports the outcome with its elapsed milliseconds and returns it. Only a true result leads to
 * the updaters running.
 */
package com.huawei.ixbeto.taokouling

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.FeatureRuleUpdater
import com.huawei.hag.abilitykit.proguard.GreyFeatureReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.taokouling.bubble.TklProductCaDataUpdater
import com.huawei.ixbeto.taokouling.common.ProductCaDataUpdater
import com.huawei.ixbeto.taokouling.express.ExpressCaDataUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.UUID

class GreyFeatureUpdater : KoinComponent {
    private val scope by inject<CoroutineScope>(named("Coroutine_Scope_Work"))

    /**
     * Both updaters are resolved from Koin when this object is constructed, so their definitions
     * must already be available at that point.
     */
    private val updaters: List<ProductCaDataUpdater> = listOf(
        get<TklProductCaDataUpdater>(),
        get<ExpressCaDataUpdater>()
    )

    private suspend fun isNeedUpdate(): Boolean {
        // A random UUID is set only when the trace id is empty, so an existing id is kept.
        TraceManager.let { if (TextUtils.isEmpty(it.getTraceId())) it.setTraceId(UUID.randomUUID().toString()) }
        val startTime = System.currentTimeMillis()
        val config: FeatureRuleUpdater by inject()
        FeatureRuleUpdater.setScene("taokouling")
        val needUpdate = config.updateAllList()
        // Report the result together with how long the check took
        val duration = System.currentTimeMillis() - startTime
        val reporter: GreyFeatureReporter by inject()
        // The report is sent for both outcomes, false as well as true.
        reporter.report(needUpdate, "taokouling", duration)
        if (!needUpdate) {
            Logger.info("GreyFeatureUpdater", "updateAllList false")
            return false
        }
        return true
    }

    fun updateGreyFeature() {
        scope.launch {
            if (!isNeedUpdate()) {
                return@launch
            }
            Logger.info("GreyFeatureUpdater", "greyFeatureList updataBubbleData")
            // Updaters run one after another in list order, so if one throws, the ones after it
            // are skipped.
            updaters.forEach { it.updateCaData() }
        }
    }

}
