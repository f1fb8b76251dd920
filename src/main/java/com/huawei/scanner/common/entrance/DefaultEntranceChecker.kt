/*
 * Implements IEntranceChecker with no checking: handle reports false without touching the
 * listener, and cancel and TTS checks do nothing.
 */
package com.huawei.scanner.common.entrance

import android.content.Context
import android.content.Intent

class DefaultEntranceChecker : IEntranceChecker {

    override fun handle(
        listener: EntranceCheckListener?,
        skipMode: SkipMode,
        context: Context,
        source: Intent?
    ): Boolean{
        // Returns false in every case, without reading skipMode, context or source and without
        // calling the listener.
        return false
    }

    override fun cancelHandleJob() {
    }

    override fun checkStopTts(context: Context) {
    }

}
