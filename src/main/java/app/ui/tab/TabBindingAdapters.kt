/*
 * Data-binding adapters for tab views. One sets the icon image, and two colour the icon and text
 * by selection: a fixed blue when selected, otherwise white, with null treated as not selected.
 */
@file:JvmName("TabBindingAdapters")

package app.ui.tab

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter

@BindingAdapter("tabIconResource")
fun setIconResId(view: ImageView, @DrawableRes resId: Int) {
    view.setImageResource(resId)
}

@BindingAdapter("tabIconTint")
fun setIconSelected(
    view: ImageView,
    selected: Boolean?
) {
    val color = if (selected == true) Color.parseColor("#5291FF") else Color.WHITE

    val drawable = view.drawable

    // Tints the drawable the view already holds, so an image must be set before this runs.
    drawable.setTint(color)

    view.setImageDrawable(drawable)
}

@BindingAdapter("tabTextColor")
fun setTextSelected(
    view: TextView,
    selected: Boolean?
) {

    if (selected == true) {
        view.setTextColor(Color.parseColor("#5291FF"))
    } else {
        view.setTextColor(Color.WHITE)
    }

}
