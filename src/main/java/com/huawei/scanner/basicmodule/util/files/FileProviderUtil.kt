/*
 * Turns a File into a content Uri through androidx FileProvider, using the authority "<package
 * name>.provider" built from the application context. A null file and a file the provider rejects
 * both come back as Uri.EMPTY, so callers get an empty Uri rather than an exception.
 */
package com.huawei.scanner.basicmodule.util.files

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File

object FileProviderUtil {
    private const val TAG = "FileProviderUtil"

    private const val PROVIDER_SUFFIX = ".provider"

    fun fileToUri(file: File?): Uri? {
        if (file == null) {
            Logger.error(TAG, "fileToUri: empty path")
            return Uri.EMPTY
        }
        return doFileToUri(file, BaseAppUtil.getContext(), getDefaultFileProviderAuthority())
    }

    /**
     * The authority must match a FileProvider declared for this package, or getUriForFile cannot
     * resolve the file.
     */
    fun getDefaultFileProviderAuthority(): String {
        return BaseAppUtil.getContext().packageName + PROVIDER_SUFFIX
    }

    private fun doFileToUri(file: File, context: Context, authority: String): Uri? {
        return try {
            FileProvider.getUriForFile(context, authority, file)
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "filePathToUri IllegalArgumentException")
            Uri.EMPTY
        }
    }
}
