/*
 * Lets the caller choose the file name and the file label at construction. Both values are passed
 * unchanged to the LocalPersistentStorage base.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class CustomLocalStorage(private val storageName: String,
                         private val safeLabelType: String) : LocalPersistentStorage() {

    companion object {

        /**
         * This lock is shared by every instance, whatever storageName it holds, so instances for
         * different files still return the same lock.
         */
        private val lock = Any()
    }

    override val fileName: String
        get() = storageName

    override fun getLock(): Any {
        return lock
    }

    override fun getFileLabel(): String {
        return safeLabelType
    }
}
