package com.huawei.ixbeto.litedetection

import com.huawei.hag.abilitykit.proguard.LiteDetectionState
import com.huawei.hag.abilitykit.proguard.LiteDetectionModel
import com.huawei.hag.abilitykit.proguard.LiteDetectionModelImpl
import com.huawei.hag.abilitykit.proguard.LiteDetectionPanel
import com.huawei.hag.abilitykit.proguard.LiteDetectionPanelImpl
import org.koin.dsl.module

/**
 * Each binding is a factory, so every lookup gets a new instance; LiteDetectionState resolves to
 * LiteDetectionPanelConfig.
 */
val liteDetectionApiModule = module {
    factory<LiteDetectionState> { LiteDetectionPanelConfig() }
    factory<LiteDetectionModel> { LiteDetectionModelImpl() }
    factory<LiteDetectionPanel> { LiteDetectionPanelImpl() }
}
