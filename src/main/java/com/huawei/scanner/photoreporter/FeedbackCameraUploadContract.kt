/*
 * MVP contract for attaching one picture to feedback. The presenter receives the chosen image Uri,
 * checks and keeps the bitmap, and tells the view to warn about its size, show it, or reset the
 * image holder.
 */
package com.huawei.scanner.photoreporter

import android.graphics.Bitmap
import android.net.Uri

interface FeedbackCameraUploadContract {
    /**
     * Display side: size warnings plus showing or clearing the image holder.
     */
    interface View {
        /**
         * 相册返回图片太小提示
         */
        fun showUploadImageTooSmallMsg()

        /**
         * 相册返回图片太大提示
         */
        fun showUploadImageTooLargeMsg()

        /**
         * 获取到相册图片，显示大图展示界面
         */
        fun showDetailImage()

        /**
         * 刷新已获取的图片UI展示
         */
        fun updateImageHolder(currentUri: Bitmap?)

        /**
         * 重置图片UI展示
         */
        fun initImageHolder()
    }

    /**
     * Logic side: takes the picked Uri, exposes, refreshes or removes the stored picture.
     */
    interface Presenter {
        /**
         * 获取相册uri返回值
         */
        fun onActivityResult(uri: Uri)

        /**
         * 获取已选中的图片信息
         */
        fun getCapturedImage(): Bitmap?

        /**
         * 更新展示图片
         */
        fun updateCapturedImage()

        /**
         * 移除选中图片
         */
        fun deleteCapturedImage()
    }
}
