package com.huawei.hag.abilitykit.proguard

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.log.Logger
import com.huawei.scanner.basicmodule.protocol.ComplaintRequestH5OpenFileChooser
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The file chooser of the complaint H5 page: a page that asks for a capture gets the camera (after
 * the camera permission), whose picture is kept as complain_camera_upload.jpg in the external
 * cache; otherwise the page's own chooser intent picks a file. The chosen file, or none, goes back
 * to the page.
 */
class ComplaintRequestH5OpenFileChooserImpl : ComplaintRequestH5OpenFileChooser {
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun compliantWebChromeClient(activity: Activity): WebChromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: FileChooserParams?
        ): Boolean {
            // A chooser still open answers nothing, as the page allows only one at a time.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback
            if (params?.isCaptureEnabled == true) {
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera(activity)
                } else {
                    activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
                }
            } else {
                val intent = params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                activity.startActivityForResult(intent, REQUEST_CODE_FILE)
            }
            return true
        }
    }

    override fun complaintRequestPermissionsResult(
        grantResults: IntArray,
        permissions: Array<String>,
        activity: Activity,
        requestCode: Int
    ) {
        if (requestCode != REQUEST_CODE_CAMERA_PERMISSION) {
            return
        }
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openCamera(activity)
        } else {
            Logger.info(TAG, "camera permission denied")
            answer(null)
        }
    }

    override fun complaintActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        when (requestCode) {
            REQUEST_CODE_FILE -> answer(
                if (resultCode == Activity.RESULT_OK) resultData?.data?.let { arrayOf(it) } else null
            )
            REQUEST_CODE_CAMERA -> answer(
                if (resultCode == Activity.RESULT_OK) savePicture(resultData)?.let { arrayOf(Uri.fromFile(it)) } else null
            )
        }
    }

    private fun openCamera(activity: Activity) {
        cameraDirectory = activity.externalCacheDir
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA)
    }

    private var cameraDirectory: File? = null

    private fun savePicture(data: Intent?): File? {
        val picture = data?.extras?.get("data") as? Bitmap ?: return null
        val file = File(cameraDirectory ?: return null, CAMERA_FILE_NAME)
        return try {
            FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            file
        } catch (e: IOException) {
            Logger.error(TAG, "savePicture failed")
            null
        }
    }

    private fun answer(uris: Array<Uri>?) {
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    private companion object {
        const val TAG = "ComplaintRequestH5OpenFileChooserImpl"
        const val REQUEST_CODE_FILE = 1001
        const val REQUEST_CODE_CAMERA = 1002
        const val REQUEST_CODE_CAMERA_PERMISSION = 1003
        const val CAMERA_FILE_NAME = "complain_camera_upload.jpg"
        const val JPEG_QUALITY = 90
    }
}
