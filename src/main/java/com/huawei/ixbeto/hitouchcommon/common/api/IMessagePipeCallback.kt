package com.huawei.ixbeto.hitouchcommon.common.api

import android.content.Context
import android.content.Intent

/**
 * Gets the pushed intents for the message types it was registered under.
 */
interface IMessagePipeCallback {
    /**
     * called when a message is pushed
     * @param context context
     * @param intent pushed message
     * */
    fun onPush(context: Context, intent: Intent)
}
