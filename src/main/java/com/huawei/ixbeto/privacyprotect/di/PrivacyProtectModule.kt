/*
 * Registers the privacy-protection feature's bindings with Koin as one module, which stays private
 * and is reached only through the getter at the bottom so it can be loaded at startup. Every
 * binding is a factory, so each lookup builds a fresh instance and nothing here is shared between
 * callers.
 */
package com.huawei.ixbeto.privacyprotect.di

import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.MosaicStyleController
import com.huawei.hag.abilitykit.proguard.MosaicStyleIconData
import com.huawei.hag.abilitykit.proguard.MosaicStyleProvider
import com.huawei.hag.abilitykit.proguard.PrivacyBubbleIconHolder
import com.huawei.hag.abilitykit.proguard.PrivacyBubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.PrivacyProtectActionLaunchHelper
import com.huawei.hag.abilitykit.proguard.StyleSelectionPresenter
import com.huawei.hag.abilitykit.proguard.StyleSelectionView
import com.huawei.ixbeto.privacyprotect.bubble.PrivacyProtectBubbleClickHandler
import com.huawei.ixbeto.privacyprotect.style.MosaicStyleIconRecyclerViewAdapter
import com.huawei.ixbeto.privacyprotect.style.MosaicStyleSelectionPresenter
import com.huawei.ixbeto.privacyprotect.style.StyleSelectionFragment
import com.huawei.ixbeto.sheetuikit.action.item.PrivacyProtectActionLaunchHelperImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

private val privacyProtectModule = module {
    // Each cast fixes the type Koin indexes the binding under, so callers must resolve by the
    // interface plus this exact qualifier string.
    factory(named("PrivacyProtectBubbleClickHandler")) { PrivacyProtectBubbleClickHandler() as BubbleClickHandler }
    factory(named("PrivacyProtectBubbleIconHolder")) { PrivacyBubbleIconHolder() as BubbleHandler }
    factory(named("PrivacyProtectBubbleWidgetReporter")) { PrivacyBubbleWidgetReporter() as BubbleWidgetReporter }
    // Parameters are read by position, so callers must pass parametersOf(view, activity) in that
    // order or resolution fails.
    factory { (view: StyleSelectionView, activity: FragmentActivity) ->
        MosaicStyleSelectionPresenter(view, activity) as StyleSelectionPresenter
    }
    factory { StyleSelectionFragment() as StyleSelectionView }
    factory { MosaicStyleController() }
    factory { MosaicStyleProvider() }
    // The same positional rule applies: the icon list comes first, then the activity.
    factory { (list: List<MosaicStyleIconData>, activity: FragmentActivity) -> MosaicStyleIconRecyclerViewAdapter(list, activity) }
    // The shortcut's tap (the listed activityModule binds the helper too).
    factory<PrivacyProtectActionLaunchHelper> { PrivacyProtectActionLaunchHelperImpl() }
    factory { AppConfig() }
}

/**
 * Returns the same module instance on every call.
 */
fun getPrivacyProtectModule() = privacyProtectModule
