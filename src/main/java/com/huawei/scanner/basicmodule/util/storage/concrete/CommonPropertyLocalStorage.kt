/*
 * Binds the LocalPersistentStorage base to the fixed common_property file, with the safe_label_s2
 * file label.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class CommonPropertyLocalStorage : LocalPersistentStorage() {

    companion object {

        /**
         * There is one lock per class, shared by every instance and returned by getLock.
         */
        private val lock = Any()
    }

    override val fileName: String
        get() = "common_property"

    override fun getLock(): Any {
        return lock
    }

    override fun getFileLabel(): String {
        return "safe_label_s2"
    }
}
