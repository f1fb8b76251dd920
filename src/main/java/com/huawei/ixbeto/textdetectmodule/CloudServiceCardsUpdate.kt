package com.huawei.ixbeto.textdetectmodule

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

/**
 *云端更新卡片
 */
private fun ServiceCardSubPresenter.updateCloudServiceCards(cardsData: List<BaseNativeCardData>) {
    // Passes the list to the view unchanged; nothing is filtered here.
    this.view.showCloudServiceCards(cardsData)
}
