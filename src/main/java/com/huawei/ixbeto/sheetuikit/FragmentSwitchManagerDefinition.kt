/*
 * Builds a FragmentSwitchManager around the FragmentManager passed as the first injection
 * parameter, not one taken from an Activity.
 */
package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentManager
import d.d.k.x0.fragment.FragmentSwitchManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FragmentSwitchManagerDefinition : Function2<Scope, ParametersHolder, FragmentSwitchManager> {
    /**
     * The resolving scope is unused; callers must supply the FragmentManager explicitly.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        FragmentSwitchManager(parameters.elementAt(0, FragmentManager::class))
}
