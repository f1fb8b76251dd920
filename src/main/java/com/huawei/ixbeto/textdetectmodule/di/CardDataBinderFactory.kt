/*
 * Wraps the View that callers pass as the first Koin parameter in a new CardDataBinder. Nothing is
 * read from the scope, and a missing View makes the lookup fail.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.view.View
import com.huawei.hag.abilitykit.proguard.CardDataBinder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardDataBinderFactory : Function2<Scope, ParametersHolder, CardDataBinder> {
    override fun invoke(scope: Scope, holder: ParametersHolder): CardDataBinder {
        val contentView = holder.elementAt<View>(0, View::class)
        return CardDataBinder(contentView)
    }
}
