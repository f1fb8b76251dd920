package com.huawei.hag.abilitykit.proguard

/**
 * The state of the text result that the card reports send along: how the cards are shown
 * (pattern), where the text came from (source), and whether the user adjusted (adjust) and changed
 * (change) the selection. Nothing in the program sets them, so each reads 0.
 */
object CardReportStatus {
    private const val PATTERN = 0
    private const val SOURCE = 0
    private const val ADJUST = 0
    private const val CHANGE = 0

    @JvmStatic
    fun getPattern(): Int = PATTERN

    @JvmStatic
    fun getSource(): Int = SOURCE

    @JvmStatic
    fun getAdjust(): Int = ADJUST

    @JvmStatic
    fun getChange(): Int = CHANGE
}
