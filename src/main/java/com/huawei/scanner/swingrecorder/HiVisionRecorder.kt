/*
 * Saves camera preview frames as JPEG files, but only when the "debugMode" boolean preference is
 * true. saveHiVisionImage reads the flag and stamps the file name with the current time. On the IO
 * dispatcher it then converts the NV21 bytes to a Bitmap, creates the HiVisionScan folder under
 * the app's external files directory if missing, and writes the image there. Frames whose
 * conversion returns null are skipped.
 */
package com.huawei.scanner.swingrecorder

import android.graphics.Bitmap
import android.graphics.ImageFormat
import com.huawei.scanner.basicmodule.protocol.Image
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.YUVUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import app.util.FileUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object HiVisionRecorder {
    const val DEBUG_MODE_PREF_KEY = "debugMode"
    /**
     * The scope lives as long as this object, so launched saves are not tied to any screen
     * lifecycle.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    internal fun convertToBitmap(rawImage: Image): Bitmap? {
        @Suppress("UNUSED_VARIABLE")
        val widthParity = rawImage.previewWidth and 1
        @Suppress("UNUSED_VARIABLE")
        val heightParity = rawImage.previewHeight and 1

        // The preview bytes are read as NV21 at the preview width and height, and 100 is passed as
        // the quality.
        return YUVUtil.yuvToBitmap(
            rawImage.bytes.data,
            rawImage.previewWidth,
            rawImage.previewHeight,
            ImageFormat.NV21,
            100
        )
    }

    internal fun getTempFolderFile(): File {
        return File(BaseAppUtil.getContext().getExternalFilesDir(null), "HiVisionScan")
    }

    fun getCurrentTimeString(): String {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, and the millisecond
        // field separates frames saved within the same second.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.ENGLISH)
        return dateFormat.format(Date())
    }

    fun saveHiVisionImage(rawImage: Image) {
        // The preference defaults to false, so nothing is saved unless debug mode was turned on.
        val debugMode = PreferenceUtil.readBoolean(DEBUG_MODE_PREF_KEY, false)
        if (!debugMode) {
            return
        }
        // The name is taken before launching, so it records when the frame arrived rather than
        // when the background write ran.
        val fileNameString = getCurrentTimeString()
        ioScope.launch {
            val imageBitmap = convertToBitmap(rawImage)
            if (imageBitmap != null) {
                val fileName = "$fileNameString.jpg"
                val directory = getTempFolderFile()
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                val file = File(directory, fileName)
                FileUtil.saveBitmap(file.canonicalPath, imageBitmap)
            }
        }
    }
}
