/*
 * Callback told when the screen switches between showing the original image and the translated
 * result.
 */
package com.huawei.scanner.translateview.listener

/**
 * 翻译结果切换监听
 */
interface TranslateResultSwitchListener {
    fun onOriginResultShow()

    fun onTranslateResultShow()
}
