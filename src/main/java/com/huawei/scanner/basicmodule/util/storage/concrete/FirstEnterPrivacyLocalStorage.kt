/*
 * Backs the LocalPersistentStorage base with the first_enter_privacy_detectview file, labelled
 * safe_label_s2.
 */
package com.huawei.scanner.basicmodule.util.storage.concrete

import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class FirstEnterPrivacyLocalStorage : LocalPersistentStorage() {

    override val fileName: String
        get() = "first_enter_privacy_detectview"

    companion object {

        /**
         * getLock returns this companion-level lock, so every instance of this class shares it.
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
