package com.huawei.hag.abilitykit.proguard

/**
 * The activity that hosts the immersive screen's content selection: told when the service router
 * shows the selection again.
 */
interface SelectionHost {
    fun onContentSelectionShown()
}
