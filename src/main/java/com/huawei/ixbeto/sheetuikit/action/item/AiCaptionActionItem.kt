/*
 * Provides a sheet action button that starts a caption activity in an assistant app. The button is
 * shown only when music is playing, the system and assistant app qualify, and the launch source is
 * NORMAL. getView sizes the text of the once-inflated layout, attaches a one-time tip image and
 * wires clicks to onAiCaptionClicked. That click handler hides the tip, reports the click and
 * invokes closeFunction with the tag. The host later runs startAiAudioTransfer, obtained from
 * getFinalWorkAfterExtraWorkExecute. Both onResume and getView call refreshViewVisibility, which
 * hides the root view when the feature state is on or a launch flag is set.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.huawei.hag.abilitykit.proguard.ActionItemCallback
import com.huawei.hag.abilitykit.proguard.FeatureState
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.SheetActionBigDataReporter
import com.huawei.hag.abilitykit.proguard.SheetActionItem
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.hag.abilitykit.proguard.toSourceType
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.media.MediaUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.Locale

class AiCaptionActionItem(val activity: Activity, private val maxWidth: Float) : SheetActionItem(), KoinComponent, ActionItemCallback {

    private val tag = "AiCaptionActionItem"

    /**
     * Inflated on first access with no parent, so every getView call returns the same instance,
     * and attachCaptionView adds children to that one view.
     */
    private val rootView by lazy { LayoutInflater.from(activity).inflate(R.layout.sheet_action_item_ai_caption, null) }
    private val sheetActionBigDataReporter: SheetActionBigDataReporter by lazy { get<SheetActionBigDataReporter>() }
    /**
     * Holds the last position passed to updateTabIndex and is sent with click reports.
     */
    var tabIndex: Int = 0
    /**
     * Prevents the tip image from being added to rootView more than once.
     */
    var viewAdded = false
    private val featureState: FeatureState by inject()
    /**
     * Assigned by setCloseFunction and called with tag on click; if it was never set, the click
     * only reports.
     */
    var closeFunction: ((String) -> Unit)? = null
    /**
     * Tip image created by attachCaptionView; it stays null if the clicked preference was already
     * true before the first getView.
     */
    var captionView : ImageView ?= null

    /**
     * All four checks must pass; for example, music active with a supported system and app but
     * source_key "FLOAT" gives false. A missing source_key defaults to NORMAL, which passes, and
     * the comparison ignores case.
     */
    private fun isAiCaptionButtonDisplayed(): Boolean {
        Logger.d(tag, "isAiCaptionButtonDisplayed")
        val isProductValid = IxbeToEnvironmentUtil.isEmuiElevenOrHigher()
        val isAppValid = isVAssistantSupported()
        val isMusicActive = MediaUtil.isMusicActive()
        val isSourceValid = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL").equals("NORMAL", ignoreCase = true)
        Logger.d(tag, "isMusicActive:$isMusicActive isProductValid:$isProductValid isAppValid: $isAppValid isSourceValid: $isSourceValid")
        return isMusicActive && isProductValid && isAppValid && isSourceValid
    }

    private fun isFromTaoBao() : Boolean {
        val isFromTaobao = IntentExtraUtil.getBooleanExtra(activity.intent, "from_taobao_button", false)
        Logger.d(tag, "isBackFromTaoBao $isFromTaobao")
        return isFromTaobao
    }

    /**
     * True only when the package metadata holds support_AI_Caption as a Boolean true and the app
     * is available; missing metadata or a non-Boolean value such as the string "true" gives false.
     */
    private fun isVAssistantSupported(): Boolean {
        val bundle = PackageManagerUtil.getMetaDataByPackageName(activity, "com.huawei.vassistant")
        return (bundle?.get("support_AI_Caption") as? Boolean ?: false) && PackageManagerUtil.isAppAvailable(
            activity,
            "com.huawei.vassistant")
    }

    override fun isDisplayed(): Boolean {
        return isAiCaptionButtonDisplayed()
    }

    /**
     * Returns a function reference, so the intent is launched only when the caller invokes it.
     */
    override fun getFinalWorkAfterExtraWorkExecute(): () -> Unit = ::startAiAudioTransfer

    override fun isDismissible(): Boolean = true

    override fun onPause() {
        return super<ActionItemCallback>.onPause()
    }

    /**
     * The flag is written only when the tip exists, and it keeps the tip hidden in later
     * attachCaptionView calls. source_key is reported unconverted, defaulting to NORMAL.
     */
    fun onAiCaptionClicked() {
        if (captionView != null) {
            captionView!!.setVisibility(View.GONE)
            PreferenceUtil.writeBoolean("is_ai_caption_action_clicked", true)
        }
        val sourceType = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        sheetActionBigDataReporter.reportClick("AI_captions", tabIndex, sourceType)
        Logger.d(tag, String.format(Locale.ENGLISH, "{pkg:\"%s\"} click", "com.huawei.ixbeto"))
        closeFunction?.invoke(tag)
    }

    override fun onResume() {
        Logger.d(tag, "activity on resume $this")
        refreshViewVisibility()
    }

    override fun getView(): View {
        val textView = rootView.findViewById<HwTextView>(R.id.sheet_action_ai_caption)
        // A width of zero or more is truncated and used in pixels; a negative width falls back to
        // the dimension resource.
        if (maxWidth >= 0) {
            textView.maxWidth = maxWidth.toInt()
        } else {
            textView.maxWidth = activity.resources.getDimensionPixelSize(R.dimen.sheet_action_item_progress_text_max_width)
        }
        attachCaptionView(rootView)
        ScreenUtil.setTextViewSize(textView, 14f, 2.0f)
        textView?.isSelected = true

        attachCaptionView(rootView)
        rootView.setOnClickListener { onAiCaptionClicked() }
        refreshViewVisibility()
        return rootView
    }

    override fun getTag() = tag

    /**
     * The first call with the preference unset creates the tip, adds it and sets viewAdded; later
     * calls add nothing. Once the preference is true, an existing tip is hidden. A view that is
     * not a ViewGroup still sets viewAdded without adding anything.
     */
    fun attachCaptionView(view: View) {
        val isAiCaptionActionClicked = PreferenceUtil.readBoolean("is_ai_caption_action_clicked", false)
        if (!viewAdded && !isAiCaptionActionClicked) {
            captionView = this.createImageView(activity.applicationContext)
            if (view is ViewGroup)
                view.addView(captionView)
            viewAdded = true
        } else if (isAiCaptionActionClicked && captionView != null) captionView!!.visibility = View.GONE
    }

    /**
     * An implicit action intent limited by setPackage to the same package that
     * isVAssistantSupported checks, carrying source=ixbeto as an extra.
     */
    private fun startAiAudioTransfer() {
        val intent = Intent()
        intent.action = "com.huawei.vassistant.action.CAPTION"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setPackage("com.huawei.vassistant")
        intent.putExtra("source", "ixbeto")
        SystemServiceUtil.startActivity(activity, intent)
    }

    /**
     * Only ever hides: once the root is GONE it stays GONE for this item, even if both conditions
     * later become false.
     */
    fun refreshViewVisibility() {
        if (featureState.getFeatureState() || isFromTaoBao()) {
            Logger.d(tag, "refreshViewVisibleState")
            if (rootView.visibility == View.VISIBLE) rootView.visibility = View.GONE
        }
    }

    override fun setCloseFunction(closeFunction: (String) -> Unit) {
        this.closeFunction = closeFunction
    }

    override fun updateTabIndex(position: Int) {
        tabIndex = position
    }

    /**
     * Reports a tab event only for a non-null tabIndex, converting the source with toSourceType,
     * whereas the click report sends the raw string; maskStatus is not read.
     */
    override fun onMaskStatusChanged(maskStatus: MaskStatus, tabIndex: Int?) {
        val sourceType = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        tabIndex?.let {
            sheetActionBigDataReporter.reportTabClick("AI_captions", it, sourceType.toSourceType())
        } ?: Logger.w(tag, "tab index is null")
    }
}
