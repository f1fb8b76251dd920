/*
 * Gives static, Java-callable access to a Koin-injected ScannerTranslateLocalStorage that holds
 * boolean translate-mode flags under keys chosen by the caller. Reads fall back to the given
 * default when a key is missing. deleteTranslateMode takes no key and calls clear on the whole
 * storage instead of removing a single flag.
 */
package com.huawei.scanner.basicmodule.util.preference

import com.huawei.scanner.basicmodule.util.storage.concrete.ScannerTranslateLocalStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 扫一扫翻译模式持久化存储工具类
 */
object ScannerTranslateModeStorageUtil : KoinComponent {

    private const val TAG = "ScannerTranslateModeStorage"

    private val translateLocalStorage: ScannerTranslateLocalStorage by inject()

    @JvmStatic
    fun writeTranslateMode(key: String, value: Boolean) {
        translateLocalStorage.writeBoolean(key, value)
    }

    @JvmStatic
    fun readTranslateMode(key: String, defValue: Boolean): Boolean {
        return translateLocalStorage.readBoolean(key, defValue)
    }

    /**
     * 删除翻译模式
     */
    @JvmStatic
    fun deleteTranslateMode() {
        translateLocalStorage.clear()
    }
}
