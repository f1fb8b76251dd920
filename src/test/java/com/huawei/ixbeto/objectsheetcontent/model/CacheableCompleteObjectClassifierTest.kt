package com.huawei.ixbeto.objectsheetcontent.model

import android.graphics.Bitmap
import android.graphics.Rect
import app.elravik.classify.Level1ClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyResult
import com.huawei.scanner.hwclassify.bean.HwClassifyResult
import d.d.k.x0.fragment.model.BitmapItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The object sheet classifies a selection once: a selection with the same bounds reuses the cached
 * result, and the repository's eviction makes the next request classify again.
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
}
