/*
 * Gives the LocalPersistentStorage base the hianalytics_global_v2_com.huawei.ixbeto file, labelled
 * safe_label_s2.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class HianalyticsGlobalV2LocalStorage : LocalPersistentStorage() {

    override val fileName: String
        get() = "hianalytics_global_v2_com.huawei.ixbeto"

    override fun getLock(): Any {
        return lock
    }

    override fun getFileLabel(): String {
        return "safe_label_s2"
    }

    companion object {

        /**
         * getLock returns this companion lock, so all instances of this class share it.
         */
        private val lock = Any()
    }
}
