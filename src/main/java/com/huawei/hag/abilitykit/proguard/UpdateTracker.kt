package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Records what the user was offered and what they did with it.
 */
class UpdateTracker {
    fun reportDialogShown(version: String) {
        Logger.info(TAG, "update dialog shown, version: $version")
    }

    fun reportUpdateIgnored(version: String) {
        Logger.info(TAG, "update ignored, version: $version")
    }

    private companion object {
        const val TAG = "UpdateTracker"
    }
}
