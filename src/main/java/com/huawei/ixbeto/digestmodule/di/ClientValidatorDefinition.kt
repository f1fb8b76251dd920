/*
 * Koin definition that builds a new ClientValidator on each resolution from the caller's
 * parameters; the scope is unused.
 */
package com.huawei.ixbeto.digestmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.ClientValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClientValidatorDefinition : Function2<Scope, ParametersHolder, ClientValidator> {
    /**
     * The Context is read from index 0, so callers must pass it first.
     */
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): ClientValidator = ClientValidator(parameterHolder.elementAt<Context>(0, Context::class))
}
