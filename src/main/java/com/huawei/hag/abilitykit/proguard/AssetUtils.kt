package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import app.host.HostUrlProvider
import app.privacy.locale.PrivacyPreferences
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyRepository
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity
import com.huawei.ixbeto.settings.SettingActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.java.KoinJavaComponent
import java.util.Locale

/**
 * The state checks that the support pages and the cloud delete ask before they act.
 */
object AssetUtils {
    /**
     * The HiVision cloud service is available when the route service gives it an address.
     */
    @JvmStatic
    fun isServiceAvailable(): Boolean = HostUrlProvider.getGrsUrl().isNotEmpty()

    /**
     * The service is ready once the user went through the first run and gave the consent (in one
     * of the areas, as PrivacyGetUrl.isPrivacyAgreed reads it).
     */
    @JvmStatic
    fun isServiceReady(): Boolean = KoinJavaComponent.get<PrivacyController>(PrivacyController::class.java).isExpired()

    /**
     * The user agreed to the terms (as UserAgreementApi keeps it).
     */
    @JvmStatic
    fun isUserAgreed(): Boolean = KoinJavaComponent.get<UserAgreementApi>(UserAgreementApi::class.java).isTermsAgreed()

    /**
     * The terms changed since the user agreed to them.
     */
    @JvmStatic
    fun isTermsUpdated(): Boolean = KoinJavaComponent.get<UserAgreementApi>(UserAgreementApi::class.java)
        .isTermsUpdated(BaseAppUtil.getContext().contentResolver)

    /**
     * The first-run screen, which leads to the consent.
     */
    @JvmStatic
    fun createStartIntent(context: Context): Intent = Intent(context, IxbeToStartActivity::class.java)

    /**
     * Records that the user agreed to the privacy policy.
     */
    @JvmStatic
    fun setPrivacyAgreed() {
        PrivacyPreferences.setPrivacyAgreed(BaseAppUtil.getContext())
    }

    /**
     * The e-ink start screen's Start: the user agreed to its statement, stored as the consent of
     * the privacy area in force (PrivacyController.reset, as the OOBE switch's agreement stores it).
     */
    @JvmStatic
    fun onCopyRightConfirmed() {
        KoinJavaComponent.get<PrivacyController>(PrivacyController::class.java).reset()
    }

    /**
     * Records that the user did not agree to the privacy policy.
     */
    @JvmStatic
    fun setPrivacyRejected() {
        PrivacyPreferences.setPrivacyDisagreed(BaseAppUtil.getContext())
    }

    /**
     * Records that the user withdrew the consent: the privacy policy counts as not agreed again.
     */
    @JvmStatic
    fun setPrivacyRevoked(featureStatus: Boolean) {
        PrivacyPreferences.setPrivacyDisagreed(BaseAppUtil.getContext())
    }

    /**
     * Whether the consent dialogs are shown as a half screen; off unless the stored setting says so.
     */
    @JvmStatic
    fun isPrivacyHalfScreen(): Boolean = PreferenceUtil.readBoolean("privacy_half_screen", false)

    /**
     * Whether an open privacy update dialog is to be closed as agreed; off unless the stored
     * setting says so.
     */
    @JvmStatic
    fun isPrivacyDialogForcedClose(): Boolean = PreferenceUtil.readBoolean("privacy_dialog_forced_close", false)

    /**
     * The user experience improvement plan is offered on Chinese devices.
     */
    @JvmStatic
    fun isImprovementSupported(): Boolean = CustomConfigurationUtil.isChineseZone()

    /**
     * The privacy area in force is the EU one (as the privacy notice reads it).
     */
    @JvmStatic
    fun isVersionEu(): Boolean = "EU" == KoinJavaComponent.get<PrivacyRepository>(PrivacyRepository::class.java).getVersion()

    /**
     * The app's settings screen.
     */
    @JvmStatic
    fun createSettingIntent(context: Context): Intent = Intent(context, SettingActivity::class.java)

    /**
     * Whether the device runs the default configuration; this build has no other.
     */
    @JvmStatic
    fun isDefaultConfig(): Boolean = true

    /**
     * Whether this is a market release; this build is not.
     */
    @JvmStatic
    fun isMarketVersion(): Boolean = false

    /**
     * Whether the privacy policy is agreed, as the privacy preferences store it.
     */
    @JvmStatic
    fun isPrivacyAgreed(): Boolean = PrivacyPreferences.isUserAgreedPrivacyPolicy(BaseAppUtil.getContext())

    /**
     * Whether the user declined the privacy policy and has not agreed since.
     */
    @JvmStatic
    fun isPrivacyRejected(): Boolean = !isPrivacyAgreed() && PrivacyPreferences.getStringPreference(
        BaseAppUtil.getContext(), "privacy_policy", PrivacyPreferences.DISAGREED_PRIVACY_POLICY_VERSION, "").isNotEmpty()

    /**
     * The locale of the terms folder's language subfolder for the device language; English where
     * the folder lacks it.
     */
    @JvmStatic
    fun getSupportedLocale(context: Context, folder: String): Locale {
        val language = Locale.getDefault().language
        return if (context.assets.list(folder)?.contains(language) == true) Locale(language) else Locale.ENGLISH
    }
}
