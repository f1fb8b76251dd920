package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.Fragment
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult

/**
 * The text translation sheet as its presenter and host activity see it: the result, loading and
 * error views, the language selectors and the drawer heights. BaseTextTranslateFragment is it.
 */
interface TextTranslateView {
    val sheetDelegate: TranslateSource

    val sheetTitle: String

    val maxHeight: Int

    val resultShowStatus: Boolean

    val paddingHeight: Int

    fun getFragment(): Fragment

    fun setBottomSheetStatus(isOpen: Boolean)

    fun getContentText(): String

    fun setFullShowContainerHeight(height: Int)

    fun setCurrentHeight(height: Int)

    fun setCenterShowHeight(height: Int)

    fun isSheetOpen(): Boolean

    fun canOuterSheetMove(): Boolean

    fun canResetSheet(): Boolean

    fun adaptViewWhenScreenChange()

    fun initLanguagePresenter(): TranslateLanguageViewContract

    fun getOriginLanguageIndex(): Int

    fun getTargetLanguageIndex(): Int

    fun setHeightChangeListener(function: (height: Int) -> Unit)

    fun getHeightChangeListener(): ((height: Int) -> Unit)?

    fun isOuterSheetShowingResult(): Boolean

    fun getTitleHeight(): Int

    fun getTranslateType(): Int

    fun getTranslateStatus(): Int

    fun updateTextTranslateContentHeight(height: Int)

    suspend fun setTranslatedResult(result: TextTranslateResult)

    suspend fun showFail(direction: String)

    suspend fun showLoading()

    fun showNoOriginText(stringId: Int)

    fun setWordsTranslateView()

    fun setSentenceTranslateView()

    fun showNetworkError()

    fun hideAllViews()

    fun isResultShown(): Boolean

    fun setSheetLocked(locked: Boolean)

    fun onDrawerHidden()

    fun initFooter()

    fun resetView()

    fun setRequesting(isRequested: Boolean)

    fun getOriginText(): String

    fun setTranslateType(type: Int)
}
