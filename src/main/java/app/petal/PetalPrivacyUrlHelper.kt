/*
 * Builds the privacy statement URL from two bundled JSON assets and the device locale.
 */
package app.petal

import app.log.Logger
import app.util.JsonValueFetchUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.util.Locale

object PetalPrivacyUrlHelper {

    @JvmStatic
    fun getPrivacyUrl(): String {
        // Gives tags such as "zh-CN"; an empty country yields "fr-".
        val localeTag = Locale.getDefault().language + "-" + Locale.getDefault().country

        val jsonObjectPetalAreas = JsonValueFetchUtil.getJsonObject(BaseAppUtil.getContext(),
                "petal_areas.json")
        val jsonPetalAreas = jsonObjectPetalAreas?.get("petalArea")?.asJsonArray

        val jsonObjectPrivacyPetal = JsonValueFetchUtil.getJsonObject(BaseAppUtil.getContext(),
                "petal_privacy.json")
        val jsonPrivacyPetal = jsonObjectPrivacyPetal?.get("petalPrivacy")?.asString

        // Matches by substring on the array's JSON text, so a tag like "fr-" also matches an entry
        // "fr-FR". Unlisted locales fall back to the "en-US" suffix, which is appended to the base
        // URL from petal_privacy.json.
        return if (jsonPetalAreas?.toString()?.contains(localeTag) == true) {
            Logger.logInfo("PetalPrivacyUrlHelper", "contains")
            jsonPrivacyPetal + localeTag
        } else {
            Logger.logInfo("PetalPrivacyUrlHelper", "not contains")
            jsonPrivacyPetal + "en-US"
        }
    }
}
