package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * The music recognition float window's content: it makes the card list's view and tells whether
 * it shows.
 */
interface MusicRecognitionView {
    fun createFaViewWithSDKData(viewList: List<View>?, withAnimation: Boolean): View

    fun createFaViewWithData(dataList: MutableList<MusicRecognitionCard>?, withAnimation: Boolean): View

    fun setPresenter(presenter: MusicRecognitionPresenter)

    fun markHidden()

    fun isShowing(): Boolean

    fun applyTheme()
}
