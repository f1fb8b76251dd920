package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.common.hagrequest.HagResponseBean

/**
 * Reads the text result's update cards out of its marketing response ("RESULT" page).
 */
class NativeCardCache {
    /**
     * Each content that names a function of the scanner app (its function info's name and
     * description) and a deep link to it is an update card, titled with the content's title; in
     * the order the response gives them.
     */
    fun parseUpdateCards(bean: HagResponseBean): List<UpdateCardData> {
        return bean.pages.orEmpty()
            .flatMap { page -> page.columns.orEmpty().flatMap { it.contents.orEmpty() } }
            .map {
                UpdateCardData(
                    it.title, it.functionInfo?.desc, it.functionInfo?.name, it.serviceLink?.deepLink?.url
                )
            }
            .filter { it.isDataValid() }
    }
}
