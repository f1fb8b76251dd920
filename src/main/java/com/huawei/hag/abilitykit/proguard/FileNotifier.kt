package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.media.MediaScannerConnection

/**
 * Tells the system that a file the app wrote (a database, a saved page, a synced file) changed,
 * so that its indexes pick the new content up.
 */
object FileNotifier {
    fun notifyFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
