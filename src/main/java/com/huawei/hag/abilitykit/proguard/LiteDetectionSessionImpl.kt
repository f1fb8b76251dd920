package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The gallery service's session.
 */
class LiteDetectionSessionImpl(val context: Context) : LiteDetectionSession
