package com.huawei.scanner.basicmodule.di

import android.app.Activity
import com.huawei.scanner.basicmodule.util.device.SettingsColumnManager
import org.koin.dsl.module

/**
 * 注入设置项管理器实体类
 *
 */
val settingsColumnManagerModule = module {
    // 参数：Activity 与布尔开关，由调用方在注入时传入
    factory { (activity: Activity, flag: Boolean) -> SettingsColumnManager(activity, flag) }
}
