/*
 * Moves several feature flags and agreement states into global system settings, for devices that
 * kept them in app-private storage. initSettings is the only public entry point and runs five
 * initializers. Each initializer checks one Settings.Global key and writes a value only when that
 * key is missing. The value comes from the shared-preferences manager or the Koin-injected local
 * storage, or is a fixed default. Values already present in global settings are never overwritten.
 */
package com.huawei.ixbeto.ota

import android.content.Context
import android.provider.Settings
import android.text.TextUtils

import app.util.GlobalSettingsUtil
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.ixbeto.hitouchcommon.common.util.VersionUtils
import com.huawei.scanner.basicmodule.util.storage.concrete.IxbetoLocalStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OtaUpdate(private val context: Context) : KoinComponent {
    private val sharedPreferencesManager: DefaultSharedPreferencesManager =
        DefaultSharedPreferencesManager.getInstance(context)
    /**
     * The local storage is resolved through Koin on first access, and only the user-agreement and
     * terms-version migrations touch it.
     */
    private val localStorageLazy = inject<IxbetoLocalStorage>()
    private val localStorage
        get() = localStorageLazy.value

    private fun getIxbetoResourceUpdateAgreement(): String? {
        return Settings.Global.getString(context.contentResolver,
            "ixbeto_user_agree_resource_update")
    }

    private fun getIxbetoUserAgreement(): String? {
        return Settings.Global.getString(context.contentResolver,
            "ixbeto_user_agreement")
    }

    /**
     * Returns -1 when the key is absent, and -1 is the sentinel that hasIxbetoEnabledSetting
     * treats as "not migrated".
     */
    private fun getIxbetoEnabled(): Int {
        val ixbetoSwith = Settings.Global.getInt(context.contentResolver,
            "ixbeto_enabled", -1)
        Logger.info(TAG, "ixbetoSwith = $ixbetoSwith")
        return ixbetoSwith
    }

    private fun getAgreedTermsVersion(): String? {
        return Settings.Global.getString(context.contentResolver,
            "agreed_terms_agreement_version")
    }

    private fun getGalleryUsedIxbeto(): Int {
        return Settings.Global.getInt(context.contentResolver,
            "gallery_used_ixbeto", -1)
    }

    /**
     * A null or empty string counts as missing, but a stored "false" counts as present, because
     * this checks for presence rather than consent.
     */
    private fun hasIxbetoResourceUpdateAgreement(): Boolean {
        return !TextUtils.isEmpty(getIxbetoResourceUpdateAgreement())
    }

    /**
     * As with the resource-update check, a stored "false" still makes this return true, so a
     * refusal is never migrated again.
     */
    private fun hasIxbetoUserAgreement(): Boolean {
        val ixbeToUserAgreementState = getIxbetoUserAgreement()
        Logger.info(TAG, "ixbeToUserAgreementState = $ixbeToUserAgreementState")
        return !TextUtils.isEmpty(ixbeToUserAgreementState)
    }

    private fun hasIxbetoEnabledSetting(): Boolean {
        return getIxbetoEnabled() != -1
    }

    /**
     * Only null counts as missing here, so an empty stored version is kept, unlike the two
     * agreement checks where empty also means missing.
     */
    private fun hasAgreedTermsVersion(): Boolean {
        val agreedTermsVersion = getAgreedTermsVersion()
        Logger.info(TAG, "agreedTermsVersion = $agreedTermsVersion")
        return agreedTermsVersion != null
    }

    private fun hasGalleryUsedIxbeto(): Boolean {
        return getGalleryUsedIxbeto() != -1
    }

    private fun setGalleryUsedIxbeto(used: Int) {
        GlobalSettingsUtil.putInt(context, "gallery_used_ixbeto", used)
    }

    /**
     * Booleans are stored as their string form, "true" or "false", not as integers.
     */
    private fun setIxbetoUserAgreement(ixbetoUserAgreement: Boolean) {
        GlobalSettingsUtil.putString(context, "ixbeto_user_agreement", ixbetoUserAgreement.toString())
    }

    private fun setIxbetoEnabled(ixbetoEnabled: Int) {
        GlobalSettingsUtil.putInt(context, "ixbeto_enabled", ixbetoEnabled)
    }

    private fun setIxbetoResourceUpdateAgreement(ixbetoResourceUpdateAgreement: Boolean) {
        GlobalSettingsUtil.putString(context, "ixbeto_user_agree_resource_update",
            ixbetoResourceUpdateAgreement.toString())
    }

    private fun setAgreedTermsVersion(agreedTermsVersion: String?) {
        GlobalSettingsUtil.putString(context, "agreed_terms_agreement_version", agreedTermsVersion)
    }

    // Copies the old locally stored values into the global settings where no setting exists yet.
    fun initSettings() {
        initIxbetoResourceUpdateState()
        initIxbetoEnabled()
        initIxbetoUserAgreement()
        initAgreedTermsVersion()
        initGalleryUsedIxbeto()
    }

    /**
     * If the old storage has no version, the default empty string is what gets written.
     */
    private fun initAgreedTermsVersion() {
        if (!hasAgreedTermsVersion()) {
            val oldAgreedTermsVersion = localStorage.readString(
                "agreed_terms_agreement_version", "")
            Logger.warn(TAG, "no settings data,set user oldAgreedTermsVersion " +
                "value = $oldAgreedTermsVersion")
            setAgreedTermsVersion(oldAgreedTermsVersion)
        }
    }

    /**
     * Nothing is read from old storage here; a missing key simply becomes 0.
     */
    private fun initGalleryUsedIxbeto() {
        if (!hasGalleryUsedIxbeto()) {
            setGalleryUsedIxbeto(0)
            Logger.info(TAG, "init GALLERY_USED_IXBETO 0")
        }
    }

    /**
     * The old preference defaults to true, so a device with no old value is migrated as enabled
     * (1); an old false becomes 0.
     */
    private fun initIxbetoEnabled() {
        if (!hasIxbetoEnabledSetting()) {
            val oldIxbeToState =
                sharedPreferencesManager.getIxbeToState(true)
            Logger.warn(TAG, "no settings data,set oldIxbeToState " +
                "value = $oldIxbeToState")
            setIxbetoEnabled(if (oldIxbeToState) 1 else 0)
        }
    }

    private fun initIxbetoResourceUpdateState() {
        if (!hasIxbetoResourceUpdateAgreement()) {
            val oldIxbeToResourceUpdateState =
                sharedPreferencesManager.getIxbeToResourceUpdateState(false)
            Logger.warn(TAG, "no settings data,set oldIxbeToResourceUpdateState " +
                "value = $oldIxbeToResourceUpdateState")
            // Stores true only when the old preference was true and VersionUtils.isHigherVersion
            // returns false for HI_ACTION_PACKAGE against Constants.hiAiResourcePathVersion. For
            // example, old true and isHigherVersion true stores "false".
            setIxbetoResourceUpdateAgreement(
                !VersionUtils.isHigherVersion(context, HI_ACTION_PACKAGE,
                    Constants.hiAiResourcePathVersion) &&
                    oldIxbeToResourceUpdateState
            )
        }
    }

    private fun initIxbetoUserAgreement() {
        if (!hasIxbetoUserAgreement()) {
            // The old key name differs from the global key written by setIxbetoUserAgreement.
            val oldIxbeToUserAgreement =
                localStorage.readBoolean("ixbeto_service_terms_agreement",
                    false)
            Logger.warn(TAG, "no settings data,set user agreement " +
                "value = $oldIxbeToUserAgreement")
            setIxbetoUserAgreement(oldIxbeToUserAgreement)
        }
    }

    companion object {
        const val HI_ACTION_PACKAGE = "com.huawei.hiaction"
        private const val TAG = "OtaUpdate"
    }
}
