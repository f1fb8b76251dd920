/*
 * Serves as a Koin definition that returns a fresh BaikeCardDataConverter each call; neither the
 * scope nor injection parameters influence the result.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike.BaikeCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaikeCardDataConverterFactory : Function2<Scope, ParametersHolder, BaikeCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BaikeCardDataConverter {
        return BaikeCardDataConverter()
    }
}
