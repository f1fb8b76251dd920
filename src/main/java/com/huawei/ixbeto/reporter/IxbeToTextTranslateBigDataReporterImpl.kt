/*
 * Extends the text-translate report builders so that every JSON they produce also carries a
 * package field. Each override first lets the parent build its JSON, then passes it through
 * addPackageName. That method writes the package name, which is read once when this reporter is
 * created.
 */
package com.huawei.ixbeto.reporter

import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.ixbeto.texttranslate.helper.PlayBackPositionEnum
import com.huawei.ixbeto.texttranslate.helper.SlideAreaEnum
import com.huawei.ixbeto.texttranslate.helper.TextTranslateBigDataReporterImpl
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IxbeToTextTranslateBigDataReporterImpl : TextTranslateBigDataReporterImpl(), KoinComponent {
    private val packageInfoLazy: Lazy<AppConfig> = inject()
    /**
     * This is read eagerly at construction, so AppConfig must be resolvable from Koin before this
     * reporter is built; a null source package is stored as the literal text "null".
     */
    private val packageName: String = getPackageInfo().getSourcePackage() ?: "null"

    private fun getPackageInfo(): AppConfig {
        return packageInfoLazy.value
    }

    /**
     * Mutates and returns the same object; a JSONException is swallowed, and the JSON is returned
     * without the package field.
     */
    private fun addPackageName(json: JSONObject): JSONObject {
        try {
            json.put("package", packageName)
        } catch (exception: JSONException) {
            // ignore JSONException
        }
        return json
    }

    override fun buildPlayBackPositionJson(type: PlayBackPositionEnum): JSONObject {
        val json = super.buildPlayBackPositionJson(type)
        return addPackageName(json)
    }

    override fun buildRequestJson(): JSONObject {
        val json = super.buildRequestJson()
        return addPackageName(json)
    }

    override fun buildOperationJson(): JSONObject {
        val json = super.buildOperationJson()
        return addPackageName(json)
    }

    override fun buildSlideJson(slide: SlideAreaEnum): JSONObject {
        val json = super.buildSlideJson(slide)
        return addPackageName(json)
    }

    override fun buildSourceTypeJson(idx: Int, sourceType: String): JSONObject {
        val json = super.buildSourceTypeJson(idx, sourceType)
        return addPackageName(json)
    }
}
