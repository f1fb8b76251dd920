/*
 * Builds and caches a full-size scrim bitmap with transparent holes cut along the OCR text lines,
 * and also along image-feature contours when there are any. It then draws the bitmap through the
 * supplied matrix. updateResults swaps in a new cutout path and image list and marks the cache
 * dirty, so the next draw rebuilds it. Touch handling goes to a default handler whose enabled
 * state follows the local flag.
 */
package app.selection.overlay.mask

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.ixbeto.launch.PathBuilder
import app.log.Logger
import app.ocr.selection.OcrSelection
import app.selection.state.Selectable
import app.selection.state.Selector
import app.touch2.DefaultTouchEventHandler
import com.huawei.ixbeto.sheetuikit.adapters.ImageFeatureDataAdapter
import com.huawei.ixbeto.sheetuikit.data.ImageFeatureData
import com.huawei.ixbeto.util.WhiteBackgroundDrawer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.common.R

class TextMaskOverlay(private val maskStatus: OcrSelection) : Selectable {
    private val backgroundDrawer = WhiteBackgroundDrawer()
    /**
     * Declared after backgroundDrawer because its initializer uses that field. Moving it above
     * would read an uninitialised field during construction.
     */
    var cutoutPath: Path = createDefaultPath()

    private val maskDrawer = DefaultTouchEventHandler()

    private var cachedBitmap: Bitmap? = null
    private var dirty = false

    private var enabled = true

    override fun isEnabled(): Boolean = enabled && maskDrawer.isEnabled()

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        maskDrawer.setEnabledState(enabled)
    }

    override fun getSelector(): Selector = maskDrawer

    private var imageResults: List<ImageFeatureData> = emptyList()

    override fun getKey(): String = "TextMask"

    override fun draw(canvas: Canvas, matrix: Matrix, zoomedRect: RectF) {
        // The cache is reused unless it is missing, recycled or marked dirty. A change in
        // zoomedRect alone does not rebuild it.
        val bitmap = cachedBitmap.takeIf {
            it != null && !it.isRecycled && !dirty
        } ?: createMask(zoomedRect).also {
            cachedBitmap = it
        }
        bitmap?.run {
            canvas.drawBitmap(
                this,
                matrix,
                Paint()
            )
        }
    }

    /**
     * Fills path with the scrim colour, using the default fill style and 16-pixel rounded corners.
     * This covers again any area a cutout has cleared.
     */
    fun drawPathMask(path: Path, canvas: Canvas) {
        val backgroundPaint = Paint().apply {
            color = getMaskColor()
            pathEffect = CornerPathEffect(16f)
        }
        canvas.drawPath(path, backgroundPaint)
    }

    /**
     * 生成整个蒙层的位图
     *
     * @param zoomedRect 图片在View上的区域
     * @return 蒙层位图
     */
    private fun createMask(zoomedRect: RectF): Bitmap? {
        val caResults = imageResults
        dirty = false
        if (caResults.isEmpty()) {
            Logger.logInfo(TAG, "create pure text mask")
            return createTextMask(zoomedRect, cutoutPath)
        } else {
            Logger.logInfo(TAG, "create mixed text mask")
            return createMixedMask(zoomedRect, caResults, cutoutPath)
        }
    }

    private fun buildPath(shapes: List<List<Point>>): Path {
        val path = Path()
        shapes.forEach { shape ->
            PathBuilder.appendToPath(shape, path)
        }
        return path
    }

    fun createDefaultPath(): Path {
        return backgroundDrawer.buildPath(collectLinePoints(), false)
    }

    /**
     * Path.op modifies its receiver, so two separate paths are built from the same contours. The
     * union cuts holes for both text and images. The intersection, where text overlaps an image,
     * is painted back with the scrim colour, so that overlap stays covered.
     */
    private fun createMixedMask(zoomedRect: RectF, caData: List<ImageFeatureData>, cutout: Path): Bitmap {
        val dummyPurifier = ImageFeatureDataAdapter()
        val contours = dummyPurifier.collectContours(caData)
        val invertedPath = buildPath(contours)
        val highlightedPath = buildPath(contours)
        try {
            invertedPath.op(cutout, Path.Op.UNION)
            highlightedPath.op(cutout, Path.Op.INTERSECT)
        } catch (e: RuntimeException) {
            Logger.logInfo(TAG, "createCaPath exception !")
        }
        val bitmap = createTextMask(zoomedRect, invertedPath)
        val canvas = Canvas(bitmap)
        drawPathMask(highlightedPath, canvas)
        return bitmap
    }

    private fun createTextMask(zoomedRect: RectF, invertedTextPath: Path): Bitmap {
        val textStatus = zoomedRect
        // For example, a zoomedRect of 0.3..200.6 by 0..100 rounds out to a 201 by 100 bitmap.
        val viewWidth = Rect().also { textStatus.roundOut(it) }.width()
        val viewHeight = Rect().also { textStatus.roundOut(it) }.height()
        val maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(maskBitmap)
        canvas.drawColor(getMaskColor())
        val paint = Paint().apply {
            color = Color.TRANSPARENT
            // With SRC_OUT and a transparent source, every pixel the path covers becomes fully
            // transparent, which punches the holes into the scrim.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        }
        val rectPath = buildRectPath(Rect().also { textStatus.roundOut(it) })
        // Clips the cutout to the rounded-out bounds of zoomedRect, in the same coordinates as
        // those bounds.
        rectPath.op(invertedTextPath, Path.Op.INTERSECT)
        paint.pathEffect = CornerPathEffect(16f)
        canvas.drawPath(rectPath, paint)
        paint.xfermode = null
        return maskBitmap
    }

    private fun getMaskColor(): Int {
        // Without a context the mask is plain grey. Otherwise the dark theme picks a different
        // resource colour.
        val context = BaseAppUtil.getContext() ?: return Color.GRAY
        return if (BaseAppUtil.isDark(context)) {
            context.getColor(R.color.context_grey_transparent)
        } else {
            context.getColor(R.color.hos_scrim)
        }
    }

    private fun collectLinePoints(): List<List<Point>> {
        // Each OCR line's points become Point objects, and the whole list then passes through
        // adjustQuads before a path is built from it.
        return maskStatus.textResult.lines
            .map { it.points.map { point -> Point(point.x, point.y) } }
            .let(backgroundDrawer::adjustQuads)
    }

    /**
     * Traces the rectangle's four corners in order and closes the path, appending to path if one
     * is given.
     */
    private fun buildRectPath(rect: Rect, path: Path = Path()): Path {
        path.apply {
            moveTo(rect.left.toFloat(), rect.top.toFloat())
            lineTo(rect.right.toFloat(), rect.top.toFloat())
            lineTo(rect.right.toFloat(), rect.bottom.toFloat())
            lineTo(rect.left.toFloat(), rect.bottom.toFloat())
            close()
        }
        return path
    }

    // 更新底层数据，用于刷新底部蒙层信息
    internal fun updateResults(
        imageResults: List<ImageFeatureData>,
        textResults: Path = createDefaultPath()
    ) {
        // The default textResults is evaluated at each call, so leaving it out rebuilds the cutout
        // from the current text lines.
        dirty = true
        this.cutoutPath = textResults
        this.imageResults = imageResults
    }

    companion object {
        private const val TAG = "TextMask"
    }
}
