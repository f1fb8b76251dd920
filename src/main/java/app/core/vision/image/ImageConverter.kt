package app.core.vision.image

import android.media.Image
import com.huawei.scanner.basicmodule.protocol.ByteArray

/**
 * 相机YUV_420_888图像转换为字节数据
 */
object ImageConverter {
    /**
     * Copies the image's three planes into one pooled buffer, the Y plane first, then the chroma:
     * V and U interleaved (NV21) when isNv21, else U and V one after the other (I420).
     */
    @JvmStatic
    fun toBytes(image: Image, isNv21: Boolean): ByteArray {
        val width = image.width
        val height = image.height
        val result = ByteArray.obtainByteArray(width * height * 3 / 2)
        val out = result.data
        var offset = copyPlane(image.planes[0], width, height, out, 0, 1)
        val chromaWidth = width / 2
        val chromaHeight = height / 2
        if (isNv21) {
            copyPlane(image.planes[2], chromaWidth, chromaHeight, out, offset, 2)
            copyPlane(image.planes[1], chromaWidth, chromaHeight, out, offset + 1, 2)
        } else {
            offset = copyPlane(image.planes[1], chromaWidth, chromaHeight, out, offset, 1)
            copyPlane(image.planes[2], chromaWidth, chromaHeight, out, offset, 1)
        }
        return result
    }

    private fun copyPlane(plane: Image.Plane, width: Int, height: Int, out: kotlin.ByteArray, start: Int,
        outStride: Int): Int {
        val buffer = plane.buffer
        var position = start
        for (row in 0 until height) {
            for (column in 0 until width) {
                val index = row * plane.rowStride + column * plane.pixelStride
                if (index < buffer.limit()) {
                    out[position] = buffer.get(index)
                }
                position += outStride
            }
        }
        return position
    }
}
