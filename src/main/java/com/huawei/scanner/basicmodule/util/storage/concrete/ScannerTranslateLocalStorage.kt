/*
 * Ties the LocalPersistentStorage base to the scanner_translate_mode file, with the safe_label_s2
 * file label.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class ScannerTranslateLocalStorage : LocalPersistentStorage() {

    override val fileName: String
        get() = "scanner_translate_mode"

    companion object {

        /**
         * getLock hands out this single lock, which is shared across all instances of the class.
         */
        private val lock = Any()
    }

    override fun getLock(): Any {
        return lock
    }

    override fun getFileLabel(): String {
        return "safe_label_s2"
    }
}
