/*
 * Defines what each payment method implements: its list item data, its target package, and a
 * default check of whether that package is installed.
 */
package com.huawei.scanner.paymodule.methods

import android.content.Context
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.paymodule.PayMethodItemData

/**
 * 支付方式公共接口
 *
 */
interface PayMethod {
    fun generatePayMethodData(): PayMethodItemData
    fun getComponentPackage(): String
    fun getInstallStatus(context: Context): Boolean {
        // apply hands back the boolean from isAppAvailable unchanged and logs it as a side effect.
        return PackageManagerUtil.isAppAvailable(context, getComponentPackage()).apply {
            Logger.logInfo(TAG, "getInstallStatus: $this")
        }
    }

    companion object {
        private const val TAG = "PayMethod"
    }
}
