/*
 * Connects the LocalPersistentStorage base to the translate_good file, labelled safe_label_s2.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class TranslateGoodLocalStorage : LocalPersistentStorage() {

    override val fileName: String
        get() = "translate_good"

    override fun getLock(): Any {
        return lock
    }

    override fun getFileLabel(): String {
        return "safe_label_s2"
    }

    companion object {

        /**
         * The lock is held once per class in the companion, so all instances share what getLock
         * returns.
         */
        private val lock = Any()
    }
}
