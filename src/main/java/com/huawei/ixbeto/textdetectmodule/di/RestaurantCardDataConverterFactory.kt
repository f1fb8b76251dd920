/*
 * Returns a fresh RestaurantCardDataConverter each time Koin invokes this definition; the scope
 * and the parameters supplied at injection are ignored.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant.RestaurantCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RestaurantCardDataConverterFactory : Function2<Scope, ParametersHolder, RestaurantCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): RestaurantCardDataConverter {
        return RestaurantCardDataConverter()
    }
}
