/*
 * Lets a holder hand out its Drawer, which may be null.
 */
package com.huawei.scanner.drawerlayoutmodule.api

interface DrawerContainer {
    fun getDrawer(): Drawer?
}
