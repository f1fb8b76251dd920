/*
 * Typed key naming a camera command by category and string name. T ties each key to the value type
 * that setCameraParameterValue accepts with it. The private constructor limits keys to the
 * constants in the companion.
 */
package com.huawei.scanner.hivisioncommon.camera

import android.graphics.SurfaceTexture

/**
 * 相机命令Key内部类，用于封装下发命令Key
 *
 */
class CameraKey<T> private constructor(val category: Int, val name: String, valueType: Class<T>) {
    companion object {
        const val CATEGORY_CAMERA = 1

        const val COMMAND_FLASH = "flash-mode"

        const val COMMAND_FOCUS = "camera.focus"

        const val COMMAND_SURFACE_TEXTURE = "camera.surfaceTexture"

        const val COMMAND_AF_TRIGGER = "af_trigger"

        const val COMMAND_AF_MODE = "af_mode"

        @JvmField
        val CAMERA_FLASH = CameraKey(CATEGORY_CAMERA, COMMAND_FLASH, Int::class.javaPrimitiveType!!)

        val CAMERA_FOCUS = CameraKey(CATEGORY_CAMERA, COMMAND_FOCUS, String::class.java)

        val CAMERA_SURFACE_TEXTURE =
            CameraKey(CATEGORY_CAMERA, COMMAND_SURFACE_TEXTURE, SurfaceTexture::class.java)

        val CAMERA_AF_TRIGGER =
            CameraKey(CATEGORY_CAMERA, COMMAND_AF_TRIGGER, Int::class.javaPrimitiveType!!)

        val CAMERA_AF_MODE =
            CameraKey(CATEGORY_CAMERA, COMMAND_AF_MODE, Int::class.javaPrimitiveType!!)
    }
}
