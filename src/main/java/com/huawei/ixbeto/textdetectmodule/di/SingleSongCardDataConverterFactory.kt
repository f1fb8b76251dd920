/*
 * Serves as a Koin definition returning a new SingleSongCardDataConverter each call, without using
 * the scope or the injection parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.SingleSongCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SingleSongCardDataConverterFactory : Function2<Scope, ParametersHolder, SingleSongCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SingleSongCardDataConverter {
        return SingleSongCardDataConverter()
    }
}
