/*
 * Gathers image feature data from two background sources and publishes the combined list through a
 * shared flow. loadData empties the list, launches one coroutine per source on the default
 * dispatcher and returns without waiting for either. Each coroutine appends its results under a
 * lock on the list and emits a copy, so collectors may first see one source's items and then the
 * merged list. Which source finishes first is not fixed.
 */
package com.huawei.ixbeto.immersive.data

import app.imageinfo.source.ImageInfoSource
import app.log.Logger
import app.segment.SegmentationHelper
import com.huawei.ixbeto.sheetuikit.data.ImageFeatureData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageFeatureRepository : KoinComponent {
    /**
     * Resolved through Koin on the first getExtractor call.
     */
    private val lazyExtractor: Lazy<ImageInfoSource> = inject()
    private val segmentationRepository = SegmentationHelper.instance
    private val features = mutableListOf<ImageFeatureData>()
    /**
     * Replay of one lets late collectors receive the most recent snapshot.
     */
    private val dataFlow = MutableSharedFlow<List<ImageFeatureData>>(replay = 1)
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    // 启动后台特征提取
    suspend fun loadData() {
        Logger.logInfo(TAG, "getData start")
        features.clear()
        coroutineScope.launch {
            val imageInfoList = getExtractor().getPendingImageInfos()
            if (imageInfoList.isNotEmpty()) {
                // The copy is taken inside the lock so the other coroutine's append cannot change
                // the emitted list.
                val snapshot = synchronized(features) {
                    features.addAll(imageInfoList)
                    features.toList()
                }
                Logger.logInfo(TAG, "get pictures extraction data end")
                dataFlow.emit(snapshot)
            }
        }
        coroutineScope.launch {
            val segmentedImages = segmentationRepository.loadSegmentedImages()
            if (!segmentedImages.isNullOrEmpty()) {
                val snapshot = synchronized(features) {
                    features.addAll(segmentedImages)
                    features.toList()
                }
                Logger.logInfo(TAG, "get image segmentation data end")
                dataFlow.emit(snapshot)
                // Runs only after a non-empty result has been emitted.
                segmentationRepository.reset()
            }
        }
    }

    fun getExtractor(): ImageInfoSource {
        return lazyExtractor.value
    }

    // 提供SharedFlow
    fun getSharedFlow(): Flow<List<ImageFeatureData>> = dataFlow.asSharedFlow()

    companion object {
        private const val TAG: String = "ImageFeatureRepository"
    }
}
