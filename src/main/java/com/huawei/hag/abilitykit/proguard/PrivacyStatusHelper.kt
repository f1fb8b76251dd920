package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.log.Logger
import app.privacy.locale.PrivacyPreferences

/**
 * Closes the screens added to it when the user withdraws the privacy agreement (the stored
 * agreement flag turns false).
 */
class PrivacyStatusHelper {
    private val listeners = HashMap<Activity, SharedPreferences.OnSharedPreferenceChangeListener>()

    fun addListener(activity: Activity) {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            if (!PrivacyPreferences.isUserAgreedPrivacyPolicy(activity)) {
                Logger.info(TAG, "privacy agreement withdrawn, finish $activity")
                activity.finish()
            }
        }
        listeners[activity] = listener
        preferences(activity).registerOnSharedPreferenceChangeListener(listener)
    }

    fun removeListener(activity: Activity) {
        listeners.remove(activity)?.let { preferences(activity).unregisterOnSharedPreferenceChangeListener(it) }
    }

    private fun preferences(activity: Activity): SharedPreferences =
        activity.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE)

    companion object {
        private const val TAG = "PrivacyStatusHelper"
    }
}
