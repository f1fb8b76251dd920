/*
 * Contract for the screen where the user picks one of several detected codes: the view draws a
 * frame for each code rectangle over a merged bitmap background, and the presenter turns the
 * chosen Rect into a result.
 */
package com.huawei.scanner.qrcodemodule.contract

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect

interface CodeSelectContract {
    /**
     * 缓存不同界面之间的数据接口
     */
    interface Presenter {
        /**
         * 提供更新下一界面数据的接口
         */
        fun updateContent()

        /**
         * 提供对选中二维码产生结果
         */
        suspend fun processSelectedCode(codeRect: Rect)

        /**
         * 销毁
         */
        fun destroy()

        /**
         * 相机震动
         */
        fun playSoundAndVibrate(context: Context?)
    }

    /**
     * Receives its presenter through setPresenter rather than through a constructor.
     */
    interface View {
        /**
         * 显示选二维码的矩形框
         */
        fun showCodeSelectLabels(scanNavigationRectList: List<Rect>)

        /**
         * 下一界面背景设置
         */
        fun setBackgroundView(mergedBitmap: Bitmap, canvasWidth: Int)

        /**
         * 设置Presenter
         */
        fun setPresenter(presenter: Presenter)
    }
}
