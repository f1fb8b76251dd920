/*
 * Maps a card model to a chip factory resolved through Koin. Only a LabeledCard yields a factory,
 * built with its label as the injection parameter. Any other card, or a failed lookup, yields
 * null.
 */
package com.huawei.base.ui.widget.segmentcardview

import app.log.Logger
import app.chip.factory.ChipFactory
import app.chip.factory.SingleChipFactory
import app.segment.card.model.LabeledCard
import app.segment.card.model.CardBase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import java.util.NoSuchElementException

class ChipFactorySelector : KoinComponent {

    /**
     * get ChipFactory by chip content
     *
     * param [chipContent] Chip data
     *
     * return selected ChipFactory
     */
    fun getSelectedFactoryWithGroupInfo(chipContent: CardBase): ChipFactory? {
        return try {
            when (chipContent) {
                is LabeledCard -> {
                    get<SingleChipFactory> {
                        parametersOf(chipContent.label)
                    }
                }
                else -> null
            }
        } catch (e: NoSuchElementException) {
            // A NoSuchElementException during resolution is logged and turned into null, so
            // callers get the same result as for an unsupported card type.
            Logger.error("ChipFactorySelector", "getSelectedFactoryWithGroupInfo failed: NoSuchElementException")
            null
        }
    }
}
