/*
 * Builds a CustomLocalStorage and returns it typed as the LocalPersistentStorage base class.
 */
package com.huawei.scanner.basicmodule.util.storage.operation

import com.huawei.scanner.basicmodule.util.storage.concrete.CustomLocalStorage

/**
 * 本地存储工厂类
 */
class LocalStorageFactory {

    /**
     * Each call constructs a new instance; nothing is cached here.
     */
    fun createCustomLocalStorage(fileName: String, safeLabelType: String): LocalPersistentStorage = CustomLocalStorage(fileName, safeLabelType)
}
