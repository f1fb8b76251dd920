package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.dq2
import com.huawei.ixbeto.textdetectmodule.banner.TextBannerReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextBannerReporterFactory : Function2<Scope, ParametersHolder, TextBannerReporter> {
    /**
     * Parameters are read by position, so callers must pass the context first and the dq2 second.
     * Swapping them or passing fewer makes the lookup throw.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TextBannerReporter {
        val context = params.elementAt<Context>(0, Context::class)
        val coroutineScope = params.elementAt<dq2>(1, dq2::class)
        return TextBannerReporter(context, coroutineScope)
    }
}
