package com.huawei.scanner.basicmodule.service

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.log.Logger

/**
 * Puts the texts that the user copies on the system clipboard.
 */
class CustomClipboardManager {

    /**
     * Copies [text] under [label]; a null context or text copies nothing.
     */
    fun copyText(context: Context?, label: CharSequence?, text: CharSequence?) {
        if (context == null || text == null) {
            Logger.error(TAG, "copyText context or text is null")
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboard == null) {
            Logger.error(TAG, "no clipboard service")
            return
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    companion object {
        private const val TAG = "CustomClipboardManager"
    }
}
