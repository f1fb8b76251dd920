package com.huawei.hag.abilitykit.proguard

import android.net.Uri
import app.log.Logger
import java.io.File

/**
 * Deletes the files a removed digest kept (its page, local page address, thumbnail, archive),
 * given by kind.
 */
object DigestFileCleaner {
    fun clean(paths: Map<String, String>) {
        paths.forEach { (kind, path) ->
            val file = path.takeIf { it.isNotBlank() }?.let { File(Uri.parse(it).path ?: it) } ?: return@forEach
            if (file.isFile) {
                Logger.info("DigestFileCleaner", "$kind deleted: ${file.delete()}")
            }
        }
    }
}
