package app.agreement

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import app.privacy.area.PrivacyController
import com.huawei.ixbeto.app.AgreementActivity
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The terms are agreed once the user is past the first run of the privacy check (the privacy
 * policy or an area's agreement is stored). Both intents open the agreement dialog with the
 * caller's target set as a boolean extra, which the dialog reads to answer its opener; the terms
 * are never reported as updated.
 */
class UserAgreementApiImpl : UserAgreementApi, KoinComponent {

    override fun getStartActivityIntent(context: Context, target: String): Intent {
        return Intent(context, AgreementActivity::class.java).putExtra(target, true)
    }

    override fun getAgreementActivityIntent(context: Context, target: String): Intent {
        return getStartActivityIntent(context, target)
    }

    override fun isTermsUpdated(contentResolver: ContentResolver): Boolean {
        return false
    }

    override fun isTermsAgreed(): Boolean {
        val privacy = get<PrivacyController>()
        return privacy.isEnabled() || privacy.isExpired()
    }
}
