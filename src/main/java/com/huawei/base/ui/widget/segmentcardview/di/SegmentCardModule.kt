/*
 * Registers Koin bindings for the segment card's chip factories, chip actions, click animation,
 * reporters, group converter, footer config and service. Every binding except the service is a
 * factory, so each lookup builds a new instance. Bindings with a lambda parameter need that value
 * passed through parametersOf when resolved.
 */
package com.huawei.base.ui.widget.segmentcardview.di

import app.chip.type.ChipTypeReporter
import android.app.Activity
import com.huawei.base.ui.widget.segmentcardview.ChipFactorySelector
import com.huawei.base.ui.widget.segmentcardview.FooterActionConfigImpl
import com.huawei.base.ui.widget.segmentcardview.SegmentCardPresenter
import app.segment.chip.action.TranslationAction
import app.segment.chip.action.ShareAction
import app.segment.chip.action.SelectAllAction
import app.segment.chip.action.CopyTextAction
import app.segment.chip.action.SearchAction
import app.segment.chip.anim.ChipAnimation
import app.segment.chip.anim.ChipClickAnimation
import app.segment.chip.callback.ChipActionListener
import app.chip.factory.BlankChipFactory
import app.chip.factory.NewLineChipFactory
import app.chip.factory.IndentChipFactory
import com.huawei.hag.abilitykit.proguard.DefaultChipSpacing
import app.segment.button.SegmentButtonReporter
import com.huawei.hag.abilitykit.proguard.FooterActionConfig
import app.chip.factory.SingleChipFactory
import com.huawei.base.ui.widget.segmentcardview.api.SegmentCardButtonDataReporter
import com.huawei.hag.abilitykit.proguard.SegmentCardServiceImpl
import com.huawei.ixbeto.sheetuikit.converter.GroupInfoConverter
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 分段卡片模块
 *
 * 注册分段卡片相关的所有工厂和服务实现。
 */
val segmentCardModule: Module = module {

    // Bound under the contract type, so it must be requested as SegmentCardButtonDataReporter, not
    // SegmentButtonReporter.
    factory<SegmentCardButtonDataReporter> { SegmentButtonReporter() }

    factory { ChipFactorySelector() }

    factory { BlankChipFactory() }

    // Needs a String parameter at resolution, for example get { parametersOf("x") }. Resolving
    // without it fails at runtime.
    factory { (name: String) -> SingleChipFactory(name) }

    factory { IndentChipFactory() }

    factory { NewLineChipFactory() }

    // Bound only under ChipActionListener, so a lookup for SegmentCardPresenter finds nothing.
    // Each consumer also gets its own presenter, so no state is shared between them.
    factory<ChipActionListener> { SegmentCardPresenter() }

    // Each action takes the caller's Activity as a parameter and keeps a reference to it, so
    // resolve a new one per Activity.
    factory { (activity: Activity) -> SelectAllAction(activity) }

    factory { (activity: Activity) -> ShareAction(activity) }

    factory { (activity: Activity) -> CopyTextAction(activity) }

    factory { (activity: Activity) -> TranslationAction(activity) }

    factory { (activity: Activity) -> SearchAction(activity) }

    factory { DefaultChipSpacing() }

    // Bound under ChipAnimation, so it must be requested by that type.
    factory<ChipAnimation> { ChipClickAnimation() }

    factory { ChipTypeReporter() }

    factory { GroupInfoConverter() }

    // Bound under FooterActionConfig and needs an Activity parameter at resolution.
    factory<FooterActionConfig> { (activity: Activity) -> FooterActionConfigImpl(activity) }

    // The only single: Koin creates it lazily on first request and then returns the same instance
    // for as long as the module is loaded.
    single { SegmentCardServiceImpl() }
}
