package com.huawei.ixbeto.hitouchcommon.common.api

/**
 * Callbacks are keyed by a message type string. Unregister with the same type and callback pair
 * that was passed to register.
 */
interface IMessagePipeCommon {
    /**
     *
     * register callback for a message type
     * @param messgeType String
     * @param callback IMessagePipeCallback
     */
    fun registerMessagePipeCallback(messgeType: String, callback: IMessagePipeCallback)

    /**
     * unregisterMessagePipeCallback
     * @param messgeType String
     * @param callback IMessagePipeCallback
     */
    fun unregisterMessagePipeCallback(messgeType: String, callback: IMessagePipeCallback)
}
