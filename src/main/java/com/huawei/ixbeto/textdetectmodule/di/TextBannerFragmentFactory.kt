package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.BannerFragment
import com.huawei.ixbeto.textdetectmodule.banner.TextBannerFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextBannerFragmentFactory : Function2<Scope, ParametersHolder, BannerFragment> {
    /**
     * Returned as the BannerFragment base type so the scope resolves it by that type; parameters
     * are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BannerFragment {
        return TextBannerFragment()
    }
}
