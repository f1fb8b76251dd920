/*
 * Turns the OCR lines and label of the current selection into NLU keyword chips, gives the
 * resulting cards to the view model, and then emits the keywords on its flow. Long-screenshot
 * sources are skipped.
 */
package com.huawei.ixbeto.immersive.viewmodel

import app.log.Logger
import app.segment.card.model.ActionCard
import app.dragdrop2.NluChipFactory
import app.ocr.selection.OcrSelection
import app.source.ScanSourceMode
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

private const val TAG = "SelectionFragmentViewRefineRefactor"

/**
 * Builds the NLU keyword chips for the current selection and publishes the keywords.
 */
internal class PrepareKeyWordsBlock(private val maskStatus: OcrSelection,
    private val refactor: SelectionFragmentViewModelRefactor
){

    suspend fun invoke() {
        Logger.logInfo(TAG, "key words prepare start")
        // Returning here leaves both the keyword cards and the keyword flow untouched for
        // long-screenshot sources.
        if (ScanSourceMode.isLongScreenshotMode()) {
            Logger.logInfo(TAG, "source is Long bitmap keywords not support")
            return
        }
        val nluChipFactory = NluChipFactory()
        val nluChipMap: Map<OcrTextResult.NluInfo, ActionCard> =
            nluChipFactory.createChips(maskStatus.textResult.lines, maskStatus.label, BaseAppUtil.getContext())
        // The keywords are the map's keys, so they match one for one the cards built from the same
        // map.
        val keyWords: List<OcrTextResult.NluInfo> = nluChipMap.keys.toList()
        refactor.updateKeyWordCards(refactor.createKeyWordCardMap(nluChipMap))
        refactor.keyWordsFlow.emit(keyWords)
        Logger.logInfo(TAG, "key words prepare end")
    }
}
