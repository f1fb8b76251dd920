/*
 * Defines what an entry point exposes to the entrance checks: an optional Koin scope and routing
 * intent, a context, a routing path, and a permission-settings flag.
 */
package com.huawei.scanner.common.entrance

import android.content.Context
import android.content.Intent

import org.koin.core.scope.Scope

/**
 * 入口基本行为统一定义
 */
interface Entrance{
    val scope: Scope?
    val routingIntent: Intent?
    val context: Context
    val routingPath: String
    fun getIsGoSettingForPermission(): Boolean
}
