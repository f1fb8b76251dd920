package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.ReadLaterDetailViewContract
import com.huawei.ixbeto.digestmodule.view.detail.WebViewLoader

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WebViewLoaderDefinition : Function2<Scope, ParametersHolder, WebViewLoader> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): WebViewLoader {
        // Parameter 0 must be a ReadLaterDetailViewContract; Koin throws if nothing was passed at that index.
        return WebViewLoader(parametersHolder.elementAt(0, ReadLaterDetailViewContract::class))
    }
}
