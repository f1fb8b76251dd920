package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Tells the observers of the saved digests (DigestProvider's CONTENT_URI) that they changed.
 */
object ReadLaterRefreshHelper {
    fun notifyDataChanged(context: Context) {
        context.contentResolver.notifyChange(DigestUris.CONTENT_URI, null)
    }
}
