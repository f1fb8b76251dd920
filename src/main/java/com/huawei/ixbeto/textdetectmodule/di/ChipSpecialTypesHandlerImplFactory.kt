/*
 * Builds a ChipSpecialTypesHandlerImpl for Koin from positional caller parameters and returns it
 * as ServiceCardPresenterSource.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.ServiceCardPresenterSource
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.handler.ChipSpecialTypesHandlerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChipSpecialTypesHandlerImplFactory : (Scope, ParametersHolder) -> ServiceCardPresenterSource {
    /**
     * Order matters: the NlpResultBean must be passed first and the Context second, since
     * elementAt reads each value by its index.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ServiceCardPresenterSource {
        return ChipSpecialTypesHandlerImpl(
            params.elementAt<NlpResultBean>(0, NlpResultBean::class),
            params.elementAt<Context>(1, Context::class)
        )
    }
}
