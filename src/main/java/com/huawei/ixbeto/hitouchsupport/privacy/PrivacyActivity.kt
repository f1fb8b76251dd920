/*
 * Shows the privacy notice screen as the PrivacyView that a Koin-resolved PrivacyPresenter fills
 * with title, content, update date and see-more label. On creation it refreshes fusion switch
 * states, reports an exposure, resolves the presenter with itself as parameter, then hands the
 * presenter the current application configuration and binds the see-more click to it. The lateinit
 * presenter and configuration must be set in onCreate before any callback or click reads them.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyPresenter
import com.huawei.hag.abilitykit.proguard.PrivacyReporter
import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyActivity : TermsBaseActivity(), KoinComponent, PrivacyView {
    companion object {
        private const val TAG = "PrivacyActivity"
    }

    /**
     * Resolved from Koin without parameters on first use, which is the exposure report in
     * onCreate.
     */
    private val reporter: PrivacyReporter by lazy { get() }

    /**
     * Lazily injected with this activity as its parameter; first accessed in onCreate, after
     * super.onCreate.
     */
    val fusionSwitchStatusUpdater: FusionSwitchStatusUpdater by inject { parametersOf(this) }

    lateinit var presenter: PrivacyPresenter
    lateinit var configuration: Configuration

    override fun onCreate(bundle: Bundle?) {
        Logger.info(TAG, "instance: $this" + "onCreate")
        super.onCreate(bundle)
        fusionSwitchStatusUpdater.refreshAllSwitchStatus()
        reporter.reportExposure()
        // Must be assigned before updateConfiguration below, which calls the presenter; reading
        // the lateinit field earlier would throw UninitializedPropertyAccessException.
        presenter = get {
            parametersOf(this)
        }
        updateConfiguration()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the closing uses no enter animation and the privacy exit
        // animation.
        overridePendingTransition(0, R.anim.privacy_start_activity_out)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        Logger.info(TAG, "instance:$this" + "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG, "onDestroy")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Logger.info(TAG, "back key clicked.")
        }
        // Every item is reported as handled; only the home button triggers back navigation.
        return true
    }

    override fun getTag() = TAG

    override fun getActivity(): Activity = this

    override fun setNoticeContent(content: SpannableStringBuilder) {
        findViewById<HwTextView>(R.id.privacy_notice_tv).apply {
            text = content
            // Lets link spans inside the content react to taps.
            movementMethod = LinkMovementMethod.getInstance()
            // While the startup guide is active, selection is turned off; otherwise the layout's
            // own setting stays.
            if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(BaseAppUtil.getContext())) {
                setTextIsSelectable(false)
            }
        }
    }

    override fun setNoticeTitle(title: String) {
        findViewById<HwTextView>(R.id.about_privacy_notice_title).apply {
            text = title
            if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(BaseAppUtil.getContext())) {
                setTextIsSelectable(false)
            }
        }
    }

    override fun setUpdateDate(date: String) {
        findViewById<HwTextView>(R.id.privacy_update_date).apply {
            text = date
            if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(BaseAppUtil.getContext())) {
                setTextIsSelectable(false)
            }
        }
    }

    // The label is loaded from resources for the stored configuration; the passed text is not shown.
    override fun setSeeMoreText(learnMoreText: String) {
        findViewById<HwTextView>(R.id.see_more_tv).text =
                BaseAppUtil.getContext().createConfigurationContext(configuration).getString(R.string.ixbeto_more_details)
    }

    override fun hideSeeMoreLayout() {
        findViewById<LinearLayout>(R.id.see_more_layout).visibility = View.GONE
    }

    /**
     * The view argument is unused; the click just forwards to the given activity's presenter.
     */
    private fun onSeeMoreClick(activity: PrivacyActivity, view: View) {
        activity.presenter.onSeeMoreClicked()
    }

    fun updateConfiguration() {
        // Reads the configuration from the application context returned by BaseAppUtil, not from
        // this activity's own resources.
        val configuration = BaseAppUtil.getContext().resources.configuration
        // Stored before the presenter is notified, so setSeeMoreText, if called during that
        // notification, finds the field initialised.
        this.configuration = configuration
        presenter.onConfigurationChanged(configuration)
        // Re-binding replaces the layout's previous listener, so repeated calls do not stack
        // clicks.
        bindSeeMoreClick()
    }

    fun bindSeeMoreClick() {
        val activity = this
        findViewById<LinearLayout>(R.id.see_more_layout).setOnClickListener { view ->
            onSeeMoreClick(activity,view)
        }
    }

}
