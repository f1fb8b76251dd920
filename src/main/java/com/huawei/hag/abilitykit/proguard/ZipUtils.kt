package com.huawei.hag.abilitykit.proguard

import android.content.Context
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Packs the web archives of the Favorites cloud sync into one zip and unpacks a downloaded one.
 */
object ZipUtils {
    fun zip(files: List<File>, target: File) {
        target.parentFile?.mkdirs()
        ZipOutputStream(target.outputStream()).use { out ->
            files.filter { it.isFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }

    /** Unpacks the zip's files into the folder; entries that would leave it are skipped. */
    fun unzip(context: Context, zipFile: File, targetDir: String): Boolean {
        if (!zipFile.isFile) {
            return false
        }
        val dir = File(targetDir).apply { mkdirs() }
        ZipInputStream(zipFile.inputStream()).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                val file = File(dir, entry.name)
                if (!entry.isDirectory && file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { input.copyTo(it) }
                }
                entry = input.nextEntry
            }
        }
        return true
    }
}
