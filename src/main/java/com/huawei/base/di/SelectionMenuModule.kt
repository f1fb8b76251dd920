package com.huawei.base.di

import android.content.Context
import app.base.koin.KoinContextComponent
import com.huawei.base.ui.widget.selectionmenu.SelectionMenu
import org.koin.core.module.Module

/**
 * Koin definitions for the selection menu.
 */
internal val selectionMenuModule: Module.() -> Unit = {
    factory { (context: Context, scope: String) ->
        KoinContextComponent(context, scope)
    }
    factory { (context: Context) ->
        SelectionMenu(context)
    }
}
