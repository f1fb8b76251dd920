/*
 * Gives Koin a fresh SportCardDataConverter on every resolution; neither the scope nor the
 * parameters affect what is built.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport.SportCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SportCardDataConverterFactory : Function2<Scope, ParametersHolder, SportCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SportCardDataConverter {
        return SportCardDataConverter()
    }
}
