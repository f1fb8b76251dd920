/*
 * Builds a placeholder OCR result for an index. It returns a text item holding a single space when
 * the injected ContentTypeProvider reports content type 5 for that index, and otherwise an item
 * created from OcrResultItem.EMPTY.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.hag.abilitykit.proguard.ContentTypeProvider
import com.huawei.hag.abilitykit.proguard.OcrResultFactory
import com.huawei.hag.abilitykit.proguard.OcrResultItem
import com.huawei.hag.abilitykit.proguard.TextOcrResultItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DefaultOcrResultFactoryImpl : OcrResultFactory, KoinComponent {
    /**
     * Resolved lazily from the global Koin context on the first create call.
     */
    private val mapper: ContentTypeProvider by inject()

    override fun create(index: Int): OcrResultItem {
        if (mapper.getContentType(index) == 5) {
            return TextOcrResultItem(" ")
        }
        return OcrResultItem.create(OcrResultItem.EMPTY)
    }
}
