/*
 * Turns a selected index into a content title for reporting, using the injected Positionable to
 * map the index to a content id first.
 */
package com.huawei.ixbeto.reporter

import com.huawei.hag.abilitykit.proguard.ContentTitleReporter
import app.log.Logger
import app.ocr.result.Positionable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MusicGuideReporterImpl : ContentTitleReporter, KoinComponent {
    private val contentHelperLazy: Lazy<Positionable> = inject()

    override fun getContentTitle(selectIndex: Int): String {
        val contentId = getContentHelper().toIndex(selectIndex)
        Logger.i(TAG, "getContentTitle, SelectIndex: $selectIndex, ContentId: $contentId")
        // Ids 4, 2 and 11 have their own titles; 3 and every unlisted id yield "shopping", so if
        // toIndex returns 7 the title is "shopping".
        return when (contentId) {
            4 -> "normal"
            2 -> "text"
            3 -> "shopping"
            11 -> "ar_translator"
            else -> "shopping"
        }
    }

    private fun getContentHelper(): Positionable {
        return contentHelperLazy.value
    }

    companion object {
        private const val TAG = "MusicGuideReporterImpl"
    }
}
