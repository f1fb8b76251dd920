package com.huawei.ixbeto.picturesextraction.actionitem

import com.huawei.hag.abilitykit.proguard.Logger
import com.huawei.hag.abilitykit.proguard.PicturesExtractionActionUpdateImpl
import kotlinx.coroutines.delay

/**
 * Suspend until result is true
 *
 * @return true
 */
suspend fun PicturesExtractionActionUpdateImpl.awaitUpdateResult(): Boolean {
    // Polls every 50 ms with no timeout, so this suspends until d() is true and can therefore only
    // return true.
    while (!pictureResultProvider.d()) {
        delay(50L)
        Logger.j("PicturesExtractionActionUpdateImpl", "retry")
    }
    Logger.j(
        "PicturesExtractionActionUpdateImpl",
        "result: ${pictureResultProvider.d()}"
    )
    return true
}
