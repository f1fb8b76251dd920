/*
 * Returns a new CardImageLoader whenever Koin invokes it. Neither the scope nor any parameter is
 * read.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardImageLoaderFactory : Function2<Scope, ParametersHolder, CardImageLoader> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardImageLoader {
        return CardImageLoader()
    }
}
