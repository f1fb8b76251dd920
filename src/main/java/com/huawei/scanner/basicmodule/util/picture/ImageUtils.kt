/*
 * Bitmap helpers for downscaling, sampled decoding from a content Uri, JPEG compression under a
 * size cap, RenderScript blurring and cropping an enlarged area. The blur path shares the
 * object-wide RenderScript and blur intrinsic, which initImageUtils creates once under lockObject.
 * blurImage calls initImageUtils itself, so callers need no set-up order. The two scale functions
 * share one filtering Paint, and the other helpers hold no state.
 */
package com.huawei.scanner.basicmodule.util.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSInvalidStateException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import app.log.Logger

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Optional

import kotlin.math.roundToInt

object ImageUtils {
    /**
     * Upper bound checked in blurImage; radii outside 1..25 return null before RenderScript is
     * touched.
     */
    private const val MAX_BLUR_RADIUS = 25

    private const val TAG = "ImageUtils"

    // default quality 100%.
    private const val DEFAULT_QUALITY = 100

    /**
     * Bytes per KB; the size check divides with integers, so partial kilobytes are dropped.
     */
    private const val KB_UNIT = 1024

    /**
     * Quality points removed after each compression pass in getLimitedSizeImage.
     */
    private const val LIMIT_QUALITY_SIZE = 10

    /**
     * Growth applied by scaleRect; with 1.3 each side moves out by 15% of the width or height.
     */
    private const val SCALE_FACTOR = 1.3f

    /**
     * image size: 100K
     */
    private const val MAX_IMAGE_SIZE = 100

    private const val SCALE_MIN = 0.5

    /**
     * Splits the growth equally between the two opposite edges.
     */
    private const val DOUBLE_DIVIDER = 2

    // App level cache, created by initImageUtils
    private var renderScripts: RenderScript? = null
    private var intrinsic: ScriptIntrinsicBlur? = null
    /**
     * Guards renderScripts and intrinsic. blurImage holds it across its whole run because it sets
     * the shared intrinsic's radius and input before running it.
     */
    private val lockObject = Any()
    /**
     * Shared by scaleImage and scaleBitmap so drawn scaled bitmaps are filtered.
     */
    private val resizedPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    @JvmStatic
    fun scaleImage(source: Bitmap, newWidth: Int): Bitmap? {
        if (Logger.logIfNull(TAG, source)) {
            Logger.error(TAG, "Scale Bitmap is NULL!!!")
            return null
        }
        if (source.isRecycled) {
            Logger.error(TAG, "Scale Bitmap is Recycled!!!")
            return null
        }
        val width = source.width
        val height = source.height
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Both sides are divided by newWidth, so newWidth bounds the longer side. Example:
        // 3000x2000 with newWidth 1300 gives ratio 3 and output 1000x667.
        val scale = getScaleRatio(width, height, newWidth)
        options.inSampleSize = scale
        val factor = scale.toFloat()
        // get scaled Width/height
        val scaleWidth = width.toFloat() / factor
        val scaleHeight = height.toFloat() / factor
        // create the scaled bitmap
        val output = Bitmap.createBitmap(
            scaleWidth.roundToInt(), scaleHeight.roundToInt(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        canvas.drawBitmap(
            source,
            Rect(0, 0, width, height),
            Rect(0, 0, scaleWidth.roundToInt(), scaleHeight.roundToInt()),
            resizedPaint
        )
        return output
    }


    /**
     * Returns the larger side over newWidth rounded after adding 0.5, so 2.3 becomes 3. Ratios at
     * or below 1 give 1, so small sources are copied without upscaling.
     */
    private fun getScaleRatio(width: Int, height: Int, newWidth: Int): Int {
        val scaleWidth = width.toFloat() / newWidth
        val scaleHeight = height.toFloat() / newWidth
        val scale = kotlin.math.max(scaleWidth, scaleHeight)
        return if (scale > 1f) {
            (scale + 0.5).roundToInt()
        } else 1
    }

    @JvmStatic
    fun scaleBitmap(sourceBitmap: Bitmap, newWidth: Int): Bitmap? {
        Logger.logInfo(TAG, "scale bitmap start")
        if (BitmapUtil.isEmptyBitmap(sourceBitmap)) {
            Logger.error(TAG, "scale bitmap is empty")
            return null
        }
        val width = sourceBitmap.width
        val height = sourceBitmap.height
        // Here newWidth is a divisor, not a target width: 1000x800 with 2 gives 500x400. A divisor
        // above twice a side rounds that side to 0, which Bitmap.createBitmap rejects with an
        // exception.
        val scale = newWidth.toFloat()
        val scaleWidth = width / scale
        val scaleHeight = height / scale
        val output = Bitmap
            .createBitmap(scaleWidth.roundToInt(), scaleHeight.roundToInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawBitmap(
            sourceBitmap,
            Rect(0, 0, width, height),
            Rect(0, 0, scaleWidth.roundToInt(), scaleHeight.roundToInt()),
            resizedPaint
        )
        Logger.logInfo(TAG, "scale bitmap end")
        return output
    }

    @JvmStatic
    fun decodeSampledBitmapFromUri(uri: Uri?, reqWidth: Int, reqHeight: Int): Optional<Bitmap> {
        // Read the picture dimensions
        val options = BitmapUtil.getPictureSize(uri)
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        // use closes the descriptor even though the lambda returns from the function. A null
        // descriptor skips the let and falls through to Optional.empty(), and a null decode result
        // becomes an empty Optional. Only IOException is caught, so a null uri reaching uri!!
        // still throws.
        try {
            BaseAppUtil.getContext()
                .contentResolver
                .openFileDescriptor(uri!!, "r")
                .use { fd ->
                    fd?.let {
                        return Optional.ofNullable(
                            BitmapFactory.decodeFileDescriptor(
                                it.fileDescriptor,
                                null,
                                options
                            )
                        )
                    }
                }
        } catch (e: IOException) {
            Logger.error(TAG, "getBitmapFromFileProvider ioexception")
        }
        return Optional.empty()
    }

    /**
     * Picks a power-of-two sample size so that the decoded image is not smaller than the requested size
     */
    @JvmStatic
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        // Example: 4000x3000 requesting 1000x1000 gives halves 2000x1500. Sample 1 passes both
        // tests, and at 2 the height gives 750 < 1000, so the loop stops at 2 and decodes
        // 2000x1500.
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2
            while ((halfHeight / inSampleSize) >= reqHeight &&
                (halfWidth / inSampleSize) >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * check whether the picture at the uri has more pixels than the screen
     *
     * @param uri the picture uri
     * @return true if the picture is larger than the screen
     */
    @JvmStatic
    fun isImageSizeLargeThanScreen(uri: Uri?): Boolean {
        val screenWidth = ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext())
        val screenHeight = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext())
        // Compares pixel counts, not sides. On a 1080x2340 screen, a 3000x500 image has 1.5M
        // pixels against about 2.53M, so the result is false even though the image is wider.
        val screenSize = screenHeight * screenWidth
        val options = BitmapUtil.getPictureSize(uri)
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        val imageSize = imageHeight * imageWidth
        return imageSize > screenSize
    }

    @JvmStatic
    fun getLimitedSizeImage(bitmap: Bitmap?): ByteArray {
        return getLimitedSizeImage(bitmap, MAX_IMAGE_SIZE)
    }

    @JvmStatic
    fun getLimitedSizeImage(bitmap: Bitmap?, maxValue: Int, quality: Int = DEFAULT_QUALITY)
            : ByteArray {
        // Invalid input yields an empty array rather than an exception.
        if (bitmap == null || maxValue <= 0 || bitmap.isRecycled) {
            Logger.error(TAG, "bitmap is null or size is error or is recycled!")
            return ByteArray(0)
        }
        val baos = ByteArrayOutputStream()
        var currentQuality = quality
        do {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, currentQuality, baos)
            val baosByte = baos.toByteArray()
            Logger.logInfo("------baosByte.length------", "-----Baos-----" + baosByte.size / KB_UNIT)
            // Quality drops after compressing but before the check, so from 100 the passes use
            // 100, 90 and so on down to 10. After the pass at 10 the value reaches 0 and those
            // bytes are returned even if too large, so quality 0 is never used.
            currentQuality -= LIMIT_QUALITY_SIZE
            currentQuality = kotlin.math.max(0, currentQuality)
            // Integer KB division means a limit of 100 accepts up to 103423 bytes.
            if ((maxValue >= baosByte.size / KB_UNIT) || currentQuality == 0) {
                return baosByte
            }
        } while (true)
    }

    @JvmStatic
    fun blurImage(context: Context?, targetImage: Bitmap?, blurResult: Bitmap?, radius: Int): Bitmap? {
        synchronized(lockObject) {
            if (context == null) {
                return null
            }
            if (targetImage == null || blurResult == null || radius <= 0 || radius > MAX_BLUR_RADIUS) {
                Logger.warn(TAG, "blurImage() parameter is incorrect:$context,$targetImage,$blurResult,$radius")
                return null
            }
            // synchronized is reentrant, so taking lockObject again inside initImageUtils does not
            // block.
            initImageUtils(context)
            val tmpIn = Allocation.createFromBitmap(
                renderScripts,
                targetImage,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            )
            val tmpOut = Allocation.createTyped(renderScripts, tmpIn.type)
            intrinsic?.setRadius(radius.toFloat())
            intrinsic?.setInput(tmpIn)
            intrinsic?.forEach(tmpOut)
            // Allocation.copyTo requires blurResult to match the allocation's dimensions and
            // format, which come from targetImage. The same blurResult instance is returned.
            tmpOut.copyTo(blurResult)

            // Each destroy has its own try, so a failure on tmpIn still lets tmpOut be released.
            try {
                tmpIn.destroy()
            } catch (exception: RSInvalidStateException) {
                Logger.warn(TAG, "destroy tmpIn failed")
            }
            try {
                tmpOut.destroy()
            } catch (exception: RSInvalidStateException) {
                Logger.warn(TAG, "destroy tmpOut failed")
            }
            return blurResult
        }
    }

    /**
     * initImageUtils
     * Creates the RenderScript and the blur intrinsic once; later calls reuse them
     *
     * @param context context whose application context is used
     */
    @JvmStatic
    fun initImageUtils(context: Context?) {
        synchronized(lockObject) {
            if (context == null) {
                return
            }
            // The cached RenderScript is created from the application context, not from the
            // context passed in.
            val applicationContext = context.applicationContext
            if (renderScripts == null) {
                renderScripts = RenderScript.create(applicationContext)
            }
            // Relies on renderScripts having been created just above; a null context returns early
            // and leaves both fields unchanged.
            if (intrinsic == null) {
                intrinsic = ScriptIntrinsicBlur.create(
                    renderScripts, Element.U8_4(renderScripts)
                )
            }
        }
    }

    /**
     * Grows the rect around its centre and returns a copy, leaving the input untouched. Example:
     * (100,100,300,200) with 1.3 gives offsets 30 and 15, producing (70,85,330,215). Offsets are
     * truncated to Int and not clamped to any bitmap bounds.
     */
    private fun scaleRect(rect: Rect?, scale: Float): Rect? {
        if (rect == null) {
            return rect
        }
        val scaledRect = Rect(rect.left, rect.top, rect.right, rect.bottom)
        val width = scaledRect.width().toFloat()
        val height = scaledRect.height().toFloat()
        val horizontalOffset = ((scale * width - width) / DOUBLE_DIVIDER).toInt()
        val verticalOffset = ((scale * height - height) / DOUBLE_DIVIDER).toInt()
        scaledRect.left = scaledRect.left - horizontalOffset
        scaledRect.top = scaledRect.top - verticalOffset
        scaledRect.right = scaledRect.right + horizontalOffset
        scaledRect.bottom = scaledRect.bottom + verticalOffset
        return scaledRect
    }

    @JvmStatic
    fun showTargetedAreaWithOriginSize(bitmap: Bitmap, sourceRect: Rect?): Optional<Bitmap> {
        // A null rect returns the original bitmap itself, not a copy.
        if (sourceRect == null) {
            return Optional.of(bitmap)
        }
        val copyBitmap = Bitmap.createBitmap(bitmap)
        val canvasBitmap = Bitmap.createBitmap(copyBitmap.width, copyBitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        val canvas = Canvas(canvasBitmap)
        // Only the enlarged target area is copied, the rest stays transparent
        val rect = scaleRect(sourceRect, SCALE_FACTOR)
        // Source and destination rects are the same, so the area stays in place and the output
        // keeps the input's full size.
        rect?.let { canvas.drawBitmap(copyBitmap, it, rect, paint) }
        return Optional.of(canvasBitmap)
    }
    // ----------------clear-----Scanner-------------end  --------------------
}
