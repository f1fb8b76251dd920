/*
 * Runs OCR text through an NlpProcessor on the Default dispatcher, so the UI-qualified scope that
 * launches the work is not blocked. doNlpPreProcess starts the work without waiting for it.
 * processWithOcrArgument suspends until processing ends and can be awaited by a caller already
 * inside a coroutine.
 */
package com.huawei.ixbeto

import app.log.Logger
import d.d.k.x0.fragment.model.SelectItem
import com.huawei.ixbeto.textdetectmodule.processor.NlpProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Runs NLP processing of OCR text in the background.
 */
class NlpPreProcessor : KoinComponent {

    private val uiScopeLazy = inject<CoroutineScope>(named("Coroutine_Scope_Ui"))

    private val uiScope: CoroutineScope by uiScopeLazy

    fun doNlpPreProcess(nlpInputText: String) {
        uiScope.launch {
            processWithOcrArgument(nlpInputText)
        }
    }

    suspend fun processWithOcrArgument(nlpInputText: String) {
        withContext(Dispatchers.Default) {
            Logger.info(TAG, "Landmark Level Pre: background nlp start")
            Logger.debug(TAG, "Pre nlpInputText: $nlpInputText")
            // A processor is fetched from Koin on each call, and the value returned by
            // getNlpResult is not used here.
            val nlpProcessor = get<NlpProcessor>()
            // The input text fills both of the first two SelectItem arguments, with null as the
            // third.
            nlpProcessor.getNlpResult(SelectItem(nlpInputText, nlpInputText, null))
            Logger.info(TAG, "Landmark Level Pre: background nlp end")
        }
    }

    companion object {
        private const val TAG = "NlpPreProcessor"
    }
}
