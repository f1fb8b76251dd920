package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.FaCardView

/**
 * FaCard初始化结果
 */
private suspend fun ServiceCardSubPresenter.initJob(cardView: Lazy<FaCardView>) =
    cardView.value.initialize("text")
