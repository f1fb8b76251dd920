package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.os.AsyncTask
import app.log.Logger
import com.huawei.ixbeto.codescan.CodeInfoProcess
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import java.lang.ref.WeakReference

/**
 * Writes the code picture to the file that CodeInfoProcess hands to the scanner service
 * (ixbeto_codeScan_image.jpg), then starts the scan on the main thread; when the picture can't be
 * written, the waiting screen closes.
 */
@Suppress("DEPRECATION")
class QrCodeRecognizer(private val viewReference: WeakReference<QrCodeIdentifyView>) :
    AsyncTask<Bitmap, Void, Boolean>() {

    override fun doInBackground(vararg bitmaps: Bitmap): Boolean {
        val bitmap = bitmaps.firstOrNull() ?: return false
        return !FileUtil.saveToInternalStorage(bitmap, IMAGE_NAME, false).isNullOrEmpty()
    }

    override fun onPostExecute(saved: Boolean) {
        if (saved) {
            CodeInfoProcess.getInstance().startScan()
        } else {
            Logger.warn(TAG, "code image not saved")
            viewReference.get()?.closeView()
        }
    }

    private companion object {
        const val TAG = "QrCodeRecognizer"
        const val IMAGE_NAME = "ixbeto_codeScan_image.jpg"
    }
}
