/*
 * Returns a new TouristCardDataConverter each time Koin resolves this definition; the scope and
 * any injection parameters are ignored.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist.TouristCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TouristCardDataConverterFactory : Function2<Scope, ParametersHolder, TouristCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TouristCardDataConverter {
        return TouristCardDataConverter()
    }
}
