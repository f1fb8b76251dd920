/*
 * Wraps a Koin lookup as a function: each call resolves a BottomSheetPresenter from the given
 * scope, qualifier and lazily built parameters, and returns null instead of throwing when none
 * resolves.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import com.huawei.hag.abilitykit.proguard.BottomSheetPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class InjectBottomSheetPresenterOrNull(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BottomSheetPresenter? {
    override fun invoke(): BottomSheetPresenter? {
        return scope.getOrNull(qualifier, parameters)
    }
}
