package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo

/**
 * Pictures extraction's engine (engine/PicturesExtractionDetectEngineImpl): the pictures that
 * the screen shows, as the device's awareness service reports them.
 */
interface PicturesExtractionDetectEngine {
    fun load()

    fun unload()

    suspend fun request(): List<CaImageInfo>
}
