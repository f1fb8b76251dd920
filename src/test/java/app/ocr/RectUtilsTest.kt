package app.ocr

import android.graphics.Point
import com.huawei.common.bean.ocr.OcrTextResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RectUtilsTest {
    @Test
    fun aTapLevelWithACornerOfATiltedLineFindsTheLine() {
        // A slightly tilted line, as OCR gives it; its left corner (0,10) is level with the tap.
        val line = OcrTextResult.LineInfo(listOf(Point(0, 10), Point(100, 0), Point(102, 20), Point(2, 30)), "Hello", emptyList())
        assertEquals(0, RectUtils.findLineIndex(OcrTextResult(listOf(line)), Point(50, 10)))
    }
}
