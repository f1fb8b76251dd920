package app.imagesave

/**
 * 拍照数据保存回调
 */
interface PictureSavedCallback
