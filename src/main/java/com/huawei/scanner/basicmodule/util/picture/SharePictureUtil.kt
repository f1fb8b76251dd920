/*
 * Removes a stored picture from the media store in one of three ways: directly by a given content
 * URI, or, when none is given, by resolving a path under external storage through a media scan, or
 * by querying images whose description column matches a name. Every route ends in
 * deleteUriPicture, which reports how many rows were removed and turns permission or column errors
 * into a count of zero. The scan route is asynchronous, so its deletion happens after the call has
 * returned.
 */
package com.huawei.scanner.basicmodule.util.picture

import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.IOException
import kotlin.jvm.JvmStatic

/**
 * 分享图片工具类
 */
object SharePictureUtil {
    private const val TAG = "SharePictureUtil"

    /**
     * With a null URI, isQVersion() picks the route. When it is false, targetFilePath is resolved
     * through a media scan. When it is true, targetFileName is matched against the description
     * column. The argument the chosen route does not use is ignored.
     */
    @JvmStatic
    fun clearStoredPicture(pictureUri: Uri?, targetFilePath: String?, targetFileName: String?) {
        if (pictureUri == null) {
            Logger.error(TAG, "clearStoredPicture uri is null")
            if (!BaseAppUtil.isQVersion()) {
                findUriToClearStoredPicture(targetFilePath)
            } else {
                queryUriToClearStoredPicture(targetFileName)
            }
        } else {
            Logger.logInfo(TAG, "clearStoredPicture result:${deleteUriPicture(pictureUri)}")
        }
    }

    /**
     * Returns the number of rows the resolver removed, or 0 when it throws SecurityException or
     * SQLiteException, so callers only log the count.
     */
    private fun deleteUriPicture(uri: Uri): Int {
        try {
            return BaseAppUtil.getContext().contentResolver.delete(uri, null, null)
        } catch (exception: SecurityException) {
            Logger.error(TAG, "SecurityException: deleteUriPicture no permission")
        } catch (exception: SQLiteException) {
            Logger.error(TAG, "SQLiteException: deleteUriPicture no such column")
        }
        return 0
    }

    private fun findUriToClearStoredPicture(filePath: String?) {
        if (TextUtils.isEmpty(filePath)) {
            Logger.error(TAG, "findUriToClearStoredPicture fileName is empty")
            return
        }
        val path: String
        // The path is joined by plain concatenation, so filePath needs its own leading separator;
        // for example, "/Pictures/a.jpg" gives "<storage root>/Pictures/a.jpg".
        try {
            path = Environment.getExternalStorageDirectory().canonicalPath + filePath
        } catch (exception: IOException) {
            Logger.error(TAG, "findUriToClearStoredPicture IOException")
            return
        }
        val paths = arrayOf(path)
        val mimeTypes = arrayOf("image/jpeg")
        // The callback runs once the scan finishes, after this method has returned; a null URI
        // means the file was not resolved, and nothing is deleted.
        MediaScannerConnection.scanFile(BaseAppUtil.getContext(), paths, mimeTypes) { _: String?, uri: Uri? ->
            Logger.logInfo(TAG, "findUriToClearStoredPicture onScanCompleted")
            uri?.apply {
                val result = deleteUriPicture(this)
                Logger.logInfo(TAG, "findUriToClearStoredPicture onScanCompleted result:$result")
            }
        }
    }

    /**
     * Deletes every image row whose description equals fileDescription; a blank description
     * returns before any query is made.
     */
    @JvmStatic
    fun queryUriToClearStoredPicture(fileDescription: String?) {
        if (TextUtils.isEmpty(fileDescription)) {
            Logger.error(TAG, "queryUriToClearStoredPicture description is empty")
            return
        }

        val externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf("_id")
        var queryCursor: Cursor?
        try {
            queryCursor = BaseAppUtil.getContext().contentResolver.query(
                externalContentUri, projection,
                "description=?", arrayOf(fileDescription), null
            )
        } catch (exception: SQLiteException) {
            Logger.error(TAG, "SQLiteException: queryUriToClearStoredPicture no such column")
            queryCursor = null
        } catch (illegalStateException: IllegalStateException) {
            Logger.error(TAG, "IllegalStateException: IllegalStateException")
            queryCursor = null
        }
        if (queryCursor == null) {
            Logger.logInfo(TAG, "queryUriToClearStoredPicture cursor is null")
            return
        }
        // use closes the cursor even if a deletion throws; each non-empty _id is appended to the
        // images URI, so id "42" gives EXTERNAL_CONTENT_URI/42.
        queryCursor.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getString(0)
                if (TextUtils.isEmpty(id)) {
                    continue
                }
                val deleteUri = Uri.withAppendedPath(externalContentUri, id)
                val result = deleteUriPicture(deleteUri)
                Logger.logInfo(TAG, "queryUriToClearStoredPicture result:$result")
            }
        }
    }
}
