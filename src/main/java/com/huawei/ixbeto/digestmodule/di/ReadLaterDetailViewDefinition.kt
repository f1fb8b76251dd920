package com.huawei.ixbeto.digestmodule.di

import android.widget.RelativeLayout

import com.huawei.hag.abilitykit.proguard.ReadLaterDetailViewContract
import com.huawei.ixbeto.digestmodule.view.detail.ReadLaterDetailView

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReadLaterDetailViewDefinition : Function2<Scope, ParametersHolder, ReadLaterDetailViewContract> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReadLaterDetailViewContract {
        // Parameter 0 is the RelativeLayout to wrap; callers see the result only as a ReadLaterDetailViewContract.
        return ReadLaterDetailView(parametersHolder.elementAt(0, RelativeLayout::class))
    }
}
