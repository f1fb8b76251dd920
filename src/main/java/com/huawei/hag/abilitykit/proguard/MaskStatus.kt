package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The state of the result screen's mask that the sheet's action items are told about.
 */
interface MaskStatus {
    /** The picture under the mask. */
    val bitmap: Bitmap?
}
