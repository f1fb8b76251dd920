/*
 * Rotates NV21 camera frames by quarter turns and turns them into ARGB_8888 bitmaps by compressing
 * them to JPEG and decoding the result. Each rotation copies the Y plane (width*height bytes) and
 * then the interleaved chroma plane that follows it, moving two-byte pairs together so the order
 * inside each pair survives. Callers pick the rotation either from an explicit degree or from
 * OrientationController, and after a 90 or 270 turn the bitmap is built with width and height
 * swapped. A frame shorter than its dimensions imply ends in an ArrayIndexOutOfBoundsException,
 * which the public adapters turn into null.
 */
package com.huawei.scanner.basicmodule.util.picture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import app.log.Logger
import app.util.FileUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import java.io.ByteArrayOutputStream
import kotlin.jvm.JvmStatic

/**
 * YUV 数据旋转及转换为 bitmap
 */
object YUVUtil {
    private const val TAG: String = "YUVUtil"

    /**
     * TRIPLE / DOUBLE gives the 1.5 bytes per pixel of an NV21 frame, so 4x2 pixels make 12 bytes.
     */
    private const val TRIPLE: Int = 3

    private const val DOUBLE: Int = 2

    private const val CIRCLE_DEGREE: Int = 360

    private const val PORTRAIT_ROTATE_DEGREE: Int = 90

    private const val REVERSE_PORTRAIT_ROTATE_DEGREE: Int = 270

    private const val BOTTOMUP_ROTATE_DEGREE: Int = 180

    private const val QUALITY: Int = 80

    private const val BEST_QUALITY: Int = 100

    /**
     * Uses quality 100, the same as the BestQuality variant.
     */
    @JvmStatic
    fun yuvToBitmapAdapterDegree(frame: ByteArray, width: Int, height: Int, degree: Int): Bitmap? {
        return yuvToBitmapAdapterDegreeBestQuality(frame, width, height, degree)
    }

    @JvmStatic
    fun yuvToBitmapAdapterDegreeBestQuality(frame: ByteArray, width: Int, height: Int, degree: Int): Bitmap? {
        if (frame.isEmpty()) {
            return null
        }
        return try {
            // Only exact values of 90, 180 and 270 rotate; any other value, including 450 or -90,
            // converts the frame as is. 90 and 270 swap the dimensions, so a 640x480 frame becomes
            // a 480x640 bitmap.
            when (degree) {
                PORTRAIT_ROTATE_DEGREE -> {
                    val rotatedYuv = rotateYuv(frame, width, height, PORTRAIT_ROTATE_DEGREE)
                    yuvToBitmap(rotatedYuv, height, width, ImageFormat.NV21, BEST_QUALITY)
                }
                BOTTOMUP_ROTATE_DEGREE -> {
                    val rotatedYuv = rotateYuv(frame, width, height, BOTTOMUP_ROTATE_DEGREE)
                    yuvToBitmap(rotatedYuv, width, height, ImageFormat.NV21, BEST_QUALITY)
                }
                REVERSE_PORTRAIT_ROTATE_DEGREE -> {
                    val rotatedYuv = rotateYuv(frame, width, height, REVERSE_PORTRAIT_ROTATE_DEGREE)
                    yuvToBitmap(rotatedYuv, height, width, ImageFormat.NV21, BEST_QUALITY)
                }
                else -> {
                    yuvToBitmap(frame, width, height, ImageFormat.NV21, BEST_QUALITY)
                }
            }
        } catch (exception: ArrayIndexOutOfBoundsException) {
            Logger.error(TAG, "yuvToBitmapAdapterDegreeBestQuality ArrayIndexOutOfBoundsException：${exception.message}")
            null
        }
    }

    @JvmStatic
    fun yuvToBitmapAdapterDirection(frame: ByteArray, width: Int, height: Int): Bitmap? {
        return yuvToBitmapAdapterDirection(frame, width, height, ImageFormat.NV21, QUALITY)
    }

    @JvmStatic
    fun yuvToBitmapAdapterDirectionBestQuality(frame: ByteArray, width: Int, height: Int): Bitmap? {
        return yuvToBitmapAdapterDirection(frame, width, height, ImageFormat.NV21, BEST_QUALITY)
    }

    /**
     * degree % 360 folds 450 to 90, but a negative remainder such as -90 falls to else, which
     * returns the input array itself rather than a copy.
     */
    fun rotateYuv(yuv: ByteArray, width: Int, height: Int, degree: Int): ByteArray {
        return when (degree % CIRCLE_DEGREE) {
            90 -> {
                rotateYuv90(yuv, width, height)
            }
            180 -> {
                rotateYuv180(yuv, width, height)
            }
            270 -> {
                rotateYuv270(yuv, width, height)
            }
            else -> {
                yuv
            }
        }
    }

    /**
     * Encodes the whole frame with no row strides, so rows must be packed at exactly width bytes;
     * inSampleSize 1 keeps full resolution. The result is null if the JPEG bytes cannot be
     * decoded.
     */
    fun yuvToBitmap(yuvData: ByteArray?, width: Int, height: Int, imageFormat: Int, quality: Int): Bitmap? {
        val yuvImage = YuvImage(yuvData, imageFormat, width, height, null)
        val output = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(0, 0, width, height), quality, output)
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inSampleSize = 1
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        val bitmap = BitmapFactory.decodeByteArray(output.toByteArray(), 0, output.size(), bitmapOptions)
        FileUtil.closeSilently(output)
        return bitmap
    }

    private fun yuvToBitmapAdapterDirection(
        data: ByteArray,
        width: Int,
        height: Int,
        imageFormat: Int,
        quality: Int
    ): Bitmap? {
        if (data.isEmpty()) {
            return null
        }
        return try {
            // Orientation 0 keeps the frame unchanged; any other value rotates it by 90 and swaps
            // width and height.
            if (OrientationController.getOrientation() == 0) {
                yuvToBitmap(data, width, height, imageFormat, quality)
            } else {
                val rotatedYuv = rotateYuv(data, width, height, PORTRAIT_ROTATE_DEGREE)
                yuvToBitmap(rotatedYuv, height, width, imageFormat, quality)
            }
        } catch (exception: ArrayIndexOutOfBoundsException) {
            Logger.error(TAG, "yuvToBitmapAdapterDirection ArrayIndexOutOfBoundsException：${exception.message}")
            null
        }
    }

    /**
     * Clockwise turn: output row c holds source column c read from bottom to top. For example, 4x2
     * Y rows [a b c d] and [e f g h] become the 2x4 rows [e a], [f b], [g c], [h d]. The chroma
     * loop does the same on pair columns (i steps by 2) over height/2 chroma rows.
     */
    private fun rotateYuv90(yuv: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        val rotatedYuv = ByteArray(yuv.size)
        val total = imageWidth * imageHeight
        var index = 0
        for (c in 0 until imageWidth) {
            for (r in imageHeight - 1 downTo 0) {
                rotatedYuv[index++] = yuv[r * imageWidth + c]
            }
        }
        index = 0
        var i = 0
        while (i < imageWidth) {
            var j = imageHeight / 2 - 1
            while (j >= 0) {
                rotatedYuv[total + index] = yuv[total + j * imageWidth + i]
                rotatedYuv[total + index + 1] = yuv[total + j * imageWidth + i + 1]
                index += DOUBLE
                j--
            }
            i += DOUBLE
        }
        return rotatedYuv
    }

    private fun rotateYuv180(yuv: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        val rotatedYuv = ByteArray(yuv.size)
        // uvIndex equals the frame length, 1.5*width*height, so writing starts at the last chroma
        // byte.
        val uvIndex = imageWidth * imageHeight * TRIPLE / DOUBLE
        val total = imageWidth * imageHeight
        var writeIndex = total - 1
        var i = 0
        while (i < imageHeight) {
            for (j in 0 until imageWidth) {
                rotatedYuv[writeIndex] = yuv[i * imageWidth + j]
                writeIndex--
            }
            i++
        }
        // Chroma pairs are laid down in reverse pair order, but within each pair the first source
        // byte goes to writeIndex - 1, which keeps the byte order inside the pair.
        writeIndex = uvIndex - 1
        var i1 = 0
        while (i1 < imageHeight / 2) {
            var j1 = 0
            while (j1 < imageWidth) {
                rotatedYuv[writeIndex - 1] = yuv[total + i1 * imageWidth + j1]
                rotatedYuv[writeIndex] = yuv[total + i1 * imageWidth + j1 + 1]
                writeIndex -= DOUBLE
                j1 += DOUBLE
            }
            i1++
        }
        return rotatedYuv
    }

    private fun rotateYuv270(yuvData: ByteArray, imageWidth: Int, imageHeight: Int): ByteArray {
        val yuv = ByteArray(yuvData.size)
        val total = imageWidth * imageHeight
        var index = 0
        // Counterclockwise turn: output row k holds source column width-1-k read from top to
        // bottom. For example, 4x2 rows [a b c d] and [e f g h] give [d h], [c g], [b f], [a e].
        for (i in imageWidth - 1 downTo 0) {
            for (j in 0 until imageHeight) {
                yuv[index++] = yuvData[j * imageWidth + i]
            }
        }
        index = 0
        // i1 starts at width-2, the first byte of the rightmost chroma pair, and steps left by
        // whole pairs.
        var i1 = imageWidth - 2
        while (i1 >= 0) {
            var j1 = 0
            while (j1 < imageHeight / 2) {
                yuv[total + index] = yuvData[total + j1 * imageWidth + i1]
                yuv[total + index + 1] = yuvData[total + j1 * imageWidth + i1 + 1]
                index += DOUBLE
                j1++
            }
            i1 -= DOUBLE
        }
        return yuv
    }
}
