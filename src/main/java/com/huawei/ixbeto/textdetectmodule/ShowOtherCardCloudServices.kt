package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.NlpResultBean

/**
 * show other card: cloud services
 *
 * @param currentNlpResult NLPResult
 */
public suspend fun TextDetectPresenter.showOtherCardCloudServices(currentNlpResult: NlpResultBean?) {
    // A null currentNlpResult is not filtered here; it is forwarded unchanged.
    val subPresenter = getServiceCardSubPresenter()
    subPresenter.showCloudServiceCards(currentNlpResult)
}
