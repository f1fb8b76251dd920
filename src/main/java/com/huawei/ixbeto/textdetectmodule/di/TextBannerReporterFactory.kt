package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import com.huawei.ixbeto.textdetectmodule.banner.TextBannerReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextBannerReporterFactory : Function2<Scope, ParametersHolder, TextBannerReporter> {
    /**
     * Parameters are read by position, so callers must pass the context first and the CoroutineScope second.
     * Swapping them or passing fewer makes the lookup throw.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TextBannerReporter {
        val context = params.elementAt<Context>(0, Context::class)
        val coroutineScope = params.elementAt<CoroutineScope>(1, CoroutineScope::class)
        return TextBannerReporter(context, coroutineScope)
    }
}
