/*
 * Turns each page-detect OCR result into a selection and pushes it through the view model. Results
 * whose isCached() is false are dropped after logging; accepted ones are reported, converted,
 * published on selectionFlow, applied, then trigger an image feature refresh before the result is
 * stored.
 */
package com.huawei.ixbeto.immersive.viewmodel

import app.log.Logger
import com.huawei.ixbeto.immersive.reporter.MaskDataTextReporter
import kotlinx.coroutines.flow.FlowCollector
import ocr.result.QrOcrResult

internal class PageDetectCollector(
    private val viewModel: SelectionFragmentViewModelRefactor
) : FlowCollector<QrOcrResult> {

    override suspend fun emit(value: QrOcrResult) {
        handlePageDetectData(value)
    }

    private suspend fun handlePageDetectData(result: QrOcrResult) {
        Logger.debug(
            "SelectionFragmentViewRefineRefactor",
            "fetchPageDetectDataUseCase data back, $result, " + "isHiAiOcrResultValid: ${result.isCached()}"
        )
        if (!result.isCached()) {
            return
        }
        // The QR flag is reported only for accepted results, as 1 or 0.
        MaskDataTextReporter.reportQrCode(
            if (result.hasQrCode()) 1 else 0
        )
        val selection = viewModel.maskStatusConverter.convert(result)
        viewModel.selectionFlow.emit(selection)
        viewModel.updateSelection(selection)
        viewModel.fetchImageFeatureDataUseCase.refresh()
        viewModel.setPageDetectResult(result)
    }
}
