package com.huawei.ixbeto.immersive.fragment

import app.imageinfo.source.ImageInfoSource
import app.log.Logger
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import org.koin.core.component.get

/**
 * 加载图像 CA 结果的辅助函数
 * Helper that loads image CA results for the content selection fragment.
 */
class CaResultLoader internal constructor(private val fragment: ContentSelectionFragment) {
    /**
     * 从 CA 图像信息源读取结果。
     * Loads the image CA result list.
     * @return CA 结果列表或 null / CA result list or null
     */
    suspend fun load(): List<CaImageInfo>? {
        Logger.logInfo(TAG, "initCaData")
        // Both an empty cache and a missing cache give null, so callers need only a null check.
        return fragment.get<ImageInfoSource>().getCachedImageInfos()
            ?.takeIf { it.isNotEmpty() }
            ?.toList()
            ?: run {
                // One log line covers both cases; it does not tell empty from absent.
                Logger.error(TAG, "CA data init error")
                null
            }
    }

    companion object {
        /**
         * Logs under the fragment's name rather than this class's.
         */
        private const val TAG = "ContentSelectionFragment"
    }
}
