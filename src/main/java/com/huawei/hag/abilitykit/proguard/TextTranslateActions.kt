package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Context
import app.ixbeto.sheet.contract.SheetPresenter
import com.huawei.ixbeto.texttranslate.repository.TextTranslateRepository

/**
 * What the text translation sheet and its footer ask of the presenter: translate, retry, play,
 * copy, share and the footer and compare parts it is handed.
 */
interface TextTranslateActions {
    fun setRepository(repo: TextTranslateRepository)

    fun updateContent(selectData: CardInput)

    fun startTranslate(originText: String)

    fun clearOriginText()

    fun onRetryOrTranslate()

    fun copyTranslatedText(context: Context?)

    fun shareResult(activity: Activity)

    fun stopAllSound()

    fun playTargetSound()

    fun playOriginSound()

    fun recoverySound()

    fun refreshFooterState()

    fun setFooterPresenter(footerPresenter: CustomActionParams)

    fun getFooter(): LanguagePresenter?

    fun setOperator(operator: TranslateOperator)

    fun goToFullScreenTranslate()

    fun getActionAdapter(): SheetPresenter

    fun startCompareScrollTranslate()

    fun setTranslateController(controller: TranslateController)

    fun setCompareController(controller: CompareController)
}
