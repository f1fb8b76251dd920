package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * What follows a page saved from the Favorites dialog: the lists of saved pages are told, as after
 * the other saves.
 */
object FavoritesHelper {
    fun onFavoritesSaved(context: Context) {
        ReadLaterRefreshHelper.notifyDataChanged(context)
    }
}
