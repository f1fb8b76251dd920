package com.huawei.ixbeto.privacymodule

import android.text.TextUtils
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyRepository
import app.privacy.ui.PrivacyStrings
import app.util.JsonValueFetchUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class PrivacyGetUrl : KoinComponent {

    val urlConfig: PrivacyStrings = get()
    val privacyState: PrivacyController = get()
    val areaProvider: PrivacyRepository = get()
    /**
     * The app context from BaseAppUtil is passed to the factory, so it must already be available
     * when this class is created.
     */
    internal val privacyAssetsManager: PrivacyAssetsManager = get { parametersOf(BaseAppUtil.getContext()) }

    suspend fun getAgreementFileWithGrsArea(): String {
        return "file:///android_asset/" +
            privacyAssetsManager.getLocalizedFilePath(urlConfig.fetchContentText(), urlConfig.getBackText())
    }

    fun getAgreementFileUrl(): String {
        return "file:///android_asset/" +
            privacyAssetsManager.getLocalizedFilePath(urlConfig.getFooterText(), urlConfig.getBackText())
    }

    fun getUserAgreementFileUrl(): String {
        return "file:///android_asset/" +
            privacyAssetsManager.getLocalizedFilePath(urlConfig.getRejectText(), urlConfig.getBackText())
    }

    /**
     * TextUtils.isEmpty treats both a missing and an empty value as absent and throws, so every
     * online URL builder below fails instead of returning a bare path.
     */
    fun getPPReleasePath(): String {
        val url = JsonValueFetchUtil.getValue(
            BaseAppUtil.getContext(),
            "privacy.json",
            "HUAWEI_PRIVACY_URL",
        )
        if (TextUtils.isEmpty(url)) {
            throw IllegalArgumentException("url not found for name: HUAWEI_PRIVACY_URL")
        }
        return url
    }

    /**
     * Unlike the other agreement files, this one pairs getHeaderText with getExitText as the
     * second argument.
     */
    fun getChildAgreementFileUrl(): String {
        return "file:///android_asset/" +
            privacyAssetsManager.getLocalizedFilePath(urlConfig.getHeaderText(), urlConfig.getExitText())
    }

    /**
     * The result is base + getPrivacyTitle() +
     * "?code=A&version=formatText(A)&language=getSettingsText()", where A is the agreed area. The
     * parameter values are inserted without URL encoding.
     */
    fun getPrivacyUrlWithParams(): String {
        val url = getPPReleasePath()
        val stringBuilder = StringBuilder(url)
        // The empty default makes a missing preference take the same fallback as an empty one.
        val chosenRegion = PreferenceUtil.readString(
            "AREA_PREFERENCE_CURRENT_AGREE_AREA",
            "",
        )

        // Without a stored agreed area the current one is used.
        val agreedRegion = chosenRegion.takeUnless { it.isNullOrEmpty() } ?: areaProvider.getVersion()
        stringBuilder.append(urlConfig.getPrivacyTitle())
            .append("?")
            .append("code=$agreedRegion&version=${urlConfig.formatText(agreedRegion)}&language=${urlConfig.getSettingsText()}")
        return stringBuilder.toString()
    }

    /**
     * The query layout matches getPrivacyUrlWithParams, but the area comes from fetchAgreeText
     * with no preference lookup or fallback.
     */
    suspend fun getPrivacyUrlWithGrsArea(): String {
        val url = getPPReleasePath()
        val stringBuilder = StringBuilder(url)
        val agreedRegion = urlConfig.fetchAgreeText()
        stringBuilder.append(urlConfig.getPrivacyTitle())
            .append("?")
            .append("code=$agreedRegion&version=${urlConfig.formatText(agreedRegion)}&language=${urlConfig.getSettingsText()}")
        return stringBuilder.toString()
    }

    suspend fun getQuickScanAgreementFileWithGrsArea(): String {
        return "file:///android_asset/" +
            privacyAssetsManager.getLocalizedFilePath(urlConfig.fetchLinkText(), urlConfig.getDetailText())
    }

    /**
     * This differs from the Grs variant only in its first argument, fetchTitle instead of
     * fetchLinkText.
     */
    suspend fun getQuickScanAgreementFileWithLocalArea(): String {
        return "file:///android_asset/" +
            privacyAssetsManager.getLocalizedFilePath(urlConfig.fetchTitle(), urlConfig.getDetailText())
    }

    fun isPrivacyAgreed(): Boolean {
        return privacyState.isExpired()
    }
}
