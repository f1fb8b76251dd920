package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.TopBannerHost
import com.huawei.ixbeto.textdetectmodule.banner.TextBannerFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextBannerFragmentFactory : Function2<Scope, ParametersHolder, TopBannerHost> {
    /**
     * Returned as the TopBannerHost base type so the scope resolves it by that type; parameters
     * are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TopBannerHost {
        return TextBannerFragment()
    }
}
