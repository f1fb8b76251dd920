/*
 * Reads three pattern-rule lists from default shared preferences, one per key constant, and turns
 * each stored JSON array into a list of strings.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import com.google.gson.Gson
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlin.jvm.JvmStatic

object TklUtil {
    const val PREFERENCE_KEY_TKL_PATTERN_RULE = "taobao_pattern_rule"
    const val PREFERENCE_KEY_HOT_WORDS_PATTERN_RULE = "hot_words_pattern_rule"
    const val PREFERENCE_KEY_EXPRESS_PATTERN_RULE = "express_pattern_rule"

    @JvmStatic
    fun getLocalExpressRule(): List<String> {
        val data = DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).getPrefString(PREFERENCE_KEY_EXPRESS_PATTERN_RULE, "")
        // With nothing stored, the default "" makes Gson return null, which becomes an empty list.
        // The cast does not check element types, and a malformed value is not caught here.
        return (Gson().fromJson(data, List::class.java) as List<String>?) ?: emptyList()
    }

    @JvmStatic
    fun getLocalHotWordsRule(): List<String> {
        val data = DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).getPrefString(PREFERENCE_KEY_HOT_WORDS_PATTERN_RULE, "")
        return (Gson().fromJson(data, List::class.java) as List<String>?) ?: emptyList()
    }

    @JvmStatic
    fun getLocalTklRule(): List<String> {
        val data = DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).getPrefString(PREFERENCE_KEY_TKL_PATTERN_RULE, "")
        return (Gson().fromJson(data, List::class.java) as List<String>?) ?: emptyList()
    }
}
