/*
 * Maps an integer card type code to its NativeCardDataConverter by resolving the converter from
 * the Koin container, so callers get converters with their dependencies injected. Each create call
 * performs a fresh container lookup.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike.BaikeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.book.BookCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.AlbumCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.SingleSongCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant.RestaurantCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport.SportCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoSubCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist.TouristCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoCardDataConverter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class NativeCardDataConverterFactory : KoinComponent {
    fun create(type: Int) : NativeCardDataConverter {
        // Codes with no branch, such as 4, 6, 12 or negative values, fall through to
        // EmptyCardDataConverter, so no type code is rejected here.
        return when (type) {
            // Types 0, 1, 2 and 9 share one converter class, and the type code is passed as a Koin
            // parameter to tell the instance which type it serves; for example, create(9) resolves
            // VideoCardDataConverter with parametersOf(9).
            0 -> get<VideoCardDataConverter>() { parametersOf(0)}
            1 -> get<VideoCardDataConverter>() { parametersOf(1)}
            2 -> get<VideoCardDataConverter>() { parametersOf(2)}
            // The remaining codes each map to one converter without parameters; branch order does
            // not matter because every constant is distinct.
            3 -> get<SportCardDataConverter>()
            13 -> get<SingleSongCardDataConverter>()
            7 -> get<AlbumCardDataConverter>()
            8 -> get<TouristCardDataConverter>()
            9 -> get<VideoCardDataConverter>() { parametersOf(9)}
            10 -> get<BookCardDataConverter>()
            11 -> get<HotelCardDataConverter>()
            15 -> get<RestaurantCardDataConverter>()
            5 -> get<BaikeCardDataConverter>()
            19 -> get<ExpressCardDataConverter>()
            25 -> get<TaobaoSubCardDataConverter>()
            26 -> get<DouYinCardDataConverter>()
            else -> get<EmptyCardDataConverter>()
        }
    }
}
