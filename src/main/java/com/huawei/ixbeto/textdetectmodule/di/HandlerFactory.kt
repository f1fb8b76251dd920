/*
 * Builds an Android Handler for Koin on a Looper that the caller supplies.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.os.Handler
import android.os.Looper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HandlerFactory : (Scope, ParametersHolder) -> Handler {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Handler {
        // The Looper is read from the first parameter, at index 0.
        return Handler(parametersHolder.elementAt<Looper>(0, Looper::class))
    }
}
