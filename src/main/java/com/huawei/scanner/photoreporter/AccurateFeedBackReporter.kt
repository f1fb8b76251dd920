/*
 * Reports card analytics. One event fires when a card is shown, and another when it goes away
 * without being operated; each carries the card type under "scanmode".
 */
package com.huawei.scanner.photoreporter

import androidx.annotation.VisibleForTesting
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

open class AccurateFeedBackReporter {
    /**
     * Open so that subclasses or tests can override it. This class never sets or clears it, so the
     * caller must mark an operation and reset the flag for the next card.
     */
    open var isCardOperated = false

    fun reportCardShow(cardType: String) {
        JSONObject().put(SCAN_MODE, cardType).run {
            BasicReporterUtil.report(BaseAppUtil.getContext(), CARD_SHOW, this)
        }
    }

    fun reportCardUnOperatedDisappear(cardType: String) {
        // An operated card skips the disappear event entirely, so only unoperated cards are
        // counted at 3042.
        if (isCardOperated) {
            return
        }

        JSONObject().put(SCAN_MODE, cardType).run {
            BasicReporterUtil.report(BaseAppUtil.getContext(), CARD_DISAPPEAR, this)
        }
    }

    companion object {
        const val CARD_TYPE_OBJECT = "normal"
        const val CARD_TYPE_SHOPPING = "shopping"
        const val CARD_TYPE_TEXT_TRANSLATE = "trans"
        const val CARD_TYPE_TEXT_DETECT = "text"

        @VisibleForTesting
        const val CARD_SHOW = 3036

        @VisibleForTesting
        const val CARD_DISAPPEAR = 3042

        private const val SCAN_MODE = "scanmode"
    }
}
