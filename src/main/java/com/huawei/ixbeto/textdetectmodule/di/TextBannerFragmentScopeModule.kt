package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.BannerFragment
import org.koin.dsl.ScopeDSL

/**
 * Scoped means one fragment per scope instance, reused until that scope closes.
 */
val TextBannerFragmentScopeModule: ScopeDSL.() -> Unit =
    {
        scoped<BannerFragment> { TextBannerFragmentFactory.invoke(this, it) }
    }
