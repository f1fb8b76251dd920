/*
 * Stores and checks a user's agreement to privacy terms for each area in preferences, taking the
 * area from areaProvider and the version strings from versionStore. The key helpers build per-area
 * keys. saveAreaStatus writes the status and both version strings, then appends a history record,
 * and the check methods compare stored versions with current ones. A separate EU cross-border flag
 * is written by showDialog and dismiss and read by checkAccepted and isLoaded.
 * AREA_PREFERENCE_CURRENT_AGREE_AREA, shared by several methods, holds the last agreed area and is
 * cleared when that same area is disagreed.
 */
package com.huawei.ixbeto.privacycommon

import android.text.TextUtils
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyRepository
import app.privacy.ui.PrivacyStrings
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Subclasses supply notifyAgreementChanged, which setVersion calls after the agreement is saved
 * and before setToken.
 */
abstract class PrivacyCheckerBase : PrivacyController, KoinComponent {

    /**
     * Resolved lazily through Koin on first access, so a Koin module must provide
     * PrivacyRepository before any method that reads it runs.
     */
    val areaProvider: PrivacyRepository by inject()
    val versionStore: PrivacyStrings by inject()

    /**
     * Each key helper appends the area to a fixed prefix; for example statusKey("EU") gives
     * AGREE_OR_DISAGREE_STATUS_EU, so agreements for different areas never share a key.
     */
    fun timeKey(area: String): String = "AGREE_OR_DISAGREE_TIME_$area"

    fun appVersionKey(area: String): String = "AGREE_OR_DISAGREE_APP_VERSION_$area"

    fun udidKey(area: String): String = "AGREE_OR_DISAGREE_UDID_$area"

    fun historyKey(area: String): String = "AGREE_OR_DISAGREE_HISTORY_$area"

    fun statusKey(area: String): String = "AGREE_OR_DISAGREE_STATUS_$area"

    fun privacyVersionKey(area: String): String = "AGREE_OR_DISAGREE_PRIVACY_VERSION_$area"

    fun agreementVersionKey(area: String): String = "AGREE_OR_DISAGREE_AGREEMENT_VERSION_$area"

    abstract fun notifyAgreementChanged()

    override suspend fun registerCallback(callback: PrivacyController.ResultCallback) {
        // The status read and the callback both run on the IO dispatcher, so the callback is
        // invoked there rather than on the caller's thread.
        withContext(Dispatchers.IO) {
            callback.onResult(isAgreedByArea())
        }
    }

    override suspend fun checkAccepted(): Boolean {
        Logger.logInfo(TAG, "isAgreeCrossBorderByNetwork")

        val grsArea = areaProvider.fetchContent()

        // Outside EU the answer is always true; in EU it is the cross-border flag set by
        // showDialog (false) or dismiss (true), and false if neither has run.
        return if ("EU" == grsArea) {
            PreferenceUtil.readBoolean(
                "AREA_PREFERENCE_CROSS_BORDER_STATUE",
                false
            )
        } else true
    }

    /**
     * Reports whether the terms version changed since the last save for this area; saveAreaStatus
     * makes it false again by storing the current value.
     */
    override suspend fun waitForConfirm(): Boolean {
        val grsArea = areaProvider.fetchContent()
        val cachedVersion = PreferenceUtil.readString(agreementVersionKey(grsArea), "")
        return versionStore.getPrivacyVersion() != cachedVersion
    }

    override suspend fun checkNetwork(): Boolean {
        val grsArea = areaProvider.fetchContent()
        val cachedVersion = PreferenceUtil.readString(privacyVersionKey(grsArea), "")
        return versionStore.getAgreeText() != cachedVersion
    }

    override suspend fun checkReady(): Boolean {
        val grsArea = areaProvider.fetchContent()
        // Only a status saved under the area from fetchContent counts; status saved for other
        // areas is ignored.
        return PreferenceUtil.readBoolean(statusKey(grsArea), false)
    }

    override suspend fun loadSettings() {
        Logger.logInfo(TAG, "setUserAgreedByGrsArea")

        val grsArea = areaProvider.fetchContent()
        setVersion(grsArea)
    }

    override suspend fun fetchStatus() = withContext(Dispatchers.IO) {
        // Uses fetchUrl rather than fetchContent; for a non-EU code such as RU it writes
        // checkbox_preferenceRU as true, the key disagreeArea later removes.
        val countryCode = areaProvider.fetchUrl()
        if ("EU" != countryCode) {
            PreferenceUtil.writeBoolean("checkbox_preference$countryCode", true)
        }
    }

    suspend fun isAgreedByArea(): Boolean {
        val regionCode = areaProvider.fetchUrl()
        // Defaults to false when no status was ever saved for the area.
        return PreferenceUtil.readBoolean(statusKey(regionCode), false)
    }

    fun clearStaleAgreementData(grsArea: String) {
        val historyKey = historyKey(grsArea)
        // An existing history key means the area has already recorded once, so cleanup is skipped;
        // only before the first record are the time, app-version and udid keys removed.
        if (PreferenceUtil.isContainKey(historyKey)) return

        val timeKey = timeKey(grsArea)
        val appVersionKey = appVersionKey(grsArea)
        val udidKey = udidKey(grsArea)

        PreferenceUtil.removeKey(timeKey)
        PreferenceUtil.removeKey(appVersionKey)
        PreferenceUtil.removeKey(udidKey)
    }

    fun saveAreaStatus(area: String, isAgree: Boolean) {
        val agreeStatusKey = statusKey(area)
        val dataPolicyKey = privacyVersionKey(area)
        val termsOfServiceKey = agreementVersionKey(area)

        // The two version strings written here are what checkNetwork and
        // waitForConfirm compare against, so each key must keep the same
        // versionStore getter in both places.
        PreferenceUtil.writeBoolean(agreeStatusKey, isAgree)
        PreferenceUtil.writeString(dataPolicyKey, versionStore.getAgreeText())
        PreferenceUtil.writeString(termsOfServiceKey, versionStore.getPrivacyVersion())

        appendOperationRecord(area, isAgree)
    }

    fun appendOperationRecord(area: String, isAgree: Boolean) {
        // Must run before the append, because the append creates the history key that makes the
        // cleanup skip from then on.
        clearStaleAgreementData(area)

        val agreeStatus = if (isAgree) "yes" else "no"
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val timestamp = formatter.format(Date(System.currentTimeMillis()))

        val dataPolicy = versionStore.getAgreeText()
        val context = BaseAppUtil.getContext()
        val appVersion = PackageManagerUtil.getAppVersionName(context, context.packageName)
        // The record reads status_time_text_version, e.g. yes, then the 14-digit yyyyMMddHHmmss
        // time, the agree text and the app version name, joined by underscores.
        val historyRecord = "${agreeStatus}_${timestamp}_${dataPolicy}_${appVersion}"

        PreferenceUtil.appendTermsOperationRecord(historyKey(area), historyRecord)
    }

    override fun setVersion(area: String) {
        // The status, versions, history and current area are written before notifyAgreementChanged
        // runs.
        recordAgreedArea(area)
        notifyAgreementChanged()
        setToken(area)
    }

    fun recordAgreedArea(grsArea: String) {
        saveAreaStatus(grsArea, true)
        PreferenceUtil.writeString("AREA_PREFERENCE_CURRENT_AGREE_AREA", grsArea)
    }

    override fun setUrl(area: String) {
        val historyKey = historyKey(area)
        // Appends an agree record only when the area has no history yet; otherwise nothing
        // changes.
        if (!PreferenceUtil.isContainKey(historyKey)) {
            appendOperationRecord(area, true)
        }
    }

    fun disagreeArea(area: String) {
        val agreeStatusKey = statusKey(area)
        val oldStatus = PreferenceUtil.readBoolean(agreeStatusKey, false)
        // When the area was agreed, setUrl first makes sure an agree record exists, so the history
        // holds it before the disagree record that saveAreaStatus appends.
        if (oldStatus) { setUrl(area) }

        saveAreaStatus(area, false)

        // The current-area key is removed only when it names this area, so disagreeing with
        // another area keeps it; an empty area skips this check.
        if (area.isNotEmpty()) {
            val currentGrsArea = PreferenceUtil.readString("AREA_PREFERENCE_CURRENT_AGREE_AREA", "")
            if (currentGrsArea == area) {
                PreferenceUtil.removeKey("AREA_PREFERENCE_CURRENT_AGREE_AREA")
            }
        }

        // Only EU has cross-border keys; other areas have the checkbox key that
        // fetchStatus writes.
        if ("EU" == area) {
            PreferenceUtil.removeKey("AREA_PREFERENCE_CROSS_BORDER_STATUE")
            PreferenceUtil.removeKey("AGREE_OR_DISAGREE_CROSS_BORDER_TIME")
        } else {
            PreferenceUtil.removeKey("checkbox_preference$area")
        }
    }

    /**
     * Reads the stored cross-border value, unlike isDisplayed, which only checks that the key
     * exists.
     */
    override fun isLoaded(): Boolean = PreferenceUtil.readBoolean(
        "AREA_PREFERENCE_CROSS_BORDER_STATUE",
        false
    )

    // True when the stored agreed area (or the local area by default) is RU
    override fun isShown(): Boolean {
        // The getVersion() default is evaluated on every call, even when an agreed area is stored.
        val currentGrsArea = PreferenceUtil.readString(
            "AREA_PREFERENCE_CURRENT_AGREE_AREA",
            areaProvider.getVersion(),
        )
        return TextUtils.equals("RU", currentGrsArea)
    }

    override fun isExpired(): Boolean {
        val subjects = areaProvider.getSubjects()
        // Returns true as soon as any subject has a saved agreement; an empty subject list gives
        // false.
        for (subject in subjects) {
            if (PreferenceUtil.readBoolean(statusKey(subject), false)) {
                return true
            }
        }
        return false
    }

    override fun reset() {
        Logger.logInfo(TAG, "setUserAgreedDefault")
        // Agrees for the local area from getVersion through the full setVersion sequence.
        setVersion(areaProvider.getVersion())
    }

    override fun showDialog() {
        // Stores a cross-border refusal with the current time in milliseconds; dismiss writes the
        // same pair with true.
        PreferenceUtil.writeBoolean("AREA_PREFERENCE_CROSS_BORDER_STATUE", false)
        PreferenceUtil.writeString(
            "AGREE_OR_DISAGREE_CROSS_BORDER_TIME",
            System.currentTimeMillis().toString() + "",
        )
    }

    override fun dismiss() {
        PreferenceUtil.writeBoolean("AREA_PREFERENCE_CROSS_BORDER_STATUE", true)
        PreferenceUtil.writeString(
            "AGREE_OR_DISAGREE_CROSS_BORDER_TIME",
            System.currentTimeMillis().toString() + "",
        )
    }

    override fun isDisplayed(): Boolean {
        val isContainGeoLocation = PreferenceUtil.isContainKey("AREA_PREFERENCE_CURRENT_AGREE_AREA")
        val isEULocation = "EU" ==
                PreferenceUtil.readString("AREA_PREFERENCE_CURRENT_AGREE_AREA", "")
        val isContainCrossBorder =
            PreferenceUtil.isContainKey("AREA_PREFERENCE_CROSS_BORDER_STATUE")

        // All three must hold: an agreed area is stored, it is EU, and the cross-border key exists
        // with either value.
        return isContainGeoLocation && isEULocation && isContainCrossBorder
    }

    override fun isAvailable(): Boolean {
        val currentGrsArea = PreferenceUtil.readString(
            "AREA_PREFERENCE_CURRENT_AGREE_AREA",
            areaProvider.getVersion(),
        )
        return TextUtils.equals("EU", currentGrsArea)
    }

    override fun clearCache() {
        Logger.logInfo(TAG, "setUserDisagreedLocalArea")

        // Always uses the local area, unlike refresh, which prefers the stored agreed area.
        val localhost = areaProvider.getVersion()
        disagreeArea(localhost)
        saveUser(localhost)
    }

    override fun setName(area: String) {
        PreferenceUtil.writeString("AREA_PREFERENCE_CURRENT_AGREE_AREA", area)
    }

    override fun refresh() {
        Logger.logInfo(TAG, "setUserDisagreed")

        var grsArea = PreferenceUtil.readString("AREA_PREFERENCE_CURRENT_AGREE_AREA", "")
        // Falls back to the local area when the stored area is empty, so the disagreement always
        // targets an area.
        if (grsArea.isEmpty()) grsArea = areaProvider.getVersion()

        disagreeArea(grsArea)
        saveUser(grsArea)
    }

    companion object {
        private const val TAG = "PrivacyCheckerBase"
    }
}
