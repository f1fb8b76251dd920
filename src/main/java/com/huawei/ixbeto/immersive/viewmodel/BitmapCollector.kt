/*
 * Logs each bitmap an upstream flow delivers and forwards it to the view model's
 * backgroundBitmapFlow, keeping no state of its own.
 */
package com.huawei.ixbeto.immersive.viewmodel

import android.graphics.Bitmap
import app.log.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class BitmapCollector(
    private val viewModel: SelectionFragmentViewModelRefactor
) : FlowCollector<Bitmap?> {

    override suspend fun emit(value: Bitmap?) {
        handleBackgroundBitmap(value)
    }

    private suspend fun handleBackgroundBitmap(bitmap: Bitmap?) {
        Logger.logInfo(
            "SelectionFragmentViewRefineRefactor",
            "fetchBackgroundImageUseCase data back, $bitmap"
        )
        // A null bitmap is passed on unchanged rather than dropped.
        viewModel.backgroundBitmapFlow.emit(bitmap)
    }
}
