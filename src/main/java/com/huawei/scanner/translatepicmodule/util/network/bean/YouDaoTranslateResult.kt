/*
 * Gson maps a translation response onto this data class, and @SerializedName binds JSON keys such
 * as RequestId or lanFrom to differently named properties.
 */
package com.huawei.scanner.translatepicmodule.util.network.bean

import com.google.gson.annotations.SerializedName

/**
 * Properties without an annotation, such as errorCode, lines and textAngle, use their own names as
 * JSON keys.
 */
data class YouDaoTranslateResult(
    @SerializedName("RequestId")
    val requestId: String,

    val errorCode: String,

    val exif: String,

    @SerializedName("image_size")
    val imageSize: List<Int>,

    @SerializedName("lanFrom")

    val languageFrom: String,

    @SerializedName("lanTo")

    val languageTo: String,

    val lines: List<Line>,

    val orientation: String,

    @SerializedName("render_image")
    val renderImage: String,

    @SerializedName("resRegions")
    val resultRegions: List<ResultRegion>,

    val textAngle: String
)
