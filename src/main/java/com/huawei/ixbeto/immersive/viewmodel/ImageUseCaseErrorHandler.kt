/*
 * Handles an image use case failure by logging its message; nothing is rethrown or retried.
 */
package com.huawei.ixbeto.immersive.viewmodel

import app.log.Logger

internal class ImageUseCaseErrorHandler {

    suspend fun handleError(throwable: Throwable) {
        Logger.error("SelectionFragmentViewRefineRefactor", "imageUseCase exception, ${throwable.message}")
    }
}
