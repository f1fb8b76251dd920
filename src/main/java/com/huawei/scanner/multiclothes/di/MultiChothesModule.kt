/*
 * Registers with Koin one shared VisionBaseLifecycleAssistant, built lazily from the application
 * context on first request.
 */
package com.huawei.scanner.multiclothes.di

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.multiclothes.VisionBaseLifecycleAssistant
import org.koin.dsl.module

val multiClothesModule = module {

    single {
        VisionBaseLifecycleAssistant(BaseAppUtil.getContext())
    }

}
