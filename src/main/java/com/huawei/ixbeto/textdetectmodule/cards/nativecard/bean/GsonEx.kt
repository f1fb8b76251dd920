/*
 * Extension functions on Gson, each deserializing a JsonObject into one specific cloud card bean.
 * Every function has the same shape: call fromJson with the bean class, and on any Exception log a
 * fixed failure message under the shared TAG and return null. Callers therefore receive either a
 * bean or null, never a thrown parse error. A null jsonObject makes Gson's fromJson return null
 * directly, without logging.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.map.MapCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike.BaikeCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.book.BookCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.AlbumCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music.SingleSongCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.restaurant.RestaurantCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport.SportCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoSubCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.tourist.TouristCardCloudData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoCardCloudData

/**
 * Shared log tag for every conversion failure below. Being private at top level, it is visible
 * only in this file, so other files in the package can declare their own TAG.
 */
private const val TAG = "GsonEx"

/**
 * Returns null both for a null input and for JSON that Gson cannot map onto AlbumCardCloudData,
 * for example an array supplied for a field the class types as a string.
 */
fun Gson.convertJsonToAlbumCardData(jsonObject: JsonObject?): AlbumCardCloudData? {
    return try {
        // Gson fills fields by reflection, and JSON keys with no matching field are ignored rather
        // than causing a failure.
        this.fromJson(jsonObject, AlbumCardCloudData::class.java)
    } catch (e: Exception) {
        // Only a fixed message is logged and the caught exception is dropped, so the log does not
        // record which field or value failed.
        Logger.error(TAG, "convertJsonToAlbumCardData fail")
        // The same null is returned for a null input, so callers cannot tell a parse failure from
        // missing data.
        null
    }
}

fun Gson.convertJsonToBaikeCardData(jsonObject: JsonObject?): BaikeCardCloudData? {
    return try {
        this.fromJson(jsonObject, BaikeCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToBaikeCardData fail")
        null
    }
}

fun Gson.convertJsonToBookCardData(jsonObject: JsonObject?): BookCardCloudData? {
    return try {
        this.fromJson(jsonObject, BookCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToBookCardData fail")
        null
    }
}

/**
 * The log text below spells Douyin with a lower-case y, unlike this function's name, which matters
 * when searching logs.
 */
fun Gson.convertJsonToDouYinCardData(jsonObject: JsonObject?): DouYinCardCloudData? {
    return try {
        this.fromJson(jsonObject, DouYinCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToDouyinCardData fail")
        null
    }
}

fun Gson.convertJsonToExpressCardData(jsonObject: JsonObject?): ExpressCardCloudData? {
    return try {
        this.fromJson(jsonObject, ExpressCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToExpressCardData fail")
        null
    }
}

/**
 * Any exception type is caught here, including runtime ones such as IllegalStateException, not
 * only JsonSyntaxException.
 */
fun Gson.convertJsonToHotelCardData(jsonObject: JsonObject?): HotelCardCloudData? {
    return try {
        this.fromJson(jsonObject, HotelCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToHotelCardData fail")
        null
    }
}

fun Gson.convertJsonToRestaurantCardData(jsonObject: JsonObject?): RestaurantCardCloudData? {
    return try {
        this.fromJson(jsonObject, RestaurantCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToRestaurantCardData fail")
        null
    }
}

fun Gson.convertJsonToSingleCardData(jsonObject: JsonObject?): SingleSongCardCloudData? {
    return try {
        this.fromJson(jsonObject, SingleSongCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToSingleCardData fail")
        null
    }
}

fun Gson.convertJsonToSportCardData(jsonObject: JsonObject?): SportCardCloudData? {
    return try {
        this.fromJson(jsonObject, SportCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToSportCardData fail")
        null
    }
}

fun Gson.convertJsonToSubTaobaoCardData(jsonObject: JsonObject?): TaobaoSubCardData? {
    return try {
        this.fromJson(jsonObject, TaobaoSubCardData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToSubTaobaoCardData fail")
        null
    }
}

fun Gson.convertJsonToTouristCardData(jsonObject: JsonObject?): TouristCardCloudData? {
    return try {
        this.fromJson(jsonObject, TouristCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToTouristCardData fail")
        null
    }
}

fun Gson.convertJsonToVideoCardData(jsonObject: JsonObject?): VideoCardCloudData? {
    return try {
        this.fromJson(jsonObject, VideoCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToVideoCardData fail")
        null
    }
}

/**
 * Declared internal, so unlike the public converters above it can be called only from within the
 * same Kotlin module.
 */
internal fun Gson.convertJsonToMapCardData(jsonObject: JsonObject?): MapCardCloudData? {
    return try {
        this.fromJson(jsonObject, MapCardCloudData::class.java)
    } catch (e: Exception) {
        Logger.error(TAG, "convertJsonToMapCardData fail")
        null
    }
}
