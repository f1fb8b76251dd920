/*
 * Koin definition that provides a Gson instance with default settings, built by its no-argument
 * constructor.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GsonDefinition : Function2<Scope, ParametersHolder, Gson> {
    /**
     * Each call yields a new default-configured Gson.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): com.google.gson.Gson = com.google.gson.Gson()
}
