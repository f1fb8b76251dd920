package com.huawei.hag.abilitykit.proguard

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.huawei.ixbeto.musicrecognition.R
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import app.util.ActivityLauncher
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Asks for the permission to show music recognition's float window over other apps; its button
 * opens the system's page for that permission.
 */
class OverFlowDialog @Inject constructor(@ApplicationContext private val context: Context) {
    private var dialog: AlertDialog? = null

    fun create() {
        val host = ActivityContainer.getInstance().getTopActivity() ?: return
        dialog = AlertDialog.Builder(host)
            .setMessage(R.string.music_recognition_overlay_permission)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.music_recognition_overlay_settings) { _, _ ->
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.packageName))
                ActivityLauncher.startActivitySafely(host, intent)
            }
            .create()
    }

    fun show() {
        dialog?.show()
    }
}
