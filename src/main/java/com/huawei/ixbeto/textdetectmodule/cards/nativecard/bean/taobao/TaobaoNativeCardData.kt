/*
 * Collects Taobao sub-cards into one native card. addSubTaobaoCardData keeps only
 * TaobaoSubCardData items that pass their own isValid and logs and drops the rest. The card
 * reports itself valid once at least one sub-card has been kept.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao

import app.log.Logger as LogUtil
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class TaobaoNativeCardData : BaseNativeCardData(), Serializable {
    companion object {
        private const val TAG = "TaobaoNativeCardData"
    }

    /**
     * Outside code can read the list but can't reassign it. Each add replaces the whole list
     * rather than changing it in place.
     */
    var subCards: List<BaseNativeCardData> = arrayListOf()
        private set

    fun addSubTaobaoCardData(subCardData: BaseNativeCardData) {
        // Any other BaseNativeCardData subtype is rejected with an error log, even if it is valid.
        if (subCardData !is TaobaoSubCardData) {
            LogUtil.error(TAG, "addSubTaobaoCardData subCardData is not correct")
            return
        }
        if (!subCardData.isValid()) {
            LogUtil.info(
                TAG,
                "addSubTaobaoCardData subCardData is invalid"
            )
        } else {
            // The list is replaced with a new one. For example, adding to a two-item list yields a
            // new three-item list, and a reference taken earlier still shows two. Duplicates
            // aren't checked, so adding the same card twice stores it twice.
            subCards = subCards + subCardData
        }
    }

    //即使其中一个TaobaoSubCardData是有效的，则认为TaobaoNativeCardData是有效的
    override fun isValid(): Boolean {
        LogUtil.info(
            TAG, "subCards.size is ${subCards.size}"
        )
        return subCards.isNotEmpty()
    }

    override fun getCardType(): String {
        return "taobao"
    }
}
