/*
 * Koin definition that builds an ActivityHelper from the first injection parameter, so callers
 * must pass an Activity at position 0; the scope is unused.
 */
package com.huawei.ixbeto.digestmodule.di

import android.app.Activity

import com.huawei.hag.abilitykit.proguard.ActivityHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActivityHelperDefinition : Function2<Scope, ParametersHolder, ActivityHelper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ActivityHelper {
        return ActivityHelper(
            parametersHolder.elementAt(0, Activity::class)
        )
    }
}
