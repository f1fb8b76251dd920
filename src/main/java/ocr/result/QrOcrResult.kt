/*
 * Holds OCR output as optional text results plus an array of ImageItem regions, and decides
 * whether QR codes dominate a rectangle. isQrDominant tries, in order, more than one QR item, the
 * largest QR item's average side, and a QR centre near the rectangle's centre; the last two are
 * measured against the rectangle's shorter side. A null items array counts as having no QR codes.
 * The companion builds completed, disabled placeholder results, and clone makes a partial copy.
 */
package ocr.result

import android.graphics.Point
import android.graphics.Rect
import app.log.Logger
import app.ocr.RectUtils
import com.huawei.common.bean.ocr.OcrTextResult

/**
 * OCR 结果封装类，管理二维码与图片区域。
 */
@Suppress("unused", "PropertyName", "PropertyName")
open class QrOcrResult(jsonContent: String) : BaseOcrResult(jsonContent), Cloneable {
    var textResult: OcrTextResult? = null
    var secondaryText: OcrTextResult? = null
    /** 子条目数组 | Sub-item Array */
    var items: Array<ImageItem>? = null

    var qrItem: ImageItem? = null
    var mainText: OcrTextResult? = null // 主文本 | Main text
    var extraItem: ImageItem? = null // 额外条目 | Extra item
    var contentText: String? = null // 文本内容 | Text content
    var isValid: Boolean = false // 有效性标识 | Validity flag
    var isCached: Boolean = false // 缓存标识 | Cache flag
    var label: String? = null
    var boundary: Rect? = null
    var tags: MutableList<String?>? = null // 标签 | Tags

    /**
     * 判断当前 OCR 结果中是否包含多个二维码。
     */
    fun hasMultipleQrCodes(): Boolean {
        var qrCount = 0
        if (items != null) {
            for (item in items!!) {
                if (item.isQrCode) qrCount++
            }
        }
        return qrCount > 1
    }

    /**
     * 是否存在二维码 | Whether QR code exists
     */
    fun hasQrCode(): Boolean {
        if (items != null) {
            for (item in items!!) {
                if (item.isQrCode) return true
            }
        }
        return false
    }

    /**
     * 二维码中心与矩形中心距离的四倍小于矩形短边时返回 true
     */
    fun hasCenteredQrCode(rect: Rect): Boolean {
        // Shorter side of the target; e.g. a 1000x800 rect gives 800, so a QR centre 150 away
        // passes (600 < 800) while one 200 away fails (800 is not less).
        var enough = Math.min(rect.width(), rect.height())
        if (items != null) {
            for (item in items!!) {
                if (item.isQrCode) {
                    val distance = RectUtils.distance(Point(item.rect.centerX(), item.rect.centerY()), Point(rect.centerX(), rect.centerY()))
                    // The distance is truncated to Int before multiplying, so 199.9 counts as 199.
                    if (distance.toInt() * 4 < enough) {
                        Logger.logInfo("HiAiOcrResult", "ExistQrCodeCenterEnough find")
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * 判断二维码是否占据主要区域：
     * 1. 包含多个二维码；
     * 2. 最大二维码宽和高相加的一半 * 4 大于 wholeRect 的宽和高的较小者；
     * 3. 二维码中心与矩形中心的距离的四倍小于矩形宽和高的较小者。
     */
    fun isQrDominant(wholeRect: Rect): Boolean {
        if (hasMultipleQrCodes()) {
            Logger.logInfo("HiAiOcrResult", "ContainsMultiQrCode find")
            return true
        }
        return this.isSingleQrLarge(wholeRect) || this.hasCenteredQrCode(wholeRect)
    }

    /**
     * 判定单个二维码是否显著：
     * 最大二维码宽高平均值的四倍大于矩形短边时返回 true。
     */
    fun isSingleQrLarge(rect: Rect): Boolean {
        val enough = Math.min(rect.width(), rect.height())
        val qr = this.largestQrItem
        if (qr != null) {
            // Integer average of width and height: a 120x100 QR gives 110, and 440 exceeds 400 for
            // a 400x600 rect.
            val area = (qr.rect.width() + qr.rect.height()) / 2
            if (area * 4 > enough) {
                Logger.logInfo("HiAiOcrResult", "SingleQrCodeLargeEnough find")
                return true
            }
        }

        return false
    }

    public override fun clone(): QrOcrResult {
        // Fields not assigned here, such as isPending, points, mainText, label and tags, keep
        // their defaults in the clone.
        val qrOcrResult = QrOcrResult(this.jsonContent)
        qrOcrResult.text = this.text
        qrOcrResult.isEnabled = this.isEnabled
        qrOcrResult.isComplete = this.isComplete
        qrOcrResult.isSelected = this.isSelected
        qrOcrResult.isSkipped = this.isSkipped
        qrOcrResult.textResult = if (this.textResult == null) null else this.textResult!!.copy()
        qrOcrResult.secondaryText = if (this.secondaryText == null) null else this.secondaryText!!.copy()
        // Each item is rebuilt from rect, isQrCode, secondCategory and isPreload only, so index,
        // categories and the other flags reset to defaults; the Rect instance itself is shared.
        qrOcrResult.items = if (this.items == null) null else this.items?.map { item ->
            ImageItem(rect = item.rect, isQrCode = item.isQrCode, secondCategory = item.secondCategory, isPreload = item.isPreload)
        }?.toTypedArray()
        qrOcrResult.qrItem = if (this.qrItem == null) null else this.qrItem?.copy()

        return qrOcrResult
    }

    /**
     * 获取非二维码矩形列表。
     * 返回非二维码矩形列表。
     */
    val nonQrRects: MutableList<Rect>
        get() = (items?.filter { item -> !item.isQrCode && !item.isFamous }?.map { it.rect } ?: emptyList()).toMutableList()

    /**
     * 获取最佳二维码项
     * 返回最大的二维码组件。
     */
    val largestQrItem: ImageItem?
        get() {
            // Keeps the QR item with the strictly largest integer average side; ties keep the
            // earlier item, and items whose average is zero or less are never chosen.
            var nearest: ImageItem? = null
            var hasCenterNearest = 0
            if (items != null) {
                for (item in items!!) {
                    if (item.isQrCode) {
                        val distance = (item.rect.width() + item.rect.height()) / 2
                        if (hasCenterNearest < distance) {
                            // Returns a fresh ImageItem carrying only rect, isQrCode and
                            // secondCategory, sharing the same Rect.
                            nearest = ImageItem(item.rect, item.isQrCode, item.secondCategory)
                            hasCenterNearest = distance
                        }
                    }
                }
            }

            return nearest
        }

    companion object FACTORY {
        /**
         * 创建单个占位结果 | Create single placeholder result
         */
        fun createSingle(rect: Rect? = null): QrOcrResult {
            val result = QrOcrResult("")
            result.isComplete = true

            // The items entry and qrItem are separate ImageItems; a null or empty rect gives each
            // its own default 250,200,750,800 Rect, otherwise both hold the caller's Rect.
            val items = arrayOf(ImageItem.createDefault(rect))
            result.items = items

            // 构造一个空的 OcrTextResult
            result.textResult = OcrTextResult(emptyList())
            result.qrItem = ImageItem.createDefault(rect)
            result.isEnabled = false
            return result
        }

        fun createFromPositions(positions: List<Rect>, defaultRect: Rect): QrOcrResult {
            val result = QrOcrResult("")
            result.isComplete = true

            val temporary = mutableListOf<ImageItem>()
            for (rect in positions) {
                 // Every position becomes a QR item, so two or more positions make
                 // hasMultipleQrCodes and isQrDominant true.
                 temporary.add(ImageItem(rect, true, ""))
            }
            // Add default image placeholder
            temporary.add(ImageItem.createDefault(defaultRect))

            result.items = temporary.toTypedArray()
            result.textResult = OcrTextResult(emptyList())

            result.isEnabled = false
            return result
        }
    }
}
