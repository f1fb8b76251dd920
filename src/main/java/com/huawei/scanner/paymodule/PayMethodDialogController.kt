/*
 * Starts the given wallet intent from the context supplied at construction, via
 * ActivityLauncher.startActivitySafely; the shown method displays no dialog before launching.
 */
package com.huawei.scanner.paymodule

import android.content.Context
import android.content.Intent
import app.util.ActivityLauncher

class PayMethodDialogController(
    private val context: Context,
    private val sharedPreferencesKey: String? = "defPayModuleMethod",
    flag: Boolean = false,
    reportAbility: String = ""
) {
    fun showDialogAndJumpToPay(
        title: String,
        hwWalletIntent: Intent,
        url: String
    ) {
        ActivityLauncher.startActivitySafely(context, hwWalletIntent)
    }
}
