package com.huawei.ixbeto.digestmodule.di

import android.content.Context

import com.huawei.hag.abilitykit.proguard.CardActionListener
import com.huawei.hag.abilitykit.proguard.CardItemListener
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardAdapter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReadLaterCardAdapterDefinition : Function2<Scope, ParametersHolder, ReadLaterCardAdapter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReadLaterCardAdapter {
        // Four positional parameters: Context, List, CardItemListener, CardActionListener. The
        // List's element type goes unchecked because of erasure.
        return ReadLaterCardAdapter(
            parametersHolder.elementAt(0, Context::class),
            parametersHolder.elementAt(1, List::class),
            parametersHolder.elementAt(2, CardItemListener::class),
            parametersHolder.elementAt(3, CardActionListener::class)
        )
    }
}
