package com.huawei.ixbeto.hitouchcommon.common.api

/**
 * Gives access to the message pipe that callbacks register with for each message type.
 */
interface IActionCommon {
    /**
     * returns the message pipe
     */
    fun getIMessagePipeCommon(): IMessagePipeCommon
}
