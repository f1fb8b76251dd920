/*
 * Declares a Koin module that builds three receiver helpers, each on demand.
 */
package com.huawei.scanner.basicmodule.di

import com.huawei.scanner.basicmodule.receiver.ScreenOffReceiver
import com.huawei.scanner.basicmodule.util.activity.ExitHelper
import com.huawei.scanner.basicmodule.util.activity.FusionSwitchStatusReceiverHelper
import org.koin.dsl.module

/**
 * 自注入Receiver实体类
 *
 */
val receiverModule = module {
    // Factory, not single, so every injection gets its own new instance.
    factory { ScreenOffReceiver() }

    factory { ExitHelper() }

    factory { FusionSwitchStatusReceiverHelper() }

}
