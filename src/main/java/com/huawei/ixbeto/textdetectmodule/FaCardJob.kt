package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.FaCardView
import com.huawei.ixbeto.fafactory.FaCardViewWrapper

/**
 * 获取卡片视图
 *
 * @param cardView 卡片获取器
 * @return FaCardViewWrapper
 */
private suspend fun ServiceCardSubPresenter.faCardJob(cardView: Lazy<FaCardView>): FaCardViewWrapper =
    cardView.value.getCardView()
