package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * The page of native cards: where the text result's cards are placed, grouped and folded.
 */
interface NativeCardView {
    fun addDigestCard(card: CardViewHolder)

    fun addAppDownloadCard(card: CardViewHolder)

    fun addNoticeCard(card: View)

    fun addServiceCard(card: CardViewHolder)

    fun addSegmentCard(card: CardViewHolder)

    fun isShowMoreSeparatorVisible(): Boolean

    fun isFragmentAdded(): Boolean

    fun showNormalCards()

    fun isNormalCard(card: CardViewHolder): Boolean

    fun hideNormalCards()

    fun foldNormalCards()

    fun hideShowMoreSeparator()

    fun updateSubFragmentsHeight(height: Int)

    fun clearServiceCard(type: String)

    fun reserveBottomPadding()

    fun setPresenter(presenter: NativeCardPresenter)

    fun onViewVisible()

    fun onViewInVisible()
}
