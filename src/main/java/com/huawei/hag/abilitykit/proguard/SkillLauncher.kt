package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Opens the skill that lite detection found, for a gallery picture or a browser picture.
 */
interface SkillLauncher {
    fun open(context: Context, uriString: String, sessionId: String)

    fun openInBrowser(context: Context, uriString: String, sessionId: String)
}
