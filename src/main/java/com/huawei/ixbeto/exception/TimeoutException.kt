/*
 * Declares an unchecked exception that carries only a message and no cause.
 */
package com.huawei.ixbeto.exception

class TimeoutException(message: String) : RuntimeException(message)
