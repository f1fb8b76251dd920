package com.huawei.ixbeto.textdetectmodule

/**
 * 等待bitmap 准备好
 */
suspend fun TextDetectPresenter.waitBitmap() = bitmapProvider.awaitBitmap()
