package com.huawei.hag.abilitykit.proguard

/**
 * The state of the text result that the card reports send along: how the cards are shown
 * (pattern), where the text came from (source), and whether the user adjusted (adjust) and changed
 * (change) the selection. Each is 0 until set.
 */
object CardReportStatus {
    private var pattern = 0
    private var source = 0
    private var adjust = 0
    private var change = 0

    @JvmStatic
    fun getPattern(): Int = pattern

    @JvmStatic
    fun getSource(): Int = source

    @JvmStatic
    fun getAdjust(): Int = adjust

    @JvmStatic
    fun getChange(): Int = change
}
