/*
 * Acts as a Koin definition producing a new HotelCardDataConverter per call, with the scope and
 * parameters unused.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HotelCardDataConverterFactory : Function2<Scope, ParametersHolder, HotelCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): HotelCardDataConverter {
        return HotelCardDataConverter()
    }
}
