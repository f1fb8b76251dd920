package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The screenshot service's session.
 */
class ScreenShotSessionImpl(val context: Context) : LiteDetectionSession
