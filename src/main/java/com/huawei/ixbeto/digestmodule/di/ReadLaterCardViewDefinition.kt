/*
 * Koin definition that builds a read-later card view, taking an Activity from the first injection
 * parameter.
 */
package com.huawei.ixbeto.digestmodule.di

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.IReadLaterCardView
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadLaterCardViewDefinition : (Scope, ParametersHolder) -> IReadLaterCardView {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IReadLaterCardView {
        // The caller must pass an Activity at index 0; each invocation constructs a new view.
        return ReadLaterCardView(parametersHolder.elementAt<Activity>(0, Activity::class))
    }
}
