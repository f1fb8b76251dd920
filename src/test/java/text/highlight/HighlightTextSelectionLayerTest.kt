package text.highlight

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import app.imageselect.TextSelectionHandler
import app.ocr.selection.OcrSelection
import app.selection.state.CancelAction
import app.selection.state.ConfirmAction
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.textselect.TextPosition
import app.textselect.UserSelectionInfo
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HighlightTextSelectionLayerTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    // One OCR line "New York weather", its words 40 x 20 px boxes 10 px apart, from x = 10.
    private fun ocrLine(vararg words: String): OcrTextResult.LineInfo {
        val infos = words.mapIndexed { i, w ->
            val x = 10 + 50 * i
            OcrTextResult.WordInfo(listOf(Point(x, 0), Point(x + 40, 0), Point(x + 40, 20), Point(x, 20)), w)
        }
        val right = 50 * words.size
        return OcrTextResult.LineInfo(
            listOf(Point(10, 0), Point(right, 0), Point(right, 20), Point(10, 20)), words.joinToString(" "), infos
        )
    }

    private fun touch(action: Int, x: Float, y: Float): MotionEvent {
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, action, x, y, 0)
    }

    @Test
    fun aTapOnAWordSelectsItsSegmentAndTheLayerFillsItAndDrawsTheHandles() {
        val selection = OcrSelection.create(Rect(0, 0, 400, 100), false)
        selection.textResult = OcrTextResult(listOf(ocrLine("New", "York", "weather")))
        selection.label = """{"wordSeg":{"words":["New York","weather"]}}"""
        val layer = HighlightTextSelectionLayer(selection)
        val selector = layer.getSelector() as TextSelectionHandler
        var current: SelectionInfo? = null
        val actions = mutableListOf<SelectionAction?>()
        selector.setSelectionInfoProvider { current }
        selector.setSelectionListener { info, action ->
            current = info
            actions += action
            layer.updateSelection(info, action)
        }
        selector.clearSelectionHelper()

        // A quick tap on "York": the segment "New York" that holds it is selected and confirmed.
        selector.hitTest(touch(MotionEvent.ACTION_DOWN, 80f, 10f), Matrix())
        selector.hitTest(touch(MotionEvent.ACTION_UP, 80f, 10f), Matrix())

        val info = current as UserSelectionInfo
        assertEquals(listOf(TextPosition(0, 0), TextPosition(0, 1)), info.getSelectedItems())
        assertEquals(listOf<SelectionAction?>(CancelAction, ConfirmAction), actions)

        val picture = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)
        layer.draw(Canvas(picture), Matrix(), RectF(0f, 0f, 400f, 100f))
        // Filled over "New York", not over "weather"; the end handle hangs below the last word's
        // right edge.
        assertTrue(Color.alpha(picture.getPixel(30, 10)) > 0)
        assertTrue(Color.alpha(picture.getPixel(75, 10)) > 0)
        assertEquals(0, Color.alpha(picture.getPixel(130, 10)))
        val radius = BaseAppUtil.dpToPixel(9.5f)
        assertEquals(Color.rgb(0x0A, 0x59, 0xF7), picture.getPixel(100, 20 + radius))
    }
}
