package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Whether the privacy protect guide of a scene ("common" or "chat") is still to be shown; kept in
 * the app's preferences.
 */
class SceneGuideConfig {
    private val preferences by lazy {
        BaseAppUtil.getContext().getSharedPreferences("privacy_protect_guide", Context.MODE_PRIVATE)
    }

    fun isFirstShow(scene: String): Boolean = preferences.getBoolean(scene, true)

    fun setFirstShow(scene: String, isFirstShow: Boolean) {
        preferences.edit().putBoolean(scene, isFirstShow).apply()
    }
}
