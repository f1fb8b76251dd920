/*
 * A suspending check that returns false for every intent, so no pay intent is intercepted.
 */
package com.huawei.scanner.paymodule

import android.content.Context
import android.content.Intent
import com.huawei.common.paycodescan.PayFrom

class PayInterception(context: Context, payFrom: PayFrom) {
    suspend fun interception(intent: Intent): Boolean {
        return false
    }
}
