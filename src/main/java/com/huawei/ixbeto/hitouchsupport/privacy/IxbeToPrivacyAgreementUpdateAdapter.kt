/*
 * Drives the privacy-agreement update screen. It builds the screen's texts from string resources,
 * links the agreement and privacy names inside the statement to their activities, and reacts to
 * agree, cancel and back. Agreeing runs on the injected UI coroutine scope: the PrivacyController
 * loads settings, IntentLauncher starts the next screen, and then the activity finishes. Cancel or
 * back closes every activity held by ActivityContainer. Methods that need the hosting activity do
 * nothing when the constructor got null.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.log.Logger
import app.privacy.area.applyClickableSpans
import app.privacy.area.PrivacyController
import app.privacy.ui.PrivacyLayoutSpec
import app.util.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementUpdateAdapter
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import d.d.k.privacy.launch.IntentLauncher
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The update dialogs' adapter. As a PrivacyAgreementUpdateAdapter it is made for the activity
 * that shows the dialog (its Koin parameter), which its answers act on.
 */
class IxbeToPrivacyAgreementUpdateAdapter(private val activity: Activity? = null) :
    PrivacyLayoutSpec, PrivacyAgreementUpdateAdapter, KoinComponent {

    /**
     * Kept as a Lazy, so the controller is resolved on the first delegateOf call rather than at
     * construction.
     */
    private val updateDelegate = inject<PrivacyController>()

    /**
     * Resolved eagerly with get, so constructing the adapter fails if no scope is bound under this
     * qualifier.
     */
    private val uiScope = get<CoroutineScope>(named("Coroutine_Scope_Ui"))

    fun delegateOf(): PrivacyController {
        return updateDelegate.value
    }

    override fun getTitle(): String {
        Logger.logInfo(TAG, "getPrivacyAndAgreementUpdateDescription")
        // The agreement name fills the first placeholder and the privacy title the second.
        // getFooterText and getSubtitle return these same strings, which bindStatementEnd looks
        // for in this text to place its links.
        return String.format(
            Locale.ENGLISH,
            BaseAppUtil.getContext().resources.getString(R.string.both_update_content2), BaseAppUtil.getContext()
                .resources
                .getString(R.string.ixbeto_user_agreement), BaseAppUtil.getContext()
                .resources
                .getString(R.string.ixbeto_about_privacy_title)
        )
    }

    override fun getSubtitle(): String {
        Logger.logInfo(TAG, "getPrivacyClickSpanContent")
        return BaseAppUtil.getContext().getString(R.string.ixbeto_about_privacy_title)
    }

    override fun getContentText(): String {
        Logger.logInfo(TAG, "getPrivacyUpdateDescription")
        return String.format(
            Locale.ENGLISH, BaseAppUtil.getContext().resources.getString(R.string.agreement_update_content2),
            BaseAppUtil.getContext().resources.getString(R.string.ixbeto_about_privacy_title)
        )
    }

    /**
     * Opens the privacy statement page; bindStatementEnd attaches this to the privacy-name link.
     */
    override fun showDialog(activity: Activity) {
        Logger.logInfo(TAG, "processClickPrivacy")
        val intent = Intent()
        intent.setClass(activity, PrivacyDisplayActivity::class.java)
        ActivityLauncher.startActivitySafely(activity, intent)
    }

    override fun dismissDialog(activity: Activity) {
        Logger.logInfo(TAG, "processClickOk")
        // Settings load before the next screen is launched. This activity finishes only after that
        // launch, so the next screen is already started when it goes away.
        uiScope.launch {
            delegateOf().loadSettings()
            // IntentLauncher is fetched from Koin on each call rather than held in a field.
            get<IntentLauncher>().launch(activity, Intent())
            activity.finish()
        }
    }


    override fun getButtonText(): String {
        Logger.logInfo(TAG, "getAgreementUpdateDescription")
        return String.format(Locale.ENGLISH, BaseAppUtil.getContext().resources.getString(R.string.agreement_update_content2),
            BaseAppUtil.getContext().resources.getString(R.string.ixbeto_user_agreement))
    }

    override fun getFooterText(): String {
        Logger.logInfo(TAG, "getAgreementClickSpanContent")
        return BaseAppUtil.getContext().getString(R.string.ixbeto_user_agreement)
    }

    /**
     * Opens the user agreement page; bindStatementEnd attaches this to the agreement-name link.
     */
    override fun onBindView(activity: Activity) {
        Logger.logInfo(TAG, "processClickAgreement")
        val intent = Intent()
        intent.setClass(activity, UserAgreementActivity::class.java)
        ActivityLauncher.startActivitySafely(activity, intent)
    }

    override fun getLayoutId(): Int = 0

    override fun bindStatementStart(textView: HwTextView) {
        textView.text = BaseAppUtil.getContext().getString(R.string.both_update_content1)
    }

    /**
     * The update text, its agreement and privacy names linked to their pages.
     */
    override fun bindStatementEnd(textView: HwTextView) {
        // Without a host activity the text view is left as it was, with no statement and no links.
        val host = activity ?: return
        val text = SpannableString(getTitle())
        // The two lists pair by position: the agreement name opens the agreement page, and the
        // privacy title opens the privacy page.
        text.applyClickableSpans(host, listOf(getFooterText(), getSubtitle()),
            listOf(linkSpan { onBindView(host) }, linkSpan { showDialog(host) }))
        textView.text = text
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun linkSpan(onClick: () -> Unit): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Links take the highlight colour from the app context on each draw, and the
                // default underline is turned off.
                ds.color = BaseAppUtil.getContext().getColor(R.color.attrcolor_control_highlight)
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * "1" once the privacy statement is agreed, else "0"; the start guide comes before any
     * agreement.
     */
    override fun getAgreementState(isStartGuide: Boolean): String {
        // With isStartGuide true the result is "0" without asking the controller; otherwise "1"
        // means isEnabled returned true.
        return if (!isStartGuide && delegateOf().isEnabled()) "1" else "0"
    }

    override fun onPrivacyAgreed() {
        Logger.logInfo(TAG, "onPrivacyAgreed")
        // With no activity passed in, agreeing only logs.
        activity?.let { dismissDialog(it) }
    }

    /**
     * Without the updated agreement the app can't go on: its screens close.
     */
    override fun onPrivacyCancelled() {
        Logger.logInfo(TAG, "onPrivacyCancelled")
        ActivityContainer.getInstance().finishAllActivity()
    }

    override fun onPrivacyBackPressed() {
        // Back is treated exactly like cancel, so it also closes every activity.
        onPrivacyCancelled()
    }

    companion object {
        private const val TAG = "IxbeToPrivacyAgreementUpdateAdapter"
    }
}
