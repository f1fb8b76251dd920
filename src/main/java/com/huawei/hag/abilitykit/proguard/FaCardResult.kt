package com.huawei.hag.abilitykit.proguard

/**
 * An app download card that the app download plug-in found for the text (route
 * /PpsDownload/AppDownload/Data); its key is what the card's exposure reports.
 */
interface FaCardResult {
    val cardKey: String
}
