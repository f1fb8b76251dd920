/*
 * Points the LocalPersistentStorage base at the data_transmission file, using the safe_label_s2
 * file label.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class DataTransmissionLocalStorage() : LocalPersistentStorage() {

    override val fileName: String
        get() = "data_transmission"

    override fun getLock(): Any {
        return lock
    }

    override fun getFileLabel(): String {
        return "safe_label_s2"
    }

    companion object {

        /**
         * A single companion lock is shared by all instances of this class and handed out through
         * getLock.
         */
        private val lock = Any()
    }
}
