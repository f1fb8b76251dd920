/*
 * Builds a type-length-value record from a string: strToTlv encodes the text as UTF-8 through
 * strTobytes, then bytesToTlv puts a type byte and a one-byte length in front of it.
 */
package com.huawei.scanner.qrcodemodule.util

import app.log.Logger
import java.io.UnsupportedEncodingException

class TlvUtil {
    private fun bytesToTlv(type: Byte, arrays: ByteArray): ByteArray {
        // For type 1 and "hi" the result is 4 bytes: 1, then 2, then the two UTF-8 bytes.
        val resultArray = ByteArray(arrays.size + TL_LENGTH)
        resultArray[0] = type
        resultArray[1] = arrays.size.toByte()
        System.arraycopy(arrays, 0, resultArray, TL_LENGTH, arrays.size)
        return resultArray
    }

    private fun strTobytes(str: String): ByteArray {
        return try {
            str.toByteArray(charset("UTF-8"))
        } catch (error: UnsupportedEncodingException) {
            Logger.error(TAG, "get UnsupportedEncodingException in str2bytes")
            ByteArray(0)
        }
    }

    fun strToTlv(type: Byte, strValue: String): ByteArray {
        // An empty string gives an empty array, not a bare two-byte header.
        if (strValue.isEmpty()) {
            return ByteArray(0)
        }
        return bytesToTlv(type, strTobytes(strValue))
    }

    companion object {
        private const val TAG = "TlvUtil"

        private const val TL_LENGTH = 2
    }
}
