/*
 * Koin definition that answers requests for BubbleWidgetReporter with a newly built
 * FavoritesBubbleWidgetReporter; any parameters a caller passes are ignored, as is the scope.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.ixbeto.digestmodule.bubble.FavoritesBubbleWidgetReporter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FavoritesBubbleWidgetReporterDefinition : Function2<Scope, ParametersHolder, BubbleWidgetReporter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BubbleWidgetReporter {
        return FavoritesBubbleWidgetReporter()
    }
}
