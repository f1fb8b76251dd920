/*
 * Koin definition that builds a read-later card presenter, taking a Context from the first
 * injection parameter.
 */
package com.huawei.ixbeto.digestmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.IReadLaterCardPresenter
import com.huawei.ixbeto.digestmodule.presenter.ReadLaterCardPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadLaterCardPresenterDefinition :
    (Scope, ParametersHolder) -> IReadLaterCardPresenter {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): IReadLaterCardPresenter {
        // Index 0 must hold a Context, and Koin fails resolution otherwise; each invocation
        // constructs a new presenter.
        return ReadLaterCardPresenter(parametersHolder.elementAt<Context>(0, Context::class))
    }
}
