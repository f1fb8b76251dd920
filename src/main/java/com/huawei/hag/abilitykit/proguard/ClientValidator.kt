package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Decides which packages may read the saved digests through the digest provider: this app and
 * the notepad app that the provider serves.
 */
class ClientValidator(private val context: Context) {
    fun isValidClient(packageName: String): Boolean {
        return packageName == context.packageName || packageName == NOTEPAD_PACKAGE
    }

    private companion object {
        const val NOTEPAD_PACKAGE = "com.huawei.notepad"
    }
}
