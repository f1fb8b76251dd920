package com.huawei.scanner.basicmodule.protocol

import android.app.Activity
import android.content.Intent
import android.webkit.WebChromeClient

/**
 * Call back interface for request H5 upload file
 */
interface ComplaintRequestH5OpenFileChooser {
    /**
     * Handler about the permission result
     */
    fun complaintRequestPermissionsResult(
        grantResults: IntArray,
        permissions: Array<String>,
        activity: Activity,
        requestCode: Int
    )

    /**
     * Handler about the activity result
     */
    fun complaintActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?)

    /**
     * Get webChromeClient
     */
    fun compliantWebChromeClient(activity: Activity): WebChromeClient
}
