package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.Fragment

/**
 * The e-ink text translation sheet (GlobalTextTranslateFragment) as its result display asks it:
 * its language spinner, the fragment, the drawer state and the sheet's content height.
 */
interface ParentHolder {
    fun getSpinnerHolder(): TranslateLanguageViewContract

    fun getFragment(): Fragment

    fun getPageState(): Int

    fun getContainerHeight(): Int

    fun setContainerHeight(height: Int)
}
