/*
 * Base activity for the privacy terms screen. onCreate forces a screen mode on landscape non-pad
 * devices, inflates the privacy layout and sets the logo. It also registers a Home/Recent receiver
 * when launched from the introduction, and sets the locale on the application's shared
 * configuration from a terms asset folder chosen by system version. onStop resets that shared
 * locale to the default, and onDestroy unregisters the receiver under the same extra check.
 * Subclasses can override the tag, the logo drawable and how the see-more section is hidden.
 */
package com.huawei.ixbeto.hitouchsupport.base

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.huawei.hag.abilitykit.proguard.AssetUtils
import app.log.Logger
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.ixbeto.app.BaseIxbeToActivity
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToActivityManager
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import java.util.Locale

/**
 * Base Activity for Terms
 *
 */
open class TermsBaseActivity : BaseIxbeToActivity(), KoinComponent {
    /**
     * The property's generated getter would have the same JVM signature as the explicit
     * getPrivacyImageView method below, so it is renamed to avoid the clash.
     */
    @get:JvmName("lazyPrivacyImageView")
    private val privacyImageView: ImageView by lazy {
        findViewById(R.id.privacy_image_view) as ImageView
    }

    /**
     * Initialized only when the fromActivity extra equals "Introduction";
     * unregisterHomeKeyReceiver checks the same extra, so it never reads this uninitialized.
     */
    private lateinit var homeKeyReceiver: HomeKeyReceiver
    private lateinit var configuration: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ScreenUtil.isLandscape() && !ScreenUtil.isPad()) {
            ScreenUtil.setScreenMode(this)
        }
        setContentView(R.layout.activity_about_privacy)
        // Must follow setContentView: the lazy lookup first runs here, and before inflation
        // findViewById returns null and the cast would throw.
        getPrivacyImageView().setImageDrawable(getPrivacyLogoDrawable())
        registerHomeKeyReceiver()
        // This is the application context's configuration, not the activity's own, so the locale
        // change is app-wide; onStop restores the default for that reason.
        configuration =  BaseAppUtil.getContext()
            .resources.configuration
        applyTermsLocale(configuration)
    }

    override fun onStop() {
        super.onStop()
        configuration.setLocale(Locale.getDefault())
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterHomeKeyReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the navigation bar is hidden again each time the screen
        // returns during the startup guide.
        if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(this)) {
            hidePrivacyNoticeNavigationBar()
        }
    }

    open fun getTag(): String {
        return "TermsBaseActivity"
    }

    /**
     * Read once in onCreate; override to show a different logo.
     */
    protected open fun getPrivacyLogoDrawable(): Drawable {
        return resources.getDrawable(R.drawable.ic_ixbeto_privacy_logo)
    }

    protected fun getPrivacyImageView(): ImageView {
        return privacyImageView
    }

    /**
     * Open so subclasses can remove the see-more section; the layout must already be inflated.
     */
    open fun hideSeeMoreLayout(){
        val seeMoreLayout = findViewById(R.id.see_more_layout) as LinearLayout
        seeMoreLayout.visibility = View.GONE
    }

    protected fun hidePrivacyNoticeNavigationBar() {
        val privacyLinearLayout =
            findViewById(R.id.privacy_notice_linear_layout) as LinearLayout
        ScreenUtil.hideNavigationBar(privacyLinearLayout)
    }

    private fun registerHomeKeyReceiver() {
        val from: String? = IxbeToIntentExtraUtil.getStringExtra(
            intent, "fromActivity")
        // Only launches from the introduction get a receiver, so Home or Recent there closes every
        // activity instead of leaving the flow half open.
        if (from != null && from == "Introduction") {
            // Finish all activities when the user presses Home or Recent.
            homeKeyReceiver = HomeKeyReceiver(object : HomeKeyReceiver.OnSystemKeyPressedListener {
                override fun onHomeOrRecentPressed() {
                    Logger.debug(getTag(), "activity finished.")
                    IxbeToActivityManager.finishAllActivity()
                }
            })
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            // Registered with this activity's context, so onDestroy must unregister it through
            // the same context.
            registerReceiver(homeKeyReceiver, filter)
        }
    }

    private fun unregisterHomeKeyReceiver() {
        val from: String? = IxbeToIntentExtraUtil.getStringExtra(
            intent, "fromActivity")
        if (from != null && from == "Introduction") {
            unregisterReceiver(homeKeyReceiver)
        }
    }

    /**
     * Sets the configuration locale from the terms asset folder that matches the system version.
     */
    private fun applyTermsLocale(configuration: Configuration) {
        // Q or higher with EMUI 10.1 or higher uses "hitouchtermschina/"; Q or higher on older
        // EMUI uses "hitouchtermschinawithten/"; below Q uses "hitouchtermschinawithtaobao/".
        if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            if (IxbeToEnvironmentUtil.isEmuiTenOneOrHigher()) {
                configuration.setLocale(AssetUtils.getSupportedLocale(application,
                    "hitouchtermschina/"))
            } else {
                configuration.setLocale(AssetUtils.getSupportedLocale(application,
                    "hitouchtermschinawithten/"))
            }
        } else {
            configuration.setLocale(AssetUtils.getSupportedLocale(application,
                "hitouchtermschinawithtaobao/"))
        }
    }
}
