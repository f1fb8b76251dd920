package com.huawei.hag.abilitykit.proguard

import android.content.Intent

/**
 * The app that triggered the recognition: its package, its top screen (ability) and the intent
 * that started the app's current screen.
 */
object CallerInfo {
    @JvmStatic
    val clientPackageName: String
        get() = ForegroundAppInfo.getCurrentPackage()

    @JvmStatic
    val clientAbility: String
        get() = ForegroundAppInfo.getCurrentActivity() ?: ""

    @JvmStatic
    fun getRequest(): Intent? = LaunchIntentHolder.currentIntent()
}
