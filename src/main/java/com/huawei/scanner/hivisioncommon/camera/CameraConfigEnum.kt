/*
 * Lists the picture sizes used for capture, each entry holding one fixed Size; the taking-picture
 * default and the image-flow entry both use 1920x1080, and the largest is 3840x2160.
 */
package com.huawei.scanner.hivisioncommon.camera

import android.util.Size

enum class CameraConfigEnum(val pictureSize: Size) {
    /**
     * 拍照小长图--4K
     */
    CAPTURE_FROM_TAKING_PICTURE_SOURCE(Size(3840, 2160)),

    /**
     * 拍照小长图--4K (4:3)
     */
    CAPTURE_FROM_TAKING_PICTURE_SOURCE_4_TO_3_RESOLUTION_2160P(Size(2880, 2160)),

    /**
     * 拍照小长图--2592x1944
     */
    CAPTURE_FROM_TAKING_PICTURE_SOURCE_MEDIUM(Size(2592, 1944)),

    /**
     * 拍照小长图默认值--2K
     */
    CAPTURE_FROM_TAKING_PICTURE_SOURCE_DEFAULT(Size(1920, 1080)),

    /**
     * 图片流小长图--2K
     */
    CAPTURE_FROM_IMAGE_FLOW_SOURCE(Size(1920, 1080)),
}
