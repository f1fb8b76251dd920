package com.huawei.hag.abilitykit.proguard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Opens the mail app on a new mail to the given addresses; the callback hears whether an app took
 * it.
 */
object EmailUtil {
    private const val TAG = "EmailUtil"

    fun sendEmail(address: String, callback: (Boolean) -> Unit) = sendEmails(listOf(address), callback)

    fun sendEmails(addresses: List<String>, callback: (Boolean) -> Unit) {
        val recipients = addresses.filter { it.isNotBlank() }
        if (recipients.isEmpty()) {
            callback(false)
            return
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, recipients.toTypedArray())
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val isStarted = try {
            BaseAppUtil.getContext().startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger.warn(TAG, "no mail app")
            false
        }
        callback(isStarted)
    }
}
