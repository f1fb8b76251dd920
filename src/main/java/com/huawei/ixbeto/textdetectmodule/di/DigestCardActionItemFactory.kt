/*
 * Creates a DigestCardActionItem for Koin from the Context passed as the first parameter. If that
 * argument is missing or is not a Context, the typed lookup fails.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.DigestCardActionItem
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DigestCardActionItemFactory : Function2<Scope, ParametersHolder, DigestCardActionItem> {
    override fun invoke(scope: Scope, holder: ParametersHolder): DigestCardActionItem {
        val context = holder.elementAt<Context>(0, Context::class)
        return DigestCardActionItem(context)
    }
}
