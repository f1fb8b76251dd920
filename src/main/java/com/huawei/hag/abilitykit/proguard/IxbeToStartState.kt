package com.huawei.hag.abilitykit.proguard

/**
 * How the current start came: from the scanner app's text (its NLP start) or not.
 */
object IxbeToStartState {
    @Volatile
    private var startFromNlp = false

    @JvmStatic
    fun setStartFromNlp(fromNlp: Boolean) {
        startFromNlp = fromNlp
    }
}
