/*
 * Tells whether the system service-manager package declares support for ability-center jumps by
 * reading a boolean from that package's metadata. INTENT_FLAG_IS_FA is exposed for callers to tag
 * intents.
 */
package com.huawei.scanner.basicmodule.util.business

import android.content.Context
import android.os.Bundle
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil

/**
 * 原子化服务的处理类
 */
class FaServiceCenter {
    /**
     * 是否支持原子服务跳转
     *
     * @return 原子化服务是否存在
     */
    fun isSupportAbilityCenter(): Boolean {
        val context = BaseAppUtil.getContext()
        val metaData = PackageManagerUtil.getMetaDataByPackageName(context, PACKAGE_NAME_FA_MANAGER)
        // No metadata Bundle means the feature is treated as unsupported.
        metaData ?: return false

        // Bundle.getBoolean yields false when the key is absent.
        return metaData.getBoolean(META_DATA_KEY_IS_SUPPORT_ABILITY_CENTER)
    }

    companion object {
        const val INTENT_FLAG_IS_FA = "flag_is_fa"
        private const val META_DATA_KEY_IS_SUPPORT_ABILITY_CENTER = "support-abilitycenter"
        private const val PACKAGE_NAME_FA_MANAGER = "com.huawei.ohos.famanager"
    }
}
