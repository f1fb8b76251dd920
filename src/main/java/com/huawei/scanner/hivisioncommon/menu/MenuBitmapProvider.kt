/*
 * Supplies a menu action's bitmap asynchronously, where an empty Optional means there is no
 * bitmap.
 */
package com.huawei.scanner.hivisioncommon.menu

import android.graphics.Bitmap
import java.util.Optional

/**
 * 分享图片
 *
 */
interface MenuBitmapProvider {
    suspend fun getBitmap(): Optional<Bitmap>
}
