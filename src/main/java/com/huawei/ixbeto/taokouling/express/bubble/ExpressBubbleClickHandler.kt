/*
 * Handles taps on the express bubble. setClipText stores the text first. onClick records the
 * context and caller name, then launches work that parses the text into a vendor. That work either
 * opens a dialog on first use or starts the logistics detail page, and then reports the click.
 */
package com.huawei.ixbeto.taokouling.express.bubble

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.ExpressBubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.ExpressParser
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.BubbleTextHandler
import com.huawei.hag.abilitykit.proguard.startIntentSafely
import com.huawei.hag.abilitykit.proguard.tryStartIntent
import com.huawei.ixbeto.taokouling.common.dialog.CaDialogActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class ExpressBubbleClickHandler : BubbleClickHandler, BubbleTextHandler, KoinComponent {
    /**
     * Read only when the launched work runs, so it holds the text most recently passed to
     * setClipText at that time.
     */
    private var selectedText: String? = null
    private var context: Context? = null
    /**
     * Assigned in onClick before processClickBubble reads it; reading it before any click would
     * throw.
     */
    private lateinit var currentPackageAndActivityName: String
    private val coroutineScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))
    private val expressParser: ExpressParser by inject()
    private val widgetReporter: BubbleWidgetReporter by inject(named("Express_BubbleWidgetReporter"))
    override fun setClipText(text: String) {
        selectedText = text
    }

    override fun onClick(context: Context, packageAndActivityName: String, clickMethod: String) {
        // Read once per click, before the coroutine starts, so a later click cannot affect
        // earlier work.
        this.context = context
        currentPackageAndActivityName = packageAndActivityName
        processClickBubble()
    }

    private fun processClickBubble() {
        val clickContext = context
        val packageName = currentPackageAndActivityName
        coroutineScope.launch {
            // Text containing only whitespace is still parsed as an empty string. Only a null text
            // ends the work early, which skips both the navigation and the report.
            val data = selectedText?.trim() ?: return@launch
            val vendor = expressParser.parse(data)
            // A missing flag counts as not yet used, so the first click goes to the dialog.
            val hasUsedTranslation = PreferenceUtil.readBoolean("HAS_USED_EXPRESS", false)
            // Until the feature has been used, show the dialog instead of opening the detail page
            if (!hasUsedTranslation) {
                showCaDialog(vendor, data, packageName)
            } else {
                startFaIntent(vendor, data, clickContext)
            }
            (widgetReporter as? ExpressBubbleWidgetReporter)?.report(
                packageName,
                ""
            )
        }
    }

    /**
     * Sends the tracking number and parsed vendor as a JSON string in the faParams extra. The
     * result is true only when clickContext is non-null and tryStartIntent returns true.
     */
    private fun startFaIntent(vendor: String, trackingNo: String, clickContext: Context?): Boolean {
        Logger.i("ExpressBubbleClickHandler", "getFaIntent")
        val faParams = JSONObject().apply {
            put("trackingNo", trackingNo)
            put("vendor", vendor)
        }
        val targetIntent = Intent().apply {
            component = ComponentName(
                "com.huawei.hag.fa.logistics", "com.huawei.hag.fa.logistics.ExpressDetailAbility"
            )
            putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
            putExtra("faParams", faParams.toString())
            putExtra("flag_is_fa", false)
            // Lets the start succeed when clickContext is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return clickContext?.tryStartIntent(intent = targetIntent, showToast = true) == true
    }

    /**
     * Starts from the application context, so it does not depend on the click context. The extras
     * pass the tracking number, vendor, a source tag and the caller name to CaDialogActivity.
     */
    private fun showCaDialog(vendor: String, trackingNo: String, packageName: String) {
        val intent = Intent(BaseAppUtil.getContext(), CaDialogActivity::class.java).apply {
            putExtra("trackingNo", trackingNo)
            putExtra("vendor", vendor)
            putExtra("dialog_start_from", "ExpressBubble")
            putExtra("taokouling_package_name_key", packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        BaseAppUtil.getContext().startIntentSafely(intent)
    }
}
