package com.huawei.ixbeto.textdetectmodule

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TextTranslateNavigator
import kotlinx.coroutines.delay
import org.koin.core.component.get

/**
 * 跳转原文翻译
 */
private suspend fun TextDetectPresenter.jumpToTextTranslate(text: String) {
    Logger.info("TextDetectPresenter", "jumpToTextTranslate: $text")
    // With no attached activity nothing happens, not even the expand.
    val activity = view.getFragment().activity ?: return
    actionAdapter?.setExpanded(true)
    // Navigation starts 300 ms after the expand request.
    delay(300)
    get<TextTranslateNavigator>().run {
        setSourceType(SourceTypeUtils.getSourceType(sourceInfo))
        jumpToTranslate(activity, text)
    }
}
