/*
 * Holds result and original bitmaps and an upload flag, false by default.
 */
package com.huawei.scanner.photoreporter.bean

import android.graphics.Bitmap

class UploadBitmap() {
    var isAllowedUpload: Boolean = false
    var resultPicture: Bitmap? = null
    var originalPicture: Bitmap? = null
}
