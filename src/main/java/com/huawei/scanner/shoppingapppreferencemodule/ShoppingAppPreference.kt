/*
 * Implements the preference interface with no behaviour: updating and releasing do nothing, and
 * the app preference is always returned as an empty string.
 */
package com.huawei.scanner.shoppingapppreferencemodule

import com.huawei.scanner.shopcommonmodule.interfaces.PreferenceFetcher

import javax.inject.Inject

import org.koin.core.component.KoinComponent

/**
 * 海外抽空版本。
 *
 * 购物：APP偏好更新接口实现类
 *
 */
class ShoppingAppPreference @Inject constructor() : PreferenceFetcher, KoinComponent {
    companion object {
        private const val TAG = "ShoppingAppPreference"
    }

    override fun updatePreference() {
    }

    /**
     * 释放不止使用一次的耗性能对象
     */
    override fun release() {
    }

    /**
     * 获取app偏好
     */
    fun getAppPreference(): String {
        return ""
    }
}
