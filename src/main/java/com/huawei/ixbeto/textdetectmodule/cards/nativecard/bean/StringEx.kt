/*
 * String helpers for card data: UTF-8 URL encoding that falls back to the raw text, and regex
 * checks for positive decimal and positive integer strings.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

import app.log.Logger
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.regex.Pattern

private const val TAG = "StringEx"

fun String.encodeUri(): String {
    return try {
        // Uses form-style encoding, so "a b&c" becomes "a+b%26c"; on failure the unencoded string
        // is returned.
        URLEncoder.encode(this, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        Logger.error(TAG, "encodeUri failed")
        this
    }
}

/**
 * With matches(), "1.5" and "1." pass, "0.05" passes via the second branch, and "0.0" and "5"
 * fail.
 */
private const val positiveFloatNumberRegex = "^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$"
fun String.isPositiveFloatNumber(): Boolean {
    val pattern = Pattern.compile(positiveFloatNumberRegex)
    return pattern.matcher(this).matches()
}

/**
 * Rejects zero and leading zeros: "42" passes, while "0" and "042" fail.
 */
private const val positiveNumberRegex = "^[1-9]\\d*$"
fun String.isPositiveNumber(): Boolean {
    val pattern = Pattern.compile(positiveNumberRegex)
    return pattern.matcher(this).matches()
}
