/*
 * Supplies the ixbeto_preferences file name and the safe_label_s2 label to the
 * LocalPersistentStorage base.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class IxbetoLocalStorage : LocalPersistentStorage() {

    override val fileName: String
        get() = "ixbeto_preferences"

    override fun getLock(): Any {
        return lock
    }

    override fun getFileLabel(): String {
        return "safe_label_s2"
    }

    companion object {

        /**
         * The lock lives in the companion, so every instance of this class returns the same object
         * from getLock.
         */
        private val lock = Any()
    }
}
