/*
 * Builds a notice card that promotes a privacy-protect feature. It gives the
 * NoticeNewCardBaseViewHolder base fixed texts, the card type "mosaic" and two buttons. shouldShow
 * checks a first-entry preference flag, and prepareContent clears that flag. Each button hides the
 * card's root view and reports the tap with its own motion value. Only the experience button also
 * launches the privacy-protect flow, and it does so only when the host context is an Activity.
 */
package com.huawei.ixbeto.textdetectmodule.cards.noticenew

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.PrivacyProtectActionLaunchHelper
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.sheetuikit.updatenotice.NoticeNewCardBaseViewHolder
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TextDetectPrivacyProtectUpdateCardViewHolder(context: Context) :
    NoticeNewCardBaseViewHolder(context), KoinComponent {
    /**
     * The constructor parameter is kept in a field because every string lookup and the Activity
     * check need it after construction.
     */
    private val hostContext: Context = context
    private val actionHandler: PrivacyProtectActionLaunchHelper by inject()

    override fun getSubtitleText(): String {
        return ""
    }

    override fun shouldLimitTitle(): Boolean {
        return false
    }

    override fun getContentText(): String {
        return hostContext.getString(R.string.notice_new_text_content_text_detection_privacy_protect)
    }

    override fun getCardType(): String {
        return "mosaic"
    }

    override fun getTitleText(): String {
        return hostContext.getString(R.string.notice_card_label)
    }

    override fun getButtons(): List<View> {
        return listOf(createExperienceButton(), createKnowButton())
    }

    // Shown only on first entry, in the Chinese zone, with the package below installed
    override fun shouldShow(): Boolean {
        return PreferenceUtil.readBoolean("is_first_enter_privacy_protect", true) &&
            CustomConfigurationUtil.isChineseZone() &&
            PackageInstallChecker.isInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto")
    }

    override fun prepareContent() {
        // After this runs, shouldShow returns false on every later check, so the card is not shown
        // again.
        PreferenceUtil.writeBoolean("is_first_enter_privacy_protect", false)
    }

    private fun createExperienceButton(): View {
        val view = createButtonView()
        view.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                // If the host context is not an Activity, the tap does nothing at all: nothing is
                // reported, the card stays visible and nothing is launched.
                if (hostContext is Activity) {
                    reportUserAction("experience", "mosaic")
                    getCardRootView().visibility = View.GONE
                    actionHandler.privacyProtectLauncher(hostContext)
                }
            }
        })
        // Text, font scaling and content description are set only if createButtonView returns a
        // TextView. Any other View is returned with only its click listener.
        if (view is TextView) {
            view.text = hostContext.getString(R.string.notice_new_jump_to_experience_text)
            BaseAppUtil.setAgeLargeFontText(view, 14)
            // This content description is read from the base module's resources. The visible text
            // uses this module's string of the same name.
            view.contentDescription = hostContext.getString(com.huawei.base.R.string.notice_new_jump_to_experience_text)
        }
        return view
    }

    private fun createKnowButton(): View {
        val view = createButtonView()
        view.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                reportUserAction("know", "mosaic")
                getCardRootView().visibility = View.GONE
            }
        })
        if (view is TextView) {
            view.text = hostContext.getString(R.string.notice_new_known_text)
            view.contentDescription = hostContext.getString(R.string.notice_new_known_text)
            BaseAppUtil.setAgeLargeFontText(view, 14)
        }
        return view
    }

    /**
     * Puts the motion, the current session id and the card type into a JSON object and reports it
     * under event id 514. It uses the app-wide context, not the host context.
     */
    private fun reportUserAction(motion: String, type: String) {
        val context = BaseAppUtil.getContext()
        val reportData = JSONObject().apply {
            put("motion", motion)
            put("sessionID", TraceManager.getSessionId())
            put("type", type)
        }
        BasicReporterUtil.report(context, 514, reportData)
    }
}
