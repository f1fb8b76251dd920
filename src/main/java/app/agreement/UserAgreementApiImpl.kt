package app.agreement

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import app.privacy.area.PrivacyController
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The terms are agreed once the user is past the first run of the privacy check (the privacy
 * policy or an area's agreement is stored); the other methods return a fixed value whatever they
 * are passed.
 */
class UserAgreementApiImpl : UserAgreementApi, KoinComponent {

    override fun getStartActivityIntent(context: Context, target: String): Intent {
        return Intent()
    }

    override fun getAgreementActivityIntent(context: Context, target: String): Intent {
        return Intent()
    }

    override fun isTermsUpdated(contentResolver: ContentResolver): Boolean {
        return false
    }

    override fun isTermsAgreed(): Boolean {
        val privacy = get<PrivacyController>()
        return privacy.isEnabled() || privacy.isExpired()
    }
}
