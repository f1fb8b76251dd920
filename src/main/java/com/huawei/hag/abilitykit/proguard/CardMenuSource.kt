package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * A part of the text result's cards that the module defines for the context it is built with.
 */
class CardMenuSource(val context: Context)
