/*
 * Koin definition that wraps the Activity given as parameter 0 in a new TklFirstUserDialog; the
 * scope is ignored.
 */
package com.huawei.ixbeto.taokouling.di

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.TklFirstUserDialog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActivityBubbleHelperFactory : Function2<Scope, ParametersHolder, TklFirstUserDialog> {
    override fun invoke(scope: Scope, holder: ParametersHolder): TklFirstUserDialog {
        // Callers must supply it when resolving, e.g. parametersOf(activity).
        val activity = holder.elementAt<Activity>(0, Activity::class)
        return TklFirstUserDialog(activity)
    }
}
