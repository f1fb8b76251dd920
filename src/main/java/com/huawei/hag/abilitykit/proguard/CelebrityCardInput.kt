package com.huawei.hag.abilitykit.proguard

import android.graphics.Rect

/**
 * The object page's ask for a celebrity's cards: the celebrity found in the picture and the area
 * selected on the sheet's mask.
 */
class CelebrityCardInput(val famousInfo: FamousInfo?, val selectRect: Rect?) : CardInput

/**
 * A celebrity found in the picture: the name and where the celebrity stands in the picture.
 */
class FamousInfo(val name: String?, val rect: Rect?)
