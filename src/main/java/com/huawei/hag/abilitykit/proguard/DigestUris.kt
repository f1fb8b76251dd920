package com.huawei.hag.abilitykit.proguard

import android.net.Uri

/**
 * Uris of the saved digests in DigestProvider; an item is CONTENT_URI with its row id appended.
 */
object DigestUris {
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.huawei.hiaction.DigestProvider/local_digest")
}
