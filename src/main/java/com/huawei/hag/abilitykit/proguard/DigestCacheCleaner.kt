package com.huawei.hag.abilitykit.proguard

import android.content.Context
import java.io.File

/**
 * Drops the cached copies of saved pages once digests are deleted; they are fetched again when
 * needed.
 */
object DigestCacheCleaner {
    fun clean(context: Context) {
        File(context.cacheDir, "digest").deleteRecursively()
    }
}
