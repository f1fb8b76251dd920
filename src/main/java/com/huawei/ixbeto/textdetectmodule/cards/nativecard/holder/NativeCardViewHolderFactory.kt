/*
 * Maps a card type string to a view holder resolved from Koin, passing the factory's context as
 * the definition parameter. Each recognised key selects exactly one holder class, and an
 * unrecognised key yields null, so callers must handle a missing holder. The keys "phoneNum" and
 * "contact_relation" both resolve to TelNativeCardViewHolder. Whether a call returns a new or a
 * shared instance follows each type's Koin definition.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import com.huawei.hag.abilitykit.proguard.AlbumNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.CardViewHolder
import com.huawei.hag.abilitykit.proguard.ContactDetailNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.ExpressNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.RestaurantNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.SongNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.SportNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.TouristNativeCardViewHolder
import com.huawei.hag.abilitykit.proguard.VideoNativeCardViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.appdownload.view.AppDownloadNativeCardViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * The context is kept for the factory's lifetime and handed to every holder it resolves.
 */
class NativeCardViewHolderFactory(private val context: Context) : KoinComponent {

    /**
     * The suppression silences the complexity rule that this long when with one branch per card
     * type triggers.
     */
    @Suppress("ComplexMethod")
    fun createViewHolder(cardType: String): CardViewHolder? {
        // Starts as null and stays null when no branch matches.
        var viewHolder: CardViewHolder? = null
        // Keys are matched with exact, case-sensitive string equality, so "Hotel" finds no branch
        // and the method returns null.
        when (cardType) {
            "hotwords" -> {
                // Koin's get throws if no definition for the requested type is registered, so a
                // missing module entry fails here rather than returning null.
                viewHolder = get<HotWordsNativeCardViewHolder> { parametersOf(context) }
            }
            "email" -> {
                viewHolder = get<EmailNativeCardViewHolder> { parametersOf(context) }
            }
            "phoneNum" -> {
                viewHolder = get<TelNativeCardViewHolder> { parametersOf(context) }
            }
            "hotel" -> {
                // This key equals the value HotelNativeCardViewHolder.getCardType() returns, which
                // that holder also uses in its exposure report.
                viewHolder = get<HotelNativeCardViewHolder> { parametersOf(context) }
            }
            "book" -> {
                viewHolder = get<BookNativeCardViewHolder> { parametersOf(context) }
            }
            "taobao" -> {
                viewHolder = get<TaobaoNativeCardViewHolder> { parametersOf(context) }
            }
            "tiktok" -> {
                // Callers must pass the key "tiktok" to obtain DouyinNativeCardViewHolder.
                viewHolder = get<DouyinNativeCardViewHolder> { parametersOf(context) }
            }
            "related_search" -> {
                viewHolder = get<RelatedSearchNativeCardViewHolder> { parametersOf(context) }
            }
            "digest" -> {
                viewHolder = get<DigestNativeCardViewHolder> { parametersOf(context) }
            }
            "baike" -> {
                viewHolder = get<BaikeNativeCardViewHolder> { parametersOf(context) }
            }
            "url" -> {
                viewHolder = get<UrlNativeCardViewHolder> { parametersOf(context) }
            }
            "weibo" -> {
                viewHolder = get<WeiboNativeCardViewHolder> { parametersOf(context) }
            }
            "contact_detail" -> {
                viewHolder = get<ContactDetailNativeCardViewHolder> { parametersOf(context) }
            }
            "tourist" -> {
                viewHolder = get<TouristNativeCardViewHolder> { parametersOf(context) }
            }
            "express" -> {
                viewHolder = get<ExpressNativeCardViewHolder> { parametersOf(context) }
            }
            "restaurant" -> {
                viewHolder = get<RestaurantNativeCardViewHolder> { parametersOf(context) }
            }
            "sport" -> {
                viewHolder = get<SportNativeCardViewHolder> { parametersOf(context) }
            }
            "contacts" -> {
                viewHolder = get<ContactNativeCardViewHolder> { parametersOf(context) }
            }
            "contact_relation" -> {
                // This branch reuses the holder from "phoneNum", so contact relations are bound by
                // TelNativeCardViewHolder.
                viewHolder = get<TelNativeCardViewHolder> { parametersOf(context) }
            }
            "segment" -> {
                viewHolder = get<SegmentNativeCardViewHolder> { parametersOf(context) }
            }
            "song" -> {
                viewHolder = get<SongNativeCardViewHolder> { parametersOf(context) }
            }
            "album" -> {
                viewHolder = get<AlbumNativeCardViewHolder> { parametersOf(context) }
            }
            "video" -> {
                viewHolder = get<VideoNativeCardViewHolder> { parametersOf(context) }
            }
            "app" -> {
                // This is the only holder here taken from the appdownload package rather than the
                // nativecard or proguard packages.
                viewHolder = get<AppDownloadNativeCardViewHolder> { parametersOf(context) }
            }
        }
        // Null here means the card type is not supported by this factory.
        return viewHolder
    }
}
