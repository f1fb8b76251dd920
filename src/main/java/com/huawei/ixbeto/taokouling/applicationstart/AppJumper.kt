/*
 * Opens a target app for a shopping item by deep link or by its launcher activity, or falls back
 * to the item's URL in a browser, then reports the route taken as a click event. jump picks the
 * route from the item's fields and whether the package is available; an item missing its deep link
 * or URL goes to the launcher activity, or to a no-app dialog when that start fails. Successful
 * in-app starts show the risk-control toast, and a successful deep-link start also empties the
 * clipboard.
 */
package com.huawei.ixbeto.taokouling.applicationstart

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import com.huawei.hag.abilitykit.proguard.ClickEvent
import com.huawei.hag.abilitykit.proguard.ClickEventReporter
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ShoppingItem
import com.huawei.hag.abilitykit.proguard.ShoppingJumper
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil
import com.huawei.ixbeto.taokouling.common.dialog.CaDialogActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Jump to app (Via deeplink or start activity directly).
 *
 * @param packageName The package name of the app.
 */
class AppJumper(val packageName: String) : KoinComponent, ShoppingJumper {
    /**
     * Click reports use row "7", position "4" for any in-app start and "1" for the browser
     * fallback; the two dialog constants form the extra sent to CaDialogActivity.
     */
    companion object {
        private const val TAG = "AppJumper"
        private const val CLICK_ROW = "7"
        private const val CLICK_POSITION_TO_TAOBAO = "4"
        private const val CLICK_POSITION_TO_BROWSER = "1"
        private const val CA_TOAST_DIALOG_KEY = "toast_dialog_key"
        private const val SHOW_TOAST_NO_APP_AVAILABLE = "show_toast_no_app_available"
    }

    /**
     * Resolved from Koin on first use, so the dialog and browser paths never resolve it.
     */
    private val riskControlToastModel: RiskControlToastModel by lazy { get<RiskControlToastModel>() }

    override fun jump(shoppingItem: ShoppingItem) {
        Logger.warn(TAG, "requestForTklAnalysisResult deep link is empty")
        // If the launcher start fails, the method returns before reporting, so the no-app dialog
        // case records no click.
        if (isDeepLinkEmpty(shoppingItem)) {
            Logger.warn(TAG, "requestForTklAnalysisResult deep link is empty")
            if (!launchAppMainActivity()) { // do jump deep link empty
                showNoAppDialog()
                return
            }
            reportClick(shoppingItem, CLICK_POSITION_TO_TAOBAO)
            return
        }
        // The click is reported after the deep-link attempt even when SystemServiceUtil reports
        // that the start failed.
        if (PackageManagerUtil.isAppAvailable(BaseAppUtil.getContext(), packageName)) {
            openAppByDeepLink(shoppingItem)
            reportClick(shoppingItem, CLICK_POSITION_TO_TAOBAO)
            return
        }
        BaseAppUtil.goToBrowser(BaseAppUtil.getContext(), shoppingItem.url, true)
        reportClick(shoppingItem, CLICK_POSITION_TO_BROWSER)
    }

    /**
     * Returns true only after starting the package's first launcher activity; returns false when
     * the package is not installed or declares no launcher activity.
     */
    private fun launchAppMainActivity(): Boolean {
        val packageManager = BaseAppUtil.getContext().packageManager
        // NameNotFoundException means the package is not installed; it becomes null here and then
        // false.
        val packageInfo: PackageInfo? = try {
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.info(TAG, "Taobao app not installed.")
            null
        }
        if (packageInfo == null) {
            return false
        }

        // Create a Intent according to mainIntent
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.setPackage(packageInfo.packageName)
        val apps: List<ResolveInfo> = packageManager.queryIntentActivities(mainIntent, 0)
        var app = apps.firstOrNull()

        // Fetch the component name of the activity to start.
        if (app != null) {
            var itemActivity = app.activityInfo
            val pkgName = itemActivity.packageName
            val className = itemActivity.name
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK lets the start work from a context that is not an Activity; the component
            // names the resolved activity exactly.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = ComponentName(pkgName, className)
            val context = BaseAppUtil.getContext()
            context.startActivity(intent)
            showRiskControlToast(context)
            return true
        }
        return false
    }

    /**
     * True when either field is empty, so the deep-link and browser routes are reached only when
     * both are present.
     */
    private fun isDeepLinkEmpty(shoppingItem: ShoppingItem) = StringUtil.isEmptyString(shoppingItem.deepLink) ||
            StringUtil.isEmptyString(shoppingItem.url)

    /**
     * The intent has no action and is limited to packageName, so only that app can handle the
     * deep-link URI; CLEAR_TASK together with NEW_TASK clears the target's existing task before it
     * starts.
     */
    private fun openAppByDeepLink(shoppingItem: ShoppingItem) {
        val context = BaseAppUtil.getContext()
        val intent = Intent()
        intent.setPackage(packageName)
        intent.data = Uri.parse(shoppingItem.deepLink)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Clipboard clearing and the toast follow only a successful start.
        val isStartSuccess = SystemServiceUtil.startActivity(context, intent)
        if (isStartSuccess) {
            clearClipboard()
            showRiskControlToast(BaseAppUtil.getContext());
        }
        Logger.info(TAG, "openApp: $isStartSuccess")
    }

    /**
     * Each report is a "click" event carrying the row constant, the item's id and title, and the
     * given position.
     */
    private fun reportClick(shoppingItem: ShoppingItem, position: String) {
        ClickEventReporter.report(
            ClickEvent("click", CLICK_ROW, shoppingItem.itemId, shoppingItem.itemTitle, position))
    }

    private fun showRiskControlToast(context: Context) {
        riskControlToastModel.showToast(context)
    }

    /**
     * Replaces the primary clip with an unlabelled, empty plain-text clip.
     */
    private fun clearClipboard() {
        val clipboard = BaseAppUtil.getContext().getSystemService(
            Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = clipboard.primaryClip?.getItemAt(0)?.text
        if (data.toString() != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ""))
        }
    }

    /**
     * Show a dialog telling that no app is available.
     */
    private fun showNoAppDialog() {
        var intent = Intent(BaseAppUtil.getContext(), CaDialogActivity::class.java)
        intent.putExtra(CA_TOAST_DIALOG_KEY, SHOW_TOAST_NO_APP_AVAILABLE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val context = BaseAppUtil.getContext()
        SystemServiceUtil.startActivity(context, intent)
    }
}
