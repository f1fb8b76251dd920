package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import com.huawei.ixbeto.litedetection.LiteDetectionActivity

/**
 * Opens the skill that lite detection found: the lite detection screen with its result sheet over
 * the gallery's or the browser's picture, under the detection's session id.
 */
class SkillLauncher {
    fun open(context: Context, uriString: String, sessionId: String) {
        launch(context, uriString, sessionId, "PHOTO")
    }

    fun openInBrowser(context: Context, uriString: String, sessionId: String) {
        launch(context, uriString, sessionId, "browser")
    }

    private fun launch(context: Context, uriString: String, sessionId: String, source: String) {
        val intent = Intent(context, LiteDetectionActivity::class.java).apply {
            putExtra("image_uri", uriString)
            putExtra("source_key", source)
            putExtra("trace_id", sessionId)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
