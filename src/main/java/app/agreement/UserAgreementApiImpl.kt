package app.agreement

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi

/**
 * Every method returns a fixed value whatever it is passed.
 */
class UserAgreementApiImpl : UserAgreementApi {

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
        return false
    }
}
