/*
 * Provides an always-displayed sheet action that starts privacy protection through an injected
 * launch helper when its text is tapped. getView wires a single-tap listener to applyMosaic, sizes
 * the text, and adds a tip image once unless a preference records that the action was already
 * used. applyMosaic hides the tip, sets that preference, reports the click and calls the helper.
 * Mask status changes send a show report when a tab index is present. The item has no final work
 * and ignores the close callback.
 */
package com.huawei.ixbeto.sheetuikit.action.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.PrivacyProtectActionLaunchHelper
import com.huawei.hag.abilitykit.proguard.SheetActionItem
import app.source.ScanSourceMode
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.ixbeto.sheetuikit.action.SheetActionBigDataReporter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PrivacyProtectActionItem(val activity: Activity) : SheetActionItem(), KoinComponent {
    private val sheetActionBigDataReporter: SheetActionBigDataReporter by lazy { get<SheetActionBigDataReporter>() }
    private val privacyProtectAction: View by lazy { LayoutInflater.from(activity).inflate(R.layout.sheet_action_item_privacy_protect, null) }
    /**
     * Initialising this field reads the lazy layout, so inflation happens while the item is being
     * constructed.
     */
    private val textView = privacyProtectAction.findViewById<HwTextView>(R.id.sheet_action_privacy_protect)
    private var maxWidth: Double = 0.0
    var tabIndex: Int = 0
    val actionHandler: PrivacyProtectActionLaunchHelper by inject()
    var captionView : ImageView?= null
    var viewAdded = false

    /**
     * The tip is hidden and the flag persisted only when the tip exists. Here sourceType defaults
     * to TEXT_MOSAIC and is mapped through ScanSourceMode before reporting.
     */
    fun applyMosaic() {
        if (captionView != null) {
            captionView!!.setVisibility(View.GONE)
            PreferenceUtil.writeBoolean("is_privacy_protect_action_clicked", true)
        }
        val sourceType = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "TEXT_MOSAIC")
        sheetActionBigDataReporter.reportActionClick("mosaic", tabIndex, ScanSourceMode.mapSourceType(sourceType))
        actionHandler.privacyProtectLauncher(activity)
    }

    fun setMaxWidth(maxWidth: Double) {
        this.maxWidth = maxWidth
    }

    override fun getTag() = "PrivacyProtectActionItem"

    override fun getView(): View {
        // Each getView call sets a new listener, replacing the previous one.
        textView.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                this@PrivacyProtectActionItem.applyMosaic()
            }
        })

        textView?.let {
            // Any value of zero or more, including the 0.0 default, is used directly as the pixel
            // max width; only a negative value selects the dimension resource.
            if (maxWidth >= 0) {
                it.maxWidth = maxWidth.toInt()
            } else {
                it.maxWidth = activity.getResources().getDimensionPixelSize(R.dimen.privacy_protect_max_width)
            }
        }
        val isPrivacyProtectActionClicked = PreferenceUtil.readBoolean("is_privacy_protect_action_clicked", false)
        val privacyProtectActionTip = privacyProtectAction
        // viewAdded stops a second tip from being added when getView runs again on the same
        // inflated view; an existing tip is not hidden here once the preference is set.
        if (!viewAdded && !isPrivacyProtectActionClicked) {
            captionView = this.createImageView(activity.applicationContext)
            if (privacyProtectActionTip is ViewGroup)
                privacyProtectActionTip.addView(captionView);
            viewAdded = true
        }

        ScreenUtil.setTextViewSize(textView, 14f, 2.0f)
        textView?.isSelected = true
        return privacyProtectActionTip
    }

    override fun isDisplayed(): Boolean {
        return true
    }

    override fun getFinalWorkAfterExtraWorkExecute(): (() -> Unit)? = null

    override fun updateTabIndex(position: Int) {
        tabIndex = position
    }

    override fun setCloseFunction(closeFunction: (String) -> Unit) {}

    /**
     * Sends a show report only for a non-null tabIndex, with source_key defaulting to NORMAL;
     * maskStatus is not read.
     */
    override fun onMaskStatusChanged(maskStatus: MaskStatus, tabIndex: Int?) {
        val sourceType = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
        tabIndex?.let {
            sheetActionBigDataReporter.reportShow("mosaic", it, ScanSourceMode.mapSourceType(sourceType))
        } ?: Logger.w("PrivacyProtectActionItem", "tab index is null")
    }
}
