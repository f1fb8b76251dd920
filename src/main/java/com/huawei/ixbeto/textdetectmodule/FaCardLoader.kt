package com.huawei.ixbeto.textdetectmodule

/**
 * Loads the FaCard.
 */
internal suspend fun ServiceCardSubPresenter.showFaCardLoad(videoName: String) {
    // A null wrapper leaves the view untouched; no card is shown.
    getCardViewsByName(videoName)?.let { faCardViewWrapper ->
        view.showFaCardView(faCardViewWrapper)
    }
}
