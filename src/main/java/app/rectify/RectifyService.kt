/*
 * ARouter provider contract for finding document corner points in a bitmap.
 */
package app.rectify

import android.graphics.Bitmap
import android.graphics.Point
import com.alibaba.android.arouter.facade.template.IProvider

interface RectifyService : IProvider {

    fun detectCorners(bitmap: Bitmap): Array<Point>
}
