/*
 * Handles a page-detect failure by logging its message; nothing is rethrown or retried.
 */
package com.huawei.ixbeto.immersive.viewmodel

import app.log.Logger

internal class PageDetectErrorHandler {

    suspend fun handleError(throwable: Throwable) {
        Logger.error("SelectionFragmentViewRefineRefactor", "pageDetectUseCase exception, ${throwable.message}")
    }
}
