package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.litedetection.central.PrivacyProtectScenarioHandler
import com.huawei.ixbeto.litedetection.central.ShoppingScenarioHandler
import com.huawei.ixbeto.litedetection.central.TextScenarioHandler
import org.koin.core.scope.Scope

/**
 * Gives the handler of the scenario that ScenarioAnalyzer chose; none for NoScenario.
 */
class ScenarioProcessorFactory(private val scope: Scope, private val context: Context) {
    fun createProcessor(scenario: Scenario, bubbleWidgetLauncher: BubbleWidgetLauncher): ScenarioHandler? =
        when (scenario) {
            is TextExtractionScenario -> TextScenarioHandler(context, scope, bubbleWidgetLauncher)
            is RecommendedProductsScenario -> ShoppingScenarioHandler(bubbleWidgetLauncher)
            is DefaultScenario -> PrivacyProtectScenarioHandler(bubbleWidgetLauncher)
            else -> null
        }
}
