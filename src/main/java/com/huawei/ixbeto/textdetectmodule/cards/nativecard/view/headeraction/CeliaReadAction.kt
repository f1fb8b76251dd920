/*
 * Provides a header action that, when tapped, sends the recognized text to an external voice
 * reader app. getView inflates the action view and checks whether that app is installed and
 * declares reader support in its metadata. It then either hides the view or wires up a tap
 * listener. A tap reports the event and passes jumpToHiVoice to clickListener, so the host decides
 * whether and when to launch. Launching converts the Text through an injected
 * SearchDataFetcherSource into JSON, sends it in a VIEW intent, and on failure shows a toast and
 * hides the action.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.headeraction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.TransactionTooLargeException
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import com.huawei.hag.abilitykit.proguard.HeadAction
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.OcrVoiceData
import com.huawei.hag.abilitykit.proguard.SearchDataFetcherSource
import app.util.ActivityLauncher
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.HeadActionReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CeliaReadAction(val context: Context, private val text: Text) : HeadAction, KoinComponent {
    companion object {
        private const val TAG = "CeliaReadAction"
    }

    private val headActionReporter by inject<HeadActionReporter>()
    /**
     * Receives the launch callback on each tap and runs it to start reading; when it is null, taps
     * are only reported and nothing launches.
     */
    var clickListener: ((() -> Unit) -> Unit)? = null

    /**
     * Set by getView and null until then, so hideAction called earlier does nothing.
     */
    var actionView: View? = null

    override fun getView(): View? {
        // A fresh view is inflated on every call and replaces whatever actionView held before.
        actionView = LayoutInflater.from(context)
            .inflate(R.layout.head_action, null) as TextView
        actionView?.let {
            BaseAppUtil.setAgeLargeFontText(it.findViewById<TextView>(R.id.head_action_text), 12)
        }
        if (!isHiVoiceAvailable()) {
            // hide the action when HiVoice cannot read the text
            hideAction()
        } else {
            setActionClickable()
        }
        return actionView
    }

    private fun setActionClickable() {
        actionView?.alpha = 1.0f
        // The source defaults to NORMAL, and only an Activity context has an intent to read
        // source_key from.
        var source = "NORMAL"
        if (context is Activity) {
            source =
                IntentExtraUtil.getStringExtra(context.intent, "source_key", "NORMAL")
        }
        actionView?.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                headActionReporter.reportHeadAction("read", source)
                // Passes jumpToHiVoice to the listener instead of calling it, so the host runs it
                // after its own step.
                clickListener?.invoke(::jumpToHiVoice)
            }
        })
        actionView?.accessibilityDelegate = ButtonAccessibilityDelegate()
        // The source is reported once when the action is made clickable, separately from the
        // per-tap report above.
        headActionReporter.reportSource(source)
    }

    /**
     * Returns true only if the app is installed, has metadata whose support_reader value is
     * Boolean true, and ProductUtils.isNewHonorProduct is false.
     */
    private fun isHiVoiceAvailable(): Boolean {
        val isInstalled =
            PackageManagerUtil.isAppAvailable(context, "com.huawei.vassistant")
        if (!isInstalled) {
            Logger.w(TAG, "hivoice not installed")
            return false
        }
        val metaData = PackageManagerUtil.getMetaDataByPackageName(context, "com.huawei.vassistant")
            ?: return false
        val isSupported = metaData["support_reader"]
        // A non-Boolean value, including an absent key that yields null, is treated as a wrong
        // config.
        if (isSupported !is Boolean) {
            Logger.w(TAG, "hivoice wrong config")
            return false
        }
        Logger.i(TAG, "isAllowedToShow: $isSupported")
        return isSupported && !ProductUtils.isNewHonorProduct()
    }

    /**
     * Hides the action after the toast so the user cannot tap it again.
     */
    private fun showNotSupportedToast(toast: RemoveDuplicateHwToast) {
        toast.showToast(
            BaseAppUtil.getContext(),
            R.string.hivoice_not_supported_toast_content
        )
        hideAction()
    }

    private fun jumpToHiVoice() {
        Logger.i(TAG, "try enter hivoice")
        val toast: RemoveDuplicateHwToast by inject()
        // Availability is checked again at tap time, because the app may have been removed after
        // getView ran.
        if (!PackageManagerUtil.isAppAvailable(context, "com.huawei.vassistant")) {
            Logger.w(TAG, "hivoice apk not found, show error toast")
            toast.showToast(
                BaseAppUtil.getContext(),
                R.string.hivoice_not_supported_toast_content
            )
            hideAction()
            return
        }
        try {
            val voiceIntent = Intent(Intent.ACTION_VIEW).apply {
                // The deep link and the explicit package aim the intent only at the reader app,
                // and blocksData carries the JSON from buildVoiceJson, which may be null.
                data = Uri.parse("hw://vassistant/reader?source=ixbeto")
                `package` = "com.huawei.vassistant"
                putExtra("blocksData", buildVoiceJson())
                putExtra("type", "ocrText")
            }
            // A false result means the activity did not start, so the user sees the unsupported
            // toast.
            if (!ActivityLauncher.startActivitySafely(context, voiceIntent)) {
                showNotSupportedToast(toast)
                Logger.w(TAG, "hivoice activity fail to start, show error toast")
            }
        } catch (e: TransactionTooLargeException) {
            showNotSupportedToast(toast)
            Logger.w(TAG, "hivoice Intent transfer data is too large.")
        }
    }

    /**
     * Returns null when there is no OcrVoiceData to send; otherwise Gson serializes it, and only
     * the length of the JSON is logged.
     */
    private fun buildVoiceJson(): String? {
        val ocrDataToVoice = getOcrText(text)
        if (ocrDataToVoice == null) {
            Logger.w(TAG, "hivoice getOcrDataToVoice is empty")
            return null
        }
        val ocrToJson = Gson().toJson(ocrDataToVoice)
        Logger.i(TAG, "ocrDataToVoice length ${ocrToJson?.length}")
        return ocrToJson
    }

    /**
     * A null text returns null before the SearchDataFetcherSource is injected or used.
     */
    private fun getOcrText(text: Text?): OcrVoiceData? {
        if (text == null) {
            Logger.w(TAG, "hivoice text is empty")
            return null
        }
        val ocrService: SearchDataFetcherSource by inject()
        return ocrService.convert(text)
    }

    private fun hideAction() {
        // GONE removes the view from the layout rather than only making it invisible.
        actionView?.let { it.visibility = View.GONE }
    }

    class ButtonAccessibilityDelegate : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // announce the action as an enabled button
            info?.isEnabled = true
            info?.className = Button::class.java.name
        }
    }
}
