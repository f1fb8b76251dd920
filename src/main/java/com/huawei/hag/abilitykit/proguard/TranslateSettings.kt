package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The picture translation's settings: which translation the screen's translate action opens (the
 * full-screen one unless the scroll translation's mode is on) and whether a translation runs.
 */
class TranslateSettings {
    companion object {
        @Volatile
        private var translating = false

        @JvmStatic
        fun isFullScreen(): Boolean = !ScrollScreenUtil.isScrollScreenMode(BaseAppUtil.getContext())

        @JvmStatic
        fun setTranslating(translating: Boolean) {
            this.translating = translating
        }
    }
}
