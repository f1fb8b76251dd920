package com.huawei.base.ui.widget.segmentcardview.di

import android.app.Activity
import com.huawei.base.ui.widget.segmentcardview.ChipFactorySelector
import com.huawei.base.ui.widget.segmentcardview.FooterActionConfigImpl
import com.huawei.base.ui.widget.segmentcardview.SegmentCardPresenter
import com.huawei.hag.abilitykit.proguard.ActivityCardBinder
import com.huawei.hag.abilitykit.proguard.ActivityCardController
import com.huawei.hag.abilitykit.proguard.ActivityCardHolder
import com.huawei.hag.abilitykit.proguard.ActivityChipRenderer
import com.huawei.hag.abilitykit.proguard.ActivityTabRenderer
import com.huawei.hag.abilitykit.proguard.CardPresenterContract
import com.huawei.hag.abilitykit.proguard.DefaultCardDimensions
import com.huawei.hag.abilitykit.proguard.DefaultCardLayout
import com.huawei.hag.abilitykit.proguard.DefaultCardTheme
import com.huawei.hag.abilitykit.proguard.DefaultChipSpacing
import com.huawei.hag.abilitykit.proguard.DefaultSegmentCardFactory
import com.huawei.hag.abilitykit.proguard.FooterActionConfig
import com.huawei.hag.abilitykit.proguard.NamedCardSource
import com.huawei.hag.abilitykit.proguard.SegmentCardFactoryContract
import com.huawei.hag.abilitykit.proguard.SegmentCardServiceImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 分段卡片模块
 *
 * 注册分段卡片相关的所有工厂和服务实现。
 */
val segmentCardModule: Module = module {

    // Bound under the contract type, so it must be requested as SegmentCardFactoryContract, not
    // DefaultSegmentCardFactory.
    factory<SegmentCardFactoryContract> { DefaultSegmentCardFactory() }

    factory { ChipFactorySelector() }

    factory { DefaultCardDimensions() }

    factory { (name: String) -> NamedCardSource(name) }

    factory { DefaultCardTheme() }

    factory { DefaultCardLayout() }

    factory<CardPresenterContract> { SegmentCardPresenter() }

    // Each Activity-taking factory needs the activity passed through parametersOf on every get;
    // resolving without it fails.
    factory { (activity: Activity) -> ActivityCardHolder(activity) }

    factory { (activity: Activity) -> ActivityCardController(activity) }

    factory { (activity: Activity) -> ActivityChipRenderer(activity) }

    factory { (activity: Activity) -> ActivityCardBinder(activity) }

    factory { (activity: Activity) -> ActivityTabRenderer(activity) }

    factory { DefaultChipSpacing() }

    factory<FooterActionConfig> { (activity: Activity) -> FooterActionConfigImpl(activity) }

    // The only single: Koin builds it on first request and hands back that same instance
    // afterwards, while every factory here builds a new object on each get.
    single { SegmentCardServiceImpl() }
}
