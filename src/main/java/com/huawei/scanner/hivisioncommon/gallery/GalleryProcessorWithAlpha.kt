package com.huawei.scanner.hivisioncommon.gallery

/**
 * 选择图片后回调处理接口
 */
interface GalleryProcessorWithAlpha : GalleryProcessor {
}
