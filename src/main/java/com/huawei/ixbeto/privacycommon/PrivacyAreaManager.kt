/*
 * Resolves the device's privacy area and maps it to an agreed or rejected privacy state.
 * fetchContent loads a service URL on the IO dispatcher and classifies it by substring into an
 * area code. loadState stores that code in the injected AreaHolder and turns it into a state,
 * while checkAgreed only tests that the code is non-empty. getVersion derives an area from the
 * system region, and isAgreed and fetchUrl read the agreed area saved in preferences.
 */
package com.huawei.ixbeto.privacycommon

import android.text.TextUtils
import app.log.Logger
import app.privacy.area.AgreedState
import app.privacy.area.AreaHolder
import app.privacy.area.AreaRegionConfig
import app.privacy.area.ContentLoader
import app.privacy.area.PrivacyRepository
import app.privacy.area.PrivacyState
import app.privacy.area.RejectedState
import com.huawei.android.os.SystemPropertiesEx
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyAreaManager : PrivacyRepository, KoinComponent {
    private val scope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val areaManager: PrivacyRepository by inject()

    private val areaApi: ContentLoader by inject()

    private val areaStore: AreaHolder by inject()

    override fun findState(area: String): PrivacyState {
        // Only "EU" yields AgreedState; every other value, including an empty string, gives
        // RejectedState.
        return if (TextUtils.equals("EU", area)) AgreedState() else RejectedState()
    }

    override suspend fun loadState(): PrivacyState {
        val url = fetchContent()
        // The holder is updated even when loading yields an empty code.
        areaStore.area = url
        return if (TextUtils.equals("EU", url)) AgreedState() else RejectedState()
    }

    override fun isAgreed(): Boolean {
        val contain = PreferenceUtil.isContainKey("AREA_PREFERENCE_CURRENT_AGREE_AREA")
        val isAspiegel = TextUtils.equals("EU", PreferenceUtil.readString("AREA_PREFERENCE_CURRENT_AGREE_AREA", ""))
        Logger.debug("PrivacyAreaManager", "isUsedApp:$contain, isAspiegel:$isAspiegel")
        // True only when a value is saved and it isn't "EU"; for example, a saved "RU" gives true
        // and a saved "EU" gives false.
        return contain && !isAspiegel
    }

    override fun getSubjects(): List<String> {
        return listOf("RU", "EU", "HK")
    }

    override suspend fun checkAgreed(): Boolean {
        // Any recognised area counts, "CHINA" included, while an empty or unmatched URL gives
        // false.
        return fetchContent().isNotEmpty()
    }

    override fun getVersion(): String {
        var country = SystemPropertiesEx.get("ro.product.locale.region", "")
        if (country.isEmpty()) {
            // Used only when the system property is empty, uppercased with English rules.
            country = Locale.getDefault().country.uppercase(Locale.ENGLISH)
        }
        return when {
            AreaRegionConfig.getRuCountries().contains(country) -> "RU"
            AreaRegionConfig.getEuCountries().contains(country) -> "EU"
            AreaRegionConfig.getHkCountries().contains(country) -> "HK"
            else -> "HK"
        }
    }

    override suspend fun fetchUrl(): String {
        return PreferenceUtil.readString("AREA_PREFERENCE_CURRENT_AGREE_AREA", "")
    }

    override suspend fun fetchContent(): String {
        val url = withContext(Dispatchers.IO) { areaApi.loadContent() }
        if (url.isEmpty()) {
            Logger.logInfo("PrivacyAreaManager", "url is empty.")
            return ""
        }

        // The service URL's host fragment tells which area it serves
        if (url.contains("drcn")) {
            return "CHINA"
        } else if (url.contains("drru")) {
            return "RU"
        } else if (url.contains("dre")) {
            return "EU"
        } else if (url.contains("dra")) {
            return "HK"
        }
        // A non-empty URL with no known fragment is treated like an empty one.
        return ""
    }
}
