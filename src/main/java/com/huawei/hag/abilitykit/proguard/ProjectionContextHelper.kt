package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Bound by caseDeviceProjectionModule with the application context; nothing asks for it.
 */
class ProjectionContextHelper(private val context: Context)
