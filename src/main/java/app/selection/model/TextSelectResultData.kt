package app.selection.model

import android.graphics.Bitmap
import android.graphics.PointF
import com.huawei.common.bean.ocr.OcrTextResult

/**
 * model for bindings in text select result
 *
 * @property lineIndexStart start line index
 * @property lineIndexEnd end line index
 * @property wordIndexStart start word index
 * @property wordIndexEnd end word index
 * @property wordStart start word
 * @property wordEnd end word
 * @property text text
 * @property textType text type
 * @property newBitmap new bitmap
 * @property isPointerInSelectedArea is pointer in selected area
 * @property selectionX selection x pos
 * @property selectionY selection y pos
 * @property nluInfo nlu info
 * @property startHandPosition start hand position
 * @property endHandPosition end hand position
 */
data class TextSelectResultData(
    val lineIndexStart: Int,
    val lineIndexEnd: Int,
    val wordIndexStart: Int,
    val wordIndexEnd: Int,
    val wordStart: OcrTextResult.WordInfo = OcrTextResult.WordInfo(emptyList(), ""),
    val wordEnd: OcrTextResult.WordInfo = OcrTextResult.WordInfo(emptyList(), ""),
    val text: String = "",
    var textType: String = "",
    var newBitmap: Bitmap? = null,
    var isPointerInSelectedArea: Boolean = false,
    var selectionX: Float = 1f,
    var selectionY: Float = 1f,
    var nluInfo: OcrTextResult.NluInfo? = null,
    var startHandPosition: PointF = PointF(0f, 0f),
    var endHandPosition: PointF = PointF(0f, 0f)
)
