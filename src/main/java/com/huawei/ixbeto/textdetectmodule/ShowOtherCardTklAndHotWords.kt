package com.huawei.ixbeto.textdetectmodule

/**
 * show other card: tkl and hot words
 */
public suspend fun TextDetectPresenter.showOtherCardTklAndHotWords() {
    // Card display is delegated whole to the service card sub-presenter.
    val subPresenter = getServiceCardSubPresenter()
    subPresenter.showTklAndHotWordsCard()
}
