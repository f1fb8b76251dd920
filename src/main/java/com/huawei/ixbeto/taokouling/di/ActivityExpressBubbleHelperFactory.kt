/*
 * Koin definition that builds a new ExpressFirstUserDialog for the Activity passed as the first
 * resolution parameter, ignoring the scope.
 */
package com.huawei.ixbeto.taokouling.di

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.ExpressFirstUserDialog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ActivityExpressBubbleHelper factory
 */
object ActivityExpressBubbleHelperFactory : Function2<Scope, ParametersHolder, ExpressFirstUserDialog> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ExpressFirstUserDialog {
        // Index 0 must hold an Activity, so resolution needs parametersOf(activity).
        val activity = holder.elementAt<Activity>(0, Activity::class)
        return ExpressFirstUserDialog(activity)
    }
}
