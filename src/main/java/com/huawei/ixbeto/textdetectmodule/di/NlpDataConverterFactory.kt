/*
 * Gives Koin a new NlpDataConverter on every call; the scope and parameters play no part in
 * building it.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.util.NlpDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition of [NlpDataConverter]
 */

object NlpDataConverterFactory : Function2<Scope, ParametersHolder, NlpDataConverter> {
    override fun invoke(scope: Scope, params: ParametersHolder): NlpDataConverter {
        return NlpDataConverter()
    }
}
