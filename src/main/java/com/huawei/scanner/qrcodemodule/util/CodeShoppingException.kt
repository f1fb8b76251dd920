/*
 * Exception subclass that only passes a possibly null message to Exception.
 */
package com.huawei.scanner.qrcodemodule.util

class CodeShoppingException(message: String?) : Exception(message)
