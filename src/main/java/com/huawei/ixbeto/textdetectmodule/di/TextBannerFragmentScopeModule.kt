package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.TopBannerHost
import org.koin.dsl.ScopeDSL

/**
 * Scoped means one fragment per scope instance, reused until that scope closes.
 */
val TextBannerFragmentScopeModule: ScopeDSL.() -> Unit =
    {
        scoped<TopBannerHost> { TextBannerFragmentFactory.invoke(this, it) }
    }
