package com.huawei.hag.abilitykit.proguard

/**
 * The e-ink result display (GlobalTextTranslateMainResultViewHolder): the sheet's result display
 * with the members of its language spinner, copy button and expanding text.
 */
interface MainResultHolder : MainResultViewHolder {
    fun setFooterVisible(isVisible: Boolean)

    fun setCopyVisible(isVisible: Boolean)

    fun setInnerExpanded(isExpanded: Boolean)

    fun getSpinnerMargin(): Int

    fun startSpinner()

    fun stopSpinner()

    fun getSpinnerHeight(): Int

    fun getSourceText(): String

    fun getTargetContent(): String

    fun setMinContainerHeight(minContainerHeight: Int)

    fun updateFullShowContainerHeight(fullShowContainerHeight: Int)

    fun clearActions()

    fun setFooterBarHeight(footerBarHeight: Int)

    fun getSourceHeight(): Int

    fun showLoading()

    fun updateContentHeight(textViewHeight: Int)

    fun clearState()

    fun cancelTextLoading()

    fun isTargetLoading(): Boolean
}
