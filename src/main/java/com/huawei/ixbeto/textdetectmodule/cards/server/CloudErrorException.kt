/*
 * An exception that carries a numeric error code along with its message.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

class CloudErrorException : Exception {
    /**
     * Stays 101 when the message-only constructor is used.
     */
    var errCode = 101

    constructor(message: String) : super(message)
    constructor(errCode: Int, message: String) : super(message) {
        this.errCode = errCode
    }

    companion object {
        val REQUEST_BODY_EMPTY = "body is null, ignore."
    }
}
