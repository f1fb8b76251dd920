/*
 * requestPushToken ignores its Context and only logs one info message under the class tag.
 */
package com.huawei.common.pushkit

import android.content.Context
import app.log.Logger

class PushTokenRequester {
    companion object {
        private const val TAG = "PushTokenRequester"
    }

    fun requestPushToken(context: Context) {
        Logger.logInfo(TAG, "getPushToken")
    }
}
