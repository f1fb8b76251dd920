/*
 * Turns an app package name into an app-market details URI and wraps that URI in a view intent
 * aimed at the market app. Callers pass the result of downloadApp into getLoadAppIntent. An empty
 * package name or an empty assembled URL gives a null URI, which then gives a null intent.
 */
package com.huawei.ixbeto.hitouchcommon.common.loadappcapacity.apploadinstrument

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.loadappcapacity.vmall.KeyString
import com.huawei.ixbeto.hitouchcommon.common.loadappcapacity.vmall.VmallManager
import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil

open class VmallAppLoadInstrument {
    fun getAppLoadPackage(): String? {
        return KeyString.APP_MARKET_PACKAGE_NAME
    }

    fun downloadApp(context: Context?, packageName: String?): Uri? {
        if (StringUtil.isEmptyString(packageName)) {
            return null
        }
        val assemblyUrl = assemblyUrl(packageName)
        return if (!StringUtil.isEmptyString(assemblyUrl)) Uri.parse(assemblyUrl) else null
    }

    fun getLoadAppIntent(builtUri: Uri?): Intent? {
        if (Logger.logIfNull(TAG, builtUri)) {
            return null
        }
        val intent = Intent(Intent.ACTION_VIEW, builtUri)
        // Pinning the package to KeyString.APP_MARKET_PACKAGE_NAME stops any other app from
        // handling the market URI.
        intent.`package` = getAppLoadPackage()
        // Assigning flags replaces any earlier ones, so CLEAR_TOP has to be added after this line.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun assemblyUrl(packageName: String?): String {
        return VmallManager.assemblyAppLoadUrl(packageName)
    }

    companion object {
        private const val TAG = "BaseAppLoadInstrument"
    }
}
