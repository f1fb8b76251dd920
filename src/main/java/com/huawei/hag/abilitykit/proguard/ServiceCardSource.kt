package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.sheetuikit.updatenotice.NoticeNewCardBaseViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.noticenew.TextDetectPrivacyProtectUpdateCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.noticenew.TextDetectSelectionStyleUpdateCardViewHolder

/**
 * The notice cards that the text result can show above its native cards: the privacy protect
 * card, then the update card of the input's data. Each holder decides itself whether it shows.
 */
class ServiceCardSource(private val context: Context, private val input: ServiceCardInput) {
    fun getCardHolders(): List<NoticeNewCardBaseViewHolder> {
        val holders = mutableListOf<NoticeNewCardBaseViewHolder>(
            TextDetectPrivacyProtectUpdateCardViewHolder(context)
        )
        if (input is UpdateCardData) {
            holders.add(TextDetectSelectionStyleUpdateCardViewHolder(context, input))
        }
        return holders
    }
}
