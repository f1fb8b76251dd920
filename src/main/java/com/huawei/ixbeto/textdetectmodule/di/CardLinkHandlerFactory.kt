/*
 * Creates a CardLinkHandler from the Context supplied as the first Koin parameter. It makes one
 * new handler per invoke and takes nothing from the scope.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardLinkHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardLinkHandlerFactory : Function2<Scope, ParametersHolder, CardLinkHandler> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardLinkHandler {
        val context = parameters.elementAt(0, Context::class) as Context
        return CardLinkHandler(context)
    }
}
