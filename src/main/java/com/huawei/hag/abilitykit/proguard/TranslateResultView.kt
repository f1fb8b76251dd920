package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The picture translation's result view (translatemodule's TranslateResultFragment): the original
 * picture, the translated one over it, and the failure tips.
 */
interface TranslateResultView {
    fun clearTranslateResult()

    fun showFailResult()

    fun getShareBitmap(): Bitmap?

    fun showClickScreenViewTip()

    fun getSourceText(): String

    fun setTranslateResult(result: TranslateResult)

    fun resetTranslateScaleState()

    fun setOriginBitmap(bitmap: Bitmap?)

    fun setPresenter(presenter: TranslateResultPresenter)
}
