package com.huawei.hag.abilitykit.proguard

import android.content.Intent

/**
 * The intent of the screen that asked for the scroll translation (its source_key), read by the
 * loading screen that the long screenshot comes back to; one for the app. Nothing fills it yet.
 */
class IntentCache {
    private var intent: Intent? = null

    fun obtainIntent(): Intent? = intent

    fun clear() {
        intent = null
    }
}
