package com.huawei.hag.abilitykit.proguard

/**
 * The result tabs that the lite detection screen's panel shows, and its default ones.
 */
class LiteDetectionPanelSettings {
    private var types: List<Int> = emptyList()

    private var defaultTypes: List<Int> = emptyList()

    fun setTypes(types: List<Int>) {
        this.types = types
    }

    fun setDefaultTypes(types: List<Int>) {
        defaultTypes = types
    }

    fun reset() {
        types = emptyList()
        defaultTypes = emptyList()
    }
}
