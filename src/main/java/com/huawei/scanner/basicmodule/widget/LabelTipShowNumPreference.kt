/*
 * Counts how many times the multi-clothes label tip has been shown. The count lives under one
 * preference key through a PreferenceCache, and further showing stops once the count reaches 3.
 */
package com.huawei.scanner.basicmodule.widget

import com.huawei.scanner.basicmodule.util.preference.PreferenceCache
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * 多衣物标签引导次数管理类
 *
 */
class LabelTipShowNumPreference {
    private val preferenceCache: PreferenceCache<Int> =
        object : PreferenceCache<Int>() {
            override fun onSetPreference(show: Int) {
                PreferenceUtil
                    .writeInt("multiclothes_tips_occurs_num",
                        show)
            }

            override fun onGetPreference(): Int {
                // An unset key reads as 0, so a fresh install may show the tip.
                return PreferenceUtil
                    .readInt("multiclothes_tips_occurs_num", 0)
            }
        }

    /**
     * 判断当前多衣物标签是否可以显示了.
     *
     * @return Boolean true 可以显示了，否则false不可以显示
     */
    fun isCanShow(): Boolean {
        return preferenceCache.preference < 3
    }

    /**
     * 更新多衣物标签引导次数.
     */
    fun update() {
        // The guard caps the count at 3, so extra calls change nothing; for example, a stored 2
        // becomes 3, after which isCanShow returns false.
        if (preferenceCache.preference < 3) {
            preferenceCache.preference = preferenceCache.preference + 1
        }
    }
}
