package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * Handles a screenshot in the scenario that ScenarioAnalyzer chose for it.
 */
interface ScenarioHandler {
    suspend fun doBitmapDetection(packageName: String, bitmap: Bitmap, screenShotPath: String)
}
