/*
 * Chains a fresh background capture into page detection. fetchNewData obtains a new bitmap through
 * FetchBackgroundImageUseCase, which also emits it to that use case's observers, then passes it to
 * PageDetectRepository.detectPages. A null bitmap returns null without calling the repository.
 */
package com.huawei.ixbeto.immersive.data.usecase

import ocr.result.QrOcrResult
import com.huawei.ixbeto.immersive.data.PageDetectRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FetchPageDetectDataUseCase(
    private val fetchBackgroundImageUseCase: FetchBackgroundImageUseCase
) : KoinComponent {

    private val repository: PageDetectRepository by inject()

    /**
     * 刷新检测结果缓存（单次任务）
     */
    suspend fun fetchNewData(refresh: Boolean): QrOcrResult? {
        // 触发背景图更新
        val newBitmap = fetchBackgroundImageUseCase.fetchNewData() ?: return null
        // 识别页面信息
        return repository.detectPages(newBitmap)
    }

    /**
     * 订阅结果缓存
     */
    fun observeData(): Flow<QrOcrResult> {
        return repository.getResultFlow()
    }
}
