/*
 * Wraps the injected ImageFeatureRepository: refresh asks it to load data once, and observeData
 * returns the repository's shared flow of feature data lists for subscribers.
 */
package com.huawei.ixbeto.immersive.data.usecase

import com.huawei.ixbeto.immersive.data.ImageFeatureRepository
import com.huawei.ixbeto.sheetuikit.data.ImageFeatureData
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FetchImageFeatureDataUseCase : KoinComponent {

    private val repository: ImageFeatureRepository by inject()

    /**
     * 刷新缓存（单次任务）
     */
    suspend fun refresh() {
        repository.loadData()
    }

    /**
     * 订阅结果缓存
     */
    fun observeData(): Flow<List<ImageFeatureData>> {
        return repository.getSharedFlow()
    }
}
