package com.huawei.hag.abilitykit.proguard

import android.text.TextUtils
import app.log.Logger

/**
 * The counts that the picture translation's reports carry for one translation screen: its mode
 * ("full_screen", "scroll_screen", "compare_translation"), the translations done and the largest page
 * translated.
 */
class TranslateStatistics private constructor() {
    private var transMode = ""
    private var largestPage = 0
    private var times = 0

    fun getTransMode(): String = transMode

    fun setTransMode(transMode: String) {
        this.transMode = transMode
    }

    fun getLargestPage(): Int = largestPage

    fun setLargestPage(largestPage: Int) {
        this.largestPage = largestPage
    }

    fun getTimes(): Int = times

    /**
     * Starts the counts of a new screen; the mode stays.
     */
    fun reset() {
        times = 0
        largestPage = 0
    }

    /**
     * Counts one translation that gave an answer; a continuous (scroll) one also counts as a page.
     */
    fun recordTranslateResult(result: String?, startTime: Long, isContinuous: Boolean) {
        if (TextUtils.isEmpty(result)) {
            return
        }
        times++
        if (isContinuous && times > largestPage) {
            largestPage = times
        }
        Logger.info(TAG, "recordTranslateResult times: $times cost: ${System.currentTimeMillis() - startTime}")
    }

    companion object {
        private const val TAG = "TranslateStatistics"
        private val INSTANCE = TranslateStatistics()

        @JvmStatic
        fun getInstance(): TranslateStatistics = INSTANCE
    }
}
