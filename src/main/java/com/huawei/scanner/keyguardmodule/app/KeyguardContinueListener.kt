/*
 * Callback invoked when the caller may go on past the keyguard.
 */
package com.huawei.scanner.keyguardmodule.app

interface KeyguardContinueListener {
    fun onContinue()
}
