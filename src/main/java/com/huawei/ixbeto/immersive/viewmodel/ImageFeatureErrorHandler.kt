/*
 * Handles an image feature failure by logging its message; nothing is rethrown or retried.
 */
package com.huawei.ixbeto.immersive.viewmodel

import app.log.Logger

internal class ImageFeatureErrorHandler {

    suspend fun handleError(throwable: Throwable) {
        Logger.error("SelectionFragmentViewRefineRefactor", "imageFeatureUseCase exception, ${throwable.message}")
    }
}
