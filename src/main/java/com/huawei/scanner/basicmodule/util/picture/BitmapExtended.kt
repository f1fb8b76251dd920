/*
 * Extension functions on Bitmap that shrink, copy, round the corners of, Base64-encode and cache
 * images, and write them onto PDF pages. Caching goes through CachedBitmap: getCachedBitmap and
 * toCachedNow() build a unique name with FileUtil and pass it to toCachedNow(key), which calls
 * updateCacheNow, while toCache uses updateCache. saveAsPdf takes a PdfDocument from the Koin
 * global context, adds one page through writeBitmapToPdf, writes the document to the stream, and
 * then closes both the stream and the document.
 */
package com.huawei.scanner.basicmodule.util.picture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.print.PrintAttributes
import app.log.Logger
import app.util.FileUtil
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer

/**
 * 质量参数
 */
private const val QUALITY_DATA = 65

/**
 * 边缘宽度系数
 */
private const val EDGE_WIDTH_COEFFICIENT = 0.002f

/**
 * 角半径系数
 */
private const val CORNER_RADIUS_COEFFICIENT = 0.037149532710280375

private const val TAG = "BitmapExtended"

/**
 * 压缩图片尺寸
 *
 * @param size 压缩大小
 * @return 位图
 */
fun Bitmap.compressSize(size: Int): Bitmap = if (this.width > size || this.height > size) {
    // The scale comes from the longer side, so that side becomes exactly size and the aspect ratio
    // is kept; e.g. 4000x3000 with size 2000 gives scale 0.5 and a 2000x1500 result.
    val scale = size.toFloat() / if (this.width > this.height) this.width else this.height
    Matrix().also {
        it.postScale(scale, scale)
    }.let {
        // The source region is the whole bitmap, and filter=true smooths the downscale.
        Bitmap.createBitmap(this, 0, 0, width, height, it, true)
    }
} else {
    // A bitmap within size on both sides is returned as the same instance, not a copy.
    this
}

/**
 * 复制位图像素
 *
 * @param inputBitmap 输入位图
 */
fun Bitmap.copyBitmapPixels(inputBitmap: Bitmap?) {
    if (inputBitmap != null) {
        // The raw bytes are copied with no conversion, so the receiver needs the same size and
        // pixel config as the input, or copyPixelsFromBuffer throws.
        val buffer = ByteBuffer.allocate(inputBitmap.byteCount)
        buffer.rewind()
        inputBitmap.copyPixelsToBuffer(buffer)
        // Rewinding after the write makes the read into the receiver start at offset 0.
        buffer.rewind()
        this.copyPixelsFromBuffer(buffer)
        Logger.logInfo(TAG, "copyBitmapPixels")
    }
}

/**
 * 获取缓存位图
 *
 * @return 缓存位图
 */
fun Bitmap.getCachedBitmap(): CachedBitmap {
    // Returns the CachedBitmap itself, whereas toCachedNow() returns only the generated key.
    val cachedFileName = FileUtil.buildUniqueFileName()
    Logger.debug(TAG, "bitmap id: $cachedFileName")
    return this.toCachedNow(cachedFileName)
}

/**
 * 获取四角点
 *
 * @return 点数组
 */
fun Bitmap.getCornerPoints(): Array<Point> = arrayOf(
    Point(0, 0),
    Point(this.width - 1, 0),
    Point(this.width - 1, this.height - 1),
    Point(0, this.height - 1)
)

/**
 * 获取圆角位图
 *
 * @return 位图
 */
fun Bitmap.getRoundCornerBitmap(): Bitmap {
    val paint = Paint().also {
        it.isAntiAlias = true
    }
    // Inset and corner radius scale with width; e.g. a 1000-pixel-wide bitmap gives a 2-pixel
    // inset and a radius of about 37.1.
    val edgeWidth = this.width * EDGE_WIDTH_COEFFICIENT
    val cornerRadius = (this.width * CORNER_RADIUS_COEFFICIENT).toFloat()

    // create a bitmap for the result
    val outputBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)

    val outCanvas = Canvas(outputBitmap)
    // The right and bottom edges subtract twice the inset, so the opaque rounded shape sits one
    // inset from the left and top and two from the right and bottom; it acts as the mask for the
    // next draw.
    outCanvas.drawRoundRect(RectF(edgeWidth, edgeWidth, this.width - 2 * edgeWidth, this.height - 2 * edgeWidth),
            cornerRadius, cornerRadius, paint)

    // keeps source pixels that overlap the existing pixels, and "cuts" the excess
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    // The mask must already be in outputBitmap, because SRC_IN composites against what is drawn
    // there.
    outCanvas.drawBitmap(this, 0f, 0f, paint)

    return outputBitmap
}

/**
 * 保存为PDF
 *
 * @param outputStream 输出流
 * @return 是否保存成功
 */
@Suppress("BooleanMethodIsAlwaysInverted")
@Throws(IOException::class)
fun Bitmap.saveAsPdf(outputStream: OutputStream): Boolean {
    // The document is closed at the end of this call, so this instance cannot be reused
    // afterwards.
    val pdfDocument = GlobalContext.get().get<PdfDocument>(named("NAMED_BASE_IO_PDF_DOCUMENT"))
    writeBitmapToPdf(pdfDocument)
    return try {
        // Only an IOException from writeTo becomes false; anything thrown earlier by
        // writeBitmapToPdf leaves the function before this try starts.
        pdfDocument.writeTo(outputStream)
        true
    } catch (e: IOException) {
        Logger.error(TAG, "保存pdf报错IOException:${e.localizedMessage}")
        false
    } finally {
        // The caller's stream is closed here on both success and failure.
        outputStream.close()
        pdfDocument.close()
    }
}

/**
 * 转换为base64
 *
 * @return base64字符串
 */
fun Bitmap.toBase64(): String? {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // When BitmapUtil.isEmptyBitmap reports true, the result is null rather than an encoded
    // string.
    if (BitmapUtil.isEmptyBitmap(this)) {
        return null
    }
    val bytes: ByteArray
    this.let {
        // Encoded as JPEG at quality 65, then Base64 with NO_WRAP, so the result has no line
        // breaks.
        val shallowBitmap = Bitmap.createBitmap(it)
        shallowBitmap?.compress(Bitmap.CompressFormat.JPEG, QUALITY_DATA, byteArrayOutputStream)
    }
    bytes = byteArrayOutputStream.toByteArray()

    return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
}

/**
 * 转换为缓存位图
 *
 * @param key 键名
 * @return 缓存位图
 */
fun Bitmap.toCache(key: String): CachedBitmap = CachedBitmap(key).updateCache(this)

/**
 * 转换为现在的缓存位图
 *
 * @return 缓存键名
 */
fun Bitmap.toCachedNow(): String {
    // Logs the key at info level and returns it; the CachedBitmap from toCachedNow(key) is not
    // kept.
    val cachedFileName = FileUtil.buildUniqueFileName()
    Logger.logInfo(TAG, "bitmap id: $cachedFileName")
    this.toCachedNow(cachedFileName)
    return cachedFileName
}

fun Bitmap.writeBitmapToPdf(pdfDocument: PdfDocument) {
    // A4 宽度由千分之一英寸换算为点（1/72 英寸）
    val pageWidth = PrintAttributes.MediaSize.ISO_A4.widthMils * 72 / 1000
    // Only the width is fixed to A4; e.g. ISO_A4 is 8270 mils, giving a 595-point page, so a
    // 1190x1684 bitmap gets scale 0.5 and a 595x842 page, with the page height following the
    // image.
    val scale = pageWidth.toFloat() / this.width
    val imageHeight = (this.height * scale).toInt()
    val matrix = Matrix()
    matrix.postScale(scale, scale)

    // Each call adds one page numbered 0; finishPage must run before another startPage on the same
    // document.
    pdfDocument.startPage(PdfDocument.PageInfo.Builder(pageWidth, imageHeight,
        0).create()).also {
        it?.canvas?.drawBitmap(this, matrix, Paint(Paint.ANTI_ALIAS_FLAG))
    }.let {
        pdfDocument.finishPage(it)
    }
}

/**
 * Stores under the given key with updateCacheNow; toCache uses updateCache instead.
 */
fun Bitmap.toCachedNow(key: String): CachedBitmap = CachedBitmap(key).updateCacheNow(this)
