package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.CardInput
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextCardInput
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil

/**
 * show related search cards
 *
 * @param selectData the selected input; only text input is searched
 */
public suspend fun TextDetectPresenter.showRelatedSearchCard(selectData: CardInput) {
    Logger.info(
        "TextDetectPresenter",
        "showRelatedSearchCard"
    )
    // Only text input is searched; any other input returns before the source key is touched.
    val currentContent = when (selectData) {
        is TextCardInput -> selectData
        else -> return
    }
    // The key must be stored before getSourceKey() reads it below; "NORMAL" is the default.
    setSourceKey(
        IntentExtraUtil.getStringExtra(
            getActivityView().fragment.activity?.intent,
            "source_key",
            "NORMAL"
        )
    )

    val subPresenter = getServiceCardSubPresenter()
    subPresenter.showRelatedSearchCard(currentContent.text, getSourceKey())
}
