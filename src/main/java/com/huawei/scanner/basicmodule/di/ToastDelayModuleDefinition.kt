package com.huawei.scanner.basicmodule.di

import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast
import org.koin.dsl.module

/**
 * 注入Toast 实例，不多次弹出
 *
 */
val toastDelayModule = module {

    // RemoveDuplicateHwToast 实例类以单例形式传递给每个需要进行注入的模块
    single { RemoveDuplicateHwToast() }
}
