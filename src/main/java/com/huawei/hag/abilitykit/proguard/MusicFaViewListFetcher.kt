package com.huawei.hag.abilitykit.proguard

import android.view.View
import com.huawei.ixbeto.fafactory.FaCardViewWrapper

/**
 * The song cards that the card kit gave for the music recognition window.
 */
class MusicFaViewListFetcher {
    private var wrapper = FaCardViewWrapper(null)

    fun getFaCardViewWrapper(): FaCardViewWrapper = wrapper

    fun fetch(): List<View> = wrapper.getCardViews().orEmpty()

    fun getCardViews(): List<View> = fetch()
}
