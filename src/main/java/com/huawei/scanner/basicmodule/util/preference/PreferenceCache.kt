/*
 * Keeps an in-memory copy of a value whose backing store is left to subclasses: reads use the
 * cached copy once a value has been set and fall back to onGetPreference before that, while each
 * set updates both.
 */
package com.huawei.scanner.basicmodule.util.preference

/**
 * Preference的缓存
 *
 * @param T 缓存的数据类型
 */
abstract class PreferenceCache<T : Any> {

    private var _preference: T? = null

    /**
     * The getter does not cache what onGetPreference returns, so until the first assignment every
     * read calls the subclass again.
     */
    var preference: T
        get() = _preference ?: onGetPreference()

        set(value) {
            _preference = value
            onSetPreference(value)
        }

    /**
     * 获取缓存的数据
     */
    abstract fun onGetPreference(): T

    /**
     * 缓存数据
     */
    abstract fun onSetPreference(value: T)
}
