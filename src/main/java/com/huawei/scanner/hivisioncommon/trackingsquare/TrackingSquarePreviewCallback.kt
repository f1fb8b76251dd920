/*
 * Turns camera preview frames into bitmaps and hands the newest one to onGetBitmap. onFrame
 * converts each frame on the IO dispatcher while a channel exists, queues the bitmap, then asks
 * the camera for the next frame; start creates the channel and a consumer loop, and stop closes
 * it. Sends and closes both run on one shared single-thread dispatcher, so they never run at the
 * same time.
 */
package com.huawei.scanner.hivisioncommon.trackingsquare

import android.graphics.Bitmap
import app.log.Logger
import com.huawei.scanner.basicmodule.protocol.ByteArray
import com.huawei.scanner.basicmodule.util.picture.YUVUtil
import com.huawei.scanner.hivisioncommon.camera.Camera2PreviewCallback
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * 相机每帧数据回调
 */
class TrackingSquarePreviewCallback(private val cameraApi: CameraApi, private val onGetBitmap: (Bitmap) -> Unit) :
    Camera2PreviewCallback, KoinComponent {
    companion object {
        private const val TAG = "DocScanPreviewCallback"

        private val singleTreadContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

    private var channel: Channel<Bitmap>? = null

    private val ioScope = CoroutineScope(Dispatchers.IO)

    override fun onFrame(data: ByteArray, width: Int, height: Int) {
        ioScope.launch {
            Logger.i(TAG, "onFrame")
            channel?.run {
                // Conversion is skipped while no channel exists, but setNeedFrameBack(true) below
                // still runs, even when no bitmap is produced.
                YUVUtil.yuvToBitmapAdapterDirection(data.data, width, height)?.run {
                    sendBitmapToChannel(channel, this)
                }
            }
            cameraApi.setNeedFrameBack(true)
        }
    }

    fun start() {
        closeCannelSafely(channel)
        // Capacity 1 with DROP_OLDEST: a new bitmap replaces one the consumer has not taken yet,
        // so send never suspends and only the latest frame is delivered.
        val bitmapChannel = Channel<Bitmap>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        channel = bitmapChannel
        ioScope.launch {
            // The loop ends once the channel is closed by stop or by a later start.
            for (bitmap in bitmapChannel) {
                onGetBitmap(bitmap)
            }
        }
    }

    fun stop() {
        closeCannelSafely(channel)
        channel = null
    }

    /**
     * 单线程安全关闭channel
     *
     * @param channel channel
     */
    private fun closeCannelSafely(channel: Channel<Bitmap>?) {
        ioScope.launch(singleTreadContext) {
            channel?.close()
        }
    }

    /**
     * 单线程安全发送数据
     *
     * @param channel channel
     * @param bitmap bitmap
     */
    private fun sendBitmapToChannel(channel: Channel<Bitmap>?, bitmap: Bitmap) {
        ioScope.launch(singleTreadContext) {
            if (channel != null && !channel.isClosedForSend) {
                channel.send(bitmap)
            }
        }
    }
}
