package com.huawei.hag.abilitykit.proguard

import android.app.AlertDialog
import com.huawei.ixbeto.picturesextractionhandler.preview.PicturesExtractionCardAdapter

/**
 * The pictures extraction screen's preview: the grid of cards, its save and share buttons and
 * the save's progress and tip.
 */
interface PicturesExtractionHandlerView {
    fun setPresenter(presenter: PicturesExtractionHandlerPresenter)
    fun initView(forceUpdate: Boolean)
    fun bindAdapter(): PicturesExtractionCardAdapter?
    fun setFullScreenBtnClickListener(fullScreenBtnClickListener: FullScreenBtnClickListener)
    fun isFullScreen(): Boolean
    fun handleAllSelect(): Boolean
    fun handleEnableBatchBtn(enable: Boolean)
    fun showSaveLoadingDialog(): AlertDialog?
    fun dismissSaveLoadingDialog(): AlertDialog?
    fun showDefaultTip()
}
