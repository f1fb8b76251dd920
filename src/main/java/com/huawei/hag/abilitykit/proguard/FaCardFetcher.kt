package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * The app download plug-in's data side (route /PpsDownload/AppDownload/Data): the app card for a
 * text, or null when there is none.
 */
interface FaCardFetcher {
    suspend fun fetchFaCard(activity: Activity, text: String): FaCardResult?
}
