package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The reports of the Favorites first-use dialog (appear, enable, cancel): written to the log.
 */
class FavoritesReporter {
    fun report(action: String) {
        Logger.info("FavoritesReporter", "favorites dialog $action")
    }
}
