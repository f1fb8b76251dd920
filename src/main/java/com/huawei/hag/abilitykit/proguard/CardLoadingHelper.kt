package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Follows one loading of the text page's cards: which card types the NLP result asked for, and
 * how long it took until they were all asked for.
 */
class CardLoadingHelper {
    private var cardTypes: List<String> = emptyList()
    private var startTime = 0L

    fun startLoading(cardTypes: List<String>) {
        this.cardTypes = cardTypes
        startTime = System.currentTimeMillis()
    }

    fun finishLoading() {
        Logger.info(TAG, "cards $cardTypes loaded in ${System.currentTimeMillis() - startTime} ms")
    }

    companion object {
        private const val TAG = "CardLoadingHelper"
    }
}
