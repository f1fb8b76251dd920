package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * Binds card data to a card's content view.
 */
class CardDataBinder(val contentView: View)
