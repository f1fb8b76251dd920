package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * Bound in the digest module (with the activity) and the activity module (without); no caller
 * asks for it yet.
 */
class ActivityHelper(private val activity: Activity? = null)
