/*
 * Shows the user agreement page and reports how the user reached it. In onCreate the view and
 * presenter are obtained from Koin, the base class sets up the layout, and the presenter composes
 * the page into the view for the app's current configuration. The presenter is built around the
 * view and writes into it, so the view is passed to it as a parameter.
 */
package com.huawei.ixbeto.hitouchsupport.agreement

import android.graphics.drawable.Drawable
import android.os.Bundle
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class UserAgreementActivity : TermsBaseActivity(), KoinComponent {

    override fun getTag(): String {
        return "UserAgreementActivity"
    }

    override fun getPrivacyLogoDrawable(): Drawable {
        val drawable = resources.getDrawable(R.drawable.ic_terms)
        // Auto-mirroring flips the logo horizontally in right-to-left layouts.
        drawable.isAutoMirrored = true
        return drawable
    }

    override fun finish() {
        super.finish()
        // The exit animation is set right after super.finish() so it replaces the default closing
        // transition; 0 means the screen being revealed gets no enter animation.
        overridePendingTransition(0, R.anim.privacy_start_activity_out)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val userAgreementView: UserAgreementView by inject { parametersOf(this) }
        val userAgreementPresenter: UserAgreementPresenter by inject { parametersOf(userAgreementView) }
        super.initLayout()
        userAgreementPresenter.composePage(BaseAppUtil.getContext().resources.configuration)
        reportSource()
    }

    // Reports which entry opened the agreement page.
    fun reportSource() {
        val fromActivity = IxbeToIntentExtraUtil.getStringExtra(intent, "fromActivity")
        // This default covers a missing extra and any unmatched value. For example, "Setting"
        // becomes "setting", while "Other" or no extra stays "system_setting".
        var source = "system_setting"
        if (fromActivity != null) {
            if (fromActivity == "Introduction") {
                source = "ixbeto"
            }
            if (fromActivity == "Setting") {
                source = "setting"
            }
            if (fromActivity == "about") {
                source = "about"
            }
        }
        val reportData = JSONObject()
        reportData.put("source", source)
        BasicReporterUtil.report(getPageId(), 1305, reportData)
        // E-ink products also send a second event that carries the same data.
        if (ProductUtils.isEinkProduct()) {
            BasicReporterUtil.report(getPageId(), 5016, reportData)
        }
    }
}
