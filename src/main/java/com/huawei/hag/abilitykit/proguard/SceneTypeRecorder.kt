package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Records the order scene that schedule creation detected on screen.
 */
object SceneTypeRecorder {
    var recorded: Int = -1
        private set

    fun recordSceneType(type: Int) {
        Logger.info("SceneTypeRecorder", "scene type $type")
        recorded = type
    }
}
