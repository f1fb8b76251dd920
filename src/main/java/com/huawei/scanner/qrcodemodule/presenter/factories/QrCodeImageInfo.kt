package com.huawei.scanner.qrcodemodule.presenter.factories

import android.graphics.Bitmap

/**
 * 码图片信息
 *
 */
data class QrCodeImageInfo(var bitmap: Bitmap?, var byteArray: ByteArray?, var width: Int, var height: Int)
