package com.huawei.hag.abilitykit.proguard

import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult

/**
 * The text translation sheet's result display that BaseTextTranslateFragment drives: the phone's
 * TextTranslateMainResultViewHolder and the e-ink GlobalTextTranslateMainResultViewHolder.
 */
interface MainResultViewHolder {
    val sheetTitle: String

    val maxHeight: Int

    fun initView()

    fun attachActions(actionList: List<BaseCustomActionViewHolder>)

    fun setWordsTranslateView()

    fun setSentenceTranslateView()

    suspend fun setTranslatedResult(result: TextTranslateResult)

    suspend fun showFail(originText: String)

    fun showResultLoading()

    fun clearResult()

    fun hideAllViews()

    fun pause()

    fun getContentText(): String

    fun getOriginText(): String

    fun isInnerSheetShowing(): Boolean

    fun getTitleHeight(): Int

    fun onScreenChanged()

    fun updateBottomSheetStatus(isOpen: Boolean)

    fun setFullShowState(isFullShow: Boolean)

    fun setSheetLocked(locked: Boolean)

    fun updateCenterShowHeight(height: Int)

    fun updateFullShowHeight(height: Int)

    fun updateCurrentHeight(height: Int)
}
