/*
 * Gives Koin a fresh ExpressCardDataConverter on every resolution; the scope and injection
 * parameters are not consulted.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExpressCardDataConverterFactory : Function2<Scope, ParametersHolder, ExpressCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ExpressCardDataConverter {
        return ExpressCardDataConverter()
    }
}
