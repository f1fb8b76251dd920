package ocr.result

import android.graphics.Rect

/**
 * 图片项 | Image Item
 */
@Suppress("unused")
data class ImageItem @JvmOverloads constructor(
    /** 图片区域 | Image Bounds */
    var rect: Rect,
    /** 是否为二维码 | Is QR Code */
    var isQrCode: Boolean,
    /** 二级类别 | Second-level Category */
    var secondCategory: String,
    /** 是否预加载 | Is Preload Image */
    var isPreload: Boolean = false,
    /** 是否知名 | Is Famous */
    var isFamous: Boolean = false,
    /** 索引 | Index */
    var index: Int = 1,
    /** 一级类别 | First-level Category */
    var firstCategory: Int = -1,
    /** 类别列表 | Category List */
    var categoryList: ArrayList<Int> = ArrayList<Int>(),
    /** 是否处理完成 | Is Processed */
    var isProcessed: Boolean = false,
    /** 资源来源 | Resource Source */
    var resSource: Int = -1
) {
    /** 创建时的字符串表示 | String form at creation */
    var summary: String = toString()

    val isEmptyCategory: Boolean get() = "" == this.secondCategory
    val isPreventEmpty: Boolean get() = "preventEmpty" == this.secondCategory
    val isImageCategory: Boolean get() = "image" == this.secondCategory
    val isObjectCategory: Boolean get() = "object" == this.secondCategory
    /**
     * True only when secondCategory is none of the four special values and the item is neither a
     * QR code nor famous.
     */
    val isPlainItem: Boolean get() = !this.isEmptyCategory && !this.isPreventEmpty && !this.isImageCategory && !this.isObjectCategory && !this.isQrCode && !this.isFamous

    /**
     * 仅比较 rect、isQrCode、secondCategory 与 isPreload。
     */
    override fun equals(other: Any?): Boolean {
        if (other is ImageItem) {
            val that = other
            // Only these four fields count. Index, categories, isFamous, isProcessed and resSource
            // are ignored, so items differing only there are equal.
            return this.rect == that.rect && this.isQrCode == that.isQrCode && this.secondCategory == that.secondCategory && that.isPreload == this.isPreload
        }
        // Here other is not an ImageItem, so the identity check in Any.equals gives false.
        return super.equals(other)
    }

    override fun hashCode(): Int = ((rect.hashCode() * 31 + isQrCode.hashCode()) * 31 + secondCategory.hashCode()) * 31 + isPreload.hashCode()

    /** 调试方法 | Debug Method */
    override fun toString(): String {
        return "ImageItem(rect=${rect}, isQrCode=${isQrCode}, secondCategory=${secondCategory}, " +
                "isPreload=${isPreload}, isFamous=${isFamous}, index=${index}, " +
                "firstCategory=${firstCategory}, categoryList=${categoryList}, " +
                "isProcessed=${isProcessed}, resSource=${resSource})"
    }

    companion object {
        /**
         * 创建默认占位框 | Create default placeholder rect
         */
        fun createDefault(rect: Rect? = null): ImageItem {
            // A null or empty rect (zero or negative width or height) falls back to the fixed box
            // 250,200 to 750,800, which is 500 wide and 600 tall.
            val newRect = if (rect == null || rect.isEmpty) Rect(250, 200, 750, 800) else rect
            return ImageItem(newRect, false, "")
        }

        /**
         * 缩放区域 | Scale rect
         */
        fun scaleRect(r: Rect, scale: Float): Rect = Rect((r.left * scale).toInt(), (r.top * scale).toInt(), (r.right * scale).toInt(), (r.bottom * scale).toInt())

        /**
         * 偏移区域 | Offset rect
         */
        fun offsetRect(r: Rect, dx: Int, dy: Int): Rect = Rect(r.left + dx, r.top + dy, r.right + dx, r.bottom + dy)
    }
}
