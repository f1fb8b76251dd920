package com.huawei.scanner.hivisioncommon.menu

/**
 * An entry of a mode's "more" menu, bound in Koin under its menu name (see MenuFactory) and added
 * to a Menu by addCustomMenuItem.
 */
interface CustomMenuItem {
    val groupId: Int

    val itemId: Int

    val order: Int

    val titleRes: Int
}
