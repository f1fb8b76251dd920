/*
 * Keeps a caller-supplied AtomicBoolean in step with the Vision Base service connection, setting
 * it true after connect and false after disconnect, and logs each change.
 */
package com.huawei.scanner.multiclothes

import app.log.Logger
import com.huawei.hiai.vision.common.ConnectionCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 多图穿搭Vision Base 连接回调实现类
 *
 */
class MultiClothesConnectionCallbackImpl(val isVisionBaseInit: AtomicBoolean) : ConnectionCallback {
    companion object {
        private const val TAG = "ConnectionCallbackImpl"
    }

    override fun onServiceConnect() {
        isVisionBaseInit.set(true)
        Logger.info(TAG, "onServiceConnect")
    }

    override fun onServiceDisconnect() {
        // Reset on disconnect so the shared flag no longer reports the service as initialised.
        isVisionBaseInit.set(false)
        Logger.info(TAG, "onServiceDisconnect")
    }

}
