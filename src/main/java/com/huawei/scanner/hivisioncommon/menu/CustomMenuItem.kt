package com.huawei.scanner.hivisioncommon.menu

/**
 * One entry of a scan screen's "more" menu, added to an Android Menu by addCustomMenuItem.
 */
open class CustomMenuItem(
    val groupId: Int,
    val itemId: Int,
    val order: Int,
    val titleRes: Int
)
