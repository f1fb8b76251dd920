package com.huawei.ixbeto.hitouchsupport.privacy

import android.app.Activity
import android.content.Intent
import app.log.Logger
import app.privacy.area.PrivacyController
import app.privacy.ui.PrivacyLayoutSpec
import app.util.ActivityLauncher
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import d.d.k.privacy.launch.IntentLauncher
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IxbeToPrivacyAgreementUpdateAdapter : PrivacyLayoutSpec, KoinComponent {

    /**
     * Lazy, so the controller is resolved on the first delegateOf call.
     */
    private val updateDelegate = inject<PrivacyController>()

    /**
     * Resolved eagerly, so the named UI scope must already be defined in Koin when this adapter is
     * created.
     */
    private val uiScope = get<CoroutineScope>(named("Coroutine_Scope_Ui"))

    fun delegateOf(): PrivacyController {
        return updateDelegate.value
    }

    override fun getTitle(): String {
        Logger.logInfo(TAG, "getPrivacyAndAgreementUpdateDescription")
        // The template is filled in order with the agreement name, then the privacy title;
        // Locale.ENGLISH keeps the formatting independent of the device locale.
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

    override fun showDialog(activity: Activity) {
        Logger.logInfo(TAG, "processClickPrivacy")
        val intent2 = Intent()
        intent2.setClass(activity, PrivacyDisplayActivity::class.java)
        ActivityLauncher.startActivitySafely(activity, intent2)
    }

    override fun dismissDialog(activity: Activity) {
        Logger.logInfo(TAG, "processClickOk")
        // The steps run in sequence: settings finish loading before the next screen launches, and
        // the activity finishes only after that launch.
        uiScope.launch {
            delegateOf().loadSettings()
            get<IntentLauncher>().launch(activity, Intent())
            activity.finish()
        }
    }


    override fun getButtonText(): String {
        Logger.logInfo(TAG, "getAgreementUpdateDescription")
        // This uses the same template as getContentText, but with the agreement name instead of
        // the privacy title.
        return String.format(Locale.ENGLISH, BaseAppUtil.getContext().resources.getString(R.string.agreement_update_content2),
            BaseAppUtil.getContext().resources.getString(R.string.ixbeto_user_agreement))
    }

    override fun getFooterText(): String {
        Logger.logInfo(TAG, "getAgreementClickSpanContent")
        return BaseAppUtil.getContext().getString(R.string.ixbeto_user_agreement)
    }

    override fun onBindView(activity: Activity) {
        Logger.logInfo(TAG, "processClickAgreement")
        val intent = Intent()
        intent.setClass(activity, UserAgreementActivity::class.java)
        ActivityLauncher.startActivitySafely(activity, intent)
    }

    override fun getLayoutId(): Int = 0

    companion object {
        private const val TAG = "IxbeToPrivacyAgreementUpdateAdapter"
    }
}
