/*
 * Runs on-device page detection through a PageDetector injected by Koin and caches the first
 * non-null DetectResult for the life of the instance. getDetector exposes that same injected
 * detector.
 */
package com.huawei.ixbeto.immersive.data

import com.huawei.hag.abilitykit.proguard.DetectResult
import com.huawei.hag.abilitykit.proguard.PageDetector
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 获取端侧检测结果数据源
 *
 */
@SuppressWarnings("TooGenericExceptionCaught")
class PageDetectDataReposity : KoinComponent {
    private val maskStatusConvertor by lazy {
        MaskStatusConverterImpl()
    }

    private val detector: PageDetector by inject()

    private var detectResult: DetectResult? = null

    suspend fun fetchData(): DetectResult? {
        detectResult?.let {
            return it
        }
        // A null result is not cached, so the next fetchData call runs detection again.
        val ocrCacheKey = SourceTypeUtils.isSourceTypeMatched()
        detectResult = getDetector().detect(ocrCacheKey)
        return detectResult
    }

    /**
     * 获取检测器
     */
    fun getDetector() = detector
}
