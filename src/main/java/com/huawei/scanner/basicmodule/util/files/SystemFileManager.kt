/*
 * Runs a two-step "save as PDF" flow. startFileManagerForResult asks the Huawei file manager to
 * pick a destination and falls back to the system document creator if that app cannot be started.
 * onActivityResultOutputStream then turns the returned data into an OutputStream. The request code
 * set at launch tells the result handler which format to parse: a HiDisk path list or a content
 * Uri. Callers must forward their activity result with that request code, since any other code
 * returns null, and they must write to and close the returned stream themselves.
 */
package com.huawei.scanner.basicmodule.util.files

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.BadParcelableException
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.log.Logger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Calendar

object SystemFileManager {
    private const val STORAGE_TYPE_INNER = 0
    private const val STORAGE_TYPE_SDCARD = 1

    private const val KEY_PICK_FILE_NAME = "key_pick_file_name"
    private const val KEY_PICK_FOLDER_TYPES = "key_pick_folder_types"
    private const val HIDISK_ACTION_PICK_PATH = "com.huawei.hidisk.action.PICK_PATH"

    private const val TAG = "FileManager"

    private const val FILE_MANAGER = "com.huawei.filemanager"
    private const val TYPE_ANY = "*/*"
    private const val TYPE_PDF = "application/pdf"

    const val SAVE_AS_PDF_REQUEST_HIDISK = 81
    const val SAVE_AS_PDF_REQUEST_ANDROID = 82

    /**
     * Calendar.MONTH is zero-based, hence the +1, and the parts are joined with no separator or
     * zero padding, so month 1, day 12 gives the year followed by "112.pdf".
     */
    private fun createPdfFileName(): String {
        Logger.info(TAG, "createPdfFileName")
        val date = Calendar.getInstance()
        val month = date.get(Calendar.MONTH) + 1
        val day = date.get(Calendar.DAY_OF_MONTH)
        return date.get(Calendar.YEAR).toString() + month + day + ".pdf"
    }

    /**
     * Reads only the first entry of the "pick_path_return" list; a missing intent, an empty list,
     * or a first entry that is not a Uri gives null. The "/root" segment is removed from the Uri
     * path to form the File path.
     */
    private fun parsePathToUriStringHiDisk(intent: Intent?): File? {
        try {
            val uriList = intent?.getParcelableArrayListExtra<Parcelable?>("pick_path_return")
            if (uriList.isNullOrEmpty() || uriList[0] !is Uri) {
                return null
            }
            val uri = uriList[0] as Uri
            val realPath = uri.path?.replace("/root", "")
            Logger.info(TAG, "path is from HiDisk")
            return realPath?.let { File(it) }
        } catch (e: BadParcelableException) {
            Logger.error(TAG, "get file path BadParcelableException")
        }
        return null
    }

    fun onActivityResultOutputStream(requestCode: Int, intent: Intent?, contentResolver: ContentResolver): OutputStream? {
        if (requestCode != SAVE_AS_PDF_REQUEST_HIDISK && requestCode != SAVE_AS_PDF_REQUEST_ANDROID) {
            return null
        }

        try {
            when (requestCode) {
                SAVE_AS_PDF_REQUEST_HIDISK -> {
                    // FileOutputStream creates or truncates the file and throws
                    // FileNotFoundException, caught below, if the file cannot be opened.
                    parsePathToUriStringHiDisk(intent)?.let { return FileOutputStream(it) }
                }
                SAVE_AS_PDF_REQUEST_ANDROID -> {
                    // For ACTION_CREATE_DOCUMENT the result data is the Uri of the new document;
                    // mode "w" opens it for writing, and null data falls through to null.
                    intent?.data?.also { uri ->
                        return contentResolver.openOutputStream(uri, "w")
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "save as pdf FileNotFoundException:${e.localizedMessage}")
        }
        return null
    }

    /**
     * Each public overload passes its own host and null for the other, so exactly one of activity
     * or fragment reaches the private method.
     */
    fun startFileManagerForResult(activity: Activity? = null) {
        startFileManagerForResult(activity,null)
    }
    fun startFileManagerForResult(fragment: Fragment? = null) {
        startFileManagerForResult(null,fragment)
    }
    private fun startFileManagerForResult(activity: Activity? = null,fragment: Fragment? = null) {
        Logger.info(TAG, "handleStartSaveBitmapAsPdfIntent is called")
        val intent = Intent(HIDISK_ACTION_PICK_PATH)
        val pdfFileName = createPdfFileName()
        val fileNameArray = arrayListOf<String>().apply {
            add(pdfFileName)
        }
        intent.putExtra(KEY_PICK_FILE_NAME, fileNameArray)
        intent.putExtra(KEY_PICK_FOLDER_TYPES, intArrayOf(STORAGE_TYPE_INNER, STORAGE_TYPE_SDCARD))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setPackage(FILE_MANAGER)
        intent.type = TYPE_ANY
        try {
            // startActivityForResult returns Unit, so the fragment call runs only when activity is
            // null; if both are null, nothing starts.
            activity?.startActivityForResult(intent, SAVE_AS_PDF_REQUEST_HIDISK)
                ?: fragment?.startActivityForResult(intent, SAVE_AS_PDF_REQUEST_HIDISK)
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "start hidisk ActivityNotFoundException")
            // The fallback uses the standard document-creation picker with a PDF type and the same
            // suggested name, and its result arrives under the Android request code.
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = TYPE_PDF
            intent.putExtra(Intent.EXTRA_TITLE, pdfFileName)
            activity?.startActivityForResult(intent, SAVE_AS_PDF_REQUEST_ANDROID) ?: fragment?.startActivityForResult(intent, SAVE_AS_PDF_REQUEST_ANDROID)
        }
    }
}
