/*
 * Loads a bitmap from the injected BitmapSource on demand, logs its size and publishes it,
 * possibly null, to a shared flow that keeps the latest value. fetchNewData is the only producer,
 * and observeData hands out a read-only view, so collectors get nothing until the first fetch
 * emits.
 */
package com.huawei.ixbeto.immersive.data.usecase

import android.graphics.Bitmap
import ocr.source.BitmapSource
import app.log.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FetchBackgroundImageUseCase : KoinComponent {

    private val bitmapSource: BitmapSource by inject()
    /**
     * Replay of 1 lets a collector that subscribes after a fetch receive the most recent bitmap at
     * once.
     */
    private val bitmapFlow = MutableSharedFlow<Bitmap?>(replay = 1)

    /**
     * 获取背景截图
     */
    suspend fun fetchNewData(): Bitmap? {
        val targetImage = bitmapSource.loadBitmap()
        Logger.logInfo(TAG, "target bitmap width: ${targetImage?.width}, height: ${targetImage?.height}")
        bitmapFlow.emit(targetImage)
        return targetImage
    }

    /**
     * 监听背景截图
     */
    fun observeData(): Flow<Bitmap?> {
        Logger.logInfo(TAG, "observeData enter")
        return bitmapFlow.asSharedFlow()
    }

    companion object {
        private const val TAG = "FetchBackgroundImageUseCase"
    }
}
