/*
 * Acts as a Koin definition that creates a new TaobaoSubCardDataConverter per call, leaving the
 * scope and the parameters unread.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoSubCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TaobaoSubCardDataConverterFactory : Function2<Scope, ParametersHolder, TaobaoSubCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TaobaoSubCardDataConverter {
        return TaobaoSubCardDataConverter()
    }
}
