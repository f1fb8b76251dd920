package com.huawei.hag.abilitykit.proguard

/**
 * The state that the lite detection screen sets up for its result panel and clears after.
 */
interface LiteDetectionState {
    /**
     * Sets the panel up for lite detection.
     */
    fun apply()

    /**
     * Clears what apply set.
     */
    fun reset()
}
