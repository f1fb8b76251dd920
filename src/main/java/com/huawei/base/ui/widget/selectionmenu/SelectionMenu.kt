/*
 * Holds a selection menu whose root ViewGroup is inflated from selection_menu_layout with no
 * parent on first access of rootLayout.
 */
package com.huawei.base.ui.widget.selectionmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.ContextBase
import com.huawei.base.R

class SelectionMenu(private val context: Context) : ContextBase(context) {
    val rootLayout by lazy { LayoutInflater.from(context).inflate(R.layout.selection_menu_layout, null) as ViewGroup }
}
