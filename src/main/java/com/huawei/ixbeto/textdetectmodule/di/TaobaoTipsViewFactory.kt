/*
 * Constructs a TaobaoTipsView through Koin from the two view-constructor arguments, a Context at
 * index 0 and an AttributeSet at index 1. Callers must pass both, in that order.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import android.util.AttributeSet
import com.huawei.ixbeto.textdetectmodule.taobao.TaobaoTipsView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TaobaoTipsViewFactory : Function2<Scope, ParametersHolder, TaobaoTipsView> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TaobaoTipsView {
        val context = parameters.elementAt(0, Context::class) as Context
        // The cast is to a non-null AttributeSet, so passing null at index 1 throws instead of
        // building the view.
        val attrs = parameters.elementAt(1, AttributeSet::class) as AttributeSet
        return TaobaoTipsView(context, attrs)
    }
}
