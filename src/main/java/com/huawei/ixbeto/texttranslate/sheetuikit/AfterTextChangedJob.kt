/*
 * Suspends for 500 ms, so a job cancelled meanwhile does nothing, then requests an "auto"
 * translation and passes the edited text to the presenter.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import android.text.Editable
import kotlinx.coroutines.delay

internal class AfterTextChangedJob(
    private val holder: TextTranslateMainResultViewHolder,
    private val text: Editable?
) {
    suspend fun run() {
        delay(500L)
        holder.textTranslateTool?.requestTranslate("auto")
        holder.bottomSheetPresenter?.setSourceText(text.toString())
    }
}
