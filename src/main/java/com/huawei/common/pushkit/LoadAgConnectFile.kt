/*
 * readAgConnect takes a Context but does nothing with it beyond logging one info message under the
 * class tag.
 */
package com.huawei.common.pushkit

import android.content.Context
import app.log.Logger

class LoadAgConnectFile {
    companion object {
        private const val TAG = "LoadAgConnectFile"
    }

    fun readAgConnect(context: Context) {
        Logger.logInfo(TAG, "readAgConnect oversea")
    }
}
