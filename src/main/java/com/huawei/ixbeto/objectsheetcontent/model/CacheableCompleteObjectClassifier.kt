/*
 * Wraps a classifier and memoizes its results per feature bounds. On a miss it runs the wrapped
 * classifier on an IO coroutine scope with a supervisor job and waits for the result. It stores
 * the deferred only when the result is non-null, so bounds that gave null are classified again on
 * the next call. evict drops the entry for an item's bounds.
 */
package com.huawei.ixbeto.objectsheetcontent.model

import android.graphics.Rect
import d.d.k.x0.fragment.model.BitmapItem
import app.elravik.classify.Level1ClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent

class CacheableCompleteObjectClassifier(
        private val wrappedClassifier: Level1ClassifyProcessor
) : Level1ClassifyProcessor, KoinComponent {

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Classifications keyed by the feature's bounds; only those that produced a result are kept.
    private var classificationCache = mapOf<Rect, Deferred<Level2ClassifyResult?>>()

    override suspend fun process(feature: BitmapItem): Level2ClassifyResult? {
        val key = feature.bounds
        if (key !in classificationCache) {
            val classification = coroutineScope.async { wrappedClassifier.process(feature) }
            if (classification.await() != null) {
                classificationCache = classificationCache + (key to classification)
            }
        }
        // Example: bounds (0,0,10,10) giving result R are cached, and a later call returns R
        // without rerunning; a null result leaves no entry, so this lookup returns null.
        return classificationCache[key]?.await()
    }

    fun evict(key: BitmapItem) {
        classificationCache = classificationCache - key.bounds
    }

}
