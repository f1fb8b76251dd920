/*
 * Holds a fixed list of three menu option keys for the scan page.
 */
package com.huawei.scanner.qrcodemodule.menu

/**
 * 扫码页菜单选项
 */
class QrCodeScanerMenu {
    companion object {
        val listMenu = listOf("MENU_SETTINGS", "MENU_ABOUT", "MENU_ADD_SHORT_CUT")
    }
}
