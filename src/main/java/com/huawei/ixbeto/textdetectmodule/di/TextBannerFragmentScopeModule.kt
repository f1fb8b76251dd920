/*
 * Registers one FragmentHost per scope instance, built by TextBannerFragmentFactory.
 */
package com.huawei.ixbeto.textdetectmodule.di

import app.ixbeto.sheet.fragment.FragmentHost
import org.koin.dsl.ScopeDSL

val TextBannerFragmentScopeModule: ScopeDSL.() -> Unit =
    {
        scoped<FragmentHost> { TextBannerFragmentFactory.invoke(this, it) }
    }
