/*
 * Builds a new ActionStatistics for Koin each time it is invoked, passing on the Context that the
 * caller supplies as the first parameter.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.ActionStatistics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActionStatisticsFactory : Function2<Scope, ParametersHolder, ActionStatistics> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActionStatistics {
        // Index 0 must hold a Context, or the cast throws.
        val context = parameters.elementAt(0, Context::class) as Context
        return ActionStatistics(context)
    }
}
