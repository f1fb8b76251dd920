package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * What the e-ink result display tells its sheet's presenter: the actions changed, copy, play, full
 * screen, and the result text expanded or folded.
 */
interface TranslateListener {
    fun onActionsChanged()

    fun onCopy(activity: Activity?)

    fun onPlay(activity: Activity)

    fun onFullScreen()

    fun onExpand(isExpanded: Boolean, isSentenceTranslate: Boolean)
}
