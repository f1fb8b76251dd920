/*
 * Serves as a Koin definition that hands back a new DouYinCardDataConverter per call, without
 * reading the scope or the parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DouYinCardDataConverterFactory : Function2<Scope, ParametersHolder, DouYinCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DouYinCardDataConverter {
        return DouYinCardDataConverter()
    }
}
