/*
 * Holds one hotel's details as a Serializable data class, with its reviews as Comment objects and
 * nested policy and service objects; every field has a default, so an object can be built from
 * partial data.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel

import java.io.Serializable

/**
 * Coordinates lat and lng are kept as strings, score is a Double, and starLevel defaults to 1
 * rather than 0.
 */
data class Data(
        val about: String = "",
        val address: String = "",
        val comments: List<Comment> = mutableListOf(),
        val hotelId: String = "",
        val hotelName: String = "",
        val lat: String = "",
        val lng: String = "",
        val openingTime: String = "",
        val policys: Policys = Policys(),
        val posters: List<String> = mutableListOf(),
        val hotelExteriorImg: String = "",
        val services: Services = Services(),
        val starLevel: Int = 1,
        val telephone: String = "",
        val cityName: String = "",
        val cityCode: Int = 0,
        val score: Double = 0.0,
        val hotelUrl: String = "",
        val hotelImgUrl:String = "",
        val commentUrl: String = "",
        val source: String = ""
    ): Serializable
