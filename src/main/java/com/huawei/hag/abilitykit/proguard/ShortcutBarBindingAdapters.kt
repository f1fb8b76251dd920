package com.huawei.hag.abilitykit.proguard

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.huawei.ixbeto.translatemodule.R

/**
 * The full-screen translation shortcut bar's binding: puts the posted item views in the bar's
 * shortcuts container. A pair flagged false starts the row anew; one flagged true adds to it.
 */
object ShortcutBarBindingAdapters {

    @JvmStatic
    fun bindShortcuts(rootContainer: View, shortcutState: Pair<Boolean, List<View>>?) {
        val state = shortcutState ?: return
        val container = rootContainer.findViewById<LinearLayout>(R.id.shortcuts_container) ?: return
        if (!state.first) {
            container.removeAllViews()
        }
        state.second.forEach { view ->
            if (view.parent !== container) {
                (view.parent as? ViewGroup)?.removeView(view)
                container.addView(view)
            }
        }
    }
}
