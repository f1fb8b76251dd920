/*
 * Directs the LocalPersistentStorage base to the serviceTypeMark file, using the safe_label_s2
 * label.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class ServiceTypeMarkLocalStorage : LocalPersistentStorage() {

    override val fileName: String
        get() = "serviceTypeMark"

    companion object {

        /**
         * This companion lock is common to every instance of this class and is returned by
         * getLock.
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
