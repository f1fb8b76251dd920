package com.huawei.ixbeto.hitouchsupport.privacy

import android.content.Context
import android.provider.Settings
import com.huawei.hag.abilitykit.proguard.AssetUtils
import app.log.Logger
import com.huawei.ixbeto.casedeviceprojection.cases.SkillDistribution
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.PreferenceUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Records privacy choices through AssetUtils and mirrors a status into Settings.Secure.
 */
class PrivacyAgreementDispatcher : KoinComponent {
    private val skillDistribution by inject<SkillDistribution>()

    /**
     * Reject the privacy agreement.
     */
    fun rejectAgreement() {
        AssetUtils.setPrivacyRejected()
        clearPrivacyStatus()
    }

    /**
     * Accept the privacy agreement, then sync the privacy status.
     */
    fun acceptAgreement() {
        AssetUtils.setPrivacyAgreed()
        syncPrivacyStatus()
    }

    /**
     * Write the accepted privacy status to the secure settings.
     */
    fun syncPrivacyStatus() {
        // The secure setting is written only on EMUI 10.1 or higher; below that this method does
        // nothing.
        if (IxbeToEnvironmentUtil.isEmuiTenOneOrHigher()) {
            // The value written is always PRIVACY_ACCEPT (1), whichever method calls this.
            Settings.Secure.putInt(BaseAppUtil.getContext().contentResolver, PRIVACY_STATUS_CHINA, PRIVACY_ACCEPT)
        }
    }

    /**
     * Confirm the privacy agreement, then sync the privacy status.
     */
    fun confirmAgreement() {
        AssetUtils.setPrivacyAgreed()
        syncPrivacyStatus()
    }

    /**
     * Revoke the agreement and reset the privacy related settings.
     */
    fun revokePrivacy(featureStatus: Boolean) {
        // The secure status is set to PRIVACY_UNCHECK (0), not removed. A revoked user reads 0,
        // while a never-set key reads PRIVACY_NOT_SET (-1).
        clearPrivacyStatus()
        resetImprovementPlan()
        resetPersonalize()
        resetDirectRecommend()
        setPersonalAdState(false)
        setPersonalRecommendation(false)
        setPushNotification(false)
        // The revoked state is recorded last, after every setting has been reset to false.
        AssetUtils.setPrivacyRevoked(featureStatus)
    }

    /**
     * Reset the information of improving user experience agreement in the sharedPreferences.
     */
    private fun resetImprovementPlan() {
        PreferenceUtils.updateUserAgreeImprovementPlan(false)
    }

    /**
     * Clear the privacy status in the secure settings.
     */
    private fun clearPrivacyStatus() {
        if (IxbeToEnvironmentUtil.isEmuiTenOneOrHigher()) {
            Settings.Secure.putInt(BaseAppUtil.getContext().contentResolver, PRIVACY_STATUS_CHINA, PRIVACY_UNCHECK)
        }
    }

    /**
     * Reset personalize information in sharedPreferences.
     */
    private fun resetPersonalize() {
        PreferenceUtils.updateSettingsPersonalize(false)
    }

    /**
     * Obtain the user's privacy statement.
     *
     * @param context Context of obtaining privacy statement.
     */
    fun getPrivacyStatus(context: Context): Int {
        // Returned unchanged when the key does not exist.
        var privacyStatus = PRIVACY_NOT_SET
        val contentResolver = context.contentResolver
        try {
            // getInt without a default throws SettingNotFoundException for a missing key, hence
            // the catch.
            privacyStatus = Settings.Secure.getInt(contentResolver, PRIVACY_STATUS_CHINA)
        } catch (e: Settings.SettingNotFoundException) {
            Logger.warn(TAG, "Settings.SettingNotFoundException")
        }
        return privacyStatus
    }

    /**
     * Reset the direct recommend flag in sharedPreferences.
     */
    private fun resetDirectRecommend() {
        // Written through PreferenceUtil, not PreferenceUtils like the other resets.
        PreferenceUtil.writeBoolean(DIRECT_RECOMMEND_KEY, false)
    }

    /**
     * Set personal ad state in sharedPreferences.
     */
    private fun setPersonalAdState(status: Boolean) {
        PreferenceUtils.updatePersonalAdState(status)
    }

    /**
     * Set personal recommendation state in sharedPreferences.
     */
    private fun setPersonalRecommendation(status: Boolean) {
        PreferenceUtils.updatePersonalRecommendationState(status)
    }

    /**
     * Set push notification state in sharedPreferences.
     */
    private fun setPushNotification(status: Boolean) {
        PreferenceUtils.updatePushNotificationState(status)
    }

    companion object {
        private const val TAG = "PrivacyAgreementDispatcher"
        private const val PRIVACY_STATUS_CHINA = "ixbeto.privacy.status_CHINA"
        private const val PRIVACY_ACCEPT = 1
        private const val PRIVACY_UNCHECK = 0
        private const val PRIVACY_NOT_SET = -1
        private const val DIRECT_RECOMMEND_KEY = "command_direct_recommend"
    }
}
