/*
 * Turns scanned results into launch intents for deep links, quick apps, websites and the logistics
 * ability. The nullable builders return null when their input is empty or their target package is
 * missing, so the caller can fall back. Only getDeepLinkIntent and getWebsiteIntent add
 * FLAG_ACTIVITY_NEW_TASK. getExpressIntent builds its parameters and hands them to getFaIntent,
 * which tags the intent with FLAG_IS_FA.
 */
package com.huawei.scanner.qrcodemodule.util

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.express.ExpressPackage
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import org.json.JSONObject

class InstantIntentProcessor {

    /**
     * 跳转 即刻应用
     */
    fun getDeepLinkIntent(rawProtocolResult: String?, pkgName: String?): Intent? {
        Logger.logInfo(TAG, "getDeepLinkUrlIntent")
        // Null when the link is empty or pkgName is not installed; the intent names no package, so
        // the system chooses the handler for the URI.
        if (!TextUtils.isEmpty(rawProtocolResult) && PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(),
                pkgName)) {
            // 启动即刻应用
            return Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(rawProtocolResult)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
        return null
    }

    /**
     * 拼装元服务Intent
     */
    fun getFaIntent(packageName: String, serviceName: String, faParams: String): Intent {
        Logger.logInfo(TAG, "getFaIntent")
        val intent = Intent().apply {
            component = ComponentName(packageName, serviceName)
            // Asks for install-on-demand and passes faParams through as a raw string.
            putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
            putExtra(FA_PARAMS, faParams)
            putExtra(FLAG_IS_FA, true)
        }
        return intent
    }

    /**
     * 拼装极速应用Intent
     */
    fun getQuickAppIntent(quickAppParamsResult: String?): Intent? {
        Logger.logInfo(TAG, "getQuickAppUrlIntent")
        // Null when the parameters are empty or the quick-app package is not installed; the intent
        // names no package.
        if (!TextUtils.isEmpty(quickAppParamsResult) && PackageManagerUtil.isAppAvailable(
                        BaseAppUtil.getContext(), "com.huawei.fastapp")) {
            return Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(quickAppParamsResult)
            }
        }
        return null
    }

   // 点击后跳转到浏览器并直接打开当前链接网址
    fun getWebsiteIntent(webSiteResult: String?): Intent? {
        Logger.logInfo(TAG, "getWebsiteIntent")
        if (!TextUtils.isEmpty(webSiteResult)) {
            var uri = Uri.parse(webSiteResult)
            if (TextUtils.isEmpty(uri.scheme)) {
                uri = Uri.parse("$HTTP_SCHEME://$webSiteResult")
            }
            return Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return null
    }

    /**
     * The parcel's detail in the logistics service's ability, as the text chip and the parcel bubble
     * open it: [faParams], else the first item's tracking number and the vendor that its first
     * delivery estimate names. Null without an item.
     */
    fun getExpressIntent(items: List<ExpressPackage.ExpressItem>, faParams: String?): Intent? {
        Logger.logInfo(TAG, "getExpressIntent, items: ${items.size}")
        val item = items.firstOrNull() ?: return null
        // A non-null faParams, even an empty one, is used unchanged; otherwise vendor drops out of
        // the JSON when any list on its path is empty, because JSONObject.put with a null value
        // removes the key.
        val params = faParams ?: JSONObject().apply {
            put("trackingNo", item.number)
            put("vendor", item.cloudLogistics.firstOrNull()?.estimateInfo?.firstOrNull()?.expresses?.firstOrNull())
        }.toString()
        return getFaIntent(EXPRESS_FA_PACKAGE, EXPRESS_FA_ABILITY, params)
    }

    /**
     * The parcel service's quick app for [items]; no file names one, so there is none: the caller
     * shows the local express result.
     */
    fun getInstantAppIntent(items: List<ExpressPackage.ExpressItem>): Intent? {
        Logger.logInfo(TAG, "getInstantAppIntent, items: ${items.size}")
        return null
    }

    companion object {
        private const val FA_PARAMS = "faParams"
        private const val EXPRESS_FA_PACKAGE = "com.huawei.hag.fa.logistics"
        private const val EXPRESS_FA_ABILITY = "com.huawei.hag.fa.logistics.ExpressDetailAbility"
        private const val HTTP_SCHEME = "http"
        private const val TAG = "InstantIntentProcessor"
        /**
         * Public so that receivers can recognise intents built by getFaIntent.
         */
        const val FLAG_IS_FA = "flag_is_fa"
    }
}
