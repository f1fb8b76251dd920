package com.huawei.hag.abilitykit.proguard

import android.net.Uri

/**
 * Tells whether a picture Uri handed in by another app may be opened.
 */
interface UriValidator {
    /**
     * True when the Uri may be opened; checkSize asks that its picture not be too large as well.
     */
    fun isUriValid(uri: Uri, checkSize: Boolean): Boolean
}
