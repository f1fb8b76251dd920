package com.huawei.ixbeto.objectsheetcontent.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import app.elravik.classify.Level1ClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyResult
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.objectsheetcontent.model.level1classify.Level1ObjectClassifierImpl
import com.huawei.scanner.cvclassify.api.CvClassifyEngine
import com.huawei.scanner.cvclassify.api.CvClassifyImplFactory
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import com.huawei.scanner.hwclassify.bean.HwClassifyResult
import d.d.k.x0.fragment.model.BitmapItem
import io.reactivex.rxjava3.core.Flowable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The object sheet classifies a selection once: a selection with the same bounds reuses the cached
 * result, and the repository's eviction makes the next request classify again. A classification
 * that fails leaves the next one working.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CacheableCompleteObjectClassifierTest {

    private class CountingClassifier : Level1ClassifyProcessor {
        var calls = 0

        override suspend fun process(input: BitmapItem): Level2ClassifyResult? {
            calls++
            return Level2ClassifyResult(HwClassifyResult.createError(0), null)
        }
    }

    @Test
    fun sameBoundsAreClassifiedOnceUntilEvicted() = runBlocking {
        val wrapped = CountingClassifier()
        val classifier = CacheableCompleteObjectClassifier(wrapped)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        val first = BitmapItem(Rect(10, 10, 60, 60), bitmap)

        val result = classifier.process(first)
        assertSame(result, classifier.process(BitmapItem(Rect(10, 10, 60, 60), bitmap)))
        assertEquals(1, wrapped.calls)

        classifier.process(BitmapItem(Rect(0, 0, 50, 50), bitmap))
        assertEquals(2, wrapped.calls)

        classifier.evict(first)
        classifier.process(first)
        assertEquals(3, wrapped.calls)
    }

    @Test
    fun aFailedClassificationLeavesTheNextOneWorking() = runBlocking {
        val wrapped = object : Level1ClassifyProcessor {
            var calls = 0

            override suspend fun process(input: BitmapItem): Level2ClassifyResult? {
                check(calls++ > 0) { "classification failed" }
                return Level2ClassifyResult(HwClassifyResult.createError(0), null)
            }
        }
        val classifier = CacheableCompleteObjectClassifier(wrapped)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

        assertTrue(runCatching { classifier.process(BitmapItem(Rect(10, 10, 60, 60), bitmap)) }.isFailure)
        assertNotNull(classifier.process(BitmapItem(Rect(10, 10, 60, 60), bitmap)))
    }

    @Test
    fun aFailedCvClassificationLeavesTheNextOneWorking() = runBlocking {
        val cvResult = CvClassifyResult.createFailedResult()
        var calls = 0
        val engine = object : CvClassifyEngine {
            override fun init(implFactory: CvClassifyImplFactory, context: Context) {}

            override fun doClassifyCv(bitmap: Bitmap): Flowable<CvClassifyResult> =
                if (calls++ == 0) Flowable.error(IllegalStateException("engine error")) else Flowable.just(cvResult)

            override fun doClassifyTextOcr(bitmap: Bitmap): Flowable<OcrTextResult> = Flowable.empty()

            override fun isMultiObjectSupport() = false

            override fun isOcrTrackingSupport() = false

            override fun release() {}
        }
        startKoin { modules(module { single<CvClassifyEngine> { engine } }) }
        try {
            val classifier = Level1ObjectClassifierImpl()
            val item = BitmapItem(Rect(10, 10, 60, 60), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))

            assertTrue(runCatching { classifier.process(item) }.isFailure)
            assertSame(cvResult, classifier.process(item))
        } finally {
            stopKoin()
        }
    }
}
