/*
 * Supplies a selection menu whose root view is inflated once, on first use, from a layout
 * resource.
 */
package com.huawei.base.ui.widget.selectionmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.huawei.base.R
import com.huawei.hag.abilitykit.proguard.BaseSelectionMenu

class ExactlySelectionMenu(private val context: Context) : BaseSelectionMenu(context) {
    val rootLayout: ViewGroup by lazy {
        LayoutInflater.from(context).inflate(R.layout.exactly_selection_menu_layout, null) as ViewGroup
    }

    override fun getRootView(): ViewGroup {
        return rootLayout
    }

    override fun getMenuContainer(): ViewGroup {
        // The container lookup runs on every call; only the root view is kept.
        return rootLayout.findViewById<ViewGroup>(R.id.menu_container)
    }
}
