package imageselect.drawer

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * 图片选取准备数据
 */
data class ImageSelectConfig (
    /**
     * 设置需要裁剪的Bitmap
     */
    var bitmapDrawable: BitmapDrawable = BitmapDrawable(),

    /**
     * 浮动区域显示
     */
    val floatCornerDrawable: Drawable?,
    val maskColor: Int,
    val needToSetDefaultRect: Boolean = false,

    /**
     * 是否显示裁剪范围，默认不显示
     */
    val shouClipRect: Boolean = false,

    /**
     * 拖动手柄宽度
     *
     * @param cornerWidth 拖动手柄宽度
     */
    val cornerWidth: Int,

    /**
     * 设置边界是否包含移动到画面卡角以内的选区
     * （刘海屏手机，此选项置为true时，选区将可移动到卡角内部）
     **/
    val boundIncludingNotch: Boolean = false,
    val floatCornerRectMinWidth: Int,

    /**
     * 设置矩形选区底部额外边界
     */
    val rectBottomExtraBound: Int
)
