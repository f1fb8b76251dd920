package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * An item of the immersive screen's text tool menu (ShareItem): its label and what it does with the
 * selected text.
 */
abstract class ToolItem(context: Context) {
    abstract fun getLabel(): String

    abstract fun performAction(selectedContent: String)
}
