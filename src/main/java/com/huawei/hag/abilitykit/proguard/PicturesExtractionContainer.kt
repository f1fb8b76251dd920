package com.huawei.hag.abilitykit.proguard

import android.graphics.drawable.Drawable
import android.view.View

/**
 * The pictures extraction screen's host: shows the select icon at the end of its toolbar.
 */
interface PicturesExtractionContainer {
    fun setSelectIcon(drawable: Drawable, contentDescription: String, clickListener: View.OnClickListener)
}
