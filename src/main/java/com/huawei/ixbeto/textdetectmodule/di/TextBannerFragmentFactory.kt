package com.huawei.ixbeto.textdetectmodule.di

import app.ixbeto.sheet.fragment.FragmentHost
import com.huawei.ixbeto.textdetectmodule.banner.TextBannerFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextBannerFragmentFactory : Function2<Scope, ParametersHolder, FragmentHost> {
    /**
     * Returned as the FragmentHost base type so the scope resolves it by that type; parameters
     * are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FragmentHost {
        return TextBannerFragment()
    }
}
