/*
 * Data-binding adapters that react to a background bitmap, an image bitmap and a hand position on
 * ImageViews. Each logs its call and ignores null input. The bitmap adapters also skip recycled
 * bitmaps, so a stale bitmap never reaches the view.
 */
@file:JvmName("ImmersiveBindingAdapter")

package app.immersive.binding

import android.graphics.Bitmap
import android.graphics.PointF
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.BindingAdapter
import app.log.Logger

private const val TAG = "ImmersiveFragmentBindingAdapter"

@BindingAdapter("backgroundBitmap")
fun ImageView.setBackgroundBitmap(bitmap: Bitmap?) {
    Logger.logInfo(TAG, "backgroundBitmap ${bitmap?.isRecycled}")
    // For a live bitmap this only switches the view to matrix scaling.
    bitmap?.takeUnless { it.isRecycled }?.also {
        scaleType = ImageView.ScaleType.MATRIX
    }
}

@BindingAdapter("handPosition")
fun ImageView.setHandPosition(point: PointF?) {
    Logger.logInfo(TAG, "handPosition")
    point ?: return
    // The cast throws unless the view's params are RelativeLayout params. Coordinates are
    // truncated, so an x of 12.7 gives a 12 px margin.
    val imageViewParams = layoutParams as RelativeLayout.LayoutParams
    imageViewParams.leftMargin = point.x.toInt()
    imageViewParams.topMargin = point.y.toInt()
    this.tag = point
    // Reassigning the params makes the view lay out again with the new margins.
    layoutParams = imageViewParams
}

@BindingAdapter("imageBitmap")
fun ImageView.bindImageBitmap(bitmap: Bitmap?) {
    Logger.logInfo(TAG, "setImageBitmap ${bitmap?.isRecycled}")
    bitmap?.takeUnless { it.isRecycled }?.also { setImageBitmap(bitmap) }
}
