package com.huawei.hag.abilitykit.proguard

/**
 * Where a music recognition card comes from: its form and the picture shown until the form loads.
 */
data class CardSourceInfo(
    val formId: String,
    val formName: String,
    val description: String,
    val previewUrl: String,
    val id: String
)

/**
 * The detail of a cloud result, which the window shows as the card's source.
 */
typealias MusicRecognitionDetailInfo = CardSourceInfo
