package com.huawei.ixbeto.digestmodule.di

import android.content.Context

import com.huawei.hag.abilitykit.proguard.IReadLaterCardPresenter
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardAdapter
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardView

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReadLaterCardAdapterDefinition : Function2<Scope, ParametersHolder, ReadLaterCardAdapter> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReadLaterCardAdapter {
        // Four positional parameters: Context, List, the presenter, the list view. The
        // List's element type goes unchecked because of erasure.
        return ReadLaterCardAdapter(
            parametersHolder.elementAt(0, Context::class),
            parametersHolder.elementAt(1, List::class),
            parametersHolder.elementAt(2, IReadLaterCardPresenter::class),
            parametersHolder.elementAt(3, ReadLaterCardView::class)
        )
    }
}
