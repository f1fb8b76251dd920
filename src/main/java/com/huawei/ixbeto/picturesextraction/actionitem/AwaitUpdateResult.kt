/*
 * Suspends the caller by polling d() on the extension receiver's pictureResultProvider every 50
 * ms, returning only after it reports true.
 */
package com.huawei.ixbeto.picturesextraction.actionitem

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PicturesExtractionActionUpdateImpl
import kotlinx.coroutines.delay

/**
 * Suspend until result is true
 *
 * @return true
 */
suspend fun PicturesExtractionActionUpdateImpl.awaitUpdateResult(): Boolean {
    // There is no limit on attempts, so the loop exits only when d() returns true.
    while (!pictureResultProvider.d()) {
        delay(50L)
        Logger.info("PicturesExtractionActionUpdateImpl", "retry")
    }
    Logger.info(
        "PicturesExtractionActionUpdateImpl",
        "result: ${pictureResultProvider.d()}"
    )
    return true
}
