package com.huawei.ixbeto.litedetection

import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.ActivityLauncherImpl
import com.huawei.hag.abilitykit.proguard.LiteDetectionState
import com.huawei.hag.abilitykit.proguard.LiteDetectionModel
import com.huawei.hag.abilitykit.proguard.LiteDetectionModelImpl
import com.huawei.hag.abilitykit.proguard.LiteDetectionPanel
import com.huawei.hag.abilitykit.proguard.LiteDetectionPanelImpl
import com.huawei.hag.abilitykit.proguard.LiteDetectionPanelSettings
import com.huawei.hag.abilitykit.proguard.LiteDetectionPresenter
import org.koin.dsl.module

/**
 * Each binding but the panel settings is a factory, so every lookup gets a new instance;
 * LiteDetectionState resolves to LiteDetectionPanelConfig.
 */
val liteDetectionApiModule = module {
    factory<LiteDetectionState> { LiteDetectionPanelConfig() }
    factory<LiteDetectionModel> { LiteDetectionModelImpl() }
    factory<LiteDetectionPanel> { LiteDetectionPanelImpl() }
    factory<LiteDetectionPresenter> { LiteDetectionPanelImpl() }
    // One settings object, so the panel types that the state applies are those the panel reads.
    single { LiteDetectionPanelSettings() }
    factory<ActivityLauncher> { ActivityLauncherImpl() }
}
