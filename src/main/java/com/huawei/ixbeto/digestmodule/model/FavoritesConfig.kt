/*
 * String keys shared by favorites code. Several match ContentEntity property names exactly:
 * reserved, targetAction, targetData, targetExtra and targetComponent. CATEGORY has the same value
 * as IntentConfig.FAVORITES_LIST.
 */
package com.huawei.ixbeto.digestmodule.model

object FavoritesConfig {
    const val CATEGORY = "favoritesList"
    const val RESERVED = "reserved"
    const val TARGET_ACTION = "targetAction"
    const val TARGET_DATA = "targetData"
    const val TARGET_DESCRIPTION = "targetDescription"
    const val TARGET_IMAGE = "targetImage"
    const val TARGET_TITLE = "targetTitle"
    const val TARGET_URL = "targetUrl"
    const val TARGET_EXTRA = "targetExtra"
    const val TARGET_COMPONENT = "targetComponent"
    const val TARGET_DEEPLINK = "targetDeepLink"

    const val CALLING_PACKAGE_NAME = "callingPackageName"
}
