/*
 * Binds DefaultCardBuilder under the RelatedSearchProvider type, so each Koin lookup of that type
 * receives a new DefaultCardBuilder. The scope and parameters are never used.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.RelatedSearchProvider
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.build.DefaultCardBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DefaultCardBuilderFactory : Function2<Scope, ParametersHolder, RelatedSearchProvider> {
    override fun invoke(scope: Scope, holder: ParametersHolder): RelatedSearchProvider {
        return DefaultCardBuilder()
    }
}
