/*
 * Koin definition creating an InstantIntentProcessor through its no-argument constructor; both the
 * scope and the parameter holder passed in are ignored.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.InstantIntentProcessor
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InstantIntentProcessorDefinition : Function2<Scope, ParametersHolder, InstantIntentProcessor> {
    override fun invoke(scope: Scope, params: ParametersHolder): InstantIntentProcessor {
        return InstantIntentProcessor()
    }
}
