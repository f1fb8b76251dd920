package app.ixbeto.oversea.notice

import android.provider.Settings
import app.privacy.locale.PrivacyPreferences
import d.d.k.privacy.status.PrivacyManager
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.privacycommon.PrivacyCheckerBase
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The checker to provide the function of getting privacy status.
 */
class PrivacyStatusChecker : PrivacyCheckerBase() {

    override fun isEnabled(): Boolean {
        return PrivacyManager.getInstance().isAgreed(IxbeToEnvironmentUtil.getAppContext())
    }

    override fun setToken(area: String) {
        // Each area gets its own secure setting, keyed as PREFIX plus the area.
        val tokenMark = PREFIX + area
        // setToken writes 1 under this key; saveUser writes 0 under the same key.
        Settings.Secure.putInt(
            IxbeToEnvironmentUtil.getAppContext().contentResolver,
            tokenMark,
            1
        )
    }

    override fun saveUser(area: String) {
        val tokenMark = PREFIX + area
        Settings.Secure.putInt(
            IxbeToEnvironmentUtil.getAppContext().contentResolver,
            tokenMark,
            0
        )
    }

    override fun notifyAgreementChanged() {
        // Any agreement change is recorded as disagreed.
        PrivacyPreferences.setPrivacyDisagreed(IxbeToEnvironmentUtil.getAppContext())
    }

    override fun getCount(): Int {
        // The area comes from areaProvider here, not from a parameter.
        val tokenMark = PREFIX + areaProvider.getVersion()
        // Without a default, getInt throws SettingNotFoundException if neither setToken nor
        // saveUser has written this key.
        return Settings.Secure.getInt(BaseAppUtil.getContext().contentResolver, tokenMark)
    }

    companion object {
        private const val PREFIX = "ixbeto.privacy.status_"
    }
}
