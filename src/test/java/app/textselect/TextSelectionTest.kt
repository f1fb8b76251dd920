package app.textselect

import android.graphics.Point
import app.ocr.select.getSelectedText
import com.huawei.common.bean.ocr.OcrTextResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextSelectionTest {
    private fun word(text: String, x: Int, y: Int) = OcrTextResult.WordInfo(
        listOf(Point(x, y), Point(x + 40, y), Point(x + 40, y + 20), Point(x, y + 20)), text
    )

    private fun line(y: Int, vararg words: String): OcrTextResult.LineInfo {
        val infos = words.mapIndexed { i, w -> word(w, 10 + 50 * i, y) }
        return OcrTextResult.LineInfo(
            listOf(Point(10, y), Point(10 + 50 * words.size, y), Point(10 + 50 * words.size, y + 20),
                Point(10, y + 20)), words.joinToString(" "), infos
        )
    }

    @Test
    fun handlesGivenInEitherOrderSelectTheTextBetweenThem() {
        val result = OcrTextResult(
            listOf(line(0, "alpha", "beta", "gamma"), line(40, "delta", "eps"), line(80, "zeta", "eta"))
        )
        val selection = UserSelectionInfo(TextPosition(2, 0), TextPosition(0, 1), false, false)
        val text = result.getSelectedText(selection, false)
        assertEquals("beta gamma delta eps zeta", text)
        assertEquals(3, TextPosition(0, 1).countWordsBetween(result.lines, TextPosition(2, 0)))
    }
}
