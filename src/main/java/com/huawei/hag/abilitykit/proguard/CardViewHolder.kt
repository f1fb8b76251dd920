package com.huawei.hag.abilitykit.proguard

import android.view.View
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

/**
 * A native card of the text result: bound to its card data, it gives the card's view.
 */
interface CardViewHolder {
    fun bindData(data: BaseNativeCardData)

    fun getView(): View?

    fun getCardType(): String

    fun reportExposure(data: BaseNativeCardData?)
}
