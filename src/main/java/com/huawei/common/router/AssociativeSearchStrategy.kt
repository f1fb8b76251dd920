/*
 * Runs a web search for a text by filling a configured search URL template and opening it in a
 * browser. search reads the template, replaces the keyword placeholder with the URL-encoded text,
 * replaces the uuid placeholder with a hashed device id, then hands the URL to jumpToBrowser.
 * jumpToBrowser opens a Custom Tab in the first listed browser package that offers the Custom Tabs
 * service, or otherwise sends a plain view intent. A risk-control toast is shown after either
 * path.
 */
package com.huawei.common.router

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsService
import app.log.Logger
import app.util.ActivityLauncher
import app.util.StringUtil
import com.huawei.common.jumpstrategy.CustomTabActivityHelper
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.ThirdPartyHostUtil
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.net.URLEncoder

class AssociativeSearchStrategy : KoinComponent {

    private val riskControlToastModel: RiskControlToastModel by inject()

    /**
     * Tries browserPackages in list order and returns the first match, so the first entry wins
     * when both are installed; an empty string means none matched.
     */
    private fun findSupportedCctBrowser(context: Context): String {
        val packageManager = context.packageManager
        for (browserPackage in browserPackages) {
            val intent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).apply {
                `package` = browserPackage
            }
            // 检查是否存在对应的CustomTabService
            if (packageManager.resolveService(intent, 0) != null) {
                Logger.logInfo("AssociativeSearchStrategy", "browser $browserPackage support CCT")
                return browserPackage
            }
        }
        return ""
    }

    /**
     * A blank result from findSupportedCctBrowser selects the plain intent path; the toast is
     * shown in both cases.
     */
    private fun jumpToBrowser(context: Context, addressNew: String) {
        Logger.debug("AssociativeSearchStrategy", "url: $addressNew")
        val supportedBrowser = findSupportedCctBrowser(context)
        if (supportedBrowser.isNotBlank()) {
            Logger.logInfo("AssociativeSearchStrategy", "jumpToBrowser supportCCT")
            CustomTabActivityHelper.openCustomTab(context, addressNew, supportedBrowser)
        } else {
            openInBrowser(context, addressNew)
        }
        riskControlToastModel.showToast(context)
    }

    /**
     * Sends an ACTION_VIEW intent for the URL, carrying an extras bundle that holds a null binder
     * under PackageInstaller.EXTRA_SESSION, and starts it through
     * ActivityLauncher.startActivitySafely.
     */
    private fun openInBrowser(context: Context, addressNew: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(addressNew)
            val extras = Bundle()
            extras.putBinder(PackageInstaller.EXTRA_SESSION, null)
            putExtras(extras)
        }
        ActivityLauncher.startActivitySafely(context, intent)
    }

    /**
     * URL-encodes the text as UTF-8 before substituting every placeholder occurrence, so "red
     * apple" becomes "red+apple" and a literal % becomes %25.
     */
    private fun replaceSearchKeyword(browserSearchUrl: String, keyword: String): String {
        val encodeKeyword = URLEncoder.encode(keyword, "UTF-8")
        return browserSearchUrl.replace("%HuaweiSearch%", encodeKeyword)
    }

    /**
     * The placeholder gets the SHA form of the device UDID, or a fixed fallback string when that
     * hash is null or blank.
     */
    private fun replaceUuid(addressNew: String): String {
        val uuid = StringUtil.toSha(OsInfoUtil.getUdid())
        return if (uuid.isNullOrBlank()) {
            Logger.logInfo("AssociativeSearchStrategy", "replaceUuid uuid invalid")
            addressNew.replace("%uuid%", "00000000")
        } else {
            addressNew.replace("%uuid%", uuid)
        }
    }

    /**
     * The keyword is substituted before the uuid, so a search text containing %uuid% is already
     * encoded as %25uuid%25 and is not replaced by the device hash.
     */
    fun search(context: Context, text: String) {
        var browserSearchUrl = ThirdPartyHostUtil.getValue("BROWSER_CCT_SEARCH_URL")

        browserSearchUrl = replaceSearchKeyword(browserSearchUrl, text)

        browserSearchUrl = replaceUuid(browserSearchUrl)

        jumpToBrowser(context, browserSearchUrl)
    }

    companion object {
        private val browserPackages = listOf(
            "com.huawei.browser",
            "com.android.browser"
        )
    }
}
