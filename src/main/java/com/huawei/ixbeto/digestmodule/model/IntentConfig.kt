/*
 * String constants; FAVORITES_LIST equals FavoritesConfig.CATEGORY, so either yields the same
 * text.
 */
package com.huawei.ixbeto.digestmodule.model

object IntentConfig {
    const val FAVORITES_LIST = "favoritesList"
    const val INTENTION = "intention"
    const val INTENTION_ADD_FAVORITES = "intentionAddFavorites"
    const val FAVORITES = "favorites"
}
