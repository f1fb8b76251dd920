/*
 * Chooses which FeatureConfigReader serves a feature key by resolving a reader from the global
 * Koin container. The express rules key maps to ExpressFeatureConfigReaderImpl, and every other
 * key maps to ExtraConfigReaderImpl.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig

import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.readers.ExpressFeatureConfigReaderImpl
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.readers.ExtraConfigReaderImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FeatureConfigReaderFactory : KoinComponent {
    /**
     * 创建指定功能配置读取实例
     */
    fun create(key: String): FeatureConfigReader {
        // The match is exact and case-sensitive, so TAO_KOU_LING and any other non-EXPRESS key
        // fall through to the else branch.
        return when (key) {
            EXPRESS -> {
                // get resolves from the started Koin context, so Koin must be initialised before
                // create runs, or resolution fails.
                get<ExpressFeatureConfigReaderImpl>()
            }
            else -> get<ExtraConfigReaderImpl>()
        }
    }

    companion object {
        const val EXPRESS = "expressRules"

        const val TAO_KOU_LING = "taokouling"

        private const val TEXT_EXTRACTION_FROM_PHOTO_GALLERY = "TextExtractionFromPhotoGallery"
        private const val TEXT_EXTRACTION_FROM_SCREENSHOT = "textExtractionFromScreenshot"

        private const val MUSIC_GUIDE_DATA_BASE_KEY = "musicRecognition"
    }
}
