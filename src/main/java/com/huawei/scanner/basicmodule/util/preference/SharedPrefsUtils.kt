package com.huawei.scanner.basicmodule.util.preference

import com.huawei.scanner.basicmodule.util.storage.concrete.FirstEnterPrivacyLocalStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Boolean 类型偏好设置的存取工具类
 */
object SharedPrefsUtils : KoinComponent {

    /**
     * 存 Boolean 类型值
     *
     * @param key 键
     * @param isBoolean 值
     */
    @JvmStatic
    fun setBooleanPreference(key: String, isBoolean: Boolean) {
        // get resolves the storage from Koin on every call, so FirstEnterPrivacyLocalStorage must
        // be registered before either method runs.
        get<FirstEnterPrivacyLocalStorage>()
            .writeBoolean(key, isBoolean)
    }

    /**
     * 获取 Boolean 类型值
     *
     * @param key 键
     * @param defaultValue 默认值
     * @return Boolean
     */
    @JvmStatic
    fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean {
        return get<FirstEnterPrivacyLocalStorage>()
            .readBoolean(key, defaultValue)
    }
}
