/*
 * Refreshes the read-later shortcut after a locale-change broadcast so that it points at
 * ReadLaterCardActivity, but only when that shortcut already exists.
 */
package com.huawei.ixbeto.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.log.Logger
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity
import com.huawei.scanner.basicmodule.util.basic.ShortcutUtil

class LocaleChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // With no context nothing can be checked or updated, so the broadcast is ignored.
        if (context == null) {
            return
        }
        // A null intent or a null action compares unequal, so any other broadcast does nothing.
        if (TextUtils.equals(intent?.action, "android.intent.action.LOCALE_CHANGED")) {
            Logger.i(TAG, "onReceive")
            // This only updates an existing shortcut; a missing one is never created here.
            if (!ShortcutUtil.isShortcutCreated(context, "ReadLaterShortcut")) {
                Logger.i(TAG, "shortcut not created.")
                return
            }
            ShortcutUtil.updateShortcut(context, "ReadLaterShortcut", Intent(context, ReadLaterCardActivity::class.java).apply {
                action = "com.huawei.ixbeto.READ_LATER_CARD_ACTION"
                putExtra("entrance", 4)
            })
        }
    }

    companion object {
        private const val TAG = "LocaleChangeReceiver"
    }
}
