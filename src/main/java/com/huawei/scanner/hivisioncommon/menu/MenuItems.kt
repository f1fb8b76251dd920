/*
 * Adds a CustomMenuItem to an Android Menu by passing its group, id, order and title resource to
 * Menu.add.
 */
@file:JvmName("MenuItems")

package com.huawei.scanner.hivisioncommon.menu

import android.view.Menu
import android.view.MenuItem

fun Menu.addCustomMenuItem(customMenuItem: CustomMenuItem): MenuItem {
    return add(
        customMenuItem.groupId,
        customMenuItem.itemId,
        customMenuItem.order,
        customMenuItem.titleRes
    )
}
