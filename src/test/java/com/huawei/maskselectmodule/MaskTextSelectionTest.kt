package com.huawei.maskselectmodule

import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import com.huawei.common.bean.ocr.OcrTextResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaskTextSelectionTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun line(y: Int, vararg words: String): OcrTextResult.LineInfo {
        val infos = words.mapIndexed { i, w ->
            val x = 10 + 50 * i
            OcrTextResult.WordInfo(listOf(Point(x, y), Point(x + 40, y), Point(x + 40, y + 20), Point(x, y + 20)), w)
        }
        val right = 10 + 50 * words.size
        return OcrTextResult.LineInfo(
            listOf(Point(10, y), Point(right, y), Point(right, y + 20), Point(10, y + 20)), words.joinToString(" "), infos
        )
    }

    private fun touch(action: Int, x: Float, y: Float): MotionEvent {
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, action, x, y, 0)
    }

    @Test
    fun tapOnATextLineOfTheMaskSelectsThatLine() {
        // Made as ixbeToSheetUiContentModule makes it (still out of the build); its text and rect
        // presenters come from the app's Koin (maskSelectModule).
        val presenter = MaskSelectPresenter()
        presenter.setTextResult(OcrTextResult(listOf(line(0, "alpha", "beta"), line(40, "delta", "eps"))))
        presenter.setTextSelected()

        presenter.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 70f, 50f))
        presenter.onTouchEvent(touch(MotionEvent.ACTION_UP, 70f, 50f))

        assertEquals("delta eps", presenter.getTextInRect(null))
        assertEquals(1, presenter.getSelectedIndex())
    }
}
