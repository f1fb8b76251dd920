package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.util.SfpLabelUtil

/**
 * Tells the device's file protection about a file the app has just made or changed (its S2 label).
 */
object FileNotifier {
    @JvmStatic
    fun notifyFile(context: Context, path: String) {
        SfpLabelUtil.applyS2Label(context, path)
    }

    @JvmStatic
    fun notifyPath(context: Context, path: String?) {
        notifyFile(context, path ?: return)
    }
}
